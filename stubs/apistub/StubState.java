// Stand-in for the API server's storage: accounts, sessions, codes, wallets, orders, questions and
// uploads held in memory for the run, and an index over the learning content of content.json.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class StubState {

    /** Guards everything here; the dispatcher and the scheduled tasks take it. */
    static final Object LOCK = new Object();
    static final long DAY = 24L * 3600 * 1000;

    final SecureRandom random = new SecureRandom();
    final JsonObject content;
    final String otpCode;
    private int seq = 10000;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "apistub-timer");
        t.setDaemon(true);
        return t;
    });

    // accounts and sessions
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, String> imTokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Captcha> captchas = new HashMap<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> wishes = new ArrayList<>();
    int logUploads;

    // money, orders and posts
    final Map<String, CdKey> cdKeys = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> bills = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    // content
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, Unit> units = new HashMap<>();
    final Map<String, Sec> sections = new HashMap<>();
    final Map<String, Para> paragraphs = new HashMap<>();
    final Map<String, Res> resources = new LinkedHashMap<>();
    final Set<String> vipTypes = new HashSet<>();

    StubState(JsonObject content) {
        this.content = content;
        this.otpCode = token(8);
        for (JsonElement t : content.getAsJsonArray("vipTypes")) {
            vipTypes.add(t.getAsString());
        }
        indexContent();
        for (JsonElement t : content.getAsJsonArray("tutors")) {
            JsonObject o = t.getAsJsonObject();
            User u = new User(o.get("id").getAsString());
            u.tutor = o;
            // On line since the stand-in started: signed in then.
            u.lastLogin = u.createdAt;
            u.name = o.get("name").getAsString();
            u.signature = o.get("signature").getAsString();
            u.nativeLanguage = o.get("native").getAsString();
            u.learningLanguage = "Chinese";
            u.homeCountry = o.getAsJsonObject("country").get("id").getAsString();
            u.avatar = ApiStubServer.file("img/avatar-" + u.id + ".png");
            users.put(u.id, u);
        }
        // The service's own accounts (the official one).
        for (JsonElement t : content.getAsJsonArray("staff")) {
            User u = new User(str(t.getAsJsonObject(), "id"));
            u.name = str(t.getAsJsonObject(), "name");
            u.avatar = ApiStubServer.file("img/avatar-" + u.id + ".png");
            users.put(u.id, u);
        }
        for (JsonElement k : content.getAsJsonArray("cdKeys")) {
            CdKey key = new CdKey(k.getAsJsonObject());
            key.code = token(4).toUpperCase() + "-" + token(4).toUpperCase();
            cdKeys.put(key.code, key);
            ApiStubServer.log("CD key " + key.code + " gives " + key.describe());
        }
    }

    void shutdown() {
        timer.shutdownNow();
    }

    /** Runs a task later under LOCK. */
    void later(long ms, Runnable task) {
        timer.schedule(() -> {
            synchronized (LOCK) {
                task.run();
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String token(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(Integer.toHexString(0x100 | random.nextInt(256)).substring(1));
        }
        return sb.toString();
    }

    User userByToken(String token) {
        String id = accessTokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByAccount(String acc) {
        if (acc == null || acc.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (acc.equalsIgnoreCase(u.acc) || acc.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Drops every session of a user (logout everywhere, deletion). */
    void dropSessions(String userId) {
        accessTokens.values().removeIf(userId::equals);
        refreshTokens.values().removeIf(userId::equals);
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    // ---------------------------------------------------------------- content index

    private void indexContent() {
        for (JsonElement be : content.getAsJsonArray("books")) {
            Book b = new Book(be.getAsJsonObject());
            books.put(b.id, b);
            for (JsonElement ue : b.json.getAsJsonArray("units")) {
                Unit u = new Unit(ue.getAsJsonObject(), b);
                b.units.add(u);
                units.put(u.id, u);
                for (JsonElement se : u.json.getAsJsonArray("sections")) {
                    Sec s = new Sec(se.getAsJsonObject(), u);
                    u.sections.add(s);
                    sections.put(s.id, s);
                    for (JsonElement re : arr(s.json, "resources")) {
                        addRes(new Res(re.getAsJsonObject(), s, null), b, s);
                    }
                    int n = 0;
                    for (JsonElement pe : arr(s.json, "paragraphs")) {
                        Para p = new Para(pe.getAsJsonObject(), s, ++n);
                        s.paras.add(p);
                        paragraphs.put(p.id, p);
                        for (JsonElement re : arr(p.json, "resources")) {
                            Res r = new Res(re.getAsJsonObject(), s, p);
                            p.res.add(r);
                            addRes(r, b, null);
                        }
                    }
                }
            }
        }
    }

    private void addRes(Res r, Book b, Sec sectionLevel) {
        resources.put(r.id, r);
        b.res.add(r);
        if (sectionLevel != null) {
            sectionLevel.res.add(r);
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static final class Book {
        final JsonObject json;
        final String id;
        final List<Unit> units = new ArrayList<>();
        final List<Res> res = new ArrayList<>();

        Book(JsonObject json) {
            this.json = json;
            this.id = str(json, "id");
        }

        String s(String key) {
            return str(json, key);
        }

        List<Sec> sections() {
            List<Sec> all = new ArrayList<>();
            for (Unit u : units) {
                all.addAll(u.sections);
            }
            return all;
        }
    }

    static final class Unit {
        final JsonObject json;
        final String id;
        final Book book;
        final List<Sec> sections = new ArrayList<>();

        Unit(JsonObject json, Book book) {
            this.json = json;
            this.id = str(json, "id");
            this.book = book;
        }
    }

    static final class Sec {
        final JsonObject json;
        final String id;
        final Unit unit;
        final List<Para> paras = new ArrayList<>();
        /** Resources of the section itself (text type "S"). */
        final List<Res> res = new ArrayList<>();

        Sec(JsonObject json, Unit unit) {
            this.json = json;
            this.id = str(json, "id");
            this.unit = unit;
        }

        String s(String key) {
            return str(json, key);
        }

        int page() {
            return json.has("page") ? json.get("page").getAsInt() : 1;
        }
    }

    static final class Para {
        final JsonObject json;
        final String id;
        final Sec sec;
        final int number;
        final List<Res> res = new ArrayList<>();

        Para(JsonObject json, Sec sec, int number) {
            this.json = json;
            this.id = str(json, "id");
            this.sec = sec;
            this.number = number;
        }

        String text() {
            return str(json, "text");
        }
    }

    /** One learning resource: a dictation, recitation, listening, dialogue, test... */
    static final class Res {
        final JsonObject json;
        final String id;
        final String type;
        final Sec sec;
        /** Null for a section-level resource. */
        final Para para;

        Res(JsonObject json, Sec sec, Para para) {
            this.json = json;
            this.id = str(json, "id");
            this.type = str(json, "type");
            this.sec = sec;
            this.para = para;
        }

        String textType() {
            return para == null ? "S" : "P";
        }

        Book book() {
            return sec.unit.book;
        }
    }

    // ---------------------------------------------------------------- records

    static final class User {
        final String id;
        final long createdAt = System.currentTimeMillis();
        JsonObject tutor;
        String acc;
        String cc;
        String mobile;
        String email;
        String pwd;
        String name;
        String avatar;
        String signature;
        String sex;
        String birthday;
        String homeCountry;
        String homeState;
        String homeCity;
        String nativeLanguage;
        String learningLanguage;
        String appLanguage;
        String grade;
        String originDistinctId;
        /** Real-name certificate: authType "2" (ID card) or "3" (passport). */
        Map<String, Object> certificate;
        final Map<String, String> bindings = new LinkedHashMap<>();
        final Set<String> follows = new HashSet<>();
        final Set<String> tribes = new HashSet<>();
        long lastLogin;
        // money and VIP
        long vipUntil;
        int coins;
        int points;
        final List<Coupon> coupons = new ArrayList<>();
        final Set<String> claimedVipCoupons = new HashSet<>();
        final List<Map<String, Object>> flow = new ArrayList<>();
        final List<Map<String, Object>> pointsLog = new ArrayList<>();
        final Map<String, Map<String, Object>> withdrawals = new LinkedHashMap<>();
        final Set<String> signDays = new HashSet<>();
        /** taskId@day (daily) or taskId (once): "done" or "claimed". */
        final Map<String, String> tasks = new HashMap<>();
        // study
        final LinkedList<String> plan = new LinkedList<>();
        final LinkedList<String> scanned = new LinkedList<>();
        final Set<String> learned = new HashSet<>();
        final Map<String, Integer> learnSeconds = new HashMap<>();
        /** Practice records by resource id, newest first. */
        final Map<String, LinkedList<Map<String, Object>>> records = new HashMap<>();
        final Set<String> favored = new HashSet<>();

        User(String id) {
            this.id = id;
        }

        boolean vip() {
            return vipUntil > System.currentTimeMillis();
        }

        String authTypes() {
            StringBuilder sb = new StringBuilder();
            if (mobile != null) {
                sb.append("1");
            }
            if (certificate != null) {
                sb.append(sb.length() > 0 ? "," : "").append(certificate.get("authType"));
            }
            return sb.toString();
        }

        LinkedList<Map<String, Object>> records(String resId) {
            return records.computeIfAbsent(resId, k -> new LinkedList<>());
        }
    }

    static final class Code {
        final String code;
        final String tpl;
        final long expires;

        Code(String code, String tpl, long expires) {
            this.code = code;
            this.tpl = tpl;
            this.expires = expires;
        }
    }

    static final class Captcha {
        final String token;
        final String secretKey;
        final int x;
        boolean passed;

        Captcha(String token, String secretKey, int x) {
            this.token = token;
            this.secretKey = secretKey;
            this.x = x;
        }
    }

    static final class CdKey {
        final JsonObject json;
        String code;
        String usedBy;

        CdKey(JsonObject json) {
            this.json = json;
        }

        String describe() {
            return "vip".equals(str(json, "reward")) ? json.get("days").getAsInt() + " VIP days"
                    : json.get("amount").getAsInt() + " coins";
        }
    }

    static final class Coupon {
        String id;
        int amount;
        String type;
        String channel;
        long start;
        long end;
        boolean used;

        /** A coupon given now, usable until end. */
        Coupon(String id, int amount, String type, String channel, long end) {
            this.id = id;
            this.amount = amount;
            this.type = type;
            this.channel = channel;
            this.start = System.currentTimeMillis();
            this.end = end;
        }
    }

    /** A tutoring order (serve order). */
    static final class Order {
        String id;
        String userId;
        String serveUserId;
        String buType;
        String mode;
        String resource;
        String resourceType;
        String resourceName;
        /** The question asked about, for a BookParagraphQuestion order. */
        String questionId;
        String serveLanguage;
        String couponId;
        String status = "0";
        int duration;
        int price;
        long createdAt = System.currentTimeMillis();
        long acceptedAt;
        long validUntil;
        int settledSeconds;
        int settledErrSeconds;
        int settledAmount;
        long settledAt;
        boolean settled;
        boolean error;
        final List<Map<String, Object>> serviceRecords = new ArrayList<>();
        Map<String, Object> evaluation;
    }

    /** A question a user posted on a book paragraph, with its answers. */
    static final class Question {
        String id;
        String userId;
        String bookId;
        String paragraphId;
        String type;
        String content;
        String record;
        String orderId;
        int auditStatus;
        long createdAt = System.currentTimeMillis();
        final List<Answer> answers = new ArrayList<>();
    }

    static final class Answer {
        String id;
        String userId;
        String questionId;
        String content;
        long createdAt = System.currentTimeMillis();
        final Set<String> favorBy = new HashSet<>();
    }
}
