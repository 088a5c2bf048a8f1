package com.video.videodownloader_appdl.api.sss.models;

import androidx.annotation.Keep;

import com.video.videodownloader_appdl.api.sss.models.trend.NewAppModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The TikTok / Twitter / Snack resolver's answer: an error text, or a "new app" popup, or the
 * post's files (videos in HD and SD, the sound, and the images of a multi-image post).
 */
@Keep
public class SssResponseModel implements Serializable {
    public String error;
    public NewAppModel new_app;
    public Data data;

    @Keep
    public static class Data implements Serializable {
        public String title = "";
        public String author = "";
        public String author_image = "";
        public String thumbnail = "";
        public String video_hd = "";
        public String video_sd = "";
        public String audio = "";
        public ArrayList<String> images = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "SssResponseModel{error=" + error + ", new_app=" + (new_app != null) + ", data="
                + (data == null ? null : data.title + " hd=" + data.video_hd + " sd=" + data.video_sd
                + " images=" + (data.images == null ? 0 : data.images.size())) + "}";
    }
}
