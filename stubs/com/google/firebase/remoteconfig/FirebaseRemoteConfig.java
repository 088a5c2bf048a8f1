// Stand-in for Firebase Remote Config (not served on Maven Central): keeps defaults and
// activated values in memory. fetch() reads the "remote" values from the properties file that
// the system property firebase.remoteconfig.file names (none set: the server has no values).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Unlike the real client, getLong on an unparsable value returns 0 without trying the default, and
 * getBoolean accepts only the four spellings checked below.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Stored but never read: fetch ignores both the timeout and the minimum fetch interval,
        // whereas the real client serves cached values until that interval has passed.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        String path = System.getProperty("firebase.remoteconfig.file");
        Map<String, String> values = new HashMap<>();
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                Properties p = new Properties();
                p.load(in);
                for (String k : p.stringPropertyNames()) values.put(k, p.getProperty(k));
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
        synchronized (this) {
            fetched.clear();
            fetched.putAll(values);
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public Task<Boolean> fetchAndActivate() {
        // The fetch result is dropped, so activate runs even after a failed fetch, using the
        // values fetched before; the real fetchAndActivate task fails when its fetch does.
        fetch();
        return activate();
    }

    private synchronized String value(String key) {
        String v = active.get(key);
        return v != null ? v : defaults.get(key);
    }

    public String getString(String key) {
        String v = value(key);
        return v == null ? "" : v;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        String v = getString(key).trim().toLowerCase();
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on");
    }
}
