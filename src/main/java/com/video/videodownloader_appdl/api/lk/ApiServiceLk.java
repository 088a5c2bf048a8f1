package com.video.videodownloader_appdl.api.lk;

import com.video.videodownloader_appdl.api.lk.models.VideoModelLk;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The Likee resolver: the link, signed with the per-minute token, answers with the video and its
 * image.
 */
public interface ApiServiceLk {
    @FormUrlEncoded
    @POST("api/v2/video")
    Call<VideoModelLk> getVideoInfo_V2(@Field("url") String url, @Field("lang") String lang, @Field("token") String token,
                                       @Field("time") String time, @Field("cursor") String cursor,
                                       @Header("User-Agent") String userAgent, @Header("X-Api-Key") String key);
}
