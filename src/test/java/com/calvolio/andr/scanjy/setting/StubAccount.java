package com.calvolio.andr.scanjy.setting;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.user.login.LoginPresenter;
import com.calvolio.andr.user.login.LoginPresenterImpl;
import com.calvolio.andr.user.login.LoginView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import apphost.AppDriver;
import apistub.ApiStubServer;

/**
 * A phone account on the API stand-in for the settings and wallet tests. It is made the way a
 * user would (slider check, SMS code, sign-up) but over plain HTTP, since the sign-up screens are
 * not what these tests are about; the app then logs in with it through its own login presenter.
 */
public final class StubAccount {
    private static final String U = "calvolio_uaas_api/v1/";
    private static final String V = "calvolio_vip_api/v1/";

    public final String phone;
    public String password;
    /** The fixture's own session, for setting up data the tests don't go through the app for. */
    private String token;

    private StubAccount(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    /** Signs a new phone account up on the stand-in. */
    public static StubAccount signUp(String password) throws Exception {
        StubAccount a = new StubAccount("139" + (10000000 + new Random().nextInt(89999999)), password);
        JsonObject captcha = a.post(U + "captcha/advance/graphic/get", Map.of()).getAsJsonObject("result");
        String captchaToken = captcha.get("token").getAsString();
        String key = captcha.get("secretKey").getAsString();
        // The stand-in tells where the piece fits in its log, as a user sees it in the picture.
        String x = null;
        for (int i = 0; i < 100 && x == null; i++) {
            String log;
            synchronized (LOG) {
                log = LOG.toString();
            }
            Matcher m = Pattern.compile("captcha " + captchaToken + ": the piece fits at x=(\\d+)").matcher(log);
            if (m.find()) {
                x = m.group(1);
            } else {
                Thread.sleep(10);
            }
        }
        String point = "{\"x\":" + x + ",\"y\":5}";
        check(a.post(U + "captcha/advance/graphic/check", Map.of("token", captchaToken, "pointJson", aes(point, key))));
        check(a.post(U + "captcha/v2/send_verify_code", Map.of("target", a.phone, "tpl", "SignUpVerifyCode",
                "captchaVerification", aes(captchaToken + "---" + point, key))));
        check(a.post(U + "account/create", Map.of("acc", a.phone, "cc", "86", "pwd", password,
                "captcha", ApiStubServer.issuedCode(a.phone))));
        return a;
    }

    /** Logs the app in through its login presenter; true when the server took the password. */
    public boolean logIn(AppDriver driver, String password) {
        final int[] outcome = {0};
        LoginView view = new LoginView() {
            @Override
            public void setPresenter(LoginPresenter presenter) {
            }

            @Override
            public void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo loginInfo) {
                outcome[0] = 1;
            }

            @Override
            public void showHints(List<LoginRegisterResponse.Hint> hint) {
                outcome[0] = -1;
            }

            @Override
            public void onLoginError(int errorCode, String msg) {
                outcome[0] = -1;
            }

            @Override
            public void networkError() {
                outcome[0] = -1;
            }
        };
        new LoginPresenterImpl(RuntimeEnvironment.getApplication(), view).login(phone, "86", password);
        for (int i = 0; i < 100 && outcome[0] == 0; i++) {
            driver.waitMs(100);
        }
        if (outcome[0] == 1) {
            // the presenter then loads the full profile (standard account, wallet...)
            for (int i = 0; i < 50 && !WDApplication.getInstance().getUserInfo().standardAccount; i++) {
                driver.waitMs(100);
            }
        }
        return outcome[0] == 1;
    }

    /** Makes the account a VIP member with a card key and takes this month's member coupons. */
    public void takeMemberCoupons(String userId) throws Exception {
        check(post(V + "exchange/card", Map.of("userId", userId, "cardId", cardKey("VIP days"))));
        String month = new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date());
        for (int n = 1; n <= 2; n++) {
            check(post(V + "vipCoupon/receiveCoupon", Map.of("userId", userId, "id", "VC" + userId + "M" + month + "N" + n)));
        }
    }

    /**
     * Uses up the account's coupons (a new account's register coupons), as the orders paid with
     * them would. The stand-in has no other way to spend one, so they are marked in its state.
     */
    public static void spendCoupons(String userId) throws Exception {
        Object user = ((Map<?, ?>) field(stubState(), "users")).get(userId);
        for (Object coupon : (List<?>) field(user, "coupons")) {
            java.lang.reflect.Field used = coupon.getClass().getDeclaredField("used");
            used.setAccessible(true);
            used.setBoolean(coupon, true);
        }
    }

    /** The coins on the account's wallet, as the server has them. */
    public String walletCoins() throws Exception {
        JsonObject reply = post(U + "user/wallet/detail", Map.of());
        check(reply);
        return reply.getAsJsonObject("result").get("vcurrencyTotal").getAsString();
    }

    /** Whether the server still takes an access token (the app's, read from its user info). */
    public static boolean sessionAlive(String accessToken) throws Exception {
        StubAccount probe = new StubAccount("", "");
        probe.token = accessToken;
        return probe.post(U + "user/wallet/detail", Map.of()).get("code").getAsInt() == 200;
    }

    /**
     * An unused card key the stand-in issued whose reward reads like the given words ("coins",
     * "VIP days"). The stand-in only writes them to its log, so they are read from its state.
     */
    public static String cardKey(String reward) throws Exception {
        for (Object key : ((Map<?, ?>) field(stubState(), "cdKeys")).values()) {
            java.lang.reflect.Method describe = key.getClass().getDeclaredMethod("describe");
            describe.setAccessible(true);
            if (field(key, "usedBy") == null && String.valueOf(describe.invoke(key)).endsWith(reward)) {
                return (String) field(key, "code");
            }
        }
        throw new IllegalStateException("no unused card key for " + reward);
    }

    // The stand-in's state (package-private in apistub), read as its own code holds it.
    private static Object stubState() throws Exception {
        java.lang.reflect.Method state = ApiStubServer.class.getDeclaredMethod("state");
        state.setAccessible(true);
        return state.invoke(null);
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private JsonObject post(String path, Map<String, String> form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiStubServer.url() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("A-Token-Header", token);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getHeaderField("A-Token-Header") != null) {
            token = c.getHeaderField("A-Token-Header");
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void check(JsonObject reply) {
        if (reply.get("code").getAsInt() != 200) {
            throw new IllegalStateException("stand-in refused: " + reply);
        }
    }

    private static String aes(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    // The stand-in's log (standard error), kept while also going to the console.
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        PrintStream console = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (LOG) {
                    LOG.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                synchronized (LOG) {
                    LOG.write(b, off, len);
                }
            }
        }, true));
    }
}
