package filepicker;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.video.videodownloader_appdl.App;

/**
 * The app's merged callback: what it does is picked by mode. Mode 5 (owner App) is the billing
 * connection listener.
 */
public final class FileSelectCallback implements BillingClientStateListener, Runnable {
    public final Object owner;
    public final int mode;

    public FileSelectCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        App app = (App) owner;
        app.billingConnecting.set(false);
        Log.d("AppBilling", "onBillingSetupFinished " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == 0) {
            app.billingReady = true;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        App app = (App) owner;
        app.billingConnecting.set(false);
        app.billingReady = false;
        Log.d("AppBilling", "onBillingServiceDisconnected");
    }

    @Override
    public void run() {
    }
}
