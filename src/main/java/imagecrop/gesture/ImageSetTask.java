/*
 * Defers setting an image on an ImageCropView until run. Mode 0 casts the stored value to Bitmap
 * and calls f, and any other mode casts it to Drawable and calls g, each with the stored x and y.
 * A value of the wrong type for the mode throws ClassCastException when run.
 */
package imagecrop.gesture;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public final class ImageSetTask implements Runnable {

    public final int mode;
    public final ImageCropView view;

    public final Object value;
    public final float x;
    public final float y;

    public ImageSetTask(final ImageCropView view, final Object value, final float x, final float y, int mode) {
        this.mode = mode;
        this.view = view;
        this.value = value;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                view.f((Bitmap) value, x, y);
                break;
            default:
                view.g((Drawable) value, x, y);
                break;
        }
    }

}
