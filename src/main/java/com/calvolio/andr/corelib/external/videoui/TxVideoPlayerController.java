/*
 * Draws the playback controls over a NicePLVideoPlayer and turns taps into player calls, while the
 * player pushes each state change into onPlayStateChanged. Those state changes start and stop a
 * main-thread timer. Once a second, the timer copies position, duration and buffer level from the
 * player into the seek bar and time labels, and passes the position to an ITxControllerListener.
 * The player is linked through NicePLVideoPlayer.setController, which calls setNiceVideoPlayer;
 * until then the buttons and seek bar do nothing. reset() restores the cover-and-zero look and
 * runs both at construction and when the player is released.
 */
package com.calvolio.andr.corelib.external.videoui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Controls over a NicePLVideoPlayer: a cover image until playback starts, a title bar, and a
 * bottom bar with play/pause, position, seek bar, duration and (unless hidden) a full-screen
 * toggle. A tap shows or hides the bars. The ITxControllerListener hears of the position every
 * second, of finished seeks and of the end of playback.
 */
public class TxVideoPlayerController extends FrameLayout {

    public interface ITxControllerListener {
        /**
         * Called when playback completes; this class always passes true.
         */
        void onCompleted(boolean canExit);

        /**
         * Time is the position in milliseconds; isBuffering is true in either buffering state.
         */
        void onVideoPos(long time, boolean isBuffering);

        void onSeekComplete();
    }

    private NicePLVideoPlayer mPlayer;
    private ITxControllerListener mListener;
    private final ImageView mImage;
    private final TextView mTitle;
    private final LinearLayout mTop;
    private final LinearLayout mBottom;
    private final ImageView mRestartPause;
    private final TextView mPosition;
    private final TextView mDuration;
    private final SeekBar mSeek;
    private final ImageView mFullScreen;
    /**
     * Main-looper handler, so progress updates run on the UI thread whatever thread starts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mHideFullScreen;
    private boolean mBarsVisible = true;

    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Posts itself again every second, so updates continue until stopProgressUpdates
            // removes the callback.
            mHandler.postDelayed(this, 1000);
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        // Eight density-independent pixels converted to screen pixels and rounded: at density 2.0
        // this gives 16.
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);

        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTop = new LinearLayout(context);
        mTop.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTop.addView(mTitle);
        addView(mTop, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottom = new LinearLayout(context);
        mBottom.setGravity(Gravity.CENTER_VERTICAL);
        mBottom.setPadding(pad, pad, pad, pad);
        mBottom.setBackgroundColor(Color.parseColor("#66000000"));
        mRestartPause = new ImageView(context);
        mRestartPause.setImageResource(android.R.drawable.ic_media_play);
        mRestartPause.setOnClickListener(v -> togglePlay());
        mBottom.addView(mRestartPause);
        mPosition = timeText(context);
        mBottom.addView(mPosition);
        mSeek = new SeekBar(context);
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    // The SeekBar keeps its default range of 0 to 100, so progress is a
                    // percentage: a duration of 200000 ms at progress 25 seeks to 50000 ms. The
                    // seek happens only when the finger lifts, not while dragging.
                    mPlayer.seekTo(mPlayer.getDuration() * seekBar.getProgress() / 100);
                }
            }
        });
        // Zero width with weight 1 lets the seek bar take whatever width the other controls leave.
        mBottom.addView(mSeek, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDuration = timeText(context);
        mBottom.addView(mDuration);
        mFullScreen = new ImageView(context);
        mFullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        mFullScreen.setOnClickListener(v -> toggleFullScreen());
        mBottom.addView(mFullScreen);
        addView(mBottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A tap anywhere outside the buttons and seek bar shows or hides both bars together.
        setOnClickListener(v -> setBarsVisible(!mBarsVisible));
        // Starts in the pre-playback look, with the play icon and 00:00 labels.
        reset();
    }

    private TextView timeText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    void setNiceVideoPlayer(NicePLVideoPlayer player) {
        mPlayer = player;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The cover shown until the video plays; load a picture into it.
     */
    public ImageView imageView() {
        return mImage;
    }

    public void setmHideFullScreen(boolean hideFullScreen) {
        mHideFullScreen = hideFullScreen;
        // GONE frees the icon's space in the bottom bar; the flag also makes toggleFullScreen do
        // nothing.
        mFullScreen.setVisibility(hideFullScreen ? View.GONE : View.VISIBLE);
    }

    public void setmITxControllerListener(ITxControllerListener listener) {
        mListener = listener;
    }

    private void setBarsVisible(boolean visible) {
        mBarsVisible = visible;
        mTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void togglePlay() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else if (mPlayer.getmCurrentState() == NicePLVideoPlayer.STATE_IDLE) {
            mPlayer.start();
        } else {
            mPlayer.restart();
        }
    }

    private void toggleFullScreen() {
        // Only an Activity can change orientation, so a controller built with any other context
        // ignores the tap.
        if (mHideFullScreen || !(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        boolean landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Any requested orientation other than landscape, unspecified included, switches to
        // landscape; landscape switches back to portrait.
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Back to the look before playback: cover shown, zero progress.
     */
    void reset() {
        // The timer stops first so that a pending tick cannot write the old position back after
        // the reset; the visibility of the bars is left as it is.
        stopProgressUpdates();
        mImage.setVisibility(View.VISIBLE);
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mPosition.setText(formatTime(0));
        mDuration.setText(formatTime(0));
        mRestartPause.setImageResource(android.R.drawable.ic_media_play);
    }

    void onPlayStateChanged(int state) {
        switch (state) {
            case NicePLVideoPlayer.STATE_PREPARED:
                mImage.setVisibility(View.GONE);
                // The timer starts here and again on STATE_PLAYING; startProgressUpdates removes
                // any pending tick first, so only one chain of ticks runs.
                startProgressUpdates();
                break;
            case NicePLVideoPlayer.STATE_PLAYING:
            case NicePLVideoPlayer.STATE_BUFFERING_PLAYING:
                mImage.setVisibility(View.GONE);
                mRestartPause.setImageResource(android.R.drawable.ic_media_pause);
                startProgressUpdates();
                break;
            case NicePLVideoPlayer.STATE_PAUSED:
            case NicePLVideoPlayer.STATE_BUFFERING_PAUSED:
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                break;
            case NicePLVideoPlayer.STATE_COMPLETED:
                stopProgressUpdates();
                // One last update after the timer stops shows the final position before
                // onCompleted is sent.
                updateProgress();
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                if (mListener != null) {
                    mListener.onCompleted(true);
                }
                break;
            case NicePLVideoPlayer.STATE_ERROR:
                stopProgressUpdates();
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                break;
            // Idle and preparing need no change here; reset() covers the idle look.
            default:
                break;
        }
    }

    void onSeekComplete() {
        updateProgress();
        if (mListener != null) {
            mListener.onSeekComplete();
        }
    }

    private void startProgressUpdates() {
        mHandler.removeCallbacks(mProgressUpdater);
        mHandler.post(mProgressUpdater);
    }

    void stopProgressUpdates() {
        mHandler.removeCallbacks(mProgressUpdater);
    }

    private void updateProgress() {
        if (mPlayer == null) {
            return;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        // The secondary progress shows the buffered share on the same 0 to 100 scale.
        mSeek.setSecondaryProgress(mPlayer.getBufferPercentage());
        // For example, 30000 ms played of 120000 gives 25; a zero duration, as before preparation,
        // gives 0 and avoids dividing by zero.
        mSeek.setProgress(duration > 0 ? (int) (100f * position / duration) : 0);
        mPosition.setText(formatTime(position));
        mDuration.setText(formatTime(duration));
        if (mListener != null) {
            int state = mPlayer.getmCurrentState();
            mListener.onVideoPos(position, state == NicePLVideoPlayer.STATE_BUFFERING_PLAYING
                    || state == NicePLVideoPlayer.STATE_BUFFERING_PAUSED);
        }
    }

    static String formatTime(long millis) {
        // Negative input counts as zero, and milliseconds are truncated to whole seconds.
        long total = Math.max(0, millis) / 1000;
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        // Hours appear only when non-zero: 3725000 ms becomes 01:02:05 and 65000 ms becomes 01:05;
        // the US locale keeps the digits ASCII.
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
