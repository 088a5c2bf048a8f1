/*
 * Dispatches clicks to VideoActivity's static handlers by the action code fixed at construction: 0
 * goes to onAction0Click, and every other value goes to onAction1Click, each with the activity and
 * the clicked view.
 */
package app.listeners;

import android.view.View;

import com.video.videodownloader_appdl.ui.activity.VideoActivity;

public final class VideoClickListener implements View.OnClickListener {
    public final int action;
    public final VideoActivity activity;

    public VideoClickListener(VideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                VideoActivity.onAction0Click(activity, view);
                return;
            default:
                VideoActivity.onAction1Click(activity, view);
                return;
        }
    }
}
