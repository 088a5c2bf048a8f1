/*
 * Handles the result of a purchases query for an App. Each returned purchase goes through
 * App.handlePurchase, and a successful result feeds GracePeriodManager. The current MainActivity,
 * if there is one, is then asked to re-check ads and after that its grace period state.
 * Non-success codes are only logged, and this listener never touches the pending subscription
 * popup flag.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.grace.GracePeriodManager;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppSettings;

public final class PurchasesQueryListener implements PurchasesResponseListener {
    public final App app;

    public PurchasesQueryListener(App app) {
        this.app = app;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        Log.d("AppBilling_item", "onQueryPurchasesResponse billingResult  " + billingResult.toString());
        // Set before the response code is checked, so it happens for failures too.
        AppSettings.getInstance().setShowAdsSubscribe(true);
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                App.handlePurchase(app, purchase);
            }
        } else if (billingResult.getResponseCode() == 1) {
            Log.d("AppBilling", "onQueryPurchasesResponse onPurchasesUpdated BillingClient.BillingResponseCode.USER_CANCELED");
        } else if (billingResult.getResponseCode() == 7) {
            Log.d("AppBilling", "onQueryPurchasesResponse onPurchasesUpdated BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED");
        } else {
            Log.d("AppBilling", "onQueryPurchasesResponse onPurchasesUpdated BillingClient.BillingResponseCode. ERROR ERROR :: " + billingResult.getResponseCode());
        }

        // A success result with a null list still reaches the grace check as an empty list: code 0
        // with null skips the purchase loop above but calls checkSubscriptionState with no
        // purchases.
        if (billingResult.getResponseCode() == 0) {
            GracePeriodManager gracePeriodManager = GracePeriodManager.getInstance();
            if (list == null) {
                list = new ArrayList<>();
            }
            gracePeriodManager.checkSubscriptionState(list);
        }

        // App.currentActivity is read again before each call, and ads are checked before the grace
        // period state.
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
