/*
 * Drives the home screen of MainActivity under Robolectric. Each test puts a link into
 * HomeFragment's field by typing, sharing or pasting, taps download, and then checks the dialog,
 * request or text that results. setUp selects the "normal" notice on the server from StartedApp,
 * grants the three media-read permissions and builds the activity through start. start then puts a
 * FakeAppUpdateManager into the activity, so update checks can be scripted. The server's
 * resolved() list lets a test count resolver requests, and waitFor from StartedApp is used
 * wherever a result arrives after the click.
 */
package com.video.videodownloader_appdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.video.videodownloader_appdl.StartedApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.dialog.DialogSelectMedia;
import com.video.videodownloader_appdl.ui.dialog.NewAppDialog;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog.FeedbackOrPermissionDialog;
import app.dialog.OneButtonMessageDialog;
import app.dialog.PolicyDialog;
import app.dialog.SupportLinksDialog;
import standin.server.StandInServer;

/** Home screen: a link in, checked, noticed and resolved to the media picker; policy; update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = StartedApp.class)
public class HomeScreenTest {
    private final StandInServer server = StartedApp.server();
    private MainActivity activity;
    private HomeFragment home;
    private FakeAppUpdateManager store;

    @Before
    public void setUp() {
        // The notice mode has to be set before start(null) builds the activity; the first test
        // switches to "deprecating" later and shows that no resolver request is made under it.
        server.useNotice("normal");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so a download tap goes on to resolve the link; the permission test
        // denies them again to reach its dialogs.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO");
        start(null);
    }

    private void start(Intent intent) {
        // setup() runs the activity through create, start and resume, optionally with a launch
        // intent such as a share; the fragment in R.id.fragment_container is kept as home.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        store = new FakeAppUpdateManager(activity);
        // Swapped in after setup, so any update check made from a later download tap goes to the
        // fake store the tests script.
        activity.appUpdateManager = store;
        activity.installStateUpdatedListener = null;
        waitFor(() -> true);
    }

    private void submit(String link) {
        // Filling the field is what enables btDownload; the first test checks that the button is
        // disabled while the field is empty.
        home.binding.etPasteALink.setText(link);
        home.binding.btDownload.performClick();
    }

    private List<String> pickerRows(String link) {
        submit(link);
        // Submits the link, waits until a DialogSelectMedia is showing, and reads each row's
        // tv_title in list order. The picker is then dismissed so the next submit starts with no
        // dialog open; for example, the Facebook watch link yields "Video SD", "Video HD",
        // "Image".
        waitFor(() -> home.dialog instanceof DialogSelectMedia && home.dialog.isShowing());
        ViewGroup list = home.dialog.findViewById(R.id.ll_media_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        home.dialog.dismiss();
        return titles;
    }

    @Test
    public void linksOfEachKindReachThePickerOrTheirDialog() throws InterruptedException {
        assertFalse("empty field", home.binding.btDownload.isEnabled());
        assertEquals(List.of("Video SD", "Video HD", "Image"), pickerRows("https://m.facebook.com/watch/?v=1001"));
        assertEquals(List.of("Video SD", "Image"), pickerRows("https://likee.video/@standin/video/2002"));
        // Text around the link ("Look: ") does not stop it from resolving to the picker.
        assertEquals(List.of("Video HD", "Video SD", "Audio MP3"), pickerRows("Look: https://www.tiktok.com/@standin/video/3003"));

        // Video id 9999 gets a OneButtonMessageDialog instead of the picker; it is dismissed so
        // that later getLatestDialog calls see only the next dialog.
        submit("https://www.tiktok.com/@standin/video/9999");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneButtonMessageDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        submit("https://www.youtube.com/watch?v=abc123");
        // Asserted without waiting, because the YouTube link opens SupportLinksDialog during the
        // click itself; its OK button clears the field.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SupportLinksDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_support_ok).performClick();
        assertEquals("", home.binding.etPasteALink.getText().toString());

        server.useNotice("deprecating");
        // Counts resolver requests before the submit so the later equality shows that this tap
        // added none.
        int asked = server.resolved().size();
        submit("https://www.tiktok.com/@standin/video/3003");
        // The tag is used as it stands; its fragment appearing marks the point at which the notice
        // was handled.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogSelectFilterHomeReportDistrictAchievementFragment") != null);
        Thread.sleep(500); // time for a resolver request, had the notice let one through
        assertEquals(asked, server.resolved().size());
    }

    @Test
    public void postAnsweredWithNewAppOpensNewAppDialog() {
        // Post 2003 on the same site as 2002 is answered with a NewAppDialog instead of the
        // picker.
        submit("https://likee.video/@standin/video/2003");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewAppDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharedLinkFillsTheField() {
        // Only the URL is kept from the shared text, without "Watch this" or the trailing " !",
        // and the filled field enables the download button.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Watch this https://x.com/standin/status/4004 !");
        start(share);
        assertEquals("https://x.com/standin/status/4004", home.binding.etPasteALink.getText().toString());
        assertTrue(home.binding.btDownload.isEnabled());
    }

    @Test
    public void pasteAsksForClipboardConsentFirst() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the link after the word "see", which must be dropped when it is pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "see https://likee.video/@standin/video/2002"));
        home.binding.ivPaste.performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PolicyDialog);
        View agree = policy.findViewById(R.id.bt_agree);
        // Agree stays disabled until cb_select_ok is clicked; only after agreeing does the field
        // fill and the policy dialog close.
        assertFalse(agree.isEnabled());
        policy.findViewById(R.id.cb_select_ok).performClick();
        agree.performClick();
        // The field is waited for rather than read right after the agree click.
        waitFor(() -> home.binding.etPasteALink.getText().length() > 0);
        assertEquals("https://likee.video/@standin/video/2002", home.binding.etPasteALink.getText().toString());
        assertFalse(policy.isShowing());
    }

    @Test
    public void refusedPermissionsAreAskedAgainOrSentToSettings() {
        String[] media = {"android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        // With the permissions denied and a rationale to show, the download tap opens
        // FeedbackOrPermissionDialog instead of resolving the link.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(media);
        for (String permission : media) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        submit("https://www.tiktok.com/@standin/video/3003");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof FeedbackOrPermissionDialog);
        ask.findViewById(R.id.bt_dialog_last).performClick();
        // Its last button asks again with request code 1232 and closes the dialog; the same code
        // is passed back below.
        assertEquals(1232, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(ask.isShowing());

        for (String permission : media) {
            // Rationale has to be false before the result is delivered: a refusal without
            // rationale sends the user to the app's system settings page.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        // Each -1 is PackageManager.PERMISSION_DENIED, one for each of the three permissions.
        activity.onRequestPermissionsResult(1232, media, new int[]{-1, -1, -1});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof OneButtonMessageDialog);
        settings.findViewById(R.id.bt_dialog_last).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void downloadTapChecksForAnUpdate() {
        // Version code 2 with a flexible update; even a YouTube tap, which only opens the support
        // dialog, starts the update check.
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        submit("https://www.youtube.com/watch?v=abc123");
        waitFor(store::isConfirmationDialogVisible);
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // After the scripted accept, download and completion, the home_update_downloaded text must
        // appear somewhere in the window.
        waitFor(() -> findText(activity.getWindow().getDecorView(), activity.getString(R.string.home_update_downloaded)));
    }

    private static boolean findText(View view, String text) {
        // Searches the view tree depth-first and stops at the first TextView whose text matches;
        // contentEquals compares against the CharSequence, whether it is styled or not. Views that
        // are neither TextView nor ViewGroup end the branch with false.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
