/*
 * An uncaught exception handler that swallows crashes App.isWebViewError recognises, logging them
 * under the App's tag and sending them to CrashReporter, and passes every other throwable to the
 * handler it was built with.
 */
package app.billing;

import android.util.Log;

import com.video.videodownloader_appdl.App;

import crash.CrashReporter;

public final class CrashInterceptor implements Thread.UncaughtExceptionHandler {
    public final App app;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashInterceptor(App app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        app.getClass();
        if (App.isWebViewError(th)) {
            Log.e(app.TAG, "WebView crash intercepted", th);
            try {
                // A failing report is ignored, and in this branch the throwable never reaches the
                // default handler.
                CrashReporter.getInstance().report(th);
            } catch (Exception ignored) {
            }
        } else {
            Thread.UncaughtExceptionHandler handler = this.defaultHandler;
            // With no saved handler, the throwable is dropped silently.
            if (handler != null) {
                handler.uncaughtException(thread, th);
            }
        }
    }
}
