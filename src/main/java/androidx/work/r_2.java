package androidx.work;

import com.video.videodownloader_appdl.App;

import io.realm.Realm;

/**
 * The app's Realm holder (kept under the package and name its callers use): i() makes sure Realm is
 * set up, j() opens a Realm on the default configuration.
 */
public final class r_2 {
    private static final r_2 instance = new r_2();

    public static r_2 i() {
        App.initRealm();
        return instance;
    }

    public static Realm j() {
        return Realm.getDefaultInstance();
    }
}
