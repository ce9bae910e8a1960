/*
 * An abstract Application base that starts the SDK and counts started activities to tell
 * foreground from background. onCreate stores the static instance, runs WDApplication.initWDSDK
 * and the subclass hook initCreat, then registers itself for activity lifecycle callbacks. When
 * the count rises from 0 to 1, the work thread checks whether today's login validation is due and
 * posts the request to the UI thread. When the count drops to zero during a call, it installs a
 * broadcast handler and sends the broadcast that raises the call notification.
 */
package com.calvolio.andr.corelib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.activity.WDNoticeTransferActivity;
import com.calvolio.andr.corelib.broadcast.WDBroadcastReceiver;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMultiLngUtil;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

import java.lang.reflect.Method;

public abstract class WDMainApp extends Application implements Application.ActivityLifecycleCallbacks {
    private static WDMainApp mWDApp;
    /**
     * Activities started minus activities stopped; above zero means the app is in the foreground,
     * as isAppOnForeground and WDApplication.checkShowNotice read it.
     */
    private int countActivity = 0;

    public static WDMainApp getWDApp() {
        return mWDApp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files load before onCreate touches any class
        // in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initWDSDK, whose ARouter setup reads getWDApp.
        mWDApp = this;
        WDApplication.initWDSDK(this);

        initCreat();
        //全局Activity生命周期监听
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTerminate() {
        // Stops the background thread before the subclass hook runs and the static reference is
        // cleared.
        WDApplication.getInstance().clearWorkThread();
        initOnTerminate();
        mWDApp = null;
        super.onTerminate();
    }

    protected abstract void initCreat();
    protected abstract void initOnTerminate();

    public boolean isAppOnForeground() {
        return getCountActivity() > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        countActivity++;
        // Moving between screens keeps the count above zero, since the new activity starts before
        // the old one stops, e.g. 1 to 2 to 1; so only returning from the background triggers the
        // check.
        if (countActivity == 1) {
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        String userId = WDApplication.getInstance().getUserInfo().accessToken;
                        // With an empty accessToken no validation is attempted.
                        if (!TextUtils.isEmpty(userId)) {
                            String today = WDPreferenceUtils.getPrefString("user_login_validates",null);
                            // The stored date marks the last successful validation; a request goes
                            // out when it is missing or earlier than today according to
                            // isLessThanToday.
                            if(TextUtils.isEmpty(today)) {
                                WDApplication.post2UIRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Passes today as yyyy-MM-dd, and the response handler
                                        // stores that value as the new validation date.
                                        WDApplication.getInstance().postLoginValidates(WDDateFormatUtils.getSystemCurrentTime("yyyy-MM-dd"));
                                    }
                                });
                            } else {
                                if(WDDateFormatUtils.isLessThanToday(today)){
                                    WDApplication.post2UIRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            WDApplication.getInstance().postLoginValidates(WDDateFormatUtils.getSystemCurrentTime("yyyy-MM-dd"));
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        WDL.e("","onActivityStarted Exception:",e);
                    }
                }
            });

        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        countActivity--;
        // Triggers only when the last started activity stops while WDAppConfigsInfo reports an
        // ongoing call.
        if (countActivity <= 0 && WDAppConfigsInfo.getInstance().isCalling()) {
            // The listener is installed before the broadcast is sent so the receiver already has
            // it.
            WDBroadcastReceiver.setiMyBroadcast(new WDBroadcastReceiver.IMyBroadcast() {
                @Override
                public void onMyBroadcast(Context context, Intent inetnt) {
                    if (context == null || inetnt == null) {
                        return;
                    }
                    String action = inetnt.getAction();
                    Bundle args = inetnt.getExtras();
                    if (TextUtils.equals(action, "com.calvolio.andr.notifications.ACTION_ENABLE_MESSAGES")) {
                        // Checked again because the call may have ended between sending and
                        // receiving the broadcast.
                        if (WDAppConfigsInfo.getInstance().isCalling()) {
                            String rtcAvatar = null;
                            String rtcName = "";
                            String rtcCallBackName = "";
                            String rtcAck = "";
                            // With a Bundle from the current screen, its notice_name and
                            // notice_avatar fill the text; with no Bundle a generic text is used;
                            // a Bundle without a name leaves the body empty.
                            if (reflectionActivity() != null) {
                                Bundle bundle = reflectionActivity();
                                if(bundle != null) {
                                    rtcName = bundle.getString("notice_name");
                                    if(!TextUtils.isEmpty(rtcName) && rtcName.length() > 10) {
                                        // Names over 10 characters keep the first 9 plus "...",
                                        // e.g. "abcdefghijkl" becomes "abcdefghi...".
                                        rtcName = rtcName.substring(0,9) + "...";
                                    }
                                    rtcAvatar = bundle.getString("notice_avatar");
                                    if (!TextUtils.isEmpty(rtcName)) {
                                        rtcCallBackName = context.getResources().getString(R.string.wd_notice_rtc_back);
                                        // Puts the shortened name in place of the #FName#
                                        // placeholder in the localized text.
                                        rtcCallBackName = rtcCallBackName.replace("#FName#", rtcName);
                                    }
                                }
                            } else {
                                rtcCallBackName = context.getResources().getString(R.string.wd_notice_no_content);
                            }
                            rtcAck = context.getResources().getString(R.string.wd_notice_click_into);
                            WDNotificationUtils notificationUtils = WDNotificationUtils.getInstance();
                            // Tapping the notification leads to WDNoticeTransferActivity.
                            notificationUtils.init(context, WDNoticeTransferActivity.class);
                            notificationUtils.notifyClient(rtcAvatar, rtcCallBackName, rtcAck, true);
                        }
                    }
                }
            });
            Intent sendIntent = new Intent("com.calvolio.andr.notifications.ACTION_ENABLE_MESSAGES");
            sendIntent.setClass(getApplicationContext(), WDBroadcastReceiver.class);
            // Sent explicitly to WDBroadcastReceiver with a receiver permission, which is the path
            // that runs the listener set above.
            sendBroadcast(sendIntent, "com.calvolio.andr.scanjy.wdbroadcastreceiver");
        }
    }

    // 通过反射调用当前Activity的onBackActivity获取通知信息
    private Bundle reflectionActivity() {
        // Looks for a no-argument onBackActivity declared on the current activity's own class, not
        // an inherited one, and casts its result to Bundle; any failure, including no such method,
        // is printed and gives null.
        Bundle bundleStr = null;
        if(WDAppManager.getAppManager().currentActivity() != null){
            String className = WDAppManager.getAppManager().currentActivity().getClass().getName();
            try {
                Class mActivity = Class.forName(className);
                Method method = mActivity.getDeclaredMethod("onBackActivity");
                method.setAccessible(true);
                bundleStr = (Bundle) method.invoke(WDAppManager.getAppManager().currentActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundleStr;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    private void onLanguageChange() {
        // Reapplies the chosen language configuration to this Application.
        WDMultiLngUtil.setConfiguration(this);
    }

    public int getCountActivity() {
        return countActivity;
    }
}
