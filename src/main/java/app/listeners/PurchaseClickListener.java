/*
 * Sends a click on a subscription option to BillingActivity together with the ProductDetails bound
 * at construction: 0 goes to onMonthlyClick, 1 to onWeeklyClick, and any other code to
 * onYearlyClick. The details are passed through as given, so each listener instance stays tied to
 * one product.
 */
package app.listeners;

import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.video.videodownloader_appdl.ui.activity.BillingActivity;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int action;
    public final BillingActivity activity;
    public final ProductDetails details;

    public PurchaseClickListener(BillingActivity activity, ProductDetails details, int action) {
        this.action = action;
        this.activity = activity;
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                BillingActivity.onMonthlyClick(activity, details, view);
                return;
            case 1:
                BillingActivity.onWeeklyClick(activity, details, view);
                return;
            default:
                BillingActivity.onYearlyClick(activity, details, view);
                return;
        }
    }
}
