/*
 * Loads and holds one app-open ad for the Google Mobile Ads SDK. loadAd runs a chain of early-exit
 * checks and then starts AppOpenAd.load with an AppOpenLoadCallback, which writes appOpenAd,
 * isLoadingAd and loadTime back into these public fields. isAdAvailable decides whether the cached
 * ad may be used, based on whether it exists, its age and the remote settings.
 * AppOpenContentCallback clears the ad and calls loadAd again once a shown ad ends.
 */
package appopen;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.video.videodownloader_appdl.R;

import logging.LogHelper;
import dates.DateHelper;
import crash.CrashReporter;
import config.RemoteConfig;
import app.util.AppSettings;

public final class AppOpenAdManager {
    public AppOpenAd appOpenAd = null;
    public boolean isLoadingAd = false;
    public boolean isShowingAd = false;

    /**
     * Stamped by AppOpenLoadCallback from Date.getTime() when an ad loads, and compared against
     * DateHelper.now() in isAdAvailable.
     */
    public long loadTime = 0;

    public final boolean isAdAvailable() {
        // A loaded ad is only used within four hours of loading.
        boolean wasLoadTimeLessThanNHoursAgo = DateHelper.now() - this.loadTime < (4 * 3_600_000);
        // With a limit of 14,400,000 ms, an ad loaded five hours earlier gives 18,000,000, so it
        // is rejected even though appOpenAd is still set.
        boolean onStartEnabled = isOnStartEnabled();
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo && onStartEnabled;
    }

    private boolean isOnStartEnabled() {
        // The ad source must be "google" in any letter case and the remote flag must be on; if
        // either fails, isAdAvailable returns false.
        boolean google = LogHelper.getAdSource().equalsIgnoreCase("google");
        boolean enabled = RemoteConfig.getInstance().getBoolean("admob_on_start_enable");
        boolean adFirebase = (google && enabled);
        Log.d(
                "AppOpenAdManager",
                "isAdAvailable google "
                        + google
                        + " KEY_ENABLE_ON_START "
                        + enabled
                        + "  adFirebase   "
                        + adFirebase
                        + "  isLoadingAd  "
                        + isLoadingAd);
        return adFirebase;
    }

    public final void loadAd(Context context) {
        if (!AppSettings.getInstance().isSubscribed()) {
            Log.d("AppOpenAdManager", "loadAd skipped — ads disabled (premium)");
            return;
        }
        try {
            // If reading this flag throws, the exception is ignored and the checks continue.
            boolean bgmo = RemoteConfig.getInstance().getBoolean("admob_on_start_enable");
            if (!bgmo) {
                Log.d("AppOpenAdManager", "loadAd skipped — disabled in Remote Config");
                return;
            }
        } catch (Exception e) {
        }
        // Only a live Activity goes on to a request; other contexts, and activities that are
        // finishing or destroyed, return early.
        if (!(context instanceof android.app.Activity)) {
            Log.d("AppOpenAdManager", "loadAd skipped — non-Activity context");
            return;
        }
        android.app.Activity activity = (android.app.Activity) context;
        if (activity.isFinishing()) {
            Log.d("AppOpenAdManager", "loadAd skipped — activity finishing");
            return;
        }
        if (activity.isDestroyed()) {
            Log.d("AppOpenAdManager", "loadAd skipped — activity destroyed");
            return;
        }
        if (isLoadingAd || isAdAvailable()) {

            return;
        }
        // Set before requesting so that calls arriving before a callback stop at the check above;
        // the load callback or the catch below clears it.
        isLoadingAd = true;
        Log.d("AppOpenAdManager", "loadAd  isLoadingAd = true");
        AdRequest request = new AdRequest.Builder().build();
        // The bundled ad unit id is used unless the remote value is non-empty; a remote lookup
        // that throws also keeps the bundled id.
        String admob_on_start_key = context.getString(R.string.on_start_id);

        try {
            String remoteKey = RemoteConfig.getInstance().getString("admob_on_start_key");
            Log.d("AppOpenAdManager", "admob_on_start_key ".concat(remoteKey));
            if (!remoteKey.isEmpty()) {
                admob_on_start_key = remoteKey;
            }
        } catch (Exception e) {
        }
        Log.d("AppOpenAdManager", "admob_on_start_key = admob_on_start_key ==  " + admob_on_start_key);
        try {
            AppOpenAd.load(context, admob_on_start_key, request, new AppOpenLoadCallback(this, context));
        } catch (Throwable e) {
            // Clears the in-flight flag so later loadAd calls are not blocked, then reports the
            // throwable; a failure of the crash reporter itself is ignored.
            isLoadingAd = false;
            Log.d("AppOpenAdManager", "onAdFailedToLoad  onAdLoaded = false ::: " + e.getMessage());
            try {
                CrashReporter.getInstance().recordException(e);
            } catch (Exception crashReporterException) {
            }
            Log.d("AppOpenAdManager", "AppOpenAd.load throwable: " + e.getMessage());
        }
    }


}
