package app.listeners;

import com.video.videodownloader_appdl.ui.activity.MainActivity;

/**
 * Posted work for the main activity, selected by action 0 to 7. Any value above 6 or below 0 runs
 * task 7.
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
        int action = this.action;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                MainActivity.runTask0(activity);
                return;
            case 1:
                MainActivity.runTask1(activity);
                return;
            case 2:
                MainActivity.runTask2(activity);
                return;
            case 3:
                MainActivity.runTask3(activity);
                return;
            case 4:
                MainActivity.runTask4(activity);
                return;
            case 5:
                MainActivity.runTask5(activity);
                return;
            case 6:
                MainActivity.runTask6(activity);
                return;
            // The fallthrough means an out-of-range action runs task 7 silently.
            default:
                MainActivity.runTask7(activity);
                return;
        }
    }
}
