package com.video.videodownloader_appdl.api.download;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the link resolvers (Retrofit + Gson over one OkHttp client),
 * with every callback delivered on the main thread.
 *
 * The system property {@link #BASE_URL_PROPERTY}, when set (for example to a local stand-in's
 * "http://127.0.0.1:PORT"), sends every server address through it: "https://host/path" becomes
 * "BASE/host/path". Unset, the addresses are used as they are.
 */
public class ApiHelperDownloadFile {

    public static final String BASE_URL_PROPERTY = "app.api.base.url";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static OkHttpClient client;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** The address to call for a server address, after the base-URL setting. */
    public static String baseUrl(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY, "");
        if (base.isEmpty()) {
            return url;
        }
        HttpUrl original = HttpUrl.get(url);
        String query = original.encodedQuery();
        return base.replaceAll("/+$", "") + "/" + original.host() + original.encodedPath() + (query == null ? "" : "?" + query);
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl(baseUrl))
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(serviceClass);
    }
}
