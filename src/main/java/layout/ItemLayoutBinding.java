/*
 * Looks up the six views of one row once, at construction, from the given root.
 */
package layout;

import android.view.View;
import android.view.ViewGroup;

import com.video.videodownloader_appdl.R;

/**
 * Views of one My files row (res/layout/item_my_files.xml).
 */
public final class ItemLayoutBinding {
    public final View layoutItem;
    public final View imageThumb;
    public final View textPrimary;
    public final View textSecondary;
    public final View textQuality;
    public final View layoutAction;

    /**
     * findViewById returns null for an id that is absent under root, so any field may be null. All
     * fields are typed as plain View, so callers cast before using text or image methods.
     */
    public ItemLayoutBinding(ViewGroup root) {
        this.layoutItem = root.findViewById(R.id.layout_item);
        this.imageThumb = root.findViewById(R.id.image_thumb);
        this.textPrimary = root.findViewById(R.id.text_primary);
        this.textSecondary = root.findViewById(R.id.text_secondary);
        this.textQuality = root.findViewById(R.id.text_quality);
        this.layoutAction = root.findViewById(R.id.layout_action);
    }
}
