/*
 * Downloads a queue of gallery models one at a time through the system DownloadManager and reports
 * progress and results to a listener. init stores the list, registers two broadcast receivers and
 * starts the head model. startDownload enqueues a request, keeps its id and hands polling to a new
 * single-thread executor, whose polls reach the main thread as handler messages. When the
 * completion broadcast for the current id arrives, onPostExecute saves the model and updates the
 * home screen on success; otherwise the listener is told. In both cases checkNextFile drops the
 * finished entry and starts the next one, or tears everything down through onDestroy once the
 * queue is empty.
 */
package com.video.videodownloader_appdl.api.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;

import com.video.videodownloader_appdl.db.DbHelper;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.base.BaseFragment;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;
import com.video.videodownloader_appdl.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import m9.c_2;
import m9.h_2;

import o9.d;

import r5.s0_2;

import w8.b_2;

@Keep
public class AppDownloadManager {

    /**
     * Message code for progress updates; the main handler ignores every other code.
     */
    private static final int UPDATE_DOWNLOAD_PROGRESS = 1;
    private static final String TAG = "AppDownloadManager";

    /**
     * Created on the first getInstance call and then reused, so each later init overwrites the
     * fields left by the previous batch.
     */
    private static AppDownloadManager managerPro;

    /**
     * -1 means nothing is enqueued. Completion broadcasts are matched against this id, so events
     * for other downloads are ignored.
     */
    private long downloadId = -1;
    private DownloadManager mgr = null;
    /**
     * Pending queue whose head is currentModel; checkNextFile rebuilds it without the finished
     * entry.
     */
    private ArrayList<FileInGalleryModel> models = new ArrayList<>();
    private Context context;

    /**
     * Model being downloaded; startDownload fills its localPathToFile before enqueueing, and
     * onPostExecute stores it in the database.
     */
    private FileInGalleryModel currentModel;

    /**
     * On every startDownload the old pool is shut down and a new one-thread pool runs the poller.
     */
    private ExecutorService executor;
    private b_2 listener;

    public static AppDownloadManager getInstance() {
        if (managerPro == null) {
            managerPro = new AppDownloadManager();
        }
        return managerPro;
    }

    /**
     * Runs on the main looper, so the dialog calls below happen on the UI thread. arg1 carries a
     * percentage from 0 to 100. It is logged and passed to the fragment's dialog e only when d()
     * returns false and that dialog is showing.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DOWNLOAD_PROGRESS:

                    int progress = msg.arg1;
                    if (listener != null) {
                        h_2 listenerTmp = (h_2) listener;
                        BaseFragment currentFragment = listenerTmp.a;
                        HomeFragment f = HomeFragment.i;
                        if (!currentFragment.d()) {
                            s0_2.E("Progress", "" + progress);
                            if (listenerTmp.a.e != null && listenerTmp.a.e.isShowing()) {
                                listenerTmp.a.e.b(progress);
                            }
                        }
                    }
                    break;
            }
            // Returning true marks the message as handled, so the Handler does no further
            // processing of it.
            return true;
        }
    });

    /**
     * Registered in init for the downloads-view action and unregistered in onDestroy.
     */
    public BroadcastReceiver onNotificationClick = new NotificationClickReceiver();

    /**
     * Runs on the single executor thread and polls the DownloadManager every 100 ms until the
     * download ends or disappears. A message is posted after every poll, even when progress has
     * not changed.
     */
    private void trackProgress() {
        boolean isFinishDownload = false;
        int count = 0;
        int progressInt = 0;
        while (!isFinishDownload) {

            // Filtered by the current id, so the cursor holds at most one row.
            Cursor cursor = mgr.query(new DownloadManager.Query()
                    .setFilterById(downloadId));

            if (cursor.moveToFirst()) {
                int colStatusIdx = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int downloadStatus = cursor.getInt(colStatusIdx);
                Log.i(TAG, "downloadStatus = " + downloadStatus);
                switch (downloadStatus) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                        // give up waiting after too many polls without progress
                        count++;
                        // After 501 consecutive polls (about 50 s) in PAUSED or PENDING, progress
                        // is forced to 100 and polling stops. The download itself is not
                        // cancelled. Any RUNNING poll resets the counter.
                        if (count > 500) {
                            count = 0;
                            progressInt = 100;
                            isFinishDownload = true;
                        }
                        break;

                    case DownloadManager.STATUS_SUCCESSFUL:
                        progressInt = 100;
                        isFinishDownload = true; //Download is finished, exit the while
                        break;

                    case DownloadManager.STATUS_RUNNING:
                        //Download is running, update progress
                        long totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        if (totalBytes > 0) {
                            long byteDownloadedForFile = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Multiplying before dividing keeps integer precision. For example,
                            // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                            // When the total is not yet known (not above zero), the previous value
                            // is kept.
                            progressInt = (int) (byteDownloadedForFile * 100 / totalBytes);
                            Log.i(TAG, "downloadStatus = STATUS_RUNNING" + "  progress  == " + progressInt);
                        }
                        count = 0;
                        break;

                    // A failure ends polling but leaves progress unchanged, so the last value is
                    // sent one more time.
                    case DownloadManager.STATUS_FAILED:
                        isFinishDownload = true;
                        break;
                }

                // Sent once per poll, including the final one, so a successful download always
                // reports 100.
                Message msg = Message.obtain();
                msg.what = UPDATE_DOWNLOAD_PROGRESS;
                msg.arg1 = progressInt;
                mainHandler.sendMessage(msg);
            } else {
                // the download no longer exists
                isFinishDownload = true;
            }
            // The cursor is closed before sleeping. An interruption is only logged and the loop
            // carries on.
            try {
                cursor.close();
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Receives completion broadcasts for every download in the system; the id check below keeps
     * only the one this manager enqueued.
     */
    private final BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i("AppDownloadManager", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!    : ");
            long downloadIdNotify = intent.getLongExtra("extra_download_id", -1);
            if (downloadId == downloadIdNotify) {

                Log.i(TAG, "Download ID: " + downloadId);

                Cursor cursor = mgr.query(new DownloadManager.Query()
                        .setFilterById(downloadId));

                // A null cursor is treated like a failure: the listener gets b(currentModel) and
                // the queue moves on.
                if (cursor == null) {
                    if (listener != null) {
                        ((h_2) listener).b(currentModel);
                    }


                    checkNextFile();

                } else {
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        String mFileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // On success, onPostExecute advances the queue itself, so checkNextFile is
                        // not called here.
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            Log.i(TAG, "Download Complete");
                            Log.i(TAG, "URI: " + mFileUri);
                            onPostExecute();
                        } else {
                            if (listener != null) {
                                ((h_2) listener).b(currentModel);
                            }
                            Log.w(TAG, "Download Unsuccessful, COLUMN_STATUS: " + status);
                            checkNextFile();
                        }
                    } else {

                        // If the row has disappeared, the queue moves on without notifying the
                        // listener.
                        checkNextFile();
                    }
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }

        }
    };

    /**
     * Removes every model whose originBaseUrl matches the current one, ignoring case, so
     * duplicates go together. For example, [A, B, a] with current A becomes [B]. The head then
     * starts, or onDestroy runs when nothing is left. Resetting downloadId first keeps late
     * broadcasts for the old id from matching.
     */
    private void checkNextFile() {
        downloadId = -1;
        ArrayList<FileInGalleryModel> newModels = new ArrayList<>();
        Log.i(TAG, "checkNextFile  models " + models.size());
        for (FileInGalleryModel model : models) {
            if (!model.originBaseUrl.equalsIgnoreCase(currentModel.originBaseUrl)) {
                newModels.add(model);
            }
        }
        models = newModels;
        Log.i(TAG, "checkNextFile  newModels " + models.size());
        if (models == null || models.isEmpty()) {

            onDestroy();

        } else {
            currentModel = models.get(0);
            startDownload();
        }
    }


    /**
     * Called only after a successful download. If the fragment's d() is true, the model is only
     * written to the database. Otherwise the progress dialog is dismissed, the model is saved and
     * the preview row is filled in. Every path ends by advancing the queue exactly once.
     */
    private void onPostExecute() {

        if (listener != null) {

            // Local copy of the model, so later reads still refer to the model that was just
            // downloaded.
            FileInGalleryModel currentModelLocalVar = currentModel;
            h_2 listenerTmp = (h_2) listener;
            BaseFragment currentFragment = listenerTmp.a;
            HomeFragment f = HomeFragment.i;
            if (currentFragment.d()) {
                if (currentModelLocalVar != null) {

                    try {
                        // Errors from this call are only logged and do not block the database
                        // insert.
                        o9.e_2.a();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    DbHelper.addFileToDb(currentModelLocalVar);
                }

            } else {
                if (listenerTmp.a.e != null && listenerTmp.a.e.isShowing()) {
                    listenerTmp.a.e.dismiss();
                    // Casts the listener's fragment to HomeFragment, so that fragment must be the
                    // one passed in.
                    HomeFragment homeFragment = (HomeFragment) listenerTmp.a;
                    if (homeFragment.e != null) {
                        homeFragment.e = null;
                    }
                }


                if (currentModelLocalVar != null) {

                    try {
                        o9.e_2.a();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // The record is saved before any view is touched, so it is stored even if the
                    // preview code stops early at the thumbnail check.
                    DbHelper.addFileToDb(currentModelLocalVar);

                    ((HomeFragment) listenerTmp.a).e();
                    ((HomeFragment) listenerTmp.a).scrollView.post(new androidx.activity.b_2(listenerTmp.a, 13));

                    ((HomeFragment) listenerTmp.a).rl_row_short_preview.setVisibility(View.VISIBLE);
                    ((HomeFragment) listenerTmp.a).tv_description_post.setVisibility(View.GONE);
                    ((HomeFragment) listenerTmp.a).tv_title_file.setText(currentModelLocalVar.textTitle);
                    ((HomeFragment) listenerTmp.a).tv_description_post.setVisibility(View.GONE);
                    if (currentModelLocalVar.authorName != null && !currentModelLocalVar.authorName.isEmpty()) {
                        ((HomeFragment) listenerTmp.a).tv_description_post.setVisibility(View.VISIBLE);
                        ((HomeFragment) listenerTmp.a).tv_description_post.setText(currentModelLocalVar.authorName);
                    }
                    // If d() returns true here, the queue moves on and the rest of the preview is
                    // skipped. The return is required: falling through to the final checkNextFile
                    // would run it a second time and remove the next queued model without
                    // downloading it.
                    if (currentModelLocalVar.thumbVideo != null && !currentModelLocalVar.thumbVideo.isEmpty()) {
                        if (((HomeFragment) listenerTmp.a).d()) {
                            checkNextFile();
                            return;
                        } else {
                            d.c(((HomeFragment) listenerTmp.a).iv_preview_image_video, currentModelLocalVar.thumbVideo);
                        }
                    }

                    // 0 = video, 1 = audio, otherwise picture
                    if (currentModelLocalVar.typeFile == 0) {
                        // Quality 2 is shown as FHD on blue, 1 as HD on orange, and any other
                        // value as SD on green.
                        if (currentModelLocalVar.sizeFileForQuality == 2) {
                            ((HomeFragment) listenerTmp.a).tv_type_file.setText("Video FHD");
                            ((HomeFragment) listenerTmp.a).tv_type_file.setBackground(((HomeFragment) listenerTmp.a).bg_download_quality_blue);
                        } else if (currentModelLocalVar.sizeFileForQuality == 1) {
                            ((HomeFragment) listenerTmp.a).tv_type_file.setText("Video HD");
                            ((HomeFragment) listenerTmp.a).tv_type_file.setBackground(((HomeFragment) listenerTmp.a).bg_download_quality_orange);
                        } else {
                            ((HomeFragment) listenerTmp.a).tv_type_file.setText("Video SD");
                            ((HomeFragment) listenerTmp.a).tv_type_file.setBackground(((HomeFragment) listenerTmp.a).bg_download_quality_green);
                        }
                    } else if (currentModelLocalVar.typeFile == 1) {
                        ((HomeFragment) listenerTmp.a).tv_type_file.setBackground(((HomeFragment) listenerTmp.a).bg_download_quality_red);
                        ((HomeFragment) listenerTmp.a).tv_type_file.setText("Audio mp3");
                    } else {
                        ((HomeFragment) listenerTmp.a).tv_type_file.setText("Picture png");
                        ((HomeFragment) listenerTmp.a).tv_type_file.setBackground(((HomeFragment) listenerTmp.a).bg_download_quality_pink);
                    }
                    ((HomeFragment) listenerTmp.a).iv_play.setOnClickListener(new m9.b_2(listenerTmp.a, currentModelLocalVar, 0));
                    ((HomeFragment) listenerTmp.a).iv_share.setOnClickListener(new c_2(listenerTmp.a, currentModelLocalVar));
                    ((HomeFragment) listenerTmp.a).iv_remove_options.setOnClickListener(new m9.b_2(listenerTmp.a, currentModelLocalVar, 1));
                }
            }

        }
        // Reached on every path except the early return above, including when the listener is
        // null.
        checkNextFile();

    }

    /**
     * A null or empty list returns before mgr is set or any receiver is registered; onDestroy's
     * unregister calls assume init went past this check.
     */
    public void init(Context context, ArrayList<FileInGalleryModel> models, b_2 listener) {
        this.context = context;
        this.listener = listener;
        this.models = models;
        if (models == null || models.isEmpty()) {
            return;
        }
        currentModel = models.get(0);
        mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // From API 33 on, registration goes through a2.c_2.t; older versions call registerReceiver
        // directly. Both register the same two receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            a2.c_2.t(context, onNotificationClick, new IntentFilter("android.intent.action.VIEW_DOWNLOADS"));
            a2.c_2.t(context, onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } else {
            context.registerReceiver(onNotificationClick, new IntentFilter("android.intent.action.VIEW_DOWNLOADS"));
            context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        // The first download starts right away, before init returns.
        startDownload();
    }

    /**
     * Must be called once per init that registered receivers, because unregistering twice throws.
     * Removing pending messages stops stale progress from reaching the UI, and dropping the
     * context and listener lets the singleton release their screen.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        context.unregisterReceiver(onNotificationClick);
        context.unregisterReceiver(onDownloadComplete);
        if (executor != null) {
            executor.shutdown();
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        context = null;
        listener = null;
    }

    public synchronized void startDownload() {

        if (listener != null) {
            ((h_2) listener).a();
        }

        String urlImageFromPage = currentModel.originBaseUrl;
        String parentFolderNameForType = FileUtils.getParentFolderName(currentModel.typeFile);
        String fileName = FileUtils.getFileName(FileUtils.getFileExtensions(currentModel.typeFile));
        File destinationFile = FileUtils.create(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + File.separator + parentFolderNameForType).getAbsolutePath(), fileName);
        if (destinationFile.exists()) {
            destinationFile.delete();
        }
        Log.i("AppDownloadManager__", "url   : " + urlImageFromPage);
        Log.i("AppDownloadManager__", "destinationFile   : " + destinationFile.getAbsolutePath());
        // Recorded before enqueueing, so the database entry written later points here. This relies
        // on FileUtils.create and setDestinationInExternalPublicDir resolving to the same file.
        currentModel.localPathToFile = destinationFile.getAbsolutePath();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlImageFromPage));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + parentFolderNameForType + File.separator + fileName);
        request.allowScanningByMediaScanner();
        // Allows the download over both Wi-Fi and mobile networks.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(currentModel.textTitle);
        request.setDescription("File downloading");
        request.setMimeType(FileUtils.getMimeType(currentModel.typeFile));
        // Stored before the poller starts, because trackProgress and the completion receiver both
        // read downloadId.
        downloadId = mgr.enqueue(request);


        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(1);
        executor.execute(this::trackProgress);


    }


}
