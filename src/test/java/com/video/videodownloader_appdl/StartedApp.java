package com.video.videodownloader_appdl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.video.videodownloader_appdl.api.download.ApiHelperDownloadFile;

import app.util.AppSettings;

import standin.billing.StandInBillingClient;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The app as the start command and the tests start it: App with the stand-ins handed in before
 * App.onCreate runs - the loopback server that the base-URL setting points at, and the billing
 * stand-in in App.billingClient - and what the manifest's androidx.startup provider does before it
 * on a device: the process lifecycle (Robolectric installs no manifest providers). Settings start from this App's own prefs.
 */
public class StartedApp extends App {
    public static StandInServer server;

    /**
     * Started once per JVM and kept in a static field, so every test's fresh App reaches the same
     * server. Port 0 lets the system pick a free port.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, so whatever App reads during start-up already points at the
        // loopback server.
        System.setProperty(ApiHelperDownloadFile.BASE_URL_PROPERTY, server().baseUrl());
        server().useNotice("normal");
        App.billingClient = new StandInBillingClient(purchaseListener);
        App.instance = this;
        // a new process: no screen or product list of an earlier test's app
        App.currentActivity = null;
        App.lastProductDetailsResult = null;
        AppSettings.instance = new AppSettings();
        // Must come before super.onCreate, so App can observe the process lifecycle as it would on
        // a device.
        ProcessLifecycleOwner.init$lifecycle_process_release(this);
        super.onCreate();
    }

    /** Runs the main looper until the condition holds (background work included), or fails. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds of idle plus a 20 ms sleep, about 6 s, before the test fails. The
        // sleep gives background threads time to post their results.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
