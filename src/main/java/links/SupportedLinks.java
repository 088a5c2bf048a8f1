package links;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Link rules of the home screen: which post links the app serves (Facebook, Instagram, Likee,
 * TikTok, Twitter/X, Snack Video), how a link is cut out of shared or copied text, and the one
 * form a link takes before it is resolved.
 */
public final class SupportedLinks {
    /** Hosts served, matched on the host name or as its last labels (m.facebook.com, vm.tiktok.com). */
    private static final String[] HOSTS = {
            "facebook.com", "fb.watch", "fb.com", "fb.gg", "instagram.com", "instagr.am",
            "likee.video", "like.video", "likee.com", "likeevideo.com",
            "tiktok.com", "xzcs3zlph.com",
            "twitter.com", "x.com", "t.co",
            "snackvideo.com", "sck.io", "snackvideo.in"};

    /**
     * The scheme is optional so bare "vm.tiktok.com/abc" counts; the path runs to the next
     * whitespace, keeping any query and #fragment.
     */
    private static final Pattern URL = Pattern.compile("(?i)\\b((?:https?://)?(?:[a-z0-9-]+\\.)+[a-z]{2,}(?::\\d+)?(?:/[^\\s]*)?)");

    private SupportedLinks() {
    }

    /** True when the text is, or contains, a link to a post on one of the served sites. */
    public static boolean isSupportedLink(String text) {
        // Null text is never supported; no exception is thrown for it.
        return text != null && findSupported(text) != null;
    }

    /** The first served link in the text (shared text often wraps it in a sentence); the text itself when none. */
    public static String extractLink(String text) {
        // Unserved links are skipped, so "see x.org and fb.watch/abc" gives "fb.watch/abc".
        String link = text == null ? null : findSupported(text);
        return link != null ? link : text;
    }

    /**
     * The form sent to the resolvers: trimmed, with https:// when no scheme was given, the host in
     * lower case, mobile hosts (m., mobile.) turned into www. and no #fragment.
     */
    public static String normalizeLink(String link) {
        String value = extractLink(link == null ? "" : link.trim());
        if (!value.regionMatches(true, 0, "http://", 0, 7) && !value.regionMatches(true, 0, "https://", 0, 8)) {
            value = "https://" + value;
        }
        // Cut before the host is found, so a '#' right after the host never ends up in it.
        int hash = value.indexOf('#');
        if (hash >= 0) {
            value = value.substring(0, hash);
        }
        int hostStart = value.indexOf("://") + 3;
        int hostEnd = value.indexOf('/', hostStart);
        if (hostEnd < 0) {
            hostEnd = value.length();
        }
        String host = value.substring(hostStart, hostEnd).toLowerCase(Locale.ROOT);
        if (host.startsWith("m.") || host.startsWith("mobile.")) {
            host = "www." + host.substring(host.indexOf('.') + 1);
        }
        return value.substring(0, hostStart).toLowerCase(Locale.ROOT) + host + value.substring(hostEnd);
    }

    private static String findSupported(String text) {
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            String candidate = matcher.group(1);
            if (isServedHost(hostOf(candidate))) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Stops at '/', ':', '?' or '#', so a port, path or query never joins the host; upper case is
     * lowered.
     */
    private static String hostOf(String url) {
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/:?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return url.substring(start, end).toLowerCase(Locale.ROOT);
    }

    private static boolean isServedHost(String host) {
        for (String served : HOSTS) {
            // Whole labels only: "m.facebook.com" matches, "notfacebook.com" does not.
            if (host.equals(served) || host.endsWith("." + served)) {
                return true;
            }
        }
        return false;
    }
}
