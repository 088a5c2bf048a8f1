package com.video.videodownloader_appdl.api.lk.models;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VideoModelLkData implements Serializable {
    public String image_download = "";
    public String image_preview = "";
    public String text = "";
    public VideoModelLkUrls urls;

    @Override
    public String toString() {
        return "{text=" + text + ", image_download=" + image_download + ", video="
                + (urls == null ? null : urls.video_link_no_watermark) + "}";
    }
}
