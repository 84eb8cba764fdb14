/* Stand-in for the app's HTTP API (HSTNetProvider.getBaseUrl()) and its socket server (WebSocket.start()), hosts that
 * cannot be reached: an okhttp MockWebServer on 127.0.0.1 whose Dispatcher serves the endpoints the app's ApiService
 * interfaces call from in-memory data seeded from apiserver/seed.json, in the app's envelope
 * {"state":{"code","msg"},"data":{"localData":...}}, plus the socket.io-path WebSocket (login, pong/ping, pushed events).
 * Files posted as multipart parts reach the handlers as Call.files; what a handler stores is served under /files/. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Answers each request on the MockWebServer thread through dispatch. It checks in order for a
 * socket.io WebSocket upgrade, a stored file, a generated /img/ PNG or GIF, /files/, the APK, and
 * last /api/. For /api/, query, urlencoded and multipart fields merge into one Call, and the
 * hst-b2b-token header is mapped through tokens to a user. The route handler then runs while
 * holding the server's lock, so the synchronized control methods it calls re-enter freely. Its
 * result passes through absolute() into the state/data envelope, and an ApiError becomes that
 * state code. Login needs doSendSmsV1 first: the random code is kept per phone, and
 * doLoginByUserV1 consumes it and issues a 32-hex-digit token.
 */
public final class ApiServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Held so the level sticks: MockWebServer logs every request at INFO. */
    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        MWS_LOG.setLevel(Level.WARNING);
    }

    /** One endpoint: returns what goes under data.localData (an object, or an array for list answers). */
    public interface Handler {
        JsonElement handle(Call call);
    }

    /** Thrown by a handler to answer with a non-zero state code. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One file part of a multipart request. */
    public static final class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One API request as the server saw it: path relative to api/, query and form fields merged. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        /** The file parts of a multipart request, by part name. */
        public final Map<String, Upload> files;
        public final String token;
        public final Headers headers;
        /** The user the token belongs to, or null. */
        public final JsonObject user;

        Call(String method, String path, Map<String, String> params, Map<String, Upload> files, Headers headers, JsonObject user) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.files = files;
            this.headers = headers;
            this.token = headers.get("hst-b2b-token");
            this.user = user;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> loginOnly = new HashSet<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Upload> storedFiles = new HashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Set<WebSocket> sockets = new CopyOnWriteArraySet<>();
    private final List<String> socketMessages = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ApiServer pong");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private JsonObject data;
    private byte[] apk = "stand-in apk bytes\n".getBytes(UTF8);
    private int smsCodeLength = 4;
    private long pongDelayMillis = 25000;

    public ApiServer() {
        InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("apiserver/seed.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, UTF8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        registerRoutes();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return ApiServer.this.dispatch(request);
            }
        });
    }

    // ---------------------------------------------------------------- endpoints

    private void registerRoutes() {
        route("recommend/getMiniProgramHomeV1", false, c -> data.get("home"));
        route("foundation/getSaleMessageV1", false, c -> data.get("saleMessage"));
        route("foundation/doStartupV1", false, c -> data.get("config"));
        route("foundation/getCheckAppVersionV1", false, this::checkVersion);
        route("foundation/doSendSmsV1", false, this::sendSms);
        route("user/doLoginByUserV1", false, this::login);
        route("user/getInfoV1", true, c -> withToken(c.user, c.token));
        route("user/partner/getContractV1", true, c -> {
            JsonElement contract = data.getAsJsonObject("contracts").get(c.user.get("userid").getAsString());
            return contract != null ? contract : new JsonObject();
        });
        ProductApi.register(this);
        OrderApi.register(this);
        HomeApi.register(this);
        UserApi.register(this);
        SalesApi.register(this);
    }

    /** Adds the top-level entries of a module's seed file (a class path resource such as /apiserver/home.json) to the data. */
    public synchronized void addSeed(String resource) {
        InputStream in = ApiServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException(resource + " is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, UTF8)) {
            for (Entry<String, JsonElement> entry : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                data.add(entry.getKey(), entry.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The endpoint at {@code path}, or null: a module sharing a path with another can hand calls on to it. */
    public synchronized Handler handler(String path) {
        return routes.get(path);
    }

    /** Adds or replaces the endpoint at {@code path} (relative to api/, no query). */
    public synchronized void route(String path, boolean needsLogin, Handler handler) {
        routes.put(path, handler);
        if (needsLogin) {
            loginOnly.add(path);
        } else {
            loginOnly.remove(path);
        }
    }

    private JsonElement checkVersion(Call c) {
        JsonObject latest = data.getAsJsonObject("appVersion").deepCopy();
        String client = c.headers.get("hst-b2b-version");
        boolean newer = client != null && compareVersions(latest.get("version").getAsString(), client) > 0;
        latest.addProperty("isUpdate", newer ? 1 : 0);
        latest.addProperty("md5", md5(apk));
        JsonObject answer = new JsonObject();
        answer.add("versionCheck", latest);
        return answer;
    }

    private JsonElement sendSms(Call c) {
        String phone = c.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError(3, "手机号格式错误");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < smsCodeLength; i++) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(phone, code.toString());
        System.out.println("SMS code for " + phone + ": " + code);
        return new JsonObject();
    }

    private JsonElement login(Call c) {
        String phone = c.param("account");
        String expected = phone == null ? null : smsCodes.get(phone);
        if (expected == null || !expected.equals(c.param("code"))) {
            throw new ApiError(2, "验证码错误");
        }
        smsCodes.remove(phone);
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = newUser(phone);
        }
        return withToken(user, newToken(user));
    }

    // ---------------------------------------------------------------- users and tokens

    private JsonObject userByPhone(String phone) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("account").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userById(int id) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userid").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A phone that logs in for the first time becomes a plain buyer. */
    private JsonObject newUser(String phone) {
        JsonArray users = data.getAsJsonArray("users");
        int id = 0;
        for (JsonElement e : users) {
            id = Math.max(id, e.getAsJsonObject().get("userid").getAsInt());
        }
        JsonObject u = new JsonObject();
        u.addProperty("userid", id + 1);
        u.addProperty("account", phone);
        u.addProperty("realname", phone);
        u.addProperty("avatar", "");
        u.addProperty("sex", "-1");
        for (String flag : new String[]{"seller", "partner", "clienteleManager", "authStatus", "hpStatus", "contractState"}) {
            u.addProperty(flag, 0);
        }
        u.addProperty("remainBudget", "");
        users.add(u);
        return u;
    }

    private String newToken(JsonObject user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        tokens.put(token.toString(), user.get("userid").getAsInt());
        return token.toString();
    }

    private static JsonObject withToken(JsonObject user, String token) {
        JsonObject u = user.deepCopy();
        u.addProperty("token", token);
        return u;
    }

    // ---------------------------------------------------------------- dispatch

    private MockResponse dispatch(RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/socket.io/") && "websocket".equalsIgnoreCase(r.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new SocketListener());
        }
        Upload stored = storedFile(path);
        if (stored != null) {
            return new MockResponse().setHeader("Content-Type", stored.contentType).setBody(new Buffer().write(stored.bytes));
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(path)));
        }
        if (path.startsWith("/img/") && path.endsWith(".gif")) {
            return new MockResponse().setHeader("Content-Type", "image/gif").setBody(new Buffer().write(GIF));
        }
        if (path.startsWith("/files/")) {
            Upload file;
            synchronized (this) {
                file = storedFiles.get(path);
            }
            if (file == null) {
                return answer(404, "not found", null);
            }
            return new MockResponse().setHeader("Content-Type", file.contentType).setBody(new Buffer().write(file.bytes));
        }
        if (path.equals("/download/app.apk")) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(apk));
        }
        if (!path.startsWith("/api/")) {
            return answer(404, "not found", null);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        Map<String, Upload> files = new LinkedHashMap<>();
        String type = r.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(r.getBody().readUtf8()));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, r.getBody().readByteArray(), params, files);
        }
        String route = path.substring("/api/".length());
        synchronized (this) {
            String token = r.getHeader("hst-b2b-token");
            Integer uid = token == null ? null : tokens.get(token);
            Call call = new Call(r.getMethod(), route, params, files, r.getHeaders(), uid == null ? null : userById(uid));
            calls.add(call);
            Handler handler = routes.get(route);
            if (handler == null) {
                return answer(404, "not found", null);
            }
            if (loginOnly.contains(route) && call.user == null) {
                return answer(1, "未登录", null);
            }
            try {
                return answer(0, "ok", absolute(handler.handle(call)));
            } catch (ApiError e) {
                return answer(e.code, e.getMessage(), null);
            }
        }
    }

    private static MockResponse answer(int code, String msg, JsonElement localData) {
        JsonObject state = new JsonObject();
        state.addProperty("code", code);
        state.addProperty("msg", msg);
        JsonObject body = new JsonObject();
        body.add("state", state);
        if (localData != null) {
            JsonObject d = new JsonObject();
            d.add("localData", localData);
            body.add("data", d);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    /** Copies the answer, turning the server-relative "/img/", "/download/" and "/files/" strings into absolute URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return new JsonObject();
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), absolute(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(x));
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isString() && (p.getAsString().startsWith("/img/") || p.getAsString().startsWith("/download/")
                || p.getAsString().startsWith("/files/"))) {
            return new JsonPrimitive(rootUrl() + p.getAsString());
        }
        return p;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        try {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    /**
     * Splits a multipart/form-data body at its boundary: parts with a filename go to files, the others to params.
     */
    private static void parseMultipart(String contentType, byte[] body, Map<String, String> params, Map<String, Upload> files) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundaryValue = contentType.substring(at + "boundary=".length()).split(";")[0].trim();
        if (boundaryValue.startsWith("\"")) {
            boundaryValue = boundaryValue.substring(1, boundaryValue.length() - 1);
        }
        byte[] boundary = ("--" + boundaryValue).getBytes(UTF8);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length;
            if (headersStart + 2 > body.length || (body[headersStart] == '-' && body[headersStart + 1] == '-')) {
                return;
            }
            headersStart += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String name = null;
            String filename = null;
            String partType = "application/octet-stream";
            for (String line : new String(body, headersStart, headersEnd - headersStart, UTF8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Upload(filename, partType, content));
                } else {
                    params.put(name, new String(content, UTF8));
                }
            }
            start = next;
        }
    }

    private static String headerParam(String header, String param) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(param + "=")) {
                String v = p.substring(param.length() + 1);
                return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** An animated GIF (two 1x1 frames, black and white) for every "/img/" URL ending in .gif. */
    private static final byte[] GIF = Base64.getDecoder().decode(
            "R0lGODlhAQABAIAAAAAAAP///yH5BAAKAAAALAAAAAABAAEAAAICRAEAIfkEAAoAAAAsAAAAAAEAAQAAAgJMAQA7");

    /** A 120x120 PNG in a colour derived from its name, so every image URL in the data can be loaded. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                s.append(String.format("%02x", b));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- socket

    /** Accepts {"event":"login"} with a pong, answers each {"event":"ping"} with a pong after the pong delay. */
    private final class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            sockets.add(ws);
        }

        @Override
        public void onMessage(final WebSocket ws, String text) {
            socketMessages.add(text);
            JsonElement ev = new JsonParser().parse(text).getAsJsonObject().get("event");
            String event = ev == null ? "" : ev.getAsString();
            if (event.equals("login")) {
                ws.send("{\"event\":\"pong\"}");
            } else if (event.equals("ping")) {
                timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (sockets.contains(ws)) {
                            ws.send("{\"event\":\"pong\"}");
                        }
                    }
                }, pongDelayMillis, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            sockets.remove(ws);
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            sockets.remove(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            sockets.remove(ws);
        }
    }

    // ---------------------------------------------------------------- public control

    public void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public void shutdown() throws IOException {
        for (WebSocket ws : sockets) {
            ws.close(1001, "server shutdown");
        }
        sockets.clear();
        timer.shutdownNow();
        server.shutdown();
    }

    /** http://127.0.0.1:PORT */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** The app's base URL: http://127.0.0.1:PORT/api/ */
    public String url() {
        return rootUrl() + "/api/";
    }

    public String socketUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/socket.io/?EIO=3&transport=websocket";
    }

    /** The live data tree (home, saleMessage, config, appVersion, users, contracts); changes show in later answers. */
    public synchronized JsonObject data() {
        return data;
    }

    /** Replaces the whole data tree. */
    public synchronized void seed(String json) {
        data = new JsonParser().parse(json).getAsJsonObject();
    }

    /** Keeps an uploaded file, served from then on at the returned server-relative path (/files/N/name). */
    public synchronized String storeFile(Upload file) {
        String path = "/files/" + (storedFiles.size() + 1) + "/" + file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        storedFiles.put(path, file);
        return path;
    }

    /** The file stored at this server-relative path or absolute URL, or null. */
    public synchronized Upload storedFile(String path) {
        return storedFiles.get(path.startsWith("http") ? HttpUrl.parse(path).encodedPath() : path);
    }

    /** Every API request received so far, oldest first. */
    public List<Call> requests() {
        return Collections.unmodifiableList(new ArrayList<>(calls));
    }

    /** The newest request to {@code path}, or null. */
    public Call lastRequest(String path) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.equals(path)) {
                return calls.get(i);
            }
        }
        return null;
    }

    /** The code last issued to {@code phone} and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void setSmsCodeLength(int digits) {
        smsCodeLength = digits;
    }

    /** Logs {@code phone} in without SMS: the user object with a fresh token, as the login endpoint answers it. */
    public synchronized JsonObject loginAs(String phone) {
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = newUser(phone);
        }
        return (JsonObject) absolute(withToken(user, newToken(user)));
    }

    /** Offers a version: clients that send an older hst-b2b-version get isUpdate 1 with the APK at /download/app.apk. */
    public synchronized void publishVersion(String version, String title, String contents, boolean force) {
        JsonObject v = data.getAsJsonObject("appVersion");
        v.addProperty("version", version);
        v.addProperty("title", title);
        v.addProperty("contents", contents);
        v.addProperty("isForce", force ? 1 : 0);
        v.addProperty("downloadUrl", "/download/app.apk");
    }

    public synchronized void setApk(byte[] bytes) {
        apk = bytes.clone();
    }

    /** Sends {@code json} to every open socket; returns how many got it. */
    public int pushToSockets(String json) {
        int n = 0;
        for (WebSocket ws : sockets) {
            if (ws.send(json)) {
                n++;
            }
        }
        return n;
    }

    public int socketCount() {
        return sockets.size();
    }

    /** Every text frame the clients sent, oldest first. */
    public List<String> socketMessages() {
        return new ArrayList<>(socketMessages);
    }

    public void setPongDelayMillis(long millis) {
        pongDelayMillis = millis;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = new ApiServer();
        s.start();
        System.out.println(s.url());
        System.out.println(s.socketUrl());
    }
}
