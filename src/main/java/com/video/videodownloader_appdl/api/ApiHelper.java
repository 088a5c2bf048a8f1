/*
 * Picks a site resolver for a post link by its host and starts it with the listener held by the
 * singleton. hostOf parses the link and lowercases the host, and isHost matches it against domain
 * lists in a fixed order. The first match creates a fresh helper for that site. A link that
 * matches no list gets a showError call, but only when a listener is set.
 */
package com.video.videodownloader_appdl.api;

import android.app.Activity;
import android.content.Context;

import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.fb.ApiHelperFb;
import com.video.videodownloader_appdl.api.lk.ApiHelperLk;
import com.video.videodownloader_appdl.api.sss.ApiHelperSss;

import java.util.Locale;

import okhttp3.HttpUrl;

/**
 * Sends a post link to the resolver of its site: Facebook and Instagram to ApiHelperFb, Likee to
 * ApiHelperLk, TikTok, Twitter and Snack to ApiHelperSss. The answer goes to the listener given to
 * getInstance; a link of no served site gets an error answer.
 */
public class ApiHelper {

    /**
     * Created lazily on first getInstance and shared by all callers.
     */
    private static ApiHelper instance;

    private ApiAnswerRequestListener requestListener;

    public static synchronized ApiHelper getInstance(ApiAnswerRequestListener requestListener) {
        if (instance == null) {
            instance = new ApiHelper();
        }
        // Each call replaces the listener. Helpers created earlier keep the listener they were
        // built with.
        instance.requestListener = requestListener;
        return instance;
    }

    public void getDataLink(String link, Activity activity) {
        String host = hostOf(link);
        // Lists are tried in order, and the first matching list wins.
        if (isHost(host, "facebook.com", "fb.watch", "fb.com", "fb.gg", "instagram.com", "instagr.am")) {
            new ApiHelperFb(requestListener).getInfoAboutLink(link);
        } else if (isHost(host, "likee.video", "like.video", "likee.com", "likeevideo.com")) {
            new ApiHelperLk(requestListener).getVideoInfo(link);
        } else if (isHost(host, "tiktok.com", "xzcs3zlph.com")) {
            // The numeric argument and service name differ per site and are passed through
            // unchanged.
            new ApiHelperSss(requestListener).getVideoInfoFullUrl(link, 1, "tiktok");
        } else if (isHost(host, "twitter.com", "x.com", "t.co")) {
            new ApiHelperSss(requestListener).getVideoInfoFullUrl(link, 0, "twitter");
        } else if (isHost(host, "snackvideo.com", "sck.io", "snackvideo.in")) {
            new ApiHelperSss(requestListener).getVideoInfoFullUrl(link, 4, "snack");
        } else if (requestListener != null) {
            // Falls back to the application context when no activity is given, so the strings
            // still resolve.
            Context context = activity != null ? activity : App.instance;
            // The host is shown as an empty string when the link could not be parsed.
            requestListener.showError(context.getString(R.string.seems_like_we_not_download),
                    String.format(context.getString(R.string.seems_link_not_valid), host == null ? "" : host), "unknown", link);
        }
    }

    private static String hostOf(String link) {
        if (link == null) {
            return null;
        }
        String trimmed = link.trim();
        HttpUrl url = HttpUrl.parse(trimmed.matches("(?i)^https?://.*") ? trimmed : "https://" + trimmed);
        return url == null ? null : url.host().toLowerCase(Locale.US);
    }

    private static boolean isHost(String host, String... domains) {
        if (host == null) {
            return false;
        }
        for (String domain : domains) {
            // Matches the domain itself or any subdomain. "m.facebook.com" matches through
            // ".facebook.com", but "notfacebook.com" does not, because the dot is required.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
