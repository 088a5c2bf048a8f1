package com.video.videodownloader_appdl.api.fb.service;

import com.video.videodownloader_appdl.api.fb.models.FbResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The Facebook / Instagram resolver: posts the link, answers with its files.
 */
public interface ApiServiceFb {
    @FormUrlEncoded
    @POST("api/v1/resolve")
    Call<FbResponseModel> callFb(@Header("Cookie") String agent, @Header("X-Api-Key") String key, @Field("url") String url);
}
