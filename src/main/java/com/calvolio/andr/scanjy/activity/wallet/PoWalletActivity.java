/*
 * Shows the signed-in user's coin wallet: the total balance, the withdrawable earnings, and income
 * and spending totals for one chosen month, with a fragment listing that month's changes. onCreate
 * binds the views and calls loadData, which sets monthDate to the current month and starts two
 * independent requests, one for the balance and one for the monthly totals. Each request reports
 * back through a show or error method that first checks the activity is still alive, then switches
 * between content, progress and retry views. The monthDate field is the state they share: the
 * month picker, the reload button and onResume all reload the monthly data for it.
 */
package com.calvolio.andr.scanjy.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.chat.ChatMsgActivity;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBalanceResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcMonthlyResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.andr.scanjy.activity.wallet.topup.WalletTopUpActivity;
import com.calvolio.andr.scanjy.activity.web.PoWebViewActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reachable through this router path as well as through the static launch method below.
 */
@Route(path = "/po/wallet")
public class PoWalletActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_topup)
    TextView mTvTopup;
    @BindView(R.id.tv_cash_popcoin)
    TextView mTvCashPopcoin;
    @BindView(R.id.tv_cash)
    TextView mTvCash;
    @BindView(R.id.tv_mouth)
    TextView mTvMouth;
    @BindView(R.id.tv_mouth_income)
    TextView mTvMouthIncome;
    @BindView(R.id.tv_mouth_pay)
    TextView mTvMouthPay;
    @BindView(R.id.ll_income_play)
    LinearLayout mLlIncomePlay;
    @BindView(R.id.tv_click_reload)
    TextView mTvClickReload;
    @BindView(R.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R.id.v_line_cash_tips)
    View mVLineCashTips;
    @BindView(R.id.ll_cash_tips)
    LinearLayout mLLLineCashTips;
    @BindView(R.id.swl)
    SwipeRefreshLayout mSwl;
    @BindView(R.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R.id.progress_bar)
    ProgressBar mPb;
    @BindView(R.id.ll_not_network)
    LinearLayout mLlNotwork;

    /**
     * Created on the first successful monthly response and kept afterwards; later months are
     * passed to it with setMonthDate instead of replacing it.
     */
    private PoWalletChangeListFragment changeListFragment;
    /**
     * Month on screen in yyyy-MM form, set by loadData and by the picker; compared as a plain
     * string against the current month in onResume.
     */
    private String monthDate;
    private int withdrawTimesLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_wallet);
        // Binding has to happen before initView and loadData, which both touch the bound views.
        ButterKnife.bind(this);
        // 沉浸状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        initView();
        loadData();
    }

    private void initView() {
        mSwl.setColorSchemeResources(R.color.clr_main);
        // Posted so it runs once the layout is attached, clearing any refresh spinner.
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        // Pull-to-refresh is switched off; reloading goes through the reload and connect buttons
        // and onResume instead.
        mSwl.setEnabled(false);
        mVLineCashTips.setVisibility(View.GONE);
        mLLLineCashTips.setVisibility(View.GONE);
        // The cash button opens a chat with the official account (see onViewClicked), so its label
        // is replaced here.
        mTvCash.setText(getString(R.string.po_contact_kefu));
    }

    /**
     * The two loads run side by side and update separate parts of the screen, so a failure in one
     * leaves the other's views as they are.
     */
    private void loadData() {
        monthDate = WDDateFormatUtils.getTimeByFormat(System.currentTimeMillis(), "yyyy-MM");
        loadBalance();
        loadMonthlyData(monthDate);
    }

    /**
     * Offline, it shows the reload text without sending a request. Otherwise it posts the month,
     * the currency type PopCoin and the login user id; a body with code 200 goes to
     * showMonthlyData, any other code shows the body's codemsg, and an unsuccessful or empty
     * response falls through to the HTTP status and message.
     */
    private void loadMonthlyData(final String monthDate) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            mTvClickReload.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the totals' space so the layout does not jump when
            // the reload text appears.
            mLlIncomePlay.setVisibility(View.INVISIBLE);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("monthDate", monthDate);
        map.put("vt", "PopCoin");
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postWdcMonthly(map, new WDBaseCallback<WdcMonthlyResponse>() {

            @Override
            public void onFailureResult(Call<WdcMonthlyResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postWdcMonthly Throwable:", t);
                // -1 marks a transport failure, as opposed to an HTTP status or a server code.
                showMonthlyError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WdcMonthlyResponse> call, Response<WdcMonthlyResponse> response) {
                if (response.isSuccessful()) {
                    WdcMonthlyResponse wdcMonthlyResponse = response.body();
                    if (wdcMonthlyResponse != null) {
                        int code = wdcMonthlyResponse.code;
                        if (200 == code) {
                            WdcMonthlyResponse.WdcMonthly wdcMonthly = wdcMonthlyResponse.result;
                            showMonthlyData(wdcMonthly);
                        } else {
                            showMonthlyError(code, wdcMonthlyResponse.codemsg);
                        }
                        // Returns only when a body was parsed; a non-2xx response or a null body
                        // reaches the generic error below.
                        return;
                    }
                }
                showMonthlyError(response.code(), response.message());
            }
        });
    }

    /**
     * Callbacks can arrive after the screen is closing, so nothing is touched then.
     */
    private void showMonthlyError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
        mTvClickReload.setVisibility(View.VISIBLE);
        mLlIncomePlay.setVisibility(View.INVISIBLE);
    }

    /**
     * Same request shape as loadMonthlyData, with only the user id; offline or on any error the
     * tips overlay stays up with the spinner hidden and the no-network panel shown, whose connect
     * button retries.
     */
    public void loadBalance() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            mFraTips.setVisibility(View.VISIBLE);
            mPb.setVisibility(View.GONE);
            mLlNotwork.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postWdcBalance(map, new WDBaseCallback<WdcBalanceResponse>() {

            @Override
            public void onFailureResult(Call<WdcBalanceResponse> call, Throwable t) {
                WDL.e(WD_TAG, "getWdcBalance Throwable:", t);
                showBalanceError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WdcBalanceResponse> call, Response<WdcBalanceResponse> response) {
                if (response.isSuccessful()) {
                    WdcBalanceResponse wdcBalanceResponse = response.body();
                    if (wdcBalanceResponse != null) {
                        int code = wdcBalanceResponse.code;
                        if (200 == code) {
                            WdcBalanceResponse.WdcBalance wdcBalance = wdcBalanceResponse.result;
                            showBalance(wdcBalance);
                        } else {
                            showBalanceError(code, wdcBalanceResponse.codemsg);
                        }
                        return;
                    }
                }
                showBalanceError(response.code(), response.message());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        // Builds the title as a span coloured over its full length, from 0 to the string's length,
        // so the menu text takes clr_text_h1.
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_text);
            SpannableString spannableString = new SpannableString(getString(R.string.po_common_problem));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.clr_text_h1)), 0, spannableString.length(), 0);
            item.setTitle(spannableString);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens a web page for the type_popcoin key; both paths record the menu
        // click before returning.
        if (item.getItemId() == R.id.action_text) {
            PoWebViewActivity.launch(this, "type_popcoin");
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is cleared before reloading so one raised flag triggers one refresh.
        if (WDAppConfigsInfo.getInstance().isLoadWdc()) {
            WDAppConfigsInfo.getInstance().setLoadWdc(false);
            loadBalance();
            String dateNow = WDDateFormatUtils.getTimeByFormat(System.currentTimeMillis(), "yyyy-MM");
            // Monthly totals reload only while the shown month is the current one; a past month
            // picked in the picker is left as it is.
            if (TextUtils.equals(dateNow, monthDate)) {
                loadMonthlyData(monthDate);
            }
        }
    }

    @OnClick({R.id.tv_topup, R.id.tv_cash, R.id.rela_mouth, R.id.tv_click_reload, R.id.tv_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_topup:
                WalletTopUpActivity.launch(this);
                break;
            case R.id.tv_cash:
                // The cash button starts a private chat with the configured official account uid.
                ChatMsgActivity.start2(PoWalletActivity.this, WDApplication.getInstance().getConfigsInfo().popon_official_uid,
                        getString(R.string.wd_office_customer), "", ChatConstants.ChatType.PRIVATE.name(), "S");
                break;
            case R.id.rela_mouth:
                showMonthPicker();
                break;
            case R.id.tv_click_reload:
                // Retries the month currently held in monthDate, which may be a past month picked
                // earlier.
                loadMonthlyData(monthDate);
                break;
            case R.id.tv_connect:
                // Shows the spinner before the request so that showBalance or showBalanceError can
                // hide it again.
                mPb.setVisibility(View.VISIBLE);
                mLlNotwork.setVisibility(View.GONE);
                loadBalance();
                break;
            default:
                break;
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, PoWalletActivity.class);
        context.startActivity(intent);
    }

    private void showBalanceError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        mFraTips.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mLlNotwork.setVisibility(View.VISIBLE);
        showToastByStr(msg);
    }

    /**
     * Copies the new wallet values into the cached user info and saves it on a worker thread,
     * while the views are updated straight away on the calling thread. A null balance leaves the
     * screen as it is.
     */
    private void showBalance(final WdcBalanceResponse.WdcBalance balance) {
        if (isFinishingActivity()) {
            return;
        }
        if (balance != null) {
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        WDUserBasicDetailInfo wdUserBasicDetailInfo = WDApplication.getInstance().getUserInfo();
                        // With no wallet object the user info is still saved, just without the new
                        // values.
                        if (wdUserBasicDetailInfo.wallet != null) {
                            wdUserBasicDetailInfo.wallet.popCoinCharging = balance.vcurrencyCharging;
                            wdUserBasicDetailInfo.wallet.popCoinEarning = balance.vcurrencyEarning;
                            wdUserBasicDetailInfo.wallet.popCoinTotal = balance.vcurrencyTotal;
                        }
                        Gson gson = new Gson();
                        WDCommonUtil.saveSimpleUserInfo(gson.toJson(wdUserBasicDetailInfo), wdUserBasicDetailInfo);

                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } catch (Exception e) {
                        WDL.e(WD_TAG, "saveSimpleUserInfo");
                    }
                }
            });

            // Hides the whole tips overlay, including spinner and no-network panel, once real data
            // is available.
            mFraTips.setVisibility(View.GONE);
            mPb.setVisibility(View.GONE);
            mLlNotwork.setVisibility(View.GONE);
            // formatAmount returns null for an empty amount, which leaves the text view blank.
            mTvBalance.setText(formatAmount(balance.vcurrencyTotal));
            mTvCashPopcoin.setText(formatAmount(balance.vcurrencyEarning));

            String withdrawPopcoins = balance.vcurrencyEarning;

            withdrawTimesLeft = balance.withdrawTimesLeave;

            if (balance.popcoinsChangeProportionNotify) {
                notifyProportionChange();
            }
        }
    }

    private void notifyProportionChange() {
    }

    /**
     * A null result is ignored, leaving the reload text or previous totals in place.
     */
    private void showMonthlyData(WdcMonthlyResponse.WdcMonthly wdcMonthly) {
        if (isFinishingActivity() || wdcMonthly == null) {
            return;
        }
        mTvClickReload.setVisibility(View.GONE);
        mLlIncomePlay.setVisibility(View.VISIBLE);

        mTvMouthIncome.setText(getString(R.string.in_x_popcoin, formatAmount(wdcMonthly.monthIncomeCoins)));
        mTvMouthPay.setText(getString(R.string.out_x_popcoin, formatAmount(wdcMonthly.monthExpensesCoins)));
        String formatMonth = WDDateFormatUtils.getTimeByFormat(System.currentTimeMillis(), "yyyy-MM");
        // The label reads as this month when the server's month string matches the current month,
        // otherwise it shows the raw yyyy-MM value.
        if (TextUtils.equals(formatMonth, wdcMonthly.monthDate)) {
            mTvMouth.setText(getString(R.string.wd_this_month));
        } else {
            mTvMouth.setText(wdcMonthly.monthDate);
        }
        // The first result adds the fragment with state loss allowed, since it can land after
        // state is saved; later results only change its month.
        if (changeListFragment == null) {
            changeListFragment = PoWalletChangeListFragment.newInstance(wdcMonthly.monthDate, "");
            replaceFragmentStateLoss(R.id.fra_container, changeListFragment);
        } else {
            changeListFragment.setMonthDate(wdcMonthly.monthDate);
        }
    }

    /**
     * Groups thousands and keeps exactly two decimals, e.g. 1234567.5 becomes 1,234,567.50 and
     * 0.456 becomes 0.46 under DecimalFormat's default half-even rounding. Null or empty gives
     * null; amount must otherwise be a plain decimal string, since new BigDecimal throws
     * NumberFormatException on anything else.
     */
    private String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return null;
        }
        BigDecimal bigDecimal = new BigDecimal(amount);

        DecimalFormat decimalFormat = null;
        try {
            // If the locale's NumberFormat is not a DecimalFormat the cast fails, and the raw
            // string is returned unformatted.
            decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);
            decimalFormat.applyPattern(",###,##0.00");
        } catch (ClassCastException e) {

        }
        if (null == decimalFormat) {
            return amount;
        } else {
            return decimalFormat.format(bigDecimal);
        }
    }

    /**
     * Opens a year and month picker limited to 2000-01 through the current month and preset to
     * monthDate; a parse failure only prints the stack trace and no picker is shown.
     */
    private void showMonthPicker() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Date dateMonth = sdf.parse(monthDate);
            Calendar calendarMonth = Calendar.getInstance();
            calendarMonth.setTime(dateMonth);

            Date dateMinMonth = sdf.parse("2000-01");
            Calendar calendarMinMonth = Calendar.getInstance();
            calendarMinMonth.setTime(dateMinMonth);

            // Formatting then reparsing truncates now to the first day of this month, so the upper
            // bound is a whole month.
            Date dateNowMonth = sdf.parse(WDDateFormatUtils.getTimeByFormat(System.currentTimeMillis(), "yyyy-MM"));
            Calendar calendarNowMonth = Calendar.getInstance();
            calendarNowMonth.setTime(dateNowMonth);

            TimePickerView.Builder builder
                    = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {///选中事件回调
                    // Picking the month already shown does nothing; another month updates the
                    // label, empties the fragment's list and reloads totals, whose success then
                    // passes the month on to the fragment.
                    if (!TextUtils.equals(monthDate, sdf.format(date))) {
                        monthDate = sdf.format(date);
                        mTvMouth.setText(monthDate);
                        if (changeListFragment != null) {
                            changeListFragment.clearList();
                        }
                        loadMonthlyData(monthDate);
                    }
                }
            });

            // The flags follow the picker's column order of year, month, day, hour, minute,
            // second, so only year and month can be chosen.
            builder.setType(new boolean[]{true, true, false, false, false, false});
            builder.setRangDate(calendarMinMonth, calendarNowMonth);
            builder.setDate(calendarMonth);

            TimePickerView pickerView = builder.build();
            pickerView.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
