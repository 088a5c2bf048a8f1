package com.video.videodownloader_appdl.api.notification;

import com.video.videodownloader_appdl.api.notification.models.CheckNotificationModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The notice server: the notice for this app and language, if any.
 */
public interface ApiServiceNotification {
    @GET("api/v1/notification")
    Call<CheckNotificationModel> checkNotification(@Query("package") String packageName, @Query("lang") String lang);
}
