package app.ui.callbacks;

import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import java.util.ArrayList;

import app.dialog.ResultCallback;

/**
 * Keeps the fragment, the file list, the title (the social site) and, in videoLength, the free HD
 * allowance together for a result callback.
 */
public final class DownloadTaskHolder implements ResultCallback {
    public final HomeFragment fragment;
    public final ArrayList files;
    public final String title;
    public final long videoLength;

    public DownloadTaskHolder(HomeFragment homeFragment, ArrayList files, String title, long videoLength) {
        this.fragment = homeFragment;
        this.files = files;
        this.title = title;
        this.videoLength = videoLength;
    }
}
