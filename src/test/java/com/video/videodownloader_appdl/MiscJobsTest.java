/*
 * Tests start-up and side screens of MainActivity: the onboarding in ExploringActivity, the rate
 * dialog, the language picker, the log screen and the DialogMoving prompt. setUp gives each test a
 * new AppSettings instance with its prefs cleared and KEY_TUTORIAL set to false, so the app starts
 * on the home screen unless a test removes that key. tearDown clears the system properties for the
 * download base URL and the remote config file, fetches remote config again and sets the default
 * locale back to US, so one test's settings do not reach the next. Screens.shoot is called with a
 * name and a screen or dialog at the points to be captured.
 */
package com.video.videodownloader_appdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.video.videodownloader_appdl.api.download.ApiHelperDownloadFile;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.activity.BillingActivity;
import com.video.videodownloader_appdl.ui.activity.ExploringActivity;
import com.video.videodownloader_appdl.ui.activity.LogActivity;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.dialog.DialogLanguagePicker;
import com.video.videodownloader_appdl.ui.dialog.DialogMoving;
import com.video.videodownloader_appdl.ui.dialog.DialogShowPreviewDownloadedFile;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;
import com.video.videodownloader_appdl.utils.LocaleHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.dialog.RateAppDialog;
import app.ui.callbacks.HomeFileAction;
import app.util.AnalyticsLogger;
import app.util.AppSettings;
import standin.billing.StandInBillingClient;
import standin.server.StandInServer;

/** Onboarding, rate-us, language picker, log screen and the moving prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = StartedApp.class)
public class MiscJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StartedApp.server();
        // Settings of this test's App, past the onboarding unless a test says otherwise.
        AppSettings.instance = new AppSettings();
        // commit() writes synchronously, so the values are in place before any activity reads
        // them.
        AppSettings.getInstance().editor.clear().putBoolean("KEY_TUTORIAL", false).commit();
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiHelperDownloadFile.BASE_URL_PROPERTY);
        System.clearProperty("firebase.remoteconfig.file");
        // Fetched again after the file property is cleared, so later fetches happen without the
        // file the moving test wrote.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        // The language test sets Locale.ENGLISH as the default; this puts US back.
        Locale.setDefault(Locale.US);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper up to now, such as those posted during activity
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void firstStartShowsOnboardingUntilItEnds() {
        // Without the key the start counts as a first start, and MainActivity launches
        // ExploringActivity.
        AppSettings.getInstance().editor.remove("KEY_TUTORIAL").commit();
        MainActivity main = startMain();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ExploringActivity.class.getName(), started.getComponent().getClassName());

        ExploringActivity exploring = Robolectric.buildActivity(ExploringActivity.class, started).setup().get();
        Screens.shoot("onboarding", exploring);
        TextView next = exploring.findViewById(R.id.exploring_next);
        // Two taps reach the last page, whose button reads exploring_start while the activity is
        // still open; the third tap ends the onboarding.
        next.performClick();
        next.performClick();
        assertEquals(exploring.getString(R.string.exploring_start), next.getText().toString());
        assertFalse(exploring.isFinishing());
        next.performClick();
        // The end returns to the home screen underneath and is not shown again.
        assertTrue(exploring.isFinishing());
        // The default of true means this passes only if false was actually written.
        assertFalse(AppSettings.getInstance().prefs.getBoolean("KEY_TUTORIAL", true));
        // A fresh MainActivity now starts no onboarding.
        assertNull(shadowOf(startMain()).getNextStartedActivity());
    }

    private static RateAppDialog rateDialog() {
        // Fails unless the latest dialog is a RateAppDialog that is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateAppDialog && dialog.isShowing());
        return (RateAppDialog) dialog;
    }

    @Test
    public void rateUsAtCountedReturnHighGoesToStoreLowSendsFeedback() throws Exception {
        MainActivity main = startMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // With the count at 1, the first dismissal shows no dialog and the second shows the rate
        // dialog.
        AppSettings.getInstance().editor.putInt("KEY_RATEUS_RETURN_COUNT", 1).commit();
        HomeFragment.onPreviewDialogDismissed(home, null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateAppDialog);
        // The third return from a downloaded file is a counted one.
        HomeFragment.onPreviewDialogDismissed(home, null);
        RateAppDialog dialog = rateDialog();
        Screens.shoot("rate_us", dialog);
        ((ViewGroup) dialog.findViewById(R.id.rating_bar)).getChildAt(4).performClick();
        // The fifth star (child 4) and confirm open the store's market details page for this
        // package and set KEY_SHOW_RATE to false.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(AppSettings.getInstance().prefs.getBoolean("KEY_SHOW_RATE", true));

        // From the drawer: two stars ask for a comment, which is posted to the feedback endpoint.
        main.findViewById(R.id.menu_rate).performClick();
        dialog = rateDialog();
        ((ViewGroup) dialog.findViewById(R.id.rating_bar)).getChildAt(1).performClick();
        // With two stars (child 1), the first confirm only reveals report_rate_block for a
        // comment; the second confirm closes the dialog and posts the form.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.report_rate_block).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_comment_rate)).setText("  Too slow  ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Polls every 50 ms for up to 10 s, because the post reaches the server outside the main
        // looper.
        long end = System.currentTimeMillis() + 10000;
        while (server.feedback().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50);
        Map<String, String> form = server.feedback().get(0);
        // The surrounding spaces of "  Too slow  " are trimmed before posting, and the rating is
        // sent as the string "2".
        assertEquals("Too slow", form.get("comment"));
        assertEquals("2", form.get("rate"));
        assertEquals("addData", form.get("action"));
    }

    @Test
    public void anotherLanguageChangesTheTextsAndIsKept() {
        // The controller is kept so that the same activity can be recreated after the language
        // change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controller.get().findViewById(R.id.menu_language).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DialogLanguagePicker);
        RecyclerView list = picker.findViewById(R.id.rv_languages);
        // Measured and laid out by hand (1000 px exact width, at most 1000 px high) so that view
        // holders exist for the position lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 1000);
        Screens.shoot("language_picker", picker);
        // Position 1 in the list is Spanish, shown by its own name.
        TextView spanish = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_language_name);
        assertEquals("Español", spanish.getText().toString());
        ((View) spanish.getParent()).performClick();
        idle();
        assertFalse(picker.isShowing());
        // What AppCompat (on Android 13+ the system) does on the change: the screen is rebuilt in it.
        controller.recreate();
        idle();
        // After recreate, get() returns the rebuilt activity, whose drawer now reads "Idioma".
        MainActivity main = controller.get();
        assertEquals("Idioma", ((TextView) main.findViewById(R.id.menu_language)).getText().toString());
        Screens.shoot("es_home", main);
        main.findViewById(R.id.menu_language).performClick();
        Screens.shoot("es_language_picker", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        FileInGalleryModel model = new FileInGalleryModel();
        // A type-0 file on a path under stubs is enough for the preview dialog to show its Spanish
        // texts.
        model.typeFile = 0;
        model.localPathToFile = new File("stubs/standin/data/media/fb_1001_sd.mp4").getAbsolutePath();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        DialogShowPreviewDownloadedFile preview = new DialogShowPreviewDownloadedFile(main, model, new HomeFileAction(home, model));
        preview.show();
        Screens.shoot("es_download_preview", preview);
        preview.dismiss();
        main.findViewById(R.id.tab_my_files).performClick();
        idle();
        Screens.shoot("es_my_files", main);
        main.findViewById(R.id.btn_pro).performClick();
        Screens.shoot("es_paywall", Robolectric.buildActivity(BillingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get());

        // Kept for the next start, whatever the device's language.
        Locale.setDefault(Locale.ENGLISH);
        // The tag stays "es" even after the default locale is set to English, and
        // initDeviceLocaleIfNeeded does not replace it, so app strings remain Spanish.
        assertEquals("es", LocaleHelper.getCurrentLocaleTag());
        LocaleHelper.initDeviceLocaleIfNeeded();
        assertEquals("Mis archivos", App.instance.getString(R.string.main_tab_files));
    }

    @Test
    public void logScreenShowsLoggedEventsAndClearsThem() throws Exception {
        MainActivity main = startMain();
        main.showDialogRate();
        rateDialog().findViewById(R.id.iv_close).performClick();
        // Waits until an empty task submitted to AnalyticsLogger.logExecutor has run before the
        // log is opened.
        AnalyticsLogger.logExecutor.submit(() -> { }).get();
        // A long press on the title starts LogActivity.
        main.findViewById(R.id.main_title).performLongClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LogActivity log = Robolectric.buildActivity(LogActivity.class, intent).setup().get();
        TextView text = log.findViewById(R.id.tvLog);
        assertTrue(text.getText().toString().contains("rateus_closed"));
        Screens.shoot("log", log);
        // Clearing empties the text view and deletes the log file.
        log.findViewById(R.id.ivRemove).performClick();
        assertEquals("", text.getText().toString());
        assertFalse(AnalyticsLogger.getLogFile().exists());
    }

    private static int movingDialogsShown() {
        // Counts every DialogMoving in ShadowDialog's list of shown dialogs.
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof DialogMoving) count++;
        return count;
    }

    @Test
    public void movingPromptOnceADayNeverToSubscribers() throws Exception {
        File remote = File.createTempFile("remote", ".properties");
        try (FileWriter out = new FileWriter(remote)) {
            out.write("moving=yes\nmoving_link=https://example.com/new-app\n");
        }
        // Points remote config at this file, so the fetch that follows reads moving=yes and its
        // link.
        System.setProperty("firebase.remoteconfig.file", remote.getPath());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // True here; below, false is the state the test treats as a paying subscriber.
        AppSettings.getInstance().setShowAdsSubscribe(true);

        startMain();
        assertEquals(1, movingDialogsShown());
        DialogMoving dialog = (DialogMoving) ShadowDialog.getLatestDialog();
        Screens.shoot("moving", dialog);
        // Get app opens moving_link through App.instance rather than through the activity.
        dialog.findViewById(R.id.btnGetApp).performClick();
        Intent open = shadowOf(App.instance).getNextStartedActivity();
        assertEquals("https://example.com/new-app", open.getDataString());

        // A second start on the same day shows no new prompt, so the count stays 1.
        startMain();
        assertEquals(1, movingDialogsShown());
        // A day later, but now a paying subscriber.
        AppSettings.getInstance().editor.putLong("KEY_MOVING_DIALOG_LAST_SHOWN", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        AppSettings.getInstance().setShowAdsSubscribe(false);
        startMain();
        assertEquals(1, movingDialogsShown());
        remote.delete();
    }
}
