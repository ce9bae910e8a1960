/*
 * A bottom-sheet dialog that lets the user pay with the in-app coin balance ("popcion"), WeChat or
 * Alipay, then submits the order. onCreate reads the routing arguments and the cached user info.
 * onViewCreated shows the coin balance and initializes the WeChat helper. The confirm click checks
 * the balance for coin payments and then calls requestPayment. A WeChat order goes to a WeChat-pay
 * endpoint and then startWeChatPay. Any other order goes to a transfer endpoint, whose bill is
 * then settled through requestVipPayment for coins or handed to the BeeCloud SDK in
 * startTransferPayment. SDK results reach payCallback and then onPayResult, which calls
 * paymentResultListener on success.
 */
package com.calvolio.andr.scanjy.activity.wallet.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransferPaymentResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcWXPayResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.wallet.pay.PayConfig;
import com.calvolio.andr.scanjy.activity.wallet.pay.WeChatPay;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/po/payment")
public class ShowPaymentFragment extends FixBottomSheetDialogFragment {

    @Autowired(name = "money")
    public String money;
    @Autowired(name = "type")
    public String type;
    @Autowired(name = "raId")
    public String raId;
    @Autowired(name = "racId")
    public String racId;

    @Autowired(name = "businessContext")
    public String businessContext;

    /**
     * Starts as true; onCreate passes this value as the fallback, so it stays true unless the
     * caller sends "isAct".
     */
    @Autowired(name = "isAct")
    public boolean isAct = true;

    @Autowired(name = "VIPCard")
    public String vipCard;

    @Autowired(name = "targetId")
    public String targetId;
    @Autowired(name = "targetType")
    public String targetType;

    /**
     * Holds the channel picked in onClick: "popcion", "Wechat" or "Alipay". It starts as
     * "popcion", so the coin option is in effect before any tap, and later checks compare it
     * ignoring case.
     */
    private String payChannel = "popcion";

    @BindView(R.id.ll_popons)
    LinearLayout mLlPopons;

    @BindView(R.id.ll_wechat)
    LinearLayout mLlWechat;
    @BindView(R.id.ll_api)
    LinearLayout mLlApi;
    @BindView(R.id.tv_confirm_order)
    TextView mTvConfirmOrder;

    @BindView(R.id.iv_popons)
    ImageView mIvPopons;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;
    @BindView(R.id.iv_api)
    ImageView mIvApi;

    @BindView(R.id.v_line_top)
    View mVLineTop;

    @BindView(R.id.tv_popons)
    TextView mTvPopons;

    /**
     * Set only in onViewCreated; requestPayment, requestVipPayment and payCallback all use it, so
     * they depend on the view having been created.
     */
    private Context context;
    /**
     * Snapshot taken in onCreate; onViewCreated and the confirm click dereference it without a
     * null check.
     */
    private WDUserBasicDetailInfo userInfo;

    private void registerWeChat() {
        // Uses the application context rather than the activity, so the WeChat helper does not
        // hold a reference to this screen's activity.
        WeChatPay.init(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID");
    }

    /**
     * Shared handler for BeeCloud requests from startTransferPayment and for WeChatPay in
     * startWeChatPay. It maps "SUCCESS" to onPayResult code 2 and "FAIL" to code 3, adding code 1
     * when the plugin is missing or outdated. "CANCEL", "UNKNOWN" and any other status are only
     * logged.
     */
    BCCallback payCallback = new BCCallback() {

        @Override
        public void done(BCResult result) {
            // The loading dialog is closed first, so it goes away whatever status follows.
            WDProgressDialogLoading.dismissDialog();

            BCPayResult payResult = (BCPayResult) result;

            String tip;
            String status = payResult.getResult();

            if (status.equals("SUCCESS")) {
                tip = context.getString(R.string.topup_successful);
                onPayResult(2, tip);
            } else if (status.equals("CANCEL")) {
                // 用户取消，不做处理
            } else if (status.equals("FAIL")) {
                // A failure still shows the failure toast through code 3 before the
                // plugin-specific check below.
                tip = context.getString(R.string.topup_failed);

                onPayResult(3, tip);

                WDL.e("TAG",
                        "支付失败, 原因: " + payResult.getErrCode() + " # "
                                + payResult.getErrMsg() + " # "
                                + payResult.getDetailInfo());

                // Only adds a log line for this error and detail combination; the user-facing
                // handling is unchanged.
                if ("PAY_FACTOR_NOT_SET".equals(payResult.getErrMsg())
                        && payResult.getDetailInfo().startsWith("支付宝参数")) {
                    WDL.e("TAG",
                            "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解");
                }
                WDL.e("sqd",tip);
                // For a missing or outdated plugin, onPayResult is called a second time with code
                // 1, which shows nothing.
                if (payResult.getErrMsg().equals(
                        "FAIL_PLUGIN_NOT_INSTALLED")
                        || payResult.getErrMsg().equals(
                        "FAIL_PLUGIN_NEED_UPGRADE")) {

                    onPayResult(1, null);
                }
            } else if (status.equals("UNKNOWN")) {
                // 此时支付状态未知
                WDL.e("TAG", "订单状态未知");
            } else {
                WDL.e("TAG", "invalid return");
            }
            // The bill id is logged for every status, including cancel, whenever the SDK supplies
            // one.
            if (payResult.getId() != null) {
                WDL.e("TAG", "bill id retrieved : " + payResult.getId());
            }
        }
    };

    /**
     * 支付结果的显示
     *
     * @param resultCode
     *            1 请求错误,支付服务插件未安装或需要更新; 2 支付成功; 3 支付失败;
     */
    public void onPayResult(final int resultCode, final String message) {
        // The handling is wrapped in a Runnable handed to WDApplication.post2UIRunnable instead of
        // touching views directly from the SDK callback.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                // Code 1 does nothing. Codes 2 and 3 show a non-empty message and set
                // setLoadWdc(true) on the shared app config.
                if (resultCode != 1) {
                    if(!TextUtils.isEmpty(message)) {
                        showToastByStr(message);
                    }
                    WDAppConfigsInfo.getInstance().setLoadWdc(true);
                    // Only success (code 2) notifies paymentResultListener, and only when one is
                    // set.
                    if(resultCode==2){ // 支付成功
                        if(null!=paymentResultListener){
                            paymentResultListener.onClickResult();
                            type.equalsIgnoreCase("CampxBuy");
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.ll_popons, R.id.ll_wechat, R.id.ll_api, R.id.tv_confirm_order})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The three channel rows set payChannel and mark exactly one indicator as selected. The
        // confirm row starts the payment.
        switch (view.getId()) {
            case R.id.ll_popons:
                payChannel = "popcion";
                mIvPopons.setImageResource(R.drawable.wd_select_oval_ed);
                mIvWechat.setImageResource(R.drawable.wd_select_oval_un);
                mIvApi.setImageResource(R.drawable.wd_select_oval_un);
                break;
            case R.id.ll_wechat:
                payChannel = "Wechat";
                mIvPopons.setImageResource(R.drawable.wd_select_oval_un);
                mIvWechat.setImageResource(R.drawable.wd_select_oval_ed);
                mIvApi.setImageResource(R.drawable.wd_select_oval_un);
                break;
            case R.id.ll_api:
                payChannel = "Alipay";
                mIvPopons.setImageResource(R.drawable.wd_select_oval_un);
                mIvWechat.setImageResource(R.drawable.wd_select_oval_un);
                mIvApi.setImageResource(R.drawable.wd_select_oval_ed);
                break;
            case R.id.tv_confirm_order:
                // The balance check runs only for the coin channel. If wallet is null, the check
                // is skipped and the payment proceeds.
                if (payChannel.equalsIgnoreCase("popcion")) {
                    UserDetailResponse.WalletInfo walletInfo = userInfo.wallet;
                    if(walletInfo!=null){
                        // v is the amount minus the balance. For example, money "30" with a
                        // balance of 20 gives 10, which is above 0, so the top-up dialog opens
                        // instead of paying. A v of 0 or less falls through to requestPayment.
                        double v = WDCoinUtils.getDoubleAfterSubtract(money, walletInfo.popCoinTotal);
                        if(v>0){
                            new WDProDialog4YesNo.Builder(getContext())
                                    .setMessage(getString(R.string.server_dialog_balance_topup))
                                    .setOkStr(getString(R.string.server_wallet_topup))
                                    .setCancelStr(getString(R.string.wd_cancel_dialog))
                                    .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                                                     @Override
                                                     public void doConfirm() {
                                                         // Confirming the top-up prompt opens the
                                                         // "/po/wallet" route; cancelling just closes the
                                                         // dialog.
                                                         ARouter.getInstance().build("/po/wallet").navigation();
                                                     }

                                                     @Override
                                                     public void doCancle() {
                                                     }
                                                 }
                                    )
                                    .build()
                                    .show();
                            // Leaves the switch, so requestPayment is skipped, but
                            // trackViewOnClick below still runs.
                            break;
                        }
                    }
                }
                // type must be non-null here. VIP purchases also record an analytics event
                // carrying vipCard.
                if(type.equalsIgnoreCase("VIP")){
                    trackPaymentClick("PNVIPPayAlertClick",vipCard);
                }
                // Passes the argument fields. requestPayment reads businessContext from the field
                // itself and checks payChannel rather than its channel parameter.
                requestPayment(payChannel, money, type, isAct, raId, racId);
                break;
        }
        // Reports the click to the Sensors analytics SDK after every case, including the early
        // break above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same keys the injector uses, so the fields are set even when no injection has
        // run; getArguments() must be non-null.
        money = getArguments().getString("money");
        type = getArguments().getString("type");
        // Bundle.getBoolean returns false for a missing key, so the field's default of true is
        // passed as the fallback and kept unless "isAct" is passed.
        isAct = getArguments().getBoolean("isAct", isAct);
        raId = getArguments().getString("raId");
        racId = getArguments().getString("racId");
        businessContext = getArguments().getString("businessContext");
        vipCard = getArguments().getString("VIPCard");
        getArguments().getString("targetId");
        getArguments().getString("targetType");
        // Taken once here, so a balance change during this dialog's life is not seen until it is
        // created again.
        userInfo = WDApplication.getInstance().getUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundleInstance) {
        View view = inflater.inflate(R.layout.po_fragment_payment, container, false);
        // Binds the @BindView fields and the @OnClick handler to the inflated layout; the bound
        // views are used from onViewCreated onward.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Non-null here because onCreateView returned a view before onStart.
        final View fragmentView = getView();
        // Posting waits until the view is attached. The parent container is then made transparent,
        // so only this layout's own background shows.
        fragmentView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) fragmentView.getParent();
                parent.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
        });
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Captures the context used by the request and result callbacks.
        context = getContext();
        mVLineTop.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E","#A4A29E",2.0f));
        UserDetailResponse.WalletInfo walletInfo = userInfo.wallet;
        if(walletInfo!=null) {
            // The balance line is filled only when the user info carries a wallet; otherwise the
            // layout's text is left as it is.
            mTvPopons.setText(getString(R.string.po_payment_balance_x_popons, walletInfo.popCoinTotal));
        }
        registerWeChat();
    }

    /**
     * Used by network callbacks that can arrive after the screen is gone. When
     * checkActivityAttached() is false, the toast is skipped.
     */
    private void showToastIfAttached(String message) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(message);
    }

    /**
     * 设置事件
     *
     * @param TheType 点击事件名
     * @param bill 类型
     */
    private void trackPaymentClick(String TheType, String bill) {
        try {
            // Builds an AspectJ join point from the static part plus this fragment and the two
            // arguments, then hands it to AspectUtils' advice. Any Throwable is rethrown unchecked
            // through rethrow.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, TheType, bill);
            AspectUtils.aspectOf().onShowPaymentFragmentType(point);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Describes a method execution with two String parameters named "click" and "type". It must be
     * assigned by the static block below, which runs after this null initializer because it
     * appears later in the class.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ShowPaymentFragment.java", ShowPaymentFragment.class);
        // Built once per class load; trackPaymentClick reuses the same static part on every call.
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType",
                        "com.calvolio.andr.scanjy.activity.wallet.payment.ShowPaymentFragment",
                        "java.lang.String:java.lang.String", "click:type", "", "void"), 549);

    }

    /**
     * 拉去支付
     */
    public void requestPayment(String channel, String money, String type, boolean isAct, String raId, String racId) {
        // Every response and failure path below dismisses this dialog.
        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> params = new HashMap<>();
        // The currency is "USD" only for "paypal", which onClick never sets, so the channels shown
        // here send "CNY".
        if ("paypal".equals(channel)) {
            params.put("currency", "USD");
        } else {
            params.put("currency", "CNY");
        }
        params.put("channel", channel);
        // "wdc" carries the amount string and "vt" the purchase type, both unchanged from the
        // arguments.
        params.put("wdc", money);
        params.put("vt", type);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // CampxBuy orders send businessContext instead of raId, racId and activity. Other orders
        // send activity as "1" or "0" from isAct.
        if (type.equalsIgnoreCase("CampxBuy")) {
            params.put("businessContext", businessContext);
        } else {
            params.put("raId", raId);
            params.put("racId", racId);
            if (isAct) {
                params.put("activity", "1");
            } else {
                params.put("activity", "0");
            }
        }

        // Compares the field, not the channel parameter; onClick's "Wechat" matches because the
        // comparison ignores case.
        if ("wechat".equalsIgnoreCase(payChannel)) {

            WDMainHttp.getInstance().postWXPay(params, new Callback<WdcWXPayResponse>() {

                @Override
                public void onResponse(Call<WdcWXPayResponse> call, Response<WdcWXPayResponse> response) {
                    WDProgressDialogLoading.dismissDialog();
                    if (response.isSuccessful()) {
                        WdcWXPayResponse wdcWXPayResponse = response.body();
                        // Only an HTTP success with body code 200 and a non-null result continues;
                        // any other code ends silently with the dialog already closed.
                        if (wdcWXPayResponse != null && 200 == wdcWXPayResponse.code) {
                            WdcWXPayResponse.WdcWXPayBean wdcWXPayBean = wdcWXPayResponse.result;
                            if (wdcWXPayBean != null) {
                                startWeChatPay(wdcWXPayBean, channel, money);
                            }
                        }
                    } else {
                        // On an HTTP error status, the response's status message is shown if the
                        // screen is still attached.
                        showToastIfAttached(response.message());
                    }
                }

                @Override
                public void onFailure(Call<WdcWXPayResponse> call, Throwable t) {
                    WDL.e("TAG", "postTransferPayment Throwable:", t);
                    WDProgressDialogLoading.dismissDialog();
                    showToastIfAttached(context.getString(R.string.wd_network_onfailure));
                }
            });

        } else {
            WDMainHttp.getInstance().postTransferPayment(params, new Callback<WdcTransferPaymentResponse>() {

                @Override
                public void onResponse(Call<WdcTransferPaymentResponse> call,
                                       Response<WdcTransferPaymentResponse> response) {
                    WDProgressDialogLoading.dismissDialog();
                    if (response.isSuccessful()) {
                        WdcTransferPaymentResponse wdcTransferPaymentResponse = response.body();
                        // Same gate as the WeChat path: only code 200 with a non-null result moves
                        // on.
                        if (wdcTransferPaymentResponse != null && 200 == wdcTransferPaymentResponse.code) {

                            if (wdcTransferPaymentResponse.result != null) {
                                // For the coin channel, the returned bill number is settled
                                // through requestVipPayment, except for CampxBuy, which stops
                                // here. Other channels go to the BeeCloud SDK.
                                if(channel.equalsIgnoreCase("popcion")){
                                    if(!type.equalsIgnoreCase("CampxBuy"))
                                        requestVipPayment(wdcTransferPaymentResponse.result.billno);
                                } else {
                                    startTransferPayment(wdcTransferPaymentResponse.result, channel);
                                }
                            }
                        }

                    } else {
                        showToastIfAttached(response.message());
                    }
                }

                @Override
                public void onFailure(Call<WdcTransferPaymentResponse> call, Throwable t) {
                    WDL.e("sqd", "postTransferPayment Throwable:", t);
                    WDProgressDialogLoading.dismissDialog();
                    showToastIfAttached(context.getString(R.string.wd_network_onfailure));
                }
            });
        }
    }

    /**
     * Turns the server's fee into the integer the SDK calls take, then starts the channel-specific
     * request with payCallback.
     */
    private void startTransferPayment(WdcTransferPaymentResponse.WdcTransferPayment wdcTransferPayment, String channel) {
        String title = wdcTransferPayment.title;
        int totalFee = 0;
        String currency = wdcTransferPayment.fee_type;
        if ("CNY".equals(currency)) {
            // CNY fees are multiplied by 100 through WDCoinUtils; for example, a fee of 12.5
            // becomes "12.5" × "100" = 1250.
            totalFee = WDCoinUtils.getIntAfterMultiply(Double.toString(wdcTransferPayment.fee), "100");
        } else if ("USD".equals(currency)) {
            // USD fees are cast, which truncates; for example, 9.99 becomes 9. Any other currency
            // leaves totalFee at 0.
            totalFee = (int) wdcTransferPayment.fee;
        }
        String billNum = wdcTransferPayment.billno;
        Map<String, String> optional = new HashMap<>();
        // "Alipay" from onClick matches here because the comparison ignores case.
        if ("alipay".equalsIgnoreCase(channel)) {
            optional.put("testkey", "testvalue");
            BCPay.getInstance(context).reqAliPaymentAsync(title, totalFee, billNum, optional, payCallback);
        } else if ("wechat".equalsIgnoreCase(channel)) {
            Map<String, String> wOptional = new HashMap<>();
            wOptional.put("testkey", "testvalue");
            // Requests WeChat payment only when the app is installed and supports pay; otherwise
            // it shows a toast and closes the loading dialog.
            if (BCPay.isWXAppInstalledAndSupported() &&
                    BCPay.isWXPaySupported()) {
                BCPay.getInstance(context).reqWXPaymentAsync(title, totalFee, billNum, wOptional, payCallback);
            } else {
                showToastByStr(getString(R.string.wd_wechat_inavailable));
                WDProgressDialogLoading.dismissDialog();
            }
        } else if ("UN".equalsIgnoreCase(channel)) {
            // The "UN" channel goes through the generic PayParams request with the UN_APP channel
            // type instead of a channel-specific call.
            BCPay.PayParams payParams = new BCPay.PayParams();
            payParams.channelType = BCReqParams.BCChannelTypes.UN_APP;
            payParams.billTitle = title;
            payParams.billTotalFee = totalFee;
            payParams.billNum = billNum;

            BCPay.getInstance(context).reqPaymentAsync(payParams, payCallback);
        }
    }

    private void requestVipPayment(String transactionId) {
        // Settles a coin purchase with a second request carrying the bill number from the transfer
        // response as transactionId.
        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("transactionId", transactionId);
        WDMainHttp.getInstance().postPayForVIP(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                // Fragment.getString needs an attached context, so the check comes before the
                // toast and the dismiss.
                if (!checkActivityAttached()) {
                    return;
                }
                showToastByStr(getString(R.string.wd_network_not_tip));
                // On a network failure, the whole bottom sheet is closed after the toast.
                dismiss();
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava wdBaseBeanJava = response.body();
                    if (wdBaseBeanJava != null) {
                        if (200 == wdBaseBeanJava.code) {
                            // The server's codemsg is shown for both success and error codes. Only
                            // code 200 also notifies the listener.
                            showToastByStr(wdBaseBeanJava.codemsg);
                            if (null != paymentResultListener)
                                paymentResultListener.onClickResult();
                        }else{
                            showToastByStr(wdBaseBeanJava.codemsg);
                        }
                    }
                }
            }
        });
    }

    private void startWeChatPay(WdcWXPayResponse.WdcWXPayBean wdcWXPayBean, String channel, String money) {
        if (wdcWXPayBean != null) {
            // The server sends the WeChat pay parameters as a JSON string. A missing string, a
            // parse error (only logged) or a null result each end in the "error" toast.
            String jsonStr = wdcWXPayBean.json;
            if (TextUtils.isEmpty(jsonStr)) {
                showToastIfAttached("error");
            } else {
                WdcWXPayResponse.WdcWXPayJsonBean wdcWXPayJsonBean = null;
                try {
                    wdcWXPayJsonBean = new Gson().fromJson(jsonStr, WdcWXPayResponse.WdcWXPayJsonBean.class);
                } catch (Exception e) {
                    WDL.e(e.getMessage());
                }
                if (wdcWXPayJsonBean != null) {
                    String appid = wdcWXPayJsonBean.appid;
                    // Each PayReq field is copied one-to-one from the parsed JSON, with
                    // packageValue taken from the bean's field of the same name.
                    PayReq req = new PayReq();
                    req.appId = appid;
                    req.partnerId = wdcWXPayJsonBean.partnerid;
                    req.prepayId = wdcWXPayJsonBean.prepayid;
                    req.packageValue = wdcWXPayJsonBean.packageValue;
                    req.nonceStr = wdcWXPayJsonBean.noncestr;
                    req.timeStamp = wdcWXPayJsonBean.timestamp;
                    req.sign = wdcWXPayJsonBean.sign;

                    // Stores the bill number on the shared PayConfig singleton before the request
                    // is sent.
                    PayConfig.getInstance().payload = wdcWXPayBean.billNo;

                    // Registers payCallback before sendReq, so the WeChat result reaches the same
                    // handling as the BeeCloud channels.
                    WeChatPay.getInstance(context).setCallback(payCallback);
                    if (WeChatPay.isWechatInstalled() &&
                            WeChatPay.isPaySupported()) {
                        WeChatPay.getInstance(context).getApi().sendReq(req);
                    } else {
                        // When WeChat is missing or cannot pay, a toast is shown and the loading
                        // dialog is closed instead of sending the request.
                        showToastByID(R.string.wd_wechat_inavailable);
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    showToastIfAttached("error");
                }
            }
        } else {
            showToastIfAttached("error");
        }
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked, so a checked Throwable leaves without
        // a throws clause. The RuntimeException return type lets callers write "throw rethrow(t)",
        // so the compiler sees that the call site never completes normally.
        throw (T) thrown;
    }
}
