/*
 * Serves as both the watchdog's ANR callback and the billing library's in-app message callback,
 * each tied to one App. ANRs go to CrashReporter only when App.isIgnorableCrash accepts them. An
 * in-app message result is logged and counted through AnalyticsLogger, and it always ends with the
 * App re-querying product details.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.grace.GracePeriodManager;

import app.util.AnalyticsLogger;
import crash.CrashReporter;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

public final class InAppMessageListener implements InAppMessageResponseListener, ANRWatchDog.ANRListener {
    public final App app;

    public InAppMessageListener(App app) {
        this.app = app;
    }

    @Override
    public final void onAppNotResponding(ANRError error) {
        int[] queryBuilder = App.fontResourceIds;
        app.getClass();
        try {
            boolean isIgnorableCrash;
            // Only errors for which this returns true are reported; all others are dropped without
            // a log.
            isIgnorableCrash = App.isIgnorableCrash(error);
            if (isIgnorableCrash) {
                CrashReporter.getInstance().report(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onInAppMessageResponse(InAppMessageResult inAppMessageResult) {
        int[] queryBase = App.fontResourceIds;
        App app = this.app;
        app.getClass();
        int responseCode = inAppMessageResult.getResponseCode();
        Log.d("AppBilling", "showInAppMessages responseCode=" + responseCode);
        AnalyticsLogger.logEvent("in_app_msg_status_updated");
        // Code 1 is logged as a subscription status update; any other code logs the current grace
        // period state instead.
        if (responseCode == 1) {
            Log.d("AppBilling", "In-App Message: SUBSCRIPTION_STATUS_UPDATED → refreshing");
        } else {
            GracePeriodManager gracePeriodManager = GracePeriodManager.getInstance();
            Log.d("AppBilling", "In-App Message: NO_ACTION_NEEDED, state=" + gracePeriodManager.getCurrentState());
        }
        // Runs for every response code, so products are re-queried after each in-app message
        // result.
        app.queryProductDetails();
    }
}
