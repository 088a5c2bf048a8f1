/*
 * Forwards every window-insets dispatch on a view to BaseActivity.applyWindowInsets, holding the
 * owning activity and the view to pad; onCreate installs one on the content root.
 */
package com.video.videodownloader_appdl.ui.base;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final BaseActivity owner;
    public final View target;

    public InsetsListener(BaseActivity baseActivity, View view) {
        this.owner = baseActivity;
        this.target = view;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return BaseActivity.applyWindowInsets(this.owner, this.target, windowInsets);
    }
}
