/*
 * STAND-IN (not the real services): one loopback HTTP server that stands in for the outside
 * servers the app calls - the link resolvers of each site (Facebook/Instagram, Likee,
 * TikTok/Twitter/Snack), the notice server and the feedback endpoint - and serves the media files
 * they point at. Built on the JDK's com.sun.net.httpserver.
 *
 * Its data folder (default stubs/standin/data, or the system property "standin.data") holds:
 *   posts.json      the posts it knows: site, url, title, author and the names of their files
 *                   (video_hd, video_sd, audio, image, images[], thumbnail), or live / new_app,
 *                   or empty_answer (its Facebook or Likee resolver answers 204 with no body);
 *   media/          the files' bytes, served at BASE/media/NAME (a name not in the folder: 404);
 *   notices/*.json  the notices; useNotice(name) picks one ("normal" unless told).
 * An unknown post gets each resolver's error answer. Feedback POSTs are kept in memory.
 *
 * The app reaches it through ApiHelperDownloadFile.BASE_URL_PROPERTY: "https://host/path" is
 * called as "BASE/host/path", so requests arrive here as "/host/path".
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

    private final HttpServer server;
    private final File dataDir;
    private volatile String notice = "normal";
    private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    private final List<String> resolved = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: any free one) with the default data folder. */
    public static StandInServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("standin.data", "stubs/standin/data")));
    }

    public static StandInServer start(int port, File dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    /** "http://127.0.0.1:PORT", the value for the app's base-URL setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Picks the notice the notice server answers with: notices/NAME.json. */
    public void useNotice(String name) {
        notice = name;
    }

    /** The feedback forms received so far, oldest first. */
    public List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The post links the resolvers were asked about so far, oldest first. */
    public List<String> resolved() {
        return new ArrayList<>(resolved);
    }

    public void stop() {
        server.stop(0);
    }

    // --- requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/media/")) {
                serveMedia(ex, URLDecoder.decode(path.substring(7), "UTF-8"));
                return;
            }
            String[] parts = path.substring(1).split("/", 2);
            String host = parts[0];
            String rest = parts.length > 1 ? parts[1] : "";
            Map<String, String> params = query(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            if (rest.matches("api/v\\d/(resolve|video|info|hd)")) {
                resolved.add(params.get("url"));
                JsonObject post = find(params.get("url"), "facebook", "likee");
                if (post != null && post.has("empty_answer")) {
                    ex.sendResponseHeaders(204, -1);
                    ex.close();
                    return;
                }
            }
            if (host.equals("script.google.com")) {
                feedback.add(params);
                json(ex, 200, "{\"result\":\"success\"}");
            } else if (rest.equals("api/v1/resolve")) {
                json(ex, 200, fbAnswer(find(params.get("url"), "facebook", "instagram")));
            } else if (rest.equals("api/v2/video")) {
                json(ex, 200, lkAnswer(find(params.get("url"), "likee")));
            } else if (rest.equals("api/v1/info") || rest.equals("api/v1/hd")) {
                json(ex, 200, sssAnswer(find(params.get("url"), "tiktok", "twitter", "snack"), rest.endsWith("hd")));
            } else if (rest.equals("api/v1/notification")) {
                File file = new File(dataDir, "notices/" + notice + ".json");
                json(ex, 200, file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "{}");
            } else {
                json(ex, 404, "{\"error\":\"not found\"}");
            }
        } catch (Exception e) {
            json(ex, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private void serveMedia(HttpExchange ex, String name) throws IOException {
        File file = new File(dataDir, "media/" + name);
        if (name.contains("..") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // --- posts and answers

    /** The post with this url (a trailing "/" ignored) of one of the sites, or null. */
    private JsonObject find(String url, String... sites) throws IOException {
        if (url == null) {
            return null;
        }
        String wanted = url.trim().replaceAll("/+$", "");
        JsonArray posts = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "posts.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement element : posts) {
            JsonObject post = element.getAsJsonObject();
            if (post.get("url").getAsString().replaceAll("/+$", "").equals(wanted)) {
                for (String site : sites) {
                    if (site.equals(post.get("site").getAsString())) {
                        return post;
                    }
                }
            }
        }
        return null;
    }

    private String text(JsonObject post, String key) {
        return post.has(key) ? post.get(key).getAsString() : "";
    }

    /** The address of a media file named by the post, or "" when it names none. */
    private String media(JsonObject post, String key) {
        String name = text(post, key);
        return name.isEmpty() ? "" : mediaUrl(name);
    }

    private String mediaUrl(String name) {
        return baseUrl() + "/media/" + name;
    }

    private String fbAnswer(JsonObject post) {
        JsonObject answer = new JsonObject();
        if (post == null) {
            answer.addProperty("success", false);
            answer.addProperty("is_instagram", false);
            return answer.toString();
        }
        boolean instagram = text(post, "site").equals("instagram");
        answer.addProperty("success", true);
        answer.addProperty("is_instagram", instagram);
        answer.addProperty("is_live_streaming", post.has("live") && post.get("live").getAsBoolean());
        answer.addProperty("username", text(post, "author"));
        answer.addProperty("title", text(post, "title"));
        answer.addProperty("thumbnail", media(post, "thumbnail"));
        JsonArray links = new JsonArray();
        if (instagram) {
            for (String[] kind : new String[][]{{"video_sd", "video"}, {"audio", "audio"}, {"image", "image"}}) {
                if (!text(post, kind[0]).isEmpty()) {
                    JsonObject link = new JsonObject();
                    link.addProperty("type", kind[1]);
                    link.addProperty("download_url", media(post, kind[0]));
                    link.addProperty("url", media(post, kind[0]));
                    link.addProperty("thumbnail", media(post, "thumbnail"));
                    links.add(link);
                }
            }
        } else {
            answer.addProperty("hdVideo", media(post, "video_hd"));
            answer.addProperty("sdVideo", media(post, "video_sd"));
            answer.addProperty("image", media(post, "image"));
        }
        answer.add("links", links);
        return answer.toString();
    }

    private String lkAnswer(JsonObject post) {
        JsonObject answer = new JsonObject();
        if (post == null) {
            answer.addProperty("error", "video not found");
        } else if (post.has("new_app")) {
            answer.add("new_app", post.get("new_app"));
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("text", text(post, "title"));
            data.addProperty("image_download", media(post, "image"));
            data.addProperty("image_preview", media(post, "thumbnail"));
            JsonObject urls = new JsonObject();
            urls.addProperty("video_link_no_watermark", media(post, "video_sd"));
            data.add("urls", urls);
            answer.add("data", data);
        }
        return answer.toString();
    }

    private String sssAnswer(JsonObject post, boolean hdOnly) {
        JsonObject answer = new JsonObject();
        if (post == null || (hdOnly && text(post, "video_hd").isEmpty())) {
            answer.addProperty("error", "post not found");
            return answer.toString();
        }
        if (post.has("new_app") && !hdOnly) {
            answer.add("new_app", post.get("new_app"));
            return answer.toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("video_hd", media(post, "video_hd"));
        if (!hdOnly) {
            data.addProperty("title", text(post, "title"));
            data.addProperty("author", text(post, "author"));
            data.addProperty("thumbnail", media(post, "thumbnail"));
            data.addProperty("video_sd", media(post, "video_sd"));
            data.addProperty("audio", media(post, "audio"));
            JsonArray images = new JsonArray();
            if (post.has("images")) {
                for (JsonElement image : post.getAsJsonArray("images")) {
                    images.add(mediaUrl(image.getAsString()));
                }
            }
            data.add("images", images);
        }
        answer.add("data", data);
        return answer.toString();
    }

    // --- plumbing

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
