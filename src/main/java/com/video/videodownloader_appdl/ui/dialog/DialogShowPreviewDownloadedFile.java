/*
 * Shows a preview dialog for one downloaded file. It fills the author and description texts, shows
 * or builds a thumbnail, sets a type or quality label, and turns the close, play, share and remove
 * taps into actions on the hosting fragment. Videos, and pictures on Android Q and later, get
 * their thumbnails on a shared two-thread pool. Each finished thumbnail is posted back to the UI
 * thread. There a token and the dialog's shown state decide whether the bitmap is displayed or
 * recycled. initUi reads model, context and binding, so initArg and initBinding must already have
 * filled them.
 */
package com.video.videodownloader_appdl.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.activity.MusicPlayerActivity;
import com.video.videodownloader_appdl.ui.activity.ShowImageActivity;
import com.video.videodownloader_appdl.ui.activity.VideoActivity;
import com.video.videodownloader_appdl.ui.base.BaseDialog;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;
import com.video.videodownloader_appdl.utils.Constants;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.AnalyticsLogger;

import app.ui.callbacks.FileRemovalAction;
import app.ui.callbacks.HomeFileAction;

import ui.binding.DialogShowPreviewDownloadedFileBinding;

import app.dialog.FileCallback;
import app.dialog.RemoveDialog;

import image.ImageLoader;

import share.FileShareHelper;


@Keep
public class DialogShowPreviewDownloadedFile extends BaseDialog {
    /**
     * context, model and listener are filled by initArg, not by this class's constructor, and
     * initUi depends on all three.
     */
    private Context context;
    private FileInGalleryModel model;
    private FileCallback listener;

    private DialogShowPreviewDownloadedFileBinding binding;

    // Single dedicated pool for preview thumbnail work
    private static final ExecutorService PREVIEW_THUMB_EXECUTOR =
            Executors.newFixedThreadPool(2, DialogShowPreviewDownloadedFile::buildPreviewThread);
    /**
     * Only read and written on the UI thread, in initUi and in the posted callbacks, so it needs
     * no synchronization. No initialiser: initUi runs from BaseDialog's constructor before field
     * initialisers would, and one would reset the token initUi has just taken.
     */
    private long mThumbToken;
    /**
     * Separates "not yet shown" from "dismissed". Without it, a thumbnail finishing before show()
     * would be thrown away. Starts false without an initialiser, like mThumbToken.
     */
    private boolean mShownOnce;

    /**
     * The model and listener go to BaseDialog as varargs, and initArg reads them back by position,
     * so their order here and there must match.
     */
    public DialogShowPreviewDownloadedFile(Context context, FileInGalleryModel model, FileCallback listener) {
        super(context, model, listener);
    }
    @Override
    public void initArg(Context context, Object... argO) {
        this.context = context;
        // A wrong argument type fails here with a ClassCastException.
        this.model = (FileInGalleryModel) argO[0];
        this.listener = (FileCallback)argO[1];

    }

    @NonNull
    @Override
    public View initBinding() {
        // binding must be set before initUi runs and before any thumbnail callback posts through
        // binding.getRoot().
        binding = DialogShowPreviewDownloadedFileBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        binding.ivClosePreviewImageVideo.setOnClickListener(this::onCloseClicked);
        binding.ivPlay.setOnClickListener(this::onPlayClicked);
        binding.ivShare.setOnClickListener(this::onShareClicked);
        binding.ivRemove.setOnClickListener(this::onRemoveClicked);

        binding.rlRowShortPreview.setVisibility(View.VISIBLE);
        // textTitle and authorName must be non-null, since isEmpty is called on both.
        boolean isTitleEmpty = this.model.textTitle.isEmpty();
        boolean isAuthorEmpty = this.model.authorName.isEmpty();
        // tvAuthor shows the author when there is one and the title otherwise. tvTagFile shows the
        // title only when both are present, and the no-description string in every other case. For
        // example, author "" and title "Clip" gives tvAuthor "Clip" plus the no-description text.
        if (!isAuthorEmpty && !isTitleEmpty){
            binding.tvAuthor.setText(this.model.authorName);
            binding.tvTagFile.setText(this.model.textTitle);
        }else if (!isAuthorEmpty && isTitleEmpty){
            binding.tvAuthor.setText(this.model.authorName);
            binding.tvTagFile.setText(context.getString(R.string.preview_no_description));
        }else if (isAuthorEmpty && !isTitleEmpty){
            binding.tvAuthor.setText(this.model.textTitle);
            binding.tvTagFile.setText(context.getString(R.string.preview_no_description));
        }else {
            binding.tvAuthor.setText(this.model.textTitle);
            binding.tvTagFile.setText(context.getString(R.string.preview_no_description));
        }

        String thumbVideo = this.model.thumbVideo;
        // A non-empty thumbVideo that doesn't begin with "http" is treated as a local file. Remote
        // or missing thumbnails fall through to the type-based handling below.
        if (thumbVideo!=null && !thumbVideo.isEmpty() && !thumbVideo.startsWith("http")){
            // Thumbnail stored locally
            ImageLoader.loadThumbnail(binding.ivPreviewImageVideo, thumbVideo);
        }else {
            // typeFile 0 is handled as video, 1 as audio and anything else as a picture, the same
            // split onPlayClicked uses to choose an activity.
            if (this.model.typeFile == 0) {
                binding.ivPreviewImageVideo.setImageResource(R.drawable.ic_download_video_file);
                // The placeholder stays until the background result arrives. Bumping the token
                // makes any earlier pending result stale, so it is recycled and not shown.
                final long token = ++mThumbToken;
                // The path is captured in a local variable so the worker thread doesn't read the
                // model field.
                final String path = this.model.localPathToFile;
                PREVIEW_THUMB_EXECUTOR.execute(() -> loadVideoThumbnail(path, token));
            } else if (this.model.typeFile == 1) {
                binding.ivPreviewImageVideo.setImageResource(R.drawable.ic_download_video_file);
            } else {
                // Matches "gif" in any case; the label set here is overwritten by the type-label
                // block below.
                if (this.model.localPathToFile.toLowerCase(Locale.ROOT).endsWith("gif")){
                    binding.tvTypeFile.setText("Picture Gif");
                    ImageLoader.loadGif(binding.ivPreviewImageVideo, this.model.localPathToFile);
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    binding.ivPreviewImageVideo.setImageResource(R.drawable.ic_download_video_file);
                    final long token = ++mThumbToken;
                    final String path = this.model.localPathToFile;
                    PREVIEW_THUMB_EXECUTOR.execute(() -> loadImageThumbnail(path, token));
                } else {
                    binding.ivPreviewImageVideo.setImageResource(R.drawable.ic_download_video_file);
                }
            }
        }

        if (this.model.typeFile == 0) {
            // sizeFileForQuality 2 maps to FHD and 1 to HD. Any other value, 0 or unexpected,
            // falls to SD.
            if (this.model.sizeFileForQuality == 2) {
                binding.tvTypeFile.setText("FHD");
                binding.tvTypeFile.setBackgroundResource(R.drawable.bg_download_quality_blue_small);
            } else if (this.model.sizeFileForQuality == 1) {
                binding.tvTypeFile.setText("HD");
                binding.tvTypeFile.setBackgroundResource(R.drawable.bg_download_quality_green_small);
            } else {
                binding.tvTypeFile.setText("SD");
                binding.tvTypeFile.setBackgroundResource(R.drawable.bg_download_quality_orange_small);
            }
        } else if (this.model.typeFile == 1) {
            binding.tvTypeFile.setBackgroundResource(R.drawable.bg_download_quality_red_small);
            binding.tvTypeFile.setText("MP3");
        } else {
            // The same case-blind "gif" check as above picks the label and loader.
            if (this.model.localPathToFile.toLowerCase(Locale.ROOT).endsWith("gif")){
                binding.tvTypeFile.setText("GIF");
                ImageLoader.loadGif(binding.ivPreviewImageVideo, this.model.localPathToFile);
            }else {
                // Every non-gif picture is labelled PNG, whatever its real extension.
                binding.tvTypeFile.setText("PNG");
            }
            binding.tvTypeFile.setBackgroundResource(R.drawable.bg_download_quality_pink_small);
        }
    }

    private void onCloseClicked(View v){
        dismiss();
    }
    /**
     * Works from action.file on the listener, not from this.model, and the listener must be a
     * HomeFileAction or the cast throws. Nothing launches if the fragment is detached or the path
     * is empty, but the dialog is still dismissed.
     */
    private void onPlayClicked(View v){
        if (listener != null) {
            HomeFileAction action = (HomeFileAction) listener;
            HomeFragment fragment = action.fragment;
            if (fragment.isAdded() && fragment.getActivity() != null) {
                FileInGalleryModel file = action.file;
                String localPathToFile = file.localPathToFile;
                if (localPathToFile != null && !localPathToFile.isEmpty()) {
                    // pendingPlayAction is set on the fragment before the activity starts.
                    fragment.pendingPlayAction = true;
                    // This first intent is always replaced by the one built in the matching branch
                    // below.
                    Intent intent = new Intent(fragment.getActivity(), VideoActivity.class);
                    int typeFile = file.typeFile;
                    if (typeFile != 0) {
                        if (typeFile != 1) {
                            intent = new Intent(fragment.getActivity(), ShowImageActivity.class);
                            AnalyticsLogger.logFirebaseEvent("file_play", "fileType", "pictures");
                        } else {
                            intent = new Intent(fragment.getActivity(), MusicPlayerActivity.class);
                            AnalyticsLogger.logFirebaseEvent("file_play", "fileType", "audio");
                        }
                    } else {
                        intent = new Intent(fragment.getActivity(), VideoActivity.class);
                        // Only quality 1 logs "videoHD". Quality 2 (FHD) and SD both log "video".
                        AnalyticsLogger.logFirebaseEvent("file_play", "fileType", file.sizeFileForQuality == 1 ? "videoHD" : "video");
                    }
                    // A missing title falls back to the author name. This writes into the shared
                    // model object, so the change outlives the dialog.
                    if (file.textTitle.isEmpty()) {
                        file.textTitle = file.authorName;
                    }
                    intent.putExtra(Constants.URI_KEY, file.localPathToFile);
                    intent.putExtra(Constants.NAME_KEY, file.textTitle);
                    intent.putExtra(Constants.TYPE_KEY, file.typeFile);
                    intent.putExtra(Constants.ICON_FILE_KEY, file.thumbVideo);
                    fragment.startActivity(intent);
                }
            }
        }
        dismiss();
    }
    private void onShareClicked(View v){
        if (listener != null) {
            HomeFileAction action = (HomeFileAction) listener;
            FileInGalleryModel file = action.file;
            int typeFile = file.typeFile;
            // Uses the same mapping as onPlayClicked: type 0 gives videoHD or video by quality,
            // type 1 gives audio, and anything else gives pictures.
            AnalyticsLogger.logFirebaseEvent("file_share", "fileType",
                    typeFile != 0 ? typeFile != 1 ? "pictures" : "audio"
                    : file.sizeFileForQuality == 1 ? "videoHD" : "video");
            FileShareHelper.shareFile(action.fragment.getActivity(), file.localPathToFile);
        }
        dismiss();
    }
    private void onRemoveClicked(View v){
        if (listener != null) {
            HomeFileAction action = (HomeFileAction) listener;
            FileInGalleryModel file = action.file;
            int typeFile = file.typeFile;
            AnalyticsLogger.logFirebaseEvent("file_delete", "fileType",
                    typeFile != 0 ? typeFile != 1 ? "pictures" : "audio"
                    : file.sizeFileForQuality == 1 ? "videoHD" : "video");
            HomeFragment fragment = action.fragment;
            // A new RemoveDialog is built only when none is showing, so repeated taps don't stack
            // confirmation dialogs.
            if (fragment.removeModel == null || !fragment.removeModel.isShowing()) {
                fragment.removeModel = new RemoveDialog(fragment.getActivity(), new FileRemovalAction(file));
                fragment.removeModel.show();
            }
        }
        dismiss();
    }
    @Override
    public void show() {
        // Once this flag is set, a later callback that finds the dialog not showing treats it as
        // dismissed and recycles the bitmap.
        mShownOnce = true;
        super.show();
    }
    /**
     * Runs on the UI thread. A stale token or a dismissed dialog recycles the bitmap. A null
     * bitmap, from a failed extraction, restores the placeholder. A result arriving before show()
     * is applied, because mShownOnce is still false.
     */
    private void onVideoThumbnailReady(long token, Bitmap bmp) {
        if (token != mThumbToken) {
            recycleBitmapIfUsable(bmp);
            return;
        }
        if (!isShowing() && mShownOnce) {
            recycleBitmapIfUsable(bmp);
            return;
        }
        if (bmp != null) {
            binding.ivPreviewImageVideo.setImageBitmap(bmp);
        } else {
            binding.ivPreviewImageVideo.setImageResource(R.drawable.ic_download_video_file);
        }
    }
    /**
     * Mirrors onVideoThumbnailReady for the picture path, with the same token and shown-state
     * checks.
     */
    private void onImageThumbnailReady(long token, Bitmap bmp) {
        if (token != mThumbToken) {
            recycleBitmapIfUsable(bmp);
            return;
        }
        if (!isShowing() && mShownOnce) {
            recycleBitmapIfUsable(bmp);
            return;
        }
        if (bmp != null) {
            binding.ivPreviewImageVideo.setImageBitmap(bmp);
        } else {
            binding.ivPreviewImageVideo.setImageResource(R.drawable.ic_download_video_file);
        }
    }
    private void loadVideoThumbnail(String path, long token) {
        Bitmap bmp = null;
        try {
            // Any exception leaves bmp null, and the UI callback then shows the placeholder.
            bmp = ThumbnailUtils.createVideoThumbnail(path,
                    MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Exception ignored) {}
        final Bitmap thumbnail = bmp;
        // Posting through the root view moves the result back to the UI thread, where the token
        // and view are touched.
        binding.getRoot().post(() -> onVideoThumbnailReady(token, thumbnail));
    }
    private void loadImageThumbnail(String path, long token) {
        Bitmap bmp = null;
        try {
            // Asks for a 640x480 thumbnail and passes no cancellation signal, so the work always
            // runs to the end.
            bmp = ThumbnailUtils.createImageThumbnail(
                    new File(path),
                    new Size(640, 480), null);
        } catch (Exception ignored) {}
        final Bitmap thumbnail = bmp;
        // Hands the result to onImageThumbnailReady on the UI thread, just as the video path does.
        binding.getRoot().post(() -> onImageThumbnailReady(token, thumbnail));
    }
    private static void recycleBitmapIfUsable(Bitmap bmp) {
        // Frees pixel memory for bitmaps that are thrown away. It is skipped for null or already
        // recycled bitmaps.
        if (bmp != null && !bmp.isRecycled()) bmp.recycle();
    }
    private static Thread buildPreviewThread(Runnable r) {
        // The name makes these workers easy to spot in thread dumps. Their priority is one below
        // normal so thumbnail decoding yields to UI work.
        Thread t = new Thread(r, "preview-dialog-thumb");
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    }
}
