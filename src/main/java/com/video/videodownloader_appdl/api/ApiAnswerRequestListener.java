package com.video.videodownloader_appdl.api;

import com.video.videodownloader_appdl.api.sss.models.db.slide.SlideModel;
import com.video.videodownloader_appdl.api.sss.models.trend.NewAppModel;

import java.util.ArrayList;

/**
 * What a link lookup reports back: the files found for a link (with the slide of a multi-image
 * post, if any), an error, a "new app" popup, or the waiting state.
 */
public interface ApiAnswerRequestListener {
    /**
     * slideModel is set only for a multi-image post. serviceId names the resolver, such as
     * "tiktok".
     */
    void answerLinkDataUrlList(ArrayList list, SlideModel slideModel, String serviceId);

    /**
     * For a link of no served site, serviceId is "unknown" and details holds the link.
     */
    void showError(String title, String message, String serviceId, String details);

    void showPopupNewApp(NewAppModel newAppModel);

    void showProgress(boolean show);
}
