/*
 * Base fragment that keeps its host activity from onAttach, builds its view through initBinding
 * and initViews, and asks the subclass for its fragment on every start.
 */
package com.video.videodownloader_appdl.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public Activity activity;
    private Fragment fragment;

    public abstract View initBinding(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public abstract Fragment initFragment();

    public abstract void initViews();

    /**
     * requireActivity throws when the fragment is not attached; that case counts as finishing and
     * returns true.
     */
    public boolean isFinishing() {
        try {
            return isDetached() || requireActivity().isFinishing() || requireActivity().isDestroyed();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // initViews runs before the view is returned, so getView is still null inside it and
        // subclasses must use the view they inflated.
        View initBinding = initBinding(layoutInflater, viewGroup);
        initViews();
        return initBinding;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.fragment = initFragment();
    }
}
