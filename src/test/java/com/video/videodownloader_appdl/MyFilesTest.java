/*
 * Tests the My files tab of MainActivity. setUp points shared storage at the public folders and
 * deletes every FileDbModel record in Realm. It then writes two files with a record each (a type-0
 * video of quality 1 and a type-2 picture), starts the activity and switches to the tab. The
 * helpers lay the RecyclerView out by hand, open the action sheet from the first row and read the
 * stored records back. The tests cover the lists and badges of each type, Play for video and
 * image, Share, Delete with its confirmation, and the music player's pause, seek and failure
 * cases.
 */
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
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.video.videodownloader_appdl.db.DbHelper;
import com.video.videodownloader_appdl.db.RealmProvider;
import com.video.videodownloader_appdl.db.model.FileDbModel;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.activity.MusicPlayerActivity;
import com.video.videodownloader_appdl.ui.activity.ShowImageActivity;
import com.video.videodownloader_appdl.ui.activity.VideoActivity;
import com.video.videodownloader_appdl.ui.view.universalvideoview.UniversalVideoView;
import com.video.videodownloader_appdl.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.dialog.FileActionDialog;

/** My files: tabs, badges, empty state, and the action sheet's Play / Share / Delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = StartedApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFilesTest {
    private MainActivity activity;
    private FileInGalleryModel video;
    private FileInGalleryModel picture;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO");
        // Robolectric keeps shared storage apart from the public folders; on a device they are one tree.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // Realm is initialised before it is opened, and all earlier records are removed, so only
        // the two made here become rows.
        RealmProvider.init();
        RealmProvider.open().executeTransaction(tx -> tx.where(FileDbModel.class).findAll().deleteAllFromRealm());
        // What two finished downloads leave behind: a file and its record each.
        video = record(app, "clip.mp4", 0, "Sea trip", 1);
        // Quality 0 with type 2; the tab test expects the picture row's badge to read "PNG".
        picture = record(app, "photo.jpg", 2, "Sunset", 0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_my_files).performClick();
        idle();
    }

    /**
     * Writes four bytes to Downloads/Video Downloader, fills in the model and stores it through
     * DbHelper. The model is returned so that tests can compare paths, and mkdirs also succeeds
     * when the folder already exists.
     */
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
        DbHelper.addFileToDb(RealmProvider.open(), model);
        return model;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.recycler_video);
        // Lays the rows out now, in the place the screen gave the list.
        int width = list.getWidth() > 0 ? list.getWidth() : 720;
        int height = list.getHeight() > 0 ? list.getHeight() : 1000;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the action sheet of the first row shown. */
    private FileActionDialog openSheet() {
        // Always uses the first row of the tab currently shown; the sheet is a fragment found by
        // the tag "DialogSelectFilterBids".
        list().getChildAt(0).findViewById(R.id.layout_action).performClick();
        idle();
        FileActionDialog sheet = (FileActionDialog) activity.getSupportFragmentManager().findFragmentByTag("DialogSelectFilterBids");
        assertNotNull(sheet);
        return sheet;
    }

    private void tapAction(int actionId) {
        // Opens the sheet again on each call, so every action starts from a freshly shown sheet.
        openSheet().getView().findViewById(actionId).performClick();
        idle();
    }

    private static List<FileInGalleryModel> stored() {
        // Reads the records back from Realm, so delete tests see what was stored rather than what
        // the list shows.
        return DbHelper.getAllFileInGalleryModels(RealmProvider.open());
    }

    @Test
    public void tabsListEachTypeWithItsBadgeAndAudioIsEmpty() {
        RecyclerView list = list();
        // The video tab lists only the video record, and its own tab button is disabled while
        // selected.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sea trip", text(list.getChildAt(0), R.id.text_primary));
        // Quality 1 shows as "HD".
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
        // No audio record exists, so the list is empty and the rl_no_downloads block is shown.
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_downloads).getVisibility());
    }

    @Test
    public void playOpensThePlayerForTheFileType() {
        FileActionDialog sheet = openSheet();
        Screens.shoot("my_files_action_sheet", sheet.getDialog());
        sheet.getView().findViewById(R.id.tvPlay).performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // For a type-0 file, Play starts VideoActivity with the file path in URI_KEY.
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.localPathToFile, started.getStringExtra(Constants.URI_KEY));
        // The empty title falls back to the author name.
        assertEquals("Sea trip", started.getStringExtra(Constants.NAME_KEY));
        // ShadowMediaPlayer needs media info registered for a data source before it can play it;
        // this gives the clip 60000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.localPathToFile), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        UniversalVideoView view = player.findViewById(R.id.video_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Robolectric does not create the surface, so each callback is told it exists, which lets
        // the video view start its player.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        idle();
        assertEquals(DataSource.toDataSource(video.localPathToFile), shadowOf(view.mediaPlayer).getDataSource());
        assertTrue(view.isPlaying());
        Screens.shoot("video_player", player);

        activity.findViewById(R.id.tvPicture).performClick();
        idle();
        tapAction(R.id.tvPlay);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(picture.localPathToFile, started.getStringExtra(Constants.URI_KEY));
        // TYPE_KEY carries the picture's typeFile of 2, and the zoomable view must hold an image
        // loaded from that file.
        assertEquals(2, started.getIntExtra(Constants.TYPE_KEY, -1));
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, started).setup().get();
        assertTrue(((SubsamplingScaleImageView) viewer.findViewById(R.id.iv_image_zoom)).hasImage());
    }

    @Test
    public void shareSendsTheFile() {
        tapAction(R.id.tvShare);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The share intent may come wrapped in a chooser; in that case the inner intent is read
        // from EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
            started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, started.getAction());
        Uri stream = started.getParcelableExtra(Intent.EXTRA_STREAM);
        // The first row on the video tab is the clip, so the stream must end with its file name.
        assertTrue(stream.toString().endsWith("clip.mp4"));
    }

    @Test
    public void deleteRemovesRecordAndRowOnlyAfterConfirmation() {
        tapAction(R.id.tvDelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_cancel).performClick();
        idle();
        // Cancel leaves both records in place.
        assertEquals(2, stored().size());

        tapAction(R.id.tvDelete);
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_ok).performClick();
        // Advances the main-looper clock by a second so that delayed work after OK also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<FileInGalleryModel> left = stored();
        assertEquals(1, left.size());
        // Only the picture record is left, the video file is gone from disk, and the video tab
        // falls back to its empty state.
        assertEquals(picture.localPathToFile, left.get(0).localPathToFile);
        assertFalse(new File(video.localPathToFile).exists());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_downloads).getVisibility());
    }

    @Test
    public void musicPlayerPausesAndDraggingWhilePausedSeeksAndResumes() {
        // 60000 ms is the duration shown as "1:00".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent open = new Intent(activity, MusicPlayerActivity.class)
                .putExtra(Constants.URI_KEY, "/music/song.mp3").putExtra(Constants.NAME_KEY, "Song")
                .putExtra(Constants.TYPE_KEY, 1).putExtra(Constants.ICON_FILE_KEY, "");
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, open).setup().get();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("1:00", ((TextView) player.findViewById(R.id.tv_music_duration)).getText().toString());

        player.findViewById(R.id.iv_music_play).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        SeekBar bar = player.findViewById(R.id.sb_music_progress);
        // A user drag (fromUser true) to 30000 ms while paused both seeks and resumes playback.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        idle();
        assertTrue(player.mediaPlayer.isPlaying());
        assertTrue(player.mediaPlayer.getCurrentPosition() >= 30000);

        // A file the player can't open leaves no player and says so.
        open.putExtra(Constants.URI_KEY, "/music/missing.mp3");
        player = Robolectric.buildActivity(MusicPlayerActivity.class, open).setup().get();
        assertEquals(null, player.mediaPlayer);
        assertEquals(player.getString(R.string.player_cannot_open), ShadowToast.getTextOfLatestToast());
    }
}
