/*
 * Holds the app's shared string keys and identifiers in one static class: extra and entry keys,
 * quality and file-type labels, analytics event names, remote config keys and billing product ids.
 * Every field is a compile-time constant, so callers read the fields directly and nothing here is
 * shared or changed at runtime. The only logic is in the plan-id getters, which come in two forms
 * per plan. One returns the fixed id, and the other passes that id and the plan's enum value to
 * SubscriptionIdHelper. Callers can therefore choose between the built-in id and the one the
 * helper returns.
 */
package com.video.videodownloader_appdl.utils;

import androidx.annotation.Keep;

import com.video.videodownloader_appdl.api.billing.SubscriptionIdHelper;

/**
 * The androidx Keep annotation marks this class so that code shrinking does not remove or rename
 * it.
 */
@Keep
public class Constants {
    /**
     * Keys for a local file's uri, type, name and icon. Code that writes an entry and code that
     * reads it must use the same constant, because only the string value has to match.
     */
    public static final String URI_KEY = "uri_local_video";
    public static final String TYPE_KEY = "type_file_app";
    public static final String NAME_KEY = "name_uri_app";
    public static final String ICON_FILE_KEY = "icon_type_file_app";
    /**
     * Use the constant rather than a string typed from the field name, since the value of
     * EXTRA_LINK_SHARE is longer than its name. Static final String literals are inlined into
     * calling classes when they compile, so changing any value here needs those classes rebuilt.
     */
    public static final String EXTRA_LINK_SHARE = "EXTRA_LINK_SHARE_FROM_APPS";
    public static final String EXTRA_FROM_SPLASH = "EXTRA_FROM_SPLASH";
    /**
     * Short quality and format tags. The underscore exists only in the field names, and the values
     * are plain, for example "HD".
     */
    public static final String _HD = "HD";
    public static final String _FHD = "FHD";
    public static final String _SD = "SD";
    public static final String _GIF = "GIF";
    public static final String _MP3 = "MP3";
    public static final String _PNG = "PNG";
    /**
     * Display labels that pair by suffix with the short tags above, for example EXT_HD with _HD.
     * Nothing in this class links each pair, so a new format needs both added by hand.
     */
    public static final String EXT_SD = "Video SD";
    public static final String EXT_HD = "Video HD";
    public static final String EXT_FHD = "Video FHD";
    public static final String EXT_MP3 = "Audio mp3";
    public static final String EXT_GIF = "Picture Gif";
    public static final String EXT_PNG = "Picture png";
    /**
     * A general label that has no short tag pairing it, unlike the six labels above.
     */
    public static final String _PICTURE = "Picture";
    /**
     * Keys for a destination, a duration and a command entry, matched by these exact lower-case
     * values.
     */
    public static final String DESTINATION_EX = "destination";
    public static final String DURATION_EX = "duration";
    public static final String COMMAND_EX = "command";
    /**
     * Analytics parameter keys. These three values are camelCase, unlike the snake_case event
     * names that follow.
     */
    public static final String linkDetail_ANALYTICS = "linkDetail";
    public static final String fileType_ANALYTICS = "fileType";
    public static final String serviceId_ANALYTICS = "serviceId";
    /**
     * Event names. The value, not the field name, is the event name, so renaming a field changes
     * nothing outside the code. Changing a value, though, splits one event's history across two
     * names.
     */
    public static final String file_play_ANALYTICS = "file_play";
    public static final String file_share_ANALYTICS = "file_share";
    public static final String file_delete_ANALYTICS = "file_delete";
    public static final String download_started_ANALYTICS = "download_started";
    public static final String download_finished_ANALYTICS = "download_finished";
    public static final String paste_tap_ANALYTICS = "paste_tap";
    public static final String paste_agree_ANALYTICS = "paste_agree";
    public static final String down_sd_tap_ANALYTICS = "down_sd_tap";
    public static final String down_audio_tap_ANALYTICS = "down_audio_tap";
    public static final String down_picture_tap_ANALYTICS = "down_picture_tap";
    public static final String gallery_tap_ANALYTICS = "gallery_tap";
    public static final String gallery_video_ANALYTICS = "gallery_video";
    public static final String gallery_audio_ANALYTICS = "gallery_audio";
    public static final String gallery_picture_ANALYTICS = "gallery_picture";
    public static final String gallery_scroll_ANALYTICS = "gallery_scroll";
    public static final String link_submit_supported_ANALYTICS = "link_submit_supported";
    public static final String link_submit_not_supported_ANALYTICS = "link_submit_not_supported";
    public static final String settings_rate_ANALYTICS = "settings_rate";
    public static final String settings_share_ANALYTICS = "settings_share";
    public static final String settings_make_gif_ANALYTICS = "settings_make_gif";
    public static final String make_gif_complete_ANALYTICS = "make_gif_complete";
    public static final String settings_trim_ANALYTICS = "settings_trim";
    public static final String trim_complete_ANALYTICS = "trim_complete";
    public static final String settings_make_crop_ANALYTICS = "settings_make_crop";
    public static final String make_crop_complete_ANALYTICS = "make_crop_complete";
    public static final String settings_privacy_ANALYTICS = "settings_privacy";
    public static final String settings_instructions_ANALYTICS = "settings_instructions";
    public static final String settings_feedback_ANALYTICS = "settings_feedback";
    /**
     * The value has no underscore, although the field name suggests one.
     */
    public static final String FIRST_RUN_ANALYTICS = "firstrun";
    public static final String vidacha_show_ANALYTICS = "vidacha_show";
    public static final String vidacha_fail_ANALYTICS = "vidacha_fail";
    /**
     * The value abbreviates the field name to "msg", so a search by value will not find the field
     * name.
     */
    public static final String in_app_message_status_updated_ANALYTICS = "in_app_msg_status_updated";
    public static final String onboarding_started_ANALYTICS = "onboarding_started";
    public static final String onboarding_skipped_ANALYTICS = "onboarding_skipped";
    public static final String onboarding_finished_ANALYTICS = "onboarding_finished";
    public static final String rateus_4_ANALYTICS = "rateus_4";
    public static final String rateus_5_ANALYTICS = "rateus_5";
    public static final String rateus_lowmark_ANALYTICS = "rateus_lowmark";
    public static final String rateus_closed_ANALYTICS = "rateus_closed";
    public static final String rateus_showed_first_ANALYTICS = "rateus_showed_first";
    public static final String rateus_showed_next_ANALYTICS = "rateus_showed_next";
    public static final String trial_start_tap_ANALYTICS = "trial_start_tap";
    public static final String month_activate_tap_ANALYTICS = "month_activate_tap";
    public static final String year_activate_tap_ANALYTICS = "year_activate_tap";
    public static final String trial_subscribed_ANALYTICS = "trial_subscribed";
    public static final String month_subscribed_ANALYTICS = "month_subscribed";
    public static final String year_subscribed_ANALYTICS = "year_subscribed";
    /**
     * Store product ids. The weekly_discount_BILLING constant has no getter below and is never
     * passed to SubscriptionIdHelper in this class, while the other four each have both getter
     * forms.
     */
    public static final String weekly_discount_BILLING = "weekly_discount";
    public static final String weekly_trial_3d_BILLING = "weekly-199-trial-3d";
    public static final String weekly_app_2025_BILLING = "weekly_app_2025";
    public static final String monthly_app_2025_BILLING = "monthly_app_2025";
    public static final String yearly_app_2025_BILLING = "yearly_app_2025";

    /**
     * Each returns the fixed id exactly as declared above and never consults SubscriptionIdHelper.
     * Use these where the built-in id itself is wanted rather than the helper's result.
     */
    public static String getOnlyWeekly_trial_3d_BILLING() { return weekly_trial_3d_BILLING; }
    public static String getOnlyWeekly_app_2025_BILLING() { return weekly_app_2025_BILLING; }
    public static String getOnlyMonthly_app_2025_BILLING() { return monthly_app_2025_BILLING; }
    public static String getOnlyYearly_app_2025_BILLING() { return yearly_app_2025_BILLING; }

    /** The product id of each plan, as remote config "change_subscription_id" may replace it. */
    public static String getWeekly_trial_3d_BILLING() {
        // Each getter pairs one fixed id with its own SubscriptionIds value and calls the helper
        // again on every call, with no caching here. Adding a plan means adding a constant, an
        // enum value in SubscriptionIdHelper.SubscriptionIds and both getter forms.
        return SubscriptionIdHelper.getIdSubscription(weekly_trial_3d_BILLING, SubscriptionIdHelper.SubscriptionIds.WEEKLY_TRIAL_ENUM);
    }
    public static String getWeekly_app_2025_BILLING() {
        return SubscriptionIdHelper.getIdSubscription(weekly_app_2025_BILLING, SubscriptionIdHelper.SubscriptionIds.WEEKLY_APP_ENUM);
    }
    public static String getMonthly_app_2025_BILLING() {
        return SubscriptionIdHelper.getIdSubscription(monthly_app_2025_BILLING, SubscriptionIdHelper.SubscriptionIds.MONTHLY_APP_ENUM);
    }
    public static String getYearly_app_2025_BILLING() {
        return SubscriptionIdHelper.getIdSubscription(yearly_app_2025_BILLING, SubscriptionIdHelper.SubscriptionIds.YEARLY_APP_ENUM);
    }
    public static final String ad_reward_start_ANALYTICS = "ad_reward_start";
    public static final String ad_reward_rewarded_ANALYTICS = "ad_reward_rewarded";
    public static final String ad_interstit_impression_ANALYTICS = "ad_interstit_impression";
    /**
     * Remote config keys. Lookups are by string value, so each value must match the parameter name
     * on the server exactly, whatever the field name says.
     */
    public static final String FIREBASE_REMOTE_CONFIG_free_hd_count = "free_hd_count";
    public static final String FIREBASE_REMOTE_CONFIG_onboarding_show = "onboarding_show";
    public static final String FIREBASE_REMOVE_CONFIG_show_count_ads = "show_count_ads";
    public static final String FIREBASE_REMOTE_CONFIG_show_rateus_count = "show_rateus_count";
    public static final String FIREBASE_REMOTE_CONFIG_get_hd = "get_hd";
    public static final String FIREBASE_REMOTE_CONFIG_count_paywall_before_discount = "count_paywall_before_discount";

    /**
     * Events for the subscription popup and for activating a subscription.
     */
    public static final String subscription_popup_show_ANALYTICS = "subscription_popup_show";
    public static final String subscription_activate_ANALYTICS = "subscription_activate";
    public static final String subscription_popup_activate_ANALYTICS = "subscription_popup_activate";
    public static final String subscription_popup_activated_ANALYTICS = "subscription_popup_activated";
    public static final String subscription_popup_close_ANALYTICS = "subscription_popup_close";

    /**
     * Events for the discount popup.
     */
    public static final String discount_popup_show_ANALYTICS = "discount_popup_show";
    public static final String discount_popup_purchased_ANALYTICS = "discount_popup_purchased";
    public static final String discount_popup_activate_ANALYTICS = "discount_popup_activate";
    public static final String discount_popup_close_ANALYTICS = "discount_popup_close";
    /**
     * A remote config key that sits next to the install-time cutoff below.
     */
    public static final String FIREBASE_REMOTE_CONFIG_hd_only_new_users = "hd_only_new_users";
    /**
     * A text date-time with no time zone and no milliseconds. Any code comparing against it must
     * parse it with a matching pattern and choose a zone itself.
     */
    public static final String HD_NEW_USER_CUTOFF_INSTALL_TIME = "2026-04-03 00:00:00";
    public static final String hd_download_with_ads_ANALYTICS = "hd_download_with_ads";
    /**
     * The value is shorter than the field name and drops "downloads".
     */
    public static final String hd_free_downloads_exhausted_ANALYTICS = "hd_free_exhausted";
    public static final String sticky_banner_update_ANALYTICS = "sticky_banner_update";
    public static final String transfer_banner_click_ANALYTICS = "transfer_banner_click";
    public static final String blocked_banner_click_ANALYTICS = "blocked_banner_click";
    /**
     * Paywall and popup events in show and close groups. Most popups also have an update event,
     * but the reactiv popup uses react in its place.
     */
    public static final String paywall_hd_showed_ANALYTICS = "paywall_hd_showed";
    public static final String paywall_hd_closed_ANALYTICS = "paywall_hd_closed";
    public static final String subs_final_popup_showed_ANALYTICS = "subs_final_popup_showed";
    public static final String subs_final_popup_closed_ANALYTICS = "subs_final_popup_closed";
    public static final String subs_final_popup_update_ANALYTICS = "subs_final_popup_update";
    public static final String subs_renew_popup_showed_ANALYTICS = "subs_renew_popup_showed";
    public static final String subs_renew_popup_closed_ANALYTICS = "subs_renew_popup_closed";
    public static final String subs_renew_popup_update_ANALYTICS = "subs_renew_popup_update";
    public static final String subs_unlim_popup_showed_ANALYTICS = "subs_unlim_popup_showed";
    public static final String subs_unlim_popup_closed_ANALYTICS = "subs_unlim_popup_closed";
    public static final String subs_unlim_popup_update_ANALYTICS = "subs_unlim_popup_update";
    public static final String subs_reactiv_popup_showed_ANALYTICS = "subs_reactiv_popup_showed";
    public static final String subs_reactiv_popup_closed_ANALYTICS = "subs_reactiv_popup_closed";
    public static final String subs_reactiv_popup_react_ANALYTICS = "subs_reactiv_popup_react";
    /**
     * Events for the unlock tap and for the subscription screen's show, close and with-ads choice.
     */
    public static final String unlock_pro_tap_ANALYTICS = "unlock_pro_tap";
    public static final String subscription_screen_show_ANALYTICS = "subscription_screen_show";
    public static final String with_ads_tap_ANALYTICS = "with_ads_tap";
    public static final String subscription_screen_close_ANALYTICS = "subscription_screen_close";

    /**
     * A public no-argument constructor. Every member is static, so an instance carries no state of
     * its own.
     */
    public Constants(){
    }
}
