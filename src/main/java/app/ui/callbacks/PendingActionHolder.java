package app.ui.callbacks;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import java.util.ArrayList;

import app.dialog.DownloadCallback;

/**
 * Pairs the callback holder with a tag for a download callback.
 */
public final class PendingActionHolder implements DownloadCallback {
    public final HomeCallbackHolder holder;
    public final String tag;

    public PendingActionHolder(HomeCallbackHolder homeCallbackHolder, String tag) {
        this.holder = homeCallbackHolder;
        this.tag = tag;
    }

    @Override
    public final void onDownload(ArrayList<FileInGalleryModel> files) {
        // Slide images are never HD, so they go straight to the ads-and-download step.
        this.holder.fragment.showAdsAndCallDownloadHelper(files, this.tag);
    }
}
