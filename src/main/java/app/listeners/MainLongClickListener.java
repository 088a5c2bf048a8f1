/*
 * Forwards long clicks to MainActivity's static onViewLongClick and returns its boolean, which
 * tells the view whether the long click was consumed.
 */
package app.listeners;

import android.view.View;

import com.video.videodownloader_appdl.ui.activity.MainActivity;

public final class MainLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public MainLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        return MainActivity.onViewLongClick(activity, view);
    }
}
