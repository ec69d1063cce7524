// Stand-in for the app's own REST server (the one ApiFactory/ApiModule/MyRetrofit talk to): a small in-memory HTTP server.
package com.sm.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.smile.SmileFactory;
import com.sm.utils.SignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Paths are relative to {@link #baseUrl()} (http://127.0.0.1:PORT/1/); a path without the "1/" prefix works too.
 * Every reply is {code, msg, data} (code 200 = ok), except the update JSON and the apk.
 * The user comes from the "token" request header (a new token per login).
 */
public class StubServer {
    public static final String BASE_PATH = "/1/";
    public static final String TOKEN_HEADER = "token";
    static final int PAGE_SIZE = 20;
    static final long AI_SEAT_MILLIS = 10 * 60 * 1000;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    // in-memory store, guarded by this
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // id -> profile (without token)
    private final Map<String, String> passwords = new HashMap<>();         // id -> password
    private final Map<String, String> tokens = new HashMap<>();            // token -> user id
    private final List<JsonObject> records = new ArrayList<>();            // BPRInfo JSON (userid set)
    private final List<JsonObject> notes = new ArrayList<>();              // Note JSON (userid set)
    private final Map<String, JsonObject> shares = new HashMap<>();        // user id -> UserShareURLVO
    private final Map<String, Reply> objects = new HashMap<>();            // OSS stand-in: "bucket/key" -> stored object
    private int nextId = 1;
    private String aiSeatUser;
    private long aiSeatUntil;
    private volatile long aiThinkMillis;

    // update information (CheckUpdateInfo), default: not newer than the app
    private int updateVersionCode = 381;
    private String updateVersionName = "3.8.1";
    private String updateLog = "";
    private boolean onlyRemind = false;
    private String onlyRemindMsg = "";
    private int forceUpdateFlag;                                            // not 0: the update can't be declined
    private byte[] apk = "stand-in apk".getBytes(StandardCharsets.UTF_8);
    private JsonElement customMenu;                                         // app.customMenu of every login, null: none

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    public void stop() {
        http.stop(0);
    }

    /** Publishes the update information served at update/updateinfo_rt.json. */
    public synchronized void setUpdateInfo(int versionCode, String versionName, String log, boolean remindOnly, String remindMsg) {
        updateVersionCode = versionCode;
        updateVersionName = versionName;
        updateLog = log;
        onlyRemind = remindOnly;
        onlyRemindMsg = remindMsg;
    }

    public synchronized void setForceUpdateFlag(int flag) {
        forceUpdateFlag = flag;
    }

    public synchronized void setApk(byte[] bytes) {
        apk = bytes;
    }

    /** Remote settings: the custom menu (CustomMenu JSON, null for none) sent in app.customMenu of each login. */
    public synchronized void setCustomMenu(String json) {
        customMenu = json == null ? null : JsonParser.parseString(json);
    }

    /** How long the AI "thinks" before each answer (0 = answers at once). */
    public void setAiThinkMillis(long millis) {
        aiThinkMillis = millis;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ------------------------------------------------------------------ plumbing

    /** A reply: HTTP status plus body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown to answer with an error code. */
    private static final class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith(BASE_PATH) ? path.substring(BASE_PATH.length()) : path.substring(1);
            byte[] in = ex.getRequestBody().readAllBytes();
            String body = new String(in, StandardCharsets.UTF_8);
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) params.putAll(parseForm(body));
            synchronized (this) {
                // OSS stand-in (AliyunOSS, path style): a PUT stores the object, a GET serves it back (?x-oss-process ignored)
                if ("PUT".equals(ex.getRequestMethod())) {
                    // Any PUT is stored here with no signature check, whereas Aliyun OSS rejects
                    // an unsigned write to a bucket that is not public-read-write with 403
                    // AccessDenied.
                    objects.put(path, new Reply(200, ctype == null ? "application/octet-stream" : ctype, in));
                    reply = new Reply(200, "text/plain", new byte[0]);
                } else {
                    // A GET for a key that was never stored falls through to the API routes and
                    // gets their JSON error (401 without a valid token, otherwise 404), where
                    // Aliyun OSS would answer 404 NoSuchKey in XML.
                    reply = objects.containsKey(path) ? objects.get(path) : route(path, params, body, ex.getRequestHeaders().getFirst(TOKEN_HEADER));
                }
            }
            if (path.endsWith("ai/ask") && aiThinkMillis > 0) Thread.sleep(aiThinkMillis);
        } catch (Fail f) {
            reply = json(f.status, f.code, f.getMessage(), null);
        } catch (Exception e) {
            reply = json(500, 500, "server error: " + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Reply json(int status, int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Reply ok(Object data) {
        return json(200, 200, "ok", data);
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private Reply route(String path, Map<String, String> p, String body, String token) {
        switch (path) {
            case "update/updateinfo_rt.json":
                return new Reply(200, "application/json; charset=utf-8", gson.toJson(updateInfo()).getBytes(StandardCharsets.UTF_8));
            case "update/app.apk":
                return new Reply(200, "application/vnd.android.package-archive", apk);
            case "user/login":
                return login(p.get("openid"), p.get("name"), token);
            case "user/loginByUserName":
                return loginByUserName(p.get("userName"), p.get("password"));
            case "share/view":
                return shareView(p.get("k"), p.get("p"));
            case "sms/sendCode":
                return sendCode(JsonParser.parseString(body).getAsJsonObject());
            case "sms/checkCode":
                return checkCode(JsonParser.parseString(body).getAsJsonObject());
        }
        JsonObject user = userOf(token);
        String uid = str(user, "id");
        JsonObject settings = user.getAsJsonObject("settings");
        switch (path) {
            case "bpr/query":
                return ok(query(uid, JsonParser.parseString(body).getAsJsonObject()));
            case "bpr/queryStage":
                return ok(queryStage(uid, JsonParser.parseString(body).getAsJsonArray()));
            case "bpr/save":
                return ok(save(records, uid, JsonParser.parseString(body).getAsJsonObject()));
            case "bpr/delete":
                return ok(delete(records, uid, p.get("id")));
            case "note/query":
                return ok(queryNote(uid, JsonParser.parseString(body).getAsJsonObject()));
            case "note/save":
                return ok(save(notes, uid, JsonParser.parseString(body).getAsJsonObject()));
            case "note/delete":
                return ok(delete(notes, uid, p.get("id")));
            case "user/updateBPRef":
                settings.add("bpref", JsonParser.parseString(p.get("bpref")));
                return ok(null);
            case "user/updateDevice":
                settings.add("device", JsonParser.parseString(p.get("device")));
                return ok(null);
            case "user/updateTags":
                settings.add("tags", JsonParser.parseString(p.get("tags")));
                return ok(null);
            case "user/updateBirth":
                user.addProperty("birth", p.get("birth"));
                return ok(null);
            case "user/updateNickname":
                user.addProperty("nickname", p.get("nickname"));
                return ok(null);
            case "user/bindUserName":
                return bindUserName(user, p.get("userName"), p.get("password"));
            case "share/get":
                return ok(share(uid));
            case "share/update":
                return ok(updateShare(uid, JsonParser.parseString(body).getAsJsonObject()));
            case "ai/state":
                return ok(aiState(uid));
            case "ai/ask":
                return askAI(user, p.get("msg"));
            case "ai/exitChat":
                if (uid.equals(aiSeatUser)) aiSeatUser = null;
                return ok(null);
            case "ai/allowReadBp":
                settings.addProperty("allowAiReadBp", Boolean.parseBoolean(p.get("isAll")));
                return ok(null);
            case "ai/allowReadNote":
                settings.addProperty("allowAiReadNote", Boolean.parseBoolean(p.get("isAll")));
                return ok(null);
            default:
                throw new Fail(404, 404, "no such path: " + path);
        }
    }

    // ------------------------------------------------------------------ users

    private JsonObject userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        if (id == null) throw new Fail(401, 401, "登录已过期，请重新登录");
        return users.get(id);
    }

    private JsonObject newUser(String wxid, String nickname) {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(nextId++));
        u.addProperty("wxid", wxid);
        u.addProperty("nickname", nickname);
        u.addProperty("userName", (String) null);
        u.addProperty("birth", (String) null);
        JsonObject settings = new JsonObject();
        settings.add("bpref", JsonParser.parseString(
                "{\"max\":{\"high\":139,\"low\":89,\"hearts\":100},\"min\":{\"high\":90,\"low\":60,\"hearts\":60},\"remind\":{\"enable\":false}}"));
        settings.add("device", new JsonObject());
        settings.add("tags", new JsonArray());
        settings.addProperty("allowAiReadBp", false);
        settings.addProperty("allowAiReadNote", false);
        u.add("settings", settings);
        u.add("ad", JsonParser.parseString("{\"enable\":false,\"startupAd\":{\"force\":false,\"text\":\"\"}}"));
        u.add("app", JsonParser.parseString("{\"aiEnable\":true}"));
        users.put(str(u, "id"), u);
        return u;
    }

    /** The profile as login returns it: a copy with a new token. */
    private Reply loggedIn(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "id"));
        JsonObject copy = u.deepCopy();
        copy.addProperty("token", token);
        if (customMenu != null) copy.getAsJsonObject("app").add("customMenu", customMenu.deepCopy());
        return ok(copy);
    }

    private Reply login(String openid, String name, String token) {
        if (openid == null || openid.isEmpty()) return loggedIn(userOf(token)); // 无wxid的账号按token识别
        for (JsonObject u : users.values()) {
            if (openid.equals(str(u, "wxid"))) return loggedIn(u);
        }
        return loggedIn(newUser(openid, name));
    }

    private Reply loginByUserName(String userName, String password) {
        for (JsonObject u : users.values()) {
            if (userName != null && userName.equals(str(u, "userName"))) {
                if (password != null && password.equals(passwords.get(str(u, "id")))) return loggedIn(u);
                break;
            }
        }
        return json(200, 400, "用户名或密码错误", null);
    }

    private Reply bindUserName(JsonObject user, String userName, String password) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty())
            return json(200, 400, "用户名和密码不能为空", null);
        if (str(user, "userName") != null) return json(200, 409, "已经设置过账号", null);
        for (JsonObject u : users.values()) {
            if (userName.equals(str(u, "userName"))) return json(200, 409, "用户名已存在", null);
        }
        user.addProperty("userName", userName);
        passwords.put(str(user, "id"), password);
        return ok(null);
    }

    // ------------------------------------------------------------------ records and notes

    private JsonObject query(String uid, JsonObject c) {
        String startDT = str(c, "startDT"), endDT = str(c, "endDT");
        String startTime = str(c, "startTime"), endTime = str(c, "endTime");
        int arm = num(c, "arm"), feel = num(c, "feel"), scene = num(c, "scene");
        JsonArray tags = c.has("tags") && c.get("tags").isJsonArray() ? c.getAsJsonArray("tags") : new JsonArray();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : records) {
            String date = str(r, "date");
            if (!uid.equals(str(r, "userid")) || date == null) continue;
            if (startDT != null && date.compareTo(startDT) < 0) continue;
            if (endDT != null && date.compareTo(endDT) > 0) continue;
            if (startTime != null && endTime != null && date.length() >= 19) {
                String t = date.substring(11, 19);
                boolean in = startTime.compareTo(endTime) <= 0
                        ? t.compareTo(startTime) >= 0 && t.compareTo(endTime) <= 0
                        : t.compareTo(startTime) >= 0 || t.compareTo(endTime) <= 0; // 跨零点
                if (!in) continue;
            }
            if (arm != 0 && num(r, "arm") != arm) continue;
            if (feel != 0 && num(r, "feel") != feel) continue;
            if (scene != 0 && num(r, "scene") != scene) continue;
            JsonArray rt = r.has("tags") && r.get("tags").isJsonArray() ? r.getAsJsonArray("tags") : new JsonArray();
            boolean all = true;
            for (JsonElement t : tags) all &= rt.contains(t);
            if (all) hits.add(r);
        }
        hits.sort(Comparator.comparing((JsonObject r) -> str(r, "date")).reversed());
        int pages = (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int current = Math.max(num(c, "pageIndex"), 1);
        JsonArray page = new JsonArray();
        for (int i = (current - 1) * PAGE_SIZE; i < Math.min(hits.size(), current * PAGE_SIZE); i++) page.add(hits.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", hits.size());
        o.addProperty("size", PAGE_SIZE);
        o.addProperty("pages", pages);
        o.addProperty("current", current);
        o.add("records", page);
        return o;
    }

    private JsonArray queryStage(String uid, JsonArray cons) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : records) {
            String date = str(r, "date");
            if (!uid.equals(str(r, "userid")) || date == null) continue;
            for (JsonElement e : cons) {
                JsonObject c = e.getAsJsonObject();
                if (date.compareTo(str(c, "startDT")) >= 0 && date.compareTo(str(c, "endDT")) <= 0) {
                    hits.add(r);
                    break;
                }
            }
        }
        hits.sort(Comparator.comparing((JsonObject r) -> str(r, "date")));
        JsonArray a = new JsonArray();
        hits.forEach(a::add);
        return a;
    }

    private JsonArray queryNote(String uid, JsonObject c) {
        String startDT = str(c, "startDT"), endDT = str(c, "endDT");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject n : notes) {
            String date = str(n, "date");
            if (!uid.equals(str(n, "userid"))) continue;
            if (startDT != null && date.compareTo(startDT) < 0) continue;
            if (endDT != null && date.compareTo(endDT) > 0) continue;
            hits.add(n);
        }
        hits.sort(Comparator.comparing((JsonObject n) -> str(n, "date")).reversed());
        JsonArray a = new JsonArray();
        hits.forEach(a::add);
        return a;
    }

    /** Creates (empty id) or updates an item of the token user; a note without date gets the current time. */
    private JsonObject save(List<JsonObject> list, String uid, JsonObject item) {
        item.addProperty("userid", uid);
        if (!item.has("date") || item.get("date").isJsonNull()) item.addProperty("date", now());
        String id = str(item, "id");
        if (id == null || id.isEmpty()) {
            item.addProperty("id", String.valueOf(nextId++));
            list.add(item);
            return item;
        }
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(str(list.get(i), "id")) && uid.equals(str(list.get(i), "userid"))) {
                list.set(i, item);
                return item;
            }
        }
        throw new Fail(200, 404, "记录不存在");
    }

    private Object delete(List<JsonObject> list, String uid, String id) {
        if (!list.removeIf(r -> uid.equals(str(r, "userid")) && id != null && id.equals(str(r, "id"))))
            throw new Fail(200, 404, "记录不存在");
        return null;
    }

    // ------------------------------------------------------------------ SMS code (phone login)

    /** The app's asset holding the AES key and IV (Smile; Han characters mixed in), read relative to the project. */
    static final String KEY_ASSET = "src/main/assets/ic_arrow_up.png";
    static final long SMS_INTERVAL_MILLIS = 60 * 1000, SMS_VALID_MILLIS = 5 * 60 * 1000;
    private final Map<String, String> smsCodes = new HashMap<>();          // phone -> code
    private final Map<String, Long> smsSentAt = new HashMap<>();           // phone -> when the code was sent
    private String[] aes;                                                   // {key, iv}

    /** The SMS log: one line "time phone code" per code sent (stands in for the SMS service). */
    public java.nio.file.Path smsLog() {
        return java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), "stub-server-sms-" + port() + ".log");
    }

    /** The signed parameters inside the AES-encrypted "sign", when the MD5 sign (SignUtils) matches and the phone is the DTO's. */
    private Map<String, String> signed(JsonObject dto) {
        try {
            if (aes == null) {
                JsonNode n = new ObjectMapper(new SmileFactory()).readTree(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(KEY_ASSET)));
                aes = new String[]{n.get("替").asText().replaceAll("[\\u4e00-\\u9fa5]", ""), n.get("和").asText().replaceAll("[\\u4e00-\\u9fa5]", "")};
            }
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(aes[0].getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec(aes[1].getBytes(StandardCharsets.UTF_8)));
            String plain = new String(c.doFinal(java.util.Base64.getDecoder().decode(str(dto, "sign"))), StandardCharsets.UTF_8);
            Map<String, String> m = new HashMap<>();
            JsonParser.parseString(plain).getAsJsonObject().entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
            String sign = m.remove("sign");
            if (sign != null && sign.equals(SignUtils.generateSign(m)) && str(dto, "phone") != null && str(dto, "phone").equals(m.get("phone")))
                return m;
        } catch (Exception ignored) {
            // 解密失败按签名错误处理
        }
        throw new Fail(200, 403, "签名错误");
    }

    private Reply sendCode(JsonObject dto) {
        String phone = signed(dto).get("phone");
        Long last = smsSentAt.get(phone);
        if (last != null && System.currentTimeMillis() - last < SMS_INTERVAL_MILLIS) return json(200, 429, "验证码发送过于频繁，请稍后再试", null);
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        try {
            java.nio.file.Files.write(smsLog(), (now() + " " + phone + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException e) {
            return json(200, 500, "短信发送失败", null);
        }
        smsCodes.put(phone, code);
        smsSentAt.put(phone, System.currentTimeMillis());
        return ok(null);
    }

    /** A right code (once, within SMS_VALID_MILLIS) logs in the phone's user, creating it on first use. */
    private Reply checkCode(JsonObject dto) {
        Map<String, String> p = signed(dto);
        String phone = p.get("phone"), code = smsCodes.get(phone);
        if (code == null || System.currentTimeMillis() - smsSentAt.get(phone) > SMS_VALID_MILLIS
                || !code.equals(str(dto, "code")) || !code.equals(p.get("code"))) return json(200, 400, "验证码错误", null);
        smsCodes.remove(phone);
        for (JsonObject u : users.values()) {
            if (phone.equals(str(u, "phone"))) return loggedIn(u);
        }
        JsonObject u = newUser(null, "用户" + phone.substring(phone.length() - 4));
        u.addProperty("phone", phone);
        return loggedIn(u);
    }

    // ------------------------------------------------------------------ share link

    private JsonObject share(String uid) {
        return shares.computeIfAbsent(uid, k -> {
            JsonObject s = new JsonObject();
            s.addProperty("url", baseUrl() + "share/view?k=" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            s.addProperty("password", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            s.addProperty("state", 2);
            s.addProperty("type", 1);
            return s;
        });
    }

    /** The page the share link opens: the owner's records, when the link is enabled and the password matches. */
    private Reply shareView(String key, String pwd) {
        for (Map.Entry<String, JsonObject> e : shares.entrySet()) {
            JsonObject s = e.getValue();
            if (key == null || !str(s, "url").endsWith("?k=" + key)) continue;
            if (num(s, "state") != 1) throw new Fail(403, 403, "分享已关闭");
            if (!str(s, "password").equals(pwd)) throw new Fail(403, 403, "密码错误");
            StringBuilder html = new StringBuilder("<html><meta charset=\"utf-8\"><body><table border=\"1\"><tr><th>时间</th><th>高压</th><th>低压</th><th>心率</th></tr>");
            records.stream().filter(r -> e.getKey().equals(str(r, "userid")))
                    .sorted(Comparator.comparing((JsonObject r) -> str(r, "date")).reversed())
                    .forEach(r -> html.append(String.format("<tr><td>%s</td><td>%d</td><td>%d</td><td>%d</td></tr>", str(r, "date"), num(r, "high"), num(r, "low"), num(r, "hearts"))));
            return new Reply(200, "text/html; charset=utf-8", html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        throw new Fail(404, 404, "分享不存在");
    }

    /** Partial update: only the fields that are set (non-zero / non-empty). */
    private JsonObject updateShare(String uid, JsonObject dto) {
        JsonObject s = share(uid);
        if (num(dto, "state") != 0) s.addProperty("state", num(dto, "state"));
        if (num(dto, "type") != 0) s.addProperty("type", num(dto, "type"));
        String pwd = str(dto, "password");
        if (pwd != null && !pwd.isEmpty()) s.addProperty("password", pwd);
        return s;
    }

    // ------------------------------------------------------------------ AI (one seat)

    /** A user who finds the seat free takes it; it stays theirs until exitChat (or AI_SEAT_MILLIS pass). */
    private JsonObject aiState(String uid) {
        JsonObject o = new JsonObject();
        boolean busy = aiSeatUser != null && !aiSeatUser.equals(uid) && aiSeatUntil > System.currentTimeMillis();
        if (!busy) {
            aiSeatUser = uid;
            aiSeatUntil = System.currentTimeMillis() + AI_SEAT_MILLIS;
        }
        o.addProperty("state", busy ? 1 : 0);
        o.addProperty("endDateTime", busy ? format(new Date(aiSeatUntil)) : null);
        o.addProperty("stateMessage", "");
        return o;
    }

    /** Answers from the question's topic (heart rate / latest / notes / overall), its period (今天, 上周, 本月 ...) and the user's own data, as far as the user allowed. */
    private Reply askAI(JsonObject user, String msg) {
        String uid = str(user, "id");
        if (num(aiState(uid), "state") != 0) return json(200, 503, "AI正在为他人提供服务，请稍后再试", null);
        String q = msg == null ? "" : msg.trim();
        JsonObject settings = user.getAsJsonObject("settings");
        StringBuilder sb = new StringBuilder();
        if (q.contains("笔记")) {
            if (!settings.get("allowAiReadNote").getAsBoolean()) {
                sb.append("您未允许AI读取笔记，可在AI设置中开启。");
            } else {
                List<JsonObject> mine = new ArrayList<>();
                notes.stream().filter(x -> uid.equals(str(x, "userid"))).forEach(mine::add);
                sb.append(String.format("您共有 **%d** 条笔记", mine.size()));
                mine.stream().max(Comparator.comparing((JsonObject x) -> str(x, "date")))
                        .ifPresent(x -> sb.append(String.format("，最近一条（%s）：%s", str(x, "date"), str(x, "note"))));
                sb.append("。");
            }
        } else if (!settings.get("allowAiReadBp").getAsBoolean()) {
            sb.append(String.format("关于“%s”：您未允许AI读取血压记录，只能给出一般建议。成人正常血压为收缩压90-139 mmHg、舒张压60-89 mmHg，静息心率60-100次/分。", q));
        } else {
            List<JsonObject> mine = new ArrayList<>();
            String[] span = span(q);
            records.stream().filter(r -> uid.equals(str(r, "userid")) && (span == null
                    || str(r, "date").compareTo(span[1]) >= 0 && str(r, "date").compareTo(span[2]) < 0)).forEach(mine::add);
            mine.sort(Comparator.comparing((JsonObject r) -> str(r, "date")));
            int n = mine.size();
            if (span != null) sb.append(span[0]).append("：");
            if (n == 0) {
                sb.append(span == null ? "您还没有血压记录，" : "这段时间您没有血压记录，").append("建议每天早晚各测量一次并记录后再来问我。");
            } else if (q.contains("心率") || q.contains("心跳")) {
                int sum = 0, max = 0, min = Integer.MAX_VALUE;
                for (JsonObject r : mine) {
                    sum += num(r, "hearts");
                    max = Math.max(max, num(r, "hearts"));
                    min = Math.min(min, num(r, "hearts"));
                }
                sb.append(String.format("您 %d 次测量的平均心率为 **%d 次/分**（最低 %d，最高 %d）。%s", n, sum / n, min, max,
                        sum / n > 100 ? "平均心率偏快，建议咨询医生。" : sum / n < 60 ? "平均心率偏慢，如有不适请就医。" : "处于正常范围。"));
            } else if (span == null && (q.contains("最近") || q.contains("最新"))) {
                JsonObject r = mine.get(n - 1);
                sb.append(String.format("您最近一次测量（%s）为 **%d/%d mmHg**，心率 %d。%s", str(r, "date"), num(r, "high"), num(r, "low"), num(r, "hearts"),
                        num(r, "high") >= 140 || num(r, "low") >= 90 ? "这次血压偏高。" : "这次血压正常。"));
            } else {
                int high = 0, low = 0, over = 0;
                for (JsonObject r : mine) {
                    high += num(r, "high");
                    low += num(r, "low");
                    if (num(r, "high") >= 140 || num(r, "low") >= 90) over++;
                }
                sb.append(String.format("根据您 %s 至 %s 的 %d 条记录：\n\n- 平均血压 **%d/%d mmHg**\n- 偏高（≥140/90）%d 次\n\n%s",
                        str(mine.get(0), "date"), str(mine.get(n - 1), "date"), n, high / n, low / n, over,
                        over * 2 > n ? "您的血压多数时候偏高，建议咨询医生。" : "您的血压总体在正常范围内，请继续保持。"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", sb.toString());
        return ok(o);
    }

    /** The period a question names: {name, from, to} with "yyyy-MM-dd" bounds (to exclusive); null = all records. */
    private static String[] span(String q) {
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY), first = today.withDayOfMonth(1);
        if (q.contains("今天")) return span("今天", today, today.plusDays(1));
        if (q.contains("上周") || q.contains("上星期")) return span("上周", monday.minusWeeks(1), monday);
        if (q.contains("本周") || q.contains("这周")) return span("本周", monday, today.plusDays(1));
        if (q.contains("周") || q.contains("星期") || q.contains("7天") || q.contains("七天")) return span("近7天", today.minusDays(6), today.plusDays(1));
        if (q.contains("上个月") || q.contains("上月")) return span("上个月", first.minusMonths(1), first);
        if (q.contains("本月") || q.contains("这个月")) return span("本月", first, today.plusDays(1));
        if (q.contains("月")) return span("近30天", today.minusDays(29), today.plusDays(1));
        return null;
    }

    private static String[] span(String name, LocalDate from, LocalDate to) {
        return new String[]{name + "（" + from + " 至 " + to.minusDays(1) + "）", from.toString(), to.toString()};
    }

    // ------------------------------------------------------------------ update info

    private JsonObject updateInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("prodVersionCode", updateVersionCode);
        o.addProperty("prodVersionName", updateVersionName);
        o.addProperty("apkUrl", baseUrl() + "update/app.apk");
        o.addProperty("fileSize", apk.length);
        o.addProperty("updateLog", updateLog);
        o.addProperty("forceUpdateFlag", forceUpdateFlag);
        JsonObject remind = new JsonObject();
        remind.addProperty("enable", onlyRemind);
        remind.addProperty("msg", onlyRemindMsg);
        o.add("onlyRemind", remind);
        return o;
    }

    // ------------------------------------------------------------------ helpers

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static String now() {
        return format(new Date());
    }
}
