/*
 * Downloads a list of gallery items through the Android DownloadManager and reports batch progress
 * and each outcome to one listener. It keeps at most four requests in flight at once. init
 * registers a completion receiver, creates a single-thread enqueue executor and a single-thread IO
 * executor, and starts filling free slots. Each enqueued item gets a ProgressPoll that moves
 * between the main thread and the IO executor to query its status. The poll, the
 * CompletionReceiver and cancels all end in onPostExecute or onDownloadError on the main thread;
 * these count the item, free its slot, enqueue the next item and finish the batch when the count
 * reaches the list size. Active download ids are mirrored into AppSettings so
 * cleanupOrphanedDownloads can remove them after the process dies, and safeShutdown sets
 * countDownloaded to -1 so that pending enqueue tasks and polls return early.
 */
package com.video.videodownloader_appdl.api.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.core.os.HandlerCompat;

import com.video.videodownloader_appdl.api.ApiDownloadFiletListener;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.utils.FileUtils;

import app.util.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Multi-threaded download manager using DownloadManager.
 * - Manages multiple concurrent downloads, at most MAX_PARALLEL_DOWNLOADS at a time
 * - Listens to DownloadManager broadcast for completion events
 */
@Keep
public class AppMultiDownloadManager {

    private static final String TAG = "AppMultiDownloader";
    /**
     * Cap on activeDownloads checked by enqueueNext. With 10 models, items 0 to 3 are submitted at
     * once, and each finished or failed item then lets one more in.
     */
    private static final int MAX_PARALLEL_DOWNLOADS = 4;
    /**
     * ProgressPoll applies this in two ways. For a PENDING or PAUSED item it counts from the later
     * of the item's last byte growth and the batch's last progress report. For an item whose
     * DownloadManager row never appears it counts from when polling began.
     */
    private static final long DOWNLOAD_TIMEOUT_MS = 60000; // 60 seconds timeout for stuck downloads
    /**
     * Checked only for RUNNING items. The clock restarts whenever the downloaded byte count rises,
     * so a download whose bytes grow at least every 30 seconds is not cut.
     */
    private static final long STALL_TIMEOUT_MS = 30000; // 30 seconds without progress = stalled (fail fast)

    private Context context;
    /**
     * Obtained in init. Every query and remove goes through it, and enqueueOne and the poll do
     * nothing while it is null.
     */
    DownloadManager mgr = null;
    ExecutorService downloadIoExecutor; // IO tasks for DownloadManager access (offloaded from main)
    /**
     * Single thread that runs enqueueOne for each slot, so requests are built and enqueued one at
     * a time off the main thread. safeShutdown stops it with shutdownNow, which interrupts a
     * running task.
     */
    private ExecutorService executor;
    /**
     * The current batch. A list index gives each file its name, and the list size is the finish
     * target for countDownloaded. notifyCancelAll clears this list in place, and because init
     * stores the caller's reference, the caller's list is emptied too.
     */
    private ArrayList<FileInGalleryModel> models = new ArrayList<>();
    private ApiDownloadFiletListener listener;
    /**
     * Number of items that reached a final outcome, including skipped invalid ones. A value of -1
     * after safeShutdown marks the manager as stopped.
     */
    int countDownloaded = 0;
    /** When any item's progress was last sent; the poll times out PENDING/PAUSED items from it. */
    long lastBatchProgressTime = 0;
    /**
     * Only moves forward; an item whose enqueue fails is not retried.
     */
    private int nextDownloadIndex = 0; // Index của file tiếp theo cần enqueue
    /**
     * Incremented when a task is submitted, not when DownloadManager accepts it. Decremented on
     * finish, on error, or on a failed enqueue.
     */
    private int activeDownloads = 0; // Số lượng downloads đang chạy
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static AppMultiDownloadManager managerPro;
    // Track DownloadManager IDs for cleanup on crash/invalidation
    private final Set<Long> activeDownloadIds = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());

    /**
     * Asynchronous handler on the main looper, so its messages are not held back by
     * synchronization barriers. Every listener callback and every outcome handler runs through it,
     * and each ProgressPoll reschedules itself on it.
     */
    Handler mainThreadHandler = HandlerCompat.createAsync(Looper.getMainLooper());

    /**
     * Fires the finish callback with the item whose outcome completed the count; for example, with
     * 4 models, the fourth outcome moves countDownloaded from 3 to 4. safeShutdown runs right away
     * on the calling thread while the callback is only queued, so the receiver and executors are
     * already gone by the time the listener hears of the end.
     */
    private void checkAllFinished(FileInGalleryModel fileInGalleryModel) {
        if (models != null && countDownloaded >= models.size()) {
            if (mainThreadHandler != null) {
                mainThreadHandler.post(() -> dispatchFinished(this, fileInGalleryModel));
                safeShutdown();
            }
        }
    }

    /**
     * Lazily builds one shared manager. The same object keeps its state across batches, and init
     * overwrites context, listener and models on each call.
     */
    public static AppMultiDownloadManager getInstance() {
        if (managerPro == null) {
            managerPro = new AppMultiDownloadManager();
        }
        return managerPro;
    }

    /**
     * Starts a batch by storing the arguments. If the list is empty or the context is null, it
     * returns before registering anything and leaves the manager idle. Otherwise it registers the
     * completion receiver before any enqueue, so no completion broadcast for this batch can arrive
     * unheard, then creates both executors and begins filling slots.
     */
    public void init(Context ctx, ArrayList<FileInGalleryModel> fs, ApiDownloadFiletListener l) {
        context = ctx;
        listener = l;
        models = fs;
        if (models == null || models.isEmpty()) {
            return;
        }
        if (context == null) {
            return;
        }
        Log.i(TAG, "models  " + models.size());
        ContextCompat.registerReceiver(
                context,
                onDownloadComplete,
                new IntentFilter(
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                null,
                null,
                4
        );

        // Must be set before startDownload, because enqueueOne returns without doing anything
        // while mgr is null.
        mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        executor = Executors.newSingleThreadExecutor();
        downloadIoExecutor = Executors.newSingleThreadExecutor(AppMultiDownloadManager::newIoThread);

        startDownload();
    }

    /**
     * Thread factory used for downloadIoExecutor; it delegates to createIoThread.
     */
    public static Thread newIoThread(Runnable runnable) {
        return createIoThread(runnable);
    }

    // Thread factory body for the IO executor
    private static Thread createIoThread(Runnable runnable) {
        // The name makes the IO thread easy to spot in thread dumps. Priority 4 is one below
        // Thread.NORM_PRIORITY.
        Thread thread = new Thread(runnable, "AppMdlDl-IO");
        thread.setPriority(4);
        return thread;
    }

    /**
     * Lifecycle hook that does the same as safeShutdown apart from logging.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        safeShutdown();
    }

    /**
     * Can be called more than once. The unregister is wrapped because Android throws
     * IllegalArgumentException for a receiver that is not registered, and both executors are
     * null-checked and nulled.
     */
    public void safeShutdown() {
        try {
            if (context != null) {
                context.unregisterReceiver(onDownloadComplete);
            }
        } catch (Exception ignored) {
        }
        if (executor != null) {
            // shutdownNow interrupts a running enqueue task and drops queued ones. The IO executor
            // below uses shutdown, which lets queued queries and removals finish.
            executor.shutdownNow();
            executor = null;
        }
        if (downloadIoExecutor != null) {
            downloadIoExecutor.shutdown();
            downloadIoExecutor = null;
        }
        // Clear tracked download IDs after shutdown
        activeDownloadIds.clear();
        try {
            // Writes an empty list synchronously with commit, so cleanupOrphanedDownloads on a
            // later start finds nothing to remove.
            AppSettings.getInstance().editor.putString("KEY_ACTIVE_DOWNLOAD_IDS", "").commit();
        } catch (Exception ignored) {
        }
        // Stop marker read by enqueueOne and ProgressPoll.run. startDownload is the only place
        // that sets it back to 0.
        countDownloaded = -1;
    }

    /**
     * Resets the counters and the id set before filling slots, so the four-slot limit starts from
     * a clean count.
     */
    public void startDownload() {
        // Reset download state
        countDownloaded = 0;
        nextDownloadIndex = 0;
        activeDownloads = 0;
        activeDownloadIds.clear();

        // Bắt đầu enqueue các downloads đầu tiên (tối đa MAX_PARALLEL_DOWNLOADS)
        enqueueNext();
    }

    /**
     * Enqueue downloads tiếp theo nếu còn slot trống
     */
    private void enqueueNext() {
        // Loops until four slots are busy or the list is used up, taking each index exactly once.
        // Example: 6 models with model 1 null and all slots free; indices 0, 2, 3 and 4 are
        // submitted, index 1 adds to countDownloaded, and index 5 waits for a slot.
        while (activeDownloads < MAX_PARALLEL_DOWNLOADS && nextDownloadIndex < models.size()) {
            // Copied into a final local so the submitted lambda keeps this item's index after
            // nextDownloadIndex moves on.
            final int index = nextDownloadIndex;
            nextDownloadIndex++;

            FileInGalleryModel item = models.get(index);
            // Invalid items never reach DownloadManager and never take a slot.
            if (item == null || item.originBaseUrl == null) {
                // Skip invalid items; they count as finished so the batch can still end.
                countDownloaded++;
                continue;
            }

            // The slot is taken now, before the executor runs. releaseSlotAndEnqueueNext,
            // onPostExecute or onDownloadError later give it back.
            activeDownloads++;
            // Submit vào executor thay vì gọi trực tiếp
            executor.execute(() -> dispatchEnqueue(this, item, index));
        }
    }

    /**
     * This and the other static dispatch helpers only forward to the matching private method. The
     * lambdas posted or submitted in this class call these helpers.
     */
    public static void dispatchEnqueue(AppMultiDownloadManager manager, FileInGalleryModel item, int index) {
        manager.enqueueOneAt(item, index);
    }

    /**
     * Enqueue một download sau khi đã set index
     */
    private void enqueueOneAt(FileInGalleryModel item, int index) {
        enqueueOne(item, index);
    }

    /**
     * Runs on the single enqueue thread. It returns at once if the manager was shut down
     * (countDownloaded below 0) or never initialized. Otherwise it notifies the listener on the
     * main thread, builds a request into the public Downloads folder, enqueues it and starts
     * polling.
     */
    private void enqueueOne(FileInGalleryModel item, int index) {
        if (countDownloaded < 0 || context == null || mgr == null) {
            return;
        }
        mainThreadHandler.post(() -> dispatchStartOrResume(this));
        String url = item.originBaseUrl;
        // FileUtils derives the subfolder and the extension from typeFile, and the file name from
        // the list index plus that extension.
        String catalogPath = FileUtils.getParentFolderName(item.typeFile);
        String ext = FileUtils.getFileExtensions(item.typeFile);
        String filenamePath = FileUtils.getFileName(index, ext);

        // Set local path before enqueue
        try {
            // localPathToFile is filled only when the folder exists or could be created. It names
            // the subfolder path even when the request below falls back to a bare file name.
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File dir = new File(root, catalogPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.exists()) {
                File destinationFile = new File(dir, filenamePath);
                item.localPathToFile = destinationFile.getAbsolutePath();
            }
        } catch (Exception ignored) {
        }

        // Surrounding whitespace is trimmed before parsing. originBaseUrl was already checked for
        // null in enqueueNext.
        Uri uri = Uri.parse(url.trim());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // setDestinationInExternalPublicDir throws IllegalStateException when the public directory
        // cannot be found or created. The fallback then tries a name directly under Downloads; if
        // that also fails, the request is sent with no destination set.
        try {
            // Try with relative path first
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    File.separator + catalogPath + File.separator + filenamePath
            );
        } catch (Exception ignored) {
            // Fallback: use only filename
            try {
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        filenamePath
                );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        request.allowScanningByMediaScanner();
        // The notification title is the item title, a space, then the extension; for example,
        // title "Clip" and ext "mp4" give "Clip mp4".
        String fileName = item.textTitle + " " + ext;
        request.setTitle(fileName);
        request.setDescription("File downloading");
        request.setMimeType(FileUtils.getMimeType(item.typeFile));

        try {
            // enqueue returns the id that DownloadManager uses in queries, removals and the
            // completion broadcast. The id is stored on the item and persisted, and polling starts
            // only after enqueue succeeds.
            long downloadId = mgr.enqueue(request);
            item.downloadId = downloadId;
            addActiveDownloadId(downloadId);
            trackProgress(item);
        } catch (Exception e) {
            Log.e(TAG, "enqueue failed", e);
            // On failure the slot is released on the main thread. The item is not added to
            // countDownloaded, and the listener gets no error for it.
            mainThreadHandler.post(() -> dispatchEnqueueFailed(this));
        }
    }

    public static void dispatchEnqueueFailed(AppMultiDownloadManager manager) {
        manager.releaseSlotAndEnqueueNext();
    }

    // Frees the slot of a download that could not be enqueued
    private void releaseSlotAndEnqueueNext() {
        // Gives back the slot taken in enqueueNext and fills it with the next item.
        activeDownloads--;
        enqueueNext();
    }

    /**
     * Persist a downloadId so it can be cleaned up if the app crashes mid-download.
     */
    private void addActiveDownloadId(long downloadId) {
        // Because the record is persisted on every add, a crash leaves every id enqueued and not
        // yet finished for cleanupOrphanedDownloads.
        activeDownloadIds.add(downloadId);
        persistDownloadIds();
    }

    /**
     * Called from both outcome handlers, so orphan cleanup no longer removes a download that has
     * finished or failed.
     */
    private void removeActiveDownloadId(long downloadId) {
        activeDownloadIds.remove(downloadId);
        persistDownloadIds();
    }

    /**
     * Rewrites the whole stored record as comma-joined ids; for example, ids 12 and 15 give
     * "12,15" and an empty set gives an empty string. commit writes synchronously on the calling
     * thread, and failures are only logged.
     */
    private void persistDownloadIds() {
        try {
            StringBuilder sb = new StringBuilder();
            for (Long id : activeDownloadIds) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(id);
            }
            AppSettings settings = AppSettings.getInstance();
            settings.editor.putString("KEY_ACTIVE_DOWNLOAD_IDS", sb.toString()).commit();
        } catch (Exception e) {
            Log.e(TAG, "persistDownloadIds failed", e);
        }
    }

    /**
     * Clean up download IDs left behind by a previous session (crash/kill).
     */
    public static void cleanupOrphanedDownloads(Context context) {
        try {
            // Static, so it can run before any batch starts. It removes each stored id from
            // DownloadManager, which cancels unfinished downloads and deletes their files, and
            // then clears the record.
            String idsStr = AppSettings.getInstance().prefs.getString("KEY_ACTIVE_DOWNLOAD_IDS", "");
            if (idsStr == null || idsStr.isEmpty()) {
                return;
            }
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // If the service is missing, the method returns and leaves the record in place.
            if (dm == null) {
                return;
            }
            String[] parts = idsStr.split(",");
            long[] ids = new long[parts.length];
            int count = 0;
            for (String part : parts) {
                try {
                    ids[count++] = Long.parseLong(part.trim());
                } catch (NumberFormatException ignored) {
                }
            }
            // validIds copies the first count entries, so remove gets an array of exactly that
            // length; for example, "12,15" gives count 2 and removes both ids.
            if (count > 0) {
                long[] validIds = new long[count];
                System.arraycopy(ids, 0, validIds, 0, count);
                dm.remove(validIds);
                Log.i(TAG, "cleanupOrphanedDownloads: removed " + count + " orphaned downloads");
            }
            // Cleared after removal so the same ids are not removed again on the next start.
            AppSettings.getInstance().editor.putString("KEY_ACTIVE_DOWNLOAD_IDS", "").commit();
        } catch (Exception e) {
            Log.e(TAG, "cleanupOrphanedDownloads failed", e);
        }
    }

    /**
     * Per-item poll state lives in one-element arrays so that every run of the same ProgressPoll
     * reads and updates the same values. pollRef holds the poll itself so it can re-post itself.
     * The first check runs one second after enqueue, and startTime anchors the timeout for a
     * download whose row never shows up.
     */
    private void trackProgress(FileInGalleryModel item) {
        final Runnable[] pollRef = new Runnable[1];
        final long startTime = System.currentTimeMillis();
        final long[] lastDownloadedBytes = {0};
        // Because stall time counts from enqueue, a RUNNING download that never receives a byte is
        // cancelled after 30 seconds.
        final long[] lastProgressTime = {System.currentTimeMillis()};
        pollRef[0] = new ProgressPoll(this, item, pollRef, lastDownloadedBytes, lastProgressTime, startTime);
        mainThreadHandler.postDelayed(pollRef[0], 1000);
    }

    /**
     * Count progress và gửi đến listener
     */
    final void countAndSendProgress() {
        // Averages progress over the whole list, counting null, skipped and not-yet-started items
        // as 0. Example: items at 100, 50 and 0 plus one null give 150 / 4 = 37 by integer
        // division. It is called from the IO thread; only the listener call is posted to the main
        // thread.
        int totalProgress = 0;

        for (FileInGalleryModel item : models) {
            if (item != null) totalProgress += item.progress;
        }
        // Stamped on every report from any item. The PENDING/PAUSED timeout reads it, so a queued
        // item is not timed out while other items still make progress.
        lastBatchProgressTime = System.currentTimeMillis();

        if (!models.isEmpty()) {
            int averageProgress = totalProgress / models.size();
            mainThreadHandler.post(() -> dispatchProgress(this, averageProgress));
        }
    }

    /**
     * Does nothing while mgr is null. Otherwise removal runs on the IO executor, or on a one-off
     * thread once that executor is gone, and half a second later the item is reported as an error
     * on the main thread.
     */
    public void cancelDownload(long downloadId) {
        if (mgr == null) {
            return;
        }
        Runnable r = () -> dispatchRemove(this, downloadId);
        // Read once into a local so that safeShutdown nulling the field between the check and the
        // call cannot cause a NullPointerException.
        ExecutorService ioExecutor = downloadIoExecutor;
        if (ioExecutor != null && !ioExecutor.isShutdown()) {
            ioExecutor.execute(r);
        } else {
            new Thread(r, "AppMdlDl-cancel").start();
        }
    }

    /**
     * Linear scan that returns the first match or null. The receiver and markErrorById use it.
     */
    final FileInGalleryModel getModelByDownloadId(long downloadId) {
        for (FileInGalleryModel item : models) {
            if (item != null && item.downloadId == downloadId) return item;
        }
        return null;
    }

    /**
     * One instance for the manager's lifetime, so the receiver that safeShutdown unregisters is
     * the same one init registered.
     */
    private final BroadcastReceiver onDownloadComplete = new CompletionReceiver(this);

    public void cancelAllDownloads() {
        // Completed items are left out: DownloadManager.remove would delete their saved files.
        int size = 0;
        // Ids are collected into an array sized for the whole list and then trimmed with copyOf;
        // for example, 5 items with 2 completed leave 3 ids.
        final long[] allIds = new long[models.size()];
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i) != null && !models.get(i).isCompleted) {
                allIds[size++] = models.get(i).downloadId;
            }
        }
        final long[] ids = Arrays.copyOf(allIds, size);
        // Only the in-memory id set is emptied here. The stored record is cleared later, when
        // notifyCancelAll runs safeShutdown.
        activeDownloadIds.clear();
        ExecutorService ioExecutor = downloadIoExecutor;
        final Runnable onDone = () -> dispatchCancelAllDone(this);
        try {
            // With nothing to remove, the done callback still runs on the main thread, so the
            // caller still gets showError(null) and a shutdown.
            if (mgr == null || size == 0) {
                mainThreadHandler.post(onDone);
                return;
            }
            Runnable cancelTask = () -> dispatchRemoveAll(this, ids, onDone);
            if (ioExecutor != null && !ioExecutor.isShutdown()) {
                ioExecutor.execute(cancelTask);
            } else {
                new Thread(cancelTask, "AppMdlDl-cancelAll").start();
            }
        } catch (Exception e) {
            // A failure while scheduling the removal also ends in the done callback.
            Log.e(TAG, "cancelAllDownloads failed", e);
            mainThreadHandler.post(onDone);
        }
    }

    public static void dispatchRemoveAll(AppMultiDownloadManager manager, long[] ids, Runnable onDone) {
        manager.cancelAllAndRun(ids, onDone);
    }

    /**
     * The done callback is posted whether or not remove threw, so the cancel always ends in
     * notifyCancelAll.
     */
    private void cancelAllAndRun(long[] ids, Runnable onDone) {
        try {
            mgr.remove(ids);
        } catch (Exception e) {
            Log.e(TAG, "cancelAllDownloads remove failed", e);
        }
        mainThreadHandler.post(onDone);
    }

    public static void dispatchStartOrResume(AppMultiDownloadManager manager) {
        manager.notifyStartOrResume();
    }

    private void notifyStartOrResume() {
        // Reads listener once into a local, as each notify method does, and calls it only when it
        // is set.
        ApiDownloadFiletListener l = listener;
        if (l != null) {
            l.onStartOrResumeDownload();
        }
    }

    public static void dispatchProgress(AppMultiDownloadManager manager, int countProgress) {
        manager.notifyProgress(countProgress);
    }

    private void notifyProgress(int countProgress) {
        ApiDownloadFiletListener l = listener;
        if (l != null) {
            l.onProgressDownload(countProgress);
        }
    }

    public static void dispatchFinished(AppMultiDownloadManager manager, FileInGalleryModel msg) {
        manager.notifyFinished(msg);
    }

    private void notifyFinished(FileInGalleryModel msg) {
        ApiDownloadFiletListener l = listener;
        // The callback is skipped when no item is given.
        if (l != null && msg != null) {
            l.onFinishDownload(msg);
        }
    }

    public static void dispatchCancelAllDone(AppMultiDownloadManager manager) {
        manager.notifyCancelAll();
    }

    /**
     * Empties the batch before reporting, so later broadcasts and delayed error reports find no
     * model by id. It passes null to showError, unlike per-item errors, which pass the item, and
     * then shuts down.
     */
    private void notifyCancelAll() {
        models.clear();
        ApiDownloadFiletListener l = listener;
        if (l != null) {
            l.showError(null);
        }
        safeShutdown();
    }

    public static void dispatchErrorById(AppMultiDownloadManager manager, long downloadId) {
        manager.markErrorById(downloadId);
    }

    /**
     * Reached 500 ms after cancelDownload. It does nothing if the model has left the list in the
     * meantime.
     */
    private void markErrorById(long downloadId) {
        FileInGalleryModel item = getModelByDownloadId(downloadId);
        if (item != null) {
            onDownloadError(item);
        }
    }

    public static void dispatchRemove(AppMultiDownloadManager manager, long downloadId) {
        manager.cancelDownloadById(downloadId);
    }

    /**
     * Runs on the IO thread; remove cancels the download and deletes any partial file. The error
     * report is delayed and goes through onDownloadError, whose guards ignore items already
     * completed or failed.
     */
    private void cancelDownloadById(long downloadId) {
        try {
            mgr.remove(downloadId);
        } catch (Exception e) {
            Log.e(TAG, "cancelDownload remove failed", e);
        }
        mainThreadHandler.postDelayed(() -> dispatchErrorById(this, downloadId), 500);
    }

    /**
     * Called when a download fails.
     * Reports the error, frees the slot, and continues with the next file.
     */
    final void onDownloadError(FileInGalleryModel item) {
        // Each item is handled at most once. The poll, the receiver and a cancel can all report
        // the same download, and isErrorHandled or isCompleted stops later reports from counting
        // it again; for example, after a stalled item is cancelled, the receiver's error for the
        // same id returns here.
        if (item == null) return;
        if (item.isCompleted || item.isErrorHandled) return;
        item.isErrorHandled = true;
        // Dropped from the persisted record so orphan cleanup does not touch this download.
        removeActiveDownloadId(item.downloadId);

        ApiDownloadFiletListener l = listener;
        if (l != null) {
            l.showError(item);
        }

        // Counts the failure, frees the slot and runs enqueueNext before the end test, so invalid
        // items that enqueueNext skips are counted first. Example: with 5 items and 4 already
        // counted, this fifth outcome makes 5 and triggers the finish callback.
        countDownloaded++;
        activeDownloads--;
        enqueueNext();
        checkAllFinished(item);
    }

    final void onPostExecute(FileInGalleryModel item) {
        // Success counterpart of onDownloadError. isCompleted makes the poll's SUCCESSFUL report
        // and the completion broadcast for the same download count only once.
        if (item == null || item.isCompleted) return;
        item.isCompleted = true;
        removeActiveDownloadId(item.downloadId);

        ApiDownloadFiletListener l = listener;
        if (l != null) {
            l.onDownloadComplete(item);
        }

        countDownloaded++;
        activeDownloads--;
        enqueueNext();
        checkAllFinished(item);
    }

    /**
     * Runnable scheduled on the main thread once per check. run hands the DownloadManager query to
     * the IO side, and the query either reschedules this same object through pollRef or posts one
     * outcome back to the main thread. The chain ends when an outcome is posted, a cancel is
     * issued, mgr is null, or the manager has been shut down.
     */
    static class ProgressPoll implements Runnable {
        final AppMultiDownloadManager manager;
        final FileInGalleryModel model;
        final Runnable[] pollRef;
        final long[] lastDownloadedBytes;
        final long[] lastProgressTime;
        final long startTime;

        public ProgressPoll(AppMultiDownloadManager manager, FileInGalleryModel model, Runnable[] pollRef, long[] lastDownloadedBytes, long[] lastProgressTime, long startTime) {
            this.manager = manager;
            this.model = model;
            this.pollRef = pollRef;
            this.lastDownloadedBytes = lastDownloadedBytes;
            this.lastProgressTime = lastProgressTime;
            this.startTime = startTime;
        }

        public static void dispatchError(ProgressPoll poll, FileInGalleryModel fileInGalleryModel) {
            poll.reportError(fileInGalleryModel);
        }

        public static void dispatchPoll(ProgressPoll poll, FileInGalleryModel item, Runnable[] pollRef,
                                        long[] lastDownloadedBytes, long[] lastProgressTime, long startTime) {
            poll.pollDownloadProgress(item, pollRef, lastDownloadedBytes, lastProgressTime, startTime);
        }

        public static void dispatchComplete(ProgressPoll poll, FileInGalleryModel fileInGalleryModel) {
            poll.reportComplete(fileInGalleryModel);
        }

        public static void dispatchTimeoutError(ProgressPoll poll, FileInGalleryModel fileInGalleryModel) {
            poll.reportTimeoutError(fileInGalleryModel);
        }

        private void reportError(FileInGalleryModel fileInGalleryModel) {
            manager.onDownloadError(fileInGalleryModel);
        }

        private void reportComplete(FileInGalleryModel fileInGalleryModel) {
            manager.onPostExecute(fileInGalleryModel);
        }

        /**
         * Unlike the stall and PENDING/PAUSED timeouts, this path reports the error without
         * removing the download from DownloadManager.
         */
        private void reportTimeoutError(FileInGalleryModel fileInGalleryModel) {
            manager.onDownloadError(fileInGalleryModel);
        }

        /**
         * Runs on the IO thread, reads the single row for the item's id and acts on its status.
         * Each item's state arrays are touched only here, and the next query is scheduled only
         * after the current one ends.
         */
        private void pollDownloadProgress(FileInGalleryModel item, Runnable[] pollRef,
                                          long[] lastDownloadedBytes, long[] lastProgressTime, long startTime) {
            Cursor cur = null;
            try {
                // With no DownloadManager, the chain ends here without posting any outcome.
                if (manager.mgr == null) {
                    return;
                }
                DownloadManager.Query q = new DownloadManager.Query().setFilterById(item.downloadId);
                cur = manager.mgr.query(q);

                if (cur != null && cur.moveToFirst()) {
                    int statusIdx = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    // A missing status column is treated as temporary, and the check is retried in
                    // 500 ms.
                    if (statusIdx < 0) {
                        manager.mainThreadHandler.postDelayed(pollRef[0], 500);
                        return;
                    }
                    int status = cur.getInt(statusIdx);

                    // FAILED is reported directly, and the download is not removed on this path.
                    if (status == DownloadManager.STATUS_FAILED) {
                        Log.e("AppMultiDownloader", "Download failed for model: " + item.originBaseUrl);
                        manager.mainThreadHandler.post(() -> dispatchError(this, item));
                        return;
                    }
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // Progress is set to 100 and averaged before the completion is posted, so
                        // on the main handler the listener gets the final average before
                        // onDownloadComplete.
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
                                // Only growth moves the stall clock; an equal or smaller byte
                                // count leaves it running.
                                lastDownloadedBytes[0] = downloaded;
                                lastProgressTime[0] = System.currentTimeMillis();
                            }

                            if (total > 0) {
                                // The multiplication uses long arithmetic before the cast; for
                                // example, 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                                // 12,000,000 = 25.
                                int progress = (int) ((downloaded * 100L) / total);
                                item.progress = progress;
                                manager.countAndSendProgress();
                            } else if (downloaded > 0) {
                                // Server doesn't report total size — show indeterminate progress
                                // Increment slowly up to 95% so user knows download is alive
                                int fakeProgress = Math.min(95, item.progress + 1);
                                // With an unknown total, progress rises one point per poll, and
                                // polls are at least 200 ms apart. From 0 it takes 95 polls, about
                                // 19 seconds or more, to reach the 95 cap; it then stays there,
                                // with no repeated reports, until SUCCESSFUL sets 100.
                                if (fakeProgress > item.progress) {
                                    item.progress = fakeProgress;
                                    manager.countAndSendProgress();
                                }
                            }
                        }

                        // STALL CHECK: no bytes changed for 30 seconds
                        long stallDuration = System.currentTimeMillis() - lastProgressTime[0];
                        // Measured even when the size columns are missing. A stall is cancelled
                        // rather than reported directly, so the download is removed and the error
                        // arrives half a second later; returning here ends the chain.
                        if (stallDuration > STALL_TIMEOUT_MS) {
                            Log.e("AppMultiDownloader", "Download stalled (no progress for 30000ms): " + item.originBaseUrl);
                            manager.cancelDownload(item.downloadId);
                            return;
                        }

                        // Running downloads are checked every 200 ms plus the query time.
                        manager.mainThreadHandler.postDelayed(pollRef[0], 200);
                    } else if (status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING) {
                        // Check timeout for PENDING/PAUSED — these can get stuck
                        // Measured from the last progress of this item or of the batch, so a short
                        // pause or a wait behind other running downloads is not cancelled.
                        long elapsed = System.currentTimeMillis() - Math.max(lastProgressTime[0], manager.lastBatchProgressTime);
                        if (elapsed > DOWNLOAD_TIMEOUT_MS) {
                            Log.e("AppMultiDownloader", "Download timeout (stuck in PENDING/PAUSED): " + item.originBaseUrl);
                            manager.cancelDownload(item.downloadId);
                            return;
                        }
                        manager.mainThreadHandler.postDelayed(pollRef[0], 500);
                    }
                } else {
                    // There is no row for the id yet, or it is gone. The poll keeps checking every
                    // 500 ms until 60 seconds after polling began, then reports the error.
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > DOWNLOAD_TIMEOUT_MS) {
                        Log.e("AppMultiDownloader", "Download timeout (no cursor): " + item.originBaseUrl);
                        manager.mainThreadHandler.post(() -> dispatchTimeoutError(this, item));
                        return;
                    }
                    manager.mainThreadHandler.postDelayed(pollRef[0], 500);
                }
            } catch (IllegalArgumentException | IllegalStateException qe) {
                // Provider-state errors end the chain by cancelling the download.
                Log.e("AppMultiDownloader", "Progress query failed (provider state)", qe);
                manager.cancelDownload(item.downloadId);
            } catch (Exception qe) {
                // Any other exception is treated as temporary, and the check is retried in 500 ms.
                Log.e("AppMultiDownloader", "Progress query failed", qe);
                manager.mainThreadHandler.postDelayed(pollRef[0], 500);
            } finally {
                // The cursor is closed on every path, including the early returns inside the try.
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
            // Stops the chain without querying once safeShutdown has set the stop marker.
            if (manager.countDownloaded < 0) {
                return;
            }
            final FileInGalleryModel item = model;
            final Runnable[] pollRef = this.pollRef;
            final long[] lastDownloadedBytes = this.lastDownloadedBytes;
            final long[] lastProgressTime = this.lastProgressTime;
            final long startTime = this.startTime;
            // The query runs off the main thread. If the IO executor has been shut down, a one-off
            // thread runs it instead.
            Runnable io = () -> dispatchPoll(this, item, pollRef, lastDownloadedBytes, lastProgressTime, startTime);
            ExecutorService ioExecutor = manager.downloadIoExecutor;
            if (ioExecutor != null && !ioExecutor.isShutdown()) {
                ioExecutor.execute(io);
            } else {
                new Thread(io, "AppMdlDl-progressQuery").start();
            }
        }
    }

    /**
     * Handles DownloadManager's completion broadcast for items in the current batch. onReceive
     * looks up the item on the main thread, and queryCompletedStatus reads the final status on the
     * IO thread. Every path except an unexpected exception then posts one report to the main
     * thread.
     */
    static class CompletionReceiver extends BroadcastReceiver {
        final AppMultiDownloadManager manager;

        public CompletionReceiver(AppMultiDownloadManager manager) {
            super();
            this.manager = manager;
        }

        /**
         * Static forwarders posted to the main thread; each one calls the matching private report
         * method.
         */
        public static void dispatchMissingError(CompletionReceiver receiver, FileInGalleryModel fileInGalleryModel) {
            receiver.reportMissingError(fileInGalleryModel);
        }

        public static void dispatchSuccess(CompletionReceiver receiver, FileInGalleryModel fileInGalleryModel) {
            receiver.reportSuccess(fileInGalleryModel);
        }

        public static void dispatchCancelError(CompletionReceiver receiver, FileInGalleryModel fileInGalleryModel) {
            receiver.reportCancelError(fileInGalleryModel);
        }

        public static void dispatchQueryCompletedStatus(CompletionReceiver receiver, FileInGalleryModel fileInGalleryModel, long j) {
            receiver.queryCompletedStatus(fileInGalleryModel, j);
        }

        public static void dispatchStatusError(CompletionReceiver receiver, FileInGalleryModel fileInGalleryModel) {
            receiver.reportStatusError(fileInGalleryModel);
        }

        public static void dispatchQueryError(CompletionReceiver receiver, FileInGalleryModel fileInGalleryModel) {
            receiver.reportQueryError(fileInGalleryModel);
        }

        public static void dispatchReceiverError(CompletionReceiver receiver, FileInGalleryModel fileInGalleryModel) {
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
                    // Without DownloadManager, the item is reported as failed instead of being
                    // left waiting.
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
                        // A missing status column counts as a failure here, unlike in the poll,
                        // where it is retried.
                        manager.mainThreadHandler.post(() -> dispatchQueryError(this, fileInGalleryModel));
                        return;
                    }
                    if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(statusIdx)) {
                        manager.mainThreadHandler.post(() -> dispatchSuccess(this, fileInGalleryModel));
                    } else {
                        manager.mainThreadHandler.post(() -> dispatchStatusError(this, fileInGalleryModel));
                    }
                } else {
                    // No row, for example after the download was removed by a cancel, is reported
                    // as an error. onDownloadError ignores it if the item was already handled.
                    manager.mainThreadHandler.post(() -> dispatchMissingError(this, fileInGalleryModel));
                }
            } catch (IllegalArgumentException | IllegalStateException qe) {
                Log.e("AppMultiDownloader", "onDownloadComplete query failed (provider state)", qe);
                // Provider-state errors are reported as failures.
                manager.mainThreadHandler.post(() -> dispatchCancelError(this, fileInGalleryModel));
            } catch (Exception qe) {
                // Other exceptions are only logged, and no report is posted from here.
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
            // The id is read from the extra named by DownloadManager.EXTRA_DOWNLOAD_ID. Broadcasts
            // that carry no id, or an id outside the current models list, are ignored.
            long id = intent.getLongExtra("extra_download_id", -1);
            final FileInGalleryModel item = manager.getModelByDownloadId(id);
            if (id < 0 || item == null) {
                return;
            }
            // The status query is moved to the IO thread, or to a one-off thread once the executor
            // is gone.
            Runnable task = () -> dispatchQueryCompletedStatus(this, item, id);
            ExecutorService ioExecutor = manager.downloadIoExecutor;
            if (ioExecutor != null && !ioExecutor.isShutdown()) {
                ioExecutor.execute(task);
            } else {
                new Thread(task, "AppMdlDl-onCompleteQuery").start();
            }
        }
    }
}
