package app.dialog;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Shared show listener for bottom sheets; both indices do the same thing: set state 3 (expanded) so the sheet opens fully instead of peeking.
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
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // getBehavior() builds the behavior on first use.
                bottomSheetDialog.getBehavior().setState(3);
                return;
            default:
                int mode = FileActionDialog.MODE_DEFAULT;
                BottomSheetDialog bottomSheetDialog2 = (BottomSheetDialog) dialogInterface;
                bottomSheetDialog2.getBehavior().setState(3);
        }
    }
}
