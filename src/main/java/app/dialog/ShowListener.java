package app.dialog;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Shared show listener for bottom sheets; both indices do the same thing: expand the sheet so it
 * opens fully instead of peeking.
 */
final public class ShowListener implements DialogInterface.OnShowListener {

    public final int index;

    public ShowListener(int index) {
        this.index = index;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (index) {
            case 0:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // getBehavior() builds the behavior on first use.
                bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            default:
                BottomSheetDialog sheet = (BottomSheetDialog) dialogInterface;
                sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
