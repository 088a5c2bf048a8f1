/*
 * Handles full-screen events of a shown app-open ad for an AppOpenAdManager. Whether the ad is
 * dismissed or fails to show, it drops the cached ad, clears isShowingAd and asks the manager to
 * load the next ad with the stored activity; the shown event changes nothing.
 */
package appopen;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import callback.ResponseCallback;

public final class AppOpenContentCallback extends FullScreenContentCallback {

    public final AppOpenAdManager owner;
    public final ResponseCallback listener;
    public final Activity activity;

    public AppOpenContentCallback(
            AppOpenAdManager owner, Activity activity, ResponseCallback listener) {
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {

        // Clearing appOpenAd first matters because loadAd returns early while isAdAvailable is
        // true; the reload still goes through every check in loadAd, so it does nothing for a
        // finishing or destroyed activity.
        owner.appOpenAd = null;
        owner.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent isShowingAd = false");
        Log.d("AppOpenAdManager", "ON_START onAdDismissedFullScreenContent isShowingAd = false");
        Log.d("AppOpenAdManager", "showAdIfAvailable showAdIfAvailable ON_START");
        Log.d("AppOpenAdManager", "AppOpenAdManager LloadAd 229");
        owner.loadAd(activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {

        // The same reset and reload as on dismissal, so a failed show leaves the manager ready for
        // a fresh request instead of keeping the ad that failed.
        owner.appOpenAd = null;
        owner.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent isShowingAd = false");
        Log.d(
                "AppOpenAdManager",
                "ON_START onAdFailedToShowFullScreenContent isShowingAd = false");
        Log.d("AppOpenAdManager", "showAdIfAvailable showAdIfAvailable ON_START");
        Log.d("AppOpenAdManager", "AppOpenAdManager LloadAd 244");
        owner.loadAd(activity);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Do nothing.
    }
}
