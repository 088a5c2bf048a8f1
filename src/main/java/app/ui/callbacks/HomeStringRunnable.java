/*
 * Posts a HomeFragment action that takes text as a Runnable. Type 0 runs the later notification
 * check with the text, and any other value sets the link field to it.
 */
package app.ui.callbacks;

import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

public final class HomeStringRunnable implements Runnable {
    public final int type;
    public final HomeFragment fragment;
    public final String text;

    public HomeStringRunnable(HomeFragment homeFragment, String text, int type) {
        this.type = type;
        this.fragment = homeFragment;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                HomeFragment.checkNotificationInitLater(this.fragment, this.text);
                return;
            default:
                HomeFragment.setTextLinkNow(this.fragment, this.text);
                return;
        }
    }
}
