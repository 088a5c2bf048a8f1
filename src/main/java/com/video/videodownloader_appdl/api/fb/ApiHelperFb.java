/*
 * Asks a remote service for download details of a Facebook or Instagram link and turns its answer
 * into gallery models for the caller. getInfoAboutLink shows progress and queues the request; its
 * callback hides progress and then either reports an error or passes the body to
 * transformFbToFileInGalleryModel. That method builds at most four items for an Instagram answer
 * or three for any other answer, puts videos first and hands the list to answerLinkDataUrlList.
 * Results and errors reach the caller only through requestListener, and each helper checks it for
 * null first.
 */
package com.video.videodownloader_appdl.api.fb;

import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.ApiAnswerRequestListener;
import com.video.videodownloader_appdl.api.download.ApiHelperDownloadFile;
import com.video.videodownloader_appdl.api.fb.models.FbResponseModel;
import com.video.videodownloader_appdl.api.fb.models.InstLink;
import com.video.videodownloader_appdl.api.fb.service.ApiServiceFb;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import logging.LogHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dates.DateHelper;

public class ApiHelperFb extends ApiHelperDownloadFile {

    /**
     * Receives progress, errors and result lists; it is assigned only after createService returns
     * without throwing, so if that call throws it stays null and every report is silently dropped.
     */
    private ApiAnswerRequestListener requestListener;
    private ApiServiceFb apiService;

    public ApiHelperFb(ApiAnswerRequestListener requestListener) {
        try {
            // createService comes from ApiHelperDownloadFile and builds the ApiServiceFb client
            // against this base address.
            apiService = createService(ApiServiceFb.class, "https://api.getmyfb.com/");
            this.requestListener = requestListener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Tags every error with a fixed source name so the listener can tell which helper failed, and
     * passes the link the user asked about.
     */
    private void showError(final String title, final String description, final String originUrl) {
        if (requestListener != null) {
            requestListener.showError(title, description, "facebook/instagram",originUrl);
        }
    }

    private void showProgress(final boolean isShow) {
        if (requestListener != null) {
            requestListener.showProgress(isShow);
        }
    }

    /**
     * For Instagram answers each entry of data.links is checked by its type; because the same
     * variables are reassigned on each pass, only the last link of each type, and the last link
     * with a thumbnail, survive. Other answers are read from the hdVideo, image and sdVideo
     * fields. A null data still delivers an empty list.
     */
    private void transformFbToFileInGalleryModel(final FbResponseModel data) {
        ArrayList<FileInGalleryModel> fileInGalleryModels = new ArrayList<>();

        if (data != null) {
            FileInGalleryModel imageInst = null;
            FileInGalleryModel audioInst = null;
            FileInGalleryModel imageUrlInst = null;

            FileInGalleryModel videoHdModel = null;
            FileInGalleryModel videoSdModel = null;
            FileInGalleryModel videoInstaThumbUrl = null;
            FileInGalleryModel imageUrlHdModelThumbUrl = null;

            if (data.is_instagram) {
                String userName = data.username;
                for (InstLink link : data.links) {
                    // In this helper typeFile is 0 for video, 1 for audio and 2 for image, and
                    // socialLink is always 2.
                    if (link.type.equalsIgnoreCase("video")) {
                        videoInstaThumbUrl = new FileInGalleryModel();
                        videoInstaThumbUrl.thumbVideo = link.thumbnail;
                        videoInstaThumbUrl.typeFile = 0;
                        videoInstaThumbUrl.socialLink = 2;
                        videoInstaThumbUrl.dateCreate = DateHelper.now();
                        videoInstaThumbUrl.originBaseUrl = link.download_url; // url
                        videoInstaThumbUrl.authorName = userName;
                        videoInstaThumbUrl.authorImage = link.thumbnail;
                        videoInstaThumbUrl.sizeFileForQuality = 0;
                    }

                    if (link.type.equalsIgnoreCase("audio")) {
                        audioInst = new FileInGalleryModel();
                        audioInst.thumbVideo = link.thumbnail;
                        audioInst.typeFile = 1;
                        audioInst.socialLink = 2;
                        audioInst.dateCreate = DateHelper.now();
                        audioInst.originBaseUrl = link.download_url; // url
                        audioInst.authorName = userName;
                        audioInst.authorImage = link.thumbnail;
                        audioInst.sizeFileForQuality = 0;
                    }

                    if (link.type.equalsIgnoreCase("image")) {
                        imageInst = new FileInGalleryModel();
                        imageInst.thumbVideo = link.thumbnail;
                        imageInst.typeFile = 2;
                        imageInst.socialLink = 2;
                        imageInst.dateCreate = DateHelper.now();
                        imageInst.originBaseUrl = link.download_url; // url
                        imageInst.authorName = userName;
                        imageInst.authorImage = link.thumbnail;
                        imageInst.sizeFileForQuality = 0;
                    }

                    // This check is separate from the type checks above, so a video link with a
                    // thumbnail yields both a video item and an image item whose download address
                    // is the thumbnail itself.
                    if (link.thumbnail != null && !link.thumbnail.isEmpty()) {
                        imageUrlInst = new FileInGalleryModel();
                        imageUrlInst.thumbVideo = link.thumbnail;
                        imageUrlInst.typeFile = 2;
                        imageUrlInst.socialLink = 2;
                        imageUrlInst.dateCreate = DateHelper.now();
                        imageUrlInst.originBaseUrl = link.thumbnail;
                        imageUrlInst.authorName = userName;
                        imageUrlInst.authorImage = link.thumbnail;
                        imageUrlInst.sizeFileForQuality = 0;
                    }
                }
            } else {

                // The HD video and the image item set sizeFileForQuality to 1; the SD video below
                // never sets it and keeps the model's default.
                if (data.hdVideo != null && !data.hdVideo.isEmpty()) {
                    videoHdModel = new FileInGalleryModel();
                    videoHdModel.textTitle = data.title;
                    videoHdModel.thumbVideo = data.image;
                    videoHdModel.typeFile = 0;
                    videoHdModel.socialLink = 2;
                    videoHdModel.dateCreate = DateHelper.now();
                    videoHdModel.originBaseUrl = data.hdVideo; // url
                    videoHdModel.sizeFileForQuality = 1;
                    videoHdModel.authorName = data.username;
                    videoHdModel.authorImage = data.thumbnail;
                }

                if (data.image != null && !data.image.isEmpty()) {
                    imageUrlHdModelThumbUrl = new FileInGalleryModel();
                    imageUrlHdModelThumbUrl.textTitle = data.title;
                    imageUrlHdModelThumbUrl.thumbVideo = data.image;
                    imageUrlHdModelThumbUrl.typeFile = 2;
                    imageUrlHdModelThumbUrl.socialLink = 2;
                    imageUrlHdModelThumbUrl.dateCreate = DateHelper.now();
                    imageUrlHdModelThumbUrl.originBaseUrl = data.image; // url
                    imageUrlHdModelThumbUrl.sizeFileForQuality = 1;
                    imageUrlHdModelThumbUrl.authorName = data.username;
                    imageUrlHdModelThumbUrl.authorImage = data.thumbnail;
                }

                if (data.sdVideo != null && !data.sdVideo.isEmpty()) {
                    videoSdModel = new FileInGalleryModel();
                    videoSdModel.textTitle = data.title;
                    videoSdModel.thumbVideo = data.image;
                    videoSdModel.typeFile = 0;
                    videoSdModel.socialLink = 2;
                    videoSdModel.dateCreate = DateHelper.now();
                    videoSdModel.originBaseUrl = data.sdVideo; // url
                    videoSdModel.authorName = data.username;
                    videoSdModel.authorImage = data.thumbnail;
                }

            }

            // The two image items are appended, then each later add(0, ...) goes to the front, so
            // the last one inserted ends first. For a Facebook answer with all three fields:
            // [image], then [HD, image], then [SD, HD, image]. For one Instagram video link with a
            // thumbnail: [thumb], then [video, thumb].
            if (imageUrlHdModelThumbUrl != null) fileInGalleryModels.add(imageUrlHdModelThumbUrl);
            if (imageUrlInst != null) fileInGalleryModels.add(imageUrlInst);
            if (imageInst != null) fileInGalleryModels.add(0, imageInst);
            if (audioInst != null) fileInGalleryModels.add(0, audioInst);
            if (videoHdModel != null) fileInGalleryModels.add(0, videoHdModel);
            if (videoSdModel != null) fileInGalleryModels.add(0, videoSdModel);
            if (videoInstaThumbUrl != null) fileInGalleryModels.add(0, videoInstaThumbUrl);

        }

        // Delivered even when the list is empty; the second argument is always null here.
        if (requestListener != null) requestListener.answerLinkDataUrlList(fileInGalleryModels, null,"facebook/instagram");
    }

    //  ---   API

    public void getInfoAboutLink(final String fbUrl) {
        // Every path through both callbacks below hides this progress again.
        showProgress(true);

        LogHelper.log("ANSWER_", "response finalId " + fbUrl);

        // Sent as the cookie argument of callFb together with the fixed key and the user's link.
        String cookie = "(appdlagent)";

        LogHelper.log("ANSWER_", "response finalId__ " + fbUrl);

        // enqueue returns at once; on Android Retrofit runs these callbacks on the main thread, so
        // the listener may update the UI directly.
        apiService.callFb(cookie, "YOUR_FB_API_KEY",fbUrl).enqueue(new Callback<FbResponseModel>() {
            @Override
            public void onResponse(Call<FbResponseModel> call, Response<FbResponseModel> response) {
                showProgress(false);
                int statusCode = response.code();
                // A 2xx answer with no body gets the same error as a failed status.
                if (statusCode >= 200 && statusCode < 300 && response.body() != null) {
                    FbResponseModel data = response.body();
                    LogHelper.log("ANSWER_", "response " + data.toString());

                    // The live-stream check comes first, so such a video is refused even if
                    // success is true. A false success is treated as an error only for
                    // non-Instagram answers; an Instagram answer with success false still goes to
                    // the transform and may produce an empty list.
                    if (data.is_live_streaming) {
                        showError(App.instance.getString(R.string.seems_like_we_not_download),App.instance.getString(R.string.video_is_livestreaming),fbUrl);
                    } else if (data.success == false && data.is_instagram == false) {
                        showError(App.instance.getString(R.string.seems_like_we_not_download),String.format(App.instance.getString(R.string.seems_link_not_valid),"Facebook"),fbUrl);
                    } else {
                        transformFbToFileInGalleryModel(data);
                    }
                } else {
                    LogHelper.log("ANSWER_", "response statusCode " + statusCode);
                    showError(App.instance.getString(R.string.seems_like_we_not_download),String.format(App.instance.getString(R.string.seems_link_not_valid),"Facebook"),fbUrl);
                }
            }

            // Network and parsing failures get the same bad-link message as a failed status.
            @Override
            public void onFailure(Call<FbResponseModel> call, Throwable throwable) {
                LogHelper.log("ANSWER_", "ERROR_ " + throwable.getMessage());
                showProgress(false);
                showError(App.instance.getString(R.string.seems_like_we_not_download),String.format(App.instance.getString(R.string.seems_link_not_valid),"Facebook"),fbUrl);
            }
        });
    }

}
