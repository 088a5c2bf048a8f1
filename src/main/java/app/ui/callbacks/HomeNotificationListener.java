/*
 * Continues a link lookup after a notification check. The fragment shows the notification state,
 * and unless the notice's type is deprecating, a non-empty stored link is passed to
 * callGetFileInfo.
 */
package app.ui.callbacks;

import com.video.videodownloader_appdl.api.notification.ApiHelperNotification;
import com.video.videodownloader_appdl.api.notification.models.CheckNotificationModel;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

public final class HomeNotificationListener implements ApiHelperNotification.ApiHelperNotificationListener {
    public final HomeFragment fragment;
    public final String link;

    public HomeNotificationListener(HomeFragment homeFragment, String link) {
        this.fragment = homeFragment;
        this.link = link;
    }

    @Override
    public final void doNextSteps(CheckNotificationModel checkNotificationModel) {
        // A detached fragment gets nothing, not even the notification view.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.showNotificationInitView(checkNotificationModel);
        // The comparison ignores case, so "Deprecating" also stops the lookup, while a null model
        // goes on to it.
        if (checkNotificationModel != null && checkNotificationModel.type.equalsIgnoreCase("deprecating")) {
            return;
        }
        if (link != null && !link.isEmpty()) {
            fragment.callGetFileInfo(link);
        }
    }
}
