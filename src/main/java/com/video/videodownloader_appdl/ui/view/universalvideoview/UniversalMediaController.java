/*
 * Builds a play/pause button, an elapsed time, a seek bar and a duration in code, and keeps them
 * in step with a UniversalVideoView. UniversalVideoView.setMediaController links the two. The
 * click and seek listeners use player without a null check, so that link must exist before the
 * user touches the bar. Every message on the main-looper handler refreshes the bar once, and a
 * SHOW_PROGRESS message re-posts itself every 500 ms while playback continues, so the loop ends by
 * itself on pause or completion.
 */
package com.video.videodownloader_appdl.ui.view.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Control bar under a UniversalVideoView: play/pause, elapsed time, seek bar, duration. Its
 * handler takes SHOW_PROGRESS (refresh, repeated while playing) and SHOW_COMPLETE (playback ended).
 */
public class UniversalMediaController extends LinearLayout {
    public static final int SHOW_PROGRESS = 2;
    public static final int SHOW_COMPLETE = 7;
    public final Handler handler;
    private UniversalVideoView player;
    private final ImageView playButton;
    private final TextView currentTime;
    private final SeekBar seekBar;
    private final TextView endTime;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        currentTime = new TextView(context);
        currentTime.setTextColor(Color.WHITE);
        seekBar = new SeekBar(context);
        endTime = new TextView(context);
        endTime.setTextColor(Color.WHITE);
        currentTime.setText(formatTime(0));
        endTime.setText(formatTime(0));
        addView(playButton);
        addView(currentTime);
        // Width 0 with weight 1 lets the seek bar take the space the other three views leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(endTime);
        playButton.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            updateProgress();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // updateProgress calls setProgress, which fires this listener with fromUser false;
                // this check keeps that from seeking again.
                if (fromUser) {
                    player.seekTo(progress);
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (player == null) {
                return true;
            }
            updateProgress();
            // Other messages, such as SHOW_COMPLETE, refresh the bar once and are not re-posted.
            if (msg.what == SHOW_PROGRESS && player.isPlaying()) {
                msg.getTarget().sendEmptyMessageDelayed(SHOW_PROGRESS, 500);
            }
            return true;
        });
    }

    public void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
    }

    private void updateProgress() {
        int duration = player.getDuration();
        // After completion the bar stays at the end.
        int position = player.currentState == 5 ? duration : player.getCurrentPosition();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        currentTime.setText(formatTime(position));
        endTime.setText(formatTime(duration));
        playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * m:ss for a time in milliseconds.
     */
    public static String formatTime(int millis) {
        // Negative times count as 0, and minutes are not capped: 125000 ms is 125 s, shown as
        // 2:05, and 3725000 ms shows as 62:05.
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
