/*
 * Lists the files a link resolved to and lets the user download one, the ticked ones, or open the
 * slide images. Ticking flips isSelect on the FileInGalleryModel objects themselves, so the
 * caller's list carries the choices, and the "download selected" button re-scans that list after
 * each toggle. Each download path dismisses the dialog and hands an ArrayList to the
 * HomeCallbackHolder. The slide row instead dismisses, builds a DialogSelectImageFromSlide whose
 * downloads go through a PendingActionHolder over the same callback, and shows it.
 */
package com.video.videodownloader_appdl.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.sss.models.db.slide.SlideModel;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.callbacks.HomeCallbackHolder;
import app.ui.callbacks.PendingActionHolder;
import ui.binding.SelectModelItemBinding;

/**
 * The media picker: one row per file a link resolved to. A row's download icon takes that file
 * alone; ticking rows and "Download selected" takes the ticked ones. With showHd, HD and FHD
 * videos carry the PRO badge (the callback sends them through the HD dialog). A multi-image post
 * (slideModel with images) adds a row that opens DialogSelectImageFromSlide.
 */
public class DialogSelectMedia extends BaseDialog {
    private ArrayList<FileInGalleryModel> items;
    private SlideModel slideModel;
    private HomeCallbackHolder callback;
    private boolean showHd;
    private LinearLayout list;
    private TextView slideImages;
    private TextView downloadSelected;
    private View close;

    public DialogSelectMedia(Context context, ArrayList<FileInGalleryModel> items, SlideModel slideModel, HomeCallbackHolder callback, boolean showHd) {
        super(context, items, slideModel, callback, showHd);
    }

    @Override
    public void initArg(Context context, Object... args) {
        // Unchecked cast; the args follow the constructor's order: items, slide, callback, showHd.
        items = (ArrayList<FileInGalleryModel>) args[0];
        slideModel = (SlideModel) args[1];
        callback = (HomeCallbackHolder) args[2];
        showHd = (Boolean) args[3];
    }

    @Override
    public View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_select_media, null, false);
        list = root.findViewById(R.id.ll_media_list);
        slideImages = root.findViewById(R.id.tv_slide_images);
        downloadSelected = root.findViewById(R.id.bt_download_selected);
        close = root.findViewById(R.id.iv_select_close);
        return root;
    }

    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        for (FileInGalleryModel item : items) {
            SelectModelItemBinding row = SelectModelItemBinding.inflate(getLayoutInflater());
            row.titleText.setText(titleOf(item));
            // The badge shows only when showHd is on and isHd holds, e.g. a video (typeFile 0)
            // with sizeFileForQuality 1.
            row.downloadAdText.setVisibility(showHd && isHd(item) ? View.VISIBLE : View.GONE);
            // The icon starts from the item's current isSelect, which may already be set when the
            // dialog opens.
            row.selectIcon.setImageResource(item.isSelect ? R.drawable.ic_selected : R.drawable.ic_no_selected);
            row.container.setOnClickListener(v -> {
                item.isSelect = !item.isSelect;
                row.selectIcon.setImageResource(item.isSelect ? R.drawable.ic_selected : R.drawable.ic_no_selected);
                updateDownloadButton();
            });
            // Takes only this row's item, whatever is ticked; the singleton is copied into an
            // ArrayList because download needs one.
            row.downloadIcon.setOnClickListener(v -> download(new ArrayList<>(Collections.singletonList(item))));
            list.addView(row.root);
        }
        // Shown only for a slide with at least one image, which DialogSelectImageFromSlide relies
        // on.
        if (slideModel != null && slideModel.images != null && !slideModel.images.isEmpty()) {
            slideImages.setVisibility(View.VISIBLE);
            slideImages.setText(getContext().getString(R.string.home_slide_images, slideModel.images.size()));
            slideImages.setOnClickListener(v -> openSlideImages());
        }
        downloadSelected.setOnClickListener(v -> {
            ArrayList<FileInGalleryModel> selected = new ArrayList<>();
            for (FileInGalleryModel item : items) {
                if (item.isSelect) {
                    selected.add(item);
                }
            }
            download(selected);
        });
        close.setOnClickListener(v -> dismiss());
        // Sets the initial enabled state, so with nothing ticked the button starts disabled and
        // its handler cannot send an empty list.
        updateDownloadButton();
    }

    private void updateDownloadButton() {
        boolean any = false;
        for (FileInGalleryModel item : items) {
            any |= item.isSelect;
        }
        downloadSelected.setEnabled(any);
    }

    private void download(ArrayList<FileInGalleryModel> files) {
        dismiss();
        callback.onDownload(files);
    }

    private void openSlideImages() {
        dismiss();
        // The slide dialog gets the first item's social link, or -1 when the list is empty.
        int social = items.isEmpty() ? -1 : items.get(0).socialLink;
        DialogSelectImageFromSlide slide = new DialogSelectImageFromSlide(getContext(), slideModel, social, new PendingActionHolder(callback, callback.name));
        callback.fragment.imageFromSlide = slide;
        slide.show();
    }

    private static boolean isHd(FileInGalleryModel item) {
        // HD means a video with quality 1 (HD) or 2 (FHD); titleOf uses the same numbers.
        return item.typeFile == 0 && (item.sizeFileForQuality == 1 || item.sizeFileForQuality == 2);
    }

    private int titleOf(FileInGalleryModel item) {
        if (item.typeFile == 0) {
            // Example: typeFile 0 with quality 0 gives home_video_sd; typeFile 1 gives
            // home_audio_mp3, and any other type gives home_image.
            return item.sizeFileForQuality == 2 ? R.string.home_video_fhd : item.sizeFileForQuality == 1 ? R.string.home_video_hd : R.string.home_video_sd;
        }
        return item.typeFile == 1 ? R.string.home_audio_mp3 : R.string.home_image;
    }
}
