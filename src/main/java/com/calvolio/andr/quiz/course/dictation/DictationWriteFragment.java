/*
 * Runs one dictation exercise page. It takes a list of word and sentence items from its arguments,
 * shows one item at a time with its answer masked, and plays that item's audio. Audio goes from
 * playAudio into WDMediaUtil and then to the prepared, completion and error listeners. Those
 * listeners drive mPlayCount and PlayDelayTimer, so each item is heard twice with a delay between
 * plays, and when the switch is on the timer then moves to the next item. The start, stop and
 * prepared paths share a playing-audio flag held by WDAppConfigsInfo. On the last item, the right
 * button opens the submit screen with the same arguments.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.bean.WDMediaBean;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationDetailRsp;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.quiz.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DictationWriteFragment extends WDBaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "mPos";
    private static final String ARG_PARAM3 = "bookId";
    private static final String ARG_PARAM4 = "sectionId";
    private static final String ARG_PARAM5 = "paraId";
    private static final String ARG_PARAM6 = "dictationId";
    private static final String ARG_PARAM7 = "textType";

    @BindView(R.id.pro_hor)
    ProgressBar mProHor;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.tv_current)
    TextView mTvCurrent;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_words)
    TextView mTvWords;
    @BindView(R.id.tv_yi)
    TextView mTvYi;
    @BindView(R.id.tv_translate)
    TextView mTvTranslate;
    @BindView(R.id.img_switch)
    ImageView mImgSwitch;
    @BindView(R.id.img_audio_left)
    ImageView mImgAudioLeft;
    @BindView(R.id.img_audio_play)
    ImageView mImgAudioPlay;
    @BindView(R.id.img_audio_right)
    ImageView mImgAudioRight;

    /**
     * Auto-advance mode; it is changed only through setSwitchState, so the switch icon's selected
     * state always matches it.
     */
    private boolean mSwitchOn = false;
    /**
     * Delay handed to every new PlayDelayTimer. It is used both between the two plays of an item
     * and before auto-advancing.
     */
    private int mTimerDuration = 3;
    // 已播放次数
    private int mPlayCount = 0;
    /**
     * Set to mDetails.size() in onCreate. It stays 0 when the arguments carry no items, and then
     * refreshView and both arrow buttons do nothing.
     */
    private int mTotalCount;
    /**
     * Zero-based position in mDetails; refreshView clamps it into 0..mTotalCount-1 and shows it as
     * mIndex + 1.
     */
    private int mIndex = 0;
    private String mPos;

    /**
     * Audio of the current item, reset by every refreshView. It stays empty when the item has
     * none, so playAudio shows a toast and PlayDelayTimer ends the cycle.
     */
    private String mAudioUrl = "";
    private List<BookDictationDetailRsp.DictationDetail> mDetails = new ArrayList<>();
    private BookDictationDetailRsp.BookDictationDetail mDetail;
    private String mBookId;
    private String mSectionId;
    private String mParaId;
    private String mDictationId;
    private String mTextType;

    /**
     * At most one timer is pending: startTimer cancels the previous one, and mTimer is null
     * whenever none is scheduled.
     */
    private PlayDelayTimer mTimer;
    /**
     * Created once in initMedia and attached again to each new WDMediaUtil built after
     * releaseMedia has dropped the old one.
     */
    private ErrorListener mErrorListener;
    private CompletionListener mCompletionListener;
    private PreparedListener mPreparedListener;

    // Animation
    private AnimationDrawable mAnimation;
    /**
     * Built lazily by initMedia on the first play. onPause only stops it, while onDestroyView and
     * the last-item submit release it and null the field.
     */
    private WDMediaUtil mMediaUtil;

    /**
     * Runs from onViewCreated, after onCreateView has bound the views that refreshView writes to.
     */
    private void initView() {
        refreshView();
        initOcr();
    }

    private void initMedia() {
        // Repeated calls keep the existing player and its listeners.
        if (mMediaUtil != null) {
            return;
        }

        mMediaUtil = new WDMediaUtil(3);
        if (mErrorListener == null) {
            mErrorListener = new ErrorListener(this);
        }

        if (mCompletionListener == null) {
            mCompletionListener = new CompletionListener(this);
        }

        if (mPreparedListener == null) {
            mPreparedListener = new PreparedListener();
        }

        mMediaUtil.setOnErrorListener(mErrorListener);
        mMediaUtil.setOnCompletionListener(mCompletionListener);
        mMediaUtil.setOnPreparedListener(mPreparedListener);
    }

    /**
     * Redraws the page for mIndex and derives mAudioUrl; every navigation path calls it after
     * changing mIndex.
     */
    private void refreshView() {
        if (mTotalCount <= 0) {
            return;
        }
        if (mIndex > mTotalCount - 1) {
            mIndex = mTotalCount - 1;
        }
        if (mIndex < 0) {
            mIndex = 0;
        }
        mTvTotal.setText("/" + mTotalCount);
        mTvCurrent.setText("" + (mIndex + 1));
        // Progress is the integer percent of the current position; item 3 of 5 (mIndex 2) gives 3
        // * 100 / 5 = 60.
        mProHor.setProgress((mIndex + 1) * 100 / mTotalCount);
        mImgAudioPlay.setImageResource(R.drawable.qz_resn_record_play);

        // The left arrow is disabled on the first item. The right arrow stays clickable and only
        // changes its icon on the last one, where a tap opens the submit screen.
        if (mIndex == 0) {
            mImgAudioLeft.setImageResource(R.drawable.qz_resn_record_left);
            mImgAudioLeft.setClickable(false);
            mImgAudioLeft.setEnabled(false);
        } else {
            mImgAudioLeft.setImageResource(R.drawable.qz_resn_record_left_1);
            mImgAudioLeft.setClickable(true);
            mImgAudioLeft.setEnabled(true);
        }

        if (mIndex == mTotalCount - 1) {
            mImgAudioRight.setImageResource(R.drawable.qz_resn_record_right_1);
        } else {
            mImgAudioRight.setImageResource(R.drawable.qz_resn_record_right);
        }

        // Cleared first so an item without audio never replays the previous item's URL.
        mAudioUrl = "";
        // Type "1" is handled as a single word; any other type is handled as a sentence.
        if (mDetails.get(mIndex).type.equalsIgnoreCase("1")) {
            // 当前项单词
            mTvYi.setVisibility(View.GONE);
            mTvWords.setGravity(Gravity.CENTER);
            mTvTranslate.setGravity(Gravity.CENTER);

            mTvTips.setText(getString(R.string.qz_dictation_tips_1));
            if (mDetails.get(mIndex).words != null && mDetails.get(mIndex).words.size() > 0) {
                // 设置播放url
                BookDictationDetailRsp.Words word = mDetails.get(mIndex).words.get(0);
                if (word.individualWord != null) {
                    // The UK pronunciation is used first; the US one is used only when the UK one
                    // is empty.
                    if (!TextUtils.isEmpty(word.individualWord.ukPronun)) {
                        // 发音url
                        mAudioUrl = word.individualWord.ukPronun;
                    } else {
                        mAudioUrl = word.individualWord.usPronun;
                    }

                    mTvWords.setText("_____");
                }

                // 设置翻译
                if (TextUtils.isEmpty(word.explain) && word.individualWord != null) {
                    mTvTranslate.setText(stripBrackets(word.individualWord.transContent));
                } else {
                    mTvTranslate.setText(stripBrackets(word.explain));
                }
            }
        } else {
            // 当前项句子
            mTvYi.setVisibility(View.VISIBLE);
            mTvWords.setGravity(Gravity.START);
            mTvTranslate.setGravity(Gravity.START);
            mTvTips.setText(getString(R.string.qz_dictation_tips_2));
            if (mDetails.get(mIndex).sentence != null) {
                // 设置播放url
                BookDictationDetailRsp.Sentence sentence = mDetails.get(mIndex).sentence;
                if (sentence != null && !TextUtils.isEmpty(sentence.media)) {
                    // media holds JSON that Gson maps onto WDMediaBean, and only its url is kept.
                    WDMediaBean mediaBean = new Gson().fromJson(sentence.media, WDMediaBean.class);
                    mAudioUrl = mediaBean.url;
                }
                // 设置内容和翻译
                if (sentence != null) {
                    // Bracketed answer words in the title are masked, while the translation is
                    // shown unchanged.
                    mTvWords.setText(maskBlanks(sentence.title));
                    mTvTranslate.setText(sentence.contentTrans);
                }
            }
        }
    }

    /**
     * 将括号中的单词替换为 "_____"
     *
     * @param content 内容
     * @return new content
     */
    private String maskBlanks(String content) {
        // Collects each distinct bracketed group, then replaces every occurrence of it. For "I
        // (like) tea, (like) you" the groups are ["(like)"] and the result is "I _____ tea, _____
        // you".
        String result = content;
        List<String> groups = new ArrayList<>();
        // Matches parentheses around one or more word characters, spaces or '|' characters. So
        // "(ice cream)" is masked, while "(it's)" and "()" are left as they are.
        Pattern pattern = Pattern.compile("\\([\\w| ]+\\)");  // ()中的单词
        Matcher matcher = pattern.matcher(result);
        while (matcher.find()) {
            if (!groups.contains(matcher.group())) groups.add(matcher.group());
        }

        for (String group : groups) {
            result = result.replace(group, "_____");
        }
        return result;
    }

    /**
     * Removes square brackets and double quotes wherever they appear, so ["n. apple"] becomes n.
     * apple, and null gives an empty string.
     */
    private String stripBrackets(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("[", "")
                .replace("]", "")
                .replace("\"", "");
    }

    /**
     * Moves on one item and resets the play count. Reaching or passing the last item clamps mIndex
     * there and turns auto-advance off; with 5 items, going from index 3 to 4 already switches it
     * off.
     */
    private void nextItem() {
        mIndex++;
        if (mIndex >= mTotalCount - 1) {
            setSwitchState(false);
            mIndex = mTotalCount - 1;
        }
        mPlayCount = 0;
        refreshView();
    }

    private void startTimer() {
        // Cancelling first keeps an earlier timer from firing after the new one is scheduled.
        cancelTimer();
        mTimer = new PlayDelayTimer(mTimerDuration);
        mTimer.start();
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * All four bound buttons land here and are told apart by view id. Every path, including the
     * early returns, reports the click to the analytics helper exactly once.
     */
    @OnClick({R.id.img_switch, R.id.img_audio_left, R.id.img_audio_play, R.id.img_audio_right})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_switch) {
            // Toggling auto-advance stops playback and any pending timer but starts nothing;
            // playback begins only from the play or right button.
            mPlayCount = 0;
            cancelTimer();
            stopAnimation();
            stopMedia();
            setSwitchState(!mSwitchOn);
        } else if (id == R.id.img_audio_left) {
            // With no items there is nothing to move to.
            if (mTotalCount <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mIndex--;
            if (mIndex < 0) {
                mIndex = 0;
            }
            mPlayCount = 0;
            refreshView();
        } else if (id == R.id.img_audio_play) {
            // Works as a toggle. While audio plays, a tap stops it and also turns auto-advance
            // off; otherwise it restarts the current item's two plays from a count of zero.
            if (mMediaUtil != null && mMediaUtil.isPlaying()) {
                stopAnimation();
                stopMedia();
                cancelTimer();
                setSwitchState(false);
            } else {
                mPlayCount = 0;
                stopAnimation();
                playAudio(mAudioUrl, false);
            }
        } else if (id == R.id.img_audio_right) {
            if (mTotalCount <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // On the last item the right arrow ends the exercise: playback is released and the
            // submit screen is launched with the item bundle and the ids from the arguments.
            if (mIndex == mTotalCount - 1) {
                stopAnimation();
                releaseMedia();
                cancelTimer();
                QuizDictationSubmitActivity.launch(getActivity(), mDetail, mPos, mBookId, mSectionId, mParaId, mDictationId, mTextType);
            } else {
                // A manual advance turns auto-advance off, then plays the new item at once.
                setSwitchState(false);
                cancelTimer();
                nextItem();
                mPlayCount = 0;
                stopAnimation();
                playAudio(mAudioUrl, false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setSwitchState(boolean state) {
        mSwitchOn = state;
        mImgSwitch.setSelected(mSwitchOn);
    }

    /**
     * Packs the item bundle and its ids into the arguments that onCreate reads back; detail goes
     * in through putSerializable, so its class must be Serializable.
     */
    public static DictationWriteFragment newInstance(BookDictationDetailRsp.BookDictationDetail detail, String mPos, String bookId, String sectionId, String paraId, String dictationId, String textType) {
        DictationWriteFragment fragment = new DictationWriteFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, detail);
        args.putString(ARG_PARAM2, mPos);
        args.putString(ARG_PARAM3, bookId);
        args.putString(ARG_PARAM4, sectionId);
        args.putString(ARG_PARAM5, paraId);
        args.putString(ARG_PARAM6, dictationId);
        args.putString(ARG_PARAM7, textType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDetail = (BookDictationDetailRsp.BookDictationDetail) getArguments().getSerializable(ARG_PARAM1);
            mPos = getArguments().getString(ARG_PARAM2);
            mBookId = getArguments().getString(ARG_PARAM3);
            mSectionId = getArguments().getString(ARG_PARAM4);
            mParaId = getArguments().getString(ARG_PARAM5);
            mDictationId = getArguments().getString(ARG_PARAM6);
            mTextType = getArguments().getString(ARG_PARAM7);
            // Items are copied only when the nested list exists and is non-empty; otherwise
            // mTotalCount stays 0.
            if (mDetail != null && mDetail.details != null && mDetail.details.totalBean != null && mDetail.details.totalBean.size() > 0) {
                mDetails.addAll(mDetail.details.totalBean);
                mTotalCount = mDetails.size();
            }
        }
        checkRecordPermission();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_fragment_dictation_write, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Destroying the view releases the player entirely, unlike onPause, which keeps it for
        // reuse.
        super.onDestroyView();
        stopAnimation();
        releaseMedia();
        cancelTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops audio and the timer and turns auto-advance off, so coming back
        // does not resume playback by itself.
        setSwitchState(false);
        stopAnimation();
        stopMedia();
        cancelTimer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Delay between plays; onFinish chooses between replaying the current item, auto-advancing and
     * stopping.
     */
    class PlayDelayTimer extends WDTickTick {

        public PlayDelayTimer(int sec) {
            super(sec);
        }

        @Override
        public void onTick(int j) {

        }

        @Override
        public void onFinish() {
            // Clears mTimer first, so a play started here can schedule a fresh timer when it
            // completes.
            cancelTimer();
            if (TextUtils.isEmpty(mAudioUrl)) {
                return;
            }

            // Fewer than two completed plays means the item is played again; after the first
            // completion mPlayCount is 1, so it replays.
            if (mPlayCount < 2) {
                playAudio(mAudioUrl, false);
            } else {
                // After two plays the last item turns auto-advance off instead of advancing, and
                // with the switch off nothing happens and the cycle ends.
                if (mSwitchOn) {
                    if (mIndex >= mTotalCount - 1) {
                        setSwitchState(false);
                        return;
                    }
                    nextItem();
                    playAudio(mAudioUrl, false);
                }
            }
        }
    }

    @Override
    protected void startRecord() {
        super.startRecord();
    }

    public void stopAnimation() {
        if (mAnimation != null) {
            mAnimation.stop();
            mAnimation = null;
        }
        // Resets the icon even when no animation ran; the null check covers calls made while the
        // view field is unset.
        if (mImgAudioPlay != null) {
            mImgAudioPlay.setImageResource(R.drawable.qz_resn_record_play);
        }
    }

    public void stopMedia() {
        try {
            // The player is told to stop only while the shared flag says audio is playing.
            // Clearing the flag also makes a still-preparing player stop instead of start in
            // PreparedListener.
            if (mMediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mMediaUtil.stops();
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "stopMedia Exception: ", ex);
        }
    }

    public void releaseMedia() {
        try {
            // stopMedia runs first so the shared flag is cleared before the player is released.
            stopMedia();
            if (mMediaUtil != null) {
                mMediaUtil.release();
                mMediaUtil = null;
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", ex);
        }
    }

    public void playAudio(String path, boolean isFPath) {
        // An empty URL shows a toast and plays nothing, so no completion and no timer follow.
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        // A first play, or one after releaseMedia, builds the player; otherwise setSpeaker is
        // called on the existing one.
        if (mMediaUtil != null) {
            mMediaUtil.setSpeaker();
        } else {
            initMedia();
        }

        try {
            if (mMediaUtil != null) {
                // The flag is raised before the async start so PreparedListener, which checks it,
                // knows this prepare is still wanted.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isFPath) {
                    mMediaUtil.startsWithFPathAsync(path);
                } else {
                    mMediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", ex);
        }
    }

    /**
     * Starts prepared audio only if the shared flag is still set, and swaps the play icon for an
     * animation while it plays.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Play Audio
            if (mp != null) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mp.start();
                        mImgAudioPlay.setImageResource(R.drawable.wd_anim_audio_play_main_oval);
                        // The drawable set just above is cast to AnimationDrawable and stored so
                        // stopAnimation can stop it later.
                        mAnimation = (AnimationDrawable) mImgAudioPlay.getDrawable();
                        mAnimation.start();
                    } else if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                } catch (Exception ex) {
                    WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", ex);
                }
            }
        }
    }

    /**
     * Holds the fragment only through a weak reference for the UI-thread stop; the counting and
     * the timer use the enclosing fragment's fields directly.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<DictationWriteFragment> fragmentRef;

        public CompletionListener(DictationWriteFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // 播放次数自增
            mPlayCount++;

            // The first completion gives a count of 1 and schedules a replay. The second gives 2
            // and schedules a timer only when auto-advance is on.
            if (mPlayCount < 2) {
                // 启动延时
                startTimer();
            } else {
                if (mSwitchOn) {
                    startTimer();
                }
            }

            // Cleared after scheduling, and the next playAudio started by the timer sets it again.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return;
            }
            final DictationWriteFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // 停止
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    fragment.stopAnimation();
                }
            });
        }
    }

    /**
     * On a playback error the shared flag is cleared, the player is reset and the play icon is
     * restored.
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<DictationWriteFragment> fragmentRef;

        public ErrorListener(DictationWriteFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return false;
            }
            final DictationWriteFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            // reset
            if (fragment.mMediaUtil != null) {
                try {
                    fragment.mMediaUtil.reset();
                } catch (Exception ex) {
                    WDL.e(WD_TAG, "onError reset Exception: ", ex);
                }
            }
            // 停止
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    fragment.stopAnimation();
                }
            });
            // 返回 false 时会继续回调 onCompletion
            return false;
        }
    }

    /**
     * Requests an OCR access token using the key pair passed below. On failure the error is
     * printed and its message is shown as a toast.
     */
    private void initOcr() {
        OCR.getInstance(getActivity()).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                showToastByStr(error.getMessage());
            }
        }, WDApplication.getApp(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }
}
