package com.video.videodownloader_appdl.api.sss;

import android.os.Build;

import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.ApiAnswerRequestListener;
import com.video.videodownloader_appdl.api.download.ApiHelperDownloadFile;
import com.video.videodownloader_appdl.api.sss.models.SssResponseModel;
import com.video.videodownloader_appdl.api.sss.models.db.slide.SlideModel;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import java.io.File;
import java.util.ArrayList;

import config.RemoteConfig;
import dates.DateHelper;
import logging.LogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a TikTok, Twitter or Snack link into downloadable files (a multi-image post also gives its
 * SlideModel), and fetches a fresh HD address of a TikTok video just before its download.
 */
public class ApiHelperSss extends ApiHelperDownloadFile {

    public static final String TAG_SSS = "TAG_SSS";

    /** A placeholder address; the base-URL setting replaces it. */
    private static final String BASE_URL = "https://sss.example.com/";

    public interface TikTokHdResolveListener {
        void onFailure();

        void onSuccess(String originBaseUrl);
    }

    private ApiAnswerRequestListener requestListener;
    private ApiServiceSss apiService;

    public ApiHelperSss(ApiAnswerRequestListener requestListener) {
        try {
            apiService = createService(ApiServiceSss.class, BASE_URL);
            this.requestListener = requestListener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String userAgent() {
        return RemoteConfig.getInstance().getString("v_u_f_sss") + File.separator + "1.167" + File.separator
                + Build.MODEL + File.separator + "(com.video.videodownloader_appdl)";
    }

    private static String apiKey() {
        return RemoteConfig.getInstance().getString("v_u_f_sss_key");
    }

    private void showError(String description, String serviceId, String url) {
        if (requestListener != null) {
            requestListener.showError(App.instance.getString(R.string.seems_like_we_not_download), description, serviceId, url);
        }
    }

    private void showProgress(boolean isShow) {
        if (requestListener != null) {
            requestListener.showProgress(isShow);
        }
    }

    private static FileInGalleryModel newModel(SssResponseModel.Data data, String url, int typeFile, int quality, int socialLink) {
        FileInGalleryModel model = new FileInGalleryModel();
        model.originBaseUrl = url;
        model.typeFile = typeFile;
        model.sizeFileForQuality = quality;
        model.socialLink = socialLink;
        model.textTitle = data.title;
        model.authorName = data.author;
        model.authorImage = data.author_image;
        model.thumbVideo = typeFile == 2 ? url : data.thumbnail;
        model.dateCreate = DateHelper.now();
        return model;
    }

    private static boolean present(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * Videos first (HD with quality 1, then SD), then the sound, then the images. More than one
     * image makes a slide show, handed over as the SlideModel.
     */
    private void transformSssToFileInGalleryModel(SssResponseModel.Data data, int socialLink, String serviceId) {
        ArrayList<FileInGalleryModel> fileInGalleryModels = new ArrayList<>();
        SlideModel slideModel = null;
        if (data != null) {
            if (present(data.video_hd)) fileInGalleryModels.add(newModel(data, data.video_hd, 0, 1, socialLink));
            if (present(data.video_sd)) fileInGalleryModels.add(newModel(data, data.video_sd, 0, 0, socialLink));
            if (present(data.audio)) fileInGalleryModels.add(newModel(data, data.audio, 1, 0, socialLink));
            if (data.images != null) {
                for (String image : data.images) {
                    if (present(image)) fileInGalleryModels.add(newModel(data, image, 2, 0, socialLink));
                }
                if (data.images.size() > 1) {
                    slideModel = new SlideModel();
                    slideModel.title = data.title;
                    slideModel.author = data.author;
                    slideModel.author_image = data.author_image;
                    slideModel.audio = data.audio;
                    slideModel.images = new ArrayList<>(data.images);
                }
            }
        }
        if (requestListener != null) {
            requestListener.answerLinkDataUrlList(fileInGalleryModels, slideModel, serviceId);
        }
    }

    //  ---   API

    public void getVideoInfoFullUrl(final String url, final int socialLink, final String serviceId) {
        showProgress(true);
        LogHelper.log(TAG_SSS, "getVideoInfoFullUrl " + url);
        final String notValid = String.format(App.instance.getString(R.string.seems_link_not_valid), serviceId);
        apiService.getVideoInfo(url, userAgent(), apiKey()).enqueue(new Callback<SssResponseModel>() {
            @Override
            public void onResponse(Call<SssResponseModel> call, Response<SssResponseModel> response) {
                showProgress(false);
                SssResponseModel body = response.body();
                if (!response.isSuccessful() || body == null) {
                    LogHelper.log(TAG_SSS, "response statusCode " + response.code());
                    showError(notValid, serviceId, url);
                } else if (body.error != null) {
                    LogHelper.log(TAG_SSS, "response error - " + body.error);
                    showError(notValid, serviceId, url);
                } else if (body.new_app != null) {
                    if (requestListener != null) {
                        requestListener.showPopupNewApp(body.new_app);
                    }
                } else {
                    LogHelper.log(TAG_SSS, "response " + body);
                    transformSssToFileInGalleryModel(body.data, socialLink, serviceId);
                }
            }

            @Override
            public void onFailure(Call<SssResponseModel> call, Throwable throwable) {
                LogHelper.log(TAG_SSS, "ERROR_ " + throwable.getMessage());
                showProgress(false);
                showError(notValid, serviceId, url);
            }
        });
    }

    /** Asks for the HD address of a TikTok video; no HD address in the answer is a failure. */
    public void resolveTikTokHdUrl(final String url, final TikTokHdResolveListener listener) {
        apiService.getHdUrl(url, userAgent(), apiKey()).enqueue(new Callback<SssResponseModel>() {
            @Override
            public void onResponse(Call<SssResponseModel> call, Response<SssResponseModel> response) {
                SssResponseModel body = response.body();
                if (response.isSuccessful() && body != null && body.error == null && body.data != null && present(body.data.video_hd)) {
                    listener.onSuccess(body.data.video_hd);
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<SssResponseModel> call, Throwable throwable) {
                LogHelper.log(TAG_SSS, "HD ERROR_ " + throwable.getMessage());
                listener.onFailure();
            }
        });
    }
}
