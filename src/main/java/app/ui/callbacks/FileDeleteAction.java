/*
 * Handles a confirmed delete on the files screen. It shows a non-cancelable progress dialog on the
 * owning MyFilesFragment, then removes the file's record through DbHelper with a callback that
 * refreshes the list and dismisses the dialog. Last, it logs an analytics event naming the kind of
 * file.
 */
package app.ui.callbacks;

import com.video.videodownloader_appdl.db.DbHelper;
import com.video.videodownloader_appdl.db.RealmProvider;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.fragment.MyFilesFragment;

import filepicker.FileSelectCallback;

import io.realm.Realm;

import app.dialog.OnRemoveListener;
import app.dialog.ProgressDialog;
import app.util.AnalyticsLogger;

public final class FileDeleteAction implements OnRemoveListener {
    public final FileSelectCallback holder;
    public final FileInGalleryModel file;

    public FileDeleteAction(FileSelectCallback fileSelectCallback, FileInGalleryModel fileInGalleryModel) {
        this.holder = fileSelectCallback;
        this.file = fileInGalleryModel;
    }

    @Override
    public final void remove() {
        MyFilesFragment myFilesFragment = (MyFilesFragment) holder.owner;
        // A new dialog is made only if none is showing, so repeated deletes don't stack dialogs.
        if (myFilesFragment.progressBar == null || !myFilesFragment.progressBar.isShowing()) {
            myFilesFragment.progressBar = new ProgressDialog(myFilesFragment.activity, true);
            myFilesFragment.progressBar.setCancelable(false);
            myFilesFragment.progressBar.show();
        }
        RealmProvider.init();
        DbHelper.RemoveCallback removeCallback = () -> { myFilesFragment.updateData(); myFilesFragment.dismishProgresBar(); };
        Realm database = RealmProvider.open();
        DbHelper.removeFileFromDb(database, file, removeCallback);
        String fileType;
        // typeFile 0 is video, reported as videoHD when sizeFileForQuality is 1; 1 is audio; any
        // other value, such as 2, counts as pictures.
        int typeFile = file.typeFile;
        if (typeFile != 0) {
            fileType = typeFile != 1 ? "pictures" : "audio";
        } else {
            fileType = file.sizeFileForQuality == 1 ? "videoHD" : "video";
        }
        AnalyticsLogger.logFirebaseEvent("file_delete", "fileType", fileType);
    }
}
