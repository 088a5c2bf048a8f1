// Stand-in for Firebase Crashlytics (not served): writes exceptions and log lines to the Android
// log instead of sending them to a server.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable t) {
        Log.w("Crashlytics", "recordException", t);
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
    }
}
