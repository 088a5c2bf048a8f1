// Stand-in for the Google Mobile Ads SDK (not served; no ad network): the reward a rewarded ad
// grants (the app reads nothing from it).
package com.google.android.gms.ads.rewarded;

/**
 * There is no getAmount or getType, unlike the SDK.
 */
public interface RewardItem {
}
