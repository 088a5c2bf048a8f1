/*
 * Holds a single HomeFragment reference, with no behaviour and no interface.
 */
package app.ui.callbacks;

import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

public final class HomeFragmentHolder {
    public final HomeFragment fragment;

    public HomeFragmentHolder(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
