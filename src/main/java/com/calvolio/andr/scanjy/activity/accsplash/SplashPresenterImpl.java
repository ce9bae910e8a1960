/*
 * Presenter behind the splash view: it sends a login validation request, fetches and stores the
 * user's details, and applies language settings before asking the view to check whether it is
 * finishing. The view and context come in through the constructor and are held for the presenter's
 * lifetime, and only start3 uses them. Both network methods return at once and their callbacks run
 * later, so a caller cannot count on stored user info being present when setUserId returns.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMultiLngUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页等待
 */

public class SplashPresenterImpl implements SplashPresenter {
    private final static String TAG = "c";

    /**
     * Receives checkFinishing once start3 has applied any language configuration.
     */
    private SplashView view;
    /**
     * Used by start3 only on API levels below 24, where its configuration is updated alongside the
     * application's.
     */
    private Context context;

    public SplashPresenterImpl(SplashView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void start() {
    }

    @Override
    public void setAccessToken(String accessToken) {
        // Request body for the validation call; it can go out empty, since the anonymous id is
        // added only when present.
        Map<String, String> param = new HashMap<>();
        String anonymousId = WDApplication.getInstance().getUserInfo().anonymousId;
        // A null or empty anonymous id is left out rather than sent as an empty originDistinctId.
        if (!TextUtils.isEmpty(anonymousId)) {
            param.put("originDistinctId", anonymousId);
        }
        WDMainHttp.getInstance().postLoginValidates(param, new Callback<WDBaseBeanJava>() {

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                // Network and conversion failures end here with a log entry; no retry is made and
                // the view is not told.
                WDL.e("", "postLoginValidates onFailure:", t);
            }

            @Override
            public void onResponse(
                    Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Non-2xx HTTP responses and null bodies are passed over without any further step.
                if (response.isSuccessful()) {
                    final WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.code;
                    }
                }
            }
        });
    }

    @Override
    public void setUserId(String userId) {
        // Without a network the request is not attempted, so stored user info keeps its earlier
        // value.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The same id is sent as both targetUserId and userId, so the request asks for the
        // caller's own details.
        params.put("targetUserId", userId);
        params.put("userId", userId);
        WDMainHttp.getInstance()
                .postUserDetail(
                        params,
                        new WDBaseCallback<UserDetailResponse>() {

                            @Override
                            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                                WDL.e(TAG, "getMyBasicInfo onFailure: ", t);
                            }

                            @Override
                            public void onResponseResult(
                                    Call<UserDetailResponse> call, final Response<UserDetailResponse> response) {
                                if (response.isSuccessful()) {
                                    final UserDetailResponse userDetail = response.body();
                                    // There are three gates before anything is saved: an HTTP
                                    // success status, a parsed body whose own code is 200, and a
                                    // non-null result. Failing any one of them leaves the stored
                                    // info untouched.
                                    if (userDetail != null && userDetail.code == 200) {
                                        if (userDetail.result != null) {
                                            // Saving goes through post2WorkRunnable, so it runs
                                            // after this callback returns rather than inline with
                                            // it.
                                            WDApplication.post2WorkRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // saveUserInfoByNet builds the info object from the
                                                        // response result, and its return value feeds the
                                                        // second save, so the two calls must stay in this
                                                        // order.
                                                        WDUserBasicDetailInfo info =
                                                                WDCommonUtil.saveUserInfoByNet(userDetail.result);

                                                        // Stores both the Gson JSON form of the info and the
                                                        // object itself.
                                                        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(info),
                                                                info);
                                                    } catch (Exception e) {
                                                        // An exception from either save is caught and logged
                                                        // here, so it does not escape the posted runnable.
                                                        WDL.e(TAG, "run: getMyBasicInfo", e);
                                                    }
                                                }
                                            });


                                        }
                                    }
                                }
                            }
                        });
    }

    @Override
    public void start3() {
        // API level 24 is Android 7.0. Below it, the language configuration is set by hand on both
        // the given context and the application object.
        if (Build.VERSION.SDK_INT < 24) {
            WDMultiLngUtil.setConfiguration(context);
            WDMultiLngUtil.setConfiguration(WDMainApp.getWDApp());
        }

        // Runs on every API level, after any configuration change above.
        view.checkFinishing();
    }

}
