/*
 * Builds and posts download notifications on one low-importance channel: a progress notification
 * under a fixed id that also backs the worker's ForegroundInfo, and a separate result notification
 * under a second id. The constructor creates the channel first so later builders have a channel to
 * post to on Android 8 and above. Posting catches SecurityException, so when notification
 * permission is denied the notification is dropped instead of failing the download.
 */
package com.video.videodownloader_appdl.api.download.worker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ForegroundInfo;

import com.video.videodownloader_appdl.R;

@Keep
public final class DownloadNotifier {

    /**
     * Shared by foregroundInfo and updateProgress, so each update replaces the foreground
     * notification rather than adding a new one.
     */
    public static final int PROGRESS_NOTIF_ID = 4711;
    private static final String CHANNEL_ID = "download_progress";
    private static final int RESULT_NOTIF_ID = 4712;

    private final Context appContext;

    public DownloadNotifier(Context context) {
        // The application context is kept so the notifier does not hold a shorter-lived context.
        this.appContext = context.getApplicationContext();
        ensureChannel();
    }

    public ForegroundInfo foregroundInfo(int completed, int total) {
        Notification notification = buildProgress(completed, total);
        // From Android 10 a foreground service type is passed; data sync is declared here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new ForegroundInfo(PROGRESS_NOTIF_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }
        return new ForegroundInfo(PROGRESS_NOTIF_ID, notification);
    }

    public void updateProgress(int completed, int total) {
        try {
            NotificationManagerCompat.from(appContext)
                    .notify(PROGRESS_NOTIF_ID, buildProgress(completed, total));
        } catch (SecurityException ignored) {
        }
    }

    public void showResult(int successCount, int total) {
        // Any success counts as complete; only zero successes shows the failed text, so 1 of 5
        // still reports completion with both counts.
        boolean ok = successCount > 0;
        String title = ok
                ? appContext.getString(R.string.download_complete_title)
                : appContext.getString(R.string.download_failed_title);
        String body = ok
                ? appContext.getString(R.string.download_complete_text, successCount, total)
                : appContext.getString(R.string.download_failed_text);

        NotificationCompat.Builder b = new NotificationCompat.Builder(appContext, CHANNEL_ID);
        b.setSmallIcon(ok ? android.R.drawable.stat_sys_download_done
                : android.R.drawable.stat_notify_error);
        b.setContentTitle(title);
        b.setContentText(body);
        b.setAutoCancel(true);
        b.setPriority(NotificationCompat.PRIORITY_DEFAULT); // default priority

        try {
            NotificationManagerCompat.from(appContext).notify(RESULT_NOTIF_ID, b.build());
        } catch (SecurityException ignored) {
        }
    }

    private Notification buildProgress(int completed, int total) {
        // Clamped to 1 so the progress bar maximum is never zero, even for an empty batch.
        int safeTotal = Math.max(total, 1);
        NotificationCompat.Builder b = new NotificationCompat.Builder(appContext, CHANNEL_ID);
        b.setSmallIcon(android.R.drawable.stat_sys_download);
        // The title names the item being worked on: completed 2 of 5 shows 3 of 5, and min keeps
        // completed 5 of 5 at 5 rather than 6.
        b.setContentTitle(appContext.getString(R.string.download_in_progress,
                Math.min(completed + 1, safeTotal), safeTotal));
        b.setOngoing(true);
        b.setOnlyAlertOnce(true);
        b.setProgress(safeTotal, completed, false);
        b.setPriority(NotificationCompat.PRIORITY_LOW); // low priority
        return b.build();
    }

    private void ensureChannel() {
        // Notification channels exist only from Android 8, so earlier versions skip creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                appContext.getString(R.string.download_channel_name), NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        NotificationManager nm = appContext.getSystemService(NotificationManager.class);
        if (nm != null) {
            nm.createNotificationChannel(channel);
        }
    }
}
