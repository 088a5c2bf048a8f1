/*
 * Load callback for rewarded ads that writes its outcome into the shared static Ads.rewardedAd.
 */
package adcallbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.video.videodownloader_appdl.ads.Ads;

import logging.LogHelper;

/** Keeps a loaded rewarded ad in Ads.rewardedAd; a failed load leaves none held. */
public final class RewardedLoadListener extends RewardedAdLoadCallback {
    @Override
    public void onAdLoaded(RewardedAd ad) {
        // A newly loaded ad replaces any ad the field held before.
        Ads.rewardedAd = ad;
        LogHelper.log("ADS_PAGE_NATIV_LST", "rewarded onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // On failure the field is set to null, so any earlier ad it held is dropped too.
        Ads.rewardedAd = null;
        LogHelper.log("ADS_PAGE_NATIV_LST", "rewarded onAdFailedToLoad " + loadAdError.getMessage());
    }
}
