/*
 * Holds the onboarding screen's views in final fields set once by the constructor: a
 * WormDotsIndicator, text views for title, description, skip and next, and a ViewPager2. Each
 * field keeps the name of the constructor argument it comes from.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * Holds the child views of the onboarding layout.
 */
public final class OnboardingBinding {
    public final WormDotsIndicator indicator;
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextView skipText;
    public final TextView nextText;
    public final ViewPager2 pager;
    public OnboardingBinding( final LinearLayout root, final WormDotsIndicator indicator, final TextView titleText,  final TextView descriptionText,  final TextView skipText, final TextView nextText,  final ViewPager2 pager) {
        this.indicator = indicator;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.skipText = skipText;
        this.nextText = nextText;
        this.pager = pager;
        }
}
