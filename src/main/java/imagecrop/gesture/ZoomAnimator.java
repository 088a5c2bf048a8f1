/*
 * Animates a zoom about a fixed point. Each run adds a cubic ease-in-out share of targetScale to
 * startOffset, applies it through view.i, and reposts itself through view.e until the duration has
 * passed, so targetScale is the change in scale, not the final scale. When finished, a scale below
 * the minimum is sent back to it about the view's center through j with 50, and then a() is
 * called.
 */
package imagecrop.gesture;

import android.graphics.PointF;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public final class ZoomAnimator implements Runnable {

    public final ImageCropView view;
    public final float targetScale;
    public final float startOffset;
    public final float fixedX;
    public final float fixedY;

    public final float duration;
    public final long startTime;

    public ZoomAnimator(final ImageCropView view,
                        final float duration,
                        long startTime,
                        float targetScale,
                        float startOffset,
                        float fixedX,
                        float fixedY) {

        this.view = view;
        this.duration = duration;
        this.startTime = startTime;

        this.targetScale = targetScale;
        this.startOffset = startOffset;
        this.fixedX = fixedX;
        this.fixedY = fixedY;
    }

    @Override
    public void run() {
        float elapsed = System.currentTimeMillis() - startTime;
        float finishedTime = Math.min(duration, elapsed);

        // cubic ease-in-out of the scale change
        double time = finishedTime / (duration / 2.0);
        double delta;
        if (time < 1.0) {
            delta = targetScale / 2.0 * time * time * time + 0.0;
        } else {
            double shifted = time - 2.0;
            delta = (shifted * shifted * shifted + 2.0) * (targetScale / 2.0) + 0.0;
        }
        // With startOffset 1 and targetScale 2, a quarter of the way through gives time 0.5, so
        // delta is 1 × 0.125 = 0.125 and the scale is 1.125. At the end, time is 2, delta reaches
        // the full 2, and the scale is 3.
        float scale = startOffset + (float) delta;
        view.i(scale, fixedX, fixedY);

        if (finishedTime < duration) {
            view.e.post(this);
        } else {
            final float currentScale = view.getScale();
            if (currentScale < view.getMinScale()) {
                float minScale = view.getMinScale();
                PointF center = view.getCenter();
                view.j(minScale, center.x, center.y, 50f);
            }
            view.a();
        }
    }
}
