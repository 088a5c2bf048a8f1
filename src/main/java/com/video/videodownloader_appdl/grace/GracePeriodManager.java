/*
 * Works out a subscription's status from Play Billing Purchase objects and keeps the result and
 * its helper values in shared preferences through AppSettings. checkSubscriptionState is the entry
 * point: it sets the in-memory currentState, persists it as KEY_GRACE_LAST_KNOWN_STATE, and stores
 * the product id and an expected renewal time that later checks compare against to detect a grace
 * period. The isInGracePeriod and shouldShow queries read currentState, which starts as UNKNOWN,
 * so they report nothing until a check has run. Dialog-shown flags and a grace download counter
 * live in preferences and are reset by clearGracePeriod and the two session reset methods.
 */
package com.video.videodownloader_appdl.grace;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.util.AppSettings;

/**
 * Определяет состояние подписки (ACTIVE / GRACE_PERIOD / ACCOUNT_HOLD / PAUSED и т.д.)
 * по объектам Purchase и хранит служебные флаги в SharedPreferences.
 */
@Keep
public class GracePeriodManager {
    private static final String TAG = "GracePeriodManager";
    /**
     * Billing periods in milliseconds used to project renewal dates; a month is taken as a flat 30
     * days and a year as 365.
     */
    private static final long YEARLY_MS = 365L * 24 * 60 * 60 * 1000;
    private static final long MONTHLY_MS = 30L * 24 * 60 * 60 * 1000;
    private static final long WEEKLY_MS = 7L * 24 * 60 * 60 * 1000;
    /**
     * Equals four days (4 × 86,400,000 ms); getTrialPeriodMillis returns it for the single trial
     * product.
     */
    private static final long TRIAL_3D_MS = 4L * 24 * 60 * 60 * 1000;

    /**
     * Package name put into the subscriptions page link after the product id.
     */
    private static final String PROD_PACKAGE = "com.video.videodownloader_appdl";
    private static final String PLAY_SUBSCRIPTIONS_URL =
            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";

    /**
     * Single shared instance created lazily by getInstance, which is synchronized so concurrent
     * first calls still create only one.
     */
    private static GracePeriodManager instance;

    /**
     * Volatile so a state written by checkSubscriptionState on one thread is seen by readers on
     * another; it stays UNKNOWN until the first check or clearGracePeriod.
     */
    private volatile GracePeriodState currentState = GracePeriodState.UNKNOWN;
    private boolean debugOverrideActive = false;
    private GracePeriodState debugState = GracePeriodState.UNKNOWN;
    private String debugProductId = "";

    private GracePeriodManager() {}

    public static synchronized GracePeriodManager getInstance() {
        if (instance == null) {
            instance = new GracePeriodManager();
        }
        return instance;
    }

    /**
     * Пересчитывает grace-состояние на основе Purchase объектов от Billing Library.
     *
     *   isSuspended()=true  + isAutoRenewing=true  → ACCOUNT_HOLD
     *   isSuspended()=true  + isAutoRenewing=false → PAUSED
     *   isAutoRenewing=false → ACTIVE_CANCELING (внутри оплаченного периода) или CANCELED
     *   isAutoRenewing=true  → GRACE_PERIOD (в течение 3 дней после ожидаемого продления) или ACTIVE
     */
    public GracePeriodState checkSubscriptionState(List<Purchase> allPurchases) {
        // Нет покупок вообще → REVOKED (подписка раньше была активна) или EXPIRED
        if (allPurchases.isEmpty()) {
            // allPurchases must not be null. With an empty list the stored product id and last
            // state decide: a remembered product whose last state still meant a live subscription,
            // such as ACTIVE or GRACE_PERIOD, gives REVOKED, while no remembered product or an
            // already ended state gives EXPIRED.
            AppSettings.getInstance().setGraceProbable(false);

            String prevProduct = AppSettings.getInstance().prefs.getString("KEY_GRACE_SUBSCRIBED_PRODUCT_ID", "");
            String lastState = AppSettings.getInstance().prefs.getString("KEY_GRACE_LAST_KNOWN_STATE", "");
            // Если подписка раньше была активна (ACTIVE, CANCELING и т.д.) → REVOKED
            if (!prevProduct.isEmpty() && !lastState.isEmpty()
                    && !GracePeriodState.CANCELED.name().equals(lastState)
                    && !GracePeriodState.PAUSED.name().equals(lastState)
                    && !GracePeriodState.EXPIRED.name().equals(lastState)
                    && !GracePeriodState.REVOKED.name().equals(lastState)) {
                currentState = GracePeriodState.REVOKED;
                Log.d(TAG, "No purchases but was " + lastState + " → REVOKED");
            } else {
                currentState = GracePeriodState.EXPIRED;
                Log.d(TAG, "No purchases, was " + lastState + " → EXPIRED");
            }
            persistState(currentState);
            return currentState;
        }

        // Only the first purchase that has a product id and is either suspended or PURCHASED
        // decides the result; purchases without a product id or in another state are skipped, and
        // if none qualifies the method ends in EXPIRED.
        for (Purchase p : allPurchases) {
            String pid = getProductIdFromPurchase(p);
            if (pid == null || pid.isEmpty()) continue;
            // Сохраняем productId для дальнейшей проверки
            AppSettings.getInstance().editor.putString("KEY_GRACE_SUBSCRIBED_PRODUCT_ID", pid).commit();

            // The product id is already saved at this point, even for a purchase later skipped as
            // not PURCHASED. Suspension is tested before the purchase state, so a suspended
            // purchase gives PAUSED or ACCOUNT_HOLD whatever its state.
            if (p.isSuspended()) {
                AppSettings.getInstance().setGraceProbable(false);
                // isAutoRenewing=false + suspended → PAUSED
                if (!p.isAutoRenewing()) {
                    currentState = GracePeriodState.PAUSED;
                    Log.d(TAG, "isSuspended=true, isAutoRenewing=false → PAUSED, product=" + pid);
                } else {
                    // isAutoRenewing=true + suspended → ACCOUNT_HOLD
                    currentState = GracePeriodState.ACCOUNT_HOLD;
                    Log.d(TAG, "isSuspended=true, isAutoRenewing=true → ACCOUNT_HOLD, product=" + pid);
                }
                persistState(currentState);
                return currentState;
            }

            if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;

            // isAutoRenewing=false — проверяем, не истёк ли оплаченный период
            if (!p.isAutoRenewing()) {
                // Without auto-renewal, the renewal time saved by an earlier ACTIVE check marks
                // the end of the paid period: before it the result is ACTIVE_CANCELING, and with
                // no saved time (0) or after it the result is CANCELED.
                long savedRenewal = AppSettings.getInstance().prefs.getLong("KEY_GRACE_EXPECTED_RENEWAL", 0);
                long nowTs = System.currentTimeMillis();
                AppSettings.getInstance().setGraceProbable(false);
                if (savedRenewal > 0 && nowTs < savedRenewal) {
                    // Ещё внутри периода, за который уже заплачено → ACTIVE_CANCELING
                    currentState = GracePeriodState.ACTIVE_CANCELING;
                    Log.d(TAG, "isAutoRenewing=false but within paid period (renewal=" + savedRenewal + ") → ACTIVE_CANCELING, product=" + pid);
                } else {
                    // Период истёк → CANCELED
                    currentState = GracePeriodState.CANCELED;
                    Log.d(TAG, "isAutoRenewing=false, paid period expired → CANCELED, product=" + pid);
                }
                persistState(currentState);
                return currentState;
            }

            // isAutoRenewing=true — подписка активна
            long savedRenewal = AppSettings.getInstance().prefs.getLong("KEY_GRACE_EXPECTED_RENEWAL", 0);
            // A saved renewal time not later than this purchase's time belongs to an older
            // purchase and is cleared, so a fresh purchase is not taken for a missed renewal.
            // Example: saved renewal at day 7 and a new purchase at day 9 reset the value to 0,
            // and the purchase is handled as ACTIVE.
            long purchaseTime = p.getPurchaseTime();

            // Если savedRenewal установлен и purchaseTime позже — это новая покупка
            if (savedRenewal > 0 && purchaseTime >= savedRenewal) {
                Log.d(TAG, "Purchase time (" + purchaseTime + ") >= savedRenewal (" + savedRenewal + ") → new purchase, resetting");
                AppSettings.getInstance().editor.putLong("KEY_GRACE_EXPECTED_RENEWAL", 0).commit();
                savedRenewal = 0;
            }

            // 259200000 ms is 3 × 24 × 60 × 60 × 1000, three days. The window is strictly after
            // the saved renewal and at most three days past it: saved renewal T with now at T + 1
            // day gives GRACE_PERIOD, while now at T + 4 days falls through to ACTIVE with a newly
            // computed renewal time.
            long nowTs = System.currentTimeMillis();
            // GRACE только в течение 3-дневного окна после прошедшего savedRenewal
            boolean inGraceWindow = savedRenewal > 0 && nowTs > savedRenewal && nowTs - savedRenewal <= 259200000L;
            AppSettings.getInstance().setGraceProbable(inGraceWindow);
            if (inGraceWindow) {
                currentState = GracePeriodState.GRACE_PERIOD;
                // Records the time grace was first detected; later checks inside the same window
                // keep that earlier start.
                setGracePeriodStartIfNeeded();
                Log.d(TAG, "Past savedRenewal (" + savedRenewal + "), within 3-day window → GRACE_PERIOD, product=" + pid);
                persistState(currentState);
                return currentState;
            }

            // ACTIVE: вычисляем expectedRenewal на основе purchaseTime
            long expectedRenewal = calculateExpectedRenewalTime(p.getPurchaseTime(), pid);
            AppSettings.getInstance().editor.putLong("KEY_GRACE_EXPECTED_RENEWAL", expectedRenewal).commit();

            currentState = GracePeriodState.ACTIVE;
            AppSettings.getInstance().setGraceProbable(false);
            Log.d(TAG, "isAutoRenewing=true, !suspended → ACTIVE, expectedRenewal=" + expectedRenewal + ", product=" + pid);
            persistState(currentState);
            return currentState;
        }

        // Ни одна покупка не PURCHASED → EXPIRED
        currentState = GracePeriodState.EXPIRED;
        AppSettings.getInstance().setGraceProbable(false);
        Log.d(TAG, "No PURCHASED subscription → EXPIRED");
        persistState(currentState);
        return currentState;
    }

    /** Получает первый productId из Purchase */
    private static String getProductIdFromPurchase(Purchase purchase) {
        // Returns null when the purchase lists no products, and the caller skips such purchases;
        // only the first listed product is used.
        if (purchase.getProducts() != null && !purchase.getProducts().isEmpty()) {
            return purchase.getProducts().get(0);
        }
        return null;
    }

    /** Сохраняет текущее состояние в SharedPreferences */
    private void persistState(GracePeriodState state) {
        // commit writes synchronously, so the stored state is saved before checkSubscriptionState
        // returns.
        AppSettings.getInstance().editor
                .putString("KEY_GRACE_LAST_KNOWN_STATE", state.name())
                .commit();
    }

    /**
     * Возвращает deep link для управления подпиской в Google Play.
     */
    public String getSubscriptionDeepLink() {
        // Fills the template with the product id first and the package second, matching the order
        // of the sku and package query parameters.
        String productId = getActiveProductId();
        return String.format(PLAY_SUBSCRIPTIONS_URL, productId, PROD_PACKAGE);
    }

    /** Возвращает активный productId для deep link */
    public String getActiveProductId() {
        String productId = AppSettings.getInstance().prefs.getString("KEY_GRACE_SUBSCRIBED_PRODUCT_ID", "");
        // Falls back to weekly_app_2025 when no product id has been stored yet, so the link always
        // carries a sku value.
        return productId.isEmpty() ? "weekly_app_2025" : productId;
    }

    /** Открывает страницу управления подпиской Google Play */
    public void openSubscriptionManagement(Context context) {
        String deepLink = getSubscriptionDeepLink();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            // FLAG_ACTIVITY_NEW_TASK lets the link be started from a non-Activity context such as
            // the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the intent, for example when nothing can handle the link, is
            // logged and otherwise ignored.
            Log.e(TAG, "Failed to open subscription management: " + deepLink, e);
        }
    }

    private void setGracePeriodStartIfNeeded() {
        // Stores the start only when none is recorded (0), so repeated checks keep the earliest
        // time; clearGracePeriod sets it back to 0.
        long existing = AppSettings.getInstance().prefs.getLong("KEY_GRACE_PERIOD_START", 0);
        if (existing == 0) {
            AppSettings.getInstance().editor
                    .putLong("KEY_GRACE_PERIOD_START", System.currentTimeMillis())
                    .commit();
        }
    }

    public void clearGracePeriod() {
        // Sets ACTIVE only in memory; the persisted last state and the saved expected renewal time
        // stay as they are. One commit clears the grace start, all three dialog-shown flags, the
        // download counter, the banner flag and the grace-probable flag.
        currentState = GracePeriodState.ACTIVE;
        AppSettings.getInstance().editor
                .putLong("KEY_GRACE_PERIOD_START", 0)
                .putBoolean("KEY_GRACE_RENEW_DIALOG_SHOWN", false)
                .putBoolean("KEY_GRACE_UNLIM_DIALOG_SHOWN", false)
                .putBoolean("KEY_GRACE_CANCEL_DIALOG_SHOWN", false)
                .putInt("KEY_GRACE_DOWNLOAD_COUNT", 0)
                .putBoolean("KEY_GRACE_BANNER_ACTIVE", false)
                .putBoolean("KEY_GRACE_PROBABLE", false)
                .commit();
    }

    public long getTrialPeriodMillis(String productId) {
        // Only this product has a trial; every other id gives 0, which
        // calculateExpectedRenewalTime treats as no trial.
        if ("weekly-199-trial-3d".equals(productId)) return TRIAL_3D_MS;
        return 0;
    }

    public long getBillingPeriodMillis(String productId) {
        switch (productId) {
            case "weekly_discount":
            case "weekly_app_2025":
            case "weekly-199-trial-3d":
                return WEEKLY_MS;
            case "monthly_app_2025":
                return MONTHLY_MS;
            case "yearly_app_2025":
                return YEARLY_MS;
            default:
                // Unknown ids are treated as weekly, so the result is never zero or negative.
                Log.w(TAG, "Unknown productId: " + productId + ", defaulting to WEEKLY");
                return WEEKLY_MS;
        }
    }

    /**
     * Вычисляет предполагаемое время следующего платежа Google Play.
     * Учитывает trial-период.
     */
    public long calculateExpectedRenewalTime(long lastPurchaseTime, String productId) {
        long billingPeriod = getBillingPeriodMillis(productId);
        long trialPeriod = getTrialPeriodMillis(productId);
        // Projects the first renewal after now by stepping whole billing periods from the purchase
        // time, after the trial if any. Example: a weekly product bought 10 days ago gives 10 / 7
        // = 1 period passed, so purchase + 14 days; the trial product bought 12 days ago gives 12
        // − 4 = 8 days after the trial, 1 period, so purchase + 4 + 14 = 18 days.
        long elapsed = System.currentTimeMillis() - lastPurchaseTime;
        // A purchase time at or after now (elapsed ≤ 0) returns the end of the trial, or the end
        // of the first period when there is no trial.
        if (elapsed <= 0 || billingPeriod <= 0) {
            return lastPurchaseTime + (trialPeriod > 0 ? trialPeriod : billingPeriod);
        }
        if (trialPeriod > 0) {
            // Still inside the trial, the first charge is expected exactly when the trial ends.
            if (elapsed < trialPeriod) return lastPurchaseTime + trialPeriod;
            long afterTrial = elapsed - trialPeriod;
            long periodsSinceTrial = afterTrial / billingPeriod;
            return lastPurchaseTime + trialPeriod + (periodsSinceTrial + 1) * billingPeriod;
        }
        long periodsPassed = elapsed / billingPeriod;
        return lastPurchaseTime + (periodsPassed + 1) * billingPeriod;
    }

    public void markRenewDialogShown() {
        AppSettings.getInstance().editor.putBoolean("KEY_GRACE_RENEW_DIALOG_SHOWN", true).commit();
    }

    public void markUnlimDialogShown() {
        AppSettings.getInstance().editor.putBoolean("KEY_GRACE_UNLIM_DIALOG_SHOWN", true).commit();
    }

    public void markCancelDialogShown() {
        AppSettings.getInstance().editor.putBoolean("KEY_GRACE_CANCEL_DIALOG_SHOWN", true).commit();
    }

    /**
     * Clears all three dialog flags and the download counter, leaving the grace start and the
     * banner flag untouched.
     */
    public void resetSessionFlags() {
        AppSettings.getInstance().editor
                .putBoolean("KEY_GRACE_RENEW_DIALOG_SHOWN", false)
                .putBoolean("KEY_GRACE_UNLIM_DIALOG_SHOWN", false)
                .putBoolean("KEY_GRACE_CANCEL_DIALOG_SHOWN", false)
                .putInt("KEY_GRACE_DOWNLOAD_COUNT", 0)
                .commit();
    }

    /** Resets the unlim dialog flag and download count on cold start */
    public void resetSessionFlagsForColdStart() {
        // Unlike resetSessionFlags, this keeps the renew and cancel dialog flags, so those dialogs
        // stay suppressed across restarts while the unlimited dialog can show again.
        AppSettings.getInstance().editor
                .putBoolean("KEY_GRACE_UNLIM_DIALOG_SHOWN", false)
                .putInt("KEY_GRACE_DOWNLOAD_COUNT", 0)
                .commit();
    }

    /**
     * Reads the stored count and writes it back plus one; shouldShowUnlimDialog compares this
     * count with 3.
     */
    public void incrementGraceDownloadCount() {
        int count = AppSettings.getInstance().prefs.getInt("KEY_GRACE_DOWNLOAD_COUNT", 0);
        AppSettings.getInstance().editor.putInt("KEY_GRACE_DOWNLOAD_COUNT", count + 1).commit();
    }

    public int getGraceDownloadCount() {
        return AppSettings.getInstance().prefs.getInt("KEY_GRACE_DOWNLOAD_COUNT", 0);
    }

    public boolean isBannerActive() {
        return AppSettings.getInstance().prefs.getBoolean("KEY_GRACE_BANNER_ACTIVE", false);
    }

    public GracePeriodState getCurrentState() {
        return currentState;
    }

    public boolean isInGracePeriod() {
        return getCurrentState() == GracePeriodState.GRACE_PERIOD;
    }

    public boolean isStateThatNeedsBanner() {
        return getCurrentState() == GracePeriodState.GRACE_PERIOD;
    }

    /**
     * The renew dialog shows at most once in GRACE_PERIOD until a reset clears
     * KEY_GRACE_RENEW_DIALOG_SHOWN.
     */
    public boolean shouldShowRenewDialog() {
        return getCurrentState() == GracePeriodState.GRACE_PERIOD
                && !AppSettings.getInstance().prefs.getBoolean("KEY_GRACE_RENEW_DIALOG_SHOWN", false);
    }

    public boolean shouldShowUnlimDialog() {
        // Needs GRACE_PERIOD, at least 3 grace downloads and the dialog not yet marked shown: a
        // count of 2 returns false, and 3 returns true if still unmarked.
        if (!isInGracePeriod()) return false;
        int downloads = AppSettings.getInstance().prefs.getInt("KEY_GRACE_DOWNLOAD_COUNT", 0);
        if (downloads < 3) return false;
        return !AppSettings.getInstance().prefs.getBoolean("KEY_GRACE_UNLIM_DIALOG_SHOWN", false);
    }

    public boolean shouldShowCancelDialog() {
        GracePeriodState state = getCurrentState();
        // Shows only for CANCELED, ACCOUNT_HOLD, PAUSED or REVOKED; ACTIVE_CANCELING, EXPIRED and
        // UNKNOWN never trigger it.
        boolean terminalNoPurchase = state == GracePeriodState.CANCELED
                || state == GracePeriodState.ACCOUNT_HOLD
                || state == GracePeriodState.PAUSED
                || state == GracePeriodState.REVOKED;
        if (!terminalNoPurchase) return false;
        return !AppSettings.getInstance().prefs.getBoolean("KEY_GRACE_CANCEL_DIALOG_SHOWN", false);
    }

    @Deprecated
    public void setGracePeriodDetected() {
        Log.d(TAG, "setGracePeriodDetected() called (no-op, state=" + currentState + ")");
    }

    public boolean isDebugOverrideActive() {
        return false;
    }

    public void clearDebugState() {
    }

    public void setDebugGraceState(GracePeriodState state, String productId) {
    }
}
