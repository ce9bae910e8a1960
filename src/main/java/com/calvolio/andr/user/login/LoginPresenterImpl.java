/*
 * Sends a password login request and turns its outcome into calls on a LoginView. login checks the
 * network, shows a loading dialog, builds the form map and posts it. The response callback reads
 * the token headers. On code 200 it saves user data on a worker thread and hands success to the UI
 * thread through LoginSuccessRunnable. Code 316 shows hints, and other outcomes report an error.
 * After success is posted it stores the chosen area code and account, fetches the user detail
 * through loadUserDetail to refresh the saved user info, and loads system configs. The constructor
 * registers itself with the view, so the view must exist before the presenter is built.
 */
package com.calvolio.andr.user.login;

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
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description Login Presenter
 */

public class LoginPresenterImpl implements LoginPresenter {
    private static final String TAG = "g";

    private Context context;
    /**
     * Package-visible so LoginSuccessRunnable can call back into the view.
     */
    LoginView view;

    public LoginPresenterImpl(Context context, LoginView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void login(String phone, String areaCode, String pwd) {
        // Without a network no dialog is shown and no request is made; the view only gets
        // networkError.
        if (!WDCommonUtil.checkNetwork()) {
            view.networkError();
            return;
        }
        // The dialog is dismissed at the end of onResponse or in onFailure, whichever runs.
        WDProgressDialogLoading.createDialog(context, true).showMessage(context.getString(R.string.wd_dialog_loading)).show();

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("acc", phone);
        // The area code key is sent only when non-empty, so a null or blank code leaves it out of
        // the request.
        if (!TextUtils.isEmpty(areaCode)) {
            paramMap.put("cc", areaCode);
        }
        paramMap.put("pwd", pwd);

        // A non-empty anonymous id from the current user info is sent along as originDistinctId.
        String anonymousId = WDApplication.getInstance().getUserInfo().anonymousId;
        if (!TextUtils.isEmpty(anonymousId)) {
            paramMap.put("originDistinctId", anonymousId);
        }

        WDMainHttp.getInstance().postLoginJava(paramMap, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                if (response.isSuccessful()) {
                    Headers headers = response.headers();
                    String aToken;
                    String rToken;
                    String aTokenExpired;
                    String serverTime;
                    // A single header may still be absent and come back null; the isEmpty checks
                    // below treat null and empty alike.
                    if (headers != null) {
                        aToken = headers.get("A-Token-Header");
                        rToken = headers.get("R-Token-Header");
                        aTokenExpired = headers.get("A-Token-Expired-Header");
                        serverTime = headers.get("S-Time-Header");
                    } else {
                        aToken = "";
                        rToken = "";
                        aTokenExpired = "";
                        serverTime = "";
                    }

                    LoginRegisterResponse loginRes = response.body();
                    if (loginRes != null) {
                        LoginRegisterResponse.LoginRegisterInfo loginInfo = loginRes.result;
                        // Code 200 with a result is success, and 316 with a result carries hints;
                        // any other code, or a missing result, reports the body's code and
                        // message.
                        if (loginRes.code == 200 && loginInfo != null) {
                            // Saving runs on a worker thread. An exception before the UI post
                            // reports a login error; one after it is only logged.
                            WDApplication.post2WorkRunnable(() -> {
                                boolean successPosted = false;
                                try {
                                    WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(loginInfo);
                                    userInfo.accessToken = aToken;
                                    userInfo.refreshToken = rToken;
                                    if (!TextUtils.isEmpty(aTokenExpired)) {
                                        // The expiry header must parse as a long; a non-numeric
                                        // value throws here, before the UI post, so the view gets
                                        // an error instead of success.
                                        userInfo.tokenExpiresnIn = Long.valueOf(aTokenExpired);
                                    }
                                    if (!TextUtils.isEmpty(serverTime)) {
                                        // Offset of the local clock over the server clock, in
                                        // seconds. With local 1700000005000 ms and server
                                        // 1700000000000 ms this gives 5000 ms, stored as 5; a
                                        // local clock behind the server gives a negative value,
                                        // and -1500 ms truncates to -1.
                                        long serverTimeLong = System.currentTimeMillis() - Long.valueOf(serverTime);
                                        userInfo.leftTimeOfSvr = (int) (serverTimeLong / 1000);
                                    }
                                    // Persists the user info as JSON, together with the object,
                                    // once the token fields are filled in.
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);
                                    //初始化异常超标数据
                                    WDCommonUtil.initExceptionUserInfo();
                                    // onLoginSuccess runs on the UI thread while this worker
                                    // carries on with the steps below, so the view may see success
                                    // before the preferences and user detail are written.
                                    WDApplication.post2UIRunnable(new LoginSuccessRunnable(LoginPresenterImpl.this, loginInfo));
                                    successPosted = true;
                                    //记录登录选择的国区代码、账号
                                    WDPreferenceUtils.setPrefString("login_phone_city_code", areaCode);
                                    WDPreferenceUtils.setPrefString("login_acc", phone);

                                    if (loginInfo.acct != null) {
                                        // Starts a second request whose result overwrites the
                                        // saved user info; it is skipped when acct is absent or
                                        // its id is empty.
                                        loadUserDetail(loginInfo.acct.id);
                                    }
                                    WDCommonUtil.getSystemConfigs();
                                } catch (Exception e) {
                                    WDL.e(TAG, "run: attemptLogin", e);
                                    if (!successPosted) {
                                        WDApplication.post2UIRunnable(() -> view.onLoginError(-1, "\u767b\u5f55\u5931\u8d25"));
                                    }
                                }
                            });
                        } else if (loginRes.code == 316 && loginInfo != null) {
                            // A 316 with no hint list leaves the view untouched; only the dialog
                            // is dismissed.
                            if (loginInfo.hint != null) {
                                view.showHints(loginInfo.hint);
                            }
                        } else {
                            view.onLoginError(loginRes.code, loginRes.codemsg);
                        }
                    } else {
                        view.onLoginError(-1, "\u7f51\u7edc\u4e0d\u4f73");
                    }
                } else {
                    // Non-2xx HTTP status: the view gets the HTTP code and reason phrase.
                    view.onLoginError(response.code(), response.message());
                }
                // Runs on every onResponse path.
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                // Transport failure such as a timeout or an unreachable host: the dialog is
                // dismissed and the view gets -1 with a fixed message.
                WDProgressDialogLoading.dismissDialog();
                view.onLoginError(-1, "\u7f51\u7edc\u4e0d\u4f73");
                WDL.e(TAG, "postLoginJava onFailure: ", t);
            }
        });
    }

    /**
     * Fetches the user's own detail, sending the same id as both target and requester, and saves
     * it on a worker thread. A non-200 or empty result is ignored and a failure is only logged, so
     * the login result already shown does not change.
     */
    private void loadUserDetail(String userId) {
        // An empty id sends nothing.
        if (TextUtils.isEmpty(userId)) return;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("targetUserId", userId);
        paramMap.put("userId", userId);

        WDMainHttp.getInstance().postUserDetail(paramMap, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse userDetailRes = response.body();
                    if (userDetailRes != null && userDetailRes.code == 200
                            && userDetailRes.result != null) {
                        // Saving runs off the callback thread; any exception while saving is
                        // logged and dropped.
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(userDetailRes.result);
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);
                                } catch (Exception e) {
                                    WDL.e(TAG, "run: getMyBasicInfo", e);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(TAG, "postUserDetail onFailure: ", t);
            }
        });
    }

    /**
     * Nothing to set up when the view starts; all work begins in login.
     */
    @Override
    public void start() {
    }
}
