package com.video.videodownloader_appdl.api.sss.models.trend;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A resolver's "use our new app" answer: what the popup shows and where its button leads.
 */
@Keep
public class NewAppModel implements Serializable {
    public String title = "";
    public String text = "";
    public String icon = "";
    public String button_text = "";
    public String link = "";
}
