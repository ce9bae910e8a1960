/*
 * Keeps the WeChat API handle and a payment callback in static fields shared by every caller. init
 * must run first: it checks the context and app id, creates the API, stores the app id in
 * PayConfig and registers the app only when isPaySupported passes. It returns null on success or
 * an error message otherwise. Until init has created the API, isWechatInstalled and isPaySupported
 * return false.
 */
package com.calvolio.andr.scanjy.activity.wallet.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.beecloud.async.BCCallback;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calvolio.andr.corelib.utils.WDL;

public class WeChatPay {

    static IWXAPI api;
    /**
     * Static, so setCallback on any instance replaces the callback for all callers.
     */
    public static BCCallback callback;
    private static WeChatPay instance;

    private WeChatPay() {
    }

    public static synchronized WeChatPay getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatPay();
            // The callback is reset only when the singleton is first created, not on later calls.
            callback = null;
        }

        if (null != context) {
            Activity ga = (Activity) context;
        }

        return instance;
    }

    public static boolean isWechatInstalled() {
        if (api != null) {
            return api.isWXAppInstalled();
        }

        return false;
    }

    public static boolean isPaySupported() {
        // 570425345: 支持支付的最低微信 SDK 版本
        if (api != null && api.getWXAppSupportAPI() >= 570425345)
            return true;

        return false;
    }

    /**
     * When init has not run, this logs a stack trace and the message and still returns null, so
     * callers must check the result.
     */
    public IWXAPI getApi() {
        if (api == null) {
            try {
                throw new Exception("initWechatPay first");
            }catch (Exception e){
                e.printStackTrace();
                WDL.e(e.getMessage());
            }
        }
        return api;
    }

    /**
     * On a version that does not support payment, the API and app id are still stored but the app
     * is not registered, and an error string is returned.
     */
    public static String init(Context context, String wxAppID) {
        String sErr = null;
        if (context == null) {
            sErr = "Error: initWechatPay里，context参数不能为null.";
            Log.e("WXPay", sErr);
            return sErr;
        } else if (wxAppID == null || wxAppID.length() == 0) {
            sErr = "Error: initWechatPay里，wx_appid必须为合法的微信AppID.";
            Log.e("WXPay", sErr);
            return sErr;
        } else {
            //注册微信支付
            api = WXAPIFactory.createWXAPI(context, null);
            // Stored before the registration attempt, so the app id stays set even if registration
            // fails or throws.
            PayConfig.getInstance().appId = wxAppID;
            try {
                if (isPaySupported()) {
                    api.registerApp(wxAppID);
                } else {
                    sErr = "Error: 安装的微信版本不支持支付.";
                    Log.e("WXPay", sErr);
                }
            } catch (Exception e) {
                sErr = "Error: 无法注册微信 " + wxAppID + ". Exception: " + e.getMessage();
                Log.e("WXPay", sErr);
            }

            return sErr;
        }
    }

    public void setCallback(BCCallback callback) {
        // Replaces the static callback shared by all users of this class.
        WeChatPay.callback = callback;
    }
}
