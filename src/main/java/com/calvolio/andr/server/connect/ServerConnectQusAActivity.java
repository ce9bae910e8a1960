/*
 * Shows the learner's waiting screen while a question order waits for a tutor to accept it, then
 * hands the accepted order over to a call. The intent supplies the match request and tutor info,
 * and initView derives orderId and the countdown length from them while a scan image spins.
 * Acceptance is detected by polling the order detail on some countdown ticks, or when an instant
 * message names this order; handleOrderAccepted copies the tutor's profile and sets channelName,
 * which stays empty while waiting and is the flag most branches test. After acceptance a timeout
 * runs, the call is started after two seconds and restarted on some timeout ticks, and call
 * message 2018 opens the chat screen. Cancelling, the countdown ending or the timeout ending send
 * cancel or billing requests and finish the screen.
 */
package com.calvolio.andr.server.connect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.MatchNewRequest;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeCancelOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerConnectBaseActivity;
import com.calvolio.andr.server.service.SerChataplLearnerActivity;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;
import com.calvolio.rongcloud.entity.WDMsgContentOrderInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc waiting for tutor accepts orders
 */
public class ServerConnectQusAActivity extends ServerConnectBaseActivity {

    public static final String TAG = ServerConnectQusAActivity.class.getSimpleName();

    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.img_sex)
    ImageView mImgSex;
    @BindView(R2.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R2.id.ctl_name)
    ConstraintLayout mCtlName; //gone in waiting status
    @BindView(R2.id.img_scan_0)
    ImageView mImgScan0;
    @BindView(R2.id.img_scan_1)
    ImageView mImgScan1;
    @BindView(R2.id.tv_status)
    TextView mTvStatus;
    @BindView(R2.id.tv_popcoin_tips)
    TextView mTvPopcoinTips;
    @BindView(R2.id.tv_res_ques)
    TextView mTvResQues;
    @BindView(R2.id.tv_book_info)
    TextView mTvBookInfo;
    @BindView(R2.id.rl_res_scan_content)
    RelativeLayout mRlResScanContent;
    @BindView(R2.id.tv_res_scan_content)
    TextView mTvResScanContent;


    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_wait_man)
    TextView mTvWaitMan;

    /**
     * Read from the intent and may be null; it is only used to decide whether the per-minute cost
     * line is shown after acceptance.
     */
    private MatchNewRequest matchRequest;
    /**
     * Starts with the question shown while waiting and, on acceptance, is filled with the tutor's
     * profile before being passed to the chat screen; when null, most of initView and the profile
     * copy are skipped.
     */
    private WDTutorInfo tutorInfo;
    private RotateAnimation scanAnimation;
    /**
     * One dialog reference shared by the cancel and no-response dialogs, so each dismisses the
     * other before showing and acceptance can close whichever is open.
     */
    private WDProDialog4YesNo yesNoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_connect_qus_a);
        ButterKnife.bind(this);

        // These extra keys must match the ones the launching screen uses, or both fields stay
        // null.
        matchRequest = (MatchNewRequest) getIntent().getSerializableExtra("extra_match_new_request");
        tutorInfo = (WDTutorInfo) getIntent().getSerializableExtra("extra_tutor_info");

        // initView sets orderId and countdownSeconds, which onCountdownTick reads, before loadData
        // starts the countdown.
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // scanAnimation is created in initView during onCreate, so it is not null here.
        scanAnimation.cancel();
    }

    private void initView() {
        mCivAvatar.setVisibility(View.GONE);
        mCtlName.setVisibility(View.GONE);
        mImgScan0.setVisibility(View.VISIBLE);
        mImgScan1.setVisibility(View.VISIBLE);

        //Scan Animation
        scanAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        scanAnimation.setInterpolator(lin);
        scanAnimation.setRepeatCount(Animation.INFINITE);
        scanAnimation.setDuration(800);
        mImgScan1.startAnimation(scanAnimation);

        // Without tutor info the scan keeps spinning, but orderId and countdownSeconds keep
        // whatever values they already had.
        if (tutorInfo == null) {
            return;
        }

        orderId = tutorInfo.targetId;

        // leftTimeOfSvr is in seconds and is scaled to milliseconds so it can shift the phone
        // clock.
        long serverTime = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
        long phoneTime = System.currentTimeMillis();
        long validTicket = tutorInfo.validTime;
        // Milliseconds left until validTime on the adjusted clock, truncated to seconds: validTime
        // 1,000,060,000, phone 1,000,005,000 and leftTimeOfSvr 5 give 1,000,060,000 −
        // 1,000,000,000 = 60,000 ms, so 60 seconds.
        countdownSeconds = (int) ((validTicket - (phoneTime - serverTime)) / 1000L);

        mTvResQues.setText(tutorInfo.qusText);
        String f2 = tutorInfo.waitOrderNum;
        // Builds colour-styled HTML in which the count of waiting learners uses a second colour,
        // and a line break splits the text in two.
        String s2 = "<font color='#8995AB'>" + "当前有" + "</font>"
                + "<font color='#44C8D7'>" + f2 + "</font>" + "<font color='#8995AB'>" + " 名同学正在提问中<br>请耐心等待" + "</font>";
        mTvWaitMan.setText(Html.fromHtml(s2));
        // The scanned-content block is made INVISIBLE rather than GONE when empty, so it still
        // keeps its space in the layout.
        if (!TextUtils.isEmpty(tutorInfo.scanText)) {
            mTvResScanContent.setText(tutorInfo.scanText);
            mRlResScanContent.setVisibility(View.VISIBLE);
        } else {
            mRlResScanContent.setVisibility(View.INVISIBLE);
        }

        mTvBookInfo.setText(tutorInfo.bookinfo);
    }

    private void loadData() {
        startCountdown();
    }

    @OnClick({R2.id.tv_cancel})
    public void onViewClicked(View view) {

        // Binding uses R2 ids, but the click is matched against R.id.
        if (view.getId() == R.id.tv_cancel) {
            recordClickEvent("PNQuCallCancelClick");
            showCancelDialog();
        }
    }

    private void showCancelDialog() {
        // Closes any open dialog first, so only one yes/no dialog is on screen.
        if (yesNoDialog != null && yesNoDialog.isShowing()) {
            yesNoDialog.dismiss();
        }
        yesNoDialog = new WDProDialog4YesNo.Builder(this).setMessage(getString(R.string.server_match_cancel_tips))
                .setOkStr(getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Releases call resources before the cancel request; cancelOrder then
                        // finishes the screen on any reply or network failure.
                        releaseCallResources();
                        cancelOrder();
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build();
        yesNoDialog.show();
    }

    @Override
    protected void hangUpAfterTimeout() {
        super.hangUpAfterTimeout();
        // channelName holds the accepted order id here, so billing is closed for that order.
        endService(channelName);
        // Finishing is delayed half a second after the billing request is sent.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                closeActivity(true);
            }
        }, 500);
    }


    @Override
    protected void hangUpAfterCountdown() {
        super.hangUpAfterCountdown();
        // Shows the button at zero, since the tick that would show it may not arrive.
        mTvCancel.setText(String.format("%s (0s)", getString(R.string.wd_cancel_dialog)));
        // A non-empty channelName means a tutor accepted, so the service is ended instead of the
        // order being cancelled.
        if (!TextUtils.isEmpty(channelName)) {
            endService(channelName);
            closeActivity(true);
        } else {
            cancelOrderSilently();
            releaseCallResources();
            // false leaves out the keep-waiting choice, so both buttons of this final dialog end
            // the wait.
            showNoResponseDialog(false);
        }
    }

    @Override
    protected void onCountdownTick(int second) {
        super.onCountdownTick(second);
        mTvCancel.setText(String.format("%s (%ds)", getString(R.string.wd_cancel_dialog), second));
        // At 40 seconds left, while still unaccepted, the user is offered the choice to keep
        // waiting or to post the question instead.
        if (second == 40 && TextUtils.isEmpty(channelName)) {
            showNoResponseDialog(true);
        }

        int pullDelta = 14;
        // Polls every 14 seconds, but only after 14 seconds have passed and while more than 14
        // remain: with countdownSeconds 60, ticks 42 and 28 poll, 56 fails the first test and 14
        // the second.
        if (countdownSeconds - second >= pullDelta && second > 14 && second % pullDelta == 0) {
            requestOrderContextDetail();
        }
    }

    /**
     * Counts retries of the order-detail request; it is never reset in this class, so at most two
     * retries happen during the screen's life.
     */
    int errorCount = 0; //Recursive error prevent

    @Override
    protected void onOrderContextError(int errorCode, String errorMsg) {
        super.onOrderContextError(errorCode, errorMsg);
        showToastByStr(errorMsg);
        // The toast is shown for each error, and retries stop once two have been made.
        if (errorCount > 1) {
            return;
        }

        if (isFinishingActivity()) {
            return;
        }
        errorCount++;
        requestOrderContextDetail();
    }

    @Override
    protected void handleOrderContext(ServeOrderContextDetailResponse.OrderContextDetail data) {
        super.handleOrderContext(data);
        // Acts only on a reply for this order, while still waiting, and with the Accept status;
        // other statuses are ignored until the next poll.
        if (null != data && data.order != null && !TextUtils.isEmpty(data.order.id)) {
            if (TextUtils.isEmpty(channelName)) {
                if (TextUtils.equals(data.order.id, orderId)) {
                    if (TextUtils.equals(MatchConstants.OrderStatus.Accept.getValue(), data.order.status)) {
                        handleOrderAccepted(data);
                    }
                }
            }
        }
    }

    private void handleOrderAccepted(ServeOrderContextDetailResponse.OrderContextDetail detail) {
        // Repeats the waiting and order-id checks, so a second accepted reply cannot run the setup
        // twice.
        if (TextUtils.isEmpty(channelName) && TextUtils.equals(detail.order.id, orderId)) {
            //hide dialog
            if (yesNoDialog != null && yesNoDialog.isShowing()) {
                yesNoDialog.dismiss();
            }

            //Be accepted and init info
            cancelCountdown();
            // The order id doubles as the call channel name.
            channelName = detail.order.id;
            if (tutorInfo != null) {
                tutorInfo.renewal = detail.renewal;

                UserSimpleInfo simpleInfo = detail.serveUserView;
                if (simpleInfo != null) {
                    tutorInfo.userId = simpleInfo.userId;
                    tutorInfo.userNickName = simpleInfo.userNickName;
                    tutorInfo.userAvatar = simpleInfo.userAvatar;
                    if (simpleInfo.sex != null) {
                        tutorInfo.sexCode = simpleInfo.sex.id;
                    }
                    // Reads the same serveUserView through detail again; it is the non-null
                    // simpleInfo checked above.
                    if (detail.serveUserView.nativeLanguage != null) {
                        tutorInfo.nativeLanguage = detail.serveUserView.nativeLanguage.id;
                    }
                    tutorInfo.homeCountry = detail.serveUserView.homeCountry;
                    tutorInfo.serviceLan = detail.serveUserView.getServerLng();
                    if (detail.serveUserView.serviceLevels != null
                            && detail.serveUserView.serviceLevels.size() > 0) {
                        // Only the first service level is kept.
                        tutorInfo.serviceLevelDefined = detail.serveUserView.serviceLevels.get(0).serviceLevelDefined;
                    }
                    tutorInfo.gcpPoints = detail.serveUserView.points;
                    tutorInfo.canFollow = detail.serveUserView.canFollow;
                    tutorInfo.canTribeFollow = detail.serveUserView.canTribeFollow;
                    tutorInfo.tribeId = detail.serveUserView.tribeId;
                }
            }

            showMatchedTutor();
            mTvCancel.setVisibility(View.INVISIBLE);
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(getString(R.string.server_connect_please_wait));
            // The cost line is shown only for Chatpal matches, as amount, coin label, "/" and
            // minutes.
            if (matchRequest != null && TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), matchRequest.getBuType())) {
                String amount = String.valueOf(detail.order.amount);
                // duration is divided by 60 to two decimal places before formatting as minutes.
                String time = WDCoinUtils.doubleTrans(WDCoinUtils.getDoubleAfterDivide(String.valueOf(detail.order.duration), "60", 2));
                mTvPopcoinTips.setText(amount + getString(R.string.popcoin) + "/" + time + " " + getString(R.string.wd_minutes));
                mTvPopcoinTips.setVisibility(View.VISIBLE);
            }
            mTvTitle.setText(getString(R.string.server_had_taken));

            onCallConnected();
            //请求启动声网
            IntentFilter intentFilter = new IntentFilter("broadcast_agora_action");
            // The permission argument means only senders holding that permission can deliver to
            // agoraReceiver; the flag is set right after so the receiver is known to be
            // registered.
            registerReceiver(agoraReceiver, intentFilter, "com.calvolio.andr.scanjy.wdbroadcastreceiver", null);
            isReceiverRegistered = true;

            // Starts the connection timeout; onTimeoutTick retries the call and hangUpAfterTimeout
            // ends the service.
            startTimeout();
            // The call is started two seconds after registration.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    //start agora
                    startAgoraCall("matchchatpal");
                }
            }, 2000);
        }
    }

    private void showMatchedTutor() {
        mCivAvatar.setVisibility(View.VISIBLE);
        mCtlName.setVisibility(View.VISIBLE);

        mImgScan0.setVisibility(View.GONE);
        mImgScan1.setVisibility(View.GONE);
        // The animation is cancelled as well as hidden, so it stops running while the images are
        // gone.
        scanAnimation.cancel();

        WDCommonUtil.getUPic(this, tutorInfo.userAvatar, mCivAvatar);
        mTvNickname.setText(tutorInfo.userNickName);
        // The sex icon stays hidden unless the code is Male or Female, compared without case.
        mImgSex.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tutorInfo.sexCode)) {
            if ("Male".equalsIgnoreCase(tutorInfo.sexCode)) {
                mImgSex.setVisibility(View.VISIBLE);
                mImgSex.setImageResource(R.drawable.wd_sex_male);
            } else if ("Female".equalsIgnoreCase(tutorInfo.sexCode)) {
                mImgSex.setVisibility(View.VISIBLE);
                mImgSex.setImageResource(R.drawable.wd_sex_female);
            }
        }
    }

    private void startChatActivity() {
        // Set first, so onAgoraMessage ignores any later message and the chat screen cannot be
        // launched twice.
        isCallActive = true;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The speaker is used unless a wired headset is plugged in.
        AgoraCallClient.getInstance().setEnableSpeakerphone(!audioManager.isWiredHeadsetOn());

        releaseCallResources();

        if (tutorInfo != null) {
            Intent intent = null;
            // Only Chatpal orders have a chat screen; for other types nothing is launched, but the
            // screen still finishes.
            if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), tutorInfo.buType)) {
                intent = new Intent(this, SerChataplLearnerActivity.class);
            }
            if (null != intent) {
                intent.putExtra("extra_order_type", "matchtutor");
                intent.putExtra("extra_tutor_info", tutorInfo);
                startActivity(intent);
            }
        }
        closeActivity(true);
    }

    private void closeActivity(boolean isTrack) {
        // isTrack does not change anything here; each call simply finishes the screen.
        finish();
    }

    //network request

    private void cancelOrder() {
        // Without a network only a toast is shown and the screen stays open.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postServeCancelOrder(map, new Callback<ServeCancelOrderResponse>() {
            @Override
            public void onResponse(Call<ServeCancelOrderResponse> call, Response<ServeCancelOrderResponse> response) {
                WDProgressDialogLoading.dismissDialog();
                // Code 200 in the body counts as success; any other code, an empty body or an HTTP
                // error go to onRequestFailed, and that also finishes the screen.
                if (response.isSuccessful()) {
                    ServeCancelOrderResponse data = response.body();
                    if (data != null) {
                        if (data.code == 200) {
                            showCancelResult(data.result);
                        } else {
                            onRequestFailed(data.code, data.codemsg);
                        }
                    } else {
                        onRequestFailed(response.code(), response.message());
                    }
                } else {
                    onRequestFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ServeCancelOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeCancelOrder onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                onRequestFailed(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Sends the same cancel request without a loading dialog or toast, and the reply is not read.
     */
    private void cancelOrderSilently() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postServeCancelOrder(map, new Callback<ServeCancelOrderResponse>() {
            @Override
            public void onResponse(Call<ServeCancelOrderResponse> call, Response<ServeCancelOrderResponse> response) {
            }

            @Override
            public void onFailure(Call<ServeCancelOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeCancelOrder2 onFailure:", t);
            }
        });
    }

    private void endService(String serverOrderId) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Ends the order with zero billed time and no error or hang-up flags.
        map.put("duration", "0");
        map.put("serveOrderId", serverOrderId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("errDuration", "0");
        map.put("hungUp", String.valueOf(false));
        map.put("error", String.valueOf(false));
        WDMainHttp.getInstance().postBilling(map, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                if (response.isSuccessful()) {
                    ServiceEndResponse data = response.body();
                    if (data != null) {
                        int code = data.code;
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e(TAG, "postEndService Throwable:", t);
            }
        });
    }

    /**
     * The order is cancelled, then put up notice
     */
    private void showCancelResult(ServeCancelOrderResponse.ServeCancelOrder result) {
        // Skips the toast and finish when the screen is already closing, for instance after
        // another path finished it while the request was pending.
        if (isFinishingActivity()) {
            return;
        }
        // A test-only toast with the cancel result, then the screen closes.
        showToastByStrForTest("cancel=" + result.cancelRet);
        closeActivity(true);
    }

    /**
     * request failed call back
     */
    private void onRequestFailed(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStrForTest(msg);
        closeActivity(true);
    }

    @Override
    protected void onTimeoutTick(int second) {
        super.onTimeoutTick(second);
        mTvStatus.setText(String.format("%ds %s", second, getString(R.string.server_connect_please_wait)));
        // Restarts the call when 14 seconds have passed, more than 14 remain and the count is a
        // multiple of 14: with 60 as the length this is ticks 42 and 28.
        if (60 - second >= 14 && second > 14 && second % 14 == 0) {
            // Leaves the channel and rejoins after two seconds rather than at once.
            AgoraCallClient.quiteChannel();
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    startAgoraCall("matchchatpal");
                }
            }, 2000);
        }
    }

    @Override
    protected void onAgoraMessage(Message msg, Bundle data) {
        super.onAgoraMessage(msg, data);
        if (isCallActive) {
            return;
        }
        if (isFinishingActivity()) {
            return;
        }
        WDL.i(TAG, "agora msg.what" + msg.what);
        // Only 2018 acts, by opening the chat screen; 2017 and other codes are ignored.
        switch (msg.what) {
            case 2017:
                break;
            case 2018:
                startChatActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceive2(io.rong.imlib.model.Message message, int left) {
        super.onReceive2(message, left);
        // Only order-accept messages are handled; their content is JSON for the order info.
        if (message.getContent() instanceof WDOrderAcceptRequestPublishMsg) {
            WDOrderAcceptRequestPublishMsg publishMessage = (WDOrderAcceptRequestPublishMsg) message.getContent();
            String msgContent = publishMessage.getContent();
            if (!TextUtils.isEmpty(msgContent)) {
                Gson gson = new Gson();
                final WDMsgContentOrderInfo orderInfo = gson.fromJson(msgContent, WDMsgContentOrderInfo.class);
                // Messages for other orders are dropped before anything is posted.
                if (TextUtils.equals(orderId, orderInfo.id)) {
                    // The check runs again on the UI thread, so a message that arrives after
                    // acceptance does not start another poll.
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(channelName)) {
                                if (TextUtils.equals(orderInfo.id, orderId)) {
                                    requestOrderContextDetail();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * isShowRest true offers "keep waiting" at 40 seconds; false, used when the countdown ends,
     * turns that button into cancel.
     */
    private void showNoResponseDialog(final boolean isShowRest) {
        if (yesNoDialog != null && yesNoDialog.isShowing()) {
            yesNoDialog.dismiss();
        }
        String cancel = isShowRest ? getString(R.string.server_goon_wait) : getString(R.string.wd_cancel_dialog);
        recordClickEvent("PNQuCallTimeoutAlertView");
        yesNoDialog = new WDProDialog4YesNo.Builder(this).setMessage(getString(R.string.server_match_book_no_response_tips))
                .setOkStr(cancel).setCancelStr(getString(R.string.server_publish_quiz))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                        // Posting the question drops the waiting order first, then opens the quiz
                        // post route with the tutor info's paragraph and book ids.
                        cancelOrderSilently();
                        recordClickEvent("PNQuCallTimeoutPublishClick");
                        ARouter.getInstance().build("/quiz/quizpost")
                                .withString("paraId", tutorInfo.paragraphId)
                                .withString("bookId", tutorInfo.bookId)
                                .navigation();
                        closeActivity(true);
                    }

                    @Override
                    public void doConfirm() {
                        // Keep waiting only records the click; the order and countdown go on.
                        if (isShowRest) {
                            recordClickEvent("PNQuCallTimeoutWaitClick");
                        } else {
                            cancelOrderSilently();
                            // The screen finishes 200 ms after the cancel request is sent.
                            WDApplication.post2UIDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    closeActivity(true);
                                }
                            }, 200);
                        }
                    }
                }).build();
        yesNoDialog.show();
    }

    /**
     * Record click events
     */
    private void recordClickEvent(String from) {
        try {
            // Builds a join point from the static part, with this activity as this and target and
            // the event name as its one argument, and passes it to the AspectUtils handler.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, from);
            AspectUtils.aspectOf().onServerConnectQusAActivityOne(joinPoint);
        } catch (Throwable throwable) {
            // Any throwable is rethrown unchanged; sneakyThrow never returns, and the throw
            // keyword only satisfies the compiler's flow check.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Set once in the static block, so it is ready before any recordClickEvent call.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    private static void initJoinPoints() {

        Factory factory = new Factory("ServerConnectQusAActivity.java", ServerConnectQusAActivity.class);

        // Describes a void method with one String parameter; each recorded event reuses this one
        // static part.
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataOne",
                        "com.calvolio.andr.server.connect.ServerConnectQusAActivity", "java.lang.String", "click", "", "void"), 691);
    }

    static {
        initJoinPoints();
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked throwables pass out without being wrapped
        // or declared.
        throw (T) thrown;
    }
}
