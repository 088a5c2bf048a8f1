/*
 * Lists downloaded gallery files in a RecyclerView, split into video, audio and picture tabs. Each
 * onStart opens the Realm store through RealmProvider and loads every FileInGalleryModel into
 * `all`. updateDataAdapter then keeps only the entries whose typeFile matches the current tab,
 * gives them to the adapter and shows or hides the empty-state view. Static helpers take the
 * fragment as an argument and forward tab and item clicks to private handlers. A tab click
 * switches the filter; an item click opens a FileActionDialog. initViews and updateData both use
 * the binding built in initBinding, and updateData also needs the adapter created in initViews.
 */
package com.video.videodownloader_appdl.ui.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.db.DbHelper;
import com.video.videodownloader_appdl.db.RealmProvider;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.base.BaseFragment;

import filepicker.FileSelectCallback;

import adapters.FilesAdapter;

import app.util.AnalyticsLogger;

import app.ui.callbacks.MyFilesAdapterListener;
import app.ui.callbacks.MyFilesClickListener;

import ui.binding.FragmentMyFilesBinding;

import app.dialog.FileActionDialog;
import app.dialog.ProgressDialog;
import app.dialog.RemoveDialog;

import app.gallery.SessionState;

import java.util.ArrayList;
import java.util.HashSet;

public class MyFilesFragment extends BaseFragment {
    /**
     * Holds the most recent instance made by getInstance and is cleared in onDestroy, so it is
     * null whenever no instance has been created since the last destroy.
     */
    private static MyFilesFragment myFilesFragment;
    /**
     * Tab codes that currentSelect takes; they are the cases in updateDataAdapter's switch.
     */
    private final int SELECT_VIDEO = 1, SELECT_AUDIO = 2, SELECT_PNG = 3;
    public ProgressDialog progressBar;
    public RemoveDialog removeModel;
    private FragmentMyFilesBinding binding;
    /**
     * Starts at SELECT_VIDEO, and initViews also selects video, so the video tab is the one shown
     * first.
     */
    private int currentSelect = 1;
    public FilesAdapter adapter;
    /**
     * Unfiltered snapshot from the database, replaced on each updateData; tab switches refilter it
     * without querying again.
     */
    private ArrayList<FileInGalleryModel> all = new ArrayList<>();

    /**
     * Posting through a binding view runs the hide on the UI thread 500 ms later, so this needs
     * initBinding to have run first.
     */
    public final void dismishProgresBar() {
        binding.rlNoDownloads.postDelayed(this::hideProgressDialog, 500);
    }

    /**
     * Each static forwarder lets code holding only a fragment reference reach a private handler;
     * the mf argument is dereferenced directly, so it must not be null.
     */
    public static void dismissProgressDialog(MyFilesFragment mf) {
        mf.hideProgressDialog();
    }

    public static void onAudioTabClick(MyFilesFragment mf, View v) {
        mf.onAudioTabClicked(v);
    }

    /**
     * Makes a new fragment on every call rather than reusing the stored one, and overwrites the
     * static reference.
     */
    public static MyFilesFragment getInstance() {
        myFilesFragment = new MyFilesFragment();
        return myFilesFragment;
    }

    public static void onVideoTabClick(MyFilesFragment mf, View v) {
        mf.onVideoTabClicked(v);
    }

    public static void onFileItemClick(MyFilesFragment mf, FileInGalleryModel o) {
        mf.onFileClick(o);
    }

    private void initAds() {
        if (isFinishing()) return;
    }

    public static void onPictureTabClick(MyFilesFragment mf, View v) {
        mf.onPictureTabClicked(v);
    }

    /**
     * The null and isShowing checks make this a no-op when no dialog was set or it is already
     * closed, so repeated calls are harmless.
     */
    private void hideProgressDialog() {
        Dialog progressDialog = progressBar;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressBar.dismiss();
        }
    }

    private void onFileClick(FileInGalleryModel f) {
        openBottomDialog(f);
    }

    private void onVideoTabClicked(View v) {
        AnalyticsLogger.logEvent("gallery_video");
        selectedVideo();
    }

    private void onAudioTabClicked(View v) {
        currentSelect = SELECT_AUDIO;
        AnalyticsLogger.logEvent("gallery_audio");
        updateDataAdapter();
    }

    private void onPictureTabClicked(View v) {
        currentSelect = SELECT_PNG;
        AnalyticsLogger.logEvent("gallery_picture");
        updateDataAdapter();
    }

    /**
     * show needs the activity's support FragmentManager, so a detached fragment opens nothing; the
     * callback wraps this fragment so the dialog's listener can reach it.
     */
    private void openBottomDialog(FileInGalleryModel d) {
        if (isAdded() && getActivity() != null) {
            FileSelectCallback callback = new FileSelectCallback(this, 7);
            FileActionDialog fileActionDialog = new FileActionDialog();
            fileActionDialog.file = d;
            fileActionDialog.listener = callback;
            fileActionDialog.setCancelable(true);
            fileActionDialog.show(getActivity().getSupportFragmentManager(), "DialogSelectFilterBids");
        }
    }

    private void selectedVideo() {
        currentSelect = SELECT_VIDEO;
        updateDataAdapter();
    }

    /**
     * Disables all three tabs; updateDataAdapter re-enables only the two that are not selected.
     */
    private void setEnableToolBarBts(boolean v) {
        binding.tvVideo.setEnabled(v);
        binding.tvAudio.setEnabled(v);
        binding.tvPicture.setEnabled(v);
    }

    private void setEnableViewToolBarBts(TextView tv) {
        tv.setEnabled(true);
    }

    /**
     * Must run after the adapter is refilled; zero items shows rl_no_downloads in place of the
     * list.
     */
    private void showHideEmptyView() {
        if (adapter.getItems().size() > 0) {
            binding.rlNoDownloads.setVisibility(View.GONE);
        } else {
            binding.rlNoDownloads.setVisibility(View.VISIBLE);
        }
    }

    /**
     * RealmProvider.init runs before open on every call, and the query result replaces `all`
     * completely rather than merging with it.
     */
    public final void updateData() {
        RealmProvider.init();
        all = DbHelper.getAllFileInGalleryModels(RealmProvider.open());
        setEnableToolBarBts(false);
        updateDataAdapter();
    }

    private void updateDataAdapter() {
        setEnableToolBarBts(false);
        // Typed as Object so it can be passed to the adapter's addAll.
        ArrayList<Object> filterList = new ArrayList<>();

        // the selected tab stays disabled; files are filtered by typeFile (0 video, 1 audio, 2 picture)
        switch (currentSelect) {
            case SELECT_VIDEO:
                setEnableViewToolBarBts(binding.tvPicture);
                setEnableViewToolBarBts(binding.tvAudio);

                // Worked case: if `all` holds files with typeFile 0, 0 and 2 and the audio tab is
                // selected, filterList stays empty and the empty view is shown.
                for (FileInGalleryModel d : all) {
                    if (d.typeFile == 0) filterList.add(d);
                }
                break;
            case SELECT_AUDIO:
                setEnableViewToolBarBts(binding.tvVideo);
                setEnableViewToolBarBts(binding.tvPicture);

                for (FileInGalleryModel d : all) {
                    if (d.typeFile == 1) filterList.add(d);
                }
                break;
            case SELECT_PNG:
                setEnableViewToolBarBts(binding.tvVideo);
                setEnableViewToolBarBts(binding.tvAudio);
                for (FileInGalleryModel d : all) {
                    if (d.typeFile == 2) filterList.add(d);
                }
                break;
        }
        // If currentSelect held any value other than the three codes, filterList would stay empty
        // and all tabs would stay disabled.
        adapter.addAll(filterList);
        // A full refresh is used because no changed item range is tracked.
        adapter.notifyDataSetChanged();
        showHideEmptyView();
    }

    @Override
    public View initBinding(LayoutInflater inflater, ViewGroup container) {
        // The root is inflated with attachToRoot false, and each required child is then checked in
        // turn.
        View view = inflater.inflate(R.layout.fragment_my_files, container, false);
        // i always holds the ID currently being checked, so when a lookup fails it names the first
        // missing view; some views are only checked for presence and are not kept in the binding.
        int i = R.id.ad_view_container;
        RelativeLayout adViewContainer = view.findViewById(R.id.ad_view_container);
        if (adViewContainer != null) {
            i = R.id.fl_native_ad;
            FrameLayout flNativeAd = view.findViewById(R.id.fl_native_ad);
            if (flNativeAd != null) {
                i = R.id.iv_empty_list;
                if (view.findViewById(R.id.iv_empty_list) != null) {
                    i = R.id.llToolbar;
                    LinearLayout llToolbar = view.findViewById(R.id.llToolbar);
                    if (llToolbar != null) {
                        i = R.id.recycler_video;
                        RecyclerView recyclerVideo = view.findViewById(R.id.recycler_video);
                        if (recyclerVideo != null) {
                            i = R.id.rl_ad_view_container;
                            if (view.findViewById(R.id.rl_ad_view_container) != null) {
                                i = R.id.rl_no_downloads;
                                RelativeLayout rlNoDownloads = view.findViewById(R.id.rl_no_downloads);
                                if (rlNoDownloads != null) {
                                    i = R.id.tvAudio;
                                    TextView tvAudio = view.findViewById(R.id.tvAudio);
                                    if (tvAudio != null) {
                                        i = R.id.tv_downloads_text;
                                        if (view.findViewById(R.id.tv_downloads_text) != null) {
                                            i = R.id.tvPicture;
                                            TextView tvPicture = view.findViewById(R.id.tvPicture);
                                            if (tvPicture != null) {
                                                i = R.id.tvVideo;
                                                TextView tvVideo = view.findViewById(R.id.tvVideo);
                                                if (tvVideo != null) {
                                                    // The layout root must be a RelativeLayout, or this
                                                    // cast throws ClassCastException.
                                                    RelativeLayout rootLayout = (RelativeLayout) view;
                                                    binding = new FragmentMyFilesBinding(rootLayout, flNativeAd, recyclerVideo, rlNoDownloads, tvAudio, tvPicture, tvVideo);
                                                    return rootLayout;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID into its package:type/name form for the error message.
        String valueOf = String.valueOf(view.getResources().getResourceName(i));
        throw new NullPointerException(valueOf.length() != 0 ? "Missing required view with ID: ".concat(valueOf) : new String("Missing required view with ID: "));
    }

    @Override
    public void initViews() {
        initAds();
        MyFilesAdapterListener myFilesAdapterListener = new MyFilesAdapterListener(this);

        FilesAdapter filesAdapter = new FilesAdapter();
        // Starts with an empty selection set.
        filesAdapter.selectedItems = new HashSet<>();
        filesAdapter.listener = myFilesAdapterListener;
        adapter = filesAdapter;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerVideo.setLayoutManager(linearLayoutManager);
        binding.recyclerVideo.setAdapter(adapter);

        binding.recyclerVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Mirrors the list's scroll state (0 means idle) into shared SessionState; onDestroy
            // resets it to 0.
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) { SessionState.sPostMode = newState; }
        });
        // Runs before any data is loaded, so this first pass filters the empty initial list and
        // shows the empty view until onStart calls updateData.
        selectedVideo();

        // The codes 0, 1 and 2 passed to each listener match the video, audio and picture tabs set
        // here.
        binding.tvVideo.setOnClickListener(new MyFilesClickListener(this, 0));
        binding.tvAudio.setOnClickListener(new MyFilesClickListener(this, 1));
        binding.tvPicture.setOnClickListener(new MyFilesClickListener(this, 2));

    }

    @Override
    public void onDestroy() {
        // Clears shared scroll state and the static instance, and closes any open progress dialog
        // before the fragment is torn down.
        SessionState.sPostMode = 0;
        myFilesFragment = null;
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).setCurrentFragment(this);
        // Reloads from the database every time the fragment becomes visible, so changes made
        // elsewhere appear on return; the cast in the previous line requires MainActivity as host.
        updateData();
    }

    @Override
    public Fragment initFragment() {
        // The fragment returns itself to the base class.
        return this;
    }
}
