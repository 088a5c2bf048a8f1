package app.listeners;

import com.video.videodownloader_appdl.grace.GracePeriodManager;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

/**
 * Posted work for the main activity, selected by action 0 to 7. Any value above 6 or below 0 runs
 * the moving-dialog check.
 */
public final class MainTaskRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainTaskRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.checkGracePeriodState();
                return;
            case 1:
                activity.checkShowAds();
                return;
            case 2:
                activity.initConsentAndAds();
                return;
            case 3:
                activity.applyPendingClipboardToHomeIfNeeded();
                return;
            case 4:
                activity.doCheckAppUpdate();
                return;
            // The sticky banner as the stored grace state left it, before the purchases query answers.
            case 5:
                activity.updateStickyBanner(GracePeriodManager.getInstance().isBannerActive());
                return;
            case 6:
                activity.showTutorialIfNeeded();
                return;
            // The fallthrough means an out-of-range action runs the moving-dialog check silently.
            default:
                activity.showMovingDialogIfNeeded();
                return;
        }
    }
}
