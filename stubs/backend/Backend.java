// Stand-in for the app's backend, which can't be had here: an in-memory HTTP server answering HealthApi and ThirdAppAuthApi.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend as one in-memory server on 127.0.0.1. Accounts, tokens, SMS codes, captchas,
 * family members, health-record passwords, third-party grants, feedback and uploads live in this
 * object; everything the app only reads comes from the seed file (stubs/backend/seed.json), in
 * which "${server}" stands for this server's own address.
 *
 * <p>Start it with {@link #start()} (a free port, the seed at {@code stubs/backend/seed.json} or
 * the path in the system property {@code caldanor.seed}) or from the command line with
 * {@code java backend.Backend [port] [seed.json]}; point the app at {@link #url()} with
 * {@code -Dcaldanor.server=...}. The SMS gateway is part of the stand-in: every code it sends is
 * kept and can be read with {@link #lastSmsCode(String)}.
 */
public final class Backend {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private static final String LOGIN = "LOGIN";
    private static final String WECHAT = "WECHAT";
    private static final String RESET_PASSWORD = "RESET_PASSWORD";
    private static final String OLD_MOBILE = "OLD_MOBILE";
    private static final String NEW_MOBILE = "NEW_MOBILE";
    private static final String AUTH_UPGRADE = "AUTH_UPGRADE";
    private static final String RELATION = "RELATION";
    private static final String RELATION_AUTH_UPGRADE = "RELATION_AUTH_UPGRADE";
    private static final String HEALTH_CODE = "HEALTH_CODE";

    private final HttpServer http;
    private final String base;
    private final JsonObject seed;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Expiring> sessions = new HashMap<>();
    private final Map<String, Expiring> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private final Map<String, Expiring> oldMobileChecks = new HashMap<>();
    private final Map<String, Expiring> healthTokens = new HashMap<>();
    private final Map<String, Expiring> recordTokens = new HashMap<>();
    private final Map<String, Expiring> thirdCodes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, Integer> moduleHits = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private long nextId = 5000;

    // ---------------------------------------------------------------- state kept per account

    /** An account, as the seed lists it and as the server keeps it. */
    static final class Account {
        String userId;
        String mobile;
        String password;
        String nickName;
        String imagePath;
        boolean ifFaceUser;
        boolean realAuth;
        String authType;
        long authId;
        String authTime;
        String authMobile;
        String realName;
        String idCard;
        String nationId;
        String address;
        String healthPwd;
        String unionId;
        String openId;
        String createTime;
        String lastLoginTime;
        List<Member> members = new ArrayList<>();
        List<Grant> grants = new ArrayList<>();
    }

    /** A family member bound to an account. userId names the person, id the binding. */
    static final class Member {
        String id;
        String userId;
        String rcode;
        String rdesc;
        String realName;
        String idCard;
        String nationId;
        String authType;
        String mobile;
        String address;
        String profilePhoto;
        String createTime;
    }

    /** A third-party app the account has authorised. */
    static final class Grant {
        String appId;
        String grantTime;
    }

    private static final class Expiring {
        final String owner;
        final String value;
        long expires;

        Expiring(String owner, String value, long expires) {
            this.owner = owner;
            this.value = value;
            this.expires = expires;
        }

        boolean live() {
            return System.currentTimeMillis() < expires;
        }
    }

    private static final class Captcha {
        String mobile;
        int offset;
        int failures;
        long expires;
    }

    private static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ---------------------------------------------------------------- starting and stopping

    private Backend(int port, Path seedFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8).replace("${server}", base);
        seed = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement e : array(seed, "accounts")) {
            Account a = gson.fromJson(e, Account.class);
            if (a.members == null) a.members = new ArrayList<>();
            if (a.grants == null) a.grants = new ArrayList<>();
            accounts.put(a.userId, a);
        }
        JsonObject seedFiles = seed.has("files") ? seed.getAsJsonObject("files") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seedFiles.entrySet()) {
            files.put("seed/" + e.getKey(), new StoredFile("application/octet-stream",
                    e.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
        }
        defineRoutes();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on a free port with the seed from the property caldanor.seed or stubs/backend/seed.json. */
    public static Backend start() throws IOException {
        return start(0, Paths.get(System.getProperty("caldanor.seed", "stubs/backend/seed.json")));
    }

    /** Starts on the given port (0 for a free one) with the given seed file. */
    public static Backend start(int port, Path seedFile) throws IOException {
        return new Backend(port, seedFile);
    }

    /** The server's address with a trailing slash, e.g. http://127.0.0.1:41234/ (the value for caldanor.server). */
    public String url() {
        return base + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The seed as loaded; content endpoints read it on every request, so changes show at once. */
    public JsonObject seed() {
        return seed;
    }

    /** The last SMS code the stand-in gateway sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /**
     * The slide position (ofx, percent of the picture width) that solves the live jigsaw captcha
     * last created for this phone, or null.
     */
    public synchronized Integer captchaOffset(String phone) {
        Captcha latest = null;
        for (Captcha c : captchas.values()) {
            if (c.mobile.equals(phone) && System.currentTimeMillis() < c.expires
                    && (latest == null || c.expires > latest.expires)) {
                latest = c;
            }
        }
        return latest == null ? null : latest.offset;
    }

    /** Puts the account with this mobile, its family members included, back as the seed has it. */
    public synchronized void restoreAccount(String mobile) {
        for (JsonElement e : array(seed, "accounts")) {
            Account a = gson.fromJson(e, Account.class);
            if (mobile.equals(a.mobile)) {
                if (a.members == null) a.members = new ArrayList<>();
                if (a.grants == null) a.grants = new ArrayList<>();
                accounts.put(a.userId, a);
            }
        }
    }

    /** Feedback received so far, oldest first. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Module hits received so far, by moduleItemId. */
    public synchronized Map<String, Integer> moduleHits() {
        return new LinkedHashMap<>(moduleHits);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seedFile = Paths.get(args.length > 1 ? args[1]
                : System.getProperty("caldanor.seed", "stubs/backend/seed.json"));
        Backend backend = start(port, seedFile);
        System.out.println("Backend stand-in listening on " + backend.url());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean login;
        final Handler handler;

        Route(String method, String pattern, boolean login, Handler handler) {
            this.method = method;
            this.parts = pattern.substring(1).split("/");
            this.login = login;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private static final class Req {
        String method;
        Map<String, String> vars;
        Map<String, List<String>> query;
        HttpExchange exchange;
        byte[] body;
        String token;
        Account user;

        String var(String name) {
            return vars.get(name);
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        JsonObject json() {
            if (body == null || body.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private void route(String method, String pattern, boolean login, Handler handler) {
        routes.add(new Route(method, pattern, login, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object result;
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String s : rawPath.split("/")) {
                if (!s.isEmpty()) segments.add(URLDecoder.decode(s, "UTF-8"));
            }
            String[] path = segments.toArray(new String[0]);
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.exchange = ex;
            r.query = parseQuery(ex.getRequestURI().getRawQuery());
            r.body = readAll(ex.getRequestBody());
            Route found = null;
            for (Route route : routes) {
                Map<String, String> vars = route.match(r.method, path);
                if (vars != null) {
                    found = route;
                    r.vars = vars;
                    break;
                }
            }
            if (found == null) {
                result = new Raw(404, "text/plain; charset=utf-8", ("No such endpoint: " + r.method + " " + rawPath).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (this) {
                    r.token = ex.getRequestHeaders().getFirst("token");
                    r.user = userFor(r.token);
                    if (found.login && r.user == null) {
                        result = fail(401, "登录已失效，请重新登录");
                    } else {
                        result = found.handler.handle(r);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = fail(500, "服务器内部错误: " + e);
        }
        Raw raw = result instanceof Raw ? (Raw) result
                : new Raw(200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private static Map<String, List<String>> parseQuery(String raw) throws IOException {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- envelopes

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String message, Object item) {
        return obj("code", 0, "message", message, "result", "SUCCESS", "item", item);
    }

    private static Map<String, Object> okItems(String message, Object items) {
        return obj("code", 0, "message", message, "result", "SUCCESS", "items", items);
    }

    private static Map<String, Object> fail(int code, String message) {
        return obj("code", code, "message", message, "result", "FAIL");
    }

    private static Map<String, Object> failItem(int code, String message, Object item) {
        return obj("code", code, "message", message, "result", "FAIL", "item", item);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private int setting(String key, int fallback) {
        JsonObject s = seed.has("settings") ? seed.getAsJsonObject("settings") : null;
        return s != null && s.has(key) ? s.get(key).getAsInt() : fallback;
    }

    private static String now() {
        return LocalDateTime.now().format(SECONDS);
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- people

    private Account userFor(String token) {
        if (empty(token)) return null;
        Expiring s = sessions.get(token);
        if (s == null || !s.live()) return null;
        return accounts.get(s.owner);
    }

    private Account accountByMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (a.mobile != null && a.mobile.equals(mobile)) return a;
        }
        return null;
    }

    private JsonObject citizen(String idCard) {
        if (idCard == null) return null;
        for (JsonElement e : array(seed, "citizens")) {
            JsonObject c = e.getAsJsonObject();
            if (idCard.equalsIgnoreCase(str(c, "idCard"))) return c;
        }
        return null;
    }

    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        if (Character.toUpperCase(id.charAt(17)) != ID_CHECK.charAt(sum % 11)) return false;
        try {
            return !birth(id).isAfter(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static LocalDate birth(String idCard) {
        return LocalDate.of(Integer.parseInt(idCard.substring(6, 10)), Integer.parseInt(idCard.substring(10, 12)),
                Integer.parseInt(idCard.substring(12, 14)));
    }

    private static String gender(String idCard) {
        if (idCard == null || idCard.length() != 18) return null;
        return (idCard.charAt(16) - '0') % 2 == 1 ? "MALE" : "FEMALE";
    }

    private static String birthday(String idCard) {
        return idCard == null || idCard.length() != 18 ? null : birth(idCard).toString();
    }

    private static Integer age(String idCard) {
        return idCard == null || idCard.length() != 18 ? null : Period.between(birth(idCard), LocalDate.now()).getYears();
    }

    private static String ageType(String idCard) {
        Integer age = age(idCard);
        if (age == null) return null;
        return age < 14 ? "CHILDREN" : age >= 60 ? "OLDER" : "ADULT";
    }

    private static String mask(String s, int head, int tail) {
        if (s == null) return null;
        if (s.length() <= head + tail) return s;
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) sb.append('*');
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    private String healthCardNo(String idCard) {
        return str(citizen(idCard), "healthCardNo");
    }

    private String displayName(Account a) {
        if (a.realAuth && !empty(a.realName)) return a.realName;
        if (!empty(a.nickName)) return a.nickName;
        return mask(a.mobile, 3, 4);
    }

    /** The mobile shown for a holder: the real-name mobile once verified, else the login mobile. */
    private static String holderMobile(Account a) {
        return a.authMobile != null ? a.authMobile : a.mobile;
    }

    /** The account holder as a family-list entry (rcode 01, no binding id). */
    private Map<String, Object> holderItem(Account a, boolean crypt) {
        String hc = healthCardNo(a.idCard);
        String mobile = holderMobile(a);
        Map<String, Object> m = obj("userId", a.userId, "bindUserId", a.userId, "rcode", "01", "rdesc", "本人",
                "realName", a.realName, "gender", gender(a.idCard), "birthday", birthday(a.idCard),
                "age", age(a.idCard) == null ? null : String.valueOf(age(a.idCard)), "ageType", ageType(a.idCard),
                "authType", a.authType, "nationId", a.nationId, "address", a.address, "profilePhoto", a.imagePath,
                "createTime", a.createTime, "icm", mask(a.idCard, 4, 4), "mom", mask(mobile, 3, 4),
                "hcm", mask(hc, 4, 4));
        putPlainOrRaw(m, crypt, a.idCard, mobile, hc);
        return m;
    }

    private Map<String, Object> memberItem(Account a, Member mb, boolean crypt) {
        String hc = healthCardNo(mb.idCard);
        Map<String, Object> m = obj("id", mb.id, "userId", mb.userId, "bindUserId", a.userId, "rcode", mb.rcode,
                "rdesc", mb.rdesc, "relationType", mb.rcode, "realName", mb.realName, "gender", gender(mb.idCard),
                "birthday", birthday(mb.idCard), "age", String.valueOf(age(mb.idCard)), "ageType", ageType(mb.idCard),
                "authType", mb.authType, "nationId", mb.nationId, "address", mb.address,
                "profilePhoto", mb.profilePhoto, "createTime", mb.createTime, "icm", mask(mb.idCard, 4, 4),
                "mom", mask(mb.mobile, 3, 4), "hcm", mask(hc, 4, 4));
        putPlainOrRaw(m, crypt, mb.idCard, mb.mobile, hc);
        return m;
    }

    /** The plain list carries idCard/mobile/healthCardNo; the -crypt list carries them as icr/mor/hcr. */
    private static void putPlainOrRaw(Map<String, Object> m, boolean crypt, String idCard, String mobile, String hc) {
        if (crypt) {
            if (idCard != null) m.put("icr", idCard);
            if (mobile != null) m.put("mor", mobile);
            if (hc != null) m.put("hcr", hc);
        } else {
            if (idCard != null) m.put("idCard", idCard);
            if (mobile != null) m.put("mobile", mobile);
            if (hc != null) m.put("healthCardNo", hc);
        }
    }

    private List<Map<String, Object>> familyList(Account a, boolean crypt) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(holderItem(a, crypt));
        for (Member mb : a.members) list.add(memberItem(a, mb, crypt));
        return list;
    }

    private Member memberById(Account a, String id) {
        for (Member m : a.members) if (m.id.equals(id)) return m;
        return null;
    }

    private Member memberByUserId(Account a, String userId) {
        for (Member m : a.members) if (m.userId.equals(userId)) return m;
        return null;
    }

    /** A relation id ("" for the holder) → the person's id card, or null when it is not in the family. */
    private String idCardForRelation(Account a, String rid) {
        if (empty(rid)) return a.realAuth ? a.idCard : null;
        Member m = memberById(a, rid);
        return m == null ? null : m.idCard;
    }

    private Map<String, Object> loginItem(Account a, String token) {
        return obj("id", a.userId, "token", token, "detail", obj("nickName", displayName(a), "mobile", a.mobile,
                "gender", gender(a.idCard), "realAuth", a.realAuth, "account", a.mobile, "ifFaceUser", a.ifFaceUser,
                "imagePath", a.imagePath));
    }

    private Map<String, Object> accountBean(Account a) {
        return obj("account", a.mobile, "authType", a.authType, "createTime", a.createTime,
                "ihn", healthCardNo(a.idCard), "lastLoginTime", a.lastLoginTime, "setPassword", a.password != null,
                "source", "APP", "updateTime", now(), "userId", a.userId,
                "user", obj("account", a.mobile, "address", a.address, "bindFlag", a.unionId != null,
                        "birthDay", birthday(a.idCard), "createTime", a.createTime, "gender", gender(a.idCard),
                        "id", a.userId, "idCard", mask(a.idCard, 4, 4)));
    }

    private String openSession(Account a) {
        String token = randomHex(20);
        sessions.put(token, new Expiring(a.userId, token, System.currentTimeMillis() + setting("tokenTtlHours", 168) * 3600_000L));
        a.lastLoginTime = now();
        return token;
    }

    private Account newAccount(String mobile) {
        Account a = new Account();
        a.userId = newId("U");
        a.mobile = mobile;
        a.createTime = now();
        accounts.put(a.userId, a);
        return a;
    }

    // ---------------------------------------------------------------- SMS gateway and captcha

    private void sendSms(String scene, String phone) {
        int length = setting("smsCodeLength", 4);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(random.nextInt(10));
        smsCodes.put(scene + "|" + phone, new Expiring(phone, code.toString(),
                System.currentTimeMillis() + setting("smsCodeTtlSeconds", 300) * 1000L));
        lastSms.put(phone, code.toString());
        // The code is only printed to standard output and kept in lastSms, so no text message
        // reaches the phone, whereas a real SMS gateway delivers the code to the handset.
        System.out.println("[backend stand-in] SMS to " + phone + " (" + scene + "): " + code);
    }

    /** Checks a code; a code that is used up (consume) can't be used again. */
    private boolean checkSms(String scene, String phone, String code, boolean consume) {
        Expiring e = smsCodes.get(scene + "|" + phone);
        if (e == null || !e.live() || code == null || !e.value.equals(code.trim())) return false;
        if (consume) smsCodes.remove(scene + "|" + phone);
        return true;
    }

    private Map<String, Object> smsSent(String scene, String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) return fail(1, "手机号格式错误");
        sendSms(scene, phone);
        return obj("code", 0, "message", "验证码已发送至" + mask(phone, 3, 4), "result", "SUCCESS");
    }

    private static final String WRONG_CODE = "短信验证码错误,请重试";

    // ---------------------------------------------------------------- the endpoints

    private void defineRoutes() {
        // ---- login, captcha, passwords
        route("GET", "/api/v2/user/capture/jigsaw/create", false, this::createCaptcha);
        route("GET", "/sso_login/api/v2/user/quick/4sms/jigsaw", false, this::slideVerify);
        route("POST", "/sso_login/api/v1/user/password/login", false, this::passwordLogin);
        route("GET", "/sso_login/api/v2/user/quick/4sms/mobile/{phone}", false, r -> smsSent(LOGIN, r.var("phone")));
        route("GET", "/sso_login/api/v1/user/quick/tj/v2/login/mobile/{phone}/code/{code}", false, this::quickLogin);
        route("GET", "/sso_login/api/v2/user/wechat/4sms/mobile/{phone}", false, r -> smsSent(WECHAT, r.var("phone")));
        route("POST", "/sso_login/api/v1/user/wechat/bind", false, this::wechatBind);
        route("GET", "/sso_login/api/v1/token/refresh/{token}", false, this::refreshToken);
        route("GET", "/sso_login/api/v1/token/exchange/code", false, this::exchangeCode);
        route("GET", "/user_service/api/v2/account/password/reset/4sms/mobile/{phone}", false, this::resetPasswordSms);
        route("POST", "/user_service/api/v1/account/password/reset/mobile/code", false, this::resetPassword);
        route("POST", "/user_service/api/v1/account/password/setPwd", true, this::setPassword);
        route("GET", "/api/v2/user/logout", true, this::logout);
        route("GET", "/user_service/api/v1/account/cancel", true, this::cancelAccount);
        route("GET", "/user_service/api/v2/account/modify/4sms/oldMobile/{phone}", true, this::oldMobileSms);
        route("GET", "/user_service/api/v2/account/verify/oldMobile", true, this::verifyOldMobile);
        route("GET", "/user_service/api/v2/account/modify/4sms/newMobile/{phone}", true, this::newMobileSms);
        route("POST", "/user_service/api/v2/account/mobile/modify", true, this::modifyMobile);
        route("GET", "/user_service/api/v1/real/auth/face/off/{userId}", true, this::faceOff);
        // ---- real-name authentication
        route("GET", "/user_service/api/v1/nation/list", false, r -> obj("code", 0, "message", "成功", "items", seed.get("nations")));
        route("GET", "/user_service/api/v1/nation/locate/{id}", false, this::nation);
        route("POST", "/user_service/api/v1/real/auth/degrade-crypt", true, this::realAuthTwoElements);
        route("GET", "/user_service/api/v2/real/auth/upgrade/4sms/mobile/{phone}", true, r -> smsSent(AUTH_UPGRADE, r.var("phone")));
        route("POST", "/user_service/api/v1/real/auth/upgrade-crypt", true, this::realAuthUpgrade);
        route("GET", "/user_service/api/v2/real/auth/locate/user-crypt", true, this::authInfo);
        route("GET", "/api/v2/channel/open-status/function/{functionId}", false, this::functionOpen);
        // ---- family members
        route("GET", "/user_service/api/v1/relation/generate/code", false, r -> ok("成功", seed.get("relationships")));
        route("GET", "/user_service/api/v1/relation/list-crypt", true, r -> okItems("成功", familyList(r.user, true)));
        route("GET", "/user_service/api/v1/relation/list", true, r -> okItems("成功", familyList(r.user, false)));
        route("GET", "/user_service/api/v2/user/relation/4sms/mobile/{phone}", true, r -> smsSent(RELATION, r.var("phone")));
        route("POST", "/user_service/api/v1/relation/add-crypt", true, this::addMember);
        route("GET", "/user_service/api/v2/user/relation/auth/upgrade/4sms/mobile/{phone}", true, r -> smsSent(RELATION_AUTH_UPGRADE, r.var("phone")));
        route("POST", "/user_service/api/v2/user/relation/auth/upgrade-crypt", true, this::memberAuthUpgrade);
        route("POST", "/user_service/api/v2/user/update", true, this::updateUser);
        route("GET", "/user_service/api/v1/user/delete/relation/{id}", true, this::unbindMember);
        route("POST", "/file_service/api/v1/file/upload", true, this::upload);
        route("GET", "/api/v2/counseling/inquiry/update/user/imagepath", true, this::updateImagePath);
        route("GET", "/user_service/api/v1/health/card/locate/user-crypt", true, this::healthCard);
        // ---- health records
        route("GET", "/api/v2/user/auth/code/have", true, r -> ok("成功", r.user.healthPwd != null));
        route("GET", "/api/v2/user/auth/code/sms", true, this::healthCodeSms);
        route("GET", "/api/v2/user/auth/code/verify", true, this::healthCodeVerify);
        route("POST", "/api/v2/user/auth/code/update", true, this::healthPasswordSet);
        route("POST", "/api/v2/user/auth/code/token", true, this::healthToken);
        route("POST", "/api/v2/user/record/lnm/verify", true, this::recordVerify);
        route("GET", "/api/v2/user/record/archive", true, this::recordArchive);
        route("POST", "/api/v2/channel/get/protocol/text", false, this::protocolText);
        route("POST", "/api/v2/channel/get/hospital", false, this::hospitals);
        // ---- content
        route("GET", "/oss_service/api/v1/home/newEntirety", false, this::home);
        route("GET", "/oss_service/pop-up/list", false, this::popUps);
        route("GET", "/oss_service/healedge/list", false, this::articles);
        route("GET", "/api/v2/channel/tjtop", false, this::hotWords);
        route("GET", "/api/v2/channel/search", false, this::search);
        route("GET", "/oss_service/version/current", false, this::version);
        route("GET", "/oss_service/version/version/code", false, r -> ok("成功", obj("webViewCode", seed.get("webViewCode"))));
        route("GET", "/api/v2/channel/openpage", false, this::openPage);
        route("GET", "/oss_service/api/v1/protocol/list", false, r -> okItems("成功", seed.get("agreements")));
        route("GET", "/api/v2/nat/organs", false, r -> ok("成功", seed.get("nucleicOrgans")));
        route("GET", "/api/v2/nat/test/record", true, this::nucleicRecord);
        route("POST", "/api/v2/analysis-tool/module/hits", false, this::moduleHit);
        route("POST", "/user_service/api/v1/feedback/add", false, this::addFeedback);
        // ---- third-party apps
        route("GET", "/api/v2/user/oauth2/have", true, this::thirdAppStatus);
        route("POST", "/api/v2/user/oauth2/ack", true, this::thirdAppGrant);
        route("GET", "/api/v2/user/oauth2/list", true, this::thirdAppList);
        route("GET", "/api/v2/user/oauth2/cancel", true, this::thirdAppCancel);
        route("GET", "/api/v2/user/oauth2/token2code", true, this::thirdAppCode);
        // ---- files this server hands out
        // ---- psychological consultation, client side (ApiService)
        route("GET", "/api/v2/counseling/selector", true, r -> ok("成功", psychology().get("selector")));
        route("GET", "/api/v2/counseling/family", true, r -> okItems("成功", familyList(r.user, false)));
        route("GET", "/api/v2/counseling/inquiry/myself", true, this::psyMyself);
        route("GET", "/api/v2/counseling/inquiry/family", true, this::psyFamilyInquiry);
        route("POST", "/api/v2/counseling/inquiry/add", true, this::psyAdd);
        route("GET", "/api/v2/counseling/limit", true, r -> { psyLoad(); return ok("成功", psyLimited(r.user)); });
        route("GET", "/api/v2/counseling/evaluation/content", true, r -> ok("成功", psychology().getAsJsonObject("test").get("questions")));
        route("POST", "/api/v2/counseling/evaluation/result", true, this::psyEvaluate);
        route("GET", "/api/v2/counseling/evaluation/result", true, this::psyEvaluation);
        route("POST", "/api/v2/counseling/match", true, this::psyMatch);
        route("POST", "/api/v2/counseling/match/cancel", true, this::psyCancel);
        route("GET", "/api/v2/counseling/talk/records", true, this::psyTalkRecords);
        route("GET", "/api/v2/counseling/records", true, this::psyMyRecords);
        route("GET", "/api/v2/counseling/appraise", true, this::psyLookAppraise);
        route("POST", "/api/v2/counseling/appraise/submit", true, this::psySubmitAppraise);
        // ---- psychological consultation, talk, conclusions and workbench (ApiService)
        route("GET", "/api/v2/counseling/consultant/online-status", true, this::psyOnlineStatus);
        route("POST", "/api/v2/counseling/consultant/online", true, this::psyOnline);
        route("GET", "/api/v2/counseling/consultant/person-num", true, this::psyPersonNum);
        route("POST", "/api/v2/counseling/consultant/person-num", true, this::psySetPersonNum);
        route("GET", "/api/v2/counseling/consultant/completed-records", true, this::psyCompleted);
        route("GET", "/api/v2/counseling/talk/status", true, this::psyTalkStatus);
        route("POST", "/api/v2/counseling/talk/apply-visit", true, this::psyApplyVisit);
        route("POST", "/api/v2/counseling/talk/agree-visit", true, this::psyAgreeVisit);
        route("POST", "/api/v2/counseling/talk/delay", true, this::psyDelay);
        route("POST", "/api/v2/counseling/talk/end", true, this::psyEnd);
        route("GET", "/api/v2/counseling/conclusion", true, this::psyLookConclusion);
        route("GET", "/api/v2/counseling/conclusion/list", true, this::psyConclusionList);
        route("GET", "/api/v2/counseling/conclusion/attentions", true,
                r -> ok("成功", obj("desc", "关注事项", "code", "ATTENTION", "children", psychology().get("attentions"))));
        route("POST", "/api/v2/counseling/conclusion/submit", true, r -> psySaveConclusion(r, true));
        route("POST", "/api/v2/counseling/conclusion/change", true, r -> psySaveConclusion(r, false));
        route("GET", "/api/v2/counseling/user/base-info", true, this::psyUserBaseInfo);
        route("GET", "/api/v2/counseling/user/sig", true, r -> ok("成功", obj("userId", r.user.userId, "userSig", imSig(r.user))));
        route("GET", "/img/{name}", false, this::image);
        route("GET", "/files/{id}/{name}", false, this::file);
    }

    // ---- login, captcha, passwords

    private Object createCaptcha(Req r) {
        String mob = r.q("mob");
        if (mob == null || !PHONE.matcher(mob).matches()) return fail(1, "手机号格式错误");
        Pictures.Jigsaw j = Pictures.jigsaw(setting("captchaWidth", 310), setting("captchaHeight", 155),
                setting("captchaPieceSize", 44), random);
        Captcha c = new Captcha();
        c.mobile = mob;
        c.offset = Math.round(100f * j.x / j.width);
        c.expires = System.currentTimeMillis() + setting("captchaSeconds", 60) * 1000L;
        String cid = randomHex(12);
        captchas.values().removeIf(old -> System.currentTimeMillis() >= old.expires);
        captchas.put(cid, c);
        Base64.Encoder b64 = Base64.getEncoder();
        return ok("成功", obj("cid", cid, "mcn", setting("captchaMaxFailures", 3), "mcs", setting("captchaSeconds", 60),
                "tai", b64.encodeToString(j.background), "tmi", b64.encodeToString(j.piece)));
    }

    private Object slideVerify(Req r) {
        Captcha c = captchas.get(r.q("cid"));
        if (c == null || System.currentTimeMillis() >= c.expires) {
            captchas.remove(r.q("cid"));
            return fail(1, "验证码已失效，请刷新");
        }
        if (!c.mobile.equals(r.q("mob"))) return fail(1, "验证码与手机号不符");
        int ofx;
        try {
            ofx = Integer.parseInt(r.q("ofx").trim());
        } catch (RuntimeException e) {
            return fail(1, "验证失败");
        }
        if (Math.abs(ofx - c.offset) > setting("captchaTolerance", 3)) {
            c.failures++;
            if (c.failures >= setting("captchaMaxFailures", 3)) captchas.remove(r.q("cid"));
            return fail(1, "验证失败，请重试");
        }
        captchas.remove(r.q("cid"));
        String scene = "LOGIN".equals(r.q("typ")) || r.q("typ") == null ? LOGIN : r.q("typ");
        sendSms(scene, c.mobile);
        String message = "验证码已发送至" + mask(c.mobile, 3, 4);
        return ok(message, obj("code", 0, "message", message));
    }

    private Object passwordLogin(Req r) {
        JsonObject b = r.json();
        Account a = accountByMobile(str(b, "account"));
        String password = str(b, "password");
        if (a == null || empty(password)) return fail(1, "账号或密码错误");
        if (a.password == null) return fail(1, "该账号未设置密码，请使用验证码登录");
        if (!a.password.equals(password)) return fail(1, "账号或密码错误");
        return ok("登录成功", loginItem(a, openSession(a)));
    }

    private Object quickLogin(Req r) {
        String phone = r.var("phone");
        if (!PHONE.matcher(phone).matches()) return fail(1, "手机号格式错误");
        if (!checkSms(LOGIN, phone, r.var("code"), true)) return fail(107, WRONG_CODE);
        Account a = accountByMobile(phone);
        if (a == null) a = newAccount(phone);
        return ok("登录成功", obj("entity", loginItem(a, openSession(a)), "setPassword", a.password != null));
    }

    private Object wechatBind(Req r) {
        JsonObject b = r.json();
        String phone = str(b, "account");
        if (empty(str(b, "unionId")) && empty(str(b, "openId"))) return fail(1, "微信授权信息缺失");
        if (phone == null || !checkSms(WECHAT, phone, str(b, "code"), true)) return fail(107, WRONG_CODE);
        Account a = accountByMobile(phone);
        if (a == null) a = newAccount(phone);
        a.unionId = str(b, "unionId");
        a.openId = str(b, "openId");
        return ok("绑定成功", loginItem(a, openSession(a)));
    }

    private Object refreshToken(Req r) {
        Expiring s = sessions.get(r.var("token"));
        Account a = s == null || !s.live() ? null : accounts.get(s.owner);
        if (a == null) {
            sessions.remove(r.var("token"));
            return fail(-1, "登录已失效，请重新登录");
        }
        s.expires = System.currentTimeMillis() + setting("tokenTtlHours", 168) * 3600_000L;
        return ok("成功", loginItem(a, s.value));
    }

    private Object exchangeCode(Req r) {
        Account a = userFor(r.q("exchangeToken"));
        if (a == null) return fail(401, "登录已失效，请重新登录");
        if (empty(r.q("appId"))) return fail(1, "appId不能为空");
        String code = randomHex(16);
        thirdCodes.put(code, new Expiring(a.userId, r.q("appId"), System.currentTimeMillis() + 300_000L));
        return ok("成功", code);
    }

    private Object resetPasswordSms(Req r) {
        if (accountByMobile(r.var("phone")) == null) return fail(1, "该手机号未注册");
        return smsSent(RESET_PASSWORD, r.var("phone"));
    }

    private static String passwordProblem(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) return "密码长度应为6-20位";
        return null;
    }

    private Object resetPassword(Req r) {
        JsonObject b = r.json();
        Account a = accountByMobile(str(b, "account"));
        if (a == null) return fail(1, "该手机号未注册");
        String problem = passwordProblem(str(b, "password"));
        if (problem != null) return fail(1, problem);
        if (!checkSms(RESET_PASSWORD, a.mobile, r.q("code"), true)) return fail(107, WRONG_CODE);
        a.password = str(b, "password");
        return ok("密码重置成功", accountBean(a));
    }

    private Object setPassword(Req r) {
        String password = str(r.json(), "password");
        String problem = passwordProblem(password);
        if (problem != null) return fail(1, problem);
        r.user.password = password;
        return ok("密码设置成功", accountBean(r.user));
    }

    private Object logout(Req r) {
        sessions.remove(r.token);
        return ok("已退出登录", "");
    }

    private Object cancelAccount(Req r) {
        Account a = r.user;
        accounts.remove(a.userId);
        sessions.values().removeIf(s -> s.owner.equals(a.userId));
        return ok("账号已注销", "");
    }

    private Object oldMobileSms(Req r) {
        if (!r.user.mobile.equals(r.var("phone"))) return fail(1, "手机号与当前账号不一致");
        return smsSent(OLD_MOBILE, r.var("phone"));
    }

    private Object verifyOldMobile(Req r) {
        Account a = r.user;
        if (!a.mobile.equals(r.q("mobile"))) return failItem(1, "手机号与当前账号不一致", false);
        if (!checkSms(OLD_MOBILE, a.mobile, r.q("code"), true)) return failItem(107, WRONG_CODE, false);
        oldMobileChecks.put(a.userId, new Expiring(a.userId, r.q("code"), System.currentTimeMillis() + 600_000L));
        return ok("验证成功", true);
    }

    private Object newMobileSms(Req r) {
        String phone = r.var("phone");
        if (phone.equals(r.user.mobile)) return fail(1, "新手机号不能与原手机号相同");
        if (accountByMobile(phone) != null) return fail(1, "该手机号已被注册");
        return smsSent(NEW_MOBILE, phone);
    }

    private Object modifyMobile(Req r) {
        Account a = r.user;
        JsonObject b = r.json();
        Expiring old = oldMobileChecks.get(a.userId);
        if (old == null || !old.live() || !old.value.equals(str(b, "oldCode"))) {
            return fail(1, "原手机号验证已失效，请重新验证");
        }
        String phone = str(b, "account");
        if (phone == null || accountByMobile(phone) != null) return fail(1, "该手机号已被注册");
        if (!checkSms(NEW_MOBILE, phone, str(b, "code"), true)) return fail(107, WRONG_CODE);
        oldMobileChecks.remove(a.userId);
        a.mobile = phone;
        return ok("手机号修改成功", accountBean(a));
    }

    private Object faceOff(Req r) {
        if (!r.user.userId.equals(r.var("userId"))) return fail(1, "无权操作该账号");
        r.user.ifFaceUser = false;
        return ok("已关闭刷脸认证", null);
    }

    // ---- real-name authentication

    private JsonObject nationById(String id) {
        for (JsonElement e : array(seed, "nations")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private Object nation(Req r) {
        JsonObject n = nationById(r.var("id"));
        return n == null ? fail(1, "民族不存在") : ok("成功", n);
    }

    private boolean functionOpen(String functionId) {
        JsonObject f = seed.has("functions") ? seed.getAsJsonObject("functions").getAsJsonObject(functionId) : null;
        return f == null || !f.has("open") || f.get("open").getAsBoolean();
    }

    private Object functionOpen(Req r) {
        JsonObject functions = seed.has("functions") ? seed.getAsJsonObject("functions") : new JsonObject();
        JsonObject f = functions.getAsJsonObject(r.var("functionId"));
        if (f == null) return fail(1, "功能不存在");
        return ok(str(f, "message"), functionOpen(r.var("functionId")));
    }

    /** Checks name and id card against the population registry in the seed; returns a problem or null. */
    private String identityProblem(String realName, String idCard) {
        if (empty(realName)) return "姓名不能为空";
        if (!validIdCard(idCard)) return "身份证号格式错误";
        JsonObject c = citizen(idCard);
        if (c == null || !realName.trim().equals(str(c, "realName"))) return "姓名与身份证号不一致";
        return null;
    }

    private Map<String, Object> authItem(Account a, String message) {
        return obj("id", a.userId, "authType", a.authType, "errorCode", 0, "gender", gender(a.idCard),
                "realName", a.realName, "icm", mask(a.idCard, 4, 4), "mom", mask(holderMobile(a), 3, 4),
                "mobile", mask(holderMobile(a), 3, 4), "res", "PASS", "message", message);
    }

    private Object realAuthTwoElements(Req r) {
        if (!functionOpen("realAuth")) return fail(1, "实名认证服务暂未开放");
        Account a = r.user;
        JsonObject b = r.json();
        String realName = str(b, "realName");
        String idCard = str(b, "idCard") == null ? null : str(b, "idCard").toUpperCase(Locale.ROOT);
        String problem = identityProblem(realName, idCard);
        if (problem != null) {
            return failItem(1, problem, obj("errorCode", 1, "reason", problem, "res", "FAIL"));
        }
        for (Account other : accounts.values()) {
            if (other != a && other.realAuth && idCard.equalsIgnoreCase(other.idCard)) {
                return failItem(1, "该身份证号已被其他账号实名认证", obj("errorCode", 2, "res", "FAIL"));
            }
        }
        if (a.realAuth && !idCard.equalsIgnoreCase(a.idCard)) return fail(1, "账号已实名认证");
        String nationId = str(b, "nationId");
        if (!empty(nationId) && nationById(nationId) == null) return fail(1, "民族不存在");
        if (!a.realAuth) {
            a.realAuth = true;
            a.authType = "DOUBLE_ELEMENT";
            a.authId = nextId++;
            a.authTime = now();
        }
        a.realName = realName.trim();
        a.idCard = idCard;
        if (!empty(nationId)) a.nationId = nationId;
        return ok("实名认证成功", authItem(a, "实名认证成功"));
    }

    private Object realAuthUpgrade(Req r) {
        Account a = r.user;
        if (!a.realAuth) return fail(1, "请先完成实名认证");
        JsonObject b = r.json();
        String mobile = str(b, "mobile");
        if (mobile == null || !checkSms(AUTH_UPGRADE, mobile, str(b, "code"), true)) return fail(107, WRONG_CODE);
        if (!mobile.equals(str(citizen(a.idCard), "mobile"))) {
            return failItem(1, "手机号与实名信息不一致", obj("authType", a.authType, "errorCode", 3, "res", "FAIL"));
        }
        a.authType = "THREE_ELEMENT";
        a.authMobile = mobile;
        return ok("升级认证成功", authItem(a, "升级认证成功"));
    }

    private Object authInfo(Req r) {
        Account a = r.user;
        if (!a.realAuth) return ok("未实名认证", null);
        String hc = healthCardNo(a.idCard);
        String mobile = holderMobile(a);
        return ok("成功", obj("id", a.authId, "userId", a.userId, "authType", a.authType, "realName", a.realName,
                "createTime", a.authTime, "icm", mask(a.idCard, 4, 4), "icr", a.idCard, "mom", mask(mobile, 3, 4),
                "mor", mobile, "hcm", mask(hc, 4, 4), "hcr", hc));
    }

    // ---- family members

    private String relationName(String rcode) {
        for (JsonElement first : array(seed, "relationships")) {
            for (JsonElement second : array(first.getAsJsonObject(), "secondList")) {
                if (str(second.getAsJsonObject(), "code").equals(rcode)) return str(second.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /** The person id for an id card: the account that is real-named with it, a known member, or a new one. */
    private String personId(String idCard) {
        for (Account a : accounts.values()) {
            if (a.realAuth && idCard.equalsIgnoreCase(a.idCard)) return a.userId;
        }
        for (Account a : accounts.values()) {
            for (Member m : a.members) if (idCard.equalsIgnoreCase(m.idCard)) return m.userId;
        }
        return newId("P");
    }

    /**
     * A member's phone counts as real-name when the registry has it for that person; for a child
     * under 14 or an elder the holder's own registered phone (a guardian's) counts too.
     */
    private boolean phoneFits(Account holder, String idCard, String mobile) {
        if (mobile.equals(str(citizen(idCard), "mobile"))) return true;
        return !"ADULT".equals(ageType(idCard)) && mobile.equals(str(citizen(holder.idCard), "mobile"));
    }

    private Object addMember(Req r) {
        Account a = r.user;
        if (!a.realAuth) return fail(1, "请先完成实名认证");
        int max = setting("maxFamilySize", 8);
        if (1 + a.members.size() >= max) return fail(1, "最多添加" + max + "位就诊人");
        JsonObject b = r.json();
        String realName = str(b, "realName");
        String idCard = str(b, "idCard") == null ? null : str(b, "idCard").toUpperCase(Locale.ROOT);
        String rdesc = relationName(str(b, "rcode"));
        if (rdesc == null) return fail(1, "请选择与本人的关系");
        if (empty(str(b, "nationId")) || nationById(str(b, "nationId")) == null) return fail(1, "民族不能为空");
        if (idCard != null && idCard.equalsIgnoreCase(a.idCard)) return fail(1, "不能添加自己");
        for (Member m : a.members) {
            if (m.idCard.equalsIgnoreCase(idCard)) return fail(1, "该成员已添加");
        }
        String problem = identityProblem(realName, idCard);
        if (problem != null) return fail(1, problem);
        String mobile = str(b, "mobile");
        String authType = "DOUBLE_ELEMENT";
        String message = "添加成功";
        if (!empty(mobile)) {
            if (!checkSms(RELATION, mobile, str(b, "code"), true)) return fail(107, WRONG_CODE);
            if (phoneFits(a, idCard, mobile)) {
                authType = "THREE_ELEMENT";
            } else {
                mobile = null;
                message = "添加成功，手机号与实名信息不一致，已按二要素认证";
            }
        }
        Member m = new Member();
        m.id = newId("R");
        m.userId = personId(idCard);
        m.rcode = str(b, "rcode");
        m.rdesc = rdesc;
        m.realName = realName.trim();
        m.idCard = idCard;
        m.nationId = str(b, "nationId");
        m.authType = authType;
        m.mobile = mobile;
        m.address = str(b, "address");
        m.profilePhoto = str(b, "profilePhoto");
        m.createTime = now();
        a.members.add(m);
        return ok(message, memberItem(a, m, true));
    }

    private Object memberAuthUpgrade(Req r) {
        Account a = r.user;
        JsonObject b = r.json();
        Member m = memberByUserId(a, String.valueOf(str(b, "userId")));
        if (m == null) return fail(1, "家庭成员不存在");
        String mobile = str(b, "mobile");
        if (mobile == null || !checkSms(RELATION_AUTH_UPGRADE, mobile, str(b, "code"), true)) return fail(107, WRONG_CODE);
        if (!phoneFits(a, m.idCard, mobile)) {
            return failItem(1, "手机号与实名信息不一致", memberItem(a, m, true));
        }
        m.authType = "THREE_ELEMENT";
        m.mobile = mobile;
        return ok("升级认证成功", memberItem(a, m, true));
    }

    private Object updateUser(Req r) {
        Account a = r.user;
        JsonObject b = r.json();
        String id = str(b, "id");
        String imagePath = str(b, "imagePath");
        if (imagePath == null) return fail(1, "没有可修改的内容");
        if (a.userId.equals(id)) {
            a.imagePath = imagePath;
        } else {
            Member m = id == null ? null : memberByUserId(a, id);
            if (m == null) return fail(1, "用户不存在");
            m.profilePhoto = imagePath;
        }
        return obj("code", 0, "message", "修改成功");
    }

    private Object unbindMember(Req r) {
        Member m = memberById(r.user, r.var("id"));
        if (m == null) return fail(1, "家庭成员不存在");
        r.user.members.remove(m);
        return obj("code", 0, "message", "解绑成功");
    }

    private Object upload(Req r) {
        for (Part p : multipart(r)) {
            if (p.filename != null && p.data.length > 0) {
                String key = newId("f") + "/" + p.filename;
                files.put(key, new StoredFile(p.contentType == null ? "application/octet-stream" : p.contentType, p.data));
                return obj("code", 0, "message", "上传成功", "item", fileUrl(key));
            }
        }
        return fail(1, "没有上传文件");
    }

    private String fileUrl(String key) {
        try {
            int slash = key.indexOf('/');
            return base + "/files/" + key.substring(0, slash) + "/"
                    + URLEncoder.encode(key.substring(slash + 1), "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object updateImagePath(Req r) {
        String path = r.q("imagepath");
        if (empty(path)) return fail(1, "头像地址不能为空");
        r.user.imagePath = path;
        return ok("修改成功", path);
    }

    private Object healthCard(Req r) {
        Account a = r.user;
        String rid = r.q("rid");
        String idCard = idCardForRelation(a, rid);
        if (idCard == null) return fail(1, empty(rid) ? "请先完成实名认证" : "家庭成员不存在");
        String name = empty(rid) ? a.realName : memberById(a, rid).realName;
        String card = healthCardNo(idCard);
        if (card == null) return fail(1, "未查询到电子健康卡");
        String qr = "TJHC:" + card + ":" + (System.currentTimeMillis() / 1000) + ":" + randomHex(4);
        return ok("成功", obj("name", name, "hnm", card, "gender", gender(idCard), "healthCardQrCode", qr));
    }

    // ---- health records

    private Object healthCodeSms(Req r) {
        sendSms(HEALTH_CODE, r.user.mobile);
        return ok("验证码已发送至" + mask(r.user.mobile, 3, 4), true);
    }

    private Object healthCodeVerify(Req r) {
        if (!checkSms(HEALTH_CODE, r.user.mobile, r.q("mot"), false)) return failItem(107, WRONG_CODE, false);
        return ok("验证成功", true);
    }

    private Object healthPasswordSet(Req r) {
        JsonObject b = r.json();
        String authCode = str(b, "authCode");
        if (authCode == null || !authCode.matches("\\d{6}")) return failItem(1, "安全口令应为6位数字", false);
        boolean first = r.user.healthPwd == null;
        // Setting the first password needs only the login; replacing one needs the SMS code.
        boolean withCode = !empty(str(b, "mobileCode"));
        if ((withCode || !first) && !checkSms(HEALTH_CODE, r.user.mobile, str(b, "mobileCode"), true)) {
            return failItem(107, WRONG_CODE, false);
        }
        r.user.healthPwd = authCode;
        healthTokens.values().removeIf(t -> t.owner.equals(r.user.userId));
        return ok(first ? "安全口令设置成功" : "安全口令重置成功", true);
    }

    private Object healthToken(Req r) {
        Account a = r.user;
        if (a.healthPwd == null) return fail(1, "尚未设置安全口令");
        if (!a.healthPwd.equals(str(r.json(), "authCode"))) return fail(1, "口令验证失败，请重试");
        String token = randomHex(16);
        LocalDateTime until = LocalDateTime.now().plusMinutes(setting("healthTokenMinutes", 30));
        healthTokens.put(token, new Expiring(a.userId, token, System.currentTimeMillis() + setting("healthTokenMinutes", 30) * 60_000L));
        return ok("口令验证通过", obj("token", token, "expiredTime", until.format(MINUTES)));
    }

    private Object recordVerify(Req r) {
        JsonObject b = r.json();
        String idCard = idCardForRelation(r.user, str(b, "rid"));
        if (idCard == null) return fail(1, "家庭成员不存在");
        String archive = str(citizen(idCard), "archiveNo");
        if (archive == null) return fail(1, "未查询到健康档案");
        String ren = str(b, "ren");
        if (ren == null || ren.length() != 4 || !archive.endsWith(ren)) return fail(1, "健康档案号验证失败，请核对后重试");
        String rtk = randomHex(16);
        recordTokens.put(rtk, new Expiring(r.user.userId, idCard, System.currentTimeMillis() + setting("healthTokenMinutes", 30) * 60_000L));
        return ok("验证成功", obj("rtk", rtk));
    }

    private Object recordArchive(Req r) {
        String idCard = idCardForRelation(r.user, r.q("rid"));
        if (idCard == null) return fail(1, "家庭成员不存在");
        JsonObject c = citizen(idCard);
        JsonObject community = c == null || !c.has("community") ? null : c.getAsJsonObject("community");
        if (community == null) return fail(1, "未查询到健康档案");
        return ok("成功", obj("orn", str(community, "name"), "orp", str(community, "phone")));
    }

    private Object protocolText(Req r) {
        JsonObject texts = seed.getAsJsonObject("protocolTexts");
        String con = str(texts, String.valueOf(r.q("name")));
        return con == null ? fail(1, "协议不存在") : ok("成功", obj("con", con));
    }

    private Object hospitals(Req r) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : array(seed, "hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (h.has("records") && h.get("records").getAsBoolean()) names.add(str(h, "name"));
        }
        return ok("成功", names);
    }

    // ---- content

    private static boolean enabled(JsonObject o) {
        return !o.has("enable") || o.get("enable").getAsBoolean();
    }

    private static int sequence(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        return o.has("sequence") ? o.get("sequence").getAsInt() : 0;
    }

    private static boolean stillValid(JsonObject item) {
        String valid = str(item, "validDate");
        return empty(valid) || !LocalDate.parse(valid.substring(0, 10)).isBefore(LocalDate.now());
    }

    /** The home sections for a city: enabled ones, in sequence order, with their valid items in order. */
    private List<JsonObject> homeSections(String cityCode) {
        List<JsonObject> sections = new ArrayList<>();
        List<JsonElement> all = new ArrayList<>();
        array(seed, "home").forEach(all::add);
        all.sort(Comparator.comparingInt(Backend::sequence));
        for (JsonElement e : all) {
            JsonObject s = e.getAsJsonObject();
            if (!enabled(s)) continue;
            JsonArray cities = array(s, "cityCodes");
            if (cities.size() > 0 && cityCode != null && !cities.contains(new JsonPrimitive(cityCode))) continue;
            JsonObject copy = s.deepCopy();
            copy.remove("cityCodes");
            JsonObject strategy = copy.getAsJsonObject("strategy");
            if (strategy != null) {
                List<JsonElement> items = new ArrayList<>();
                for (JsonElement it : array(strategy, "item")) {
                    if (stillValid(it.getAsJsonObject())) items.add(it);
                }
                items.sort(Comparator.comparingInt(Backend::sequence));
                JsonArray kept = new JsonArray();
                items.forEach(kept::add);
                strategy.add("item", kept);
            }
            sections.add(copy);
        }
        return sections;
    }

    private Object home(Req r) {
        return obj("code", 0, "msg", "成功", "result", "SUCCESS", "item", homeSections(r.q("cityCode")));
    }

    private Object popUps(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        String now = now();
        for (JsonElement e : array(seed, "popups")) {
            JsonObject p = e.getAsJsonObject();
            String start = str(p, "startTime");
            String end = str(p, "endTime");
            if ((start == null || start.compareTo(now) <= 0) && (end == null || end.compareTo(now) >= 0)) {
                list.add(obj("content", str(p, "content"), "redirectUrl", str(p, "redirectUrl")));
            }
        }
        return okItems("成功", list);
    }

    private List<JsonObject> articlesNewestFirst() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(seed, "articles")) list.add(e.getAsJsonObject());
        list.sort((x, y) -> String.valueOf(str(y, "time")).compareTo(String.valueOf(str(x, "time"))));
        return list;
    }

    private static int intOr(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(pageNum - 1, 0) * Math.max(pageSize, 1);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(pageSize, 1))));
    }

    private Object articles(Req r) {
        List<JsonObject> all = articlesNewestFirst();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject a : page(all, intOr(r.q("pageNum"), 1), intOr(r.q("pageSize"), 10))) {
            list.add(obj("title", str(a, "title"), "time", str(a, "time"), "picture", str(a, "picture"),
                    "type", str(a, "type"), "content", str(a, "content")));
        }
        return obj("code", 0, "result", "SUCCESS", "item", obj("total", all.size(), "list", list));
    }

    private Object hotWords(Req r) {
        List<JsonObject> words = new ArrayList<>();
        for (JsonElement e : array(seed, "hotWords")) words.add(e.getAsJsonObject());
        words.sort((x, y) -> Integer.compare(y.get("cnts").getAsInt(), x.get("cnts").getAsInt()));
        List<String> top = new ArrayList<>();
        for (JsonObject w : words) {
            if (top.size() == setting("hotWordCount", 10)) break;
            top.add(str(w, "kwd"));
        }
        return ok("成功", top);
    }

    private void countSearch(String word) {
        JsonArray words = array(seed, "hotWords");
        for (JsonElement e : words) {
            JsonObject w = e.getAsJsonObject();
            if (word.equals(str(w, "kwd"))) {
                w.addProperty("cnts", w.get("cnts").getAsInt() + 1);
                return;
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("kwd", word);
        w.addProperty("cnts", 1);
        words.add(w);
        seed.add("hotWords", words);
    }

    private static boolean contains(String text, String word) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    private Object search(Req r) {
        String word = r.q("searchWord") == null ? "" : r.q("searchWord").trim();
        int pageNum = intOr(r.q("pageNum"), 1);
        int pageSize = intOr(r.q("pageSize"), 10);
        List<Map<String, Object>> services = new ArrayList<>();
        List<Map<String, Object>> articles = new ArrayList<>();
        if (!word.isEmpty()) {
            countSearch(word);
            List<String> seen = new ArrayList<>();
            for (JsonObject section : homeSections(null)) {
                JsonObject strategy = section.getAsJsonObject("strategy");
                for (JsonElement e : array(strategy, "item")) {
                    JsonObject it = e.getAsJsonObject();
                    String key = str(it, "appCode") + "|" + str(it, "name");
                    if (!(contains(str(it, "name"), word) || contains(str(it, "category"), word)) || seen.contains(key)) continue;
                    seen.add(key);
                    services.add(obj("id", intOr(str(it, "id"), 0), "mid", intOr(str(it, "moduleId"), 0),
                            "nam", str(it, "name"), "typ", str(it, "type"), "vad", str(it, "validDate"),
                            "frp", str(it, "frontPath"), "rep", str(it, "redirectPath"), "seq", intOr(str(it, "sequence"), 0),
                            "cat", str(it, "category"), "apc", str(it, "appCode"),
                            "ent", it.has("enableTitle") && it.get("enableTitle").getAsBoolean(),
                            "aut", intOr(str(it, "authorization"), 0), "aul", str(it, "authLevel"),
                            "imm", str(it, "immersive"), "loa", str(it, "loading"), "fla", str(it, "flag"),
                            "npl", it.has("npl") && it.get("npl").getAsBoolean(), "npi", str(it, "npi")));
                }
            }
            for (JsonObject a : articlesNewestFirst()) {
                if (contains(str(a, "title"), word) || contains(str(a, "keywords"), word)) {
                    articles.add(obj("tit", str(a, "title"), "tim", str(a, "time"), "pic", str(a, "picture"),
                            "con", str(a, "content"), "typ", str(a, "type")));
                }
            }
        }
        return ok("成功", obj(
                "itemShowSlice", obj("curSize", services.size(), "items", page(services, pageNum, pageSize)),
                "healedgeShowSlice", obj("curSize", articles.size(), "items", page(articles, pageNum, pageSize))));
    }

    private Object version(Req r) {
        JsonObject versions = seed.getAsJsonObject("versions");
        JsonObject latest = null;
        for (JsonElement e : array(versions, String.valueOf(r.q("appName")))) {
            JsonObject v = e.getAsJsonObject();
            if (latest == null || v.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) latest = v;
        }
        return latest == null ? fail(1, "应用不存在") : ok("成功", latest);
    }

    private Object openPage(Req r) {
        String[] wh = String.valueOf(r.q("resolution")).split("x");
        double w = wh.length == 2 ? intOr(wh[0], 0) : 0;
        double h = wh.length == 2 ? intOr(wh[1], 0) : 0;
        JsonObject best = null;
        double bestScore = Double.MAX_VALUE;
        for (JsonElement e : array(seed, "openpage")) {
            JsonObject ad = e.getAsJsonObject();
            if (!String.valueOf(r.q("id")).equals(str(ad, "id"))) continue;
            double aw = ad.get("width").getAsDouble();
            double ah = ad.get("height").getAsDouble();
            double score = w > 0 && h > 0 ? Math.abs(aw / ah - w / h) * 1e6 + Math.abs(aw * ah - w * h) : 0;
            if (score < bestScore) {
                bestScore = score;
                best = ad;
            }
        }
        return best == null ? fail(1, "没有开屏页") : ok("成功", str(best, "image"));
    }

    private Object nucleicRecord(Req r) {
        Account a = r.user;
        String rid = r.q("rid");
        String idCard;
        if (empty(rid) || rid.equals(a.userId)) {
            idCard = a.realAuth ? a.idCard : null;
        } else {
            Member m = memberByUserId(a, rid);
            idCard = m == null ? null : m.idCard;
        }
        if (idCard == null) return fail(1, "家庭成员不存在");
        JsonObject latest = null;
        for (JsonElement e : array(seed, "nucleicRecords")) {
            JsonObject rec = e.getAsJsonObject();
            if (idCard.equalsIgnoreCase(str(rec, "idCard"))
                    && (latest == null || str(rec, "testTime").compareTo(str(latest, "testTime")) > 0)) {
                latest = rec;
            }
        }
        return ok(latest == null ? "暂无检测记录" : "成功", latest == null ? null
                : obj("testTime", str(latest, "testTime"), "testOrg", str(latest, "testOrg"), "testResult", str(latest, "testResult")));
    }

    private Object moduleHit(Req r) {
        JsonObject b = r.json();
        String id = str(b, "moduleItemId");
        if (empty(id)) return failItem(1, "moduleItemId不能为空", false);
        moduleHits.merge(id, 1, Integer::sum);
        return ok("成功", true);
    }

    private Object addFeedback(Req r) {
        String content = r.q("content");
        if (empty(content)) return fail(1, "问题描述不能为空");
        String tel = r.q("tel");
        if (!empty(tel) && !PHONE.matcher(tel).matches()) return fail(1, "手机号格式错误");
        List<String> images = new ArrayList<>();
        for (Part p : multipart(r)) {
            if (p.filename != null && p.data.length > 0) {
                String key = newId("f") + "/" + p.filename;
                files.put(key, new StoredFile(p.contentType == null ? "application/octet-stream" : p.contentType, p.data));
                images.add(fileUrl(key));
            }
        }
        Map<String, Object> f = obj("content", content, "edition", r.q("edition"),
                "feedBackType", r.query.getOrDefault("feedBackType", Collections.emptyList()),
                "number", r.q("number"), "userId", r.user != null ? r.user.userId : r.q("userId"),
                "tel", tel, "images", images, "time", now());
        feedback.add(f);
        return obj("code", 0, "message", "提交成功，感谢您的反馈");
    }

    // ---- third-party apps

    private JsonObject thirdApp(String key) {
        if (key == null) return null;
        for (JsonElement e : array(seed, "thirdApps")) {
            JsonObject app = e.getAsJsonObject();
            if (key.equals(str(app, "id")) || key.equals(str(app, "appId"))) return app;
        }
        return null;
    }

    private Grant grant(Account a, JsonObject app) {
        for (Grant g : a.grants) if (g.appId.equals(str(app, "appId"))) return g;
        return null;
    }

    private Map<String, Object> appView(JsonObject app, Grant g) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : app.entrySet()) m.put(e.getKey(), e.getValue());
        m.put("granted", g != null);
        if (g != null) m.put("grantTime", g.grantTime);
        return m;
    }

    private Object thirdAppStatus(Req r) {
        JsonObject app = thirdApp(r.q("appId"));
        if (app == null) return fail(1, "应用不存在");
        return ok("成功", appView(app, grant(r.user, app)));
    }

    private Object thirdAppGrant(Req r) {
        JsonObject app = thirdApp(str(r.json(), "appId"));
        if (app == null) return failItem(1, "应用不存在", false);
        if (grant(r.user, app) == null) {
            Grant g = new Grant();
            g.appId = str(app, "appId");
            g.grantTime = now();
            r.user.grants.add(g);
        }
        return ok("授权成功", true);
    }

    private Object thirdAppList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Grant> grants = new ArrayList<>(r.user.grants);
        grants.sort((x, y) -> y.grantTime.compareTo(x.grantTime));
        for (Grant g : grants) {
            JsonObject app = thirdApp(g.appId);
            if (app != null) list.add(appView(app, g));
        }
        return ok("成功", list);
    }

    private Object thirdAppCancel(Req r) {
        JsonObject app = thirdApp(r.q("appId"));
        Grant g = app == null ? null : grant(r.user, app);
        if (g == null) return failItem(1, "未授权该应用", false);
        r.user.grants.remove(g);
        thirdCodes.values().removeIf(c -> c.owner.equals(r.user.userId) && (c.value.equals(str(app, "appId")) || c.value.equals(str(app, "id"))));
        return ok("解除授权成功", true);
    }

    private Object thirdAppCode(Req r) {
        JsonObject app = thirdApp(r.q("appId"));
        if (app == null) return fail(1, "应用不存在");
        if (grant(r.user, app) == null) return fail(1, "未授权该应用");
        String code = randomHex(16);
        thirdCodes.put(code, new Expiring(r.user.userId, str(app, "appId"), System.currentTimeMillis() + 300_000L));
        return ok("成功", code);
    }

    // ---- files

    private Object image(Req r) {
        int w = Math.max(1, Math.min(2000, intOr(r.q("w"), 96)));
        int h = Math.max(1, Math.min(2000, intOr(r.q("h"), 96)));
        return new Raw(200, "image/png", Pictures.placeholder(r.var("name"), w, h));
    }

    private Object file(Req r) {
        StoredFile f = files.get(r.var("id") + "/" + r.var("name"));
        if (f == null) return new Raw(404, "text/plain; charset=utf-8", "No such file".getBytes(StandardCharsets.UTF_8));
        return new Raw(200, f.contentType, f.bytes);
    }

    // ---- multipart bodies

    private static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    private static List<Part> multipart(Req r) {
        List<Part> parts = new ArrayList<>();
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (m == null || !m.find()) return parts;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            Part p = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    p.name = headerParam(line, "name");
                    p.filename = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataEnd = next - 2;
            p.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            parts.add(p);
            at = next;
        }
        return parts;
    }

    private static String headerParam(String line, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- psychological consultation

    /** A counsellor: an account that serves consultations (seed psychology.counsellors). */
    static final class Counsellor {
        String userId;
        String name;
        String title;
        boolean online;
        /** how many consultations the counsellor takes at once */
        int personNum;
        /** when the counsellor last went online */
        String onlineSince;
    }

    /**
     * A consultation, asked by userId for the holder (advisorysType MYSELF) or a family member
     * (FAMILY, relationId the member's binding id) with the request form; its test result; once
     * matched, its counsellor and the IM group both sit in (sessionId, also the group's id); and
     * the asker's appraisal. status: ASKED, then START when matched and END when over, or
     * CANCELLED while still unmatched.
     */
    static final class Consultation {
        String ipid;
        String userId;
        String advisorysType;
        String relationId;
        String demandName;
        /** the demander's answers: marriage, education, job, address, residetimeType, obtainChannelType, advisorystatus, treatstatus */
        JsonObject form;
        String resultId;
        String status;
        String cancelReason;
        String counsellorId;
        String sessionId;
        String addTime;
        String endTime;
        String min;
        Integer evalutegrade;
        String evalutecontent;
        /** minutes added by a delay, the delay's state (null until delayed), the return-visit state and the counsellor's conclusion */
        int delayedMinutes;
        String delayType;
        String returnvisit;
        JsonObject conclusion;
    }

    /** A test result and whose it is. */
    private static final class Evaluation {
        String userId;
        Map<String, Object> item;
    }

    private final Map<String, Counsellor> counsellors = new LinkedHashMap<>();
    /** by ipid */
    private final Map<String, Consultation> consultations = new LinkedHashMap<>();
    private final Map<String, Evaluation> evaluations = new HashMap<>();
    private boolean psyLoaded;

    private static final String[] PSY_FORM = {"marriage", "婚姻状况", "education", "文化程度", "job", "主要职业",
            "address", "居住地点", "residetimeType", "居住时间", "obtainChannelType", "得知咨询渠道"};

    private JsonObject psychology() {
        return seed.has("psychology") ? seed.getAsJsonObject("psychology") : new JsonObject();
    }

    /** Loads the counsellors and the consultations already held from the seed, once. */
    private void psyLoad() {
        if (psyLoaded) return;
        psyLoaded = true;
        for (JsonElement e : array(psychology(), "counsellors")) {
            Counsellor c = gson.fromJson(e, Counsellor.class);
            counsellors.put(c.userId, c);
        }
        for (JsonElement e : array(psychology(), "consultations")) {
            Consultation c = gson.fromJson(e, Consultation.class);
            consultations.put(c.ipid, c);
        }
    }

    /** Puts the counsellors and consultations back as the seed has them (a test hook). */
    public synchronized void restoreConsultations() {
        counsellors.clear();
        consultations.clear();
        evaluations.clear();
        psyLoaded = false;
    }

    /** The consultations asked from this mobile's account, oldest first, as the server keeps them (a test hook). */
    public synchronized List<Map<String, Object>> consultations(String mobile) {
        psyLoad();
        Account a = accountByMobile(mobile);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Consultation c : consultations.values()) {
            if (a != null && a.userId.equals(c.userId)) {
                list.add(obj("ipid", c.ipid, "advisorysType", c.advisorysType, "relationId", c.relationId,
                        "demandName", c.demandName, "status", c.status, "cancelReason", c.cancelReason,
                        "resultId", c.resultId, "counsellorId", c.counsellorId, "sessionId", c.sessionId,
                        "evalutegrade", c.evalutegrade, "evalutecontent", c.evalutecontent));
            }
        }
        return list;
    }

    /** Takes the counsellor with this mobile online or offline (a test hook). */
    public synchronized void counsellorOnline(String mobile, boolean online) {
        psyLoad();
        Account a = accountByMobile(mobile);
        Counsellor c = a == null ? null : counsellors.get(a.userId);
        if (c != null) c.online = online;
    }

    private Consultation ownConsultation(Account a, String ipid) {
        Consultation c = ipid == null ? null : consultations.get(ipid);
        return c != null && c.userId.equals(a.userId) ? c : null;
    }

    private Consultation consultationBySession(String sessionId) {
        for (Consultation c : consultations.values()) {
            if (sessionId != null && sessionId.equals(c.sessionId)) return c;
        }
        return null;
    }

    /** The account's latest consultation of this type and relation that holds a form, or null. */
    private Consultation lastForm(Account a, String type, String relationId) {
        Consultation last = null;
        for (Consultation c : consultations.values()) {
            if (c.userId.equals(a.userId) && type.equals(c.advisorysType) && c.form != null
                    && (relationId == null || relationId.equals(c.relationId))) {
                last = c;
            }
        }
        return last;
    }

    /** Whether the account has had today's number (psychology.dailyLimit) of consultations matched. */
    private boolean psyLimited(Account a) {
        String today = LocalDate.now().toString();
        int held = 0;
        for (Consultation c : consultations.values()) {
            if (c.userId.equals(a.userId) && c.counsellorId != null && c.addTime != null && c.addTime.startsWith(today)) held++;
        }
        JsonObject p = psychology();
        return held >= (p.has("dailyLimit") ? p.get("dailyLimit").getAsInt() : 3);
    }

    private Object psyMyself(Req r) {
        psyLoad();
        Account a = r.user;
        Map<String, Object> item = obj("ipname", displayName(a), "gender", gender(a.idCard), "age", age(a.idCard),
                "ipcard", mask(a.idCard, 4, 4), "advisorysType", "MYSELF");
        Consultation last = lastForm(a, "MYSELF", null);
        if (last != null) {
            for (Map.Entry<String, JsonElement> e : last.form.entrySet()) item.put(e.getKey(), e.getValue());
        }
        return ok("成功", item);
    }

    private Object psyFamilyInquiry(Req r) {
        psyLoad();
        if (memberById(r.user, r.q("userId")) == null) return fail(1, "该家庭成员不存在");
        Consultation last = lastForm(r.user, "FAMILY", r.q("userId"));
        return ok("成功", last == null ? new JsonObject() : last.form);
    }

    private Object psyAdd(Req r) {
        psyLoad();
        JsonObject body = r.json();
        String type = str(body, "advisorysType");
        JsonObject demander = body.has("demanderRequest") && body.get("demanderRequest").isJsonObject()
                ? body.getAsJsonObject("demanderRequest") : new JsonObject();
        String demandName;
        String relationId = "";
        if ("MYSELF".equals(type)) {
            demandName = displayName(r.user);
        } else if ("FAMILY".equals(type)) {
            Member m = memberById(r.user, str(body, "relationId"));
            if (m == null) return fail(1, "请选择需求人");
            demandName = m.realName;
            relationId = m.id;
        } else {
            return fail(1, "咨询类型错误");
        }
        for (int i = 0; i < PSY_FORM.length; i += 2) {
            JsonElement v = demander.get(PSY_FORM[i]);
            if (v == null || !v.isJsonObject() || empty(str(v.getAsJsonObject(), "code"))) {
                return fail(1, PSY_FORM[i + 1] + "不能为空！");
            }
        }
        Consultation c = new Consultation();
        c.ipid = newId("IP");
        c.userId = r.user.userId;
        c.advisorysType = type;
        c.relationId = relationId;
        c.demandName = demandName;
        c.form = new JsonObject();
        for (int i = 0; i < PSY_FORM.length; i += 2) c.form.add(PSY_FORM[i], demander.get(PSY_FORM[i]));
        c.form.addProperty("advisorystatus", demander.has("advisorystatus") && demander.get("advisorystatus").getAsBoolean());
        c.form.addProperty("treatstatus", demander.has("treatstatus") && demander.get("treatstatus").getAsBoolean());
        c.status = "ASKED";
        c.addTime = now();
        consultations.put(c.ipid, c);
        body.addProperty("ipid", c.ipid);
        body.addProperty("ipname", demandName);
        body.addProperty("relationId", relationId);
        return ok("提交成功", body);
    }

    /** Scores the answers of one part of the test: each frequency answer by psychology.test.scores. */
    private Object psyEvaluate(Req r) {
        psyLoad();
        JsonObject body = r.json();
        Consultation c = ownConsultation(r.user, str(body, "ipId"));
        if (c == null) return fail(1, "咨询单不存在");
        JsonObject test = psychology().getAsJsonObject("test");
        JsonObject scores = test.getAsJsonObject("scores");
        List<String> difficulties = new ArrayList<>();
        for (JsonElement e : array(test, "difficulties")) difficulties.add(e.getAsString());
        Map<String, Object> item = new LinkedHashMap<>();
        for (String part : new String[]{"DEPRESSION", "ANXIETY"}) {
            JsonArray answers = new JsonArray();
            for (JsonElement e : array(body, "evaluationTestRequests")) {
                if (part.equals(str(e.getAsJsonObject(), "evaluationType"))) answers = array(e.getAsJsonObject(), "option");
            }
            int next = 0;
            int score = 0;
            for (JsonElement q : array(test, "questions")) {
                JsonObject question = q.getAsJsonObject();
                if (!part.equals(str(question, "evaluationType"))) continue;
                boolean multiple = "MULTIPLE".equals(str(question, "selectType"));
                int count = multiple ? array(question, "qchildrens").size() : 1;
                for (int i = 0; i < count; i++, next++) {
                    String answer = next < answers.size() && !answers.get(next).isJsonNull() ? answers.get(next).getAsString() : null;
                    if (multiple ? answer == null || !scores.has(answer) : !difficulties.contains(answer)) {
                        return fail(1, "请填写完毕测评！");
                    }
                    if (multiple) score += scores.get(answer).getAsInt();
                }
            }
            if (next != answers.size()) return fail(1, "请填写完毕测评！");
            JsonObject band = null;
            for (JsonElement b : array(test.getAsJsonObject("bands"), part)) {
                if (band == null && score <= b.getAsJsonObject().get("max").getAsInt()) band = b.getAsJsonObject();
            }
            String key = part.toLowerCase(Locale.ROOT);
            item.put(key + "score", score);
            item.put(key + "degree", band == null ? null : str(band, "degree"));
            item.put(key + "result", band == null ? null : str(band, "result"));
        }
        Evaluation ev = new Evaluation();
        ev.userId = r.user.userId;
        ev.item = item;
        item.put("id", newId("ER"));
        evaluations.put((String) item.get("id"), ev);
        c.resultId = (String) item.get("id");
        return ok("成功", item);
    }

    private Object psyEvaluation(Req r) {
        Evaluation ev = evaluations.get(r.q("resultId"));
        if (ev == null || !ev.userId.equals(r.user.userId)) return fail(1, "测评结果不存在");
        return ok("成功", ev.item);
    }

    /** A consultation as the records list and the match answer show it to the viewer (asker or counsellor). */
    private Map<String, Object> psyBean(Consultation c, Account viewer) {
        Counsellor counsellor = c.counsellorId == null ? null : counsellors.get(c.counsellorId);
        Account cAccount = c.counsellorId == null ? null : accounts.get(c.counsellorId);
        boolean asker = viewer.userId.equals(c.userId);
        Account askerAccount = accounts.get(c.userId);
        String evaluation = !"END".equals(c.status) ? null : c.evalutegrade != null ? "EVALUATED" : "NOT_EVALUATION";
        return obj("sessionId", c.sessionId, "chatType", "2", "consultId", c.ipid, "ipId", c.ipid,
                "ipName", c.demandName, "demandName", c.demandName, "personId", c.counsellorId,
                "name", asker ? (counsellor == null ? null : counsellor.name) : c.demandName,
                "advisoryStatus", c.status,
                "imgPath", asker ? (cAccount == null ? null : cAccount.imagePath) : (askerAccount == null ? null : askerAccount.imagePath),
                "addTime", c.addTime, "endTime", c.endTime, "min", c.min, "evaluationStatus", evaluation, "type", asker ? 3 : 2);
    }

    /**
     * Seats the consultation with the online counsellor who has the fewest consultations in hand
     * (and room for another), in a new IM group of the two that opens with the asker's base
     * information and test result as custom messages.
     */
    private Object psyMatch(Req r) {
        psyLoad();
        Consultation c = ownConsultation(r.user, r.q("ipid"));
        if (c == null) return fail(1, "咨询单不存在");
        if ("CANCELLED".equals(c.status)) return fail(1, "咨询已取消");
        if (c.sessionId != null) return ok("匹配成功", psyBean(c, r.user));
        if (psyLimited(r.user)) return fail(1, "当前用户咨询次数已达上限！");
        Counsellor chosen = null;
        int chosenLoad = 0;
        for (Counsellor k : counsellors.values()) {
            if (!k.online) continue;
            int load = 0;
            for (Consultation o : consultations.values()) {
                if (k.userId.equals(o.counsellorId) && "START".equals(o.status)) load++;
            }
            if (load < k.personNum && (chosen == null || load < chosenLoad)) {
                chosen = k;
                chosenLoad = load;
            }
        }
        if (chosen == null) return fail(1, "暂无空闲的心理咨询师，正在为您匹配");
        c.counsellorId = chosen.userId;
        c.sessionId = newId("S");
        c.status = "START";
        c.addTime = now();
        Evaluation ev = evaluations.get(r.q("id"));
        if (ev != null && ev.userId.equals(r.user.userId)) c.resultId = r.q("id");
        Account cAccount = accounts.get(chosen.userId);
        com.tencent.imsdk.v2.IMCloud cloud = com.tencent.imsdk.v2.IMCloud.get();
        cloud.createGroup(c.sessionId, c.demandName + "的咨询", cAccount == null ? null : cAccount.imagePath,
                c.userId, chosen.userId);
        StringBuilder info = new StringBuilder("需求人：").append(c.demandName);
        for (int i = 0; i < PSY_FORM.length; i += 2) {
            JsonElement v = c.form == null ? null : c.form.get(PSY_FORM[i]);
            if (v != null && v.isJsonObject()) info.append("，").append(PSY_FORM[i + 1]).append("：").append(str(v.getAsJsonObject(), "desc"));
        }
        psySend(c, "base_infor", info.toString());
        if (c.resultId != null) {
            Map<String, Object> result = evaluations.get(c.resultId).item;
            psySend(c, "evaluation_results", "抑郁评测得分" + result.get("depressionscore") + "分（" + result.get("depressiondegree")
                    + "），焦虑评测得分" + result.get("anxietyscore") + "分（" + result.get("anxietydegree") + "）");
        }
        return ok("匹配成功", psyBean(c, r.user));
    }

    /** Sends a version-4 custom message of the consultation's group in the asker's name. */
    private void psySend(Consultation c, String businessID, String showContent) {
        Map<String, Object> msg = obj("version", 4, "businessID", businessID, "sessionId", c.sessionId,
                "showContent", showContent, "min", c.min == null ? "0" : c.min);
        com.tencent.imsdk.v2.IMCloud.get().sendGroupCustomMessage(c.userId, c.sessionId,
                gson.toJson(msg).getBytes(StandardCharsets.UTF_8));
    }

    private Object psyCancel(Req r) {
        psyLoad();
        JsonObject body = r.json();
        Consultation c = ownConsultation(r.user, str(body, "ipId"));
        if (c == null) return fail(1, "咨询单不存在");
        if (c.sessionId != null) return fail(1, "已为您匹配到心理咨询师，无法取消");
        c.status = "CANCELLED";
        c.cancelReason = str(body, "startorigin");
        return ok("取消成功", true);
    }

    /**
     * The matched consultations the caller asked for or serves: status START gives all of them,
     * those in progress first; END only the ended ones, and of those only the ones started on the
     * days startTime to endTime (yyyy-MM-dd) when given. Newest first within each.
     */
    private Object psyTalkRecords(Req r) {
        psyLoad();
        String status = r.q("status");
        String from = r.q("startTime");
        String to = r.q("endTime");
        List<Consultation> active = new ArrayList<>();
        List<Consultation> ended = new ArrayList<>();
        for (Consultation c : consultations.values()) {
            if (c.sessionId == null || !(r.user.userId.equals(c.userId) || r.user.userId.equals(c.counsellorId))) continue;
            String day = c.addTime == null ? "" : c.addTime.substring(0, 10);
            boolean byDay = "END".equals(status);
            if (byDay && !empty(from) && day.compareTo(from.substring(0, Math.min(10, from.length()))) < 0) continue;
            if (byDay && !empty(to) && day.compareTo(to.substring(0, Math.min(10, to.length()))) > 0) continue;
            if ("START".equals(c.status) && "START".equals(status)) active.add(0, c);
            else if ("END".equals(c.status)) ended.add(0, c);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Consultation c : active) items.add(psyBean(c, r.user));
        for (Consultation c : ended) items.add(psyBean(c, r.user));
        return ok("成功", obj("curPage", 1, "items", items, "totalElements", items.size(), "totalPage", 1));
    }

    /** The caller's own matched consultations, newest first, of the given status (all when empty) and days. */
    private Object psyMyRecords(Req r) {
        psyLoad();
        String status = r.q("status");
        String from = r.q("startTime");
        String to = r.q("endTime");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Consultation c : consultations.values()) {
            if (c.sessionId == null || !r.user.userId.equals(c.userId) || !(empty(status) || status.equals(c.status))) continue;
            String day = c.addTime == null ? "" : c.addTime.substring(0, 10);
            if (!empty(from) && day.compareTo(from.substring(0, Math.min(10, from.length()))) < 0) continue;
            if (!empty(to) && day.compareTo(to.substring(0, Math.min(10, to.length()))) > 0) continue;
            list.add(0, psyBean(c, r.user));
        }
        return ok("成功", obj("matchData", list));
    }

    private Object psyLookAppraise(Req r) {
        psyLoad();
        Consultation c = consultationBySession(r.q("sessionId"));
        if (c == null || !(r.user.userId.equals(c.userId) || r.user.userId.equals(c.counsellorId))) return fail(1, "咨询不存在");
        if (c.evalutegrade == null) return ok("暂无评价", null);
        return ok("成功", obj("evalutegrade", c.evalutegrade, "evalutecontent", c.evalutecontent, "duration", c.min,
                "sessionId", c.sessionId));
    }

    /** The asker rates an ended consultation once (1 to 5); the group hears of it as consult_evaluation. */
    private Object psySubmitAppraise(Req r) {
        psyLoad();
        JsonObject body = r.json();
        Consultation c = consultationBySession(str(body, "sessionId"));
        if (c == null || !r.user.userId.equals(c.userId)) return fail(1, "咨询不存在");
        if (!"END".equals(c.status)) return fail(1, "咨询尚未结束，不能评价");
        if (c.evalutegrade != null) return fail(1, "已评价过本次咨询");
        int grade = body.has("evalutegrade") ? body.get("evalutegrade").getAsInt() : 0;
        if (grade < 1 || grade > 5) return fail(1, "请为咨询师打分");
        c.evalutegrade = grade;
        c.evalutecontent = str(body, "evalutecontent");
        psySend(c, "consult_evaluation", "用户已评价本次咨询");
        return ok("评价成功", true);
    }

    // ---- talk, conclusions and workbench

    /** The IM account that sends the consultation's notices (end, delay, return visit) to both parties. */
    private static final String PSY_NOTICE_SENDER = "administrator";

    private Counsellor counsellorOf(Account a) {
        psyLoad();
        return a == null ? null : counsellors.get(a.userId);
    }

    /** The consultation of this session if the caller is its asker or its counsellor, else null. */
    private Consultation partyConsultation(Account a, String sessionId) {
        psyLoad();
        Consultation c = consultationBySession(sessionId);
        return c != null && (a.userId.equals(c.userId) || a.userId.equals(c.counsellorId)) ? c : null;
    }

    private Consultation servedConsultation(Account a, String sessionId) {
        Consultation c = partyConsultation(a, sessionId);
        return c != null && a.userId.equals(c.counsellorId) ? c : null;
    }

    private int psyMinutes(String key, int fallback) {
        JsonObject p = psychology();
        return p.has(key) ? p.get(key).getAsInt() : fallback;
    }

    /** Milliseconds left of a consultation in progress: psychology.talkMinutes from its start, plus its delay. */
    private long psyRemaining(Consultation c) {
        LocalDateTime end = LocalDateTime.parse(c.addTime, SECONDS).plusMinutes(psyMinutes("talkMinutes", 30) + c.delayedMinutes);
        return Math.max(0, java.time.Duration.between(LocalDateTime.now(), end).toMillis());
    }

    /** Sends a version-4 notice of the consultation's group, which both parties receive. */
    private void psyNotice(Consultation c, String businessID, String showContent, String min) {
        Map<String, Object> msg = obj("version", 4, "businessID", businessID, "sessionId", c.sessionId,
                "showContent", showContent, "min", min);
        com.tencent.imsdk.v2.IMCloud.get().sendGroupCustomMessage(PSY_NOTICE_SENDER, c.sessionId,
                gson.toJson(msg).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> clock(int hours, int minutes) {
        return obj("hours", hours, "minutes", minutes);
    }

    /** The user signature an account logs in to IM with. */
    private static String imSig(Account a) {
        // The signature is just the Base64 of "userId:mobile", with no key, signing or expiry,
        // unlike a Tencent Cloud IM UserSig, which is a signed ticket that expires.
        return Base64.getEncoder().encodeToString((a.userId + ":" + a.mobile).getBytes(StandardCharsets.UTF_8));
    }

    /** The counsellor's status as the workbench shows it, with the IM account to log in with. */
    private Map<String, Object> counsellorBean(Counsellor k) {
        Account a = accounts.get(k.userId);
        int inHand = 0;
        long servedMinutes = 0;
        String today = LocalDate.now().toString();
        for (Consultation c : consultations.values()) {
            if (!k.userId.equals(c.counsellorId)) continue;
            if ("START".equals(c.status)) inHand++;
            if ("END".equals(c.status) && c.endTime != null && c.endTime.startsWith(today) && c.min != null) {
                servedMinutes += Long.parseLong(c.min);
            }
        }
        LocalDateTime since = k.onlineSince == null ? null : LocalDateTime.parse(k.onlineSince, SECONDS);
        return obj("did", k.userId, "dname", k.name, "dnum", k.personNum, "dtel", a == null ? null : a.mobile,
                "onlineType", k.online ? "ONLINE" : "OFFLINE", "replies", inHand,
                "onlineTime", since == null || !k.online ? null : clock(since.getHour(), since.getMinute()),
                "serviceTime", clock((int) (servedMinutes / 60), (int) (servedMinutes % 60)),
                "userId", k.userId, "userSig", a == null ? "" : imSig(a));
    }

    private Object psyOnlineStatus(Req r) {
        Counsellor k = counsellorOf(r.user);
        if (k == null) return fail(1, "您不是心理咨询师");
        if (k.online && k.onlineSince == null) k.onlineSince = now();
        return ok("成功", counsellorBean(k));
    }

    /** Takes the counsellor online or offline; not offline while a consultation is in progress. */
    private Object psyOnline(Req r) {
        Counsellor k = counsellorOf(r.user);
        if (k == null) return fail(1, "您不是心理咨询师");
        String type = str(r.json(), "onlineType");
        if ("ONLINE".equals(type)) {
            if (!k.online) k.onlineSince = now();
            k.online = true;
        } else if ("OFFLINE".equals(type)) {
            for (Consultation c : consultations.values()) {
                if (k.userId.equals(c.counsellorId) && "START".equals(c.status)) return fail(1, "存在未结束的咨询，无法下线");
            }
            k.online = false;
            k.onlineSince = null;
        } else {
            return fail(1, "上线状态错误");
        }
        return ok("成功", counsellorBean(k));
    }

    private Object psyPersonNum(Req r) {
        Counsellor k = counsellorOf(r.user);
        return k == null ? fail(1, "您不是心理咨询师") : ok("成功", k.personNum);
    }

    private Object psySetPersonNum(Req r) {
        Counsellor k = counsellorOf(r.user);
        if (k == null) return fail(1, "您不是心理咨询师");
        int num;
        try {
            num = Integer.parseInt(r.q("num"));
        } catch (NumberFormatException e) {
            return fail(1, "请选择同时服务人数");
        }
        if (num < 1 || num > 10) return fail(1, "同时服务人数须在1到10之间");
        k.personNum = num;
        return ok("设置成功", true);
    }

    /** The counsellor's ended consultations (the records list with status END). */
    private Object psyCompleted(Req r) {
        if (counsellorOf(r.user) == null) return fail(1, "您不是心理咨询师");
        r.query.put("status", new ArrayList<>(Collections.singletonList("END")));
        return psyTalkRecords(r);
    }

    /** A party's view of a consultation: the record plus the time left, the delay and the return-visit state. */
    private Object psyTalkStatus(Req r) {
        Consultation c = partyConsultation(r.user, r.q("sessionId"));
        if (c == null) return fail(1, "咨询不存在");
        Map<String, Object> bean = psyBean(c, r.user);
        bean.put("remaTime", "START".equals(c.status) ? psyRemaining(c) : 0);
        bean.put("delayType", c.delayType == null ? "NODELAYTYPE" : c.delayType);
        if (c.returnvisit != null) bean.put("returnvisit", c.returnvisit);
        if ("NO_RESPONSE".equals(c.returnvisit)) bean.put("showContent", "咨询师向您发起回访申请，是否同意？");
        return ok("成功", bean);
    }

    /** The counsellor asks the asker for a return visit; the session is marked for crisis handling. */
    private Object psyApplyVisit(Req r) {
        Consultation c = servedConsultation(r.user, r.q("sessionId"));
        if (c == null) return fail(1, "咨询不存在");
        if (!"START".equals(c.status)) return fail(4001, "咨询已结束");
        if (c.returnvisit != null) return fail(1, "已发送过回访申请");
        c.returnvisit = "NO_RESPONSE";
        psyNotice(c, "apply_visit", "咨询师向您发起回访申请，是否同意？", c.min == null ? "0" : c.min);
        return ok("回访申请已发送", "回访申请已发送");
    }

    /** The asker answers a pending return-visit request (isAgree 1 or 0). */
    private Object psyAgreeVisit(Req r) {
        Consultation c = partyConsultation(r.user, r.q("sessionId"));
        if (c == null || !r.user.userId.equals(c.userId)) return fail(1, "咨询不存在");
        if (!"NO_RESPONSE".equals(c.returnvisit)) return fail(1, "没有待回复的回访申请");
        c.returnvisit = "1".equals(r.q("isAgree")) ? "YES" : "NO";
        return ok("成功", "YES".equals(c.returnvisit) ? "已同意回访" : "已拒绝回访");
    }

    /** Extends a consultation in progress once by psychology.delayMinutes; both parties hear of it. */
    private Object psyDelay(Req r) {
        Consultation c = partyConsultation(r.user, r.q("sessionId"));
        if (c == null) return fail(1, "咨询不存在");
        if (!"START".equals(c.status)) return fail(4001, "咨询已结束");
        if (c.delayType != null) return fail(1, "本次咨询已延时过");
        int minutes = psyMinutes("delayMinutes", 10);
        c.delayedMinutes += minutes;
        c.delayType = "DELAY_RES";
        psyNotice(c, "time_delay", "用户申请延长咨询" + minutes + "分钟", c.min == null ? "0" : c.min);
        psyNotice(c, "time_delay_tips", "咨询已延长" + minutes + "分钟", String.valueOf(psyRemaining(c)));
        return ok("延时成功", obj("consultId", c.ipid, "sessionId", c.sessionId, "personId", c.counsellorId,
                "min", String.valueOf(psyRemaining(c) / 60_000)));
    }

    /** Either party ends a consultation in progress; both hear of it as conversation_end with its length. */
    private Object psyEnd(Req r) {
        JsonObject body = r.json();
        Consultation c = partyConsultation(r.user, !empty(str(body, "sessionId")) ? str(body, "sessionId") : r.q("id"));
        if (c == null) return fail(1, "咨询不存在");
        if (!"START".equals(c.status)) return fail(4001, "咨询已结束");
        c.status = "END";
        c.endTime = now();
        long held = java.time.Duration.between(LocalDateTime.parse(c.addTime, SECONDS), LocalDateTime.now()).toMillis();
        c.min = String.valueOf(Math.max(1, (held + 59_999) / 60_000));
        psyNotice(c, "conversation_end", "本次咨询已结束", c.min);
        return ok("咨询已结束", obj("consultId", c.ipid, "sessionId", c.sessionId, "personId", c.counsellorId, "min", c.min));
    }

    /**
     * The conclusion as the form shows it: FILL until written, then MODIFY with what was written;
     * the asker's answer to a return-visit request comes with it either way.
     */
    private Map<String, Object> conclusionBean(Consultation c) {
        Map<String, Object> bean = obj("sessionId", c.sessionId, "min", c.min,
                "returnstatus", c.returnvisit != null, "returnvisit", c.returnvisit,
                "modifyType", c.conclusion == null ? "FILL" : "MODIFY");
        if (c.conclusion != null) {
            for (Map.Entry<String, JsonElement> e : c.conclusion.entrySet()) bean.put(e.getKey(), e.getValue());
            bean.put("modifyType", "MODIFY");
        }
        return bean;
    }

    private Object psyLookConclusion(Req r) {
        Consultation c = servedConsultation(r.user, r.q("sessionId"));
        if (c == null) return fail(1, "咨询不存在");
        return ok("成功", conclusionBean(c));
    }

    private static final String[] CONCLUSION_FIELDS = {"attention", "consultingNatureType", "questionnature",
            "questionhandle", "crisesdispose", "returnvisit", "effectevaluation", "casedescription"};

    /** Writes (submit, once) or rewrites (change) an ended consultation's conclusion. */
    private Object psySaveConclusion(Req r, boolean submit) {
        JsonObject body = r.json();
        Consultation c = servedConsultation(r.user, str(body, "sessionId"));
        if (c == null) return fail(1, "咨询不存在");
        if (!"END".equals(c.status)) return fail(1, "咨询尚未结束，不能填写小结");
        if (submit && c.conclusion != null) return fail(1, "已填写过本次小结");
        if (!submit && c.conclusion == null) return fail(1, "尚未填写本次小结");
        if (empty(str(body, "consultingNatureType"))) return fail(1, "请选择咨询性质");
        JsonObject saved = new JsonObject();
        for (String f : CONCLUSION_FIELDS) {
            if (!empty(str(body, f)) && !"null".equals(str(body, f))) saved.addProperty(f, str(body, f));
        }
        saved.addProperty("date", c.conclusion == null ? now() : str(c.conclusion, "date"));
        c.conclusion = saved;
        return ok(submit ? "提交成功" : "保存成功", conclusionBean(c));
    }

    /** The written conclusions of the consultations of the same person as this session's, newest first. */
    private Object psyConclusionList(Req r) {
        Consultation c = servedConsultation(r.user, r.q("sessionId"));
        if (c == null) return fail(1, "咨询不存在");
        List<Map<String, Object>> items = new ArrayList<>();
        int page = r.q("page") == null ? 1 : Integer.parseInt(r.q("page"));
        if (page <= 1) {
            for (Consultation o : consultations.values()) {
                if (o.conclusion != null && o.userId.equals(c.userId) && String.valueOf(o.relationId).equals(String.valueOf(c.relationId))) {
                    items.add(0, conclusionBean(o));
                }
            }
        }
        return ok("成功", obj("curPage", Math.max(page, 1), "items", items, "totalElements", items.size(), "totalPage", 1));
    }

    /** The person a consultation is for (ipId: its ipid or its session), with the request form's answers. */
    private Object psyUserBaseInfo(Req r) {
        psyLoad();
        Consultation c = consultations.get(r.q("ipId"));
        if (c == null) c = consultationBySession(r.q("ipId"));
        if (c == null || !(r.user.userId.equals(c.userId) || r.user.userId.equals(c.counsellorId))) return fail(1, "咨询不存在");
        Account asker = accounts.get(c.userId);
        Member m = "FAMILY".equals(c.advisorysType) ? memberById(asker, c.relationId) : null;
        String idCard = m != null ? m.idCard : asker.idCard;
        Map<String, Object> item = obj("ipid", c.ipid, "ipname", c.demandName, "gender", gender(idCard), "age", age(idCard),
                "ipcard", mask(idCard, 4, 4), "advisorysType", c.advisorysType, "relationId", c.relationId);
        if (c.form != null) {
            for (Map.Entry<String, JsonElement> e : c.form.entrySet()) item.put(e.getKey(), e.getValue());
        }
        return ok("成功", item);
    }

}
