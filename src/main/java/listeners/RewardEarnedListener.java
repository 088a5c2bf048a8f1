/*
 * Adapts the ads SDK's reward callback to the app's own. It keeps the app callback and the
 * activity, and when the user earns the reward it forwards them with the reward item to
 * Ads.onUserEarnedReward.
 */
package listeners;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.video.videodownloader_appdl.ads.Ads;

import adcallbacks.RewardCallback;

/** Hands the earned reward to Ads.onUserEarnedReward. */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    private final RewardCallback rewardCallback;
    private final Activity activity;

    public RewardEarnedListener(RewardCallback rewardCallback, Activity activity) {
        this.rewardCallback = rewardCallback;
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Ads.onUserEarnedReward(rewardCallback, activity, rewardItem);
    }
}
