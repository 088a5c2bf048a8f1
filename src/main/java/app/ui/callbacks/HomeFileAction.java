/*
 * Pairs a HomeFragment with one gallery file as a FileCallback. It declares no methods, so it only
 * carries both references to whoever receives it.
 */
package app.ui.callbacks;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import app.dialog.FileCallback;

public final class HomeFileAction implements FileCallback {
    public final HomeFragment fragment;
    public final FileInGalleryModel file;

    public HomeFileAction(HomeFragment homeFragment, FileInGalleryModel fileInGalleryModel) {
        this.fragment = homeFragment;
        this.file = fileInGalleryModel;
    }
}
