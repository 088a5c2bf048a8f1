/*
 * Receives the files picked for download and routes them to one of two HomeFragment download
 * paths. The choice depends on the HD flag set at construction and on whether any picked video is
 * HD.
 */
package app.ui.callbacks;

import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import java.util.ArrayList;

import app.dialog.TaskCallback;

public final class HomeCallbackHolder implements TaskCallback {
    public final HomeFragment fragment;
    public final boolean flag;
    public final String name;

    public HomeCallbackHolder(HomeFragment homeFragment, boolean flag, String name) {
        this.fragment = homeFragment;
        this.flag = flag;
        this.name = name;
    }

    @Override
    public final void onDownload(ArrayList<FileInGalleryModel> files) {
        // With the HD offer on (flag), an HD or FHD pick goes through the HD dialog first.
        boolean hd = false;
        // One video (typeFile 0) with quality 1 or 2 is enough; for example, a list holding a
        // quality-0 video and a picture never sets hd.
        for (FileInGalleryModel file : files) {
            if (file.typeFile == 0 && (file.sizeFileForQuality == 1 || file.sizeFileForQuality == 2)) {
                hd = true;
            }
        }
        if (this.flag && hd) {
            this.fragment.showHdDownloadDialog(files, this.name);
        } else {
            this.fragment.showAdsAndCallDownloadHelper(files, this.name);
        }
    }
}
