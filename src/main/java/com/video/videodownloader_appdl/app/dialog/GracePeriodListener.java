package com.video.videodownloader_appdl.app.dialog;

/** What DialogGracePeriod reports its buttons to (app.listeners.GracePeriodListener holds the main screen). */
public interface GracePeriodListener {
}
