/*
 * Holds a card view with its thumbnail and play icon image views, each stored once by the
 * constructor in the order passed and never reassigned.
 */
package ui.binding;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/**
 * Holds the views of a card item layout.
 */
public final class CardItemBinding {
    public final CardView cardView;
    public final ImageView thumbnail;
    public final ImageView playIcon;
    public CardItemBinding( final CardView cardView, final ImageView thumbnail,  final ImageView playIcon) {
        this.cardView = cardView;
        this.thumbnail = thumbnail;
        this.playIcon = playIcon;
        }
}
