/*
 * Base RecyclerView holder: subclasses draw one item in bind, using the click listener, position
 * and item view kept in protected fields.
 */
package com.video.videodownloader_appdl.ui.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected ItemClickListener mClickListener;
    protected int mPosition;
    protected View view;

    public abstract void bind(Object obj);

    public BaseViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
        this.view = viewGroup;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Hook with no effect here; subclasses can override it to receive a list.
     */
    public void setListObjects(List<Object> list) {
    }

    public void setPosition(int i) {
        this.mPosition = i;
    }
}
