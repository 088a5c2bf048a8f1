package nativeads;

import android.app.Activity;

import com.video.videodownloader_appdl.ads.Ads;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import app.util.AppSettings;
import config.RemoteConfig;
import logging.LogHelper;

/**
 * Reads the ad settings off the main thread, then on the main thread fills the home screen's
 * native ad slot (Ads.showNativeMain), or hides the ad card when ads are off (premium user or the
 * remote native flag off).
 */
public final class NativeAdLoadThread extends Thread {
    private final HomeFragment fragment;

    public NativeAdLoadThread(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Both settings are read here on this worker thread; only the view work below goes to the
        // main thread.
        boolean showNative = AppSettings.getInstance().isSubscribed()
                && RemoteConfig.getInstance().getBoolean(Ads.KEY_ENABLE_NATIVE);
        Activity activity = fragment.getActivity();
        // A fragment already detached gets no UI update at all.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Checked again on the main thread, since the view may be gone by the time the posted
            // task runs.
            if (fragment.binding == null || fragment.getActivity() == null) {
                return;
            }
            if (!showNative) {
                fragment.checkShowAds();
                return;
            }
            // A failure while showing the native ad is only logged, so the home screen carries on
            // without it.
            try {
                Ads.showNativeMain(fragment.binding.flNativeAd, fragment);
            } catch (Exception e) {
                LogHelper.log("TAG_showNativeView", "showNativeMain Exception " + e.getMessage());
            }
        });
    }
}
