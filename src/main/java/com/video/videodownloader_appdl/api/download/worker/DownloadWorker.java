/*
 * WorkManager worker that downloads a batch of media items one after another. The batch comes from
 * a file path or inline JSON decoded by DownloadBatchCodec; each item is fetched with the shared
 * OkHttpClient into a .part file in the cache directory, handed to MediaStoreWriter.publish, and
 * on success recorded in Realm. It runs in the foreground through DownloadNotifier, posts an
 * overall percentage under KEY_PROGRESS, and succeeds with the first published path if at least
 * one item succeeded. A failed item is logged and the loop moves on to the next.
 */
package com.video.videodownloader_appdl.api.download.worker;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.annotation.Keep;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.video.videodownloader_appdl.db.model.FileDbModel;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.db.RealmProvider;
import com.video.videodownloader_appdl.utils.FileUtils;

import crash.CrashReporter;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Keep
public class DownloadWorker extends Worker {

    private static final String TAG = "DownloadWorker";

    public static final String UNIQUE_WORK = "app_download_work";
    /**
     * KEY_PROGRESS carries a 0 to 100 percentage in progress Data, KEY_RESULT_PATH the first
     * published path in output Data, and KEY_BATCH_FILE takes precedence over KEY_BATCH_JSON as
     * input.
     */
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_RESULT_PATH = "result_path";
    public static final String KEY_BATCH_JSON = "batch_json";
    public static final String KEY_BATCH_FILE = "batch_file";

    private static final String REFERER_TWITTER   = "https://twitter.com/";
    private static final String REFERER_FACEBOOK  = "https://www.facebook.com/";
    private static final String REFERER_TIKTOK    = "https://www.tiktok.com/";
    private static final String REFERER_LIKEE     = "https://likee.video/";
    private static final String REFERER_SNACK     = "https://www.snackvideo.com/";

    private final DownloadNotifier notifier;

    /**
     * Returns false when the work is stopped mid-stream. Progress is posted only when the length
     * is known (positive) and the overall integer percent changes; with 2 of 4 items done and this
     * item at 50%, overall is (200 + 50) / 4 = 62.
     */
    private boolean copyWithProgress(InputStream input, OutputStream output,
                                     long totalBytes, int completedItems, int totalItems)
            throws Exception {
        byte[] buffer = new byte[8192];
        long bytesCopied = 0L;
        int read;
        int lastReported = -1;

        while ((read = input.read(buffer)) != -1) {
            // Checked after each read and before writing, so a stop leaves a partial file that the
            // caller deletes.
            if (isStopped()) return false;
            output.write(buffer, 0, read);
            bytesCopied += read;

            if (totalBytes > 0) {
                int itemPct = (int) (bytesCopied * 100 / totalBytes);
                // 100L keeps the multiplication in long arithmetic.
                int overall = (int) ((completedItems * 100L + itemPct) / Math.max(totalItems, 1));
                if (overall != lastReported) {
                    lastReported = overall;
                    Data p = new Data.Builder().putInt(KEY_PROGRESS, overall).build();
                    setProgressAsync(p);
                }
            }
        }
        output.flush();
        return true;
    }

    private static void deleteQuietly(File f) {
        if (f != null && f.exists()) {
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }
    }

    public DownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.notifier = new DownloadNotifier(context);
    }

    @Override
    public Result doWork() {
        // A batch file path is preferred; inline JSON is the fallback when no path is given.
        String batchFilePath = getInputData().getString(KEY_BATCH_FILE);
        List<FileInGalleryModel> list;
        if (batchFilePath != null && !batchFilePath.isEmpty()) {
            list = DownloadBatchCodec.decodeFromFile(batchFilePath);
        } else {
            list = DownloadBatchCodec.decode(getInputData().getString(KEY_BATCH_JSON));
        }
        // An undecodable or empty batch fails before any foreground notification is shown.
        if (list == null || list.isEmpty()) {
            return Result.failure();
        }

        final int totalItems = list.size();

        // Promote to a foreground service before emitting any progress notification.
        setForegroundAsync(notifier.foregroundInfo(0, totalItems));

        int successCount = 0;
        int completedUnits = 0;
        String firstLocalPath = null;

        for (int i = 0; i < totalItems; i++) {
            // Stopping ends the loop, but the result notification and return value still reflect
            // the items finished so far.
            if (isStopped()) break;

            FileInGalleryModel model = list.get(i);
            // The loop index names both the published file and the temp file.
            boolean success = downloadAndPublish(model, i, completedUnits, totalItems);
            if (success) {
                saveToRealm(model);
                successCount++;
                if (firstLocalPath == null) firstLocalPath = model.localPathToFile;
            }
            // Counts failed items too, so overall progress reaches 100 even when some downloads
            // fail.
            completedUnits++;
            publishAggregateProgress(completedUnits, totalItems);
            notifier.updateProgress(completedUnits, totalItems);
        }

        notifier.showResult(successCount, totalItems);

        if (successCount > 0) {
            Data out = new Data.Builder()
                    .putString(KEY_RESULT_PATH, firstLocalPath != null ? firstLocalPath : "")
                    .build();
            return Result.success(out);
        }
        return Result.failure();
    }

    /**
     * Initializes and opens Realm on each call and closes it in finally; a failed insert is only
     * reported, so the item still counts as a success in doWork.
     */
    private void saveToRealm(FileInGalleryModel model) {
        Realm realm = null;
        try {
            RealmProvider.init();
            realm = RealmProvider.open();
            realm.executeTransaction(transactionRealm -> transactionRealm.insert(new FileDbModel(model)));
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        } finally {
            if (realm != null) {
                try {
                    realm.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private boolean downloadAndPublish(FileInGalleryModel model, int index,
                                       int completedItems, int totalItems) {
        // A null model or blank URL fails without any request, logged as UNKNOWN with http -1.
        if (model == null
                || model.originBaseUrl == null
                || model.originBaseUrl.trim().isEmpty()) {
            logFailure(DownloadError.UNKNOWN, -1, model, "empty url");
            return false;
        }

        String parentFolder = FileUtils.getParentFolderName(model.typeFile);
        String fileName = FileUtils.getFileName(index, FileUtils.getFileExtensions(model.typeFile));
        String mime = FileUtils.getMimeType(model.typeFile);
        // Index plus current millis keeps temp names distinct across items in a batch.
        File tempFile = new File(getApplicationContext().getCacheDir(),
                "dl_" + index + "_" + System.currentTimeMillis() + ".part");

        Request.Builder rb = new Request.Builder()
                .url(model.originBaseUrl.trim())
                .header("User-Agent", WebSettings.getDefaultUserAgent(getApplicationContext()));
        String referer = getRefererForSocial(model.socialLink);
        // A Referer header is sent only for socialLink codes that getRefererForSocial maps.
        if (referer != null) rb.header("Referer", referer);

        // try-with-resources closes the response on every return path inside this block.
        try (Response response = DownloadHttpClient.get().newCall(rb.build()).execute()) {
            if (!response.isSuccessful()) {
                logFailure(DownloadError.HTTP, response.code(), model, "http not successful");
                deleteQuietly(tempFile);
                return false;
            }

            ResponseBody body = response.body();
            if (body == null) {
                logFailure(DownloadError.EMPTY_BODY, response.code(), model, "empty body");
                return false;
            }

            // contentLength is -1 when the server sends no length, which disables per-item
            // progress in copyWithProgress.
            long contentLength = body.contentLength();

            try (InputStream input = body.byteStream();
                 OutputStream output = new FileOutputStream(tempFile)) {
                boolean complete = copyWithProgress(input, output, contentLength,
                        completedItems, totalItems);
                if (!complete) {
                    logFailure(DownloadError.CANCELLED, response.code(), model,
                            "cancelled mid-stream");
                    deleteQuietly(tempFile);
                    return false;
                }
            }
        } catch (Exception e) {
            // Any exception here, from the call or the copy, is logged as IO with http -1; the
            // message may be null.
            logFailure(DownloadError.IO, -1, model, e.getMessage());
            deleteQuietly(tempFile);
            return false;
        }

        // Publishing happens after the response is closed; the temp file is deleted whether or not
        // publishing succeeds.
        String localPath = MediaStoreWriter.publish(getApplicationContext(),
                tempFile, parentFolder, fileName, mime);
        deleteQuietly(tempFile);

        if (localPath == null) {
            // 200 is logged because the HTTP part succeeded and only publishing failed.
            logFailure(DownloadError.STORAGE, 200, model, "publish failed");
            return false;
        }

        // The model is updated in place so saveToRealm and doWork see the published path.
        model.localPathToFile = localPath;
        model.progress = 100;
        model.isCompleted = true;
        return true;
    }

    /**
     * Writes one line to logcat and the same text to CrashReporter; a null model is logged with
     * url=null.
     */
    private void logFailure(DownloadError err, int http, FileInGalleryModel model, String detail) {
        String u = model != null ? model.originBaseUrl : "null";
        Log.e(TAG, "download failed error=" + err + " http=" + http
                + " detail=" + detail + " url=" + u);
        try {
            CrashReporter reporter = CrashReporter.getInstance();
            String message = "DownloadWorker fail error=" + err
                    + " http=" + http
                    + " detail=" + detail
                    + " url=" + u;
            // Any failure while reporting is swallowed so logging never breaks a download.
            reporter.log(message);
        } catch (Exception ignored) {
        }
    }

    private void publishAggregateProgress(int completedUnits, int totalItems) {
        // Whole-item percentage, e.g. 3 of 4 done gives 300 / 4 = 75.
        int overall = (int) (completedUnits * 100L / Math.max(totalItems, 1));
        Data p = new Data.Builder().putInt(KEY_PROGRESS, overall).build();
        setProgressAsync(p);
    }

    /**
     * socialLink codes 0 to 4 map to fixed referers; any other value returns null and no Referer
     * header is sent.
     */
    private static String getRefererForSocial(int socialLink) {
        switch (socialLink) {
            case 0:  return REFERER_TWITTER;
            case 1:  return REFERER_TIKTOK;
            case 2:  return REFERER_FACEBOOK;
            case 3:  return REFERER_LIKEE;
            case 4:  return REFERER_SNACK;
            default: return null;
        }
    }
}
