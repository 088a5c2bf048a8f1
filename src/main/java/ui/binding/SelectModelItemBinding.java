/*
 * Inflates the item_select_model layout and looks up its child views by id, returning a binding
 * that holds them in final fields. The lookups run in a fixed order inside a labeled block. The
 * first missing view breaks out past the return to a NullPointerException that names that view's
 * resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.video.videodownloader_appdl.R;

/**
 * {@link SelectModelItemBinding} is responsible for providing view bindings of item_select_model.xml.
 *
 */
public final class SelectModelItemBinding {
    /**
     * The root view.
     */
    public final RelativeLayout root;
    public final TextView downloadAdText;
    public final ImageView downloadIcon;
    public final ImageView selectIcon;
    /**
     * The root view again.
     */
    public final RelativeLayout container;
    public final TextView titleText;

     /**
      * Parameters map in order to root, downloadAdText, downloadIcon, selectIcon, container and
      * titleText, so downloadAdText receives the TextView named ivIcDownloadAd.
      */
     public SelectModelItemBinding( final RelativeLayout rootLayout,  final TextView  ivIcDownloadAd, final ImageView  ivIcDownloadVideo,  final ImageView  ivIcSelectVideo,  final RelativeLayout  rlContainerView, final TextView tvTitle) {
         root = rootLayout;
         downloadAdText = ivIcDownloadAd;
         downloadIcon = ivIcDownloadVideo;
         selectIcon = ivIcSelectVideo;
         container = rlContainerView;
         titleText = tvTitle;
        }
    /**
     * Inflates the layout item_select_model.xml and sets up the view binding.
     *
     * @param inflater {@link LayoutInflater} object to inflate layouts.
     * @return the view binding object of the inflated layout.
     * @throws NullPointerException if a required view is missing.
     */
    public static SelectModelItemBinding inflate( final LayoutInflater inflater) {
        // With a null parent and attach false, inflate returns the layout's own root view, which
        // is what allows the cast to RelativeLayout below.
        View itemView = inflater.inflate(R.layout.item_select_model, null, false);
        // id is updated before each lookup, so after a break it holds the id of the view that was
        // missing, and the message names that view.
        int id= R.id.cv_iv_preview_image_video;
        missingView:
        {
        // The preview CardView must be present, but it is only checked and is not stored in the
        // binding.
        CardView cvIvPreviewImageVideo = itemView.findViewById(R.id.cv_iv_preview_image_video);
        if (cvIvPreviewImageVideo ==null) {
            break missingView;
        }
        id= R.id.ivIcDownloadAd;
        TextView ivIcDownloadAd = itemView.findViewById(R.id.ivIcDownloadAd);
        if (ivIcDownloadAd ==null) {
            break missingView;
        }
        id= R.id.iv_ic_download_video;

        ImageView ivIcDownloadVideo = itemView.findViewById(R.id.iv_ic_download_video);
        if (ivIcDownloadVideo ==null) {
            break missingView;
        }
        id= R.id.iv_ic_select_video;
        ImageView ivIcSelectVideo = itemView.findViewById(R.id.iv_ic_select_video);
        if (ivIcSelectVideo ==null) {
            break missingView;
        }
         // The cast requires the layout's root element to be a RelativeLayout. Anything else
         // throws ClassCastException here instead of the missing-view exception.
         RelativeLayout rootLayout = (RelativeLayout)itemView;
        id= R.id.rl_container_view;
         RelativeLayout container = itemView.findViewById(R.id.rl_container_view);
        if (container ==null) {
            break missingView;
        }
        id= R.id.tv_title;
        TextView tvTitle =  itemView.findViewById(R.id.tv_title);
        if (tvTitle ==null) {
            break missingView;
        }
        SelectModelItemBinding selectModelItemBinding = new SelectModelItemBinding(rootLayout,ivIcDownloadAd,ivIcDownloadVideo,ivIcSelectVideo,rootLayout,tvTitle);
        return selectModelItemBinding;
        }
        // This is reached only through a break. getResourceName turns the saved id into its full
        // resource name for the message.
        String resourceName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

}
