// Stand-in for RongCloud's io.rong.push.notification.PushMessageReceiver: the app's hook for push
// notifications. There is no push server in one process: messages reach the app through
// RongIMClient's receive listener while it is connected, and are kept until it connects otherwise,
// so no broadcast of this receiver is ever sent.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // no push channel: nothing to hand on
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }
}
