// Stand-in for the API server's account side (calvolio_uaas_api and calvolio_clan2c_api): captcha,
// verification codes, sign-up, login, sessions and tokens, passwords, bindings, real name, the
// profile and grade, follows, feedback and reports, client settings, regions, translation and the
// IM and upload tokens.
package apistub;

import io.rong.imlib.RongIMClient;
import apistub.ApiStubServer.Req;
import apistub.ApiStubServer.Reply;
import apistub.ApiStubServer.StubError;
import apistub.StubState.Captcha;
import apistub.StubState.Code;
import apistub.StubState.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static apistub.ApiStubServer.fail;
import static apistub.ApiStubServer.list;
import static apistub.ApiStubServer.obj;
import static apistub.ApiStubServer.ok;
import static apistub.ApiStubServer.page;
import static apistub.ApiStubServer.route;

final class AccountApi {

    private static final String U = "calvolio_uaas_api/v1/";
    private static final String C = "calvolio_clan2c_api/v1/";
    private static final long TOKEN_LIFE = 30 * StubState.DAY;

    private AccountApi() {
    }

    static StubState st() {
        return ApiStubServer.state();
    }

    static void register() {
        route(U + "captcha/advance/graphic/get", AccountApi::captchaGet);
        route(U + "captcha/advance/graphic/check", AccountApi::captchaCheck);
        route(U + "captcha/v2/send_verify_code", AccountApi::sendCode);
        route(U + "captcha/precheck_verify_code", r -> {
            checkCode(r.must("target"), r.must("code"), r.get("tpl"), false);
            return ok();
        });
        route(U + "sessions/create", AccountApi::loginPassword);
        route(U + "account/scan/createOrLogin", AccountApi::loginCode);
        route(U + "account/flash/create", r -> fail(1604, "One-click login is not available, please log in with your phone number"));
        route(U + "account/platform/create", AccountApi::loginPlatform);
        route(U + "account/create", AccountApi::signUp);
        route(U + "account/registCheck", r -> {
            checkPassword(r.get("pwd", ""));
            return ok();
        });
        route(U + "sessions/validates", r -> {
            User u = r.need();
            u.lastLogin = System.currentTimeMillis();
            return ok();
        });
        route(U + "account/user_token_refresh", AccountApi::refresh);
        route(U + "sessions/destroy", r -> {
            st().accessTokens.remove(r.header(ApiStubServer.TOKEN_HEADER));
            return ok();
        });
        route(U + "account/setup_pwd", r -> setPassword(r, false));
        route(U + "account/change_pwd", r -> setPassword(r, true));
        route(U + "account/reset_password", AccountApi::resetPassword);
        route(U + "user/cancellation/apply", AccountApi::deleteAccount);
        route(U + "account/binding", AccountApi::bindMobile);
        route(U + "account/binding_infos", r -> ok(obj("binding", bindings(r.need()))));
        route(U + "account/binding/platform", AccountApi::bindPlatform);
        route(U + "account/identity_certificate_v2/add", AccountApi::realName);
        route(U + "account/upd_profile", AccountApi::updateProfile);
        route(U + "user/ext/query", r -> ok(obj("grade", grade(r.need().grade))));
        route(U + "user/ext/update", r -> {
            User u = r.need();
            String g = r.must("grade");
            if (grade(g) == null) {
                throw new StubError(404, "Unknown grade: " + g);
            }
            u.grade = g;
            return ok();
        });
        route(U + "user/ext/gradeTypes", r -> ok(gradeTypes(false)));
        route(U + "user/ext/bookGradeTypes", r -> ok(gradeTypes(true)));
        route(C + "user/detail", r -> {
            User target = st().users.get(r.get("targetUserId", r.get("userId", "")));
            if (target == null) {
                return fail(404, "No such user");
            }
            return ok(detail(target, r.userOr("userId")));
        });
        ApiStubServer.prefix(U + "user/follow", AccountApi::follow);
        route(C + "user/follow/pages", AccountApi::followPages);
        ApiStubServer.prefix(C + "tribe", r -> {
            User u = r.need();
            String tribe = r.must("tribeId");
            if ("follow".equals(r.tail)) {
                u.tribes.add(tribe);
            } else {
                u.tribes.remove(tribe);
            }
            return ok();
        });
        route(C + "user/present/refresh_ping", r -> {
            r.need().lastLogin = System.currentTimeMillis();
            return ok();
        });
        route(U + "user/addFeedback", r -> {
            User u = r.need();
            if (!r.has("content")) {
                throw new StubError(400, "Please describe the problem");
            }
            st().feedbacks.add(obj("userId", u.id, "type", r.get("feedbackType"), "content", r.get("content"),
                    "orderId", r.get("exceptionOrderId"), "screenShots", r.get("screenShots"), "at", System.currentTimeMillis()));
            ApiStubServer.log("feedback from " + u.id + ": " + r.get("content"));
            // The service answers each feedback with a reply notice.
            ApiStubServer.feedbackReply(u.id, obj("content", "Thank you for your feedback. We have received it and will look into it: \""
                    + r.get("content") + "\""));
            return ok();
        });
        route(U + "user/report/create", r -> {
            User u = r.need();
            st().reports.add(obj("userId", u.id, "keyId", r.get("keyId"), "type", r.get("type"), "enumId", r.get("enumId"),
                    "content", r.get("content"), "image", r.get("image"), "at", System.currentTimeMillis()));
            return ok();
        });
        route(U + "user/saveLogs", r -> {
            st().logUploads++;
            return ok();
        });
        route(U + "common/client/configs", r -> ok(configs()));
        route(U + "common/versionInfo", r -> ok(obj("content", st().content.getAsJsonArray("updateLog"))));
        ApiStubServer.prefix(U + "tag", r -> ok(regions(r.get("parentId", "0"))));
        route(U + "lang/translate", AccountApi::translate);
        route(U + "user/sentences/providerConfig", r -> {
            User t = st().users.get(r.get("targetUserId", ""));
            return ok(t == null ? null : obj("content", "Hi, I'm " + t.name + ". " + (t.signature == null ? "" : t.signature)));
        });
        route(U + "user/fetch_rongim_token", r -> {
            User u = r.need();
            // The IM stand-in connects a token it issued itself, as the IM user channelPrefix + id.
            String token = RongIMClient.issueToken(r.get("channelPrefix", "N") + u.id);
            st().imTokens.values().removeIf(u.id::equals);
            st().imTokens.put(token, u.id);
            return ok(obj("imToken", token));
        });
        route(U + "user/fetch_qiniu_uptoken", r -> {
            r.need();
            long deadline = System.currentTimeMillis() / 1000 + 24 * 3600 * 2;
            String policy = ApiStubServer.GSON.toJson(obj("scope", "uploads", "deadline", deadline));
            String enc = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            // Laid out like a Qiniu upload token: access key, then sign, then the URL-safe Base64
            // put policy, whose deadline is Unix seconds two days ahead (now / 1000 + 172800).
            // Here, though, the access key is the fixed "stub", and the sign is the first 27
            // characters of ApiStubServer.sha1 of the encoded policy, with no secret key involved.
            // Qiniu instead expects a URL-safe Base64 HMAC-SHA1 of the encoded policy keyed by the
            // account's secret key, so Qiniu's own upload service would not accept this token.
            return ok("stub:" + ApiStubServer.sha1(enc).substring(0, 27) + ":" + enc);
        });
    }

    // ---------------------------------------------------------------- captcha and codes

    private static Object captchaGet(Req r) {
        StubState s = st();
        int x = 60 + s.random.nextInt(Media.PUZZLE_W - Media.PIECE - 70);
        int y = 10 + s.random.nextInt(Media.PUZZLE_H - Media.PIECE - 20);
        Captcha c = new Captcha(s.token(16), s.token(8), x);
        s.captchas.put(c.token, c);
        String[] pics = Media.puzzle(x, y, s.random.nextLong());
        ApiStubServer.log("captcha " + c.token + ": the piece fits at x=" + x);
        return ok(obj("secretKey", c.secretKey, "captchaType", "blockPuzzle", "originalImageBase64", pics[0],
                "jigsawImageBase64", pics[1], "token", c.token));
    }

    private static Object captchaCheck(Req r) {
        Captcha c = st().captchas.get(r.get("token", ""));
        if (c == null || c.passed) {
            return fail(6110, "The check has expired, please try again");
        }
        double x;
        try {
            JsonObject point = ApiStubServer.GSON.fromJson(decrypt(r.must("pointJson"), c.secretKey), JsonObject.class);
            x = point.get("x").getAsDouble();
        } catch (RuntimeException e) {
            x = -1000;
        }
        if (Math.abs(x - c.x) > 8) {
            st().captchas.remove(c.token);
            return fail(6111, "Verification failed, please try again");
        }
        c.passed = true;
        return ok(obj("result", "true", "captchaType", "blockPuzzle", "token", c.token));
    }

    /** Uses up the slider check whose key decrypts captchaVerification to "token---point". */
    private static void useCaptcha(String verification) {
        Iterator<Captcha> it = st().captchas.values().iterator();
        while (it.hasNext()) {
            Captcha c = it.next();
            if (!c.passed) {
                continue;
            }
            try {
                if (decrypt(verification, c.secretKey).startsWith(c.token + "---")) {
                    it.remove();
                    return;
                }
            } catch (RuntimeException ignored) {
                // another check's key
            }
        }
        throw new StubError(6110, "Please complete the slider check first");
    }

    private static String decrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A phone target comes as "+86-number" while the account calls send the bare number. */
    static String bare(String target) {
        return target.replaceFirst("^\\+\\d+-", "");
    }

    private static Object sendCode(Req r) {
        String target = bare(r.must("target"));
        String tpl = r.get("tpl", "");
        useCaptcha(r.get("captchaVerification", ""));
        if (!target.contains("@") && !target.matches("\\d{5,15}")) {
            throw new StubError(400, "Please enter a valid phone number");
        }
        if (target.contains("@") && !target.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new StubError(400, "Please enter a valid e-mail address");
        }
        User owner = st().userByAccount(target);
        if ("SignUpVerifyCode".equals(tpl) && owner != null) {
            throw new StubError(409, "This account is already registered, please log in");
        }
        if ("ResetPwdVerifyCode".equals(tpl) && owner == null) {
            throw new StubError(404, "This account is not registered");
        }
        if ("AccountBindingVerifyCode".equals(tpl) && owner != null) {
            throw new StubError(409, "This number is already bound to another account");
        }
        String code = String.format("%04d", st().random.nextInt(10000));
        st().codes.put(target, new Code(code, tpl, System.currentTimeMillis() + 10 * 60 * 1000));
        ApiStubServer.log("verification code for " + target + " (" + tpl + "): " + code);
        return ok();
    }

    /** Checks (and with consume, uses up) the code last sent to target. */
    private static void checkCode(String target, String code, String tpl, boolean consume) {
        target = bare(target);
        Code c = st().codes.get(target);
        if (c == null || c.expires < System.currentTimeMillis()) {
            throw new StubError(401, "The verification code has expired, please get a new one");
        }
        if (!c.code.equals(code == null ? "" : code.trim())) {
            throw new StubError(401, "Wrong verification code");
        }
        if (tpl != null && !tpl.isEmpty() && c.tpl != null && !c.tpl.isEmpty() && !tpl.equals(c.tpl)) {
            throw new StubError(401, "Wrong verification code");
        }
        if (consume) {
            st().codes.remove(target);
        }
    }

    private static void checkPassword(String pwd) {
        if (pwd.length() < 8 || pwd.length() > 32) {
            throw new StubError(400, "The password must have 8 to 32 characters");
        }
    }

    // ---------------------------------------------------------------- sign-up, login, sessions

    private static User create(String acc, String cc) {
        User u = new User(st().nextId());
        u.acc = acc;
        u.cc = cc;
        if (acc.contains("@")) {
            u.email = acc;
        } else {
            u.mobile = acc;
        }
        u.name = "user" + u.id;
        st().users.put(u.id, u);
        ApiStubServer.log("created account " + u.id + " for " + acc);
        WalletApi.registerCoupons(u);
        return u;
    }

    private static Object signUp(Req r) {
        String acc = r.must("acc");
        checkCode(acc, r.get("captcha"), "SignUpVerifyCode", true);
        if (st().userByAccount(acc) != null) {
            throw new StubError(409, "This account is already registered, please log in");
        }
        checkPassword(r.get("pwd", ""));
        User u = create(acc, r.get("cc", "86"));
        u.pwd = r.get("pwd");
        u.originDistinctId = r.get("originDistinctId");
        WalletApi.inviteDone(u);
        return session(u);
    }

    private static Object loginPassword(Req r) {
        String acc = r.must("acc");
        User u = st().userByAccount(acc);
        if (u == null) {
            return fail(404, "This account is not registered");
        }
        if (u.pwd == null) {
            return fail(401, "No password is set for this account, please log in with a verification code");
        }
        if (!u.pwd.equals(r.get("pwd"))) {
            return fail(401, "Wrong account or password");
        }
        return session(u);
    }

    /** Logs in with a code, creating the account on first use. */
    private static Object loginCode(Req r) {
        String acc = r.must("acc");
        checkCode(acc, r.get("captcha"), null, true);
        User u = st().userByAccount(acc);
        if (u == null) {
            u = create(acc, r.get("cc", "86"));
            u.originDistinctId = r.get("originDistinctId");
            WalletApi.inviteDone(u);
        }
        return session(u);
    }

    private static Object loginPlatform(Req r) {
        String platform = r.must("platform").toLowerCase(Locale.ROOT);
        String auid = r.must("auid");
        for (User u : st().users.values()) {
            if (auid.equals(u.bindings.get(platform))) {
                return session(u);
            }
        }
        User u = new User(st().nextId());
        u.name = r.get("nick", "user" + u.id);
        u.avatar = r.get("avatar");
        u.bindings.put(platform, auid);
        st().users.put(u.id, u);
        WalletApi.registerCoupons(u);
        return session(u);
    }

    private static Object refresh(Req r) {
        String id = st().refreshTokens.remove(r.header(ApiStubServer.REFRESH_HEADER));
        User u = id == null ? null : st().users.get(id);
        if (u == null) {
            return fail(250, "Your session has expired, please log in again");
        }
        Reply reply = Reply.json(ok());
        tokens(reply, u);
        return reply;
    }

    /** A login answer: LoginRegisterResponse with the new tokens in the headers. */
    static Reply session(User u) {
        u.lastLogin = System.currentTimeMillis();
        Reply reply = Reply.json(ok(loginInfo(u)));
        tokens(reply, u);
        return reply;
    }

    private static void tokens(Reply reply, User u) {
        String access = st().token(20);
        String refresh = st().token(20);
        st().accessTokens.put(access, u.id);
        st().refreshTokens.put(refresh, u.id);
        long now = System.currentTimeMillis();
        reply.headers.put(ApiStubServer.TOKEN_HEADER, access);
        reply.headers.put(ApiStubServer.REFRESH_HEADER, refresh);
        reply.headers.put("A-Token-Expired-Header", String.valueOf(now + TOKEN_LIFE));
        reply.headers.put("S-Time-Header", String.valueOf(now));
    }

    static Map<String, Object> loginInfo(User u) {
        Map<String, Object> acct = obj("id", u.id, "name", u.name, "bindedMobile", mobile(u), "acc", u.acc,
                "avatar", u.avatar, "cc", u.cc, "signature", u.signature);
        Map<String, Object> config = obj("id", u.id, "allowLoc", false, "authTypes", u.authTypes(),
                "needAuthType", u.authTypes().isEmpty() ? 1 : 0, "nativeLanguage", lang(u.nativeLanguage),
                "learningLanguage", lang(u.learningLanguage), "learningGoals", list(), "serviceLevels", list(), "entryTags", list());
        return obj("acct", acct, "config", config);
    }

    private static Object setPassword(Req r, boolean change) {
        User u = r.need();
        if (change && (u.pwd == null || !u.pwd.equals(r.get("pwd")))) {
            return fail(401, "The current password is wrong");
        }
        String pwd = change ? r.get("npwd", "") : r.get("pwd", "");
        checkPassword(pwd);
        if (!change && u.pwd != null) {
            return fail(409, "A password is already set");
        }
        u.pwd = pwd;
        st().dropSessions(u.id);
        return session(u);
    }

    private static Object resetPassword(Req r) {
        String acc = r.must("acc");
        User u = st().userByAccount(acc);
        if (u == null) {
            return fail(404, "This account is not registered");
        }
        checkPassword(r.get("npwd", ""));
        checkCode(acc, r.get("captcha"), "ResetPwdVerifyCode", true);
        u.pwd = r.get("npwd");
        st().dropSessions(u.id);
        return session(u);
    }

    private static Object deleteAccount(Req r) {
        User u = r.need();
        if (u.pwd == null) {
            return fail(401, "No password is set for this account, please set one with \"Forgot password?\" first");
        }
        if (!u.pwd.equals(r.get("pwd"))) {
            return fail(401, "Wrong password");
        }
        st().dropSessions(u.id);
        st().imTokens.values().removeIf(u.id::equals);
        st().users.remove(u.id);
        for (User other : st().users.values()) {
            other.follows.remove(u.id);
        }
        ApiStubServer.log("deleted account " + u.id);
        return ok();
    }

    // ---------------------------------------------------------------- bindings and real name

    private static Object bindMobile(Req r) {
        User u = r.need();
        String mobile = r.must("mobile");
        checkCode(mobile, r.get("captcha"), "AccountBindingVerifyCode", true);
        User other = st().userByAccount(mobile);
        if (other != null && other != u) {
            return fail(409, "This number is already bound to another account");
        }
        u.mobile = mobile;
        u.cc = r.get("cc", u.cc);
        return ok(obj("authTypes", u.authTypes(), "needAuthType", 0));
    }

    private static List<Object> bindings(User u) {
        List<Object> out = new ArrayList<>();
        String[][] platforms = {{"wechat", "WeChat"}, {"qq", "QQ"}, {"weibo", "Weibo"}};
        for (String[] p : platforms) {
            out.add(obj("id", p[0], "display", p[1], "extra", String.valueOf(u.bindings.containsKey(p[0]))));
        }
        return out;
    }

    private static Object bindPlatform(Req r) {
        User u = r.need();
        String platform = r.must("platform").toLowerCase(Locale.ROOT);
        String openId = r.must("openId");
        for (User other : st().users.values()) {
            if (other != u && openId.equals(other.bindings.get(platform))) {
                return fail(409, "This " + platform + " account is bound to another user");
            }
        }
        u.bindings.put(platform, openId);
        return ok();
    }

    private static Object realName(Req r) {
        User u = r.need();
        String type = r.must("authType");
        String name = r.must("certificateName");
        String no = r.must("certificateNo").toUpperCase(Locale.ROOT);
        JsonElement images = ApiStubServer.GSON.fromJson(r.get("certificateImages", "[]"), JsonElement.class);
        int imageCount = images != null && images.isJsonArray() ? images.getAsJsonArray().size() : 0;
        if ("2".equals(type)) {
            if (!idCardValid(no)) {
                return fail(400, "The ID card number is not valid");
            }
            if (imageCount < 2) {
                return fail(400, "Please upload both sides of the ID card");
            }
        } else if ("3".equals(type)) {
            if (!no.matches("[A-Z0-9]{5,20}")) {
                return fail(400, "The passport number is not valid");
            }
            if (imageCount < 1) {
                return fail(400, "Please upload the passport photo page");
            }
        } else {
            return fail(400, "Unknown certificate type");
        }
        long now = System.currentTimeMillis();
        u.certificate = obj("authType", type, "status", 1, "eleAuthType", obj("id", type, "display", "2".equals(type) ? "ID card" : "Passport"),
                "auditAt", StubState.time(now), "certificateImages", r.get("certificateImages"),
                "certificateNo", no.substring(0, 2) + "****" + no.substring(no.length() - 2), "name", name);
        return ok(obj("authTypes", u.authTypes(), "needAuthType", 0));
    }

    /** Mainland ID card: 17 digits and an ISO 7064 MOD 11-2 check character. */
    private static boolean idCardValid(String no) {
        if (!no.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }

    // ---------------------------------------------------------------- profile

    private static Object updateProfile(Req r) {
        User u = r.need();
        if (r.has("name")) {
            String name = r.get("name");
            if (name.length() > 20) {
                return fail(400, "The nickname can have at most 20 characters");
            }
            u.name = name;
        }
        if (r.p.containsKey("signature")) {
            u.signature = r.get("signature");
        }
        if (r.has("avatar")) {
            u.avatar = r.get("avatar");
        }
        if (r.has("sex")) {
            u.sex = r.get("sex");
        }
        if (r.has("birthday")) {
            u.birthday = r.get("birthday");
        }
        if (r.has("homeCountry")) {
            u.homeCountry = r.get("homeCountry");
            u.homeState = r.get("homeState");
            u.homeCity = r.get("homeCity");
        }
        if (r.has("nativeLanguage")) {
            u.nativeLanguage = r.get("nativeLanguage");
        }
        if (r.has("learningLanguage")) {
            u.learningLanguage = r.get("learningLanguage");
        }
        if (r.has("appLanguage")) {
            u.appLanguage = r.get("appLanguage");
        }
        return ok(loginInfo(u));
    }

    static Map<String, Object> lang(String id) {
        if (id == null) {
            return null;
        }
        String display = "Chinese".equalsIgnoreCase(id) ? "中文" : "English".equalsIgnoreCase(id) ? "English" : id;
        return obj("id", id, "display", display);
    }

    static String mobile(User u) {
        return u.mobile == null ? null : "+" + (u.cc == null ? "86" : u.cc) + "-" + u.mobile;
    }

    static Map<String, Object> region(String id) {
        if (id == null) {
            return null;
        }
        Map<String, Object> found = findRegion(st().content.getAsJsonArray("regions"), id);
        return found != null ? found : obj("id", id, "display", id);
    }

    private static Map<String, Object> findRegion(com.google.gson.JsonArray regions, String id) {
        for (JsonElement e : regions) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(StubState.str(o, "id"))) {
                return obj("id", id, "display", StubState.str(o, "display"));
            }
            Map<String, Object> inner = findRegion(StubState.arr(o, "children"), id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static List<Object> regions(String parentId) {
        com.google.gson.JsonArray level = st().content.getAsJsonArray("regions");
        if (!"0".equals(parentId)) {
            level = childrenOf(level, parentId);
        }
        List<Object> out = new ArrayList<>();
        for (JsonElement e : level) {
            JsonObject o = e.getAsJsonObject();
            out.add(obj("id", StubState.str(o, "id"), "display", StubState.str(o, "display"),
                    "extra", String.valueOf(StubState.arr(o, "children").size())));
        }
        return out;
    }

    private static com.google.gson.JsonArray childrenOf(com.google.gson.JsonArray level, String id) {
        for (JsonElement e : level) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(StubState.str(o, "id"))) {
                return StubState.arr(o, "children");
            }
            com.google.gson.JsonArray inner = childrenOf(StubState.arr(o, "children"), id);
            if (inner.size() > 0) {
                return inner;
            }
        }
        return new com.google.gson.JsonArray();
    }

    static Map<String, Object> grade(String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement d : st().content.getAsJsonArray("grades")) {
            for (JsonElement g : d.getAsJsonObject().getAsJsonArray("grades")) {
                if (id.equals(StubState.str(g.getAsJsonObject(), "id"))) {
                    return obj("id", id, "name", id, "display", StubState.str(g.getAsJsonObject(), "display"));
                }
            }
        }
        return null;
    }

    /** Degree levels with their grades; for books, the two terms of each grade some book is for. */
    private static List<Object> gradeTypes(boolean withBooks) {
        List<Object> out = new ArrayList<>();
        for (JsonElement de : st().content.getAsJsonArray("grades")) {
            JsonObject d = de.getAsJsonObject();
            List<Object> grades = new ArrayList<>();
            for (JsonElement g : d.getAsJsonArray("grades")) {
                String id = StubState.str(g.getAsJsonObject(), "id");
                boolean hasBook = st().books.values().stream().anyMatch(b -> id.equals(b.s("grade")));
                if (!withBooks) {
                    grades.add(grade(id));
                } else if (hasBook) {
                    // the book list's picker reads a group's grades in turns, first term ("上") then second ("下")
                    String display = StubState.str(g.getAsJsonObject(), "display");
                    grades.add(obj("id", id + "A", "name", id + "A", "display", display + "上"));
                    grades.add(obj("id", id + "B", "name", id + "B", "display", display + "下"));
                }
            }
            if (!grades.isEmpty()) {
                out.add(obj("sort", d.get("sort").getAsInt(), "degreeLevel", d.get("degree"), "gradeTypes", grades));
            }
        }
        return out;
    }

    /** UserDetailResponse.UserDetailInfo of u as seen by viewer. */
    static Map<String, Object> detail(User u, User viewer) {
        Map<String, Object> m = simple(u, viewer);
        List<User> fans = fans(u);
        m.putAll(obj("photoNum", 0, "followNum", followed(u).size(), "followerNum", fans.size(), "attendanceRate", 100,
                "utype", u.tutor != null ? 2 : 1, "grade", grade(u.grade), "bindedMobile", mobile(u), "enable", true,
                "createdAt", StubState.time(u.createdAt), "bookable", u.tutor != null,
                "homeState", region(u.homeState), "homeCity", region(u.homeCity),
                "tribes", u.tutor != null ? list(obj("id", "T" + u.id)) : list(),
                "createdAtStamp", String.valueOf(u.createdAt), "lastLoginTimestamp", String.valueOf(u.lastLogin),
                "authTypes", u.authTypes(), "standardAccount", u.mobile != null || u.email != null, "canPwdInitial", u.pwd == null,
                "birthday", u.birthday, "identityCertificates", u.certificate == null ? list() : list(u.certificate),
                "scanConsultant", StubState.str(st().content.getAsJsonArray("staff").get(0).getAsJsonObject(), "id"),
                "entryTags", list(), "skillTag", list(), "learningGoals", list(),
                "vipExtra", WalletApi.vipExtra(u), "vipMemberDetail", WalletApi.vipMemberDetail(u),
                "wallet", obj("popCoinTotal", String.valueOf(u.coins), "popCoinCharging", String.valueOf(u.coins), "popCoinEarning", "0"),
                "present", obj("busy", false, "on", u.tutor != null, "last", String.valueOf(u.lastLogin), "user", u.id)));
        return m;
    }

    /** UserSimpleInfo (and the follow-list bean, which shares these fields). */
    static Map<String, Object> simple(User u, User viewer) {
        return obj("userId", u.id, "userNickName", u.name, "userAvatar", u.avatar != null ? u.avatar
                        : ApiStubServer.file("img/avatar-" + u.id + ".png"), "signature", u.signature,
                "canFollow", viewer != null && viewer != u && !followed(viewer).contains(u),
                "canTribeFollow", viewer != null && u.tutor != null && !viewer.tribes.contains("T" + u.id),
                "nativeLanguage", lang(u.nativeLanguage), "learningLanguage", lang(u.learningLanguage),
                "homeCountry", region(u.homeCountry), "sex", u.sex == null ? null : obj("id", u.sex, "display", u.sex),
                "points", u.points, "updatedAtStamp", u.lastLogin, "tribeId", u.tutor != null ? "T" + u.id : null,
                "serviceLevels", ServeApi.serviceLevels(u), "lastLoginTimestamp", String.valueOf(u.lastLogin));
    }

    static List<User> fans(User u) {
        List<User> out = new ArrayList<>();
        for (User other : st().users.values()) {
            if (followed(other).contains(u)) {
                out.add(other);
            }
        }
        return out;
    }

    /** The people u follows: users followed in person and tutors whose tribe u follows. */
    static List<User> followed(User u) {
        List<User> out = new ArrayList<>();
        for (User other : st().users.values()) {
            if (u.follows.contains(other.id) || u.tribes.contains("T" + other.id)) {
                out.add(other);
            }
        }
        return out;
    }

    private static Object follow(Req r) {
        User u = r.need();
        String target = r.get("followedUserId", r.get("tribeId", ""));
        if (!st().users.containsKey(target) || target.equals(u.id)) {
            return fail(404, "No such user");
        }
        if ("add".equals(r.tail)) {
            u.follows.add(target);
        } else if ("remove".equals(r.tail)) {
            // The follow list unfollows a tutor followed through the tribe by the tutor's id.
            u.follows.remove(target);
            u.tribes.remove("T" + target);
        } else {
            return fail(404, "No such API: follow/" + r.tail);
        }
        return ok();
    }

    private static Object followPages(Req r) {
        User viewer = r.userOr("userId");
        User target = st().users.get(r.get("targetUserId", viewer == null ? "" : viewer.id));
        if (target == null) {
            return fail(404, "No such user");
        }
        List<User> people = Boolean.parseBoolean(r.get("follow", "true")) ? followed(target) : fans(target);
        String q = r.get("q", "").toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (User p : people) {
            if (q.isEmpty() || p.name.toLowerCase(Locale.ROOT).contains(q)) {
                items.add(simple(p, viewer));
            }
        }
        return ok(page(items, r));
    }

    // ---------------------------------------------------------------- settings and tools

    private static List<Object> configs() {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : st().content.getAsJsonObject("configs").entrySet()) {
            out.add(obj("id", e.getKey(), "value", ApiStubServer.address(e.getValue().getAsString())));
        }
        out.add(obj("id", "otp_dynamic_code", "value", st().otpCode));
        out.add(obj("id", "n_android_latest_version", "value", "1.0"));
        return out;
    }

    /** Word-by-word translation through the words and lines of the learning content. */
    private static Object translate(Req r) {
        String query = r.must("query");
        boolean toEnglish = query.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
        Map<String, String> dict = new HashMap<>();
        Map<String, String> phonetics = new HashMap<>();
        for (StubState.Res res : st().resources.values()) {
            for (String key : new String[]{"words", "lines", "sentences"}) {
                for (JsonElement e : StubState.arr(res.json, key)) {
                    JsonObject o = e.getAsJsonObject();
                    String src = StubState.str(o, o.has("word") ? "word" : "text");
                    String dst = StubState.str(o, "trans");
                    if (src != null && dst != null) {
                        dict.put(norm(toEnglish ? dst : src), toEnglish ? src : dst);
                        if (o.has("phonetic")) {
                            phonetics.put(norm(src), StubState.str(o, "phonetic"));
                        }
                    }
                }
            }
        }
        String whole = dict.get(norm(query));
        String dst = whole;
        if (dst == null) {
            StringBuilder sb = new StringBuilder();
            for (String w : query.trim().split("\\s+")) {
                String t = dict.get(norm(w));
                sb.append(sb.length() > 0 && !toEnglish ? "" : sb.length() > 0 ? " " : "").append(t != null ? t : w);
            }
            dst = sb.toString();
        }
        Map<String, Object> youdao = obj("translation", list(dst));
        if (whole != null && phonetics.containsKey(norm(query))) {
            youdao.put("basic", obj("phonetic", phonetics.get(norm(query)), "explains", list(whole)));
        }
        return ok(obj("trans_result", list(obj("dst", dst)), "youdaoResult", ApiStubServer.GSON.toJson(youdao)));
    }

    private static String norm(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[\\p{Punct}。，！？、“”：；\\s]+", " ").trim();
    }
}
