/*
 * Base activity that builds its screen from initBinding, pads it for the system bars and runs the
 * storage and media permission flow. onCreate sets the content view, stores the subclass's target
 * activity (used for insets and as dialog context), installs the insets listener, switches the
 * permission list to the media permissions on Android 13 and later, then calls initUi. On each
 * start the video, music and image screens recheck permissions; doCheckPermissions either asks the
 * system or shows an explanation dialog, and onRequestPermissionsResult calls callGetInfoDownload
 * when every permission is granted or falls back to a toast or message dialog.
 */
package com.video.videodownloader_appdl.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.activity.ExploringActivity;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.activity.MusicPlayerActivity;
import com.video.videodownloader_appdl.ui.activity.ShowImageActivity;
import com.video.videodownloader_appdl.ui.activity.VideoActivity;

import app.dialog.FeedbackOrPermissionDialog;
import app.dialog.OneButtonMessageDialog;

public abstract class BaseActivity extends AppCompatActivity {
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    public static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 9911;
    public static final int PERMISSION_REQUEST_CODE = 1232;
    /**
     * Shared by all instances and replaced in onCreate on Android 13 and later, so
     * doCheckPermissions checks whichever list was set last.
     */
    public static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Activity activity;
    protected BaseDialog alertDialog;
    /**
     * True between onStart and onStop.
     */
    protected boolean active;

    public BaseActivity() {
        this.active = false;
    }

    // Returns true while a storage permission is still missing.
    public boolean doCheckPermissions() {
        boolean missing = false;
        for (String permission : permissions) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing = true;
            }
        }
        // The explanation dialog appears only when the system would show a rationale for every
        // permission in the group; otherwise the system prompt is requested.
        if (missing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_AUDIO)) {
                    showDialogPermissions();
                } else {
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showDialogPermissions();
            } else {
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            }
        }
        if (!missing) {
            return false;
        }
        return true;
    }

    public abstract Activity getTargetActivity();

    public abstract View initBinding();

    public abstract void initUi();

    /**
     * Called for each insets dispatch on the content root; it uses the activity stored in
     * onCreate, so a null target takes the else branch.
     */
    public static WindowInsets applyWindowInsets(BaseActivity baseActivity, View view, WindowInsets windowInsets) {
        int systemWindowInsetTop = windowInsets.getSystemWindowInsetTop();
        int systemWindowInsetBottom = windowInsets.getSystemWindowInsetBottom();
        if (baseActivity.activity instanceof MainActivity) {
            // MainActivity gets only the top inset here and receives both sizes to lay out its own
            // bars; for example a 24px status bar and a 48px navigation bar pad the root 24px at
            // the top and hand 24 and 48 on.
            view.setPadding(0, systemWindowInsetTop, 0, 0);
            ((MainActivity) baseActivity.activity).setPaddingStatusNavigation(systemWindowInsetTop, systemWindowInsetBottom);
        } else {
            view.setPadding(0, systemWindowInsetTop, 0, systemWindowInsetBottom);
        }
        // Consuming the insets means child views do not receive them.
        return windowInsets.consumeSystemWindowInsets();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View initBinding = initBinding();
        setContentView(initBinding);
        // Stored after setContentView so applyWindowInsets and the permission dialogs can use it.
        this.activity = getTargetActivity();
        initBinding.setOnApplyWindowInsetsListener(new InsetsListener(this, initBinding));
        // Must run before onStart, which may call doCheckPermissions with this list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        if (!(this.activity instanceof ExploringActivity) && this.activity != null && !this.activity.isFinishing()) {
            this.activity.isDestroyed();
        }
        initUi();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        // Notification-permission results are ignored; any request code other than these two
        // falls through to the rationale handling below.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
                return;
            }
        } else {
            // Only all-granted counts; an empty result array (a cancelled request) does not.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted = allGranted && result == PackageManager.PERMISSION_GRANTED;
            }
            // Example: three media permissions with one denied make allGranted false, so control
            // falls to the rationale checks below.
            if (allGranted) {
                callGetInfoDownload();
                return;
            }
        }
        // If any permission can still get a rationale, a short toast is shown; when none can, the
        // message dialog is shown instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES) || shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO) || shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO)) {
                Toast.makeText(this, R.string.text_permissions, Toast.LENGTH_SHORT).show();
            } else {
                showNoStoragePermissionSnackbar();
            }
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, R.string.text_permissions, Toast.LENGTH_SHORT).show();
        } else {
            showNoStoragePermissionSnackbar();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.active = true;
        // Only these three screens recheck permissions on every start, including when the user
        // comes back from the settings screen.
        if ((this.activity instanceof VideoActivity) || (this.activity instanceof MusicPlayerActivity) || (this.activity instanceof ShowImageActivity)) {
            doCheckPermissions();
        }
    }

    @Override
    public void onStop() {
        this.active = false;
        super.onStop();
    }

    public void openApplicationSettings() {
        // Reuses the permission request code for the settings screen result.
        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())), PERMISSION_REQUEST_CODE);
    }

    public void showDialogPermissions() {
        // Keeps the current dialog while it is showing, so repeated calls do not stack dialogs.
        if (this.alertDialog == null || !this.alertDialog.isShowing()) {
            this.alertDialog = new FeedbackOrPermissionDialog(this.activity, new DialogCallback(this));
            this.alertDialog.show();
        }
    }

    public void showNoStoragePermissionSnackbar() {
        if (this.alertDialog == null || !this.alertDialog.isShowing()) {
            this.alertDialog = new OneButtonMessageDialog(this.activity, "", getString(R.string.text_permissions), "", new DialogCallback(this));
            this.alertDialog.show();
        }
    }

    /**
     * Empty hook called once all requested permissions are granted; subclasses override it.
     */
    public void callGetInfoDownload() {
    }
}
