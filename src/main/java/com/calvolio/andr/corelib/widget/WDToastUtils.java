package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts through one Toast at a time: a new message replaces the one on screen. The
 * optional duration is Toast.LENGTH_SHORT (default) or Toast.LENGTH_LONG.
 */
public class WDToastUtils {

    private static WDToastUtils sInstance;
    private Toast mToast;

    private WDToastUtils() {
    }

    public static synchronized WDToastUtils instance() {
        if (sInstance == null) {
            sInstance = new WDToastUtils();
        }
        return sInstance;
    }

    public void showToastByID(Context context, int resId, int... duration) {
        if (context == null) {
            return;
        }
        showToastByStr(context, context.getString(resId), duration);
    }

    public void showToastByStr(Context context, String msg, int... duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        int length = duration != null && duration.length > 0 ? duration[0] : Toast.LENGTH_SHORT;
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), msg, length);
        mToast.show();
    }
}
