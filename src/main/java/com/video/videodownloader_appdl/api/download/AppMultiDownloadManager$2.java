package com.video.videodownloader_appdl.api.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import java.util.concurrent.ExecutorService;

/**
 * Receiver for ACTION_DOWNLOAD_COMPLETE. That broadcast also arrives for failed downloads, so
 * queryCompletedStatus checks the status before reporting success.
 */
class AppMultiDownloadManager$2 extends BroadcastReceiver {
    final AppMultiDownloadManager manager;

    public AppMultiDownloadManager$2(AppMultiDownloadManager manager) {
        super();
        this.manager = manager;
    }

    public static void dispatchMissingError(AppMultiDownloadManager$2 receiver, FileInGalleryModel fileInGalleryModel) {
        receiver.reportMissingError(fileInGalleryModel);
    }

    public static void dispatchSuccess(AppMultiDownloadManager$2 receiver, FileInGalleryModel fileInGalleryModel) {
        receiver.reportSuccess(fileInGalleryModel);
    }

    public static void dispatchCancelError(AppMultiDownloadManager$2 receiver, FileInGalleryModel fileInGalleryModel) {
        receiver.reportCancelError(fileInGalleryModel);
    }

    public static void dispatchQueryCompletedStatus(AppMultiDownloadManager$2 receiver, FileInGalleryModel fileInGalleryModel, long j) {
        receiver.queryCompletedStatus(fileInGalleryModel, j);
    }

    public static void dispatchStatusError(AppMultiDownloadManager$2 receiver, FileInGalleryModel fileInGalleryModel) {
        receiver.reportStatusError(fileInGalleryModel);
    }

    public static void dispatchQueryError(AppMultiDownloadManager$2 receiver, FileInGalleryModel fileInGalleryModel) {
        receiver.reportQueryError(fileInGalleryModel);
    }

    public static void dispatchReceiverError(AppMultiDownloadManager$2 receiver, FileInGalleryModel fileInGalleryModel) {
        receiver.reportReceiverError(fileInGalleryModel);
    }

    private void reportCancelError(FileInGalleryModel fileInGalleryModel) {
        manager.onDownloadError(fileInGalleryModel);
    }

    private void reportSuccess(FileInGalleryModel fileInGalleryModel) {
        manager.onPostExecute(fileInGalleryModel);
    }

    private void reportQueryError(FileInGalleryModel fileInGalleryModel) {
        manager.onDownloadError(fileInGalleryModel);
    }

    private void queryCompletedStatus(FileInGalleryModel fileInGalleryModel, long j) {
        Cursor cur = null;
        try {
            if (manager.mgr == null) {
                manager.mainThreadHandler.post(() -> dispatchReceiverError(this, fileInGalleryModel));
                return;
            }
            // Each outcome reaches the main thread as its own report; only STATUS_SUCCESSFUL
            // reports success.
            DownloadManager.Query q = new DownloadManager.Query().setFilterById(j);
            cur = manager.mgr.query(q);
            if (cur != null && cur.moveToFirst()) {
                int statusIdx = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (statusIdx < 0) {
                    manager.mainThreadHandler.post(() -> dispatchQueryError(this, fileInGalleryModel));
                    return;
                }
                if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(statusIdx)) {
                    manager.mainThreadHandler.post(() -> dispatchSuccess(this, fileInGalleryModel));
                } else {
                    manager.mainThreadHandler.post(() -> dispatchStatusError(this, fileInGalleryModel));
                }
            } else {
                manager.mainThreadHandler.post(() -> dispatchMissingError(this, fileInGalleryModel));
            }
        } catch (IllegalArgumentException | IllegalStateException qe) {
            Log.e("AppMultiDownloader", "onDownloadComplete query failed (provider state)", qe);
            manager.mainThreadHandler.post(() -> dispatchCancelError(this, fileInGalleryModel));
        } catch (Exception qe) {
            // Other exceptions are only logged; no result is posted for this item.
            Log.e("AppMultiDownloader", "onDownloadComplete query failed", qe);
        } finally {
            if (cur != null) {
                try {
                    cur.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void reportMissingError(FileInGalleryModel fileInGalleryModel) {
        manager.onDownloadError(fileInGalleryModel);
    }

    private void reportStatusError(FileInGalleryModel fileInGalleryModel) {
        manager.onDownloadError(fileInGalleryModel);
    }

    private void reportReceiverError(FileInGalleryModel fileInGalleryModel) {
        manager.onDownloadError(fileInGalleryModel);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // "extra_download_id" is the value of DownloadManager.EXTRA_DOWNLOAD_ID; -1 means the
        // extra is absent.
        long id = intent.getLongExtra("extra_download_id", -1);
        final FileInGalleryModel item = manager.getModelByDownloadId(id);
        // Ids not in models, such as ones from an earlier session or after the list was cleared,
        // are ignored.
        if (id < 0 || item == null) {
            return;
        }
        // onReceive runs on the main thread, so the provider query goes to the IO executor, or to
        // a one-off thread after shutdown.
        Runnable task = () -> dispatchQueryCompletedStatus(this, item, id);
        ExecutorService ioExecutor = manager.downloadIoExecutor;
        if (ioExecutor != null && !ioExecutor.isShutdown()) {
            ioExecutor.execute(task);
        } else {
            new Thread(task, "AppMdlDl-onCompleteQuery").start();
        }
    }
}
