/*
 * Rate-the-app dialog. initBinding inflates the layout and gathers its views into a
 * RateAppBinding, failing with a named NullPointerException at the first view it cannot find.
 * initUi clears the window background and attaches RateClickListener to the close icon (type 0)
 * and the confirm text (type 1). It also registers RateCancelListener and logs first or repeat
 * display based on a stored flag. show() installs a listener that swaps the progress image by star
 * count and then resets the rating to zero. The first argument, read in initArg, supplies the
 * activity passed to MainActivity.rateApp.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBindings;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;
import com.willy.ratingbar.RotationRatingBar;

import app.listeners.MainActivityRef;
import app.util.AnalyticsLogger;
import app.util.AppSettings;
import viewbinding.RateAppBinding;

public final class RateAppDialog extends BaseDialog {
    public static final int DEFAULT_VALUE = 0;
    public RateAppBinding binding;
    /**
     * May stay null; in that case RateClickListener opens no rating flow and does not dismiss on
     * high ratings.
     */
    public MainActivityRef args;

    public RateAppDialog(Context context, Object[] args) {
        super(context, args);
    }

    @Override
    public final void initArg(Context context, Object... args) {
        this.args = (MainActivityRef) args[0];
    }

    @Override
    public final View initBinding() {
        View view = getLayoutInflater().inflate(R.layout.dialog_rate_app, null, false);
        // Tracks the id being looked up so a missing view can be reported by name.
        int missingId = R.id.et_comment_rate;
        // ViewBindings.findChildViewById searches only the descendants of view, never view itself;
        // missingId is set before each lookup so that the first absent view is the one reported.
        AppCompatEditText commentInput = ViewBindings.findChildViewById(view, R.id.et_comment_rate);
        if (commentInput != null) {
            missingId = R.id.iv_close;
            ImageView closeIcon = ViewBindings.findChildViewById(view, R.id.iv_close);
            if (closeIcon != null) {
                missingId = R.id.iv_progress_state;
                ImageView progressState = ViewBindings.findChildViewById(view, R.id.iv_progress_state);
                if (progressState != null) {
                    missingId = R.id.rate_block;
                    LinearLayout rateBlock = ViewBindings.findChildViewById(view, R.id.rate_block);
                    if (rateBlock != null) {
                        missingId = R.id.rating_bar;
                        RotationRatingBar ratingBar = ViewBindings.findChildViewById(view, R.id.rating_bar);
                        if (ratingBar != null) {
                            missingId = R.id.report_rate_block;
                            LinearLayout reportRateBlock = ViewBindings.findChildViewById(view, R.id.report_rate_block);
                            if (reportRateBlock != null) {
                                missingId = R.id.tv_body_rate;
                                TextView bodyText = ViewBindings.findChildViewById(view, R.id.tv_body_rate);
                                if (bodyText != null) {
                                    missingId = R.id.tv_confirm;
                                    TextView confirmText = ViewBindings.findChildViewById(view, R.id.tv_confirm);
                                    if (confirmText != null) {
                                        missingId = R.id.tv_title_message;
                                        TextView titleText = ViewBindings.findChildViewById(view, R.id.tv_title_message);
                                        if (titleText != null) {
                                            // The cast expects the layout root to be a
                                            // RelativeLayout; any other root fails with a
                                            // ClassCastException rather than the named error.
                                            RelativeLayout root = (RelativeLayout) view;
                                            this.binding = new RateAppBinding(root, commentInput, closeIcon, progressState,
                                                    rateBlock, ratingBar, reportRateBlock, bodyText, confirmText, titleText);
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
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // show() sets the rating to 0 after installing its listener, so this 5 is overwritten
        // whenever show runs after initUi.
        this.binding.ratingBar.setRating(5f);
        this.binding.closeIcon.setOnClickListener(new RateClickListener(this, 0));
        this.binding.confirmText.setOnClickListener(new RateClickListener(this, 1));
        // A close-icon tap dismisses rather than cancels, so it never reaches this listener; that
        // is why type 0 in RateClickListener counts the dismissal itself.
        this.setOnCancelListener(new RateCancelListener());
        // The flag defaults to true, so the first display logs rateus_showed_first and stores
        // false; commit writes synchronously, so later displays read false and log
        // rateus_showed_next.
        if (AppSettings.getInstance().prefs.getBoolean("KEY_FIRST_SHOW_RATE", true)) {
            AppSettings.getInstance().editor.putBoolean("KEY_FIRST_SHOW_RATE", false).commit();
            AnalyticsLogger.logEvent("rateus_showed_first");
        } else {
            AnalyticsLogger.logEvent("rateus_showed_next");
        }
    }

    @Override
    public final void show() {
        super.show();
        // The float is truncated before the checks: 2.5 becomes 2 and picks progress1, 4.5 becomes
        // 4 and picks progress2, and only a full 5 picks progress3.
        this.binding.ratingBar.setOnRatingChangeListener((baseRatingBar, v, b) -> {
                    int stars = (int) v;
                    if (stars <= 3) {
                        binding.progressState.setImageResource(R.drawable.ic_rate_progress1);
                    } else if (stars <= 4) {
                        binding.progressState.setImageResource(R.drawable.ic_rate_progress2);
                    } else if (stars == 5) {
                        binding.progressState.setImageResource(R.drawable.ic_rate_progress3);
                    }
                });
        // Every showing starts with no stars selected, whatever rating was set before.
        this.binding.ratingBar.setRating(0.0F);
    }
}
