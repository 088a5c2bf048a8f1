/*
 * Turns user drags on the seek bar into seeks on the activity's MediaPlayer, reading the player
 * from the activity on each change.
 */
package app.listeners;

import android.widget.SeekBar;

import com.video.videodownloader_appdl.ui.activity.MusicPlayerActivity;

public final class MusicSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicPlayerActivity activity;

    public MusicSeekListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored, so updating the bar
        // never causes a seek.
        if (fromUser) {
            if (activity.mediaPlayer != null) {
                if (activity.mediaPlayer.isPlaying()) {
                    activity.mediaPlayer.seekTo(progress);
                } else {
                    activity.mediaPlayer.seekTo(progress);
                    activity.playMusic();
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
