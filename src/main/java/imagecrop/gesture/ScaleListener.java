/*
 * Turns pinches into zoom on an ImageCropView while M is set, and holds O true from the start to
 * the end of each pinch. The first onScale call with M set only sets the scaling field. After
 * that, each call with a nonzero span change applies the scale at the pinch's focal point.
 */
package imagecrop.gesture;

import android.view.ScaleGestureDetector;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final ImageCropView view;
    public boolean scaling = false;

    public ScaleListener(ImageCropView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float f = detector.getCurrentSpan() - detector.getPreviousSpan();
        float targetScale = view.getScale() * detector.getScaleFactor();

        if (view.M) {
            if (scaling && f != 0) {
                view.g = true;
                // The lower bound sits 0.1 below the minimum, so a pinch can go slightly under it:
                // a minimum of 1.0 allows 0.9.
                targetScale = Math.min(view.getMaxScale(), Math.max(targetScale, view.getMinScale() - 0.1f));
                view.i(targetScale, detector.getFocusX(), detector.getFocusY());
                view.I = 1;
                view.invalidate();
                return true;
            } else if (!scaling) {
                scaling = true;
            }
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.O = true;
        return super.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        view.O = false;
        super.onScaleEnd(detector);
    }
}
