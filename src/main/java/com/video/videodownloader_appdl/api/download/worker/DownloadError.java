/*
 * Categories of download failure that DownloadWorker writes to its failure log.
 */
package com.video.videodownloader_appdl.api.download.worker;

import androidx.annotation.Keep;

@Keep
public enum DownloadError {
    HTTP,
    IO,
    EMPTY_BODY,
    STORAGE,
    CANCELLED,
    UNKNOWN
}
