/*
 * A fixed row of five stars with no rotation animation; the XML attributes go only to LinearLayout
 * and are not read, whereas the real bar takes its star count and styling from them.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for com.willy.ratingbar.RotationRatingBar (the library is not served): a plain row of
 * five star texts; tapping star n sets the rating to n. Only the members the app calls.
 */
public class RotationRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(RotationRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;
    private float rating;
    private OnRatingChangeListener listener;

    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 1; i <= STARS; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(36);
            star.setPadding(8, 0, 8, 0);
            final int value = i;
            star.setOnClickListener(v -> changeRating(value, true));
            addView(star);
        }
        paint();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        changeRating(rating, false);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void changeRating(float value, boolean fromUser) {
        rating = Math.max(0f, Math.min(STARS, value));
        paint();
        if (listener != null) listener.onRatingChange(this, rating, fromUser);
    }

    private void paint() {
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.rgb(255, 179, 0) : Color.LTGRAY);
        }
    }
}
