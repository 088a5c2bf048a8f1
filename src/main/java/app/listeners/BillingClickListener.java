/*
 * Routes a view click to one of four static BillingActivity handlers, chosen by the action code
 * fixed at construction: 0 activates, 1 closes and 2 opens the terms.
 */
package app.listeners;

import android.view.View;

import com.video.videodownloader_appdl.ui.activity.BillingActivity;

public final class BillingClickListener implements View.OnClickListener {
    public final int action;
    public final BillingActivity activity;

    public BillingClickListener(BillingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                BillingActivity.onActivateClick(activity, view);
                return;
            case 1:
                BillingActivity.onCloseClick(activity, view);
                return;
            case 2:
                BillingActivity.onTermsClick(activity, view);
                return;
            // Any code other than 0 to 2, negatives included, lands on the privacy handler.
            default:
                BillingActivity.onPrivacyClick(activity, view);
                return;
        }
    }
}
