/*
 * Holds references to the views of one progress dialog, all set once through the constructor and
 * then read by whatever code drives the dialog.
 */
package com.video.videodownloader_appdl.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of dialog_progressbar_value, named after their ids.
 */
public final class DialogProgressbarValueBinding {
    /**
     * The only field not declared final, so unlike the others it can be reassigned after
     * construction.
     */
    public RelativeLayout rootView;
    public final ImageView ivCloseProgress;
    /**
     * A platform android.widget.ProgressBar, a different type from progressBar1 below.
     */
    public final ProgressBar progressBar;
    /**
     * Comes from the com.slaviboy.progressbar library and is fully qualified because its simple
     * name clashes with the imported platform ProgressBar.
     */
    public final com.slaviboy.progressbar.ProgressBar progressBar1;
    public final TextView tvCancel;
    public final TextView tvMessage;
    public final TextView tvMessage2;
    public final TextView tvMessageProgress;
    public final TextView tvOkDownloadComplete;
    public final TextView tvTitleDownloadComplete;
    public final TextView tvTitleMessage;
    public final TextView tvTitleMessageProcess;
    /**
     * The three LinearLayout fields are separate containers, so code using this binding can show
     * or hide each group of views on its own.
     */
    public final LinearLayout viewDownloadCompleted;
    public final LinearLayout viewProgress;
    public final LinearLayout viewProgressProcess;

    /**
     * Parameters arrive in the same order as the fields, with the root passed as layout; each is
     * stored as given without a null check, so the caller must pass views that were actually
     * found.
     */
    public DialogProgressbarValueBinding(RelativeLayout layout, ImageView ivCloseProgress, ProgressBar progressBar, com.slaviboy.progressbar.ProgressBar progressBar1, TextView tvCancel, TextView tvMessage, TextView tvMessage2, TextView tvMessageProgress, TextView tvOkDownloadComplete, TextView tvTitleDownloadComplete, TextView tvTitleMessage, TextView tvTitleMessageProcess, LinearLayout viewDownloadCompleted, LinearLayout viewProgress, LinearLayout viewProgressProcess) {
        this.rootView = layout;
        this.ivCloseProgress = ivCloseProgress;
        this.progressBar = progressBar;
        this.progressBar1 = progressBar1;
        this.tvCancel = tvCancel;
        this.tvMessage = tvMessage;
        this.tvMessage2 = tvMessage2;
        this.tvMessageProgress = tvMessageProgress;
        this.tvOkDownloadComplete = tvOkDownloadComplete;
        this.tvTitleDownloadComplete = tvTitleDownloadComplete;
        this.tvTitleMessage = tvTitleMessage;
        this.tvTitleMessageProcess = tvTitleMessageProcess;
        this.viewDownloadCompleted = viewDownloadCompleted;
        this.viewProgress = viewProgress;
        this.viewProgressProcess = viewProgressProcess;
    }
}
