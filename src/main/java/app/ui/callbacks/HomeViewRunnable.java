/*
 * Defers posting a runnable onto a View. When run, type 0 hands the view and runnable to
 * HomeFragment.postToView, and any other value hands them to postToViewForPopup.
 */
package app.ui.callbacks;

import android.view.View;

import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

public final class HomeViewRunnable implements Runnable {
    public final int type;
    public final View view;
    public final Runnable runnable;

    public HomeViewRunnable(View view, Runnable runnable, int type) {
        this.type = type;
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                HomeFragment.postToView(this.view, this.runnable);
                return;
            default:
                HomeFragment.postToViewForPopup(this.view, this.runnable);
                return;
        }
    }
}
