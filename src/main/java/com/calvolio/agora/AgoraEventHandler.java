/*
 * Forwards every engine callback it overrides, unchanged, to one IAgoraCallEngineListener supplied
 * at construction. Each override first checks that listener for null, so a handler built with null
 * accepts all callbacks and drops them. The listener is the only state, and no event is filtered,
 * reordered, buffered or transformed, so anything sent to the listener mirrors exactly what the
 * engine reported.
 */
package com.calvolio.agora;

import io.agora.rtc.IRtcEngineEventHandler;

public class AgoraEventHandler extends IRtcEngineEventHandler {
    /**
     * Set only by the constructor and never reassigned here, so whether events are delivered is
     * fixed for the handler's lifetime.
     */
    private IAgoraCallEngineListener engineListener;

    /**
     * Accepts null. A null listener gives a handler that silently discards every event rather than
     * throwing.
     */
    public AgoraEventHandler(IAgoraCallEngineListener listener) {
        engineListener = listener;
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        // Each override repeats this guard, so no callback can raise a NullPointerException from
        // this class.
        if (null != engineListener) {
            engineListener.onAudioRouteChanged(routing);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        if (null != engineListener) {
            engineListener.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onConnectionLost() {
        if (null != engineListener) {
            engineListener.onConnectionLost();
        }
    }

    @Override
    public void onError(int err) {
        if (null != engineListener) {
            engineListener.onError(err);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        if (null != engineListener) {
            engineListener.onFirstLocalVideoFrame(width, height, elapsed);
        }
    }

    /**
     * Still overridden and forwarded despite the deprecation. If the engine raises both this and
     * onFirstRemoteVideoFrame, the listener receives both.
     */
    @Override
    @Deprecated
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // The uid, size and elapsed values pass through unchanged; any interpretation of them
        // belongs to the listener.
        if (null != engineListener) {
            engineListener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        if (null != engineListener) {
            engineListener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        if (null != engineListener) {
            engineListener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        if (null != engineListener) {
            engineListener.onLastmileQuality(quality);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        if (null != engineListener) {
            engineListener.onLeaveChannel(stats);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        if (null != engineListener) {
            engineListener.onLocalVideoStats(stats);
        }
    }

    @Override
    public void onMediaEngineLoadSuccess() {
        if (null != engineListener) {
            engineListener.onMediaEngineLoadSuccess();
        }
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
        if (null != engineListener) {
            engineListener.onMediaEngineStartCallSuccess();
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (null != engineListener) {
            engineListener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        if (null != engineListener) {
            engineListener.onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        if (null != engineListener) {
            engineListener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        if (null != engineListener) {
            engineListener.onRemoteVideoStats(stats);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        if (null != engineListener) {
            engineListener.onRtcStats(stats);
        }
    }

    /**
     * The byte array reference is handed over as is, not copied, so the listener sees the same
     * buffer the engine passed in.
     */
    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        if (null != engineListener) {
            engineListener.onStreamMessage(uid, streamId, data);
        }
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
        if (null != engineListener) {
            // The error code and the missed and cached counts are passed in the engine's order; no
            // summing or checking happens here.
            engineListener.onStreamMessageError(uid, streamId, error, missed, cached);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        if (null != engineListener) {
            engineListener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        if (null != engineListener) {
            engineListener.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // The reason code is forwarded raw; mapping it to a meaning is left to the listener.
        if (null != engineListener) {
            engineListener.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        if (null != engineListener) {
            engineListener.onVideoSizeChanged(uid, width, height, rotation);
        }
    }

    @Override
    public void onWarning(int warn) {
        if (null != engineListener) {
            engineListener.onWarning(warn);
        }
    }
}
