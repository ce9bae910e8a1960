/*
 * Screen where a signed-in user binds a phone number by picking a region code, passing a puzzle
 * check to have a code sent, typing that code and confirming. Two text watchers keep the send and
 * confirm buttons in step with the fields, and a countdown takes over the send button after each
 * code is sent. Sending needs a signing key from the app configs; when it is empty, the configs
 * are reloaded through SystemConfigsCallback, which calls sendVerifyCode again. A successful bind
 * saves the number into the stored user info, then either returns RESULT_OK to the caller or
 * checks the user's grade and finishes. Pressing back while logged in logs out and restarts the
 * app at the splash screen.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.user.UserCertificateResponse;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMD5;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.scanjy.activity.accsplash.PoSplashsMainActivity;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.check.BlockPuzzleDialog;
import com.calvolio.andr.user.grade.UserGradeSelectActivity;
import com.calvolio.andr.user.sign.UserRegionCCActivity;
import com.calvolio.rongcloud.WDRCContext;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定手机号
 */
@Route(path = "/po/phone")
public class BindMobileActivity extends UserBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.textPhoneNumber2)
    EditText mTextPhoneNumber2;
    @BindView(R.id.edt_ver)
    EditText mEdtVer;
    @BindView(R.id.tv_city_code)
    TextView mTvCityCode;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    @BindView(R.id.tv_ver)
    TextView mTvVer;

    /**
     * Trimmed field contents, refreshed by updateButtonState on every edit, so the click handlers
     * always use the latest text.
     */
    private String phoneNumber;
    private String verCode;
    /**
     * Region code digits without the leading "+". They are read from the label in onCreate and
     * replaced by the picker result in onActivityResult.
     */
    private String regionCode;
    /**
     * True only when the screen was opened through start(). A successful bind then returns
     * RESULT_OK instead of going on to the grade check.
     */
    private boolean needResult;

    /**
     * Non-null only while a countdown runs. During that time updateButtonState leaves the send
     * button alone.
     */
    private CountdownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_bind_mobile);
        ButterKnife.bind(this);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setVisibility(View.VISIBLE);

        // This extra is set to true by start(); other launches get the default false.
        needResult = getIntent().getBooleanExtra("extra_need_result", false);
        // For example, a label reading "+86" gives regionCode "86".
        regionCode = mTvCityCode.getText().toString().replace("+", "").trim();
        mTextPhoneNumber2.addTextChangedListener(phoneWatcher);
        mEdtVer.addTextChangedListener(verCodeWatcher);
        // Both buttons start disabled; the watchers enable them once text is typed.
        mTvVer.setEnabled(false);
        setConfirmEnabled(false);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The tracking call runs on both return paths so every menu selection is recorded.
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return ret;
    }

    @Override
    public void onBackPressed() {
        // With no logged-in user, back does nothing at all, so the screen cannot be left that way.
        // Otherwise leaving the screen means a full logout.
        String uid = WDApplication.getInstance().getLoginUserId();
        if (uid == null) {
            return;
        }

        logoutAndRestart();
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateButtonState();
        }
    };

    TextWatcher verCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateButtonState();
        }
    };

    /**
     * Called after every change to either field. Confirm needs both a phone number and a code; the
     * send button needs only the phone number.
     */
    private void updateButtonState() {
        phoneNumber = mTextPhoneNumber2.getText().toString().trim();
        verCode = mEdtVer.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(verCode)) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }

        // While a countdown runs, the timer owns the send button's state, so typing must not
        // re-enable it early.
        if (countDownTimer == null) {
            mTvVer.setEnabled(!TextUtils.isEmpty(phoneNumber));
            if (!TextUtils.isEmpty(phoneNumber)) {
                mTvVer.setTextColor(ContextCompat.getColor(this, R.color.clr_f69a85));
            } else {
                mTvVer.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
            }
        }
    }

    public void onBeforeLogout() {

    }

    /**
     * Shows a loading dialog, clears the stored third-party login, and tells the server about the
     * logout. After 1.5 s it tears down app state and restarts at the splash screen.
     */
    private void logoutAndRestart() {
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();

        onBeforeLogout();

        // Clear Account info
        WDCommonUtil.setThirdLoginInfo("", "");

        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        // The logout reply is ignored and a failure is only logged, so the restart goes ahead
        // either way.
        WDMainHttp.getInstance().postLogout(map, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {

            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e("", "postLogOut onFailure: ", t);
            }
        });

        // Restart app and clear manager
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                // The teardown runs in the AppExit callback: it resets configs, logs out the
                // messaging context, clears its listeners and destroys the call client.
                WDAppManager.getAppManager().AppExit(BindMobileActivity.this, true, () -> {
                    try {
                        WDAppConfigsInfo.getInstance().initConfig();
                        WDRCContext.getInstance().logout();
                        WDRCContext.clearListeners();
                        AgoraCallClient.getInstance().destory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        WDProgressDialogLoading.dismissDialog();
                        Intent intent = new Intent(BindMobileActivity.this, AccSplashsActivity.class);
                        intent.putExtra("extra_flag", false);
                        startActivity(intent);
                        // Every other activity is closed, so only the new splash and
                        // PoSplashsMainActivity remain.
                        WDAppManager.getAppManager().finishAllActivityExcept(PoSplashsMainActivity.class);
                    }
                });

            }
        }, 1500);
    }

    /**
     * Used after a bind when no result is expected. It fetches the user's extended info to decide
     * whether a grade still has to be chosen. With no network it only shows a toast and the screen
     * stays open.
     */
    private void loadUserExtInfo() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_empty_not_network));
            return;
        }

        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserExtInfo(map, new WDBaseCallback<UserQueryResponse>() {
            @Override
            public void onFailureResult(Call<UserQueryResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postFollowPages onFailure:", t);
                handleQueryError(-1, "网络不佳");
            }

            @Override
            public void onResponseResult(Call<UserQueryResponse> call, Response<UserQueryResponse> response) {
                if (response.isSuccessful()) {
                    UserQueryResponse body = response.body();
                    if (body != null) {
                        // Only an app-level code of 200 with a non-null result counts as loaded.
                        // Any other body code is shown with the server's message.
                        if (body.code == 200 && body.result != null) {
                            onUserExtInfoLoaded(body.result);
                            return;
                        } else {
                            handleQueryError(body.code, body.codemsg);
                            return;
                        }
                    }
                }
                // This is reached when the HTTP call failed or the body was null, so the HTTP
                // status message is shown instead.
                handleQueryError(response.code(), response.message());
            }
        });
    }

    private void handleQueryError(int code, String desc) {
        // Replies can arrive after the screen has closed; this returns before touching the dialog
        // or toast.
        if (isFinishingActivity()) {
            return;
        }
        WDProgressDialogLoading.dismissDialog();
        showToastByStr(desc);
    }

    /**
     * Drives the send button's label during the wait. Each tick shows the remaining count, and the
     * finish restores the button.
     */
    class CountdownTimer extends WDTickTick {

        public CountdownTimer(int totalTime) {
            super(totalTime);
        }

        @Override
        public void onFinish() {
            // Clearing the field hands button control back to updateButtonState.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            mTvVer.setText(getString(R.string.user_ver_send));
            mTvVer.setTextColor(ContextCompat.getColor(BindMobileActivity.this, R.color.clr_f69a85));
            // 按钮设置可点击
            mTvVer.setEnabled(true);
            // Restores the 13sp size, because startCountdown shrinks the text to 10sp for the
            // English UI.
            mTvVer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        }

        @Override
        public void onTick(int remainTime) {
            // For example, with 42 left the label reads the "again" text followed by "(42s)".
            mTvVer.setText(getString(R.string.user_ver_again) + "(" + remainTime + "s)");
        }
    }

    private void startCountdownIfActive() {
        // The send reply may come after the screen began finishing; no timer is started then.
        if (isFinishingActivity()) {
            return;
        }

        startCountdown();
    }

    private void startCountdown() {
        // Any running countdown is cancelled first, so two timers never update the label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // A total of 60 is passed to the timer, and onTick labels each remaining value with "s".
        countDownTimer = new CountdownTimer(60);
        countDownTimer.start();

        mTvVer.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
        // 按钮设置不可点
        mTvVer.setEnabled(false);
        // The countdown label is longer, so the text is shrunk for the English UI; onFinish
        // restores it.
        if ("English".equals(WDCommonUtil.getUILanCode())) {
            mTvVer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels and drops the timer when the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the region picker started from onClick. Only the code is used; the
        // name and abbreviation are read but not shown.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            String name = extras.getString("EXTRA_REGION_NAME");
            regionCode = extras.getString("EXTRA_REGION_CODE");
            String abb = extras.getString("EXTRA_REGION_ABB");
            mTvCityCode.setText("+" + regionCode);
        }
    }

    /**
     * Handles the three buttons: region picker, send code and confirm. Tracking runs on every exit
     * path, including the early return for a fast double tap.
     */
    @OnClick({R.id.tv_city_code, R.id.tv_ver, R.id.tv_confirm})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_city_code) {
            // A fast repeated tap on the region label is ignored, so the picker is not opened
            // twice.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Intent countryCodeIntent = new Intent(this, UserRegionCCActivity.class);
            startActivityForResult(countryCodeIntent, 1);
        } else if (id == R.id.tv_ver) {
            // A code is requested only after the puzzle succeeds; its verification string is sent
            // together with the phone number.
            BlockPuzzleDialog dialog = new BlockPuzzleDialog(this);
            dialog.setSuccessListener(new BlockPuzzleDialog.SuccessListener() {
                @Override
                public void onSuccess(String verify) {
                    // For example, region "44" and phone "7700900123" give "+44-7700900123".
                    final String number = "+" + regionCode + "-" + phoneNumber;
                    sendVerifyCode(number, verify);
                }
            });
            dialog.show();
        } else if (id == R.id.tv_confirm) {
            // The confirm button is enabled only when both fields are non-empty, so these values
            // are set by then.
            bindAccount(regionCode, phoneNumber, verCode);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reloads system configs when the signing key is missing. The loading dialog opened by
     * sendVerifyCode stays up until SystemConfigsTask retries or dismisses it.
     */
    private void loadSystemConfigs(String target, String captchaVerification) {
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        // The callback keeps this activity, the target and the captcha result, so it can repeat
        // the send once configs are stored.
        WDMainHttp.getInstance().getSystemConfigs(new SystemConfigsCallback(this, target, captchaVerification));

    }

    /**
     * Requests a binding code for target using the "AccountBindingVerifyCode" template. Callers
     * outside this class are ResendCodeTask after a configs reload and the puzzle success handler.
     */
    final void sendVerifyCode(final String target, final String captchaVerification) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        map.put("target", target);
        map.put("captchaVerification", captchaVerification);
        final String tpl = "AccountBindingVerifyCode";
        map.put("tpl", tpl);

        // An empty key means configs are not loaded yet; the request is deferred to
        // loadSystemConfigs instead of being sent unsigned.
        String sdk = WDApplication.getInstance().getConfigsInfo().otp_dynamic_code;
        if (TextUtils.isEmpty(sdk)) {
            loadSystemConfigs(target, captchaVerification);
        } else {
            // genSign returns the timestamp at index 0 and the signature at index 1; both are sent
            // with the request.
            String[] signs = WDMD5.genSign(target, tpl, sdk);
            map.put("sign", signs[1]);
            map.put("tm", signs[0]);
            WDMainHttp.getInstance().postSendRegVerCode(map, new Callback<WDBaseBeanJava>() {
                @Override
                public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava body = response.body();
                        if (body != null) {
                            // Only an app-level 200 starts the countdown; any other code is shown
                            // in an error dialog.
                            if (body.code == 200) {
                                startCountdownIfActive();
                            } else {
                                handleSendCodeError(body.code, body.codemsg);
                            }
                        }
                    } else {
                        handleSendCodeError(response.code(), response.message());
                    }
                    // The dialog is dismissed on every success path, including a null body, which
                    // shows nothing else.
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                    handleSendCodeError(-1, "-1");
                    WDProgressDialogLoading.dismissDialog();
                    WDL.e(WD_TAG, "postSendRegVerCode onFailure: ", t);
                }
            });
        }
    }

    /**
     * Also called from SystemConfigsCallback when the configs request fails. No dialog is shown
     * once the screen is finishing.
     */
    final void handleSendCodeError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showErrorDialog(msg);
    }

    /**
     * The single OK button disables confirm, so the user has to edit a field before trying again.
     */
    private void showErrorDialog(String msg) {
        final WDProDialog4Yes dialog = new WDProDialog4Yes.Builder(this)
                .setMessage(msg)
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        setConfirmEnabled(false);
                    }
                }).build();
        dialog.show();
    }

    /**
     * userId is always sent, while region, mobile and captcha are added only when non-empty.
     */
    private void bindAccount(String regionCode, String number, String captcha) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        if (!TextUtils.isEmpty(regionCode)) {
            map.put("cc", regionCode);
        }
        if (!TextUtils.isEmpty(number)) {
            map.put("mobile", number);
        }
        if (!TextUtils.isEmpty(captcha)) {
            map.put("captcha", captcha);
        }
        WDMainHttp.getInstance().postAccountBinding(map, new Callback<UserCertificateResponse>() {
            @Override
            public void onResponse(Call<UserCertificateResponse> call, Response<UserCertificateResponse> response) {
                // Any non-null body goes to onBindResult, which checks the app-level code. Only
                // HTTP errors and null bodies come here as errors.
                if (response.isSuccessful()) {
                    UserCertificateResponse body = response.body();
                    if (body != null) {
                        WDProgressDialogLoading.dismissDialog();
                        onBindResult(body);
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                handleBindError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<UserCertificateResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postAccountbind onFailure: ", t);
                WDProgressDialogLoading.dismissDialog();
                handleBindError(-1, "onFailure");
            }
        });
    }

    private void handleBindError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showErrorDialog(msg);
    }

    /**
     * On code 200 the stored user info is updated on a worker thread, and control then returns to
     * the UI thread to finish or continue. Any other code shows "codemsg:code", for example
     * "…:403".
     */
    private void onBindResult(UserCertificateResponse response) {
        if (isFinishingActivity()) {
            return;
        }
        if (response.code == 200) {
            // Built from the current fields in the same "+cc-phone" form used when the code was
            // sent.
            final String number = "+" + regionCode + "-" + phoneNumber;
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        WDUserBasicDetailInfo wdUserBasicDetailInfo = WDApplication.getInstance().getUserInfo();
                        wdUserBasicDetailInfo.bindedMobile = number;
                        if (response.result != null) {
                            wdUserBasicDetailInfo.authTypes = response.result.authTypes;
                            wdUserBasicDetailInfo.needAuthType = response.result.needAuthType;
                        }
                        // The updated info is saved as JSON together with the object itself.
                        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(wdUserBasicDetailInfo), wdUserBasicDetailInfo);

                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // A caller that asked for a result gets RESULT_OK right away;
                                // otherwise the grade check decides the next screen.
                                if (needResult) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    loadUserExtInfo();
                                }
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            });
        } else {
            showErrorDialog(response.codemsg + ":" + response.code);
        }
    }

    private void onUserExtInfoLoaded(UserQueryResponse.UserExtInfo userExtInfo) {
        if (isFinishingActivity()) {
            return;
        }
        WDProgressDialogLoading.dismissDialog();
        // A known grade is written into the user info and saved again. Without one, the user is
        // sent to pick a grade.
        if (userExtInfo != null && userExtInfo.grade != null) {
            WDApplication.getInstance().getUserInfo().grade = userExtInfo.grade;

            WDUserBasicDetailInfo basicInfo = WDCommonUtil.saveUserInfoByNet(WDApplication.getInstance().getUserInfo());
            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(basicInfo), basicInfo);
        } else {
            UserGradeSelectActivity.start(this);
        }
        // This screen closes in both cases.
        finish();
    }

    private void setConfirmEnabled(boolean enabled) {
        mTvConfirm.setEnabled(enabled);
    }

    /**
     * Opens the screen expecting a result. The caller receives RESULT_OK under requestCode after a
     * successful bind.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BindMobileActivity.class);
        intent.putExtra("extra_need_result", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
