/*
 * Eager singleton forwarding to FirebaseCrashlytics. report and recordException both record a
 * non-fatal exception, and log adds a message that Crashlytics attaches to later reports.
 */
package crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** The app's crash-report entry point: hands exceptions and log lines to Crashlytics. */
public final class CrashReporter {
    private static final CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    public void report(Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    public void recordException(Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    public void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }
}
