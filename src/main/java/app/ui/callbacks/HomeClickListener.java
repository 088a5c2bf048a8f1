/*
 * One click-listener class serves three HomeFragment buttons. The type code given at construction
 * picks which static HomeFragment handler receives the fragment and the clicked view.
 */
package app.ui.callbacks;

import android.view.View;

import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

public final class HomeClickListener implements View.OnClickListener {
    public final int type;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment homeFragment, int type) {
        this.type = type;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 and 1 have their own handlers; any other value goes to clickBtFromListener.
        switch (this.type) {
            case 0:
                HomeFragment.focusPasteInputOnClick(this.fragment, view);
                return;
            case 1:
                HomeFragment.onViewClickAlt(this.fragment, view);
                return;
            default:
                HomeFragment.clickBtFromListener(this.fragment, view);
                return;
        }
    }
}
