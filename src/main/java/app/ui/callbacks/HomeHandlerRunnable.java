/*
 * Defers posting a runnable to a Handler. When run, the type code chosen at construction decides
 * which of two static HomeFragment helpers is given the stored handler and runnable.
 */
package app.ui.callbacks;

import android.os.Handler;

import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

public final class HomeHandlerRunnable implements Runnable {
    public final int type;
    public final Handler handler;
    public final Runnable runnable;

    public HomeHandlerRunnable(Handler handler, Runnable runnable, int type) {
        this.type = type;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // 0 picks postToHandler; any other value picks the popup variant.
        switch (this.type) {
            case 0:
                HomeFragment.postToHandler(this.handler, this.runnable);
                return;
            default:
                HomeFragment.postToHandlerForPopup(this.handler, this.runnable);
                return;
        }
    }
}
