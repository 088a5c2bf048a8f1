/*
 * Shows a paywall-style dialog for an HD download that can be closed, can start billing to unlock
 * pro, or can download with ads. initBinding inflates the layout, checks that five child views
 * exist and builds the binding, which initUi then wires to click listeners, so initBinding must
 * run before initUi. The two action handlers read the fragment, files and title from the listener,
 * used as a DownloadTaskHolder. They either start billing or a download with ads, depending on a
 * stored count of HD downloads already used. Each of the three handlers ends by dismissing the
 * dialog.
 */
package com.video.videodownloader_appdl.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

import ui.binding.DownloadItemBinding;

import filepicker.FileSelectCallback;

import app.dialog.ResultCallback;

import app.ui.callbacks.DownloadTaskHolder;

import logging.LogHelper;

import app.util.AnalyticsLogger;
import app.util.AppSettings;

@Keep
public class DialogHdDownload extends BaseDialog {

    /**
     * Set only by initArg, and only when its first argument is a ResultCallback; otherwise it
     * stays null and the two action handlers skip straight to dismissing.
     */
    private ResultCallback listener;
    /**
     * Built by initBinding; initUi dereferences it, so initBinding has to have run first.
     */
    private DownloadItemBinding binding;

    public DialogHdDownload(Context mContext, ResultCallback listener) {
        super(mContext, listener);
    }

    @Override
    public void initArg(Context mContext, Object... objArgs) {
        // A null or empty argument array, or a first argument of another type, leaves listener
        // untouched.
        if (objArgs != null && objArgs.length > 0 && objArgs[0] instanceof ResultCallback) {
            this.listener = (ResultCallback) objArgs[0];
        }
    }

    @Override
    public View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_hd_download, null, false);
        // Every child view is required; the id of the first missing one is reported
        int missingId = R.id.btnDownloadWithAds;
        TextView btnDownloadWithAds = root.findViewById(R.id.btnDownloadWithAds);
        if (btnDownloadWithAds != null) {
            missingId = R.id.btnUnlockPro;
            TextView btnUnlockPro = root.findViewById(R.id.btnUnlockPro);
            if (btnUnlockPro != null) {
                missingId = R.id.ivClose;
                ImageView ivClose = root.findViewById(R.id.ivClose);
                if (ivClose != null) {
                    missingId = R.id.ivDiamond;
                    if (root.findViewById(R.id.ivDiamond) != null) {
                        missingId = R.id.tvTitle;
                        if (root.findViewById(R.id.tvTitle) != null) {
                            // The cast requires the layout's root element to be a RelativeLayout;
                            // ivDiamond and tvTitle are only checked for presence and are not kept
                            // in the binding.
                            RelativeLayout rootLayout = (RelativeLayout) root;
                            binding = new DownloadItemBinding(rootLayout, btnDownloadWithAds, btnUnlockPro, ivClose);
                            return rootLayout;
                        }
                    }
                }
            }
        }
        // Turns the id recorded at the failing step into its resource name for the exception
        // message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initUi(View view) {
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        this.binding.iconImage.setOnClickListener(v -> {
            AnalyticsLogger.logEvent("paywall_hd_closed");
            dismiss();
        });

        this.binding.subtitleText.setOnClickListener(v -> {
            if (this.listener != null) {
                // The title, files and fragment all come from the listener, so it must actually be
                // a DownloadTaskHolder.
                DownloadTaskHolder taskHolder = (DownloadTaskHolder) this.listener;
                String title = taskHolder.title;
                AnalyticsLogger.logEvent("unlock_pro_tap");
                taskHolder.fragment.launchBillingForDownload(taskHolder.files, title);
            }
            dismiss();
        });

        this.binding.titleText.setOnClickListener(v -> {
            if (this.listener != null) {
                DownloadTaskHolder downloadTaskHolder = (DownloadTaskHolder) this.listener;
                AppSettings appSettings = AppSettings.getInstance();
                // A missing key counts as zero used, so a fresh install starts with the full
                // allowance.
                int used = appSettings.prefs.getInt("KEY_HD_DOWNLOADS_USED", 0);
                AnalyticsLogger.logEvent("with_ads_tap");
                // The free HD allowance is downloadTaskHolder.videoLength (free_hd_count); with 3,
                // counts 0 to 2 download with ads and 3 or more opens billing.
                if (((long) used) < downloadTaskHolder.videoLength) {
                    AnalyticsLogger.logEvent("hd_download_with_ads");
                    // Starts the ads download through a FileSelectCallback built from the task
                    // holder; once the allowance is used up, the else branch sends the user to
                    // billing instead, like the unlock handler.
                    LogHelper.runWithActivity(downloadTaskHolder.fragment.getActivity(), new FileSelectCallback(downloadTaskHolder, 6));
                } else {
                    AnalyticsLogger.logEvent("hd_free_exhausted");
                    downloadTaskHolder.fragment.launchBillingForDownload(downloadTaskHolder.files, downloadTaskHolder.title);
                }
            }
            // dismiss runs whether or not a listener was set.
            dismiss();
        });
    }
}
