// Stand-in for the Google Mobile Ads SDK (not served; no ad network): the result of a full-screen
// ad load, delivered later on the main looper like the real SDK does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Delivers the ad (or, for an empty ad unit id, a load error) on the main looper. */
    static <T> void deliver(String adUnitId, AdLoadCallback<T> callback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "standin"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}
