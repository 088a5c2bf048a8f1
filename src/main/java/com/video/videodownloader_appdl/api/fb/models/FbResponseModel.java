package com.video.videodownloader_appdl.api.fb.models;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Facebook / Instagram resolver's answer. Facebook posts fill hdVideo, sdVideo and image;
 * Instagram posts (is_instagram) list their files in links.
 */
@Keep
public class FbResponseModel implements Serializable {
    public boolean success;
    public boolean is_instagram;
    public boolean is_live_streaming;
    public String username = "";
    public String title = "";
    public String image = "";
    public String hdVideo = "";
    public String sdVideo = "";
    public String thumbnail = "";
    public ArrayList<InstLink> links = new ArrayList<>();

    @Override
    public String toString() {
        return "FbResponseModel{success=" + success + ", is_instagram=" + is_instagram + ", is_live_streaming="
                + is_live_streaming + ", title=" + title + ", hdVideo=" + hdVideo + ", sdVideo=" + sdVideo
                + ", image=" + image + ", links=" + (links == null ? 0 : links.size()) + "}";
    }
}
