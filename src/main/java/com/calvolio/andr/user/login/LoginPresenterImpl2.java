/*
 * Drives the login screen's network work: sending a verification code, logging in with an account
 * and captcha, filling in missing language settings and fetching user detail. Each request checks
 * the network first, shows or closes the shared static loading dialog, and reports results through
 * LoginV2View. Parsing and saving of user info run on the work thread through post2WorkRunnable,
 * and results come back to the UI through post2UIRunnable. With no dynamic code configured, the
 * code request detours through SystemConfigsCallback, ConfigsProcessor and ConfigsReadyTask, which
 * end by calling loginWithCode again. A successful password login continues in LoginSuccessTask,
 * which calls updateUserInfo or loadUserDetail.
 */
package com.calvolio.andr.user.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMD5;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenterImpl2 implements LoginV2Presenter {
    /**
     * Package-visible because SystemConfigsCallback and ConfigsProcessor log under the same tag.
     */
    final String tag = LoginPresenterImpl2.class.getSimpleName();
    private Context context;
    /**
     * Package-visible so that LoginSuccessTask and SystemConfigsCallback can report to the view
     * directly.
     */
    LoginV2View view;

    public LoginPresenterImpl2(Context context, LoginV2View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Needs no setup; all work starts from the login and code calls.
     */
    @Override
    public void start() {
    }

    /**
     * Called only from loginWithCode after its loading dialog is shown, so the offline branch just
     * closes the dialog and the view gets no networkError. The second argument is stored as the
     * callback's captcha and handed back to loginWithCode unchanged.
     */
    private void loadSystemConfigs(String account, String areaCode) {
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        WDMainHttp.getInstance().getSystemConfigs(new SystemConfigsCallback(this, account, areaCode));
    }

    @Override
    public void loginWithCode(String phone, String code) {
        if (!WDCommonUtil.checkNetwork()) {
            view.networkError();
            return;
        }

        // Shown before the dynamic-code check, so both the direct request and the config detour
        // start with it open; the request callbacks and the detour's failure paths dismiss it.
        WDProgressDialogLoading.createDialog(context).showMessage(context.getString(R.string.wd_dialog_loading)).show();

        Map<String, String> params = new HashMap<>();
        params.put("target", phone);
        params.put("captchaVerification", code);

        String codeType = "ScanSignUpORLoginVerifyCode";

        params.put("tpl", codeType);

        // Read from the current configs on each call, so the repeat call from ConfigsReadyTask
        // sees whatever ConfigsProcessor stored.
        String otpCode = WDApplication.getInstance().getConfigsInfo().otp_dynamic_code;
        // Without a dynamic code, load the system configs first
        if (TextUtils.isEmpty(otpCode)) {
            loadSystemConfigs(phone, code);
            return;
        }

        // genSign is given the phone, a fixed template name and the dynamic code; element 0 of its
        // result is sent as tm and element 1 as sign.
        String[] sign = WDMD5.genSign(phone, "ResetPwdVerifyCode", otpCode);
        params.put("sign", sign[1]);
        params.put("tm", sign[0]);
        WDMainHttp.getInstance().postSendRegVerCode(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                // Transport failure: error code -1 with the fixed message, then the dialog closes.
                view.showError(-1, "\u7f51\u7edc\u4e0d\u4f73");
                WDProgressDialogLoading.dismissDialog();
                WDL.e(tag, "postSendResetVerCode onFailure: ", t);
            }

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Code 200 tells the view the code was sent (it starts its countdown). Any other
                // body code is passed through with its message.
                if (response.isSuccessful()) {
                    // A successful HTTP response with a null body shows nothing to the view; only
                    // the dialog below is closed.
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            view.loginWithCode(phone, code);
                        } else {
                            view.showError(baseBean.code, baseBean.codemsg);
                        }
                    }
                } else {
                    // HTTP-level failures pass the status code and reason phrase, for example 500
                    // with its message, instead of a body code.
                    view.showError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    @Override
    public void loginWithPassword(String account, String phoneCode, String password) {
        // Unlike updateUserInfo, this offline branch needs no dismiss, because the dialog has not
        // been shown yet.
        if (!WDCommonUtil.checkNetwork()) {
            view.networkError();
            return;
        }
        // show Loading
        WDProgressDialogLoading.createDialog(context).showMessage(context.getString(R.string.wd_dialog_loading)).show();

        Map<String, String> params = new HashMap<>();
        // The account and calling code are sent as given, and the third argument goes under the
        // captcha key.
        params.put("acc", account);
        params.put("cc", phoneCode);
        params.put("captcha", password);

        // The anonymous id from the stored user info is added only when it is non-empty, so
        // without one the field is left out.
        String originDistinctId = WDApplication.getInstance().getUserInfo().anonymousId;
        if (!TextUtils.isEmpty(originDistinctId))
            params.put("originDistinctId", originDistinctId);

        WDMainHttp.getInstance().postScanCreateOrLogin(params, new Callback<LoginRegisterResponse>() {
            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                view.showLoginError(-1, "\u7f51\u7edc\u4e0d\u4f73");
                WDL.e(tag, "postLoginJava onFailure: ", t);
            }

            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                if (response.isSuccessful()) {
                    String accessToken = "";
                    String refreshToken = "";
                    String accessTokenExpired = "";
                    String serverTime = "";
                    // Tokens and timing come from response headers, not the body; a missing header
                    // leaves its value null, because Headers.get returns null for absent names.
                    Headers headers = response.headers();
                    if (headers != null) {
                        accessToken = headers.get("A-Token-Header");
                        refreshToken = headers.get("R-Token-Header");
                        accessTokenExpired = headers.get("A-Token-Expired-Header");
                        serverTime = headers.get("S-Time-Header");
                    }

                    // Final copies so the worker Runnable below can capture them.
                    final String finalAccessToken = accessToken;
                    final String finalRefreshToken = refreshToken;
                    final String finalAccessTokenExpired = accessTokenExpired;
                    final String finalServerTime = serverTime;
                    LoginRegisterResponse semibodyJava = response.body();
                    if (semibodyJava != null) {
                        final LoginRegisterResponse.LoginRegisterInfo semibody = semibodyJava.result;

                        // Only code 200 with a result goes on to the worker; the dialog stays open
                        // until LoginSuccessTask, updateUserInfo or the error task closes it.
                        if (semibodyJava.code == 200 && semibody != null) {
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    boolean successPosted = false;
                                    try {
                                        WDUserBasicDetailInfo detailInfo = WDCommonUtil.saveUserInfoByNet(semibody);
                                        detailInfo.accessToken = finalAccessToken;
                                        detailInfo.refreshToken = finalRefreshToken;
                                        // The expiry header is parsed as a long; a non-numeric
                                        // value throws, skips the save and the success post, and
                                        // leads to the error task in the catch.
                                        if (!TextUtils.isEmpty(finalAccessTokenExpired))
                                            detailInfo.tokenExpiresnIn = Long.parseLong(finalAccessTokenExpired);
                                        if (!TextUtils.isEmpty(finalServerTime)) {
                                            // Offset in seconds between the device clock and the
                                            // server time, with the header read as milliseconds:
                                            // device 12,000 and server 7,000 give (12,000 - 7,000)
                                            // / 1000 = 5, and a device behind the server gives a
                                            // negative value.
                                            long timeUntil = (System.currentTimeMillis() - Long.parseLong(finalServerTime)) / 1000;
                                            detailInfo.leftTimeOfSvr = (int) timeUntil;
                                        }
                                        // Saving happens before LoginSuccessTask is posted; an
                                        // exception anywhere up to the post skips both and shows
                                        // the login error instead.
                                        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(detailInfo), detailInfo);
                                        WDCommonUtil.initExceptionUserInfo();

                                        // login Success, update view
                                        WDApplication.post2UIRunnable(new LoginSuccessTask(LoginPresenterImpl2.this, detailInfo, semibody));
                                        // Set right after the post, so a failure while writing the
                                        // preferences below is only logged and does not put a
                                        // login error over a login that has already succeeded.
                                        successPosted = true;

                                        // The calling code and account are kept in preferences
                                        // only once the success task has been posted.
                                        WDPreferenceUtils.setPrefString("login_phone_city_code", phoneCode);
                                        WDPreferenceUtils.setPrefString("login_acc", account);
                                    } catch (Exception e) {
                                        WDL.e(tag, "run: attemptLogin", e);
                                        if (!successPosted) {
                                            // The error task also closes the dialog, which would
                                            // otherwise stay open because no success task was
                                            // posted.
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    WDProgressDialogLoading.dismissDialog();
                                                    view.showLoginError(-1, "\u767b\u5f55\u5931\u8d25");
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } else if (semibodyJava.code == 316 && semibody != null) {
                            // Code 316 closes the dialog and shows the response's hint if there is
                            // one; with a null hint the view receives nothing.
                            WDProgressDialogLoading.dismissDialog();
                            if (semibody.hint != null) {
                                view.showHints(semibody.hint);
                            }
                        } else {
                            WDProgressDialogLoading.dismissDialog();
                            // Any other body code, or 200 or 316 without a result, goes to
                            // showLoginError with the server's code and message.
                            view.showLoginError(semibodyJava.code, semibodyJava.codemsg);
                        }
                    } else {
                        WDProgressDialogLoading.dismissDialog();
                        // A successful HTTP response with no body is handled like a transport
                        // failure: -1 and the fixed message.
                        view.showLoginError(-1, "\u7f51\u7edc\u4e0d\u4f73");
                    }
                } else {
                    view.showLoginError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }
        });
    }

    /**
     * Post update user info
     */
    final void updateUserInfo() {
        // check network
        if (!WDCommonUtil.checkNetwork()) {
            // Reached from LoginSuccessTask while the login's loading dialog may still be open, so
            // the offline branch closes it as well as reporting.
            view.networkError();
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Sends the stored user's id with a fixed pair of native and learning languages; the reply
        // is parsed as a login result.
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        params.put("nativeLanguage", "Chinese");
        params.put("learningLanguage", "English");

        WDMainHttp.getInstance().postUpdateInfo(params, new Callback<LoginRegisterResponse>() {
            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                WDL.e(tag, "postUpdateInfo onFailure: ", t);
                // This offers a retry only while the privacy box is checked. Otherwise the error
                // code and message are passed on to the view.
                retryUpdateInfo(-1, "\u7f51\u7edc\u4e0d\u4f73");
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                if (response.isSuccessful()) {
                    LoginRegisterResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            if (body.result != null) {
                                // The result is saved on the work thread; the Runnable reads
                                // body.result again through the captured body.
                                WDApplication.post2WorkRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LoginRegisterResponse.LoginRegisterInfo semibody = body.result;
                                            WDUserBasicDetailInfo detailInfo = WDCommonUtil.saveUserInfoByNet(semibody);
                                            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(detailInfo), detailInfo);
                                            // On success the view gets the same onLoginSuccess
                                            // call as a direct login, but loadUserDetail is not
                                            // started on this path.
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.onLoginSuccess(semibody);
                                                }
                                            });
                                        } catch (Exception e) {
                                            // A failure while saving is only logged; no error
                                            // reaches the view, and the finally block still closes
                                            // the dialog.
                                            WDL.e(tag, "run: attemptLogin", e);
                                        } finally {
                                            // Posted in finally, so the dialog closes on the UI
                                            // thread whether saving succeeded or threw.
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
                                // Code 200 with no result just closes the dialog, with no message
                                // to the view.
                                WDProgressDialogLoading.dismissDialog();
                            }
                        } else {
                            WDProgressDialogLoading.dismissDialog();
                            // Server rejections go through retryUpdateInfo and may offer a retry;
                            // HTTP failures in the outer else below do not.
                            retryUpdateInfo(body.code, body.codemsg);
                        }
                    } else {
                        retryUpdateInfo(-1, "\u7f51\u7edc\u4e0d\u4f73");
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    // A non-2xx HTTP status skips the retry prompt and is reported straight to the
                    // view.
                    view.showLoginError(response.code(), response.message());
                }
            }
        });
    }

    /**
     * While the box is checked, the error is shown with a retry prompt; confirm sends the update
     * again, cancel only closes the prompt.
     */
    private void retryUpdateInfo(int errorCode, String errorMessage) {
        // With the privacy box unchecked, the error goes straight to showLoginError and no request
        // is repeated.
        if (!view.isPrivacyChecked()) {
            view.showLoginError(errorCode, errorMessage);
            return;
        }
        // The prompt shows only the message, not the code, and a confirm calls updateUserInfo
        // afresh without reopening the loading dialog.
        new WDProDialog4YesNo.Builder(context).setMessage(errorMessage).setOkStr(context.getString(R.string.wd_confirm_dialog)).setCancelStr(context.getString(R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                updateUserInfo();
            }

            @Override
            public void doCancle() {
            }
        }).build().show();
    }

    /**
     * Fetches the user's own detail, with the same id sent as target and as requester, and saves
     * it locally; nothing is reported to the view.
     */
    final void loadUserDetail(String userId) {
        // An empty or null id returns before any request is made.
        if (TextUtils.isEmpty(userId))
            return;

        Map<String, String> params = new HashMap<>();
        params.put("targetUserId", userId);
        params.put("userId", userId);

        WDMainHttp.getInstance().postUserDetail(params, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                // Failures are only logged; the login has already been reported to the view by the
                // time this runs from LoginSuccessTask.
                WDL.e(tag, "postUserDetail onFailure: ", t);
            }

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    final UserDetailResponse semibodyJava = response.body();
                    // A null body, any code other than 200 or a null result is dropped without
                    // notice.
                    if (semibodyJava != null && semibodyJava.code == 200
                            && semibodyJava.result != null) {
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WDUserBasicDetailInfo detailInfo = WDCommonUtil.saveUserInfoByNet(semibodyJava.result);
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(detailInfo), detailInfo);
                                } catch (Exception e) {
                                    // Save errors are only logged, on the work thread.
                                    WDL.e(tag, "run: getMyBasicInfo", e);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

}
