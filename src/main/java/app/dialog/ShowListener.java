package app.dialog;

import android.content.DialogInterface;

import sheet.SheetDialog;

/**
 * Shared show listener for bottom sheets; both indices do the same thing: create the behavior if
 * needed, then set state 3 (expanded) so the sheet opens fully instead of peeking.
 */
final public class ShowListener implements DialogInterface.OnShowListener {

    public final int index;

    public ShowListener(int i) {
        index = i;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (index) {
            case 0:
                SheetDialog bottomSheetDialog = (SheetDialog) dialogInterface;
                // Behavior may not exist yet on first show, so it is built before use.
                if (bottomSheetDialog.behavior == null) {
                    bottomSheetDialog.initBehavior();
                }
                bottomSheetDialog.behavior.setState(3);
                return;
            default:
                int mode = FileActionDialog.MODE_DEFAULT;
                SheetDialog bottomSheetDialog2 = (SheetDialog) dialogInterface;
                if (bottomSheetDialog2.behavior == null) {
                    bottomSheetDialog2.initBehavior();
                }
                bottomSheetDialog2.behavior.setState(3);
        }
    }
}
