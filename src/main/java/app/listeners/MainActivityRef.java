/*
 * Plain holder for one MainActivity reference, set once at construction and never reassigned.
 */
package app.listeners;

import com.video.videodownloader_appdl.ui.activity.MainActivity;

public final class MainActivityRef {
    public final MainActivity activity;

    public MainActivityRef(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
