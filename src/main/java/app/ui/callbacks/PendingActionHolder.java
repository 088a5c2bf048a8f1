package app.ui.callbacks;

import app.dialog.DownloadCallback;

/**
 * Pairs the callback holder with a tag for a download callback.
 */
public final class PendingActionHolder implements DownloadCallback {
    public final HomeCallbackHolder holder;
    public final String tag;

    public PendingActionHolder(HomeCallbackHolder homeCallbackHolder, String tag) {
        this.holder = homeCallbackHolder;
        this.tag = tag;
    }
}
