/*
 * Follows in-app update install progress for MainActivity. Each state change is logged with its
 * numeric status and then switched on. A finished download asks the activity to show its
 * complete-update snackbar, and an installed update unregisters the activity's listener. Other
 * states are only logged, and a status that no case lists leaves the method after the first log
 * line.
 */
package app.listeners;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

import logging.LogHelper;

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
        switch (install.installStatus()) {
            case InstallStatus.PENDING:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.FAILED");
                return;
            case InstallStatus.DOWNLOADED:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.DOWNLOADED");
                // This is the only state that calls into the activity, and the update manager
                // given at construction is passed on with the call.
                this.activity.popupSnackbarForCompleteUpdate(this.updateManager);
                return;
            case InstallStatus.DOWNLOADING:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.DOWNLOADING");
                return;
            case InstallStatus.INSTALLING:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.INSTALLING");
                return;
            case InstallStatus.INSTALLED:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.INSTALLED");
                // The listener removed is the one stored on the activity, not necessarily this
                // object, so that field must hold the instance that was registered for the
                // unregister to take effect.
                InstallStateUpdatedListener removeListener = activity.installStateUpdatedListener;
                // Locking on the manager orders this unregister with any other code that
                // synchronizes on the same manager.
                synchronized (updateManager) {
                    updateManager.unregisterListener(removeListener);
                }
                return;
            case InstallStatus.CANCELED:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.CANCELED");
                return;
            // Both UNKNOWN and FAILED are logged as failed, the same as PENDING.
            case InstallStatus.UNKNOWN:
            case InstallStatus.FAILED:
                LogHelper.log("APP_UPDATE", "setUpdateAction InstallStatus.FAILED");
                return;
        }
    }
}
