/*
 * Animates a fling as a series of relative moves. Each run works out how far along a 300 ms cubic
 * ease-out the image should be, moves the view by the difference from the previous position, and
 * reposts itself through view.e until the time is used up.
 */
package imagecrop.gesture;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public final class ScrollAnimator implements Runnable {

    public double currentX_ = 0.0;
    public double currentY_ = 0.0;
    public final ImageCropView view;
    public final double duration;
    public final double targetX_;
    public final double targetY_;
    public final long startTime;

    public ScrollAnimator(final ImageCropView view, long startTime, double targetX, double targetY) {
        this.view = view;
        this.duration = 300;
        this.startTime = startTime;
        this.targetX_ = targetX;
        this.targetY_ = targetY;
    }

    @Override
    public void run() {
        final double elapsed = System.currentTimeMillis() - startTime;
        final double finishedTime = Math.min(duration, elapsed);

        // cubic ease-out of the total scroll distance
        final double progressX = finishedTime / duration - 1.0;
        final double newX = (progressX * progressX * progressX + 1.0) * this.targetX_ + 0.0;
        final double progressY = finishedTime / duration - 1.0;
        final double newY = (progressY * progressY * progressY + 1.0) * this.targetY_ + 0.0;

        // Moving by the difference keeps the sum of all steps equal to the target. At 150 ms the
        // progress is -0.5, so the position is 0.875 of the target, and a 200 px target has moved
        // 175 px.
        view.d(newX - currentX_, newY - currentY_);
        currentX_ = newX;
        currentY_ = newY;

        if (finishedTime < duration) {
            view.e.post(this);
        }
    }
}
