/*
 * Plays one local audio file, named by the path extra, with a play/pause button, a seek bar and
 * elapsed and remaining times. initUi fills in the title and cover and wires click indexes 0 to 2
 * through MusicPlayerClickListener to the static onAction handlers. It also wires the seek bar to
 * MusicSeekListener, then prepares the MediaPlayer and starts playback. While the file plays, a
 * main-thread Runnable refreshes the progress every 500 ms and posts itself again only while the
 * player is playing. mediaPlayer is null after a failed open and after onDestroy.
 */
package com.video.videodownloader_appdl.ui.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseActivity;
import com.video.videodownloader_appdl.ui.view.universalvideoview.UniversalMediaController;
import com.video.videodownloader_appdl.utils.Constants;

import java.io.IOException;

import app.listeners.MusicPlayerClickListener;
import app.listeners.MusicSeekListener;
import image.ImageLoader;
import share.FileShareHelper;
import ui.binding.PlayerControlsBinding;

/**
 * Plays one downloaded audio file with a seek bar. Extras: uri_local_video (path), name_uri_app
 * (title), type_file_app, icon_type_file_app (cover picture, may be empty).
 */
public class MusicPlayerActivity extends BaseActivity {
    /** Null when the file could not be opened. */
    public MediaPlayer mediaPlayer;
    private PlayerControlsBinding binding;
    private String path;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * The method reference is built once so that removeCallbacks matches the same Runnable that
     * was posted; a new lambda on each post could not be removed.
     */
    private final Runnable progressUpdater = this::updateProgress;

    /** Title row: closes the player. */
    public static void onAction0Click(MusicPlayerActivity activity, View view) {
        activity.finish();
    }

    /** Play button: toggles play and pause. */
    public static void onAction1Click(MusicPlayerActivity activity, View view) {
        // A file that failed to open leaves mediaPlayer null, so the button then does nothing.
        if (activity.mediaPlayer == null) {
            return;
        }
        if (activity.mediaPlayer.isPlaying()) {
            activity.pauseMusic();
        } else {
            activity.playMusic();
        }
    }

    /** Share button: sends the file. */
    public static void onAction2Click(MusicPlayerActivity activity, View view) {
        FileShareHelper.shareFile(activity, activity.path);
    }

    @Override
    public Activity getTargetActivity() {
        return this;
    }

    @Override
    public View initBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_music_player, null, false);
        // The share view goes into the binding's subtitleText slot, which is why initUi wires
        // subtitleText to the share action at index 2.
        binding = new PlayerControlsBinding((RelativeLayout) view, view.findViewById(R.id.tv_music_title), view.findViewById(R.id.tv_music_share),
                view.findViewById(R.id.tv_music_duration), view.findViewById(R.id.iv_music_thumbnail), view.findViewById(R.id.iv_music_play),
                view.findViewById(R.id.rl_music_seek), view.findViewById(R.id.sb_music_progress), view.findViewById(R.id.tv_music_elapsed),
                view.findViewById(R.id.tv_music_remaining));
        return view;
    }

    @Override
    public void initUi() {
        path = getIntent().getStringExtra(Constants.URI_KEY);
        binding.titleText.setText(getIntent().getStringExtra(Constants.NAME_KEY));
        String icon = getIntent().getStringExtra(Constants.ICON_FILE_KEY);
        // An empty icon extra counts as missing and falls back to the generic file icon.
        if (icon != null && !icon.isEmpty()) {
            ImageLoader.loadImage(binding.thumbnail, icon);
        } else {
            binding.thumbnail.setImageResource(R.drawable.ic_download_video_file);
        }
        // The index given to MusicPlayerClickListener picks the static handler: 0 finishes, 1
        // toggles playback, 2 shares the file.
        binding.titleText.setOnClickListener(new MusicPlayerClickListener(this, 0));
        binding.playButton.setOnClickListener(new MusicPlayerClickListener(this, 1));
        binding.subtitleText.setOnClickListener(new MusicPlayerClickListener(this, 2));
        binding.progressBar.setOnSeekBarChangeListener(new MusicSeekListener(this));
        mediaPlayer = new MediaPlayer();
        // prepare() is synchronous and blocks until the local file is ready. Any of the three
        // caught exceptions releases the player and leaves it null, and initUi returns before the
        // seek bar or playback is set up.
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(this, R.string.player_cannot_open, Toast.LENGTH_SHORT).show();
            return;
        }
        // The seek bar's max is the duration in milliseconds, so progress values are playback
        // positions; for a 185000 ms track, position 60000 puts the thumb about a third of the way
        // along.
        binding.progressBar.setMax(mediaPlayer.getDuration());
        binding.durationText.setText(UniversalMediaController.formatTime(mediaPlayer.getDuration()));
        // On completion the pending tick is dropped, and one last updateProgress shows the final
        // position with the play icon back.
        mediaPlayer.setOnCompletionListener(mp -> {
            binding.playButton.setImageResource(android.R.drawable.ic_media_play);
            progressHandler.removeCallbacks(progressUpdater);
            updateProgress();
        });
        playMusic();
    }

    public void playMusic() {
        mediaPlayer.start();
        binding.playButton.setImageResource(android.R.drawable.ic_media_pause);
        // Removing before posting keeps a single refresh chain; without it, pressing play twice
        // would run two chains of ticks.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.post(progressUpdater);
    }

    private void pauseMusic() {
        mediaPlayer.pause();
        binding.playButton.setImageResource(android.R.drawable.ic_media_play);
        progressHandler.removeCallbacks(progressUpdater);
        updateProgress();
    }

    private void updateProgress() {
        int position = mediaPlayer.getCurrentPosition();
        binding.progressBar.setProgress(position);
        binding.elapsedText.setText(UniversalMediaController.formatTime(position));
        // Remaining time is duration minus position, shown with a leading minus; for example,
        // 185000 and 60000 give "-" plus formatTime(125000).
        binding.remainingText.setText("-" + UniversalMediaController.formatTime(mediaPlayer.getDuration() - position));
        // The loop schedules itself only while playing, so a pause or the end of the track stops
        // it after one last refresh.
        if (mediaPlayer.isPlaying()) {
            progressHandler.postDelayed(progressUpdater, 500);
        }
    }

    @Override
    public void onPause() {
        // Playback is paused when the screen leaves the foreground, which also stops the refresh
        // loop.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pauseMusic();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Callbacks are removed before release so that no pending tick calls getCurrentPosition on
        // a released player.
        progressHandler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
