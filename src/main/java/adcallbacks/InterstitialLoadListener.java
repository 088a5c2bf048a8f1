/*
 * Load callback for interstitial ads that writes its outcome into the shared static
 * Ads.mInterstitialAd.
 */
package adcallbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.video.videodownloader_appdl.ads.Ads;

import logging.LogHelper;

/** Keeps a loaded interstitial in Ads.mInterstitialAd; a failed load leaves none held. */
public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // A newly loaded ad replaces any ad the field held before.
        Ads.mInterstitialAd = interstitialAd;
        LogHelper.log("ADS_PAGE_NATIV_LST", "interstitial onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // On failure the field is cleared, so an earlier ad it held is dropped as well.
        Ads.mInterstitialAd = null;
        LogHelper.log("ADS_PAGE_NATIV_LST", "interstitial onAdFailedToLoad " + loadAdError.getMessage());
    }
}
