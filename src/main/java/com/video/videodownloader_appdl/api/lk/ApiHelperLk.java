/*
 * Fetches Likee video details from a remote service and turns the answer into gallery models.
 * getVideoInfo derives a token from the current minute, a fixed version string, the link and two
 * remote config values, then sends it with that minute, a stored preference and a built user
 * agent. The callback either reports an error, asks the listener to show a new-app popup, or
 * passes the data to transformLkToFileInGalleryModel, which delivers at most two items with the
 * video first. Results reach the caller only through requestListener.
 */
package com.video.videodownloader_appdl.api.lk;

import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.ApiAnswerRequestListener;
import com.video.videodownloader_appdl.api.download.ApiHelperDownloadFile;
import com.video.videodownloader_appdl.api.lk.models.VideoModelLk;
import com.video.videodownloader_appdl.api.lk.models.VideoModelLkData;
import com.video.videodownloader_appdl.api.lk.models.VideoModelLkUrls;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import logging.LogHelper;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.RemoteConfig;

import app.util.AppSettings;

import dates.DateHelper;

public class ApiHelperLk extends ApiHelperDownloadFile {


    private ApiServiceLk apiService;

    /**
     * Log tag for this helper; onFailure appends an underscore to it.
     */
    public static final String TAG_LK = "TAG_LK";

    private ApiAnswerRequestListener requestListener;

    public ApiHelperLk(ApiAnswerRequestListener requestListener) {
        try {
            apiService = createService(ApiServiceLk.class, "https://likeedownloader.com/");
            this.requestListener = requestListener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints "ff" rather than
     * "ffffffff"; single digits get a leading zero so each byte is always two characters.
     */
    private static String bytesToHex(final byte[] b) {
        final StringBuffer result = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hexString = Integer.toHexString(0x00FF & b[i]);
            if (hexString.length() == 1) {
                result.append('0');
            }
            result.append(hexString);
        }
        return result.toString();
    }

    /**
     * The concatenation is encoded by simpleIntStrConvert, then its length is put in front before
     * hashing. For an encoded string "065098" the hashed input is "6065098". The result changes
     * every minute because timeOfMinute is part of the input.
     */
    private String generateAPIMD5Token(final String videoUrl, final String timeOfMinute) {

        // "1.167" is the same version string that getVideoInfo puts in the user agent.
        String inVal = timeOfMinute + "1.167" + videoUrl + RemoteConfig.getInstance().getString("v_u_f_sss") + RemoteConfig.getInstance().getString("v_u_f_sss_key");
        inVal = simpleIntStrConvert(inVal);
        return md5(inVal.length() + inVal);
    }

    /**
     * Returns 32 lowercase hex characters, or an empty string if MD5 is unavailable, never null.
     * getBytes uses the platform charset, but the inputs built here are only ASCII digits, so the
     * bytes do not depend on it.
     */
    private String md5(String input) {

        try {

            //Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");

            //Update input string in message digest
            digest.update(input.getBytes());
            byte[] hash = digest.digest();

            //Converts message digest value in base 16 (hex)
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                String hexString = Integer.toHexString(0x00FF & hash[i]);
                // Pads bytes below 16 to two characters, so 0x0a prints "0a" and the digest keeps
                // its fixed length.
                while (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                result.append(hexString);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {

            System.out.println(e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * Only the video URL in finalUrl is passed on as the link; the originUrl text is not forwarded
     * to the listener.
     */
    private void showError(final String title, final String description, final String originUrl, final String finalUrl) {
        if (requestListener != null) {
            requestListener.showError(title, description, "likee",finalUrl);
        }
    }

    private void showProgress(final boolean isShow) {
        if (requestListener != null) {
            requestListener.showProgress(isShow);
        }
    }

    /**
     * Each item is built only when its address is non-empty and starts with "http". Both items get
     * socialLink 3 and an empty author name. When both exist the video is inserted at index 0,
     * giving [video, image].
     */
    private void transformLkToFileInGalleryModel(final VideoModelLkData data) {
        ArrayList<FileInGalleryModel> fileInGalleryModels = new ArrayList<>();

        if (data != null) {
            FileInGalleryModel imageUrlHdModelThumbUrl = null;
            FileInGalleryModel videoHdModel = null;


            if (data.image_download != null && !data.image_download.isEmpty()) {
                if (data.image_download.startsWith("http")) {
                    imageUrlHdModelThumbUrl = new FileInGalleryModel();
                    imageUrlHdModelThumbUrl.textTitle = data.text;
                    imageUrlHdModelThumbUrl.socialLink = 3;
                    imageUrlHdModelThumbUrl.dateCreate = DateHelper.now();
                    imageUrlHdModelThumbUrl.authorName = "";
                    imageUrlHdModelThumbUrl.authorImage = data.image_preview;
                    imageUrlHdModelThumbUrl.thumbVideo = data.image_download;
                    imageUrlHdModelThumbUrl.originBaseUrl = data.image_download; // url
                    imageUrlHdModelThumbUrl.typeFile = 2;
                    imageUrlHdModelThumbUrl.sizeFileForQuality = 0;
                }

            }

            VideoModelLkUrls urls = data.urls;
            if (urls != null && urls.video_link_no_watermark != null && !urls.video_link_no_watermark.isEmpty()) {

                if (data.urls.video_link_no_watermark.startsWith("http")) {
                    videoHdModel = new FileInGalleryModel();
                    videoHdModel.originBaseUrl = data.urls.video_link_no_watermark; // url
                    videoHdModel.typeFile = 0;
                    videoHdModel.sizeFileForQuality = 0;
                    videoHdModel.textTitle = data.text;
                    videoHdModel.socialLink = 3;
                    videoHdModel.dateCreate = DateHelper.now();
                    videoHdModel.authorName = "";
                    // The video reuses the downloadable image as both its thumbnail and its author
                    // image.
                    videoHdModel.thumbVideo = data.image_download;
                    videoHdModel.authorImage = data.image_download;
                }
            }

            if (imageUrlHdModelThumbUrl != null) fileInGalleryModels.add(imageUrlHdModelThumbUrl);
            if (videoHdModel != null) fileInGalleryModels.add(0, videoHdModel);

        }
        if (requestListener != null) {
            // Exceptions thrown by the listener are logged here instead of escaping into the
            // Retrofit callback.
            try {
                requestListener.answerLinkDataUrlList(fileInGalleryModels, null, "likee");
            } catch (Exception e) {
                LogHelper.log("TAG_JSON", "FUCK! ==FUCK! ==FUCK! ==FUCK! ==FUCK! == : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    //  ---   API

    public void getVideoInfo(final String baseVideoUrl) {
        showProgress(true);

        LogHelper.log(TAG_LK, "url " + baseVideoUrl);

        String videoUrl = baseVideoUrl;

        LogHelper.log(TAG_LK, "getVideoInfoFullUrl " + videoUrl);


        // Milliseconds divided by 1000 and by 60 give whole minutes since the epoch; integer
        // division truncates, so 1,700,000,059,999 ms gives 28,333,334. The same string goes into
        // the token and into the request, so the two always match.
        String timeOfMinutes = String.valueOf(Calendar.getInstance().getTime().getTime() / 1000 / 60);

        String token = generateAPIMD5Token(videoUrl, timeOfMinutes);

        if (token == null) {
            showError("Error","Sha256 App !!!","ApiHelperLk - getVideoInfo ",videoUrl);
            showProgress(false);
            return;
        }

        // Stored preference sent as the second request argument; "en" is used when nothing is
        // stored.
        String isApiPost = "" + AppSettings.getInstance().prefs.getString("KEY_IS_API_POST", "en");

        // File.separator is "/" on Android, so the parts form a slash-separated agent string: a
        // remote config value, the version, the device model and the package name.
        String userAgent = RemoteConfig.getInstance().getString("v_u_f_sss") + File.separator +
                "1.167" + File.separator + android.os.Build.MODEL + File.separator +
                "(com.video.videodownloader_appdl)";

        LogHelper.log(TAG_LK, "simpleIntStrConvert userAgent \t" + userAgent);
                
        apiService.getVideoInfo_V2(videoUrl, isApiPost, token, timeOfMinutes, "", userAgent, "YOUR_LIKEE_API_KEY").enqueue(new Callback<VideoModelLk>() {
            @Override
            public void onResponse(Call<VideoModelLk> call, Response<VideoModelLk> response) {
                int statusCode = response.code();
                // A 2xx answer with no body gets the same error as a failed status.
                if (statusCode >= 200 && statusCode < 300 && response.body() != null) {
                    LogHelper.log(TAG_LK, "response " + response.body().toString());

                    // Checks run in this order: an error field wins, then a new_app field shows a
                    // popup and delivers no list, and only otherwise is data transformed. Unlike
                    // the Facebook helper, progress is hidden after this work rather than before
                    // it.
                    if (response.body().error != null) {
                        LogHelper.log(TAG_LK, "response error - " + response.body().error.toString());
                        showError(App.instance.getString(R.string.seems_like_we_not_download),String.format(App.instance.getString(R.string.seems_link_not_valid),"Likee"),"ApiHelperLk - getVideoInfo error empty",videoUrl);
                    } else if(response.body().new_app != null) {
                        if (requestListener != null){
                            requestListener.showPopupNewApp(response.body().new_app);
                        }
                    } else {
                        LogHelper.log(TAG_LK, "response NO error  ");
                        transformLkToFileInGalleryModel(response.body().data);
                    }

                    showProgress(false);
                } else {
                    LogHelper.log(TAG_LK, "response statusCode " + statusCode);
                    showError(App.instance.getString(R.string.seems_like_we_not_download),String.format(App.instance.getString(R.string.seems_link_not_valid),"Likee"),"ApiHelperLk - getVideoInfo error empty",videoUrl);
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(Call<VideoModelLk> call, Throwable throwable) {
                // This text is only logged.
                String result = "Bad call\n";
                try {
                    result = result + throwable.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogHelper.log(TAG_LK + "_", "ERROR_ " + result);
                showError(App.instance.getString(R.string.seems_like_we_not_download),String.format(App.instance.getString(R.string.seems_link_not_valid),"Likee"),"ApiHelperLk - getVideoInfo error empty",videoUrl);
                showProgress(false);
            }
        });
    }

    // Encodes every character as its three-digit decimal code
    private String simpleIntStrConvert(final String in) {
        // "%03d" pads only to a minimum width: "Ab" becomes "065098", but a character with a code
        // of 1000 or more takes four or five digits.
        char[] chars = in.toCharArray();

        String out = "";
        for (char value : chars) {
            out = new StringBuilder(out).append(String.format(Locale.US, "%03d", (int) value)).toString();
        }

        return out;
    }

}
