/*
 * Steps a user through a list of expression items, one at a time, letting them record a voice clip
 * for each item, play it back, toggle a tip panel in the host activity, and then move to the next
 * item. The list comes from the fragment arguments in onCreate, and initView draws the item at
 * position. A tap on the centre image either plays the item's existing recording or asks the base
 * class to record. Recording pairs an AudioRecorder with a RecordTick countdown; a tap on the wave
 * or the end of the countdown stops it, and updateRecordResult writes the path and duration back
 * into the item and notifies the callback. Playback uses a lazily built WDMediaUtil whose
 * listeners share two flags with this code: the global WDAppConfigsInfo playing flag and the
 * item's isPlayingMy.
 */
package com.calvolio.andr.quiz.course;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookExpressionDetailRsp;
import com.calvolio.andr.corelib.media.AudioRecorder;
import com.calvolio.andr.corelib.utils.WDCheckPermissionUtils;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.SoundWaveView;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QzExpressionRecordFrgment extends WDBaseFragment {

    private static final String TAG = QzExpressionRecordFrgment.class.getSimpleName();
    @BindView(R2.id.img_center)
    ImageView mImgCenter;
    @BindView(R2.id.tv_center)
    TextView mTvCenter;
    @BindView(R2.id.img_shang)
    ImageView mImgShang;
    @BindView(R2.id.img_save)
    ImageView mImgSave;
    @BindView(R2.id.ctl_opt)
    ConstraintLayout mCtlOpt;
    @BindView(R2.id.wave)
    SoundWaveView mWave;
    @BindView(R2.id.tv_time)
    TextView mTvTime;
    @BindView(R2.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R2.id.tv_save)
    TextView mTvSave;
    @BindView(R2.id.tv_shang)
    TextView mTvShang;
    private int position = 0;
    /**
     * Items in this list are mutated in place: updateRecordResult stores myVoice and myVoiceDur on
     * the entry at position.
     */
    private List<BookExpressionDetailRsp.ExpressionDetail> expressionList;
    private BookExpressionDetailRsp.ExpressionDetail currentDetail;
    private RecordTick tickTimer;
    /**
     * Elapsed recording time derived from the countdown. It is reset to 0 when a recording starts,
     * acts as the minimum-length guard on the wave tap, and is saved as the clip duration.
     */
    private int recordDuration = 0;
    /**
     * Set when starting or stopping the recorder throws. Both stop paths then discard the clip
     * through updateRecordResult(true).
     */
    private boolean recordFailed = false;
    private AnimationDrawable animation;
    private String voicePath;
    private ExpressionRecordCallback callback;
    /**
     * Rebuilt on every recording start from FilePathTmp plus a timestamp. It stays empty until the
     * first start, so getAmrPath returns null before then.
     */
    private String recordFilePath;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    private ErrorListener errorListener;
    private WDMediaUtil mediaUtil;
    private AudioRecorder audioRecorder;

    private String getAmrPath() {
        if (TextUtils.isEmpty(recordFilePath)) {
            return null;
        }
        File file = new File(recordFilePath);
        return file.getAbsolutePath();
    }

    /**
     * Second resolution (two-digit year down to seconds, hyphen-separated), so two recordings
     * started within the same second get the same file name.
     */
    private String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Redraws the whole screen for expressionList[position]. A negative position is clamped to 0,
     * and a position past the end finishes the activity instead of drawing anything.
     */
    private void initView() {
        if (position < 0) {
            position = 0;
        }
        if (position >= expressionList.size()) {
            getActivity().finish();
            return;
        }

        currentDetail = expressionList.get(position);

        // The last item has no next item, so the save/next control is hidden rather than disabled.
        if (position == expressionList.size() - 1) {
            mImgSave.setVisibility(View.INVISIBLE);
            mTvSave.setVisibility(View.INVISIBLE);
        } else {
            mImgSave.setVisibility(View.VISIBLE);
            mTvSave.setVisibility(View.VISIBLE);
        }

        mCtlOpt.setVisibility(View.VISIBLE);
        mWave.stopAnimation();
        mRlBottom.setVisibility(View.GONE);
        // Before recording starts, the time label shows the item's full allotted duration;
        // RecordTick then counts it down.
        mTvTime.setText(WDDateFormatUtils.showTimeCountMMSS(currentDetail.afterRecordDu));

        // An existing recording turns the centre image into a play button and enables save.
        // Without one, the centre prompts for recording and save stays disabled, so the user
        // cannot advance an item until it has been recorded.
        if (!TextUtils.isEmpty(currentDetail.myVoice)) {
            mImgCenter.setImageResource(R.drawable.wd_audio_play_my_225);
            mTvCenter.setText(getString(R.string.qz_my_record));

            mImgSave.setSelected(true);
            mImgSave.setEnabled(true);
        } else {
            mImgCenter.setImageResource(R.drawable.wd_audio_record_touch_main_225);
            mTvCenter.setText(getString(R.string.qz_click_record));

            mImgSave.setSelected(false);
            mImgSave.setEnabled(false);
        }

        // Each item change resets the tip toggle and hides the host's tip panel, so a tip never
        // carries over to the next item.
        mImgShang.setSelected(false);
        mImgShang.setVisibility(View.VISIBLE);
        if (getActivity() instanceof QuizExpressionActivity) {
            ((QuizExpressionActivity) getActivity()).showContentTips(false, null);
        }

        if (!TextUtils.isEmpty(currentDetail.tips)) {
            mImgShang.setImageResource(R.drawable.qz_ic_tishi);
        } else {
            mImgShang.setImageResource(R.drawable.qz_ic_tishi_un);
        }
    }

    /**
     * Stops playback only when either the global flag or the item flag says audio is playing,
     * clearing both flags before calling stops(). A null player means nothing was ever played;
     * exceptions are logged and swallowed.
     */
    private void stopMedia() {
        try {
            if (mediaUtil == null) {
                return;
            }
            if (WDAppConfigsInfo.getInstance().isPlayingAudio()
                    || currentDetail.isPlayingMy) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                currentDetail.isPlayingMy = false;
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(TAG, "stopMedia Exception: ", e);
        }
    }

    private void cancelTickTimer() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    /**
     * Cancelling first guarantees only one countdown runs. The countdown length is the item's
     * afterRecordDu, so that value is also the maximum recording length.
     */
    private void startRecordTick() {
        cancelTickTimer();
        int time = currentDetail.afterRecordDu;
        tickTimer = new RecordTick(time);
        tickTimer.start();
    }

    class RecordTick extends WDTickTick {

        int duration;

        public RecordTick(int millisInFuture) {
            super(millisInFuture);
            this.duration = millisInFuture;
        }

        @Override
        public void onTick(int millisUntilFinished) {
            // Elapsed equals total minus remaining: with a duration of 60000 and 45000 remaining,
            // recordDuration becomes 15000 while the label shows 45000 formatted as mm:ss.
            recordDuration = duration - millisUntilFinished;
            mTvTime.setText(WDDateFormatUtils.showTimeCountMMSS(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // The time limit has been reached; this is the same stop, cancel and save sequence the
            // wave tap runs.
            stopAudioRecordWithException();
            cancelTickTimer();
            voicePath = getAmrPath();
            if (!TextUtils.isEmpty(voicePath) && !recordFailed) {
                updateRecordResult(false);
            } else {
                showToastByStr(getString(R.string.wd_operator_failure));
                updateRecordResult(true);
            }
        }
    }

    /**
     * The first block stops the current recorder. If that throws, the recording is marked failed
     * and a fresh recorder is built on the same path, which the second block then stops. The
     * method returns true only when the second block throws.
     */
    private boolean stopAudioRecordWithException() {
        boolean catchException = true;

        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recordFailed = true;
            audioRecorder = null;

            // 重试
            audioRecorder = new AudioRecorder(recordFilePath , "aac");
        }

        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
            catchException = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return catchException;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list is read back under the same "ARG_list" key that newInstance writes.
            expressionList = (List<BookExpressionDetailRsp.ExpressionDetail>) getArguments().getSerializable("ARG_list");
        }

        // On API 23 and above, RECORD_AUDIO is requested from the activity with request code 27
        // when it has not been granted yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !WDCheckPermissionUtils.getInstance().checkPermission23(getActivity().getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
            //进入到这里代表没有权限.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 27);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.qz_fragment_expression_record, container, false);
        // Binding must happen before initView, because initView writes to every bound view.
        ButterKnife.bind(this, view);
        // The centre image starts disabled; the host enables it through setCenterEnabled.
        mImgCenter.setEnabled(false);
        initView();

        return view;
    }

    /**
     * Teardown order: stop the wave animation, stop the countdown so onFinish cannot fire, stop
     * the recorder, reset the play icon, then stop and release the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWave != null) {
            mWave.stopAnimation();
        }
        cancelTickTimer();
        stopAudioRecordWithException();
        resetPlayState();

        destroyMedia();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R2.id.img_center, R2.id.img_shang, R2.id.img_save, R2.id.wave})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_center) {
            // Tells the host to stop its own audio before this fragment plays or records.
            if (callback != null) callback.onPlayStop();
            if (!TextUtils.isEmpty(currentDetail.myVoice)) {
                // This acts as a toggle. Playback starts only when neither the global flag nor the
                // item flag is set; otherwise the tap stops the current playback.
                if (!WDAppConfigsInfo.getInstance().isPlayingAudio()
                        && !currentDetail.isPlayingMy) {
                    mImgCenter.setImageResource(R.drawable.wd_audio_record_ing_225);
                    playVoice(currentDetail.myVoice, true);
                } else {
                    stopMedia();
                    resetPlayState();
                }
            } else {
                checkRecordPermission();
            }
        } else if (view.getId() == R.id.img_shang) {
            // Items without tips ignore the tap. Otherwise, each tap flips the selected state and
            // pushes the tip text (or hides it) in the host activity.
            if (!TextUtils.isEmpty(currentDetail.tips)) {
                mImgShang.setSelected(!mImgShang.isSelected());
                if (mImgShang.isSelected()) {
                    mImgShang.setImageResource(R.drawable.qz_ic_tishi_ed);
                } else {
                    mImgShang.setImageResource(R.drawable.qz_ic_tishi);
                }

                if (getActivity() instanceof QuizExpressionActivity) {
                    ((QuizExpressionActivity) getActivity()).showContentTips(mImgShang.isSelected(), currentDetail.tips);
                }
            }
        } else if (view.getId() == R.id.img_save) {
            if (callback != null) callback.onPlayStop();
            stopMedia();
            resetPlayState();

            // Advancing stops any playback first. Stepping past the last item finishes the
            // activity; otherwise the next item is drawn and the callback gets the new index.
            position++;

            if (position >= expressionList.size()) {
                getActivity().finish();
                return;
            }

            initView();

            if (callback != null) callback.onPositionChanged(position);

        } else if (view.getId() == R.id.wave) {
            // A recordDuration below 1 means the countdown has not reported any elapsed time yet.
            // The tap then only shows a too-short toast and the recording keeps going.
            if (recordDuration < 1) {
                showToastByID(R.string.wd_record_failed_shorttime);
            } else {
                stopAudioRecordWithException();
                cancelTickTimer();
                voicePath = getAmrPath();
                if (!TextUtils.isEmpty(voicePath) && !recordFailed) {
                    updateRecordResult(false);
                } else {
                    showToastByStr(getString(R.string.wd_operator_failure));
                    updateRecordResult(true);
                }
            }
        }
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        // Swaps the option panel for the wave panel and clears the previous attempt's failure flag
        // and duration before a new file is created.
        mCtlOpt.setVisibility(View.GONE);
        mRlBottom.setVisibility(View.VISIBLE);
        mWave.startAnimation();
        recordFailed = false;
        recordDuration = 0;

        try {
            recordFilePath = WDFileContants.FilePathTmp + getTime();
            audioRecorder = new AudioRecorder(recordFilePath , "aac");
            audioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recordFailed = true;
            WDL.e(TAG, "ACTION_DOWN audioRecorder.start() Exception :", e);
        }

        // The countdown starts only if the recorder started. A failed start immediately restores
        // the record prompt through updateRecordResult(true).
        if (!recordFailed) {
            startRecordTick();
        } else {
            showToastByStr(getString(R.string.wd_operator_failure));
            updateRecordResult(true);
        }
    }

    public static QzExpressionRecordFrgment newInstance(List<BookExpressionDetailRsp.ExpressionDetail> expressionList) {
        QzExpressionRecordFrgment fragment = new QzExpressionRecordFrgment();
        Bundle args = new Bundle();
        // The cast requires the caller's list to be a Serializable implementation; any other list
        // throws ClassCastException here.
        args.putSerializable("ARG_list", (Serializable) expressionList);
        fragment.setArguments(args);
        return fragment;
    }

    private void destroyMedia() {
        try {
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Builds the player once and reuses it. Each listener is created only if missing, and all
     * three are attached to the new player.
     */
    private void initMedia() {
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) errorListener = new ErrorListener(this);
        if (completionListener == null) completionListener = new CompletionListener(this);
        if (preparedListener == null) preparedListener = new PreparedListener();

        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * AUDIO PLAY
     **/
    private void resetPlayState() {
        // Stops any running frame animation. Then, if the item already has a recording, it
        // restores the play icon, which undoes the "playing" image set by the centre tap.
        if (animation != null) {
            animation.stop();
            animation = null;
        }

        // The null check matters because this also runs from runnables posted by the player
        // listeners, possibly after the views are gone.
        if (!TextUtils.isEmpty(currentDetail.myVoice) && mImgCenter != null) {
            mImgCenter.setImageResource(R.drawable.wd_audio_record_touch_play_225);
        }
    }

    /**
     * Starts playback once the player is prepared. It sets the global flag and the current item's
     * isPlayingMy, which stopMedia and the centre tap read.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (mp != null) {
                    mp.start();
                    currentDetail.isPlayingMy = true;
                }
            } catch (Exception e) {
                WDL.e(TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }


    /**
     * Runs when playback ends: it clears both playing flags and posts resetPlayState to the UI
     * thread, since that method touches views.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {

        WeakReference<QzExpressionRecordFrgment> frgmentRef;

        public CompletionListener(QzExpressionRecordFrgment frgment) {
            frgmentRef = new WeakReference<>(frgment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (frgmentRef == null) {
                return;
            }

            final QzExpressionRecordFrgment frgment = frgmentRef.get();
            if (frgment == null) {
                return;
            }
            if (frgment.currentDetail != null) {
                frgment.currentDetail.isPlayingMy = false;
            }
            WDApplication.post2UIRunnable(() -> frgment.resetPlayState());
        }
    }

    /**
     * On a player error it clears the global flag, resets the player so it can be reused, and
     * posts an icon reset to the UI thread. Returning false reports the error as unhandled.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {

        WeakReference<QzExpressionRecordFrgment> frgmentRef;

        public ErrorListener(QzExpressionRecordFrgment frgment) {
            frgmentRef = new WeakReference<>(frgment);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (frgmentRef == null) {
                return false;
            }
            final QzExpressionRecordFrgment frgment = frgmentRef.get();
            if (frgment == null) {
                return false;
            }

            if (frgment.mediaUtil != null) {
                try {
                    frgment.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(TAG, "onError reset Exception: ", e);
                }
            }

            WDApplication.post2UIRunnable(() -> frgment.resetPlayState());

            return false;
        }
    }

    /**
     * Entry point for the host to start recording. It does nothing when the current item already
     * has a recording.
     */
    public void requestRecord() {
        if (callback != null) callback.onPlayStop();

        if (TextUtils.isEmpty(currentDetail.myVoice)) {
            checkRecordPermission();
        }
    }

    /**
     * On failure the path is blanked, so the item shows the record prompt again and a later centre
     * tap records. On success the play prompt appears, the callback gets the path and duration,
     * and save is enabled. Both branches then write the result into the current item and the list
     * entry.
     */
    private void updateRecordResult(boolean taskFailed) {
        mCtlOpt.setVisibility(View.VISIBLE);
        mRlBottom.setVisibility(View.GONE);
        mWave.stopAnimation();

        if (taskFailed) {
            voicePath = "";
            mImgCenter.setImageResource(R.drawable.wd_audio_record_touch_ready_225);
            mTvCenter.setText(getString(R.string.qz_click_record));
        } else {
            mImgCenter.setImageResource(R.drawable.wd_audio_record_touch_play_225);
            mTvCenter.setText(getString(R.string.qz_my_record));

            if (callback != null) callback.onRecordSaved(voicePath, recordDuration);

            mImgSave.setSelected(true);
            mImgSave.setEnabled(true);
        }

        currentDetail.myVoice = voicePath;
        currentDetail.myVoiceDur = recordDuration;
        expressionList.get(position).myVoice = voicePath;
        expressionList.get(position).myVoiceDur = recordDuration;
    }

    /**
     * An empty path only shows a toast. An existing player is switched to the speaker, while a
     * missing one is built first. local chooses between a file path and a URL, and the global flag
     * is set before the asynchronous start.
     */
    private void playVoice(String voicePath, boolean local) {
        if (TextUtils.isEmpty(voicePath)) {
            showToastByStr("path == nulll");
            return;
        }

        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMedia();
        }

        try {
            if (mediaUtil != null) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (local) {
                    mediaUtil.startsWithFPathAsync(voicePath);
                } else {
                    mediaUtil.startsWithURLAsync(voicePath);
                }
            }
        } catch (Exception e) {
            WDL.e(TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    public void setCallback(ExpressionRecordCallback callback) {
        this.callback = callback;
    }

    /**
     * Lets the host gate recording. An item that already has a recording always keeps a playable
     * centre, whatever value is passed; otherwise the value sets both the enabled state and the
     * grey or active icon.
     */
    public void setCenterEnabled(boolean enabled) {
        if (mImgCenter == null || mTvCenter == null) {
            return;
        }

        if (currentDetail != null && !TextUtils.isEmpty(currentDetail.myVoice)) {
            mImgCenter.setEnabled(true);
            mImgCenter.setImageResource(R.drawable.wd_audio_play_my_225);
            mTvCenter.setText(getString(R.string.qz_my_record));
        } else {
            mImgCenter.setEnabled(enabled);
            mImgCenter.setImageResource(enabled ? R.drawable.wd_audio_record_touch_main_225 : R.drawable.wd_audio_record_touch_gray_225);
            mTvCenter.setText(getString(R.string.qz_click_record));
        }
    }

    /**
     * onPlayStop fires before this fragment plays, records or advances. onRecordSaved fires only
     * after a successful recording, and onPositionChanged fires after advancing to a valid index.
     */
    public interface ExpressionRecordCallback {

        void onRecordSaved(String voicePath, int voiceDur);

        void onPositionChanged(int position);

        void onPlayStop();
    }
}
