/*
 * Inflates activity_billing once and keeps direct references to its views, so the billing screen
 * reads and changes them by field. inflate is the only way to build one, because the constructor
 * is private. The constructor looks every view up from the inflated root straight away. getRoot
 * hands back that same root so the caller can place it on screen.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.video.videodownloader_appdl.R;

/**
 * The views of activity_billing (BillingIosStyleActivity): the trial steps, the benefit rows, the
 * three plan rows, the action button and the links, all in one scrolling column.
 */
public final class ActivityBillingBinding {
    /**
     * Private; reach it through getRoot.
     */
    private final View root;
    /**
     * Every field below is null if the layout has no view with that id, since findViewById reports
     * a miss that way.
     */
    public final NestedScrollView nsvPaywall;
    public final ImageView ivClose;
    public final TextView tvStartYourFreeTrial;
    public final TextView tvHdPaywallSubtitle;
    public final LinearLayout llTrialSteps;
    public final TextView tvTodayGetFreeAccess;
    public final TextView tvSubscriptionStartDate;
    public final TextView tvNoAdsTitle;
    public final LinearLayout llSaveMp3;
    public final LinearLayout llNoWatermark;
    public final TextView tvInstallApp;
    public final TextView tvViewAllPlans;
    /**
     * The weekly, monthly and yearly rows each hold a container, an image, a title text and a
     * value text, in that order. The monthly set adds tvTrialBadge and the yearly set adds
     * tvYearlyBadge.
     */
    public final RelativeLayout rlWeekly;
    public final ImageView ivWeekly;
    public final TextView tvTitleWeekly;
    public final TextView tvValueWeekly;
    public final RelativeLayout rlMonthly;
    public final ImageView ivMonthly;
    public final TextView tvTitleMonthly;
    public final TextView tvValueMonthly;
    public final TextView tvTrialBadge;
    public final RelativeLayout rlYearly;
    public final ImageView ivYearly;
    public final TextView tvTitleYearly;
    public final TextView tvValueYearly;
    public final TextView tvYearlyBadge;
    public final TextView tvDescription;
    public final TextView tvStartFree;
    public final TextView tvTermsUse;
    public final TextView tvPrivacyPolicy;

    /**
     * All lookups run here, once. A view swapped into the hierarchy later is not reflected in
     * these fields.
     */
    private ActivityBillingBinding(View root) {
        this.root = root;
        nsvPaywall = root.findViewById(R.id.nsvPaywall);
        ivClose = root.findViewById(R.id.ivClose);
        tvStartYourFreeTrial = root.findViewById(R.id.tvStartYourFreeTrial);
        tvHdPaywallSubtitle = root.findViewById(R.id.tvHdPaywallSubtitle);
        llTrialSteps = root.findViewById(R.id.llTrialSteps);
        tvTodayGetFreeAccess = root.findViewById(R.id.tvTodayGetFreeAccess);
        tvSubscriptionStartDate = root.findViewById(R.id.tvSubscriptionStartDate);
        tvNoAdsTitle = root.findViewById(R.id.tvNoAdsTitle);
        llSaveMp3 = root.findViewById(R.id.llSaveMp3);
        llNoWatermark = root.findViewById(R.id.llNoWatermark);
        tvInstallApp = root.findViewById(R.id.tvInstallApp);
        tvViewAllPlans = root.findViewById(R.id.tvViewAllPlans);
        rlWeekly = root.findViewById(R.id.rlWeekly);
        ivWeekly = root.findViewById(R.id.ivWeekly);
        tvTitleWeekly = root.findViewById(R.id.tvTitleWeekly);
        tvValueWeekly = root.findViewById(R.id.tvValueWeekly);
        rlMonthly = root.findViewById(R.id.rlMonthly);
        ivMonthly = root.findViewById(R.id.ivMonthly);
        tvTitleMonthly = root.findViewById(R.id.tvTitleMonthly);
        tvValueMonthly = root.findViewById(R.id.tvValueMonthly);
        tvTrialBadge = root.findViewById(R.id.tvTrialBadge);
        rlYearly = root.findViewById(R.id.rlYearly);
        ivYearly = root.findViewById(R.id.ivYearly);
        tvTitleYearly = root.findViewById(R.id.tvTitleYearly);
        tvValueYearly = root.findViewById(R.id.tvValueYearly);
        tvYearlyBadge = root.findViewById(R.id.tvYearlyBadge);
        tvDescription = root.findViewById(R.id.tvDescription);
        tvStartFree = root.findViewById(R.id.tvStartFree);
        tvTermsUse = root.findViewById(R.id.tvTermsUse);
        tvPrivacyPolicy = root.findViewById(R.id.tvPrivacyPolicy);
    }

    /**
     * A null parent with attachToRoot false returns the layout's own root, detached, so the caller
     * must attach it. The private constructor then fills every field from that root.
     */
    public static ActivityBillingBinding inflate(LayoutInflater inflater) {
        return new ActivityBillingBinding(inflater.inflate(R.layout.activity_billing, null, false));
    }

    /**
     * Returns the same view on every call.
     */
    public View getRoot() {
        return root;
    }
}
