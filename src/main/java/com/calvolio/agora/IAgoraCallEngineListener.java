/*
 * Declares the callback contract through which the RTC engine's event handler hands engine events
 * to the call client. Each method stands for one engine event and carries that event's values as
 * plain arguments, so the handler only forwards and the implementer decides what each event means.
 * The methods are independent of each other, and nothing here fixes an order in which they arrive.
 */
package com.calvolio.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The engine events AgoraEventHandler passes on, with the engine's arguments. AgoraCallClient
 * implements it.
 */
public interface IAgoraCallEngineListener {

    void onAudioRouteChanged(int routing);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onConnectionLost();

    void onError(int error);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    /**
     * Takes the same arguments as onRejoinChannelSuccess, so an implementer tells a first join
     * from a rejoin only by which method is called.
     */
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLastmileQuality(int quality);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onMediaEngineLoadSuccess();

    void onMediaEngineStartCallSuccess();

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    /**
     * The payload comes as raw bytes that the implementer must decode; failures come separately
     * through onStreamMessageError, keyed by the same uid and streamId pair.
     */
    void onStreamMessage(int uid, int streamId, byte[] data);

    void onStreamMessageError(int uid, int streamId, int error, int missed, int cached);

    void onUserJoined(int uid, int elapsed);

    void onUserMuteAudio(int uid, boolean muted);

    void onUserOffline(int uid, int reason);

    void onVideoSizeChanged(int uid, int width, int height, int rotation);

    void onWarning(int warn);
}
