package callback;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.github.anrwatchdog.ANRWatchDog;

/**
 * The app's shared result callback, picked by type: 0 the purchase acknowledgement result,
 * 1 the ANR watchdog's interruption listener; App hands type 2 to the app-open ad's callback.
 */
public final class ResponseCallback implements AcknowledgePurchaseResponseListener, ANRWatchDog.InterruptionListener {
    /**
     * The type does not change behaviour here: each method only logs.
     */
    public final int type;

    public ResponseCallback(int type) {
        this.type = type;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Only logged. An acknowledgement that did not go through is retried by BillingAckWorker.
        Log.d("AppBilling", "acknowledgePurchase responseCode=" + billingResult.getResponseCode());
    }

    @Override
    public void onInterrupted(InterruptedException exception) {
        Log.w("ANRWatchdog", "watchdog interrupted", exception);
    }
}
