/*
 * Plays a video from a URL with optional request headers through a MediaPlayer and draws it on a
 * TextureView, keeping its own state code that TxVideoPlayerController follows. setUp only stores
 * the source, and start() adds the TextureView, creates the player and prepares it asynchronously;
 * the prepared callback starts playback at once. Every transition goes through setState, which
 * forwards it to the controller, and the controller in turn calls start, pause, restart and
 * seekTo. The surface and the player are created independently, and whichever comes second
 * attaches the surface to the player. release() frees both and returns to STATE_IDLE so start()
 * works again.
 */
package com.calvolio.andr.corelib.external.videoui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Video view over Android's MediaPlayer: setUp(url, headers), then start(); a
 * TxVideoPlayerController set with setController shows the controls and hears of every state
 * change. Playback starts as soon as the player is prepared; the picture joins once the view's
 * surface exists.
 */
public class NicePLVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * The numeric order matters: seekTo, getDuration and getCurrentPosition accept any state at or
     * above STATE_PREPARED. That leaves out error, idle and preparing, and takes in playing,
     * paused, both buffering states and completed.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * Black backing frame that holds the TextureView at index 0, with the controller above it.
     */
    private final FrameLayout mContainer;
    private TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private TxVideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mCurrentState = STATE_IDLE;
    /**
     * Last percentage reported by the buffering-update callback; release() does not reset it.
     */
    private int mBufferPercentage;

    public NicePLVideoPlayer(Context context) {
        this(context, null);
    }

    public NicePLVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        // Only stored; the next openMediaPlayer reads these values, so a change has no effect on a
        // player already opened.
        mHeaders = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        // Gives the controller a back reference so its buttons and seek bar can drive this player.
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts loading and playing from idle (or after an error); does nothing in other states.
     */
    public void start() {
        // Only idle and error get through, so a second call while preparing or playing does not
        // create another MediaPlayer.
        if (mCurrentState != STATE_IDLE && mCurrentState != STATE_ERROR) {
            LogUtil.d("start() ignored in state " + mCurrentState);
            return;
        }
        addTextureView();
        openMediaPlayer();
    }

    public void restart() {
        if (mMediaPlayer == null) {
            return;
        }
        // Calling start() from the completed state makes MediaPlayer play again from the
        // beginning.
        if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_COMPLETED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_ERROR) {
            // release() sets the state back to STATE_IDLE, which lets the following start() pass
            // its guard and open a new player.
            release();
            start();
        }
    }

    public void pause() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    public void seekTo(long pos) {
        if (mMediaPlayer != null && mCurrentState >= STATE_PREPARED) {
            // MediaPlayer.seekTo takes milliseconds as an int, hence the narrowing cast.
            mMediaPlayer.seekTo((int) pos);
        }
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING || mCurrentState == STATE_BUFFERING_PLAYING;
    }

    public int getmCurrentState() {
        return mCurrentState;
    }

    /**
     * Sets the state without touching the player (callers reset it to STATE_IDLE before
     * release()).
     */
    public void setmCurrentState(int state) {
        // Skips setState, so the controller is not told of this change.
        mCurrentState = state;
    }

    public long getDuration() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * Frees the player and the surface and returns to idle; start() can be called again.
     */
    public void release() {
        if (mMediaPlayer != null) {
            // Listeners are detached before release so that no late callback from this player can
            // change the state after it is reset below.
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mCurrentState = STATE_IDLE;
        if (mController != null) {
            // Puts the controller back to its pre-playback look and stops its progress timer.
            mController.reset();
        }
    }

    private void addTextureView() {
        if (mTextureView == null) {
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
            // Index 0 keeps the video beneath the controller that is already in the container.
            mContainer.addView(mTextureView, 0, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    private void openMediaPlayer() {
        if (mMediaPlayer != null) {
            // An earlier player is released before it is replaced so that it does not keep its
            // decoder and listeners.
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        mMediaPlayer.setScreenOnWhilePlaying(true);
        // Playback starts as soon as preparation ends, so the controller gets STATE_PREPARED and
        // then STATE_PLAYING within one callback.
        mMediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            mp.start();
            setState(STATE_PLAYING);
        });
        mMediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtil.d("onError what=" + what + " extra=" + extra);
            setState(STATE_ERROR);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering that starts in any state other than paused, preparing and completed
                // included, counts as buffering while playing; when buffering ends, the state
                // returns to paused only from buffering-paused and to playing from every other
                // state.
                setState(mCurrentState == STATE_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(mCurrentState == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING);
            }
            return true;
        });
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        mMediaPlayer.setOnSeekCompleteListener(mp -> {
            if (mController != null) {
                mController.onSeekComplete();
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            // If the surface is not ready yet, onSurfaceTextureAvailable attaches it later.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            // STATE_PREPARING is set before prepareAsync so the controller gets it ahead of the
            // prepared callback.
            setState(STATE_PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("openMediaPlayer failed: " + mUrl, e);
            setState(STATE_ERROR);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // The player is detached before the surface is released so that it never renders into a
        // freed surface.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the progress timer stops; the player keeps its state and resources until release()
        // is called.
        if (mController != null) {
            mController.stopProgressUpdates();
        }
    }
}
