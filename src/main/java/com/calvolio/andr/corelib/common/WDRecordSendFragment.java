/*
 * Runs a press-and-hold voice recorder: pressing the record area starts an AudioRecorder and a
 * countdown, sliding the finger out of the area switches release from send to discard, and a
 * release, a system cancel or the countdown running out ends the take. recode_state lets
 * sendVoiceMsg and cancelVoiceMsg act only on a take still recording. mIsTimeOutFinsh keeps the
 * touch handler from ending a take the countdown already ended. A kept take goes to the
 * IRecordResult listener as an absolute file path plus its length in seconds, while a discarded or
 * too-short take has its file deleted.
 */
package com.calvolio.andr.corelib.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.media.AudioRecorder;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.WDCirclePercentView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WDRecordSendFragment extends WDBaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_RECORD_MAX = "arg_record_max";
    private static final String ARG_RECORD_FORMAT = "arg_record_format";

    private static final String TAG = WDRecordSendFragment.class.getSimpleName();
    /**
     * Countdown length in seconds used when the arguments exist but hold no max-length entry; if
     * the fragment has no arguments at all, mMaxRecordLg stays 0.
     */
    private static final int MAX_RECORD_LG_DEFAULT = 60;
    public static final int RECORD_NO = 0; // 不在录音
    public static final int RECORD_ING = 1; // 正在录音
    public static final int RECODE_ED = 2; // 完成录音

    /**
     * Takes shorter than this many whole seconds are rejected in sendVoiceMsg and their file
     * deleted.
     */
    private static final int MIN_RECORD_LENGTH = 1;
    private int recode_state = RECORD_NO; // 录音状态

    @BindView(R.id.ll_record)
    LinearLayout mLlRecord;
    @BindView(R.id.tv_record_time)
    TextView mTvRecordTime;
    @BindView(R.id.tv_record_tips)
    TextView mTvRecordTips;
    @BindView(R.id.rela_record)
    RelativeLayout mRelaRecord;
    @BindView(R.id.iv_record)
    ImageView mIvRecord;
    @BindView(R.id.circleview)
    WDCirclePercentView mIvRecordBg;

    private AudioRecorder audioRecorder; // 录音实例
    private String fileName; // 录音文件地址
    private boolean isRecordFail = false; // 录音是否失败默认false
    private String sd_path_tmp = WDFileContants.FilePathTmp;
    /**
     * Path of the current take, made of sd_path_tmp and a timestamp from getTime; it is rebuilt
     * whenever a new recorder is created and is used later to stop, delete or report the file.
     */
    private String sd_path_tmp_date = "";
    private IRecordResult mIRecordResult;
    /**
     * Limit in seconds; it seeds the countdown, the circle percentage and the idle time text.
     */
    private int mMaxRecordLg;
    /**
     * Passed unchanged to every AudioRecorder this fragment creates.
     */
    private String mFormat;

    private int mRecordLength = 0; // 录音长度
    private boolean mIsTouchSend = false; // 是否手指在按钮区域

    private float getX; // 手指移动的X坐标
    private float getY; // 手指移动的Y坐标
    /**
     * Bounds of the pressed view captured on DOWN; MOVE uses only their differences, the width and
     * height, because event coordinates are relative to the view itself.
     */
    private int viewTop;
    private int viewLeft;
    private int viewBottom;
    private int viewRight;

    /**
     * Countdown for the current press, or null when none is running; each stop path cancels it
     * before clearing it.
     */
    private RecordTick mRecordTick;

    /**
     * True once the countdown has ended a recording. MOVE, UP and CANCEL are then ignored, so the
     * finger that is still down cannot send or delete the recording a second time. startRecordTick
     * clears it, as does a press whose start() fails.
     */
    private boolean mIsTimeOutFinsh = false; // 是否时间到结束

    /**
     * iRecordResult receives a kept take as the absolute path of its file and the recorded length
     * in seconds.
     */
    public interface IRecordResult {
        void iRecordResult(String fileName, int rdTime);

        void iRecordDelete();
    }

    /**
     * Countdown for one press; when it runs out it ends the take the same way a finger release
     * would, using mIsTouchSend to choose between sending and discarding.
     */
    class RecordTick extends WDTickTick {
        int inTotalSeconds = 0;

        public RecordTick(int inTotalSeconds) {
            super(inTotalSeconds);
            this.inTotalSeconds = inTotalSeconds;
        }

        /**
         * Each tick turns the value it receives into the elapsed length: with a total of 60 and a
         * tick value of 58, mRecordLength becomes 2 while the text shows 58.
         */
        @Override
        public void onTick(int i) {
            // 滴答 - 更新倒计时
            mRecordLength = inTotalSeconds - i;
            mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(i));
        }

        @Override
        public void onFinish() {

            // 滴答结束 - 重置
            mIsTimeOutFinsh = true;

            // Clearing the field makes the next press start a fresh countdown.
            if (null != mRecordTick) {
                mRecordTick.cancel();
                mRecordTick = null;
            }

            // mIsTouchSend still holds the result of the last MOVE check, so a finger outside the
            // area when time runs out discards the take.
            if (mIsTouchSend) {
                WDL.i(TAG, "区域内");
                sendVoiceMsg();
            } else {
                WDL.i(TAG, "区域外");
                cancelVoiceMsg();
                mLlRecord.setVisibility(View.VISIBLE);
            }

            recoveryRecordButton();
        }
    }

    /**
     * Stores the limit and format in the arguments so they come back in onCreate; format may be
     * null and reaches AudioRecorder as is.
     */
    public static WDRecordSendFragment newInstance(int maxRecordLg, String format) {
        WDRecordSendFragment recordSendFragment = new WDRecordSendFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RECORD_MAX, maxRecordLg);
        args.putString(ARG_RECORD_FORMAT, format);
        recordSendFragment.setArguments(args);
        return recordSendFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The default applies only when arguments exist but lack this key.
            mMaxRecordLg = getArguments().getInt(ARG_RECORD_MAX, MAX_RECORD_LG_DEFAULT);
            mFormat = getArguments().getString(ARG_RECORD_FORMAT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.wd_fragment_record_send, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mRecordTick) {
            mRecordTick.cancel();
            mRecordTick = null;
        }

        mIvRecordBg.setPercentZore();
        // Discards a take still recording so its file does not remain after destruction; it does
        // nothing when no take is running.
        cancelVoiceMsg();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the full limit before any press, the same text recoveryRecordButton restores.
        mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(mMaxRecordLg));

        registerRecord();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerRecord() {
        // Returning true for every event keeps this view the target of the MOVE, UP and CANCEL
        // events that follow a DOWN.
        mRelaRecord.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    WDL.i(TAG, "ACTION_DOWN");
                    // Saved for the inside-the-area test in MOVE.
                    viewTop = v.getTop();
                    viewLeft = v.getLeft();
                    viewBottom = v.getBottom();
                    viewRight = v.getRight();

                    mIvRecord.setImageResource(R.drawable.wd_audio_record_ing_main_225);
                    mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h1));
                    mTvRecordTips.setText(getString(R.string.wd_record_release_to_send));

                    // Release sends until a MOVE finds the finger outside the area.
                    mIsTouchSend = true;

                    isRecordFail = false;
                    // A press while a take is already recording starts nothing new. Otherwise the
                    // state is set before start(), so even if start() throws, the later UP or
                    // CANCEL still runs the stop path.
                    if (recode_state != RECORD_ING) {
                        try {
                            recode_state = RECORD_ING;
                            // A recorder is created only after a stop has cleared the previous
                            // one, so each new take gets a freshly timestamped path.
                            if (audioRecorder == null) {
                                sd_path_tmp_date = sd_path_tmp + getTime();
                                audioRecorder = new AudioRecorder(sd_path_tmp_date, mFormat);
                            }

                            audioRecorder.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            isRecordFail = true;
                            // Clearing the timeout flag lets the UP of this failed press run its
                            // normal handling.
                            mIsTimeOutFinsh = false;
                            WDL.e(TAG, "ACTION_DOWN audioRecorder.start() Exception :", e);
                        }

                        // The countdown starts only when the recorder started without an
                        // exception.
                        if (!isRecordFail) {
                            startRecordTick();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mIsTimeOutFinsh) {
                        getX = event.getX();
                        getY = event.getY();
                        // Outside means beyond the view's own box: for a view 200 px wide, x = -5
                        // or x = 210 switches the hint to cancel, while x = 120 keeps send.
                        if (getX < 0 || getX > (viewRight - viewLeft)
                                || getY < 0 || getY > (viewBottom - viewTop)) {

                            mTvRecordTips.setText(getString(R.string.wd_record_release_to_cancel));
                            mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_tips_red));

                            mIsTouchSend = false;
                        } else {

                            mTvRecordTips.setText(getString(R.string.wd_record_release_to_send));
                            mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h1));

                            mIsTouchSend = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!mIsTimeOutFinsh) {
                        // The countdown is cancelled first so its onFinish cannot also end this
                        // take.
                        if (null != mRecordTick) {
                            mRecordTick.cancel();
                            mRecordTick = null;
                        }

                        if (mIsTouchSend) {
                            WDL.i(TAG, "区域内");
                            sendVoiceMsg();
                        } else {
                            WDL.i(TAG, "区域外");
                            cancelVoiceMsg();
                            mLlRecord.setVisibility(View.VISIBLE);
                        }

                        // Runs in both branches to restore the idle look and clear mIsTouchSend
                        // before the next press.
                        recoveryRecordButton();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A system cancel always discards the take, whatever the finger's position.
                    if (!mIsTimeOutFinsh) {
                        WDL.i(TAG, "ACTION_CANCEL");
                        if (null != mRecordTick) {
                            mRecordTick.cancel();
                            mRecordTick = null;
                        }

                        cancelVoiceMsg();
                        recoveryRecordButton();
                        mLlRecord.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return true;
        });

    }

    /**
     * 发送语音消息
     */
    private void sendVoiceMsg() {
        // Only a take still recording is sent; moving to RECODE_ED first makes a second call do
        // nothing.
        if (recode_state == RECORD_ING) {
            recode_state = RECODE_ED;
            // A true result means even the retry stop threw; the method then returns with the
            // state left at RECODE_ED, no callback and no file removal.
            boolean fail = stopAudioRecordWithException();
            if (fail) return;
            // With MIN_RECORD_LENGTH at 1, a take whose last tick left mRecordLength at 0 is
            // rejected here.
            if (mRecordLength < MIN_RECORD_LENGTH) {
                showToastByID(R.string.wd_record_failed_shorttime);
                recode_state = RECORD_NO;
                // 录音时间过短，删除录音文件
                File file = new File(sd_path_tmp_date);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                fileName = getAmrPath();
                // isRecordFail is set when the first stop threw, so a take that only the retry
                // stop ended is reported as failed and not sent.
                if (TextUtils.isEmpty(fileName) || isRecordFail) {
                    showToastByStrForTest("录音失败");
                } else {
                    mIRecordResult.iRecordResult(fileName, mRecordLength);
                    mLlRecord.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 删除录音
     */
    private void cancelVoiceMsg() {
        // Returns to RECORD_NO so the next DOWN can start a take; the stop result is not checked,
        // and the file is deleted whether or not the stop threw.
        if (recode_state == RECORD_ING) {
            recode_state = RECORD_NO;
            stopAudioRecordWithException();
            try {
                File file = new File(sd_path_tmp_date);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 停止录音；仅当第二次停止抛出异常时返回true
    private boolean stopAudioRecordWithException() {
        // Starts as failed and turns false only once the second block completes without throwing.
        boolean fail = true;
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception e) {
            // After a failed stop the recorder is replaced with a new one on the same path and
            // format, and the block below stops that one.
            e.printStackTrace();
            isRecordFail = true;
            audioRecorder = null;
            audioRecorder = new AudioRecorder(sd_path_tmp_date, mFormat);
        }

        // When the first stop succeeded, the recorder is already null here, so this block only
        // sets fail to false: a normal stop returns false, and a throw on both stops returns true.
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
            fail = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fail;
    }

    private void startRecordTick() {
        // Cancels any leftover countdown so that two never run at once.
        if (null != mRecordTick) {
            mRecordTick.cancel();
            mRecordTick = null;
        }

        // The circle view is driven by the same limit as the countdown.
        mIvRecordBg.setmIsOpen(true);
        mIvRecordBg.setPercent(mMaxRecordLg);
        mRecordTick = new RecordTick(mMaxRecordLg);
        mRecordTick.start();
        // Cleared only once the new countdown is running, which lets MOVE, UP and CANCEL act for
        // this press again.
        mIsTimeOutFinsh = false;
    }

    /**
     * Restores the idle look after any end of a take; the icon and tip set here are the ones DOWN
     * replaces.
     */
    private void recoveryRecordButton() {
        mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(mMaxRecordLg));

        mIvRecord.setImageResource(R.drawable.wd_audio_record_touch_main_225);
        mIvRecordBg.setPercentZore();
        mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h1));
        mTvRecordTips.setText(getString(R.string.wd_record_press_to_record));

        mIsTouchSend = false;
    }

    /**
     * Returns null when no take path has been built yet, and sendVoiceMsg treats that as a
     * failure.
     */
    private String getAmrPath() {
        String amrPath = null;
        if (!TextUtils.isEmpty(sd_path_tmp_date)) {
            File file = new File(sd_path_tmp_date);
            amrPath = file.getAbsolutePath();
        }
        return amrPath;
    }

    private String getTime() {
        // The timestamp has second precision, so recorders created within the same second share
        // one path.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        String time = format.format(new Date());
        return time;
    }

    /**
     * 得到当前录音状态
     */
    public int getRecode_state() {
        return recode_state;
    }

    /**
     * Must be set before any take is kept, because sendVoiceMsg calls the listener without a null
     * check.
     */
    public void setIRecordResult(IRecordResult iRecordResult) {
        this.mIRecordResult = iRecordResult;
    }

}
