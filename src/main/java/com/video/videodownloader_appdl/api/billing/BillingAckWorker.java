/*
 * WorkManager job that acknowledges subscription purchases in the background. doWork blocks its
 * worker thread on a latch while queryPurchasesAsync answers. It then sends an acknowledgement for
 * each purchased, unacknowledged subscription. It reports success only when the query returned OK;
 * every other outcome asks WorkManager to retry.
 */
package com.video.videodownloader_appdl.api.billing;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.video.videodownloader_appdl.App;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The periodic "billing_ack_recovery" work: acknowledges every purchased subscription that is
 * still unacknowledged (Play refunds those), so one missed at purchase time is not lost.
 */
public class BillingAckWorker extends Worker {
    /**
     * Repeat interval in hours, exposed for whoever schedules this work; doWork does not read it.
     */
    public static final long INTERVAL_HOURS = 12;

    public BillingAckWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        BillingClient client = App.billingClient;
        // Retries instead of failing when the shared client is missing or not connected.
        if (client == null || !client.isReady()) return Result.retry();
        CountDownLatch done = new CountDownLatch(1);
        // Written on the billing callback thread and read here after the wait.
        AtomicBoolean ok = new AtomicBoolean(false);
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        ok.set(true);
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                                Log.d("AppBilling", "billing_ack_recovery acknowledges " + purchase.getProducts());
                                // The acknowledgements are not awaited, so success means the query
                                // worked, not that every acknowledgement did; ResponseCallback(0)
                                // only logs each result.
                                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken()).build(), new callback.ResponseCallback(0));
                            }
                        }
                    }
                    // Counted down for any response code, so a failed query ends the wait at once
                    // and returns retry because ok stays false.
                    done.countDown();
                });
        try {
            // The wait is capped at 30 seconds; a timeout also returns retry.
            if (!done.await(30, TimeUnit.SECONDS)) return Result.retry();
        } catch (InterruptedException e) {
            return Result.retry();
        }
        return ok.get() ? Result.success() : Result.retry();
    }
}
