/*
 * Holds two image views and two text views of an item preview in final fields. The constructor
 * maps ivMain and ivInner to primaryImage and secondaryImage, and tvMain and tvInner to titleText
 * and subtitleText.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the child views of the item preview layout.
 */
public final class ItemPreviewBinding {
    public final ImageView primaryImage;
    public final ImageView secondaryImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public ItemPreviewBinding( final RelativeLayout root,  final ImageView ivMain,  final ImageView ivInner,  final TextView tvMain,  final TextView tvInner) {
        primaryImage = ivMain;
        secondaryImage = ivInner;
        titleText = tvMain;
        subtitleText = tvInner;
        }
}
