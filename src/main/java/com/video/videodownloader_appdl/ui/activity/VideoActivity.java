/*
 * Plays one local video with a title row and a share action. initBinding inflates activity_video
 * and wraps its views in a VideoPlayerBinding. initUi then reads the path and title from the
 * intent, wires the clicks and starts playback, so initBinding must have run before it. The path
 * is kept in a field so the share handler sends the same file that is playing. onPause pauses
 * playback and onDestroy stops it.
 */
package com.video.videodownloader_appdl.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseActivity;
import com.video.videodownloader_appdl.utils.Constants;

import app.listeners.VideoClickListener;
import app.listeners.VideoCompletionListener;
import share.FileShareHelper;
import ui.binding.VideoPlayerBinding;

/**
 * Plays one downloaded video. Extras: uri_local_video (path), name_uri_app (title), type_file_app,
 * icon_type_file_app.
 */
public class VideoActivity extends BaseActivity {
    private VideoPlayerBinding binding;
    /**
     * Null when the intent lacks the URI_KEY extra; the same value goes to the player and to
     * FileShareHelper.
     */
    private String path;

    /** Title row: closes the player. */
    public static void onAction0Click(VideoActivity activity, View view) {
        activity.finish();
    }

    /** Share button: sends the file. */
    public static void onAction1Click(VideoActivity activity, View view) {
        FileShareHelper.shareFile(activity, activity.path);
    }

    @Override
    public Activity getTargetActivity() {
        return this;
    }

    @Override
    public View initBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_video, null, false);
        // The root must be a LinearLayout, or the cast throws.
        binding = new VideoPlayerBinding((LinearLayout) view, view.findViewById(R.id.tv_video_title), view.findViewById(R.id.tv_video_share),
                view.findViewById(R.id.video_media_controller), view.findViewById(R.id.video_view));
        return view;
    }

    @Override
    public void initUi() {
        path = getIntent().getStringExtra(Constants.URI_KEY);
        binding.titleText.setText(getIntent().getStringExtra(Constants.NAME_KEY));
        // The title gets index 0 and the share text gets 1, the same numbering as onAction0Click
        // and onAction1Click.
        binding.titleText.setOnClickListener(new VideoClickListener(this, 0));
        binding.subtitleText.setOnClickListener(new VideoClickListener(this, 1));
        binding.videoView.setMediaController(binding.mediaController);
        binding.videoView.setOnCompletionListener(new VideoCompletionListener(this, 0));
        binding.videoView.setVideoPath(path);
        binding.videoView.start();
    }

    @Override
    public void onPause() {
        // The video is paused before the superclass runs its own pause handling.
        binding.videoView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        binding.videoView.stopPlayback();
        super.onDestroy();
    }
}
