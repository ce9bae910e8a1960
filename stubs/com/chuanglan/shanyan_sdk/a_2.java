// Stand-in for the shanyan one-click login manager (com.chuanglan.shanyan_sdk.a_2, the name the
// code calls). One-click login needs the carrier's network check, which is not available here:
// every request answers that one-click login is unavailable, so the app uses its own login.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.e.c_2;
import com.chuanglan.shanyan_sdk.e.f;
import com.chuanglan.shanyan_sdk.e.g;
import com.chuanglan.shanyan_sdk.f.b_2;

public class a_2 {
    /** 1000 means success to the callers; this code reports that one-click login is unavailable. */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String MSG_UNAVAILABLE = "{\"innerCode\":" + CODE_UNAVAILABLE
            + ",\"innerDesc\":\"one-click login is not available on this device\"}";

    private static a_2 instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private a_2() {
    }

    public static synchronized a_2 b() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Pre-fetches the phone number: answers unavailable on the main thread. */
    public void a(final c_2 listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.a(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
    }

    /** Sets the auth page look; the page never opens here, so there is nothing to keep. */
    public void a(b_2 portrait, b_2 landscape) {
    }

    /**
     * Opens the auth page: the open listener hears that it could not be opened, so the login
     * listener is never called.
     */
    public void a(boolean finishOnLogin, final g openListener, f loginListener) {
        if (openListener == null) {
            return;
        }
        mainHandler.post(() -> openListener.a(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
    }

    /** Closes the auth page; none is ever open here. */
    public void a() {
    }
}
