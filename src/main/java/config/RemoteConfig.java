/*
 * Eager singleton over FirebaseRemoteConfig. setup registers an in-app default for each key, and
 * the typed getters read whatever value Firebase currently holds for that key. The defaults mix
 * String, Boolean and Long values: for example, show_count_ads is the string "2", while
 * free_hd_count is the long 3.
 */
package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's remote-config wrapper over Firebase Remote Config: setup() installs the in-app
 * defaults, the getters read the activated value or that default.
 */
public final class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void setup() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("clipboard_consent", "yes");
        defaults.put("admob_on_start_enable", true);
        defaults.put("admob_rewarded_enable", true);
        defaults.put("admob_interstitial_enable", true);
        defaults.put("admob_native_enable", true);
        // Empty ad unit keys keep the ids bundled in ads_strings.xml.
        defaults.put("admob_interstitial_key", "");
        defaults.put("admob_rewarded_key", "");
        defaults.put("admob_native_key", "");
        defaults.put("admob_on_start_key", "");
        defaults.put("get_hd", true);
        defaults.put("hd_only_new_users", false);
        defaults.put("free_hd_count", 3L);
        defaults.put("show_count_ads", "2");
        defaults.put("count_paywall_before_discount", 3L);
        defaults.put("moving", "no");
        defaults.put("moving_link", "");
        defaults.put("moving_offer", "");
        // The returned Task is not awaited, so a getter called right after setup may not yet see
        // these defaults.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
    }

    /**
     * Reads through to Firebase on every call instead of caching, so values change once Firebase
     * activates a fetched config.
     */
    public String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public long getLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    public boolean getBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }
}
