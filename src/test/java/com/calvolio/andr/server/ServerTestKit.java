package com.calvolio.andr.server;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.http.WDRetrofitManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.scanjy.activity.main.MainActivity;
import com.calvolio.rongcloud.WDRCContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import apphost.AppDriver;
import io.rong.imlib.RongIMClient;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertTrue;

/**
 * What a student does before the tutoring and chat jobs, for the tests: log in, redeem a coin
 * card, be connected to the IM. Shared by the server and chat tests. The stand-in only prints the
 * codes and card keys it issues, so those are read from (or put into) its state here.
 */
public final class ServerTestKit {
    /** A book and paragraph of the stand-in's content (Sunny English 3A, Lesson 1). */
    public static final String BOOK_ID = "1001";
    public static final String PARAGRAPH_ID = "4102";
    public static final String PARAGRAPH_TEXT = "Good morning, Tom. Nice to meet you.";

    private ServerTestKit() {
    }

    /**
     * Logs a new student in with a phone number and a code, the way the login screen's presenter
     * does (the app's own service call and its stores for the session and the user), then opens
     * the main screen and waits for the IM link. The code is planted in the stand-in, which would
     * have sent it by SMS; the login screen itself is the user part's job and has its own tests.
     */
    public static void logIn(AppDriver d) throws Exception {
        String phone = String.valueOf(13700000000L + (System.nanoTime() % 1000000) * 10 + (++phones % 10));
        plantCode(phone, "2468");
        Map<String, String> login = new HashMap<>();
        login.put("acc", phone);
        login.put("captcha", "2468");
        login.put("cc", "86");
        Response<LoginRegisterResponse> r = WDRetrofitManager.getInstance().createJava(null)
                .postScanCreateOrLogin(login).execute();
        assertTrue("login refused: " + r.code(), r.isSuccessful() && r.body() != null && r.body().code == 200);
        WDUserBasicDetailInfo user = WDCommonUtil.saveUserInfoByNet(r.body().result);
        user.accessToken = r.headers().get("A-Token-Header");
        user.refreshToken = r.headers().get("R-Token-Header");
        user.tokenExpiresnIn = Long.parseLong(r.headers().get("A-Token-Expired-Header"));
        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(user), user);
        // A new account gets its languages as the login presenter sets them.
        Map<String, String> languages = new HashMap<>();
        languages.put("userId", user.userId);
        languages.put("nativeLanguage", "Chinese");
        languages.put("learningLanguage", "English");
        Response<LoginRegisterResponse> u = WDRetrofitManager.getInstance().createJava(null)
                .postUpdateInfo(languages).execute();
        assertTrue("languages not set", u.isSuccessful() && u.body() != null && u.body().code == 200);
        WDUserBasicDetailInfo updated = WDCommonUtil.saveUserInfoByNet(u.body().result);
        updated.accessToken = user.accessToken;
        updated.refreshToken = user.refreshToken;
        updated.tokenExpiresnIn = user.tokenExpiresnIn;
        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(updated), updated);
        d.launch(MainActivity.class);
        connectIm(d);
    }

    private static int phones;

    /** Puts a verification code for target into the stand-in, as if it had been sent by SMS. */
    private static void plantCode(String target, String code) throws Exception {
        Object st = stubState();
        Field codes = st.getClass().getDeclaredField("codes");
        codes.setAccessible(true);
        Constructor<?> make = Class.forName("apistub.StubState$Code").getDeclaredConstructor(String.class, String.class, long.class);
        make.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) codes.get(st);
        map.put(target, make.newInstance(code, "", System.currentTimeMillis() + 600_000L));
    }

    /** The stand-in's state; it only prints its codes and card keys, so tests read them here. */
    private static Object stubState() throws Exception {
        Method state = ApiStubServer.class.getDeclaredMethod("state");
        state.setAccessible(true);
        return state.invoke(null);
    }

    /** Waits for the IM link the app opens after login, and opens it as the app does if needed. */
    public static void connectIm(AppDriver d) {
        // The splash screen sets the IM client up when the app starts; these tests start past it,
        // so it is done here. Before that the client reports NETWORK_UNAVAILABLE.
        if (WDRCContext.getInstance().getConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
            WDRCContext.getInstance().init(true);
        }
        if (!await(d, 3000, () -> WDRCContext.getInstance().isConnected())) {
            WDRCContext.getInstance().connect(new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userId) {
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode code) {
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                }
            }, false);
        }
        assertTrue("no IM link:\n" + d.screen(), await(d, 8000, () -> WDRCContext.getInstance().isConnected()));
    }

    /**
     * Redeems one of the stand-in's coin cards in the wallet, as a student who bought one would.
     */
    public static void addCoins(AppDriver d) throws Exception {
        Object st = stubState();
        Field keysField = st.getClass().getDeclaredField("cdKeys");
        keysField.setAccessible(true);
        String code = null;
        for (Object key : ((Map<?, ?>) keysField.get(st)).values()) {
            Field json = key.getClass().getDeclaredField("json");
            Field used = key.getClass().getDeclaredField("usedBy");
            Field c = key.getClass().getDeclaredField("code");
            json.setAccessible(true);
            used.setAccessible(true);
            c.setAccessible(true);
            if (used.get(key) == null && json.get(key).toString().contains("\"coins\"")) {
                code = (String) c.get(key);
                break;
            }
        }
        assertTrue("no unused coin card", code != null);
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("cardId", code);
        AtomicBoolean done = new AtomicBoolean();
        WDMainHttp.getInstance().postExchangeCard(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                done.set(response.isSuccessful() && response.body() != null && response.body().code == 200);
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
            }
        });
        assertTrue("the coin card was not taken", await(d, 5000, done::get));
    }

    /** Waits (up to timeMs of app time) until the condition holds. */
    public static boolean await(AppDriver d, long timeMs, BooleanSupplier done) {
        return d.await(timeMs, done);
    }

    /** Lets the app's guard against double taps pass (it reads the wall clock). */
    public static void pause() {
        AppDriver.pause();
    }

    /** Whether a visible text view (not a text field) under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The top screen shows this text somewhere. */
    public static boolean onScreen(AppDriver d, String text) {
        return d.top() != null && shows(d.top().getWindow().getDecorView(), text);
    }
}
