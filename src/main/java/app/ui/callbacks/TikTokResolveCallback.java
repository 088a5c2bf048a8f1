/*
 * Finishes an HD link resolution for the picked files. On success the new URL is written into each
 * HD or FHD video before the list goes to callDownloadHelper. On failure the list goes on
 * unchanged. Both paths stop if the fragment is detached.
 */
package app.ui.callbacks;

import com.video.videodownloader_appdl.api.sss.ApiHelperSss;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import java.util.ArrayList;

public final class TikTokResolveCallback implements ApiHelperSss.TikTokHdResolveListener {
    public final HomeFragment fragment;
    public final ArrayList files;
    public final String link;

    public TikTokResolveCallback(HomeFragment homeFragment, ArrayList files, String link) {
        this.fragment = homeFragment;
        this.files = files;
        this.link = link;
    }

    @Override
    public final void onFailure() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.callDownloadHelper(this.files, this.link, "Failure new link");
    }

    @Override
    public final void onSuccess(String originBaseUrl) {
        if (!fragment.isAdded()) {
            return;
        }
        for (FileInGalleryModel fileInGalleryModel : (ArrayList<FileInGalleryModel>) this.files) {
            // Only videos with quality 1 or 2 get the URL; pictures, audio and quality-0 videos
            // keep their own, and every match gets the same URL.
            if (fileInGalleryModel.typeFile == 0 && (fileInGalleryModel.sizeFileForQuality == 1 || fileInGalleryModel.sizeFileForQuality == 2)) {
                fileInGalleryModel.originBaseUrl = originBaseUrl;
            }
        }
        fragment.callDownloadHelper(this.files, this.link, "Success new link " + originBaseUrl);
    }
}
