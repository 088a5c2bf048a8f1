package com.video.videodownloader_appdl.api.lk.models;

import androidx.annotation.Keep;

import com.video.videodownloader_appdl.api.sss.models.trend.NewAppModel;

import java.io.Serializable;

/**
 * The Likee resolver's answer: an error text, or a "new app" popup, or the post's data.
 */
@Keep
public class VideoModelLk implements Serializable {
    public String error;
    public NewAppModel new_app;
    public VideoModelLkData data;

    @Override
    public String toString() {
        return "VideoModelLk{error=" + error + ", new_app=" + (new_app != null) + ", data=" + data + "}";
    }
}
