/*
 * Runs a wallet top-up screen: it loads recharge options through a presenter into a three-column
 * grid, lets the user pick a preset or type an amount, pick Alipay or WeChat, and hands the
 * payment request to the presenter. The presenter reports back through the TopUpView callbacks,
 * which stop the refresh spinner, fill the grid, show toasts or handle the payment result. The
 * state these paths share is amount, selectedConfig, selectedIndex and payType. updateAmountView
 * reads amount and selectedConfig to enable the pay button and, for a preset with a live
 * promotion, start the countdown. When the countdown ends, TopUpCountDownTimer clears the
 * promotion on the selected item.
 */
package com.calvolio.andr.scanjy.activity.wallet.topup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beecloud.BCPay;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unionpay.UPPayAssistEx;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBannerRechargeRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.andr.scanjy.activity.wallet.pay.WeChatPay;
import com.calvolio.andr.scanjy.activity.web.PoWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:充值
 */
@Route(path = "/po/topup")
public class WalletTopUpActivity extends MyBaseActivity implements TopUpView, SwipeRefreshLayout.OnRefreshListener, PoChooseAmountAdapter.AmountSelectListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.img_activity_bg)
    ImageView mImgActivityBg;
    @BindView(R.id.img_activity_bg_new)
    ImageView mImgActivityBgNew;
    @BindView(R.id.rela_activity)
    RelativeLayout mRelaActivity;
    @BindView(R.id.recycler_view)
    WDNoScrollRecyclerView mRecyclerView;
    @BindView(R.id.tv_channel)
    TextView mTvChannel;
    @BindView(R.id.tv_topup)
    TextView mTvTopup;
    @BindView(R.id.tv_hour)
    TextView mTvHour;
    @BindView(R.id.tv_min)
    TextView mTvMin;
    @BindView(R.id.tv_second)
    TextView mTvSecond;
    @BindView(R.id.tv_hour_tips)
    TextView mTvHourTips;
    //PO币金额
    private String amount = "0";
    private TopUpPresenter presenter;
    /**
     * Either "alipay" or "wechat". A value of "wechat", compared ignoring case, sends the tap to
     * payWeChat, and any other value sends it to payTransfer.
     */
    private String payType = "alipay";
    private PoChooseAmountAdapter amountAdapter;
    /**
     * Passed to the adapter when it is built. After that the list is only changed in place, with
     * clear and addAll, and then the adapter is notified.
     */
    private List<WdcRechargeConfigResponse.RechargeConfigInfo> configList;
    private TopUpCountDownTimer countDownTimer;
    @BindView(R.id.tv_activity_item_tips)
    TextView mTvActivityItemTips;
    @BindView(R.id.tv_test)
    TextView mTvTest;
    @BindView(R.id.rela_edt)
    RelativeLayout mRelaEdt;
    @BindView(R.id.tv_topup_select)
    TextView mTvTopupSelect;
    @BindView(R.id.img_packup)
    ImageView mImgPackup;
    @BindView(R.id.edt_amount)
    EditText mEdtAmount;
    /**
     * Set from the "extra_is_server" extra by ARouter injection in onCreate, and false when
     * started through launch(). Only showPayResult reads it.
     */
    @Autowired(name = "extra_is_server")
    boolean isServer;

    /**
     * While this is null, tapping the banner image does nothing, and the end of the countdown
     * hides the whole activity area.
     */
    private WdcBannerRechargeRsp.WdcBannerRecharge bannerInfo;
    private WdcRechargeConfigResponse.RechargeConfigInfo selectedConfig;
    /**
     * Holds -1 while no preset has been picked. onFinish checks it against the list size before
     * using it as an index.
     */
    private int selectedIndex = -1;

    /**
     * Starts the screen with no extras, so isServer stays false.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, WalletTopUpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_wallet_topup);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.wallet_topup));
        setSupportActionBar(mToolbar);

        // Runs after ButterKnife binding. isServer is read only later, when a payment result
        // arrives.
        ARouter.getInstance().inject(this);
        registerWechat();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // 为SwipeRefreshLayout设置监听事件
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted so that the spinner is turned on after the view is attached. It keeps spinning
        // until onLoadFinished or networkError turns it off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        // Showing "0" at start leaves the pay button disabled until an amount is chosen.
        updateAmountView(amount);

        mEdtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit goes through onAmountChanged, which drops any preset selection and its
                // promotion.
                onAmountChanged();

            }
        });

        // The test button appears only in debug-toast mode. It sets the amount to 0.1.
        if (WDDebugConfig.getToast_IsDebug()) {
            mTvTest.setVisibility(View.VISIBLE);
        } else {
            mTvTest.setVisibility(View.GONE);
        }

        initViews();
    }

    /**
     * The list and adapter are created before loadRechargeConfig is called, so that
     * showRechargeConfig can fill an adapter that already exists.
     */
    private void initViews() {
        configList = new ArrayList<>();
        presenter = new TopUpPresenterImpl(this, this);
        amountAdapter = new PoChooseAmountAdapter(this, configList);
        amountAdapter.setAmountSelectListener(this);
        // Three columns, so six presets fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(amountAdapter);
        presenter.loadRechargeConfig();
    }

    private void registerWechat() {
        WeChatPay.init(this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Clears selectedConfig first, so a typed amount never carries a preset's promotion. Examples:
     * "12.5" stays "12.5"; "-3", "0" or a blank string become "0"; "abc" throws
     * NumberFormatException and also becomes "0".
     */
    private void onAmountChanged() {
        selectedConfig = null;
        try {
            if (!TextUtils.isEmpty(mEdtAmount.getText().toString().trim()) && Double.valueOf(mEdtAmount.getText().toString()) > 0) {
                amount = mEdtAmount.getText().toString();
            } else {
                amount = "0";
            }
        } catch (NumberFormatException e) {
            amount = "0";
        }
        updateAmountView(amount);
    }

    /**
     * Sets the field to null after cancelling, so a second call does nothing and startCountDown
     * always builds a new timer.
     */
    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The body is empty; the presenter field is built in initViews instead.
     */
    @Override
    public void setPresenter(TopUpPresenter presenter) {

    }

    @Override
    public void networkError() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onAmountSelected(int position, String amount) {
        if (configList != null) {
            for (int i = 0; i < configList.size(); i++) {
                if (position == i) {
                    configList.get(i).setFlag(true);
                } else {
                    configList.get(i).setFlag(false);
                }
            }
            amountAdapter.notifyDataSetChanged();

            this.amount = amount;
            this.selectedConfig = configList.get(position);
            this.selectedIndex = position;
            updateAmountView(amount);
        }
    }

    @OnClick({R.id.rela_channel, R.id.tv_topup, R.id.img_activity_bg_new, R.id.tv_test, R.id.img_packup})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each branch that breaks reaches the tracking call at the end. The two early returns for
        // fast double taps make the tracking call themselves.
        switch (view.getId()) {
            // amount becomes 0.1 with no preset, so no promotion is shown.
            case R.id.tv_test://测试操作
                amount = "0.1";
                selectedConfig = null;
                updateAmountView(amount);
                break;
            case R.id.rela_channel:
                // Builds a two-item sheet. Picking the channel already in use returns without
                // redrawing the row or changing payType.
                WDSheetDialogFragment wdSheetDialogFragment = WDSheetDialogFragment.newInstance("");
                wdSheetDialogFragment.setCancelable(true);
                wdSheetDialogFragment.addSheetItem(getString(R.string.topup_alipay_payment), R.drawable.po_wallet_alipay, new WDSheetDialogFragment.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if ("alipay".equals(payType)) {
                            return;
                        }
                        updateChannelView(R.string.topup_alipay_payment, R.drawable.po_wallet_alipay);
                        payType = "alipay";
                    }
                });
                wdSheetDialogFragment.addSheetItem(getString(R.string.topup_wechat_payment), R.drawable.po_wallet_wechat, new WDSheetDialogFragment.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if ("wechat".equals(payType)) {
                            return;
                        }
                        updateChannelView(R.string.topup_wechat_payment, R.drawable.po_wallet_wechat);
                        payType = "wechat";
                    }
                });
                wdSheetDialogFragment.showDialog(getSupportFragmentManager());
                break;
            case R.id.tv_topup:
                // A second tap that comes too soon is ignored, which stops duplicate payment
                // requests.
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (null != presenter) {
                    // Promotion details (true, raId, racId) are sent only when a selected preset
                    // has an active promotion. Typed amounts and plain presets send false and two
                    // nulls.
                    if (null != selectedConfig && selectedConfig.activity && selectedConfig.rechargeActivity != null) {
                        if (!"wechat".equalsIgnoreCase(payType)) {
                            presenter.payTransfer(payType, amount, true, selectedConfig.rechargeActivity.raId, selectedConfig.rechargeActivity.racId);
                        } else {
                            presenter.payWeChat(payType, amount, true, selectedConfig.rechargeActivity.raId, selectedConfig.rechargeActivity.racId);
                        }
                    } else {
                        if (!"wechat".equalsIgnoreCase(payType)) {
                            presenter.payTransfer(payType, amount, false, null, null);
                        } else {
                            presenter.payWeChat(payType, amount, false, null, null);
                        }
                    }
                }
                break;
            case R.id.img_activity_bg_new:
                if (null != bannerInfo) {
                    PoWebViewActivity.launchWithUrl(this, "type_common", bannerInfo.url);
                }
                break;
            case R.id.img_packup:
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // setText("") fires the TextWatcher, which sets amount to "0" and selectedConfig
                // to null. The loop after it then restores the flagged preset, so the two steps
                // must stay in this order. If no item is flagged, amount stays "0".
                hideInputForce(this);
                mEdtAmount.setText("");
                mRecyclerView.setVisibility(View.VISIBLE);
                mRelaEdt.setVisibility(View.GONE);
                for (int i = 0; i < configList.size(); i++) {
                    if (configList.get(i).flag) {
                        selectedConfig = configList.get(i);
                        amount = configList.get(i).amount;
                        selectedIndex = i;
                        break;
                    }
                }
                updateAmountView(amount);

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BCPay.detachWechat();
        BCPay.clear();
        cancelCountDown();
    }

    @Override
    public void onRefresh() {
        if (isFinishingActivity()) {
            return;
        }
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * setCompoundDrawables draws nothing for a drawable whose bounds are not set, so both icons
     * are sized to their minimum dimensions first.
     */
    private void updateChannelView(int titleId, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.wd_ic_right_gray_72);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable drawableLeft = ContextCompat.getDrawable(this, drawableId);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        mTvChannel.setCompoundDrawables(drawableLeft, null, drawable, null);
        mTvChannel.setText(getString(titleId));
    }

    /**
     * Parses amount and enables and selects the pay button only when it is above zero. With a
     * promoted preset, the seconds left are (endTimestamp - now) / 1000. For example, an end time
     * 90,500 ms away gives 90 seconds, which starts the countdown and shows the banner and reward
     * text. Five seconds or less starts nothing and leaves the current views as they are.
     */
    private void updateAmountView(String amount) {
        double amountDouble = Double.valueOf(amount);
        mTvTopup.setText(getString(R.string.topup_popcoin, WDCoinUtils.doubleTrans(amountDouble), getString(R.string.popcoin)));
        mTvTopup.setEnabled(amountDouble > 0);
        mTvTopup.setSelected(amountDouble > 0);

        if (null != selectedConfig && selectedConfig.activity && selectedConfig.rechargeActivity != null) {
            int seconds = (int) ((selectedConfig.rechargeActivity.endTimestamp - System.currentTimeMillis()) / 1000);
            if (seconds > 5) {
                startCountDown(seconds);
                mRelaActivity.setVisibility(View.VISIBLE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mImgActivityBg, selectedConfig.rechargeActivity.image, R.color.clr_tips_red));
                mTvActivityItemTips.setVisibility(View.VISIBLE);
                mTvActivityItemTips.setText(selectedConfig.rechargeActivity.rewardDesc);
            }
        } else {

            mTvActivityItemTips.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any running timer first, so only one countdown updates the clock views at a time.
     */
    private void startCountDown(int seconds) {
        cancelCountDown();
        countDownTimer = new TopUpCountDownTimer(seconds);
        countDownTimer.start();
    }

    /**
     * Counts down the given number of seconds. Each tick updates the hour, minute and second
     * views, and the finish ends the promotion.
     */
    class TopUpCountDownTimer extends WDTickTick {

        TopUpCountDownTimer(int dtIntervalSecond) {
            super(dtIntervalSecond);
        }

        @Override
        public void onFinish() {
            if (isFinishingActivity()) {
                return;
            }
            cancelCountDown();
            if (null != amountAdapter && null != configList && configList.size() > selectedIndex && selectedIndex > -1) {
                configList.get(selectedIndex).activity = false;
                amountAdapter.notifyItemChanged(selectedIndex);
            }
            if (null == bannerInfo) {
                mRelaActivity.setVisibility(View.GONE);
            }
            mTvActivityItemTips.setVisibility(View.GONE);
        }

        @Override
        public void onTick(int second) {
            if (isFinishingActivity()) {
                return;
            }
            // Splits the remaining seconds into hour, minute and second strings for the three
            // clock views.
            WDDateFormatUtils.TimeCountInfo timeCountInfo = WDDateFormatUtils.showTimeCountDDHHMMSS(second);
            mTvHour.setText(timeCountInfo.hourSSSStr);
            mTvMin.setText(timeCountInfo.minuteStr);
            mTvSecond.setText(timeCountInfo.secondStr);
        }
    }

    @Override
    public void onLoadFinished() {
        if (isFinishingActivity()) {
            return;
        }
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showRechargeConfig(List<WdcRechargeConfigResponse.RechargeConfigInfo> dataList) {
        if (isFinishingActivity()) {
            return;
        }
        if (null != configList) {
            configList.clear();
            configList.addAll(dataList);
        }
        if (null != configList && configList.size() > 0) {
            if (isFinishingActivity()) {
                return;
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            amountAdapter.notifyDataSetChanged();
            WdcRechargeConfigResponse.RechargeConfigInfo defaultConfig = null;
            for (WdcRechargeConfigResponse.RechargeConfigInfo rechargeConfigInfo : configList) {
                if (null != rechargeConfigInfo && rechargeConfigInfo.activity && rechargeConfigInfo.rechargeActivity != null) {
                    defaultConfig = rechargeConfigInfo;
                    break;
                }
            }
            if (null != defaultConfig) {
                int seconds = (int) ((defaultConfig.rechargeActivity.endTimestamp - System.currentTimeMillis()) / 1000);
                if (seconds > 5) {
                    startCountDown(seconds);
                    mRelaActivity.setVisibility(View.VISIBLE);
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mImgActivityBg, defaultConfig.rechargeActivity.image, R.color.clr_tips_red));
                }
            }
        }
    }

    @Override
    public void onRequestFailed() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void onPayNotSupported() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_wechat_inavailable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String buyProductId = jo.getString("productId");
                    showToastByStr("You have bought the " + buyProductId + "Excellent choice,adventurer!");
                } catch (JSONException e) {
                    showToastByStr("Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showPayResult(final int result, final String message) {
        if (isFinishingActivity()) {
            return;
        }
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {

                if (result == 1) {
                    WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(WalletTopUpActivity.this);
                    builder.setMessage("完成支付需要安装或者升级银联支付控件,是否安装?");
                    builder.setOkStr(getString(R.string.wd_confirm_dialog));
                    builder.setCancelStr(getString(R.string.wd_cancel_dialog));
                    builder.setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                        @Override
                        public void doCancle() {

                        }

                        @Override
                        public void doConfirm() {
                            UPPayAssistEx.installUPPayPlugin(WalletTopUpActivity.this);
                        }
                    });
                    WDProDialog4YesNo proDialog4YesNo = builder.build();
                    proDialog4YesNo.show();
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        showToastByStr(message);
                    }
                    WDAppConfigsInfo.getInstance().setLoadWdc(true);
                    if (isServer && result == 2) {
                        Intent intent = new Intent("intent_server_topup");
                        intent.putExtra("data", 1);
                        //广播发送
                        WalletTopUpActivity.this.sendBroadcast(intent, "com.calvolio.andr.scanjy.wdbroadcastreceiver");
                        WalletTopUpActivity.this.finish();
                    }
                }
            }
        });
    }

    @Override
    public void onWeChatNotInstalled() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.wd_wechat_inavailable));
    }
}
