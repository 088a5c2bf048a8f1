/*
 * Resolves the store product id for a subscription plan. A JSON string under the remote config key
 * change_subscription_id is parsed by Gson into SubscriptionIdsModel, and the field matching the
 * requested SubscriptionIds value is picked. A non-empty value there replaces the caller's id;
 * otherwise the id passed in comes back.
 */
package com.video.videodownloader_appdl.api.billing;

import android.util.Log;

import androidx.annotation.Keep;

import config.RemoteConfig;

import com.google.gson.Gson;

@Keep
public class SubscriptionIdHelper {
    public static String getIdSubscription(String oldId, SubscriptionIds anEnum) {
        Log.d("TAG_BILLING_IDS", "oldId :: " + oldId + " anEnum :: " + anEnum.toString());
        String answerFB = RemoteConfig.getInstance().getString("change_subscription_id");
        Log.d("TAG_BILLING_IDS", "answerFB :: " + answerFB);

        // Remote config may replace the product id of each plan; otherwise the old id is kept.
        if (!answerFB.isEmpty()) {
            // Malformed JSON makes Gson throw; the catch logs it and control falls through to
            // return oldId.
            try {
                Gson jsonConverter = new Gson();
                SubscriptionIdsModel ids = jsonConverter.fromJson(answerFB, SubscriptionIdsModel.class);
                // fromJson can yield null for input holding no JSON value, such as whitespace,
                // which also ends in oldId.
                if (ids != null) {
                    Log.d("TAG_BILLING_IDS", "SubscriptionIdsModel no null ");
                    switch (anEnum) {
                        case WEEKLY_TRIAL_ENUM:
                            return checkExist(oldId, ids.weekly_trial_id);
                        case MONTHLY_APP_ENUM:
                            return checkExist(oldId, ids.monthly_app_id);
                        case WEEKLY_APP_ENUM:
                            return checkExist(oldId, ids.weekly_app_id);
                        case YEARLY_APP_ENUM:
                            return checkExist(oldId, ids.yearly_app_id);
                    }
                }
            } catch (Exception e) {
                Log.d("TAG_BILLING_IDS", "FATAL !!!  " + e.toString());
            }
        }
        return oldId;
    }

    /**
     * A null or empty newId keeps oldId, so a blank entry in the JSON cannot erase a plan's id.
     */
    private static String checkExist(String oldId, String newId) {
        if (newId != null && !newId.isEmpty()) {
            Log.d("TAG_BILLING_IDS", "checkExist return newId :: " + " " + newId);
            return newId;
        }
        Log.d("TAG_BILLING_IDS", "checkExist return oldId:: " + " " + oldId);
        return oldId;
    }

    /**
     * Selects which SubscriptionIdsModel field getIdSubscription reads.
     */
    public enum SubscriptionIds {
        WEEKLY_TRIAL_ENUM,
        WEEKLY_APP_ENUM,
        MONTHLY_APP_ENUM,
        YEARLY_APP_ENUM
    }
}
