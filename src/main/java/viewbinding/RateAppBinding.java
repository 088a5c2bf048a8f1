/*
 * Holds the views of the rate-app dialog layout in final fields: the rating bar, the comment
 * input, the text and image views, and two linear-layout blocks.
 */
package viewbinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.willy.ratingbar.RotationRatingBar;

/** Views of dialog_rate_app. */
public final class RateAppBinding {
    public final RelativeLayout root;
    public final AppCompatEditText commentInput;
    public final ImageView closeIcon;
    public final ImageView progressState;
    public final LinearLayout rateBlock;
    public final RotationRatingBar ratingBar;
    public final LinearLayout reportRateBlock;
    public final TextView bodyText;
    public final TextView confirmText;
    public final TextView titleText;

    /**
     * The root comes first, then the other views in field order, each assigned with no null
     * checks. Several parameters share a type, so two of them swapped would still compile; anyone
     * building this by hand must keep the order.
     */
    public RateAppBinding(RelativeLayout root, AppCompatEditText commentInput, ImageView closeIcon,
                          ImageView progressState, LinearLayout rateBlock, RotationRatingBar ratingBar,
                          LinearLayout reportRateBlock, TextView bodyText, TextView confirmText,
                          TextView titleText) {
        this.root = root;
        this.commentInput = commentInput;
        this.closeIcon = closeIcon;
        this.progressState = progressState;
        this.rateBlock = rateBlock;
        this.ratingBar = ratingBar;
        this.reportRateBlock = reportRateBlock;
        this.bodyText = bodyText;
        this.confirmText = confirmText;
        this.titleText = titleText;
    }
}
