/*
 * Routes a click to one of four static handlers on DialogSelectImageFromSlide, passing the dialog
 * and view, chosen by the index fixed at construction: 0 goes to the first option, 1 to the
 * second, 2 to the third.
 */
package app.dialog;

import android.view.View;

import com.video.videodownloader_appdl.ui.dialog.DialogSelectImageFromSlide;

final public class SelectImageClickListener implements View.OnClickListener {

    public final int index;
    public final DialogSelectImageFromSlide dialog;

    public SelectImageClickListener(DialogSelectImageFromSlide dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                DialogSelectImageFromSlide.onFirstOptionClick(dialog, view);
                return;
            case 1:
                DialogSelectImageFromSlide.onSecondOptionClick(dialog, view);
                return;
            case 2:
                DialogSelectImageFromSlide.onThirdOptionClick(dialog, view);
                return;
            // Any index other than 0, 1 or 2, including negatives, lands on the fourth handler.
            default:
                DialogSelectImageFromSlide.onFourthOptionClick(dialog, view);
        }
    }
}
