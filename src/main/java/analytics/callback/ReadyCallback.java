/*
 * Declares a single callback that receives a ReadyEvent through onReady.
 */
package analytics.callback;

public interface ReadyCallback {
    void onReady(ReadyEvent event);
}
