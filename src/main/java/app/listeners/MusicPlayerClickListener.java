/*
 * Dispatches clicks to MusicPlayerActivity's static handlers by a fixed action code: 0 goes to
 * onAction0Click, 1 to onAction1Click, and any other value to onAction2Click. Each call gets the
 * activity and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.video.videodownloader_appdl.ui.activity.MusicPlayerActivity;

public final class MusicPlayerClickListener implements View.OnClickListener {
    public final int action;
    public final MusicPlayerActivity activity;

    public MusicPlayerClickListener(MusicPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MusicPlayerActivity.onAction0Click(activity, view);
                return;
            case 1:
                MusicPlayerActivity.onAction1Click(activity, view);
                return;
            // Covers 2 and every unlisted code, negatives included.
            default:
                MusicPlayerActivity.onAction2Click(activity, view);
                return;
        }
    }
}
