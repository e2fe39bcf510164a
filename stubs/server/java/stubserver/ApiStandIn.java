/*
 * Stand-in for the app's HTTP API server, which is not rebuilt: it serves, on this machine's
 * loopback, a JSON file for each path that the app requests (stubs/server/data/<path>.json, shaped
 * as BaseHaloBean: iRet, info, data; "{host}" in it is this server) and the images they name
 * (stubs/server/data/img), and accepts the writes the app makes: the fields of a POST or PUT form
 * are kept in that path's data (over its file's), answered and served to later GETs of the path
 * while it runs. A GET whose query holds key=value gets stubs/server/data/<path>@key=value.json
 * where that file exists. It checks no signature.
 * It stands in for the storage service too: a file uploaded to /qiniu is kept under its content's
 * hash, the key that the service gives an upload without one, served at /img/<key>, and
 * data/qiniu.json answers with "{key}" in it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiStandIn {

    private final HttpServer server;
    private final Path data;
    /** The writes received, "METHOD path body", oldest first. */
    public final List<String> writes = Collections.synchronizedList(new ArrayList<String>());
    /** The files uploaded to the storage service, by their key. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** What the app saved, by path: the answer with the fields of its forms in its data. */
    private final Map<String, JsonObject> kept = new ConcurrentHashMap<>();

    private ApiStandIn(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on the loopback port -Dstub.port (the build reserves one, and points the app's API
     * host at it), or a free one, serving stubs/server/data.
     */
    public static ApiStandIn start() throws IOException {
        return new ApiStandIn(Paths.get(System.getProperty("stub.data", "stubs/server/data")), Integer.getInteger("stub.port", 0));
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] raw = read(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String key = "POST".equals(method) && "/qiniu".equals(path)
                ? storeUpload(exchange.getRequestHeaders().getFirst("Content-Type"), raw) : "";
        Path file = data.resolve(path.replaceAll("^/+|/+$", "") + ".json").normalize();
        // A query parameter that picks its own answer: <path>@key=value.json, the first that exists.
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            Path picked = data.resolve(path.replaceAll("^/+|/+$", "") + "@" + pair + ".json").normalize();
            if (picked.startsWith(data) && Files.isRegularFile(picked)) {
                file = picked;
                break;
            }
        }
        byte[] answer;
        int status = 200;
        Path asIs = data.resolve(path.replaceAll("^/+", "")).normalize();
        if (path.startsWith("/img/") && uploads.containsKey(path.substring(5))) {
            answer = uploads.get(path.substring(5));
        } else if (asIs.startsWith(data) && Files.isRegularFile(asIs)) {
            answer = Files.readAllBytes(asIs);
        } else if (file.startsWith(data) && Files.isRegularFile(file)) {
            // "{host}" in a file stands for this server, so that its images are served here too.
            answer = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{host}", url())
                    .replace("{key}", key).getBytes(StandardCharsets.UTF_8);
        } else if (!"GET".equals(method)) {
            answer = "{\"iRet\":\"1\",\"info\":\"成功\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            answer = "{\"iRet\":\"0\",\"info\":\"没有数据\"}".getBytes(StandardCharsets.UTF_8);
        }
        if (!"GET".equals(method)) {
            writes.add(method + " " + path + " " + body);
        }
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("urlencoded")) {
            answer = keep(path, body, answer);
        } else if ("GET".equals(method) && kept.containsKey(path)) {
            answer = kept.get(path).toString().getBytes(StandardCharsets.UTF_8);
            status = 200;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(asIs.toString()));
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * Keeps the fields of a form that the app saved in the data of the path's answer (a JSON value
     * as JSON, an uploaded file's key as its address here), and gives the answer with them. An
     * answer whose data is no object (a list) is given as it is.
     */
    private byte[] keep(String path, String form, byte[] answer) throws IOException {
        JsonObject saved = kept.get(path);
        if (saved == null) {
            JsonElement given = json(new String(answer, StandardCharsets.UTF_8));
            if (!given.isJsonObject() || given.getAsJsonObject().has("data") && !given.getAsJsonObject().get("data").isJsonObject()) {
                return answer;
            }
            saved = given.getAsJsonObject();
        }
        JsonObject fields = saved.has("data") ? saved.getAsJsonObject("data") : new JsonObject();
        for (String pair : form.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            String name = URLDecoder.decode(nameAndValue[0], "UTF-8");
            String value = URLDecoder.decode(nameAndValue.length == 2 ? nameAndValue[1] : "", "UTF-8");
            if (name.isEmpty() || name.equals("id") && fields.has("id")) {
                // (The record's own id, such as a card's made from a template, is the server's.)
                continue;
            }
            fields.add(name, uploads.containsKey(value) ? new JsonPrimitive(url() + "/img/" + value) : json(value));
        }
        saved.add("data", fields);
        kept.put(path, saved);
        return saved.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The text as JSON where it is an object or a list, else as a string. */
    private static JsonElement json(String text) {
        try {
            JsonElement parsed = new JsonParser().parse(text);
            return parsed.isJsonObject() || parsed.isJsonArray() ? parsed : new JsonPrimitive(text);
        } catch (RuntimeException notJson) {
            return new JsonPrimitive(text);
        }
    }

    /**
     * The type of a file served as it is (an image, a page or its script, a video, a package); else
     * JSON.
     */
    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".js")) return "text/javascript; charset=utf-8";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".zip")) return "application/zip";
        return "application/json; charset=utf-8";
    }

    /**
     * Keeps the file of a form upload under the service's hash of it (URL-safe Base64 of 0x16 and
     * the SHA-1 of a file of one block) and gives that key.
     */
    private String storeUpload(String contentType, byte[] raw) throws IOException {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String form = new String(raw, StandardCharsets.ISO_8859_1);
        int start = form.indexOf("\r\n\r\n", form.indexOf("name=\"file\"")) + 4;
        byte[] file = Arrays.copyOfRange(raw, start, form.indexOf("\r\n--" + boundary, start));
        byte[] etag = new byte[21];
        etag[0] = 0x16;
        try {
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(file), 0, etag, 1, 20);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        String key = Base64.getUrlEncoder().encodeToString(etag);
        uploads.put(key, file);
        return key;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
