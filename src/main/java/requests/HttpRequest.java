package requests;

import com.android.volley.toolbox.StringRequest;

import response.ResponseCallback;

/**
 * A form POST: subclasses give the body fields through getParams().
 */
public abstract class HttpRequest extends StringRequest {
    /**
     * Volley sends the map from getParams() as a form-encoded POST body; listener and
     * errorListener may be the same object.
     */
    public HttpRequest(String url, ResponseCallback listener, ResponseCallback errorListener) {
        super(Method.POST, url, listener, errorListener);
    }
}
