/*
 * Receives WeChat Pay results, turns the SDK's error code into a BCPayResult and hands it to the
 * static WeChatPay.callback, then closes itself. onCreate builds the IWXAPI and passes the
 * launching intent to handleIntent, which dispatches to onReq or onResp. onNewIntent does the same
 * when the activity is reused, and onDestroy detaches the API. If setup throws, a fixed failure
 * result with code -13 is reported instead and the activity finishes.
 */
package com.calvolio.andr.scanjy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.beecloud.entity.BCPayResult;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.scanjy.activity.wallet.pay.PayConfig;
import com.calvolio.andr.scanjy.activity.wallet.pay.WeChatPay;

/**
 * 微信支付入口
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Used only by the result-code log in onResp; the other logs pass tags directly.
     */
    private static final String TAG = "WXPayEntryActivity";

    /**
     * Stays null when creation in onCreate throws, which is why onNewIntent and onDestroy check it
     * before use.
     */
    private IWXAPI wxApi;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WDL.i("ccer_wx","--------------onCreate--------------------");
        WDL.i("WXPayEntryActivity",
                "into weixin return activity");

        try {
            this.wxApi = WXAPIFactory
                .createWXAPI(this, "YOUR_WECHAT_APP_ID");
            this.wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            // Exceptions without a message get a fixed fallback text, so the log line is never
            // empty.
            WDL.e("WXPayEntryActivity", e.getMessage() == null ? "未知错误，初始化回调入口失败" : e
                .getMessage());
            if (WeChatPay.callback != null) {
                // Code -13 marks a failure of this entry point itself, apart from -12 for channel
                // errors, -1 for cancel and 0 for success in onResp.
                WeChatPay.callback.done(new BCPayResult("FAIL",
                    -13,
                        "FAIL_EXCEPTION", "微信回调入口初始化失败"));
            }
            WDL.i("ccer_wx","-----------------");
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.wxApi != null) {
            this.wxApi.detach();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this,intent);
        super.onNewIntent(intent);
        try {
            // Replaces the stored intent so later getIntent calls see the newest payment response,
            // not the one that first launched the activity.
            setIntent(intent);
            if (this.wxApi != null) {
                this.wxApi.handleIntent(intent, this);
            }
        } catch (Exception e) {
            if (WeChatPay.callback != null) {
                WeChatPay.callback.done(new BCPayResult("FAIL",
                    -13,
                        "FAIL_EXCEPTION", "微信回调入口初始化失败"));
            }
            WDL.i("ccer_wx","-----------------");
            this.finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        WDL.i("ccer_wx","------onReq------");
    }

    @Override
    public void onResp(BaseResp resp) {
        WDL.i("ccer_wx","------onResp------");
        WDL.i(TAG, "onPayFinish, result code = " + resp.errCode);

        String result = null, detailInfo = null, errDetail = null;
        // Starts at -12 and keeps that value for every failure branch; only ERR_OK sets 0 and
        // ERR_USER_CANCEL sets -1.
        int errCode = -12;

        // For example, ERR_USER_CANCEL yields result "CANCEL", errCode -1 and errDetail "CANCEL",
        // while ERR_SENT_FAILED yields "FAIL", -12 and "FAIL_ERR_FROM_CHANNEL".
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_COMM:
            detailInfo = "WECHAT_PAY: 一般错误，微信Debug版本常见错误，请查看工单http://help.beecloud" +
                    ".cn/hc/kb/article/157111";
            result = "FAIL";
            errDetail = "FAIL_ERR_FROM_CHANNEL";
            break;

        case BaseResp.ErrCode.ERR_OK:
            detailInfo = "WECHAT_PAY: 用户支付已成功";
            result = "SUCCESS";
            errCode = 0;
            errDetail = "SUCCESS";
            break;

        case BaseResp.ErrCode.ERR_USER_CANCEL:
            detailInfo = "WECHAT_PAY: 用户取消";
            result = "CANCEL";
            errCode = -1;
            errDetail = "CANCEL";
            break;

        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            detailInfo = "WECHAT_PAY: 发送被拒绝";
            result = "FAIL";
            errDetail = "FAIL_ERR_FROM_CHANNEL";
            break;

        case BaseResp.ErrCode.ERR_SENT_FAILED:
            detailInfo = "WECHAT_PAY: 发送失败";
            result = "FAIL";
            errDetail = "FAIL_ERR_FROM_CHANNEL";
            break;

        case BaseResp.ErrCode.ERR_UNSUPPORT:
            detailInfo = "WECHAT_PAY: 不支持错误";
            result = "FAIL";
            errDetail = "FAIL_ERR_FROM_CHANNEL";
            break;

        // Any code not listed above is treated as a generic channel failure with the same -12
        // code.
        default:
            detailInfo = "WECHAT_PAY: 支付失败";
            result = "FAIL";
            errDetail = "FAIL_ERR_FROM_CHANNEL";
        }

        WDL.i("ccer_wx","------1---detailInfo--------:" + detailInfo);
        // With no callback registered, the result is only logged, but the activity still finishes
        // below.
        if (WeChatPay.callback != null) {

            WDL.i("ccer_wx","------2---detailInfo--------:" + detailInfo);
            // Only this path attaches PayConfig's payload; both exception paths use the
            // four-argument result without it.
            WeChatPay.callback.done(new BCPayResult(result, errCode, errDetail, detailInfo,
                    PayConfig.getInstance().payload));
        }

        WDL.i("ccer_wx","-----------------");
        // Finishes on every response so this transparent entry screen never stays on the back
        // stack.
        this.finish();
    }
}
