/*
 * Handles playback completion for two kinds of owner, chosen by kind. Kind 0 only logs. Any other
 * kind treats the target as a UniversalVideoView, sets both of its state fields to 5, and passes
 * the event on to the view's own completion listener.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.video.videodownloader_appdl.ui.view.universalvideoview.UniversalVideoView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public VideoCompletionListener(KeyEvent.Callback activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0:
                logging.LogHelper.log("VideoActivityUri", "onCompletion ");
                return;
            default:
                // The cast throws ClassCastException if a non-zero kind was paired with any other
                // KeyEvent.Callback.
                UniversalVideoView view = (UniversalVideoView) target;
                view.currentState = 5;
                view.targetState = 5;
                if (view.mediaController != null) {
                    view.mediaPlayer.isPlaying();
                    view.mediaController.handler.sendEmptyMessage(7);
                }
                MediaPlayer.OnCompletionListener listener = view.onCompletionListener;
                // The field is null when the view has no listener set, and completion handling
                // ends here.
                if (listener != null) {
                    listener.onCompletion(view.mediaPlayer);
                    return;
                }
                return;
        }
    }
}
