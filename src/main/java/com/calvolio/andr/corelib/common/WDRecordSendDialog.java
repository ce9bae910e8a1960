/*
 * Bottom-sheet dialog for press-and-hold voice recording. Pressing the record area starts an
 * AudioRecorder writing to a timestamped temp path and starts a countdown tick. Moving the finger
 * outside the area switches release from send to cancel. Releasing, or the countdown running out,
 * either hands the file path and length to the IRecordResult listener or stops the recorder and
 * deletes the file. recode_state makes send and cancel act only while recording, and
 * mIsTimeOutFinsh keeps later touch events from acting once the countdown has ended the recording.
 */
package com.calvolio.andr.corelib.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.media.AudioRecorder;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.WDCirclePercentView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WDRecordSendDialog extends FixBottomSheetDialogFragment {
    private static final String TAG = WDRecordSendDialog.class.getSimpleName();
    // the minimum record time lenght can be allowed
    private static final int MIN_RECORD_LENGTH = 1;

    private static final int MAX_RECORD_LG_DEFAULT = 60;

    /**
     * Countdown length in seconds; falls back to 60 only when the key is absent from a non-null
     * arguments bundle, otherwise stays 0.
     */
    private int mMaxRecordLg;
    private int mMinRLg = MIN_RECORD_LENGTH;

    public final static int RECORD_ING = 1;
    public final static int RECODE_ED = 2;
    public final static int RECORD_NO = 0;
    private AudioRecorder audioRecorder;
    /**
     * Moves from RECORD_NO to RECORD_ING on press, then to RECODE_ED on send, or back to RECORD_NO
     * on cancel or a too-short clip.
     */
    private int recode_state = RECORD_NO;

    /**
     * Set when the recorder fails to start or stop; a set flag blocks delivery of the file to the
     * listener.
     */
    private boolean isRecordFail = false;
    private String fileName;
    private String sd_path_tmp = WDFileContants.FilePathTmp;
    /**
     * Full output path of the current recording, sd_path_tmp plus a timestamp; fixed when the
     * recorder is created and reused for deletion and delivery.
     */
    private String sd_path_tmp_date = "";
    /**
     * Seconds elapsed, derived in RecordTick.onTick as total minus remaining.
     */
    private int mRecordLength = 0;
    private float touchX, touchY;
    //region 这里画一个点击区域，判断抬起位置，从而得到是发送还是取消
    private int viewTop;
    private int viewLeft;
    private int viewBottom;
    private int viewRight;
    //endregion
    private boolean mIsTouchSend = false;
    /**
     * Set once the countdown finishes so later UP, MOVE and CANCEL events of the same gesture are
     * ignored; cleared when a new tick starts or a start fails.
     */
    private boolean mIsTimeOutFinsh = false;
    private String mFormat;

    private static final String ARG_RECORD_MAX = "arg_record_max";
    private static final String ARG_RECORD_FORMAT = "arg_record_format";

    @BindView(R2.id.v_line_top)
    View mVLineTop;
    @BindView(R2.id.ll_record)
    LinearLayout mLlRecord;
    @BindView(R2.id.tv_record_time)
    TextView mTvRecordTime;
    @BindView(R2.id.tv_record_tips)
    TextView mTvRecordTips;
    @BindView(R2.id.rela_record)
    RelativeLayout mRelaRecord;
    @BindView(R2.id.iv_record)
    ImageView mIvRecord;
    @BindView(R2.id.circleview)
    WDCirclePercentView mIvRecordBg;

    private RecordTick mRecordTick;
    private IRecordResult mIRecordResult;

    /**
     * Packs the limit and format into arguments so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static WDRecordSendDialog newInstance(int max, String format) {
        WDRecordSendDialog fragment = new WDRecordSendDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_RECORD_MAX, max);
        args.putString(ARG_RECORD_FORMAT, format);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMaxRecordLg = getArguments().getInt(ARG_RECORD_MAX, MAX_RECORD_LG_DEFAULT);
            mFormat = getArguments().getString(ARG_RECORD_FORMAT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.wd_dialog_record_send, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown first so it cannot fire during teardown, then discards any recording
        // still in progress.
        if (mRecordTick != null) {
            mRecordTick.cancel();
            mRecordTick = null;
        }
        mIvRecordBg.setPercentZore();
        cancelVoiceMsg();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 背景透明，并禁止下滑隐藏
     */
    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posted so it runs after the sheet is attached inside its CoordinatorLayout parent, whose
        // layout params carry the BottomSheetBehavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                        (parent).getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                behavior.setHideable(false);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置圆角和边框
        mVLineTop.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E",
                "#A4A29E", 2f));
        // Tapping the top line closes the dialog.
        mVLineTop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Shows the full limit before any recording starts.
        mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(mMaxRecordLg));
        registerRecord();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerRecord() {
        mRelaRecord.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                //按下录音
                case MotionEvent.ACTION_DOWN:
                    WDL.i(TAG, "ACTION_DOWN");
                    // Stores the record area's bounds in its parent; MOVE compares local touch
                    // coordinates against its width (right minus left) and height (bottom minus
                    // top).
                    viewTop = view.getTop();
                    viewLeft = view.getLeft();
                    viewBottom = view.getBottom();
                    viewRight = view.getRight();

                    mIvRecord.setImageResource(R.drawable.wd_audio_record_touch_ing_225);
                    mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R
                            .color.clr_text_h1));
                    mTvRecordTips.setText(getString(R.string.wd_record_release_to_send));

                    mIsTouchSend = true;
                    isRecordFail = false;
                    // A second DOWN while already recording does not restart the recorder.
                    if (recode_state != RECORD_ING) {
                        try {
                            recode_state = RECORD_ING;
                            // The recorder, and so the file path, is created only when none
                            // exists; sends and cancels null it, so each new press gets a fresh
                            // timestamped file.
                            if (audioRecorder == null) {
                                sd_path_tmp_date = sd_path_tmp + getTime();
                                audioRecorder = new AudioRecorder(sd_path_tmp_date, mFormat);
                            }
                            audioRecorder.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            isRecordFail = true;
                            mIsTimeOutFinsh = false;
                            WDL.e(TAG, "ACTION_DOWN audioRecorder.start() Exception :", e);
                        }
                        // No countdown runs after a failed start, so only a finger release ends
                        // the attempt.
                        if (!isRecordFail) startRecordTick();
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    // After a timeout the countdown has already sent or cancelled, so release does
                    // nothing.
                    if (!mIsTimeOutFinsh) {
                        if (mRecordTick != null) {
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
                        recoveryRecordButton();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mIsTimeOutFinsh) {
                        touchX = motionEvent.getX();
                        touchY = motionEvent.getY();
                        // Example: for a 200x100 area, a touch at x=-5 or y=120 lies outside, so
                        // release will cancel.
                        if (touchX < 0 || touchX > viewRight - viewLeft || touchY < 0 || touchY >
                                viewBottom - viewTop) {//超出识别范围
                            mTvRecordTips.setText(getString(R.string.wd_record_release_to_cancel));
                            mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R
                                    .color.clr_tips_red));

                            mIsTouchSend = false;
                        } else {//未超出识别范围
                            mTvRecordTips.setText(getString(R.string.wd_record_release_to_send));
                            mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R
                                    .color.clr_text_h1));

                            mIsTouchSend = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (!mIsTimeOutFinsh) {
                        WDL.i(TAG, "ACTION_CANCEL");
                        if (mRecordTick != null) {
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
     * Puts the time, icon, circle and tip text back to their idle state and clears mIsTouchSend.
     */
    private void recoveryRecordButton() {
        mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(mMaxRecordLg));
        mIvRecord.setImageResource(R.drawable.wd_audio_record_touch_ready_225);
        mIvRecordBg.setPercentZore();
        mTvRecordTips.setTextColor(ContextCompat.getColor(getActivity(), R.color
                .clr_text_h1));
        mTvRecordTips.setText(getString(R.string.wd_record_press_to_record));

        mIsTouchSend = false;
    }

    private String getTime() {
        // Second resolution, so two recordings started within the same second get the same path.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        return format.format(new Date());
    }

    /**
     * Replaces any running countdown, arms the circle with the limit and starts a RecordTick over
     * mMaxRecordLg seconds.
     */
    private void startRecordTick() {
        if (mRecordTick != null) {
            mRecordTick.cancel();
            mRecordTick = null;
        }
        mIvRecordBg.setmIsOpen(true);
        mIvRecordBg.setPercent(mMaxRecordLg);
        mRecordTick = new RecordTick(mMaxRecordLg);
        mRecordTick.start();
        mIsTimeOutFinsh = false;
    }

    /**
     * WDTickTick countdown; the value passed to onTick is treated as seconds remaining, and
     * onFinish ends the recording when time runs out.
     */
    class RecordTick extends WDTickTick {
        int inTotalSeconds;

        public RecordTick(int inTotalSeconds) {
            super(inTotalSeconds);
            this.inTotalSeconds = inTotalSeconds;
        }

        @Override
        public void onFinish() {
            // Set first so touch events arriving after this point are ignored.
            mIsTimeOutFinsh = true;
            if (mRecordTick != null) {
                mRecordTick.cancel();
                mRecordTick = null;
            }
            // Same send-or-cancel choice as a finger release, based on where the finger last was.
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

        @Override
        public void onTick(int current) {
            // Example: with 60 total and 45 remaining, the recording counts as 15 seconds long.
            mRecordLength = inTotalSeconds - current;
            mTvRecordTime.setText(WDDateFormatUtils.showTimeCount(current));
        }
    }

    /**
     * Returns true only when the second stop attempt throws. The first try stops and drops the
     * recorder; if that throws, it flags failure and builds a new recorder on the same path, which
     * the second try then stops. When the first stop succeeds, the second try finds no recorder
     * and returns false.
     */
    private boolean stopAudioRecordWithException() {
        boolean isStop = true;
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isRecordFail = true;
            audioRecorder = null;
            audioRecorder = new AudioRecorder(sd_path_tmp_date, mFormat);
        }
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
            isStop = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStop;
    }

    private void sendVoiceMsg() {
        if (recode_state == RECORD_ING) {
            recode_state = RECODE_ED;
            // A true result abandons the send, leaving recode_state at RECODE_ED and the file on
            // disk.
            if (stopAudioRecordWithException()) return;
            // Example: with the default minimum of 1, a release at 0 counted seconds shows a toast
            // and deletes the file.
            if (mRecordLength < mMinRLg) {
                showToastByID(R.string.wd_record_failed_shorttime);
                recode_state = RECORD_NO;
                File file = new File(sd_path_tmp_date);
                if (file.exists())
                    file.delete();
            } else {
                fileName = getAmrPath();
                // The listener gets the absolute path and the counted seconds only when the path
                // is set and no start or stop failed.
                if (!TextUtils.isEmpty(fileName) && !isRecordFail) {
                    mIRecordResult.iRecordResult(fileName, mRecordLength);
                    mLlRecord.setVisibility(View.VISIBLE);
                } else {
                    showToastByStrForTest("录音失败");
                }
            }
        }
    }

    private String getAmrPath() {
        if (TextUtils.isEmpty(sd_path_tmp_date)) {
            return null;
        }
        return new File(sd_path_tmp_date).getAbsolutePath();
    }

    /**
     * Acts only while recording; otherwise it does nothing, so the call from onDestroy after a
     * send has no effect.
     */
    private void cancelVoiceMsg() {
        if (recode_state == RECORD_ING) {
            recode_state = RECORD_NO;
            stopAudioRecordWithException();
            try {
                File file = new File(sd_path_tmp_date);
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getRecode_state() {
        return recode_state;
    }

    /**
     * Overrides the one-second minimum; compared against counted seconds in sendVoiceMsg.
     */
    public void setmMinRLg(int mMinRLg) {
        this.mMinRLg = mMinRLg;
    }

    public void setIRecordResult(IRecordResult mIRecordResult) {
        this.mIRecordResult = mIRecordResult;
    }

    /**
     * Result callback; the dialog itself calls only iRecordResult.
     */
    public interface IRecordResult {
        void iRecordResult(String fileName, int length);

        void iRecordDelete();
    }
}
