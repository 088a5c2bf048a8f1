/*
 * Holds a thumbnail's icon image view and inner content LinearLayout in final fields, which the
 * constructor maps from ivIcon and linMain.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Holds the child views of a thumbnail layout.
 */
public final class ThumbnailBinding {
    public final ImageView iconImage;
    public final LinearLayout contentLayout;
    public ThumbnailBinding( final RelativeLayout root,  final ImageView ivIcon,  final LinearLayout linMain) {
        this.iconImage = ivIcon;
        this.contentLayout = linMain;
        }
}
