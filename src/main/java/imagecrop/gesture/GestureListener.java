/*
 * Turns single-finger gestures into pan and zoom on an ImageCropView by reading and writing the
 * view's fields directly. A scroll moves the image by the finger's delta, a fast fling posts a
 * ScrollAnimator, and a double tap steps the scale. Scroll and fling are refused while N is false,
 * when an event is missing or uses several pointers, or while F reports isInProgress.
 */
package imagecrop.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public final ImageCropView view;

    public GestureListener(final ImageCropView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return !view.p;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return !view.p;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (view.isLongClickable() && !view.F.isInProgress()) {
            view.setPressed(true);
            view.performLongClick();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!view.N) {
            return false;
        }

        if (e1 == null || e2 == null) return false;
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;
        if (view.F.isInProgress()) return false;

        view.g = true;
        // distanceX is the previous X minus the current X, so negating it gives the finger's own
        // motion: a finger moving 10 px right arrives as -10 and is passed to d as +10.
        view.d(-distanceX, -distanceY);
        view.invalidate();

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
        if (!view.N) {
            return false;
        }

        if (e1 == null || e2 == null) return false;
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;
        if (view.F.isInProgress()) return false;

        final float distanceTimeFactor = 2;
        // Halving the total drag sets how far the image glides: a finger that travels 400 px right
        // gives ScrollAnimator a 200 px target.
        final float totalDx = (e2.getX() - e1.getX()) / distanceTimeFactor;
        final float totalDy = (e2.getY() - e1.getY()) / distanceTimeFactor;

        // It is enough for one axis to pass 800 px/s. Slower flings return false and leave the
        // image where the scroll left it.
        if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
            view.g = true;
            final long startTime = System.currentTimeMillis();
            view.e.post(new ScrollAnimator(view, startTime, totalDx, totalDy));
            view.invalidate();
            return true;
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.L) {
            view.g = true;
            float scale = view.getScale();
            float targetScale = view.getMaxScale();

            if (view.I == 1) {
                float doubleTapDeltaScale = view.H;
                if (scale + (doubleTapDeltaScale * 2) <= targetScale) {
                    targetScale = scale + doubleTapDeltaScale;
                } else {
                    view.I = -1;
                }
            } else {
                view.I = 1;
                targetScale = 1f;
            }

            targetScale = Math.min(view.getMaxScale(), Math.max(targetScale, view.getMinScale()));
            view.j(targetScale, e.getX(), e.getY(), 200);
            view.invalidate();
        }

        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

}
