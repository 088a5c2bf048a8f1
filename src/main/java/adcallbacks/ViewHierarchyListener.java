package adcallbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Lets an image the media view adds keep its aspect ratio inside the sized box. */
public final class ViewHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only images are changed. adjustViewBounds makes the ImageView keep its drawable's aspect
        // ratio inside the box instead of stretching to fill it.
        if (child instanceof ImageView) {
            ((ImageView) child).setAdjustViewBounds(true);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Nothing to undo: the removed image goes with its settings.
    }
}
