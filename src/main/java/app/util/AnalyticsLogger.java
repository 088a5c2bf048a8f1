/*
 * Records each analytics event twice: it is sent to Firebase Analytics and appended as a text
 * block to a log file in the app's private files directory. File writes run on one named
 * background thread, so they land in submission order and off the caller's thread, while the
 * Firebase call stays on the caller's thread. Failures in the file path, such as no App instance,
 * a directory that cannot be created or a write error, only skip that log entry.
 */
package app.util;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AnalyticsLogger {
    /**
     * With a single worker thread, queued entries are appended one after another and never
     * interleave in the file.
     */
    public static final ExecutorService logExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "analytics-log"));

    /**
     * Returns null instead of throwing when App.instance is unset, the directory cannot be created
     * or any exception occurs. The file name embeds the app name string, giving one file per app
     * name.
     */
    public static File getLogFile() {
        File logFile;
        try {
            if (App.instance == null) return null;
            File logDir = new File(App.instance.getFilesDir(), "analytics_logs");
            if (!logDir.exists()) {
                if (!logDir.mkdirs()) return null;
            }
            String fileName = "log_" + App.instance.getString(R.string.app_name) + ".txt";
            logFile = new File(logDir, fileName);
        } catch (Exception e) {
            return null;
        }
        return logFile;
    }

    public static void saveLogEvent(String eventName,
                                    String param1Key,
                                    String param1Value,
                                    String param2Key,
                                    String param2Value) {
        Log.d("save_log_TAG", "saveDataToInnerLogFile: ");
        Calendar calendar = Calendar.getInstance();

        StringBuilder logBuilder = new StringBuilder("----------------------------\n")
                .append(new SimpleDateFormat("HH:mm:ss").format(calendar.getTime())).append(" - Firebase event\n").append(eventName).append("\n");

        // A key line is written only for a non-empty key, and an empty value still leaves a line
        // of the form "key ::: ".
        if (param1Key != null && !param1Key.isEmpty()) {
            logBuilder.append(param1Key).append(" ::: ");
            if (param1Value != null && !param1Value.isEmpty()) logBuilder.append(param1Value);
            logBuilder.append("\n");
        }

        if (param2Key != null && !param2Key.isEmpty()) {
            logBuilder.append(param2Key).append(" ::: ");
            if (param2Value != null && !param2Value.isEmpty()) logBuilder.append(param2Value);
            logBuilder.append("\n");
        }

        File logFile = getLogFile();
        if (logFile == null) return;

        Log.d("save_log_TAG", "saveDataToInnerLogFile: " + logFile.getName());

        String output = logBuilder.toString();
        // Opened in append mode so each event adds to the file instead of replacing it; closed
        // even when a write fails.
        try (FileOutputStream fileOutputStream = new FileOutputStream(logFile, true);
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream)) {
             outputStreamWriter.write(output);
             outputStreamWriter.flush();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void logEvent(String event){
        // Uses the event name as the parameter name and the current time in whole seconds since
        // the epoch, as a string, as its value.
        logFirebaseEvent(event, event, String.valueOf(new Date().getTime() / 1000));
    }

    public static void logFirebaseEvent(String event, String value, String total){
        try{
            // The file write is queued first, and a rejected task is ignored so the Firebase event
            // is still sent. Its second key is empty, so the file block carries only one key line.
            logExecutor.execute(() -> saveLogEvent(event, value, total, "", ""));
        }catch(Exception ignored){}
        Bundle bundle = new Bundle();
        // The value string becomes the parameter name, so an empty value sends the event with an
        // empty bundle.
        if(!value.isEmpty()) bundle.putString(value, total);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.instance);
        if(firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, bundle);
        }
    }
}
