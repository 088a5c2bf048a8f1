/*
 * Holds the home fragment, the picked files and the social tag. When the interstitial step
 * completes, onComplete hands all three unchanged to HomeFragment.runAdsAndDownloadHelper.
 */
package interstitial;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import java.util.ArrayList;

import adcallbacks.InterstitialCallback;

/**
 * After the interstitial step the picked files go on to the download.
 */
public final class InterstitialDownloadCallback implements InterstitialCallback {
    private final HomeFragment fragment;
    /**
     * Kept by reference, so changes the caller makes to the list before onComplete reach the
     * download.
     */
    private final ArrayList<FileInGalleryModel> todos;
    private final String social;

    public InterstitialDownloadCallback(HomeFragment fragment, ArrayList<FileInGalleryModel> todos, String social) {
        this.fragment = fragment;
        this.todos = todos;
        this.social = social;
    }

    @Override
    public void onComplete() {
        HomeFragment.runAdsAndDownloadHelper(fragment, todos, social);
    }
}
