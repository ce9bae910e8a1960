// Stand-in for BeeCloud's pay entry (cn.beecloud.BCPay). No payment channel can be reached here,
// so every pay request ends unpaid: the callback gets a FAIL result on the main thread and no bill
// is made. UnionPay answers that its pay plugin is not installed, as on a device without it.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {
    /** The code a failed payment carries (the app's WeChat entry uses it too). */
    private static final int ERR_CODE_FAIL = -12;

    private static BCPay instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    /**
     * The stand-in takes WeChat requests itself (and answers them unpaid), so it reports WeChat
     * pay as available.
     */
    public static boolean isWXAppInstalledAndSupported() {
        return true;
    }

    public static boolean isWXPaySupported() {
        return true;
    }

    /** Releases the WeChat handle; the stand-in holds none. */
    public static void detachWechat() {
    }

    /** Drops the instance and with it any callback still waiting. */
    public static synchronized void clear() {
        if (instance != null) {
            instance.mainHandler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        answerUnpaid(BCReqParams.BCChannelTypes.ALI_APP, callback);
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        answerUnpaid(BCReqParams.BCChannelTypes.WX_APP, callback);
    }

    public void reqPaymentAsync(PayParams params, BCCallback callback) {
        answerUnpaid(params.channelType, callback);
    }

    private void answerUnpaid(BCReqParams.BCChannelTypes channel, final BCCallback callback) {
        if (callback == null) {
            return;
        }
        final BCPayResult result;
        if (channel == BCReqParams.BCChannelTypes.UN_APP) {
            result = new BCPayResult("FAIL", ERR_CODE_FAIL, "FAIL_PLUGIN_NOT_INSTALLED",
                    "UnionPay: the pay plugin is not installed");
        } else {
            result = new BCPayResult("FAIL", ERR_CODE_FAIL, "FAIL_ERR_FROM_CHANNEL",
                    BCReqParams.BCChannelTypes.getTranslatedChannelName(String.valueOf(channel))
                            + ": no payment channel here, nothing was paid");
        }
        mainHandler.post(() -> callback.done(result));
    }

    /** A pay request for a channel given by type. */
    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }
}
