/*
 * Carries the BaseActivity that opened a permission dialog into that dialog.
 */
package com.video.videodownloader_appdl.ui.base;

public final class DialogCallback {
    public final BaseActivity callback;

    public DialogCallback(BaseActivity baseActivity) {
        this.callback = baseActivity;
    }
}
