/*
 * Shows a dialog that asks for a file name and hands it on for saving. initArg stores the context,
 * a SaveFileCallback and the activity; initBinding inflates and checks the layout; initUi wires
 * two buttons to SaveClickListener so that clicks reach clickBt. On save with a callback set, a
 * blank name is replaced by a time-based default and an ActionRunnable is run with the activity.
 * Every click ends in cancel(), and dismiss hides the soft keyboard from the name field first.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBindings;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

import java.util.Date;

import listener.SaveFileCallback;

public final class SaveFileDialog extends BaseDialog {

    public androidx.fragment.app.g_2 binding;
    public Activity activity;
    public Context context;
    public SaveFileCallback callback;

    public SaveFileDialog(Context context, Object[] objArr) {
        super(context, objArr);
    }

    public final void clickBt(View view) {
        int id = view.getId();
        // Ids other than bt_delete and bt_save, and bt_save without a callback, go straight to
        // cancel.
        if (id != R.id.bt_delete) {
            if (id == R.id.bt_save && callback != null) {
                String trim = ((AppCompatEditText) binding.e).getText().toString().trim();
                // A name of spaces trims to empty and becomes "AllVideo" followed by the current
                // time in milliseconds since the epoch.
                if (trim.isEmpty()) {
                    StringBuilder sb = new StringBuilder("AllVideo");
                    sb.append(new Date().getTime());
                    trim = sb.toString();
                }
                tools.LogHelper.runWithActivity(activity, new task.ActionRunnable(11, this, trim));
            }
        } else if (callback != null) {
            callback.getClass();
        }
        // Every path closes the dialog here; Dialog.cancel() goes through dismiss(), so the
        // keyboard is hidden as well.
        cancel();
    }

    /**
     * Hides the keyboard from the name field before closing, using the context stored by initArg,
     * so it does not stay open after the window goes; "input_method" is the input method service
     * name.
     */
    @Override
    public final void dismiss() {
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(((AppCompatEditText) binding.e).getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public final void initArg(Context context, Object... objArr) {
        // This context is the one dismiss uses later, so initArg must run before any dismiss.
        this.context = context;
        // The order is fixed: objArr[0] must be the SaveFileCallback and objArr[1] the Activity,
        // or the casts throw.
        callback = (SaveFileCallback) objArr[0];
        activity = (Activity) objArr[1];
    }

    @Override
    public final View initBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_save_edir_file, null, false);
        // i tracks the id being looked up, so the exception names the first missing view.
        int i = R.id.bt_delete;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.bt_delete);
        if (textView != null) {
            i = R.id.bt_save;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.bt_save);
            if (textView2 != null) {
                i = R.id.et_name_fole;
                AppCompatEditText appCompatEditText = (AppCompatEditText) ViewBindings.findChildViewById(inflate, R.id.et_name_fole);
                if (appCompatEditText != null) {
                    i = R.id.tv_title_subscribe;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_title_subscribe);
                    if (textView3 != null) {
                        binding = new androidx.fragment.app.g_2((LinearLayout) inflate, textView, textView2, appCompatEditText, textView3, 12);
                        return inflate;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Both buttons get the same kind of listener; clickBt tells them apart by view id, not by the
     * index.
     */
    @Override
    public final void initUi(View view) {
        ((TextView) binding.d).setOnClickListener(new SaveClickListener(this, 0));
        ((TextView) binding.c).setOnClickListener(new SaveClickListener(this, 1));
    }
}
