package adcallbacks;

/** Told whether the user earned the reward of a rewarded ad, or no rewarded ad could be shown. */
public interface RewardCallback {
    void onRewardEarned();

    /**
     * Called when no rewarded ad could be shown, such as when it failed to show.
     */
    void onRewardUnavailable();
}
