/*
 * Robolectric tests of ad behaviour. Every test starts MainActivity through startMain, drives it
 * with lifecycle calls and main-looper idling, then checks the full-screen ad dialogs, the home
 * screen's native ad slot and the static ad fields on Ads and App. setUp replaces the static
 * singletons and tearDown destroys the activity, so shared ad and settings state starts fresh in
 * each test. A full-screen ad is found as a shown dialog whose content's first child is a TextView
 * reading "Ad", and clicking that view closes it.
 */
package com.video.videodownloader_appdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.video.videodownloader_appdl.ads.Ads;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.AppSettings;
import appopen.AppOpenAdManager;
import config.RemoteConfig;
import standin.billing.StandInBillingClient;

/** Ads: app-open ad on return, the home screen's native slot, premium users, the ad gates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartedApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest {
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Static state of an earlier test's app must not leak in.
        AppSettings.instance = new AppSettings();
        // A new manager has no loaded appOpenAd, so the first-start assertion sees only the load
        // made in this test.
        App.appOpenAdManager = new AppOpenAdManager();
        Ads.mInterstitialAd = null;
        Ads.rewardedAd = null;
        // Setup is run again so that the getLong calls in the tests read values from RemoteConfig.
        RemoteConfig.getInstance().setup();
        // A returning user: onboarding done.
        AppSettings.getInstance().editor.putBoolean("KEY_TUTORIAL", false).commit();
    }

    @After
    public void tearDown() {
        // Leaves the process stopped, as the next test's start expects.
        main.pause().stop().destroy();
        // Idling one second of looper time runs the delayed posts the destroyed activity left,
        // before the next test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MainActivity startMain() {
        // setup() runs create, start and resume. settle then lets the ad loads started there post
        // their results.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main.get();
    }

    @Test
    public void appOpenAdShowsOnceOnReturnToForeground() {
        startMain();
        assertEquals("first start only loads the ad", 0, adScreens().size());
        assertNotNull(App.appOpenAdManager.appOpenAd);

        // Pause, stop and then restart with resume is what counts here as a return to the
        // foreground.
        leaveAndReturn();
        List<Dialog> shown = adScreens();
        assertEquals(1, shown.size());
        Screens.shoot("ads_app_open", shown.get(0));

        // Closing it returns to the app and fetches the next one; nothing else pops up.
        closeAdScreen(shown.get(0));
        assertEquals(0, adScreens().size());
        assertNotNull(App.appOpenAdManager.appOpenAd);
    }

    @Test
    public void homeScreenShowsNativeAdPlaceholder() {
        startMain();
        FrameLayout slot = homeAdSlot(main.get());
        // The native ad arrives asynchronously, so settle is repeated up to 100 times until the
        // slot has a child. If it never fills, the loop ends and the next assertion fails, so the
        // test does not hang.
        for (int i = 0; i < 100 && slot.getChildCount() == 0; i++) settle();
        assertTrue(slot.getChildAt(0) instanceof NativeAdView);
        TextView headline = slot.findViewById(R.id.ad_headline);
        assertEquals("Ad", headline.getText().toString());
        assertEquals(View.VISIBLE, slot.getVisibility());
        Screens.shoot("ads_home_native", main.get());
    }

    @Test
    public void purchaseDuringSessionRemovesNativeAd() {
        startMain();
        FrameLayout slot = homeAdSlot(main.get());
        for (int i = 0; i < 100 && slot.getChildCount() == 0; i++) settle();
        // The purchase is passed straight to the app's purchase listener with response code 0, as
        // if it were bought while the home screen is open.
        Purchase purchase = ((StandInBillingClient) App.billingClient).addPurchaseForTest("weekly_app_2025",
                System.currentTimeMillis(), true, false);
        App.instance.purchaseListener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(purchase));
        settle();
        // The native-ad view must be gone from the hierarchy, not just hidden, and its card set to
        // GONE.
        assertNull(main.get().findViewById(R.id.fl_native_ad));
        assertEquals(View.GONE, main.get().findViewById(R.id.cv_card_ads).getVisibility());
    }

    @Test
    public void premiumUserGetsNeitherAppOpenNorNativeAd() {
        // Bought in an earlier session: Play still holds the subscription, the app stored "ads off".
        ((StandInBillingClient) App.billingClient).addPurchaseForTest("monthly_app_2025",
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1), true, false);
        AppSettings.getInstance().setShowAdsSubscribe(false);
        startMain();
        leaveAndReturn();
        assertEquals(0, adScreens().size());
        // With ads off, no app-open ad is loaded, so the manager's field stays null even after a
        // return to the foreground.
        assertNull(App.appOpenAdManager.appOpenAd);
        assertEquals(0, homeAdSlot(main.get()).getChildCount());
        assertNull(Ads.mInterstitialAd);
        assertFalse("still premium after the purchase check", AppSettings.getInstance().isSubscribed());
    }

    @Test
    public void rewardedAdLoadsOnlyWhileFreeHdDownloadsRemain() {
        MainActivity activity = startMain();
        // The limit is read from RemoteConfig, not written into the test, so the two cases are
        // "limit used" and "limit minus one used".
        long limit = RemoteConfig.getInstance().getLong("free_hd_count");
        Ads.rewardedAd = null;
        AppSettings.getInstance().editor.putInt("KEY_HD_DOWNLOADS_USED", (int) limit).commit();
        Ads.initRewarded(activity);
        settle();
        assertNull("all free HD downloads used", Ads.rewardedAd);

        // With one free HD download left (for example 2 of 3 used), the same call must load the
        // rewarded ad.
        AppSettings.getInstance().editor.putInt("KEY_HD_DOWNLOADS_USED", (int) limit - 1).commit();
        Ads.initRewarded(activity);
        settle();
        assertNotNull(Ads.rewardedAd);
    }

    @Test
    public void interstitialGateGoesOnOnceTheAdIsClosed() {
        MainActivity activity = startMain();
        assertNotNull("preloaded after ads init", Ads.mInterstitialAd);
        int[] goneOn = {0};
        // The counter is an array so the lambda can increment it. It must stay 0 while the ad is
        // on screen and become 1 once the ad is closed.
        Ads.chowBigBanner(activity, () -> goneOn[0]++);
        settle();
        assertEquals(1, adScreens().size());
        assertEquals("waits for the ad", 0, goneOn[0]);
        closeAdScreen(adScreens().get(0));
        assertEquals(1, goneOn[0]);
        assertNotNull("the next one is loaded", Ads.mInterstitialAd);
    }

    /**
     * Settles first so the fragment transaction has committed. Throws if no HomeFragment is
     * attached.
     */
    private static FrameLayout homeAdSlot(MainActivity activity) {
        settle();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return ((HomeFragment) f).binding.flNativeAd;
        }
        throw new AssertionError("home screen not shown");
    }

    private void leaveAndReturn() {
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().resume();
        settle();
    }

    /** Lets the app's background threads finish and runs what they post to the main thread. */
    private static void settle() {
        // Five rounds of idle plus a 20 ms sleep give background threads about 100 ms to post
        // their work. The last idle runs anything posted during the final sleep.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The full-screen ad placeholders on screen. */
    private static List<Dialog> adScreens() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ViewGroup content = d.findViewById(android.R.id.content);
            // A dialog counts only if it is showing and its content's first child is a TextView
            // reading exactly "Ad".
            if (d.isShowing() && content != null && content.getChildAt(0) instanceof TextView
                    && "Ad".contentEquals(((TextView) content.getChildAt(0)).getText())) {
                out.add(d);
            }
        }
        return out;
    }

    private static void closeAdScreen(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Clicking the ad's text view closes it. settle then runs the dismissal and any reload
        // that the close starts.
        content.getChildAt(0).performClick();
        settle();
    }
}
