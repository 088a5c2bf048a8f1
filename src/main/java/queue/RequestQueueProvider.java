package queue;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * One Volley request queue for the whole process, made and started on first use (a disk cache in
 * the app's cache folder over HttpURLConnection, as Volley.newRequestQueue builds it).
 */
public final class RequestQueueProvider {
    private static RequestQueue queue;

    /**
     * synchronized so two threads calling first cannot build two queues.
     */
    public static synchronized RequestQueue get(Context context) {
        if (queue == null) {
            // The application context is used only to reach the cache folder; the queue keeps no
            // context.
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            // Without start() no request would ever be dispatched.
            queue.start();
        }
        return queue;
    }
}
