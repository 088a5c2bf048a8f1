/*
 * Shows a modal dialog whose text, visible buttons and cancel behavior depend on a
 * MovingDialogType, and reports user choices to a DialogActionListener. initArg stores the type
 * and listener, initBinding inflates the layout and checks every required child view, and initUi
 * then configures the views for the type and attaches click listeners. Clicks reach the private
 * handlers through the static on...Click methods, which log an analytics event, call the listener
 * if one is set and, depending on button and type, dismiss the dialog. initUi dereferences
 * binding, so initBinding must have run before it.
 */
package com.video.videodownloader_appdl.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.viewbinding.ViewBindings;

import app.util.AnalyticsLogger;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

import databinding.DialogMovingBinding;


import moving.DialogActionListener;
import moving.DialogClickListener;
import moving.MovingDialogType;

@Keep
public class DialogMoving extends BaseDialog {
    /**
     * Null until initBinding succeeds; every configure and click method dereferences it.
     */
    private DialogMovingBinding binding;
    /**
     * Stays null if initArg received no MovingDialogType, in which case configureForType falls
     * back to FREE_YES.
     */
    private MovingDialogType dialogType;
    /**
     * May be null; each handler checks it first, so clicks still log and dismiss without a
     * listener.
     */
    private DialogActionListener listener;

    public DialogMoving(Context context,
                        MovingDialogType type,
                        DialogActionListener listener) {
        super(context, type, listener);
    }

    /**
     * An ordinal beyond 2 matches no case, leaving the body and buttons as inflated and logging
     * nothing.
     */
    private void configureForType() {
        if (dialogType == null) {
            dialogType = MovingDialogType.FREE_YES;
        }

        binding.tvTitle.setText(R.string.moving_title);

        // Branches follow the declaration order of the dialog types
        switch (dialogType.ordinal()) {
            case 0:
                binding.tvBody.setText(R.string.moving_body_free);
                configureFreeLayout();
                AnalyticsLogger.logEvent("moving_dialog_showed");
                break;

            // Same layout as case 0, but the dialog can no longer be canceled, for example by back
            // press.
            case 1:
                binding.tvBody.setText(R.string.moving_body_block);
                configureFreeLayout();
                setCancelable(false);
                AnalyticsLogger.logEvent("moving_block_showed");
                break;

            // Only this branch makes the offer text and claim button visible.
            case 2:
                binding.tvBody.setText(R.string.moving_body_expired_sub);
                binding.tvOffer.setVisibility(View.VISIBLE);
                binding.btnClaimOffer.setVisibility(View.VISIBLE);
                binding.btnGetApp.setText(R.string.moving_btn_get_app_numbered);
                binding.btnClaimOffer.setText(R.string.moving_btn_claim_offer);
                AnalyticsLogger.logEvent("moving_dialog_showed");
                break;
        }
    }

    /**
     * Hides the offer views and sets the plain get-app label, shared by the first two types.
     */
    private void configureFreeLayout() {
        binding.tvOffer.setVisibility(View.GONE);
        binding.btnClaimOffer.setVisibility(View.GONE);
        binding.btnGetApp.setText(R.string.moving_btn_get_app);
    }

    /**
     * Static entry points let code outside this class reach the private handlers, with the dialog
     * passed in explicitly.
     */
    public static void onClaimOfferClick(DialogMoving moving, View v) {
        moving.handleClaimOfferClick(v);
    }

    public static void onContinueClick(DialogMoving moving, View v) {
        moving.handleContinueClick(v);
    }

    public static void onGetAppClick(DialogMoving moving, View v) {
        moving.handleGetAppClick(v);
    }

    /**
     * Always dismisses, after logging and notifying the listener.
     */
    private void handleContinueClick(View v) {
        AnalyticsLogger.logEvent("moving_dialog_continue");
        if (listener != null) {
            listener.onContinue();
        }
        dismiss();
    }

    private void handleGetAppClick(View v) {
        AnalyticsLogger.logEvent("moving_dialog_get_app");
        if (listener != null) {
            listener.onGetApp();
        }

        // An expired-subscription dialog stays open after get-app, so the claim and continue
        // buttons remain usable.
        if (dialogType == MovingDialogType.EXPIRED_SUB) {
            return;
        }

        dismiss();
    }

    /**
     * Never dismisses; closing is left to the listener or another button.
     */
    private void handleClaimOfferClick(View v) {
        AnalyticsLogger.logEvent("moving_dialog_claim_offer");
        if (listener != null) {
            listener.onClaimOffer();
        }
    }

    @Override
    public void initArg(Context context, Object... args) {
        if (args == null || args.length < 2) {
            return;
        }

        Object typeArg = args[0];
        if (typeArg instanceof MovingDialogType) {
            this.dialogType = (MovingDialogType) typeArg;
        }

        Object listenerArg = args[1];
        if (listenerArg instanceof DialogActionListener) {
            this.listener = (DialogActionListener) listenerArg;
        }
    }

    @Override
    public View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_moving, null, false);
        // missingId is advanced just before each lookup, so when a check fails it holds the absent
        // ID; for example, a layout lacking tvBody throws naming tvBody, since every earlier
        // lookup passed.
        int missingId = R.id.btnClaimOffer;
        TextView btnClaimOffer = ViewBindings.findChildViewById(root, R.id.btnClaimOffer);
        if (btnClaimOffer != null) {
            missingId = R.id.btnContinue;
            TextView btnContinue = ViewBindings.findChildViewById(root, R.id.btnContinue);
            if (btnContinue != null) {
                missingId = R.id.btnGetApp;
                TextView btnGetApp = ViewBindings.findChildViewById(root, R.id.btnGetApp);
                if (btnGetApp != null) {
                    missingId = R.id.ivClose;
                    ImageView ivClose = ViewBindings.findChildViewById(root, R.id.ivClose);
                    if (ivClose != null) {
                        missingId = R.id.ivMovingIcon;
                        // ivMovingIcon only has to exist; it is not kept in the binding.
                        if (ViewBindings.findChildViewById(root, R.id.ivMovingIcon) != null) {
                            missingId = R.id.tvBody;
                            TextView tvBody = ViewBindings.findChildViewById(root, R.id.tvBody);
                            if (tvBody != null) {
                                missingId = R.id.tvOffer;
                                TextView tvOffer = ViewBindings.findChildViewById(root, R.id.tvOffer);
                                if (tvOffer != null) {
                                    missingId = R.id.tvTitle;
                                    TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tvTitle);
                                    if (tvTitle != null) {
                                        // Assumes the inflated root is a RelativeLayout; any other
                                        // root class fails this cast.
                                        RelativeLayout layout = (RelativeLayout) root;
                                        binding = new DialogMovingBinding(layout, btnClaimOffer, btnContinue, btnGetApp, ivClose, tvBody, tvOffer, tvTitle);
                                        return layout;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside touches are ignored; whether back press cancels is decided separately, in
        // configureForType for the blocking type.
        setCanceledOnTouchOutside(false);

        configureForType();

        // The close icon and continue button share one listener instance built with code 0, while
        // get-app and claim-offer get their own instances with codes 1 and 2.
        DialogClickListener clickListener = new DialogClickListener(this, 0);
        binding.ivClose.setOnClickListener(clickListener);
        binding.btnContinue.setOnClickListener(clickListener);

        DialogClickListener getAppListener = new DialogClickListener(this, 1);
        binding.btnGetApp.setOnClickListener(getAppListener);

        DialogClickListener claimListener = new DialogClickListener(this, 2);
        binding.btnClaimOffer.setOnClickListener(claimListener);
    }
}
