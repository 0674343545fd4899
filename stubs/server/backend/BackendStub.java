/*
 * Stand-in for the app's web backend and weather feed, written for this project so that tests can
 * run without the real servers. One in-process HTTP server answers for every host the app names;
 * it is reached as the JVM's HTTP proxy. HTTPS requests come through its CONNECT tunnel, which
 * speaks TLS with the certificate in /backend/backend.p12 (made for this stand-in and trusted by
 * this JVM only) and hands them on to whatever the HTTP proxy setting names. Answers are computed
 * from the request and from /backend/data.json; pictures come from /backend/pics/. Logins and read
 * marks live in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class BackendStub {
    public static final String EXPIRED = "登录已过期，请重新登录";
    public static final String BAD_LOGIN = "用户名或密码错误";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String PORT_PROPERTY = "backend.stub.port";
    private static final String TUNNEL_PROPERTY = "backend.stub.tunnel";
    private static final char[] STORE_PASSWORD = "backend".toCharArray();
    private static final int PAGE_SIZE = 10;
    private static final Pattern WEATHER = Pattern.compile("/static/weather_info/(\\w+)\\.html");
    private static final Pattern PICTURE = Pattern.compile("/uploads/([\\w-]+\\.png)");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static int port = -1;
    private static SSLContext tls;
    private static JsonObject data;
    private static final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    /** Read marks as "userid/festivalId/noticeId". */
    private static final Set<String> readMarks = ConcurrentHashMap.newKeySet();

    private BackendStub() {
    }

    /**
     * Starts the server once per JVM, points http.proxyHost/http.proxyPort at it and
     * https.proxyHost/https.proxyPort at its tunnel, trusts its certificate, returns its port.
     */
    public static synchronized int start() {
        if (port < 0) {
            tls = tls();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            String running = System.getProperty(PORT_PROPERTY);
            if (running != null) {
                port = Integer.parseInt(running); // started by another class loader's copy
            } else {
                port = launch();
                System.setProperty(PORT_PROPERTY, String.valueOf(port));
                System.setProperty(TUNNEL_PROPERTY, String.valueOf(tunnel()));
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", System.getProperty(TUNNEL_PROPERTY));
        System.setProperty("http.keepAlive", "false"); // each request finds the proxy as it is set now
        return port;
    }

    private static SSLContext tls() {
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend/backend.p12")) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, STORE_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, STORE_PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("backend stub has no certificate", e);
        }
    }

    /** The CONNECT tunnel: answers each CONNECT, then carries the TLS inside to the HTTP proxy port. */
    private static int tunnel() {
        try {
            ServerSocket front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    Socket client = front.accept();
                    daemon(() -> carry(client));
                }
            });
            return front.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("backend stub could not start its tunnel", e);
        }
    }

    private static void carry(Socket client) throws IOException {
        try (Socket raw = client) {
            InputStream in = raw.getInputStream();
            for (int ends = 0; ends < 4; ) { // the CONNECT head ends with an empty line
                int b = in.read();
                if (b < 0) {
                    return;
                }
                ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(raw, null, raw.getPort(), false);
            secure.setUseClientMode(false);
            try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("http.proxyPort"))) {
                daemon(() -> {
                    try (Socket done = secure) {
                        plain.getInputStream().transferTo(secure.getOutputStream());
                    }
                });
                secure.getInputStream().transferTo(plain.getOutputStream());
            }
        }
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work work) {
        Thread t = new Thread(() -> {
            try {
                work.run();
            } catch (IOException e) {
                // the app or the server hung up
            }
        }, "backend-stub");
        t.setDaemon(true);
        t.start();
    }

    private static int launch() {
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement f : data.getAsJsonArray("festivals")) {
                for (JsonElement n : f.getAsJsonObject().getAsJsonArray("notices")) {
                    for (JsonElement u : n.getAsJsonObject().getAsJsonArray("readBy")) {
                        readMarks.add(u.getAsString() + "/" + str(f, "id") + "/" + str(n, "id"));
                    }
                }
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", BackendStub::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts the server.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend stub could not start", e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Matcher weather = WEATHER.matcher(path);
            Matcher picture = PICTURE.matcher(path);
            if (path.equals("/index.php") && "androidapi".equals(q.get("ac"))) {
                JsonObject answer = api(q.getOrDefault("at", ""), q);
                send(ex, answer == null ? 404 : 200, JSON, answer == null ? err(404, "接口不存在") : answer);
            } else if (path.equals("/index.php") && "touchapi".equals(q.get("ac")) && "ajaxmjhc".equals(q.get("at"))) {
                send(ex, 200, JSON, photoWall(num(q.get("page"))));
            } else if (path.equals("/wap/index.php") && "article".equals(q.get("ac")) && "touchread".equals(q.get("at"))) {
                JsonObject article = article(q.get("did"));
                send(ex, article == null ? 404 : 200, HTML, article == null ? page("404", "<p>文章不存在</p>")
                        : page(str(article, "title"), str(article, "content")));
            } else if (weather.matches() && data.getAsJsonObject("weather").has(weather.group(1))) {
                String json = GSON.toJson(data.getAsJsonObject("weather").get(weather.group(1)));
                send(ex, 200, JSON, "weather_callback(" + json + ");");
            } else if (picture.matches() && BackendStub.class.getResource("/backend/pics/" + picture.group(1)) != null) {
                try (InputStream in = BackendStub.class.getResourceAsStream("/backend/pics/" + picture.group(1))) {
                    send(ex, 200, "image/png", in.readAllBytes());
                }
            } else {
                send(ex, 404, HTML, page("404", "<p>Not Found</p>"));
            }
        } catch (RuntimeException e) {
            send(ex, 500, JSON, err(500, "服务器错误：" + e));
        } finally {
            ex.close();
        }
    }

    private static JsonObject api(String at, Map<String, String> q) {
        switch (at) {
            case "ajaxlist": {
                JsonArray list = new JsonArray();
                for (JsonElement a : data.getAsJsonArray("articles")) {
                    if (str(a, "tid").equals(q.get("tid"))) {
                        JsonObject row = a.getAsJsonObject().deepCopy();
                        row.remove("content");
                        row.remove("photo");
                        list.add(row);
                    }
                }
                return okList(list, num(q.get("page")));
            }
            case "read": {
                JsonObject article = article(q.get("did"));
                if (article == null) {
                    return err(1, "文章不存在");
                }
                JsonObject detail = article.deepCopy();
                if (!detail.has("uptime")) {
                    detail.addProperty("uptime", str(detail, "addtime"));
                }
                JsonArray photos = detail.has("photo") ? detail.getAsJsonArray("photo") : new JsonArray();
                for (JsonElement p : photos) {
                    p.getAsJsonObject().addProperty("did", str(detail, "did"));
                }
                detail.add("photo", photos);
                return ok(detail);
            }
            case "get_app_startpic":
                return ok(data.get("startpic"));
            case "get_lyj": {
                JsonObject id = new JsonObject();
                JsonObject current = festival(str(data, "currentFestival"));
                if (current == null) {
                    id.addProperty("id", false);
                } else {
                    id.addProperty("id", str(current, "id"));
                }
                return ok(id);
            }
            case "dologin":
                for (JsonElement m : data.getAsJsonArray("members")) {
                    if (str(m, "username").equals(q.get("username")) && str(m, "password").equals(q.get("password"))) {
                        String token = UUID.randomUUID().toString().replace("-", "");
                        tokens.put(token, m.getAsJsonObject());
                        JsonObject answer = new JsonObject();
                        answer.addProperty("token", token);
                        return ok(answer);
                    }
                }
                return err(1, BAD_LOGIN);
            case "logout":
                tokens.remove(q.getOrDefault("token", ""));
                return ok(msg("退出成功"));
            case "get_type_list":
                return ok(data.get("types"));
            case "get_lyj_tel":
                return okList(data.getAsJsonArray("hotlines"), 1);
            default:
                return member(at, q);
        }
    }

    /** Endpoints that need a logged-in member, and the festival ones also a festival. */
    private static JsonObject member(String at, Map<String, String> q) {
        JsonObject member = tokens.get(q.getOrDefault("token", ""));
        if (at.equals("get_member_info")) {
            if (member == null) {
                return err(1, EXPIRED);
            }
            JsonObject info = member.deepCopy();
            info.remove("password");
            info.addProperty("token", q.get("token"));
            return ok(info);
        }
        if (!at.startsWith("get_lyj_") && !at.startsWith("get_message")) {
            return null;
        }
        if (member == null) {
            return err(1, EXPIRED);
        }
        JsonObject festival = festival(at.equals("get_lyj_info") ? str(data, "currentFestival") : q.get("id"));
        if (festival == null) {
            return err(2, "旅游节不存在");
        }
        String fid = str(festival, "id");
        String reader = str(member, "userid") + "/" + fid + "/";
        int page = num(q.get("page"));
        switch (at) {
            case "get_lyj_info": {
                JsonObject info = festival.deepCopy();
                for (String key : new String[] {"about", "liucheng", "rooms", "guests", "notices", "companies"}) {
                    info.remove(key);
                }
                return ok(info);
            }
            case "get_lyj_about":
            case "get_lyj_liucheng": {
                JsonObject intro = festival.getAsJsonObject(at.substring("get_lyj_".length())).deepCopy();
                intro.addProperty("lyjid", fid);
                return ok(intro);
            }
            case "get_lyj_huichang":
                return ok(paged(withFestival(festival.getAsJsonArray("rooms"), fid), page));
            case "get_lyj_jblist":
                return ok(paged(festival.getAsJsonArray("guests"), page));
            case "get_lyj_hezuo_list":
                return okList(withFestival(festival.getAsJsonArray("companies"), fid), page);
            case "get_message":
            case "get_message_look":
            case "get_message_setlook": {
                JsonArray list = new JsonArray();
                int unread = 0;
                for (JsonElement n : festival.getAsJsonArray("notices")) {
                    if (at.equals("get_message_setlook")) {
                        readMarks.add(reader + str(n, "id"));
                    }
                    boolean look = readMarks.contains(reader + str(n, "id"));
                    unread += look ? 0 : 1;
                    JsonObject row = n.getAsJsonObject().deepCopy();
                    row.remove("readBy");
                    row.addProperty("look", look ? "1" : "0");
                    list.add(row);
                }
                if (at.equals("get_message_look")) {
                    return ok(GSON.toJsonTree(unread));
                }
                return at.equals("get_message") ? ok(paged(list, page)) : ok(msg("设置成功"));
            }
            default:
                return null;
        }
    }

    private static JsonObject photoWall(int page) {
        JsonArray list = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("articles")) {
            if (str(a, "tid").equals("76") && a.getAsJsonObject().has("photo")) {
                for (JsonElement p : a.getAsJsonObject().getAsJsonArray("photo")) {
                    JsonObject row = p.getAsJsonObject().deepCopy();
                    row.addProperty("title", str(a, "title"));
                    row.addProperty("did", str(a, "did"));
                    row.addProperty("smallpicfile", str(p, "picfile"));
                    list.add(row);
                }
            }
        }
        return okList(list, page);
    }

    private static JsonObject article(String did) {
        for (JsonElement a : data.getAsJsonArray("articles")) {
            if (str(a, "did").equals(did)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject festival(String id) {
        for (JsonElement f : data.getAsJsonArray("festivals")) {
            if (str(f, "id").equals(id)) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray withFestival(JsonArray items, String fid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("lyjid", fid);
            out.add(row);
        }
        return out;
    }

    private static JsonArray slice(JsonArray all, int page) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int pages(JsonArray all) {
        return (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** The {numpage, page, pagesize, countnum, list} object some endpoints put in data. */
    private static JsonObject paged(JsonArray all, int page) {
        JsonObject out = new JsonObject();
        out.addProperty("numpage", pages(all));
        out.addProperty("page", page);
        out.addProperty("pagesize", PAGE_SIZE);
        out.addProperty("countnum", String.valueOf(all.size()));
        out.add("list", slice(all, page));
        return out;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject out = err(0, "");
        out.add("data", payload);
        return out;
    }

    /** ResponseDto: numpage at the top, the page's items at data.list. */
    private static JsonObject okList(JsonArray all, int page) {
        JsonObject list = new JsonObject();
        list.add("list", slice(all, page));
        JsonObject out = ok(list);
        out.addProperty("numpage", pages(all));
        return out;
    }

    private static JsonObject err(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("errcode", code);
        out.addProperty("errmsg", message);
        return out;
    }

    private static JsonObject msg(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("msg", text);
        return out;
    }

    private static String page(String title, String body) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>"
                + t + "</h1>" + body + "</body></html>";
    }

    private static String str(JsonElement obj, String key) {
        JsonElement v = obj.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(String text) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                String key = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : part.substring(eq + 1);
                try {
                    out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    out.put(key, value);
                }
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body
                : (body instanceof String ? (String) body : GSON.toJson((JsonElement) body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
