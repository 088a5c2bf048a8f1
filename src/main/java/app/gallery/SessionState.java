/*
 * View holder for one gallery file row: bind fills the two text lines, the thumbnail and the
 * quality badge from a FileInGalleryModel, then replaces both click listeners. A non-empty
 * thumbVideo that does not start with "http" is loaded directly. Otherwise a placeholder is shown,
 * and for some file types a PostedCheckRunnable is posted that later hands a ThumbnailRequest to
 * the shared executor. boundCount acts as a bind generation, so work queued before a rebind is
 * dropped.
 */
package app.gallery;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.adapter.base.BaseViewHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import image.ImageLoader;

import layout.ItemLayoutBinding;

public final class SessionState extends BaseViewHolder {

    public ItemLayoutBinding binding;

    public FileInGalleryModel model;
    /**
     * Shared by every holder; two worker threads, each named gallery-thumb, run the ThumbnailTask
     * jobs.
     */
    public static final ExecutorService sExecutor = Executors.newFixedThreadPool(2, r -> new Thread(r, "gallery-thumb"));
    /**
     * Bind generation: raised by one at the start of each bind and compared by PostedCheckRunnable
     * with the id it captured.
     */
    public long boundCount;
    /**
     * Read by PostedCheckRunnable on each run; volatile so a write from another thread is seen
     * there.
     */
    public static volatile int sPostMode;

    /**
     * mClickListener comes from BaseViewHolder; with none set, a click is ignored.
     */
    public final void dispatchClick() {
        if (mClickListener != null) mClickListener.onItemClick(model);
    }

    @Override
    public final void bind(Object object) {
        model = (FileInGalleryModel) object;
        // Captured before any posting, so every check created during this bind carries the same
        // id.
        final long currentBindId = ++boundCount;
        boolean isEmptyAuthorName = model.authorName.isEmpty();
        boolean isEmptyTextTittle = model.textTitle.isEmpty();

        // A non-empty author goes on top, with the title or the no-description text below. With an
        // empty author the title goes on top and the no-description text below, e.g. author "" and
        // title "Clip" shows Clip over that text.
        if (!isEmptyAuthorName && !isEmptyTextTittle) {
            ((TextView) binding.textPrimary).setText(model.authorName);
            ((TextView) binding.textSecondary).setText(model.textTitle);
        } else if (!isEmptyAuthorName && isEmptyTextTittle) {
            ((TextView) binding.textPrimary).setText(model.authorName);
            ((TextView) binding.textSecondary).setText(R.string.preview_no_description);
        } else if (isEmptyAuthorName && !isEmptyTextTittle) {
            ((TextView) binding.textPrimary).setText(model.textTitle);
            ((TextView) binding.textSecondary).setText(R.string.preview_no_description);
        } else {
            ((TextView) binding.textPrimary).setText(model.textTitle);
            ((TextView) binding.textSecondary).setText(R.string.preview_no_description);
        }


        String thumbUrl = model.thumbVideo;



        // Null, empty or http values fall through to the per-type placeholder branches below.
        if (thumbUrl != null && !thumbUrl.isEmpty() && !thumbUrl.startsWith("http")) {
            ImageLoader.loadImage((ImageView) binding.imageThumb, thumbUrl);
        } else {

            if (model.typeFile == 0) {
                ((ImageView) binding.imageThumb).setImageResource(R.drawable.ic_download_video_file);
                ThumbnailRequest request = new ThumbnailRequest(model.localPathToFile, 0);
                // The runnable keeps a reference to itself so it can repost later
                Runnable[] runnables = new Runnable[1];
                PostedCheckRunnable check = new PostedCheckRunnable(this, currentBindId, runnables, request);
                runnables[0] = check;
                // Posting defers the attachment and generation check to a later turn of the view's
                // message queue.
                itemView.post(check);

            } else if (model.typeFile == 1) {
                ((ImageView) binding.imageThumb).setImageResource(R.drawable.ic_download_video_file);

            } else {
                // The suffix test is case-sensitive, so a path ending in "gif" takes the image
                // branch.
                if (model.localPathToFile.endsWith("GIF")) {
                    ((ImageView) binding.imageThumb).setImageResource(R.drawable.ic_download_video_file);
                } else {
                    // Below Android Q these images keep the placeholder and get no thumbnail
                    // request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ((ImageView) binding.imageThumb).setImageResource(R.drawable.ic_download_video_file);
                        ThumbnailRequest request = new ThumbnailRequest(model.localPathToFile, 1);
                        Runnable[] runnables = new Runnable[1];
                        PostedCheckRunnable check = new PostedCheckRunnable(this, currentBindId, runnables, request);
                        runnables[0] = check;
                        itemView.post(check);
                    } else {
                        ((ImageView) binding.imageThumb).setImageResource(R.drawable.ic_download_video_file);

                    }
                }

            }
        }

        // Quality 2 shows FHD, 1 shows HD, and any other value shows SD.
        if (model.typeFile == 0) {
            if (model.sizeFileForQuality == 2) {
                ((TextView) binding.textQuality).setText("FHD");
                ((TextView) binding.textQuality).setBackgroundResource(R.drawable.bg_download_quality_blue_small);
            } else if (model.sizeFileForQuality == 1) {
                ((TextView) binding.textQuality).setText("HD");
                ((TextView) binding.textQuality).setBackgroundResource(R.drawable.bg_download_quality_green_small);
            } else {
                ((TextView) binding.textQuality).setText("SD");
                ((TextView) binding.textQuality).setBackgroundResource(R.drawable.bg_download_quality_orange_small);
            }

        } else if (model.typeFile == 1) {
            ((TextView) binding.textQuality).setBackgroundResource(R.drawable.bg_download_quality_red_small);
            ((TextView) binding.textQuality).setText("MP3");
        } else {
            // For GIF paths loadGif runs after the thumbnail step above, so it is the last image
            // load that bind issues for this view.
            if (model.localPathToFile.endsWith("GIF")) {
                ((TextView) binding.textQuality).setText("GIF");
                ImageLoader.loadGif((ImageView) binding.imageThumb, model.localPathToFile);
            } else {
                ((TextView) binding.textQuality).setText("PNG");
            }
            ((TextView) binding.textQuality).setBackgroundResource(R.drawable.bg_download_quality_pink_small);
        }


        ((RelativeLayout) binding.layoutItem).setOnClickListener(new ItemClickHandler(this, 0));
        ((RelativeLayout) binding.layoutAction).setOnClickListener(new ItemClickHandler(this, 1));

    }

    public SessionState(ViewGroup parent) {
        super(parent);
    }
}
