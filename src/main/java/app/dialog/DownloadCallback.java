package app.dialog;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import java.util.ArrayList;

/** What the slide-image picker calls with the images the user chose to download. */
public interface DownloadCallback {
    /**
     * files holds only the images the user picked.
     */
    void onDownload(ArrayList<FileInGalleryModel> files);
}
