// Stand-in for the shanyan one-click login manager (com.chuanglan.shanyan_sdk.OneKeyLoginManager).
// One-click login needs the carrier's network check, which is not available here: every request
// answers that one-click login is unavailable, so the app uses its own login.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** 1000 means success to the callers; this code reports that one-click login is unavailable. */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String MSG_UNAVAILABLE = "{\"innerCode\":" + CODE_UNAVAILABLE
            + ",\"innerDesc\":\"one-click login is not available on this device\"}";

    private static OneKeyLoginManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OneKeyLoginManager() {
    }

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    /** Pre-fetches the phone number: answers unavailable on the main thread. */
    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.getPhoneInfoStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
    }

    /** Sets the auth page look; the page never opens here, so there is nothing to keep. */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    /**
     * Opens the auth page: the open listener hears that it could not be opened, so the login
     * listener is never called.
     */
    public void openLoginAuth(boolean finishOnLogin, final OpenLoginAuthListener openListener,
            OneKeyLoginListener loginListener) {
        if (openListener == null) {
            return;
        }
        mainHandler.post(() -> openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
    }

    /** Closes the auth page; none is ever open here. */
    public void finishAuthActivity() {
    }
}
