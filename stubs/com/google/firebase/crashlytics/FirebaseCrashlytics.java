// Stand-in for Firebase Crashlytics (not served): records exceptions and log lines in memory
// and in the Android log instead of sending them to a server.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    public final List<Throwable> recorded = new ArrayList<>();
    public final List<String> logs = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public synchronized void recordException(Throwable t) {
        recorded.add(t);
        Log.w("Crashlytics", "recordException", t);
    }

    public synchronized void log(String message) {
        logs.add(message);
        Log.i("Crashlytics", message);
    }
}
