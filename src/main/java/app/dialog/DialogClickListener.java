/*
 * Forwards a click to PolicyDialog.clickBt; each index, 0 through the default, makes the same
 * call, so clickBt tells the views apart by their id alone.
 */
package app.dialog;

import android.view.View;

final public class DialogClickListener implements View.OnClickListener {

    public final int index;
    public final PolicyDialog dialog;

    public DialogClickListener(PolicyDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                dialog.clickBt(view);
                return;
            case 1:
                dialog.clickBt(view);
                return;
            case 2:
                dialog.clickBt(view);
                return;
            default:
                dialog.clickBt(view);
        }
    }
}
