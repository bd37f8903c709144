/*
 * Stand-in for the app's backend (the real API server can't be had here): one server on the JDK's
 * com.sun.net.httpserver that answers every path the app calls, whatever the host, over http (port 80) and https
 * (port 443, with the self-signed certificate the build makes). The hosts file beside it points the app's host
 * names at 127.0.0.1. Each part of the app has its paths registered by its own *Api class.
 */
package com.ralsanex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    /** One call: its host, path, method, query and form parameters, and the raw body. */
    public static class Request {
        public String host, path, method, contentType;
        public byte[] body;
        public final Map<String, String> params = new LinkedHashMap<String, String>();

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String fallback) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (Exception e) {
                return fallback;
            }
        }
    }

    /** What a route answers: a JSON object (Map/bean) or, for pages and images, raw bytes. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public interface Route {
        Object handle(Request r) throws Exception;
    }

    private static final Map<String, Route> routes = new HashMap<String, Route>();
    private static HttpServer server;
    /** The last call each path took, as the URL it came to (scheme, host, path and query): tests read it. */
    public static final Map<String, String> served = new ConcurrentHashMap<String, String>();
    /** Gson 2.2.2 writes a JsonObject/JsonArray held in a Map field by reflection ("members"): keep the tree. */
    static final Gson gson = new com.google.gson.GsonBuilder().registerTypeHierarchyAdapter(JsonElement.class,
            (com.google.gson.JsonSerializer<JsonElement>) (src, type, context) -> src).create();

    /** Registers a path (without host), e.g. "/api/v2/agent/login.json". */
    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    public static Map<String, Object> ok(Object entry) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("entry", entry);
        return m;
    }

    public static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error", message);
        return m;
    }

    /** Reads a seed data file of stubs/data (-Dstub.data, or stubs/data under the working folder). */
    public static JsonElement data(String name) throws IOException {
        File dir = new File(System.getProperty("stub.data", "stubs/data"));
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    /** The agents, by agent_id: each a User object of the login answer plus "username" and "password". */
    public static final Map<String, JsonObject> agents = new LinkedHashMap<String, JsonObject>();

    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The agent a call is made for: agentid with signature = md5(agentid + salt), as BasicHandler sends them; else null. */
    public static JsonObject agentOf(Request r) {
        String id = r.get("agentid");
        if (id == null || !md5(id + "YOUR_SIGNATURE_SALT").equalsIgnoreCase(r.get("signature", ""))) {
            return null;
        }
        return agents.get(id);
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        for (JsonElement a : (JsonArray) data("agents.json")) {
            agents.put(a.getAsJsonObject().get("agent_id").getAsString(), a.getAsJsonObject());
        }
        AccountApi.install();
        HouseApi.install();
        SecondHandApi.install();
        AssessmentApi.install();
        InterestApi.install();
        ShellApi.install();
        StatsApi.install();
        server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), port), 50);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", ApiServer::serve);
        server.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.createContext("/", ApiServer::serve);
        https.start();
        log("listening on port " + port + " and 443 (https)");
    }

    /** TLS with the build's self-signed certificate (the test JVM's trust store, target/stub-tls.p12). */
    private static SSLContext tls() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stand-in").toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            // sets up the JDK's TLS tables now: once Robolectric puts Conscrypt first among the providers, they can't be
            context.createSSLEngine();
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void log(String line) {
        System.out.println("[api-server] " + line);
    }

    private static void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        r.body = readAll(ex.getRequestBody());
        parseQuery(ex.getRequestURI().getRawQuery(), r.params);
        if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(r.body, StandardCharsets.UTF_8), r.params);
        }
        Object answer;
        Route route = routes.get(r.path);
        try {
            answer = route == null ? error("no such path: " + r.path) : route.handle(r);
        } catch (Exception e) {
            answer = error(e.toString());
        }
        log(r.method + " " + r.host + r.path + " " + r.params);
        served.put(r.path, (ex instanceof HttpsExchange ? "https://" : "http://") + r.host + ex.getRequestURI());
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw("application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(200, raw.bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(raw.bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }
}
