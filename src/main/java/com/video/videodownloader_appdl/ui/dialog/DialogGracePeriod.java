/*
 * Subscription grace-period dialog whose content depends on a RenewalState. The constructor passes
 * the state and listener to BaseDialog, initBinding inflates the layout and checks eight views,
 * and initUi styles the dialog for the state, logs a show event and wires three click listeners.
 * Closing and continuing both log a close event and may turn on the sticky banner; the main button
 * either starts the discount flow for a canceled subscription or opens subscription management.
 * Every handler ends by dismissing.
 */
package com.video.videodownloader_appdl.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

import ui.binding.GracePeriodBinding;

import app.dialog.GracePeriodClickListener;
import com.video.videodownloader_appdl.app.dialog.GracePeriodListener;
import app.dialog.RenewalState;


import app.util.AnalyticsLogger;
import app.util.AppSettings;

@Keep
public class DialogGracePeriod extends BaseDialog {
    private GracePeriodBinding binding;
    private RenewalState dialogType;
    private GracePeriodListener listener;

    public DialogGracePeriod(Context context, RenewalState renewalState, GracePeriodListener gracePeriodListener) {
        // Both values travel in BaseDialog's Object arguments and are read back by initArg.
        super(context, new Object[]{renewalState, gracePeriodListener});
    }

    private void configureForType() {
        // A missing state becomes RENEW in the field itself, so the analytics methods later see
        // RENEW too.
        if (this.dialogType == null) {
            this.dialogType = RenewalState.RENEW;
        }
        // Branches go by enum position: ordinal 0 uses the renew texts, 1 the enjoying texts, 2
        // the canceled texts with the offer line shown; any other ordinal keeps the layout's own
        // texts and logs nothing.
        int i = this.dialogType.ordinal();
        if (i == 0) {
            this.binding.ivGraceIcon.setImageResource(R.drawable.ic_warning_grace);
            this.binding.tvTitle.setText(R.string.grace_renew_title);
            this.binding.tvBody.setText(R.string.grace_renew_body);
            this.binding.btnUnlockPro.setText(R.string.grace_update_payment);
            this.binding.btnDownloadWithAds.setText(R.string.grace_continue);
            AnalyticsLogger.logEvent("subs_renew_popup_showed");
        } else if (i == 1) {
            this.binding.ivGraceIcon.setImageResource(R.drawable.ic_enjoying_grace);
            this.binding.tvTitle.setText(R.string.grace_enjoying_title);
            this.binding.tvBody.setText(R.string.grace_enjoying_body);
            this.binding.btnUnlockPro.setText(R.string.grace_update_payment);
            this.binding.btnDownloadWithAds.setText(R.string.grace_continue);
            AnalyticsLogger.logEvent("subs_unlim_popup_showed");
        } else if (i == 2) {
            this.binding.ivGraceIcon.setImageResource(R.drawable.ic_warning_grace);
            this.binding.tvTitle.setText(R.string.grace_canceled_title);
            this.binding.tvBody.setText(R.string.grace_canceled_body);
            this.binding.tvOffer.setVisibility(View.VISIBLE);
            this.binding.btnUnlockPro.setText(R.string.grace_reactivate);
            this.binding.btnDownloadWithAds.setText(R.string.grace_continue);
            AnalyticsLogger.logEvent("subs_reactiv_popup_showed");
        }
    }

    @Override
    public void initArg(Context context, Object... args) {
        // A short array or wrong types leave the fields null; configureForType then falls back to
        // RENEW.
        if (args != null && args.length >= 2) {
            if (args[0] instanceof RenewalState) {
                this.dialogType = (RenewalState) args[0];
            }
            if (args[1] instanceof GracePeriodListener) {
                this.listener = (GracePeriodListener) args[1];
            }
        }
    }

    @Override
    public View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_grace_period_file, (ViewGroup) null, false);
        // i tracks the ID being checked so the exception names the first missing view, for example
        // tvOffer when that view is absent.
        int i = R.id.btnDownloadWithAds;
        TextView btnDownloadWithAds = root.findViewById(R.id.btnDownloadWithAds);
        if (btnDownloadWithAds != null) {
            i = R.id.btnUnlockPro;
            TextView btnUnlockPro = root.findViewById(R.id.btnUnlockPro);
            if (btnUnlockPro != null) {
                i = R.id.ivClose;
                ImageView ivClose = root.findViewById(R.id.ivClose);
                if (ivClose != null) {
                    i = R.id.ivGraceIcon;
                    ImageView ivGraceIcon = root.findViewById(R.id.ivGraceIcon);
                    if (ivGraceIcon != null) {
                        i = R.id.tvBody;
                        TextView tvBody = root.findViewById(R.id.tvBody);
                        if (tvBody != null) {
                            i = R.id.tvOffer;
                            TextView tvOffer = root.findViewById(R.id.tvOffer);
                            if (tvOffer != null) {
                                i = R.id.tvTitle;
                                TextView tvTitle = root.findViewById(R.id.tvTitle);
                                if (tvTitle != null) {
                                    // The root must be a RelativeLayout or the cast throws.
                                    RelativeLayout relativeLayout = (RelativeLayout) root;
                                    this.binding = new GracePeriodBinding(relativeLayout, btnDownloadWithAds, btnUnlockPro, ivClose, ivGraceIcon, tvBody, tvOffer, tvTitle);
                                    return relativeLayout;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the tracked ID into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must follow initBinding, which BaseDialog runs first, because it writes to the binding.
        configureForType();
        // Each clickable view gets its own listener, told apart by the index 0, 1 or 2.
        this.binding.ivClose.setOnClickListener(new GracePeriodClickListener(this, 0));
        this.binding.btnDownloadWithAds.setOnClickListener(new GracePeriodClickListener(this, 1));
        this.binding.btnUnlockPro.setOnClickListener(new GracePeriodClickListener(this, 2));
    }

    /**
     * Entry points for code outside the class, which cannot call the private handlers directly.
     */
    public static void onDownloadWithAdsClick(DialogGracePeriod dialogGracePeriod, View view) {
        dialogGracePeriod.handleDownloadWithAdsClick(view);
    }

    public static void onCloseClick(DialogGracePeriod dialogGracePeriod, View view) {
        dialogGracePeriod.handleCloseClick(view);
    }

    public static void onUnlockProClick(DialogGracePeriod dialogGracePeriod, View view) {
        dialogGracePeriod.handleUnlockProClick(view);
    }

    /**
     * Closing logs the close event for the current state; then, when the listener's manager
     * reports a state that needs the banner, it saves that the banner is active and shows it on
     * the activity.
     */
    private void handleCloseClick(View view) {
        sendClosedAnalytics();
        GracePeriodListener gracePeriodListener = this.listener;
        if (gracePeriodListener != null) {
            // Assumes the listener is an app.listeners.GracePeriodListener, otherwise ClassCastException.
            app.listeners.GracePeriodListener handler = (app.listeners.GracePeriodListener) gracePeriodListener;
            if (handler.gracePeriodManager.isStateThatNeedsBanner()) {
                // commit writes the flag synchronously, so it is stored before the banner is
                // updated.
                AppSettings.getInstance().editor.putBoolean("KEY_GRACE_BANNER_ACTIVE", true).commit();
                handler.activity.updateStickyBanner(true);
            }
        }
        dismiss();
    }

    /**
     * Same steps as closing: the close event, the optional banner, then dismiss.
     */
    private void handleDownloadWithAdsClick(View view) {
        sendClosedAnalytics();
        GracePeriodListener gracePeriodListener = this.listener;
        if (gracePeriodListener != null) {
            app.listeners.GracePeriodListener handler = (app.listeners.GracePeriodListener) gracePeriodListener;
            if (handler.gracePeriodManager.isStateThatNeedsBanner()) {
                AppSettings.getInstance().editor.putBoolean("KEY_GRACE_BANNER_ACTIVE", true).commit();
                handler.activity.updateStickyBanner(true);
            }
        }
        dismiss();
    }

    private void handleUnlockProClick(View view) {
        // A canceled subscription is reactivated through the activity's weekly discount flow;
        // every other state logs an update event and opens subscription management through the
        // listener's manager.
        if (this.dialogType == RenewalState.CANCELED) {
            AnalyticsLogger.logEvent("subs_reactiv_popup_react");
            GracePeriodListener gracePeriodListener = this.listener;
            if (gracePeriodListener != null) {
                ((app.listeners.GracePeriodListener) gracePeriodListener).activity.launchWeeklyDiscountFlow();
            }
        } else {
            sendUpdateAnalytics();
            GracePeriodListener gracePeriodListener = this.listener;
            if (gracePeriodListener != null) {
                app.listeners.GracePeriodListener handler = (app.listeners.GracePeriodListener) gracePeriodListener;
                handler.gracePeriodManager.openSubscriptionManagement(handler.activity);
            }
        }
        dismiss();
    }

    /**
     * Maps the state's ordinal to one close event; ordinals 0, 1 and 2 match the show events
     * logged in configureForType, and any other ordinal logs nothing.
     */
    private void sendClosedAnalytics() {
        RenewalState renewalState = this.dialogType;
        if (renewalState != null) {
            int i = renewalState.ordinal();
            if (i == 0) {
                AnalyticsLogger.logEvent("subs_renew_popup_closed");
            } else if (i == 1) {
                AnalyticsLogger.logEvent("subs_unlim_popup_closed");
            } else if (i == 2) {
                AnalyticsLogger.logEvent("subs_reactiv_popup_closed");
            }
        }
    }

    /**
     * Only ordinals 0 and 1 have an update event; ordinal 2 and above log nothing, and
     * handleUnlockProClick calls this only for states other than CANCELED.
     */
    private void sendUpdateAnalytics() {
        RenewalState renewalState = this.dialogType;
        if (renewalState != null) {
            int i = renewalState.ordinal();
            if (i == 0) {
                AnalyticsLogger.logEvent("subs_renew_popup_update");
            } else if (i == 1) {
                AnalyticsLogger.logEvent("subs_unlim_popup_update");
            }
        }
    }
}
