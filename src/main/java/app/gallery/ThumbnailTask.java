package app.gallery;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Size;
import android.widget.ImageView;

import java.io.File;

/**
 * Row thumbnail worker (run on SessionState.sExecutor): decodes a video frame (type 0) or
 * a scaled image (type 1) and shows it on the main thread if the row still shows the same bind.
 */
public final class ThumbnailTask implements Runnable {
    public final SessionState holder;
    public final ImageKey request;
    public final long expectedId;

    public ThumbnailTask(SessionState holder, ImageKey request, long expectedId) {
        this.holder = holder;
        this.request = request;
        this.expectedId = expectedId;
    }

    @Override
    public void run() {
        // request must be a ThumbnailRequest. Any other ImageKey throws ClassCastException here.
        ThumbnailRequest thumbnailRequest = (ThumbnailRequest) request;
        Bitmap bitmap = null;
        try {
            if (thumbnailRequest.type == 0) {
                // A null result (unreadable video) keeps the placeholder.
                bitmap = ThumbnailUtils.createVideoThumbnail(thumbnailRequest.path, MediaStore.Images.Thumbnails.MINI_KIND);
            } else {
                // Scaled to fit 256x256. A null cancellation signal means the decode cannot be
                // cancelled.
                bitmap = ThumbnailUtils.createImageThumbnail(new File(thumbnailRequest.path), new Size(256, 256), null);
            }
        } catch (Exception e) {
            // An unreadable file keeps the placeholder.
        }
        final Bitmap thumbnail = bitmap;
        if (thumbnail != null) {
            // Views may only be changed on the main thread, hence the post.
            holder.itemView.post(() -> {
                // Rows are reused. If the holder was bound again after this task was queued,
                // boundCount differs and the bitmap is dropped.
                if (holder.boundCount == expectedId) {
                    ((ImageView) holder.binding.imageThumb).setImageBitmap(thumbnail);
                }
            });
        }
    }
}
