/*
 * Starts the app's shared services once per process and holds the static handles the rest of the
 * app reaches through this class. onCreate sets `instance` first. It then starts remote config,
 * wraps the previous uncaught-exception handler, records the user category from the install time
 * and cleans up leftover downloads. It also warms Realm on a thread, builds the billing client and
 * begins its connection, schedules a periodic acknowledgement worker, and registers for process
 * lifecycle events. The activity callbacks keep `currentActivity` pointing at the latest activity.
 * The process-level onStart reads it to show an app-open ad, and onActivityResumed reads it to
 * refresh subscription state. The static billing helpers query products and purchases, turn a
 * purchase into the ad-visibility setting and launch the purchase flow. The static classifiers
 * walk a throwable's cause chain and match stack frames to decide whether a crash counts.
 */
package com.video.videodownloader_appdl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.video.videodownloader_appdl.api.billing.BillingAckWorker;
import com.video.videodownloader_appdl.api.billing.ProductDetailsCache;
import com.video.videodownloader_appdl.api.download.AppMultiDownloadManager;
import com.video.videodownloader_appdl.api.download.worker.DownloadBatchCodec;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.utils.LocaleHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.billing.AppStartupTask;
import app.billing.CrashInterceptor;
import app.billing.InAppMessageListener;
import app.billing.PurchasesQueryListener;
import app.billing.PurchasesUpdateListener;

import appopen.AppOpenAdManager;
import appopen.AppOpenContentCallback;

import storage.AppRealmMigration;

import app.util.AnalyticsLogger;
import app.util.AppSettings;
import app.util.SoundPlayer;
import app.util.SoundTask;

import callback.ResponseCallback;

import crash.CrashReporter;

import filepicker.FileSelectCallback;

public class App extends Application
        implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver, Configuration.Provider {
    /**
     * Used as the log tag only by getHdCutoffMillis; every other log call in this class passes its
     * own fixed tag string.
     */
    public final String TAG = "App.class";
    /**
     * Assigned as the first step of onCreate and never cleared here. initRealm returns without
     * doing anything while this is null, so a call made before onCreate leaves realmReady false
     * and a later call tries again.
     */
    public static App instance;

    /**
     * Null until initRemoteConfig runs from onCreate. If that call throws, the exception is only
     * printed, so this may still be null afterwards.
     */
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Static and built at most once per process, in onCreate. queryProductDetails, handlePurchase
     * and launchBillingFlow call it without a null check, so they depend on onCreate having run
     * first.
     */
    public static BillingClient billingClient;
    /**
     * Starts false and is set back to false on both startConnection failure paths in onCreate.
     * onActivityResumed queries products and purchases only while this is true.
     */
    public boolean billingReady = false;
    /**
     * Guards startConnection so that only one connection attempt can begin at a time:
     * compareAndSet(false, true) lets exactly one caller through. Both failure paths reset it to
     * false so that a later attempt is not blocked.
     */
    public final AtomicBoolean billingConnecting = new AtomicBoolean(false);
    /**
     * Created along with the instance, with this App as its argument. onCreate hands it to the
     * BillingClient builder as the listener for purchase updates.
     */
    public final PurchasesUpdateListener purchaseListener = new PurchasesUpdateListener(this);
    /**
     * Created lazily in onCreate and kept static, so the process-level onStart handler reuses the
     * same manager and its loaded ad across foreground returns.
     */
    public static AppOpenAdManager appOpenAdManager;
    /**
     * Holds the last activity that was created, started or resumed. The pause, stop and destroy
     * callbacks only log, so any code that reads this must check isFinishing and isDestroyed, as
     * onStart does.
     */
    public static Activity currentActivity;

    /**
     * Every font listed here is loaded on the warm-up thread in attachBaseContext. A font that is
     * added to the app but not to this array is loaded only on first use.
     */
    public static final int[] fontResourceIds = {
            R.font.geometria_bold,
            R.font.geometria_bolditalic,
            R.font.geometria_extrabold,
            R.font.geometria_light,
            R.font.geometria_lightitalic,
            R.font.geometria_medium,
            R.font.geometria_mediumitalic,
            R.font.open_sans_bold,
            R.font.open_sans_regular };

    public App() {
        super();
    }

    @Override
    public void attachBaseContext(Context base) {
        // The superclass call attaches the base context before anything reads it. The warm-up
        // thread then uses the `base` argument directly. The typefaces it returns are thrown away:
        // the getFont calls are made only for their loading side effect, and they run off the main
        // thread so startup does not wait on font parsing.
        super.attachBaseContext(base);
        // Warm up UI subsystems off the main thread: the app's fonts are loaded once here
        new Thread(() -> {
            for (int id : fontResourceIds) ResourcesCompat.getFont(base, id);
        }, "UiWarmup").start();
    }

    /**
     * Called from onCreate inside a try block. Any exception thrown here is printed and startup
     * continues, which can leave remoteConfig unset.
     */
    public void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // 👇 Настройки: таймаут загрузки 60 с
        long defaultInterval = TimeUnit.HOURS.toSeconds(12);
        // defaultInterval is 12 × 3600 = 43,200 seconds. After a successful fetch, Remote Config
        // serves cached values to any fetch made within that window.
        FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
        // Sixty seconds, as the comment above says, and the default minimum fetch interval.
        settings.setFetchTimeoutInSeconds(60L);
        settings.setMinimumFetchIntervalInSeconds(defaultInterval);
        // Applied asynchronously and not waited for. The defaults thread below starts at once, so
        // it may run before these settings take effect.
        remoteConfig.setConfigSettingsAsync(settings.build());

// 👇 ИНИЦИАЛИЗАЦИЯ ДЕФОЛТОВ В ФОНЕ
        new Thread(new AppStartupTask(this, 1), "remote-config-defaults").start();
    }

    /**
     * Volatile so that the unlocked first check in initRealm sees a true written by another
     * thread, for example by the RealmWarmup thread started in onCreate.
     */
    public static volatile boolean realmReady = false;
    /**
     * Monitor for the locked section of initRealm. Only one thread at a time can run the Realm
     * setup.
     */
    public static final Object realmLock = new Object();

    /**
     * Ініціалізувати Realm один раз. Безпечно викликати багато разів.
     * Викликати ДО звернень до Realm.getDefaultInstance().
     */
    public static void initRealm() {
        // Double-checked guard. The unlocked read returns quickly once setup is done. The second
        // read under realmLock stops a thread that waited on the lock from configuring Realm again
        // after another thread finished.
        if (realmReady) return;
        synchronized (realmLock) {
            if (realmReady) return;
            try {
                // Realm.init needs the application context. Returning here without setting
                // realmReady lets a call made after onCreate complete the setup.
                if (instance == null) return;
                Realm.init(instance);
                // The default configuration uses a named file at schema version 1, with a
                // migration object, deletion when a migration is needed, and reads and writes
                // allowed on the UI thread. Changing the model classes means raising schemaVersion
                // together with AppRealmMigration.
                RealmConfiguration config = new RealmConfiguration.Builder()
                        .name("videodownloader_appdl_realm")
                        .migration(new AppRealmMigration())
                        .schemaVersion(1)
                        .deleteRealmIfMigrationNeeded()
                        .allowWritesOnUiThread(true)
                        .allowQueriesOnUiThread(true)
                        .build();
                Realm.setDefaultConfiguration(config);
                // Set only after setDefaultConfiguration succeeds, so realmReady true always means
                // a default configuration is in place.
                realmReady = true;
            } catch (Exception e) {
                // The exception is only logged. realmReady stays false, so the next call to
                // initRealm runs the whole setup again.
                Log.d("AppOpenAdManager", "Realm.init Exception :: " + e);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before anything that reads App.instance, such as initRealm on the RealmWarmup
        // thread below.
        instance = this;

        // Runs first, before the crash handler is replaced, so an exception thrown here is caught
        // locally rather than reaching the interceptor.
        try { // Ініціалізація удаленных параметров
            initRemoteConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Crash handler
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler that was in place is captured on the previous line and passed to
        // CrashInterceptor. Both steps have to stay in this order, because after this call
        // getDefaultUncaughtExceptionHandler returns the interceptor itself.
        Thread.setDefaultUncaughtExceptionHandler(new CrashInterceptor(this, defaultHandler));

        SoundTask initTask = new SoundTask(5);
        // The SoundTask is handed to SoundPlayer's executor instead of running inline in onCreate.
        SoundPlayer.executor.execute(initTask);

        // Registered before any activity is created, so onActivityCreated sets currentActivity
        // starting with the very first activity.
        registerActivityLifecycleCallbacks(this);
        Log.d("AppOpenAdManager", "onCreate App");
        // Determine user category based on install date
        try {
            android.content.pm.PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Example: an install whose firstInstallTime is at or after the cutoff gives isNewUser
            // true, and an earlier one gives false. When getHdCutoffMillis returns 0 after a parse
            // failure, every install time is at least 0, so every user counts as new.
            long cutoffMs = getHdCutoffMillis();
            boolean isNewUser = pi.firstInstallTime >= cutoffMs;
            // Rewritten with a synchronous commit on every cold start. The flag is recomputed from
            // the install time each launch and is never carried over from the previous value.
            AppSettings.getInstance().editor
                    .putBoolean("KEY_HD_NEW_USER", isNewUser)
                    .commit();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // Fallback: treat as existing user
            AppSettings.getInstance().editor
                    .putBoolean("KEY_HD_NEW_USER", false)
                    .commit();
        }

        // Both cleanups run on every cold start, before any download screen exists, so the
        // download code starts from a state with no leftovers.
        AppMultiDownloadManager.cleanupOrphanedDownloads(this);
        DownloadBatchCodec.cleanupStaleBatchFiles(this);

        LocaleHelper.initDeviceLocaleIfNeeded();
        // onCreate runs once per process, so this clears the grace-period flags once for each cold
        // start and never on a warm return to the foreground.
        com.video.videodownloader_appdl.grace.GracePeriodManager.getInstance().resetSessionFlagsForColdStart();

        // Realm lazy init: initialize in background off main thread to avoid blocking startup
        new Thread(() -> initRealm(), "RealmWarmup").start();

        // The client is static and built only when null, so it is created once per process
        // together with purchaseListener. It enables pending purchases for one-time products and
        // automatic service reconnection.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this)
                    .setListener(purchaseListener)
                    .enablePendingPurchases(
                            PendingPurchasesParams.newBuilder()
                                    .enableOneTimeProducts()
                                    .build())
                    .enableAutoServiceReconnection()
                    .build();
        }

        Log.d("AppBilling", "connectToGooglePlayBilling  ");
        // Only the caller that flips billingConnecting from false to true starts a connection. The
        // result of the connection is reported to the FileSelectCallback instance passed below.
        if (billingClient != null && billingConnecting.compareAndSet(false, true)) {
            try {
                billingClient.startConnection(new FileSelectCallback(this, 5));
            } catch (SecurityException e) {
                // Resets the guard so that a later connection attempt is not blocked by this
                // failed one.
                billingConnecting.set(false);
                Log.e("AppBilling", "Billing startConnection SecurityException", e);
                try {
                    // Crash reporting is wrapped in its own try, so a failure while reporting
                    // cannot escape onCreate.
                    CrashReporter.getInstance().recordException(e);
                } catch (Exception ignored) {}
                billingReady = false;
                try {
                    // With billing unavailable, ads are switched on, the same setting
                    // handlePurchase starts from.
                    AppSettings.getInstance().setShowAdsSubscribe(true);
                } catch (Exception ignored) {}
            } catch (Throwable t) {
                // Handles every other throwable the same way as the SecurityException branch: it
                // resets the guard, reports the error, clears billingReady and turns ads on. Only
                // the log message differs.
                billingConnecting.set(false);
                Log.e("AppBilling", "Billing startConnection failed", t);
                try {
                    CrashReporter.getInstance().recordException(t);
                } catch (Exception ignored) {}
                billingReady = false;
                try {
                    AppSettings.getInstance().setShowAdsSubscribe(true);
                } catch (Exception ignored) {}
            }
        }

        // WorkManager — billing acknowledgement recovery
        try {
            // Only runs when a network is connected.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            // The periodic request repeats every BillingAckWorker.INTERVAL_HOURS hours, and only
            // while a network connection is available.
            PeriodicWorkRequest recoveryWork = new PeriodicWorkRequest.Builder(BillingAckWorker.class,
                    BillingAckWorker.INTERVAL_HOURS, TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .build();
            // Because App implements Configuration.Provider, the configuration from
            // getWorkManagerConfiguration applies when WorkManager initializes on demand.
            WorkManager workManager = WorkManager.getInstance(this);
            // Enqueued under the fixed unique name "billing_ack_recovery". Calling this on every
            // start keeps the entry already there instead of adding a new one each time. A failure
            // is reported and does not stop startup.
            workManager.enqueueUniquePeriodicWork("billing_ack_recovery", ExistingPeriodicWorkPolicy.KEEP, recoveryWork);
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }

        // Created only when missing. The static field keeps the same manager across the
        // process-level lifecycle callbacks.
        if (appOpenAdManager == null) {
            appOpenAdManager = new AppOpenAdManager();
            Log.d("AppOpenAdManager", "appOpenAdManager = new");
        }
        // From this point the process-level onStart below runs whenever the app as a whole comes
        // to the foreground, not once for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // This is the second AppStartupTask, constructed with 0, while initRemoteConfig starts one
        // with 1. It runs on a new thread so that onCreate does not wait for it.
        new Thread(new AppStartupTask(this, 0)).start();
    }

    // ────────────────────────────────────────────────────────
    // ProcessLifecycleOwner (AndroidX LifecycleOwner)
    // ────────────────────────────────────────────────────────
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Sets WorkManager's minimum log level to INFO, which hides its verbose and debug
        // messages.
        return new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build();
    }

    /**
     * Left empty; all process-start work is done in Application.onCreate.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Called once when process starts (not on every foreground!)
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // ProcessLifecycleOwner sends ON_START when the first activity starts after the whole app
        // was in the background, so this runs once for each return to the foreground.
        Log.d("AppOpenAdManager", "Lifecycle.Event.ON_START");
        // Showing ad is done from MainActivity only
        if (currentActivity != null
                && currentActivity instanceof MainActivity
                && appOpenAdManager != null
                && !AppSettings.getInstance().prefs.getBoolean("KEY_TUTORIAL", true)
                && !currentActivity.isFinishing()
                && !currentActivity.isDestroyed()) {

            // Reached only when the current activity is a MainActivity that is not finishing or
            // destroyed, the ad manager exists, and KEY_TUTORIAL reads false. Its default is true,
            // so a missing key also blocks the ad.
            Log.d("AppOpenAdManager", "Lifecycle.Event.ON_START Do It");
            // The static fields are copied into locals so that every branch below works on the
            // same manager and activity, even if an activity callback replaces currentActivity in
            // the meantime.
            AppOpenAdManager manager = appOpenAdManager;
            Activity activity = currentActivity;
            Log.d("AppOpenAdManager", "showAdIfAvailable .ON_START");
            // Built before the branches but used only in the show branch, where it goes to
            // AppOpenContentCallback.
            ResponseCallback onShowComplete = new ResponseCallback(2);
            try {
                // Branch order: when isSubscribed() is false, the loaded ad is dropped and nothing
                // is shown. An ad already on screen is left alone. If no ad is ready, one is
                // loaded for a later foreground return. Otherwise the loaded ad is shown.
                if (!AppSettings.getInstance().isSubscribed()) {
                    Log.d("AppOpenAdManager", "showAdIfAvailable skipped \u2014 ads disabled (premium)");
                    manager.appOpenAd = null;
                    Log.d("AppOpenAdManager", "showAdIfAvailable showAdIfAvailable ON_START");
                } else if (manager.isShowingAd) {
                    Log.d("AppOpenAdManager", "The app open ad is already showing.");
                    Log.d("AppOpenAdManager", "ON_START The app open ad is already showing.");
                } else if (!manager.isAdAvailable()) {
                    Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                    Log.d("AppOpenAdManager", "showAdIfAvailable showAdIfAvailable ON_START");
                    // The ad loads in the background and is not shown at this start. It becomes
                    // available to the next ON_START that passes the checks above.
                    manager.loadAd(activity);
                } else {
                    Log.d("AppOpenAdManager", "Will show ad.");
                    Log.d("AppOpenAdManager", "ON_START Will show ad.");
                    manager.appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(manager, activity, onShowComplete));
                    // Set before show, so that an ON_START arriving while the ad is on screen
                    // takes the already-showing branch instead of showing a second ad.
                    manager.isShowingAd = true;
                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent isShowingAd = true");
                    Log.d("AppOpenAdManager", "ON_START onAdFailedToShowFullScreenContent isShowingAd = true");
                    manager.appOpenAd.show(activity);
                }
            } catch (Exception e) {
                // Any exception from the ad calls is printed and swallowed, so the lifecycle
                // dispatch continues.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Cleans up orphaned downloads and then closes the billing connection.
        AppMultiDownloadManager.cleanupOrphanedDownloads(this);
        if (billingClient != null)
            billingClient.endConnection();
    }

    /**
     * Returns the epoch millisecond for the HD-user cutoff date (2026-04-03 00:00 UTC).
     * Returns 0 if parsing fails.
     */
    public long getHdCutoffMillis() {
        // The fixed cutoff instant is parsed in UTC with Locale.US, so the result does not depend
        // on the device's time zone or language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Strict parsing rejects out-of-range fields instead of rolling them into the next unit,
        // so a malformed literal fails with ParseException rather than producing a shifted
        // instant.
        sdf.setLenient(false);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date d = sdf.parse("2026-04-03 00:00:00");
            // Returning 0 on failure makes the `firstInstallTime >= cutoffMs` check in onCreate
            // true for every install.
            return d != null ? d.getTime() : 0L;
        } catch (ParseException e) {
            Log.e(TAG, "Failed to parse HD cutoff date: 2026-04-03 00:00:00", e);
            return 0L;
        }
    }

    // ========== BILLING HELPERS ==========

    public static QueryProductDetailsResult lastProductDetailsResult;

    /**
     * Sends two independent asynchronous requests, one for product details and one for purchases.
     * Their callbacks can arrive in either order. billingClient must already be built;
     * onActivityResumed calls this only while billingReady is true.
     */
    public void queryProductDetails() {
        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
        QueryProductDetailsParams.Product weekly = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("weekly_app_2025")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        QueryProductDetailsParams.Product monthly = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("monthly_app_2025")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        QueryProductDetailsParams.Product yearly = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("yearly_app_2025")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        QueryProductDetailsParams.Product weeklyTrial = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("weekly-199-trial-3d")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        QueryProductDetailsParams.Product weeklyDiscount = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("weekly_discount")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        // All five subscription IDs go in one request. Adding a product means adding it to this
        // array.
        QueryProductDetailsParams.Product[] products = {weekly, monthly, yearly, weeklyTrial, weeklyDiscount};
        // All five products are subscription products. The callback below stores whatever result
        // arrives without checking billingResult, so each answer replaces the previous one, both
        // in lastProductDetailsResult and in ProductDetailsCache.
        QueryProductDetailsParams queryParams = builder.setProductList(Arrays.asList(products)).build();

        // lastProductDetailsResult is a static slot for the latest result; a copy is kept for the
        // paywall to show before billing answers on a later start.
        billingClient.queryProductDetailsAsync(queryParams,
                (billingResult, result) -> { lastProductDetailsResult = result; ProductDetailsCache.save(result); });

        // Suspended subscriptions are included so that a suspended purchase still reaches the
        // purchase handling, where a suspended purchase keeps ads on.
        QueryPurchasesParams purchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .includeSuspendedSubscriptions(true)
                        .build();

        // The purchases list is delivered to PurchasesQueryListener, which is built with this App.
        billingClient.queryPurchasesAsync(
                purchasesParams,
                new PurchasesQueryListener(this)
        );
    }

    /**
     * Walks the cause chain. Only a throwable whose message starts with "main", ignoring case, has
     * its frames scanned, and the flags are reset for each such throwable. Example: a trace with
     * InterstitialAd.load, one of the thread frames, and a MainActivity initUI lambda frame, but
     * no other app frame, returns true. One extra frame from another app class makes that
     * throwable fail, and the walk moves on to its cause.
     */
    public static boolean isAdsMainThreadError(Throwable throwable) {
        Throwable current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            if (msg != null && msg.toLowerCase(Locale.US).startsWith("main")) {
                StackTraceElement[] stackTrace = current.getStackTrace();
                boolean appFrame = false;
                boolean threadFrame = false;
                boolean interstitialLoadFrame = false;
                boolean bannerInitFrame = false;

                for (StackTraceElement element : stackTrace) {
                    String className = element.getClassName();
                    String methodName = element.getMethodName();
                    // Frames with a missing class or method name are skipped, so they can neither
                    // set nor block a flag.
                    if (className == null || methodName == null) continue;

                    String lowerClass = className.toLowerCase(Locale.US);
                    String lowerMethod = methodName.toLowerCase(Locale.US);
                    // Java gives && precedence over ||. The condition therefore matches either the
                    // Google Mobile Ads util class running newThread, or java.lang.String running
                    // checkBoundsOffCount or fillBytes.
                    if (lowerClass.contains("com.google.android.gms.ads.internal.util.client.zza") && "newthread".equals(lowerMethod)
                            || "java.lang.string".equals(lowerClass)
                            && ("checkboundsoffcount".equals(lowerMethod) || "fillbytes".equals(lowerMethod))) {
                        threadFrame = true;
                    }
                    if (lowerClass.contains("com.google.android.gms.ads.interstitial.interstitialad") && "load".equals(lowerMethod)) {
                        interstitialLoadFrame = true;
                    }
                    // By the same precedence rule, each of the three class-and-method pairs
                    // separately counts as a banner-init frame: Ads.initBigBanner,
                    // AdHelper.initBigBannerGoogle, or a MainActivity method whose name contains
                    // initui.
                    if (lowerClass.contains("com.video.videodownloader_appdl.ads.ads") && "initbigbanner".equals(lowerMethod)
                            || lowerClass.contains("com.video.videodownloader_appdl.ads.adhelper")
                            && "initbigbannergoogle".equals(lowerMethod)
                            || lowerClass.contains("com.video.videodownloader_appdl.ui.activity.mainactivity")
                            && (lowerMethod.contains("initui") || lowerMethod.startsWith("lambda$initui$"))) {
                        bannerInitFrame = true;
                    } else if (lowerClass.contains("com.video.videodownloader_appdl")) appFrame = true;
                }

                // All three library frames and a banner-init frame must be present, and no other
                // frame may contain the app package. Each flag is reset for every throwable in the
                // chain.
                if (!appFrame && threadFrame && interstitialLoadFrame && bannerInitFrame) {
                    return true;
                }
            }
            current = current.getCause();
        }
        return false;
    }

    /**
     * Walks the cause chain the same way as isAdsMainThreadError: only throwables whose message
     * starts with "main" are scanned, and the flags are reset for each one. App frames are not
     * excluded here, because both patterns require frames from PlaySoundRaw.
     */
    public static boolean isRingtoneError(Throwable throwable) {
        Throwable current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            if (msg != null && msg.toLowerCase(Locale.US).startsWith("main")) {
                StackTraceElement[] stackTrace = current.getStackTrace();
                boolean mediaPlayerPrepareFrame = false;
                boolean ringtoneManagerFrame = false;
                boolean localPlayerFrame = false;
                boolean ringtonePlayingFrame = false;
                boolean playSoundLambdaFrame = false;
                boolean playSoundFrame = false;

                for (StackTraceElement element : stackTrace) {
                    String className = element.getClassName();
                    String methodName = element.getMethodName();
                    if (className == null || methodName == null) continue;

                    String lowerClass = className.toLowerCase(Locale.US);
                    String lowerMethod = methodName.toLowerCase(Locale.US);
                    if ("android.media.mediaplayer".equals(lowerClass)
                            && ("prepare".equals(lowerMethod) || "setdatasource".equals(lowerMethod))) {
                        mediaPlayerPrepareFrame = true;
                    }
                    if ("android.media.ringtonemanager".equals(lowerClass) && "getringtone".equals(lowerMethod)) {
                        ringtoneManagerFrame = true;
                    }
                    if ("android.media.ringtone".equals(lowerClass) && "createlocalmediaplayer".equals(lowerMethod)) {
                        localPlayerFrame = true;
                    }
                    if ("android.media.ringtone".equals(lowerClass) && "isplaying".equals(lowerMethod)) {
                        ringtonePlayingFrame = true;
                    }
                    if (lowerClass.contains("com.video.videodownloader_appdl.utils.playsoundraw") && "playsound".equals(lowerMethod)) {
                        playSoundFrame = true;
                    }
                    if (lowerClass.contains("com.video.videodownloader_appdl.utils.playsoundraw")
                            && lowerMethod.startsWith("lambda$playsound$")) {
                        playSoundLambdaFrame = true;
                    }
                }

                // Example: frames MediaPlayer.prepare, Ringtone.createLocalMediaPlayer and
                // PlaySoundRaw.playSound give preparingPlayer true. The same trace without the
                // playSound frame matches neither pattern.
                boolean preparingPlayer = mediaPlayerPrepareFrame && (ringtoneManagerFrame || localPlayerFrame) && playSoundFrame;
                // The second pattern is Ringtone.isPlaying called from a lambda inside
                // PlaySoundRaw.playSound. Either pattern is enough to return true.
                boolean checkingPlayback = ringtonePlayingFrame && playSoundLambdaFrame;
                if (preparingPlayer || checkingPlayback) {
                    return true;
                }
            }
            current = current.getCause();
        }
        return false;
    }

    /**
     * Unlike the two methods above, this scans the frames of every throwable in the chain and
     * applies the "main" message test only in the final condition. A throwable matches when it has
     * OkHttp, Retrofit and helper or callback frames, and no frame in the app package.
     */
    public static boolean isApiNetworkError(Throwable throwable) {
        Throwable current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            boolean relevantMessage = msg != null && msg.toLowerCase(Locale.US).startsWith("main");
            StackTraceElement[] stackTrace = current.getStackTrace();
            boolean appFrame = false;
            boolean okhttpFrame = false;
            boolean retrofitFrame = false;
            boolean apiHelperFrame = false;

            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                String methodName = element.getMethodName();
                if (className == null || methodName == null) continue;

                String lowerClass = className.toLowerCase(Locale.US);
                String lowerMethod = methodName.toLowerCase(Locale.US);
                if (lowerClass.contains("com.video.videodownloader_appdl")) appFrame = true;
                // OkHttp and Okio frames: HttpUrl canonicalization, FormBody.Builder.add, and
                // Buffer string reads.
                if ("okhttp3.httpurl$companion".equals(lowerClass) && lowerMethod.contains("canonicalize")
                        || "okhttp3.formbody$builder".equals(lowerClass) && "add".equals(lowerMethod)
                        || "okio.buffer".equals(lowerClass) && ("readstring".equals(lowerMethod) || "readutf8".equals(lowerMethod))) {
                    okhttpFrame = true;
                }
                // startsWith also matches nested classes, for example
                // retrofit2.ParameterHandler$Field, and anything else that shares the prefix.
                if ((lowerClass.startsWith("retrofit2.requestbuilder") && lowerMethod.contains("addformfield"))
                        || (lowerClass.startsWith("retrofit2.parameterhandler$field") && "apply".equals(lowerMethod))
                        || (lowerClass.startsWith("retrofit2.requestfactory") && "create".equals(lowerMethod))
                        || (lowerClass.startsWith("retrofit2.okhttpcall") && ("createrawcall".equals(lowerMethod)
                        || "getrawcall".equals(lowerMethod)
                        || "request".equals(lowerMethod)))) {
                    retrofitFrame = true;
                }
                // The helper frame is either ApiHelperSss.getVideoInfoFullUrl or onFailure, or the
                // lambda$onFailure$1 frame of Retrofit's executor callback.
                if ((lowerClass.contains("com.video.videodownloader_appdl.api.sss.apihelpersss")
                        && ("getvideoinfofullurl".equals(lowerMethod) || "onfailure".equals(lowerMethod)))
                        || (lowerClass.contains("retrofit2.defaultcalladapterfactory$executorcallbackcall$1")
                        && "lambda$onfailure$1".equals(lowerMethod))) {
                    apiHelperFrame = true;
                }
            }

            if (relevantMessage && !appFrame && okhttpFrame && retrofitFrame && apiHelperFrame) {
                return true;
            }

            current = current.getCause();
        }
        return false;
    }

    /**
     * Tests the class name, then the message, then every frame, and then recurses into the cause.
     * The first hit returns true. There is no "main" message requirement here. The throwable must
     * be non-null, because getClass is called first; the recursion passes only non-null causes.
     */
    public static boolean isWebViewError(Throwable throwable) {
        String lowerName = throwable.getClass().getName().toLowerCase(Locale.US);
        if (lowerName.contains("org.chromium") || lowerName.contains("chromium")
                || lowerName.contains("webviewfactory$missingwebviewpackageexception")) {
            return true;
        }
        String message = throwable.getMessage();
        if (message != null) {
            String lowerMessage = message.toLowerCase(Locale.US);
            if (lowerMessage.contains("chromium") || lowerMessage.contains("missingwebviewpackageexception")
                    || lowerMessage.contains("webview provider") || lowerMessage.contains("no webview installed")) {
                return true;
            }
        }
        for (StackTraceElement element : throwable.getStackTrace()) {
            String className = element.getClassName();
            String lowerClass = className != null ? className.toLowerCase(Locale.US) : "";
            // Matches any class name that contains webview or android.webkit, app classes
            // included. A missing class name becomes the empty string, which matches nothing.
            if (lowerClass.contains("org.chromium") || lowerClass.contains("webview") || lowerClass.contains("android.webkit")) {
                return true;
            }
        }
        Throwable cause = throwable.getCause();
        if (cause != null) {
            return isWebViewError(cause);
        }
        return false;
    }

    /**
     * Returns false for known third-party crash signatures; returns true only when
     * the app's own frames appear in a main-thread trace.
     */
    public static boolean isIgnorableCrash(Throwable throwable) {
        // Runs a series of independent passes over the cause chain, and every pass that matches a
        // known third-party signature returns false. Since each match returns false, the order of
        // the passes changes only how soon the method returns, never its result. Only the final
        // check can return true.
        Throwable current = throwable;
        while (current != null) {
            String message = current.getMessage();
            if (message != null && message.toLowerCase(Locale.US).startsWith("main")) {
                StackTraceElement[] stackTrace = current.getStackTrace();
                boolean queueWait = false;
                boolean iterationWait = false;
                boolean looperLoop = false;
                boolean applicationMain = false;
                boolean appFrame = false;

                for (StackTraceElement element : stackTrace) {
                    String className = element.getClassName();
                    String methodName = element.getMethodName();
                    if (className == null || methodName == null) continue;

                    if (className.toLowerCase(Locale.US).contains("com.video.videodownloader_appdl")) {
                        appFrame = true;
                    }
                    // This pass compares names exactly and case-sensitively, unlike the other
                    // passes, which lower-case both the class and the method.
                    if ("android.os.MessageQueue".equals(className) && "nativePollOnce".equals(methodName)) {
                        queueWait = true;
                    } else if ("android.os.MessageQueue".equals(className) && "next".equals(methodName)) {
                        iterationWait = true;
                    } else if ("android.os.Looper".equals(className) && ("loop".equals(methodName) || "loopOnce".equals(methodName))) {
                        looperLoop = true;
                    } else if ("android.app.ActivityThread".equals(className) && "main".equals(methodName)) {
                        applicationMain = true;
                    }
                }

                // Example: a "main" trace of MessageQueue.nativePollOnce, Looper.loop and
                // ActivityThread.main with no app frame is a main thread waiting for messages, and
                // it returns false. One app frame anywhere in that throwable keeps it from
                // matching.
                if ((queueWait || iterationWait) && looperLoop && applicationMain && !appFrame) {
                    return false;
                }
            }
            current = current.getCause();
        }

        // Second pass: a "main" throwable with frames from WebView's metrics log uploader or the
        // system WebView package, and no app frame.
        current = throwable;
        while (current != null) {
            String message = current.getMessage();
            if (message != null && message.toLowerCase(Locale.US).startsWith("main")) {
                StackTraceElement[] stackTrace = current.getStackTrace();
                boolean appFrame = false;
                boolean webviewProviderFrame = false;

                for (StackTraceElement element : stackTrace) {
                    String className = element.getClassName();
                    if (className != null) {
                        String lowerClass = className.toLowerCase(Locale.US);
                        if (lowerClass.contains("com.video.videodownloader_appdl")) {
                            appFrame = true;
                        }
                        if (lowerClass.contains("org.chromium.android_webview.metrics.androidmetricsloguploader")
                                || lowerClass.contains("chromium-systemwebviewgoogle")
                                || lowerClass.contains("android_webview.metrics")) {
                            webviewProviderFrame = true;
                        }
                    }
                }

                if (webviewProviderFrame && !appFrame) {
                    return false;
                }
            }
            current = current.getCause();
        }

        // Third pass: render-thread setup frames, meaning setRenderThread through the activity
        // manager proxy or the hardware renderer's process initializer.
        // ActivityThread.handleResumeActivity alone also counts. No app frame may be present.
        current = throwable;
        while (current != null) {
            String message = current.getMessage();
            if (message != null && message.toLowerCase(Locale.US).startsWith("main")) {
                StackTraceElement[] stackTrace = current.getStackTrace();
                boolean appFrame = false;
                boolean renderThreadFrame = false;

                for (StackTraceElement element : stackTrace) {
                    String className = element.getClassName();
                    String methodName = element.getMethodName();
                    if (className == null || methodName == null) continue;
                    String lowerClass = className.toLowerCase(Locale.US);
                    if (lowerClass.contains("com.video.videodownloader_appdl")) {
                        appFrame = true;
                    }
                    if ("android.app.iactivitymanager$stub$proxy".equals(lowerClass) && "setrenderthread".equals(methodName.toLowerCase(Locale.US))
                            || "android.graphics.hardwarerenderer$processinitializer".equals(lowerClass) && ("initsched".equals(methodName.toLowerCase(Locale.US)) || "init".equals(methodName.toLowerCase(Locale.US)))
                            || "android.app.activitythread".equals(lowerClass) && "handleresumeactivity".equals(methodName.toLowerCase(Locale.US))) {
                        renderThreadFrame = true;
                    }
                }

                if (renderThreadFrame && !appFrame) {
                    return false;
                }
            }
            current = current.getCause();
        }

        // Fourth pass: hardware renderer stop or draw, threaded renderer fence, or ViewRootImpl
        // draw and traversal frames in a "main" throwable with no app frame.
        current = throwable;
        while (current != null) {
            String message = current.getMessage();
            if (message != null && message.toLowerCase(Locale.US).startsWith("main")) {
                StackTraceElement[] stackTrace = current.getStackTrace();
                boolean appFrame = false;
                boolean rendererFrame = false;

                for (StackTraceElement element : stackTrace) {
                    String className = element.getClassName();
                    String methodName = element.getMethodName();
                    if (className == null || methodName == null) continue;
                    String lowerClass = className.toLowerCase(Locale.US);
                    String lowerMethod = methodName.toLowerCase(Locale.US);

                    if (lowerClass.contains("com.video.videodownloader_appdl")) {
                        appFrame = true;
                    }
                    if ("android.graphics.hardwarerenderer".equals(lowerClass)
                            && ("nsetstopped".equals(lowerMethod)
                            || "setstopped".equals(lowerMethod)
                            || "nsyncanddrawframe".equals(lowerMethod)
                            || "syncanddrawframe".equals(lowerMethod))
                            || "android.view.threadedrenderer".equals(lowerClass)
                            && ("nfence".equals(lowerMethod) || "fence".equals(lowerMethod))
                            || "android.view.viewrootimpl".equals(lowerClass)
                            && ("performdraw".equals(lowerMethod)
                            || "performtraversals".equals(lowerMethod)
                            || "dotraversal".equals(lowerMethod))) {
                        rendererFrame = true;
                    }
                }

                if (rendererFrame && !appFrame) {
                    return false;
                }
            }
            current = current.getCause();
        }

        // Fifth pass. These three flags are declared outside the loop, so they add up across the
        // whole chain and may come from different throwables. Example: a "main" throwable with
        // ViewRootImpl.performDraw and no app frame, plus a cause whose message contains adworker
        // and which has a chromium frame, returns false.
        boolean nonAppRendererCrash = false;
        boolean rendererWaitFrame = false;
        boolean adWebViewContext = false;
        current = throwable;
        while (current != null) {
            String message = current.getMessage();
            boolean relevantMessage = message != null && message.toLowerCase(Locale.US).startsWith("main");
            // Ad-WebView frames count only in a throwable whose own message contains adworker,
            // ignoring case.
            boolean publisherAdWorker = message != null && message.toLowerCase(Locale.US).contains("adworker");
            boolean localAppFrame = false;
            boolean viewRootRunFrame = false;
            boolean systemPropertiesFrame = false;
            StackTraceElement[] stackTrace = current.getStackTrace();
            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                String methodName = element.getMethodName();
                if (className == null || methodName == null) continue;
                String lowerClass = className.toLowerCase(Locale.US);
                String lowerMethod = methodName.toLowerCase(Locale.US);
                if (lowerClass.contains("com.video.videodownloader_appdl")) {
                    localAppFrame = true;
                }
                if (relevantMessage && lowerClass.startsWith("android.view.viewrootimpl")
                        && "run".equals(lowerMethod)) {
                    viewRootRunFrame = true;
                }
                if (relevantMessage && "android.os.systemproperties".equals(lowerClass)
                        && (lowerMethod.contains("getboolean") || "get".equals(lowerMethod) || lowerMethod.startsWith("get"))) {
                    systemPropertiesFrame = true;
                }
                if (relevantMessage && (("android.graphics.hardwarerenderer".equals(lowerClass)
                        && ("nsetstopped".equals(lowerMethod) || "setstopped".equals(lowerMethod)))
                        || ("android.view.threadedrenderer".equals(lowerClass)
                        && ("nfence".equals(lowerMethod) || "fence".equals(lowerMethod)))
                        || ("android.view.viewrootimpl".equals(lowerClass)
                        && ("performdraw".equals(lowerMethod) || "performtraversals".equals(lowerMethod))))) {
                    rendererWaitFrame = true;
                }
                if (publisherAdWorker && (lowerClass.contains("chromium")
                        || lowerClass.contains("android.webview")
                        || ("com.android.webview.chromium.a".equals(lowerClass) && "getcookie".equals(lowerMethod))
                        || lowerClass.contains("com.google.android.gms.ads.nonagon.load"))) {
                    adWebViewContext = true;
                }
            }
            // A ViewRootImpl run frame together with a SystemProperties getter in the same "main"
            // throwable also counts as a renderer wait.
            if (relevantMessage && viewRootRunFrame && systemPropertiesFrame) {
                rendererWaitFrame = true;
            }
            // Set by any "main" throwable in the chain that has no app frame, even if that
            // throwable has no renderer frames itself.
            if (relevantMessage && !localAppFrame) {
                nonAppRendererCrash = true;
            }
            current = current.getCause();
        }
        if (nonAppRendererCrash && rendererWaitFrame && adWebViewContext) {
            return false;
        }

        // Sixth pass: Google Mobile Ads WebView or JS internals, the ads dynamite module, or the
        // system WebView package, in a "main" throwable with no app frame.
        current = throwable;
        while (current != null) {
            String message = current.getMessage();
            if (message != null && message.toLowerCase(Locale.US).startsWith("main")) {
                StackTraceElement[] stackTrace = current.getStackTrace();
                boolean appFrame = false;
                boolean gmsWebViewFrame = false;
                for (StackTraceElement element : stackTrace) {
                    String className = element.getClassName();
                    if (className == null) continue;
                    String lowerClass = className.toLowerCase(Locale.US);
                    if (lowerClass.contains("com.video.videodownloader_appdl")) {
                        appFrame = true;
                    }
                    if (lowerClass.contains("com.google.android.gms.ads.internal.webview")
                            || lowerClass.contains("com.google.android.gms.ads.internal.js")
                            || lowerClass.contains("com.google.android.gms.policy_ads_fdr_dynamite")
                            || lowerClass.contains("chromium-systemwebviewgoogle")) {
                        gmsWebViewFrame = true;
                    }
                }
                if (gmsWebViewFrame && !appFrame) {
                    return false;
                }
            }
            current = current.getCause();
        }

        // Seventh pass. This is the one pass that requires an app frame. All eight flags must hold
        // within a single "main" throwable, tracing a dialog layout inflation from
        // HomeFragment.showPopupVideos through the select-media dialog, BaseAlertDialog's
        // constructor and an ApiHelperSss transform method.
        current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            boolean relevantMessage = msg != null && msg.toLowerCase(Locale.US).startsWith("main");
            StackTraceElement[] stackTrace = current.getStackTrace();
            boolean appFrame = false;
            boolean assetNativeFrame = false;
            boolean layoutInflateFrame = false;
            boolean downloadDialogBindingFrame = false;
            boolean selectMediaDialogFrame = false;
            boolean baseAlertDialogFrame = false;
            boolean homeFragmentPopupFrame = false;
            boolean apiLumifyTransformFrame = false;

            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                String methodName = element.getMethodName();
                if (className == null || methodName == null) continue;

                String lowerClass = className.toLowerCase(Locale.US);
                String lowerMethod = methodName.toLowerCase(Locale.US);

                if (lowerClass.contains("com.video.videodownloader_appdl")) {
                    appFrame = true;
                }
                if ("android.content.res.assetmanager".equals(lowerClass) && "nativeopenxmlasset".equals(lowerMethod)
                        || "android.content.res.assetmanager".equals(lowerClass) && "openxmlblockasset".equals(lowerMethod)) {
                    assetNativeFrame = true;
                }
                if ("android.view.layoutinflater".equals(lowerClass) && "inflate".equals(lowerMethod)) {
                    layoutInflateFrame = true;
                }
                if (lowerClass.contains("databinding.dialogselectmediabinding") && "inflate".equals(lowerMethod)) {
                    downloadDialogBindingFrame = true;
                }
                if (lowerClass.contains("ui.dialog.dialogselectmedia") && "initbinding".equals(lowerMethod)) {
                    selectMediaDialogFrame = true;
                }
                // The constructor name is compared before lower-casing, because lower-casing
                // "<init>" would not change it.
                if (lowerClass.contains("ui.base.basealertdialog") && "<init>".equals(methodName)) {
                    baseAlertDialogFrame = true;
                }
                if (lowerClass.contains("ui.fragment.homefragment") && "showpopupvideos".equals(lowerMethod)) {
                    homeFragmentPopupFrame = true;
                }
                if (lowerClass.contains("api.sss.apihelpersss")
                        && lowerMethod.contains("transform")) {
                    apiLumifyTransformFrame = true;
                }
            }

            if (relevantMessage
                    && appFrame
                    && assetNativeFrame
                    && layoutInflateFrame
                    && downloadDialogBindingFrame
                    && selectMediaDialogFrame
                    && baseAlertDialogFrame
                    && homeFragmentPopupFrame
                    && apiLumifyTransformFrame) {
                return false;
            }

            current = current.getCause();
        }

        // Eighth pass: class-loader or WebView provider lookup frames during an activity launch,
        // together with a frame from the third-party SDK package named in the loop, and no app
        // frame.
        current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            boolean relevantMessage = msg != null && msg.toLowerCase(Locale.US).startsWith("main");
            StackTraceElement[] stackTrace = current.getStackTrace();
            boolean appFrame = false;
            boolean classLoaderFrame = false;
            boolean activityLaunchFrame = false;
            boolean vliteSdkFrame = false;

            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                String methodName = element.getMethodName();
                if (className == null || methodName == null) continue;

                String lowerClass = className.toLowerCase(Locale.US);
                String lowerMethod = methodName.toLowerCase(Locale.US);

                if (lowerClass.contains("com.video.videodownloader_appdl")) {
                    appFrame = true;
                }
                if ("android.app.applicationloaders".equals(lowerClass) && "getclassloader".equals(lowerMethod)
                        || "android.app.loadedapk".equals(lowerClass) && ("createorupdateclassloaderlocked".equals(lowerMethod)
                        || "getclassloader".equals(lowerMethod))
                        || "android.webkit.webviewfactory".equals(lowerClass) && ("getprovider".equals(lowerMethod)
                        || "getproviderclass".equals(lowerMethod))) {
                    classLoaderFrame = true;
                }
                if ("android.app.activitythread".equals(lowerClass) && ("performlaunchactivity".equals(lowerMethod)
                        || "handlelaunchactivity".equals(lowerMethod))
                        || "android.app.servertransaction.launchactivityitem".equals(lowerClass) && "execute".equals(lowerMethod)) {
                    activityLaunchFrame = true;
                }
                if (lowerClass.contains("com.vlite.sdk")) {
                    vliteSdkFrame = true;
                }
            }

            if (relevantMessage && !appFrame && classLoaderFrame && activityLaunchFrame && vliteSdkFrame) {
                return false;
            }

            current = current.getCause();
        }

        // Ninth pass: the message must also contain "waiting to lock". The frames must include
        // ContextImpl.getTheme, WebView theme or settings classes, and Google Mobile Ads WebView
        // or dynamite frames, with no app frame.
        current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            if (msg != null && msg.toLowerCase(Locale.US).startsWith("main")) {
                boolean mainThreadMessage = msg.toLowerCase(Locale.US).startsWith("main");
                boolean waitingToLockMessage = mainThreadMessage && msg.toLowerCase(Locale.US).contains("waiting to lock");
                StackTraceElement[] stackTrace = current.getStackTrace();
                boolean appFrame = false;
                boolean activityContextThemeLock = false;
                boolean webViewThemeLock = false;
                boolean googleWebViewFrame = false;

                for (StackTraceElement element : stackTrace) {
                    String className = element.getClassName();
                    String methodName = element.getMethodName();
                    if (className == null || methodName == null) continue;
                    String lowerClass = className.toLowerCase(Locale.US);
                    String lowerMethod = methodName.toLowerCase(Locale.US);

                    if (lowerClass.contains("com.video.videodownloader_appdl")) {
                        appFrame = true;
                    }
                    if ("android.app.contextimpl".equals(lowerClass) && "gettheme".equals(lowerMethod)) {
                        activityContextThemeLock = true;
                    }
                    if (lowerClass.contains("org.chromium.android_webview.awdarkmode")
                            || lowerClass.contains("org.chromium.android_webview.awsettings")
                            || lowerClass.contains("com.android.webview.chromium.webviewchromium")) {
                        webViewThemeLock = true;
                    }
                    if (lowerClass.contains("com.google.android.gms.ads.internal.webview")
                            || lowerClass.contains("com.google.android.gms.policy_ads_fdr_dynamite")) {
                        googleWebViewFrame = true;
                    }
                }

                if (waitingToLockMessage && activityContextThemeLock && webViewThemeLock && googleWebViewFrame && !appFrame) {
                    return false;
                }
            }
            current = current.getCause();
        }

        // Tenth pass, and the broadest WebView test: any WebView, Chromium or ads-WebView frame in
        // a "main" throwable with no app frame is enough.
        current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            boolean relevantMessage = msg != null && msg.toLowerCase(Locale.US).startsWith("main");
            StackTraceElement[] stackTrace = current.getStackTrace();
            boolean appFrame = false;
            boolean webViewFrame = false;

            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                if (className == null) continue;
                String lowerClass = className.toLowerCase(Locale.US);
                if (lowerClass.contains("com.video.videodownloader_appdl")) {
                    appFrame = true;
                }
                if (lowerClass.contains("org.chromium.android_webview.awcontents")
                        || lowerClass.contains("com.android.webview.chromium.webviewchromiumfactoryprovider")
                        || lowerClass.contains("com.android.webview.chromium.webviewchromium")
                        || lowerClass.contains("android.webkit.webview")
                        || lowerClass.contains("libwebviewchromium")
                        || lowerClass.contains("com.google.android.gms.ads.internal.webview")) {
                    webViewFrame = true;
                }
            }

            if (relevantMessage && !appFrame && webViewFrame) {
                return false;
            }

            current = current.getCause();
        }

        // Eleventh pass: broadcast-receiver registration through binder or ContextImpl, together
        // with Chromium network, power-monitor or WebView frames, and no app frame.
        current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            boolean relevantMessage = msg != null && msg.toLowerCase(Locale.US).startsWith("main");
            StackTraceElement[] stackTrace = current.getStackTrace();
            boolean appFrame = false;
            boolean systemBinderFrame = false;
            boolean chromiumBroadcastFrame = false;

            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                String methodName = element.getMethodName();
                if (className == null || methodName == null) continue;

                String lowerClass = className.toLowerCase(Locale.US);
                String lowerMethod = methodName.toLowerCase(Locale.US);

                if (lowerClass.contains("com.video.videodownloader_appdl")) {
                    appFrame = true;
                }
                if ("android.app.iactivitymanager$stub$proxy".equals(lowerClass) && "registerreceiverwithfeature".equals(lowerMethod)
                        || "android.app.contextimpl".equals(lowerClass) && ("registerreceiverinternal".equals(lowerMethod)
                        || "registerreceiver".equals(lowerMethod))
                        || "android.os.binderproxy".equals(lowerClass) && "transactnative".equals(lowerMethod)) {
                    systemBinderFrame = true;
                }
                if (lowerClass.contains("org.chromium.net.proxychangelistener")
                        || lowerClass.contains("org.chromium.base.powermonitor")
                        || lowerClass.contains("com.android.webview.chromium")
                        || lowerClass.contains("chromium-systemwebviewgoogle")) {
                    chromiumBroadcastFrame = true;
                }
            }

            if (relevantMessage && systemBinderFrame && chromiumBroadcastFrame && !appFrame) {
                return false;
            }

            current = current.getCause();
        }

        // Twelfth pass: asset and resource setup frames together with WebView or ads-WebView
        // frames, and no app frame.
        current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            boolean relevantMessage = msg != null && msg.toLowerCase(Locale.US).startsWith("main");
            StackTraceElement[] stackTrace = current.getStackTrace();
            boolean appFrame = false;
            boolean resourceFrame = false;
            boolean webViewFrame = false;

            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                String methodName = element.getMethodName();
                if (className == null || methodName == null) continue;
                String lowerClass = className.toLowerCase(Locale.US);
                String lowerMethod = methodName.toLowerCase(Locale.US);

                if (lowerClass.contains("com.video.videodownloader_appdl")) {
                    appFrame = true;
                }
                if ("android.content.res.assetmanager".equals(lowerClass) && "nativesetapkassets".equals(lowerMethod)
                        || "android.app.resourcesmanager".equals(lowerClass) && (lowerMethod.contains("createassetmanager")
                        || lowerMethod.contains("appendlibassetsformainassetpath")
                        || lowerMethod.contains("createresourcesimpl"))
                        || "android.webkit.webviewdelegate".equals(lowerClass) && lowerMethod.contains("addwebviewassetpath")) {
                    resourceFrame = true;
                }
                if (lowerClass.contains("com.android.webview.chromium.webviewchromiumfactoryprovider")
                        || lowerClass.contains("com.android.webview.chromium.webviewchromium")
                        || lowerClass.contains("android.webkit.webview")
                        || lowerClass.contains("com.google.android.gms.ads.internal.webview")
                        || lowerClass.contains("com.google.android.gms.ads.internal.js")
                        || lowerClass.contains("chromium-systemwebviewgoogle")) {
                    webViewFrame = true;
                }
            }

            if (relevantMessage && resourceFrame && webViewFrame && !appFrame) {
                return false;
            }

            current = current.getCause();
        }

        // Thirteenth pass: binder transact or handler dispatch frames, together with frames from
        // the measurement dynamite module or any class whose name starts with "m7.", and no app
        // frame.
        current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            boolean relevantMessage = msg != null && msg.toLowerCase(Locale.US).startsWith("main");
            StackTraceElement[] stackTrace = current.getStackTrace();
            boolean appFrame = false;
            boolean binderFrame = false;
            boolean measurementServiceFrame = false;

            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                String methodName = element.getMethodName();
                if (className == null || methodName == null) continue;

                String lowerClass = className.toLowerCase(Locale.US);
                String lowerMethod = methodName.toLowerCase(Locale.US);

                if (lowerClass.contains("com.video.videodownloader_appdl")) {
                    appFrame = true;
                }
                if ("android.os.binderproxy".equals(lowerClass) && "transactnative".equals(lowerMethod)
                        || "android.os.binderproxy".equals(lowerClass) && "transact".equals(lowerMethod)
                        || "android.os.handler".equals(lowerClass) && "dispatchmessage".equals(lowerMethod)) {
                    binderFrame = true;
                }
                if (lowerClass.contains("com.google.android.gms.dynamite_measurementdynamite")
                        || lowerClass.startsWith("m7.")) {
                    measurementServiceFrame = true;
                }
            }

            if (relevantMessage && binderFrame && measurementServiceFrame && !appFrame) {
                return false;
            }

            current = current.getCause();
        }

        // Fourteenth pass: locale-data or formatting frames, together with Remote Config instance
        // or cache frames and a startup frame in MainActivity or BaseActivity.
        current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            boolean relevantMessage = msg != null && msg.toLowerCase(Locale.US).startsWith("main");
            StackTraceElement[] stackTrace = current.getStackTrace();
            boolean appFrame = false;
            boolean localeFrame = false;
            boolean remoteConfigFrame = false;
            boolean bootstrapFrame = false;

            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                String methodName = element.getMethodName();
                if (className == null || methodName == null) continue;

                String lowerClass = className.toLowerCase(Locale.US);
                String lowerMethod = methodName.toLowerCase(Locale.US);

                if ("libcore.icu.icu".equals(lowerClass) && "initlocaledatanative".equals(lowerMethod)
                        || ("libcore.icu.localedata".equals(lowerClass) && ("initlocaledata".equals(lowerMethod)
                        || "get".equals(lowerMethod)))
                        || ("java.text.decimalformatsymbols".equals(lowerClass) && ("initialize".equals(lowerMethod)
                        || "<init>".equals(methodName)
                        || "getinstance".equals(lowerMethod)))
                        || ("java.util.formatter".equals(lowerClass) && ("<init>".equals(methodName)
                        || "getzero".equals(lowerMethod)))
                        || ("java.lang.string".equals(lowerClass) && "format".equals(lowerMethod))) {
                    localeFrame = true;
                }
                if ((lowerClass.contains("com.google.firebase.remoteconfig.remoteconfigcomponent")
                        && ("getcacheclient".equals(lowerMethod)
                        || "get".equals(lowerMethod)
                        || "getdefault".equals(lowerMethod)))
                        || (lowerClass.contains("com.google.firebase.remoteconfig.firebaseremoteconfig")
                        && "getinstance".equals(lowerMethod))) {
                    remoteConfigFrame = true;
                }
                if (lowerClass.contains("com.video.videodownloader_appdl.ui.activity.mainactivity")
                        && ("initads".equals(lowerMethod) || "initui".equals(lowerMethod))
                        || (lowerClass.contains("com.video.videodownloader_appdl.ui.base.baseactivity")
                        && "oncreate".equals(lowerMethod))) {
                    bootstrapFrame = true;
                } else if (lowerClass.contains("com.video.videodownloader_appdl")) {
                    appFrame = true;
                }
            }

            // A locale-data frame together with a remote config frame and a startup frame in
            // MainActivity or BaseActivity, and no other app-package frame.
            if (relevantMessage && !appFrame && localeFrame && remoteConfigFrame && bootstrapFrame) {
                return false;
            }

            current = current.getCause();
        }

        // The three shared classifiers run only after every inline pass. Any of them returning
        // true makes the crash return false here.
        if (isAdsMainThreadError(throwable)) {
            return false;
        }

        if (isApiNetworkError(throwable)) {
            return false;
        }

        if (isRingtoneError(throwable)) {
            return false;
        }

        // Final pass. It accumulates over the whole chain and does not reset per throwable.
        boolean appFrame = false;
        boolean ironSourceLifecycleFrame = false;
        boolean mainThreadAppFrame = false;
        current = throwable;
        while (current != null) {
            String msg = current.getMessage();
            boolean relevantMessage = msg != null && msg.toLowerCase(Locale.US).startsWith("main");
            for (StackTraceElement element : current.getStackTrace()) {
                String className = element.getClassName();
                if (className == null) continue;
                String lowerClass = className.toLowerCase(Locale.US);
                if (lowerClass.contains("com.ironsource.lifecycle")) {
                    ironSourceLifecycleFrame = true;
                }
                if (lowerClass.contains("com.video.videodownloader_appdl")) {
                    appFrame = true;
                    if (relevantMessage) {
                        mainThreadAppFrame = true;
                    }
                }
            }
            current = current.getCause();
        }
        // A single frame from the com.ironsource.lifecycle package anywhere in the chain, whatever
        // the message, returns false before the app-frame result is considered.
        if (ironSourceLifecycleFrame) {
            return false;
        }
        // Example: a top-level "main" throwable with an app frame gives true. If the only app
        // frame is in a cause whose message does not start with "main", mainThreadAppFrame stays
        // false and the result is false.
        return appFrame && mainThreadAppFrame;
    }

    // ===== единое состояние покупки =====
    public static void handlePurchase(App app, Purchase purchase) {
        // Пока проверяем - считаем что ads показываем,
        // даже если статус PENDING
        // 1) Показ рекламы
        AppSettings appSettings = AppSettings.getInstance();
        // Ads are switched on first, so every state other than PURCHASED, pending included, leaves
        // them on. Only a PURCHASED purchase that is not suspended turns them off, in the branch
        // below.
        appSettings.setShowAdsSubscribe(true);

        Log.d("AppBilling", "handlePurchase purchase.getPurchaseState()  " + purchase.getPurchaseState());
        Log.d("AppBilling", "handlePurchase isSuspended=" + purchase.isSuspended() + " isAutoRenewing=" + purchase.isAutoRenewing());

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            Log.d("AppBilling", "handlePurchase purchase :: PURCHASED()  ");

            if (purchase.isSuspended()) {
                // Подписка приостановлена — реклама остаётся
                Log.d("AppBilling", "handlePurchase PURCHASED but suspended → show ads");
                appSettings.setShowAdsSubscribe(true);
            } else {
                // Активная подписка
                Log.d("AppBilling", "handlePurchase PURCHASED + !suspended → hide ads");
                appSettings.setShowAdsSubscribe(false);
            }

            if (purchase.getProducts() != null && !purchase.getProducts().isEmpty()) {
                // Only the first product id is recorded for grace handling. Later ids in a
                // multi-product purchase are logged below but not stored.
                String productId = purchase.getProducts().get(0);
                appSettings.editor.putString("KEY_GRACE_SUBSCRIBED_PRODUCT_ID", productId).commit();
                appSettings.editor.putBoolean("KEY_HAD_SUBSCRIPTION", true).commit();
            }

            // The pending flag is cleared right after the event is logged, so a purchase that is
            // reported again does not log the activation event a second time.
            if (appSettings.prefs.getBoolean("KEY_PENDING_POPUP_SUBSCRIPTION_ACTIVATION", false)) {
                AnalyticsLogger.logEvent("subscription_popup_activated");
                appSettings.setPendingPopupSubscriptionActivation(false);
            }

            // Handled the same way as the popup flag above: the event is logged once and then the
            // flag is cleared with its own commit.
            if (appSettings.prefs.getBoolean("KEY_PENDING_DISCOUNT_PURCHASE", false)) {
                AnalyticsLogger.logEvent("discount_popup_purchased");
                appSettings.editor.putBoolean("KEY_PENDING_DISCOUNT_PURCHASE", false).commit();
            }

            // Reset paywall show counter upon successful purchase
            appSettings.editor.putInt("KEY_PAYWALL_SHOW_COUNT", 0).commit();

            // Only PURCHASED purchases that are not yet acknowledged reach this call, so pending
            // purchases are never acknowledged here. The billing result goes to
            // ResponseCallback(0).
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(params, new ResponseCallback(0));
            }
        }

        // Runs for every purchase state and only logs the product count and names.
        if (purchase.getProducts() != null) {
            Log.d("AppBilling",
                    "handlePurchase purchase.getProducts() " + purchase.getProducts().size());
            for (String item : purchase.getProducts()) {
                Log.d("AppBilling",
                        "handlePurchase purchase.getProducts() name = " + item);
            }
        } else {
            Log.d("AppBilling",
                    "handlePurchase purchase.getProducts() NULL");
        }
    }

    /** The products of the last product-details answer; an empty list (never null) before it. */
    public static java.util.List<ProductDetails> getProductDetailsList() {
        // The static field is read once into a local, so the null check and the list call see the
        // same result even if a billing callback replaces it in between.
        QueryProductDetailsResult result = lastProductDetailsResult;
        return result != null ? result.getProductDetailsList() : new java.util.ArrayList<>();
    }

    // ===== ФУНКЦИЯ ДЛЯ ЗАПУСКА ОПЛАТЫ =====
    public static void launchBillingFlow(ProductDetails productDetails) {
        // 1. Берём токен первого оффера подписки
        BillingFlowParams.ProductDetailsParams productParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build();

        // 2. Формируем список параметров
        BillingFlowParams.ProductDetailsParams[] detailsParams = {productParams};
        // The flow always carries exactly one product, using the token of its first subscription
        // offer. The product must therefore have at least one subscription offer.
        java.util.List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Arrays.asList(detailsParams);

        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // 3. Запускаем окно
        BillingResult billingResult = billingClient.launchBillingFlow(App.currentActivity, billingFlowParams);

        // The response code is only logged. The purchase itself, when it succeeds, arrives later
        // through purchaseListener on the billing client, not through this return value.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d("AppBilling", "billingResult =  BillingClient.BillingResponseCode.OK");
        } else {
            Log.d("AppBilling", "billingResult =  BillingClient.BillingResponseCode. ERROR ERROR ERROR  :: " + billingResult.getResponseCode());
        }
    }

    // ────────────────────────────────────────────────────────
    // AppOpenAdManager
    // ────────────────────────────────────────────────────────

    /*
     * GLOBAL AppOpenAdManager.showAdIfAvailable in ProcessLifecycleOwner.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Each of the created, started and resumed callbacks overwrites currentActivity, so it
        // always holds the activity that reached any of these states most recently.
        currentActivity = activity;
        Log.d("AppOpenAdManager", "onActivityCreated " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        Log.d("AppOpenAdManager", "onActivityStarted " + activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        currentActivity = activity;
        Log.d("AppOpenAdManager", "onActivityResumed " + activity.getClass().getName());
        Log.d("AppBilling", "onActivityResumed " + activity.getClass().getName());

        // Only a resumed MainActivity starts the queries, and only while billingReady is true.
        // Every resume of MainActivity triggers a fresh product and purchase query.
        if (currentActivity != null
                && billingReady
                && currentActivity instanceof MainActivity) {

            // 1️⃣ Всегда актуализируем статус подписки
            queryProductDetails();

            // 2️⃣ Показываем сообщения только если billing готов
            if (billingClient != null && billingClient.isReady()) {

                // Only the TRANSACTIONAL category is requested. They are shown over the resumed
                // activity, and the outcome goes to InAppMessageListener.
                InAppMessageParams params =
                        InAppMessageParams.newBuilder()
                                .addInAppMessageCategoryToShow(
                                        InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL
                                )
                                .build();

                billingClient.showInAppMessages(
                        activity,
                        params,
                        new InAppMessageListener(this)
                );
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Pausing, stopping, saving state and destroying only log. None of them changes
        // currentActivity.
        Log.d("AppOpenAdManager", "onActivityPaused " + activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.d("AppOpenAdManager", "onActivityStopped " + activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Log.d("AppOpenAdManager", "onActivitySaveInstanceState " + activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d("AppOpenAdManager", "onActivityDestroyed " + activity.getClass().getName());
    }
}
