/*
 * Stores views that its caller has already found; it inflates and looks up nothing itself. Fields
 * are set once in the constructor and never change. Constructor arguments are grouped by type and
 * sorted by name within each group. Same-typed arguments sit side by side, so swapping two still
 * compiles but binds the wrong view.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of dialog_billing (BillingActivity): the weekly, monthly and yearly plan rows, the
 * trial texts, the action button and the links.
 */
public final class DialogBillingBinding {
    /**
     * Typed LinearLayout, so the dialog layout's top element must be one for the caller to pass
     * it.
     */
    public final LinearLayout root;
    public final ImageView ivClose;
    public final ImageView ivMonthly;
    public final ImageView ivWeekly;
    public final ImageView ivYearly;
    /**
     * Plan fields come in matching weekly, monthly and yearly sets: an rl row, an iv image, a
     * tvTitle and a tvValue.
     */
    public final RelativeLayout rlMonthly;
    public final RelativeLayout rlWeekly;
    public final RelativeLayout rlYearly;
    public final TextView tvDescription;
    public final TextView tvPrivacyPolicy;
    public final TextView tvStartFree;
    public final TextView tvTermsUse;
    public final TextView tvTitleMonthly;
    public final TextView tvTitleWeekly;
    public final TextView tvTitleYearly;
    /**
     * This binding's only badge field; there is no yearly badge here.
     */
    public final TextView tvTrialBadge;
    public final TextView tvValueMonthly;
    public final TextView tvValueWeekly;
    public final TextView tvValueYearly;

    /**
     * Only the arguments assigned below are kept; the others are accepted and not stored.
     */
    public DialogBillingBinding(LinearLayout root, FrameLayout flMonthlyIcon, FrameLayout flYearlyIcon,
                                ImageView ivClose, ImageView ivMonthly, ImageView ivWeekly, ImageView ivYearly,
                                RelativeLayout rlMonthly, RelativeLayout rlWeekly, RelativeLayout rlYearly,
                                TextView tvDescription, TextView tvPrivacyPolicy, TextView tvStartFree,
                                TextView tvTermsUse, TextView tvTitleMonthly, TextView tvTitleWeekly,
                                TextView tvTitleYearly, TextView tvTrialBadge, TextView tvValueMonthly,
                                TextView tvValueWeekly, TextView tvValueYearly, View viewCenter,
                                View viewCenterMonthly, View viewCenterWeekly, View viewCenterYearly) {
        this.root = root;
        this.ivClose = ivClose;
        this.ivMonthly = ivMonthly;
        this.ivWeekly = ivWeekly;
        this.ivYearly = ivYearly;
        this.rlMonthly = rlMonthly;
        this.rlWeekly = rlWeekly;
        this.rlYearly = rlYearly;
        this.tvDescription = tvDescription;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvStartFree = tvStartFree;
        this.tvTermsUse = tvTermsUse;
        this.tvTitleMonthly = tvTitleMonthly;
        this.tvTitleWeekly = tvTitleWeekly;
        this.tvTitleYearly = tvTitleYearly;
        this.tvTrialBadge = tvTrialBadge;
        this.tvValueMonthly = tvValueMonthly;
        this.tvValueWeekly = tvValueWeekly;
        this.tvValueYearly = tvValueYearly;
    }
}
