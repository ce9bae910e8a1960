// Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform): third-party sign-in and
// share. Sign-in is done in-process: the account handed back is made from the platform's name and
// this device's id, so the app's third-party login carries on with it. A share completes at once.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    public abstract String getName();

    /** Whether the platform's account carries a union id across apps (WeChat's does). */
    protected boolean hasUnionId() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Single sign-on through the platform's client or not: sign-in here is in-process either way. */
    public void SSOSetting(boolean disable) {
    }

    /** The stand-in signs in by itself, so it stands for the platform's client too. */
    public boolean isClientValid() {
        return true;
    }

    /**
     * Signs in when there is no account yet and reports the user on the main thread, as the
     * platform's sign-in page would once the user confirmed.
     */
    public void showUser(String account) {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(db.getUserId())) {
                signIn();
            }
            HashMap<String, Object> user = new HashMap<>();
            user.put("id", db.getUserId());
            user.put("nickname", db.getUserName());
            user.put("icon", db.getUserIcon());
            if (listener != null) {
                listener.onComplete(this, ACTION_USER_INFOR, user);
            }
        });
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /** Shares and reports completion on the main thread. */
    public void share(ShareParams params) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onComplete(this, ACTION_SHARE, new HashMap<>());
            }
        });
    }

    private void signIn() {
        String deviceId = null;
        Context context = MobSDK.getContext();
        if (context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Build.SERIAL;
        }
        String userId = getName() + "_" + deviceId;
        db.putAccount(userId, getName() + " user " + deviceId, "", hasUnionId() ? userId : null);
    }

    /** What to share. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
