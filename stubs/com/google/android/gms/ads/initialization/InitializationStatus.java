// Stand-in for the Google Mobile Ads SDK (not served; no ad network): the status handed to the
// initialisation listener (the app reads nothing from it).
package com.google.android.gms.ads.initialization;

/**
 * There is no getAdapterStatusMap, unlike the SDK.
 */
public interface InitializationStatus {
}
