/*
 * Keeps the home screen's views in final fields so code can reach them by name. The constructor
 * only stores each argument in the field of the same name; it inflates nothing and looks nothing
 * up. Whoever builds it must pass views already found in the inflated layout, and an argument
 * passed as null stays null. No field changes after construction.
 */
package databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

/** View binding of fragment_home.xml, filled by HomeFragment.initBinding. */
public final class FragmentHomeBinding {
    public final RelativeLayout rootView;
    /**
     * A LinearLayout rather than a Button; a click listener still works on it.
     */
    public final LinearLayout btDownload;
    public final CardView cvCardAds;
    public final EditText etPasteALink;
    public final FrameLayout flNativeAd;
    public final ImageView ivGetOurApp;
    public final ImageView ivIconDownloadBt;
    /**
     * Despite the iv prefix this is a LinearLayout; the ImageView is ivPasteIcon.
     */
    public final LinearLayout ivPaste;
    public final ImageView ivPasteIcon;
    /**
     * A RelativeLayout despite the ll prefix.
     */
    public final RelativeLayout llBlockOurAppAds;
    public final NestedScrollView scrollView;
    public final TextView tvDescriptionOurApp;
    public final TextView tvGetNewApp;
    public final TextView tvPaste;
    public final TextView tvTitleOurApp;
    public final TextView tvvDownloadBt;
    public final TextView tvvLinkExample;

    /**
     * Arguments follow field order. Many neighbours share a type, such as the six TextViews at the
     * end, so swapping two of them still compiles but binds the wrong view.
     */
    public FragmentHomeBinding(RelativeLayout rootView, LinearLayout btDownload, CardView cvCardAds, EditText etPasteALink,
                               FrameLayout flNativeAd, ImageView ivGetOurApp, ImageView ivIconDownloadBt, LinearLayout ivPaste,
                               ImageView ivPasteIcon, RelativeLayout llBlockOurAppAds, NestedScrollView scrollView,
                               TextView tvDescriptionOurApp, TextView tvGetNewApp, TextView tvPaste, TextView tvTitleOurApp,
                               TextView tvvDownloadBt, TextView tvvLinkExample) {
        this.rootView = rootView;
        this.btDownload = btDownload;
        this.cvCardAds = cvCardAds;
        this.etPasteALink = etPasteALink;
        this.flNativeAd = flNativeAd;
        this.ivGetOurApp = ivGetOurApp;
        this.ivIconDownloadBt = ivIconDownloadBt;
        this.ivPaste = ivPaste;
        this.ivPasteIcon = ivPasteIcon;
        this.llBlockOurAppAds = llBlockOurAppAds;
        this.scrollView = scrollView;
        this.tvDescriptionOurApp = tvDescriptionOurApp;
        this.tvGetNewApp = tvGetNewApp;
        this.tvPaste = tvPaste;
        this.tvTitleOurApp = tvTitleOurApp;
        this.tvvDownloadBt = tvvDownloadBt;
        this.tvvLinkExample = tvvLinkExample;
    }
}
