/*
 * Base for call screens, handling the device and session state around an Agora voice call.
 * onCreate records the music-stream volume and audio mode, acquires a full wake lock and registers
 * the activity as a RongCloud listener. releaseCallResources undoes all of this; onDestroy and
 * both hang-up paths call it, so it must tolerate being run more than once. Two WDTickTick timers,
 * a countdown of countdownSeconds and a fixed 60-second timeout, pass each tick to overridable
 * hooks, and when they finish they leave the channel and release resources. Agora broadcasts and
 * order-context HTTP replies are converted and routed to further hooks that subclasses override.
 */
package com.calvolio.andr.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.agora.AgoraLogUtils;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.rongcloud.WDRCContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通话请求的基础Activity
 */
public abstract class ServerConnectBaseActivity extends ServerBaseActivity implements WDRCContext.ReceiveListener {

    /**
     * Both hang-up methods leave the channel and release resources only when this is non-empty;
     * startAgoraCall also uses it to name the log file.
     */
    protected String channelName;
    protected String orderId;
    protected boolean isCaller; // true为发送方

    protected boolean isCallActive;

    protected CallCountdownTimer countdownTimer;
    protected CallTimeoutTimer timeoutTimer;
    /**
     * Read once, when startCountdown creates the timer, so it must be set before that call.
     */
    protected int countdownSeconds;

    /**
     * Lets releaseCallResources unregister agoraReceiver only after a subclass has registered it
     * and set this flag.
     */
    protected boolean isReceiverRegistered;



    /**
     * Nulls the field after cancelling, so repeated calls from different teardown paths are
     * no-ops.
     */
    protected void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Runs when the timeout timer finishes. If no channel name is set, only the timer is cancelled
     * and resources stay held until onDestroy.
     */
    protected void hangUpAfterTimeout() {
        cancelTimeout();
        if (!TextUtils.isEmpty(channelName)) {
            if (isCaller) {
                AgoraCallClient.quiteChannel();
            } else {
                AgoraCallClient.quiteChannel();
            }
            releaseCallResources();
        }
    }

    protected void releaseCallResources() {
        // Exceptions from unregistering are swallowed so the audio, timer, wake lock and listener
        // cleanup below still run.
        try {
            if (isReceiverRegistered) {
                //注销监听
                unregisterReceiver(agoraReceiver);
                // The flag is true here, so this sets it to false and a second teardown skips the
                // unregister.
                isReceiverRegistered = !isReceiverRegistered;
            }
        } catch (Exception e) {
        }
        restoreAudioSettings();
        cancelCountdown();
        cancelTimeout();
        // Reference counting is turned off in onCreate, so this single release frees the lock; the
        // isHeld check keeps repeated teardowns from releasing twice.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        // Removing the activity keeps a destroyed screen from getting RongCloud messages through
        // the shared static list.
        if (WDRCContext.receiveListeners != null) {
            if (WDRCContext.receiveListeners.contains(this)) {
                WDRCContext.receiveListeners.remove(this);
            }
        }
    }

    /**
     * Inner class, so each tick and the final hang-up run against the owning activity's fields.
     */
    class CallTimeoutTimer extends WDTickTick {

        CallTimeoutTimer(int seconds) {
            super(seconds);
        }

        @Override
        public void onTick(int seconds) {
            onTimeoutTick(seconds);
        }

        @Override
        public void onFinish() {
            hangUpAfterTimeout();
        }
    }

    /**
     * Initializes the Agora client, makes sure the per-channel log file exists, points logging at
     * it, and then joins channelName as the given uid, in that order.
     */
    protected void startAgoraCall(String uid) {
        showToastByStrForTest("声网拨打语音");
        AgoraCallClient.getInstance().init();
        String strPath = AgoraLogUtils.getAgoraLogPath(channelName);
        if (!WDFileUtil.isFileExists(strPath)) {
            WDFileUtil.makeFile(WDFileContants.LOG_AGORA_PATH, AgoraLogUtils.getAgoraLogName(channelName));
        }
        AgoraCallClient.getInstance().setLogFile(strPath);
        AgoraCallClient.getInstance().joinChannel(channelName, uid);
    }

    /**************************** 声网 *****************************/
    protected BroadcastReceiver agoraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Only the "broadcast_agora_action" action is handled; broadcasts without extras are
            // dropped.
            if (intent.getAction().equals("broadcast_agora_action")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A missing "what" extra becomes 0, and obj is set only when a "callId" string
                    // is present.
                    int what = bundle.getInt("what", 0);
                    Message message = new Message();
                    message.what = what;
                    if (bundle.containsKey("callId")) {
                        message.obj = bundle.getString("callId");
                    }
                    // The raw bundle is passed along too, so subclasses can read extras beyond
                    // what and callId.
                    onAgoraMessage(message, bundle);
                }
            }
        }
    };

    protected void onAgoraMessage(Message msg, Bundle data) {

    }
    /**************************** 声网 *****************************/


    /********************************* 融云 *****************************/
    @Override
    public void onReceive2(io.rong.imlib.model.Message message, int left) {

    }
    /********************************* 融云 *****************************/


    /**************************** 修改音量 *****************************/
    private AudioManager audioManager;
    private MediaPlayer ringtonePlayer;
    private Vibrator vibrator;
    private PowerManager.WakeLock wakeLock;

    /**
     * Captured in onCreate; if reading the AudioManager fails there, both stay 0 and restoring
     * later applies those zeros.
     */
    private int originalVolume;
    private int originalAudioMode;
    private PowerManager powerManager;

    /**
     * With isDelay, the volume and mode are restored on a worker 2200 ms later and failures are
     * only logged. Without it they are set at once. The player and vibrator references are cleared
     * immediately in both cases.
     */
    private void restoreAudioState(final int originalAudioMode, final int originalVolume, boolean isDelay) {
        if (audioManager != null) {
            if (isDelay) {
                WDApplication.post2WorkDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 处理子线程逻辑，更新UI调用runOnUiThread
                        try {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
                            audioManager.setMode(originalAudioMode);
                        } catch (Exception e) {
                            WDL.e(e.getMessage());
                        }
                    }
                }, 2200);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
                audioManager.setMode(originalAudioMode);
            }
        }

        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }

        if (vibrator != null) {
            vibrator = null;
        }
    }
    /***************************************************************/


    protected void handleOrderContext(ServeOrderContextDetailResponse.OrderContextDetail result) {
        // Default hook that ignores the result; subclasses override it, and it returns at once if
        // the activity is finishing.
        if (isFinishingActivity()) return;
    }

    protected void requestOrderContextDetail() {
        // Without a network connection nothing is sent and neither hook is called.
        if (!WDCommonUtil.checkNetwork()) return;

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postOrderContextDetail(params, new Callback<ServeOrderContextDetailResponse>() {
            @Override
            public void onFailure(Call<ServeOrderContextDetailResponse> call, Throwable t) {
                // Transport failures reach onOrderContextError as code -1 with the generic
                // network-failure string.
                WDL.e(WD_TAG, "postServeOrderDetail onFailure:", t);
                onOrderContextError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponse(Call<ServeOrderContextDetailResponse> call, Response<ServeOrderContextDetailResponse> response) {
                // An unsuccessful HTTP status or an empty body ends here without calling any hook.
                if (response.isSuccessful()) {
                    ServeOrderContextDetailResponse serverResponse = response.body();
                    if (serverResponse != null) {
                        // Only code 200 passes result on; any other code, for example a server
                        // error code, goes to onOrderContextError together with the server's
                        // codemsg.
                        switch (serverResponse.code) {
                            case 200:
                                handleOrderContext(serverResponse.result);
                                break;

                            default:
                                onOrderContextError(serverResponse.code, serverResponse.codemsg);
                                break;
                        }
                    }
                }
            }
        });
    }

    protected void onOrderContextError(int errCode, String errMsg) {
        if (isFinishingActivity()) return;
    }

    @Override
    protected boolean isShowBackArrow() {
        return false;
    }
    /*****************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 通话声音大小
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // 唤醒锁/Activity常亮
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // 音频
        try {
            // Reading the original volume and mode up front lets restoreAudioSettings put them
            // back when the call ends.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            originalAudioMode = audioManager.getMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 振动
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // FULL_WAKE_LOCK keeps the screen on for the call, ACQUIRE_CAUSES_WAKEUP turns it on if it
        // is off, and ON_AFTER_RELEASE keeps it lit briefly after release.
        wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, WD_TAG);
        wakeLock.acquire();
        // Turned off after acquiring, so one release in releaseCallResources frees the lock
        // whatever the acquire count.
        wakeLock.setReferenceCounted(false);

        // RongCloud receive message
        if (WDRCContext.receiveListeners == null) {
            // The listener list is a shared static that is created lazily; the contains check
            // stops the same activity being added twice.
            WDRCContext.receiveListeners = new ArrayList<>();
        }
        if (!WDRCContext.receiveListeners.contains(this)) {
            WDRCContext.receiveListeners.add(this);
        }

        // The comparison ignores case, so "chinese" skips the hook, while any other value,
        // including null, calls it.
        if (!"Chinese".equalsIgnoreCase(WDApplication.getInstance().getUserInfo().getNativeLng())) {
            onNonChineseLocale();
        }
    }

    protected void onNonChineseLocale() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after the superclass's onDestroy, and again if a hang-up already released
        // everything, which the guards above allow.
        releaseCallResources();
    }

    @Override
    protected void onResume() {
        // 移动到前台时，清除所有WD消息
        super.onResume();
        // Every return to the foreground clears all of the app's notifications, not only those
        // about this call.
        WDNotificationUtils.getInstance().clearAllNotification();
    }

    /**
     * Empty override without super, so the back key does nothing on call screens.
     */
    public void onBackPressed() {
    }

    /**
     * Cancels any running countdown first so only one timer ever drives onCountdownTick.
     */
    protected void startCountdown() {
        cancelCountdown();

        countdownTimer = new CallCountdownTimer(countdownSeconds);

        countdownTimer.start();
    }

    protected void startTimeout() {
        cancelTimeout();
        // The timeout length is fixed at 60 seconds no matter how countdownSeconds is set.
        timeoutTimer = new CallTimeoutTimer(60);
        timeoutTimer.start();
    }

    protected void restoreAudioSettings() {
        // Restores at once from the values recorded in onCreate; the delayed variant is not used
        // here.
        restoreAudioState(originalAudioMode, originalVolume, false);
    }

    protected void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Called when the countdown finishes; like the timeout path, it leaves the channel and
     * releases resources only when a channel name is set.
     */
    protected void hangUpAfterCountdown() {
        cancelCountdown();
        if (!TextUtils.isEmpty(channelName)) {
            if (isCaller) {
                AgoraCallClient.quiteChannel();
            } else {
                AgoraCallClient.quiteChannel();
            }
            releaseCallResources();
        }
    }

    class CallCountdownTimer extends WDTickTick {

        CallCountdownTimer(int seconds) {
            super(seconds);
        }

        @Override
        public void onTick(int seconds) {
            onCountdownTick(seconds);
        }

        @Override
        public void onFinish() {
            hangUpAfterCountdown();
        }
    }

    /**
     * 超时计时每次计时回调
     */
    protected void onTimeoutTick(int seconds) {

    }


    /**
     * 倒计时每次计时回调
     */
    protected void onCountdownTick(int seconds) {

    }

    /**
     * Empty hook for subclasses.
     */
    protected void onCallConnected() {

    }

}
