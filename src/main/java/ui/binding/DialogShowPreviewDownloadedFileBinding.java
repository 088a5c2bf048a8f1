/*
 * Inflates the downloaded-file preview layout and resolves its nine child views once. Callers use
 * them by field afterwards. inflate casts the inflated root to LinearLayout, so a different root
 * element in the layout throws ClassCastException there.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.videodownloader_appdl.R;

/**
 * The views of dialog_show_preview_downloaded_file, named after their ids.
 */
public final class DialogShowPreviewDownloadedFileBinding {
    /**
     * Private; exposed through getRoot as a plain View.
     */
    private final LinearLayout rootView;
    public final ImageView ivClosePreviewImageVideo;
    public final ImageView ivPreviewImageVideo;
    public final TextView tvTypeFile;
    public final RelativeLayout rlRowShortPreview;
    public final TextView tvAuthor;
    public final TextView tvTagFile;
    public final ImageView ivPlay;
    public final ImageView ivShare;
    public final ImageView ivRemove;

    /**
     * Field names are the camelCase forms of the snake_case ids. An id missing from the layout
     * leaves its field null.
     */
    private DialogShowPreviewDownloadedFileBinding(LinearLayout root) {
        rootView = root;
        ivClosePreviewImageVideo = root.findViewById(R.id.iv_close_preview_image_video);
        ivPreviewImageVideo = root.findViewById(R.id.iv_preview_image_video);
        tvTypeFile = root.findViewById(R.id.tv_type_file);
        rlRowShortPreview = root.findViewById(R.id.rl_row_short_preview);
        tvAuthor = root.findViewById(R.id.tv_author);
        tvTagFile = root.findViewById(R.id.tv_tag_file);
        ivPlay = root.findViewById(R.id.iv_play);
        ivShare = root.findViewById(R.id.iv_share);
        ivRemove = root.findViewById(R.id.iv_remove);
    }

    /**
     * A null parent with no attach returns a detached tree that the caller must add to a window
     * itself.
     */
    public static DialogShowPreviewDownloadedFileBinding inflate(LayoutInflater inflater) {
        return new DialogShowPreviewDownloadedFileBinding(
                (LinearLayout) inflater.inflate(R.layout.dialog_show_preview_downloaded_file, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
