/*
 * Plays audio through one MediaPlayer per instance and routes voice-call audio between earpiece
 * and speakerphone. The constructor creates the player, loads the saved speaker preference, picks
 * the stream type (voice call unless one is passed) and registers a headset-plug receiver. Each
 * starter method resets the player, sets a file or URL source, then prepares synchronously and
 * starts, or prepares asynchronously and leaves starting to the caller. The receiver tracks
 * whether a headset is plugged and re-runs setSpeaker, which combines that flag, the preference
 * and the stream type into a mode and speakerphone setting. release frees the player and
 * unregisters the receiver.
 */
package com.calvolio.andr.corelib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.calvolio.andr.corelib.app.WDApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * MediaPlayer操作类
 */
public class WDMediaUtil {
    /**
     * Log tag passed to every WDL.e call in this class.
     */
    private static final String TAG = WDMediaUtil.class.getSimpleName();
    /**
     * MediaPlayer实例对象
     */
    private MediaPlayer m_instance = null;

    /**
     * Set in the constructor and cleared in release; while it is null, setSpeaker changes nothing.
     */
    private AudioManager audioManager;

    /**
     * True while the last headset broadcast reported a plugged headset; false until the first
     * broadcast arrives.
     */
    private boolean mIsEar;

    /**
     * Holds the chosen stream constant narrowed to short; setSpeaker compares it to choose the
     * routing branch.
     */
    private short mStreamType;

    /**
     * Ensures the receiver is registered at most once and unregistered only when it was
     * registered.
     */
    private boolean mIsEarRegister;

    /**
     * 操作构造函数
     *
     * @param iStreamTypes 可选的音频流类型，默认为通话流
     */
    public WDMediaUtil(int... iStreamTypes) {
        // Any failure here is logged and swallowed, so the object may be left only partly set up.
        try {
            if (m_instance == null) {
                m_instance = new MediaPlayer();
                audioManager = (AudioManager) WDApplication.getApp().getSystemService(Context.AUDIO_SERVICE);
                // Defaults to true, so the speakerphone is preferred until the user saves false
                // through setmIsSpeaker.
                mIsSpeaker = WDPreferenceUtils.getPrefBoolean("is_speaker", true);
            } else {
                reset();
            }
            // Only the first vararg is used and extra values are ignored; calling with no
            // arguments or null gives the voice-call stream.
            if (iStreamTypes != null && iStreamTypes.length >= 1) {
                m_instance.setAudioStreamType(iStreamTypes[0]);
                mStreamType = (short) (iStreamTypes[0]);
            } else {
                m_instance.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mStreamType = AudioManager.STREAM_VOICE_CALL;
            }
            if (!mIsEarRegister) {
                // The permission argument limits delivery to broadcasters that hold that
                // permission.
                WDApplication.getApp().registerReceiver(earReceiver,
                        new IntentFilter("android.intent.action.HEADSET_PLUG"),
                        "com.calvolio.andr.scanjy.wdbroadcastreceiver", null);
                mIsEarRegister = true;
            }
        } catch (Exception e) {
            WDL.e(TAG, "MediaUtil() Exception: ", e);
        }
    }

    /**
     * @return The current position
     */
    public int getCurPos() {
        // Returns 0 once release has cleared the player.
        return m_instance != null ? m_instance.getCurrentPosition() : 0;
    }

    /**
     * @return The current position
     */
    public int getCurrentPosition() {
        // Gives the same result as getCurPos.
        return m_instance != null ? m_instance.getCurrentPosition() : 0;
    }

    /**
     * @return the duration in milliseconds while playing, otherwise 0
     */
    public int getDuration() {
        // Reports 0 while paused or stopped, even when a prepared source has a known length.
        return m_instance != null && isPlaying() ? m_instance.getDuration() : 0;
    }

    /**
     * 获取当前播放器实例
     *
     * @return MediaPlayer
     */
    public MediaPlayer getM_instance() {
        return m_instance;
    }

    /**
     * @return true if currently playing
     */
    public Boolean isPlaying() {
        // Boxed result; false when there is no player.
        return m_instance != null && m_instance.isPlaying();
    }

    /**
     * 暂停播放
     *
     * @throws IllegalStateException
     */

    public void pauses() throws IllegalStateException {
        if (null != m_instance) {
            m_instance.pause();
        }
    }

    /**
     * 释放资源
     */

    public void release() {
        try {
            if (m_instance != null) {
                // Detaches the caller's listeners before the native release, so none of them stays
                // attached to the freed player.
                m_instance.setOnErrorListener(null);
                m_instance.setOnPreparedListener(null);
                m_instance.setOnCompletionListener(null);
                m_instance.release();
                // With both fields null, the null-checked getters return 0 or false, and
                // setSpeaker does nothing.
                m_instance = null;
                audioManager = null;
            }
            // Unregistering does not depend on the player, so it runs even when the player was
            // already released.
            if (mIsEarRegister) {
                WDApplication.getApp().unregisterReceiver(earReceiver);
                mIsEarRegister = false;
            }
        } catch (Exception e) {
            WDL.e(TAG, "release Exception: ", e);
        }
    }

    /**
     * 重新播放音频
     *
     * @param m_FilePath
     * @throws SecurityException
     * @throws IOException
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     */

    public void replays(String m_FilePath) throws IllegalArgumentException, SecurityException, IllegalStateException,
            IOException {
        try {
            // reset returns the player to the idle state, so a new data source can be set whatever
            // state playback was in.
            m_instance.reset();
            m_instance.setDataSource(m_FilePath);
            m_instance.prepare();
            m_instance.start();
        } catch (Exception e) {

        }
    }

    /**
     * 重置播放器
     */

    public void reset() {
        if (m_instance != null) {
            m_instance.reset();
        }
    }

    /**
     * Seeks to specified time position.
     *
     * @param iMsec the offset in milliseconds from the start to seek to
     */
    public void seekTo(int iMsec) {
        // Seeking only happens during playback; a paused or stopped player ignores the request.
        if (m_instance != null && m_instance.isPlaying()) {
            m_instance.seekTo(iMsec);
        }
    }

    /**
     * 为MediaPlayer设置监听，播放完毕后进行相应操作
     *
     * @param onCompletionListener
     */

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        // A null listener is ignored, so a listener cannot be cleared through this method; only
        // release clears it.
        if (onCompletionListener != null) {
            try {
                m_instance.setOnCompletionListener(onCompletionListener);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 为MediaPlayer设置监听，出错时进行相应操作
     *
     * @param onErrorListener
     */

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        if (onErrorListener != null) {
            try {
                m_instance.setOnErrorListener(onErrorListener);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 为MediaPlayer设置监听，准备完毕后进行相应操作
     *
     * @param onPreparedListener
     */

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        if (onPreparedListener != null) {
            try {
                m_instance.setOnPreparedListener(onPreparedListener);
            } catch (Exception e) {

            }
        }
    }

    /**
     * For the voice-call stream, the speakerphone is on only when the saved preference is true and
     * no headset is plugged; for example, preference true with a headset plugged gives speaker
     * off, and unplugging turns it on. The music stream always turns the speakerphone off and
     * restores normal mode. Any other stream type leaves routing untouched.
     */
    public void setSpeaker() {
        try {
            if (null != audioManager) {
                if (mStreamType == AudioManager.STREAM_VOICE_CALL) {
                    if (Build.VERSION.SDK_INT >= 11) {
                        // Communication mode is needed so the voice-call stream follows the
                        // speakerphone setting.
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    }
                    if (ismIsSpeaker()) {
                        if (mIsEar) {
                            audioManager.setSpeakerphoneOn(false);
                        } else {
                            audioManager.setSpeakerphoneOn(true);
                        }
                    } else {
                        audioManager.setSpeakerphoneOn(false);
                    }
                } else if (AudioManager.STREAM_MUSIC == mStreamType) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
        } catch (Exception e) {
            WDL.e(TAG, "setSpeaker Exception: ", e);
        }
    }

    /**
     * Loaded from the "is_speaker" preference in the constructor and written back by
     * setmIsSpeaker.
     */
    private boolean mIsSpeaker;

    public boolean ismIsSpeaker() {
        return mIsSpeaker;
    }

    /**
     * Only stores and persists the choice; the routing changes only when setSpeaker runs next.
     */
    public void setmIsSpeaker(boolean mIsSpeaker) {
        this.mIsSpeaker = mIsSpeaker;
        WDPreferenceUtils.setPrefBoolean("is_speaker", mIsSpeaker);
    }

    /**
     * Listens for headset plug changes while registered, from the constructor until release.
     */
    private BroadcastReceiver earReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // A state of 1 means plugged in; 0, or a missing extra, means unplugged; any other
            // value leaves mIsEar unchanged.
            if (intent.getIntExtra("state", 0) == 1) {
                mIsEar = true;
            } else if (intent.getIntExtra("state", 0) == 0) {
                mIsEar = false;
            }
            // Re-applies routing on every broadcast, so plugging or unplugging switches output
            // without caller action.
            setSpeaker();
        }
    };

    /**
     * Starts or resumes playback If playback had previously been paused, playback will continue from where it was paused
     * .If playback had been stopped, or never started before, playback will start at the beginning.
     */

    public void starts() {
        // Resumes from the paused position, or starts from the beginning after preparation; the
        // player must already be prepared.
        if (m_instance != null) {
            m_instance.start();
        }
    }

    /**
     * 同步准备并播放本地文件音频
     *
     * @param m_FilePath 音频文件路径
     * @throws URISyntaxException
     * @throws SecurityException
     * @throws IOException
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     */
    public void startsWithFPath(String m_FilePath) throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException, URISyntaxException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(m_FilePath);
            m_instance.reset();
            // The source is handed over as a file descriptor opened from the local path.
            m_instance.setDataSource(fis.getFD());
            // prepare blocks the calling thread until the file is ready, then playback starts at
            // once.
            m_instance.prepare();
            m_instance.start();
        } catch (Exception e) {
            WDL.e(TAG, "startsWithFPath Exception: ", e);
        } finally {
            // The stream is closed on success and on failure alike.
            closeQuietly(fis);
        }
    }

    /**
     * 异步准备本地文件音频
     *
     * @param m_FilePath
     * @throws URISyntaxException
     * @throws SecurityException
     * @throws IOException
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     */
    public void startsWithFPathAsync(String m_FilePath) throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException, URISyntaxException {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(m_FilePath);
            m_instance.reset();
            m_instance.setDataSource(fis.getFD());
            // Playback is not started here; register setOnPreparedListener before this call and
            // call starts from that callback.
            m_instance.prepareAsync();
        } catch (Exception e) {
            WDL.e(TAG, "startsWithFPathAsync Exception: ", e);
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Close failures are logged rather than rethrown, so a failed close cannot replace an earlier
     * result.
     */
    private static void closeQuietly(FileInputStream fis) {
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                WDL.e(TAG, "close Exception: ", e);
            }
        }
    }

    /**
     * 播放URL音频
     *
     * @param m_PlayURL
     */

    public void startsWithURL(String m_PlayURL) {
        try {
            m_instance.reset();
            m_instance.setDataSource(m_PlayURL);
            // Synchronous preparation of a URL blocks the calling thread while the stream is
            // fetched and buffered.
            m_instance.prepare();
            m_instance.start();
        } catch (Exception e) {
            WDL.e(TAG, "startsWithURL Exception: ", e);
        }
    }

    /**
     * 异步准备URL音频
     *
     * @param m_PlayURL
     * @throws URISyntaxException
     * @throws SecurityException
     * @throws IOException
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     */
    public void startsWithURLAsync(String m_PlayURL) throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException, URISyntaxException {

        try {
            m_instance.reset();
            m_instance.setDataSource(m_PlayURL);
            // Like startsWithFPathAsync, playback begins only when the caller starts it after the
            // prepared callback.
            m_instance.prepareAsync();
        } catch (Exception e) {
            WDL.e(TAG, "startsWithURLAsync Exception: ", e);
        }
    }

    /**
     * 停止播放音频
     */

    public void stops() {
        // Stopping happens only while playing; a stopped player must be prepared again, which
        // every starter does after its reset.
        if (m_instance != null && m_instance.isPlaying()) {
            m_instance.stop();
        }
    }

}
