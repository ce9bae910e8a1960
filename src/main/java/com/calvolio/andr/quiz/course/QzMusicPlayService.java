/*
 * Bound service owning one MediaPlayer that plays a single audio source at a time at an adjustable
 * speed and reports progress once a second. Clients bind, then drive it through PlayerBinder: set
 * a callback, a progress handler and a data source, then call restartPlay, which resets the player
 * and prepares it asynchronously. The prepared listener starts the progress timer and begins
 * playback at the stored speed. The service also holds a playlist and current index for clients,
 * and a static instance reference set while it exists.
 */
package com.calvolio.andr.quiz.course;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.book.test.QuizExteniveListningListRsp;
import com.calvolio.andr.corelib.utils.WDL;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QzMusicPlayService extends Service {
    private static final String TAG = QzMusicPlayService.class.getSimpleName();
    public static String toServiceKey = "to_service";
    public static String userActionKey = "key_usr_action";

    /**
     * Receives start, prepared, error, completion and pause events; may be null, and every call
     * site checks it.
     */
    PlayerCallback callback;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this service.
     */
    private static QzMusicPlayService instance;
    public MediaPlayer mediaPlayer;
    public PlayerBinder binder;
    /**
     * Becomes true as soon as a MediaPlayer is created, not when prepareAsync finishes.
     */
    private boolean prepared;

    private PlaybackParams playbackParams;
    /**
     * Applied on every start through startWithSpeed, so a chosen speed carries over to the next
     * source; default is normal speed.
     */
    private float speed = 1.0f;
    private String dataSource;
    private Timer progressTimer;
    private Handler progressHandler;
    /**
     * 0 after an error, 1 after play(), 2 after pause2(); starts triggered by onPrepared leave it
     * unchanged.
     */
    public int playState;

    private List<QuizExteniveListningListRsp.ResultBean> playlist;
    private int currentIndex;

    public QzMusicPlayService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder on each bind; onUnbind drops the reference.
        binder = new PlayerBinder();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 初始化播放器
        initPlayer();
        // 音频播放进度变化计时器
        progressTimer = new Timer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the player is released so no tick reads a released player.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (instance == this) {
            instance = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        binder = null;
        return super.onUnbind(intent);
    }

    public static QzMusicPlayService getInstance() {
        return instance;
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) {
                    callback.complete();
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (callback != null) {
                    callback.onPrepared2();
                }
                // The timer starts before playback so the first tick reports position 0 with the
                // full duration.
                startProgressTimer();
                startWithSpeed(mediaPlayer);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // This checks the service field, not the mp parameter. Reset returns the player to
                // idle so a later restartPlay can set a new source.
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.reset();
                    } catch (Exception e) {
                        WDL.e(WDBaseActivity.WD_TAG, "onError reset Exception: ", e);
                    }
                }
                playState = 0;
                if (callback != null) {
                    callback.onError2();
                }
                // Returning false makes MediaPlayer also call the completion listener, so the
                // callback gets onError2 followed by complete.
                return false;
            }
        });
        prepared = true;
    }

    /**
     * Stops the player if it is playing, resets it to idle, then prepares the current data source;
     * any IllegalStateException or IO error is logged and playback simply does not start.
     */
    private void resetAndPlay() {
        try {
            if(mediaPlayer != null){
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }else {
                initPlayer();
            }
            this.prepareSource();
        } catch (Exception e) {
            WDL.e(TAG, "resetStartPlay:", e);
        }
    }

    private void prepareSource() {
        if (!prepared || mediaPlayer == null) {
            initPlayer();
            prepared = true;
        }
        try {
            // onStartPlay fires even when dataSource is empty and nothing gets prepared.
            if (callback != null) {
                callback.onStartPlay();
            }
            if (mediaPlayer != null && !TextUtils.isEmpty(dataSource)) {
                mediaPlayer.setDataSource(dataSource);
                // Returns at once; playback continues in the prepared listener.
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            WDL.e(TAG, "startPlay:", e);
        }
    }

    private void startWithSpeed(MediaPlayer mediaPlayer) {
        try {
            // Speed needs API 23; on older versions playback always runs at normal speed. The
            // params object is fetched once and reused across resets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (playbackParams == null) {
                    playbackParams = mediaPlayer.getPlaybackParams();
                }
                playbackParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(playbackParams);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            WDL.e(TAG, "realStartPlay:", e);
        }
    }

    /**
     * 启动播放计时器
     */
    private void startProgressTimer() {
        // Duration is read once at timer start, so every tick reports the same value in
        // milliseconds.
        final int duration = mediaPlayer.getDuration();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // Any previous timer is cancelled so only one ticks; the new one is a daemon timer that
        // fires immediately and then every 1000 ms.
        progressTimer = new Timer(true);
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (progressHandler != null) {
                    // The timer thread does not touch the player; the read is posted to the
                    // handler's thread.
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (QzMusicPlayService.this) {
                                // Once the player is released or the handler cleared, the timer
                                // cancels itself.
                                if (mediaPlayer == null || progressHandler == null) {
                                    if (progressTimer != null) {
                                        progressTimer.cancel();
                                        progressTimer = null;
                                    }
                                    return;
                                }
                                int currentPosition = mediaPlayer.getCurrentPosition();
                                // The client handler receives a message whose bundle holds
                                // "duration" and "currentPosition" in milliseconds.
                                Message msg = Message.obtain();
                                Bundle bundle = new Bundle();
                                bundle.putInt("duration", duration);
                                bundle.putInt("currentPosition", currentPosition);
                                msg.setData(bundle);
                                progressHandler.sendMessage(msg);
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    public List<QuizExteniveListningListRsp.ResultBean> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<QuizExteniveListningListRsp.ResultBean> playlist) {
        this.playlist = playlist;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public interface PlayerCallback {
        void onStartPlay();

        void onPrepared2();

        void onError2();

        void complete();

        void pause();
    }

    public class PlayerBinder extends Binder {
        /**
         * 设置播放列表
         */
        public void setPlaylist(List<QuizExteniveListningListRsp.ResultBean> playlist) {
            QzMusicPlayService.this.playlist = playlist;
        }

        public void setIndex(int index) {
            QzMusicPlayService.this.currentIndex = index;
        }

        public void setCallback(PlayerCallback callback) {
            QzMusicPlayService.this.callback = callback;
        }

        /**
         * 拖动条进度发送变化
         *
         * @param position 拖动后的值
         */
        public void seekTo(int position) {
            // No null check: fails if the player was released.
            mediaPlayer.seekTo(position);
        }

        public void restartPlay() {
            QzMusicPlayService.this.resetAndPlay();
        }

        public void setHandler(Handler handler) {
            progressHandler = handler;
        }

        /**
         * Starts the already prepared player without preparing again and reports it as
         * onPrepared2, at full volume.
         */
        public void play() {
            try {
                mediaPlayer.start();
                if (callback != null) {
                    callback.onPrepared2();
                }
                mediaPlayer.setVolume(1, 1);
                playState = 1;
            } catch (Exception e) {
                WDL.e(TAG, "realStartPlay:", e);
            }
        }

        public void pause2() {
            try {
                if (null != mediaPlayer) {
                    mediaPlayer.pause();
                    playState = 2;
                    if (callback != null) {
                        callback.pause();
                    }
                }
            } catch (Exception e) {
                WDL.e(TAG, "handlePausePlay:", e);
            }
        }

        public void setDataSource(String dataSource) {
            QzMusicPlayService.this.dataSource = dataSource;
        }

        /**
         * 设置倍速
         *
         * @param speed 倍速数值
         */
        public void setSpeed(float speed) {
            if (mediaPlayer == null) {
                return;
            }
            QzMusicPlayService.this.speed = speed;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (playbackParams == null && mediaPlayer != null) {
                        playbackParams = mediaPlayer.getPlaybackParams();
                    }
                    playbackParams.setSpeed(speed);
                    // On API 23+, setting a nonzero speed on a paused player resumes it, so the
                    // paused state is recorded first and pause is reapplied afterwards.
                    boolean paused = playState == 2 && !mediaPlayer.isPlaying();
                    mediaPlayer.setPlaybackParams(playbackParams);
                    if (paused) {
                        mediaPlayer.pause();
                    }
                }
            } catch (Exception e) {
                WDL.e(TAG, "setSpeed:", e);
            }
        }

        /**
         * 前进后退
         *
         * @param s +-秒
         */
        public void seekRelative(int s) {
            if (mediaPlayer == null) {
                return;
            }
            int currentPosition = mediaPlayer.getCurrentPosition();
            // s is in seconds, e.g. position 12000 ms with s = -5 seeks to 7000 ms.
            mediaPlayer.seekTo(currentPosition + s * 1000);
        }
    }
}
