/*
 * Builds the rows of the stored-files list. Each row is inflated from item_my_files, wrapped in a
 * SessionState holder with its own ItemLayoutBinding, and given the shared click listener.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.adapter.base.BaseViewHolder;
import com.video.videodownloader_appdl.ui.adapter.base.ContentAdapter;
import com.video.videodownloader_appdl.ui.adapter.base.ItemClickListener;

import java.util.Set;

import app.gallery.SessionState;
import layout.ItemLayoutBinding;

/**
 * My files list: one SessionState row per stored file; a row click goes to listener.
 */
public final class FilesAdapter extends ContentAdapter {
    public Set<FileInGalleryModel> selectedItems;
    public ItemClickListener listener;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row itself; parent
        // is passed only so the row's layout params apply.
        ViewGroup row = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_files, parent, false);
        SessionState holder = new SessionState(row);
        holder.binding = new ItemLayoutBinding(row);
        // The listener is read when each holder is created, so rows made earlier keep whatever
        // listener was set then.
        holder.setClickListener(listener);
        return holder;
    }
}
