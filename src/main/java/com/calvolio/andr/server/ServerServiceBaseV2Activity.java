/*
 * Base activity for a running service call that keeps the call's state, counts ticks from a
 * countdown timer, sends heartbeats over the call's data stream and ends the call if a heartbeat
 * or network exception is not cleared in time. onCreate adds the activity to the shared
 * broadcast-handler and IM-listener lists, takes a wake lock and registers two receivers;
 * releaseCallResources undoes all of this and runs from onDestroy and from both timeout handlers.
 * Call events arrive as broadcasts and go to handleAgoraCallMessage, where a one-byte stream
 * payload resets the missed-heartbeat count that onCallTick raises. Chat messages for the current
 * order are written to the local order-message table and can be turned into a JSON upload list.
 * Subclasses react through onServiceExtensionSent, onRenewalRequested and onConfirmCallback, which
 * do nothing here.
 */
package com.calvolio.andr.server;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.agora.AgoraLogUtils;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.broadcast.WDBroadcastReceiver;
import com.calvolio.andr.corelib.entity.appself.OrderCrashInfo;
import com.calvolio.andr.corelib.entity.appself.RenewalInfo;
import com.calvolio.andr.corelib.entity.appself.RenewalSendInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderMsgInfoSvr;
import com.calvolio.andr.corelib.entity.request.ChatOrderMsgRequest;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.utils.WDTickTimer;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.rongcloud.WDMyAgoraMessage;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDMyServiceExtensionMessage;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  服务基类
 */
public abstract class ServerServiceBaseV2Activity extends ServerBaseActivity implements WDBroadcastReceiver.EventHandler, WDRCContext.ReceiveListener {
    //异常状态 取值 0 正常 1 心跳异常 4 网络断开
    protected short exceptionState = 0;
    //服务倒计时
    protected CallTimer callTimer;
    //单次异常超时为30秒
    protected int exceptionTimeoutSec = 30;
    //网络异常超时为60秒
    protected int networkTimeoutSec = 60;
    /**
     * 异常重连超时 start
     */
    protected ExceptionTimer exceptionTimer;
    /**
     * Last tick value that ExceptionTimer reported. It is zeroed when the exception state is reset
     * and when the exception timeout ends the call.
     */
    protected int exceptionTick;
    /**
     * Seconds from the user info's leftTimeOfSvr, treated as a millisecond timestamp, to the
     * moment an exception began. It is set when either the heartbeat exception or the network
     * exception starts.
     */
    protected long exceptionElapsedSec;
    /**
     * 异常重连超时 end
     */

    protected int serviceDuration;
    /**
     * Base value for serviceDuration, which onCallTick recomputes as serviceTime minus the
     * reported tick. For example, 600 and tick 590 give 10. This value is also written into the
     * crash snapshot.
     */
    protected int serviceTime;
    /**
     * 断句的时间点
     */
    protected List<Integer> sectionList = new ArrayList<>();
    /**
     * Order and conversation identity for the call. loginUserId, targetUserId and orderId must all
     * be non-empty before any chat message is stored, and orderId also filters incoming chat and
     * names the channel log file.
     */
    protected String serviceSessionId;
    /**
     * Set to true by whichever timeout ends the call, the exception timeout or the call timeout.
     */
    protected boolean isClosing;
    protected String loginUserId;
    protected String targetUserId;
    protected String orderType;
    protected String serviceExtra;
    protected String orderId;
    protected String channelKey;
    protected String channelName;
    /**
     * Built in onCreate from the logged-in profile, with a null avatar Uri when the avatar string
     * is empty. It stays null if building it throws.
     */
    protected UserInfo rongUserInfo;
    /**
     * 此标志表示网络是否断开
     * true 表示网络断开状态
     * false 表示网络连接状态
     */
    protected boolean isNetworkLost = false;
    /**
     * Cleared together with isNetworkLost whenever the exception state is reset or a call-again
     * succeeds.
     */
    protected boolean isReconnecting = false;
    /**
     * Set when the user confirms a call-again. Case 2017 consumes it, so at most one recall
     * message is sent per confirmation.
     */
    protected boolean isRecallPending;
    protected boolean isPaused = false;
    /**
     * 每次 onCallTick 加1
     */
    protected int tickCount;
    /**
     * Counts only the ticks that pass while isCallConnected is true. Case 2025 clears that flag
     * and case 2018 sets it again.
     */
    protected int activeCallTicks;
    protected String serviceCode;
    /**
     * Starts as true, so activeCallTicks counts from the first tick until case 2025 arrives.
     */
    protected boolean isCallConnected = true;
    /**
     * 待机状态
     */
    private PowerManager powerManager;
    /**
     * Taken in onCreate and released in releaseCallResources. After acquiring, it is switched to
     * non-reference-counted, so a single release drops it.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Only one of confirmDialog and networkDialog is shown at a time, because every dialog helper
     * dismisses both before it builds a new one.
     */
    protected WDProDialog4YesNo confirmDialog;
    protected WDProDialog4Yes networkDialog;
    protected String userType;
    /**
     * 已发送但未收到回应的心跳计数 收到ping时清零
     */
    protected int sendFailCount = 0;
    /**
     * 最大未回应心跳数 超过 进入异常状态
     */
    protected int missedHeartbeatLimit = 6;
    /**
     * These registration flags let releaseCallResources unregister each receiver once, even when
     * it runs twice, for example after a timeout and again in onDestroy.
     */
    protected boolean isAgoraReceiverRegistered;
    protected boolean isHeadsetReceiverRegistered;
    /**
     * Ticks since the last heartbeat. It returns to 0 each time it reaches heartbeatFrequency.
     */
    private int heartbeatCount = 0;
    /**
     * 心跳间隔
     * 单位是tick
     */
    protected int heartbeatFrequency = 3;
    /**
     * Debounce flag for requestQuitCall. It is set for 10 seconds after a quit request and cleared
     * at once by onCallAgainSuccess.
     */
    protected boolean isQuitPending = false;
    protected boolean isHeadsetPlugged = false;
    /**
     * Set by a two-byte stream payload and cleared by a one-byte ping. While it is true,
     * heartbeats that go out are not counted as missed.
     */
    private boolean isPeerPaused = false;
    /**
     * One snapshot object that is reused and overwritten on the worker thread at every heartbeat,
     * then stored as JSON in preferences.
     */
    OrderCrashInfo orderCrashInfo = new OrderCrashInfo();
    /**
     * A state extra of 1 means a headset was plugged in and turns the speakerphone off. A state
     * extra of 0 means it was unplugged and turns the speakerphone on. Any other value leaves
     * isHeadsetPlugged unchanged but is still logged.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getIntExtra("state", 0) == 1) {
                // 插入耳机
                if (AgoraCallClient.getInstance() != null)
                    AgoraCallClient.getInstance().setEnableSpeakerphone(false);
                isHeadsetPlugged = true;
            } else if (intent.getIntExtra("state", 0) == 0) {
                // 拔出耳机
                if (AgoraCallClient.getInstance() != null)
                    AgoraCallClient.getInstance().setEnableSpeakerphone(true);
                isHeadsetPlugged = false;
            }
            WDL.i(WD_TAG, "mIsEar = " + isHeadsetPlugged);
        }
    };
    /**
     * Passes broadcasts with the call action to handleAgoraCallMessage. A Message is built only to
     * carry the "what" code; the full bundle goes along with it so stream data can be read.
     * Intents without extras are dropped.
     */
    private BroadcastReceiver agoraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (action.equals("broadcast_agora_action")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Message msg = new Message();
                    msg.what = bundle.getInt("what", 0);
                    handleAgoraCallMessage(msg, bundle);
                }
            }
        }
    };

    /**
     * Empty override, so the back key does nothing while this screen is showing.
     */
    @Override
    public void onBackPressed() {
        // 通话中屏蔽返回键
    }


    /**
     * Sends an extension message to targetId as a private placeholder message. appChatId is its
     * body, memo its extra and type its type. Only a successful send calls onServiceExtensionSent
     * with the same type; an error is logged and not retried.
     */
    protected void sendServiceExtensionMessage(String targetId, String appChatId, String memo, String type) {
        WDMyServiceExtensionMessage serviceExtension = WDMyServiceExtensionMessage.obtain(appChatId);
        serviceExtension.setExtra(memo);
        serviceExtension.setType(type);
        WDRCContext.getInstance().sendPlaceholderMessage(Conversation.ConversationType.PRIVATE, targetId, "S", serviceExtension, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                // do nothing
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                WDL.i(WD_TAG, "hdl sendServiceExtensionMsg onSuccess:" + type);
                onServiceExtensionSent(type);
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                WDL.i(WD_TAG, "hdl sendServiceExtensionMsg onError:" + errorCode.getMessage());
            }
        });
    }

    /**
     * Hook that runs after an extension message of the given type was sent successfully. It is
     * empty here.
     */
    protected void onServiceExtensionSent(String type) {
    }

    /**
     * Called on each ExceptionTimer tick to store the countdown value.
     */
    protected void updateExceptionTick(int tick) {
        exceptionTick = tick;
    }

    /**
     * Runs on each call-timer tick. It marks the app as calling, derives serviceDuration, advances
     * the tick counters, sends a heartbeat every heartbeatFrequency ticks, and starts the
     * heartbeat exception once too many heartbeats go unanswered.
     */
    protected void onCallTick(int tick) {
        WDAppConfigsInfo.getInstance().setCalling(true);
        serviceDuration = serviceTime - tick;
        heartbeatCount++;
        tickCount++;
        if (isCallConnected)
            activeCallTicks++;
        // With a frequency of 3, heartbeats go out on the 3rd, 6th and 9th tick, and so on.
        if (heartbeatCount >= heartbeatFrequency) {
            heartbeatCount = 0;
            // The snapshot save and the stream send run on the worker thread so the preference
            // write stays off the UI thread. Any exception in either step is only logged.
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        orderCrashInfo.setOrderid(orderId);
                        orderCrashInfo.setServiceTime(serviceTime);
                        orderCrashInfo.setServiceDuration(serviceDuration);
                        orderCrashInfo.setCurrentTimeMillis(System.currentTimeMillis());
                        orderCrashInfo.setUserid(targetUserId);
                        orderCrashInfo.setServicecode(serviceCode);
                        orderCrashInfo.setUserType(userType);
                        // Joins the section points with commas, so [30, 90] becomes "30,90" once
                        // the trailing comma is deleted. An empty list skips this step, and the
                        // reused snapshot keeps whatever sections it held before.
                        if (sectionList != null && sectionList.size() > 0) {
                            StringBuffer sections = new StringBuffer();
                            for (int i = 0; i < sectionList.size(); i++) {
                                sections.append(sectionList.get(i) + "");
                                sections.append(",");
                            }
                            String sectionStr = sections.deleteCharAt(sections.length() - 1).toString();

                            orderCrashInfo.setSections(sectionStr);

                        }
                        // Stored as JSON under a fixed preference key, replacing the previous
                        // snapshot each time.
                        WDPreferenceUtils.setPrefString("wd_service_time_to_again", new Gson().toJson(orderCrashInfo));


                        // The heartbeat payload is a single byte. On receipt,
                        // handleAgoraCallMessage treats any one-byte payload as a ping and resets
                        // sendFailCount. A non-negative return code counts as sent.
                        int streamBackCode = AgoraCallClient.getInstance().sendStreamMessage(AgoraCallClient.getInstance().mStreamId, new byte[1]);
                        WDL.d(WD_TAG, "hdl streamBackCode=" + streamBackCode);
                        if (streamBackCode >= 0) {
                            // The increment is posted to the UI thread, where the ping handler
                            // also resets the count. Heartbeats sent while the network is lost or
                            // the peer is paused are not counted, so those states cannot cause a
                            // heartbeat exception.
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isNetworkLost && !isPeerPaused) {
                                        sendFailCount++;
                                    }
                                }
                            });


                        }
                    } catch (Exception e) {
                        WDL.e(WD_TAG, "save OrderCrashInfo Exception:", e);
                    }
                }
            });
        }
        // With the defaults of 3 ticks per heartbeat and a limit of 6, the exception starts on the
        // 7th unanswered heartbeat, about 21 ticks after the last ping. The count is raised on the
        // UI thread after the worker sends, so this check may only see it on a later tick.
        if (sendFailCount > missedHeartbeatLimit) {
            WDL.i(WD_TAG, "hdl sendMsgMaxError=" + missedHeartbeatLimit);
            // Only one exception timer runs at a time. If a network exception already started one,
            // the heartbeat limit does not start another or change its state.
            if (exceptionTimer == null) {
                WDL.i(WD_TAG, "hdl sendMsgMaxError mTimeCountEx");
                exceptionState = 1;
                exceptionElapsedSec = (System.currentTimeMillis() - WDApplication.getInstance().getUserInfo().leftTimeOfSvr) / 1000L;
                exceptionTimer = new ExceptionTimer(exceptionTimeoutSec);
                exceptionTimer.start();
            }
        }
    }

    /**
     * Called from case 2018. It clears every exception flag and counter, lifts the quit debounce,
     * and cancels any exception timer before it shows the success toast.
     */
    protected void onCallAgainSuccess() {
        isQuitPending = false;
        exceptionState = 0;
        sendFailCount = 0;
        exceptionTick = 0;
        isNetworkLost = false;
        isReconnecting = false;
        if (exceptionTimer != null) {
            exceptionTimer.cancel();
            exceptionTimer = null;
        }
        showToastByID(R.string.server_call_again_success);
    }

    /**
     * Ends the call when the exception countdown finishes: it marks the call as closing, releases
     * receivers, listeners and the wake lock, then leaves the channel. It does nothing if the
     * timer reference was already cleared by a reset.
     */
    protected void onExceptionTimeout() {
        if (exceptionTimer != null) {
            isClosing = true;
            exceptionTick = 0;
            releaseCallResources();
            AgoraCallClient.quiteChannel();
        }
    }

    /**
     * Countdown that forwards each tick to updateExceptionTick and its end to onExceptionTimeout.
     * It runs for exceptionTimeoutSec after a heartbeat exception and for networkTimeoutSec after
     * a network loss.
     */
    public class ExceptionTimer extends WDTickTick {
        public ExceptionTimer(int second) {
            super(second);
        }

        @Override
        public void onTick(int tick) {
            updateExceptionTick(tick);
        }

        @Override
        public void onFinish() {
            onExceptionTimeout();
        }
    }

    /**
     * Ends the call when the service countdown finishes. Unlike the exception timeout, it also
     * zeroes serviceDuration. It does nothing while callTimer is null.
     */
    protected void onCallTimeout() {
        if (callTimer != null) {
            isClosing = true;
            serviceDuration = 0;
            releaseCallResources();
            AgoraCallClient.quiteChannel();
        }
    }

    /**
     * Service countdown whose ticks drive onCallTick and whose end triggers onCallTimeout.
     */
    public class CallTimer extends WDTickTimer {
        public CallTimer(int second) {
            super(second);
        }

        @Override
        public void onTick(int tick) {
            onCallTick(tick);
        }

        @Override
        public void onFinish() {
            onCallTimeout();
        }
    }

    /**
     * Undoes what onCreate set up. The flags keep a receiver from being unregistered twice. Any
     * exception from unregistering or releasing the wake lock is caught, so the listener removal
     * below still runs.
     */
    protected void releaseCallResources() {
        try {
            if (isAgoraReceiverRegistered) {
                unregisterReceiver(agoraReceiver);
                isAgoraReceiverRegistered = false;
            }

            if (isHeadsetReceiverRegistered) {
                unregisterReceiver(headsetReceiver);
                isHeadsetReceiverRegistered = false;
            }

            if (wakeLock != null)
                wakeLock.release();

        } catch (Exception e) {
            WDL.e(WD_TAG, "unregisterReceiver Exception:", e);
        }
        // These lists are static and shared, so the activity must leave them, or callbacks would
        // keep reaching it after it ends.
        if (WDRCContext.receiveListeners != null && WDRCContext.receiveListeners.contains(ServerServiceBaseV2Activity.this)) {
            WDRCContext.receiveListeners.remove(ServerServiceBaseV2Activity.this);
        }

        if (WDBroadcastReceiver.handlers != null && WDBroadcastReceiver.handlers.contains(ServerServiceBaseV2Activity.this)) {
            WDBroadcastReceiver.handlers.remove(ServerServiceBaseV2Activity.this);
        }
        WDAppConfigsInfo.getInstance().setCalling(false);
    }

    /**
     * Leaves the channel and rejoins it 2 seconds later on the UI thread. A second request within
     * the 10-second window only shows the wait toast. The window closes when the worker thread
     * clears the flag, or earlier when onCallAgainSuccess does.
     */
    protected void requestQuitCall() {
        if (isQuitPending) {
            showToastByID(R.string.server_connect_please_wait, 3000);
            return;
        }
        isQuitPending = true;
        showToastByID(R.string.server_connect_please_wait, 3000);
        AgoraCallClient.quiteChannel();
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                joinAgoraChannel();
            }
        }, 2000);
        WDApplication.post2WorkDelayed(new Runnable() {
            @Override
            public void run() {
                isQuitPending = false;
            }
        }, 10000);
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contains check prevents a duplicate entry, which would deliver each broadcast twice.
        if (!WDBroadcastReceiver.handlers.contains(this)) {
            WDBroadcastReceiver.handlers.add(this);
        }
        /**
         * 注册静音键接受改变音量广播
         */
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        //振动
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //保持屏幕唤醒
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // The lock keeps the screen fully on and wakes it when acquired.
            // setReferenceCounted(false) is applied after acquire, so one release drops the lock
            // however many times it was taken.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "My Tag");
            wakeLock.acquire();//打开
            wakeLock.setReferenceCounted(false);
        }
        //注册广播接收器
        registerReceiver(agoraReceiver, new IntentFilter("broadcast_agora_action"), "com.calvolio.andr.scanjy.wdbroadcastreceiver", null);
        isAgoraReceiverRegistered = true;
        //耳机热插拔
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG), "com.calvolio.andr.scanjy.wdbroadcastreceiver", null);
        isHeadsetReceiverRegistered = true;

        WDAppConfigsInfo.getInstance().setCalling(true);
        // The shared static list is created on first use by whichever activity gets here first.
        if (WDRCContext.receiveListeners == null) {
            WDRCContext.receiveListeners = new ArrayList<>();
        }
        if (!WDRCContext.receiveListeners.contains(this)) {
            WDRCContext.receiveListeners.add(this);
        }

        loginUserId = WDApplication.getInstance().getLoginUserId();
        try {
            rongUserInfo = new UserInfo(loginUserId, WDApplication.getInstance().getUserInfo().userNickName, (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().userAvatar)) ? null : Uri.parse(WDApplication.getInstance().getUserInfo().userAvatar));
        } catch (Exception e) {
            WDL.e(WD_TAG, "msgUserInfo", e);
        }

        // Server config overrides the defaults only when the value is non-empty. For example, a
        // frequency of "5" sends a heartbeat every fifth tick.
        String strHtFrequency = WDApplication.getInstance().getConfigsInfo().service_heartbeet_frequency;
        if (!TextUtils.isEmpty(strHtFrequency)) {
            heartbeatFrequency = Integer.valueOf(strHtFrequency);
        }

        String strMissedHtLimit = WDApplication.getInstance().getConfigsInfo().service_miss_heartbeet_as_exception;
        if (!TextUtils.isEmpty(strMissedHtLimit)) {
            missedHeartbeatLimit = Integer.valueOf(strMissedHtLimit);
        }

        String strExceptionTimeout = WDApplication.getInstance().getConfigsInfo().service_exception_time_out;
        if (!TextUtils.isEmpty(strExceptionTimeout)) {
            exceptionTimeoutSec = Integer.valueOf(strExceptionTimeout);
        }
    }


    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exception timer is cancelled first so it cannot fire onExceptionTimeout during
        // teardown. Then releaseCallResources runs, whether or not a timeout has already run it.
        if (exceptionTimer != null) {
            exceptionTimer.cancel();
            exceptionTimer = null;
        }
        //断开会话 释放服务
        releaseCallResources();
    }

    @Override
    public void onNetChange() {
        WDL.i(WD_TAG, "hdl onNetChange");
        if (WDCommonUtil.checkNetwork()) {
            // 网络变好了
            showToastByStrForTest("您的网络已连接");
            if (exceptionState == 4 && exceptionTimer != null) {
                WDL.i(WD_TAG, "hdl onNetChange CheckNetwork");
                resetExceptionState();
            }
        } else {
            if (exceptionTimer == null) {
                WDL.i(WD_TAG, "hdl onNetChange mTimeCountEx");
                isNetworkLost = true;
                exceptionState = 4;
                exceptionElapsedSec = (System.currentTimeMillis() - WDApplication.getInstance().getUserInfo().leftTimeOfSvr) / 1000L;
                exceptionTimer = new ExceptionTimer(networkTimeoutSec);
                exceptionTimer.start();
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            networkDialog = new WDProDialog4Yes.Builder(this)
                    .setMessage(getString(R.string.wd_network_not_tip))
                    .setOkStr(getString(R.string.wd_confirm_dialog))
                    .build();
            networkDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清除消息通知
        WDNotificationUtils.getInstance().clearAllNotification();
    }

    /**
     * 恢复正常的状态
     * 在有pong和ping的时候调用
     */
    protected void resetExceptionState() {
        // Posted to the UI thread so it can be called from any thread. It resets only while an
        // exception timer exists, so repeated calls do nothing.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                if (exceptionTimer != null) {
                    exceptionTimer.cancel();
                    exceptionTimer = null;
                    exceptionState = 0;
                    sendFailCount = 0;
                    exceptionTick = 0;
                    isNetworkLost = false;
                    isReconnecting = false;
                }
            }
        });
    }

    /**
     * Asks the user to call again. On confirm it marks a recall as pending, starts the
     * quit-and-rejoin sequence, then calls the renewal hook. Cancel does nothing.
     */
    protected void showCallAgainDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new WDProDialog4YesNo.Builder(this)
                .setMessage(getString(R.string.server_call_again_re))
                .setOkStr(getString(R.string.wd_confirm_yes))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        isRecallPending = true;
                        requestQuitCall();
                        onRenewalRequested();
                    }

                    @Override
                    public void doCancle() {
                    }
                })
                .build();
        confirmDialog.show();
    }

    /**
     * Hook run after a call-again is confirmed. It is empty here.
     */
    protected void onRenewalRequested() {
        // do nothing
    }

    /**
     * Reinitialises the call client, makes sure the per-order log file exists before pointing the
     * client at it, then joins the channel with orderId and channelName.
     */
    protected void joinAgoraChannel() {
        AgoraCallClient.getInstance().init();
        String filePath = AgoraLogUtils.getAgoraLogPath(orderId);
        if (!WDFileUtil.isFileExists(filePath)) {
            WDFileUtil.makeFile(WDFileContants.LOG_AGORA_PATH, AgoraLogUtils.getAgoraLogName(orderId));
        }
        AgoraCallClient.getInstance().setLogFile(filePath);
        AgoraCallClient.getInstance().joinChannel(orderId, channelName);
    }

    private void handleAgoraCallMessage(Message msg, Bundle bundle) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishingActivity()) {
            return;
        }
        WDL.i(WD_TAG, "agoraHandleCallMessage msg.what =" + msg.what);
        switch (msg.what) {
            case 2017:
                // Sends the recall message at most once per confirmed call-again, because the
                // pending flag is cleared before sending.
                if (isRecallPending) {
                    isRecallPending = false;
                    sendAgoraCallMessage(targetUserId, targetUserId, orderId, "WDCALLTYPE_BRECALL");
                }
                break;
            case 2018:
                // Restores audio routing, speaker on only without a headset, then marks the call
                // as connected and clears all exception state.
                if (AgoraCallClient.getInstance() != null) {
                    AgoraCallClient.getInstance().setEnableSpeakerphone(!isHeadsetPlugged);
                }
                isCallConnected = true;
                onCallAgainSuccess();
                break;
            case 2025:
                isCallConnected = false;
                break;

            case 2031:
                if (bundle != null) {
                    int streamId = bundle.getInt("streamId");
                    byte[] data = bundle.getByteArray("data");
                    if (data != null) {
                        // Stream payloads are told apart by length alone: one byte is a ping, two
                        // bytes mean the peer paused, and anything longer is decoded as text.
                        if (data.length == 1) {//ping
                            sendFailCount = 0;
                            // A ping clears only a heartbeat-caused exception (state 1). A network
                            // exception is left for onNetChange to clear.
                            if (exceptionState == 1 && exceptionTimer != null) {
                                WDL.i(WD_TAG, "hdl setNormalByPing");
                                resetExceptionState();
                            }
                            isPeerPaused = false;
                        } else if (data.length == 2) {//stop
                            isPeerPaused = true;

                        } else {
                            // Decoded with the platform default charset. The text
                            // "CanNotRecognize" (case-insensitive) ends handling without further
                            // checks.
                            String textMsg = new String(data);

                            if ("CanNotRecognize".equalsIgnoreCase(textMsg)) {
                                return;
                            }
                            if (!TextUtils.isEmpty(textMsg)) {
                                if (textMsg.contains(MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_REPORT.name())) {
                                } else if (textMsg.contains(MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_RECEIPT.name())) {
                                } else if (textMsg.contains(MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_REJECT.name())) {
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a call-control message to targetUserId as a private placeholder. msgJson is its body,
     * orderId its extra and type its type. Success and failure are only logged.
     */
    protected void sendAgoraCallMessage(String targetUserId, String msgJson, String orderId, String type) {
        WDMyAgoraMessage callMessage = WDMyAgoraMessage.obtain(msgJson);
        callMessage.setExtra(orderId);
        callMessage.setType(type);
        WDRCContext.getInstance().sendPlaceholderMessage(Conversation.ConversationType.PRIVATE, targetUserId, "S", callMessage, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                // do nothing
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                WDL.i(WD_TAG, "WDCallMessage onSuccess:");
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                WDL.i(WD_TAG, "WDCallMessage onError:" + errorCode.getMessage());
            }
        });
    }


    /**
     * 保存发送的服务聊天数据
     */
    protected int saveSentChatMessage(io.rong.imlib.model.Message message, int status, long msgId) {
        // Saves an outgoing message, updating the row already stored for msgId when there is one.
        // It returns the saved id cast to int, or 0 when an id is empty or an exception is thrown.
        try {
            if (!TextUtils.isEmpty(loginUserId) && !TextUtils.isEmpty(targetUserId) && !TextUtils.isEmpty(orderId)) {

                GDOrderMsgInfoSvr gdOrderMsgInfoSvr = GDOrderMsgInfoSvr.getInstance(this);

                GDOrderMsgInfo gDOrderMsgInfo = gdOrderMsgInfoSvr.loadGDOrderMsgInfoByMsgId(loginUserId, orderId, msgId);
                if (gDOrderMsgInfo == null) {
                    WDL.i(WD_TAG, "saveChatMegInfoSendBySql gDOrderMsgInfo == null");
                    gDOrderMsgInfo = new GDOrderMsgInfo();
                }

                gDOrderMsgInfo.setLoginid(loginUserId);
                gDOrderMsgInfo.setOrderid(orderId);
                gDOrderMsgInfo.setTargetid(targetUserId);
                gDOrderMsgInfo.setDirection(true);

                // Only text and image service chat types get a message type. Any other content
                // leaves messagetype unset, or as it was on a loaded row.
                if (message.getContent() instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage chatMessage = (WDMyServiceChatMessage) message.getContent();
                    gDOrderMsgInfo.setMessage(chatMessage.getContent());
                    gDOrderMsgInfo.setMessageextra(chatMessage.getExtra());
                    if ("WD_SERVICECHATMSG_TEXT".equals(chatMessage.getType())) {
                        gDOrderMsgInfo.setMessagetype("RC:TxtMsg");
                    } else if ("WD_SERVICECHATMSG_IMAGE".equals(chatMessage.getType())) {
                        gDOrderMsgInfo.setMessagetype("RC:ImgMsg");
                    }

                }
                gDOrderMsgInfo.setCreattime(message.getSentTime());

                gDOrderMsgInfo.setSentstatus(status);
                gDOrderMsgInfo.setIsread(true);
                // Outgoing rows are saved as already read and not yet uploaded.
                gDOrderMsgInfo.setIsupload(false);//isupload ture:已上传 转过信息 false: 未转发信息
                return (int) gdOrderMsgInfoSvr.saveGDOrderMsgInfo(gDOrderMsgInfo);
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "saveChatMegInfoSendBySql Exception:", e);
        }
        return 0;
    }

    @Override
    public void onReceive2(io.rong.imlib.model.Message message, int left) {
        if (message.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage wdMyServiceChatMessage = (WDMyServiceChatMessage) message.getContent();
            try {
                WDMsgExtraInfo msgExtraInfo = new Gson().fromJson(wdMyServiceChatMessage.getExtra(), WDMsgExtraInfo.class);
                // Messages for other orders are ignored. A failure while parsing the extra drops
                // the message and is logged.
                if (!TextUtils.equals(msgExtraInfo.getOrderId(), orderId)) {
                    return;
                }
                if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(wdMyServiceChatMessage.getType())) {
                    saveReceivedChatMessage(message);
                } else if ("WD_SERVICECHATMSG_IMAGE".equalsIgnoreCase(wdMyServiceChatMessage.getType())) {
                    saveReceivedChatMessage(message);
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "onReceive2 Exception:", e);
            }
        }
    }

    /**
     * Returns null when url or auth is empty; the two values only gate the call. It returns an
     * empty string when no row has sentstatus 1 or when an error occurs, and otherwise a JSON
     * array of those rows. Received messages are saved with status 1, so they are always included.
     */
    protected String loadUnsentMessagesJson(String url, String
            auth) {
        String msg_json = "";
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(auth)) {
                return null;
            }

            List<GDOrderMsgInfo> gDOrderMsgInfos = GDOrderMsgInfoSvr.getInstance(this).loadGDOrderMsgInfo(loginUserId, orderId);

            if (gDOrderMsgInfos != null && gDOrderMsgInfos.size() > 0) {
                List<ChatOrderMsgRequest> chatOrderMsgRequestList = new ArrayList<>();
                ChatOrderMsgRequest chatOrderMsgRequest;
                int size = gDOrderMsgInfos.size();
                for (int index = 0; index < size; index++) {
                    GDOrderMsgInfo gDOrderMsgInfo = gDOrderMsgInfos.get(index);
                    if (1 == gDOrderMsgInfo.getSentstatus()) {
                        chatOrderMsgRequest = new ChatOrderMsgRequest();
                        chatOrderMsgRequest.setType(gDOrderMsgInfo.getMessagetype());
                        chatOrderMsgRequest.setContent(gDOrderMsgInfo.getMessage());
                        chatOrderMsgRequest.setIm_msg_id("0");
                        // Milliseconds become whole seconds by integer division, so 12345678
                        // becomes "12345".
                        chatOrderMsgRequest.setSend_time(String.valueOf(gDOrderMsgInfo.getCreattime() / 1000));

                        // Outgoing rows name the logged-in user as sender and incoming rows name
                        // targetUserId.
                        if (gDOrderMsgInfo.getDirection()) {
                            chatOrderMsgRequest.setSend_user_id(gDOrderMsgInfo.getLoginid());
                        } else {
                            chatOrderMsgRequest.setSend_user_id(targetUserId);
                        }
                        chatOrderMsgRequestList.add(chatOrderMsgRequest);
                    }
                }

                if (chatOrderMsgRequestList.size() > 0) {
                    Gson gson = new Gson();
                    msg_json = gson.toJson(chatOrderMsgRequestList);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "upLoadCharMsgBySql Exception", e);
        }
        return msg_json;
    }

    /**
     * 保存接收的服务聊天数据
     */
    protected void saveReceivedChatMessage(io.rong.imlib.model.Message message) {
        // Unlike the sent path, this always inserts a new row, so the same message delivered twice
        // is stored twice. Received rows get sentstatus 1 and no read flag.
        try {
            if (!TextUtils.isEmpty(loginUserId) && !TextUtils.isEmpty(targetUserId) && !TextUtils.isEmpty(orderId)) {

                GDOrderMsgInfoSvr gdOrderMsgInfoSvr = GDOrderMsgInfoSvr.getInstance(this);

                GDOrderMsgInfo gDOrderMsgInfo = new GDOrderMsgInfo();
                gDOrderMsgInfo.setTargetid(targetUserId);
                gDOrderMsgInfo.setOrderid(orderId);
                gDOrderMsgInfo.setLoginid(loginUserId);
                gDOrderMsgInfo.setDirection(false);
                if (message.getContent() instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage chatMessage = (WDMyServiceChatMessage) message.getContent();
                    gDOrderMsgInfo.setMessage(chatMessage.getContent());
                    gDOrderMsgInfo.setMessageextra(chatMessage.getExtra());

                    if ("WD_SERVICECHATMSG_TEXT".equals(chatMessage.getType())) {
                        gDOrderMsgInfo.setMessagetype("RC:TxtMsg");
                    } else if ("WD_SERVICECHATMSG_IMAGE".equals(chatMessage.getType())) {

                        gDOrderMsgInfo.setMessagetype("RC:ImgMsg");
                    }
                }
                gDOrderMsgInfo.setCreattime(message.getSentTime());
                gDOrderMsgInfo.setSentstatus(1);

                gDOrderMsgInfo.setIsupload(false);//isupload ture:已上传 转过信息 false: 未转发信息
                gdOrderMsgInfoSvr.saveGDOrderMsgInfo(gDOrderMsgInfo);
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "saveChatMegInfoReceiveBySql Exception:", e);
        }
    }

    /**
     * 提示对话框
     */
    protected void showConfirmDialog(String msg, String... str) {
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        String ok = getString(R.string.wd_confirm_dialog);
        String cancel = getString(R.string.wd_cancel_dialog);
        // Labels are replaced only when two or more are passed; a single extra string is ignored
        // and the default labels are used. Confirm calls onConfirmCallback and cancel does
        // nothing.
        if (str != null && str.length > 1) {
            ok = str[0];
            cancel = str[1];
        }
        confirmDialog = new WDProDialog4YesNo.Builder(this)
                .setMessage(msg)
                .setOkStr(ok)
                .setCancelStr(cancel)
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        onConfirmCallback();
                    }

                    @Override
                    public void doCancle() {
                    }
                })
                .build();
        confirmDialog.show();
    }

    /**
     * Hook for the confirm button of showConfirmDialog. It is empty here.
     */
    protected void onConfirmCallback() {
        //do nothing
    }

    /**
     * 续时
     */
    protected void sendRenewalMessage(int renewalSec, double serviceMinWage, String type, int resourcePackageTimes) {
        // Builds a renewal payload of the order id, type, renewal seconds, minimum wage and
        // package count, and sends it as JSON bytes over the call's data stream. The return code
        // is only logged. On receipt, handleAgoraCallMessage treats one- and two-byte payloads as
        // ping and pause, so only longer payloads reach its text branch.
        RenewalInfo renewalInfo = new RenewalInfo();
        renewalInfo.renewalSec = renewalSec;//sec
        renewalInfo.serviceMinWage = serviceMinWage;
        renewalInfo.resourcePackageTimes = resourcePackageTimes;
        RenewalSendInfo renewalSendInfo = new RenewalSendInfo();
        renewalSendInfo.orderId = orderId;
        renewalSendInfo.type = type;
        renewalSendInfo.content = renewalInfo;
        String sendJsonStr = new Gson().toJson(renewalSendInfo);
        int streamBackCode = AgoraCallClient.getInstance().sendStreamMessage(AgoraCallClient.getInstance().mStreamId, sendJsonStr.getBytes());
        WDL.d(WD_TAG, "sendRenewalMsg streamBackCode=" + streamBackCode);
    }

}
