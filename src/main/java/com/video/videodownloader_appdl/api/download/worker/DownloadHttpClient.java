/*
 * Lazily builds one shared OkHttpClient for downloads, with 30-second connect, read and write
 * timeouts, redirect following and retry on connection failure.
 */
package com.video.videodownloader_appdl.api.download.worker;

import androidx.annotation.Keep;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@Keep
public final class DownloadHttpClient {

    /**
     * Volatile so that, under double-checked locking, a thread reading a non-null value sees a
     * fully built client.
     */
    private static volatile OkHttpClient client;

    private DownloadHttpClient() {}

    public static OkHttpClient get() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (DownloadHttpClient.class) {
                // Re-read inside the lock because another thread may have built the client between
                // the first check and acquiring the lock.
                c = client;
                if (c == null) {
                    c = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .followRedirects(true)
                            .followSslRedirects(true)
                            .retryOnConnectionFailure(true)
                            .build();
                    client = c;
                }
            }
        }
        return c;
    }
}
