package com.calvolio.andr.corelib.external.http;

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

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Java API service.
 */
public interface WDAPIService {

    /* CALVOLIO UAAS */

    /**
     * Account login Java.
     *
     * @param params user credentials
     * @return Root
     * @m 用户登录
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/sessions/create")
    Call<LoginRegisterResponse> postLoginJava(@FieldMap Map<String, String> params);

    /**
     * Account flash login Java.
     *
     * @param params user credentials
     * @return Root
     * @m 一键登录
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/flash/create")
    Call<LoginRegisterResponse> postLoginFlash(@FieldMap Map<String, String> params);

    /**
     * Account login Java.
     *
     * @param params user credentials
     * @return Root
     * @m 用户登录验证码
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/sessions/validates")
    Call<WDBaseBeanJava> postLoginValidates(@FieldMap Map<String, String> params);


    /**
     * Account freshToken Java.
     *
     * @param params user credentials
     * @return RefreshToken
     * @m 刷新用户token
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/user_token_refresh")
    Call<WDBaseBeanJava> refreshToken(@Header("R-Token-Header") String rToken, @FieldMap Map<String, String> params);

    /**
     * Account logout Java.
     *
     * @param params user credentials
     * @return Logout
     * @m 用户登出
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/sessions/destroy")
    Call<WDBaseBeanJava> postLogout(@FieldMap Map<String, String> params);

    /**
     * Upload logs Java.
     *
     * @param params
     * @return Root
     * @m 日志
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/saveLogs")
    Call<WDBaseBeanJava> postLogs(@FieldMap Map<String, String> params);


    /**
     * Account register Java.
     *
     * @param params user credentials
     * @return Root
     * @m 用户注册
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/create")
    Call<LoginRegisterResponse> postRegister(@FieldMap Map<String, String> params);


    /**
     * Account setup_pwd Java.
     *
     * @param params user credentials
     * @return Root
     * @m 设置密码
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/setup_pwd")
    Call<WDBaseBeanJava> postSetupPwd(@FieldMap Map<String, String> params);


    /**
     * Account change_pwd Java.
     *
     * @param params user credentials
     * @return Root
     * @m 用户–设置/修改/重置 密码
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/change_pwd")
    Call<WDBaseBeanJava> postChangePwd(@FieldMap Map<String, String> params);

    /**
     * Account reset password Java.
     *
     * @param params user credentials
     * @return Root
     * @m 用户–设置/修改/重置 密码
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/reset_password")
    Call<LoginRegisterResponse> postResetPwd(@FieldMap Map<String, String> params);

    /**
     * Account 用户–注销登录 Java.
     *
     * @param params user credentials
     * @return Root
     * @m 用户–注销登录
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/cancellation/apply")
    Call<WDBaseBeanJava> postCancellationApply(@FieldMap Map<String, String> params);


    /**
     * Account registCheck Java.
     *
     * @param params social id
     * @return Root
     * @m 用户注册检测用户是否重复
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/registCheck")
    Call<WDBaseBeanJava> postRegistCheck(@FieldMap Map<String, String> params);


    /**
     * Account platform create Java.
     *
     * @param params social id
     * @return root
     * @m 用户-第三方登录
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/platform/create")
    Call<LoginRegisterResponse> postThirdLoginExternal(@FieldMap Map<String, String> params);


    /**
     * Account binding Java.
     *
     * @param params
     * @return Root
     * @m 资料：手机号注册/绑定/解绑
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/binding")
    Call<UserCertificateResponse> postAccountBinding(@FieldMap Map<String, String> params);


    /**
     * Account update userinfo Java.
     *
     * @param params user credentials
     * @return Root
     * @m 用户资料更新
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/upd_profile")
    Call<LoginRegisterResponse> postUpdateInfo(@FieldMap Map<String, String> params);


    /**
     * User Binding Info
     * <p>
     * 查询账号绑定信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/binding_infos")
    Call<AccountBindingResponse> postBindingInfos(@FieldMap Map<String, String> params);


    /**
     * User Binding Platform
     * <p>
     * 绑定第三方平台
     *
     * @param params key code
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/binding/platform")
    Call<WDBaseBeanJava> postBindingPlatform(@FieldMap Map<String, String> params);

    /**
     * get 用户认证
     *
     * @param params key code
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/identity_certificate_v2/add")
    Call<UserCertificateResponse> postIdentityCertificate(@FieldMap Map<String, String> params);



    /**
     * 根据用户ID和第三方登录code获取七牛上传token
     *
     * @param params key code
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/fetch_qiniu_uptoken")
    Call<WDResultStringResponse> getQiNiuToken(@FieldMap Map<String, String> params);

    /**
     * Fetch Rongim Token
     * <p>
     * 根据聊天ID
     *
     * @param params
     * @return token for rongCloud
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/fetch_rongim_token")
    Call<WDThirdTokenResponse> getChatToken(@FieldMap Map<String, String> params);

    /**
     * 下载地球数据包
     *
     * @param url 下载地址
     * @return 数据流
     */
    @Streaming
    @GET
    Call<ResponseBody> downLoadEarthData(@Url String url);


    /**
     * user feedback Java.
     *
     * @param params feedback
     * @return
     * @m 意见反馈
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/addFeedback")
    Call<WDBaseBeanJava> postFeedback(@FieldMap Map<String, String> params);

    /**
     * （用户）-获取版本信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/common/versionInfo")
    Call<UpdateResponse> getUpdateLogs(@FieldMap Map<String, String> params);

    /**
     * 获取客户端配置
     *
     * @return
     */
    @POST("calvolio_uaas_api/v1/common/client/configs")
    Call<WDSystemConfigsResponse> postSystemConfigs();

    /**
     * 扫码创建或登录
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/scan/createOrLogin")
    Call<LoginRegisterResponse> postScanCreateOrLogin(@FieldMap Map<String, String> params);

    /**
     * （用户）-sentences 用于获取或上传 --> 根据类型
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/sentences/list")
    Call<ChatCWordsListRsp> postOrUptList(@FieldMap Map<String, String> map);

    /**
     * （用户）-sentences 用于获取或上传 --> 根据类型
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/sentences/providerConfig")
    Call<ChatCWordsOneRsp> postOrUptOne(@FieldMap Map<String, String> map);

    /**
     * （用户）-用户补全 GradeTypes
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/ext/gradeTypes")
    Call<GradeTypesResponse> postGradeTypes(@FieldMap Map<String, String> map);

    /**
     * （用户）-用户补全 bookGradeTypes
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/ext/bookGradeTypes")
    Call<GradeTypesResponse> postGradeBookTypes(@FieldMap Map<String, String> map);

    /**
     * （用户）-invitation code V2
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/user/fulfill/V2/invitation/code")
    Call<WDBaseBeanJava> postInvitationCodeV2(@FieldMap Map<String, String> map);

    /**
     * （用户）-user/ext/query
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/ext/query")
    Call<UserQueryResponse> postUserExtInfo(@FieldMap Map<String, String> map);

    /**
     * （用户）-user/ext/update
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/ext/update")
    Call<WDBaseBeanJava> postUserExtInfoUpdate(@FieldMap Map<String, String> map);

    /* ======================================= TAG ======================================== */

    /**
     * 查询标签列表
     *
     * @param type 标签名
     * @param map  标签id
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/tag/{type}")
    Call<WDTagListResponse> getTagResult(@Path("type") String type, @FieldMap Map<String, String> map);

    /* ======================================= TRANSLATE ======================================== */

    /**
     * （用户）-translate
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/lang/translate")
    Call<WDTranslateResponse> postTranslator(@FieldMap Map<String, String> map);



    /*====================================================Clan V2 ====================================================== */

    /**
     * 根据用户Id获取列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/user/detail")
    Call<UserDetailResponse> postUserDetail(@FieldMap Map<String, String> map);

    /**
     * （用户）-follow
     *
     * @param type
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/follow/{type}")
    Call<WDBaseBeanJava> postFollow(@Path("type") String type, @FieldMap Map<String, String> map);

    /**
     * 获取粉丝、关注列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/user/follow/pages")
    Call<UserFollowResponse> postFollowPages(@FieldMap Map<String, String> map);

    /**
     * Tribe 部落相关的关注
     *
     * @param type For Example :  follow_tribe  unfollow_ tribe
     * @param map  tribeId
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/{type}")
    Call<WDBaseBeanJava> postTribeFollow(@Path("type") String type, @FieldMap Map<String, String> map);

    /**
     * 刷新ping
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/user/present/refresh_ping ")
    Call<WDBaseBeanJava> postRefreshPing(@FieldMap Map<String, String> params);


    /*=========================== CALVOLIO WALLET =======================================*/


    /**
     * 获取免登录鉴权，获取图形验证码
     */
    @POST("calvolio_uaas_api/v1/captcha/advance/graphic/get")
    Call<GraphicGetResponse> postGraphicGet(@Body RequestBody requestBody);

    /**
     * 获取图形验证码，检测图形
     */
    @POST("calvolio_uaas_api/v1/captcha/advance/graphic/check")
    Call<GraphicCheckResponse> postGraphicCheck(@Body RequestBody requestBody);


    /**
     * Illegal caller check
     *
     * @param params ticket
     * @return success means legal call
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/captcha/precheck_verify_code")
    Call<WDBaseBeanJava> postCheckVerCode(@FieldMap Map<String, String> params);

    /**
     * 获取验证码
     *
     * @param params   mobile
     * @return success means fetch verification code succeeded
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/captcha/v2/send_verify_code")
    Call<WDBaseBeanJava> postSendRegVerCode(@FieldMap Map<String, String> params);

    /**
     * 详细收支分页查询
     *
     * @param params user_id、pageIndex、page_size
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/pages_wallet_logs")
    Call<WdcTransFlowResponse> postWalletPages(@FieldMap Map<String, String> params);

    /**
     * 用户钱包详情查询（余额查询）
     *
     * @param params user_id currency={0:分 1:元}
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/detail")
    Call<WdcBalanceResponse> postWdcBalance(@FieldMap Map<String, String> params);

    /**
     * 月度收支统计分页查询
     *
     * @param params user_id、recordMonth
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/monthly/summary")
    Call<WdcMonthlyResponse> postWdcMonthly(@FieldMap Map<String, String> params);

    /**
     * 用户提现申请（提现端口）
     *
     * @param params user_id、amount、payee、payee_reason、password、real_name
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/withdraw_oper")
    Call<WDBaseBeanJava> postApplyWithdraw(@FieldMap Map<String, String> params);

    /**
     * 提现结果查询
     *
     * @param params user_id
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/withdraw_detail")
    Call<WithdrawResultResponse> postWithdrawDetail(@FieldMap Map<String, String> params);


    /**
     * 用户优惠券列表查询
     *
     * @param params user_id、type、pageIndex、page_size
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/coupon/userlist")
    Call<CouponResponse> postCouponUserList(@FieldMap Map<String, String> params);


    /**
     * 用户优惠券删除
     *
     * @param params id、belongTo_id
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/coupon/user/delete")
    Call<WDBaseBeanJava> postCouponDelete(@FieldMap Map<String, String> params);

    /**
     * 代理商号码充值下单
     *
     * @param params String user_id, String telno, String amount,
     *               String paymentType, String coupon_id, String value_wd
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/charge/transfer_payment")
    Call<WdcTransferPaymentResponse> postTransferPayment(@FieldMap Map<String, String> params);

    /**
     * 调取微信支付
     *
     * @param params user_id、out_trade_no、currency
     * @return wxpay
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/charge/scan/wxpay")
    Call<WdcWXPayResponse> postWXPay(@FieldMap Map<String, String> params);

    /**
     * 加载充值配置
     *
     * @param params 多条件
     * @return 充值配置
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/charge/configs")
    Call<WdcRechargeConfigResponse> postRechargeConfigV2(@FieldMap Map<String, String> params);

    /**
     * 加载充值配置
     *
     * @param params 多条件
     * @return 充值配置
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/charge/configs")
    Call<WDUserChargeConfigsRsp> postUserChargeConfigs(@FieldMap Map<String, String> params);

    /**
     * 充值页banner列表
     *
     * @param params 多条件
     * @return banner列表
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/banner/home_page/rechargeBannerList")
    Call<WdcBannerRechargeRsp> postBannerRechargeList(@FieldMap Map<String, String> params);

    /* ======================================= EARTH ======================================== */

    /**
     * 地球卡片标签
     *
     * @param params 多条件
     * @return 卡片标签
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/earth/card/tag")
    Call<EarthCardTagRsp> postEarthCardTag(@FieldMap Map<String, String> params);

    /* ======================================== VIP ======================================== */
    /**
     * pay for VIP
     *
     * @param params 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/vipMember/payForVIP")
    Call<WDBaseBeanJava> postPayForVIP(@FieldMap Map<String, String> params);

    /**
     *
     * Vip Home Page
     *
     * @param params 多条件
     * @return 积分首页
     */
    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/vipPoints/homePage")
    Call<WDVipPointsSignInRsp> postVipPointsHomePage(@FieldMap Map<String, String> params);

    /**
     * Sends the points sign-in request. The reply is declared only as WDBaseBeanJava, so callers
     * see just the fields that class maps. The sign-in state shown on the points home page comes
     * from a different declaration, postVipPointsHomePage, which uses WDVipPointsSignInRsp.
     * Changing this return type changes what the response converter tries to build from the same
     * body.
     */
    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/vipPoints/signIn")
    Call<WDBaseBeanJava> postPointsSignIn(@FieldMap Map<String, String> params);

    /**
     * Loads the points income and expense records, parsed into WDPointsSignInRecordsRsp. The mixed
     * case in "Income/Expense/Records" must be kept exactly as written: Retrofit appends the
     * relative path unchanged, and URL paths are compared case by case, so a lower-cased spelling
     * would request a different path. The three slashes are real path separators, so each of these
     * words is a separate segment.
     */
    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/vipPoints/Income/Expense/Records")
    Call<WDPointsSignInRecordsRsp> postPointsSignInRecords(@FieldMap Map<String, String> params);

    /**
     * Reports a user task as finished. Every Call produced here can be executed or enqueued only
     * once; repeating it needs clone(), and a clone sends a second, independent POST with the same
     * form fields. Nothing in this declaration stops a task from being reported twice if a caller
     * retries this way.
     */
    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/userTask/doFinishTask")
    Call<WDBaseBeanJava> postUserTaskDoFinishTask(@FieldMap Map<String, String> params);

    /**
     * Requests "doReceiveSeaCoin" for a user task, using the path name as it stands. It sits under
     * the same userTask path prefix as postUserTaskDoFinishTask, but it is a separate POST with
     * its own field map. Nothing here links the two requests or sets an order between them. Only
     * the fields that WDBaseBeanJava declares come back to the caller.
     */
    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/userTask/doReceiveSeaCoin")
    Call<WDBaseBeanJava> postUserTaskDoReceiveSeaCoin(@FieldMap Map<String, String> params);

    /**
     * Claims a coupon through the vipCoupon path on the VIP service, which is separate from the
     * wallet coupon paths under calvolio_uaas_api used by postCouponUserList and postCouponDelete.
     * A coupon claimed here is only reachable through those wallet paths if the servers share that
     * data, which this interface does not show. As with every Call, a retry through clone() sends
     * a new POST.
     */
    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/vipCoupon/receiveCoupon")
    Call<WDBaseBeanJava> postReceiveCoupon(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/exchange/card")
    Call<WDBaseBeanJava> postExchangeCard(@FieldMap Map<String, String> params);

    /**
     * Pages through products, parsed into ProductPageRsp. This interface declares neither paging
     * nor filter fields, so the server's expected keys must be placed in params by the caller,
     * spelled exactly as the server reads them. A misspelled key is still sent, because Retrofit
     * does not check key names against anything.
     */
    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/product/page")
    Call<ProductPageRsp> postProductPage(@FieldMap Map<String, String> params);

    /**
     * Pages through product orders, parsed into ProductOrderPageRsp. The path has no leading
     * slash, so Retrofit resolves it relative to the configured base URL and keeps any path prefix
     * that URL carries. Retrofit also requires that base URL to end with "/"; a base URL without
     * the trailing slash is rejected when the Retrofit instance is built.
     */
    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/product/order/page")
    Call<ProductOrderPageRsp> postProductOrderPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_vip_api/v1/product/order/info")
    Call<ProductOrderInfoRsp> postProductOrderInfo(@FieldMap Map<String, String> params);


    /* ======================================== SERVER ======================================== */

    /**
     * 质量服务列表
     *
     * @param params 多条件
     * @return 服务列表
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/search/page")
    Call<QualityServerRsp> postServerSearchPage(@FieldMap Map<String, String> params);

    /**
     * 上课记录
     *
     * @param params 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/uploadServRecord")
    Call<WDBaseBeanJava> postUploadRecords(@FieldMap Map<String, String> params);

    /**
     * 停止计费
     *
     * @param params 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/balance/v2")
    Call<ServiceEndResponse> postBillingV2(@FieldMap Map<String, String> params);


    /**
     * 评论分数
     *
     * @param params 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/user/evaluate/order")
    Call<RemarkServiceResponse> postEvaluate(@FieldMap Map<String, String> params);

    /**
     * 订单列表
     *
     * @param map 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/list")
    Call<OrderListResponse> postOrdersList(@FieldMap Map<String, String> map);

    /**
     * 订单详情
     *
     * @param map 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/detail")
    Call<OrderDetailResponse> postOrdersDetail(@FieldMap Map<String, String> map);


    /**
     * 订单续费预检
     *
     * @param map 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/creRenewalPreCheck")
    Call<WDBaseBeanJava> postOrderCreRenewalCheck(@FieldMap Map<String, String> map);
    /**
     * 订单续费
     *
     * @param map 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/creRenewal")
    Call<WDBaseBeanJava> postOrderCreRenewal(@FieldMap Map<String, String> map);



    /**
     * **订单索引v2
     *
     * @param map 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/user/order/index2")
    Call<OrderIndexResponse> postOrdersIndexV2(@FieldMap Map<String, String> map);

    /**
     * 获取订单详情_v2
     *
     * @param map 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/order_context_detail")
    Call<ServeOrderContextDetailResponse> postOrderContextDetail(@FieldMap Map<String, String> map);


    /**
     * 取消订单
     *
     * @param map 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/cancel_order")
    Call<ServeCancelOrderResponse> postServeCancelOrder(@FieldMap Map<String, String> map);

    /**
     * 下单
     *
     * @param map 多条件
     * @return root
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/place_anorder")
    Call<ServePlaceAnorderResponse> postServePlaceAnorder(@FieldMap Map<String, String> map);


    /* ======================================= WISH ======================================== */

    /**
     * 许愿添加
     *
     * @param params bookId、periodical_id、last_study_first_category_id、last_study_second_category_id、last_study_third_category_id
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/wish/book/add")
    Call<WDBaseBeanJava> postWishBookAdd(@FieldMap Map<String, String> params);

    /* ======================================= SCAN ======================================== */

    /**
     * 扫取图书
     *
     * @param params bookId
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/scan/detections")
    Call<BookScanDetectionRsp> postBookScanDetection(@FieldMap Map<String, String> params);


    /**
     *扫取图书：文件方式
     *
     * @param params key file
     * @return
     */
    @Multipart
    @POST("calvolio_scan_api/v1/book/scan/detections")
    Call<BookScanDetectionRsp> postBookScanDetectionByFile(@Part MultipartBody.Part params);

    /**
     * 扫取图书-Mock
     *
     * @param params bookId
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/scanMock/detections")
    Call<BookScanDetectionRsp> postBookScanMockDetection(@FieldMap Map<String, String> params);
    /**
     * 图书详情
     *
     * @param params bookId
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/detail")
    Call<BookDetailRsp> postBookDetails(@FieldMap Map<String, String> params);

    /**
     * 热门搜索词
     *
     * @param params none
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/hot_search_words")
    Call<WDHotWordRsp> postBookHotWords(@FieldMap Map<String, String> params);

    /**
     * 根据关键词获取书列表
     *
     * @param params pageIndex page_size keyWord
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/search/book_page")
    Call<BookListPageRsp> postBooksSearchPages(@FieldMap Map<String, String> params);

    /**
     * 推荐书列表
     *
     * @param params grade_book_type_id
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/recommend/book_page")
    Call<BookListPageRsp> postBooksRecommendlist(@FieldMap Map<String, String> params);

    /**
     * 根据用户信息，获取扫描本书
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/scanBookPage")
    Call<BookListPageRsp> postUserBookScanBookPage(@FieldMap Map<String, String> params);

    /**
     * 提交学习进度条
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/study/submitStudyProgress")
    Call<WDBaseBeanJava> postUserBookSubmitStudyProgress(@FieldMap Map<String, String> params);

    /**
     * 扫取整章内容详情
     * bookId、userBookId、periodicalId、currentSubjectId、currentPeriodId、currentChapterId
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/chapters/resources_detail")
    Call<BookChapterResourceDetailRsp> postBookChapterResourceDetail(@FieldMap Map<String, String> params);

    /**
     * 获取章节配置列表
     * bookId、userBookId、periodicalId、currentSubjectId、currentPeriodId
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/chapter/directory")
    Call<BookChapterDerectoryRsp> postBookChapterDerectory(@FieldMap Map<String, String> params);

    /**
     * 获取章节详情
     * resourceCategoryId、chapterId
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/chapter/directory_detail")
    Call<BookSimpleDetailRsp> postBookChapterDerectoryDetail(@FieldMap Map<String, String> params);

    /**
     * 扫取内容详情
     * currentChapterId、currentChildChapterId、currentResourceCategoryId、currentPeriodId、currentSubjectId
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/chapter/resources_child_full")
    Call<BookChapterResourceChildFullRsp> postBookChapterResourceChildFull(@FieldMap Map<String, String> params);

    /**
     * 内容详情播放
     * bookId userBookId periodicalId subjectId resourceTypeId currentChapterId
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/chapter/resources_child_detail")
    Call<BookChapterResourceChildDetailRsp> postBookChapterResourceChildDetail(@FieldMap Map<String, String> params);

    /**
     * 分页query听力包
     * <p>
     * bookId userBookId periodicalId subjectId resourceTypeId currentChapterId
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/groupResource/query")
    Call<QuizExteniveListningListRsp> postExtensiveListeningList(@FieldMap Map<String, String> params);

    /**
     * 详细听力测试题
     * <p>
     * testId
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/sncontent/extensive_listening_item/detail")
    Call<QuizExteniveListningDetailRsp> postExtensiveListeningDetail(@FieldMap Map<String, String> params);

    /**
     * 测试题详情
     * <p>
     * testId
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/sncontent/test/testDetail")
    Call<QuizTestDetailRsp> postSnContentTestDetail(@FieldMap Map<String, String> params);

    /**
     * fun words分页query
     * pageIndex  page_size  doLatest  userId  currentChapterId
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/scene/fun/words/study/page")
    Call<FunWordsQueryRsp> postFunWordsQuery(@FieldMap Map<String, String> params);

    /**
     * 复习题分页query
     * pageIndex  page_size  doLatest  userId  currentChapterId
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/scene/recitation/study/page")
    Call<RecitationQueryRsp> postRecitationQuery(@FieldMap Map<String, String> params);


    /**
     * interest learn分页query
     * pageIndex  page_size  doLatest  userId  currentChapterId
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/scene/intensive/listening/study/page")
    Call<InterestLearnQueryRsp> postInterestLearnQuery(@FieldMap Map<String, String> params);

    /**
     * SNContent 获取funwords详情
     * pageIndex  page_size  doLatest  userId  currentChapterId
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/sncontent/funWord/funWordsDetail")
    Call<BookFunWordDetailRsp> postBookFunWordsDetail(@FieldMap Map<String, String> params);

    /**
     * SNContent 获取expression详情
     * pageIndex  page_size  doLatest  userId  currentChapterId
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/sncontent/expression/expressionDetail")
    Call<BookExpressionDetailRsp> postBookExpressionDetail(@FieldMap Map<String, String> params);

    /**
     * SNContent 获取scene dialog详情
     * pageIndex  page_size  doLatest  userId  currentChapterId
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/sncontent/sceneDialog/detail")
    Call<BookSceneDetailRsp> postBookSceneDialogDetail(@FieldMap Map<String, String> params);

    /**
     * SNContent 获取接口详情
     * pageIndex  page_size  doLatest  userId  currentChapterId
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/sncontent/content/contentDetail")
    Call<BookJingGenDetailRsp> postBookJingGenDetail(@FieldMap Map<String, String> params);

    /**
     * SNContent 获取复习题详情
     * pageIndex  page_size  doLatest  userId  currentChapterId
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/sncontent/recitation/recitationDetail")
    Call<BookRecitationDetailRsp> postBookRecitationDetail(@FieldMap Map<String, String> params);

    /**
     * dictation detail
     * pageIndex  page_size  doLatest  userId  currentChapterId
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/scene/dictation/detail")
    Call<BookDictationDetailRsp> postBookDictationDetail(@FieldMap Map<String, String> params);

    /**
     * dictation judge
     * pageIndex  page_size  doLatest  userId  currentChapterId
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/scene/dictation/judge")
    Call<BookDictationJudgeRsp> postBookDictationJudge(@FieldMap Map<String, String> params);

    /**
     * dictation分页query
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/scene/dictation/study/page")
    Call<BookDictationPageRsp> postBookDictationPage(@FieldMap Map<String, String> params);

    /**
     *  add studystatistic
     * bookId Second_category_id Periodical_id userId doLatest
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/study/addStudyStatistic")
    Call<WDBaseBeanJava> postBookAddStudyStatistic(@FieldMap Map<String, String> params);

    /**
     *  add StudyInterestLearn
     * bookId Second_category_id Periodical_id userId doLatest
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/scene/intensive/listening/judge")
    Call<WDBaseBeanJava> postAddStudyInterestLearn(@FieldMap Map<String, String> params);

    /**
     *  add StudyFunWords
     * bookId Second_category_id Periodical_id userId doLatest
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/scene/fun/words/judge")
    Call<WDBaseBeanJava> postAddStudyFunWords(@FieldMap Map<String, String> params);

    /**
     *  add StudyRecitation
     * bookId Second_category_id Periodical_id userId doLatest
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/scene/recitation/judge")
    Call<WDBaseBeanJava> postAddStudyRecitation(@FieldMap Map<String, String> params);


    /**
     *  banner/list
     * type  type==0主页下方opening
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/banner/list")
    Call<BannerListPageRsp> postBanner(@FieldMap Map<String, String> params);

    /**
     *  书籍问答
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/questions/questionPage")
    Call<BookQuestionsListRsp> postBookQuestionsPage(@FieldMap Map<String, String> params);

    /**
     *  书籍问答创建
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/questions/create")
    Call<BookBookCreateQusRsp> postBookqustionCreate(@FieldMap Map<String, String> params);

    /**
     *  问题删除
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/questions/delete")
    Call<WDBaseBeanJava> postQuestionDelete(@FieldMap Map<String, String> params);

    /**
     *  收藏
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/questions/doFavor")
    Call<WDBaseBeanJava> postQuestionFavor(@FieldMap Map<String, String> params);

    /**
     *  问题答案列表
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/questions/answerPage")
    Call<QuestionAnswerPageRsp> postQuestionAnswerPage(@FieldMap Map<String, String> params);

    /**
     *  问题详情
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/questions/detail")
    Call<QuestionDetailRsp> postQuestionDetail(@FieldMap Map<String, String> params);



    /**
     * 用户添加已学习计划
     *
     * @param params bookId、periodical_id、last_study_first_category_id、last_study_second_category_id、last_study_third_category_id
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/study/addPlan")
    Call<WDBaseBeanJava> postBookStudyAddPlan(@FieldMap Map<String, String> params);

    /**
     * 用户已学习计划列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/study/planList")
    Call<BookListRsp> postBookStudyPlanlist(@FieldMap Map<String, String> params);

    /**
     * 移除用户已学习书
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_scan_api/v1/book/study/removePlan")
    Call<WDBaseBeanJava> postBookRemovePlan(@FieldMap Map<String, String> params);

    /**
     * （用户）-user/report/create
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/report/create")
    Call<WDBaseBeanJava> postReportCreate(@FieldMap Map<String, String> map);

    /**
     * 用户拉取已邀约列表
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_activity_api/v1/invite/activity/invited/page/data")
    Call<InvitedPageRsp> postInvitedPage(@FieldMap Map<String,String> map);


}
