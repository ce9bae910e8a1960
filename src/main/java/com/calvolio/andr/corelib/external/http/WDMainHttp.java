/*
 * Builds Retrofit calls for a large set of server requests and hands each one, with the caller's
 * callback, to WDRetrofitManager.enqueue, using the service object returned by
 * WDRetrofitManager.createJava. Most methods follow one path. A null parameter map is replaced
 * with an empty one, and WDCommonUtil.isTokenExpired decides whether WDCommonUtil.postRefreshLogin
 * runs first; the request is then enqueued either at once or from that refresh callback's
 * onSuccess. Some methods, such as postLoginJava, postRegister, getSystemConfigs and the
 * graphic-check calls, skip the expiry check and enqueue immediately. refreshToken is the one
 * blocking call and returns the raw Response, while downLoadEarthData builds its own Retrofit
 * instance from a full URL. A few book-scan and book-detail requests pass createJava a header map
 * holding key_timeout instead of null.
 */
package com.calvolio.andr.corelib.external.http;

import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.UpdateResponse;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDHotWordRsp;
import com.calvolio.andr.corelib.entity.response.WDResultStringResponse;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.entity.response.WDTagListResponse;
import com.calvolio.andr.corelib.entity.response.WDThirdTokenResponse;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.entity.response.login.AccountBindingResponse;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.response.user.UserCertificateResponse;
import com.calvolio.andr.corelib.entity.response.user.UserFollowResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WDUserChargeConfigsRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBalanceResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBannerRechargeRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WdcMonthlyResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransFlowResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransferPaymentResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcWXPayResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WithdrawResultResponse;
import com.calvolio.andr.corelib.entity.responsev2.QualityServerRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BannerListPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookBookCreateQusRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterDerectoryRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceChildDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceChildFullRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationJudgeRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookExpressionDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookFunWordDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookJingGenDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookQuestionsListRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookRecitationDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookSceneDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookSimpleDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.FunWordsQueryRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.InterestLearnQueryRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.QuestionAnswerPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.QuestionDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.RecitationQueryRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.test.QuizExteniveListningDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.test.QuizExteniveListningListRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.test.QuizTestDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsListRsp;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsOneRsp;
import com.calvolio.andr.corelib.entity.responsev2.classes.GradeTypesResponse;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderListResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.RemarkServiceResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeCancelOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServePlaceAnorderResponse;
import com.calvolio.andr.corelib.entity.responsev2.signin.InvitedPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.signin.WDPointsSignInRecordsRsp;
import com.calvolio.andr.corelib.entity.responsev2.signin.WDVipPointsSignInRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.GraphicCheckResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.GraphicGetResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.vip.ProductOrderInfoRsp;
import com.calvolio.andr.corelib.entity.responsev2.vip.ProductOrderPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.vip.ProductPageRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WDMainHttp {
    private static final String TAG = "WDMainHttp";

    /**
     * Private, so no code outside the class can create another instance; the only object comes
     * from the holder and is reached through getInstance.
     */
    private WDMainHttp() {
    }

    /**
     * Reading the holder's field starts the holder's class initialisation on first use. The JVM
     * runs that initialisation once under its class-init lock, so concurrent first callers all get
     * the same object without explicit locking.
     */
    public static WDMainHttp getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The nested holder is not loaded until getInstance touches it, so the singleton is built on
     * the first request rather than when WDMainHttp itself is loaded.
     */
    private static class InstanceHolder {
        /**
         * The single shared instance, assigned once during the holder's initialisation. The class
         * has no instance fields, so all request state lives in the maps and callbacks passed to
         * each method.
         */
        private static final WDMainHttp instance = new WDMainHttp();
    }

    /**
     * 使用refreshToken同步刷新登录凭证
     */
    public Response<WDBaseBeanJava> refreshToken() {
        // A new map is made on each call and passed to the service method as its own argument;
        // createJava receives null here.
        Map<String, String> headers = new HashMap<>();
        String loginUserId = WDApplication.getInstance().getLoginUserId();
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the map
        // is sent with no userId entry at all rather than with an empty value.
        if (!TextUtils.isEmpty(loginUserId)) {
            headers.put("userId", loginUserId);
        }
        // The refresh token comes from the stored user info. A null value is turned into an empty
        // string in the call below, so the service method never receives null.
        String refreshToken = WDApplication.getInstance().getUserInfo().refreshToken;
        // createJava(null) supplies no extra header map. The Call is only built here and does no
        // network work until execute runs.
        Call<WDBaseBeanJava> call = WDRetrofitManager.getInstance().createJava(null).refreshToken((null != refreshToken ? refreshToken : ""), headers);

        try {
            // execute blocks the calling thread until a response arrives or an I/O error is
            // thrown, so this method must run off the main thread; Android throws
            // NetworkOnMainThreadException for network work there. A non-2xx reply still comes
            // back as a Response with a null body and errorBody set, so callers must check
            // isSuccessful.
            return call.execute();
        } catch (IOException e) {
            // I/O failures, such as a dropped connection or a timeout, are only printed; control
            // then falls through to return null.
            e.printStackTrace();
        }
        // Null means no HTTP response was received at all. Callers must tell this apart from a
        // Response that carries an error code.
        return null;
    }

    /**
     * 兑换卡
     */
    public void postExchangeCard(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> cb) {
        // A null map is replaced with a new empty HashMap, so the service method always gets a
        // non-null map. A non-null map from the caller is used as it is and is not copied.
        if (params == null) {
            params = new HashMap<>();
        }

        // Chooses between two paths. With an expired token the request is sent only after
        // WDCommonUtil.postRefreshLogin reports success; otherwise the else branch enqueues it at
        // once.
        if (WDCommonUtil.isTokenExpired()) {
            // params was reassigned above, so it is not effectively final and the anonymous
            // callback cannot capture it. This final alias points at the same map object, so
            // entries the caller changes before onSuccess runs still reach the request.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // createJava is called only when onSuccess runs, so the service object is
                    // built after the refresh. cb then gets its result from enqueue exactly as in
                    // the direct branch.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postExchangeCard(finalParams), cb);
                }

                // onFail has an empty body. When the refresh fails nothing is enqueued and cb is
                // never called, so a caller waiting on cb gets no signal for this request.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Token not expired: the same service method is called with the original map and
            // enqueued right away, with no header map.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postExchangeCard(params), cb);
        }
    }

    /**
     * 创建日志
     */
    public void postLogs(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> cb) {
        // Same null guard as postExchangeCard; an empty map still produces a request.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the log request waits for postRefreshLogin and is sent from
        // onSuccess.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // cb here is a WDBaseCallback<WDBaseBeanJava>. enqueue accepts it just as it
                    // accepts the plain Callback instances used elsewhere in this class.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLogs(finalParams), cb);
                }

                // Empty onFail: a failed refresh drops the log request, and cb is never called for
                // it.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path, used while the token is still valid.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLogs(params), cb);
        }
    }

    /**
     * 绑定第三方平台
     */
    public void postBindingPlatform(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // The null map becomes empty before either branch reads it.
        if (params == null) {
            params = new HashMap<>();
        }
        // An expired token moves the request into the refresh callback.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // cb is not declared final but is never reassigned, so the anonymous class can
                    // capture it as effectively final. Adding an assignment to cb anywhere in this
                    // method would stop this line from compiling.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBindingPlatform(finalParams), cb);
                }

                // Empty onFail: the binding request is neither sent nor reported to cb when the
                // refresh fails.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Valid token: enqueued at once with the caller's map.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBindingPlatform(params), cb);
        }
    }

    /**
     * 第三方绑定账号信息
     */
    public void postBindingInfos(Map<String, String> params, Callback<AccountBindingResponse> cb) {
        // Same null-map guard as the other token-checked requests.
        if (params == null) {
            params = new HashMap<>();
        }
        // Token expiry decides whether this query waits for a refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // After a successful refresh the request is built and queued; its result
                    // reaches cb typed as AccountBindingResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBindingInfos(finalParams), cb);
                }

                // Nothing happens on refresh failure, and cb receives no call.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path, with the same service method and map.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBindingInfos(params), cb);
        }
    }

    /**
     * 通用配置接口
     */
    public void getSystemConfigs(Callback<WDSystemConfigsResponse> cb) {
        // There is no parameter map and no expiry check, so the request is enqueued at once even
        // with an expired token. The wrapper is named get but calls the service method
        // postSystemConfigs.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSystemConfigs(), cb);
    }

    /**
     * 获取聊天用户token
     */
    public void getChatToken(Map<String, String> params, final Callback<WDThirdTokenResponse> cb) {
        // Null map guard. cb is declared final here; the methods that leave it unmarked behave the
        // same because their cb is never reassigned.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the chat-token request is sent only after postRefreshLogin
        // succeeds.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Runs inside onSuccess; the result reaches cb as WDThirdTokenResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).getChatToken(finalParams), cb);
                }

                // Empty onFail: cb gets no call when the refresh fails.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Valid token: immediate enqueue.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).getChatToken(params), cb);
        }
    }

    /**
     * 获取七牛token
     */
    public void getQiNiuToken(Map<String, String> params, final Callback<WDResultStringResponse> cb) {
        // Null map guard before the branch.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as getChatToken.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Runs inside onSuccess, so the request is built after the refresh; the result
                    // type is WDResultStringResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).getQiNiuToken(finalParams), cb);
                }

                // A failed refresh ends here, with no request sent and no callback made.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Immediate path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).getQiNiuToken(params), cb);
        }
    }

    /**
     * 获取标签数据结果
     */
    public void getTagResult(String typeCode, Map<String, String> params, Callback<WDTagListResponse> cb) {
        // Only the map is null-guarded. typeCode is passed unchecked as the first argument of the
        // service method.
        if (params == null) {
            params = new HashMap<>();
        }
        // No expiry check, so the tag request goes out at once whatever the token state.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).getTagResult(typeCode, params), cb);
    }

    /**
     * 获取更新日志
     */
    public void getUpdateLogs(Map<String, String> params, Callback<UpdateResponse> cb) {
        // The null map becomes empty.
        if (params == null) {
            params = new HashMap<>();
        }
        // Enqueued at once, with no expiry check and no header map; the result arrives as
        // UpdateResponse.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).getUpdateLogs(params), cb);
    }

    /**
     * 账号绑定
     */
    public void postAccountBinding(Map<String, String> params, Callback<UserCertificateResponse> cb) {
        // The null guard keeps the service method from receiving a null map.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token, binding waits for postRefreshLogin.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess; cb receives UserCertificateResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAccountBinding(finalParams), cb);
                }

                // Empty onFail: neither the request nor cb runs after a failed refresh.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Token still valid: sent immediately.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAccountBinding(params), cb);
        }
    }

    /**
     * 获取用户详情
     */
    public void postUserDetail(Map<String, String> params, final WDBaseCallback<UserDetailResponse> cb) {
        // Null map guard; the callback is a WDBaseCallback typed to UserDetailResponse.
        if (params == null) {
            params = new HashMap<>();
        }
        // The expiry check holds the detail query back until the refresh completes.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Built and queued only once the refresh succeeds.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserDetail(finalParams), cb);
                }

                // A failed refresh produces no request and no callback.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Enqueued at once while the token is valid.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserDetail(params), cb);
        }
    }

    /**
     * 登录
     */
    public void postLoginJava(Map<String, String> params, Callback<LoginRegisterResponse> cb) {
        // Only a null-map guard; no token logic follows.
        if (params == null) {
            params = new HashMap<>();
        }
        // No expiry check: the login request is enqueued at once and never waits on
        // postRefreshLogin. cb receives LoginRegisterResponse.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLoginJava(params), cb);
    }

    /**
     * 退出登录
     */
    public void postLogout(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Unlike postLoginJava, logout goes through the expiry check, so an expired token triggers
        // a refresh before the logout request is sent.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The logout request is sent after a successful refresh.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLogout(finalParams), cb);
                }

                // If the refresh fails, the logout request is never sent and cb is not called.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Valid token: immediate logout request.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLogout(params), cb);
        }
    }

    /**
     * 刷新Ping
     */
    public void postRefreshPing(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the ping waits for the refresh instead of going out at once.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Queued from onSuccess with the same map object the caller supplied.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRefreshPing(finalParams), cb);
                }

                // Empty onFail: no ping is sent and no callback is made.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct ping while the token is valid.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRefreshPing(params), cb);
        }
    }

    /**
     * 注册检查
     */
    public void postRegistCheck(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard only.
        if (params == null) {
            params = new HashMap<>();
        }
        // Sent without an expiry check, like postRegister and postLoginJava.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRegistCheck(params), cb);
    }

    /**
     * 检查验证码
     */
    public void postCheckVerCode(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard only.
        if (params == null) {
            params = new HashMap<>();
        }
        // No expiry check; the verification-code check is enqueued at once with a WDBaseBeanJava
        // result.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCheckVerCode(params), cb);
    }

    /**
     * 第三方登录
     */
    public void postThirdLoginExternal(Map<String, String> params, Callback<LoginRegisterResponse> cb) {
        // Null map guard only.
        if (params == null) {
            params = new HashMap<>();
        }
        // No expiry check; the result is a LoginRegisterResponse, the same type as postLoginJava.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postThirdLoginExternal(params), cb);
    }

    /**
     * 修改密码
     */
    public void postChangePwd(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Changing the password goes through the expiry check, unlike postResetPwd.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent after the refresh succeeds.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postChangePwd(finalParams), cb);
                }

                // Empty onFail: the change is not sent and cb stays silent.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postChangePwd(params), cb);
        }
    }

    /**
     * 更新用户信息
     */
    public void postUpdateInfo(Map<String, String> params, Callback<LoginRegisterResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the profile update is held until postRefreshLogin succeeds.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result comes back as LoginRegisterResponse, not a plain WDBaseBeanJava.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUpdateInfo(finalParams), cb);
                }

                // A failed refresh leaves the update unsent and cb uncalled.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Immediate update while the token is valid.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUpdateInfo(params), cb);
        }
    }

    /**
     * 重设密码
     */
    public void postResetPwd(Map<String, String> params, Callback<LoginRegisterResponse> cb) {
        // Null map guard only.
        if (params == null) {
            params = new HashMap<>();
        }
        // Unlike postChangePwd and postSetupPwd, no expiry check runs, so the reset is enqueued at
        // once.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postResetPwd(params), cb);
    }

    /**
     * 用户注册
     */
    public void postRegister(Map<String, String> params, Callback<LoginRegisterResponse> cb) {
        // Null map guard only.
        if (params == null) {
            params = new HashMap<>();
        }
        // Enqueued at once with no token check; cb receives LoginRegisterResponse.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRegister(params), cb);
    }

    /**
     * 快速登录
     */
    public void postLoginFlash(Map<String, String> params, Callback<LoginRegisterResponse> cb) {
        // Null map guard only.
        if (params == null) {
            params = new HashMap<>();
        }
        // No expiry check, like the other requests that return LoginRegisterResponse without one.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLoginFlash(params), cb);
    }

    /**
     * 登录校验
     */
    public void postLoginValidates(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard only.
        if (params == null) {
            params = new HashMap<>();
        }
        // No expiry check; the result is a plain WDBaseBeanJava.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLoginValidates(params), cb);
    }

    /**
     * 扫码创建或登录
     */
    public void postScanCreateOrLogin(Map<String, String> params, Callback<LoginRegisterResponse> cb) {
        // Null map guard only.
        if (params == null) {
            params = new HashMap<>();
        }
        // No expiry check; cb receives LoginRegisterResponse.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postScanCreateOrLogin(params), cb);
    }

    /**
     * 发送注册验证码
     */
    public void postSendRegVerCode(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard only.
        if (params == null) {
            params = new HashMap<>();
        }
        // No expiry check, so the code request is enqueued at once.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSendRegVerCode(params), cb);
    }

    /**
     * 设置密码
     */
    public void postSetupPwd(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Setting up a password goes through the expiry check, like postChangePwd.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess with the same map.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSetupPwd(finalParams), cb);
                }

                // Empty onFail: no request and no callback on a failed refresh.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSetupPwd(params), cb);
        }
    }

    /**
     * 图形校验
     */
    public void postGraphicCheck(RequestBody params, Callback<GraphicCheckResponse> cb) {
        // The RequestBody is passed through unchanged: there is no null substitution and no expiry
        // check, so it is enqueued at once.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postGraphicCheck(params), cb);
    }

    /**
     * 获取图形
     */
    public void postGraphicGet(RequestBody params, Callback<GraphicGetResponse> cb) {
        // Same pass-through as postGraphicCheck: no null guard, no expiry check, and the result
        // arrives as GraphicGetResponse.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postGraphicGet(params), cb);
    }

    /**
     * 身份认证
     */
    public void postIdentityCertificate(Map<String, String> params, Callback<UserCertificateResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Identity certification waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent after a successful refresh; cb receives UserCertificateResponse, the
                    // same type as postAccountBinding.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postIdentityCertificate(finalParams), cb);
                }

                // A failed refresh sends nothing and calls nothing.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Immediate path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postIdentityCertificate(params), cb);
        }
    }

    /**
     * 上传记录
     */
    public void postUploadRecords(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the upload of records is held behind the refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Queued from onSuccess with the original map object.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUploadRecords(finalParams), cb);
                }

                // Empty onFail: the records are not sent and cb is not called.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct upload while the token is valid.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUploadRecords(params), cb);
        }
    }

    /**
     * 获取扩展信息
     */
    public void postUserExtInfo(Map<String, String> params, Callback<UserQueryResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The expiry check gates the extended-info query.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as UserQueryResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserExtInfo(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserExtInfo(params), cb);
        }
    }

    /**
     * 保存或修改用户扩展信息
     */
    public void postUserExtInfoUpdate(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Saving extended info waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess, so the write happens only after the refresh succeeds.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserExtInfoUpdate(finalParams), cb);
                }

                // A failed refresh drops the save without calling cb.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path while the token is valid.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserExtInfoUpdate(params), cb);
        }
    }

    /**
     * 意见反馈
     */
    public void postFeedback(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token, feedback is sent only after the refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Built and queued inside onSuccess.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFeedback(finalParams), cb);
                }

                // Empty onFail: the feedback is not sent and cb is not called.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Immediate send for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFeedback(params), cb);
        }
    }

    /**
     * 完成任务
     */
    public void postUserTaskDoFinishTask(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Task completion is held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent after a successful refresh with the caller's map.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserTaskDoFinishTask(finalParams), cb);
                }

                // A failed refresh means the task is not reported and cb is not called.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserTaskDoFinishTask(params), cb);
        }
    }

    /**
     * 领取任务海币
     */
    public void postUserTaskDoReceiveSeaCoin(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postUserTaskDoFinishTask. The two requests are independent, and
        // nothing here orders one before the other.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserTaskDoReceiveSeaCoin(finalParams), cb);
                }

                // Empty onFail: no request and no callback.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserTaskDoReceiveSeaCoin(params), cb);
        }
    }

    /**
     * 获取Banner列表
     */
    public void postBanner(Map<String, String> params, Callback<BannerListPageRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Even this list request goes through the expiry check, so it can be delayed by a refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as BannerListPageRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBanner(finalParams), cb);
                }

                // A failed refresh leaves cb uncalled.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Immediate path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBanner(params), cb);
        }
    }

    /**
     * 充值Banner列表
     */
    public void postBannerRechargeList(Map<String, String> params, Callback<WdcBannerRechargeRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postBanner.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is WdcBannerRechargeRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBannerRechargeList(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBannerRechargeList(params), cb);
        }
    }

    /**
     * 服务结束并计费
     */
    public void postBilling(Map<String, String> params, Callback<ServiceEndResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the billing request waits for postRefreshLogin.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The wrapper is postBilling, but both branches call the service method
                    // postBillingV2; cb receives ServiceEndResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBillingV2(finalParams), cb);
                }

                // A failed refresh means the billing request is never sent and cb gets no call.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path, also calling postBillingV2.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBillingV2(params), cb);
        }
    }

    /**
     * 积分签到
     */
    public void postPointsSignIn(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Sign-in waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postPointsSignIn(finalParams), cb);
                }

                // Empty onFail: no sign-in and no callback.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Immediate sign-in for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postPointsSignIn(params), cb);
        }
    }

    /**
     * 提现详情
     */
    public void postWithdrawDetail(Map<String, String> params, Callback<WithdrawResultResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The withdrawal detail query is held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as WithdrawResultResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWithdrawDetail(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWithdrawDetail(params), cb);
        }
    }

    /**
     * 翻译
     */
    public void postTranslator(Map<String, String> params, Callback<WDTranslateResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Translation also goes through the expiry check, so an expired token delays it by one
        // refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is WDTranslateResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTranslator(finalParams), cb);
                }

                // A failed refresh drops the translation request without calling cb.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTranslator(params), cb);
        }
    }

    /**
     * 获取簽到列表信息
     */
    public void postPointsSignInRecords(Map<String, String> params, Callback<WDPointsSignInRecordsRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postPointsSignIn; the records query and the sign-in request are
        // separate calls.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as WDPointsSignInRecordsRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postPointsSignInRecords(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postPointsSignInRecords(params), cb);
        }
    }

    /**
     * 获取订单列表
     */
    public void postOrdersList(Map<String, String> params, retrofit2.Callback<OrderListResponse> cb) {
        // Null map guard. cb is written as retrofit2.Callback in full, which is the same type as
        // the imported Callback used by the other methods.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the order list waits for the refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess; the result is OrderListResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrdersList(finalParams), cb);
                }

                // A failed refresh produces no request and no callback.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrdersList(params), cb);
        }
    }

    /**
     * 申请提现
     */
    public void postApplyWithdraw(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The withdrawal application is sent only after a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Queued from onSuccess with the caller's map object.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postApplyWithdraw(finalParams), cb);
                }

                // Empty onFail: the application is not submitted and cb is not called.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Immediate submission for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postApplyWithdraw(params), cb);
        }
    }

    /**
     * 提交注销申请
     */
    public void postCancellationApply(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The cancellation application waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent after the refresh succeeds.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCancellationApply(finalParams), cb);
                }

                // A failed refresh leaves the application unsent and cb silent.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCancellationApply(params), cb);
        }
    }

    /**
     * 创建举报
     */
    public void postReportCreate(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Creating a report goes through the expiry check.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postReportCreate(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postReportCreate(params), cb);
        }
    }

    /**
     * 关注
     */
    public void postFollow(final String type, Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Only params is null-guarded. type is declared final so the anonymous callback can
        // capture it, and it goes to the service method unchecked as the first argument.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as the other token-checked requests.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // type and the final alias of params both reach the service method after a
                    // successful refresh.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFollow(type, finalParams), cb);
                }

                // A failed refresh sends nothing and calls nothing.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path, with the same type argument.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFollow(type, params), cb);
        }
    }

    /**
     * 关注分页列表
     */
    public void postFollowPages(Map<String, String> params, final WDBaseCallback<UserFollowResponse> cb) {
        // Null map guard; cb is a WDBaseCallback typed to UserFollowResponse.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the paged follow list waits for the refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFollowPages(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFollowPages(params), cb);
        }
    }

    /**
     * 部落关注
     */
    public void postTribeFollow(final String type, Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> cb) {
        // Same shape as postFollow: type is final and passed through unchecked, and only params is
        // null-guarded; cb is a WDBaseCallback.
        if (params == null) {
            params = new HashMap<>();
        }
        // An expired token delays the request until postRefreshLogin succeeds.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Calls the service method postTribeFollow, not postFollow, with the same
                    // argument order.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFollow(type, finalParams), cb);
                }

                // A failed refresh leaves cb uncalled.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFollow(type, params), cb);
        }
    }


    /**
     * 删除优惠券
     */
    public void postCouponDelete(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Coupon deletion waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent after a successful refresh.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCouponDelete(finalParams), cb);
                }

                // Empty onFail: the coupon is not deleted and cb is not called.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCouponDelete(params), cb);
        }
    }

    /**
     * 查询用户所有优惠券
     */
    public void postCouponUserList(Map<String, String> params, final WDBaseCallback<CouponResponse> cb) {
        // Null map guard; cb is a WDBaseCallback typed to CouponResponse.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postCouponDelete.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as CouponResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCouponUserList(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCouponUserList(params), cb);
        }
    }

    /**
     * 获取地球卡片标签
     */
    public void postEarthCardTag(Map<String, String> params, final WDBaseCallback<EarthCardTagRsp> cb) {
        // Null map guard; cb is a WDBaseCallback typed to EarthCardTagRsp.
        if (params == null) {
            params = new HashMap<>();
        }
        // The tag query goes through the expiry check.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postEarthCardTag(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postEarthCardTag(params), cb);
        }
    }

    /**
     * 评价服务
     */
    public void postEvaluate(Map<String, String> params, Callback<RemarkServiceResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the evaluation is submitted only after the refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as RemarkServiceResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postEvaluate(finalParams), cb);
                }

                // A failed refresh means the evaluation is never submitted.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postEvaluate(params), cb);
        }
    }

    /**
     * 搜索服务者分页列表
     */
    public void postServerSearchPage(Map<String, String> params, final WDBaseCallback<QualityServerRsp> cb) {
        // Null map guard; cb is a WDBaseCallback typed to QualityServerRsp.
        if (params == null) {
            params = new HashMap<>();
        }
        // The search waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess with the caller's map object, so search terms changed
                    // before then are included.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postServerSearchPage(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postServerSearchPage(params), cb);
        }
    }

    /**
     * 领取优惠券
     */
    public void postReceiveCoupon(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Receiving a coupon goes through the expiry check.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent after a successful refresh.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postReceiveCoupon(finalParams), cb);
                }

                // A failed refresh leaves cb uncalled.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postReceiveCoupon(params), cb);
        }
    }

    /**
     * 服务下订单
     */
    public void postServePlaceAnorder(Map<String, String> params, final WDBaseCallback<ServePlaceAnorderResponse> cb) {
        // Null map guard; cb is a WDBaseCallback typed to ServePlaceAnorderResponse.
        if (params == null) {
            params = new HashMap<>();
        }
        // Placing an order waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The order is created only from onSuccess, so it is never submitted while the
                    // refresh is pending or after it fails.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postServePlaceAnorder(finalParams), cb);
                }

                // Empty onFail: no order and no callback.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postServePlaceAnorder(params), cb);
        }
    }

    /**
     * 取消订单
     */
    public void postServeCancelOrder(Map<String, String> params, Callback<ServeCancelOrderResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The cancellation is held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as ServeCancelOrderResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postServeCancelOrder(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postServeCancelOrder(params), cb);
        }
    }

    /**
     * 订单详情
     */
    public void postOrderContextDetail(Map<String, String> params, Callback<ServeOrderContextDetailResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as the other order requests.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is ServeOrderContextDetailResponse, which differs from
                    // postOrdersDetail's OrderDetailResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrderContextDetail(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrderContextDetail(params), cb);
        }
    }

    /**
     * 续订
     */
    public void postOrderCreRenewal(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Renewal waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess. This class does not run postOrderCreRenewalCheck first;
                    // the caller decides the order of the two requests.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrderCreRenewal(finalParams), cb);
                }

                // A failed refresh leaves the renewal unsent.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrderCreRenewal(params), cb);
        }
    }

    /**
     * 续订检查
     */
    public void postOrderCreRenewalCheck(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The renewal check goes through the same expiry split as the renewal itself.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent after the refresh; the result is a plain WDBaseBeanJava.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrderCreRenewalCheck(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrderCreRenewalCheck(params), cb);
        }
    }

    /**
     * 获取订单详情
     */
    public void postOrdersDetail(Map<String, String> params, Callback<OrderDetailResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the detail query waits for the refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as OrderDetailResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrdersDetail(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrdersDetail(params), cb);
        }
    }

    /**
     * 获取首页订单
     */
    public void postOrdersIndex(Map<String, String> params, Callback<OrderIndexResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The home-page order query goes through the expiry check.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The wrapper is postOrdersIndex, but both branches call postOrdersIndexV2; cb
                    // receives OrderIndexResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrdersIndexV2(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path, also calling postOrdersIndexV2.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrdersIndexV2(params), cb);
        }
    }

    /**
     * VIP订单支付
     */
    public void postPayForVIP(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The payment request is sent only after a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Queued from onSuccess, so no payment request goes out while the refresh is
                    // pending.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postPayForVIP(finalParams), cb);
                }

                // Empty onFail: the payment is not requested and cb is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postPayForVIP(params), cb);
        }
    }

    /**
     * 产品订单信息
     */
    public void postProductOrderInfo(Map<String, String> params, Callback<ProductOrderInfoRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postPayForVIP.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as ProductOrderInfoRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postProductOrderInfo(finalParams), cb);
                }

                // A failed refresh sends nothing.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postProductOrderInfo(params), cb);
        }
    }

    /**
     * 产品订单分页列表
     */
    public void postProductOrderPage(Map<String, String> params, Callback<ProductOrderPageRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The paged order list waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is ProductOrderPageRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postProductOrderPage(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postProductOrderPage(params), cb);
        }
    }

    /**
     * 产品列表分页
     */
    public void postProductPage(Map<String, String> params, Callback<ProductPageRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The product page query goes through the expiry check.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as ProductPageRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postProductPage(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postProductPage(params), cb);
        }
    }

    /**
     * 教材搜索-扫码后匹配教材接口
     */
    public void postBookScanDetection(Map<String, String> params, final Callback<BookScanDetectionRsp> cb) {
        // Null map guard before the branch.
        if (params == null) {
            params = new HashMap<>();
        }
        // Both branches pass a header map with key_timeout.
        if (WDCommonUtil.isTokenExpired()) {
            // Final alias so the callback can capture the reassigned params.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // A new header map is made inside onSuccess rather than shared with the else
                    // branch; its only entry is key_timeout with the string value 60000.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("key_timeout", "60000");
                    // The header map goes to createJava, not to the service method, unlike the
                    // headers argument in refreshToken.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(headers).postBookScanDetection(finalParams), cb);
                }

                // Empty onFail: no scan request and no callback.
                @Override
                public void onFail() {

                }
            });
        } else {
            // The direct branch makes its own map with the same single entry.
            Map<String, String> headers = new HashMap<>();
            headers.put("key_timeout", "60000");
            // Enqueued with the caller's map; the result arrives as BookScanDetectionRsp.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(headers).postBookScanDetection(params), cb);
        }
    }

    /**
     * 教材搜索-扫码后匹配教材接口(模拟)
     */
    public void postBookScanMockDetection(Map<String, String> params, final Callback<BookScanDetectionRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The branches differ here. After a refresh the request uses createJava(null) with no
        // key_timeout entry, while the direct branch passes one.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Refresh path: no header map, unlike postBookScanDetection's refresh path.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookScanMockDetection(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // For this request, key_timeout of 60000 is present only on the path where the token
            // is still valid.
            Map<String, String> headers = new HashMap<>();
            headers.put("key_timeout", "60000");
            // Same BookScanDetectionRsp result type as the non-mock scan.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(headers).postBookScanMockDetection(params), cb);
        }
    }


    /**
     * 上传图片文件匹配教材
     */
    public void postBookScanDetectionByFile(String filePath, final Callback<BookScanDetectionRsp> cb) {
        // The File is only a path handle; nothing here checks that the file exists or can be read.
        // A null filePath makes the File constructor throw NullPointerException before either
        // branch runs.
        final File file = new File(filePath);
        // The refresh branch builds its own body and key_timeout header after onSuccess.
        if (WDCommonUtil.isTokenExpired()) {
            // The callback captures file, so the file is not read until the request body is
            // written after the refresh.
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // RequestBody.create with a File streams the file's bytes when OkHttp writes
                    // the request. A missing or unreadable file therefore fails the call at that
                    // point, not here.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // Wraps the body as the form field file, using the file's own name as the
                    // filename; a path ending in scan.jpg is sent with the filename scan.jpg.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    Map<String, String> headers = new HashMap<>();
                    // Same key_timeout value of 60000 as the direct branch, passed to createJava.
                    headers.put("key_timeout", "60000");
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(headers).postBookScanDetectionByFile(body), cb);
                }

                // Empty onFail: no upload and no callback.
                @Override
                public void onFail() {

                }
            });
        } else {
            // The direct branch builds the identical multipart part separately, so a change to the
            // field name, media type or header must be made in both branches.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            Map<String, String> headers = new HashMap<>();
            headers.put("key_timeout", "60000");
            // The multipart part is the only argument; no parameter map is sent with the file.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(headers).postBookScanDetectionByFile(body), cb);
        }
    }

    /**
     * 添加心愿教材
     */
    public void postWishBookAdd(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // As in postBookScanMockDetection, only the direct branch adds key_timeout.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Refresh path: createJava(null), with no header map.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWishBookAdd(finalParams), cb);
                }

                // A failed refresh leaves the wish-book request unsent.
                @Override
                public void onFail() {
                }
            });
        } else {
            // A header map with key_timeout set to 60000 is built only when the token is valid.
            Map<String, String> headers = new HashMap<>();
            headers.put("key_timeout", "60000");
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(headers).postWishBookAdd(params), cb);
        }
    }

    /**
     * 教材搜索分页列表
     */
    public void postBooksSearchPages(Map<String, String> params, final Callback<BookListPageRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The search goes through the standard expiry split, with no header map on either branch.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as BookListPageRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBooksSearchPages(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBooksSearchPages(params), cb);
        }
    }

    /**
     * 推荐教材列表
     */
    public void postBooksRecommendlist(Map<String, String> params, final Callback<BookListPageRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postBooksSearchPages, and the same BookListPageRsp result type.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBooksRecommendlist(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBooksRecommendlist(params), cb);
        }
    }

    /**
     * 获取用户扫描的教材分页列表
     */
    public void postUserBookScanBookPage(Map<String, String> params, Callback<BookListPageRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The scanned-book list waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Also returns BookListPageRsp, like the search and recommend lists.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserBookScanBookPage(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserBookScanBookPage(params), cb);
        }
    }

    /**
     * 教材综合详情
     */
    public void postBookDetails(Map<String, String> params, Callback<BookDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Only the direct branch adds a key_timeout entry here.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Refresh path: createJava(null), with no header map.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookDetails(finalParams), cb);
                }

                // A failed refresh leaves cb uncalled.
                @Override
                public void onFail() {

                }
            });
        } else {
            // key_timeout here is 30000, half the 60000 used by the scan requests, and it is again
            // set only on the direct path.
            Map<String, String> headers = new HashMap<>();
            headers.put("key_timeout", "30000");
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(headers).postBookDetails(params), cb);
        }
    }

    /**
     * 教材目录
     */
    public void postBookChapterDerectory(Map<String, String> params, Callback<BookChapterDerectoryRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The chapter directory query goes through the expiry check, with no header map.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as BookChapterDerectoryRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookChapterDerectory(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookChapterDerectory(params), cb);
        }
    }

    /**
     * 取消选择教材
     */
    public void postBookRemovePlan(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Removing the plan waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess, so the removal is not issued when the refresh fails.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookRemovePlan(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookRemovePlan(params), cb);
        }
    }

    /**
     * 章小节教材详情
     */
    public void postBookChapterDerectoryDetail(Map<String, String> params, Callback<BookSimpleDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postBookChapterDerectory.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is BookSimpleDetailRsp, not a directory type.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookChapterDerectoryDetail(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookChapterDerectoryDetail(params), cb);
        }
    }

    /**
     * 章节资源内容详情
     */
    public void postBookChapterResourceDetail(Map<String, String> params, Callback<BookChapterResourceDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as BookChapterResourceDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookChapterResourceDetail(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookChapterResourceDetail(params), cb);
        }
    }

    /**
     * 章节资源子项详情
     */
    public void postBookChapterResourceChildDetail(Map<String, String> params, Callback<BookChapterResourceChildDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postBookChapterResourceDetail.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is BookChapterResourceChildDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookChapterResourceChildDetail(finalParams), cb);
                }

                // A failed refresh sends nothing.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookChapterResourceChildDetail(params), cb);
        }
    }

    /**
     * 章节资源子项完整内容
     */
    public void postBookChapterResourceChildFull(Map<String, String> params, Callback<BookChapterResourceChildFullRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is BookChapterResourceChildFullRsp, distinct from the
                    // child-detail response.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookChapterResourceChildFull(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookChapterResourceChildFull(params), cb);
        }
    }

    /**
     * "精讲内容详情"
     */
    public void postBookJingGenDetail(Map<String, String> params, Callback<BookJingGenDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as BookJingGenDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookJingGenDetail(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookJingGenDetail(params), cb);
        }
    }

    /**
     * 听写句子列表
     */
    public void postBookDictationPage(Map<String, String> params, Callback<BookDictationPageRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The dictation list waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is BookDictationPageRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookDictationPage(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookDictationPage(params), cb);
        }
    }

    /**
     * 听写内容详情
     */
    public void postBookDictationDetail(Map<String, String> params, Callback<BookDictationDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postBookDictationPage.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as BookDictationDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookDictationDetail(finalParams), cb);
                }

                // A failed refresh sends nothing.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookDictationDetail(params), cb);
        }
    }

    /**
     * 听写句子结果判断
     */
    public void postBookDictationJudge(Map<String, String> params, Callback<BookDictationJudgeRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The judgement request is held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is BookDictationJudgeRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookDictationJudge(finalParams), cb);
                }

                // Empty onFail: no judgement is requested and cb is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookDictationJudge(params), cb);
        }
    }


    /**
     * 背诵文章与句子初始化列表
     */
    public void postRecitationQuery(Map<String, String> params, Callback<RecitationQueryRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as RecitationQueryRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRecitationQuery(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRecitationQuery(params), cb);
        }
    }

    /**
     * 背诵内容详情
     */
    public void postBookRecitationDetail(Map<String, String> params, Callback<BookRecitationDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is BookRecitationDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookRecitationDetail(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookRecitationDetail(params), cb);
        }
    }

    /**
     * 情景对话内容详情
     */
    public void postBookSceneDialogDetail(Map<String, String> params, Callback<BookSceneDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The wrapper and the service method share the name postBookSceneDialogDetail;
                    // the result is BookSceneDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookSceneDialogDetail(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookSceneDialogDetail(params), cb);
        }
    }

    /**
     * 趣味字典内容详情
     */
    public void postBookFunWordsDetail(Map<String, String> params, Callback<BookFunWordDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as BookFunWordDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookFunWordsDetail(finalParams), cb);
                }

                // A failed refresh sends nothing.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookFunWordsDetail(params), cb);
        }
    }

    /**
     * 趣味字典查询
     */
    public void postFunWordsQuery(Map<String, String> params, Callback<FunWordsQueryRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is FunWordsQueryRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFunWordsQuery(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFunWordsQuery(params), cb);
        }
    }

    /**
     * 兴趣学习查询
     */
    public void postInterestLearnQuery(Map<String, String> params, Callback<InterestLearnQueryRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as InterestLearnQueryRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postInterestLearnQuery(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postInterestLearnQuery(params), cb);
        }
    }

    /**
     * 习惯表达内容详情
     */
    public void postBookExpressionDetail(Map<String, String> params, Callback<BookExpressionDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is BookExpressionDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookExpressionDetail(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookExpressionDetail(params), cb);
        }
    }

    /**
     * 推荐热词
     */
    public void postBookHotWords(Map<String, String> params, Callback<WDHotWordRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The hot-word request goes through the expiry check like the other book calls.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as WDHotWordRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookHotWords(finalParams), cb);
                }

                // A failed refresh sends nothing.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookHotWords(params), cb);
        }
    }

    /**
     * 添加兴趣学习
     */
    public void postAddStudyInterestLearn(Map<String, String> params, final Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Adding an entry waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess, so nothing is added when the refresh fails.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAddStudyInterestLearn(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAddStudyInterestLearn(params), cb);
        }
    }

    /**
     * 添加趣味字典
     */
    public void postAddStudyFunWords(Map<String, String> params, final Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postAddStudyInterestLearn.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent after a successful refresh; the result is a plain WDBaseBeanJava.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAddStudyFunWords(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAddStudyFunWords(params), cb);
        }
    }

    /**
     * 添加背诵
     */
    public void postAddStudyRecitation(Map<String, String> params, final Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAddStudyRecitation(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAddStudyRecitation(params), cb);
        }
    }

    /**
     * 提交学习统计
     */
    public void postBookAddStudyStatistic(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The statistics submission is held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent after a successful refresh, with the caller's map object.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookAddStudyStatistic(finalParams), cb);
                }

                // A failed refresh means the statistics are not submitted and cb is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookAddStudyStatistic(params), cb);
        }
    }

    /**
     * 提交学习计划
     */
    public void postBookStudyAddPlan(Map<String, String> params, Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Adding a plan goes through the expiry check.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess; postBookRemovePlan is a separate request that this
                    // method does not call.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookStudyAddPlan(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookStudyAddPlan(params), cb);
        }
    }

    /**
     * 学习计划教材列表
     */
    public void postBookStudyPlanlist(Map<String, String> params, final Callback<BookListRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is BookListRsp, not the paged BookListPageRsp used by the
                    // search lists.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookStudyPlanlist(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookStudyPlanlist(params), cb);
        }
    }

    /**
     * 提交问题
     */
    public void postBookqustionCreate(Map<String, String> params, final Callback<BookBookCreateQusRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Creating a question waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as BookBookCreateQusRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookqustionCreate(finalParams), cb);
                }

                // Empty onFail: the question is not created and cb is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookqustionCreate(params), cb);
        }
    }

    /**
     * 获取问教材问题列表
     */
    public void postBookQuestionsPage(Map<String, String> params, final Callback<BookQuestionsListRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is BookQuestionsListRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookQuestionsPage(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBookQuestionsPage(params), cb);
        }
    }

    /**
     * 提交教材学习进度
     */
    public void postUserBookSubmitStudyProgress(Map<String, String> params, final Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The progress submission is held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent from onSuccess with the same map object, so progress values changed
                    // before then are included.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserBookSubmitStudyProgress(finalParams), cb);
                }

                // A failed refresh means the progress is not submitted.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserBookSubmitStudyProgress(params), cb);
        }
    }

    /**
     * 问教材问题详情
     */
    public void postQuestionDetail(Map<String, String> params, final Callback<QuestionDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as QuestionDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postQuestionDetail(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postQuestionDetail(params), cb);
        }
    }


    /**
     * 问教材问题回答列表
     */
    public void postQuestionAnswerPage(Map<String, String> params, final Callback<QuestionAnswerPageRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is QuestionAnswerPageRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postQuestionAnswerPage(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postQuestionAnswerPage(params), cb);
        }
    }

    /**
     * 删除问教材
     */
    public void postQuestionDelete(Map<String, String> params, final Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Deletion waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent only from onSuccess, so nothing is deleted after a failed refresh.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postQuestionDelete(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postQuestionDelete(params), cb);
        }
    }

    /**
     * 问教材问题收藏
     */
    public void postQuestionFavor(Map<String, String> params, final Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent after a successful refresh; the result is a plain WDBaseBeanJava.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postQuestionFavor(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postQuestionFavor(params), cb);
        }
    }

    /**
     * 获取或更新词句列表
     */
    public void postOrUptList(Map<String, String> params, final Callback<ChatCWordsListRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as ChatCWordsListRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrUptList(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrUptList(params), cb);
        }
    }

    /**
     * 获取或更新单条词句
     */
    public void postOrUptOne(Map<String, String> params, final Callback<ChatCWordsOneRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postOrUptList.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is ChatCWordsOneRsp, the single-item form of the list
                    // response.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrUptOne(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postOrUptOne(params), cb);
        }
    }

    /**
     * 泛听详情
     */
    public void postExtensiveListeningDetail(Map<String, String> params, Callback<QuizExteniveListningDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as QuizExteniveListningDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postExtensiveListeningDetail(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postExtensiveListeningDetail(params), cb);
        }
    }

    /**
     * 泛听列表
     */
    public void postExtensiveListeningList(Map<String, String> params, Callback<QuizExteniveListningListRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is QuizExteniveListningListRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postExtensiveListeningList(finalParams), cb);
                }

                // A failed refresh sends nothing.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postExtensiveListeningList(params), cb);
        }
    }

    /**
     * 测验内容详情
     */
    public void postSnContentTestDetail(Map<String, String> params, Callback<QuizTestDetailRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as QuizTestDetailRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSnContentTestDetail(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSnContentTestDetail(params), cb);
        }
    }

    /**
     * 年级教材类型
     */
    public void postGradeBookTypes(Map<String, String> params, Callback<GradeTypesResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Calls postGradeBookTypes on the service. The result type GradeTypesResponse
                    // is the same one postGradeTypes uses, but the service method differs.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postGradeBookTypes(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postGradeBookTypes(params), cb);
        }
    }

    /**
     * 年级类型
     */
    public void postGradeTypes(Map<String, String> params, Callback<GradeTypesResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same expiry split as postGradeBookTypes.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Calls the service method postGradeTypes, with the result again typed as
                    // GradeTypesResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postGradeTypes(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postGradeTypes(params), cb);
        }
    }

    /**
     * 按完整url下载地球数据，url拆分为baseUrl与路径
     */
    public void downLoadEarthData(String downLoadUrl, final Callback<ResponseBody> cb) {
        // Parsing, building and enqueueing all sit in one try block, and only
        // MalformedURLException is caught. There is no expiry check and no null-map guard, since
        // no map is involved.
        try {
            // new URL throws MalformedURLException for a string with no protocol or an unknown
            // one; control then jumps to the catch without calling cb.
            URL url = new URL(downLoadUrl);
            String baseUrl = url.getProtocol() + "://" + url.getAuthority();
            // getFile returns the path plus any query: a path /d/e.bin with query v=2 gives
            // /d/e.bin?v=2. A URL with no path and no query gives an empty string.
            String path = url.getFile();
            // An empty path skips the download entirely, and cb receives no call.
            if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(path)) {
                // A new Retrofit instance is built on every download from this baseUrl, bypassing
                // WDRetrofitManager.createJava and adding no converter factory; Retrofit's
                // built-in converters still deliver a raw ResponseBody.
                WDAPIService api = new Retrofit.Builder().baseUrl(baseUrl).build().create(WDAPIService.class);
                // Only the enqueue goes through WDRetrofitManager; the path string is the service
                // method's argument.
                WDRetrofitManager.getInstance().enqueue(api.downLoadEarthData(path), cb);
            }
        } catch (MalformedURLException e) {
            // A malformed URL is printed and swallowed, and cb is not called.
            e.printStackTrace();
        }
    }

    /**
     * 钱包流水分页
     */
    public void postWalletPages(Map<String, String> params, final Callback<WdcTransFlowResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // With an expired token the wallet flow query waits for the refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as WdcTransFlowResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWalletPages(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWalletPages(params), cb);
        }
    }

    /**
     * 获取余额
     */
    public void postWdcBalance(Map<String, String> params, final Callback<WdcBalanceResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The balance query goes through the expiry check.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is WdcBalanceResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWdcBalance(finalParams), cb);
                }

                // A failed refresh leaves cb uncalled.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWdcBalance(params), cb);
        }
    }

    /**
     * 获取月度交易信息
     */
    public void postWdcMonthly(Map<String, String> params, final Callback<WdcMonthlyResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as WdcMonthlyResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWdcMonthly(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWdcMonthly(params), cb);
        }
    }

    /**
     * 微信调起支付信息
     */
    public void postWXPay(Map<String, String> params, final Callback<WdcWXPayResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // The payment-info request is sent only after a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is WdcWXPayResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWXPay(finalParams), cb);
                }

                // Empty onFail: no payment info is requested and cb is not called.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postWXPay(params), cb);
        }
    }

    /**
     * 充值档位配置
     */
    public void postRechargeConfig(Map<String, String> params, final Callback<WdcRechargeConfigResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The wrapper is postRechargeConfig, but both branches call
                    // postRechargeConfigV2; cb receives WdcRechargeConfigResponse.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRechargeConfigV2(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path, also calling postRechargeConfigV2.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRechargeConfigV2(params), cb);
        }
    }

    /**
     * 转账支付
     */
    public void postTransferPayment(Map<String, String> params, final Callback<WdcTransferPaymentResponse> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // A transfer payment waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Sent only from onSuccess, so no transfer request goes out while the refresh
                    // is pending or after it fails.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTransferPayment(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {
                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTransferPayment(params), cb);
        }
    }

    /**
     * 获取用户充值档位
     */
    public void postUserChargeConfigs(Map<String, String> params, final Callback<WDUserChargeConfigsRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is WDUserChargeConfigsRsp, separate from the
                    // WdcRechargeConfigResponse used by postRechargeConfig.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserChargeConfigs(finalParams), cb);
                }

                // No action on refresh failure.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserChargeConfigs(params), cb);
        }
    }

    /**
     * VIP积分签到首页
     */
    public void postVipPointsHomePage(Map<String, String> params, final Callback<WDVipPointsSignInRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Held behind the refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result reaches cb as WDVipPointsSignInRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVipPointsHomePage(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVipPointsHomePage(params), cb);
        }
    }

    /**
     * 邀请记录分页
     */
    public void postInvitedPage(Map<String, String> params, final Callback<InvitedPageRsp> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard expiry split.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The result type is InvitedPageRsp.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postInvitedPage(finalParams), cb);
                }

                // Empty onFail.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postInvitedPage(params), cb);
        }
    }

    /**
     * 提交邀请码
     */
    public void postInvitationCodeV2(Map<String, String> params, final Callback<WDBaseBeanJava> cb) {
        // Null map guard.
        if (params == null) {
            params = new HashMap<>();
        }
        // Submitting an invitation code waits for a refresh when the token has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The wrapper and the service method share the V2 name here, unlike
                    // postBilling, postOrdersIndex and postRechargeConfig.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postInvitationCodeV2(finalParams), cb);
                }

                // A failed refresh means the code is not submitted and cb is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            // Direct path for a valid token.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postInvitationCodeV2(params), cb);
        }
    }

}
