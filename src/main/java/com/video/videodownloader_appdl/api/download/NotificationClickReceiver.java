/*
 * Receives the downloads-view broadcast registered in AppDownloadManager.init and only logs it.
 */
package com.video.videodownloader_appdl.api.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AppDownloadManager", "onNotificationClick");
    }

}
