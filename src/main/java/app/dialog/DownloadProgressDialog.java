package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.base.BaseDialog;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import app.ui.callbacks.HomeDownloadListener;
import app.ui.callbacks.ProgressListenerHolder;
import ui.binding.DownloadProgressBinding;

/**
 * Dialog that shows download progress; cancelling it in any way goes through clickCancel so the
 * home screen's progress state is reset.
 */
public final class DownloadProgressDialog extends BaseDialog {
    public DownloadProgressBinding binding;
    public ProgressListenerHolder args;

    public DownloadProgressDialog(Context context, Object[] objects) {
        super(context, objects);
    }

    /**
     * Routes the framework cancel (back press, outside touch) through clickCancel, so every way of
     * closing the dialog clears the same state.
     */
    @Override
    public final void cancel() {
        this.clickCancel();
    }

    /**
     * Clears the activity's progress flag and the fragment's reference to this bar before
     * dismissing; with no args set it only dismisses.
     */
    public final void clickCancel() {
        if (this.args != null) {
            ProgressListenerHolder holder = this.args;
            HomeDownloadListener listener = holder.listener;
            MainActivity activity = listener.fragment.getMainActivity();
            HomeFragment fragment = listener.fragment;
            // The activity can be null once the fragment is detached, so the flag is only cleared
            // when it exists.
            if (activity != null) {
                fragment.getMainActivity().setShowProgress(false);
            }
            if (fragment.barProcess != null) {
                fragment.barProcess = null;
            }
        }

        this.dismiss();
    }

    /**
     * Visibility value 0 is View.VISIBLE, so this is true only while the progress section is fully
     * shown.
     */
    public final boolean isProgressShown() {
        return binding.progressView.getVisibility() == 0;
    }

    @Override
    public final void initArg(Context context, Object... args) {
        this.args = (ProgressListenerHolder) args[0];
    }

    @Override
    public final View initBinding() {
        // Every listed view must exist in this layout; the first one not found ends the chain and
        // its id is reported in the exception below.
        View view = getLayoutInflater().inflate(R.layout.dialog_progressbar_value, null, false);
        // Tracks the id being looked up so a missing view can be reported by name.
        int missingId = R.id.iv_close_progress;
        // Fetched only as a presence check for the layout; these views are not kept in the
        // binding.
        ImageView closeIcon = (ImageView) com.bumptech.glide.d_2.x(R.id.iv_close_progress, view);
        if (closeIcon != null) {
            missingId = com.ironsource.sdk.mediation.R.id.progressBar;
            if ((ProgressBar) com.bumptech.glide.d_2.x(com.ironsource.sdk.mediation.R.id.progressBar, view) != null) {
                missingId = R.id.progress_bar1;
                com.slaviboy.progressbar.ProgressBar progressBar =
                        (com.slaviboy.progressbar.ProgressBar) com.bumptech.glide.d_2.x(R.id.progress_bar1, view);
                if (progressBar != null) {
                    missingId = R.id.tv_cancel;
                    TextView cancelText = (TextView) com.bumptech.glide.d_2.x(R.id.tv_cancel, view);
                    if (cancelText != null) {
                        missingId = R.id.tv_message;
                        if ((TextView) com.bumptech.glide.d_2.x(R.id.tv_message, view) != null) {
                            missingId = R.id.tv_message_2;
                            if ((TextView) com.bumptech.glide.d_2.x(R.id.tv_message_2, view) != null) {
                                missingId = R.id.tv_message_progress;
                                TextView messageProgress = (TextView) com.bumptech.glide.d_2.x(R.id.tv_message_progress, view);
                                if (messageProgress != null) {
                                    missingId = R.id.tv_ok_download_complete;
                                    TextView okText = (TextView) com.bumptech.glide.d_2.x(R.id.tv_ok_download_complete, view);
                                    if (okText != null) {
                                        missingId = R.id.tv_title_download_complete;
                                        if ((TextView) com.bumptech.glide.d_2.x(R.id.tv_title_download_complete, view) != null) {
                                            missingId = R.id.tv_title_message;
                                            if ((TextView) com.bumptech.glide.d_2.x(R.id.tv_title_message, view) != null) {
                                                missingId = R.id.tv_title_message_process;
                                                if ((TextView) com.bumptech.glide.d_2.x(R.id.tv_title_message_process, view) != null) {
                                                    missingId = R.id.view_download_completed;
                                                    LinearLayout downloadCompleted =
                                                            (LinearLayout) com.bumptech.glide.d_2.x(R.id.view_download_completed, view);
                                                    if (downloadCompleted != null) {
                                                        missingId = R.id.view_progress;
                                                        LinearLayout progressView =
                                                                (LinearLayout) com.bumptech.glide.d_2.x(R.id.view_progress, view);
                                                        if (progressView != null) {
                                                            missingId = R.id.view_progress_process;
                                                            LinearLayout progressProcess =
                                                                    (LinearLayout) com.bumptech.glide.d_2.x(R.id.view_progress_process, view);
                                                            if (progressProcess != null) {
                                                                // The layout root must be a RelativeLayout,
                                                                // otherwise this cast throws.
                                                                RelativeLayout root = (RelativeLayout) view;
                                                                this.binding = new DownloadProgressBinding(root, closeIcon, progressBar,
                                                                        cancelText, messageProgress, okText, downloadCompleted,
                                                                        progressView, progressProcess);
                                                                return root;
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
        // Reached only when a lookup returned null; missingId then holds the id of that view.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }


    @Override
    public final void initUi(View view) {
        // Clears the window background so only the layout's own shape is drawn.
        this.getWindow().setBackgroundDrawableResource(17170445);
        this.binding.closeIcon.setOnClickListener(new CancelProcessClickListener(this, 0));
        this.binding.cancelText.setOnClickListener(new CancelProcessClickListener(this, 1));
        // A tap on the root view is handled as well, so touching the backdrop cancels too.
        View rootView = this.binding.rootView;
        if (rootView != null) {
            rootView.setOnClickListener(new CancelProcessClickListener(this, 2));
        }

    }


}
