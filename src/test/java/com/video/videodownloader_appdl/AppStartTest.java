/*
 * Runs the whole start-up once in Robolectric. It waits for the application's background start
 * steps to report ready and checks that the unique work billing_ack_recovery has exactly one
 * entry. It then launches MainActivity from a main intent and screenshots the home screen, plus
 * any dialog or next activity it opens.
 */
package com.video.videodownloader_appdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start command (README): App with every start step, then the launcher activity; writes a
 * screenshot of each screen shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartedApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void appStartsEveryStepAndShowsTheHomeScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Remote config counts as loaded once clipboard_consent is non-empty, and Realm once
        // App.realmReady is set.
        StartedApp.waitFor(() -> !FirebaseRemoteConfig.getInstance().getString("clipboard_consent").isEmpty());
        StartedApp.waitFor(() -> App.realmReady);
        // get() blocks on the future. Exactly one WorkInfo is expected under this unique name.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("billing_ack_recovery").get();
        assertEquals(1, work.size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Waits until App reports billing ready before the screen is inspected and captured.
        StartedApp.waitFor(() -> app.billingReady);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof HomeFragment);
        System.out.println("screenshots in: " + Screens.DIR.getAbsolutePath());
        Screens.shoot("main", main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) Screens.shoot("main_dialog", dialog);
        // If the main screen started another activity, its class is loaded by name from the intent
        // and built with that same intent, so its screen is captured too. A null intent or
        // component skips this step.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Screens.shoot(screen.getSimpleName(), Robolectric.buildActivity(screen, next).setup().get());
        }
    }
}
