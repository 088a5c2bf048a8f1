/*
 * Holds the player controls: title, subtitle and duration text views, thumbnail and play button
 * image views, a RelativeLayout around the seek bar, the SeekBar itself, and elapsed and remaining
 * text views. The constructor stores these in final fields, renaming ivThumbnail, playBtn and
 * seekBar to thumbnail, playButton and progressBar.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Holds the child views of the player controls layout.
 */
public final class PlayerControlsBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView durationText;
    public final ImageView thumbnail;
    public final ImageView playButton;
    public final RelativeLayout containerSeekBar;
    public final SeekBar progressBar;
    public final TextView elapsedText;
    public final TextView remainingText;
    public PlayerControlsBinding( final RelativeLayout container,  final TextView titleText, final TextView subtitleText, final TextView durationText,  final ImageView ivThumbnail,  final ImageView playBtn, final RelativeLayout containerSeekBar,  final SeekBar seekBar,  final TextView elapsedText,  final TextView remainingText) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.thumbnail = ivThumbnail;
        this.playButton = playBtn;
        this.containerSeekBar = containerSeekBar;
        this.progressBar = seekBar;
        this.elapsedText = elapsedText;
        this.remainingText = remainingText;
        }
}
