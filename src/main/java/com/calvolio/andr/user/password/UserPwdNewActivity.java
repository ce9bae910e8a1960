/*
 * Final password-reset screen: it reads the account, region code, auth code and save-token flag
 * from its launch intent. The user types a new password with a show/hide toggle, and submit posts
 * all four values to the reset endpoint. On HTTP success with body code 200 and a result, it
 * optionally stores tokens from the response headers into the current user info. It then shows a
 * success toast and finishes both UserPwdForgetActivity and itself. Every other outcome is routed
 * through onResetResult to an error dialog.
 */
package com.calvolio.andr.user.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPwdNewActivity extends UserBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R2.id.img_clear)
    ImageView mImgClear;
    @BindView(R2.id.img_check)
    ImageView mImgCheck;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;

    /**
     * strNewPwd is refreshed on every edit of the password field. The other three values come once
     * from the intent in onCreate.
     */
    private String acountNumber, strNewPwd, regionCode, authCode;
    private boolean isSaveToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_pwd_new);

        ButterKnife.bind(this);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        acountNumber = getIntent().getStringExtra("extra_account");
        regionCode = getIntent().getStringExtra("extra_city_code");
        authCode = getIntent().getStringExtra("extra_auth_code");
        // These extra keys must match those written in start, or the values arrive null or false.
        isSaveToken = getIntent().getBooleanExtra("extra_sava_token", false);

        // The two numbers only fill in the hint text and are not checked against the password
        // here.
        mEdtPwd.setHint(getString(R.string.user_password_hint_8, "8", "32"));

        // Submit starts disabled and is enabled only once refreshSubmitState sees non-empty
        // trimmed text.
        setSubmitEnabled(false);
        mEdtPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState(s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * ---------------------BindViewClick-----------------------------------------------
     */
    @OnClick({R2.id.img_clear, R2.id.img_check, R2.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_clear) {
            mEdtPwd.setText("");
        } else if (id == R.id.img_check) {
            // The selected state of the eye icon is the single source of whether the password is
            // shown as plain text.
            mImgCheck.setSelected(!mImgCheck.isSelected());

            if (mImgCheck.isSelected()) {
                mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            // Changing the input type can move the caret, so it is put back at the end of any
            // existing text.
            if (!TextUtils.isEmpty(mEdtPwd.getText())) {
                mEdtPwd.setSelection(mEdtPwd.getText().length());
            }
        } else if (id == R.id.tv_submit) {
            // strNewPwd is used rather than reading the field, so the value is the trimmed text
            // from the last edit.
            resetPassword(acountNumber, regionCode, authCode, strNewPwd);
        }
    }

    private void setSubmitEnabled(boolean enable) {
        mTvSubmit.setEnabled(enable);
        mTvSubmit.setSelected(enable);
    }

    private void refreshSubmitState(Editable s) {
        // Because the text is trimmed first, a password of only spaces counts as empty and keeps
        // submit disabled.
        strNewPwd = mEdtPwd.getText().toString().trim();
        setSubmitEnabled(!TextUtils.isEmpty(strNewPwd));
    }

    /**
     * The result is ignored if the activity is finishing. Code 200 means success, and any other
     * code goes to the error dialog: an HTTP status, a server body code, or -1 for a failed call.
     */
    private void onResetResult(int code, String msg) {
        if (isFinishingActivity()) return;
        if (code == 200) {
            showToastByID(R.string.user_forgot_pwd_success);
            // Finishing the earlier forget-password screen as well keeps the user from returning
            // to it after a successful reset.
            appManager.finishActivity(UserPwdForgetActivity.class);
            finish();
        } else {
            showErrorDialog(msg);
        }
    }

    /**
     * This is the only entry point that writes the four extras onCreate reads.
     */
    public static void start(Activity activity, String account, String regionCode, String authCode, boolean isSaveToken) {
        Intent intent = new Intent(activity, UserPwdNewActivity.class);
        intent.putExtra("extra_account", account);
        intent.putExtra("extra_city_code", regionCode);
        intent.putExtra("extra_auth_code", authCode);
        intent.putExtra("extra_sava_token", isSaveToken);
        activity.startActivity(intent);
    }

    /**
     * Without a network it only toasts and returns, so no loading dialog is shown and no request
     * is sent.
     */
    private void resetPassword(String acountNumber, String regionCode, String authCode, String strNewPwd) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();

        // Empty or null values are left out of the map rather than sent as blank entries under
        // acc, cc, captcha or npwd.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(acountNumber)) {
            params.put("acc", acountNumber);
        }
        if (!TextUtils.isEmpty(regionCode)) {
            params.put("cc", regionCode);
        }
        if (!TextUtils.isEmpty(authCode)) {
            params.put("captcha", authCode);
        }
        if (!TextUtils.isEmpty(strNewPwd)) {
            params.put("npwd", strNewPwd);
        }

        WDMainHttp.getInstance().postResetPwd(params, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                if (response.isSuccessful()) {
                    LoginRegisterResponse resp = response.body();
                    if (null != resp) {
                        LoginRegisterResponse.LoginRegisterInfo resultbean = resp.result;
                        if (resp.code == 200 && null != resultbean) {

                            // Tokens are stored only when the launching flow asked for it.
                            // Otherwise a successful reset just reports success.
                            if (isSaveToken) {
                                String accessToken = "";
                                String refreshToken = "";
                                String accessTokenExpiredIn = "";
                                String serverTime = "";
                                Headers headers = response.headers();
                                // The token values come from response headers, not from the body.
                                if (headers != null) {
                                    accessToken = headers.get("A-Token-Header");
                                    refreshToken = headers.get("R-Token-Header");
                                    accessTokenExpiredIn = headers.get("A-Token-Expired-Header");
                                    serverTime = headers.get("S-Time-Header");
                                }

                                WDUserBasicDetailInfo userInfoBean = WDApplication.getInstance().getUserInfo();
                                userInfoBean.accessToken = accessToken;
                                userInfoBean.refreshToken = refreshToken;
                                // The expiry is parsed only when present, so a missing header
                                // leaves the previous value in place.
                                if (!TextUtils.isEmpty(accessTokenExpiredIn)) {
                                    userInfoBean.tokenExpiresnIn = Long.valueOf(accessTokenExpiredIn);
                                }
                                if (!TextUtils.isEmpty(serverTime)) {
                                    // The local clock minus the server time, in milliseconds, is
                                    // cut to whole seconds: 3,500 ms gives 3, and -2,500 ms gives
                                    // -2 because integer division truncates toward zero.
                                    long leftTimeOfSvr = System.currentTimeMillis() - Long.valueOf(serverTime);
                                    userInfoBean.leftTimeOfSvr = (int) (leftTimeOfSvr / 1000);
                                }

                                // The updated user info is serialised with Gson and handed, with
                                // the object itself, to saveSimpleUserInfo for storage.
                                String json = new Gson().toJson(userInfoBean);
                                WDCommonUtil.saveSimpleUserInfo(json, userInfoBean);
                            }

                            onResetResult(resp.code, "Success");
                        } else {
                            // A 200 code without a result also lands here, using the server's code
                            // message.
                            onResetResult(resp.code, resp.codemsg);
                        }
                    }
                } else {
                    // For a non-2xx response, the HTTP status code and reason phrase are shown. A
                    // successful response with a null body reports nothing and only closes the
                    // loading dialog.
                    onResetResult(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                // -1 marks a call that produced no response, so onResetResult takes the error
                // branch with the generic failure text.
                onResetResult(-1, getString(R.string.wd_network_onfailure));
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postResetPwd onFailure:", t);
            }
        });
    }

    private void networkError() {
        if (isFinishingActivity()) return;
        showToastByID(R.string.wd_network_not_tip);
    }

    private void showErrorDialog(String msg) {
        new WDProDialog4Yes.Builder(this).setMessage(msg).setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {

                    }
                }).build().show();
    }
}
