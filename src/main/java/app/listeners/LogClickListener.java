/*
 * Routes clicks to LogActivity's static handlers by the action code fixed at construction: 0 calls
 * onBackClick, and any other value, negatives included, calls onClearClick. Each call gets the
 * activity and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.video.videodownloader_appdl.ui.activity.LogActivity;

public final class LogClickListener implements View.OnClickListener {
    public final int action;
    public final LogActivity activity;

    public LogClickListener(LogActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                LogActivity.onBackClick(activity, view);
                return;
            default:
                LogActivity.onClearClick(activity, view);
                return;
        }
    }
}
