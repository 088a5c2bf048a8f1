/*
 * Builds one analytics request whose form fields come from getParams, with the URL and both
 * callbacks passed to HttpRequest. The timestamp and device string are computed on each getParams
 * call, not at construction.
 */
package app.listeners;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import requests.HttpRequest;
import response.ResponseCallback;

public final class AnalyticsRequest extends HttpRequest {
    public final String comment;

    public AnalyticsRequest(ResponseCallback listener, ResponseCallback errorListener, String comment) {
        super("https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID/exec", listener, errorListener);
        this.comment = comment;
    }

    @Override
    public HashMap getParams() {
        // The pattern uses 24-hour time (HH) and puts the time before the day, with the day before
        // the month.
        String date = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy").format(Calendar.getInstance().getTime());
        HashMap payload = new HashMap();
        payload.put("action", "addData");
        payload.put("date", date);
        payload.put("comment", comment);
        payload.put("device", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + ", Android " + android.os.Build.VERSION.RELEASE);
        payload.put("appVersion", "1.167");
        return payload;
    }
}
