package rewarded;

import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import java.util.ArrayList;

import adcallbacks.RewardCallback;

/**
 * After the rewarded step the picked files go on to the download, whether the reward was earned
 * or no rewarded ad was ready.
 */
public final class RewardedDownloadCallback implements RewardCallback {
    private final HomeFragment fragment;
    private final ArrayList<FileInGalleryModel> todos;
    private final String social;

    public RewardedDownloadCallback(HomeFragment fragment, ArrayList<FileInGalleryModel> todos, String social) {
        this.fragment = fragment;
        this.todos = todos;
        this.social = social;
    }

    /**
     * Both outcomes continue with the same files, so a missing rewarded ad never blocks the
     * download.
     */
    @Override
    public void onRewardEarned() {
        HomeFragment.runAdsAndDownloadHelper(fragment, todos, social);
    }

    @Override
    public void onRewardUnavailable() {
        HomeFragment.runAdsAndDownloadHelper(fragment, todos, social);
    }
}
