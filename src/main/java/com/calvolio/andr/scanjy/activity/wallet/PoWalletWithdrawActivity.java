/*
 * Form for withdrawing wallet balance to alipay or paypal. It starts from the withdrawable amount
 * and remaining withdraw count passed as intent extras, and loads both from the server only if
 * either is missing. Three text watchers rerun updateCommitButton, whose rules depend on
 * paymentType. The channel sheet changes paymentType, clears the fields and hides the name row for
 * paypal. Submitting checks the typed amount against the balance, posts the request with the
 * button disabled, and on success marks the wallet for reload and closes.
 */
package com.calvolio.andr.scanjy.activity.wallet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBalanceResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/po/wallet_withdraw")
public class PoWalletWithdrawActivity extends MyBaseActivity {
    /**
     * Log tag for the submit and withdraw paths.
     */
    private static final String TAG = PoWalletWithdrawActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_balance_tips)
    TextView mTvBalanceTips;
    @BindView(R.id.tv_channel)
    TextView mTvChannel;
    @BindView(R.id.edt_money)
    EditText mEdtMoney;
    @BindView(R.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.tv_commit_apply)
    TextView mTvCommitApply;
    @BindView(R.id.tv_times)
    TextView mTvTimes;
    @BindView(R.id.rela_name)
    RelativeLayout mRelaName;

    /**
     * Withdrawable balance as text, from the intent or the balance answer; onClick parses it as a
     * double to cap the typed amount.
     */
    private String cashAmount;// 可提现
    /**
     * Starts as alipay, matching the first account hint; only the channel sheet items change it.
     */
    private String paymentType = "alipay";
    /**
     * Remaining count, shown in mTvTimes; the form does not check it before submitting.
     */
    private String withdrawTimes; //剩余提现次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_wallet_withdraw);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.wallet_withdraw));
        setSupportActionBar(mToolbar);

        cashAmount = getIntent().getStringExtra("extra_cash");
        withdrawTimes = getIntent().getStringExtra("extra_times");
        // If the extra is missing the text shows it as null until applyBalance replaces it.
        mTvTimes.setText(getString(R.string.withdraw_times, withdrawTimes));
        mEdtAcount.setHint(getString(R.string.withdraw_account_hint, getString(R.string.withdraw_alipay)));
        mTvBalanceTips.setText(getString(R.string.withdraw_edit_tips_x, cashAmount));
        // The button starts off; only updateCommitButton turns it on once the fields pass.
        mTvCommitApply.setEnabled(false);
        mTvCommitApply.setSelected(false);

        // Each of the three watchers reruns the same check after every edit, so the button always
        // reflects all three fields.
        mEdtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });

        mEdtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });

        mEdtAcount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });

        // The server is asked only when either extra is empty; otherwise the intent values are
        // used as they are.
        if (TextUtils.isEmpty(cashAmount) || TextUtils.isEmpty(withdrawTimes)) {
            loadBalance();
        }
    }

    public void loadBalance() {
        // With no network a toast is shown and nothing is sent.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postWdcBalance(paramsMap, new WDBaseCallback<WdcBalanceResponse>() {
            @Override
            public void onResponseResult(Call<WdcBalanceResponse> call, Response<WdcBalanceResponse> response) {
                if (response.isSuccessful()) {
                    WdcBalanceResponse bean = response.body();
                    if (bean != null) {
                        // Code 200 applies the result; other codes show the server's message.
                        if (200 == bean.code) {
                            applyBalance(bean.result);
                        } else {
                            showBalanceError(bean.code, bean.codemsg);
                        }
                        return;
                    }
                }
                // HTTP error or empty body falls through to here with the HTTP code and reason
                // phrase.
                showBalanceError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WdcBalanceResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "getWdcBalance Throwable:", t);
                showBalanceError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * No toast is shown once the activity is finishing, since the answer can arrive after the
     * screen closes.
     */
    private void showBalanceError(int status, String text) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(text);
    }

    private void applyBalance(WdcBalanceResponse.WdcBalance result) {
        if (isFinishingActivity()) {
            return;
        }
        // A null result leaves the intent values in place.
        if (result != null) {
            cashAmount = result.vcurrencyEarning;
            // The remaining count is turned into text by appending an empty string.
            withdrawTimes = result.withdrawTimesLeave + "";
            mTvBalanceTips.setText(getString(R.string.withdraw_edit_tips_x, cashAmount));
            mTvTimes.setText(getString(R.string.withdraw_times, withdrawTimes));
        }
    }

    /**
     * Enables submit only when account and amount are filled and the amount parses above zero;
     * alipay also needs a name. E.g. "0" or "abc" keeps it off, while paypal with an account and
     * "12.5" turns it on.
     */
    private void updateCommitButton() {
        if ("paypal".equalsIgnoreCase(paymentType)) {
            // paypal 不需要姓名
            if (TextUtils.isEmpty(mEdtAcount.getText().toString()) || TextUtils.isEmpty(mEdtMoney.getText().toString())
                    || !isPositiveAmount(mEdtMoney.getText().toString())) {
                mTvCommitApply.setSelected(false);
                mTvCommitApply.setEnabled(false);
            } else {
                mTvCommitApply.setSelected(true);
                mTvCommitApply.setEnabled(true);
            }
        } else {
            if (TextUtils.isEmpty(mEdtAcount.getText().toString()) || TextUtils.isEmpty(mEdtMoney.getText().toString())
                    || TextUtils.isEmpty(mEdtName.getText().toString()) || !isPositiveAmount(mEdtMoney.getText().toString())) {
                mTvCommitApply.setSelected(false);
                mTvCommitApply.setEnabled(false);
            } else {
                mTvCommitApply.setSelected(true);
                mTvCommitApply.setEnabled(true);
            }
        }

    }

    private boolean isPositiveAmount(String text) {
        try {
            // Double.valueOf ignores surrounding whitespace and accepts forms such as "1e2" (100);
            // text that fails to parse counts as not positive.
            return Double.valueOf(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * txt is a string resource id and res a drawable id for the left icon.
     */
    private void updateChannelView(int txt, int res) {
        // right icon
        Drawable right = ContextCompat.getDrawable(PoWalletWithdrawActivity.this, R.drawable.wd_ic_right_gray_72);
        // Bounds must be set, because setCompoundDrawables draws each drawable at its own bounds.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        // left icon
        Drawable left = ContextCompat.getDrawable(PoWalletWithdrawActivity.this, res);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        // tv set drawable
        mTvChannel.setCompoundDrawables(left, null, right, null);
        mTvChannel.setText(getString(txt));
    }

    /**
     * Runs after a failed submit; updateCommitButton turns the button back on, since
     * submitWithdraw disabled it.
     */
    private void showWithdrawError(int status, String text) {
        if (isFinishingActivity()) {
            return;
        }
        updateCommitButton();
        showToastByStr(text);
    }

    @OnClick({R.id.rela_channel, R.id.tv_commit_apply})
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择提现方式
            case R.id.rela_channel:
                // Sheet with one item per channel; each item's lambda switches the whole form to
                // that channel.
                WDSheetDialogFragment chooseDialogFragment = WDSheetDialogFragment.newInstance("");
                chooseDialogFragment.setCancelable(true);
                chooseDialogFragment.addSheetItem(getString(R.string.withdraw_alipay), R.drawable.po_wallet_alipay, v1 -> {
                    // Picking the channel already in use keeps the typed input.
                    if ("alipay".equalsIgnoreCase(paymentType)) {
                        return;
                    }
                    updateChannelView(R.string.withdraw_alipay, R.drawable.po_wallet_alipay);
                    paymentType = "alipay";
                    // Clearing the fields fires the watchers, so the button goes off until the new
                    // channel's fields are filled.
                    mEdtMoney.setText("");
                    mEdtName.setText("");
                    mEdtAcount.setText("");
                    mEdtAcount.setHint(getString(R.string.withdraw_account_hint, getString(R.string.withdraw_alipay)));
                    mRelaName.setVisibility(View.VISIBLE);
                });
                chooseDialogFragment.addSheetItem(getString(R.string.withdraw_paypal), R.drawable.po_wallet_paypal, v1 -> {
                    if ("paypal".equalsIgnoreCase(paymentType)) {
                        return;
                    }
                    updateChannelView(R.string.withdraw_paypal, R.drawable.po_wallet_paypal);
                    paymentType = "paypal";
                    mEdtMoney.setText("");
                    mEdtName.setText("");
                    mEdtAcount.setText("");
                    mEdtAcount.setHint(getString(R.string.withdraw_account_hint, getString(R.string.withdraw_paypal)));
                    // INVISIBLE hides the name row but keeps its space in the layout.
                    mRelaName.setVisibility(View.INVISIBLE);
                });
                chooseDialogFragment.showDialog(getSupportFragmentManager());
                break;

            // 提交申请
            case R.id.tv_commit_apply:
                // Taps too close together are ignored.
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    return;
                }
                String inputCash = mEdtMoney.getText().toString().trim();
                // Nothing happens if the balance or the input is empty. With balance "100", input
                // "100" is sent but "150" shows the over-limit toast.
                if (!TextUtils.isEmpty(cashAmount) && !TextUtils.isEmpty(inputCash)) {
                    try {
                        if (Double.valueOf(cashAmount) >= Double.valueOf(inputCash)) {
                            submitWithdraw();
                        } else {
                            showToastByStr(getString(R.string.withdraw_cash_over));
                        }
                    } catch (Exception e) {
                        WDL.e(TAG, "onClick btn_top_up Exception:", e);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 申请提现
     */
    private void submitWithdraw() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        // Disabled while the request is pending so further taps can't send it again;
        // showWithdrawError turns it back on.
        mTvCommitApply.setEnabled(false);
        paramsMap.put("account", mEdtAcount.getText().toString().trim());// 账号
        // Paypal sends an empty real name and "USD" under exchangeRate; alipay sends the typed
        // name and "CNY".
        if ("paypal".equalsIgnoreCase(paymentType)) {
            paramsMap.put("accountRealName", "");
            paramsMap.put("exchangeRate", "USD");
        } else {
            paramsMap.put("accountRealName", mEdtName.getText().toString().trim());
            paramsMap.put("exchangeRate", "CNY");
        }
        paramsMap.put("paymentType", paymentType);//选择的提现方式，支付宝，paypal
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());//用户id
        // The amount is sent as trimmed text, exactly as typed.
        paramsMap.put("withdrawVCurrency", mEdtMoney.getText().toString().trim());// V币数量

        WDMainHttp.getInstance().postApplyWithdraw(paramsMap, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (200 == bean.code) {
                            onWithdrawSuccess();
                        } else {
                            showWithdrawError(bean.code, bean.codemsg);
                        }
                        return;
                    }
                }
                showWithdrawError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "postApplyWithdraw Throwable:", t);
                // -1 marks a transport failure rather than an HTTP or server code.
                showWithdrawError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Skipped if the activity is already finishing; otherwise it sets the reload flag, shows the
     * success toast and closes the form.
     */
    private void onWithdrawSuccess() {
        if (isFinishingActivity()) {
            return;
        }
        //重载Wallet数据
        WDAppConfigsInfo.getInstance().setLoadWdc(true);
        showToastByID(R.string.withdraw_success_tip);
        finish();
    }
}
