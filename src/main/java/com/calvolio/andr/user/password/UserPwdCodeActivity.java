/*
 * Screen where the user types the four-character sign-up verification code and can ask for the
 * code again. A resend countdown starts on entry. When it ends, the submit view opens a block
 * puzzle whose token feeds sendRegisterCode, which may first fetch configs through
 * SystemConfigsCallback and come back via ConfigsRunnable and RetrySendRunnable. Typing the fourth
 * character runs register; its success stores the session and calls updateUserInfo, whose success
 * calls enterMainPage. Network steps show the shared WDProgressDialogLoading, and their callbacks
 * dismiss it.
 */
package com.calvolio.andr.user.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMD5;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.check.BlockPuzzleDialog;
import com.calvolio.andr.user.sign.UserSignActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPwdCodeActivity extends UserBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_tips1)
    TextView mTvTips1;
    @BindView(R2.id.tv_tips2)
    TextView mTvTips2;
    @BindView(R2.id.tv_code_1)
    TextView mTvCode1;
    @BindView(R2.id.tv_code_2)
    TextView mTvCode2;
    @BindView(R2.id.tv_code_3)
    TextView mTvCode3;
    @BindView(R2.id.tv_code_4)
    TextView mTvCode4;
    @BindView(R2.id.ll_code)
    LinearLayout mLlCode;
    @BindView(R2.id.edt)
    EditText mEdt;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;
    /**
     * Filled from the launch intent. An empty cityCode selects the email wording and a bare
     * account target; otherwise the phone wording and a "+cityCode-account" target are used.
     */
    private String account;
    private String cityCode;
    private String pwd;
    /**
     * Set only once four characters are typed, and sent as captcha by register.
     */
    private String code;
    /**
     * At most one countdown is held: startTimer cancels the old one before replacing it, and
     * cancelTimer nulls the field.
     */
    private ResendTimer countdownTimer;

    /**
     * Confirm always re-runs register, so this dialog serves as the retry prompt both for a
     * missing network and for a failed registration; cancel does nothing.
     */
    private void showConfirmDialog(String message) {
        new WDProDialog4YesNo.Builder(this).setMessage(message).setOkStr(getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                UserPwdCodeActivity.this.register();
            }

            @Override
            public void doCancle() {
            }
        }).build().show();
    }

    /**
     * Retry prompt for the profile-update step: confirm re-runs updateUserInfo. It is skipped
     * while finishing, since callbacks can arrive after the user has left.
     */
    private void handleUpdateInfoError(int errorCode, String errorMessage) {
        if (isFinishingActivity()) {
            return;
        }
        new WDProDialog4YesNo.Builder(this).setMessage(errorMessage).setOkStr(getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                UserPwdCodeActivity.this.updateUserInfo();
            }

            @Override
            public void doCancle() {
            }
        }).build().show();
    }

    /**
     * Asks appManager to finish UserSignActivity and then finishes this screen, ending the sign-up
     * flow.
     */
    private void closeSignFlow() {
        this.appManager.finishActivity(UserSignActivity.class);
        finish();
    }

    /**
     * Reached on the UI thread after updateUserInfo has saved the profile; opens the /po/main
     * route before closing the sign flow.
     */
    private void enterMainPage() {
        if (isFinishingActivity()) {
            return;
        }
        handleCaptchaResult(WDApplication.getInstance().getLoginUserId());
        ARouter.getInstance().build("/po/main").navigation();
        closeSignFlow();
    }

    /**
     * Without network, it opens the confirm dialog, whose confirm calls this method again.
     */
    private void register() {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
        } else {
            WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
            // Only non-empty values are put into the form (acc, captcha from the typed code, cc,
            // pwd, and originDistinctId from the anonymous id); empty ones are left out rather
            // than sent blank.
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(this.account)) {
                map.put("acc", this.account);
            }
            if (!TextUtils.isEmpty(this.code)) {
                map.put("captcha", this.code);
            }
            if (!TextUtils.isEmpty(this.cityCode)) {
                map.put("cc", this.cityCode);
            }
            if (!TextUtils.isEmpty(this.pwd)) {
                map.put("pwd", this.pwd);
            }
            String anonymousId = WDApplication.getInstance().getUserInfo().anonymousId;
            if (!TextUtils.isEmpty(anonymousId)) {
                map.put("originDistinctId", anonymousId);
            }
            WDMainHttp.getInstance().postRegister(map, new Callback<LoginRegisterResponse>() {
                @Override
                public void onFailure(Call<LoginRegisterResponse> call, Throwable throwable) {
                    WDProgressDialogLoading.dismissDialog();
                    UserPwdCodeActivity userPwdCodeActivity = UserPwdCodeActivity.this;
                    userPwdCodeActivity.showErrorDialog(-1, userPwdCodeActivity.getString(R.string.wd_network_onfailure));
                    WDL.e(WDBaseActivity.WD_TAG, "postRegister onFailure: ", throwable);
                }

                @Override
                public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                    if (response.isSuccessful()) {
                        // Session tokens come in response headers, not in the body. They are read
                        // here and captured by the worker below.
                        Headers headers = response.headers();
                        String accessToken;
                        String refreshToken;
                        String expiresIn;
                        String serverTime;
                        // A missing header gives null from get, which the isEmpty checks below
                        // treat the same as the empty strings of the else branch.
                        if (headers != null) {
                            accessToken = headers.get("A-Token-Header");
                            refreshToken = headers.get("R-Token-Header");
                            expiresIn = headers.get("A-Token-Expired-Header");
                            serverTime = headers.get("S-Time-Header");
                        } else {
                            accessToken = "";
                            refreshToken = "";
                            expiresIn = "";
                            serverTime = "";
                        }
                        final LoginRegisterResponse body = response.body();
                        if (body != null) {
                            // Only code 200 with a non-null result goes on. Any other code, or a
                            // null result, shows the server's codemsg in the retry dialog.
                            if (body.code == 200) {
                                final LoginRegisterResponse.LoginRegisterInfo loginRegisterInfo = body.result;
                                if (loginRegisterInfo != null) {
                                    WDApplication.post2WorkRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                WDUserBasicDetailInfo saveUserInfoByNet = WDCommonUtil.saveUserInfoByNet(loginRegisterInfo);
                                                saveUserInfoByNet.accessToken = accessToken;
                                                saveUserInfoByNet.refreshToken = refreshToken;
                                                if (!TextUtils.isEmpty(expiresIn)) {
                                                    // Long.valueOf throws on a non-numeric header. The
                                                    // catch then logs it, and neither updateUserInfo nor
                                                    // the login prefs are reached.
                                                    saveUserInfoByNet.tokenExpiresnIn = Long.valueOf(expiresIn);
                                                }
                                                if (!TextUtils.isEmpty(serverTime)) {
                                                    // Device clock minus server time in whole seconds,
                                                    // treating the header as epoch milliseconds: a
                                                    // device 5,500 ms ahead gives 5, and one 2,500 ms
                                                    // behind gives -2.
                                                    saveUserInfoByNet.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.valueOf(serverTime)) / 1000L);
                                                }
                                                WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(saveUserInfoByNet), saveUserInfoByNet);
                                                WDCommonUtil.initExceptionUserInfo();
                                                // Posted only after the save above, so
                                                // updateUserInfo, which reads userId from
                                                // WDApplication's user info, runs after the new
                                                // session is written.
                                                WDApplication.post2UIRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UserPwdCodeActivity.this.updateUserInfo();
                                                    }
                                                });
                                                WDPreferenceUtils.setPrefString("login_phone_city_code", UserPwdCodeActivity.this.cityCode);
                                                WDPreferenceUtils.setPrefString("login_acc", UserPwdCodeActivity.this.account);
                                            } catch (Exception e) {
                                                WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", e);
                                            }
                                        }
                                    });
                                } else {
                                    UserPwdCodeActivity.this.showErrorDialog(body.code, body.codemsg);
                                }
                            } else {
                                UserPwdCodeActivity.this.showErrorDialog(body.code, body.codemsg);
                            }
                        } else {
                            UserPwdCodeActivity.this.showErrorDialog(-1, UserPwdCodeActivity.this.getString(R.string.wd_network_onfailure));
                        }
                    } else {
                        UserPwdCodeActivity.this.showErrorDialog(response.code(), response.message());
                    }
                    // Reached on every response path, including success before the worker ends;
                    // updateUserInfo dismisses again on its own paths.
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        }
    }

    private void networkError() {
        if (isFinishingActivity()) {
            return;
        }
        showConfirmDialog(getString(R.string.wd_network_not_tip));
    }

    /**
     * Called after a successful resend: restarts the countdown and disables submit until it
     * finishes.
     */
    private void startCountdown() {
        if (isFinishingActivity()) {
            return;
        }
        startTimer();
        setSubmitEnabled(false);
    }

    private void startTimer() {
        cancelTimer();
        // The count 60 goes to WDTickTick; onTick shows each received count as seconds on the
        // submit view.
        this.countdownTimer = new ResendTimer(60);
        this.countdownTimer.start();
    }

    private void cancelTimer() {
        WDTickTick timer = this.countdownTimer;
        if (timer != null) {
            timer.cancel();
            this.countdownTimer = null;
        }
    }

    private void handleCaptchaResult(String result) {
    }

    /**
     * Second step after register: posts the current userId with the fixed language pair Chinese
     * and English. Without network, it only toasts and dismisses, with no retry prompt.
     */
    private void updateUserInfo() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            WDProgressDialogLoading.dismissDialog();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userId", WDApplication.getInstance().getUserInfo().userId);
            map.put("nativeLanguage", "Chinese");
            map.put("learningLanguage", "English");
            WDMainHttp.getInstance().postUpdateInfo(map, new Callback<LoginRegisterResponse>() {
                @Override
                public void onFailure(Call<LoginRegisterResponse> call, Throwable throwable) {
                    WDL.e(WDBaseActivity.WD_TAG, "postUpdateInfo onFailure: ", throwable);
                    UserPwdCodeActivity userPwdCodeActivity = UserPwdCodeActivity.this;
                    userPwdCodeActivity.handleUpdateInfoError(-1, userPwdCodeActivity.getString(R.string.wd_network_onfailure));
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                    if (response.isSuccessful()) {
                        final LoginRegisterResponse body = response.body();
                        if (body != null) {
                            int i = body.code;
                            // Code 200 with a result saves the profile off the UI thread, then
                            // enters the main page. Code 200 without a result only dismisses and
                            // stays on this screen.
                            if (i == 200) {
                                if (body.result != null) {
                                    WDApplication.post2WorkRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                try {
                                                    WDUserBasicDetailInfo saveUserInfoByNet = WDCommonUtil.saveUserInfoByNet(body.result);
                                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(saveUserInfoByNet), saveUserInfoByNet);
                                                    WDApplication.post2UIRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            UserPwdCodeActivity.this.enterMainPage();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", e);
                                                }
                                            } finally {
                                                WDApplication.post2UIRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        WDProgressDialogLoading.dismissDialog();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    WDProgressDialogLoading.dismissDialog();
                                }
                            } else {
                                // Non-200 codes show the server message in the retry prompt.
                                UserPwdCodeActivity.this.handleUpdateInfoError(i, body.codemsg);
                                WDProgressDialogLoading.dismissDialog();
                            }
                        } else {
                            UserPwdCodeActivity userPwdCodeActivity = UserPwdCodeActivity.this;
                            userPwdCodeActivity.handleUpdateInfoError(-1, userPwdCodeActivity.getString(R.string.wd_network_onfailure));
                            WDProgressDialogLoading.dismissDialog();
                        }
                    } else {
                        UserPwdCodeActivity.this.handleUpdateInfoError(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.user_activity_pwd_code);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        this.account = getIntent().getStringExtra("extra_account");
        this.cityCode = getIntent().getStringExtra("extra_city_code");
        this.pwd = getIntent().getStringExtra("extra_pwd");
        // An empty city code picks the email wording. Otherwise, city code 1 and account 5550100
        // show "+1 5550100" after the label.
        if (TextUtils.isEmpty(this.cityCode)) {
            this.mTvTips2.setText(getString(R.string.user_send_in_email) + " " + this.account);
            this.mTvTips1.setText(getString(R.string.user_input_short_ver_by_email));
        } else {
            this.mTvTips2.setText(getString(R.string.user_send_in_phone) + " +" + this.cityCode + " " + this.account);
            this.mTvTips1.setText(getString(R.string.user_input_short_ver));
        }
        // The countdown starts on entry with submit disabled, so a resend is possible only after
        // it ends.
        startTimer();
        setSubmitEnabled(false);
        // Each edit redraws the four boxes, and at four characters it submits.
        this.mEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                UserPwdCodeActivity.this.updateCodeBoxes(editable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    @OnClick({R2.id.tv_submit})
    public void onViewClicked(View view) {
        // Only tv_submit is bound to this handler, so the id check is a guard. The puzzle's
        // success token starts sendRegisterCode.
        if (view.getId() != R.id.tv_submit) {
            return;
        }
        BlockPuzzleDialog blockPuzzleDialog = new BlockPuzzleDialog(this);
        blockPuzzleDialog.setSuccessListener(new BlockPuzzleDialog.SuccessListener() {
            @Override
            public void onSuccess(String captchaVerification) {
                UserPwdCodeActivity.this.sendRegisterCode(captchaVerification);
            }
        });
        blockPuzzleDialog.show();
    }

    /**
     * Fetches the configs that hold the signing key. The callback either stores them and retries
     * the send with the same token, or dismisses. Without network, it only dismisses.
     */
    private void fetchSystemConfigs(String captchaVerification) {
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
        } else {
            WDMainHttp.getInstance().getSystemConfigs(new SystemConfigsCallback(this, captchaVerification));
        }
    }

    /**
     * Package-visible so RetrySendRunnable can repeat it after the configs load; it is also called
     * from the puzzle's success listener.
     */
    final void sendRegisterCode(String captchaVerification) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        // Email accounts go out as typed; phone accounts as "+cityCode-account", e.g.
        // "+1-5550100", with a dash where the tip text uses a space.
        String target = TextUtils.isEmpty(this.cityCode) ? this.account : "+" + this.cityCode + "-" + this.account;
        Map<String, String> map = new HashMap<>();
        map.put("target", target);
        map.put("captchaVerification", captchaVerification);
        map.put("tpl", "SignUpVerifyCode");
        // The loading dialog shown above stays open across a configs fetch, until the fetch's
        // failure paths or the retried send close it.
        String otpDynamicCode = WDApplication.getInstance().getConfigsInfo().otp_dynamic_code;
        if (TextUtils.isEmpty(otpDynamicCode)) {
            // The signing key is not loaded yet: fetch the configs, then retry
            fetchSystemConfigs(captchaVerification);
        } else {
            // genSign is computed from the target, template name and key; index 0 is sent as tm
            // and index 1 as sign.
            String[] genSign = WDMD5.genSign(target, "SignUpVerifyCode", otpDynamicCode);
            map.put("sign", genSign[1]);
            map.put("tm", genSign[0]);
            WDMainHttp.getInstance().postSendRegVerCode(map, new Callback<WDBaseBeanJava>() {
                @Override
                public void onFailure(Call<WDBaseBeanJava> call, Throwable throwable) {
                    UserPwdCodeActivity userPwdCodeActivity = UserPwdCodeActivity.this;
                    userPwdCodeActivity.showErrorToast(-1, userPwdCodeActivity.getString(R.string.wd_network_onfailure));
                    WDProgressDialogLoading.dismissDialog();
                    WDL.e(WDBaseActivity.WD_TAG, "postSendRegVerCode onFailure: ", throwable);
                }

                @Override
                public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava body = response.body();
                        // A null body on a successful response shows nothing; the countdown
                        // restarts only on code 200.
                        if (body != null) {
                            int i = body.code;
                            if (i == 200) {
                                UserPwdCodeActivity.this.startCountdown();
                            } else {
                                UserPwdCodeActivity.this.showErrorToast(i, body.codemsg);
                            }
                        }
                    } else {
                        UserPwdCodeActivity.this.showErrorToast(response.code(), response.message());
                    }
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        }
    }

    /**
     * Package-visible so SystemConfigsCallback can report fetch failures. errorCode is ignored,
     * and only the message is shown.
     */
    final void showErrorToast(int errorCode, String message) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(message);
    }

    /**
     * Register errors use a dialog rather than a toast, because its confirm retries register.
     */
    private void showErrorDialog(int errorCode, String message) {
        if (isFinishingActivity()) {
            return;
        }
        showConfirmDialog(message);
    }

    /**
     * Resend countdown. Each tick appends the count in parentheses to the again label, e.g. 42
     * gives "(42s)". On finish, it clears the field, re-enables submit and restores the get-code
     * label.
     */
    class ResendTimer extends WDTickTick {
        public ResendTimer(int i) {
            super(i);
        }

        @Override
        public void onFinish() {
            UserPwdCodeActivity.this.cancelTimer();
            UserPwdCodeActivity.this.setSubmitEnabled(true);
            UserPwdCodeActivity.this.mTvSubmit.setText(UserPwdCodeActivity.this.getString(R.string.user_ver_get));
        }

        @Override
        public void onTick(int i) {
            TextView textView = UserPwdCodeActivity.this.mTvSubmit;
            textView.setText(UserPwdCodeActivity.this.getString(R.string.user_ver_again) + "(" + i + "s)");
        }
    }

    /**
     * Keeps the selected state equal to enabled; both are false while a countdown runs.
     */
    private void setSubmitEnabled(boolean enabled) {
        this.mTvSubmit.setEnabled(enabled);
        this.mTvSubmit.setSelected(enabled);
    }

    /**
     * Clears the four boxes, then gives one character to each. For "4821", the boxes show 4, 8, 2,
     * 1, the keyboard hides, the trimmed text becomes code, and register runs. Text longer than
     * four leaves every box empty and submits nothing.
     */
    private void updateCodeBoxes(Editable editable) {
        this.mTvCode1.setText("");
        this.mTvCode2.setText("");
        this.mTvCode3.setText("");
        this.mTvCode4.setText("");
        // The last filled box takes the rest of the text, which at these lengths is one character;
        // empty text leaves box 1 empty.
        if (editable.length() <= 1) {
            this.mTvCode1.setText(editable.subSequence(0, editable.length()));
        } else if (editable.length() <= 2) {
            this.mTvCode1.setText(editable.subSequence(0, 1));
            this.mTvCode2.setText(editable.subSequence(1, editable.length()));
        } else if (editable.length() <= 3) {
            this.mTvCode1.setText(editable.subSequence(0, 1));
            this.mTvCode2.setText(editable.subSequence(1, 2));
            this.mTvCode3.setText(editable.subSequence(2, editable.length()));
        } else if (editable.length() <= 4) {
            this.mTvCode1.setText(editable.subSequence(0, 1));
            this.mTvCode2.setText(editable.subSequence(1, 2));
            this.mTvCode3.setText(editable.subSequence(2, 3));
            this.mTvCode4.setText(editable.subSequence(3, editable.length()));
            WDKeyboardUtils.hideSoftInput(this);
            this.code = editable.toString().trim();
            // Reaching four characters again, e.g. by deleting and retyping the last one, calls
            // register again.
            register();
        }
    }

    /**
     * Starts this screen. Passing a null or empty cityCode selects the email wording and the plain
     * account target.
     */
    public static void launch(Activity activity, String account, String cityCode, String pwd) {
        Intent intent = new Intent(activity, UserPwdCodeActivity.class);
        intent.putExtra("extra_account", account);
        intent.putExtra("extra_city_code", cityCode);
        intent.putExtra("extra_pwd", pwd);
        activity.startActivity(intent);
    }
}
