/*
 * Forwards a click to SaveFileDialog.clickBt; both indices make the same call, and clickBt picks
 * the action from the view id.
 */
package app.dialog;

import android.view.View;

final public class SaveClickListener implements View.OnClickListener {

    public final int index;
    public final SaveFileDialog dialog;

    public SaveClickListener(SaveFileDialog dialog2, int i) {
        index = i;
        dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                dialog.clickBt(view);
                return;
            default:
                dialog.clickBt(view);
        }
    }
}
