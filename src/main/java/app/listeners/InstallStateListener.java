package app.listeners;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

import logging.LogHelper;

/**
 * Logs each install-state change. When the download finishes, it shows the restart prompt; when
 * the install finishes, it unregisters itself.
 */
public final class InstallStateListener implements InstallStateUpdatedListener {
    public final MainActivity activity;
    public final AppUpdateManager updateManager;

    public InstallStateListener(MainActivity activity, AppUpdateManager appUpdateManager) {
        this.activity = activity;
        this.updateManager = appUpdateManager;
    }

    @Override
    public final void onStateUpdate(InstallState install) {
        LogHelper.log("APP_UPDATE", "InstallState  " + install.installStatus());
        // Status codes not listed here are logged above and otherwise ignored.
        switch (install.installStatus()) {
            case 1:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.FAILED");
                return;
            case 11:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.DOWNLOADED");
                // Only the downloaded state asks the user to complete the update.
                this.activity.popupSnackbarForCompleteUpdate(this.updateManager);
                return;
            case 2:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.DOWNLOADING");
                return;
            case 3:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.INSTALLING");
                return;
            case 4:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.INSTALLED");
                InstallStateUpdatedListener removeListener = activity.installStateUpdatedListener;
                AppUpdateManager impl = updateManager;
                // The removal is done while holding the manager's lock.
                synchronized (impl) {
                    // Removes the activity's registered listener, so no further states arrive
                    // after install.
                    impl.unregisterListener(removeListener);
                }
                return;
            case 6:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.CANCELED");
                return;
            // Both 0 and 5 are logged as failed, the same as 1.
            case 0:
            case 5:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.FAILED");
                return;
        }
    }
}
