/*
 * Holds the main content views: the root ConstraintLayout, an ad FrameLayout, a nested
 * dialog.MessageDialogBinding, two LinearLayouts, four image views, an overlay ConstraintLayout,
 * and title and description text views. The constructor takes all twelve in field order and stores
 * each unchanged in a final field.
 */
package ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of the main content layout.
 */
public final class MainLayoutBinding {
    /**
     * The root view.
     */
    public final ConstraintLayout root;
    public final FrameLayout adContainer;
    /**
     * nativeAd is a binding object from the dialog package rather than a view, so the views inside
     * it are reached through that binding's own fields.
     */
    public final dialog.MessageDialogBinding nativeAd;
    public final LinearLayout actionsLayout;
    public final ImageView closeButton;
    public final LinearLayout bottomLayout;
    public final ImageView iconImage;
    public final ImageView shareIcon;
    public final ImageView playIcon;
    /**
     * overlay is a second ConstraintLayout held apart from root.
     */
    public final ConstraintLayout overlay;
    public final TextView titleText;
    public final TextView descriptionText;
    public MainLayoutBinding( final ConstraintLayout root,  final FrameLayout adContainer, final dialog.MessageDialogBinding  nativeAd, final LinearLayout actionsLayout, final ImageView  closeButton, final LinearLayout bottomLayout, final ImageView  iconImage,  final ImageView  shareIcon,  final ImageView  playIcon, final ConstraintLayout  overlay,  final TextView  titleText, final TextView descriptionText) {
        this.root = root;
        this.adContainer = adContainer;
        this.nativeAd = nativeAd;
        this.actionsLayout = actionsLayout;
        this.closeButton = closeButton;
        this.bottomLayout = bottomLayout;
        this.iconImage = iconImage;
        this.shareIcon = shareIcon;
        this.playIcon = playIcon;
        this.overlay = overlay;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        }
}
