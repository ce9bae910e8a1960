/*
 * Logs each received action and reports the delivery to SensorsData's PushAutoTrackHelper.
 * Connectivity-change broadcasts are only logged; every other Intent goes to a single callback
 * held in a static field. Until setiMyBroadcast stores a non-null callback, those other broadcasts
 * are dropped.
 */
package com.calvolio.andr.corelib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.calvolio.andr.corelib.utils.WDL;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcast
 */
public class WDBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = WDBroadcastReceiver.class.getSimpleName();

    public interface IMyBroadcast {
        void onMyBroadcast(Context context, Intent intent);
    }

    /**
     * This broadcast is for notification
     */
    public static final String ACTION_ENABLE_MESSAGES = "com.calvolio.andr.notifications.ACTION_ENABLE_MESSAGES";

    //Notice EXTRA
    public static final String NOTICE_NAME = "notice_name";
    public static final String NOTICE_AVATAR = "notice_avatar";

    //回调APP
    public static IMyBroadcast iMyBroadcast;

    public static void setiMyBroadcast(IMyBroadcast iMyBroadcast) {
        WDBroadcastReceiver.iMyBroadcast = iMyBroadcast;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        intent.getExtras();
        WDL.i(TAG, " action=" + action);

        // TextUtils.equals accepts a null action, so an Intent with no action goes to the
        // callback.
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            WDL.i(TAG, "hdl ConnectivityManager" + ConnectivityManager.CONNECTIVITY_ACTION);
        } else {
            if (iMyBroadcast != null) {
                iMyBroadcast.onMyBroadcast(context, intent);
            }
        }
    }

    /*
    事件监听器
     */
    public interface EventHandler {
        //网络状态变化时触发
        void onNetChange();
    }

    /**
     * Static mutable list shared across the process; ArrayList is not synchronized.
     */
    public static List<EventHandler> handlers = new ArrayList<>();//网络事件的监听器
}
