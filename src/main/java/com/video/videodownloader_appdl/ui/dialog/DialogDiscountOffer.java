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

    /**
     * Arguments pass through BaseDialog as an Object array; initArg reads them back by position,
     * so the order must match.
     */
    public DialogDiscountOffer(Context context, boolean z, DiscountOfferListener discountOfferListener) {
        super(context, new Object[]{Boolean.valueOf(z), discountOfferListener});
    }

    @Override
    public void initArg(Context context, Object... objArr) {
        // With fewer than two arguments or wrong types the fields keep their defaults: trialExist
        // false, listener null.
        if (objArr != null && objArr.length >= 2) {
            if (objArr[0] instanceof Boolean) {
                this.trialExist = ((Boolean) objArr[0]).booleanValue();
            }
            if (objArr[1] instanceof DiscountOfferListener) {
                this.listener = (DiscountOfferListener) objArr[1];
            }
        }
    }

    @Override
    public View initBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_discount_offer, (ViewGroup) null, false);
        // i tracks the id being looked up so the exception names the first missing view.
        int i = R.id.btnDownloadWithAds;
        TextView textView = (TextView) inflate.findViewById(R.id.btnDownloadWithAds);
        if (textView != null) {
            i = R.id.btnUnlockPro;
            TextView textView2 = (TextView) inflate.findViewById(R.id.btnUnlockPro);
            if (textView2 != null) {
                i = R.id.ivClose;
                ImageView imageView = (ImageView) inflate.findViewById(R.id.ivClose);
                if (imageView != null) {
                    i = R.id.ivGraceIcon;
                    ImageView imageView2 = (ImageView) inflate.findViewById(R.id.ivGraceIcon);
                    if (imageView2 != null) {
                        i = R.id.tvBody;
                        TextView textView3 = (TextView) inflate.findViewById(R.id.tvBody);
                        if (textView3 != null) {
                            i = R.id.tvBodyHead;
                            TextView textView4 = (TextView) inflate.findViewById(R.id.tvBodyHead);
                            if (textView4 != null) {
                                i = R.id.tvOffer;
                                TextView textView5 = (TextView) inflate.findViewById(R.id.tvOffer);
                                if (textView5 != null) {
                                    i = R.id.tvTitle;
                                    TextView textView6 = (TextView) inflate.findViewById(R.id.tvTitle);
                                    if (textView6 != null) {
                                        RelativeLayout relativeLayout = (RelativeLayout) inflate;
                                        // Only five of the eight looked-up views are kept; the
                                        // rest are checked for presence only.
                                        this.binding = new ListItemBinding(relativeLayout, textView, textView2, imageView, textView5);
                                        return relativeLayout;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With a trial the action view shows and the text says start free; otherwise it hides and
        // the activation text shows.
        if (this.trialExist) {
            this.binding.actionText.setVisibility(View.VISIBLE);
            this.binding.subtitleText.setText(R.string.discount_start_free);
        } else {
            this.binding.actionText.setVisibility(View.GONE);
            this.binding.subtitleText.setText(R.string.discount_activate_offer);
        }
        AnalyticsLogger.logEvent("discount_popup_show");
        // Click listener codes 0, 1 and 2 select which static handler runs.
        this.binding.iconImage.setOnClickListener(new DiscountOfferClickListener(this, 0));
        this.binding.titleText.setOnClickListener(new DiscountOfferClickListener(this, 1));
        this.binding.subtitleText.setOnClickListener(new DiscountOfferClickListener(this, 2));
    }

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
     * Behaves the same as closing: logs the close event and dismisses.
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
        DiscountOfferListener discountOfferListener = this.listener;
        if (discountOfferListener != null) {
            // Assumes the listener is a MainActivityListener; any other implementation throws
            // ClassCastException.
            MainActivity.onDiscountActivated(((MainActivityListener) discountOfferListener).activity);
        }
        dismiss();
    }
}
