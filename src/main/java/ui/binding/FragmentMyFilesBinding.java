/*
 * Keeps the My files screen's views in final fields set from constructor arguments. It finds
 * nothing itself, so a caller that passes null leaves that field null.
 */
package ui.binding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the My files screen (res/layout/fragment_my_files.xml).
 */
public final class FragmentMyFilesBinding {
    public final RelativeLayout root;
    public final FrameLayout flNativeAd;
    public final RecyclerView recyclerVideo;
    public final RelativeLayout rlNoDownloads;
    public final TextView tvAudio;
    public final TextView tvPicture;
    public final TextView tvVideo;

    /**
     * Three TextViews end the list (audio, picture, video). Passing them in another order compiles
     * but swaps which text is which.
     */
    public FragmentMyFilesBinding(RelativeLayout root, FrameLayout flNativeAd, RecyclerView recyclerVideo, RelativeLayout rlNoDownloads, TextView tvAudio, TextView tvPicture, TextView tvVideo) {
        this.root = root;
        this.flNativeAd = flNativeAd;
        this.recyclerVideo = recyclerVideo;
        this.rlNoDownloads = rlNoDownloads;
        this.tvAudio = tvAudio;
        this.tvPicture = tvPicture;
        this.tvVideo = tvVideo;
    }
}
