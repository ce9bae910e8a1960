// Stand-in for Agora RTC 3.x io.agora.rtc.RtcEngine. The engine is a device (microphone, speaker,
// camera, the voice network), so this is a plain stand-in: nothing is captured, played or sent,
// and the audio, video and recording settings are accepted with 0. joinChannel reports the join
// and then the peer's join through the handler; leaveChannel reports the leave. The peer is
// another copy of the app: it answers a one-byte ping on a data stream with its own ping, as that
// app's heartbeat does. Callbacks come on the main looper; after destroy only the leave report is
// still delivered.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static final String SDK_VERSION = "3.0.0";
    /**
     * Error answers, as negative return values.
     */
    private static final int ERR_FAILED = -1;
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_IN_CHANNEL = -5;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private static RtcEngine engine;
    private static int lastUid = 1000;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;
    private String channel;
    private int peerUid;
    private long joinedAt;
    private int streams;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * One engine per process: a new one replaces the last.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (engine != null) {
            engine.destroyed = true;
        }
        engine = new RtcEngine(handler);
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.destroyed = true;
            engine = null;
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    // ---------------------------------------------------------------- channel

    /**
     * uid 0 lets the engine pick the local uid, reported in onJoinChannelSuccess.
     */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (destroyed) {
            return ERR_FAILED;
        }
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        final String joined = channelName;
        final int localUid = uid != 0 ? uid : nextUid();
        final int peer = nextUid();
        channel = channelName;
        peerUid = peer;
        joinedAt = SystemClock.elapsedRealtime();
        post(() -> handler.onJoinChannelSuccess(joined, localUid, elapsed()), false);
        post(() -> handler.onUserJoined(peer, elapsed()), false);
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        stats.users = 2;
        channel = null;
        post(() -> handler.onLeaveChannel(stats), true);
        return 0;
    }

    /**
     * Stream ids count from 1.
     */
    public synchronized int createDataStream(boolean reliable, boolean ordered) {
        if (destroyed) {
            return ERR_FAILED;
        }
        return ++streams;
    }

    public synchronized int sendStreamMessage(final int streamId, byte[] message) {
        if (channel == null || destroyed) {
            return ERR_NOT_IN_CHANNEL;
        }
        if (streamId < 1 || streamId > streams || message == null) {
            return ERR_INVALID_ARGUMENT;
        }
        if (message.length == 1) {
            final int peer = peerUid;
            post(() -> handler.onStreamMessage(peer, streamId, new byte[1]), false);
        }
        return 0;
    }

    // ---------------------------------------------------------------- settings of the device

    public int enableAudio() {
        return accepted();
    }

    public int enableVideo() {
        return accepted();
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return accepted();
    }

    public int adjustRecordingSignalVolume(int volume) {
        return accepted();
    }

    public int enableLastmileTest() {
        return accepted();
    }

    public int disableLastmileTest() {
        return accepted();
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channels, int mode, int samplesPerCall) {
        return accepted();
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channels, int mode, int samplesPerCall) {
        return accepted();
    }

    public int setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        return accepted();
    }

    public int muteLocalAudioStream(boolean muted) {
        return accepted();
    }

    public int muteLocalVideoStream(boolean muted) {
        return accepted();
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return accepted();
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return accepted();
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return accepted();
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return accepted();
    }

    public int setLogFile(String filePath) {
        return accepted();
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return accepted();
    }

    public int setupLocalVideo(VideoCanvas local) {
        return accepted();
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return accepted();
    }

    public int startAudioRecording(String filePath, int quality) {
        return accepted();
    }

    public int stopAudioRecording() {
        return accepted();
    }

    // ---------------------------------------------------------------- helpers

    /**
     * 0 while the engine lives, an error once destroyed.
     */
    private int accepted() {
        return destroyed ? ERR_FAILED : 0;
    }

    private static synchronized int nextUid() {
        return ++lastUid;
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private void post(final Runnable callback, final boolean evenIfDestroyed) {
        mainHandler.post(() -> {
            if (handler != null && (evenIfDestroyed || !destroyed)) {
                callback.run();
            }
        });
    }
}
