// Stand-in for the app's backend server (sfplat/platform/implat on 9081, presence on 9182, moments on 9183, user-info API and files on 8080).
package com.ixvelor.sfim.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.account.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/*
 * In-process HTTP server answering every endpoint the app's code calls, on 127.0.0.1 (another loopback address when
 * another process holds the ports).
 *
 * Address setting (applied by the app where it makes requests):
 *   system property "sfim.server.host" (default: the address the code names, 203.0.113.10); start() sets it to the address it listens on.
 *   Rewrite rule expected on the app side:
 *     http://203.0.113.10:<port>/<path>          -> http://<host>:<port>/<path>      (ports 9081, 9182, 9183, 8080)
 *     https://app.netease.im/api/<path>          -> http://<host>:8080/api/<path>
 *     https://apptest.netease.im/api/<path>      -> http://<host>:8080/api/<path>
 *   URLs this server hands out (uploaded files, APK) are built from the request's Host header, so they need no rewrite.
 * Seed data: JSON file named by system property "sfim.backend.seed" (default stubs/data/backend-seed.json, relative to
 *   the working directory, i.e. the project root); relative paths inside it are resolved the same way.
 *
 * Bodies: a body that does not start with '{' or '[' is AES text of com.ixvelor.sfim.account.CryptoUtil and is decrypted.
 *   The reply is encrypted when the path ends in "AES" and the request came encrypted; otherwise it is plain JSON.
 *   This matches every caller: most send and decrypt both only when UserService.useAes; getUsersState always encrypts the
 *   request but decrypts the reply only when useAes (URL gets "AES" only then); getNotices always posts to ...AES but
 *   encrypts/decrypts only when useAes; the moments calls always encrypt and always decrypt.
 *   Request bodies are parsed leniently (fastjson: unquoted keys, single quotes, trailing commas).
 *   Replies: {"msgCode":200,"body":{...}}, failures {"msgCode":<code>,"msgString":"<text>"}.
 *
 * Contracts this server defines where the app's code names no URL or body (for whoever writes those callers):
 *   upload (HttpClient2.uploadFile): POST http://<host>:8080/upload?name=<file name>, raw file bytes as body, plain reply
 *     {"msgCode":200,"body":{"url":"http://<Host>/files/<id>"}}; GET that URL returns the bytes.
 *   addCommentAES body: {"userAccount":"<me>","uuid":"<event uuid>","action":"comment"|"like"|"unlike",
 *     "text":"<text>" or "voice":{...},"atAccount":"<reply target or empty>","cmtUUID":"<optional, made if absent>"};
 *     no "action" means comment. Likes and unlikes go through this endpoint as well.
 *   Moments paging: type 2 with sourceId > 0 returns events older than that sourceId; anything else the newest page.
 *   Notice page: GET http://<host>:9081/sfplat/notice/view?id=<noticeId>&loginWay=1 (the "url" of a notice with htext 1).
 */
public final class BackendServer {
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final int[] PORTS = {9081, 9182, 9183, 8080};

    interface Endpoint {
        JSONObject call(JSONObject request);
    }

    private static BackendServer running;

    private final BackendStore store;
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private final ExecutorService executor;

    /**
     * Starts the server on 127.0.0.1 (all ports), seeded afresh, and points sfim.server.host at it; when another
     * process holds those ports, on another loopback address (127.x.y.z). Does nothing when already running.
     */
    public static synchronized void start() {
        if (running != null) {
            return;
        }
        String seed = System.getProperty("sfim.backend.seed", "stubs/data/backend-seed.json");
        BackendServer server = new BackendServer(new BackendStore(seed));
        String host = "127.0.0.1";
        for (int attempt = 0; server.servers.isEmpty(); attempt++) {
            try {
                for (int port : PORTS) {
                    HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
                    http.createContext("/", server::serve);
                    http.setExecutor(server.executor);
                    http.start();
                    server.servers.add(http);
                }
            } catch (IOException e) {
                for (HttpServer http : server.servers) {
                    http.stop(0);
                }
                server.servers.clear();
                if (attempt == 20) {
                    server.close();
                    throw new IllegalStateException("backend server could not listen: " + e, e);
                }
                Random random = new Random();
                host = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            }
        }
        System.setProperty("sfim.server.host", host);
        running = server;
    }

    /** Stops the server and drops its data; the next start() seeds again. */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /** Makes the NIM token issued at login known to the NIM SDK stand-in. */
    static void registerNimToken(String account, String token) {
        com.netease.nimlib.StandInHooks.issueToken(account, token);
    }

    private BackendServer(BackendStore store) {
        this.store = store;
        this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "sfim-backend");
                t.setDaemon(true);
                return t;
            }
        });
        String sf = "/sfplat/services/http/remote/";
        String pf = "/platform/services/http/remote/";
        String ev = "/moments/services/EventServices/";
        route(9081, sf + "login", store::login);
        route(9081, sf + "logout", store::logout);
        route(9081, sf + "getUserPermissions", store::getUserPermissions);
        route(9081, sf + "getFriendApplyNotify", store::getFriendApplyNotify);
        route(9081, sf + "getFriends", store::getFriends);
        route(9081, sf + "addFriend", store::addFriend);
        route(9081, sf + "delFriend", store::delFriend);
        route(9081, sf + "confirmFriend", store::confirmFriend);
        route(9081, sf + "contlist", store::contlist);
        route(9081, sf + "getNotices", store::getNotices);
        route(9081, pf + "searchContact", store::searchContact);
        route(9081, pf + "getUserInfo", store::getUserInfo);
        route(9081, pf + "version", store::version);
        route(9081, "/implat/services/http/remote/updContact", store::updContact);
        route(9182, sf + "getUsersState", store::getUsersState);
        route(9183, ev + "getFollowEvents", store::getFollowEvents);
        route(9183, ev + "getSelfEventsByTime", store::getSelfEventsByTime);
        route(9183, ev + "addEvent", store::addEvent);
        route(9183, ev + "deleteEvent", store::deleteEvent);
        route(9183, ev + "addComment", store::addComment);
        route(9183, ev + "deleteComment", store::deleteComment);
        route(8080, "/api/getUserInfo", store::apiGetUserInfo);
    }

    private void route(int port, String path, Endpoint endpoint) {
        routes.put(port + path, endpoint);
    }

    private void close() {
        for (HttpServer http : servers) {
            http.stop(0);
        }
        executor.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            int port = ex.getLocalAddress().getPort();
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String origin = "http://" + (host != null ? host : "127.0.0.1:" + port);
            byte[] raw = readAll(ex.getRequestBody());
            if (port == 8080 && path.equals("/upload")) {
                String name = query(ex, "name");
                String url;
                synchronized (store) {
                    url = origin + "/files/" + store.putFile(name == null ? "file" : name, raw);
                }
                reply(ex, 200, "application/json", BackendStore.ok(BackendStore.obj("url", url)).toJSONString());
            } else if (port == 8080 && path.startsWith("/files/")) {
                sendFile(ex, path.substring(7), store.getFile(path.substring(7)));
            } else if (port == 9081 && path.startsWith("/platform/apk/")) {
                sendFile(ex, store.apkName(), path.substring(14).equals(store.apkName()) ? store.apkBytes() : null);
            } else if (port == 9081 && path.equals("/sfplat/notice/view")) {
                String page;
                synchronized (store) {
                    page = store.noticePage(query(ex, "id"));
                }
                reply(ex, page == null ? 404 : 200, "text/html", page == null ? "no such notice" : page);
            } else {
                boolean aesPath = path.endsWith("AES");
                Endpoint endpoint = routes.get(port + (aesPath ? path.substring(0, path.length() - 3) : path));
                if (endpoint == null) {
                    reply(ex, 404, "text/plain", "no endpoint " + path + " on port " + port);
                    return;
                }
                String text = new String(raw, UTF8).trim();
                boolean encrypted = text.length() > 0 && text.charAt(0) != '{' && text.charAt(0) != '[';
                if (encrypted) {
                    text = CryptoUtil.decrypt(text);
                }
                JSONObject request;
                Object parsed = text.isEmpty() ? new JSONObject() : JSON.parse(text);
                if (parsed instanceof JSONArray) {
                    request = BackendStore.obj("list", parsed);
                } else if (parsed instanceof JSONObject) {
                    request = (JSONObject) parsed;
                } else {
                    reply(ex, 400, "text/plain", "body is not a JSON object");
                    return;
                }
                String out;
                synchronized (store) {
                    store.origin = origin;
                    out = endpoint.call(request).toJSONString();
                }
                if (aesPath && encrypted) {
                    reply(ex, 200, "text/plain", CryptoUtil.encrypt(out));
                } else {
                    reply(ex, 200, "application/json", out);
                }
            }
        } catch (RuntimeException e) {
            System.err.println("backend stand-in: " + ex.getRequestURI() + ": " + e);
            reply(ex, 400, "text/plain", "bad request: " + e);
        } finally {
            ex.close();
        }
    }

    private static void sendFile(HttpExchange ex, String name, byte[] data) throws IOException {
        if (data == null) {
            reply(ex, 404, "text/plain", "not found");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        send(ex, 200, data);
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        send(ex, status, text.getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    private static String query(HttpExchange ex, String key) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(key)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }
}
