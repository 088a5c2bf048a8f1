// Stand-in for the Google Mobile Ads SDK (not served; no ad network): an interstitial ad. load()
// succeeds asynchronously on the main looper; show() opens the plain "Ad" placeholder screen.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandInAd;

public class InterstitialAd extends FullScreenStandInAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        load(adUnitId, callback, new InterstitialAd());
    }

    public void show(Activity activity) {
        showPlaceholder(activity, null);
    }
}
