/*
 * Sends a third-party login to the server and saves the session it returns. postThirdLogin builds
 * a form map from the non-empty login values plus any anonymous id and posts it. On a 200 result
 * it reads the token headers, then on a worker thread stores the login info, tokens and server
 * time offset before posting onLoginSuccess to the UI thread. Afterward it fetches the account
 * detail through loadUserInfo and requests system configs; exceptions from that part are logged
 * and close the dialog without an error callback. Every other outcome ends in view.onLoginError or
 * view.networkError.
 */
package com.calvolio.andr.scanjy.activity.acclogin.thirdlogin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ThirdLoginPresenterImpl 三方登陆presenterImpl
 */

public class ThirdLoginPresenterImpl implements ThirdLoginPresenter {
    private static final String TAG = "c";
    private ThirdLoginView view;

    public ThirdLoginPresenterImpl(Context context, ThirdLoginView view) {
        this.view = view;
        // Registers itself with the view during construction, so the view holds this presenter
        // even before the caller stores it.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void postThirdLogin(String externalType, String openId, String openNickName, String avaterShare, String unionId) {
        // Without network the view is told and no request is made.
        if (!WDCommonUtil.checkNetwork()) {
            view.networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Empty or null values are left out rather than sent as blank fields; e.g. QQ with unionId
        // null sends platform and auid, plus nick and avatar when present, but no unionId key.
        if (!TextUtils.isEmpty(externalType)) {
            params.put("platform", externalType);
        }
        if (!TextUtils.isEmpty(openId)) {
            params.put("auid", openId);
        }
        if (!TextUtils.isEmpty(openNickName)) {
            params.put("nick", openNickName);
        }
        if (!TextUtils.isEmpty(avaterShare)) {
            params.put("avatar", avaterShare);
        }
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId);
        }
        String anonymousId = WDApplication.getInstance().getUserInfo().anonymousId;
        if (!TextUtils.isEmpty(anonymousId)) {
            params.put("originDistinctId", anonymousId);
        }
        WDMainHttp.getInstance().postThirdLoginExternal(params, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                // Tokens start as empty strings; OkHttp's Headers.get returns null for a missing
                // header, so after a successful response a token can also end up null.
                String aToken = "";
                String rToken = "";
                String aExpire = "";
                String sTime = "";
                if (response.isSuccessful()) {
                    Headers headers = response.headers();
                    if (headers != null) {
                        aToken = headers.get("A-Token-Header");
                        rToken = headers.get("R-Token-Header");
                        aExpire = headers.get("A-Token-Expired-Header");
                        sTime = headers.get("S-Time-Header");
                    }
                    LoginRegisterResponse loginResp = response.body();
                    if (loginResp != null) {
                        LoginRegisterResponse.LoginRegisterInfo loginInfo = loginResp.result;
                        // A body code of 200 with a non-null result is the only success path; any
                        // other code reports the server's code and codemsg.
                        if (loginResp.code == 200 && loginInfo != null) {
                            // Effectively final copies, since the anonymous Runnable below cannot
                            // capture the reassigned token locals.
                            String finalAToken = aToken;
                            String finalRToken = rToken;
                            String finalAExpire = aExpire;
                            String finalSTime = sTime;
                            // Persistence runs on a worker thread; the view is called back only
                            // through post2UIRunnable from here.
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // Set once onLoginSuccess has been queued, so a later
                                    // exception from loadUserInfo or getSystemConfigs only logs
                                    // and closes the dialog instead of reporting a failed login
                                    // after success.
                                    boolean successPosted = false;
                                    try {
                                        //保存当前的登陆类型
                                        WDCommonUtil.setThirdLoginInfo(openId, externalType);
                                        WDUserBasicDetailInfo detailInfo = WDCommonUtil.saveUserInfoByNet(loginInfo);
                                        detailInfo.accessToken = finalAToken;
                                        detailInfo.refreshToken = finalRToken;
                                        if (!TextUtils.isEmpty(finalAExpire)) {
                                            // Long.valueOf throws NumberFormatException on a
                                            // non-numeric header. The catch below then closes the
                                            // dialog and reports a login error instead.
                                            detailInfo.tokenExpiresnIn = Long.valueOf(finalAExpire);
                                        }

                                        if (!TextUtils.isEmpty(finalSTime)) {
                                            // Offset in whole seconds between the device clock and
                                            // the server time header, truncated toward zero: a
                                            // header 2,999 ms behind the device gives 2, and a
                                            // server clock ahead gives a negative value. A
                                            // non-numeric header throws and ends in onLoginError.
                                            detailInfo.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.valueOf(finalSTime)) / 1000);
                                        }
                                        Gson gson = new Gson();
                                        String userString = gson.toJson(detailInfo);
                                        // Success is posted only after these save calls and
                                        // initExceptionUserInfo have returned.
                                        WDCommonUtil.saveSimpleUserInfo(userString, detailInfo);
                                        WDCommonUtil.initExceptionUserInfo();

                                        WDApplication.post2UIRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.onLoginSuccess(loginInfo);
                                            }
                                        });
                                        successPosted = true;
                                        // The account detail is fetched only when the login result
                                        // carries an acct.
                                        if (loginInfo.acct != null) {
                                            loadUserInfo(loginInfo.acct.id);
                                        }
                                        WDCommonUtil.getSystemConfigs();
                                    } catch (Exception e) {
                                        WDL.e(TAG, "run: " + "postLoginExternal", e);
                                        WDProgressDialogLoading.dismissDialog();
                                        if (!successPosted) {
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.onLoginError(-1, "登录失败");
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } else {
                            // This and the branches below call the view directly from the callback
                            // rather than through post2UIRunnable.
                            view.onLoginError(loginResp.code, loginResp.codemsg);
                        }
                    } else {
                        view.onLoginError(-1, "网络不佳");
                    }

                } else {
                    // A status outside 200 to 299 passes its code and reason phrase to the view.
                    view.onLoginError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                // Transport failures, such as no connection or a timeout, get the fixed message
                // instead of the throwable's text.
                view.onLoginError(-1, "网络不佳");
                WDL.e(TAG, "postThirdLoginExternal onFailure: ", t);
            }
        });
    }

    /**
     * Refreshes the saved profile with the account's own detail, using the same id as both target
     * and requester; an empty id skips the request. Any failure is only logged, so the login
     * already reported stays in effect.
     */
    private void loadUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("targetUserId", userId);
        params.put("userId", userId);
        WDMainHttp.getInstance().postUserDetail(params, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    final UserDetailResponse detailResp = response.body();
                    if (detailResp != null && detailResp.code == 200) {
                        if (detailResp.result != null) {
                            // Saving runs on a worker thread, and an exception there is only
                            // logged.
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        WDUserBasicDetailInfo detailInfo = WDCommonUtil.saveUserInfoByNet(detailResp.result);
                                        Gson gson = new Gson();
                                        String userString = gson.toJson(detailInfo);
                                        WDCommonUtil.saveSimpleUserInfo(userString, detailInfo);
                                    } catch (Exception e) {
                                        WDL.e(TAG, "run: " + "getMyBasicInfo", e);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(TAG, "postUserDetail onFailure: ", t);
            }
        });
    }
}
