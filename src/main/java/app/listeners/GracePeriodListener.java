/*
 * Holds a MainActivity and a GracePeriodManager for the dialog package's GracePeriodListener
 * interface, which shares this class's simple name and so is written with its full name.
 */
package app.listeners;

import com.video.videodownloader_appdl.grace.GracePeriodManager;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

public final class GracePeriodListener implements
        com.video.videodownloader_appdl.app.dialog.GracePeriodListener {
    public final MainActivity activity;
    public final GracePeriodManager gracePeriodManager;

    public GracePeriodListener(MainActivity activity, GracePeriodManager gracePeriodManager) {
        this.activity = activity;
        this.gracePeriodManager = gracePeriodManager;
    }

}
