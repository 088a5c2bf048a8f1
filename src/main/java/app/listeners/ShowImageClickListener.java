/*
 * Dispatches clicks to ShowImageActivity's static handlers by the action code fixed at
 * construction: 0 goes to onAction0Click, and every other value goes to onAction1Click, each with
 * the activity and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.video.videodownloader_appdl.ui.activity.ShowImageActivity;

public final class ShowImageClickListener implements View.OnClickListener {
    public final int action;
    public final ShowImageActivity activity;

    public ShowImageClickListener(ShowImageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ShowImageActivity.onAction0Click(activity, view);
                return;
            default:
                ShowImageActivity.onAction1Click(activity, view);
                return;
        }
    }
}
