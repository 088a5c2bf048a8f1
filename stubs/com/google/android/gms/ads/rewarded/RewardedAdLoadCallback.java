// Stand-in for the Google Mobile Ads SDK (not served; no ad network): result of a rewarded load.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
