/*
 * Shows the text of the analytics log file and offers back and clear actions. initBinding must
 * build the binding before initUi fills it; initUi attaches two LogClickListener instances and
 * loads the file through getLog. clearLog deletes the file and then reloads it through getLog, so
 * the text view ends up empty.
 */
package com.video.videodownloader_appdl.ui.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.viewbinding.ViewBindings;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.ExecutorService;

import ui.binding.ItemPreviewBinding;

import app.util.AnalyticsLogger;
import app.listeners.LogClickListener;

@Keep
public class LogActivity extends BaseActivity {
    private ItemPreviewBinding binding;

    @Override
    public View initBinding() {
        // The root of activity_log must be a RelativeLayout, because the cast below depends on it.
        View view = getLayoutInflater().inflate(R.layout.activity_log, null, false);
        // Every required view is looked up in turn; the first missing one is reported by its resource name
        int id;
        missingId:
        {
            id = R.id.ivBack;
            // ViewBindings.findChildViewById searches the children of the inflated view for the
            // given id; rl_toolbar is only checked for presence and is not kept.
            ImageView ivBack = ViewBindings.findChildViewById(view, id);
            if (ivBack == null) break missingId;
            id = R.id.ivRemove;
            ImageView ivRemove = ViewBindings.findChildViewById(view, id);
            if (ivRemove == null) break missingId;
            id = R.id.rl_toolbar;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.tvLog;
            TextView tvLog = ViewBindings.findChildViewById(view, id);
            if (tvLog == null) break missingId;
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) break missingId;
            RelativeLayout root = (RelativeLayout) view;
            binding = new ItemPreviewBinding(root, ivBack, ivRemove, tvLog, tvTitle);
            return root;
        }
        // Reached only through a break, so id names the first view that was not found.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void initUi() {
        // The two listeners differ only by the index 0 or 1 given to LogClickListener.
        binding.primaryImage.setOnClickListener(new LogClickListener(this, 0));
        binding.secondaryImage.setOnClickListener(new LogClickListener(this, 1));
        binding.titleText.setText(getLog());
        // Appends a fixed suffix to whatever text the subtitle already holds.
        binding.subtitleText.setText(binding.subtitleText.getText() + "-1598" + " ::: " + "1.167");
    }

    /**
     * Reads the whole log file line by line, adding "\n" after every line, so a two-line file
     * gives two lines plus a trailing newline; a missing file gives an empty string.
     */
    private String getLog() {
        ExecutorService executor = AnalyticsLogger.logExecutor;
        Log.d("save_log_TAG", "readeDataFromInnerLogFile: ");
        File file = AnalyticsLogger.getLogFile();
        String log = "";
        if (file != null && file.exists()) {
            StringBuilder builder = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                    builder.append("\n");
                }
                reader.close();
            } catch (Exception e) {
                // whatever was read before the failure is still shown
            }
            log = builder.toString();
        }
        return log;
    }

    @Override
    public Activity getTargetActivity() {
        return this;
    }

    public void showError(Throwable throwable, String text, String detail, String tag) {}

    public void showErrorString(String error, String text, String detail, String tag, String extra) {}

    /**
     * Static forwarders let code outside this class call the private handlers on a given activity
     * instance.
     */
    public static void onBackClick(LogActivity activity, View v) {
        activity.onBackClick(v);
    }

    public static void onClearClick(LogActivity activity, View v) {
        activity.onClearClick(v);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onClearClick(View v) {
        clearLog();
    }

    /**
     * Deleting first makes the reload that follows return an empty string, which clears the text
     * view.
     */
    private void clearLog() {
        File file = AnalyticsLogger.getLogFile();
        if (file != null && file.exists()) {
            file.delete();
        }
        binding.titleText.setText(getLog());
    }
}
