/*
 * Holds a list item's views in final fields. The constructor maps tvTitle, tvSubTitle, ivIcon and
 * ivAction to titleText, subtitleText, iconImage and actionText, with actionText typed as a
 * TextView.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the child views of a list item layout.
 */
public final class ListItemBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final TextView actionText;
    public ListItemBinding( final RelativeLayout root,  final TextView tvTitle,  final TextView tvSubTitle,  final ImageView ivIcon,  final TextView ivAction) {
        this.titleText = tvTitle;
        this.subtitleText = tvSubTitle;
        this.iconImage = ivIcon;
        this.actionText = ivAction;
        }
}
