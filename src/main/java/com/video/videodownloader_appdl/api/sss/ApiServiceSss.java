package com.video.videodownloader_appdl.api.sss;

import com.video.videodownloader_appdl.api.sss.models.SssResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The TikTok / Twitter / Snack resolver: the post's files, and a fresh HD address of a TikTok
 * video.
 */
public interface ApiServiceSss {
    @GET("api/v1/info")
    Call<SssResponseModel> getVideoInfo(@Query("url") String url, @Header("User-Agent") String userAgent, @Header("X-Api-Key") String key);

    @GET("api/v1/hd")
    Call<SssResponseModel> getHdUrl(@Query("url") String url, @Header("User-Agent") String userAgent, @Header("X-Api-Key") String key);
}
