/*
 * Base AlertDialog whose constructor builds the content in a fixed order: initBinding, then
 * initArg with the passed arguments, then initUi, then setView, so initBinding runs before any
 * argument is read.
 */
package com.video.videodownloader_appdl.ui.base;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseDialog extends AlertDialog {
    public BaseDialog(Context context, Object... args) {
        super(context, 0);
        View initBinding = initBinding();
        initArg(context, args);
        initUi(initBinding);
        setView(initBinding);
    }

    public abstract void initArg(Context context, Object... args);

    public abstract View initBinding();

    public abstract void initUi(View view);
}
