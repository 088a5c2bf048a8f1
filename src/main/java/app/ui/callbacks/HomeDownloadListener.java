/*
 * Bridges lookup and download callbacks for one pasted link back to HomeFragment. A lookup answer
 * either opens the video picker or reports an error. Download events drive a chain of dialogs: a
 * wait dialog on start, a progress dialog built on a first progress event and filled on later
 * ones, and a preview once the download finishes. Most methods return early when
 * fragment.isFinishing() is true, so dialogs aren't touched while the screen is going away. The
 * fragment's barProcess and progressBarWait fields are the shared state read and replaced here.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.ApiAnswerRequestListener;
import com.video.videodownloader_appdl.api.ApiDownloadFiletListener;
import com.video.videodownloader_appdl.api.sss.models.db.slide.SlideModel;
import com.video.videodownloader_appdl.api.sss.models.trend.NewAppModel;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.grace.GracePeriodManager;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.dialog.NewAppDialog;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;
import com.video.videodownloader_appdl.utils.FileUtils;

import app.dialog.DownloadProgressDialog;
import app.dialog.ProgressDialog;
import logging.LogHelper;
import app.util.AnalyticsLogger;

import java.util.ArrayList;

public final class HomeDownloadListener implements ApiDownloadFiletListener, ApiAnswerRequestListener {
    public final HomeFragment fragment;
    /**
     * Also logged as the serviceId of the download_started and download_finished events, and
     * echoed in error details.
     */
    public final String link;

    public HomeDownloadListener(HomeFragment homeFragment, String link) {
        this.fragment = homeFragment;
        this.link = link;
    }

    @Override
    public final void answerLinkDataUrlList(ArrayList list, SlideModel slideModel, String serviceId) {
        if (fragment.isFinishing()) {
            return;
        }
        // The event is logged before the emptiness check. An empty or null list therefore logs
        // both vidacha_show and, through showError, vidacha_fail, whose serviceId is then the text
        // "answerLinkDataUrlList ".
        AnalyticsLogger.logFirebaseEvent("vidacha_show", "serviceId", serviceId);
        showProgress(false);
        if (list != null && !list.isEmpty()) {
            fragment.showPopupVideos(list, slideModel, serviceId);
        } else {
            showError(App.instance.getString(R.string.seems_like_we_not_download), App.instance.getString(R.string.error_text), "answerLinkDataUrlList ", this.link);
        }
    }

    @Override
    public final void closeAll() {
        this.fragment.closeAllDialogs();
    }

    @Override
    public final void onDownloadComplete(FileInGalleryModel fileInGalleryModel) {
        if (fileInGalleryModel != null) {
            this.fragment.saveFileInDB(fileInGalleryModel);
        }
    }

    @Override
    public final void onFinishDownload(FileInGalleryModel fileInGalleryModel) {
        // Grace-period counting and the activity's showProgress flag are handled before the
        // isFinishing check, so they still apply while the fragment is closing.
        AnalyticsLogger.logFirebaseEvent("download_finished", "serviceId", this.link);
        boolean inGracePeriod = GracePeriodManager.getInstance().isInGracePeriod();
        if (inGracePeriod) {
            GracePeriodManager.getInstance().incrementGraceDownloadCount();
            // The count is raised before asking whether to show the unlimited dialog, so that
            // check already includes this download.
            if (GracePeriodManager.getInstance().shouldShowUnlimDialog() && fragment.getMainActivity() != null) {
                fragment.getMainActivity().showGracePeriodUnlimDialog();
            }
        }
        if (fragment.getMainActivity() != null && !fragment.getMainActivity().isShowProgress()) {
            fragment.getMainActivity().setShowProgress(true);
        }
        if (fragment.isFinishing()) {
            return;
        }
        if (fragment.barProcess != null && fragment.barProcess.isShowing()) {
            fragment.barProcess.dismiss();
        }
        // barProcess is cleared even when it wasn't showing, so a later first progress event
        // builds a fresh dialog.
        fragment.barProcess = null;
        if (fragment.progressBarWait != null && fragment.progressBarWait.isShowing()) {
            fragment.progressBarWait.dismiss();
        }
        fragment.showDataPreviewDownloaded(fileInGalleryModel);
    }

    @Override
    public final void onProgressDownload(int progress) {
        if (fragment.isFinishing()) {
            // While the fragment is finishing, only the activity's showProgress flag is set back
            // to true, and no dialog is touched.
            if (fragment.getMainActivity() != null) {
                fragment.getMainActivity().setShowProgress(true);
            }
            return;
        }
        // If the activity reports another dialog showing, the progress dialog is hidden rather
        // than updated.
        if (fragment.getMainActivity() != null && fragment.getMainActivity().getIsShowDialog()) {
            if (fragment.barProcess != null && fragment.barProcess.isShowing()) {
                fragment.barProcess.dismiss();
            }
        } else {
            LogHelper.log("Progress", progress + "");
            if (fragment.progressBarWait != null && fragment.progressBarWait.isShowing()) {
                fragment.progressBarWait.dismiss();
            }
            // Three states: a showing dialog not yet marked progress-shown is updated, one already
            // marked is left alone, and otherwise a new dialog may be built.
            if (fragment.barProcess != null && fragment.barProcess.isShowing() && !fragment.barProcess.isProgressShown()) {
                LogHelper.log("Progress", "barProcess.isCompleted() 1111 " + fragment.barProcess.isProgressShown());
                DownloadProgressDialog downloadProgressDialog = fragment.barProcess;
                long percent = progress;
                downloadProgressDialog.getClass();
                LogHelper.log("Progress", percent + "");
                downloadProgressDialog.binding.viewProgress.setVisibility(View.GONE);
                downloadProgressDialog.binding.viewProgressProcess.setVisibility(View.GONE);
                downloadProgressDialog.binding.viewDownloadCompleted.setVisibility(View.GONE);
                // A value from 0 to 100 shows viewProgressProcess. Anything outside that range,
                // such as -1 or 250, shows viewProgress, yet the number is still passed to the bar
                // below.
                if (percent >= 0L && percent <= 100L) {
                    downloadProgressDialog.binding.viewProgressProcess.setVisibility(View.VISIBLE);
                } else {
                    downloadProgressDialog.binding.viewProgress.setVisibility(View.VISIBLE);
                }
                // If setPercentage throws, the value is divided by 100 and tried once more; for
                // example, 250 becomes 2 and the label reads "2%". A second exception is not
                // caught here.
                try {
                    downloadProgressDialog.binding.progressBar1.setPercentage(percent);
                } catch (Exception e) {
                    e.printStackTrace();
                    percent /= 100L;
                    downloadProgressDialog.binding.progressBar1.setPercentage(percent);
                }
                downloadProgressDialog.binding.tvMessageProgress.setText(percent + "%");
                // At 100 or more, both progress views are hidden and only the completed view
                // shows; for example, 100 shows "100%" with it.
                if (percent >= 100L) {
                    downloadProgressDialog.binding.viewProgress.setVisibility(View.GONE);
                    downloadProgressDialog.binding.viewProgressProcess.setVisibility(View.GONE);
                    downloadProgressDialog.binding.viewDownloadCompleted.setVisibility(View.VISIBLE);
                }
            } else if (fragment.barProcess != null && fragment.barProcess.isProgressShown()) {
                LogHelper.log("Progress", "barProcess.isCompleted() 222 " + fragment.barProcess.isProgressShown());
            } else {
                try {
                    // A dialog is built only when the activity exists and its showProgress flag is
                    // true; otherwise this progress event shows nothing.
                    if (fragment.getMainActivity() != null && fragment.getMainActivity().isShowProgress()) {
                        Activity activity = fragment.activity;
                        // The holder gives the new dialog a reference back to this listener.
                        Object[] listeners = {new ProgressListenerHolder(this)};
                        fragment.barProcess = new DownloadProgressDialog(activity, listeners);
                        if (!fragment.isFinishing()) {
                            fragment.barProcess.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onStartOrResumeDownload() {
        AnalyticsLogger.logFirebaseEvent("download_started", "serviceId", this.link);
        // The input is cleared and the flag reset before the isFinishing check, so both apply even
        // while the fragment is closing.
        fragment.setTextLink("");
        fragment.clearInputOnNextProgressHide = false;
        if (fragment.isFinishing()) {
            return;
        }
        // A wait dialog already showing is kept, so a resumed download doesn't open a second one.
        if (fragment.progressBarWait != null && fragment.progressBarWait.isShowing()) {
            return;
        }
        fragment.progressBarWait = new ProgressDialog(fragment.activity, false);
        if (!fragment.isFinishing()) {
            fragment.progressBarWait.show();
        }
    }

    @Override
    public final void showError(String title, String message, String serviceId, String details) {
        // When either text is null or the fragment is finishing, nothing happens, not even the
        // event.
        if (!fragment.isFinishing() && title != null && message != null) {
            AnalyticsLogger.logFirebaseEvent("vidacha_fail", "serviceId", serviceId);
            showProgress(false);
            fragment.closeAllDialogs();
            if (fragment.getMainActivity() != null) {
                fragment.getMainActivity().showErrorString(title, message, "callGetFileInfo showError link = " + this.link, serviceId, details);
            }
        }
    }

    @Override
    public final void showError(FileInGalleryModel fileInGalleryModel) {
        if (fileInGalleryModel != null) {
            if (fragment.isAdded()) {
                Context context = App.instance;
                // Extension by typeFile: 0 gives the MP4 one, 1 the MP3 one, and any other value
                // the PNG one; the message is formatted with it.
                String extension = fileInGalleryModel.typeFile == 1 ? FileUtils.extensionMP3 : FileUtils.extensionPNG;
                if (fileInGalleryModel.typeFile == 0) {
                    extension = FileUtils.extensionMP4;
                }
                String format = String.format(context.getString(R.string.error_text_for_file), extension);
                String string = context.getString(R.string.seems_like_we_not_download);
                fragment.closeAllDialogs();
                MainActivity mainActivity = fragment.getMainActivity();
                // The activity must exist and be neither finishing nor destroyed before a dialog
                // is shown on it.
                if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    mainActivity.showErrorString(string, format, "callDownloadHelper showError 535 model ==\n" + fileInGalleryModel.originBaseUrl, "", "");
                }
            }
        }
    }

    @Override
    public final void showPopupNewApp(NewAppModel newAppModel) {
        if (fragment.isFinishing()) {
            return;
        }
        // The progress indicator is hidden before the new-app dialog opens.
        showProgress(false);
        new NewAppDialog(fragment.getActivity(), newAppModel).show();
    }

    @Override
    public final void showProgress(boolean show) {
        if (fragment.isFinishing()) {
            return;
        }
        fragment.showProgressDialog(show);
    }
}
