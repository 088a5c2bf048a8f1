/*
 * Runs the home screen where a pasted, shared or clipboard link is checked, sent for lookup and
 * turned into a download, with the paywall, ad, preview and rate-us steps around it. A link
 * reaches the input field through setTextLink, which posts the write to the field; the download
 * button validates and normalizes it and hands it to the notification check on a background
 * executor. Callback holder objects built here receive the fragment and call back into its public
 * methods, such as showPopupVideos, showAdsAndCallDownloadHelper,
 * startDownloadWithTikTokHdResolveIfNeeded and callDownloadHelper. The single dialog field is
 * shared by the media picker, the HD paywall and the preview, and the pending billing fields carry
 * a selection across the billing screen. Two static single-thread executors keep notification
 * checks and database writes off the main thread, each in call order.
 */
package com.video.videodownloader_appdl.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.gms.ads.nativead.NativeAd;
import com.video.videodownloader_appdl.ui.base.BaseActivity;
import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ads.Ads;
import com.video.videodownloader_appdl.api.ApiHelper;
import com.video.videodownloader_appdl.api.download.worker.WorkManagerDownloadEngine;
import com.video.videodownloader_appdl.api.notification.ApiHelperNotification;
import com.video.videodownloader_appdl.api.notification.models.CheckNotificationModel;
import com.video.videodownloader_appdl.api.sss.ApiHelperSss;
import com.video.videodownloader_appdl.api.sss.models.db.slide.SlideModel;
import com.video.videodownloader_appdl.db.DbHelper;
import com.video.videodownloader_appdl.db.RealmProvider;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.activity.BillingActivity;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.base.BaseFragment;
import com.video.videodownloader_appdl.ui.dialog.DialogHdDownload;
import com.video.videodownloader_appdl.ui.dialog.DialogSelectImageFromSlide;
import com.video.videodownloader_appdl.ui.dialog.DialogSelectMedia;
import com.video.videodownloader_appdl.ui.dialog.DialogShowPreviewDownloadedFile;

import logging.LogHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import databinding.FragmentHomeBinding;

import app.dialog.BlockAppDialog;
import app.dialog.DownloadProgressDialog;
import app.dialog.LinkTextWatcher;
import app.dialog.PolicyDialog;
import app.dialog.ProgressDialog;
import app.dialog.RemoveDialog;
import app.dialog.SupportLinksDialog;

import app.ui.callbacks.HomeCallbackHolder;
import app.ui.callbacks.HomeDownloadListener;
import app.ui.callbacks.HomeFileAction;
import app.ui.callbacks.HomeFragmentHolder;
import app.ui.callbacks.HomeNotificationListener;
import app.ui.callbacks.DownloadTaskHolder;
import app.ui.callbacks.TikTokResolveCallback;
import app.ui.callbacks.IntentResultContract;

import app.util.AnalyticsLogger;
import app.util.AppSettings;
import app.util.ClipboardReader;
import app.util.SoundPlayer;
import app.util.SoundTask;

import config.RemoteConfig;
import links.SupportedLinks;
import image.ImageLoader;
import interstitial.InterstitialDownloadCallback;
import nativeads.NativeAdLoadThread;
import rewarded.RewardedDownloadCallback;

public class HomeFragment extends BaseFragment {
    /**
     * Overwritten by every getInstance call, so it holds only the most recently created instance.
     */
    private static HomeFragment homeFragment;
    public FragmentHomeBinding binding;
    /**
     * Copy of the list last passed to showPopupVideos, with its social and slide below.
     * reopenDownloadOptionsAfterPaywallClose uses them to rebuild the picker after the billing
     * screen closes.
     */
    private ArrayList<FileInGalleryModel> lastSelectMediaModels;
    private String lastSelectMediaSocial;
    private SlideModel lastSelectMediaSlideModel;
    private ClipboardManager clipboard;

    private NativeAd nativeAd;
    public DownloadProgressDialog barProcess;
    public ProgressDialog progressBarWait;
    public DialogSelectImageFromSlide imageFromSlide;
    /**
     * Set by doDownload. The next showProgressDialog(false) empties the link field once and resets
     * this flag, so one submitted link is cleared when its progress dialog goes away.
     */
    public boolean clearInputOnNextProgressHide = false;
    /**
     * One slot shared by the media picker, the HD paywall and the preview dialog. Each opener
     * returns early while the dialog here is showing, so only one of these three is visible at a
     * time.
     */
    public AlertDialog dialog;
    public RemoveDialog removeModel;
    private SupportLinksDialog downloadingLinks;
    private BlockAppDialog filterTask;
    /**
     * Refreshed from remote config in every onStart. When false, HD selections take the
     * interstitial path instead of the rewarded one.
     */
    private boolean adsHdEnable = true;
    /**
     * Selection waiting on the billing screen result. pendingBillingFromHdUnlock records which
     * launcher set it: true from launchBillingForDownload, false from the ad counter in
     * showAdsAndCallDownloadHelper.
     */
    private ArrayList<FileInGalleryModel> pendingBillingModels;
    private String pendingBillingSocial;
    private boolean pendingBillingFromHdUnlock = false;
    private PolicyDialog innerPolicy;
    /**
     * Static, so shared by every instance of the fragment. A single worker thread runs the tasks
     * one at a time in submission order, at one below normal thread priority.
     */
    private final static ExecutorService NOTIFICATION_API_EXECUTOR = Executors.newSingleThreadExecutor(HomeFragment::newNotificationApiThread);
    private final static ExecutorService DB_WRITE_EXECUTOR = Executors.newSingleThreadExecutor(HomeFragment::newDbWriteThread);
    /**
     * Runnables are kept in fields so the cancel methods can remove exactly the callbacks they
     * posted.
     */
    private Runnable reEnablePasteInputRunnable;
    private Runnable imeFocusGuardRunnable;
    public boolean pendingPlayAction = false;
    private Drawable downloadIconActive;
    private Drawable downloadIconInactive;
    /**
     * Non-null while a delayed progress-dialog show is queued. It blocks a second schedule and
     * lets a hide request remove the queued show.
     */
    private Runnable progressShowRunnable;
    /**
     * Set by callGetFileInfo only when the requested link matches the page URL pattern, and
     * cleared otherwise. HD resolution reads it before falling back to the text in the field.
     */
    private String lastTikTokPageUrlForHdResolve;
    private ActivityResultLauncher<Intent> billingLauncher;

    /**
     * Link received before the view existed. applyPendingAutoFillIfAny applies it in onStart and
     * onResume, and a later call replaces an earlier parked link.
     */
    private String pendingAutoFillLink;

    /**
     * Fills the field from the clipboard only when the text holds a supported link. It does
     * nothing when the activity reports a share consumed recently, so a shared link is not
     * replaced by the clipboard.
     */
    public void applyAutoFillFromClipboardOnlyIfValid() {
        if (isFinishing() || getActivity() == null) return;
        MainActivity activity = getMainActivity();
        if (activity != null && activity.wasShareConsumedRecently()) return;
        // Clipboard access needs either the remote flag "without" or a stored policy agreement.
        // For example, the flag "with" and no agreement returns here without reading.
        String consent = RemoteConfig.getInstance().getString("clipboard_consent");
        if (!"without".equals(consent) && !AppSettings.getInstance().prefs.getBoolean("KEY_SHOW_AGREE_POLICY", false)) return;
        String text = ClipboardReader.read(getActivity());
        if (text == null || text.isEmpty()) return;
        if (!SupportedLinks.isSupportedLink(text)) return;
        String clean = SupportedLinks.extractLink(text);
        // When the extracted link already equals the trimmed field text, nothing is written. An
        // exception while reading the field is ignored and the write still goes ahead.
        try {
            Editable current = binding.etPasteALink.getText();
            if (current != null && clean.equals(current.toString().trim())) return;
        } catch (Exception ignored) {
        }
        setTextLink(clean);
    }

    /**
     * Returns true when the link was handed to setTextLink, and false both for rejected input and
     * for a link parked for later. A caller cannot tell these two false cases apart.
     */
    public boolean setLinkFromExternalAutoFill(String raw) {
        if (isFinishing() || raw == null || raw.isEmpty()) return false;
        if (!SupportedLinks.isSupportedLink(raw)) return false;
        String clean = SupportedLinks.extractLink(raw);
        if (binding != null && binding.etPasteALink != null) {
            setTextLink(clean);
            return true;
        }
        // The view is not ready yet, so the cleaned link waits for onStart or onResume to apply
        // it.
        pendingAutoFillLink = clean;
        return false;
    }

    private void applyPendingAutoFillIfAny() {
        if (pendingAutoFillLink == null || pendingAutoFillLink.isEmpty()) return;
        // The field is cleared before setTextLink runs, so a parked link is applied at most once
        // even though both onStart and onResume call this method.
        String link = pendingAutoFillLink;
        pendingAutoFillLink = null;
        setTextLink(link);
    }

    /**
     * Looks up every required view by hand and builds the binding. When a lookup fails, id still
     * holds the missing view's ID and control drops to the throw at the end; for example, a
     * missing R.id.iv_paste produces a message naming that resource.
     */
    @Override
    public View initBinding(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        int id;
        id = R.id.bt_download;
        LinearLayout btDownload;
        btDownload = v.findViewById(id);
        if (btDownload != null) {
            id = R.id.cv_card_ads;
            CardView cardCardAds;
            cardCardAds = v.findViewById(id);
            if (cardCardAds != null) {
                id = R.id.et_paste_a_link;
                EditText etPasteALink;
                etPasteALink = v.findViewById(id);
                if (etPasteALink != null) {
                    id = R.id.fl_native_ad;
                    FrameLayout flNativeAd;
                    flNativeAd = v.findViewById(id);
                    if (flNativeAd != null) {
                        id = R.id.iv_get_our_app;
                        ImageView ivGetOurApp;
                        ivGetOurApp = v.findViewById(id);
                        if (ivGetOurApp != null) {
                            id = R.id.iv_icon_download_bt;
                            ImageView ivIconDownloadBt;
                            ivIconDownloadBt = v.findViewById(id);
                            if (ivIconDownloadBt != null) {
                                id = R.id.iv_paste;
                                LinearLayout ivPaste;
                                ivPaste = v.findViewById(id);
                                if (ivPaste != null) {
                                    id = R.id.iv_paste_icon;
                                    ImageView ivPasteIcon;
                                    ivPasteIcon = v.findViewById(id);
                                    if (ivPasteIcon != null) {
                                        id = R.id.llBlockOurAppAds;
                                        RelativeLayout llBlockOurAppAdsBtMain;
                                        llBlockOurAppAdsBtMain = v.findViewById(id);
                                        if (llBlockOurAppAdsBtMain != null) {
                                            id = R.id.ll_main_body;
                                            LinearLayout llMainBody;
                                            llMainBody = v.findViewById(id);
                                            if (llMainBody != null) {
                                                id = R.id.rl_input_link;
                                                RelativeLayout rlInputLink;
                                                rlInputLink = v.findViewById(id);
                                                if (rlInputLink != null) {
                                                    id = R.id.scrollView;
                                                    NestedScrollView nestedScroll;
                                                    nestedScroll = v.findViewById(id);
                                                    if (nestedScroll != null) {
                                                        id = R.id.tvDescriptionOurApp;
                                                        TextView tvDescriptionOurApp;
                                                        tvDescriptionOurApp = v.findViewById(id);
                                                        if (tvDescriptionOurApp != null) {
                                                            id = R.id.tvGetNewApp;
                                                            TextView tvGetNewApp;
                                                            tvGetNewApp = v.findViewById(id);
                                                            if (tvGetNewApp != null) {
                                                                id = R.id.tv_paste;
                                                                TextView tvPaste;
                                                                tvPaste = v.findViewById(id);
                                                                if (tvPaste != null) {
                                                                    id = R.id.tvTitleOurApp;
                                                                    TextView tvTitleOurApp;
                                                                    tvTitleOurApp = v.findViewById(id);
                                                                    if (tvTitleOurApp != null) {
                                                                        id = R.id.tvv_download_bt;
                                                                        TextView tvvDownloadBt;
                                                                        tvvDownloadBt = v.findViewById(id);
                                                                        if (tvvDownloadBt != null) {
                                                                            id = R.id.tvv_link_example;
                                                                            TextView tvvLinkExample;
                                                                            tvvLinkExample = v.findViewById(id);
                                                                            if (tvvLinkExample != null) {
                                                                                // The layout root must be a RelativeLayout, because
                                                                                // the binding constructor takes it as one; any other
                                                                                // root type fails this cast.
                                                                                RelativeLayout rootLayout = (RelativeLayout) v;
                                                                                binding = new FragmentHomeBinding(rootLayout, btDownload, cardCardAds, etPasteALink, flNativeAd, ivGetOurApp, ivIconDownloadBt, ivPaste, ivPasteIcon, llBlockOurAppAdsBtMain, nestedScroll, tvDescriptionOurApp, tvGetNewApp, tvPaste, tvTitleOurApp, tvvDownloadBt, tvvLinkExample);
                                                                                return rootLayout;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String missingId = "Missing required view with ID: ".concat(v.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }


    /**
     * BaseFragment receives this same instance through the override below.
     */
    @Override
    public Fragment initFragment() {
        return HomeFragment.this;
    }

    /**
     * The order here matters. The focus and selection guards are installed before the watcher and
     * the click listeners, and the download button starts disabled until something calls
     * setEnableView(true).
     */
    @Override
    public void initViews() {
        // A null link starts a notification check on its own, with no download request attached.
        checkNotificationInitView(null);
        binding.ivPasteIcon.setImageResource(R.drawable.ic_paste_link);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The field is made non-selectable and non-focusable here; only a tap on it restores
        // focus, through focusPasteInputOnClick.
        configurePasteInputSafeActionMode();
        configurePasteInputImeSafety();
        cacheDownloadButtonIcons();
        setEnableView(false);
        binding.etPasteALink.addTextChangedListener(new LinkTextWatcher(this, 1));
        binding.ivPaste.setOnClickListener(v -> clickBtFromListener(HomeFragment.this, v));
        binding.btDownload.setOnClickListener(v -> onViewClickAlt(HomeFragment.this, v));
        binding.tvvLinkExample.setVisibility(View.GONE);
    }

    /**
     * These four helpers all do the same thing: post the runnable once more. Because the callers
     * already run inside a posted runnable, the final work runs two message-loop turns after the
     * original call.
     */
    public static void postToView(View view, Runnable runnable) { view.post(runnable); }
    public static void postToViewForPopup(View view, Runnable runnable) { view.post(runnable); }
    public static void postToHandler(Handler handler, Runnable runnable) { handler.post(runnable); }
    public static void postToHandlerForPopup(Handler handler, Runnable runnable) { handler.post(runnable); }
    /**
     * Thread factories for the two static executors. Both name the thread and lower its priority
     * by one below normal.
     */
    public static Thread newNotificationApiThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "notification-api");
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
    public static Thread newDbWriteThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "realm-db-write");
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
    /**
     * Queues the check on the notification executor. doDownload passes the normalized link and
     * initViews passes null, and HomeNotificationListener receives whichever was given.
     */
    public void checkNotificationInitView(String links) {
        NOTIFICATION_API_EXECUTOR.execute(() -> {
            checkNotificationInitNow(links);
        });
    }
    /**
     * The pending flag is written back as false with a synchronous commit before the prompt
     * attempt, so one pending flag leads to exactly one tryShowRateUs call.
     */
    private void checkAndShowRateUs() {
        boolean pending = AppSettings.getInstance().prefs.getBoolean("KEY_RATEUS_PENDING", false);
        if (!pending) return;
        AppSettings.getInstance().editor.putBoolean("KEY_RATEUS_PENDING", false).commit();
        tryShowRateUs();
    }
    /**
     * On each start this refreshes the rewarded flag, registers with the host activity, then
     * applies the link sources in order: an incoming share, then a parked autofill link, then the
     * activity's pending clipboard.
     */
    @Override
    public void onStart() {
        super.onStart();
        adsHdEnable = RemoteConfig.getInstance().getBoolean("admob_rewarded_enable");
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.setCurrentFragment(HomeFragment.this);
        }
        binding.tvvLinkExample.setVisibility(View.GONE);
        checkAndShowRateUs();
        // readIntent returns as soon as it finds a share, so in that case its own clipboard
        // autofill is skipped.
        readIntent();

        applyPendingAutoFillIfAny();
        MainActivity a = getMainActivity();
        if (a != null) a.applyPendingClipboardToHomeIfNeeded();
    }
    /**
     * After a resume, focus is cleared, the field stays disabled for 900 ms, and focus guards run
     * at 250 ms and 1200 ms. Link sources and the native ad load come after that.
     */
    @Override
    public void onResume() {
        super.onResume();
        clearPasteInputFocusSafely();
        disablePasteInputTemporarilyAfterResume();
        scheduleImeFocusGuards();
        applyPendingAutoFillIfAny();

        MainActivity a = getMainActivity();
        if (a != null) a.applyPendingClipboardToHomeIfNeeded();
        // Starts a new native ad load thread on every resume.
        initAds();
    }
    /**
     * Hides the ads card and removes its children.
     */
    public void checkShowAds() {
        binding.cvCardAds.setVisibility(View.GONE);
        binding.cvCardAds.removeAllViews();
    }
    /**
     * Removes every runnable this fragment posted, so none of them runs against a stopped screen.
     * Cancelling the re-enable also re-enables the field at once.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelImeFocusGuards();
        cancelPasteInputReEnable();
        cancelPendingProgressShow();
        clearPasteInputFocusSafely();
        clearScrollViewFocusSafely();
        // Both lookups are null-guarded because stop can arrive before the runnable fields are
        // ever set.
        if (binding != null && binding.flNativeAd != null && nativeAdLoadRunnable != null) {
            binding.flNativeAd.removeCallbacks(nativeAdLoadRunnable);
        }
        try {
            if (binding != null && binding.scrollView != null && scrollToBottomRunnable != null) {
                binding.scrollView.removeCallbacks(scrollToBottomRunnable);
            }
        } catch (Exception ignored) {
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment is started. handleBillingResultForHdFlow receives every result from this
        // launcher.
        billingLauncher = registerForActivityResult(new IntentResultContract(), this::handleBillingResultForHdFlow);
    }
    private Runnable nativeAdLoadRunnable;
    /**
     * Does nothing and only logs when the fragment is finishing or the ad container is missing.
     * Thread start errors are logged, not thrown.
     */
    private void initAds() {
        if (isFinishing() || binding == null || binding.flNativeAd == null) {
            LogHelper.log("TAG_showNativeView", "showNativeView initAds");
            return;
        }
        try {
            new NativeAdLoadThread(HomeFragment.this).start();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.log("TAG_showNativeView", "showNativeView Exception Thread  " + e.getMessage());
        }
    }
    /**
     * Cleans up the same posted runnables as onStop, then dismisses the download progress dialog
     * and destroys the native ad before the superclass tears down.
     */
    @Override
    public void onDestroy() {
        cancelImeFocusGuards();
        cancelPasteInputReEnable();
        cancelPendingProgressShow();
        if (binding != null && binding.flNativeAd != null && nativeAdLoadRunnable != null) {
            binding.flNativeAd.removeCallbacks(nativeAdLoadRunnable);
        }
        try {
            if (binding != null && binding.scrollView != null && scrollToBottomRunnable != null) {
                binding.scrollView.removeCallbacks(scrollToBottomRunnable);
            }
        } catch (Exception ignored) {
        }
        if (barProcess != null && barProcess.isShowing()) {
            barProcess.dismiss();
        }
        // Runs before super.onDestroy, while the stored ad reference is still owned by this
        // fragment.
        tearDownNativeAdOnly();
        super.onDestroy();
    }

    /**
     * Runs on the notification executor thread. Any exception is printed and dropped, so a failed
     * check produces no callback from this method.
     */
    private void checkNotificationInitNow(String links) {
        try {
            new ApiHelperNotification().checkNotification(new HomeNotificationListener(this, links));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Always starts by hiding the banner and dismissing the blocking dialog, so a null
     * notification only clears both. The type is compared ignoring case: "deprecating" builds a
     * non-cancelable blocking dialog, "moving" fills the inline banner, and any other type only
     * clears.
     */
    public void showNotificationInitView(CheckNotificationModel notification) {
        closeAllNotifications();
        if (notification == null) {
            return;
        }
        if (notification.type.equalsIgnoreCase("deprecating")) {
            getActivity();
            BlockAppDialog blockAppDialog = new BlockAppDialog();
            blockAppDialog.callback = link -> openBlockedBannerLink(HomeFragment.this, notification, link);
            blockAppDialog.notification = notification;
            filterTask = blockAppDialog;
            filterTask.setCancelable(false);
            // The dialog is shown only while the activity is at least RESUMED and its state is not
            // saved. Otherwise it is built and stored in filterTask but never shown.
            if (!isStateSaved() && getActivity() != null
                    && getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                try {
                    filterTask.show(getActivity().getSupportFragmentManager(), "DialogSelectFilterHomeReportDistrictAchievementFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (notification.type.equalsIgnoreCase("moving")) {
            // Fills the inline banner from the notification's header, HTML body, icon and button
            // text. Its button opens new_app_link.
            binding.llBlockOurAppAds.setVisibility(View.VISIBLE);
            binding.tvTitleOurApp.setText(notification.header_html);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.tvDescriptionOurApp.setText(Html.fromHtml(notification.text_html), TextView.BufferType.SPANNABLE);
            } else {
                binding.tvDescriptionOurApp.setText(Html.fromHtml(notification.text_html));
            }
            ImageLoader.load(binding.ivGetOurApp, notification.new_app_icon);
            binding.tvGetNewApp.setText(notification.button_text);

            binding.tvGetNewApp.setOnClickListener(v -> openTransferBannerLink(HomeFragment.this, notification, v));
        }
    }


    /**
     * Dismisses the blocking dialog only while it is added to a fragment manager.
     */
    private void closeAllNotifications() {
        binding.llBlockOurAppAds.setVisibility(View.GONE);
        if (filterTask != null && filterTask.isAdded()) {
            filterTask.dismiss();
        }
    }

    /**
     * Toggles the download button together with its icon and text color: white text when enabled,
     * the pink color when disabled. Exceptions, such as a missing binding, are logged and ignored.
     */
    public final void setEnableView(boolean enable) {
        try {
            binding.btDownload.setEnabled(enable);
            Context context = binding.rootView.getContext();
            // Uses the cached drawables only when both exist; otherwise it loads from resources on
            // each call.
            if (downloadIconActive != null && downloadIconInactive != null) {
                binding.ivIconDownloadBt.setImageDrawable(enable ? downloadIconActive : downloadIconInactive);
            } else {
                binding.ivIconDownloadBt.setImageResource(enable ? R.drawable.ic_download_active_bt : R.drawable.ic_download_no_active_bt);
            }
            binding.tvvDownloadBt.setTextColor(context.getColor(enable ? R.color.white : R.color.new_design_pink));
        } catch (Exception e) {

            LogHelper.log("ERR", "Error " + e.getMessage());
        }
    }

    /**
     * Loads both icons once. mutate gives each cached drawable its own state, so changes to it do
     * not reach other users of the same resource.
     */
    private void cacheDownloadButtonIcons() {
        Context context = getContext();
        if (context == null) return;
        if (downloadIconActive != null && downloadIconInactive != null) return;
        Drawable active = ContextCompat.getDrawable(context, R.drawable.ic_download_active_bt);
        Drawable inactive = ContextCompat.getDrawable(context, R.drawable.ic_download_no_active_bt);
        downloadIconActive = active != null ? active.mutate() : null;
        downloadIconInactive = inactive != null ? inactive.mutate() : null;
    }

    /**
     * Dispatches by view ID. The paste button works as a toggle, clearing a non-empty field or
     * pasting into an empty one, and the example view fills the field with the remote example
     * link.
     */
    public void clickBt(View view) {
        int id = view.getId();
        if (id != R.id.bt_download) {
            if (id != R.id.iv_paste) {
                if (id == R.id.tvv_link_example) {
                    binding.etPasteALink.setText(RemoteConfig.getInstance().getString("link_example"));
                }
            } else {
                if (binding.etPasteALink.getText().length() > 0) {
                    binding.etPasteALink.setText("");
                } else {
                    AnalyticsLogger.logEvent("paste_tap");
                    readBuffer();
                }
            }
        } else if (id == R.id.bt_download) {
            // The update check always runs first. A true result from doCheckPermissions stops the
            // click before any validation.
            if (getMainActivity() != null) {
                getMainActivity().doCheckAppUpdate();
                if (getMainActivity().doCheckPermissions()) {
                    return;
                }
            }
            // An unsupported link opens the supported-links dialog and logs the raw field text; a
            // supported one goes to doDownload.
            if (!isMatchesValid(binding.etPasteALink.getText().toString())) {
                showDialogSupportDownloadingLinks();
                AnalyticsLogger.logFirebaseEvent("link_submit_not_supported", "linkDetail", binding.etPasteALink.getText().toString());
            } else {
                doDownload();
            }
        }
    }

    /**
     * Both private handlers end in clickBt; the static bridges near the end of the class give the
     * click lambdas access to them.
     */
    private void clickBtFromListener(View view) {
        clickBt(view);
    }
    private void onViewClick(View view) {
        clickBt(view);
    }

    /**
     * Starts a download request from the field text. Text that is blank after trimming leaves the
     * button state unchanged.
     */
    public void doDownload() {
        String link = binding.etPasteALink.getText().toString();
        if (link.trim().isEmpty()) {
            return;
        }
        // The button is disabled and then re-enabled after 10 seconds whatever the request does,
        // so a stalled request cannot keep it disabled.
        setEnableView(false);
        binding.btDownload.postDelayed(() -> enableViewAfterDownload(HomeFragment.this), 10000L);
        link = binding.etPasteALink.getText().toString().trim();
        LogHelper.log("PARSE_LIK_REQ", "link origin    " + link);
        // The link is trimmed, then normalized, and only the normalized form is sent on.
        link = SupportedLinks.normalizeLink(link);
        LogHelper.log("PARSE_LIK_REQ", "link moderate     " + link);
        // Marks the field to be cleared when the progress dialog for this request is hidden.
        clearInputOnNextProgressHide = true;
        // The download request continues through the notification check, which carries the link to
        // HomeNotificationListener.
        checkNotificationInitView(link);
    }

    private boolean isMatchesValid(String text) {
        return SupportedLinks.isSupportedLink(text);
    }

    /**
     * Without consent (the remote flag is not "without" and the user has not agreed), it opens the
     * policy dialog once and does not reopen it while it is showing. With consent, it reads the
     * clipboard and writes either the extracted link or an empty string.
     */
    private void readBuffer() {
        String clipboardConsentFlag = RemoteConfig.getInstance().getString("clipboard_consent");
        boolean isAgree = AppSettings.getInstance().prefs.getBoolean("KEY_SHOW_AGREE_POLICY", false);

        if (!"without".equals(clipboardConsentFlag) && !isAgree) {
            if (innerPolicy != null && innerPolicy.isShowing()) return;
            // The dialog receives the remote flag and a holder for this fragment. The agreement
            // result comes back through saveAgreePolicyAndRead.
            innerPolicy = new PolicyDialog(getContext(), new Object[]{clipboardConsentFlag, new HomeFragmentHolder(HomeFragment.this)});
            PolicyDialog dialog = innerPolicy;
            dialog.checked = false;
            dialog.show();
        } else {
            if (isFinishing()) return;
            try {
                String text = ClipboardReader.read(getActivity());
                // Null clipboard text, an unsupported text, or a read error each write an empty
                // string. For example, a clipboard holding plain words gives "".
                if (text != null) {
                    String requestTextLink;
                    if (isMatchesValid(text)) {
                        requestTextLink = SupportedLinks.extractLink(text);
                    } else {
                        requestTextLink = "";
                    }
                    setTextLink(requestTextLink);
                } else {
                    setTextLink("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                setTextLink("");
            }
        }
    }

    /**
     * A shared link from MainActivity takes priority and ends the method. Otherwise the clipboard
     * is used, only under the same consent rule as readBuffer, and any exception is printed.
     */
    public void readIntent() {
        try {
            if (isFinishing()) return;

            if (getActivity() != null && getActivity() instanceof MainActivity) {
                MainActivity mainActivity = getMainActivity();
                if (mainActivity != null) {
                    String share = mainActivity.consumeSharedLinkForHomeIfAny();
                    if (share != null && !share.isEmpty()) {
                        LogHelper.log("shareablTextExtra", "readIntent incoming share " + share);
                        setTextLink(share);
                        return;
                    }
                }
            }

            LogHelper.log("shareablTextExtra", "readIntent applyAutoFillFromClipboardOnlyIfValid");
            String consent = RemoteConfig.getInstance().getString("clipboard_consent");
            boolean isAgree = AppSettings.getInstance().prefs.getBoolean("KEY_SHOW_AGREE_POLICY", false);
            if (isAgree || "without".equals(consent)) {
                applyAutoFillFromClipboardOnlyIfValid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the choice with a synchronous commit before calling readBuffer. readBuffer therefore
     * sees consent and reads the clipboard instead of reopening the dialog. A false choice is
     * stored and only dismisses the dialog.
     */
    private void saveAgreePolicyNow(boolean doNow) {
        AppSettings.getInstance().editor.putBoolean("KEY_SHOW_AGREE_POLICY", doNow).commit();
        if (doNow) {
            AnalyticsLogger.logEvent("paste_agree");
            readBuffer();
        }
        // Dismissal comes after the read, so the clipboard is read while the policy dialog is
        // still on screen.
        if (innerPolicy != null && innerPolicy.isShowing()) {
            innerPolicy.dismiss();
        }
    }

    /**
     * Null becomes an empty string. A value equal to the current text causes no write; otherwise
     * the write is posted to the field, so it runs on the view's UI thread.
     */
    public final void setTextLink(String value) {
        if (isFinishing()) return;
        try {
            if (binding == null || binding.etPasteALink == null) return;
            String announcement = value != null ? value : "";
            Editable currentText = binding.etPasteALink.getText();
            // contentEquals compares characters with the Editable directly, without building a
            // String first.
            if (currentText != null && announcement.contentEquals(currentText)) return;
            binding.etPasteALink.post(() -> setTextLinkNow(HomeFragment.this, announcement));
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.log("setTextLink", "setTextLink = " + value);
        }
    }

    /**
     * Runs later than setTextLink, so it checks again that the fragment is attached and the text
     * still differs before writing. Errors are ignored.
     */
    private void applyTextLink(String value) {
        try {
            if (!isAdded() || getActivity() == null || binding == null || binding.etPasteALink == null) return;
            Editable current = binding.etPasteALink.getText();
            if (current != null && value.contentEquals(current)) return;
            binding.etPasteALink.setText(value);
        } catch (Exception ignored) {
        }
    }

    private void enableViewNow() {
        setEnableView(true);
    }

    /**
     * Empties the field and re-enables the download button; clearLinkAfterUnsupported reaches it
     * from outside.
     */
    private void resetLinkInput() {
        binding.etPasteALink.setText("");
        setEnableView(true);
    }


    /**
     * Run by the focus guards 250 ms and 1200 ms after resume. Focus is cleared and the field is
     * made non-focusable until a tap restores it.
     */
    private void guardPasteInputFocus() {
        clearPasteInputFocusSafely();
        try {
            if (binding != null && binding.etPasteALink != null) {
                binding.etPasteALink.setFocusable(false);
                binding.etPasteALink.setFocusableInTouchMode(false);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * The field starts non-focusable, and its click listener makes it focusable and requests
     * focus. Focus therefore arrives only through a direct tap.
     */
    private void configurePasteInputImeSafety() {
        try {
            if (binding != null && binding.etPasteALink != null) {
                binding.etPasteALink.setFocusable(false);
                binding.etPasteALink.setFocusableInTouchMode(false);
                binding.etPasteALink.setOnClickListener(v -> focusPasteInputOnClick(this, v));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Touch-mode focusability is restored before requestFocus, which would have no effect on a
     * non-focusable view.
     */
    private void focusPasteInputNow(View v) {
        try {
            binding.etPasteALink.setFocusableInTouchMode(true);
            binding.etPasteALink.setFocusable(true);
            binding.etPasteALink.requestFocus();
        } catch (Exception ignored) {
        }
    }

    /**
     * Focus is moved onto the scroll view, or the root when the scroll view is missing, so it
     * lands on a container rather than another input.
     */
    private void clearPasteInputFocusSafely() {
        try {
            if (binding != null && binding.etPasteALink != null) {
                binding.etPasteALink.clearFocus();
                if (binding.scrollView != null) {
                    binding.scrollView.requestFocus();
                } else if (binding.rootView != null) {
                    binding.rootView.requestFocus();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns off text selection on the field, and with it the selection action mode.
     */
    private void configurePasteInputSafeActionMode() {
        try {
            if (binding != null && binding.etPasteALink != null) {
                binding.etPasteALink.setTextIsSelectable(false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels an earlier re-enable first, which re-enables the field at once, then disables the
     * field and schedules re-enabling after 900 ms. Repeated resumes therefore keep a single
     * pending re-enable.
     */
    private void disablePasteInputTemporarilyAfterResume() {
        try {
            if (binding == null || binding.etPasteALink == null) return;
            cancelPasteInputReEnable();
            clearPasteInputFocusSafely();
            binding.etPasteALink.setEnabled(false);
            reEnablePasteInputRunnable = () -> enablePasteInputNow(this);
            binding.etPasteALink.postDelayed(reEnablePasteInputRunnable, 900L);
        } catch (Exception e) { }
    }
    /**
     * Static bridge used by the posted runnable in disablePasteInputTemporarilyAfterResume.
     */
    public static void enablePasteInputNow(HomeFragment fragment) { fragment.reEnablePasteInputNow(); }
    private void reEnablePasteInputNow() {
        try {
            if (binding != null && binding.etPasteALink != null) {
                binding.etPasteALink.setEnabled(true);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * One runnable is posted twice, at 250 ms and 1200 ms. A single removeCallbacks for that
     * runnable drops both pending posts.
     */
    private void scheduleImeFocusGuards() {
        try {
            if (binding == null || binding.etPasteALink == null) return;
            cancelImeFocusGuards();
            imeFocusGuardRunnable = () -> clearAndUnfocusPasteInput(this);
            binding.etPasteALink.postDelayed(imeFocusGuardRunnable, 250L);
            binding.etPasteALink.postDelayed(imeFocusGuardRunnable, 1200L);
        } catch (Exception ignored) {
        }
    }

    /**
     * The finally block clears the field even if removal throws, so a stale runnable is not
     * removed later against a new view.
     */
    private void cancelImeFocusGuards() {
        try {
            if (binding != null && binding.etPasteALink != null && imeFocusGuardRunnable != null) {
                binding.etPasteALink.removeCallbacks(imeFocusGuardRunnable);
            }
        } catch (Exception ignored) {
        } finally {
            imeFocusGuardRunnable = null;
        }
    }

    /**
     * Re-enables the field only when a re-enable was pending, so cancelling never leaves the field
     * disabled.
     */
    private void cancelPasteInputReEnable() {
        try {
            if (binding != null && binding.etPasteALink != null && reEnablePasteInputRunnable != null) {
                binding.etPasteALink.removeCallbacks(reEnablePasteInputRunnable);
                binding.etPasteALink.setEnabled(true);
            }
        } catch (Exception ignored) {
        } finally {
            reEnablePasteInputRunnable = null;
        }
    }

    /**
     * Scrolls straight to the last position. The target is the child height minus the inner
     * visible height, clamped at 0; for example, a 2000 px child in an 800 px view with 20 px top
     * and bottom padding gives 2000 - 760 = 1240. scrollTo moves the position without the focus
     * change that fullScroll makes.
     */
    private static void scrollNestedScrollViewToBottomNoFocus(NestedScrollView scrollView) {
        View child = scrollView.getChildAt(0);
        if (child == null) {
            return;
        }
        int target = Math.max(0, child.getHeight() - (scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom()));
        scrollView.scrollTo(0, target);
    }

    /**
     * Clears whichever descendant holds focus, then the scroll view itself.
     */
    private void clearScrollViewFocusSafely() {
        try {
            if (binding != null && binding.scrollView != null) {
                View focused = binding.scrollView.findFocus();
                if (focused != null) {
                    focused.clearFocus();
                }
                binding.scrollView.clearFocus();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Shows after a 220 ms delay, and a hide request cancels a show still waiting. For example,
     * show at 0 ms and hide at 100 ms means the dialog never appears. With no anchor view, the
     * show runs immediately.
     */
    public void showProgressDialog(boolean isShow) {
        // activity is the field inherited from BaseFragment; a null value blocks showing but not
        // hiding.
        boolean isShowMe = activity != null;
        try {
            if (isShow) {
                boolean alreadyShowing = progressBarWait != null && progressBarWait.isShowing();
                if (alreadyShowing || !isShowMe) return;
                // A show already scheduled is not scheduled again.
                if (progressShowRunnable != null) return;
                progressShowRunnable = () -> showProgressDialogNow(this);
                View anchor = binding != null ? binding.rootView : getView();
                if (anchor != null) {
                    anchor.postDelayed(progressShowRunnable, PROGRESS_DIALOG_SHOW_DELAY_MS);
                } else {
                    progressShowRunnable.run();
                }
            } else {
                // Hiding first cancels any waiting show, then clears the link field once if
                // doDownload marked it, then dismisses the dialog.
                cancelPendingProgressShow();
                if (clearInputOnNextProgressHide) {
                    setTextLink("");
                    clearInputOnNextProgressHide = false;
                }
                if (progressBarWait != null && progressBarWait.isShowing()) {
                    progressBarWait.dismiss();
                    progressBarWait = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgressDialogNow(HomeFragment fragment) { fragment.showProgressDialogInternal(); }
    /**
     * Clears the pending marker first, so a later show can schedule again even when this attempt
     * returns early.
     */
    private void showProgressDialogInternal() {
        progressShowRunnable = null;
        try {
            // Shows only when the fragment is attached, resumed and not finishing.
            if (isFinishing() || !isAdded() || getActivity() == null || !isResumed()) return;
            if (progressBarWait != null && progressBarWait.isShowing()) return;
            progressBarWait = new ProgressDialog(activity, false);
            progressBarWait.setCancelable(false);
            progressBarWait.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the waiting show from the same anchor it was posted to. The finally block always
     * clears the marker.
     */
    private void cancelPendingProgressShow() {
        try {
            if (progressShowRunnable == null) return;
            View anchor = binding != null ? binding.rootView : getView();
            if (anchor != null) {
                anchor.removeCallbacks(progressShowRunnable);
            }
        } catch (Exception ignored) {
        } finally {
            progressShowRunnable = null;
        }
    }

    /**
     * Delay before the progress dialog appears, in milliseconds.
     */
    private static final long PROGRESS_DIALOG_SHOW_DELAY_MS = 220L;

    /**
     * For each of seven dialog fields, a showing dialog is dismissed unless the fragment is
     * finishing, and its field is then set to null. A dialog that is not showing keeps its
     * reference, and dismiss errors are ignored.
     */
    public final void closeAllDialogs() {
        if (barProcess != null && barProcess.isShowing()) {
            try {
                if (!isFinishing()) {
                    barProcess.dismiss();
                }
            } catch (Exception ee) {
            }
            if (barProcess != null) {
                barProcess = null;
            }
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            } catch (Exception ee) {
            }
            if (dialog != null) {
                dialog = null;
            }
        }
        if (imageFromSlide != null && imageFromSlide.isShowing()) {
            try {
                if (!isFinishing()) {
                    imageFromSlide.dismiss();
                }
            } catch (Exception ee) {
            }
            if (imageFromSlide != null) {
                imageFromSlide = null;
            }
        }
        if (removeModel != null && removeModel.isShowing()) {
            try {
                if (!isFinishing()) {
                    removeModel.dismiss();
                }
            } catch (Exception ee) {
            }
            if (removeModel != null) {
                removeModel = null;
            }
        }
        if (downloadingLinks != null && downloadingLinks.isShowing()) {
            try {
                if (!isFinishing()) {
                    downloadingLinks.dismiss();
                }
            } catch (Exception ee) {
            }
            if (downloadingLinks != null) {
                downloadingLinks = null;
            }
        }
        if (innerPolicy != null && innerPolicy.isShowing()) {
            try {
                if (!isFinishing()) {
                    innerPolicy.dismiss();
                }
            } catch (Exception ee) {
            }
            if (innerPolicy != null) {
                innerPolicy = null;
            }
        }
        if (progressBarWait != null && progressBarWait.isShowing()) {
            try {
                if (!isFinishing()) {
                    progressBarWait.dismiss();
                }
            } catch (Exception ee) {
            }
            if (progressBarWait != null) {
                progressBarWait = null;
            }
        }
    }


    /**
     * Stores a copy of the list, its slide and its social for a later reopen, hides the progress
     * dialog, then opens the picker two message-loop turns later. Returns early while the shared
     * dialog is showing or when there is no activity; a null list becomes empty.
     */
    public final void showPopupVideos(ArrayList<FileInGalleryModel> todos, SlideModel slideModel, String social) {
        if (todos == null) {
            todos = new ArrayList<>();
        }
        lastSelectMediaModels = new ArrayList<>(todos);
        lastSelectMediaSocial = social;
        lastSelectMediaSlideModel = slideModel;
        showProgressDialog(false);
        if (dialog != null && dialog.isShowing()) return;
        if (activity == null) return;
        // Whether HD is offered is decided now, from remote config and isSubscribed(), and the
        // picker receives that value.
        boolean showHd = isHdFeatureEnabled() && AppSettings.getInstance().isSubscribed();
        // The picker gets its own list, but the items are the same objects as in
        // lastSelectMediaModels, so selection changes made in the picker are visible there.
        ArrayList<FileInGalleryModel> copy = new ArrayList<>(todos);
        Runnable popupRunnable = () -> showPopupVideosLater(HomeFragment.this, copy, slideModel, showHd, social);
        View anchor = getView();
        if (anchor != null) {
            anchor.post(() -> postToViewForPopup(anchor, popupRunnable));
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> postToHandlerForPopup(mainHandler, popupRunnable));
        }
    }

    /**
     * HD needs the remote flag "get_hd". When "hd_only_new_users" is also set, it further needs
     * the stored new-user flag. For example, get_hd true with hd_only_new_users false gives true
     * whatever is stored.
     */
    private boolean isHdFeatureEnabled() {
        if (!RemoteConfig.getInstance().getBoolean("get_hd")) {
            return false;
        }
        boolean onlyForNewUsers = RemoteConfig.getInstance().getBoolean("hd_only_new_users");
        if (!onlyForNewUsers) {
            return true;
        }
        return AppSettings.getInstance().prefs.getBoolean("KEY_HD_NEW_USER", false);
    }

    /**
     * Static bridge used by the runnable posted in showPopupVideos.
     */
    public static void showPopupVideosLater(HomeFragment fragment, ArrayList<FileInGalleryModel> todos, SlideModel slideModel, boolean showHd, String social) {
        fragment.showPopupVideosNow(todos, slideModel, showHd, social);
    }

    /**
     * Checks again after the post delay, because the activity may have finished or another dialog
     * may have opened. A constructor or show error clears the shared slot.
     */
    private void showPopupVideosNow(ArrayList<FileInGalleryModel> todos, SlideModel slideModel, boolean showHd, String social) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;
        if (dialog != null && dialog.isShowing()) return;
        try {
            dialog = new DialogSelectMedia(activity, todos, slideModel, new HomeCallbackHolder(HomeFragment.this, showHd, social), showHd);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
    }

    /**
     * Opens the HD paywall in the shared slot and logs its display. The remote free HD count is
     * passed into the holder along with the selection and social.
     */
    public final void showHdDownloadDialog(ArrayList<FileInGalleryModel> todos, String social) {
        if (dialog != null && dialog.isShowing()) return;
        AnalyticsLogger.logEvent("paywall_hd_showed");
        long hdDonarte = RemoteConfig.getInstance().getLong("free_hd_count");
        dialog = new DialogHdDownload(activity, new DownloadTaskHolder(HomeFragment.this, todos, social, hdDonarte));
        dialog.show();
    }

    /**
     * Reached through runAdsAndDownloadHelper and leads to the same start path as the direct
     * download.
     */
    private void startDownloadFromAds(ArrayList<FileInGalleryModel> todos, String social) {
        startDownloadWithTikTokHdResolveIfNeeded(todos, social);
    }

    /**
     * An empty or null list starts nothing. A social other than "tiktok", compared after trimming
     * and ignoring case, downloads directly. For "tiktok", a resolve is needed only when an item
     * has typeFile 0 and sizeFileForQuality 1 or 2; otherwise it also downloads directly.
     */
    public final void startDownloadWithTikTokHdResolveIfNeeded(ArrayList<FileInGalleryModel> todos, String social) {
        if (todos == null || todos.isEmpty()) {
            return;
        }
        String safeSocial = social != null ? social : "";
        if (!"tiktok".equalsIgnoreCase(safeSocial.trim())) {
            callDownloadHelper(todos, safeSocial, "No tik");
            return;
        }
        boolean needsHdResolve = false;
        for (FileInGalleryModel item : todos) {
            if (item.typeFile == 0 && (item.sizeFileForQuality == 1 || item.sizeFileForQuality == 2)) {
                needsHdResolve = true;
                break;
            }
        }
        if (!needsHdResolve) {
            callDownloadHelper(todos, safeSocial, "No HD");
            return;
        }
        // The saved page URL from callGetFileInfo is used first, with the trimmed field text as a
        // fallback.
        String tikTokLink = lastTikTokPageUrlForHdResolve;
        if (tikTokLink == null || tikTokLink.isEmpty()) {
            try {
                if (binding != null && binding.etPasteALink != null) {
                    tikTokLink = binding.etPasteALink.getText().toString().trim();
                }
            } catch (Exception ignored) {
            }
        }
        // A missing or non-matching link skips the resolve and downloads the original items. The
        // third argument of callDownloadHelper is used only as log text.
        if (tikTokLink == null || tikTokLink.isEmpty() || !tikTokLink.matches("^http(s|):\\/\\/.*(tiktok|xzcs3zlph)\\.com.*\\/.*$")) {
            callDownloadHelper(todos, safeSocial, "lastTikTokPageUrlForHdResolve " + tikTokLink + " \n " + lastTikTokPageUrlForHdResolve);
            return;
        }
        // This progress dialog is created directly, without showProgressDialog's delay, and
        // replaces any existing reference. It is shown only when the fragment is not finishing.
        progressBarWait = new ProgressDialog(activity, false);
        if (!isFinishing()) {
            progressBarWait.show();
        }
        // Control continues in TikTokResolveCallback, which receives the fragment, the items and
        // the social.
        new ApiHelperSss(null).resolveTikTokHdUrl(tikTokLink, new TikTokResolveCallback(this, todos, safeSocial));
    }

    /**
     * The pending fields are stored before the activity check, so they stay set when there is no
     * activity. Because this path sets the HD unlock flag, its billing result always goes to the
     * clearing branch and reopens the picker.
     */
    public final void launchBillingForDownload(ArrayList<FileInGalleryModel> todos, String social) {
        pendingBillingModels = todos;
        pendingBillingSocial = social;
        pendingBillingFromHdUnlock = true;
        if (getActivity() == null) {
            return;
        }
        // If the launcher is missing or throws, the activity's startActivityForResult with request
        // code 1 is used instead. That result goes to the activity, not to
        // handleBillingResultForHdFlow.
        Intent intent = BillingActivity.startThisActivityForResult(getActivity());
        try {
            if (billingLauncher != null) {
                billingLauncher.launch(intent, null);
                return;
            }
        } catch (Exception ignored) {
        }
        if (getActivity() != null) {
            getActivity().startActivityForResult(intent, 1);
        }
    }

    /**
     * On API 33 and above, it requests the notification permission when it is not granted. The
     * request does not wait for an answer, so the download starts either way.
     */
    private void ensureNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity != null) {
                try {
                    int granted = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS);
                    if (granted != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, BaseActivity.NOTIFICATION_PERMISSION_REQUEST_CODE);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Receives every result from billingLauncher, and handleBillingResult calls it as well.
     */
    private void handleBillingResultForHdFlow(ActivityResult result) {
        // Download resumes only for an OK result from a user who is now premium (ads off) whose billing screen
        // was not opened for HD unlock, and only when models are pending. Every other outcome
        // clears the pending state and reopens the media picker instead.
        if (result.getResultCode() == Activity.RESULT_OK && !AppSettings.getInstance().isSubscribed()
                && !pendingBillingFromHdUnlock && pendingBillingModels != null && !pendingBillingModels.isEmpty()) {
            // The pending list is passed on before the fields are cleared. The HD unlock flag is
            // already false on this branch.
            startDownloadWithTikTokHdResolveIfNeeded(pendingBillingModels, pendingBillingSocial);
            pendingBillingModels = null;
            pendingBillingSocial = null;
            return;
        }
        pendingBillingModels = null;
        pendingBillingSocial = null;
        pendingBillingFromHdUnlock = false;
        reopenDownloadOptionsAfterPaywallClose();
    }

    /**
     * Returns early when the fragment is finishing, detached, or has no stored list.
     */
    private void reopenDownloadOptionsAfterPaywallClose() {
        if (isFinishing() || !isAdded() || lastSelectMediaModels == null || lastSelectMediaModels.isEmpty()) return;

        ArrayList<FileInGalleryModel> copy = new ArrayList<>();
        for (FileInGalleryModel item : lastSelectMediaModels) {
            if (item == null) continue;
            // Selection is reset on the same item objects the picker used, so the reopened picker
            // starts with nothing selected; null items are skipped.
            item.isSelect = false;
            copy.add(item);
        }
        if (copy.isEmpty()) return;

        String social = lastSelectMediaSocial == null ? "" : lastSelectMediaSocial;
        // showPopupVideos stores this rebuilt list again as the latest selection.
        showPopupVideos(copy, lastSelectMediaSlideModel, social);
    }

    public static void scrollPreviewToBottom(HomeFragment fragment) {
        fragment.scrollPreviewNow();
    }

    /**
     * Focus is cleared first, and scrolling happens only while the scroll view is attached to a
     * window.
     */
    private void scrollPreviewNow() {
        try {
            clearScrollViewFocusSafely();
            if (!isAdded() || getActivity() == null || binding.scrollView == null) return;
            if (!binding.scrollView.isAttachedToWindow()) return;
            scrollNestedScrollViewToBottomNoFocus(binding.scrollView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Overwritten on each preview, so onStop and onDestroy can remove only the latest posted
     * scroll.
     */
    private Runnable scrollToBottomRunnable;
    /**
     * The scroll to the bottom is posted even while another dialog is showing. The preview dialog
     * itself opens only when the shared slot is free, two message-loop turns later.
     */
    public final void showDataPreviewDownloaded(FileInGalleryModel fileModel) {
        if (fileModel == null) return;
        if (binding != null && binding.scrollView != null) {
            scrollToBottomRunnable = () -> scrollPreviewToBottom(this);

            binding.scrollView.post(scrollToBottomRunnable);
        }
        if (dialog != null && dialog.isShowing()) return;
        Runnable holder = () -> openPreviewDialogLater(HomeFragment.this, fileModel);
        View anchor = getView();
        if (anchor != null) {
            anchor.post(() -> postToView(anchor, holder));
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> postToHandler(handler, holder));
        }
    }

    public static void openPreviewDialogLater(HomeFragment fragment, FileInGalleryModel fileModel) {
        fragment.openPreviewDialog(fileModel);
    }

    /**
     * The preview uses the shared dialog slot, and its dismissal decides whether the rate-us
     * prompt runs now or waits.
     */
    private void openPreviewDialog(FileInGalleryModel fileModel) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;
        if (dialog != null && dialog.isShowing()) return;
        dialog = new DialogShowPreviewDownloadedFile(getActivity(), fileModel, new HomeFileAction(HomeFragment.this, fileModel));
        dialog.setOnDismissListener(dialogInterface -> onPreviewDialogDismissed(this, dialogInterface));
        dialog.show();
    }

    public static void onPreviewDialogDismissed(HomeFragment fragment, DialogInterface dialogInterface) {
        fragment.handlePreviewDialogDismiss(dialogInterface);
    }

    // A pending play action postpones the rate-us prompt to the next start
    private void handlePreviewDialogDismiss(DialogInterface dialogInterface) {
        if (pendingPlayAction) {
            pendingPlayAction = false;
            AppSettings.getInstance().editor.putBoolean("KEY_RATEUS_PENDING", true).commit();
        } else {
            // With no pending play action the prompt is attempted right away, and each attempt
            // advances the stored return counter.
            tryShowRateUs();
        }
    }

    /**
     * The sound plays only while the static soundEnabled flag is true, and the flag is cleared
     * first, so it plays once until other code sets it again. The database write is queued and
     * this method returns before it finishes.
     */
    public final void saveFileInDB(FileInGalleryModel model) {
        try {
            if (SoundPlayer.soundEnabled) {
                SoundPlayer.soundEnabled = false;
                SoundPlayer.executor.execute(new SoundTask(6));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Writes run one at a time on the single writer thread, in the order they were queued.
            DB_WRITE_EXECUTOR.execute(() -> saveFileInDbLater(model));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveFileInDbLater(FileInGalleryModel model) {
        writeFileToDb(model);
    }

    /**
     * Initializes the provider and opens a database instance on every write. Any error is printed
     * and the model is not saved.
     */
    private static void writeFileToDb(FileInGalleryModel model) {
        try {
            RealmProvider.init();
            DbHelper.addFileToDb(RealmProvider.open(), model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts as HD when any item has sizeFileForQuality 1 or 2, whatever its typeFile, which
     * differs from the typeFile 0 check used for the tiktok resolve.
     */
    public final void showAdsAndCallDownloadHelper(ArrayList<FileInGalleryModel> todos, String social) {
        boolean hdSelected = false;
        for (FileInGalleryModel model : todos) {
            if (model.sizeFileForQuality == 2 || model.sizeFileForQuality == 1) {
                hdSelected = true;
            }
        }

        // Premium users (ads off) download right away. Only users with ads go through the counter,
        // billing and ad steps below.
        boolean isAgree = AppSettings.getInstance().isSubscribed();
        if (!isAgree) {
            startDownloadWithTikTokHdResolveIfNeeded(todos, social);
            return;
        }
        // The stored counter is incremented on every call that gets past the isSubscribed check.
        // The old value is the one compared with the remote list.
        int countShowAdsDialog = AppSettings.getInstance().prefs.getInt("KEY_SHOW_COUNT_ADS", 0);
        AppSettings.getInstance().editor.putInt("KEY_SHOW_COUNT_ADS", countShowAdsDialog + 1).commit();
        String period = RemoteConfig.getInstance().getString("show_count_ads");
        if (!period.isEmpty()) {
            Log.d("FIREBASE_COUNT_ADS", "Period " + period + "  countShowAdsDialog " + countShowAdsDialog);
            // Entries are compared as written, without trimming. With "2,5", the third call (old
            // value 2) opens the billing screen instead of an ad; with "2, 5", only 2 ever
            // matches.
            String[] parts = period.split(",");
            for (String s : parts) {
                if (String.valueOf(countShowAdsDialog).equalsIgnoreCase(s)) {
                    pendingBillingModels = todos;
                    pendingBillingSocial = social;
                    pendingBillingFromHdUnlock = false;
                    // On a match, the selection waits in the pending fields, and the download
                    // continues only through handleBillingResultForHdFlow.
                    Intent intent = BillingActivity.startThisActivityForResult(getActivity());
                    try {
                        if (billingLauncher != null) {
                            billingLauncher.launch(intent, null);
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                    // Fallback when the launcher is missing or throws. Its result goes to the
                    // activity with request code 1.
                    getActivity().startActivityForResult(intent, 1);
                    return;
                }
            }
        }
        // HD selections use the rewarded ad when the rewarded flag is on; everything else uses the
        // interstitial. Both callbacks receive the selection and social to continue the download.
        if (hdSelected && adsHdEnable) {
            Ads.showRewardedForHd(getActivity(), new RewardedDownloadCallback(this, todos, social));
        } else {
            Ads.chowBigBanner(activity, new InterstitialDownloadCallback(this, todos, social));
        }
    }

    /**
     * Does nothing when the rate setting is off (it defaults to on) or after two dismissals.
     * Otherwise it increments and stores the return counter, and shows the dialog when the new
     * count equals a target.
     */
    private void tryShowRateUs() {
        boolean rateUsEnabled = AppSettings.getInstance().prefs.getBoolean("KEY_SHOW_RATE", true);
        if (!rateUsEnabled) {
            return;
        }
        int returnDismissed = AppSettings.getInstance().prefs.getInt("KEY_RATEUS_DISMISSED_COUNT", 0);
        if (returnDismissed >= 2) {
            return;
        }

        // The counter is persisted on every attempt, so for example the default targets 3, 8 and
        // 20 show the prompt on the third, eighth and twentieth attempt and never after that.
        int returnCount = AppSettings.getInstance().prefs.getInt("KEY_RATEUS_RETURN_COUNT", 0) + 1;
        AppSettings.getInstance().editor.putInt("KEY_RATEUS_RETURN_COUNT", returnCount).commit();

        String targetCounts;
        String remoteCounts = RemoteConfig.getInstance().getString("show_rateus_count");
        // An empty remote value falls back to the default list.
        if (remoteCounts.isEmpty()) {
            targetCounts = "3,8,20";
        } else {
            targetCounts = remoteCounts;
        }
        String[] parts = targetCounts.split(",");
        for (String part : parts) {
            try {
                // Entries are trimmed here, and unparsable ones are skipped.
                int target = Integer.parseInt(part.trim());
                if (target == returnCount) {
                    MainActivity activity = getMainActivity();
                    if (activity != null) {
                        activity.showDialogRate();
                    }
                    return;
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Logs the click with the notification header and opens the link from the blocking dialog in a
     * viewer activity.
     */
    private void openBlockedLink(CheckNotificationModel notification, String link) {
        AnalyticsLogger.logFirebaseEvent("blocked_banner_click", "blocked_banner_click", notification.header_html);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Opens the notification's new_app_link, not anything taken from the clicked view.
     */
    private void openTransferLink(CheckNotificationModel notification, View view) {
        AnalyticsLogger.logFirebaseEvent("transfer_banner_click", "transfer_banner_click", notification.header_html);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notification.new_app_link));
        startActivity(intent);
    }

    /**
     * The static methods from here on are forwarding bridges. Each takes the fragment as its first
     * argument and calls one private instance method, so the lambdas here and holder classes
     * elsewhere can reach that behaviour.
     */
    public static void clickBtFromListener(HomeFragment fragment, View view) {
        fragment.clickBtFromListener(view);
    }

    public static void onViewClickAlt(HomeFragment fragment, View view) {
        fragment.onViewClick(view);
    }

    public static void focusPasteInputOnClick(HomeFragment fragment, View view) {
        fragment.focusPasteInputNow(view);
    }

    public static void openBlockedBannerLink(HomeFragment fragment, CheckNotificationModel notification, String link) {
        fragment.openBlockedLink(notification, link);
    }

    public static void openTransferBannerLink(HomeFragment fragment, CheckNotificationModel notification, View view) {
        fragment.openTransferLink(notification, view);
    }

    public static void clearAndUnfocusPasteInput(HomeFragment fragment) {
        fragment.guardPasteInputFocus();
    }

    public static void handleBillingResult(HomeFragment fragment, ActivityResult result) {
        fragment.handleBillingResultForHdFlow(result);
    }

    public static void runAdsAndDownloadHelper(HomeFragment fragment, ArrayList<FileInGalleryModel> todos, String social) {
        fragment.startDownloadFromAds(todos, social);
    }

    public static void checkNotificationInitLater(HomeFragment fragment, String links) {
        fragment.checkNotificationInitNow(links);
    }

    /**
     * Stores the consent choice and, when it is true, reads the clipboard into the field.
     */
    public static void saveAgreePolicyAndRead(HomeFragment fragment, boolean active) {
        fragment.saveAgreePolicyNow(active);
    }

    public static void setTextLinkNow(HomeFragment fragment, String link) {
        fragment.applyTextLink(link);
    }

    /**
     * Run 10 seconds after doDownload to re-enable the download button.
     */
    public static void enableViewAfterDownload(HomeFragment fragment) {
        fragment.enableViewNow();
    }

    /**
     * Empties the field and re-enables the download button.
     */
    public static void clearLinkAfterUnsupported(HomeFragment fragment) {
        fragment.resetLinkInput();
    }


    /**
     * Returns null when the fragment is detached or hosted by another activity type, so every
     * caller checks for null.
     */
    public final MainActivity getMainActivity() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            return (MainActivity) getActivity();
        } else {
            return null;
        }
    }

    /**
     * Creates a new fragment on every call, not a shared one.
     */
    public static HomeFragment getInstance() {
        homeFragment = new HomeFragment();
        return homeFragment;
    }

    /**
     * Kept so that onDestroy can destroy the stored ad.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    private void tearDownNativeAdOnly() {
        NativeAd currentNativeAd = nativeAd;
        // The field is cleared before destroy, so the reference is gone even if destroy throws.
        nativeAd = null;
        if (currentNativeAd != null) {
            try {
                currentNativeAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests notification permission, then hands the items to the download engine with a
     * listener that carries the social.
     */
    public final void callDownloadHelper(ArrayList<FileInGalleryModel> todos, String newSocial, String follow) {
        // The third argument only labels this log line with the reason a direct download was
        // chosen.
        Log.d("HD_RESOWN", follow);
        ensureNotificationPermission();
        HomeDownloadListener uploadListener = new HomeDownloadListener(this, newSocial);
        new WorkManagerDownloadEngine().start(activity, todos, uploadListener);
    }

    /**
     * Saves the trimmed link as the HD page URL when it matches the pattern and clears it
     * otherwise, so a later HD resolve never reuses an older link. It then requests the link data
     * with a listener built for this text.
     */
    public final void callGetFileInfo(String text) {
        if (text != null && text.trim().matches("^http(s|):\\/\\/.*(tiktok|xzcs3zlph)\\.com.*\\/.*$")) {
            lastTikTokPageUrlForHdResolve = text.trim();
        } else {
            lastTikTokPageUrlForHdResolve = null;
        }
        ApiHelper.getInstance(new HomeDownloadListener(this, text)).getDataLink(text, getActivity());
    }

    /**
     * Shows one supported-links dialog at a time, and only while an activity is attached.
     */
    private void showDialogSupportDownloadingLinks() {
        if (downloadingLinks != null && downloadingLinks.isShowing()) return;
        FragmentActivity fragment = getActivity();
        if (fragment != null) {
            downloadingLinks = new SupportLinksDialog(fragment, new Object[]{new HomeFragmentHolder(HomeFragment.this)});
            downloadingLinks.show();
        }
    }

}
