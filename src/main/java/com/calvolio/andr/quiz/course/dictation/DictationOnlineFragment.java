/*
 * Runs one dictation session. Each item is either a word or a sentence with its bracketed blanks
 * masked, and the fragment plays that item's pronunciation audio, keeps what the user types for
 * each item, and on the last item posts all answers to the judge endpoint. Arguments packed by
 * newInstance are read in onCreate into details, and showCurrentItem renders details[currentIndex]
 * and picks pronunciationUrl for the click handlers and the timer to play. Playback goes through
 * WDMediaUtil: PreparedListener starts the player, CompletionListener counts plays and arms
 * ReplayTimer, and ReplayTimer replays the item or, with the switch on, advances. The listeners
 * and stop calls coordinate through the global playing-audio flag in WDAppConfigsInfo.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.bean.WDMediaBean;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationJudgeRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFloatBtnUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Pause stops audio and the timer and turns auto-advance off. Destroying the view also releases
 * the player, so a later playAudio builds a new one.
 */
public class DictationOnlineFragment extends WDBaseFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must use the same
     * keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_POSITION = "mPos";
    private static final String ARG_BOOK_ID = "bookId";
    private static final String ARG_SECTION_ID = "sectionId";
    private static final String ARG_PARA_ID = "paraId";
    private static final String ARG_DICTATION_ID = "dictationId";
    private static final String ARG_TEXT_TYPE = "textType";

    private BookDictationDetailRsp.BookDictationDetail bookDetail;
    private String position;
    private String bookId;
    private String sectionId;
    private String paraId;

    @BindView(R.id.img_switch)
    ImageView mImgSwitch;
    @BindView(R.id.tv_current)
    TextView mTvCurrent;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.pro_hor)
    ProgressBar mProHor;
    @BindView(R.id.img_audio_left)
    ImageView mImgAudioLeft;
    @BindView(R.id.img_audio_play)
    ImageView mImgAudioPlay;
    @BindView(R.id.img_audio_right)
    ImageView mImgAudioRight;
    @BindView(R.id.tv_yi)
    TextView mTvYi;
    @BindView(R.id.tv_words)
    TextView mTvWords;
    @BindView(R.id.tv_translate)
    TextView mTvTranslate;
    @BindView(R.id.edit_words)
    EditText mEditWords;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.bottom_view)
    ConstraintLayout mBottomView;

    /**
     * Auto-advance mode, mirrored on the switch icon by setSwitchSelected; when true, an item that
     * has played twice moves on to the next one by itself.
     */
    private boolean switchSelected = false;
    private int countdownSeconds = 3; // 倒计时秒数
    private int playCount = 0; // 播放次数
    /**
     * At most one replay countdown is pending; startTimer cancels any earlier one and onFinish
     * clears this reference.
     */
    private ReplayTimer timer;
    /**
     * Index into details of the item shown; showCurrentItem clamps it to 0..totalCount-1.
     */
    private int currentIndex = 0;
    /**
     * Audio URL of the current item, reset to empty on every render, so an item without audio
     * never replays the previous item's sound.
     */
    private String pronunciationUrl = "";
    /**
     * Play-button animation started in PreparedListener; kept so resetPlayButton can stop it.
     */
    private AnimationDrawable animation;
    /**
     * Created lazily by initMediaUtil and set back to null by releaseMedia.
     */
    private WDMediaUtil mediaUtil;
    /**
     * Working copy of the server items; each entry's inputWords holds the user's answer as the
     * user moves between items.
     */
    private List<BookDictationDetailRsp.DictationDetail> details = new ArrayList<>();
    /**
     * Stays 0 when the arguments hold no items, which makes showCurrentItem and the arrow handlers
     * return early.
     */
    private int totalCount;

    /**
     * 听写id
     */
    private String dictationId;
    private String textType;

    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;

    public DictationOnlineFragment() {
        // Required empty public constructor
    }

    /**
     * bookDetail is the dictation content. The six strings are the position, book id, section id,
     * paragraph id, dictation id and text type.
     */
    public static DictationOnlineFragment newInstance(BookDictationDetailRsp.BookDictationDetail bookDetail,
                                                      String position,
                                                      String bookId,
                                                      String sectionId,
                                                      String paraId,
                                                      String dictationId,
                                                      String textType) {
        // Everything is passed through the arguments Bundle rather than fields, so onCreate can
        // read the values back when the system recreates the fragment.
        DictationOnlineFragment fragment = new DictationOnlineFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, bookDetail);
        args.putString(ARG_POSITION, position);
        args.putString(ARG_BOOK_ID, bookId);
        args.putString(ARG_SECTION_ID, sectionId);
        args.putString(ARG_PARA_ID, paraId);
        args.putString(ARG_DICTATION_ID, dictationId);
        args.putString(ARG_TEXT_TYPE, textType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookDetail = (BookDictationDetailRsp.BookDictationDetail) getArguments().getSerializable(ARG_PARAM1);
            position = getArguments().getString(ARG_POSITION);
            bookId = getArguments().getString(ARG_BOOK_ID);
            sectionId = getArguments().getString(ARG_SECTION_ID);
            paraId = getArguments().getString(ARG_PARA_ID);
            dictationId = getArguments().getString(ARG_DICTATION_ID);
            textType = getArguments().getString(ARG_TEXT_TYPE);
            // Items are copied only when the whole chain is non-null and non-empty; otherwise
            // details stays empty and totalCount stays 0.
            if (null != bookDetail && null != bookDetail.details && null != bookDetail.details.totalBean && bookDetail.details.totalBean.size() > 0) {
                details.addAll(bookDetail.details.totalBean);
                totalCount = details.size();
            }
        }
        checkRecordPermission();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_fragment_dictation_online, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer here keeps a pending ReplayTimer from calling playAudio after the
        // player has been released.
        resetPlayButton();
        releaseMedia();
        cancelTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turning the switch off means auto-advance does not resume when the fragment is shown
        // again; the user must re-enable it.
        setSwitchSelected(false);
        resetPlayButton();
        stopMedia();
        cancelTimer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    protected void startRecord() {
        super.startRecord();
    }

    private void initView() {
        // The input type is a single-line text field with autocomplete; the answer is later split
        // on spaces.
        mEditWords.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        // The view bound to R.id.bottom_view is handed to WDFloatBtnUtil together with the root
        // layout.
        new WDFloatBtnUtil(getActivity()).setFloatView(mRootView, mBottomView);
        // Renders the item at currentIndex, which is 0 on first creation.
        showCurrentItem();
    }

    /**
     * Replaces each parenthesised group of word characters, spaces or '|' with a blank line, for
     * example "I (am) a (good boy)." becomes "I _____ a _____.". Each distinct match is collected
     * once, because String.replace already replaces every occurrence.
     */
    private String maskBlanks(String text) {
        // 匹配括号内的填空内容
        String underlinePattern = "\\([\\w| ]+\\)";
        Pattern regex = Pattern.compile(underlinePattern);
        Matcher matcher = regex.matcher(text);
        List<String> matchList1 = new ArrayList<>();
        while (matcher.find()) {
            if (!matchList1.contains(matcher.group())) {
                matchList1.add(matcher.group());
            }
        }
        for (String item : matchList1) {
            text = text.replace(item, "_____");
        }
        return text;
    }

    private void showRequestError(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Safe to call repeatedly: it returns at once if a player exists. The listener objects are
     * kept across releaseMedia and reused when a new player is built.
     */
    private void initMediaUtil() {
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) {
            errorListener = new ErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new CompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new PreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * OnErrorListener
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<DictationOnlineFragment> fragmentRef;

        public ErrorListener(DictationOnlineFragment activity) {
            this.fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The global flag is cleared before the reference checks, so it is reset even when the
            // fragment is already gone.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return false;
            }
            DictationOnlineFragment activity = fragmentRef.get();
            if (activity == null) {
                return false;
            }
            if (activity.mediaUtil != null) {
                try {
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            // The button reset is posted to the UI thread because it touches views and the
            // callback may arrive on another thread.
            WDApplication.post2UIRunnable(() -> {
                activity.resetPlayButton();
            });
            return false;
        }
    }

    /**
     * OnCompletionListener
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<DictationOnlineFragment> fragmentRef;

        public CompletionListener(DictationOnlineFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Inner class, so playCount, switchSelected and startTimer refer to the outer fragment
            // directly; only the button reset goes through the weak reference.
            playCount++; // 更新播放次数
            if (playCount < 2) {
                startTimer();
            } else {
                if (switchSelected) {
                    startTimer();
                }
            }
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return;
            }
            DictationOnlineFragment activity = fragmentRef.get();
            if (activity == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> {
                activity.resetPlayButton();
            });
        }
    }

    /**
     * prepared开始语音
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                if (mp != null) {
                    // Playback starts only if the flag is still true; stopMedia clears it, so a
                    // stop pressed while the URL was still preparing keeps the audio from starting
                    // late.
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mp.start();
                        mImgAudioPlay.setImageResource(R.drawable.wd_anim_audio_play_main_oval);
                        // The animation is stored so resetPlayButton can stop it and restore the
                        // static play icon.
                        animation = (AnimationDrawable) mImgAudioPlay.getDrawable();
                        animation.start();
                    } else {
                        if (mp.isPlaying()) {
                            mp.stop();
                            mp.reset();
                        }
                    }
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * Clamps the index, then redraws the counter, progress, arrows, saved answer, prompt text and
     * pronunciationUrl for that item.
     */
    private void showCurrentItem() {
        if (totalCount <= 0) return;
        if (currentIndex > totalCount - 1) {
            currentIndex = totalCount - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        mTvTotal.setText("/" + totalCount);
        mTvCurrent.setText("" + (currentIndex + 1));
        // Integer percentage, for example item 1 of 3 gives 100 / 3 = 33 and item 3 of 3 gives
        // 100.
        mProHor.setProgress((currentIndex + 1) * 100 / totalCount);
        mEditWords.setText("");
        mImgAudioPlay.setImageResource(R.drawable.qz_resn_record_play);
        // The left arrow is disabled on the first item. The right arrow stays clickable on the
        // last item and only changes its icon, because tapping it there submits.
        if (currentIndex == 0) {
            mImgAudioLeft.setImageResource(R.drawable.qz_resn_record_left);
            mImgAudioLeft.setClickable(false);
            mImgAudioLeft.setEnabled(false);
        } else {
            mImgAudioLeft.setImageResource(R.drawable.qz_resn_record_left_1);
            mImgAudioLeft.setClickable(true);
            mImgAudioLeft.setEnabled(true);
        }
        if (currentIndex == totalCount - 1) {
            mImgAudioRight.setImageResource(R.drawable.qz_resn_record_right_1);
        } else {
            mImgAudioRight.setImageResource(R.drawable.qz_resn_record_right);
        }
        // Restores the answer saved when the user last left this item.
        if (!TextUtils.isEmpty(details.get(currentIndex).inputWords)) {
            mEditWords.setText(details.get(currentIndex).inputWords);
        }
        pronunciationUrl = "";
        // Type "1" is a word item, shown centred without the tv_yi label; any other type is a
        // sentence item, shown start-aligned.
        if (details.get(currentIndex).type.equalsIgnoreCase("1")) {
            mTvYi.setVisibility(View.GONE);
            mTvWords.setGravity(Gravity.CENTER);
            mTvTranslate.setGravity(Gravity.CENTER);
            if (null != details.get(currentIndex).words && details.get(currentIndex).words.size() > 0) {
                BookDictationDetailRsp.Words word = details.get(currentIndex).words.get(0);
                if (null != word.individualWord) {
                    // The UK pronunciation is preferred and the US one is used only when the UK
                    // URL is empty.
                    if (!TextUtils.isEmpty(word.individualWord.ukPronun)) {
                        pronunciationUrl = word.individualWord.ukPronun;
                    } else {
                        pronunciationUrl = word.individualWord.usPronun;
                    }
                    mTvWords.setText("_____");
                }
                // The word's explain text is shown, falling back to the individual word's
                // translation only when explain is empty and that word object exists.
                if (TextUtils.isEmpty(word.explain) && null != word.individualWord) {
                    mTvTranslate.setText(stripBrackets(word.individualWord.transContent));
                } else {
                    mTvTranslate.setText(stripBrackets(word.explain));
                }
            }
        } else {
            mTvYi.setVisibility(View.VISIBLE);
            mTvWords.setGravity(Gravity.START);
            mTvTranslate.setGravity(Gravity.START);
            if (details.get(currentIndex).sentence != null) {
                BookDictationDetailRsp.Sentence sentence = details.get(currentIndex).sentence;
                if (null != sentence && !TextUtils.isEmpty(sentence.media)) {
                    // The sentence's media field holds JSON that is parsed with Gson into a
                    // WDMediaBean to get the audio URL.
                    WDMediaBean media = new Gson().fromJson(sentence.media, WDMediaBean.class);
                    pronunciationUrl = media.url;
                }
                if (null != sentence) {
                    mTvWords.setText(maskBlanks(sentence.title));
                    mTvTranslate.setText(sentence.contentTrans);
                }
            }
        }
    }

    /**
     * Saves the trimmed answer, steps forward and re-renders. Reaching the last item also turns
     * auto-advance off, for example with 5 items, moving from index 3 to 4 clears the switch.
     * playCount is reset so the new item again gets two plays.
     */
    private void moveToNextItem() {
        if (TextUtils.isEmpty(mEditWords.getText().toString().trim())) {
            details.get(currentIndex).inputWords = "";
        } else {
            details.get(currentIndex).inputWords = mEditWords.getText().toString().trim();
        }
        currentIndex++;
        if (currentIndex >= totalCount - 1) {
            setSwitchSelected(false);
            currentIndex = totalCount - 1;
        }
        playCount = 0;
        showCurrentItem();
    }

    @OnClick({R.id.img_switch, R.id.img_audio_left, R.id.img_audio_play, R.id.img_audio_right})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_switch) {
            // Toggling the switch stops any current audio and restarts the count, but does not
            // start playback by itself.
            playCount = 0;
            resetPlayButton();
            stopMedia();
            setSwitchSelected(!switchSelected);
        } else if (id == R.id.img_audio_left) {
            // The current answer is saved before moving back, then the player is released and the
            // timer cancelled so no replay fires for the item being left.
            if (totalCount <= 0) return;
            if (TextUtils.isEmpty(mEditWords.getText().toString().trim())) {
                details.get(currentIndex).inputWords = "";
            } else {
                details.get(currentIndex).inputWords = mEditWords.getText().toString().trim();
            }
            resetPlayButton();
            releaseMedia();
            cancelTimer();
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            playCount = 0;
            mEditWords.setText(details.get(currentIndex).inputWords);
            showCurrentItem();
        } else if (id == R.id.img_audio_play) {
            // While audio is playing the button acts as stop and also ends auto-advance; otherwise
            // it plays the current item from a count of 0.
            if (mediaUtil != null && mediaUtil.isPlaying()) {
                setSwitchSelected(false);
                resetPlayButton();
                stopMedia();
                cancelTimer();
            } else {
                playCount = 0;
                resetPlayButton();
                playAudio(pronunciationUrl, false);
            }
        } else if (id == R.id.img_audio_right) {
            if (totalCount <= 0) return;
            if (TextUtils.isEmpty(mEditWords.getText().toString().trim())) {
                details.get(currentIndex).inputWords = "";
            } else {
                details.get(currentIndex).inputWords = mEditWords.getText().toString().trim();
            }
            resetPlayButton();
            releaseMedia();
            cancelTimer();
            // On the last item the right arrow submits instead of advancing.
            if (currentIndex == totalCount - 1) {
                Map<String, List<String>> params = new HashMap<>();
                // Builds a map from item id to the answer split on single spaces, for example "red
                // apple" becomes ["red","apple"]. An empty or null answer is sent as a one-element
                // list holding that value.
                for (BookDictationDetailRsp.DictationDetail detail : details) {
                    List<String> inputWordList = new ArrayList<>();
                    // When currentIndex is 0 here there is only one item, and its answer is taken
                    // again from the text field.
                    if (currentIndex == 0) {
                        details.get(currentIndex).inputWords = mEditWords.getText().toString().trim();
                    }
                    if (!TextUtils.isEmpty(detail.inputWords)) {
                        inputWordList.addAll(Arrays.asList(detail.inputWords.split(" ")));
                    } else {
                        inputWordList.add(detail.inputWords);
                    }
                    params.put(detail.id, inputWordList);
                }
                // The map is sent as a JSON string in the answerDetail form parameter.
                submitAnswers(bookId, sectionId, paraId, dictationId, new Gson().toJson(params));
            } else {
                // Moving forward by hand turns auto-advance off and starts the next item's audio
                // at once.
                setSwitchSelected(false);
                moveToNextItem();
                playCount = 0;
                resetPlayButton();
                playAudio(pronunciationUrl, false);
            }
        }
    }

    /**
     * Cancels first, so there is never more than one countdown armed; countdownSeconds is passed
     * to WDTickTick unchanged.
     */
    private void startTimer() {
        cancelTimer();
        timer = new ReplayTimer(countdownSeconds);
        timer.start();
    }

    /**
     * Nulling the reference lets onFinish and the lifecycle methods call this more than once
     * without harm.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 倒计时任务
     */
    class ReplayTimer extends WDTickTick {
        public ReplayTimer(int seconds) {
            super(seconds);
        }

        @Override
        public void onTick(int millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The timer clears itself first, so a startTimer triggered by the next completion arms
            // a new one.
            cancelTimer();

            // Items without audio stop the cycle here instead of reaching playAudio's empty-path
            // toast.
            if (TextUtils.isEmpty(pronunciationUrl)) {
                return;
            }

            if (playCount < 2) {
                playAudio(pronunciationUrl, false);
            } else {
                // 下一个
                if (switchSelected) {
                    if (currentIndex > totalCount - 1) {
                        return;
                    }
                    // moveToNextItem resets playCount and updates pronunciationUrl, so the
                    // following play is the new item's first.
                    moveToNextItem();
                    // 播放下一个音频
                    playAudio(pronunciationUrl, false);
                }
            }
        }
    }

    /**
     * Null-safe, so it can run from posted listener callbacks or lifecycle methods after the views
     * are gone.
     */
    public void resetPlayButton() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        if (mImgAudioPlay != null) {
            mImgAudioPlay.setImageResource(R.drawable.qz_resn_record_play);
        }
    }

    /**
     * Keeps the field and the icon's selected state in step; every change to auto mode goes
     * through here.
     */
    private void setSwitchSelected(boolean selected) {
        switchSelected = selected;
        mImgSwitch.setSelected(selected);
    }

    /**
     * Acts only while the global flag reports playback, and clears the flag before stopping so
     * PreparedListener won't start a clip that is still preparing.
     */
    public void stopMedia() {
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * An existing player only has its output set to the speaker, while a missing one is built with
     * its listeners. The flag is set before the async start so PreparedListener will start
     * playback. Every call in this class passes false, so URLs are streamed.
     */
    public void playAudio(String path, boolean isFPath) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaUtil();
        }
        try {
            if (mediaUtil != null) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isFPath) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * Stops first so the playing flag is cleared, then releases and drops the player so the next
     * playAudio builds a fresh one.
     */
    public void releaseMedia() {
        try {
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Posts the answers with the user id, book, chapter section, paragraph and dictation ids and a
     * fixed model value. Without network it shows a tip, dismisses the loading dialog and returns
     * without sending.
     */
    private void submitAnswers(String bookId,
                               String bookSectionId,
                               String bookParapraphId,
                               String dictationId,
                               String answerDetail) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            WDProgressDialogLoading.dismissDialog();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        // The paragraph id is added only when the paraId field is non-null.
        if (null != paraId) {
            params.put("bookParagraphId", bookParapraphId);
        }
        params.put("bookChapterSId", bookSectionId);
        params.put("dictationId", dictationId);
        params.put("answerDetail", answerDetail);
        params.put("model", "2");
        WDMainHttp.getInstance().postBookDictationJudge(params, new WDBaseCallback<BookDictationJudgeRsp>() {
            @Override
            public void onFailureResult(Call<BookDictationJudgeRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBookRecitationDetail onFailure:", t);
                showRequestError(-1, "onFailure");
            }

            @Override
            public void onResponseResult(Call<BookDictationJudgeRsp> call, Response<BookDictationJudgeRsp> response) {
                // The loading dialog is dismissed in both callbacks before the result is handled.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    BookDictationJudgeRsp bookRsp = response.body();
                    if (bookRsp != null) {
                        // Success needs both an HTTP success and code 200 in the body. It opens
                        // the feedback screen with the same ids and closes the dictation activity.
                        if (bookRsp.code == 200) {
                            showToastByStr("提交成功");
                            QuizDictationFeedbackActivity.launch(getActivity(), position, dictationId, bookId, sectionId, paraId, textType);
                            WDAppManager.getAppManager().finishActivity(QuizDictationActivity.class);
                        } else {
                            showRequestError(bookRsp.code, bookRsp.codemsg);
                        }
                        return;
                    }
                }
                // Reached when the HTTP call failed or the body was null; the HTTP code and
                // message are shown instead.
                showRequestError(response.code(), response.message());
            }
        });
    }

    /**
     * Removes every '[', ']' and double quote, for example ["a","b"] becomes a,b; null gives an
     * empty string.
     */
    private String stripBrackets(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("[", "").replace("]", "").replace("\"", "");
    }
}
