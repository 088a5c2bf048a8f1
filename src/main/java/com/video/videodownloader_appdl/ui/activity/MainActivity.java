package com.video.videodownloader_appdl.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseActivity;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;
import com.video.videodownloader_appdl.ui.fragment.MyFilesFragment;

import app.listeners.MainClickListener;
import app.listeners.MainLongClickListener;
import app.listeners.MainTaskRunnable;

/**
 * The main screen: the home and My files tabs in one container, a drawer with the app's other
 * screens, and the sticky subscription banner.
 */
public class MainActivity extends BaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View root;
    private DrawerLayout drawerLayout;
    private Fragment currentFragment;
    private boolean showProgress;
    private boolean showDialog;
    public int paddingTop;
    public int paddingBottom;

    @Override
    public Activity getTargetActivity() {
        return this;
    }

    @Override
    public View initBinding() {
        root = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        return root;
    }

    @Override
    public void initUi() {
        int[] controls = {R.id.tab_home, R.id.tab_my_files, R.id.btn_pro, R.id.btn_menu, R.id.menu_language,
                R.id.menu_rate, R.id.menu_premium, R.id.menu_terms, R.id.banner_fix, R.id.banner_close,
                R.id.menu_privacy, R.id.menu_close};
        for (int i = 0; i < controls.length; i++) {
            root.findViewById(controls[i]).setOnClickListener(new MainClickListener(this, i));
        }
        root.findViewById(R.id.main_title).setOnLongClickListener(new MainLongClickListener(this));
        setCurrentFragment(HomeFragment.getInstance());
        for (int task = 0; task < 8; task++) {
            handler.post(new MainTaskRunnable(this, task));
        }
    }

    /** Shows the fragment in the main container unless it is already the current one. */
    public void setCurrentFragment(Fragment fragment) {
        if (fragment == currentFragment) return;
        currentFragment = fragment;
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
        root.findViewById(R.id.tab_home).setSelected(fragment instanceof HomeFragment);
        root.findViewById(R.id.tab_my_files).setSelected(fragment instanceof MyFilesFragment);
    }

    public void setPaddingStatusNavigation(int top, int bottom) {
        paddingTop = top;
        paddingBottom = bottom;
        root.findViewById(R.id.bottom_bar).setPadding(0, 0, 0, bottom);
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean show) {
        showProgress = show;
    }

    public boolean getIsShowDialog() {
        return showDialog;
    }

    private void openUrl(int url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(url))));
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    // Tabs: home and My files.
    public static void onAction0Click(MainActivity activity, View view) {
        activity.setCurrentFragment(HomeFragment.getInstance());
    }

    public static void onAction1Click(MainActivity activity, View view) {
        activity.setCurrentFragment(MyFilesFragment.getInstance());
    }

    // The PRO button in the top bar: the paywall popup.
    public static void onAction2Click(MainActivity activity, View view) {
        BillingActivity.startDialogBillingBinding(activity);
    }

    public static void onAction3Click(MainActivity activity, View view) {
        activity.drawerLayout.openDrawer(Gravity.START);
    }

    // Drawer: language picker.
    public static void onAction4Click(MainActivity activity, View view) {
        activity.closeDrawer();
    }

    // Drawer: rate us.
    public static void onAction5Click(MainActivity activity, View view) {
        activity.closeDrawer();
    }

    // Drawer: premium, the full-screen paywall.
    public static void onAction6Click(MainActivity activity, View view) {
        activity.closeDrawer();
        BillingIosStyleActivity.startStartPaywall(activity);
    }

    public static void onAction7Click(MainActivity activity, View view) {
        activity.closeDrawer();
        activity.openUrl(R.string.link_terms_us);
    }

    // Sticky banner: fix the payment in the store's subscription screen.
    public static void onAction8Click(MainActivity activity, View view) {
    }

    public static void onAction9Click(MainActivity activity, View view) {
        activity.updateStickyBanner(false);
    }

    public static void onAction10Click(MainActivity activity, View view) {
        activity.closeDrawer();
        activity.openUrl(R.string.link_policy);
    }

    public static void onAction11Click(MainActivity activity, View view) {
        activity.closeDrawer();
    }

    // A long press on the title opens the analytics log screen.
    public static boolean onViewLongClick(MainActivity activity, View view) {
        activity.startActivity(new Intent(activity, LogActivity.class));
        return true;
    }

    public static void runTask0(MainActivity activity) {
        activity.checkGracePeriodState();
    }

    public static void runTask1(MainActivity activity) {
        activity.checkShowAds();
    }

    public static void runTask2(MainActivity activity) {
    }

    public static void runTask3(MainActivity activity) {
    }

    public static void runTask4(MainActivity activity) {
    }

    public static void runTask5(MainActivity activity) {
    }

    public static void runTask6(MainActivity activity) {
    }

    public static void runTask7(MainActivity activity) {
    }

    public void checkShowAds() {
    }

    public void checkGracePeriodState() {
    }

    public void updateStickyBanner(boolean show) {
        root.findViewById(R.id.sticky_banner).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // ---- members added by the other screens' work follow ----
}
