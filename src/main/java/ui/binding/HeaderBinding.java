/*
 * Stores the icon, inner content layout, label and arrow views of a header in final fields, with
 * the constructor mapping ivIcon, linMain, tvTitle and ivDown to iconImage, contentLayout,
 * labelText and arrowImage.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the child views of a header layout.
 */
public final class HeaderBinding {
    public final ImageView iconImage;
    public final LinearLayout contentLayout;
    public final TextView labelText;
    public final ImageView arrowImage;
    public HeaderBinding( final LinearLayout root,  final ImageView ivIcon,  final LinearLayout linMain,  final TextView tvTitle,  final ImageView ivDown) {
        this.iconImage = ivIcon;
        this.contentLayout = linMain;
        this.labelText = tvTitle;
        this.arrowImage = ivDown;
        }
}
