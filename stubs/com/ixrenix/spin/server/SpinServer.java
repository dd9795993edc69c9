// Stand-in for the app's server (its pk_daily_spin_coins/api_v2/ and spin_and_coins_2019/api/
// paths), which can't be had here: a small working server on loopback over the data file
// spin-server-data.json beside it, keeping users and shown ads while it runs.
package com.ixrenix.spin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SpinServer implements HttpHandler {
    private static final String API = "/pk_daily_spin_coins/api_v2/";
    private static final String API2 = "/spin_and_coins_2019/api/";

    private final JsonObject data;
    private final Map<String, String> tokenByUdid = new ConcurrentHashMap<>();
    private final Map<String, String> codeByUdid = new ConcurrentHashMap<>();
    private final Map<String, Integer> tracksByToken = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public SpinServer() {
        try (InputStreamReader reader = new InputStreamReader(
                SpinServer.class.getResourceAsStream("/spin-server-data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("spin-server-data.json unreadable", e);
        }
    }

    /** Serves on a free loopback port; root() is then what the spin.api setting takes. */
    public SpinServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return this;
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** How many shown ads were recorded for the user with this token. */
    public int tracks(String token) {
        return tracksByToken.getOrDefault(token, 0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject reply;
        int code = 200;
        if (path.startsWith(API)) {
            reply = api(path.substring(API.length()), form, exchange.getRequestHeaders().getFirst("token"));
        } else if (path.equals(API2 + "get_coin_and_spin_list_ios.php")) {
            reply = offers(form.get("type"));
        } else {
            reply = null;
        }
        if (reply == null) {
            code = 404;
            reply = failure("Unknown request " + path);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject api(String endPoint, Map<String, String> form, String token) {
        switch (endPoint) {
            case "get_game_list.php":
                return success("data", data.get("games"));
            case "setting.php":
                return success("data", data.get("settings"));
            case "notification.php":
                List<JsonElement> list = new ArrayList<>();
                data.getAsJsonArray("notifications").forEach(list::add);
                list.sort((a, b) -> date(b).compareTo(date(a)));
                JsonArray newestFirst = new JsonArray();
                list.forEach(newestFirst::add);
                return success("notification_data", newestFirst);
            case "login.php":
                return login(form.get("d_info"), form.get("code"));
            case "add_track.php":
                return track(token);
            default:
                return null;
        }
    }

    /** "all" gives every offer, "coin" and "spin" those whose category holds that word. */
    private JsonObject offers(String type) {
        JsonArray result = new JsonArray();
        for (JsonElement offer : data.getAsJsonArray("offers")) {
            String category = offer.getAsJsonObject().get("category").getAsString();
            if ("all".equals(type) || (("coin".equals(type) || "spin".equals(type)) && category.contains(type))) {
                result.add(offer);
            }
        }
        return success("data", result);
    }

    private synchronized JsonObject login(String dInfo, String code) {
        String udid = parseDInfo(dInfo).get("udid");
        if (udid == null || udid.isEmpty()) return failure("Device info has no udid");
        boolean isNew = !tokenByUdid.containsKey(udid);
        String token = tokenByUdid.computeIfAbsent(udid, u -> newToken());
        if (code != null) codeByUdid.putIfAbsent(udid, code);
        JsonObject loginData = new JsonObject();
        loginData.addProperty("token", token);
        loginData.addProperty("is_singup", isNew ? 1 : 0);
        return success("data", loginData);
    }

    private JsonObject track(String token) {
        if (token == null || !tokenByUdid.containsValue(token)) return failure("Unknown user");
        tracksByToken.merge(token, 1, Integer::sum);
        return success("msg", new Gson().toJsonTree("Ad tracked"));
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        return token.toString();
    }

    private static String date(JsonElement element) {
        return element.getAsJsonObject().get("created_date").getAsString();
    }

    private static JsonObject success(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.add(key, value);
        return reply;
    }

    private static JsonObject failure(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** d_info is "udid=…||name=…||model=…||version=…". */
    private static Map<String, String> parseDInfo(String dInfo) {
        Map<String, String> info = new HashMap<>();
        if (dInfo == null) return info;
        for (String field : dInfo.split("\\|\\|")) {
            int eq = field.indexOf('=');
            if (eq > 0) info.put(field.substring(0, eq), field.substring(eq + 1));
        }
        return info;
    }
}
