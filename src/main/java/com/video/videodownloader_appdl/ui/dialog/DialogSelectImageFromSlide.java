/*
 * Pages through the image URLs of a SlideModel and turns one or all of them into
 * FileInGalleryModel items for a DownloadCallback. The constructor hands its arguments to
 * BaseDialog, and initArg unpacks them in the same order; initBinding looks the views up, and
 * initUi wires them and shows the first image. position is the only state that changes: the next
 * option advances it with wrap-around, and showImage redraws the counter and image from it. Both
 * download options dismiss the dialog before calling onDownload.
 */
package com.video.videodownloader_appdl.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.sss.models.db.slide.SlideModel;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

import java.util.ArrayList;

import app.dialog.DownloadCallback;
import app.dialog.SelectImageClickListener;
import dates.DateHelper;
import image.ImageLoader;

/**
 * The images of a multi-image post, one at a time: close (first option), next image (second),
 * download the image shown (third) or all of them (fourth).
 */
public class DialogSelectImageFromSlide extends BaseDialog {
    private SlideModel slideModel;
    private int socialLink;
    private DownloadCallback callback;
    /**
     * Index into slideModel.images, starting at 0; the list must not be empty, which
     * DialogSelectMedia checks before it opens this dialog.
     */
    private int position;
    private View close;
    private TextView title;
    private ImageView image;
    private TextView counter;
    private View next;
    private View downloadThis;
    private View downloadAll;

    public DialogSelectImageFromSlide(Context context, SlideModel slideModel, int socialLink, DownloadCallback callback) {
        super(context, slideModel, socialLink, callback);
    }

    @Override
    public void initArg(Context context, Object... args) {
        // The casts follow the constructor's argument order (slide, social link, callback); any
        // other order throws ClassCastException.
        slideModel = (SlideModel) args[0];
        socialLink = (Integer) args[1];
        callback = (DownloadCallback) args[2];
    }

    @Override
    public View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_select_image_from_slide, null, false);
        close = root.findViewById(R.id.tv_slide_close);
        title = root.findViewById(R.id.tv_slide_title);
        image = root.findViewById(R.id.iv_slide_image);
        counter = root.findViewById(R.id.tv_slide_counter);
        next = root.findViewById(R.id.bt_slide_next);
        downloadThis = root.findViewById(R.id.bt_slide_download_this);
        downloadAll = root.findViewById(R.id.bt_slide_download_all);
        return root;
    }

    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        title.setText(slideModel.title);
        close.setOnClickListener(new SelectImageClickListener(this, 0));
        // The image uses index 1 like the next button, so tapping it also advances; indices 0 to 3
        // follow the first to fourth option handlers below.
        image.setOnClickListener(new SelectImageClickListener(this, 1));
        next.setOnClickListener(new SelectImageClickListener(this, 1));
        downloadThis.setOnClickListener(new SelectImageClickListener(this, 2));
        downloadAll.setOnClickListener(new SelectImageClickListener(this, 3));
        showImage();
    }

    private void showImage() {
        // The counter gets a one-based position: with 3 images, position 0 passes 1 and 3.
        counter.setText(getContext().getString(R.string.home_slide_counter, position + 1, slideModel.images.size()));
        ImageLoader.loadImage(image, slideModel.images.get(position));
    }

    private FileInGalleryModel imageModel(String url) {
        FileInGalleryModel model = new FileInGalleryModel();
        model.originBaseUrl = url;
        model.thumbVideo = url;
        // FileUtils treats typeFile 2 as a picture, giving a png under the Pictures folder; the
        // URL doubles as its own thumbnail.
        model.typeFile = 2;
        model.socialLink = socialLink;
        model.textTitle = slideModel.title;
        model.authorName = slideModel.author;
        model.authorImage = slideModel.author_image;
        model.dateCreate = DateHelper.now();
        return model;
    }

    private void download(ArrayList<FileInGalleryModel> files) {
        dismiss();
        callback.onDownload(files);
    }

    public static void onFirstOptionClick(DialogSelectImageFromSlide dialog, View view) {
        dialog.dismiss();
    }

    public static void onSecondOptionClick(DialogSelectImageFromSlide dialog, View view) {
        // Wraps around: with 3 images, position 2 becomes (2 + 1) % 3 = 0.
        dialog.position = (dialog.position + 1) % dialog.slideModel.images.size();
        dialog.showImage();
    }

    public static void onThirdOptionClick(DialogSelectImageFromSlide dialog, View view) {
        ArrayList<FileInGalleryModel> files = new ArrayList<>();
        files.add(dialog.imageModel(dialog.slideModel.images.get(dialog.position)));
        dialog.download(files);
    }

    public static void onFourthOptionClick(DialogSelectImageFromSlide dialog, View view) {
        ArrayList<FileInGalleryModel> files = new ArrayList<>();
        // Builds one model per URL, in list order, all sharing the slide's title, author and
        // social link.
        for (String url : dialog.slideModel.images) {
            files.add(dialog.imageModel(url));
        }
        dialog.download(files);
    }
}
