/*
 * Lets five HomeFragment actions be posted as Runnables from one class. The type code passed at
 * construction selects which static HomeFragment method runs with the stored fragment.
 */
package app.ui.callbacks;

import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

public final class HomeRunnable implements Runnable {
    public final int type;
    public final HomeFragment fragment;

    public HomeRunnable(HomeFragment homeFragment, int type) {
        this.type = type;
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        // Codes 0 to 3 each have a case; 4 and every other value, negatives included, clear and
        // unfocus the paste input.
        switch (this.type) {
            case 0:
                HomeFragment.showProgressDialogNow(this.fragment);
                return;
            case 1:
                HomeFragment.scrollPreviewToBottom(this.fragment);
                return;
            case 2:
                HomeFragment.enablePasteInputNow(this.fragment);
                return;
            case 3:
                HomeFragment.enableViewAfterDownload(this.fragment);
                return;
            default:
                HomeFragment.clearAndUnfocusPasteInput(this.fragment);
                return;
        }
    }
}
