// Stand-in for the Google Mobile Ads SDK (not served; no ad network): a rewarded ad. load()
// succeeds asynchronously on the main looper; show() opens the plain "Ad" placeholder screen and,
// when the user closes it, grants the reward before the dismissal event.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandInAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenStandInAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        load(adUnitId, callback, new RewardedAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        RewardItem reward = new RewardItem() {
        };
        showPlaceholder(activity, () -> {
            if (listener != null) listener.onUserEarnedReward(reward);
        });
    }
}
