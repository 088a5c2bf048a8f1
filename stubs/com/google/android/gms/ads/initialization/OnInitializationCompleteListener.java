// Stand-in for the Google Mobile Ads SDK (not served; no ad network): told when initialisation is
// complete.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
