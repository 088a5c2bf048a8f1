/*
 * Gson model for one entry of an Instagram answer's link list, kept by @Keep so shrinking leaves
 * its fields for reflection; keys missing from the JSON keep the empty-string defaults, and width
 * and height arrive as text.
 */
package com.video.videodownloader_appdl.api.fb.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class InstLink implements Serializable {

    @SerializedName("id")
    public String id = "";

    @SerializedName("thumbnail")
    public String thumbnail = "";

    @SerializedName("width")
    public String width = "";

    @SerializedName("url")
    public String url = "";

    @SerializedName("download_url")
    public String download_url = "";

    @SerializedName("height")
    public String height = "";

    @SerializedName("content_type")
    public String content_type = "";

    @SerializedName("type")
    public String type = "";
}
