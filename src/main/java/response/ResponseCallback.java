package response;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.LogHelper;

/**
 * Volley callbacks of the feedback request: type 7 is the response listener, type 8 the error
 * listener.
 */
public final class ResponseCallback implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Only used in the log text; both callbacks just log and do nothing else.
     */
    public final int type;

    public ResponseCallback(int type) {
        this.type = type;
    }

    @Override
    public void onResponse(String response) {
        LogHelper.log("RateRequest", "feedback sent (" + type + "): " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogHelper.log("RateRequest", "feedback failed (" + type + "): " + error);
    }
}
