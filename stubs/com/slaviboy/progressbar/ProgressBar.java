// Stand-in for the circular ProgressBar of com.slaviboy:progressbar (not served): a ring that fills
// clockwise to the percentage set, which must lie in 0..100.
package com.slaviboy.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percentage;

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.parseColor("#FFE0E0E0"));
        fill.setStyle(Paint.Style.STROKE);
        fill.setStrokeWidth(stroke);
        fill.setStrokeCap(Paint.Cap.ROUND);
        fill.setColor(Color.parseColor("#FFE91E63"));
    }

    public void setPercentage(float percentage) {
        if (percentage < 0 || percentage > 100) {
            throw new IllegalArgumentException("percentage must be in 0..100: " + percentage);
        }
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = track.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        canvas.drawArc(bounds, -90, 360 * percentage / 100, false, fill);
    }
}
