/*
 * Handles the rate dialog's buttons by type. Type 0 logs a close, increments the stored dismissal
 * count and dismisses. Any other type reads the rating. Ratings above 3 log an event, turn off the
 * show-rate flag and call MainActivity.rateApp. Ratings of 3 or below first reveal the comment
 * block; the next press sends the trimmed comment and the star count through the shared Volley
 * queue.
 */
package app.dialog;

import android.view.View;

import com.video.videodownloader_appdl.ui.activity.MainActivity;

import com.android.volley.DefaultRetryPolicy;
import queue.RequestQueueProvider;
import response.ResponseCallback;
import app.util.AnalyticsLogger;
import app.util.AppSettings;

public final class RateClickListener implements View.OnClickListener{
    public final int type;
    public final RateAppDialog dialog;

    public RateClickListener(RateAppDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        float rating;
        switch (type) {
            case 0:
                // Throws NullPointerException here if dialog is null, before any event is logged
                // or count stored.
                dialog.getClass();
                AnalyticsLogger.logEvent("rateus_closed");
                int dismissedCount = AppSettings.getInstance().prefs.getInt("KEY_RATEUS_DISMISSED_COUNT", 0);
                AppSettings.getInstance().editor.putInt("KEY_RATEUS_DISMISSED_COUNT", dismissedCount + 1).commit();
                dialog.dismiss();
                break;
            default:
                rating = dialog.binding.ratingBar.getRating();
                // Boundary examples: 4.5 logs rateus_5, both 4.0 and 3.5 log rateus_4, and exactly
                // 3.0 takes the low-rating branch.
                if (rating > 3.0F) {
                    if (rating > 4.0F) {
                        AnalyticsLogger.logEvent("rateus_5");
                    } else {
                        AnalyticsLogger.logEvent("rateus_4");
                    }

                    // With no activity reference nothing is stored and the dialog stays open,
                    // although the event has already been logged.
                    if (dialog.args != null) {
                        AppSettings.getInstance().editor.putBoolean("KEY_SHOW_RATE", false).commit();
                        MainActivity.rateApp(dialog.args.activity);
                        dialog.dismiss();
                    }
                } else {
                    // First low rating reveals the comment form; the second press sends it.
                    if (dialog.binding.reportRateBlock.getVisibility() != View.VISIBLE) {
                        dialog.binding.reportRateBlock.setVisibility(View.VISIBLE);
                        dialog.binding.rateBlock.setVisibility(View.GONE);
                        break;
                    }

                    AnalyticsLogger.logEvent("rateus_lowmark");
                    String comment = dialog.binding.commentInput.getText().toString().trim();
                    // Truncated, so 2.5 stars is sent as 2.
                    int stars = (int) rating;
                    RateRequest request = new RateRequest(new ResponseCallback(7), new ResponseCallback(8), comment, stars);

                    try {
                        // Sets a 10-second initial timeout and keeps Volley's default retry count
                        // and backoff multiplier.
                        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                        request.setRetryPolicy(retryPolicy);
                        // Any exception while queueing is only printed, and the dismiss below runs
                        // regardless.
                        RequestQueueProvider.get(dialog.binding.commentInput.getContext()).add(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                }
        }

    }
}
