/*
 * Robolectric tests of the home screen's download flow. A test types a link, ticks rows in the
 * media picker, presses download, closes the full-screen ad shown first, and waits for the preview
 * dialog. Results are checked in three places: Realm records read through DbHelper, file bytes
 * compared with the source files under MEDIA, and notifications 4711 and 4712. Other tests cover a
 * slide show, a failed download, the HD gate with its count of free downloads, the preview's share
 * and remove actions, and the progress dialog. Each test starts from an emptied FileDbModel table
 * and a fresh MainActivity.
 */
package com.video.videodownloader_appdl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.video.videodownloader_appdl.StartedApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.video.videodownloader_appdl.ads.Ads;
import com.video.videodownloader_appdl.db.DbHelper;
import com.video.videodownloader_appdl.db.RealmProvider;
import com.video.videodownloader_appdl.db.model.FileDbModel;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.activity.BillingActivity;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.dialog.DialogHdDownload;
import com.video.videodownloader_appdl.ui.dialog.DialogSelectImageFromSlide;
import com.video.videodownloader_appdl.ui.dialog.DialogSelectMedia;
import com.video.videodownloader_appdl.ui.dialog.DialogShowPreviewDownloadedFile;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.DownloadProgressDialog;
import app.dialog.OneButtonMessageDialog;
import app.ui.callbacks.HomeDownloadListener;
import app.ui.callbacks.HomeFileAction;
import app.util.AppSettings;
import config.RemoteConfig;

/** Download: picked items are downloaded, stored, announced and previewed; errors; the HD gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = StartedApp.class)
public class DownloadTest {
    /**
     * Folder of source files that downloads are compared against. It is resolved relative to the
     * working directory the tests run in.
     */
    private static final File MEDIA = new File("stubs/standin/data/media");
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.instance = new AppSettings();
        Ads.mInterstitialAd = null;
        Ads.rewardedAd = null;
        RemoteConfig.getInstance().setup();
        AppSettings.getInstance().editor.putBoolean("KEY_TUTORIAL", false).commit();
        // Granting the media and notification permissions up front keeps permission prompts out of
        // the flows.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.POST_NOTIFICATIONS");

        RealmProvider.init();
        // Deleting every FileDbModel keeps record counts exact within each test, for example two
        // records after two picked items.
        RealmProvider.open().executeTransaction(tx -> tx.where(FileDbModel.class).findAll().deleteAllFromRealm());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // FakeAppUpdateManager from the Play Core testing library replaces the activity's update
        // manager for these tests.
        activity.appUpdateManager = new FakeAppUpdateManager(activity);
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> true);
    }

    @Test
    public void twoPickedItemsAreDownloadedStoredAnnouncedAndPreviewed() throws Exception {
        pick("https://www.facebook.com/watch/?v=1001", R.string.home_video_sd, R.string.home_image);
        home.dialog.findViewById(R.id.bt_download_selected).performClick();
        closeAd(); // the interstitial before a download
        waitFor(() -> home.dialog instanceof DialogShowPreviewDownloadedFile && home.dialog.isShowing());

        List<FileInGalleryModel> stored = DbHelper.getAllFileInGalleryModels(RealmProvider.open());
        // Two picked rows, the SD video and the image, must give exactly two records.
        assertEquals("one record per file", 2, stored.size());
        String downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).getPath();
        for (FileInGalleryModel file : stored) {
            assertTrue(file.localPathToFile, file.localPathToFile.startsWith(downloads));
            // typeFile 0 is matched to the SD video and any other type to the image, so each
            // record is compared with the file it should hold.
            String served = file.typeFile == 0 ? "fb_1001_sd.mp4" : "fb_1001.png";
            assertArrayEquals(bytes(new File(MEDIA, served)), bytes(new File(file.localPathToFile)));
        }
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // 4711 is checked as the progress notification and 4712 as the completion notification.
        // The download_progress channel must exist too.
        assertNotNull("progress notification", shadowOf(nm).getNotification(4711));
        assertEquals(activity.getString(R.string.download_complete_title), title(shadowOf(nm).getNotification(4712)));
        assertNotNull(nm.getNotificationChannel("download_progress"));
        Screens.shoot("download_preview", home.dialog);
    }

    @Test
    public void slideShowIsBrowsedAndAllItsImagesDownloaded() {
        pick("https://www.tiktok.com/@standin/photo/3004");
        // This opens the slide browser instead of the plain picker list. After one press of next,
        // the counter must read 2 of 2.
        home.dialog.findViewById(R.id.tv_slide_images).performClick();
        DialogSelectImageFromSlide slide = home.imageFromSlide;
        assertTrue(slide.isShowing());
        slide.findViewById(R.id.bt_slide_next).performClick();
        assertEquals(activity.getString(R.string.home_slide_counter, 2, 2), ((TextView) slide.findViewById(R.id.tv_slide_counter)).getText().toString());
        slide.findViewById(R.id.bt_slide_download_all).performClick();
        closeAd();
        waitFor(() -> home.dialog instanceof DialogShowPreviewDownloadedFile && home.dialog.isShowing());

        List<FileInGalleryModel> stored = DbHelper.getAllFileInGalleryModels(RealmProvider.open());
        assertEquals(2, stored.size());
        List<String> served = new ArrayList<>(List.of("tt_3004_1.png", "tt_3004_2.png"));
        for (FileInGalleryModel file : stored) {
            // Slide images must be stored with typeFile 2.
            assertEquals(2, file.typeFile);
            // Each match removes its name. If both records held the same image, one name would be
            // left and the last assertion would fail.
            served.removeIf(name -> Arrays.equals(bytes(new File(MEDIA, name)), bytes(new File(file.localPathToFile))));
        }
        assertEquals("each image's bytes stored once", List.of(), served);
    }

    @Test
    public void missingMediaEndsInTheErrorDialogAndAFailureNotification() {
        // For this link the media is missing, so the download must end in the one-button error
        // dialog.
        pick("https://www.facebook.com/watch/?v=1404", R.string.home_video_sd);
        home.dialog.findViewById(R.id.bt_download_selected).performClick();
        closeAd();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneButtonMessageDialog && ShadowDialog.getLatestDialog().isShowing());

        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        assertEquals(activity.getString(R.string.download_failed_title), title(shadowOf(nm).getNotification(4712)));
        // No record may be written for a failed download.
        assertEquals(0, DbHelper.getAllFileInGalleryModels(RealmProvider.open()).size());
    }

    @Test
    public void freeHdDownloadsAreUsedUpThenThePaywallOpens() throws Exception {
        // free_hd_count is 3: one free HD download is left.
        AppSettings.getInstance().editor.putInt("KEY_HD_DOWNLOADS_USED", 2).commit();
        // The last free HD download is spent after the rewarded ad, so the counter goes from 2 to
        // 3, the remote default.
        tapDownloadWithAds();
        closeAd(); // the rewarded ad
        waitFor(() -> home.dialog instanceof DialogShowPreviewDownloadedFile && home.dialog.isShowing());
        assertEquals(3, AppSettings.getInstance().prefs.getInt("KEY_HD_DOWNLOADS_USED", 0));
        FileInGalleryModel hd = DbHelper.getAllFileInGalleryModels(RealmProvider.open()).get(0);
        assertArrayEquals(bytes(new File(MEDIA, "fb_1001_hd.mp4")), bytes(new File(hd.localPathToFile)));
        // Dismissed so the next pick starts with no preview showing.
        home.dialog.dismiss();

        tapDownloadWithAds();
        // With 3 of 3 used, the same tap opens BillingActivity instead of downloading, so the
        // record count stays 1.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, DbHelper.getAllFileInGalleryModels(RealmProvider.open()).size());
    }

    @Test
    public void previewShowsTheThumbnailSharesAndRemovesTheFile() throws Exception {
        // The file is placed under Download/VideoDownloader/Pictures and added to Realm by hand,
        // so this test does not depend on a download.
        File png = new File(Environment.getExternalStorageDirectory(), "Download/VideoDownloader/Pictures/p.png");
        png.getParentFile().mkdirs();
        Files.copy(new File(MEDIA, "fb_1001.png").toPath(), png.toPath());
        FileInGalleryModel model = new FileInGalleryModel();
        model.typeFile = 2;
        model.localPathToFile = png.getPath();
        model.textTitle = "Stand-in picture";
        DbHelper.addFileToDb(RealmProvider.open(), model);

        // HomeFileAction ties the preview's actions to the home fragment and this model.
        DialogShowPreviewDownloadedFile preview = new DialogShowPreviewDownloadedFile(activity, model, new HomeFileAction(home, model));
        preview.show();
        // The thumbnail is decoded in the background and posted back: it replaces the placeholder.
        ImageView thumbnail = preview.findViewById(R.id.iv_preview_image_video);
        Drawable placeholder = thumbnail.getDrawable();
        // The placeholder drawable is captured before the wait, so the wait ends only once a
        // different drawable is set.
        waitFor(() -> thumbnail.getDrawable() != placeholder);
        preview.findViewById(R.id.iv_share).performClick();
        // The started intent is a chooser; the shared ACTION_SEND intent is in its EXTRA_INTENT
        // extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The shared Uri's authority must be the package name plus ".fileprovider".
        assertEquals(activity.getPackageName() + ".fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        preview = new DialogShowPreviewDownloadedFile(activity, model, new HomeFileAction(home, model));
        preview.show();
        preview.findViewById(R.id.iv_remove).performClick();
        // Removal is confirmed in home.removeModel. After tv_ok, both the Realm record and the
        // file on disk must be gone.
        home.removeModel.findViewById(R.id.tv_ok).performClick();
        assertEquals(0, DbHelper.getAllFileInGalleryModels(RealmProvider.open()).size());
        assertFalse(png.exists());
    }

    @Test
    public void progressDialogFollowsUpdatesUntilDoneAndCancels() {
        HomeDownloadListener listener = new HomeDownloadListener(home, "https://www.facebook.com/watch/?v=1001");
        // The first progress update creates the dialog and stores it in home.barProcess.
        listener.onProgressDownload(5); // opens the dialog
        DownloadProgressDialog bar = home.barProcess;
        assertTrue(bar.isShowing());
        listener.onProgressDownload(40);
        listener.onProgressDownload(70);
        // Only the latest value is shown: after 40 and then 70, the text reads 70%.
        assertEquals("70%", bar.binding.tvMessageProgress.getText().toString());
        assertEquals(View.VISIBLE, bar.binding.viewProgressProcess.getVisibility());
        listener.onProgressDownload(100);
        assertEquals(View.VISIBLE, bar.binding.viewDownloadCompleted.getVisibility());
        Screens.shoot("download_progress_done", bar);

        // Cancel must close the dialog, clear home.barProcess and turn off the activity's progress
        // flag.
        bar.binding.tvCancel.performClick();
        assertFalse(bar.isShowing());
        assertNull(home.barProcess);
        assertFalse(activity.isShowProgress());
    }

    /**
     * Picks the HD row, taps download, waits for DialogHdDownload, then taps its download-with-ads
     * button.
     */
    private void tapDownloadWithAds() {
        pick("https://www.facebook.com/watch/?v=1001", R.string.home_video_hd);
        home.dialog.findViewById(R.id.bt_download_selected).performClick();
        waitFor(() -> home.dialog instanceof DialogHdDownload && home.dialog.isShowing());
        home.dialog.findViewById(R.id.btnDownloadWithAds).performClick();
        waitFor(() -> true);
    }

    /** Closes the ad stand-in's full-screen ad (a dialog showing "Ad"). */
    private static void closeAd() {
        Dialog[] ad = new Dialog[1];
        // Each poll scans every shown dialog and keeps the last one showing "Ad". The array lets
        // the lambda store it.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                ViewGroup content = d.findViewById(android.R.id.content);
                if (d.isShowing() && content != null && content.getChildAt(0) instanceof TextView
                        && "Ad".contentEquals(((TextView) content.getChildAt(0)).getText())) {
                    ad[0] = d;
                }
            }
            return ad[0] != null;
        });
        ((ViewGroup) ad[0].findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    /** Submits the link and ticks the picker's rows with these titles. */
    private void pick(String link, int... titles) {
        // Typing the link and tapping download opens DialogSelectMedia, whose rows are then
        // matched by title.
        home.binding.etPasteALink.setText(link);
        home.binding.btDownload.performClick();
        waitFor(() -> home.dialog instanceof DialogSelectMedia && home.dialog.isShowing());
        ViewGroup list = home.dialog.findViewById(R.id.ll_media_list);
        for (int title : titles) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView rowTitle = list.getChildAt(i).findViewById(R.id.tv_title);
                // Every row whose title equals the resource string is clicked, so a title that
                // matches two rows ticks both.
                if (activity.getString(title).contentEquals(rowTitle.getText())) {
                    list.getChildAt(i).performClick();
                }
            }
        }
    }

    private static String title(Notification notification) {
        // String.valueOf gives the text "null" when no title is set.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static byte[] bytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            // The checked IOException is wrapped so bytes can be called inside lambdas such as
            // removeIf.
            throw new java.io.UncheckedIOException(e);
        }
    }
}
