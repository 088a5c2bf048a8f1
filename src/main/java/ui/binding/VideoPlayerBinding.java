/*
 * Holds title and subtitle text views, a UniversalMediaController and a UniversalVideoView in
 * final fields, each copied unchanged from the same-named constructor argument. No lookup happens
 * here, so the caller must pass in every view already found.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.videodownloader_appdl.ui.view.universalvideoview.UniversalMediaController;
import com.video.videodownloader_appdl.ui.view.universalvideoview.UniversalVideoView;

/**
 * Holds the child views of the video player layout.
 */
public final class VideoPlayerBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final UniversalMediaController mediaController;
    public final UniversalVideoView videoView;
    public VideoPlayerBinding( final LinearLayout root, final TextView titleText,  final TextView subtitleText,  final UniversalMediaController mediaController,  final UniversalVideoView videoView) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.mediaController = mediaController;
        this.videoView = videoView;
        }
}
