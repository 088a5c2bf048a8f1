/*
 * Groups the image viewer's views: a SubsamplingScaleImageView, an icon image view, and title and
 * subtitle text views. The constructor copies each argument into the same-named final field, so
 * the binding is fixed once built.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Holds the child views of the image viewer layout.
 */
public final class ImageViewerBinding {
    public final SubsamplingScaleImageView thumbnail;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public ImageViewerBinding( final ConstraintLayout imageViewer,  final SubsamplingScaleImageView thumbnail,  final ImageView iconImage,  final TextView titleText,  final TextView subtitleText) {
        this.thumbnail = thumbnail;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        }
}
