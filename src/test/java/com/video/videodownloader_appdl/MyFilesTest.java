package com.video.videodownloader_appdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.videodownloader_appdl.db.DbHelper;
import com.video.videodownloader_appdl.db.model.FileDbModel;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.activity.ShowImageActivity;
import com.video.videodownloader_appdl.ui.activity.VideoActivity;
import com.video.videodownloader_appdl.ui.view.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.dialog.FileActionDialog;

/** My files (issue 5): tabs, badges, empty state, and the action sheet's Play / Share / Delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyFilesTest {
    private MainActivity activity;
    private FileInGalleryModel video;
    private FileInGalleryModel picture;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO");
        androidx.work.r_2.i();
        androidx.work.r_2.j().executeTransaction(tx -> tx.where(FileDbModel.class).findAll().deleteAllFromRealm());
        // What two finished downloads leave behind: a file and its record each.
        video = record(app, "clip.mp4", 0, "Sea trip", 1);
        picture = record(app, "photo.jpg", 2, "Sunset", 0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_my_files).performClick();
        idle();
    }

    private static FileInGalleryModel record(Application app, String name, int type, String author, int quality) throws Exception {
        // Where downloads are published: Downloads/<folder> on shared storage.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Video Downloader");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        FileInGalleryModel model = new FileInGalleryModel();
        model.localPathToFile = file.getAbsolutePath();
        model.typeFile = type;
        model.authorName = author;
        model.sizeFileForQuality = quality;
        model.dateCreate = System.currentTimeMillis();
        DbHelper.addFileToDb(androidx.work.r_2.j(), model);
        return model;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.recycler_video);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the action sheet of the first row shown and taps one of its actions. */
    private void tapAction(int actionId) {
        list().getChildAt(0).findViewById(R.id.layout_action).performClick();
        idle();
        FileActionDialog sheet = (FileActionDialog) activity.getSupportFragmentManager().findFragmentByTag("DialogSelectFilterBids");
        assertNotNull(sheet);
        sheet.getView().findViewById(actionId).performClick();
        idle();
    }

    private static List<FileInGalleryModel> stored() {
        return DbHelper.getAllFileInGalleryModels(androidx.work.r_2.j());
    }

    @Test
    public void tabsListEachTypeWithItsBadgeAndAudioIsEmpty() {
        RecyclerView list = list();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sea trip", text(list.getChildAt(0), R.id.text_primary));
        assertEquals("HD", text(list.getChildAt(0), R.id.text_quality));
        assertFalse(activity.findViewById(R.id.tvVideo).isEnabled());
        Screens.shoot("my_files_video", activity);

        activity.findViewById(R.id.tvPicture).performClick();
        idle();
        list = list();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sunset", text(list.getChildAt(0), R.id.text_primary));
        assertEquals("PNG", text(list.getChildAt(0), R.id.text_quality));

        activity.findViewById(R.id.tvAudio).performClick();
        idle();
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_downloads).getVisibility());
    }

    @Test
    public void playOpensThePlayerForTheFileType() {
        tapAction(R.id.tvPlay);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.localPathToFile, started.getStringExtra("uri_local_video"));
        // The empty title falls back to the author name.
        assertEquals("Sea trip", started.getStringExtra("name_uri_app"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        assertEquals(video.localPathToFile, ((UniversalVideoView) player.findViewById(R.id.video_view)).videoPath);

        activity.findViewById(R.id.tvPicture).performClick();
        idle();
        tapAction(R.id.tvPlay);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(picture.localPathToFile, started.getStringExtra("uri_local_video"));
        assertEquals(2, started.getIntExtra("type_file_app", -1));
    }

    @Test
    public void shareSendsTheFile() {
        tapAction(R.id.tvShare);
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
            started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, started.getAction());
        Uri stream = started.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith("clip.mp4"));
    }

    @Test
    public void deleteRemovesRecordAndRowOnlyAfterConfirmation() {
        tapAction(R.id.tvDelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(2, stored().size());

        tapAction(R.id.tvDelete);
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<FileInGalleryModel> left = stored();
        assertEquals(1, left.size());
        assertEquals(picture.localPathToFile, left.get(0).localPathToFile);
        assertFalse(new File(video.localPathToFile).exists());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_downloads).getVisibility());
    }
}
