/*
 * Handles purchase updates from the billing client for an App. A successful result runs each
 * purchase through App.handlePurchase and then GracePeriodManager, and every other outcome clears
 * the pending subscription activation popup flag. Afterwards the current MainActivity, if there is
 * one, re-checks ads and then its grace period state.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.grace.GracePeriodManager;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

import java.util.List;

import app.util.AppSettings;

public final class PurchasesUpdateListener implements PurchasesUpdatedListener {
    public final App app;

    public PurchasesUpdateListener(App app) {
        this.app = app;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        Log.d("AppBilling_item", "billingResult  " + billingResult.toString());
        AppSettings.getInstance().setShowAdsSubscribe(true);
        Log.d("AppBilling", "onPurchasesUpdated ");
        // Code 0 with a null list skips this branch and lands in the final else. It is logged as
        // an error with code 0 and clears the pending popup flag, with no grace check.
        if (billingResult.getResponseCode() == 0 && list != null) {
            // An empty success list clears the pending popup flag; a non-empty one leaves it
            // unchanged here.
            if (list.isEmpty()) {
                AppSettings.getInstance().setPendingPopupSubscriptionActivation(false);
            }
            for (Purchase purchase : (List<Purchase>) list) {
                App.handlePurchase(app, purchase);
            }

            GracePeriodManager gracePeriodManager = GracePeriodManager.getInstance();
            // Only successful non-null results reach the grace period check.
            gracePeriodManager.checkSubscriptionState(list);
        } else if (billingResult.getResponseCode() == 1) {
            Log.d("AppBilling", "onPurchasesUpdated BillingClient.BillingResponseCode.USER_CANCELED");
            AppSettings.getInstance().setPendingPopupSubscriptionActivation(false);
        } else if (billingResult.getResponseCode() == 7) {
            Log.d("AppBilling", "onPurchasesUpdated BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED");
            AppSettings.getInstance().setPendingPopupSubscriptionActivation(false);
        } else {
            Log.d("AppBilling", "onPurchasesUpdated BillingClient.BillingResponseCode. ERROR ERROR :: " + billingResult.getResponseCode());
            AppSettings.getInstance().setPendingPopupSubscriptionActivation(false);
        }

        Activity activity = App.currentActivity;
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).checkShowAds();
        }

        Activity activity1 = App.currentActivity;
        if (activity1 != null && activity1 instanceof MainActivity) {
            ((MainActivity) activity1).checkGracePeriodState();
        }
    }
}
