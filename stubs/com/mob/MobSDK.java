// Stand-in for MobSDK (com.mob.MobSDK), the base of ShareSDK: it keeps the app context for the
// platforms in cn.sharesdk and confirms the user's privacy consent.
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobSDK {
    private static Context context;

    private MobSDK() {
    }

    public static void init(Context ctx, String appKey, String appSecret) {
        context = ctx.getApplicationContext();
    }

    /** The app context from init, or null before it. */
    public static Context getContext() {
        return context;
    }

    /** Nothing here collects data, so the consent is only confirmed, on the main thread. */
    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(null));
        }
    }
}
