package app.ui.callbacks;

import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import app.dialog.TaskCallback;

/**
 * Keeps the fragment, a flag and a name together for a task callback.
 */
public final class HomeCallbackHolder implements TaskCallback {
    public final HomeFragment fragment;
    public final boolean flag;
    public final String name;

    public HomeCallbackHolder(HomeFragment homeFragment, boolean flag, String name) {
        this.fragment = homeFragment;
        this.flag = flag;
        this.name = name;
    }
}
