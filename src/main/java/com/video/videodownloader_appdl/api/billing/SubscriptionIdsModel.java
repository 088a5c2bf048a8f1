/*
 * Gson target for the change_subscription_id JSON, one product id per plan.
 */
package com.video.videodownloader_appdl.api.billing;

import androidx.annotation.Keep;

import com.video.videodownloader_appdl.utils.Constants;

import com.google.gson.annotations.SerializedName;

/**
 * Gson builds this through the implicit no-arg constructor, so a key missing from the JSON keeps
 * its Constants default, and getIdSubscription returns that default instead of the caller's id.
 */
@Keep
public class SubscriptionIdsModel {
    /**
     * Each SerializedName value names the JSON key read into the field below it.
     */
    @SerializedName("weekly_trial_id")
    public String weekly_trial_id = Constants.getOnlyWeekly_trial_3d_BILLING();
    @SerializedName("weekly_app_id")
    public String weekly_app_id = Constants.getOnlyWeekly_app_2025_BILLING();
    @SerializedName("monthly_app_id")
    public String monthly_app_id = Constants.getOnlyMonthly_app_2025_BILLING();
    @SerializedName("yearly_app_id")
    public String yearly_app_id = Constants.getOnlyYearly_app_2025_BILLING();
}
