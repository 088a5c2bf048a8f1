/*
 * Adapts a task failure callback to MainActivity's static onAppUpdateInfoFailure, passing the
 * stored activity and the exception unchanged.
 */
package app.listeners;

import com.google.android.gms.tasks.OnFailureListener;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

public final class AppUpdateFailureListener implements OnFailureListener {
    public final MainActivity activity;

    public AppUpdateFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exc) {
        MainActivity.onAppUpdateInfoFailure(activity, exc);
    }
}
