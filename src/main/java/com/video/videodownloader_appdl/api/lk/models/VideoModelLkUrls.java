package com.video.videodownloader_appdl.api.lk.models;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VideoModelLkUrls implements Serializable {
    public String video_link_no_watermark = "";
}
