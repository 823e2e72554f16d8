/*
 * Stand-in for the game's SDK server, not the real one. The real server is a game's own host that
 * cannot be reached here, so the example and the tests start this one on 127.0.0.1 and point the
 * SDK's server URL at baseUrl(). It answers each path the SDK posts to with the envelope its
 * handlers parse ({"success", "errorCode", "errorMessage", "data"}), computed from what was posted
 * and from what it stored: accounts, tokens, orders, roles and events live in this instance only.
 * The game config comes from game-config.json beside this class on the class path.
 */
package kpserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {

    /** Play time a minor gets per day, in seconds. */
    private static final int DAILY_PLAY_SECONDS = 3600;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();

    /** One player. Keyed by login type and id ("20:account", "12:googleId") and by each token. */
    private static class User {
        String uid;
        int type;
        String openId;
        String account = "";
        String password = "";
        String nickName;
        int logins;
        /** -1 until real-name, then the bracket 0, 8, 16 or 18. */
        int ageRange = -1;
        /** The day and the time (s) a minor's play clock started. */
        LocalDate playDay;
        long playStart;
    }

    private final HttpServer server;
    private final JsonObject config;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, JsonObject> roles = new HashMap<>();
    private final Set<String> twitterStates = new HashSet<>();
    private int userCount;
    private final List<String> events = new ArrayList<>();
    private final Map<String, List<JsonObject>> requests = new HashMap<>();

    private StubServer(HttpServer server, JsonObject config) {
        this.server = server;
        this.config = config;
    }

    /**
     * Starts a fresh server on 127.0.0.1; port 0 takes a free one.
     */
    public static StubServer start(int port) {
        try (InputStream in = StubServer.class.getResourceAsStream("game-config.json")) {
            if (in == null) {
                throw new IllegalStateException("kpserver/game-config.json is not on the class path");
            }
            JsonObject config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer stub = new StubServer(server, config);
            server.createContext("/", stub::handle);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The SDK appends paths such as "/game/info/get" to this directly. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every eventType posted to /game/event/create, in order. */
    public synchronized List<String> events() {
        return List.copyOf(events);
    }

    /** The bodies posted to a path, in order, with accessInfo and data as nested maps. */
    public synchronized List<Map<String, Object>> requests(String path) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject body : requests.getOrDefault(path, List.of())) {
            list.add(GSON.fromJson(body, MAP));
        }
        return list;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println("kpserver: " + ex.getRequestMethod() + " " + path);
        if (path.equals("/twitter/authorize")) {
            // The page the SDK's WebView opens: it sends the browser on to the app's callback.
            String query = ex.getRequestURI().getQuery();
            String state = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("state=")) {
                    state = pair.substring(6);
                }
            }
            String location = twitterStates.remove(state)
                    ? "kptwitter://callback?oauth_token=" + newId() + "&oauth_verifier=" + newId()
                    : "kptwitter://callback?denied=" + state;
            ex.getResponseHeaders().set("Location", location);
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        JsonObject body = parseBody(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User user = tokens.get(auth == null ? "" : auth.replaceFirst("^Bearer ?", "").trim());

        JsonObject answer = switch (path) {
            case "/game/info/get" -> gameInfo();
            case "/user/account/login" -> login(body);
            case "/user/account/login-token" -> user == null ? fail("F10001", "token invalid") : ok(loginData(user));
            case "/user/account/twitter-auth" -> twitterAuth();
            case "/user/account/delete" -> deleteAccount(user, body);
            case "/user/real-name" -> realName(user, body);
            case "/user/real-info/time-limit" -> timeLimit(user);
            case "/user/game-role/create" -> createRole(user, body);
            case "/game/event/create" -> {
                events.add(str(body, "eventType"));
                yield ok(new JsonObject());
            }
            case "/ad/record/add", "/user/account/send-code", "/user/real-info/pay-limit" -> ok(new JsonObject());
            case "/game/product/list" -> {
                JsonObject data = new JsonObject();
                data.add("list", config.has("products") ? config.get("products").deepCopy() : new JsonArray());
                yield ok(data);
            }
            case "/pay/order/create" -> createOrder(user, body);
            case "/pay/order/verify-purchase" -> orderStatus(body, true);
            case "/pay/order/query" -> orderStatus(body, false);
            default -> fail("F-404", "unknown path " + path);
        };

        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The config file, less the product list that /game/product/list serves. */
    private JsonObject gameInfo() {
        JsonObject data = config.deepCopy();
        data.remove("products");
        return ok(data);
    }

    /**
     * Account (20) makes the account on first use and then checks the password; Facebook (11),
     * Google (12) and Twitter (14) give one user per id.
     */
    private JsonObject login(JsonObject body) {
        int type = num(body, "type");
        JsonObject info = obj(body, "accessInfo");
        String id = switch (type) {
            case 11 -> str(info, "userId");
            case 12 -> str(info, "id");
            case 14 -> str(info, "oauthToken");
            case 20 -> str(info, "account");
            default -> "";
        };
        if (id.isEmpty() || (type == 20 && str(info, "password").isEmpty())) {
            return fail("F1000", "missing login type or accessInfo");
        }
        User user = users.get(type + ":" + id);
        if (user == null) {
            user = new User();
            user.uid = String.valueOf(10000 + ++userCount);
            user.type = type;
            user.openId = id;
            if (type == 20) {
                user.account = id;
                user.password = str(info, "password");
                user.nickName = id;
            } else {
                user.nickName = (type == 11 ? "Facebook" : type == 12 ? "Google" : "Twitter") + " " + user.uid;
            }
            users.put(type + ":" + id, user);
        } else if (type == 20 && !user.password.equals(str(info, "password"))) {
            return fail("E1104", "wrong password");
        }
        return ok(loginData(user));
    }

    /** The login answer: a new token each time, remembered for the user. */
    private JsonObject loginData(User user) {
        String token = newId();
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.uid);
        data.addProperty("nickName", user.nickName);
        data.addProperty("account", user.account);
        data.addProperty("type", user.type);
        data.addProperty("token", token);
        data.addProperty("password", user.password);
        data.addProperty("openId", user.openId);
        data.addProperty("isRetain", user.logins++ == 0 ? 0 : 1);
        data.add("realInfo", realInfo(user));
        return data;
    }

    private JsonObject realInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("ageRange", user.ageRange);
        info.addProperty("timestamp", now());
        info.addProperty("remainTime", remainTime(user));
        return info;
    }

    /** A minor's seconds left today, counted from the first login or check of the day; else 0. */
    private static int remainTime(User user) {
        if (user.ageRange < 0 || user.ageRange >= 18) {
            return 0;
        }
        if (!LocalDate.now().equals(user.playDay)) {
            user.playDay = LocalDate.now();
            user.playStart = now();
        }
        return (int) Math.max(0, DAILY_PLAY_SECONDS - (now() - user.playStart));
    }

    private JsonObject twitterAuth() {
        String state = newId();
        twitterStates.add(state);
        JsonObject data = new JsonObject();
        data.addProperty("url", baseUrl() + "/twitter/authorize?state=" + state);
        return ok(data);
    }

    /** isSendRequest 1 deletes the user: its tokens and its id no longer log in. */
    private JsonObject deleteAccount(User user, JsonObject body) {
        if (user == null) {
            return fail("F10001", "token invalid");
        }
        if (num(body, "isSendRequest") == 1) {
            tokens.values().removeIf(u -> u == user);
            users.values().removeIf(u -> u == user);
        }
        return ok(new JsonObject());
    }

    /**
     * The age from the birth date in the 18-digit ID number (digits 7-14, yyyyMMdd), kept as the
     * bracket the SDK's messages name: 0 (0-7), 8 (8-15), 16 (16-17), 18 (adult).
     */
    private JsonObject realName(User user, JsonObject body) {
        if (user == null) {
            return fail("F10001", "token invalid");
        }
        String idCard = str(body, "idCard").trim();
        int age = -1;
        if (!str(body, "name").trim().isEmpty() && idCard.matches("\\d{17}[\\dXx]")) {
            try {
                LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                if (!birth.isAfter(LocalDate.now())) {
                    age = Period.between(birth, LocalDate.now()).getYears();
                }
            } catch (DateTimeParseException e) {
                // not a date: the ID number is rejected below
            }
        }
        if (age < 0) {
            return fail("E1501", "invalid name or ID number");
        }
        user.ageRange = age >= 18 ? 18 : age >= 16 ? 16 : age >= 8 ? 8 : 0;
        JsonObject data = new JsonObject();
        data.addProperty("ageRange", user.ageRange);
        return ok(data);
    }

    /** A minor whose time is used up today gets E1510, which the SDK shows as the time-limit dialog. */
    private JsonObject timeLimit(User user) {
        if (user == null) {
            return fail("F10001", "token invalid");
        }
        JsonObject info = realInfo(user);
        if (user.ageRange >= 0 && user.ageRange < 18 && info.get("remainTime").getAsInt() == 0) {
            return fail("E1510", "no play time left today");
        }
        return ok(info);
    }

    /** Keeps the latest role per uid, server and role id. */
    private JsonObject createRole(User user, JsonObject body) {
        JsonObject role = obj(body, "data");
        String uid = user != null ? user.uid : str(body, "uid");
        roles.put(uid + "/" + str(role, "serverId") + "/" + str(role, "roleId"), role);
        return ok(new JsonObject());
    }

    private JsonObject createOrder(User user, JsonObject body) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "o" + (orders.size() + 1));
        order.addProperty("gameOrderId", str(body, "gameOrderId"));
        order.addProperty("orderExtra", str(body, "gameOrderExtra"));
        order.addProperty("productId", str(body, "productId"));
        order.addProperty("serverId", str(body, "serverId"));
        order.addProperty("uid", user != null ? user.uid : str(body, "uid"));
        order.addProperty("status", 0);
        orders.put(order.get("orderId").getAsString(), order);
        return ok(order.deepCopy());
    }

    /** verify-purchase marks the order paid (status 1); query reports the status it has. */
    private JsonObject orderStatus(JsonObject body, boolean verify) {
        String orderId = str(body, "orderId").isEmpty() ? str(body, "extra") : str(body, "orderId");
        JsonObject order = orders.get(orderId);
        if (order == null) {
            return fail("E2001", "unknown order " + orderId);
        }
        if (verify) {
            order.addProperty("status", 1);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"status", "orderId", "gameOrderId", "orderExtra", "productId"}) {
            data.add(key, order.get(key));
        }
        data.addProperty("isProduction", 0);
        data.addProperty("isSend", false);
        return ok(data);
    }

    private static JsonObject ok(JsonObject data) {
        return envelope(true, "", "", data);
    }

    private static JsonObject fail(String errorCode, String errorMessage) {
        return envelope(false, errorCode, errorMessage, new JsonObject());
    }

    private static JsonObject envelope(boolean success, String errorCode, String errorMessage, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("errorCode", errorCode);
        answer.addProperty("errorMessage", errorMessage);
        answer.add("data", data);
        return answer;
    }

    /**
     * A JSON object, or else "k=v&..." text; accessInfo and data sent as JSON text become objects.
     */
    private static JsonObject parseBody(String text) {
        JsonObject body = null;
        if (text.trim().startsWith("{")) {
            try {
                body = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                body = null;
            }
        }
        if (body == null) {
            body = new JsonObject();
            for (String pair : text.trim().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    body.addProperty(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        for (String key : new String[] {"accessInfo", "data"}) {
            if (body.has(key)) {
                body.add(key, obj(body, key));
            }
        }
        return body;
    }

    /** The object under key, parsed when it came as JSON text; an empty object when absent. */
    private static JsonObject obj(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        if (e != null && e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        String text = str(parent, key).trim();
        if (text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: treated as absent
            }
        }
        return new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Runs alone for trying the SDK by hand: java kpserver.StubServer [port], default 8510. */
    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8510);
        System.out.println(stub.baseUrl());
    }
}
