/*
 * Dispatches clicks to ExploringActivity's static handlers by the action code fixed at
 * construction: 0 runs onAction0Click and every other value runs onAction1Click, each with the
 * activity and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.video.videodownloader_appdl.ui.activity.ExploringActivity;

public final class ExploringClickListener implements View.OnClickListener {
    public final int action;
    public final ExploringActivity activity;

    public ExploringClickListener(ExploringActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ExploringActivity.onAction0Click(activity, view);
                return;
            default:
                ExploringActivity.onAction1Click(activity, view);
                return;
        }
    }
}
