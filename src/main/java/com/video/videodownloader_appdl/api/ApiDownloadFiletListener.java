package com.video.videodownloader_appdl.api;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

/**
 * What a download engine reports back for a batch of files.
 */
public interface ApiDownloadFiletListener {
    /**
     * Called for a fresh start and for a resume alike.
     */
    void onStartOrResumeDownload();

    void onProgressDownload(int progress);

    void onFinishDownload(FileInGalleryModel fileInGalleryModel);

    void onDownloadComplete(FileInGalleryModel fileInGalleryModel);

    void showError(FileInGalleryModel fileInGalleryModel);

    void closeAll();
}
