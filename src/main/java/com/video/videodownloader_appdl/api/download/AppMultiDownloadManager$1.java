package com.video.videodownloader_appdl.api.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.util.Log;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import java.util.concurrent.ExecutorService;

/**
 * Repeating progress poll for one download. run() hands a ProgressQueryTask to the IO executor, or
 * to a one-off thread once it is shut down. Each branch of pollDownloadProgress either reposts
 * pollRef[0] or returns, and returning ends polling for the item.
 */
class AppMultiDownloadManager$1 implements Runnable {
    final AppMultiDownloadManager manager;
    final FileInGalleryModel model;
    final Runnable[] pollRef;
    final long[] lastDownloadedBytes;
    final long[] lastProgressTime;
    final long startTime;

    public AppMultiDownloadManager$1(AppMultiDownloadManager manager, FileInGalleryModel model, Runnable[] pollRef, long[] lastDownloadedBytes, long[] lastProgressTime, long startTime) {
        this.manager = manager;
        this.model = model;
        this.pollRef = pollRef;
        this.lastDownloadedBytes = lastDownloadedBytes;
        this.lastProgressTime = lastProgressTime;
        this.startTime = startTime;
    }

    public static void dispatchError(AppMultiDownloadManager$1 poll, FileInGalleryModel fileInGalleryModel) {
        poll.reportError(fileInGalleryModel);
    }

    public static void dispatchPoll(AppMultiDownloadManager$1 poll, FileInGalleryModel item, Runnable[] pollRef,
                                    long[] lastDownloadedBytes, long[] lastProgressTime, long startTime) {
        poll.pollDownloadProgress(item, pollRef, lastDownloadedBytes, lastProgressTime, startTime);
    }

    public static void dispatchComplete(AppMultiDownloadManager$1 poll, FileInGalleryModel fileInGalleryModel) {
        poll.reportComplete(fileInGalleryModel);
    }

    public static void dispatchTimeoutError(AppMultiDownloadManager$1 poll, FileInGalleryModel fileInGalleryModel) {
        poll.reportTimeoutError(fileInGalleryModel);
    }

    private void reportError(FileInGalleryModel fileInGalleryModel) {
        manager.onDownloadError(fileInGalleryModel);
    }

    private void reportComplete(FileInGalleryModel fileInGalleryModel) {
        manager.onPostExecute(fileInGalleryModel);
    }

    private void reportTimeoutError(FileInGalleryModel fileInGalleryModel) {
        manager.onDownloadError(fileInGalleryModel);
    }

    private void pollDownloadProgress(FileInGalleryModel item, Runnable[] pollRef,
                                      long[] lastDownloadedBytes, long[] lastProgressTime, long startTime) {
        Cursor cur = null;
        try {
            if (manager.mgr == null) {
                return;
            }
            DownloadManager.Query q = new DownloadManager.Query().setFilterById(item.downloadId);
            cur = manager.mgr.query(q);

            // A null cursor or no row goes to the else branch, which gives up 60 s after enqueue.
            if (cur != null && cur.moveToFirst()) {
                int statusIdx = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                // A missing status column is retried every 500 ms with no timeout.
                if (statusIdx < 0) {
                    manager.mainThreadHandler.postDelayed(pollRef[0], 500);
                    return;
                }
                int status = cur.getInt(statusIdx);

                if (status == DownloadManager.STATUS_FAILED) {
                    Log.e("AppMultiDownloader", "Download failed for model: " + item.originBaseUrl);
                    manager.mainThreadHandler.post(() -> dispatchError(this, item));
                    return;
                }
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // Set to 100 before averaging so the overall figure includes this item.
                    item.progress = 100;
                    manager.countAndSendProgress();
                    manager.mainThreadHandler.post(() -> dispatchComplete(this, item));
                    return;
                }
                if (status == DownloadManager.STATUS_RUNNING) {
                    int totalIdx = cur.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int bytesIdx = cur.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    if (totalIdx >= 0 && bytesIdx >= 0) {
                        long total = cur.getLong(totalIdx);
                        long downloaded = cur.getLong(bytesIdx);

                        // Track stall: if bytes downloaded changed, update tracking
                        if (downloaded > lastDownloadedBytes[0]) {
                            lastDownloadedBytes[0] = downloaded;
                            lastProgressTime[0] = System.currentTimeMillis();
                        }

                        if (total > 0) {
                            // 100L keeps the multiply in long. For example, 3,000,000 of
                            // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                            int progress = (int) ((downloaded * 100L) / total);
                            item.progress = progress;
                            manager.countAndSendProgress();
                        } else if (downloaded > 0) {
                            // Server doesn't report total size — show indeterminate progress
                            // Increment slowly up to 95% so user knows download is alive
                            int fakeProgress = Math.min(95, item.progress + 1);
                            // Adds 1 per running poll, capped at 95; from 0 it needs 95 polls, at
                            // least 19 s at the 200 ms interval.
                            if (fakeProgress > item.progress) {
                                item.progress = fakeProgress;
                                manager.countAndSendProgress();
                            }
                        }
                    }

                    // STALL CHECK: no bytes changed for 30 seconds
                    long stallDuration = System.currentTimeMillis() - lastProgressTime[0];
                    // lastProgressTime starts at trackProgress, so a RUNNING download that never
                    // receives a byte is also cancelled after 30 s. A stall goes through
                    // cancelDownload, not straight to an error.
                    if (stallDuration > 30000L) {
                        Log.e("AppMultiDownloader", "Download stalled (no progress for 30000ms): " + item.originBaseUrl);
                        manager.cancelDownload(item.downloadId);
                        return;
                    }

                    manager.mainThreadHandler.postDelayed(pollRef[0], 200);
                } else if (status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING) {
                    // Check timeout for PENDING/PAUSED — these can get stuck
                    // Measured from the last progress of this item or of the batch, so a short
                    // pause or a wait behind other running downloads is not cancelled.
                    long elapsed = System.currentTimeMillis() - Math.max(lastProgressTime[0], manager.lastBatchProgressTime);
                    if (elapsed > 60000L) {
                        Log.e("AppMultiDownloader", "Download timeout (stuck in PENDING/PAUSED): " + item.originBaseUrl);
                        manager.cancelDownload(item.downloadId);
                        return;
                    }
                    manager.mainThreadHandler.postDelayed(pollRef[0], 500);
                }
            } else {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 60000L) {
                    Log.e("AppMultiDownloader", "Download timeout (no cursor): " + item.originBaseUrl);
                    manager.mainThreadHandler.post(() -> dispatchTimeoutError(this, item));
                    return;
                }
                manager.mainThreadHandler.postDelayed(pollRef[0], 500);
            }
        } catch (IllegalArgumentException | IllegalStateException qe) {
            Log.e("AppMultiDownloader", "Progress query failed (provider state)", qe);
            manager.cancelDownload(item.downloadId);
        } catch (Exception qe) {
            Log.e("AppMultiDownloader", "Progress query failed", qe);
            manager.mainThreadHandler.postDelayed(pollRef[0], 500);
        } finally {
            // Closed on every path, including the early returns.
            if (cur != null) {
                try {
                    cur.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        // Stops repeating once the manager is shut down.
        if (manager.countDownloaded < 0) {
            return;
        }
        final FileInGalleryModel item = model;
        final Runnable[] pollRef = this.pollRef;
        final long[] lastDownloadedBytes = this.lastDownloadedBytes;
        final long[] lastProgressTime = this.lastProgressTime;
        final long startTime = this.startTime;
        Runnable io = () -> dispatchPoll(this, item, pollRef, lastDownloadedBytes, lastProgressTime, startTime);
        ExecutorService ioExecutor = manager.downloadIoExecutor;
        if (ioExecutor != null && !ioExecutor.isShutdown()) {
            ioExecutor.execute(io);
        } else {
            new Thread(io, "AppMdlDl-progressQuery").start();
        }
    }
}
