package com.video.videodownloader_appdl.api.fb.models;

import androidx.annotation.Keep;

import json.JsonField;

import java.io.Serializable;

@Keep
public class InstLink implements Serializable {

    /**
     * Every field defaults to an empty string, so a value missing from the JSON reads as "" rather
     * than null.
     */
    @JsonField("id")
    public String id = "";

    @JsonField("thumbnail")
    public String thumbnail = "";

    @JsonField("width")
    public String width = "";

    @JsonField("url")
    public String url = "";

    @JsonField("download_url")
    public String download_url = "";

    @JsonField("height")
    public String height = "";

    @JsonField("content_type")
    public String content_type = "";

    @JsonField("type")
    public String type = "";
}
