package app.dialog;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import java.util.ArrayList;

/** What the media picker calls with the items the user chose to download. */
public interface TaskCallback {
    /**
     * files holds only the items the user picked.
     */
    void onDownload(ArrayList<FileInGalleryModel> files);
}
