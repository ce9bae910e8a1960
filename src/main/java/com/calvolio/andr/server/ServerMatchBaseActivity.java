/*
 * Drives the match-order flow for tutoring screens: parameters arrive as intent extras and
 * subclass-set fields, and buildMatchRequest packs them into a reused MatchNewRequest.
 * requestMatch tries to get the IM connection through WDRCContext up before postMatchOrder sends
 * the order. Connection attempts run in RongConnectTask, whose callback cancels tickTimer and then
 * returns to requestMatch on error or goes on to postMatchOrder on success. Order results go to
 * handleMatchOrder, which finishes for correction orders or opens ServerConnectQusAActivity for
 * random-mode question orders, or to onMatchOrderFailed, which offers top-up dialogs for code 327.
 */
package com.calvolio.andr.server;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.bean.WDFlagBean;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.MatchNewRequest;
import com.calvolio.andr.corelib.entity.request.MatchResRequest;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ServePlaceAnorderResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.entity.sensorstrack.SensorsSerMatch;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.server.connect.ServerConnectQusAActivity;
import com.calvolio.rongcloud.WDRCContext;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ServerMatchBaseActivity extends ServerBaseActivity {
    /**
     * These fields are filled by the ARouter injector from intent extras with the same key names.
     * Any extra the caller did not pass leaves its field null, so later code tests them with
     * TextUtils.isEmpty.
     */
    @Autowired(name = "extra_course_id")
    public String courseId;
    @Autowired(name = "extra_course_res_id")
    public String courseResId;
    @Autowired(name = "extra_course_lng")
    public String courseLng;
    @Autowired(name = "extra_res_id_type")
    public String resIdType;
    @Autowired(name = "extra_book_id")
    public String bookId;
    @Autowired(name = "extra_paragraph_id")
    public String paragraphId;
    @Autowired(name = "extra_scan_text")
    public String scanText;
    @Autowired(name = "extra_book_info")
    public String bookInfo;//书籍信息

    /**
     * Created in onCreate, then cleared and refilled by buildMatchRequest on each build;
     * handleMatchOrder passes this field to ServerConnectQusAActivity.
     */
    protected MatchNewRequest matchRequest;

    /**
     * 匹配类型
     */
    protected String buType;
    /**
     * 答题场景
     */
    protected String levelName;
    /**
     * 答题场景ID
     */
    protected int levelNum;
    /**
     * 规定匹配
     */
    protected UserSimpleInfo serveUser;
    /**
     * 匹配模式
     */
    protected String mode;
    /**
     * 确认文本
     */
    protected String qusText;
    /**
     * 课程类型
     */
    protected String resourceType;
    /**
     * 教材类型
     */
    protected String resourceKind;
    /**
     * 题目ID
     */
    protected String qusId;
    /**
     * Sent to the server under the key serveLevels, and only when it is non-empty.
     */
    protected String serveLevelType;
    /**
     * Stored as an int but sent as its decimal string, so 30 becomes "30". The default 0 is still
     * sent as "0", because that string is not empty.
     */
    protected int duration;//匹配时长
    /**
     * 优惠券ID
     */
    protected String couponId = "";
    /**
     * 0,1题目是否为录音模式
     */
    protected int isRecord;

    /**
     * 切题课程的校正标签
     */
    protected EarthCardTagRsp.EarthCardTag earthCardTag;

    /**
     * Number of usable coupons from the last successful coupon load; it keeps its previous value
     * (0 at first) when the loaded list is null.
     */
    protected int couponCount;

    /**
     * 答题区域
     */
    protected WDFlagBean district;

    protected String matchSource;
    protected String from;//匹配来源

    /**
     * Holds the three-choice dialog shown for code 327 when question context is present, so that
     * dismissDialog can close it from any of its buttons.
     */
    WDCustomDialogFrg customDialog;

    /**
     * 获取响应校正标签
     */
    protected void loadEarthCardTags(boolean... isShowCorrect) {
        // The network is checked first, so an offline device goes straight to onEarthCardNoNetwork
        // without making a request. The isShowCorrect varargs are only forwarded, unchanged, to
        // onEarthCardTagLoaded.
        if (!WDCommonUtil.checkNetwork()) {
            onEarthCardNoNetwork();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        WDMainHttp.getInstance().postEarthCardTag(map, new WDBaseCallback<EarthCardTagRsp>() {
            @Override
            public void onResponseResult(Call<EarthCardTagRsp> call, Response<EarthCardTagRsp> response) {
                // Success needs both an HTTP success and a body code of 200. A non-200 body code
                // reports the server's code and codemsg, while a null body or an HTTP error
                // reports the HTTP code and message.
                if (response.isSuccessful()) {
                    EarthCardTagRsp earthCardTagRsp = response.body();
                    if (earthCardTagRsp != null) {
                        int earthStatus = earthCardTagRsp.code;
                        if (earthStatus == 200) {
                            onEarthCardTagLoaded(earthCardTagRsp.result, isShowCorrect);

                        } else {
                            onEarthCardTagFailed(earthStatus, earthCardTagRsp.codemsg);
                        }
                    } else {
                        onEarthCardTagFailed(response.code(), response.message());
                    }
                } else {
                    onEarthCardTagFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<EarthCardTagRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postEarthCardTag onFailure:", t);

                // -1 marks a transport failure, kept apart from any HTTP or body code.
                onEarthCardTagFailed(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * The base version only returns early when the activity is finishing; an override receives the
     * tag result and the flags passed to loadEarthCardTags.
     */
    protected void onEarthCardTagLoaded(EarthCardTagRsp.EarthCardTag result, boolean... isShowCorrect) {
        if (isFinishingActivity()) {
            return;
        }
    }

    /**
     * Receives the body code with its codemsg, the HTTP code with its message, or -1 on a
     * transport failure; the base version ignores all of them.
     */
    protected void onEarthCardTagFailed(int code, String desc) {
        if (isFinishingActivity()) {
            return;
        }
    }

    protected void onEarthCardNoNetwork() {
        if (isFinishingActivity()) {
            return;
        }
    }

    /**
     * 获取响应优惠券数量
     */
    protected void loadCouponList(String type) {
        // Offline devices get onCouponNoNetwork and no request is made. Otherwise the list is
        // requested for the logged-in user with able set to true, and type is added only when
        // non-empty, so a null or "" type sends no type key.
        if (!WDCommonUtil.checkNetwork()) {
            onCouponNoNetwork();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user", WDApplication.getInstance().getLoginUserId());
        map.put("able", "true");//过滤
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }

        WDMainHttp.getInstance().postCouponUserList(map, new WDBaseCallback<CouponResponse>() {
            @Override
            public void onResponseResult(Call<CouponResponse> call, Response<CouponResponse> response) {
                // Outcomes are routed the same way as in the tag load: body code 200 goes to
                // onCouponsLoaded and every other outcome goes to onCouponRequestFailed.
                if (response.isSuccessful()) {
                    CouponResponse couponResponse = response.body();
                    if (couponResponse != null) {
                        int status = couponResponse.code;
                        if (status == 200) {
                            onCouponsLoaded(couponResponse.result);
                        } else {
                            onCouponRequestFailed(status, couponResponse.codemsg);
                        }
                    } else {
                        onCouponRequestFailed(response.code(), response.message());
                    }
                } else {
                    onCouponRequestFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CouponResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postCouponList onFailure: ", t);

                onCouponRequestFailed(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Clears couponId on every load so that no earlier selection is sent with the next order, then
     * records the list size; for example, a list of 3 gives couponCount 3.
     */
    protected void onCouponsLoaded(List<CouponResponse.CouponInfo> result) {
        if (isFinishingActivity()) {
            return;
        }

        couponId = "";
        if (result != null) {
            couponCount = result.size();
        }
    }

    protected void onCouponRequestFailed(int code, String desc) {
        if (isFinishingActivity()) {
            return;
        }
    }

    protected void onCouponNoNetwork() {
        if (isFinishingActivity()) {
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because the request is created here, buildMatchRequest normally reuses and clears it
        // rather than allocating a new one.
        matchRequest = new MatchNewRequest();
    }

    /**
     * Counts connection attempts for this activity instance. Nothing in this class resets it, so
     * once it passes 3, every later match skips the connection wait.
     */
    private int retryCount;

    /**
     * Package-private so that RongConnectCallback can cancel it; it is null whenever no connection
     * countdown is running.
     */
    WDTickTick tickTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a running countdown so that its onFinish cannot dismiss the loading dialog after
        // the activity is gone.
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    /**
     * ConnectErrorRunnable re-enters here with isRetry set to true after a failed connection,
     * which is how the retry loop continues.
     */
    protected void requestMatch(boolean isRetry, MatchNewRequest request) {
        if (WDCommonUtil.checkNetwork()) {
            waitForRongConnect(isRetry, request);

        } else {
            showToastByID(R.string.wd_network_not_tip);
        }
    }

    /**
     * Refills the shared matchRequest from the activity fields and returns that same object, so
     * every earlier reference to matchRequest sees the new values.
     */
    protected MatchNewRequest buildMatchRequest() {
        if (matchRequest == null) {
            matchRequest = new MatchNewRequest();
        } else {
            // clear() is called before refilling because several of the setters below run only
            // under conditions.
            matchRequest.clear();
        }
        //通用
        matchRequest.setBuType(buType);
        matchRequest.setCouponId(couponId);
        // An empty id or the id buxian_region leaves district unset, so no district key is sent.
        if (district != null && !TextUtils.isEmpty(district.id) && !TextUtils.equals(district.id, "buxian_region"))
            matchRequest.setDistrict(district.id);
        matchRequest.setDuration(String.valueOf(duration));
        matchRequest.setMode(mode);
        matchRequest.setServeLevelType(serveLevelType);
        // A serve user id is set only in P2p mode with serveUser present; in any other mode,
        // serveUser is ignored.
        if (TextUtils.equals(mode, MatchConstants.MatchMode.P2p.getValue()) && serveUser != null) {
            matchRequest.setServeUserId(serveUser.userId);
        }
        // courseLng is used when present; otherwise the logged-in user's getOtherLng value is
        // used.
        if (!TextUtils.isEmpty(courseLng)) {
            matchRequest.setServeLanguage(courseLng);
        } else {
            matchRequest.setServeLanguage(WDApplication.getInstance().getUserInfo().getOtherLng());
        }

        //课程信息
        if (!TextUtils.isEmpty(courseResId) && !TextUtils.isEmpty(resourceType)) {
            MatchResRequest matchResRequest = new MatchResRequest();
            matchResRequest.id = courseResId;
            matchResRequest.idType = resIdType;
            matchResRequest.t = resourceType;
            matchResRequest.courseId = courseId;
            Gson gson = new Gson();
            String resource = gson.toJson(matchResRequest);
            matchRequest.setResource(resource);
            matchRequest.setResourceType(resourceType);
        }

        //答疑信息
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(resourceKind)) {
            MatchResRequest requestResource = new MatchResRequest();
            requestResource.id = qusId;
            requestResource.t = resourceKind;
            requestResource.bookId = bookId;
            requestResource.paragraphId = paragraphId;
            Gson gson = new Gson();
            String resource = gson.toJson(requestResource);
            matchRequest.setResource(resource);
            matchRequest.setResourceType(resourceKind);
        }

        //答题场景
        matchRequest.setLevelNum(levelNum);
        matchRequest.setLevelName(levelName);
        return matchRequest;

    }

    private void waitForRongConnect(boolean isRetry, MatchNewRequest request) {
        // A client that is already connected or still connecting skips the wait and the order is
        // posted at once.
        if (WDRCContext.getInstance().isConnected() || WDRCContext.getInstance().isConnecting()) {
            postMatchOrder(request);

            return;
        }
        // Stops waiting once retryCount exceeds 3. Starting at 0, calls one to four each increment
        // it and start a connection attempt; the fifth call finds 4 and posts the order without a
        // connection.
        if (retryCount > 3) {
            postMatchOrder(request);

            return;
        }

        retryCount++;

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        // The countdown is a fallback: its onFinish only clears the field and hides the dialog,
        // and it does not post the order. RongConnectCallback cancels it as soon as the connection
        // answers.
        tickTimer = new WDTickTick(15) {
            @Override
            public void onTick(int secondsUntilFinished) {
                // Do nothing
            }

            @Override
            public void onFinish() {
                if (tickTimer != null) {
                    tickTimer.cancel();
                    tickTimer = null;
                }
                WDProgressDialogLoading.dismissDialog();
            }
        };
        tickTimer.start();

        // The connection attempt is posted through post2UIDelayed with an 800L delay, and isRetry
        // becomes the autoReconnect flag passed to connect.
        WDApplication.post2UIDelayed(new RongConnectTask(this, request, isRetry), 800L);
    }

    protected void postMatchOrder(MatchNewRequest request) {
        // Checked again because this method is also reached directly from the IM callback and from
        // the retry fallback.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        // buType, mode, serveLanguage and userId are always put, even when null. Every other key
        // is added only for a non-empty value, so absent fields are left out rather than sent
        // empty.
        final Map<String, String> map = new HashMap<>();

        //通用
        map.put("buType", request.getBuType());
        map.put("mode", request.getMode());
        map.put("serveLanguage", request.getServeLanguage());
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        if (!TextUtils.isEmpty(request.getDistrict()))
            map.put("district", request.getDistrict());
        if (!TextUtils.isEmpty(request.getCouponId())) {
            map.put("couponId", request.getCouponId());
        }
        if (!TextUtils.isEmpty(request.getDuration())) {
            map.put("duration", request.getDuration());
        }
        if (!TextUtils.isEmpty(request.getServeUserId())) {
            map.put("serveUserId", request.getServeUserId());
        }
        if (!TextUtils.isEmpty(request.getServeLevelType())) {
            map.put("serveLevels", request.getServeLevelType());
        }

        //课程信息
        if (!TextUtils.isEmpty(request.getResource()))
            map.put("resource", request.getResource());

        if (!TextUtils.isEmpty(request.getResourceType()))
            map.put("resourceType", request.getResourceType());

        // buildMatchRequest sets neither campId nor resourceName, so these keys appear only when a
        // caller has set them on the request directly.
        if (!TextUtils.isEmpty(request.getCampId()))
            map.put("campId", request.getCampId());

        if (!TextUtils.isEmpty(request.getResourceName()))
            map.put("resourceName", request.getResourceName());

        //埋点
        try {
            SensorsSerMatch serMatch = new SensorsSerMatch();
            serMatch.type = request.getBuType();
            serMatch.language = WDApplication.getInstance().getUserInfo().getOtherLng();
            serMatch.couponId = request.getCouponId();
            serMatch.mode = request.getMode();
            serMatch.serveUserId = request.getServeUserId();
            serMatch.resource = request.getResource();
            serMatch.resourceType = request.getResourceType();
            // Integer.valueOf throws on a null or non-numeric duration string; the catch keeps
            // that from stopping the order request.
            serMatch.duration = Integer.valueOf(request.getDuration());
            serMatch.from = from;
        } catch (Exception ex) {

        }

        WDMainHttp.getInstance().postServePlaceAnorder(map, new WDBaseCallback<ServePlaceAnorderResponse>() {
            @Override
            public void onResponseResult(Call<ServePlaceAnorderResponse> call, Response<ServePlaceAnorderResponse> response) {
                // Each branch dismisses the loading dialog. On body code 200 that happens after
                // handleMatchOrder, so any activity it starts is launched while the dialog is
                // still showing.
                if (response.isSuccessful()) {
                    ServePlaceAnorderResponse servePlaceAnorderResponse = response.body();
                    if (servePlaceAnorderResponse != null) {
                        int status = servePlaceAnorderResponse.code;
                        if (status == 200) {
                            ServePlaceAnorderResponse.ServePlaceAnorder servePlaceAnorder = servePlaceAnorderResponse.result;
                            handleMatchOrder(servePlaceAnorder);

                        } else {
                            onMatchOrderFailed(status, servePlaceAnorderResponse.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        WDProgressDialogLoading.dismissDialog();
                        onMatchOrderFailed(response.code(), response.message());
                    }
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    onMatchOrderFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<ServePlaceAnorderResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postServePlaceAnorderV351 onFailure:", t);

                WDProgressDialogLoading.dismissDialog();

                // The -1 code never equals 327, so a transport failure always ends in a toast.
                onMatchOrderFailed(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    private void handleMatchOrder(ServePlaceAnorderResponse.ServePlaceAnorder servePlaceAnorder) {
        if (isFinishingActivity()) {
            return;
        }
        if (servePlaceAnorder != null && servePlaceAnorder.order != null) {
            // Correction orders are complete once placed: a success toast is shown, then the
            // activity finishes.
            if (MatchConstants.MatchBuType.Correction.getValue().equals(servePlaceAnorder.order.buType)) {
                showToastByStr(getString(R.string.wd_operator_success));
                finish();
            } else {
                // The tutor info combines this activity's request context with the server's order
                // details for the next screen.
                WDTutorInfo tutorInfo = new WDTutorInfo();
                tutorInfo.targetId = servePlaceAnorder.order.id;
                tutorInfo.courseId = this.courseId;
                tutorInfo.courseType = this.resourceType;
                tutorInfo.courseResId = this.courseResId;
                tutorInfo.resIdType = this.resIdType;
                tutorInfo.bookId = this.bookId;
                tutorInfo.qusId = this.qusId;
                tutorInfo.paragraphId = this.paragraphId;
                tutorInfo.qusText = this.qusText;
                tutorInfo.bookinfo = bookInfo;
                tutorInfo.scanText = this.scanText;
                tutorInfo.isRecord = this.isRecord;

                tutorInfo.waitOrderNum = servePlaceAnorder.waitOrderNum;
                WDIdentify serveLanguage = servePlaceAnorder.order.serveLanguage;
                // serveLanguage stays unset when the order carries no language object.
                if (serveLanguage != null) {
                    tutorInfo.serveLanguage = serveLanguage.id;
                }
                tutorInfo.duration = servePlaceAnorder.order.duration;
                tutorInfo.validTime = servePlaceAnorder.validTime;
                tutorInfo.buType = servePlaceAnorder.order.buType;
                tutorInfo.mode = servePlaceAnorder.order.mode;
                tutorInfo.reward = servePlaceAnorder.order.amount;
                // Only random-mode orders with question context (bookId and resourceKind both
                // non-empty) open ServerConnectQusAActivity. A P2p order, or a random order with
                // an empty bookId, starts nothing here.
                if (TextUtils.equals(MatchConstants.MatchMode.Random.getValue(), servePlaceAnorder.order.mode)
                        && !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(resourceKind)) {
                    Intent intent = new Intent(this, ServerConnectQusAActivity.class);
                    intent.putExtra("extra_match_new_request", matchRequest);
                    intent.putExtra("extra_tutor_info", tutorInfo);
                    startActivity(intent);
                }

            }
        }

    }

    private void onMatchOrderFailed(int code, String desc) {
        if (isFinishingActivity()) {
            return;
        }

        // 余额不足
        if (code == 327) {
            // The dialog depends on question context. Without bookId and resourceKind, a yes/no
            // dialog offers the wallet; with both, a three-choice dialog also offers posting a
            // quiz.
            if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(resourceKind)) {
                new WDProDialog4YesNo.Builder(ServerMatchBaseActivity.this).setMessage(getString(R.string.server_dialog_balance_topup))
                        .setOkStr(getString(R.string.server_wallet_topup))
                        .setCancelStr(getString(R.string.wd_cancel_dialog))
                        .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                            @Override
                            public void doCancle() {

                            }

                            @Override
                            public void doConfirm() {
                                ARouter.getInstance().build("/po/wallet").navigation();
                            }
                        }).build().show();

            } else {
                // The top-up alert is tracked when shown, and each of its choices is tracked on
                // click through trackEvent.
                trackEvent("PNQuCallTopUpAlertView");
                // Back presses and outside touches cannot close this dialog, so it closes only
                // through its cancel, top-up and publish buttons, each of which calls
                // dismissDialog.
                customDialog = new WDCustomDialogFrg.Builder(ServerMatchBaseActivity.this)
                        .view(R.layout.server_dialog_vertical_three)
                        .widthScale(0.9f)
                        .cancelBackout(false)
                        .cancelTouchout(false)
                        // 设置text
                        .setTvContent(R.id.tv_content, getString(R.string.server_balance_pl_select))
                        .setTvContent(R.id.tv_1, getString(R.string.server_goto_topup))
                        .setTvContent(R.id.tv_2, getString(R.string.server_publish_quiz))
                        .addViewOnclick(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                            }
                        })
                        .addViewOnclick(R.id.tv_1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackEvent("PNQuCallTopUpConfirmClick");
                                ARouter.getInstance().build("/po/wallet").navigation();
                                dismissDialog();
                            }
                        })
                        .addViewOnclick(R.id.tv_2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackEvent("PNQuCallTopUpPublishClick");
                                //跳转到发问题页面
                                ARouter.getInstance().build("/quiz/quizpost")
                                        .withString("paraId", paragraphId)
                                        .withString("bookId", bookId)
                                        .navigation();
                                dismissDialog();
                            }
                        })
                        .build();
                customDialog.show(getSupportFragmentManager());
            }

        } else {
            // Other codes show the server's description, or the generic request-failure text when
            // the description is empty or null.
            if (!TextUtils.isEmpty(desc)) {
                showToastByStr(desc);
            } else {
                showToastByStr(getString(R.string.wd_request_fail));
            }
        }
    }

    private void dismissDialog() {
        // Null until the first three-choice dialog is built.
        if (customDialog != null) {
            customDialog.dismissAllowingStateLoss();
        }
    }

    static {
        // Runs once when the class loads. Static members initialize in source order, and the
        // aspectJoinPoint declaration below has no initializer, so the value set here is not
        // overwritten.
        initJoinPoint();
    }

    private static JoinPoint.StaticPart aspectJoinPoint;

    private static void initJoinPoint() {
        // Describes a method-execution join point for setSensorDataOne, which takes one String
        // named click; trackEvent reuses this description for every event key.
        Factory factory = new Factory("ServerMatchBaseActivity.java", ServerMatchBaseActivity.class);
        aspectJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.server.ServerMatchBaseActivity", "java.lang.String", "click", "", "void"), 643);
    }

    // 通过切面上报埋点事件
    private void trackEvent(String key) {
        try {
            // this is passed as both the executing object and the target, and key is passed as the
            // single argument.
            JoinPoint joinPoint = Factory.makeJP(aspectJoinPoint, this, this, key);
            AspectUtils aspectUtils = AspectUtils.aspectOf();
            aspectUtils.onServerMatchBaseActivityOne(joinPoint);
        } catch (Throwable th) {
            // Any Throwable, checked or not, leaves trackEvent unchanged, so a failure in the
            // handler propagates to the click or dialog code that called it.
            throw sneakyThrow(th);
        }
    }

    // 原样抛出任意异常，不做受检包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased type parameter is not checked, so the original Throwable is
        // thrown as it is. The RuntimeException return type only lets callers write throw; no
        // value is ever returned.
        throw (T) thrown;
    }
}
