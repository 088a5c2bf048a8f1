/*
 * Wraps one MediaPlayer behind a SurfaceView and tracks currentState (what the player is in) and
 * targetState (what was last asked for). openVideo runs from setVideoPath and from surfaceCreated,
 * but proceeds only once both a path and a surface exist. It prepares asynchronously, and the
 * prepared callback applies any pending seek and starts playback if start was asked for in the
 * meantime. When the surface is destroyed, the position is saved and the player released, so the
 * next surfaceCreated reopens the file at that point.
 */
package com.video.videodownloader_appdl.ui.view.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import app.listeners.VideoCompletionListener;

/**
 * Video surface driving a MediaPlayer for one local file. States: -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused, 5 playback completed. targetState is what the user asked for;
 * the player is opened once both a path and a surface exist.
 */
public class UniversalVideoView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Public because UniversalMediaController reads it and treats 5 as completed.
     */
    public int currentState = 0;
    public int targetState = 0;
    public MediaPlayer mediaPlayer;
    public UniversalMediaController mediaController;
    public MediaPlayer.OnCompletionListener onCompletionListener;
    private String videoPath;
    private SurfaceHolder surfaceHolder;
    /**
     * Holds a seek requested before the player was ready, or the position saved when the surface
     * went away; 0 means none.
     */
    private int seekWhenPrepared;
    private int videoWidth;
    private int videoHeight;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // A new file drops any seek still pending from the previous one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
    }

    public void setMediaController(UniversalMediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    private void openVideo() {
        if (videoPath == null || surfaceHolder == null) {
            return;
        }
        // Any previous player is released first, which also returns currentState to 0.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            currentState = 2;
            // currentState is already 2 here, so seekTo seeks directly and clears the pending
            // value.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == 3) {
                start();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        });
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this, 1));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            currentState = -1;
            targetState = -1;
            return true;
        });
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = 1;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // After a failure, start, pause and seekTo no longer reach the player, because
            // isInPlaybackState is false at -1.
            currentState = -1;
            targetState = -1;
        }
    }

    private boolean isInPlaybackState() {
        // The playback states are 2 to 5: prepared, playing, paused and completed.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
            if (mediaController != null) {
                // Starts the controller's progress loop, which re-posts itself while playing.
                mediaController.handler.sendEmptyMessage(UniversalMediaController.SHOW_PROGRESS);
            }
        }
        // Recorded even when the player is not ready, so the prepared callback can start it later.
        targetState = 3;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Kept until the prepared callback applies it.
            seekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        release();
        // videoPath stays set, so a later surfaceCreated reopens the file but, with targetState 0,
        // does not start it.
        targetState = 0;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Keeps the video's aspect ratio inside the space given.
        if (videoWidth > 0 && videoHeight > 0) {
            // Example: a 1920x1080 video in a 1080x1920 space gives 1920*1920 > 1080*1080, so the
            // height becomes 1080*1080/1920 = 607 and the width stays 1080.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The position is kept so playback resumes there when the surface comes back.
        if (isInPlaybackState()) {
            seekWhenPrepared = mediaPlayer.getCurrentPosition();
        }
        // With no holder, openVideo does nothing until surfaceCreated supplies a new one;
        // targetState is untouched, so playback resumes if it had been asked for.
        surfaceHolder = null;
        release();
    }
}
