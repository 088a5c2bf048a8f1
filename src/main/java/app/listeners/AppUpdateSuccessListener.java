/*
 * Bridges a task success callback to MainActivity's static onAppUpdateInfoSuccess, handing over
 * the activity, the task captured at construction and the delivered result. The task is stored so
 * the handler receives both the task and its result in one call.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

public final class AppUpdateSuccessListener implements OnSuccessListener {
    public final MainActivity activity;
    public final Task task;

    public AppUpdateSuccessListener(MainActivity activity, Task task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onSuccess(Object appUpdateInfo) {
        // The cast expects the task's result to be an AppUpdateInfo; any other type throws here.
        MainActivity.onAppUpdateInfoSuccess(
                activity,
                this.task,
                (AppUpdateInfo) appUpdateInfo);
    }
}
