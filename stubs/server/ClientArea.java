/*
 * Part of the stand-in for the app's own server (see StubServer): what the app asks for at start, before and
 * right after sign-in.
 *   /client/init       -> InitInfo: the fields other areas put in {@code init}, plus ip (the caller's address)
 *   /client/configure  -> the client configuration (VersionsCore's config data): the keys other areas put in
 *                         {@code config} (a Supplier's value taken as it is asked for)
 *   /client/country/list -> the countries a user may choose, as the app's own country table
 *                         (src/main/assets/country1.json) lists them
 *   /client/getOssToken, /client/getOssToken/v2  uid + ticket -> upload credentials for the OSS stand-in (fresh
 *                         keys; domain: the address the uploaded files are given under)
 *   /oss/<bucket>/<key>  (its own context, not a ServiceResult) PUT: the OSS stand-in's upload, kept in memory;
 *                         GET: the file back (404 when none), the address the domain above gives it
 *   /version/get       -> CheckUpdataBean: status 1 (no update) while {@code latestVersion} is null or not newer than
 *                         the XchatVersion the app sends (compared number by number), else status 2 (3 when the update
 *                         is forced) with updateVersion = latestVersion and the update's title and updateVersionDesc
 * Tests offer an update with offerUpdate.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public final class ClientArea {

    static final Map<String, Object> init = new LinkedHashMap<>();
    static final Map<String, Object> config = new LinkedHashMap<>();
    static String latestVersion;
    private static String updateTitle;
    private static String updateDescription;
    private static boolean forcedUpdate;
    /** The OSS stand-in's uploads: path (/oss/<bucket>/<key>) -> the file's bytes. */
    static final Map<String, byte[]> uploads = new HashMap<>();

    private ClientArea() {
    }

    static void routes() {
        StubServer.route("/client/init", ClientArea::init);
        StubServer.route("/client/configure", call -> {
            Map<String, Object> answer = new LinkedHashMap<>(config);
            answer.replaceAll((key, value) -> value instanceof Supplier ? ((Supplier<?>) value).get() : value);
            return answer;
        });
        StubServer.route("/version/get", ClientArea::version);
        StubServer.route("/client/country/list", call -> countries());
        StubServer.route("/client/getOssToken", ClientArea::ossToken);
        StubServer.route("/client/getOssToken/v2", ClientArea::ossToken);
    }

    static void reset() {
        init.clear();
        config.clear();
        latestVersion = null;
        updateTitle = null;
        updateDescription = null;
        forcedUpdate = false;
        uploads.clear();
    }

    /** The newest version of the app, with its words, and whether a user must take it. */
    public static void offerUpdate(String version, String title, String description, boolean forced) {
        synchronized (StubServer.LOCK) {
            latestVersion = version;
            updateTitle = title;
            updateDescription = description;
            forcedUpdate = forced;
        }
    }

    private static Object init(Call call) {
        Map<String, Object> info = new LinkedHashMap<>(init);
        info.put("ip", call.remoteAddress);
        return info;
    }

    private static Object countries() {
        try {
            String json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/country1.json")),
                    java.nio.charset.StandardCharsets.UTF_8);
            return new com.google.gson.Gson().fromJson(json, java.util.List.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("country table not found", e);
        }
    }

    private static Object version(Call call) {
        Map<String, Object> check = new LinkedHashMap<>();
        boolean current = latestVersion == null || !newer(latestVersion, call.param("XchatVersion"));
        check.put("status", current ? 1 : forcedUpdate ? 3 : 2);
        check.put("updateVersion", current ? null : latestVersion);
        check.put("title", current ? null : updateTitle);
        check.put("updateVersionDesc", current ? null : updateDescription);
        return check;
    }

    /** Is version a (1.2.10) newer than b (1.2.9); a missing b is older than any. */
    private static boolean newer(String a, String b) {
        if (b == null) {
            return true;
        }
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt("0" + as[i].replaceAll("\\D", "")) : 0;
            int y = i < bs.length ? Integer.parseInt("0" + bs[i].replaceAll("\\D", "")) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static Object ossToken(Call call) {
        call.user();
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("AccessKeyId", UUID.randomUUID().toString());
        token.put("AccessKeySecret", UUID.randomUUID().toString());
        token.put("SecurityToken", UUID.randomUUID().toString());
        token.put("endpoint", "http://" + call.param("Host") + "/oss");
        token.put("bucketName", "app");
        token.put("domain", "http://" + call.param("Host") + "/oss/app");
        return token;
    }

    /** The OSS stand-in's bucket: a PUT keeps the file, a GET answers it back. */
    static void oss(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean put = "PUT".equals(exchange.getRequestMethod());
        byte[] file = put ? exchange.getRequestBody().readAllBytes() : null;
        synchronized (StubServer.LOCK) {
            if (put) {
                uploads.put(path, file);
            } else {
                file = uploads.get(path);
            }
        }
        exchange.sendResponseHeaders(file == null ? 404 : 200, put || file == null ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!put && file != null) {
                out.write(file);
            }
        }
    }
}
