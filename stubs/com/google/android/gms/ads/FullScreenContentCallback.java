// Stand-in for the Google Mobile Ads SDK (not served; no ad network): the events of a full-screen
// ad (interstitial, rewarded, app open) as its placeholder screen is shown and closed.
package com.google.android.gms.ads;

/**
 * There is no onAdClicked or onAdImpression, both of which the SDK offers.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
