package app.listeners;

import com.google.android.play.core.install.zza;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

/**
 * Logs each install-state change. When the download finishes, it shows the restart prompt; when
 * the install finishes, it unregisters itself.
 */
public final class InstallStateListener implements f6.b_2 {
    public final MainActivity activity;
    public final d6.b_2 updateManager;

    public InstallStateListener(MainActivity activity, d6.b_2 appUpdateManager) {
        this.activity = activity;
        this.updateManager = appUpdateManager;
    }

    @Override
    public final void a(zza install) {
        d6.c_2.t("APP_UPDATE", "InstallState  " + install.a);
        // Status codes not listed here are logged above and otherwise ignored.
        switch (install.a) {
            case 1:
                d6.c_2.t("APP_UPDATE", "setUpdateAction InstallStatus.FAILED");
                return;
            case 11:
                d6.c_2.t("APP_UPDATE", "setUpdateAction InstallStatus.DOWNLOADED");
                // Only the downloaded state asks the user to complete the update.
                this.activity.popupSnackbarForCompleteUpdate(this.updateManager);
                return;
            case 2:
                d6.c_2.t("APP_UPDATE", "setUpdateAction InstallStatus.DOWNLOADING");
                return;
            case 3:
                d6.c_2.t("APP_UPDATE", "setUpdateAction InstallStatus.INSTALLING");
                return;
            case 4:
                d6.c_2.t("APP_UPDATE", "setUpdateAction InstallStatus.INSTALLED");
                d6.b_2 updateManager = this.updateManager;
                f6.b_2 removeListener = activity.installStateUpdatedListener;
                d6.f_2 impl = (d6.f_2) updateManager;
                // The removal is done while holding the manager's lock.
                synchronized (impl) {
                    // Removes the activity's registered listener, so no further states arrive
                    // after install.
                    impl.b.c(removeListener);
                }
                return;
            case 6:
                d6.c_2.t("APP_UPDATE", "setUpdateAction InstallStatus.CANCELED");
                return;
            // Both 0 and 5 are logged as failed, the same as 1.
            case 0:
            case 5:
                d6.c_2.t("APP_UPDATE", "setUpdateAction InstallStatus.FAILED");
                return;
        }
    }
}
