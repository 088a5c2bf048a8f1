/*
 * One untyped target serves two roles. As an item-click listener the target must be a
 * MyFilesFragment, which gets the clicked file. As an OkHttp EventListener.Factory the target must
 * be an EventListener, and the same instance is returned for every call.
 */
package app.ui.callbacks;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.adapter.base.ItemClickListener;
import com.video.videodownloader_appdl.ui.fragment.MyFilesFragment;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.EventListener;

public final class MyFilesAdapterListener implements ItemClickListener, EventListener.Factory {
    public final Object target;

    public MyFilesAdapterListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onItemClick(Serializable serializable) {
        MyFilesFragment.onFileItemClick((MyFilesFragment) this.target, (FileInGalleryModel) serializable);
    }

    @Override
    public final EventListener create(Call call) {
        return (EventListener) this.target;
    }
}
