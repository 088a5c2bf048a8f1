/*
 * Keeps the title, subtitle and icon views in final fields set by the constructor, which maps
 * tvTitle, tvSubTitle and ivIcon to titleText, subtitleText and iconImage.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the child views of a download item layout.
 */
public final class DownloadItemBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public DownloadItemBinding( final RelativeLayout root,  final TextView tvTitle,  final TextView tvSubTitle,  final ImageView ivIcon) {
        this.titleText = tvTitle;
        this.subtitleText = tvSubTitle;
        this.iconImage = ivIcon;
        }
}
