/*
 * Stand-in for the app's back end and the ad SDK's (accounts, attribution, configs, events): a small
 * JDK-only HTTP server on this machine. It answers every request the code makes from its state and
 * the request, with the data it loads from stubs/server/data.json, and records each request.
 * Every answer is {"code":0,"msg":"ok","data":...}; an unknown account, token or path gets HTTP 404.
 * A path may carry the test address' prefix "test/", which is ignored.
 * Run: java stubs/server/BackendServer.java [port]   (default 8866)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    private final HttpServer http;
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @SuppressWarnings("unchecked")
    private BackendServer(int port) throws IOException {
        data = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).value();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println("stand-in server on http://localhost:" + (args.length > 0 ? args[0] : "8866") + "/");
    }

    public void stop() {
        http.stop(0);
    }

    /** "path body" of every request received, in order. */
    public List<String> requests() {
        return requests;
    }

    /** The loaded data file; tests may change it. */
    public Map<String, Object> data() {
        return data;
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath().replaceFirst("^/(test/)?", "");
        requests.add(path + " " + body);
        Map<String, Object> request = body.startsWith("{") ? (Map<String, Object>) new Json(body).value() : new LinkedHashMap<>();
        Object answer = answer(path, request);
        byte[] reply = answer == null ? new byte[0]
                : Json.write(map("code", 0, "msg", "ok", "data", answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    @SuppressWarnings("unchecked")
    private Object answer(String path, Map<String, Object> request) {
        String deviceId = String.valueOf(request.getOrDefault("deviceId", ""));
        switch (path) {
            case "app/gameUrl":
                return map("llkLink", data.get("gameUrl"));
            case "app/config":
                return data.get("appConfig");
            case "app/startAdver":
                return data.get("startAdver");
            case "app/userInfo":
                return accounts.values().stream().filter(a -> a.get("accessToken").equals(request.get("accessToken"))).findFirst().orElse(null);
            case "sdk/login":
                return accounts.computeIfAbsent(deviceId, id -> map("userId", "u" + (accounts.size() + 1), "deviceId", id,
                        "accessToken", "token-" + (accounts.size() + 1) + "-" + id, "nickName", "", "iconUrl", "", "bindWeixinFlag", false));
            case "sdk/userInfo":
                return accounts.get(deviceId);
            case "sdk/bindWx": {
                Map<String, Object> account = accounts.get(deviceId);
                if (account != null) {
                    for (String key : new String[]{"nickName", "iconUrl", "openId", "unionId"}) {
                        account.put(key, request.get(key));
                    }
                    account.put("bindWeixinFlag", true);
                }
                return account;
            }
            case "sdk/logoutCheck":
                return map("cancelled", ((List<Object>) data.get("cancelledDevices")).contains(deviceId));
            case "sdk/activate":
            case "sdk/prejudge": {
                String channel = String.valueOf(request.getOrDefault("channel", "")).matches("\\d+") ? String.valueOf(request.get("channel")) : "0";
                return map("activityChannel", channel, "isNatureChannel",
                        ((List<Object>) data.get("natureChannels")).stream().anyMatch(c -> String.valueOf(c).equals(channel)));
            }
            case "sdk/position": {
                Object positionId = request.get("positionId");
                Object configs = ((Map<String, Object>) data.get("positions")).get(String.valueOf(positionId));
                return map("positionId", positionId, "adConfig", configs == null ? new ArrayList<>() : configs);
            }
            case "app/originalChannel":
            case "app/event":
            case "sdk/event":
            case "sdk/behavior":
            case "sa":
                return new LinkedHashMap<>();
            default:
                return null;
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The JSON the server reads and writes: objects, arrays, strings, whole or decimal numbers, booleans, null. */
    static class Json {
        private final String text;
        private int pos;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                while (next() != '}') {
                    String key = (String) value();
                    next();
                    map.put(key, value());
                    if (next() == ',') pos++;
                }
                pos++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                while (next() != ']') {
                    list.add(value());
                    if (next() == ',') pos++;
                }
                pos++;
                return list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (pos++; text.charAt(pos) != '"'; pos++) {
                    char ch = text.charAt(pos);
                    if (ch == '\\') {
                        ch = text.charAt(++pos);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(text.substring(pos + 1, pos + 5), 16);
                            pos += 4;
                        } else if ("nrtbf".indexOf(ch) >= 0) {
                            ch = "\n\r\t\b\f".charAt("nrtbf".indexOf(ch));
                        }
                    }
                    sb.append(ch);
                }
                pos++;
                return sb.toString();
            }
            int start = pos;
            while (pos < text.length() && ",}] \n\r\t".indexOf(text.charAt(pos)) < 0) pos++;
            String word = text.substring(start, pos);
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            if (word.equals("null")) return null;
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }

        /** Skips blanks and a ':' and tells the next character. */
        private char next() {
            skipSpace();
            if (text.charAt(pos) == ':') {
                pos++;
                skipSpace();
            }
            return text.charAt(pos);
        }

        private void skipSpace() {
            while (Character.isWhitespace(text.charAt(pos))) pos++;
        }

        @SuppressWarnings("unchecked")
        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder sb = new StringBuilder("{");
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return sb.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder sb = new StringBuilder("[");
                for (Object item : (List<Object>) value) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(item));
                }
                return sb.append(']').toString();
            }
            if (value instanceof String) {
                StringBuilder sb = new StringBuilder("\"");
                for (char ch : ((String) value).toCharArray()) {
                    if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                    else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
                }
                return sb.append('"').toString();
            }
            return String.valueOf(value);
        }
    }
}
