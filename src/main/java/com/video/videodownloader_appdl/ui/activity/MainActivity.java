package com.video.videodownloader_appdl.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseActivity;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;
import com.video.videodownloader_appdl.ui.fragment.MyFilesFragment;

import com.android.billingclient.api.ProductDetails;
import com.video.videodownloader_appdl.grace.GracePeriodManager;
import com.video.videodownloader_appdl.ui.dialog.DialogDiscountOffer;
import com.video.videodownloader_appdl.ui.dialog.DialogGracePeriod;
import com.video.videodownloader_appdl.utils.Constants;

import android.widget.Toast;

import app.dialog.RenewalState;
import app.listeners.GracePeriodListener;
import app.listeners.MainActivityListener;
import app.listeners.MainClickListener;
import app.util.AnalyticsLogger;
import app.listeners.MainLongClickListener;
import app.listeners.MainTaskRunnable;
import android.content.IntentSender;
import android.os.SystemClock;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import app.dialog.OneButtonMessageDialog;
import app.listeners.AppUpdateFailureListener;
import app.listeners.AppUpdateSuccessListener;
import app.listeners.InstallStateListener;
import links.SupportedLinks;
import app.listeners.ConsentDismissListener;
import app.listeners.InitializationListener;
import app.util.AppSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.ads.Ads;
import config.RemoteConfig;
import logging.LogHelper;
import app.dialog.RateAppDialog;
import app.listeners.MainActivityAware;
import app.listeners.MainActivityRef;
import com.video.videodownloader_appdl.moving.MovingManager;
import com.video.videodownloader_appdl.ui.dialog.DialogLanguagePicker;
import com.video.videodownloader_appdl.ui.dialog.DialogMoving;
import com.video.videodownloader_appdl.utils.LocaleHelper;
import moving.DialogActionListener;
import moving.MovingDialogType;
import user.UserType;

/**
 * The main screen: the home and My files tabs in one container, a drawer with the app's other
 * screens, and the sticky subscription banner.
 */
public class MainActivity extends BaseActivity {
    /**
     * Tasks posted here run on the UI thread only after initUi has returned, in the order they
     * were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View root;
    private DrawerLayout drawerLayout;
    private Fragment currentFragment;
    // The download progress dialog may open until the user closes one (DownloadProgressDialog).
    private boolean showProgress = true;
    private boolean showDialog;
    public int paddingTop;
    public int paddingBottom;

    @Override
    public Activity getTargetActivity() {
        return this;
    }

    @Override
    public View initBinding() {
        root = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        return root;
    }

    @Override
    public void initUi() {
        // The position of each id in this array is the index given to MainClickListener. The
        // onActionNClick handlers below use the same numbering (tab_home 0 … banner_fix 8,
        // banner_close 9, menu_privacy 10, menu_close 11), so reordering or inserting an id
        // changes which handler a view triggers.
        int[] controls = {R.id.tab_home, R.id.tab_my_files, R.id.btn_pro, R.id.btn_menu, R.id.menu_language,
                R.id.menu_rate, R.id.menu_premium, R.id.menu_terms, R.id.banner_fix, R.id.banner_close,
                R.id.menu_privacy, R.id.menu_close};
        for (int i = 0; i < controls.length; i++) {
            root.findViewById(controls[i]).setOnClickListener(new MainClickListener(this, i));
        }
        root.findViewById(R.id.main_title).setOnLongClickListener(new MainLongClickListener(this));
        // The shared link is read before the home fragment is set, so it is already waiting when
        // the home screen asks for it.
        readSharedText(getIntent());
        setCurrentFragment(HomeFragment.getInstance());
        // The eight startup tasks are posted one by one, so each runs as its own message, in order
        // 0 to 7, after the first layout pass has been queued.
        for (int task = 0; task < 8; task++) {
            handler.post(new MainTaskRunnable(this, task));
        }
    }

    /** Shows the fragment in the main container unless it is already the current one. */
    public void setCurrentFragment(Fragment fragment) {
        // Identity check: handing in the current instance again does nothing, so repeated taps on
        // a tab do not start new transactions.
        if (fragment == currentFragment) return;
        currentFragment = fragment;
        // An instance that is already added gets no new transaction. commitAllowingStateLoss does
        // not throw after the state is saved, but such a change is lost if the state is restored.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
        // Both tab highlights follow the fragment's type, so they stay right even when another
        // screen switches the tab.
        root.findViewById(R.id.tab_home).setSelected(fragment instanceof HomeFragment);
        root.findViewById(R.id.tab_my_files).setSelected(fragment instanceof MyFilesFragment);
    }

    /**
     * Only the bottom inset is applied here. The top one is just stored in paddingTop for others
     * to read.
     */
    public void setPaddingStatusNavigation(int top, int bottom) {
        paddingTop = top;
        paddingBottom = bottom;
        root.findViewById(R.id.bottom_bar).setPadding(0, 0, 0, bottom);
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean show) {
        showProgress = show;
    }

    public boolean getIsShowDialog() {
        return showDialog;
    }

    /**
     * The argument is a string resource id holding the link, not the link text.
     */
    private void openUrl(int url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(url))));
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    // Tabs: home and My files.
    public static void onAction0Click(MainActivity activity, View view) {
        activity.setCurrentFragment(HomeFragment.getInstance());
    }

    public static void onAction1Click(MainActivity activity, View view) {
        activity.setCurrentFragment(MyFilesFragment.getInstance());
    }

    // The PRO button in the top bar: the paywall popup.
    public static void onAction2Click(MainActivity activity, View view) {
        BillingActivity.startDialogBillingBinding(activity);
    }

    public static void onAction3Click(MainActivity activity, View view) {
        activity.drawerLayout.openDrawer(Gravity.START);
    }

    // Drawer: language picker.
    public static void onAction4Click(MainActivity activity, View view) {
        activity.closeDrawer();
        new DialogLanguagePicker(activity, new MainActivityAware(activity)).show();
    }

    // Drawer: rate us.
    public static void onAction5Click(MainActivity activity, View view) {
        activity.closeDrawer();
        activity.showDialogRate();
    }

    // Drawer: premium, the full-screen paywall.
    public static void onAction6Click(MainActivity activity, View view) {
        activity.closeDrawer();
        BillingIosStyleActivity.startStartPaywall(activity);
    }

    public static void onAction7Click(MainActivity activity, View view) {
        activity.closeDrawer();
        activity.openUrl(R.string.link_terms_us);
    }

    // Sticky banner: fix the payment in the store's subscription screen.
    public static void onAction8Click(MainActivity activity, View view) {
        AnalyticsLogger.logEvent("sticky_banner_update");
        GracePeriodManager.getInstance().openSubscriptionManagement(activity);
    }

    /**
     * Closing the banner only hides it for now. checkGracePeriodState shows it again while the
     * manager reports the banner as active.
     */
    public static void onAction9Click(MainActivity activity, View view) {
        activity.updateStickyBanner(false);
    }

    public static void onAction10Click(MainActivity activity, View view) {
        activity.closeDrawer();
        activity.openUrl(R.string.link_policy);
    }

    public static void onAction11Click(MainActivity activity, View view) {
        activity.closeDrawer();
    }

    // A long press on the title opens the analytics log screen.
    public static boolean onViewLongClick(MainActivity activity, View view) {
        activity.startActivity(new Intent(activity, LogActivity.class));
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    /** For a premium user (ads off) drops the native ad and hides the home screen's ad card. */
    public void checkShowAds() {
        if (AppSettings.getInstance().isSubscribed()) return;
        Ads.hideNativeAdsInView();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment && ((HomeFragment) fragment).binding != null) ((HomeFragment) fragment).checkShowAds();
        }
    }

    /**
     * Acts on the subscription state the last purchases query left in GracePeriodManager: in the
     * grace period the renew dialog (once) and the sticky banner once it was closed; when the
     * subscription ended the reactivate dialog (once); when it is active again the grace flags
     * start over; with no subscription the discount popup the paywall asked for.
     */
    public void checkGracePeriodState() {
        GracePeriodManager manager = GracePeriodManager.getInstance();
        switch (manager.getCurrentState()) {
            case GRACE_PERIOD:
                if (manager.shouldShowRenewDialog()) {
                    // The dialog is marked as shown before it opens, so a second check during the
                    // same state cannot open it twice.
                    manager.markRenewDialogShown();
                    showGracePeriodDialog(RenewalState.RENEW);
                }
                // The banner follows the manager's flag even when the renew dialog was opened just
                // above.
                updateStickyBanner(manager.isBannerActive());
                return;
            case ACCOUNT_HOLD:
            case PAUSED:
            case REVOKED:
            case CANCELED:
                // In these ended states the banner is always hidden and the reactivate dialog is
                // shown at most once.
                updateStickyBanner(false);
                if (manager.shouldShowCancelDialog()) {
                    manager.markCancelDialogShown();
                    showGracePeriodDialog(RenewalState.CANCELED);
                }
                return;
            case ACTIVE:
                // Clearing the grace data here lets a later grace period show its dialogs from the
                // start again.
                manager.clearGracePeriod();
                updateStickyBanner(false);
                return;
            case ACTIVE_CANCELING:
                updateStickyBanner(false);
                return;
            default:
                updateStickyBanner(false);
                // Reached for any state not listed above.
                checkDiscountPopup();
        }
    }

    /** After three downloads in the grace period (HomeDownloadListener): the "enjoying unlimited" dialog. */
    public void showGracePeriodUnlimDialog() {
        GracePeriodManager.getInstance().markUnlimDialogShown();
        showGracePeriodDialog(RenewalState.UNLIM);
    }

    private void showGracePeriodDialog(RenewalState state) {
        new DialogGracePeriod(this, state, new GracePeriodListener(this, GracePeriodManager.getInstance())).show();
    }

    /**
     * Shown once each time a paywall closed unbought after the remote count of showings
     * (KEY_SHOULD_SHOW_DISCOUNT_POPUP), while the user has no subscription.
     */
    private void checkDiscountPopup() {
        AppSettings settings = AppSettings.getInstance();
        if (!settings.prefs.getBoolean("KEY_SHOULD_SHOW_DISCOUNT_POPUP", false) || !settings.isSubscribed()) return;
        // The flag is cleared with a synchronous commit before the dialog opens, so each flag set
        // yields one popup even if the screen is rebuilt.
        settings.editor.putBoolean("KEY_SHOULD_SHOW_DISCOUNT_POPUP", false).commit();
        // trialExist is true when any offer of the weekly discount product has the 3-day trial
        // offer id, compared ignoring case. If the product is not loaded it stays false and the
        // popup still opens.
        boolean trialExist = false;
        ProductDetails discount = findProduct(Constants.weekly_discount_BILLING);
        if (discount != null) {
            for (ProductDetails.SubscriptionOfferDetails offer : discount.getSubscriptionOfferDetails()) {
                trialExist |= Constants.getWeekly_trial_3d_BILLING().equalsIgnoreCase(offer.getOfferId());
            }
        }
        new DialogDiscountOffer(this, trialExist, new MainActivityListener(this)).show();
    }

    /**
     * Exact, case-sensitive match on the product id. Returns null when the loaded list has no such
     * product, for example before the store answered.
     */
    private static ProductDetails findProduct(String productId) {
        for (ProductDetails details : App.getProductDetailsList()) {
            if (details.getProductId().equals(productId)) return details;
        }
        return null;
    }

    /** Buys the weekly discount subscription (the reactivate button, the discount popup). */
    public void launchWeeklyDiscountFlow() {
        ProductDetails discount = findProduct(Constants.weekly_discount_BILLING);
        if (discount == null) {
            Toast.makeText(this, R.string.billing_connection_error, Toast.LENGTH_SHORT).show();
            return;
        }
        App.launchBillingFlow(discount);
    }

    /** The discount popup's activate button: the purchase is logged as the popup's once it arrives. */
    public static void onDiscountActivated(MainActivity activity) {
        // The flag is committed synchronously before the billing flow starts, so it is already
        // stored when the purchase result arrives.
        AppSettings.getInstance().editor.putBoolean("KEY_PENDING_DISCOUNT_PURCHASE", true).commit();
        activity.launchWeeklyDiscountFlow();
    }

    public void updateStickyBanner(boolean show) {
        root.findViewById(R.id.sticky_banner).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // ---- home screen: shared links, clipboard, in-app update, error dialog ----
    private static final int UPDATE_REQUEST_CODE = 5501;
    /**
     * Example: a link handed out at elapsed 10 000 ms keeps priority at 12 500 ms and loses it at
     * 13 000 ms.
     */
    private static final long SHARE_PRIORITY_MS = 3000L;
    /** Set by tests or left null: then doCheckAppUpdate asks the store through the real library. */
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installStateUpdatedListener;
    private String pendingSharedLink;
    private long shareConsumedAt;
    private boolean clipboardPending;

    /** ACTION_SEND text/plain: the served link in the shared text waits for the home screen. */
    private void readSharedText(Intent intent) {
        // Only ACTION_SEND counts. Text without a supported link leaves any earlier pending link
        // as it was.
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) return;
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null && SupportedLinks.isSupportedLink(text)) {
            pendingSharedLink = SupportedLinks.extractLink(text);
        }
    }

    /** The shared link, once; the clipboard then stays out of the field for a short while. */
    public String consumeSharedLinkForHomeIfAny() {
        // Read and clear: a second call returns null until a new share arrives.
        String link = pendingSharedLink;
        pendingSharedLink = null;
        if (link != null) {
            // The priority window starts only when a link is actually handed out.
            shareConsumedAt = SystemClock.elapsedRealtime();
        }
        return link;
    }

    public boolean wasShareConsumedRecently() {
        // 0 means no link was handed out yet. elapsedRealtime is unaffected by changes to the wall
        // clock.
        return shareConsumedAt != 0 && SystemClock.elapsedRealtime() - shareConsumedAt < SHARE_PRIORITY_MS;
    }

    /** The clipboard can be read only with window focus: a read is owed after each focus gain. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flag is set before the attempt. If the home screen is not ready, the read stays
            // owed until applyPendingClipboardToHomeIfNeeded is called again.
            clipboardPending = true;
            applyPendingClipboardToHomeIfNeeded();
        }
    }

    public void applyPendingClipboardToHomeIfNeeded() {
        if (!clipboardPending || !hasWindowFocus()) return;
        // The flag is cleared only when the home fragment has its views, so an early call does not
        // use up the read.
        if (currentFragment instanceof HomeFragment && ((HomeFragment) currentFragment).binding != null) {
            clipboardPending = false;
            ((HomeFragment) currentFragment).applyAutoFillFromClipboardOnlyIfValid();
        }
    }

    /** Asks the store whether an update is out; the answer goes to onAppUpdateInfoSuccess/Failure. */
    public void doCheckAppUpdate() {
        // A manager handed in beforehand is kept; otherwise the store's own one is made once.
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
        }
        // The install listener is registered only once per activity, however often the check runs.
        if (installStateUpdatedListener == null) {
            installStateUpdatedListener = new InstallStateListener(this, appUpdateManager);
            appUpdateManager.registerListener(installStateUpdatedListener);
        }
        // Each check asks anew and attaches its own success and failure listeners to that request.
        Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
        task.addOnSuccessListener(new AppUpdateSuccessListener(this, task));
        task.addOnFailureListener(new AppUpdateFailureListener(this));
    }

    /** A downloaded update asks for the restart; an available one starts the flexible flow. */
    public static void onAppUpdateInfoSuccess(MainActivity activity, Task task, AppUpdateInfo info) {
        LogHelper.log("APP_UPDATE", "availability " + info.updateAvailability() + " status " + info.installStatus());
        // DOWNLOADED is checked first, so an update that is already downloaded gets the restart
        // prompt rather than a second flow.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            activity.popupSnackbarForCompleteUpdate(activity.appUpdateManager);
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), UPDATE_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                LogHelper.log("APP_UPDATE", "startUpdateFlowForResult " + e.getMessage());
            }
        }
    }

    public static void onAppUpdateInfoFailure(MainActivity activity, Exception e) {
        LogHelper.log("APP_UPDATE", "getAppUpdateInfo failed " + e.getMessage());
    }

    public void popupSnackbarForCompleteUpdate(AppUpdateManager manager) {
        // An indefinite snackbar stays until the user taps restart or it is replaced.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.home_update_downloaded, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.home_update_restart, v -> manager.completeUpdate());
        snackbar.show();
    }

    /** The error dialog of a failed lookup or download; where/serviceId/details go to the log. */
    public void showErrorString(String title, String message, String where, String serviceId, String details) {
        LogHelper.log("showErrorString", where + " serviceId=" + serviceId + " details=" + details);
        // The details are logged even when no dialog can be shown because the screen is closing.
        if (isFinishing() || isDestroyed()) return;
        // Only one error dialog is up at a time: a newer error replaces the open one.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new OneButtonMessageDialog(this, title, message, "", null);
        // showDialog mirrors whether this dialog is up; getIsShowDialog reports it.
        alertDialog.setOnDismissListener(d -> showDialog = false);
        showDialog = true;
        alertDialog.show();
    }

    /** Updates the ad consent state (UMP, showing its form where required) and starts the ads SDK. */
    public void initConsentAndAds() {
        // Both outcomes start the ads SDK, so a failed consent update does not keep ads from
        // starting. Initialization does not wait for the consent form to close.
        UserMessagingPlatform.getConsentInformation(this).requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, new ConsentDismissListener());
                    MobileAds.initialize(this, new InitializationListener());
                },
                formError -> {
                    LogHelper.log("MainActivity", "consent update failed: " + formError.getMessage());
                    MobileAds.initialize(this, new InitializationListener());
                });
    }

    /** Ads SDK ready: for a user with ads on, preloads the interstitial and the rewarded ad. */
    public static void onAdsInitializationComplete(InitializationStatus initializationStatus) {
        // The callback is static and uses the app's current activity. If the user has already left
        // this screen, nothing is preloaded.
        Activity activity = App.currentActivity;
        if (!(activity instanceof MainActivity) || !AppSettings.getInstance().isSubscribed()) return;
        if (RemoteConfig.getInstance().getBoolean(Ads.KEY_ENABLE_INTERSTITIAL)) Ads.initBigBanner(activity);
        if (RemoteConfig.getInstance().getBoolean(Ads.KEY_ENABLE_REWARDED_ADS_FOR_HD)) Ads.initRewarded(activity);
    }

    /** The first start shows the onboarding over the home screen; it ends by writing KEY_TUTORIAL = false. */
    public void showTutorialIfNeeded() {
        // A missing key counts as a first start.
        if (AppSettings.getInstance().prefs.getBoolean("KEY_TUTORIAL", true)) {
            startActivity(new Intent(this, ExploringActivity.class));
        }
    }

    /** The rate-us dialog (HomeFragment at the counted return, or the drawer). */
    public void showDialogRate() {
        new RateAppDialog(this, new Object[]{new MainActivityRef(this)}).show();
    }

    /** A high rating: the app's store page (the caller has stopped further asking). */
    public static void rateApp(MainActivity activity) {
        String packageName = activity.getPackageName();
        try {
            // The store app's scheme is tried first. If no app handles it, the store's web page
            // opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** The language picker's choice: kept and applied; AppCompat (on Android 13+ the system) rebuilds the screen in it. */
    public static void applyLanguage(MainActivity activity, String tag) {
        LocaleHelper.setLocale(activity, tag);
    }

    /** The moving prompt (remote config "moving"): at most once a day, never to an active subscriber. */
    public void showMovingDialogIfNeeded() {
        MovingManager manager = MovingManager.getInstance();
        if (!manager.shouldShowMovingDialog()) return;
        // Marked before showing, so rebuilding the screen does not show the prompt again the same
        // day.
        manager.markDialogShown();
        // An expired subscriber always gets the EXPIRED_SUB prompt. Otherwise block mode chooses
        // between FREE_BLOCK and FREE_YES.
        MovingDialogType type = manager.getUserType() == UserType.EXPIRED_SUB ? MovingDialogType.EXPIRED_SUB
                : manager.isBlockMode() ? MovingDialogType.FREE_BLOCK : MovingDialogType.FREE_YES;
        new DialogMoving(this, type, new DialogActionListener() {
            @Override
            public void onContinue() {
                // Staying in this app: the dialog closes itself.
            }

            @Override
            public void onGetApp() {
                manager.openMovingApp(MainActivity.this);
            }

            @Override
            public void onClaimOffer() {
                manager.openMovingOffer(MainActivity.this);
            }
        }).show();
    }
}
