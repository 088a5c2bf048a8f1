/*
 * When the rate dialog is cancelled, increments the stored dismissal count (starting from 0 when
 * absent), commits it synchronously and logs rateus_closed.
 */
package app.dialog;

import android.content.DialogInterface;

import app.util.AnalyticsLogger;
import app.util.AppSettings;

public final class RateCancelListener implements DialogInterface.OnCancelListener{
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int dismissedCount = AppSettings.getInstance().prefs.getInt("KEY_RATEUS_DISMISSED_COUNT", 0);
        AppSettings.getInstance().editor.putInt("KEY_RATEUS_DISMISSED_COUNT", dismissedCount + 1).commit();
        AnalyticsLogger.logEvent("rateus_closed");
    }
}
