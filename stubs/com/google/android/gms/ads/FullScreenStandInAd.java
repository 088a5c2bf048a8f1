// Stand-in for the Google Mobile Ads SDK (not served; no ad network): the shared part of the
// interstitial, rewarded and app-open stand-ins. show() opens a plain full-screen dialog with the
// word "Ad"; a tap (or back) closes it. Each ad shows once, as in the real SDK.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public abstract class FullScreenStandInAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Loads succeed asynchronously on the main looper; an empty ad unit id fails. */
    protected static <T> void load(String adUnitId, AdLoadCallback<T> callback, T ad) {
        AdLoadCallback.deliver(adUnitId, callback, ad);
    }

    /** Shows the placeholder; onClose runs when the user closes it, before the dismissal event. */
    protected void showPlaceholder(Activity activity, Runnable onClose) {
        FullScreenContentCallback cb = callback;
        if (shown || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            String why = shown ? "The ad has already been shown." : "The activity is not running.";
            if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onAdFailedToShowFullScreenContent(new AdError(1, why, "standin")));
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextSize(48);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(label);
        dialog.setOnDismissListener(d -> {
            if (onClose != null) onClose.run();
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
        dialog.show();
        if (cb != null) cb.onAdShowedFullScreenContent();
    }
}
