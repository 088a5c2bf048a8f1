package com.video.videodownloader_appdl.api.notification.models;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The notice server's answer. type "deprecating" blocks the app with a dialog, "moving" shows the
 * banner for the new app; any other type is a plain notice and lets the link go on.
 */
@Keep
public class CheckNotificationModel implements Serializable {
    public String type = "";
    public String header_html = "";
    public String text_html = "";
    public String new_app_icon = "";
    public String button_text = "";
    public String new_app_link = "";
}
