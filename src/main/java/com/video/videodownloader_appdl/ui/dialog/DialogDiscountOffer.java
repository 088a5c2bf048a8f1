/*
 * Discount offer dialog: the constructor packs the trial flag and listener into BaseDialog's
 * arguments, initBinding inflates the layout and checks its views, and initUi sets the texts by
 * the trial flag, logs the show event and wires three click listeners. Public static entry points
 * route clicks to private handlers; closing or continuing with ads logs the close event and
 * dismisses, while the unlock button logs activation, tells MainActivity through the listener and
 * dismisses.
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
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

import ui.binding.ListItemBinding;

import app.dialog.DiscountOfferClickListener;
import app.dialog.DiscountOfferListener;

import app.listeners.MainActivityListener;

import app.util.AnalyticsLogger;

@Keep
public class DialogDiscountOffer extends BaseDialog {
    private ListItemBinding binding;
    private DiscountOfferListener listener;
    private boolean trialExist;

    public DialogDiscountOffer(Context context, boolean trialExist, DiscountOfferListener discountOfferListener) {
        // The flag is boxed so it can travel in BaseDialog's Object arguments; initArg unboxes it.
        super(context, new Object[]{Boolean.valueOf(trialExist), discountOfferListener});
    }

    @Override
    public void initArg(Context context, Object... args) {
        // A short array or arguments of the wrong type leave trialExist false and listener null.
        if (args != null && args.length >= 2) {
            if (args[0] instanceof Boolean) {
                this.trialExist = ((Boolean) args[0]).booleanValue();
            }
            if (args[1] instanceof DiscountOfferListener) {
                this.listener = (DiscountOfferListener) args[1];
            }
        }
    }

    @Override
    public View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_discount_offer, (ViewGroup) null, false);
        // i always holds the ID being checked, so the exception names the first missing view; for
        // example a layout without ivClose fails with that ID's resource name.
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
                            i = R.id.tvBodyHead;
                            TextView tvBodyHead = root.findViewById(R.id.tvBodyHead);
                            if (tvBodyHead != null) {
                                i = R.id.tvOffer;
                                TextView tvOffer = root.findViewById(R.id.tvOffer);
                                if (tvOffer != null) {
                                    i = R.id.tvTitle;
                                    TextView tvTitle = root.findViewById(R.id.tvTitle);
                                    if (tvTitle != null) {
                                        // The root must be a RelativeLayout or the cast throws;
                                        // five of the eight checked views are kept in the binding.
                                        RelativeLayout relativeLayout = (RelativeLayout) root;
                                        this.binding = new ListItemBinding(relativeLayout, btnDownloadWithAds, btnUnlockPro, ivClose, tvOffer);
                                        return relativeLayout;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With a trial the extra text is shown and the subtitle offers a free start; without one
        // it is hidden and the subtitle offers activation.
        if (this.trialExist) {
            this.binding.actionText.setVisibility(View.VISIBLE);
            this.binding.subtitleText.setText(R.string.discount_start_free);
        } else {
            this.binding.actionText.setVisibility(View.GONE);
            this.binding.subtitleText.setText(R.string.discount_activate_offer);
        }
        AnalyticsLogger.logEvent("discount_popup_show");
        // Each of the three bound views gets its own listener, told apart by the index 0, 1 or 2.
        this.binding.iconImage.setOnClickListener(new DiscountOfferClickListener(this, 0));
        this.binding.titleText.setOnClickListener(new DiscountOfferClickListener(this, 1));
        this.binding.subtitleText.setOnClickListener(new DiscountOfferClickListener(this, 2));
    }

    /**
     * Public static so listener classes in other packages can reach the private handlers.
     */
    public static void onCloseClick(DialogDiscountOffer dialogDiscountOffer, View view) {
        dialogDiscountOffer.handleCloseClick(view);
    }

    public static void onDownloadWithAdsClick(DialogDiscountOffer dialogDiscountOffer, View view) {
        dialogDiscountOffer.handleDownloadWithAdsClick(view);
    }

    public static void onUnlockProClick(DialogDiscountOffer dialogDiscountOffer, View view) {
        dialogDiscountOffer.handleUnlockProClick(view);
    }

    /**
     * Logs the same event as closing; the dialog is dismissed either way.
     */
    private void handleDownloadWithAdsClick(View view) {
        AnalyticsLogger.logEvent("discount_popup_close");
        dismiss();
    }

    private void handleCloseClick(View view) {
        AnalyticsLogger.logEvent("discount_popup_close");
        dismiss();
    }

    private void handleUnlockProClick(View view) {
        AnalyticsLogger.logEvent("discount_popup_activate");
        // A listener other than a MainActivityListener makes the cast below throw; with no
        // listener only the event is logged before dismissing.
        DiscountOfferListener discountOfferListener = this.listener;
        if (discountOfferListener != null) {
            MainActivity.onDiscountActivated(((MainActivityListener) discountOfferListener).activity);
        }
        dismiss();
    }
}
