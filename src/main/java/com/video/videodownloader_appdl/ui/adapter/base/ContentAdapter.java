/*
 * Keeps RecyclerView items in one list of plain objects and passes the item at each position to
 * its holder's bind; the add and clear methods change that list and notify the view.
 */
package com.video.videodownloader_appdl.ui.adapter.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ContentAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<Object> mContent;

    public ContentAdapter() {
        this.mContent = new ArrayList<>();
    }

    /**
     * Replaces the contents; the only change notice is the one clearData sends before the new
     * items go in.
     */
    public void addAll(Collection<Object> list) {
        clearData();
        this.mContent.addAll(list);
    }

    public void addAllMore(ArrayList<Object> arrayList) {
        this.mContent.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void addData(Object obj) {
        // Appends at the end: with three items the index passed on is 3, one past the last item.
        addData(obj, this.mContent.size());
    }

    public void clearData() {
        this.mContent.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.mContent.size();
    }

    public Object getModel(int i) {
        return this.mContent.get(i);
    }

    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        baseViewHolder.bind(this.mContent.get(i));
    }

    public void addData(Object obj, int i) {
        this.mContent.add(i, obj);
        notifyItemInserted(i);
    }

    public List<Object> getItems() {
        return this.mContent;
    }
}
