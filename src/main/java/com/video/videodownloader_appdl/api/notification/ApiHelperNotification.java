package com.video.videodownloader_appdl.api.notification;

import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.api.download.ApiHelperDownloadFile;
import com.video.videodownloader_appdl.api.notification.models.CheckNotificationModel;

import java.util.Locale;

import logging.LogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the notice server for the current notice before a link is resolved. The listener always
 * gets its answer: the notice, or null when there is none or the server can't be reached.
 */
public class ApiHelperNotification {

    /** A placeholder address; the base-URL setting replaces it. */
    private static final String BASE_URL = "https://notice.example.com/";

    public interface ApiHelperNotificationListener {
        void doNextSteps(CheckNotificationModel checkNotificationModel);
    }

    public void checkNotification(final ApiHelperNotificationListener listener) {
        ApiServiceNotification service = ApiHelperDownloadFile.createService(ApiServiceNotification.class, BASE_URL);
        service.checkNotification(App.instance.getPackageName(), Locale.getDefault().getLanguage())
                .enqueue(new Callback<CheckNotificationModel>() {
                    @Override
                    public void onResponse(Call<CheckNotificationModel> call, Response<CheckNotificationModel> response) {
                        CheckNotificationModel model = response.isSuccessful() ? response.body() : null;
                        // A notice without a type is no notice.
                        listener.doNextSteps(model != null && model.type != null ? model : null);
                    }

                    @Override
                    public void onFailure(Call<CheckNotificationModel> call, Throwable throwable) {
                        LogHelper.log("TAG_NOTIFICATION", "ERROR_ " + throwable.getMessage());
                        listener.doNextSteps(null);
                    }
                });
    }
}
