/*
 * Removes one gallery file's record from the Realm database when a removal is confirmed. It passes
 * no completion callback, so this action refreshes nothing on screen.
 */
package app.ui.callbacks;

import com.video.videodownloader_appdl.db.DbHelper;
import com.video.videodownloader_appdl.db.RealmProvider;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import app.dialog.OnRemoveListener;

public final class FileRemovalAction implements OnRemoveListener {
    public final FileInGalleryModel file;

    public FileRemovalAction(FileInGalleryModel fileInGalleryModel) {
        this.file = fileInGalleryModel;
    }

    @Override
    public final void remove() {
        RealmProvider.init();
        DbHelper.removeFileFromDb(RealmProvider.open(), this.file, null);
    }
}
