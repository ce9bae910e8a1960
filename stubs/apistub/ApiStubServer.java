// Stand-in for the app's own API server (every WDAPIService endpoint at WDServerFinals.getWDJavaApiIP())
// and for the Qiniu upload host and CDN: a plain HTTP server on 127.0.0.1 that keeps its state in
// memory for the run and serves the learning content from content.json beside it.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start()}, point the app at {@link #url()} through
 * WDServerFinals.setWdJavaApiIp, stop with {@link #stop()}. The port comes from the system
 * property apistub.port (0, the default, picks a free one). Verification codes and CD keys it
 * issues are written to its log (standard error, prefix [apistub]) since no SMS or mail is sent.
 */
public final class ApiStubServer {

    /** Hook for order events the app learns through its IM (wired by the app's start). */
    public interface OrderListener {
        /**
         * A tutor accepted the order. contentJson is the order info the app reads from the accept
         * message ({"id":orderId,...}).
         */
        void onOrderAccepted(String studentUserId, String tutorUserId, String contentJson);

        /** No tutor took the order before it ran out. */
        void onOrderRejected(String studentUserId, String contentJson);
    }

    /** Hook for the system notices the app learns through its IM (wired by the app's start). */
    public interface NoticeListener {
        /**
         * A system notice; key "acn2n" tells of register coupons, "vdc2n" of VIP days. contentJson
         * is {"displayText":...,"coupons":[...]}.
         */
        void onSystemNotice(String userId, String key, String contentJson);

        /** The service's reply to a feedback; contentJson is {"content":reply}. */
        void onFeedbackReply(String userId, String contentJson);
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String TOKEN_HEADER = "A-Token-Header";
    static final String REFRESH_HEADER = "R-Token-Header";

    private static HttpServer server;
    private static ExecutorService executor;
    private static StubState state;
    private static volatile OrderListener orderListener;
    private static volatile NoticeListener noticeListener;
    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();

    private ApiStubServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            int port = Integer.parseInt(System.getProperty("apistub.port", "0"));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            state = new StubState(loadContent());
            routes.clear();
            prefixRoutes.clear();
            AccountApi.register();
            LearnApi.register();
            WalletApi.register();
            ServeApi.register();
            executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "apistub");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", ApiStubServer::exchange);
            server.start();
            log("listening on " + url());
        } catch (IOException e) {
            throw new IllegalStateException("apistub: cannot start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            state.shutdown();
            state = null;
        }
    }

    /** Base address for WDServerFinals.setWdJavaApiIp, without a trailing slash. */
    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The upload host to give Qiniu's FixedZone ("127.0.0.1:port"). */
    public static String uploadHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public static void setOrderListener(OrderListener listener) {
        orderListener = listener;
    }

    public static void setNoticeListener(NoticeListener listener) {
        noticeListener = listener;
    }

    /** The last verification code issued for a phone number or e-mail address, or null. */
    public static String issuedCode(String target) {
        synchronized (StubState.LOCK) {
            StubState.Code c = state.codes.get(AccountApi.bare(target));
            return c == null ? null : c.code;
        }
    }

    /** The user id an IM token was issued to, or null. */
    public static String userIdForImToken(String imToken) {
        synchronized (StubState.LOCK) {
            return state.imTokens.get(imToken);
        }
    }

    /**
     * The order info (as the accept message carries it) of the user's latest order that a tutor
     * has accepted and that has not ended, or null.
     */
    public static String acceptedOrder(String userId) {
        synchronized (StubState.LOCK) {
            StubState.Order latest = null;
            for (StubState.Order o : state.orders.values()) {
                if (o.userId.equals(userId) && ServeApi.ACCEPT.equals(o.status)) {
                    latest = o;
                }
            }
            return latest == null ? null : GSON.toJson(ServeApi.orderInfo(latest));
        }
    }

    static StubState state() {
        return state;
    }

    static OrderListener orderListener() {
        return orderListener;
    }

    static void systemNotice(String userId, String key, Map<String, Object> content) {
        NoticeListener l = noticeListener;
        if (l != null) {
            l.onSystemNotice(userId, key, GSON.toJson(content));
        }
    }

    static void feedbackReply(String userId, Map<String, Object> content) {
        NoticeListener l = noticeListener;
        if (l != null) {
            l.onFeedbackReply(userId, GSON.toJson(content));
        }
    }

    static void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** A route whose last path segment is a parameter ({type}); the handler reads r.tail. */
    static void prefix(String path, Handler h) {
        prefixRoutes.put(path, h);
    }

    static void log(String msg) {
        System.err.println("[apistub] " + msg);
    }

    private static JsonObject loadContent() throws IOException {
        try (InputStream in = ApiStubServer.class.getResourceAsStream("/apistub/content.json")) {
            if (in == null) {
                throw new IOException("apistub/content.json is not on the class path");
            }
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- dispatch

    private static void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = parse(ex);
            reply = dispatch(r);
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            reply = Reply.json(fail(500, "Server error: " + e.getMessage()));
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Reply dispatch(Req r) throws Exception {
        if ("GET".equals(r.method)) {
            return r.path.startsWith("page/") ? webPage(r.path.substring(5)) : Media.serve(r.path);
        }
        if (r.path.isEmpty() && r.parts.containsKey("file")) {
            return Media.qiniuUpload(r);
        }
        Handler h = routes.get(r.path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                if (r.path.startsWith(e.getKey() + "/")) {
                    r.tail = r.path.substring(e.getKey().length() + 1);
                    h = e.getValue();
                    break;
                }
            }
        }
        if (h == null) {
            log("no route for POST /" + r.path);
            return new Reply(404, "application/json", fail(404, "No such API: " + r.path));
        }
        Object out;
        synchronized (StubState.LOCK) {
            String token = r.header(TOKEN_HEADER);
            if (token != null && !token.isEmpty()) {
                r.user = state.userByToken(token);
                r.badToken = r.user == null;
            }
            try {
                out = h.handle(r);
            } catch (StubError e) {
                out = fail(e.code, e.getMessage());
            }
        }
        return out instanceof Reply ? (Reply) out : Reply.json(out);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        r.path = path == null ? "" : path.trim().replaceAll("^/+", "").replaceAll("/+$", "");
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
        }
        if (ex.getRequestURI().getRawQuery() != null) {
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = r.header("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, r.header("Content-Type"), r);
        } else if (type.startsWith("application/json") && body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: text parts go to r.p, file parts (with a filename) to r.parts. */
    private static void parseMultipart(byte[] body, String contentType, Req r) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) {
                    r.parts.put(name, data);
                } else {
                    r.p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- answers

    /** The common wrapper (WDBaseBeanJava): code 200, codemsg, success, and the result. */
    static Map<String, Object> ok(Object result) {
        Map<String, Object> m = obj("code", 200, "codemsg", "success", "success", true);
        m.put("result", result);
        return m;
    }

    static Map<String, Object> ok() {
        return ok(null);
    }

    static Map<String, Object> fail(int code, String msg) {
        return obj("code", code, "codemsg", msg, "success", false);
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** One page (pn from 1, ps items) of all, in the items/lastPage/totalItemsCount form. */
    static Map<String, Object> page(List<?> all, Req r) {
        int ps = Math.max(1, r.num("ps", 20));
        int pn = Math.max(1, r.num("pn", 1));
        int from = Math.min(all.size(), (pn - 1) * ps);
        int to = Math.min(all.size(), from + ps);
        return obj("items", new ArrayList<>(all.subList(from, to)), "lastPage", to >= all.size(),
                "totalItemsCount", all.size(), "empty", all.isEmpty());
    }

    /** A plain page of content.json's "pages": its title and paragraphs. */
    private static Reply webPage(String name) {
        JsonElement page;
        synchronized (StubState.LOCK) {
            page = state.content.getAsJsonObject("pages").get(name);
        }
        if (page == null) {
            return new Reply(404, "text/plain", null).withBytes("not found".getBytes(StandardCharsets.UTF_8));
        }
        List<String> lines = new ArrayList<>();
        for (JsonElement line : page.getAsJsonArray()) {
            lines.add(line.getAsString().replace("&", "&amp;").replace("<", "&lt;"));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + lines.get(0)
                + "</title></head><body><h1>" + lines.get(0) + "</h1>");
        for (String text : lines.subList(1, lines.size())) {
            html.append("<p>").append(text).append("</p>");
        }
        return Reply.bytes("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A value of content.json naming one of this server's pages, pictures or media, as its address. */
    static String address(String value) {
        return value.startsWith("page/") || value.startsWith("img/") || value.startsWith("media/") ? file(value) : value;
    }

    /** An address this server answers, e.g. file("img/cover-1001.png"). */
    static String file(String path) {
        return url() + "/" + path;
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- request / reply

    static final class Req {
        String method;
        String path;
        String tail;
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        StubState.User user;
        boolean badToken;

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? null : v.trim();
        }

        String get(String k, String def) {
            String v = get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        boolean has(String k) {
            String v = get(k);
            return v != null && !v.isEmpty();
        }

        int num(String k, int def) {
            try {
                return (int) Math.round(Double.parseDouble(get(k, String.valueOf(def))));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(String k) {
            try {
                return Double.parseDouble(get(k, "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A mandatory parameter. */
        String must(String k) {
            if (!has(k)) {
                throw new StubError(400, "Missing parameter: " + k);
            }
            return get(k);
        }

        /** The signed-in user; code 250 (signed out elsewhere) for a stale token. */
        StubState.User need() {
            if (user == null) {
                throw badToken ? new StubError(250, "Your session has expired, please log in again")
                        : new StubError(403, "Please log in first");
            }
            return user;
        }

        /** The signed-in user, or the one a userId-like parameter names. */
        StubState.User userOr(String key) {
            if (user != null) {
                return user;
            }
            if (badToken) {
                need();
            }
            return has(key) ? state.users.get(get(key)) : null;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        Object json;
        byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, Object json) {
            this.status = status;
            this.type = type;
            this.json = json;
        }

        static Reply json(Object body) {
            return new Reply(200, "application/json; charset=utf-8", body);
        }

        Reply withBytes(byte[] data) {
            bytes = data;
            return this;
        }

        static Reply bytes(String type, byte[] data) {
            Reply r = new Reply(200, type, null);
            r.bytes = data;
            return r;
        }
    }

    static final class StubError extends RuntimeException {
        final int code;

        StubError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
