package com.video.videodownloader_appdl.api.download.worker;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.video.videodownloader_appdl.api.ApiDownloadFiletListener;
import com.video.videodownloader_appdl.db.DbHelper;
import com.video.videodownloader_appdl.db.RealmProvider;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import java.util.ArrayList;

/**
 * Starts one batch download as the unique DownloadWorker work and reports it to the listener on
 * the main thread: start, overall progress, then the first downloaded file (success) or an error.
 * The worker itself stores each file's record.
 */
public final class WorkManagerDownloadEngine {

    public void start(Activity activity, ArrayList<FileInGalleryModel> list, ApiDownloadFiletListener listener) {
        if (activity == null || list == null || list.isEmpty()) {
            return;
        }
        Context context = activity.getApplicationContext();
        // A batch file keeps big lists clear of WorkManager's input size limit; inline JSON is the
        // fallback when the file can't be written.
        Data.Builder input = new Data.Builder();
        String batchFile = DownloadBatchCodec.encodeToFile(context, list);
        if (batchFile != null) {
            input.putString(DownloadWorker.KEY_BATCH_FILE, batchFile);
        } else {
            input.putString(DownloadWorker.KEY_BATCH_JSON, DownloadBatchCodec.encode(list));
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(input.build())
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        LiveData<WorkInfo> info = workManager.getWorkInfoByIdLiveData(request.getId());
        listener.onStartOrResumeDownload();
        info.observeForever(new Observer<WorkInfo>() {
            private int lastProgress = -1;

            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo == null) {
                    return;
                }
                if (!workInfo.getState().isFinished()) {
                    int progress = workInfo.getProgress().getInt(DownloadWorker.KEY_PROGRESS, -1);
                    if (progress >= 0 && progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgressDownload(progress);
                    }
                    return;
                }
                info.removeObserver(this);
                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                    FileInGalleryModel done = downloadedFile(list,
                            workInfo.getOutputData().getString(DownloadWorker.KEY_RESULT_PATH));
                    listener.onDownloadComplete(done);
                    listener.onFinishDownload(done);
                } else {
                    listener.showError(list.get(0));
                }
            }
        });
        // A batch started while another runs waits for it instead of replacing it.
        workManager.enqueueUniqueWork(DownloadWorker.UNIQUE_WORK, ExistingWorkPolicy.APPEND_OR_REPLACE, request);
    }

    /** The stored record of the downloaded file, else the first item pointed at that file. */
    private static FileInGalleryModel downloadedFile(ArrayList<FileInGalleryModel> list, String path) {
        try {
            RealmProvider.init();
            for (FileInGalleryModel model : DbHelper.getAllFileInGalleryModels(RealmProvider.open())) {
                if (model.localPathToFile != null && model.localPathToFile.equals(path)) {
                    return model;
                }
            }
        } catch (Exception ignored) {
        }
        FileInGalleryModel first = list.get(0);
        first.localPathToFile = path;
        return first;
    }
}
