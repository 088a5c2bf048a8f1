/*
 * Its a() returns a new one-element list holding a fresh baseAdapters DataBinderMapperImpl on each
 * call; the static block only creates an empty SparseIntArray.
 */
package com.video.videodownloader_appdl;

import android.util.SparseIntArray;

import androidx.databinding.a_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a_2
{
    static {
        new SparseIntArray(0);
    }

    @Override
    public final List a() {
        final ArrayList list = new ArrayList(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }
}
