/*
 * One click-listener class serves the three tabs of the files screen. The type code chosen at
 * construction sends the click to the video, audio or picture handler on MyFilesFragment.
 */
package app.ui.callbacks;

import android.view.View;

import com.video.videodownloader_appdl.ui.fragment.MyFilesFragment;

public final class MyFilesClickListener implements View.OnClickListener {
    public final int type;
    public final MyFilesFragment fragment;

    public MyFilesClickListener(MyFilesFragment myFilesFragment, int type) {
        this.type = type;
        this.fragment = myFilesFragment;
    }

    @Override
    public final void onClick(View view) {
        // Any value other than 0 or 1 selects the picture tab.
        switch (this.type) {
            case 0:
                MyFilesFragment.onVideoTabClick(this.fragment, view);
                return;
            case 1:
                MyFilesFragment.onAudioTabClick(this.fragment, view);
                return;
            default:
                MyFilesFragment.onPictureTabClick(this.fragment, view);
                return;
        }
    }
}
