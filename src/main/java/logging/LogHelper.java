package logging;

import android.app.Activity;
import android.util.Log;

/** Debug logging and small shared helpers. */
public final class LogHelper {
    public static void log(String tag, String message) {
        // String.valueOf turns a null message into "null" instead of handing Log.d a null.
        Log.d(tag, String.valueOf(message));
    }

    /** The ad network the ads code serves from. */
    public static String getAdSource() {
        return "google";
    }

    /** Runs the task on the activity's UI thread while the activity is still alive. */
    public static void runWithActivity(Activity activity, Runnable task) {
        // A finishing or destroyed activity drops the task silently; it is neither queued nor
        // retried.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(task);
        }
    }
}
