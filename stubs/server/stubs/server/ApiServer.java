/*
 * Replacement for the app's backend API server, which can't be had: a small working server on
 * 127.0.0.1 that answers the endpoints the app calls, with the app's envelope, keys and signing.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class ApiServer {

    /** The app's ApiConstants.SIGN_SALT and ApiSigner.API_VERSION. */
    public static String signSalt = "YOUR_SIGN_SALT";
    static final String API_VERSION = "2.0";

    interface Handler {
        JsonElement handle(Req r);
    }

    static final class ApiError extends RuntimeException {
        final int code;
        final JsonElement body;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, JsonElement body) {
            super(message);
            this.code = code;
            this.body = body;
        }
    }

    static void refuse(boolean when, int code, String message) {
        refuse(when, code, message, null);
    }

    static void refuse(boolean when, int code, String message, JsonElement body) {
        if (when) {
            throw new ApiError(code, message, body);
        }
    }

    /** A request's parameters in wire order, already URL-decoded once. */
    static final class Req {
        final String method;
        final String path;
        final List<String[]> pairs = new ArrayList<>();
        boolean multipart;
        String fileName;
        byte[] file;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The first value; a missing key, "" and the text "null" all count as absent. */
        String get(String key) {
            for (String[] p : pairs) {
                if (p[0].equals(key)) {
                    return p[1].isEmpty() || "null".equals(p[1]) ? null : p[1];
                }
            }
            return null;
        }

        List<String> all(String key) {
            return pairs.stream().filter(p -> p[0].equals(key) && !p[1].isEmpty()).map(p -> p[1])
                    .collect(Collectors.toList());
        }

        int num(String key, int def) {
            String v = get(key);
            try {
                return v == null ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(10002, "参数" + key + "格式不正确");
            }
        }

        double dbl(String key) {
            try {
                return get(key) == null ? 0 : Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                throw new ApiError(10002, "参数" + key + "格式不正确");
            }
        }

        String need(String key) {
            String v = get(key);
            refuse(v == null, 10002, "缺少参数" + key);
            return v;
        }
    }

    private final HttpServer http;
    State state;
    private Catalog catalog;
    private Ops ops;
    private final Map<String, Handler> routes = new HashMap<>();
    /** A 1x1 pink PNG, served for every /img/ path. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4cugKAAU4AouGUo2sAAAAAElFTkSuQmCC");
    private final Gson gson = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        reset();
        http.start();
    }

    /** Forgets what requests changed: the state is the catalogue's again (each test class starts from it). */
    public synchronized void reset() {
        state = new State();
        catalog = new Catalog(state);
        ops = new Ops(this, state, catalog);
        routes.clear();
        ops.register(routes);
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The verification code last "sent" by SMS to this mobile and not used yet, or null. */
    public synchronized String lastCode(String mobile) {
        return state.codes.get(mobile);
    }

    /**
     * Stands for the release of a new build (the publisher is outside): /app_version serves this
     * versionCode, forced or not, from now on. Returns the versionCode served before.
     */
    public synchronized int publishVersion(int versionCode, boolean forced) {
        return ops.publishVersion(versionCode, forced);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    // ---- transport

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(method) && (path.startsWith("/img/") || path.startsWith("/files/") || path.startsWith("/app/"))) {
                serveFile(ex, path);
                return;
            }
            Handler h = routes.get(method + " " + path);
            if (h == null) {
                send(ex, 404, envelope(10002, "接口不存在", null));
                return;
            }
            Req r = parse(ex, method, path);
            JsonObject out;
            try {
                checkSign(r);
                out = envelope(0, "成功", h.handle(r));
            } catch (ApiError e) {
                out = envelope(e.code, e.getMessage(), e.body != null ? e.body : errorBody(r));
            }
            send(ex, 200, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope(10002, "服务器内部错误", null));
        } finally {
            ex.close();
        }
    }

    /** The two response types that are post-processed by the app need a well-formed body. */
    private static JsonElement errorBody(Req r) {
        if ("GET".equals(r.method) && "/position".equals(r.path)) {
            return new JsonArray();
        }
        if ("GET".equals(r.method) && "/member_user/order".equals(r.path)) {
            if (r.get("order_id") == null) {
                return new JsonArray();
            }
            JsonObject o = new JsonObject();
            o.addProperty("order_type", "NONE");
            return o;
        }
        return null;
    }

    private JsonObject envelope(int code, String message, JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (body != null) {
            o.add("body", absolute(body));
        }
        return o;
    }

    /** Paths of files served here (/img/, /files/, /app/) become absolute URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            return s.startsWith("/img/") || s.startsWith("/files/") || s.startsWith("/app/") ? new JsonPrimitive(url() + s) : e;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(absolute(x)));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), absolute(x.getValue())));
            return o;
        }
        return e;
    }

    /** An absolute URL of this server back to its path; anything else unchanged. */
    String relative(String s) {
        return s.startsWith(url()) ? s.substring(url().length()) : s;
    }

    private void send(HttpExchange ex, int status, JsonObject out) throws IOException {
        byte[] data = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        byte[] data;
        String type;
        if (path.startsWith("/img/")) {
            data = PNG;
            type = "image/png";
        } else if (path.startsWith("/app/")) {
            // Every /app/ path gets the same short text under the package-archive type, whatever
            // file name follows, so a downloaded update is never an installable package, unlike a
            // real release build.
            data = "APK stand-in of the replacement server".getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else {
            // Files under /files/ exist only in the current State, so reset() or a restart drops
            // them and their URLs then answer 404, whereas a real backend keeps stored uploads.
            data = state.uploads.get(name);
            type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : "application/octet-stream";
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static Req parse(HttpExchange ex, String method, String path) throws IOException {
        Req r = new Req(method, path);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("GET".equals(method) || body.length == 0 && "DELETE".equals(method)) {
            parseQuery(ex.getRequestURI().getRawQuery(), r.pairs);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.pairs);
        }
        return r;
    }

    static void parseQuery(String query, List<String[]> pairs) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            pairs.add(new String[] {decode(k), decode(v)});
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            throw new ApiError(10002, "参数编码不正确");
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        r.multipart = true;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int headerEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = all.substring(start, headerEnd);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
            if (fileName != null) {
                r.fileName = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                r.file = content;
            } else if (name != null) {
                r.pairs.add(new String[] {name, new String(content, StandardCharsets.UTF_8)});
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    // ---- signature, as the app's ApiSigner makes it

    private static void checkSign(Req r) {
        String version = r.get("v");
        refuse(!API_VERSION.equals(version), 10002, "接口版本不正确，请升级应用");
        List<String[]> signed = new ArrayList<>();
        String sign = null;
        for (String[] p : r.pairs) {
            if ("sign".equals(p[0])) {
                sign = p[1];
            } else if (!r.multipart || "v".equals(p[0])) {
                signed.add(p);
            }
        }
        if (sign == null || !sign.equals(sign(signed))) {
            System.out.println("[api] sign mismatch on " + r.method + " " + r.path + ": got " + sign + ", want " + sign(signed));
            throw new ApiError(10001, "签名错误，请求被拒绝");
        }
    }

    /** UPPER(MD5(k=v&... sorted by key, duplicates in wire order, + "&" + salt)). */
    static String sign(List<String[]> pairs) {
        List<String[]> sorted = new ArrayList<>(pairs);
        sorted.sort(Comparator.comparing(p -> p[0]));
        String s = sorted.stream().map(p -> p[0] + "=" + p[1]).collect(Collectors.joining("&"));
        return md5(s + "&" + signSalt).toUpperCase();
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Random lower-case hex (URL-safe, for tokens and names). */
    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    // ---- helpers shared by the handlers

    /** The page (1-based, "page" and "num") of a list; 10000 when a later page is past the end. */
    static <T> JsonArray page(Req r, List<T> items, Function<T, JsonElement> view, int defNum) {
        int page = Math.max(1, r.num("page", 1));
        int num = r.num("num", defNum);
        num = num <= 0 ? defNum : num;
        long from = (long) (page - 1) * num;
        refuse(page > 1 && from >= items.size(), 10000, "没有更多数据了", new JsonArray());
        JsonArray a = new JsonArray();
        for (long i = from; i < Math.min(items.size(), from + num); i++) {
            a.add(view.apply(items.get((int) i)));
        }
        return a;
    }

    /** The member named by member_id, whose token must match (12001 without one, 12002 if bad). */
    State.Member member(Req r) {
        String id = r.get("member_id");
        refuse(id == null, 12001, "请先登录");
        State.Member m = null;
        try {
            m = state.members.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            // an unknown member below
        }
        String token = r.get("token");
        refuse(m == null || m.token == null || !m.token.equals(token), 12002, "登录已失效，请重新登录");
        return m;
    }

    /** As member(), but null when no member_id is sent. */
    State.Member optionalMember(Req r) {
        return r.get("member_id") == null ? null : member(r);
    }
}
