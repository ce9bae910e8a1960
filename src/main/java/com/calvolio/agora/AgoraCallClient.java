/*
 * Wraps one Agora RtcEngine in a lazily created singleton that also implements
 * IAgoraCallEngineListener, and it passes itself into the AgoraEventHandler it gives to
 * RtcEngine.create. Callers get the client from getInstance and must run init or initVideo before
 * anything else, then joinChannel. Each int wrapper forwards to the engine and returns -1 when no
 * engine exists. The on* methods either write AgoraLogUtils entries, tagged with the channel and
 * info last given to joinChannel, or send application broadcasts keyed by a "what" code.
 * quiteChannel tears everything down so the next getInstance starts from a fresh client.
 */
package com.calvolio.agora;

import android.app.Application;
import android.content.Intent;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDL;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class AgoraCallClient implements IAgoraCallEngineListener {
    private static final String TAG = "AgoraCallClient";
    /**
     * Used both when creating the engine and as the first argument of rtcEngine.joinChannel.
     */
    private static final String AGORA_APP_ID = "YOUR_AGORA_APP_ID";
    /**
     * Shared by getInstance and quiteChannel; it is null between a quiteChannel call and the next
     * getInstance.
     */
    private static AgoraCallClient instance;
    /**
     * Taken from WDApplication when the client is constructed; it supplies the context for
     * RtcEngine.create and sends every broadcast, and quiteChannel clears it.
     */
    private Application _app = WDApplication.getApp();
    /**
     * Set by joinChannel and passed, with mOrderType, to every AgoraLogUtils entry; it stays null
     * until the first join.
     */
    private String mOrderId;
    private String mOrderType;
    /**
     * Null before init or initVideo, after destory, or if creation threw; every wrapper checks it
     * before forwarding.
     */
    private RtcEngine rtcEngine;
    private String mAgoraSdkVersion;

    /**
     * Milliseconds of continuous quiet counted by onAudioVolumeIndication; it is public so callers
     * can read or reset it.
     */
    public int muteTimes = 0;

    /**
     * Id of the data stream opened during init or initVideo, or -1 when none was created; callers
     * can pass it to sendStreamMessage.
     */
    public int mStreamId = -1;

    /**
     * Intent extra key for the uid in the join, user-joined and user-offline broadcasts.
     */
    public static final String CHANNEL_USERID = "channel_userid";
    /**
     * Intent extra key for the remote video state in the 2033 broadcast.
     */
    public static final String VIDEO_STATE = "video_state";
    public static final String VIDEO_REASON = "video_reason";

    /**
     * Synchronized so that concurrent first calls create only one client; no other method here is
     * synchronized.
     */
    public static synchronized AgoraCallClient getInstance() {
        if (instance == null) {
            instance = new AgoraCallClient();
        }

        return instance;
    }

    /**
     * Leaves the channel, destroys the engine and drops the singleton
     *
     * @return result of leaveChannel, or -1 if there is no instance
     */
    public static int quiteChannel() {
        int result = -1;
        if (instance != null) {
            // Leaving runs before destory because destory nulls rtcEngine, after which
            // leaveChannel would only log a warning and return -1.
            result = instance.leaveChannel();
            instance.destory();
            instance._app = null;
            // Dropping the reference makes the next getInstance build a new client with a fresh
            // _app, so init has to be run again.
            instance = null;
        }
        return result;
    }

    /**
     * adjustRecordingSignalVolume
     */
    public int adjustRecordingSignalVolume() {
        int enableAudioResult = -1;
        if (rtcEngine != null) {
            // Always passes 1, and no parameter lets a caller choose another level.
            enableAudioResult = rtcEngine.adjustRecordingSignalVolume(1);
        } else {
            WDL.w(TAG, "adjustRecordingSignalVolume:rtcEngine = null");
        }

        return enableAudioResult;
    }

    /**
     * create data stream
     */
    public int createDataStream() {
        int enableAudioResult = -1;
        if (rtcEngine != null) {
            // Uses the same reliable, ordered arguments as init, but the new id is only returned;
            // mStreamId keeps the stream from init.
            enableAudioResult = rtcEngine.createDataStream(true, true);
        }
        return enableAudioResult;
    }

    /**
     * destroy engine and reset data
     */
    public void destory() {
        if (rtcEngine != null) {
            // RtcEngine.destroy is static and releases the library's engine; clearing rtcEngine
            // sends every later wrapper down its -1 path until init runs again.
            RtcEngine.destroy();
            rtcEngine = null;
        } else {
            WDL.w(TAG, "destory:rtcEngine = null");
        }
    }

    public int disableLastmileTest() {
        int disableLastmileTestResult = -1;
        if (rtcEngine != null) {
            disableLastmileTestResult = rtcEngine.disableLastmileTest();
        } else {
            WDL.w(TAG, "disableLastmileTest:rtcEngine = null");
        }
        return disableLastmileTestResult;
    }

    public int enableAudioVolumeIndication() {
        int enableAudioVolumeIndicationResult = -1;
        if (rtcEngine != null) {
            // Reports every 3000 ms with smoothing 3 and no voice-activity flag, replacing the 200
            // ms interval set in init; onAudioVolumeIndication still adds 200 to muteTimes for
            // each quiet report.
            enableAudioVolumeIndicationResult = rtcEngine.enableAudioVolumeIndication(3000, 3, false);
        } else {
            WDL.w(TAG, "enableAudioVolumeIndication:rtcEngine = null");
        }
        return enableAudioVolumeIndicationResult;
    }

    public int enableLastmileTest() {
        int enableLastmileTestResult = -1;
        if (rtcEngine != null) {
            // Test results arrive through onLastmileQuality, which only logs them.
            enableLastmileTestResult = rtcEngine.enableLastmileTest();
        } else {
            WDL.w(TAG, "enableLastmileTest:rtcEngine = null");
        }
        return enableLastmileTestResult;
    }

    public int enableVideo() {
        int enableVideoResult = -1;
        if (rtcEngine != null) {
            // Neither init nor initVideo calls enableVideo, so video is switched on only through
            // this method.
            enableVideoResult = rtcEngine.enableVideo();
        }
        return enableVideoResult;
    }

    /**
     * Get RtcEngine
     */
    public RtcEngine getRtcEngine() {
        // May be null; code that uses the engine directly skips the null checks that the wrappers
        // make.
        return rtcEngine;
    }

    /**
     * Get SDK Version
     *
     * @return the SDK version, or null if the engine is not created
     */
    public String getSdkVersion() {
        String sdkVersion = null;
        if (rtcEngine != null) {
            // The version comes from a static call, yet null is returned unless an engine exists.
            sdkVersion = RtcEngine.getSdkVersion();
        } else {
            WDL.w(TAG, "getSdkVersion:rtcEngine = null");

        }
        return sdkVersion;
    }

    /**
     * Init the engine for Audio and setParameters
     */
    public void init() {
        // init
        mStreamId = -1;

        // mStreamId was reset just above, so a failed creation leaves it at -1; the handler is
        // built around this object.
        AgoraEventHandler handler = new AgoraEventHandler(this);

        try {
            // RtcEngine.create throws on failure, and the catch below then skips all remaining
            // setup, leaving rtcEngine as it was before.
            rtcEngine = RtcEngine.create(_app.getApplicationContext(), AGORA_APP_ID, handler);

            mStreamId = rtcEngine.createDataStream(true, true);

            // The 200 ms interval is what muteTimes relies on when it adds 200 for each quiet
            // report.
            rtcEngine.enableAudioVolumeIndication(200, 3, false); // report every 200 ms, smoothing 3
            rtcEngine.enableAudio();

            // 16 kHz, mono, 1024 samples per callback
            rtcEngine.setRecordingAudioFrameParameters(16000, 1, 0, 1024);

            // Playback uses the same 16 kHz mono format; 1024 samples at 16000 Hz gives one
            // callback every 64 ms.
            rtcEngine.setPlaybackAudioFrameParameters(16000, 1, 0, 1024);

            // Mixed frames share the 16 kHz rate and 1024-sample size with the recording and
            // playback callbacks.
            rtcEngine.setMixedAudioFrameParameters(16000, // sample rate (Hz)
                    1024); // samples per callback

            if (rtcEngine != null) {
                mAgoraSdkVersion = RtcEngine.getSdkVersion();
                WDL.d(TAG, "agora version = " + mAgoraSdkVersion);
            }
        } catch (Exception e) {
            // Failures are only printed, and no exception reaches the caller; if no engine existed
            // before, later wrappers return -1.
            e.printStackTrace();
        }
    }

    /**
     * Repeats init step for step, differing only in also logging a creation failure through WDL.e;
     * it does not enable video itself.
     */
    public void initVideo() {
        // init
        mStreamId = -1;

        AgoraEventHandler handler = new AgoraEventHandler(this);

        try {
            rtcEngine = RtcEngine.create(_app.getApplicationContext(), AGORA_APP_ID, handler);

            mStreamId = rtcEngine.createDataStream(true, true);

            rtcEngine.enableAudioVolumeIndication(200, 3, false); // report every 200 ms, smoothing 3

            rtcEngine.enableAudio();

            // 16 kHz, mono, 1024 samples per callback
            rtcEngine.setRecordingAudioFrameParameters(16000, 1, 0, 1024);

            rtcEngine.setPlaybackAudioFrameParameters(16000, 1, 0, 1024);

            rtcEngine.setMixedAudioFrameParameters(16000, // sample rate (Hz)
                    1024); // samples per callback

            if (rtcEngine != null) {
                mAgoraSdkVersion = RtcEngine.getSdkVersion();
                WDL.d(TAG, "agora version = " + mAgoraSdkVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WDL.e(TAG, "agora initVideo:", e);
        }
    }

    public int joinChannel(String channelId, String optionalInfo) {
        // Both values are stored before the null check, so later log entries carry this channel
        // and info even when no join was attempted.
        mOrderId = channelId;
        mOrderType = optionalInfo;
        int joinChannelResult = -1;
        if (rtcEngine != null) {
            // A uid of 0 lets the engine assign one, which comes back in onJoinChannelSuccess; the
            // caller's optionalInfo is kept for logs only, and null is passed in the engine's info
            // slot.
            joinChannelResult = rtcEngine.joinChannel(AGORA_APP_ID, channelId, null, 0);
        } else {
            WDL.w(TAG, "joinChannel:rtcEngine = null");
        }
        return joinChannelResult;
    }

    public int leaveChannel() {
        int leaveChannelResult = -1;
        if (rtcEngine != null) {
            // Completion is reported later in onLeaveChannel, which logs the call statistics.
            leaveChannelResult = rtcEngine.leaveChannel();
        } else {
            WDL.w(TAG, "leaveChannel:rtcEngine = null");
        }
        return leaveChannelResult;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        int muteAllRemoteAudioStreamsResult = -1;
        if (rtcEngine != null) {
            muteAllRemoteAudioStreamsResult = rtcEngine.muteAllRemoteAudioStreams(muted);
        }
        return muteAllRemoteAudioStreamsResult;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        int muteAllRemoteVideoStreamsResult = -1;
        if (rtcEngine != null) {
            muteAllRemoteVideoStreamsResult = rtcEngine.muteAllRemoteVideoStreams(muted);
        }
        return muteAllRemoteVideoStreamsResult;
    }

    public int muteLocalAudioStream(boolean muted) {
        int muteLocalAudioStreamResult = -1;
        if (rtcEngine != null) {
            muteLocalAudioStreamResult = rtcEngine.muteLocalAudioStream(muted);
        }
        return muteLocalAudioStreamResult;
    }

    public int muteLocalVideoStream(boolean muted) {
        int muteLocalVideoStreamResult = -1;
        if (rtcEngine != null) {
            muteLocalVideoStreamResult = rtcEngine.muteLocalVideoStream(muted);
        }
        return muteLocalVideoStreamResult;
    }

    public int muteRemoteAudioStream(boolean muted, int uid) {
        int muteRemoteAudioStreamResult = -1;
        if (rtcEngine != null) {
            // The argument order differs: the caller passes muted first, while the engine takes
            // uid first.
            muteRemoteAudioStreamResult = rtcEngine.muteRemoteAudioStream(uid, muted);
        }
        return muteRemoteAudioStreamResult;
    }

    /**
     * Audio route changes, video stats, media engine events and size changes are accepted with
     * empty bodies.
     */
    @Override
    public void onAudioRouteChanged(int routing) {
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        WDL.d(TAG, "onAudioVolumeIndication:var1=" + speakers);
        // Only the first entry is examined, so a null or empty array leaves muteTimes unchanged.
        if (speakers != null && speakers.length > 0) {
            IRtcEngineEventHandler.AudioVolumeInfo mVolumeInfo = speakers[0];
            WDL.d("001>VolumeInfo.uid=", "" + mVolumeInfo.uid);
            WDL.d("001>VolumeInfo.volume=", "" + mVolumeInfo.volume);

            WDL.d("001>muteTimes", "" + muteTimes);
            // accumulate quiet time in ms, one report every 200 ms
            if (mVolumeInfo.volume < 80) {
                muteTimes += 200;
            } else {
                muteTimes = 0;
            }

            // Only reports with at least two entries are logged, and only the first two entries
            // are printed.
            if (speakers.length > 1) {
                AgoraLogUtils.saveAgoraLog(TAG, "onAudioVolumeIndication", "onAudioVolumeIndication callback:", "var1[0]:" + speakers[0].toString() + "var1[1]:" + speakers[1].toString()
                        + ";var2=" + totalVolume, mOrderId, mOrderType);
            }

        }
    }

    @Override
    public void onConnectionLost() {
        WDL.d(TAG, "onConnectionLost:");
        // A lost connection is only logged; no broadcast is sent.
        AgoraLogUtils.saveAgoraLog(TAG, "onConnectionLost", "onConnectionLost callback:", "", mOrderId, mOrderType);
    }

    @Override
    public void onError(int error) {
        WDL.d(TAG, "onError:var1=" + error);
        AgoraLogUtils.saveAgoraLog(TAG, "onError", "onError callback:", "var1:" + error, mOrderId, mOrderType);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        WDL.d(TAG, "onFirstLocalVideoFrame:width=" + width);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        WDL.d(TAG, "onFirstRemoteVideoDecoded:uid=" + uid + ";var2=" + width + ";var3=" + height + ";var4=" + elapsed);
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        WDL.d(TAG, "onFirstRemoteVideoFrame:uid=" + uid + ";width=" + width + ";height=" + height + ";var4=" + elapsed);

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        WDL.d(TAG, "onJoinChannelSuccess:channel=" + channel + ";uid=" + uid + ";var3=" + elapsed);
        // Broadcast our message
        Intent intent = new Intent("broadcast_agora_action");
        // Receivers tell events apart by the "what" extra; 2017 is sent when this client's join
        // succeeds, with the assigned uid.
        intent.putExtra("what", 2017);
        intent.putExtra(CHANNEL_USERID, uid);
        // Only receivers holding the named permission receive the broadcast.
        _app.sendBroadcast(intent, "com.calvolio.andr.scanjy.wdbroadcastreceiver");

        AgoraLogUtils.saveAgoraLog(TAG, "onJoinChannelSuccess", "join channel callback:", "channel" + channel + ";uid=" + uid + ";var3=" + elapsed, mOrderId, mOrderType);
    }

    @Override
    public void onLastmileQuality(int quality) {
        AgoraLogUtils.saveAgoraLog(TAG, "onLastmileQuality", "onLastmileQuality callback:", "quality:" + quality, mOrderId, mOrderType);
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        WDL.d(TAG, "onLeaveChannel:var1=" + stats);
        // Flattens the call statistics into one semicolon-separated string for the log.
        AgoraLogUtils.saveAgoraLog(TAG, "onLeaveChannel", "onLeaveChannel callback:", "var1.totalDuration:" + stats.totalDuration + ";var1.txBytes:" + stats.txBytes + ";var1.rxBytes:" + stats.rxBytes + ";var1.txKBitRate:" + stats.txKBitRate + ";var1.txAudioKBitRate:" + stats.txAudioKBitRate + ";var1.rxAudioKBitRate:" + stats.rxAudioKBitRate + ";var1.txVideoKBitRate:" + stats.txVideoKBitRate + ";var1.rxVideoKBitRate:" + stats.rxVideoKBitRate + ";var1.users:" + stats.users + ";var1.cpuTotalUsage:" + stats.cpuTotalUsage + ";var1.cpuAppUsage:" + stats.cpuAppUsage,
                mOrderId, mOrderType);
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
    }

    @Override
    public void onMediaEngineLoadSuccess() {

    }

    @Override
    public void onMediaEngineStartCallSuccess() {

    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        AgoraLogUtils.saveAgoraLog(TAG, "onNetworkQuality", "onNetworkQuality callback:", "uid:" + uid + ";txQuality=" + txQuality + ";rxQuality=" + rxQuality, mOrderId, mOrderType);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        WDL.d(TAG, "onRejoinChannelSuccess:channel=" + channel);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        WDL.d(TAG, "onRemoteVideoStateChanged:uid=" + uid + ";state=" + state + ";reason=" + reason + ";var4=" + elapsed);

        // Broadcast our message
        Intent intent = new Intent("broadcast_agora_action");
        // Only the new state goes out under VIDEO_STATE; uid and reason are logged but not
        // broadcast.
        intent.putExtra("what", 2033);
        intent.putExtra(VIDEO_STATE, state);
        _app.sendBroadcast(intent, "com.calvolio.andr.scanjy.wdbroadcastreceiver");
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        // Uses the same flattening as onLeaveChannel, applied to each periodic stats report.
        AgoraLogUtils.saveAgoraLog(TAG, "onRtcStats", "onRtcStats callback:", "var1.totalDuration:" + stats.totalDuration + ";var1.txBytes:" + stats.txBytes + ";var1.rxBytes:" + stats.rxBytes + ";var1.txKBitRate:" + stats.txKBitRate + ";var1.txAudioKBitRate:" + stats.txAudioKBitRate + ";var1.rxAudioKBitRate:" + stats.rxAudioKBitRate + ";var1.txVideoKBitRate:" + stats.txVideoKBitRate + ";var1.rxVideoKBitRate:" + stats.rxVideoKBitRate + ";var1.users:" + stats.users + ";var1.cpuTotalUsage:" + stats.cpuTotalUsage + ";var1.cpuAppUsage:" + stats.cpuAppUsage,
                mOrderId, mOrderType);
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        WDL.d(TAG, "hdl streamId=" + streamId);
        // Broadcast our message
        Intent intent = new Intent("broadcast_agora_action");
        intent.putExtra("what", 2031);
        // The raw bytes are forwarded unchanged, together with the stream id, under code 2031.
        intent.putExtra("streamId", streamId);
        intent.putExtra("data", data);
        _app.sendBroadcast(intent, "com.calvolio.andr.scanjy.wdbroadcastreceiver");

        // Calling toString on a byte array prints its type and identity hash, not its contents.
        AgoraLogUtils.saveAgoraLog(TAG, "onLastmileQuality", "onLastmileQuality callback:", "uid:" + uid + ";streamId=" + streamId + ";data=" + data.toString(), mOrderId, mOrderType);
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
        WDL.e(TAG, "hdl streamId=" + streamId + ";error=" + error);
        Intent intent = new Intent("broadcast_agora_action");
        // Reuses code 2031 with a one-byte zero array in place of data, so a receiver sees an
        // error as a one-byte message on that stream.
        intent.putExtra("what", 2031);
        intent.putExtra("streamId", streamId);
        intent.putExtra("data", new byte[1]);
        _app.sendBroadcast(intent, "com.calvolio.andr.scanjy.wdbroadcastreceiver");

        AgoraLogUtils.saveAgoraLog(TAG, "onLastmileQuality", "onLastmileQuality callback:", "uid:" + uid + ";streamId=" + streamId + ";error=" + error + ";missed=" + missed + ";cached="
                + cached, mOrderId, mOrderType);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        WDL.d(TAG, "onUserJoined:uid=" + uid + ";var2=" + elapsed);
        // Broadcast our message
        Intent intent = new Intent("broadcast_agora_action");
        // Code 2018 carries the uid of a remote user who joined.
        intent.putExtra("what", 2018);
        intent.putExtra(CHANNEL_USERID, uid);
        _app.sendBroadcast(intent, "com.calvolio.andr.scanjy.wdbroadcastreceiver");

        AgoraLogUtils.saveAgoraLog(TAG, "onUserJoined", "target user join channel callback:", "uid=" + uid + ";var2=" + elapsed, mOrderId, mOrderType);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        WDL.d(TAG, "onUserMuteAudio:uid=" + uid);
        AgoraLogUtils.saveAgoraLog(TAG, "onUserMuteAudio", "onUserMuteAudio callback:", "uid:" + uid + ";var2=" + muted, mOrderId, mOrderType);

    }

    @Override
    public void onUserOffline(int uid, int reason) {
        WDL.d(TAG, "onUserOffline:uid=" + uid);
        // Broadcast our message
        Intent intent = new Intent("broadcast_agora_action");
        // Code 2025 carries the uid of a user who went offline; the reason is only logged.
        intent.putExtra("what", 2025);
        intent.putExtra(CHANNEL_USERID, uid);
        _app.sendBroadcast(intent, "com.calvolio.andr.scanjy.wdbroadcastreceiver");

        AgoraLogUtils.saveAgoraLog(TAG, "onUserOffline", "onUserOffline callback:", "uid:" + uid + ";var2=" + reason, mOrderId, mOrderType);
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
    }

    @Override
    public void onWarning(int warn) {
        WDL.d(TAG, "onWarning:var1=" + warn);
        AgoraLogUtils.saveAgoraLog(TAG, "onWarning", "onWarning callback:", "var1:" + warn, mOrderId, mOrderType);
    }

    public int sendStreamMessage(int streamId, byte[] data) {
        int callBack = -1;
        if (rtcEngine != null) {
            // Returns -1 without an engine; otherwise it returns the engine's result for sending
            // on streamId, such as the mStreamId from init.
            callBack = rtcEngine.sendStreamMessage(streamId, data);
        }
        return callBack;
    }

    public int setEnableSpeakerphone(boolean speaker) {
        int setEnableSpeakerphoneResult = -1;
        if (rtcEngine != null) {
            setEnableSpeakerphoneResult = rtcEngine.setEnableSpeakerphone(speaker);
        } else {
            WDL.w(TAG, "setEnableSpeakerphone:rtcEngine = null");
        }
        return setEnableSpeakerphoneResult;
    }

    public int setLogFile(String filePath) {
        int setLogFileResult = -1;
        if (rtcEngine != null) {
            setLogFileResult = rtcEngine.setLogFile(filePath);
        } else {
            WDL.w(TAG, "setLogFile:rtcEngine = null");
        }
        return setLogFileResult;
    }

    public int setPlaybackAudioFrameParameters() {
        int setPlaybackAudioFrameParametersResult = -1;
        if (rtcEngine != null) {
            // Sets the same format that init uses: 16000 Hz, one channel, 1024 samples.
            setPlaybackAudioFrameParametersResult = rtcEngine.setPlaybackAudioFrameParameters(16000, 1, 0, 1024);
        } else {
            WDL.w(TAG, "setPlaybackAudioFrameParameters:rtcEngine = null");
        }
        return setPlaybackAudioFrameParametersResult;
    }

    public int setRecordingAudioFrameParameters() {
        int setRecordingAudioFrameParametersResult = -1;
        if (rtcEngine != null) {
            // init records at 16000 Hz mono, whereas this sets 8000 Hz with two channels; calling
            // it after init replaces that format.
            setRecordingAudioFrameParametersResult = rtcEngine.setRecordingAudioFrameParameters(8000, 2, 0, 1024);
        } else {
            WDL.w(TAG, "setRecordingAudioFrameParameters:rtcEngine = null");
        }
        return setRecordingAudioFrameParametersResult;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        int setVideoEncoderConfigurationResult = -1;
        if (rtcEngine != null) {
            setVideoEncoderConfigurationResult = rtcEngine.setVideoEncoderConfiguration(configuration);
        }
        return setVideoEncoderConfigurationResult;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        int setupLocalVideoResult = -1;
        if (rtcEngine != null) {
            setupLocalVideoResult = rtcEngine.setupLocalVideo(canvas);
        }
        return setupLocalVideoResult;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        int setupRemoteVideoResult = -1;
        if (rtcEngine != null) {
            setupRemoteVideoResult = rtcEngine.setupRemoteVideo(canvas);
        }
        return setupRemoteVideoResult;
    }

    public int startAudioRecording(String filePath, int quality) {
        int startAudioRecordingResult = -1;
        if (rtcEngine != null) {
            // The path and quality are passed through unchanged, and the result is -1 without an
            // engine.
            startAudioRecordingResult = rtcEngine.startAudioRecording(filePath, quality);
        } else {
            WDL.w(TAG, "startAudioRecording:rtcEngine = null");
        }
        return startAudioRecordingResult;
    }

    public int stopAudioRecording() {
        int stopAudioRecordingResult = -1;
        if (rtcEngine != null) {
            stopAudioRecordingResult = rtcEngine.stopAudioRecording();
        } else {
            WDL.w(TAG, "stopAudioRecording:rtcEngine = null");
        }
        return stopAudioRecordingResult;
    }
}
