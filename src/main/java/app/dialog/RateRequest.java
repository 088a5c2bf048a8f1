/*
 * Request to a fixed script URL whose getParams supplies the rating fields: a fixed action and app
 * name, the comment, the star count, a device description and a local timestamp.
 */
package app.dialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import requests.HttpRequest;
import response.ResponseCallback;

public final class RateRequest extends HttpRequest {
    public final String comment;
    public final int rating;

    public RateRequest(ResponseCallback listener, ResponseCallback errorListener, String comment, int rating) {
        super(com.video.videodownloader_appdl.api.download.ApiHelperDownloadFile.baseUrl("https://script.google.com/macros/s/SCRIPT_ID_PLACEHOLDER/exec"),
                listener, errorListener);
        this.comment = comment;
        this.rating = rating;
    }

    @Override
    public final HashMap getParams() {
        HashMap map = new HashMap();
        // Time comes first, then day.month.year, using the device's default time zone and locale.
        String date = (new SimpleDateFormat("HH:mm:ss dd.MM.yyyy")).format(Calendar.getInstance().getTime());
        map.put("action", "addData");
        map.put("app", "AllVideo");
        map.put("comment", this.comment);
        // Combines manufacturer, model and Android release into a single readable string.
        map.put("device_info", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + ", Android " + android.os.Build.VERSION.RELEASE);
        // Sends the integer rating as its decimal string.
        map.put("rate", this.rating + "");
        map.put("date", date);
        return map;
    }
}
