/*
 * Logs the scanned path and the resulting content URI each time a media scan completes, under the
 * ExternalStorage tag.
 */
package app.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

import logging.LogHelper;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public void onScanCompleted(String str, Uri uri) {
        LogHelper.log("ExternalStorage", "Scanned " + str + ":");
        LogHelper.log("ExternalStorage", "-> uri=" + uri);
    }
}
