/*
 * Drives the top-up screen by checking the network, posting recharge-config and payment requests
 * through WDMainHttp, and reporting each outcome to the TopUpView. A transfer payment returns bill
 * details that launchBcPayment hands to the BeeCloud SDK for the chosen channel. A WeChat payment
 * returns a JSON string that launchWeChatPay turns into a PayReq for the WeChat SDK. Both paths
 * share payCallback, which closes the loading dialog, maps the SDK result to showPayResult codes,
 * and queries the bill by id for logging. The loading dialog is opened before each payment request
 * and dismissed on every response path.
 */
package com.calvolio.andr.scanjy.activity.wallet.topup;

import android.content.Context;
import android.text.TextUtils;

import cn.beecloud.BCPay;
import cn.beecloud.BCQuery;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCQueryBillResult;
import cn.beecloud.entity.BCReqParams;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransferPaymentResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcWXPayResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.wallet.pay.PayConfig;
import com.calvolio.andr.scanjy.activity.wallet.pay.WeChatPay;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 充值 Presenter 实现
 */
public class TopUpPresenterImpl implements TopUpPresenter {

    private static final String TAG = "c";

    /**
     * Used to build the loading dialog, read string resources and obtain the payment SDK
     * instances.
     */
    private Context context;

    /**
     * Receives every outcome of the requests below, including failures and network errors.
     */
    private TopUpView view;

    public TopUpPresenterImpl(Context context, TopUpView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Empty; the recharge options are fetched by loadRechargeConfig instead.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadRechargeConfig() {
        // check network works
        if (!WDCommonUtil.checkNetwork()) {
            // On this path only networkError is called, not onLoadFinished.
            view.networkError();
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());
        paramsMap.put("vt", "PopCoin");

        WDMainHttp.getInstance().postRechargeConfig(paramsMap, new Callback<WdcRechargeConfigResponse>() {

            @Override
            public void onResponse(Call<WdcRechargeConfigResponse> call, Response<WdcRechargeConfigResponse> response) {
                if (response.isSuccessful()) {
                    WdcRechargeConfigResponse configResponse = response.body();
                    // Options are shown only for an HTTP success whose body has code 200 and a
                    // non-empty list; any other case shows nothing but still ends loading below.
                    if (configResponse != null && 200 == configResponse.code) {
                        List<WdcRechargeConfigResponse.RechargeConfigInfo> list = configResponse.result;
                        if (list != null && list.size() > 0) {
                            view.showRechargeConfig(configResponse.result);
                        }
                    }
                }
                // Reached on every response, whether or not options were shown, so the view's
                // loading state always ends.
                view.onLoadFinished();
            }

            @Override
            public void onFailure(Call<WdcRechargeConfigResponse> call, Throwable t) {
                WDL.e(TAG, "getRechargeConfig Throwable:", t);
                view.onLoadFinished();
            }
        });
    }

    @Override
    public void payTransfer(final String channel, String wdc, boolean isActivity,
                            String raId, String racId) {
        // check network works
        if (!WDCommonUtil.checkNetwork()) {
            view.networkError();
            return;
        }
        //加载中显示
        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_progress_dialog_loading))
                .show();


        Map<String, String> paramsMap = new HashMap<>();
        // PayPal orders are priced in USD; every other channel, including alipay, wechat and UN,
        // is priced in CNY.
        if ("paypal".equals(channel)) {
            paramsMap.put("currency", "USD");
        } else {
            paramsMap.put("currency", "CNY");
        }
        paramsMap.put("channel", channel);
        paramsMap.put("wdc", wdc);
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());
        // Activity IDs are sent only for an activity purchase; otherwise activity is "0" and raId
        // and racId are left out, so they may be null then.
        if (isActivity) {
            paramsMap.put("activity", "1");
            paramsMap.put("raId", raId);
            paramsMap.put("racId", racId);
        } else {
            paramsMap.put("activity", "0");
        }

        WDMainHttp.getInstance().postTransferPayment(paramsMap, new Callback<WdcTransferPaymentResponse>() {

            @Override
            public void onResponse(Call<WdcTransferPaymentResponse> call, Response<WdcTransferPaymentResponse> response) {
                if (response.isSuccessful()) {
                    WdcTransferPaymentResponse paymentResponse = response.body();
                    if (paymentResponse != null && 200 == paymentResponse.code) {
                        WdcTransferPaymentResponse.WdcTransferPayment payment = paymentResponse.result;
                        if (payment != null) {
                            // The SDK request is asynchronous, so the dialog is closed right after
                            // the hand-off; payCallback also calls dismissDialog when the result
                            // arrives.
                            launchBcPayment(payment, channel);

                            WDProgressDialogLoading.dismissDialog();
                            // Returning here skips the failure report below, which covers a
                            // non-2xx reply, a null body, a code other than 200 or a null result.
                            return;
                        }
                    }
                }
                view.onRequestFailed();

                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WdcTransferPaymentResponse> call, Throwable t) {
                WDL.e(TAG, "postTransferPayment Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                view.onRequestFailed();
            }
        });
    }

    @Override
    public void payWeChat(final String channel, final String wdc, boolean isActivity,
                          String raId, String racId) {
        // check network works
        if (!WDCommonUtil.checkNetwork()) {
            view.networkError();
            return;
        }
        //加载中显示
        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_progress_dialog_loading))
                .show();


        Map<String, String> paramsMap = new HashMap<>();
        if ("paypal".equals(channel)) {
            paramsMap.put("currency", "USD");
        } else {
            paramsMap.put("currency", "CNY");
        }
        paramsMap.put("channel", channel);
        paramsMap.put("wdc", wdc);
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());
        if (isActivity) {
            paramsMap.put("activity", "1");
            paramsMap.put("raId", raId);
            paramsMap.put("racId", racId);
        } else {
            paramsMap.put("activity", "0");
        }

        // Sends the same parameters as payTransfer to the WeChat endpoint, whose result carries a
        // bill number and a JSON string of WeChat pay fields.
        WDMainHttp.getInstance().postWXPay(paramsMap, new Callback<WdcWXPayResponse>() {

            @Override
            public void onResponse(Call<WdcWXPayResponse> call, Response<WdcWXPayResponse> response) {
                if (response.isSuccessful()) {
                    WdcWXPayResponse paymentResponse = response.body();
                    if (paymentResponse != null && 200 == paymentResponse.code) {
                        WdcWXPayResponse.WdcWXPayBean payment = paymentResponse.result;
                        if (payment != null) {
                            launchWeChatPay(payment, channel, wdc);

                            WDProgressDialogLoading.dismissDialog();
                            return;
                        }
                    }
                }
                view.onRequestFailed();

                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WdcWXPayResponse> call, Throwable t) {
                WDL.e(TAG, "postTransferPayment Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                view.onRequestFailed();
            }
        });
    }

    private void launchWeChatPay(WdcWXPayResponse.WdcWXPayBean payment, String channel, String wdc) {
        // A missing payment or an empty json string is reported as a failed request.
        if (payment != null && !TextUtils.isEmpty(payment.json)) {
            String json = payment.json;
            WdcWXPayResponse.WdcWXPayJsonBean wdcWXPayJsonBean = null;
            try {
                Gson gson = new Gson();
                // A parse error is only logged; the bean then stays null and the else branch
                // reports failure.
                wdcWXPayJsonBean = gson.fromJson(json, WdcWXPayResponse.WdcWXPayJsonBean.class);
            } catch (Exception e) {
                WDL.e(e.getMessage());
            }
            if (wdcWXPayJsonBean != null) {

                String appid = wdcWXPayJsonBean.appid;
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = wdcWXPayJsonBean.partnerid;
                req.prepayId = wdcWXPayJsonBean.prepayid;
                req.packageValue = wdcWXPayJsonBean.packageValue;
                req.nonceStr = wdcWXPayJsonBean.noncestr;
                req.timeStamp = wdcWXPayJsonBean.timestamp;
                req.sign = wdcWXPayJsonBean.sign;
                // The bill number is stored in the PayConfig singleton before the request is sent.
                PayConfig.getInstance().payload = payment.billNo;

                // Registered before sendReq so the WeChat result reaches the same payCallback that
                // the BeeCloud channels use.
                WeChatPay.getInstance(context).setCallback(payCallback);

                // Both checks must pass; otherwise the view is told payment is unsupported and the
                // loading dialog is closed.
                if (WeChatPay.isWechatInstalled() && WeChatPay.isPaySupported()) {
                    WeChatPay.getInstance(context).getApi().sendReq(req);
                } else {
                    view.onPayNotSupported();
                    WDProgressDialogLoading.dismissDialog();
                }

            } else {
                view.onRequestFailed();
            }
        } else {
            view.onRequestFailed();
        }
    }

    private void launchBcPayment(WdcTransferPaymentResponse.WdcTransferPayment payment, String channel) {

        String title = payment.title;
        // amount stays 0 when fee_type is neither CNY nor USD.
        int amount = 0;
        String currencyType = payment.fee_type;
        if ("CNY".equals(currencyType)) {
            // CNY fees are converted to fen by multiplying the fee's string form by "100", so a
            // fee of 12.5 becomes 1250.
            amount = WDCoinUtils.getIntAfterMultiply(Double.toString(payment.fee), "100");// 订单金额(分)
        } else if ("USD".equals(currencyType)) {
            // USD fees are cast directly and keep only the integer part, so 9.99 becomes 9.
            amount = (int) payment.fee;
        }

        String billno = payment.billno;

        Map<String, String> optional = new HashMap<>();

        // The channel selects the SDK call; a channel other than alipay, wechat or UN launches
        // nothing.
        if ("alipay".equals(channel)) {
            optional.put("testkey", "testvalue");

            BCPay.getInstance(context).reqAliPaymentAsync(
                    title,// 订单名称
                    amount, // 订单总金额, 单位为分
                    billno, // 订单流水号
                    optional,
                    payCallback);
        } else if ("wechat".equals(channel)) {
            Map<String, String> opt = new HashMap<>();
            opt.put("testkey", "testvalue");
            // WeChat must be installed and support payment; otherwise the view gets
            // onWeChatNotInstalled and the dialog is closed.
            if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
                BCPay.getInstance(context).reqWXPaymentAsync(
                        title, // 订单名称
                        amount, // 订单总金额, 单位为分
                        billno,// 订单流水号
                        opt,
                        payCallback);
            } else {
                view.onWeChatNotInstalled();
                WDProgressDialogLoading.dismissDialog();
            }
        } else if ("UN".equals(channel)) {
            // UN uses the generic PayParams request with the UN_APP channel type and no optional
            // map.
            BCPay.PayParams pay = new BCPay.PayParams();
            pay.channelType = BCReqParams.BCChannelTypes.UN_APP;
            pay.billTitle = title;
            pay.billTotalFee = amount;
            pay.billNum = billno;
            BCPay.getInstance(context).reqPaymentAsync(pay, payCallback);
        }
    }

    /**
     * Shared by all BeeCloud channels and by WeChatPay; the result is cast to BCPayResult, so any
     * other BCResult type would fail the cast.
     */
    BCCallback payCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            WDProgressDialogLoading.dismissDialog();
            final BCPayResult result = (BCPayResult) bcResult; // 支付结果返回类

            String resultMsg = result.getResult();

            // Codes passed to showPayResult are 2 with a success message, 3 with a failure
            // message, and 1 with no message when a payment plugin is missing or outdated.
            if (resultMsg.equals("SUCCESS")) {
                String reuslt = context.getString(R.string.topup_successful);
                view.showPayResult(2, reuslt);
            } else if (resultMsg.equals("CANCEL")) {
                // 用户取消支付，不做处理
            } else if (resultMsg.equals("FAIL")) {
                String result2 = context.getString(R.string.topup_failed);
                view.showPayResult(3, result2);
                WDL.e(TAG, "支付失败, 原因: " + result.getErrCode() +
                        " # " + result.getErrMsg() + " # " + result.getDetailInfo());
                // Only logs an extra note; what the view receives is unchanged.
                if ("PAY_FACTOR_NOT_SET".equals(result.getErrMsg())
                        && result.getDetailInfo().startsWith("支付宝参数")) {
                    WDL.e(TAG, "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解");
                }
                WDL.e(TAG, result2);

                // A plugin error triggers a second showPayResult call, so the view receives 3 and
                // then 1.
                if (result.getErrMsg().equals(
                        "FAIL_PLUGIN_NOT_INSTALLED")) { // 未安装支付插件
                    view.showPayResult(1, null);
                } else if (result.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) { // 支付插件需要升级
                    view.showPayResult(1, null);
                }
            } else if (resultMsg.equals("UNKNOWN")) {  // 此时支付结果未知
                WDL.e(TAG, "订单状态未知");
            } else {
                WDL.e(TAG, "invalid return");
            }

            // The bill is queried whenever an id is present, whatever the outcome, including a
            // cancel.
            if (result.getId() != null) {
                WDL.e(TAG, "bill id retrieved : " + result.getId());
                queryBill(result.getId());
            }
        }
    };

    /*
     * 按 bcPayResult.getId() 查询订单并打印订单信息
     */
    private void queryBill(String i) {
        // 调用查询
        BCQuery.getInstance().queryBillByIDAsync(i, new BCCallback() {
            // The query result is only logged; nothing is passed to the view.
            @Override
            public void done(BCResult bcResult) {
                BCQueryBillResult result = (BCQueryBillResult) bcResult; // 查询结果返回类
                // 打印查询的部分有用信息
                WDL.d(TAG, "------ response info ------");
                WDL.d(TAG, "------getResultCode------" + result.getResultCode());
                WDL.d(TAG, "------getResultMsg------" + result.getResultMsg());
                WDL.d(TAG, "------getErrDetail------" + result.getErrDetail());
                // A nonzero result code means the query failed, so no bill details are logged.
                if (result.getResultCode() != 0) {// 查询发生错误
                    return;
                }

                WDL.d(TAG, "------- bill info ------");
                final BCBillOrder order = result.getBill();
                WDL.d(TAG, "订单号:" + order.getBillNum()); // 订单号
                WDL.d(TAG, "订单金额, 单位为分:" + order.getTotalFee()); // 订单金额
                WDL.d(TAG, "渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(order.getChannel())); // 渠道类型
                WDL.d(TAG, "子渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(order.getSubChannel())); // 子渠道类型
                WDL.d(TAG, "订单是否成功:" + order.getPayResult()); // 订单是否成功
                // The trade number is logged only for a paid bill; otherwise the revert flag is
                // logged.
                if (order.getPayResult()) {
                    WDL.d(TAG, "渠道返回的交易号，未支付成功时，是不含该参数的:" + order.getTradeNum());
                } else {
                    WDL.d(TAG, "订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:" + order.getRevertResult());
                }
                WDL.d(TAG, "订单创建时间:" + new Date(order.getCreatedTime())); // 订单创建时间
                WDL.d(TAG, "扩展参数:" + order.getOptional()); // 扩展参数
                WDL.d(TAG, "订单是否已经退款成功(用于后期查询): " + order.getRefundResult());
                WDL.d(TAG, "渠道返回的详细信息，按需处理: " + order.getMessageDetail());
            }
        });
    }
}
