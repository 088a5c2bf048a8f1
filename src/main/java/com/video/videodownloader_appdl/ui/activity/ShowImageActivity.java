/*
 * Opens one local picture named by the path extra. A path ending in gif goes to a plain image view
 * through ImageLoader.loadGif, with the zoom view hidden; any other path goes to the subsampling
 * zoom view as a file URI. The title and share views are wired by index through
 * ShowImageClickListener to the static handlers: 0 finishes and 1 shares the same path.
 */
package com.video.videodownloader_appdl.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseActivity;
import com.video.videodownloader_appdl.utils.Constants;

import java.io.File;
import java.util.Locale;

import app.listeners.ShowImageClickListener;
import image.ImageLoader;
import share.FileShareHelper;
import ui.binding.ImageViewerBinding;

/**
 * Shows one downloaded picture, zoomable; a GIF is played in a plain image view instead. Extras:
 * uri_local_video (path), name_uri_app (title), type_file_app, icon_type_file_app.
 */
public class ShowImageActivity extends BaseActivity {
    private ImageViewerBinding binding;
    private String path;

    /** Title row: closes the viewer. */
    public static void onAction0Click(ShowImageActivity activity, View view) {
        activity.finish();
    }

    /** Share button: sends the file. */
    public static void onAction1Click(ShowImageActivity activity, View view) {
        FileShareHelper.shareFile(activity, activity.path);
    }

    @Override
    public Activity getTargetActivity() {
        return this;
    }

    @Override
    public View initBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_show_image, null, false);
        // The zoomable view fills the binding's thumbnail slot, the GIF view fills iconImage, and
        // the share view fills subtitleText.
        binding = new ImageViewerBinding((ConstraintLayout) view, view.findViewById(R.id.iv_image_zoom), view.findViewById(R.id.iv_image_gif),
                view.findViewById(R.id.tv_image_title), view.findViewById(R.id.tv_image_share));
        return view;
    }

    @Override
    public void initUi() {
        path = getIntent().getStringExtra(Constants.URI_KEY);
        binding.titleText.setText(getIntent().getStringExtra(Constants.NAME_KEY));
        binding.titleText.setOnClickListener(new ShowImageClickListener(this, 0));
        binding.subtitleText.setOnClickListener(new ShowImageClickListener(this, 1));
        // The suffix test runs on the lowercased path, so "clip.GIF" plays animated; Locale.ROOT
        // keeps the lowercasing the same in every device language.
        if (path.toLowerCase(Locale.ROOT).endsWith("gif")) {
            binding.thumbnail.setVisibility(View.GONE);
            binding.iconImage.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(binding.iconImage, path);
        } else {
            binding.thumbnail.setImage(ImageSource.uri(Uri.fromFile(new File(path))));
        }
    }
}
