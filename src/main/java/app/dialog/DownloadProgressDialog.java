/*
 * Shows a download-progress dialog whose layout views are looked up one at a time and bundled into
 * a binding, stopping with a NullPointerException that names the first view it cannot find.
 * initArg takes a ProgressListenerHolder from its first argument. initUi wires the close icon, the
 * cancel text and the root view to clickCancel. clickCancel clears the main activity's progress
 * flag and the fragment's barProcess when a holder is present, and then always dismisses. cancel()
 * is sent down the same path, so a system cancel tidies up the same way the buttons do.
 */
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
import com.video.videodownloader_appdl.databinding.DialogProgressbarValueBinding;

public final class DownloadProgressDialog extends BaseDialog {
    /**
     * Set only by initBinding, and initUi and isProgressShown dereference it, so initBinding must
     * run before either of them.
     */
    public DialogProgressbarValueBinding binding;
    /**
     * Stays null until initArg runs; clickCancel skips all listener clean-up in that case.
     */
    public ProgressListenerHolder args;

    public DownloadProgressDialog(Context context, Object[] objects) {
        super(context, objects);
    }

    /**
     * super.cancel is not called, so no cancel listener is notified; the dialog closes through the
     * dismiss at the end of clickCancel.
     */
    @Override
    public final void cancel() {
        this.clickCancel();
    }

    public final void clickCancel() {
        if (this.args != null) {
            ProgressListenerHolder holder = this.args;
            HomeDownloadListener listener = holder.listener;
            MainActivity activity = listener.fragment.getMainActivity();
            HomeFragment fragment = listener.fragment;
            if (activity != null) {
                fragment.getMainActivity().setShowProgress(false);
            }
            // The check only skips a redundant write; barProcess ends up null either way.
            if (fragment.barProcess != null) {
                fragment.barProcess = null;
            }
        }

        // Runs even when args is null, so every call closes the dialog.
        this.dismiss();
    }

    /**
     * Visibility value 0 is View.VISIBLE, so this is true once the done section is shown; until
     * then progress updates go through.
     */
    public final boolean isProgressShown() {
        return binding.viewDownloadCompleted.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void initArg(Context context, Object... args) {
        this.args = (ProgressListenerHolder) args[0];
    }

    @Override
    public final View initBinding() {
        // Inflated with no parent and attachToRoot false, so the root's layout params apply only
        // once the dialog sets the view as its content.
        View view = getLayoutInflater().inflate(R.layout.dialog_progressbar_value, null, false);
        // Tracks the id being looked up so a missing view can be reported by name.
        int missingId = R.id.iv_close_progress;
        // Lookups run in a fixed order and set missingId before each search, so the first absent
        // view names the error; for example, if tv_cancel is missing, the fall-through reaches the
        // throw with missingId equal to R.id.tv_cancel.
        ImageView closeIcon = view.findViewById(R.id.iv_close_progress);
        if (closeIcon != null) {
            missingId = R.id.progressBar;
            ProgressBar spinner = view.findViewById(R.id.progressBar);
            if (spinner != null) {
                missingId = R.id.progress_bar1;
                com.slaviboy.progressbar.ProgressBar progressBar =
                        view.findViewById(R.id.progress_bar1);
                if (progressBar != null) {
                    missingId = R.id.tv_cancel;
                    TextView cancelText = view.findViewById(R.id.tv_cancel);
                    if (cancelText != null) {
                        missingId = R.id.tv_message;
                        TextView message = view.findViewById(R.id.tv_message);
                        if (message != null) {
                            missingId = R.id.tv_message_2;
                            TextView message2 = view.findViewById(R.id.tv_message_2);
                            if (message2 != null) {
                                missingId = R.id.tv_message_progress;
                                TextView messageProgress = view.findViewById(R.id.tv_message_progress);
                                if (messageProgress != null) {
                                    missingId = R.id.tv_ok_download_complete;
                                    TextView okText = view.findViewById(R.id.tv_ok_download_complete);
                                    if (okText != null) {
                                        missingId = R.id.tv_title_download_complete;
                                        TextView titleComplete = view.findViewById(R.id.tv_title_download_complete);
                                        if (titleComplete != null) {
                                            missingId = R.id.tv_title_message;
                                            TextView titleMessage = view.findViewById(R.id.tv_title_message);
                                            if (titleMessage != null) {
                                                missingId = R.id.tv_title_message_process;
                                                TextView titleProcess = view.findViewById(R.id.tv_title_message_process);
                                                if (titleProcess != null) {
                                                    missingId = R.id.view_download_completed;
                                                    LinearLayout downloadCompleted =
                                                            view.findViewById(R.id.view_download_completed);
                                                    if (downloadCompleted != null) {
                                                        missingId = R.id.view_progress;
                                                        LinearLayout progressView =
                                                                view.findViewById(R.id.view_progress);
                                                        if (progressView != null) {
                                                            missingId = R.id.view_progress_process;
                                                            LinearLayout progressProcess =
                                                                    view.findViewById(R.id.view_progress_process);
                                                            if (progressProcess != null) {
                                                                // The cast expects the layout root to be a
                                                                // RelativeLayout; any other root type fails with a
                                                                // ClassCastException instead of the named error.
                                                                RelativeLayout root = (RelativeLayout) view;
                                                                this.binding = new DialogProgressbarValueBinding(root, closeIcon, spinner, progressBar,
                                                                        cancelText, message, message2, messageProgress, okText, titleComplete,
                                                                        titleMessage, titleProcess, downloadCompleted, progressView, progressProcess);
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
        // getResourceName gives the full package:type/entry name of the id that was not found.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }


    @Override
    public final void initUi(View view) {
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.binding.ivCloseProgress.setOnClickListener(v -> clickCancel());
        this.binding.tvCancel.setOnClickListener(v -> clickCancel());
        View rootView = this.binding.rootView;
        if (rootView != null) {
            // Taps on the root that no clickable child consumes also cancel.
            rootView.setOnClickListener(v -> clickCancel());
        }

    }


}
