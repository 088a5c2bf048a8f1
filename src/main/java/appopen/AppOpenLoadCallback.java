/*
 * Receives the result of one AppOpenAd.load request and records it in the owning manager. On
 * success it stores the ad, ends the loading state and stamps loadTime for the age check in
 * isAdAvailable; on failure it only ends the loading state.
 */
package appopen;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final AppOpenAdManager owner;

    public AppOpenLoadCallback(AppOpenAdManager owner, Context context) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        owner.appOpenAd = ad;
        owner.isLoadingAd = false;
        Log.d("AppOpenAdManager", "loadAd  onAdLoaded = false");
        owner.loadTime = new Date().getTime();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Any previously cached appOpenAd is left as it is, and clearing the flag lets the next
        // loadAd call send a new request.
        owner.isLoadingAd = false;
        Log.d(
                "AppOpenAdManager",
                "onAdFailedToLoad  onAdLoaded = false ::: " + loadAdError.toString());
    }
}
