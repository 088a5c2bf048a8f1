/*
 * Carries out the play, share and delete actions of a file action sheet, picked by the index fixed
 * at construction (0, 1, any other). Each path reads the dialog's listener and file, reaches the
 * owning MyFilesFragment through listener.owner, does its work only when a listener is set, and
 * dismisses the dialog at the end. Play starts a viewer activity chosen by file type with the
 * path, title, type and thumbnail as extras; share hands the path to FileShareHelper; delete opens
 * a RemoveDialog that the fragment keeps in removeModel.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.activity.MusicPlayerActivity;
import com.video.videodownloader_appdl.ui.activity.ShowImageActivity;
import com.video.videodownloader_appdl.ui.activity.VideoActivity;
import com.video.videodownloader_appdl.ui.fragment.MyFilesFragment;
import com.video.videodownloader_appdl.utils.Constants;

import app.ui.callbacks.FileDeleteAction;
import filepicker.FileSelectCallback;
import share.FileShareHelper;
import app.util.AnalyticsLogger;

final public class FileActionClickListener implements View.OnClickListener {

    public final int index;
    public final FileActionDialog dialog;

    public FileActionClickListener(FileActionDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                FileSelectCallback listener = dialog.listener;
                if (listener != null) {
                    MyFilesFragment frag = (MyFilesFragment) listener.owner;
                    // The fragment must be added with a live activity; on a MainActivity, playback
                    // goes ahead only when doCheckPermissions() returns false, while any other
                    // activity skips that check.
                    if (frag.isAdded() && frag.getActivity() != null && (frag.getActivity() == null || !(frag.getActivity() instanceof MainActivity) || !((MainActivity) frag.getActivity()).doCheckPermissions())) {
                        // Every branch of the switch below replaces this intent.
                        Intent newIntent = new Intent(frag.getActivity(), VideoActivity.class);
                        FileInGalleryModel albumsModel = dialog.file;
                        // typeFile 0 opens the video player, 1 the music player and any other
                        // value the image viewer; a video with sizeFileForQuality 1 is logged as
                        // "videoHD".
                        switch (albumsModel.typeFile) {
                            case 0:
                                newIntent = new Intent(frag.getActivity(), VideoActivity.class);
                                AnalyticsLogger.logFirebaseEvent("file_play", "fileType", albumsModel.sizeFileForQuality == 1 ? "videoHD" : "video");
                                break;
                            case 1:
                                newIntent = new Intent(frag.getActivity(), MusicPlayerActivity.class);
                                AnalyticsLogger.logFirebaseEvent("file_play", "fileType", "audio");
                                break;
                            default:
                                newIntent = new Intent(frag.getActivity(), ShowImageActivity.class);
                                AnalyticsLogger.logFirebaseEvent("file_play", "fileType", "pictures");
                                break;
                        }
                        // An empty title is replaced with the author name on the model itself, so
                        // the change stays in the file object after the dialog closes.
                        if (albumsModel.textTitle.isEmpty()) {
                            albumsModel.textTitle = albumsModel.authorName;
                        }
                        newIntent.putExtra(Constants.URI_KEY, albumsModel.localPathToFile);
                        newIntent.putExtra(Constants.NAME_KEY, albumsModel.textTitle);
                        newIntent.putExtra(Constants.TYPE_KEY, albumsModel.typeFile);
                        newIntent.putExtra(Constants.ICON_FILE_KEY, albumsModel.thumbVideo);
                        frag.startActivity(newIntent);
                    }
                }
                dialog.dismiss();
                return;
            case 1:
                FileSelectCallback shareListener = dialog.listener;
                if (shareListener != null) {
                    FileInGalleryModel file = dialog.file;
                    // Same mapping as the play path: typeFile 0 with sizeFileForQuality 1 gives
                    // "videoHD", typeFile 1 gives "audio", typeFile 2 gives "pictures".
                    String fileType = file.typeFile == 0 ? file.sizeFileForQuality == 1 ? "videoHD" : "video" : file.typeFile == 1 ? "audio" : "pictures";
                    AnalyticsLogger.logFirebaseEvent("file_share", "fileType", fileType);
                    FileShareHelper.shareFile(((MyFilesFragment) shareListener.owner).getActivity(), file.localPathToFile);
                }
                dialog.dismiss();
                return;
            default:
                FileSelectCallback removeListener = dialog.listener;
                if (removeListener != null) {
                    MyFilesFragment myFiles = (MyFilesFragment) removeListener.owner;
                    // Skips opening a second remove dialog while an earlier one is still showing.
                    if (myFiles.removeModel == null || !myFiles.removeModel.isShowing()) {
                        if (myFiles.isAdded()) {
                            FragmentActivity fragmentActivity = myFiles.getActivity();
                            // The activity must be alive for the new dialog's window to attach.
                            if (!(fragmentActivity == null || fragmentActivity.isFinishing() || fragmentActivity.isDestroyed())) {
                                RemoveDialog removeDialog = new RemoveDialog(fragmentActivity, new FileDeleteAction(removeListener, dialog.file));
                                // Stored before show so the showing check above sees it on the
                                // next tap.
                                myFiles.removeModel = removeDialog;
                                removeDialog.show();
                            }
                        }
                    }
                }
                dialog.dismiss();
        }
    }
}
