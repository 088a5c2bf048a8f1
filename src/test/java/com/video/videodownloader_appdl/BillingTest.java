/*
 * Robolectric tests of the paywall screens, the purchase flow and subscription states, driven
 * through the StandInBillingClient that App holds as its billing client. Tests add purchases to
 * that client and open MainActivity, so App queries products and purchases on resume. They then
 * check AppSettings, the GracePeriodManager state, shown dialogs and started activities. Log lines
 * under the AppBilling tag are matched exactly to confirm which billing callbacks ran.
 */
package com.video.videodownloader_appdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.video.videodownloader_appdl.api.billing.BillingAckWorker;
import com.video.videodownloader_appdl.grace.GracePeriodManager;
import com.video.videodownloader_appdl.grace.GracePeriodState;
import com.video.videodownloader_appdl.ui.activity.BillingActivity;
import com.video.videodownloader_appdl.ui.activity.BillingIosStyleActivity;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.dialog.DialogDiscountOffer;
import com.video.videodownloader_appdl.ui.dialog.DialogGracePeriod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.util.AppSettings;
import standin.billing.StandInBillingClient;

/** Paywall, purchases and subscription states, with Play billing's stand-in handed to App. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = StartedApp.class)
public class BillingTest {
    private StandInBillingClient billing;

    @Before
    public void setUp() {
        // Clearing all preferences removes counters that tests set, such as KEY_PAYWALL_SHOW_COUNT
        // and KEY_GRACE_EXPECTED_RENEWAL.
        AppSettings.getInstance().editor.clear().commit();
        // The cast throws ClassCastException if App holds any other client type.
        billing = (StandInBillingClient) App.billingClient;
    }

    /** Opens the main screen; on resume App queries the stand-in's products and purchases. */
    private MainActivity startMain() {
        // Idling before and after the build runs work already queued on the main looper, then the
        // resume-time queries.
        ShadowLooper.idleMainLooper();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paywallListsPlansAndActivateComesBackUnpaid() {
        // A cold start: MainActivity's first resume comes before the billing setup answer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // There is only one idle here, so the paywall opens from whatever product state the
        // activity has after its first resume.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btn_pro).performClick();
        // getNextStartedActivity returns the intent the button fired without launching it; the
        // activity is built by hand below.
        Intent paywall = shadowOf(main).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), paywall.getComponent().getClassName());

        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, paywall).setup().get();
        assertEquals("Weekly", text(activity, R.id.tvTitleWeekly));
        assertEquals("$1.99", text(activity, R.id.tvValueWeekly));
        assertEquals("$4.99", text(activity, R.id.tvValueMonthly));
        assertEquals("$29.99", text(activity, R.id.tvValueYearly));
        // The trial badge and the start-free-trial label expect the listed weekly plan to carry a
        // trial.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvTrialBadge).getVisibility());
        assertEquals(activity.getString(R.string.start_free_trial), text(activity, R.id.tvStartFree));
        Screens.shoot("paywall", activity);

        // Clearing the log first means the checks below see only messages from this click.
        ShadowLog.clear();
        activity.findViewById(R.id.tvStartFree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Messages are compared with equals, so the double space inside must match the logged text
        // exactly.
        assertTrue(logged("billingResult =  BillingClient.BillingResponseCode.OK"));
        assertTrue(logged("onPurchasesUpdated BillingClient.BillingResponseCode.USER_CANCELED"));
        assertTrue(AppSettings.getInstance().isSubscribed());
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppBilling")) {
            // Returns on the first exact match. Messages under other tags are never searched.
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void activePurchaseTurnsAdsOff() {
        // A monthly purchase made one day ago is in the client before start, so the resume-time
        // query finds it and the state becomes ACTIVE.
        billing.addPurchaseForTest("monthly_app_2025", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1), true, false);
        startMain();
        assertFalse(AppSettings.getInstance().isSubscribed());
        assertEquals(GracePeriodState.ACTIVE, GracePeriodManager.getInstance().getCurrentState());
        assertTrue(logged("acknowledgePurchase responseCode=0"));
    }

    @Test
    public void ackRecoveryWorkAcknowledgesAMissedPurchase() throws Exception {
        startMain();
        // The purchase is added after the main screen has started, so only the enqueued worker is
        // left to acknowledge it.
        billing.addPurchaseForTest("weekly_app_2025", System.currentTimeMillis(), true, false);
        WorkManager.getInstance(App.instance).enqueue(OneTimeWorkRequest.from(BillingAckWorker.class));
        boolean[] acknowledged = {false};
        // Each poll queries subscriptions again and reads the first purchase's acknowledged flag.
        // The wait ends once the worker has acknowledged it.
        StartedApp.waitFor(() -> {
            billing.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                    (result, purchases) -> acknowledged[0] = purchases.get(0).isAcknowledged());
            return acknowledged[0];
        });
    }

    @Test
    public void gracePeriodShowsDialogThenStickyBanner() {
        long now = System.currentTimeMillis();
        // An earlier check expected the weekly renewal a day ago; Play has not renewed it since.
        AppSettings.getInstance().editor.putLong("KEY_GRACE_EXPECTED_RENEWAL", now - TimeUnit.DAYS.toMillis(1)).commit();
        // Bought eight days ago, a weekly plan reached its one-week renewal a day before now,
        // which matches the stored expected renewal time.
        billing.addPurchaseForTest("weekly_app_2025", now - TimeUnit.DAYS.toMillis(8), true, false);
        MainActivity main = startMain();
        assertEquals(GracePeriodState.GRACE_PERIOD, GracePeriodManager.getInstance().getCurrentState());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogGracePeriod && dialog.isShowing());
        assertEquals(main.getString(R.string.grace_renew_title), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // The sticky banner stays hidden while the grace dialog is up and becomes visible only
        // after the dialog is closed.
        assertEquals(View.GONE, main.findViewById(R.id.sticky_banner).getVisibility());
        Screens.shoot("grace_dialog", dialog);

        dialog.findViewById(R.id.ivClose).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sticky_banner).getVisibility());
    }

    @Test
    public void startPaywallFromMenuShowsWeeklyTrialRow() {
        MainActivity main = startMain();
        main.findViewById(R.id.menu_premium).performClick();
        Intent paywall = shadowOf(main).getNextStartedActivity();
        // The menu entry opens BillingIosStyleActivity, not the BillingActivity that btn_pro
        // opens.
        assertEquals(BillingIosStyleActivity.class.getName(), paywall.getComponent().getClassName());

        BillingIosStyleActivity activity = Robolectric.buildActivity(BillingIosStyleActivity.class, paywall).setup().get();
        // This layout's "monthly" row carries the weekly plan (with its trial), its "weekly" row the monthly one.
        assertEquals("Weekly", text(activity, R.id.tvTitleMonthly));
        assertEquals("$1.99", text(activity, R.id.tvValueMonthly));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvTrialBadge).getVisibility());
        assertEquals("$4.99", text(activity, R.id.tvValueWeekly));
        assertEquals(View.GONE, activity.findViewById(R.id.llSaveMp3).getVisibility());
        Screens.shoot("paywall_start", activity);
    }

    @Test
    public void paywallClosedUnboughtEnoughTimesOffersDiscount() {
        // The controller is kept so the main activity can be paused and resumed later, which is
        // when the discount dialog is expected.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        MainActivity main = mainController.setup().get();
        ShadowLooper.idleMainLooper();
        // Two earlier showings; this third one reaches the remote default of 3.
        AppSettings.getInstance().editor.putInt("KEY_PAYWALL_SHOW_COUNT", 2).commit();
        // With the count set to 2, this click is the third showing (2 + 1 = 3), equal to the
        // remote default threshold.
        main.findViewById(R.id.btn_pro).performClick();
        ActivityController<BillingActivity> paywall =
                Robolectric.buildActivity(BillingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        paywall.get().findViewById(R.id.ivClose).performClick();
        // The paywall goes through pause, stop and destroy, so the flag is read only after its
        // full teardown.
        paywall.pause().stop().destroy();
        assertTrue(AppSettings.getInstance().prefs.getBoolean("KEY_SHOULD_SHOW_DISCOUNT_POPUP", false));

        // The discount dialog is expected only after this pause and resume of the main screen.
        mainController.pause().resume();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogDiscountOffer && dialog.isShowing());
        Screens.shoot("discount_offer", dialog);

        ShadowLog.clear();
        // Unlocking from the discount dialog must reach the same billing flow as the paywall,
        // confirmed by the same two log lines.
        dialog.findViewById(R.id.btnUnlockPro).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(logged("billingResult =  BillingClient.BillingResponseCode.OK"));
        assertTrue(logged("onPurchasesUpdated BillingClient.BillingResponseCode.USER_CANCELED"));
        assertTrue(AppSettings.getInstance().isSubscribed());
    }
}
