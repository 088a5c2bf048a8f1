package com.video.videodownloader_appdl.api.sss.models.db.slide;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A multi-image post (a slide show): its images in order and the sound that goes with them.
 */
@Keep
public class SlideModel implements Serializable {
    public String title = "";
    public String author = "";
    public String author_image = "";
    public String audio = "";
    public ArrayList<String> images = new ArrayList<>();
}
