package adcallbacks;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.video.videodownloader_appdl.ads.Ads;

/**
 * The app's full-screen callback for its interstitial (case 1: activity, InterstitialCallback)
 * and rewarded ads (case 2: RewardCallback, activity). An interstitial that closes or fails to
 * show ends in Ads.makeCallBack, which reloads and lets the caller go on. A rewarded ad that fails
 * to show is dropped, the caller is told no reward is available, and a new one is requested; a
 * closed rewarded ad was already handled by the reward listener.
 */
public final class FullScreenAdCallback extends FullScreenContentCallback {
    private final int type;
    private final Object first;
    private final Object second;

    /**
     * Type 1 takes first as the Activity and second as the InterstitialCallback. Any other type
     * takes the rewarded path, with first as the RewardCallback (may be null) and second as the
     * Activity.
     */
    public FullScreenAdCallback(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (type == 1) {
            Ads.makeCallBack((Activity) first, (InterstitialCallback) second);
        } else {
            Log.d("ADS_PAGE_NATIV_LST", "rewarded ad dismissed");
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("ADS_PAGE_NATIV_LST", "onAdFailedToShowFullScreenContent " + adError.getMessage());
        if (type == 1) {
            // Same ending as a close, so the caller goes on even when nothing was shown.
            Ads.makeCallBack((Activity) first, (InterstitialCallback) second);
        } else {
            // Cleared before reloading so the ad that failed to show is never offered again, and
            // the slot is empty until a new load succeeds.
            Ads.rewardedAd = null;
            RewardCallback rewardCallback = (RewardCallback) first;
            if (rewardCallback != null) {
                rewardCallback.onRewardUnavailable();
            }
            Ads.initRewarded((Activity) second);
        }
    }
}
