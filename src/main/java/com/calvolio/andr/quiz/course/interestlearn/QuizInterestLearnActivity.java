/*
 * Shows the words of one study resource one at a time, plays each word's pronunciation and records
 * the learner reading it aloud for scoring by a speech-evaluation SDK. fetchWordDetails loads the
 * list into wordList, and showCurrentWord renders the entry at currentIndex and starts its
 * pronunciation. When that playback ends, onPlayCompleted starts an evaluation if pendingAutoPlay
 * is set; the timer or a second tap on the record button stops it. The final evaluation result is
 * written back onto the same wordList entry: score, accuracy, duration, wav path and a coloured
 * phonetic string. On the last word, finishOrUpload uploads the recorded wav files, attaches the
 * returned URLs to their words and hands off to submitResults, which posts progress and averaged
 * scores. After that it opens the feedback screen. The fields recording, playingWord,
 * pendingAutoPlay and canExit hold the state that the click handlers, media callbacks and network
 * callbacks share.
 */
package com.calvolio.andr.quiz.course.interestlearn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookFunWordDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.external.xunfei.Phone;
import com.calvolio.andr.corelib.external.xunfei.Sentence;
import com.calvolio.andr.corelib.external.xunfei.Syll;
import com.calvolio.andr.corelib.external.xunfei.Word;
import com.calvolio.andr.corelib.external.xunfei.XFResult;
import com.calvolio.andr.corelib.external.xunfei.XmlResultParser;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Per-word results live on the FunWordDetail items themselves, not in separate maps. Moving back
 * and forth therefore redraws a word with its earlier score and coloured phonetics, and submission
 * reads everything from wordList.
 */
public class QuizInterestLearnActivity extends QuizBaseActivity {
    /**
     * ButterKnife fills these views in onCreate right after setContentView, so none of them may be
     * touched before that call.
     */
    @BindView(3644)
    Toolbar mToolbar;
    // 控件区
    @BindView(3698)
    TextView mTvCurrent;
    @BindView(3857)
    TextView mTvTotal;
    @BindView(3470)
    ProgressBar mProHor;
    @BindView(3827)
    TextView mTvScore;
    @BindView(3828)
    TextView mTvScoreTips;
    @BindView(3342)
    ImageView mIvScoreTips;
    @BindView(3884)
    TextView mTvWordPhonetic;
    @BindView(3882)
    TextView mTvWord;
    @BindView(3883)
    TextView mTvWordAnalysis;
    @BindView(3277)
    ImageView mImgLast;
    @BindView(3286)
    ImageView mImgNext;
    @BindView(3223)
    FrameLayout mFraTips;
    @BindView(3472)
    ProgressBar mProBar;
    @BindView(3688)
    TextView mTvConnect;
    @BindView(3377)
    LinearLayout mLLNotNetwork;
    @BindView(3115)
    WDCirclePercentView mIvRecordBg;
    @BindView(3337)
    ImageView mIvRecord;
    @BindView(3390)
    LinearLayout mLLScoreTips;
    @BindView(3289)
    ImageView mImgPic;
    @BindView(3313)
    ImageView mImgPlay;
    /**
     * Stays null when SDK creation fails in onCreate. stopEvaluating, evaluate and onDestroy check
     * for null before using it.
     */
    private SpeechEvaluator evaluator;
    /**
     * Wall-clock start, taken in onCreate and used by postStudyStatistic to compute the seconds
     * spent on this screen.
     */
    private long startTime;
    /**
     * The entry last drawn by showCurrentWord. The pronunciation replay in onViewClicked reads it,
     * so it stays null until the first word is shown.
     */
    private BookFunWordDetailRsp.FunWordDetail currentWord;
    /**
     * Path of the wav file for the evaluation most recently started. evaluate sets it before
     * starting, and onResult copies it onto the word when the final result arrives.
     */
    private String filePath;
    /**
     * Replaced wholesale by onDetailLoaded. Its items are then mutated in place by evaluation,
     * upload and scoring.
     */
    private List<BookFunWordDetailRsp.FunWordDetail> wordList = new ArrayList<>();
    /**
     * True from startEvaluation until a result, an error, the timer's end or a second tap on the
     * record button clears it. The record button uses it to decide between starting and
     * cancelling.
     */
    private boolean recording;
    /**
     * Written on each timer tick as the configured total minus the value the tick reports.
     */
    private int elapsedSeconds;
    private TickTimer tickTimer;
    /**
     * Makes a tap on the word or play icon act as a toggle. The tap stops playback when this is
     * set and starts it otherwise; completion clears it.
     */
    private boolean playingWord;
    private String extraId;
    private String bookId;
    private String sectionId;
    private String paraId;
    private String textType;
    private String extraPos;

    /**
     * Copy of wordList.size() taken after a successful load. It stays 0 before that, which turns
     * the previous/next handlers and showCurrentWord into no-ops.
     */
    private int totalCount;
    private int currentIndex;
    /**
     * Created lazily by initMediaPlayer on first playback and released and nulled in onDestroy.
     */
    private WDMediaUtil mediaUtil;
    /**
     * The three listeners are created once and reattached if initMediaPlayer has to build a new
     * player.
     */
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;

    /**
     * Countdown length given to TickTimer and starting value for the progress ring.
     * showCurrentWord recomputes it for each word shown.
     */
    private int recordPercent;
    private AnimationDrawable animation;

    /**
     * Cancels any running countdown before starting a new one, so only one TickTimer can end the
     * current evaluation. For an unrecorded word the countdown is 8; for a word whose last
     * recording lasted 3 it is 6.
     */
    private void startRecordTimer() {
        resetTimer();
        mIvRecordBg.setmIsOpen(true);
        mIvRecordBg.setPercent(recordPercent);
        tickTimer = new TickTimer(recordPercent);
        tickTimer.start();
    }

    /**
     * Stops pronunciation playback and any countdown first, then shows an empty ring and starts a
     * fresh countdown. The evaluator receives the text of the word at currentIndex, read at the
     * moment of the call.
     */
    private void startEvaluation() {
        stopMedia();
        resetTimer();
        mIvRecordBg.setPercentZore();
        mIvRecordBg.setVisibility(View.VISIBLE);
        mIvRecord.setSelected(false);
        startRecordTimer();
        recording = true;
        evaluate(wordList.get(currentIndex).individualWord.content);
    }

    /**
     * Exceptions from the player are logged and dropped so that navigation and cancel paths go on
     * to their next steps. The play icon is reset even when nothing was playing.
     */
    private void stopMedia() {
        // 停止播放
        try {
            if (mediaUtil != null) {
                mediaUtil.stops();
            }
            resetPlayIcon();
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Can be called repeatedly: a second call finds tickTimer null and only clears the ring. The
     * null check on the ring view lets teardown paths call it as well.
     */
    private void resetTimer() {
        if (null != tickTimer) {
            tickTimer.cancel();
            tickTimer = null;
        }
        if (mIvRecordBg != null) {
            mIvRecordBg.setPercentZore();
        }
    }

    /**
     * Does nothing when the evaluator could not be created.
     */
    private void stopEvaluating() {
        if (evaluator != null) {
            evaluator.stopEvaluating();
        }
    }

    /**
     * A non-static inner class, so its callbacks write the activity's fields directly.
     */
    class TickTimer extends WDTickTick {
        int total;

        public TickTimer(int duration) {
            super(duration);
            total = duration;
        }

        /**
         * Reaching the end of the countdown ends the attempt exactly as a manual stop does. The
         * ring is cleared, the evaluator is told to stop and the record button flips back to
         * "start".
         */
        @Override
        public void onFinish() {
            resetTimer();
            stopEvaluating();
            recording = false;
        }

        @Override
        public void onTick(int millis) {

            // With total 8 and a tick reporting 5, elapsedSeconds becomes 3.
            elapsedSeconds = total - millis;

        }

    }


    /**
     * Shared entry point for the first load, reached from startRecord, and for the retry taps on
     * the loading and network-error overlays.
     */
    private void loadData() {
        // 获取数据
        fetchWordDetails();
    }

    /**
     * Sends the time spent on this screen, fire-and-forget, from onDestroy. It is skipped silently
     * when offline, and failures are only logged.
     */
    private void postStudyStatistic() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        long endTime = System.currentTimeMillis();
        // Truncates to whole seconds: 125,900 ms elapsed gives 125.
        int learnTime = (int) ((endTime - startTime) / 1000);
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        params.put("learnTime", "" + learnTime);

        WDMainHttp.getInstance().postBookAddStudyStatistic(params, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava successRet = response.body();
                    if (successRet != null) {
                        int code = successRet.code;
                    }
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postBookAddStudyStatistic onFailure:", t);
            }
        });
    }


    /**
     * canExit becomes true only after notifyFinished runs on a successful progress submission.
     * Until then back shows a confirmation dialog instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (canExit) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * Confirm finishes the activity without submitting anything; cancel leaves the screen as it
     * was.
     */
    private void showExitDialog() {
        WDCommonYesNoDialog dialog = new WDCommonYesNoDialog.Builder(this)
                .setMessage(getString(R.string.quiz_exit_tips_no_compelte))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setTitle(getString(R.string.wd_attention_tips))
                .setCancelStr(getString(R.string.wd_cancel_dialog)).setRightBtnShape(R.drawable.wd_shape_btn_20r)
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        finish();

                    }

                    @Override
                    public void doCancle() {

                    }
                }).build();
        dialog.show();
    }

    /**
     * Without a network the error overlay with its retry button is shown straight away. Otherwise
     * a 200 body code leads to onDetailLoaded. Any other body code, an empty body, an HTTP failure
     * or a transport failure all go to onFetchError with the best code and message available.
     */
    private void fetchWordDetails() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            showNetworkError();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", extraId);

        WDMainHttp.getInstance().postBookFunWordsDetail(params, new WDBaseCallback<BookFunWordDetailRsp>() {
            public void onResponseResult(Call<BookFunWordDetailRsp> call, Response<BookFunWordDetailRsp> response) {
                if (response.isSuccessful()) {
                    BookFunWordDetailRsp successRet = response.body();
                    if (successRet != null) {
                        int code = successRet.code;
                        if (code == 200) {
                            onDetailLoaded(successRet.result);
                        } else {
                            onFetchError(code, successRet.codemsg);
                        }
                    } else {
                        onFetchError(response.code(), response.message());
                    }
                } else {
                    onFetchError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<BookFunWordDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBookFunWordsDetail onFailure:", t);
                onFetchError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Dispatches on the view id. The word text and play icon toggle pronunciation, the record
     * button toggles evaluation, and the last and next arrows navigate, with next on the final
     * word submitting instead.
     */
    @OnClick({3313, 3882, 3337, 3277, 3286})
    public void onViewClicked(View view) {

        // Playback is stopped before the flag is checked, so a tap while playingWord is set simply
        // stops the audio. This replay prefers the US recording and falls back to UK, the reverse
        // of the automatic playback in showCurrentWord.
        if (view.getId() == R.id.tv_word || view.getId() == R.id.img_yuan) {
            stopMedia();
            resetTimer();
            if (playingWord) {
                playingWord = false;
            } else {
                if (currentWord.individualWord != null) {
                    String audio = currentWord.individualWord.usPronun;
                    if (TextUtils.isEmpty(audio)) {
                        audio = currentWord.individualWord.ukPronun;
                    }
                    if (!TextUtils.isEmpty(audio)) {
                        playingWord = true;
                        startPlayAnimation();
                        playAudio(audio, false);
                    }
                }
            }
        } else if (view.getId() == R.id.iv_record) {
            // A second tap during recording abandons the attempt. The evaluator is stopped, the
            // countdown and ring are cleared and the button returns to its idle state.
            if (recording) {
                stopEvaluating();
                stopMedia();
                resetTimer();
                mIvRecordBg.setVisibility(View.INVISIBLE);
                recording = false;
            } else {
                startEvaluation();
            }
        } else if (view.getId() == R.id.img_last) {
            // Before the list has loaded, or when it came back empty, the arrows do nothing.
            if (totalCount <= 0) {
                return;
            }
            // Clamped at the first word, so tapping back there redraws the first word and replays
            // its pronunciation.
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            // Words without a recording get an automatic evaluation once their pronunciation
            // finishes. Words already recorded only replay the audio.
            if (!wordList.get(currentIndex).isHasFileName) {
                pendingAutoPlay = true;
            } else {
                pendingAutoPlay = false;
            }
            stopEvaluating();
            stopMedia();
            resetTimer();
            showCurrentWord();
        } else if (view.getId() == R.id.img_next) {//提交
            if (totalCount <= 0) {
                return;
            }
            stopEvaluating();
            stopMedia();
            resetTimer();
            // With 5 words, currentIndex 4 is the last one, and tapping next there starts
            // submission instead of advancing.
            if (currentIndex == totalCount - 1) {//已经到最后一个，点击处理结果提交
                finishOrUpload();
            } else {
                currentIndex++;
                // Keeps the index at most totalCount - 1 after the increment.
                if (currentIndex >= totalCount - 1) {
                    currentIndex = totalCount - 1;
                }
                if (!wordList.get(currentIndex).isHasFileName) {
                    pendingAutoPlay = true;
                } else {
                    pendingAutoPlay = false;
                }
                showCurrentWord();
                // Runs after showCurrentWord, so it overrides the selected state that method sets
                // for recorded words.
                mIvRecord.setSelected(false);
            }

        }
    }

    /**
     * 结束或者上传音频文件
     */
    private void finishOrUpload() {
        // A pending evaluation has not yet written its file and score, so submission waits for it.
        if (evaluator.isEvaluating()) {
            showToastByStr("音频正在生成，请稍后");
            return;
        }
        List<File> files = new ArrayList<>();
        List<String> fileNames = new ArrayList<>();
        // Only words with a finished recording are uploaded. Each remote name ends with "_audio_"
        // plus the word's list index, and uploadAudio parses that index back to attach the
        // returned URL to the right word.
        for (int i = 0; i < wordList.size(); i++) {
            if (wordList.get(i) != null && wordList.get(i).isHasFileName) {
                fileNames.add(System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + "_audio_" + i);
                files.add(new File(wordList.get(i).mFileName));
            }
        }
        // With no recordings at all, the scores, which are all zero, are submitted without an
        // upload.
        if (files.size() > 0 && fileNames.size() > 0) {
            uploadAudio(files, fileNames);
        } else {
            submitResults();
        }

    }

    /**
     * Puts back the static speaker frame and stops and drops the running animation, so
     * startPlayAnimation can later install a new one.
     */
    private void resetPlayIcon() {
        mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
        if (null != animation) {
            animation.stop();
            animation = null;
        }
    }

    /**
     * Configures the evaluator for English read-sentence scoring with complete results and wav
     * output saved to a timestamped file. The name has one-second resolution, so two evaluations
     * started within the same second share a path. The path is returned even when the evaluator is
     * null.
     */
    private String prepareEvaluator() {
        String audioPath;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        audioPath = WDFileContants.FilePathTmp + sdf.format(new Date()) + ".wav";
        if (null != evaluator) {
            evaluator.setParameter("plev", "0");
            evaluator.setParameter("language", "en_us");
            evaluator.setParameter("category",
                    "read_sentence");
            evaluator.setParameter("text_encoding", "utf-8");
            evaluator.setParameter("vad_bos", "10000");
            evaluator.setParameter("vad_eos", "10000");
            evaluator.setParameter("speech_timeout", "180000");
            evaluator.setParameter("result_level", "complete");
            evaluator.setParameter("audio_format", "wav");
            evaluator.setParameter("ise_audio_path",
                    audioPath);
        }

        return audioPath;
    }

    /**
     * Clamps currentIndex into range, then fills the screen from the entry there. The progress bar
     * uses integer percent: word 2 of 4 gives 2 * 100 / 4 = 50, and word 1 of 3 gives 33.
     */
    private void showCurrentWord() {

        if (totalCount <= 0) {
            return;
        }
        if (currentIndex >= totalCount) {
            currentIndex = totalCount - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        currentWord = wordList.get(currentIndex);
        mImgPic.setVisibility(View.GONE);
        mTvTotal.setText("/" + totalCount);
        mTvCurrent.setText("" + (currentIndex + 1));
        mProHor.setProgress((currentIndex + 1) * 100 / totalCount);
        if (currentWord != null) {
            //初始化当前单词数据
            if (currentWord.individualWord != null) {
                mTvWord.setText(currentWord.individualWord.content);
                // ukPhonetic1 holds the HTML that showPhoneticResult built from an evaluation, and
                // it takes priority when present. Otherwise the plain UK phonetic is shown, then
                // the US one, and the view is hidden when neither exists.
                if (TextUtils.isEmpty(currentWord.individualWord.ukPhonetic1)) {
                    String phoneticAudio = currentWord.individualWord.ukPhonetic;
                    if (TextUtils.isEmpty(phoneticAudio)) {
                        phoneticAudio = currentWord.individualWord.usPhonetic;
                    }
                    if (TextUtils.isEmpty(phoneticAudio)) {
                        mTvWordPhonetic.setVisibility(View.INVISIBLE);
                    } else {
                        mTvWordPhonetic.setVisibility(View.VISIBLE);
                        mTvWordPhonetic.setText("/" + phoneticAudio + "/");
                    }
                } else {
                    String ukPhonetic1 = currentWord.individualWord.ukPhonetic1;
                    mTvWordPhonetic.setVisibility(View.VISIBLE);
                    mTvWordPhonetic.setText(Html.fromHtml("/" + ukPhonetic1 + "/"));
                }
            }
            //设置内容
            if (TextUtils.isEmpty(currentWord.explain) && currentWord.individualWord != null) {
                mTvWordAnalysis.setText(stripQuotes(currentWord.individualWord.transContent));
            } else {
                mTvWordAnalysis.setText(stripQuotes(currentWord.explain));
            }
            //设置图片
            if (!TextUtils.isEmpty(currentWord.image)) {
                mImgPic.setVisibility(View.VISIBLE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.
                        getDefaultRoundOptions(mImgPic, currentWord.image, R.color.white, 30));
            }

            // This is the default value handed to the record timer. Once a word has a recording with
            // a non-zero duration, its stored duration times two is used instead, e.g. a duration of
            // 3 gives 6.
            recordPercent = 8;
            // Only recorded words get the longer countdown and the selected record and next
            // buttons.
            if (currentWord.isHasFileName) {
                if (currentWord.duration > 0) {
                    recordPercent = currentWord.duration * 2;
                }
                mIvRecord.setSelected(true);
                mImgNext.setSelected(true);
                mTvScoreTips.setText(String.valueOf(currentWord.score));
                mTvScore.setText(String.valueOf(currentWord.scoreTips));
            }
            //播放按钮
            if (currentWord.isReading) {
                mIvRecord.setSelected(true);
                mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
                mTvScore.setVisibility(View.GONE);
                mTvScoreTips.setVisibility(View.VISIBLE);
                mIvScoreTips.setVisibility(View.VISIBLE);
                mLLScoreTips.setVisibility(View.VISIBLE);
                mTvScore.setText(currentWord.score + "分");
                mTvScoreTips.setText(currentWord.scoreTips);
                if (currentWord.score >= 70) {
                    mTvScoreTips.setTextColor(this.getResources().getColor(R.color.clr_68E9BA));
                    mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_1);

                } else {
                    mTvScoreTips.setTextColor(this.getResources().getColor(R.color.clr_FF9227));
                    mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_2);

                }
            } else {
                mIvRecord.setSelected(false);
                mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
                mTvScore.setVisibility(View.INVISIBLE);
                mTvScoreTips.setVisibility(View.INVISIBLE);
                mIvScoreTips.setVisibility(View.INVISIBLE);
                mLLScoreTips.setVisibility(View.INVISIBLE);
            }

            // Each display starts the pronunciation, UK preferred over US. Its completion reaches
            // onPlayCompleted, which is where the automatic evaluation begins.
            if (currentWord.individualWord != null) {
                String audio = currentWord.individualWord.ukPronun;
                if (TextUtils.isEmpty(audio)) {
                    audio = currentWord.individualWord.usPronun;
                }
                if (!TextUtils.isEmpty(audio)) {
                    playingWord = true;
                    playAudio(audio, false);
                }
            }
            mIvRecordBg.setPercentZore();
            mIvRecordBg.setVisibility(View.INVISIBLE);
        }

        // The back arrow is deselected on the first word. The next arrow switches to its alternate
        // image on the last word, where tapping it submits.
        if (currentIndex <= 0) {
            mImgLast.setSelected(false);
            mImgLast.setImageResource(R.drawable.qz_resn_record_left);
        } else {
            mImgLast.setSelected(true);
            mImgLast.setImageResource(R.drawable.qz_resn_record_left_1);
        }
        if (currentIndex < wordList.size() - 1) {
            mImgNext.setImageResource(R.drawable.qz_resn_record_right);

        } else {
            mImgNext.setImageResource(R.drawable.qz_resn_record_right_1);

        }


    }

    /**
     * The drawable must be an AnimationDrawable, or the cast throws.
     */
    private void startPlayAnimation() {

        mImgPlay.setImageResource(R.drawable.wd_anim_round_paly);
        animation = (AnimationDrawable) mImgPlay.getDrawable();
        animation.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Word loading starts here rather than in onCreate.
     */
    @Override
    protected void startRecord() {
        super.startRecord();
        loadData();
    }

    /**
     * The order matters: the countdown and evaluator are stopped before the evaluator is
     * destroyed, and media is released before the study time is posted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetTimer();
        stopEvaluating();
        if (evaluator != null) {
            evaluator.destroy();
        }
        resetPlayIcon();
        releaseMedia();
        postStudyStatistic();
    }

    /**
     * Reads the launch extras, records the start time and sets up inherited tracking fields with
     * type "FWD". It then shows the loading overlay and creates the speech utility and evaluator.
     * A failed evaluator creation only shows a toast; the screen keeps running without scoring.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_interest_learn);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.quiz_learning_ci_with_interest));
        setSupportActionBar(mToolbar);
        extraPos = getIntent().getStringExtra("extra_pos");
        extraId = getIntent().getStringExtra("extra_id");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paraId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        startTime = System.currentTimeMillis();
        studyStartTime = System.currentTimeMillis();
        studyTracking = true;
        targetId = extraId;
        type = "FWD";
        showLoadingTips();
        checkRecordPermission();
        SpeechUtility.createUtility(WDMainApp.getWDApp(), "appid=" + getString(R.string.xf_app_id));
        evaluator = SpeechEvaluator.createEvaluator(this, null);
        if (evaluator == null) {
            showToastByStr("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            WDL.e("Msc", " null");
        }
    }

    /**
     * 去掉字符串中的中括号和双引号
     */
    private String stripQuotes(String content) {
        String nums;
        nums = content.replace("[", "");
        nums = nums.replace("]", "");
        nums = nums.replace("\"", "");
        return nums;
    }

    /**
     * Starts true, so the first word shown goes straight into an evaluation after its
     * pronunciation ends. The arrow handlers recompute it for each word they open.
     */
    private boolean pendingAutoPlay = true;

    private void showToastIfNotEmpty(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        }
    }

    /**
     * Gate for onBackPressed: notifyFinished sets it, while onSubmitError and an offline
     * submitProgress clear it.
     */
    private boolean canExit;

    /**
     * The code and message are not shown; the only effect is that back keeps asking for
     * confirmation.
     */
    private void onSubmitError(int code, String codemsg) {
        if (isFinishingActivity()) {
            return;
        }
        canExit = false;
    }

    /**
     * Stops playback first, then releases the player and drops the reference so a later playAudio
     * would build a new one.
     */
    private void releaseMedia() {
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
     * Shows the spinner and hides the no-network panel. A tap on the overlay while it is visible
     * triggers another load.
     */
    private void showLoadingTips() {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);
        mFraTips.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showLoadingTips();
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Does nothing when a player already exists. The stream type sets which volume control applies
     * to the pronunciation audio.
     */
    private void initMediaPlayer() {
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (null == errorListener) {
            errorListener = new ErrorListener(this);
        }
        if (null == completionListener) {
            completionListener = new CompletionListener(this);
        }
        if (null == preparedListener) {
            preparedListener = new PreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * Static and holding only a weak reference, so a late player callback cannot keep a finished
     * activity in memory. Returning false tells MediaPlayer the error was not handled, which lets
     * it go on to call the completion listener.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<QuizInterestLearnActivity> activityRef;

        public ErrorListener(QuizInterestLearnActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            WeakReference<QuizInterestLearnActivity> ref = activityRef;
            if (null == ref) {
                return false;
            }
            QuizInterestLearnActivity activity = ref.get();
            if (null == activity) {
                return false;
            }
            if (activity.mediaUtil != null) {
                try {
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            // The reset runs on the callback thread, while the view change is posted to the UI
            // thread.
            WDApplication.post2UIRunnable(() -> activity.resetPlayIcon());
            return false;
        }
    }

    /**
     * Playback is asynchronous: playAudio only asks the player to prepare, and audio starts here
     * once preparation completes.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (mp != null) {
                    mp.start();
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * Completion is forwarded to onPlayCompleted on the UI thread. The global playing flag is
     * cleared first, even when the activity is already gone.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<QuizInterestLearnActivity> activityRef;

        public CompletionListener(QuizInterestLearnActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            WeakReference<QuizInterestLearnActivity> ref = activityRef;
            if (null == ref) {
                return;
            }
            QuizInterestLearnActivity activity = ref.get();
            if (null == activity) {
                return;
            }
            WDApplication.post2UIRunnable(() -> activity.onPlayCompleted());

        }
    }

    /**
     * Switches the overlay from spinner to the no-network panel; its connect button reloads.
     */
    private void showNetworkError() {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
        mTvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showLoadingTips();
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void hideTips() {
        mFraTips.setVisibility(View.GONE);
    }

    /**
     * pendingAutoPlay is consumed the first time, so replaying the same word by tapping does not
     * start a second evaluation.
     */
    private void onPlayCompleted() {
        recording = false;
        playingWord = false;
        resetPlayIcon();
        if (pendingAutoPlay) {
            pendingAutoPlay = false;
            startEvaluation();
        }
    }

    /**
     * Every word counts in the averages, and unrecorded ones contribute 0. For scores 80, 60 and 0
     * over 3 words, score = 140 / 3 to one decimal place, and with 2 of 3 words recorded integrity
     * is 0.667 times 100. The local totalCount shadows the field with the list size.
     */
    private void submitResults() {
        int totalCount = wordList.size();
        int totalAudioDuration = 0;
        int correctWord = 0;
        float totalScore = 0;//总分
        float accuracyScore = 0;//单词平均分
        float integrity = 0;
        List<BookFunWordDetailRsp.AudioItems> audioItems = new ArrayList<>();
        for (int i = 0; i < wordList.size(); i++) {
            if (wordList.get(i) != null) {
                totalScore = totalScore + wordList.get(i).score;
                accuracyScore = accuracyScore + wordList.get(i).accuracy;
                totalAudioDuration = totalAudioDuration + wordList.get(i).duration;
                if (wordList.get(i).isTrue) {
                    correctWord = correctWord + 1;
                }
                if (wordList.get(i).isHasFileName) {
                    integrity = integrity + 1;
                }
                if (wordList.get(i).audioItems != null) {
                    // Only words that received audio entries during upload are listed, each paired
                    // with its word text.
                    BookFunWordDetailRsp.AudioItems items = new BookFunWordDetailRsp.AudioItems();
                    if (wordList.get(i).audioItems.size() > 0) {
                        // Only the latest audio entry of each word is sent.
                        items.audio = wordList.get(i).audioItems.get(wordList.get(i).audioItems.size() - 1);
                    }
                    items.word = wordList.get(i).individualWord.content;
                    audioItems.add(items);
                }

            }
        }
        //总分
        double tScore = WDCoinUtils.getDoubleAfterDivide(String.valueOf(totalScore), String.valueOf(wordList.size()), 1);
        //单字平均分
        double aScore = WDCoinUtils.getDoubleAfterDivide(String.valueOf(accuracyScore), String.valueOf(totalCount), 1);
        double tIntegrity = WDCoinUtils.getDoubleAfterDivide(String.valueOf(integrity), String.valueOf(wordList.size()), 3);
        // Progress and study results are posted as two independent requests. Neither waits for the
        // other, and the study response alone decides whether the feedback screen opens.
        submitProgress(false);
        submitStudy(String.valueOf(tScore), String.valueOf(aScore), String.valueOf(tIntegrity * 100), String.valueOf(totalCount), String.valueOf(correctWord), String.valueOf(totalCount - correctWord), String.valueOf(totalAudioDuration), audioItems);

    }

    /**
     * The event is posted before the finishing check, so listeners are told about completion even
     * when this screen is closing.
     */
    private void notifyFinished(boolean compelte) {
        QuizSenceData quizSenceData = new QuizSenceData();
        quizSenceData.bookId = bookId;
        quizSenceData.sectionId = sectionId;
        quizSenceData.resourceType = "FWD";
        quizSenceData.pos = extraPos;
        quizSenceData.resourceId = extraId;
        quizSenceData.textType = textType;
        quizSenceData.paragraphId = paraId;
        OttoBus.getInstance().post(quizSenceData);
        if (isFinishingActivity()) {
            return;
        }
        canExit = true;
        showToastByStr(getString(R.string.course_upload_tip));
    }

    /**
     * Starts an evaluation of evaContent into a new file. A non-zero return code means the
     * evaluation did not start and is reported as a toast.
     */
    private void evaluate(final String evaContent) {
        if (evaluator != null) {
            filePath = prepareEvaluator();
            final Dialog loading = WDProgressDialogLoading.createDialog(this);
            int result = evaluator.startEvaluating(evaContent, null,
                    new EvaluatorListener() {

                        @Override
                        public void onResult(EvaluatorResult result, boolean isLast) {

                            if (loading != null && loading.isShowing()) {
                                loading.dismiss();
                            }
                            resetTimer();
                            recording = false;
                            if (isFinishingActivity()) {
                                return;
                            }
                            if (isLast) {
                                // The result is stored on the word whose text matches the
                                // evaluated text, not simply the word now on screen. If the
                                // learner moved on meanwhile, the score still lands on the right
                                // entry. With duplicate texts, the last match wins.
                                int finalIndex = currentIndex;
                                for (int i = 0; i < wordList.size(); i++) {
                                    if (TextUtils.equals(wordList.get(i).individualWord.content, evaContent)) {
                                        finalIndex = i;
                                    }
                                }

                                XFResult parseResult = new XmlResultParser().parse(result.getResultString());
                                // The SDK score is scaled by 20. A total_score of 3.6 becomes 72,
                                // which counts as correct (above 60) and gets the "Not bad!" tip.
                                double total_score = WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(parseResult.total_score), 1);
                                double accuracy_score = WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(parseResult.accuracy_score * 20), 1);
                                WDL.i(WD_TAG, "evaluator score=" + total_score);
                                int totalScore = (int) (total_score * 20);
                                wordList.get(finalIndex).isTrue = totalScore > 60;
                                wordList.get(finalIndex).score = totalScore;
                                wordList.get(finalIndex).accuracy = (float) accuracy_score;
                                // Integer division: a span of 250 gives a duration of 2, which
                                // later sets that word's countdown to 4.
                                wordList.get(finalIndex).duration = (parseResult.end_pos - parseResult.beg_pos) / 100;
                                wordList.get(finalIndex).isHasFileName = true;
                                // Reads the field at result time, which still holds the path set
                                // when this evaluation started unless another evaluation began in
                                // between.
                                wordList.get(finalIndex).mFileName = filePath;
                                showPhoneticResult(parseResult.content, parseResult.sentences, finalIndex);
                                showScore(totalScore, finalIndex);
                            }
                        }

                        @Override
                        public void onVolumeChanged(int volume, byte[] data) {
                        }

                        @Override
                        public void onEvent(int eventType, int arg1, int arg2,
                                            Bundle obj) {
                        }

                        @Override
                        public void onBeginOfSpeech() {
                            WDL.i(WD_TAG, "evaluator begin");
                        }

                        @Override
                        public void onEndOfSpeech() {
                            WDL.i(WD_TAG, "evaluator stoped");
                        }

                        @Override
                        public void onError(SpeechError error) {
                            if (loading != null && loading.isShowing()) {
                                loading.dismiss();
                            }
                            resetTimer();
                            if (isFinishingActivity()) {
                                return;
                            }
                            showScore(-1, -1);
                            recording = false;
                            if (error != null) {
                                showToastIfNotEmpty(error.getErrorDescription());
                            } else {
                                showToastIfNotEmpty("evaluator over");
                            }
                        }
                    });
            if (result != 0) {
                showToastIfNotEmpty("识别失败,错误码：" + result);
                resetTimer();
                showScore(-1, -1);
            } else {
                WDL.i(WD_TAG, "识别成功：0");
            }
        }
    }

    /**
     * Shows the retry panel and a toast with the server message, or the generic failure text; the
     * code is ignored.
     */
    private void onFetchError(int code, String codemsg) {
        if (isFinishingActivity()) {
            return;
        }
        showNetworkError();
        onStudySubmitError(codemsg);
    }

    private void onStudySubmitError(String codemsg) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * A null result shows the retry panel. An empty details list hides the overlay but draws
     * nothing and leaves totalCount at 0, so the arrows stay inert.
     */
    private void onDetailLoaded(BookFunWordDetailRsp.BookFunWordDetail result) {
        if (isFinishingActivity()) {
            return;
        }
        if (null == result) {
            showNetworkError();
            return;
        }
        hideTips();
        if (result.details != null && result.details.size() > 0) {
            wordList.clear();
            wordList.addAll(result.details);
            this.totalCount = wordList.size();
            // Every fresh load restarts at the first word and drops any scores held in the old
            // list.
            this.currentIndex = 0;
            showCurrentWord();
        }
    }

    /**
     * The paragraph id is sent only for textType "P". A 200 code leads to notifyFinished; every
     * other outcome goes to onSubmitError.
     */
    private void submitProgress(final boolean compelte) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            canExit = false;
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        params.put("sectionId", sectionId);
        params.put("resourceType", "FWD");
        params.put("resourceId", extraId);
        params.put("type", textType);
        if ("P".equals(textType)) {
            params.put("paragraphId", paraId);
        }

        WDMainHttp.getInstance().postUserBookSubmitStudyProgress(params, new Callback<WDBaseBeanJava>() {
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava successRet = response.body();
                    if (successRet != null) {
                        int code = successRet.code;
                        if (code == 200) {
                            notifyFinished(compelte);
                        } else {
                            onSubmitError(code, successRet.codemsg);
                        }
                    } else {
                        onSubmitError(response.code(), response.message());
                    }
                } else {
                    onSubmitError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postCourseThreeFinish onFailure:", t);
                onSubmitError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * The upload is all or nothing. Any failure or a count mismatch keeps the dialog from waiting
     * forever and shows a retry toast, without submitting. On success the dialog stays up until
     * submitStudy dismisses it.
     */
    private void uploadAudio(List<File> files, List<String> fileNames) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Dialog dialog = WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_pl_wait));
        dialog.show();
        WDCommonUtil.putMoreFileToQiniu(files, fileNames, new WDCommonUtil.IUploadMoreFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(List<String> qiNiuFileNames) {
                if (qiNiuFileNames == null || qiNiuFileNames.size() != files.size()) {//传回的文件数组大小和要传输的文件数组大小不一致
                    WDProgressDialogLoading.dismissDialog();
                    showToastByStr("提交失败，请重新提交");
                    return;
                }
                // Each returned name is matched to the local name it contains. For a local name
                // ending "_audio_2", split[1] is "2" and the URL is appended to wordList.get(2).
                for (int i = 0; i < qiNiuFileNames.size(); i++) {
                    for (int k = 0; k < fileNames.size(); k++) {
                        if (qiNiuFileNames.get(i).contains(fileNames.get(k))) {
                            String[] split = fileNames.get(k).split("_audio_");
                            BookFunWordDetailRsp.FunWordDetail bookFunWordDetail = wordList.get(Integer.parseInt(split[1]));
                            if (bookFunWordDetail.audioItems == null) {
                                bookFunWordDetail.audioItems = new ArrayList<>();
                            }
                            WDL.e("SQD1", qiNiuFileNames.get(i));
                            BookFunWordDetailRsp.Audios audios = new BookFunWordDetailRsp.Audios();
                            audios.ft = "wav";
                            audios.url = qiNiuFileNames.get(i);
                            audios.du = String.valueOf(bookFunWordDetail.duration);
                            bookFunWordDetail.audioItems.add(audios);
                        }
                    }
                }

                submitResults();
            }

            @Override
            public void updateQiNiuFailure(String msg) {
                showToastByStr("提交失败，请重新提交");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Sends the aggregated scores, with audioItems serialised to JSON by Gson. Only a 200 code
     * opens the feedback screen with the scored wordList and closes this one.
     */
    private void submitStudy(String total, String single, String integrity, String total_word,
                             String correct_word, String incorrect_word, String total_audio, List<BookFunWordDetailRsp.AudioItems> audioItems) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        params.put("bookChapterSId", sectionId);
        if (paraId != null) {
            params.put("bookParagraphId", paraId);
        }
        params.put("sceneId", extraId);
        params.put("score", total);
        params.put("accuracy", single);
        params.put("integrity", integrity);
        params.put("totalWord", total_word);
        params.put("correctWord", correct_word);
        params.put("errorWord", incorrect_word);
        params.put("totalAudioDuration", total_audio);
        Gson gson = new Gson();
        String json = gson.toJson(audioItems);
        params.put("audioItems", json);

        WDMainHttp.getInstance().postAddStudyFunWords(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava successRet = response.body();
                    if (successRet != null) {
                        int code = successRet.code;
                        if (code == 200) {
                            showToastByStr("提交成功");
                            QzInterestFeedbackActivity.launch(QuizInterestLearnActivity.this, wordList, extraId, bookId, sectionId, paraId, textType);
                            finish();
                        } else {
                            // Failures only show a toast, so the recorded words stay available for
                            // another submission.
                            onStudySubmitError(successRet.codemsg);
                        }
                    } else {
                        onStudySubmitError(response.message());
                    }
                } else {
                    onStudySubmitError(response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                onStudySubmitError("网络不佳");

            }

        });
    }


    /**
     * The toolbar's home arrow goes through the same exit check as the back key.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            default:
                boolean rtnVal = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return rtnVal;
        }
    }

    /**
     * Use this overload when the caller has a position. The other overload leaves extraPos null,
     * which is then sent as the pos in notifyFinished's event.
     */
    public static void launch(Activity activity, String extraPos, String resourceId, String bookId, String sectionId, String pId, String textType) {
        Intent intent = new Intent(activity, QuizInterestLearnActivity.class);
        intent.putExtra("extra_pos", extraPos);
        intent.putExtra("extra_id", resourceId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", pId);
        intent.putExtra("textType", textType);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, String resourceId, String bookId, String sectionId, String pId, String textType) {
        Intent intent = new Intent(activity, QuizInterestLearnActivity.class);
        intent.putExtra("extra_id", resourceId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", pId);
        intent.putExtra("textType", textType);
        activity.startActivity(intent);
    }

    /**
     * 播放音频
     */
    private void playAudio(String path, boolean lock) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }
        try {
            if (mediaUtil != null) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (lock) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
                startPlayAnimation();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * 语音评测分数展示
     */
    private void showScore(int score, int index) {
        if (index == -1 || score == -1) {
            return;
        }
        mTvScoreTips.setTextColor(this.getResources().getColor(R.color.clr_68E9BA));
        mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_1);
        String content = "Great!";
        if (score < 70) {
            mTvScoreTips.setTextColor(this.getResources().getColor(R.color.clr_FF9227));
            mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_2);
            content = "You can do better!";
            if (score < 0) {
                score = 0;
            }
        } else if (score < 80) {
            content = "Not bad!";
        } else if (score < 90) {
            content = "Good job!";
        } else if (score >= 100) {
            score = 100;
        }
        wordList.get(index).scoreTips = content;
        if (index == currentIndex) {
            mTvScore.setVisibility(View.GONE);
            mTvScoreTips.setVisibility(View.VISIBLE);
            mIvScoreTips.setVisibility(View.VISIBLE);
            mLLScoreTips.setVisibility(View.VISIBLE);
            mTvScore.setText("" + score);
            mTvScoreTips.setText(content);
        }
    }

    /**
     * 语音评测音标展示
     */
    private void showPhoneticResult(String dctation, ArrayList<Sentence> sentences, int index) {
        if (sentences == null || sentences.size() <= 0) {
            return;
        }
        String strCom = wordList.get(index).individualWord.ukPhonetic;

        if (TextUtils.isEmpty(strCom)) {
            strCom = wordList.get(index).individualWord.usPhonetic;
        }
        StringBuilder str = new StringBuilder();
        if (TextUtils.isEmpty(strCom)) {
            for (Sentence sentence : sentences) {
                for (Word word : sentence.words) {
                    for (Syll syll : word.sylls) {
                        for (Phone phone : syll.phones) {
                            if (phone.dp_message != 0) {
                                str.append("<font color='#F69A85'>");
                                str.append(phone.getStdSymbol());
                                str.append("</font>");
                            } else {
                                str.append("<font color='#2d3c5a'>");
                                str.append(phone.getStdSymbol());
                                str.append("</font>");
                            }
                        }

                    }
                }
            }
        } else {
            for (Sentence sentence : sentences) {
                for (Word word : sentence.words) {
                    for (Syll syll : word.sylls) {
                        for (Phone phone : syll.phones) {
                            String symbol = phone.getStdSymbol();
                            // A match after position 0 emits the skipped prefix in the neutral
                            // colour, then the symbol in its phone's colour. With reference "a.b"
                            // and symbol "b", "a." is neutral, "b" is coloured and nothing
                            // remains.
                            int strInde = strCom.indexOf(symbol);
                            if (strInde > 0) {
                                str.append("<font color='#2d3c5a'>");
                                str.append(strCom.substring(0, strInde));
                                str.append("</font>");
                                String strRest = strCom.substring(strInde);
                                // symbolIndex is always 0 here, because strRest starts at the
                                // match.
                                int symbolIndex = strRest.indexOf(symbol);
                                if (phone.dp_message != 0) {
                                    str.append("<font color='#F69A85'>");
                                    str.append(strRest.substring(0, symbolIndex + symbol.length()));
                                    str.append("</font>");
                                } else {
                                    str.append("<font color='#2d3c5a'>");
                                    str.append(strRest.substring(0, symbolIndex + symbol.length()));
                                    str.append("</font>");
                                }
                                strCom = strRest.substring(symbolIndex + symbol.length());
                            } else {
                                // With no match, or a match at position 0, the phone takes as many
                                // leading characters as its symbol is long, or all that remain.
                                // Symbol "x" against "ab" colours "a" by that phone's flag and
                                // leaves "b".
                                if (phone.dp_message != 0) {
                                    if (symbol.length() > strCom.length()) {
                                        str.append("<font color='#F69A85'>");
                                        str.append(strCom);
                                        str.append("</font>");
                                    } else {
                                        str.append("<font color='#F69A85'>");
                                        str.append(strCom.substring(0, symbol.length()));
                                        str.append("</font>");
                                    }

                                } else {
                                    if (symbol.length() > strCom.length()) {
                                        str.append("<font color='#2d3c5a'>");
                                        str.append(strCom);
                                        str.append("</font>");
                                    } else {
                                        str.append("<font color='#2d3c5a'>");
                                        str.append(strCom.substring(0, symbol.length()));
                                        str.append("</font>");
                                    }
                                }
                                if (symbol.length() > strCom.length()) {
                                    strCom = strCom.substring(strCom.length());
                                } else {
                                    strCom = strCom.substring(symbol.length());
                                }
                            }

                        }
                    }
                }
            }
            // Reference characters left over after the last phone are appended in the neutral
            // colour.
            if (strCom.length() > 0) {
                str.append("<font color='#2d3c5a'>");
                str.append(strCom);
                str.append("</font>");
            }
        }

        // Saved even when the learner has moved to another word, so showCurrentWord shows the
        // coloured form when that word is opened again.
        wordList.get(index).individualWord.ukPhonetic1 = str.toString();
        if (index == currentIndex) {
            mTvWordPhonetic.setVisibility(View.VISIBLE);
            mTvWordPhonetic.setText(Html.fromHtml("/" + str.toString() + "/"));
            mIvRecord.setSelected(true);
            mIvRecordBg.setPercentZore();
            mIvRecordBg.setVisibility(View.INVISIBLE);
            wordList.get(index).isReading = true;
        }

    }
}
