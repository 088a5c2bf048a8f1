/*
 * Loads, shows and reloads AdMob interstitial, rewarded and native ads through static methods
 * sharing three static fields: mInterstitialAd and rewardedAd hold a loaded full-screen ad, and
 * nativeAd holds the native ad last handed to showNativeView. A non-null held ad makes
 * initBigBanner or initRewarded return without loading, so makeCallBack and onUserEarnedReward
 * clear the field first. Ad unit ids come from string resources unless RemoteConfig returns a
 * non-empty value. showNativeView swaps the container's content for a bound native_ad_layout, and
 * applyNativeMediaView3x4 resizes the media view to a 3:4 width-to-height box, re-posting itself
 * while the parent has no width.
 */
package com.video.videodownloader_appdl.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.video.videodownloader_appdl.R;

import logging.LogHelper;

import adcallbacks.FullScreenAdCallback;
import adcallbacks.InterstitialCallback;
import adcallbacks.InterstitialLoadListener;
import adcallbacks.MediaViewRunnable;
import adcallbacks.RewardCallback;
import adcallbacks.RewardedLoadListener;
import adcallbacks.ViewHierarchyListener;

import config.RemoteConfig;

import listeners.RewardEarnedListener;

import loaders.NativeAdLoadListener;

import app.util.AnalyticsLogger;
import app.util.AppSettings;

@Keep
public class Ads {
    /**
     * Pixel cap on the media view height, used both for the full-width height limit and for the
     * final height.
     */
    private static final int MAX_NATIVE_MEDIA_LAYER_HEIGHT_PX = 8192;
    private static final String TAG = "ADS_PAGE_NATIV_LST";
    /**
     * Native ad last passed to showNativeView, which destroys the previous one before replacing
     * it.
     */
    private static NativeAd nativeAd;

    public static final String CLIPBOARD_CONSENT_NEW = "new";
    public static final String CLIPBOARD_CONSENT_OLD = "old";
    public static final String CLIPBOARD_CONSENT_WITHOUT = "without";
    public static final String KEY_CLIPBOARD_CONSENT = "clipboard_consent";
    public static final String KEY_ENABLE_INTERSTITIAL = "admob_interstitial_enable";
    public static final String KEY_ENABLE_NATIVE = "admob_native_enable";
    public static final String KEY_ENABLE_ON_START = "admob_on_start_enable";
    public static final String KEY_ENABLE_REWARDED_ADS_FOR_HD = "admob_rewarded_enable";

    /**
     * While non-null, initBigBanner starts no load and chowBigBanner shows this ad instead of
     * completing at once.
     */
    public static InterstitialAd mInterstitialAd = null;
    /**
     * While non-null, initRewarded starts no load; onUserEarnedReward clears it so the next load
     * can start.
     */
    public static RewardedAd rewardedAd = null;

    public static void applyNativeMediaView3x4(MediaView mediaView, NativeAd ad) {
        applyNativeMediaView3x4FromContent(mediaView, ad, 0);
    }

    /**
     * Computes a pixel width and height with a 3:4 width-to-height ratio that fits the
     * ConstraintLayout parent's width and the height cap, preferring the first ad image's
     * intrinsic size, then writes them into the layout params. Does nothing when the view is null,
     * its parent is not a ConstraintLayout, or it has no layout params.
     */
    private static void applyNativeMediaView3x4FromContent(MediaView mediaView, NativeAd ad, int attempt) {
        int imageWidth;
        int imageHeight;
        int targetWidth;
        if (mediaView == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) mediaView.getParent();
        if (!(viewGroup instanceof ConstraintLayout)) {
            return;
        }
        int width = viewGroup.getWidth();
        // Attempts 0 to 3 each post one retry, so after the first call at most four more run; at
        // attempt 4 the method returns without changing the size.
        if (width <= 0) {
            // Parent not laid out yet: retry a few times
            if (attempt < 4) {
                mediaView.post(() -> retryApplyNativeMediaView3x4(mediaView, ad, attempt));
                return;
            }
            return;
        }
        float parentWidth = width;
        // Height of a 3:4 box spanning the parent, e.g. width 300 gives 400; maxHeight is that
        // value capped at 8192.
        float fullHeight = (4.0f * parentWidth) / 3.0f;
        int targetHeight = Math.round(fullHeight);
        int maxHeight = Math.min(targetHeight, MAX_NATIVE_MEDIA_LAYER_HEIGHT_PX);
        Drawable drawable = null;
        // A missing ad, image list, first image or drawable leaves the size at -1, which selects
        // the full-width branch below.
        if (ad == null || ad.getImages() == null || ad.getImages().isEmpty()) {
            imageWidth = -1;
            imageHeight = -1;
        } else {
            NativeAd.Image image = (NativeAd.Image) ad.getImages().get(0);
            if (image != null) {
                drawable = image.getDrawable();
            }
            if (drawable != null) {
                imageWidth = drawable.getIntrinsicWidth();
                imageHeight = drawable.getIntrinsicHeight();
            } else {
                imageWidth = -1;
                imageHeight = -1;
            }
        }
        // Without a usable image the box fills the parent width: for width 300, height min(400,
        // 400) = 400 and width 300.
        if (imageWidth <= 0 || imageHeight <= 0) {
            targetHeight = Math.min(Math.round(fullHeight), maxHeight);
            targetWidth = Math.round((targetHeight * 3.0f) / 4.0f);
        } else {
            // minWidth is 120dp in pixels, a floor applied only when the parent is at least that
            // wide.
            float density = mediaView.getResources().getDisplayMetrics().density;
            int minWidth = Math.round(120.0f * density);
            // Width is the larger of the image width and the width its height implies at 3:4, but
            // no wider than the parent; e.g. a 200x100 image in a 300 px parent gives 200x267, and
            // at density 2 the 240 px floor raises this to 240x320.
            targetWidth = Math.round(Math.min(parentWidth, Math.max(imageWidth, imageHeight * 0.75f)));
            targetHeight = Math.round((targetWidth * 4.0f) / 3.0f);
            if (targetWidth < minWidth && minWidth <= width) {
                targetHeight = Math.round((minWidth * 4.0f) / 3.0f);
                targetWidth = minWidth;
            }
            // Caps the height at the full-width 3:4 height and recomputes the width from it,
            // keeping the ratio.
            if (targetHeight > maxHeight) {
                targetHeight = maxHeight;
                targetWidth = Math.round((maxHeight * 3.0f) / 4.0f);
            }
        }
        // Final clamps: height to 8192 and width to the parent; if the clamped width implies a
        // taller box than allowed, width shrinks to three quarters of the height so both fit.
        int finalHeight = Math.min(targetHeight, MAX_NATIVE_MEDIA_LAYER_HEIGHT_PX);
        int finalWidth = Math.min(targetWidth, width);
        if (finalWidth > 0 && finalHeight > 0) {
            int scaledHeight = Math.round((finalWidth * 4.0f) / 3.0f);
            if (scaledHeight > finalHeight) {
                finalWidth = Math.round((finalHeight * 3.0f) / 4.0f);
            }
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mediaView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = finalWidth;
        layoutParams.height = finalHeight;
        // Clears any dimension ratio so only the explicit width and height set above describe the
        // size.
        layoutParams.dimensionRatio = null;
        mediaView.setLayoutParams(layoutParams);
        viewGroup.requestLayout();
    }

    public static void hideNativeAdsInView() {
        Log.d("HIDE_ADS_TAG", "hide native ads");
        // The field is not cleared here; showNativeView replaces it later.
        NativeAd currentAd = nativeAd;
        if (currentAd != null) {
            Log.d("HIDE_ADS_TAG", "hide native ads nativeAd != null");
            currentAd.destroy();
        } else {
            Log.d("HIDE_ADS_TAG", "hide native ads nativeAd == null");
        }
    }

    /**
     * Starts an interstitial load unless one is already held or activity is null; the loaded ad is
     * delivered to InterstitialLoadListener, not returned here. Any exception from the resource
     * lookup or load is logged and clears mInterstitialAd.
     */
    public static void initBigBanner(Activity activity) {
        AdRequest build = new AdRequest.Builder().build();
        if (mInterstitialAd != null || activity == null || build == null) {
            return;
        }
        try {
            // Try to get ad unit ID from remote config first, then fallback to default
            String interstitialAdUnitId = activity.getString(R.string.big_banner_id);
            try {
                String remoteInterstitialId = RemoteConfig.getInstance().getString("admob_interstitial_key");
                if (!remoteInterstitialId.isEmpty()) {
                    interstitialAdUnitId = remoteInterstitialId;
                }
            } catch (Exception e) {
                // Remote config not available, use default
            }
            InterstitialAd.load(activity, interstitialAdUnitId, build, new InterstitialLoadListener());
        } catch (Exception e) {
            LogHelper.log(TAG, "Exception_ADS " + e.getMessage());
            e.printStackTrace();
            mInterstitialAd = null;
        }
    }

    /**
     * Same pattern as initBigBanner for the rewarded ad, additionally skipped whenever
     * isRewardedNeeded returns false.
     */
    public static void initRewarded(Activity activity) {
        AdRequest build = new AdRequest.Builder().build();
        if (rewardedAd == null && activity != null && build != null) {
            // Skip loading when rewarded ads are not needed
            if (!isRewardedNeeded()) {
                return;
            }
            try {
                // Try to get ad unit ID from remote config first, then fallback to default
                String rewardedAdUnitId = activity.getString(R.string.rewarded__id);
                try {
                    String remoteRewardedId = RemoteConfig.getInstance().getString("admob_rewarded_key");
                    if (!remoteRewardedId.isEmpty()) {
                        rewardedAdUnitId = remoteRewardedId;
                    }
                } catch (Exception e) {
                    // Remote config not available, use default
                }
                RewardedAd.load(activity, rewardedAdUnitId, build, new RewardedLoadListener());
            } catch (Exception e) {
                LogHelper.log(TAG, "Exception_ADS " + e.getMessage());
                e.printStackTrace();
                rewardedAd = null;
            }
        }
    }

    /** True if ads are enabled and the free HD downloads are not used up. */
    private static boolean isRewardedNeeded() {
        try {
            AppSettings appSettings = AppSettings.getInstance();
            RemoteConfig config = RemoteConfig.getInstance();
            
            if (appSettings == null) {
                Log.d(TAG, "isRewardedNeeded: SettingsApp is null, fallback to true");
                return true;
            }
            
            if (!appSettings.isSubscribed()) {
                Log.d(TAG, "isRewardedNeeded: ads disabled (subscription active)");
                return false;
            }
            
            // Limit comes from remote config and the count from preferences, 0 if never stored:
            // with a limit of 3, a count of 3 or more returns false and 2 or less returns true.
            long freeHdLimit = config.getLong("free_hd_count");
            int usedHdDownloads = appSettings.prefs.getInt("KEY_HD_DOWNLOADS_USED", 0);
            
            // No rewarded ads once the free limit is used up
            if (usedHdDownloads >= freeHdLimit) {
                Log.d(TAG, "isRewardedNeeded: free HD exhausted (" + usedHdDownloads + "/" + freeHdLimit + ")");
                return false;
            }
            Log.d(TAG, "isRewardedNeeded: true (" + usedHdDownloads + "/" + freeHdLimit + " used)");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "isRewardedNeeded: exception, fallback to true", e);
            // On error, assume rewarded ads are needed
            return true;
        }
    }

    /**
     * Clearing the field first is required because initBigBanner returns early while it is
     * non-null; the callback then completes immediately, while the asynchronous load is still
     * pending.
     */
    public static void makeCallBack(Activity activity, InterstitialCallback interstitialCallback) {
        mInterstitialAd = null;
        initBigBanner(activity);
        if (interstitialCallback != null) {
            interstitialCallback.onComplete();
        }
    }

    /**
     * Registers each asset view of native_ad_layout with the NativeAdView, fills those whose asset
     * the ad provides and hides the rest, then attaches the ad with setNativeAd. Every looked-up
     * id must exist in the inflated layout, as each view is used without a null check.
     */
    private static void populateNativeAdView(NativeAd ad, NativeAdView nativeAdView) {
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        mediaView.setOnHierarchyChangeListener(new ViewHierarchyListener());
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_rating));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        // Both calls queue a MediaViewRunnable on the media view, one before and one after
        // setNativeAd, so that work runs only after this method returns.
        scheduleApplyNativeMediaView3x4(mediaView, ad);
        ((TextView) nativeAdView.getHeadlineView()).setText(ad.getHeadline());
        if (ad.getBody() == null) {
            // Each optional asset missing from the ad hides its view.
            nativeAdView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeAdView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) nativeAdView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
        }
        if (ad.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeAdView.getPriceView()).setText(ad.getPrice());
        }
        if (ad.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
        }
        if (ad.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeAdView.getStoreView()).setText(ad.getStore());
        }
        if (ad.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(ad.getAdvertiser());
        }
        nativeAdView.setNativeAd(ad);
        scheduleApplyNativeMediaView3x4(mediaView, ad);
    }

    private static void scheduleApplyNativeMediaView3x4(MediaView mediaView, NativeAd ad) {
        mediaView.post(new MediaViewRunnable(mediaView, ad));
    }

    /**
     * Shows loadedAd in frameLayout and makes it the tracked nativeAd. If the fragment is detached
     * or its activity is null, finishing or changing configuration, the ad is destroyed and
     * nothing is shown; if that check throws, the exception is logged and display continues.
     */
    public static void showNativeView(Fragment fragment, Context context, FrameLayout frameLayout, NativeAd loadedAd) {
        LogHelper.log(TAG, "showNativeView forNativeAd   2");
        boolean detached = fragment.isDetached();
        try {
            if (detached || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getActivity().isChangingConfigurations()) {
                loadedAd.destroy();
                LogHelper.log(TAG, "showNativeView forNativeAd   2 return");
                return;
            }
        } catch (Exception e) {
            LogHelper.log(TAG, "showNativeView Exception   " + e.getMessage());
            e.printStackTrace();
        }
        // Destroying the previous ad first means only one native ad stays referenced here.
        NativeAd previousAd = nativeAd;
        if (previousAd != null) {
            previousAd.destroy();
            LogHelper.log(TAG, "showNativeView forNativeAd   1  destroy 1");
        }
        nativeAd = loadedAd;
        try {
            // Inflated without attaching so the container can be emptied first and then hold only
            // this view. If inflation or binding throws, the container is left unchanged while
            // nativeAd already refers to loadedAd.
            NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.native_ad_layout, frameLayout, false);
            populateNativeAdView(loadedAd, nativeAdView);
            frameLayout.removeAllViews();
            frameLayout.addView(nativeAdView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a native load whose result goes to a NativeAdLoadListener built with the fragment,
     * context and container; the unit id follows the same resource-then-remote-config rule as the
     * full-screen ads.
     */
    public static void showNativeMain(FrameLayout frameLayout, Fragment fragment) throws Exception {
        Context context = frameLayout.getContext();

        String adUnitID = context.getString(R.string.native_id);
        try {
            String remote = RemoteConfig.getInstance().getString("admob_native_key");
            if (!remote.isEmpty()) {
                adUnitID = remote;
            }
        } catch (Exception e) {
            // Remote config not available, use default
        }
        Log.d(TAG, "showNativeView  adUnitID: ");
        new AdLoader.Builder(context, adUnitID).forNativeAd(new NativeAdLoadListener(fragment,context, frameLayout)).build().loadAd(new AdRequest.Builder().build());
    }

    public static void retryApplyNativeMediaView3x4(MediaView mediaView, NativeAd ad, int attempt) {
        applyNativeMediaView3x4FromContent(mediaView, ad, attempt + 1);
    }

    /**
     * Shows the held interstitial with a FullScreenAdCallback built from 1, the activity and the
     * caller's callback; with none held, makeCallBack reloads and completes at once.
     */
    public static void chowBigBanner(Activity activity, InterstitialCallback interstitialCallback) {
        InterstitialAd interstitialAd = mInterstitialAd;
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(1, activity, interstitialCallback));
            mInterstitialAd.show(activity);
            return;
        }
        makeCallBack(activity, interstitialCallback);
    }

    /**
     * Shows the held rewarded ad with a FullScreenAdCallback built from 2 and a
     * RewardEarnedListener. With no ad held, the caller gets onRewardUnavailable immediately and a
     * new load starts so a later call may succeed.
     */
    public static void showRewardedForHd(Activity activity, RewardCallback rewardCallback) {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenAdCallback(2, rewardCallback, activity));
            RewardedAd readyAd = rewardedAd;
            if (readyAd != null) {
                readyAd.show(activity, new RewardEarnedListener(rewardCallback, activity));
            } else {
                Log.d(TAG, "The rewarded ad wasn't ready yet.");
                if (rewardCallback != null) {
                    rewardCallback.onRewardUnavailable();
                }
            }
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            if (rewardCallback != null) {
                rewardCallback.onRewardUnavailable();
            }
            initRewarded(activity);
        }
    }

    /**
     * Reports the reward to analytics and the caller, then clears rewardedAd before initRewarded,
     * because that method loads only while the field is null.
     */
    public static void onUserEarnedReward(RewardCallback rewardCallback, Activity activity, RewardItem rewardItem) {
        Log.d(TAG, "The user earned the reward.");
        AnalyticsLogger.logEvent("ad_reward_rewarded");
        if (rewardCallback != null) {
            rewardCallback.onRewardEarned();
        }
        rewardedAd = null;
        initRewarded(activity);
    }
}
