/*
 * Load target that turns a delivered bitmap into a semi-transparent background for one view. When
 * the image is ready, it is scaled, passed through ImageLoader.process with the activity, and set
 * as the background at alpha 200 of 255. Any failure is logged and leaves the old background, and
 * clearing a load only logs.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import imaging.ImageLoader;

import target.BaseTarget;

public final class BitmapTarget extends BaseTarget {
    public final Activity activity;
    public final View view;

    public BitmapTarget(RelativeLayout relativeLayout, Activity activity) {
        this.activity = activity;
        this.view = relativeLayout;
    }

    @Override
    public final void onResourceReady(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        View view = this.view;
        Activity activity = this.activity;
        Log.d("ImageUtils", "onResourceReady:   ");
        try {
            // Scaling ignores aspect ratio and turns filtering off, so an 800x600 bitmap becomes a
            // stretched 400x400.
            Bitmap processed = ImageLoader.process(Bitmap.createScaledBitmap(bitmap, 400, 400, false), activity);
            view.setBackground(new BitmapDrawable(activity.getResources(), processed));
            view.getBackground().setAlpha(200);
        } catch (Exception e) {
            Log.d("ImageUtils", "onResourceReady: Exception   " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        Log.d("ImageUtils", "onLoadCleared:   ");
    }
}
