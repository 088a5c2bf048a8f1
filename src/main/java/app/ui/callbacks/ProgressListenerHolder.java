/*
 * Holds the HomeDownloadListener that builds a progress dialog, letting that dialog reach it.
 */
package app.ui.callbacks;

public final class ProgressListenerHolder {
    public final HomeDownloadListener listener;

    public ProgressListenerHolder(HomeDownloadListener homeDownloadListener) {
        this.listener = homeDownloadListener;
    }
}
