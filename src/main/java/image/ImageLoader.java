/*
 * Each helper starts a Glide load tied to the view's lifecycle. They differ only in decoding as a
 * GIF and in center-cropping.
 */
package image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Glide helpers for the app's image views (remote URLs and local files). */
public final class ImageLoader {
    /**
     * No crop, so scaling follows the view's own scaleType.
     */
    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).centerCrop().into(view);
    }

    public static void loadGif(ImageView view, String path) {
        Glide.with(view).asGif().load(path).centerCrop().into(view);
    }

    /**
     * Same request as loadImage, used for local paths.
     */
    public static void loadThumbnail(ImageView view, String path) {
        Glide.with(view).load(path).centerCrop().into(view);
    }
}
