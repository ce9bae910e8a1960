/*
 * Runs a sentence-by-sentence listen-and-repeat exercise. It fetches a resource's sentence list,
 * plays each sample audio and records the learner through a speech evaluator. Score, accuracy,
 * fluency, integrity and colored sentence text are stored back into the shared details list.
 * Control runs from startRecord through loadBookDetail and onDetailLoaded into showCurrentItem,
 * which plays the sample; when playback completes with autoPlay set, onPlayCompleted calls
 * beginRecording, and the evaluator's result callback fills the entry and calls showScore.
 * Pressing next on the last sentence uploads the recordings, then submitStatistics averages all
 * entries and posts study progress and the learning record, after which the feedback screen opens.
 * currentIndex, details, recordFilePath and the isRecording, isPlaying and autoPlay flags are
 * shared by the click handler, the media listeners and the evaluator callbacks.
 */
package com.calvolio.andr.quiz.course.jingting;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookJingGenDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.external.xunfei.Sentence;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on QuizBaseActivity for checkRecordPermission, the startRecord hook, the toast helpers,
 * isFinishingActivity and the study-tracking fields assigned in onCreate.
 */
public class QuizJingTingActivity extends QuizBaseActivity {


    /**
     * Every bound view stays null until ButterKnife.bind runs in onCreate, so no view may be
     * touched before that call; the annotation values are layout resource ids.
     */
    @BindView(3119)
    ConstraintLayout clContent;
    @BindView(3377)
    LinearLayout mLLNotNetwork;
    @BindView(3472)
    ProgressBar mProBar;
    @BindView(3223)
    FrameLayout mFraTips;

    @BindView(3115)
    WDCirclePercentView mIvRecordBg;
    @BindView(3376)
    LinearLayout mLlMine;
    @BindView(3382)
    LinearLayout mLlPlay;
    @BindView(3337)
    ImageView mIvRecord;
    @BindView(3556)
    NestedScrollView mScrollView;
    @BindView(3121)
    ConstraintLayout mClResult;
    @BindView(3502)
    RelativeLayout mRelaRecord;
    @BindView(3644)
    Toolbar mToolbar;

    @BindView(3294)
    ImageView mImgPlay;
    @BindView(3282)
    ImageView mImgMine;
    @BindView(3688)
    TextView mTvConnect;

    @BindView(3277)
    ImageView mImgLast;
    @BindView(3286)
    ImageView mImgNext;
    @BindView(3892)
    TextView mTvYuan;
    @BindView(3893)
    TextView mTvYuanYi;

    @BindView(3390)
    LinearLayout mLLScoreTips;
    @BindView(3828)
    TextView mTvScoreTips;
    @BindView(3786)
    TextView mTvPinTips;
    @BindView(3891)
    TextView mTvYingTips;
    @BindView(3894)
    TextView mTvZhongTips;
    @BindView(3827)
    TextView mTvScore;
    @BindView(3342)
    ImageView mIvScoreTips;
    @BindView(3654)
    TextView mTvAccuracy;
    @BindView(3717)
    TextView mTvFluency;
    @BindView(3729)
    TextView mTvIntegrity;

    @BindView(3759)
    TextView mTvMine;
    @BindView(3817)
    TextView mTvPlay;
    @BindView(3470)
    ProgressBar mProHor;
    @BindView(3698)
    TextView mTvCurrent;
    @BindView(3857)
    TextView mTvTotal;
    /**
     * Whether the second text line mTvYuanYi is shown; all three tip buttons in onClick flip this
     * one flag, so they share a single visibility state.
     */
    private boolean showTranslation;

    /**
     * 整体描述情况的类
     */
    private BookJingGenDetailRsp.BookJingGenDetail bookDetail;

    /**
     * 单个句子的结构体
     */
    private List<BookJingGenDetailRsp.JingGenDetails> details = new ArrayList<>();

    /**
     * Launch extras read in onCreate; position is null when the screen was opened through
     * startWithIds. All of them are echoed back in the finish event and in the submit requests.
     */
    private String position;
    private String resourceId;
    private String bookId;
    private String sectionId;
    private String paraId;
    private String language;
    private String textType;
    /**
     * Set to true only by notifyFinished after study progress is accepted, and set back to false
     * by a failed or offline progress submit; while it is false, leaving the screen asks for
     * confirmation first.
     */
    private boolean isUploaded;

    /**
     * Path of the wav file the evaluator writes for the latest take; each startEvaluating replaces
     * it, and showScore copies it into the entry it scores.
     */
    private String recordFilePath;

    /**
     * Index into details of the sentence on screen; showCurrentItem clamps it to 0..totalCount-1,
     * and the evaluator callbacks compare against it to decide whether to redraw.
     */
    private int currentIndex;
    /**
     * Size of details after a successful load and zero before; navigation and showCurrentItem do
     * nothing while it is zero or less.
     */
    private int totalCount;
    private int maxRecordTime; //根据音频长度决定录制时间,长度的1.5倍,最少10秒
    /**
     * Frame animation on the play button, started by startPlayAnim and stopped and cleared by
     * resetPlayAnim.
     */
    private AnimationDrawable speakerAnim;

    /**
     * Created lazily by initMedia on the first playAudio; releaseMedia releases it and sets it
     * back to null.
     */
    private WDMediaUtil mediaUtil;

    /**
     * Entry of details now on screen, assigned in showCurrentItem; null until the first load
     * succeeds.
     */
    private BookJingGenDetailRsp.JingGenDetails currentDetail;

    /**
     * Running recording countdown, if any; resetRecording cancels and clears it, so at most one
     * runs at a time.
     */
    private RecordCountdown countdownTimer;

    /**
     * The three media listeners are created once in initMedia and reused for every playback.
     */
    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;

    private long startTime;// 开始时间
    /**
     * isRecording decides whether the record button starts or stops a take; isPlaying tracks the
     * sample audio toggle.
     */
    private boolean isRecording;
    private boolean isPlaying;

    /**
     * Evaluator language code chosen from language in showCurrentItem and read by prepareEvaluator
     * for the next take.
     */
    private String evalLanguage;


    /**
     * When true, the end of the next playback starts recording. It starts true so the first sample
     * leads straight into recording. It is cleared once used, or when the learner replays their
     * own take.
     */
    private boolean autoPlay = true;
    /**
     * Toggle state of the learner's own-recording playback, flipped by the mine buttons and
     * cleared when any playback completes.
     */
    private boolean isMinePlaying;

    //语音评测相关
    private SpeechEvaluator evaluator;


    /**
     * startWithIds puts no extra_pos, so position reads as null in that case.
     */
    public static void startWithExtras(Activity activity, String postion, String resourceId, String bookId, String sectionId, String paraId, String textType, String language) {
        // onCreate reads these extras by the same key names, so the keys here and there must
        // change together.
        Intent intent = new Intent(activity, QuizJingTingActivity.class);
        intent.putExtra("extra_pos", postion);
        intent.putExtra("extra_id", resourceId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("language", language);
        activity.startActivity(intent);
    }

    public static void startWithIds(Activity activity, String resourceId, String bookId, String sectionId, String paraId, String textType, String language) {
        Intent intent = new Intent(activity, QuizJingTingActivity.class);
        intent.putExtra("extra_id", resourceId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("language", language);
        activity.startActivity(intent);
    }


    /**
     * Binds views, reads the launch extras, starts study tracking for this resource and creates
     * the speech evaluator; the exercise data itself is requested later, from startRecord.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_jingting);
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.quiz_jingtinggendu));
        setSupportActionBar(mToolbar);

        /**
         * 前方进来,播放相应的音频
         */
        position = getIntent().getStringExtra("extra_pos");
        resourceId = getIntent().getStringExtra("extra_id");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paraId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        language = getIntent().getStringExtra("language");
        startTime = System.currentTimeMillis();

        // Study-tracking fields inherited from QuizBaseActivity; targetId and type identify this
        // resource to that tracking.
        studyStartTime = System.currentTimeMillis();
        studyTracking = true;
        targetId = resourceId;
        type = "ITSL";

        //加载数据
        showLoadingTips();

        // Inherited permission check; nothing here starts loading, so the overlay from
        // showLoadingTips stays up until startRecord calls loadData and a result arrives.
        checkRecordPermission();

        // 创建语音配置对象
        SpeechUtility.createUtility(WDMainApp.getWDApp(), "appid=" + getString(R.string.xf_app_id));
        //1.创建SpeechEvaluator对象，第二个参数：本地听写时传InitListener
        evaluator = SpeechEvaluator.createEvaluator(QuizJingTingActivity.this, null);
        // Without an evaluator, startEvaluating does nothing, so takes cannot be scored; the
        // screen still loads and plays sample audio.
        if (evaluator == null) {
            showToastByStr("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            WDL.e("Msc", " null");
        }
    }

    /**
     * Teardown order: cancel the countdown, stop and then destroy the evaluator, stop the
     * animation, release the player, and finally report the total learning time through
     * postStudyStatistic.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetRecording();
        stopEvaluator();
        if (evaluator != null) {
            evaluator.destroy();
        }
        resetPlayAnim();
        releaseMedia();
        postStudyStatistic();
    }

    /**
     * Back leaves directly only after a successful progress submit; otherwise the confirm dialog
     * decides whether to finish.
     */
    @Override
    public void onBackPressed() {
        if (isUploaded) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * One handler for every clickable view; each id listed in the annotation must also be matched
     * by one of the R.id checks below.
     */
    @OnClick({3891, 3894, 3786, 3294, 3817, 3382, 3282, 3759, 3376, 3337, 3277, 3286})
    public void onClick(View v) {
        int id = v.getId();
        // For Chinese content this tip shows the English translation, for any other language the
        // Chinese one. The text is only filled when the line is turned on, and selecting this tip
        // deselects the pinyin tip so showCurrentItem keeps the same choice on the next sentence.
        if (id == R.id.tv_ying_tips) {
            if (!showTranslation) {
                showTranslation = !showTranslation;
                mTvYuanYi.setVisibility(View.VISIBLE);
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_main));
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                if (language.equalsIgnoreCase("Chinese")) {
                    mTvYuanYi.setText(currentDetail.getContentTransList("English"));
                    mTvYingTips.setSelected(true);
                    mTvPinTips.setSelected(false);
                } else {
                    mTvYuanYi.setText(currentDetail.getContentTransList("Chinese"));
                    mTvYingTips.setSelected(true);
                    mTvPinTips.setSelected(false);
                }
            } else {
                showTranslation = !showTranslation;
                mTvYuanYi.setVisibility(View.GONE);
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            }

        } else if (id == R.id.tv_zhong_tips) {
            // Shown only for non-Chinese content, since showCurrentItem hides it for Chinese; it
            // just shows or hides the line whose text showCurrentItem already set.
            showTranslation = !showTranslation;
            if (showTranslation) {
                mTvZhongTips.setTextColor(getResources().getColor(R.color.clr_main));
                mTvYuanYi.setVisibility(View.VISIBLE);
            } else {
                mTvZhongTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                mTvYuanYi.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_pin_tips) {
            // Shows pinyin for Chinese content; for any other language the line becomes visible
            // with whatever text it already holds.
            if (!showTranslation) {
                showTranslation = !showTranslation;
                mTvYuanYi.setVisibility(View.VISIBLE);
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_main));
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                if (language.equalsIgnoreCase("Chinese")) {
                    mTvYuanYi.setText(currentDetail.getContentTransList("Pinyin"));
                    mTvPinTips.setSelected(true);
                    mTvYingTips.setSelected(false);
                }
            } else {
                showTranslation = !showTranslation;
                mTvYuanYi.setVisibility(View.GONE);
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            }
        } else if (id == R.id.ll_play || id == R.id.img_round || id == R.id.tv_round) {
            // Any playback, recording or evaluation in progress is stopped first, so only one
            // audio source is active at a time.
            stopEvaluator();
            stopMedia();
            resetRecording();
            // With the sample already stopped above, isPlaying only chooses between leaving it
            // stopped and replaying it from the start.
            if (isPlaying) {
                //停止播放
                isPlaying = false;
            } else {
                startPlayAnim();
                isPlaying = true;
                playAudio(currentDetail.audioSource.url, false);
            }

        } else if (id == R.id.ll_mine || id == R.id.img_mine || id == R.id.tv_mine) {
            //自己
            if (currentDetail != null && currentDetail.isReading) {
                // Own playback is offered only after the entry has been scored. autoPlay is
                // cleared so that finishing this playback does not start a new recording.
                stopEvaluator();
                stopMedia();
                resetRecording();
                if (isMinePlaying) {
                    //自己停止播放
                    isMinePlaying = false;
                } else {
                    isMinePlaying = true;
                    autoPlay = false;
                    if (currentDetail.mFileName != null) {
                        mImgMine.setImageResource(R.drawable.qz_read_mine_2);
                        playAudio(currentDetail.mFileName, false);
                    }
                }
            }
        } else if (id == R.id.iv_record) {
            // Tapping while recording stops the evaluator and hides the progress ring; tapping
            // otherwise starts a fresh take through beginRecording.
            if (isRecording) {
                //停止录制
                stopEvaluator();
                stopMedia();
                resetRecording();
                mIvRecordBg.setVisibility(View.INVISIBLE);
            } else {
                beginRecording();
            }
        } else if (id == R.id.img_last) {
            //上一条
            if (totalCount <= 0) {
                return;
            }
            // Moves back one entry but never below 0; an entry without a recording turns autoPlay
            // on again, so its sample leads into recording.
            currentIndex--;

            if (currentIndex < 0) {
                currentIndex = 0;
            }

            /**
             * 如果没有录音文件，可以自动播放，录音自动开始
             */
            if (!details.get(currentIndex).isHasFileName) {
                autoPlay = true;
            }

            // Current audio and recording are stopped before showCurrentItem starts the new
            // sample.
            stopEvaluator();
            stopMedia();
            resetRecording();
            showCurrentItem();
        } else if (id == R.id.img_next) {
            //下一条
            if (totalCount <= 0) {
                return;
            }
            stopEvaluator();
            stopMedia();
            resetRecording();
            // On the last entry, next means submit; otherwise it advances, clamped to the last
            // index, and an unrecorded target turns autoPlay back on.
            if (currentIndex == totalCount - 1) {
                //提交
                uploadRecordings();
            } else {
                //下一条录音
                currentIndex++;
                if (currentIndex >= totalCount - 1) {
                    currentIndex = totalCount - 1;
                }

                /**
                 * 如果没有录音文件，可以自动播放，录音自动开始
                 */
                if (!details.get(currentIndex).isHasFileName) {
                    autoPlay = true;
                }
                // showCurrentItem plays the new sample; the record button is then shown
                // unselected.
                showCurrentItem();
                mIvRecord.setSelected(false);
            }
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it gets the same exit confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Base hook override; the exercise data is first requested here, after the base work runs.
     */
    @Override
    protected void startRecord() {
        super.startRecord();
        loadData();
    }

    /**
     * Single entry point for loading and reloading, also used by both retry tap handlers.
     */
    private void loadData() {
        loadBookDetail();
    }

    /**
     * Does nothing once the activity is finishing; otherwise it shows the retry panel and a toast,
     * using a generic message when msg is empty.
     */
    private void onLoadFailed(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showNetworkError();

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Shows the overlay with the spinner; tapping anywhere on the overlay retries the load.
     */
    private void showLoadingTips() {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);
        mFraTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingTips();
                loadData();
            }
        });
    }

    /**
     * Same overlay, with the spinner swapped for the no-network panel; here only the connect text
     * retries.
     */
    private void showNetworkError() {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
        mTvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingTips();
                loadData();
            }
        });
    }

    private void hideTips() {
        mFraTips.setVisibility(View.GONE);
    }

    /**
     * Reached on the UI thread through CompletionListener after any playback ends, sample or own
     * take. It clears all three activity flags and starts recording only if autoPlay was set,
     * consuming the flag so it fires once.
     */
    private void onPlayCompleted() {
        isRecording = false;
        isMinePlaying = false;
        isPlaying = false;
        resetPlayAnim();
        if (autoPlay) {
            //自动开始录音
            autoPlay = false;
            beginRecording();
        }
    }

    private void onSubmitFailed(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        isUploaded = false;
    }

    /**
     * A null payload is handled like a network error; with a null or empty details list,
     * totalCount keeps its old value and nothing is rendered.
     */
    private void onDetailLoaded(BookJingGenDetailRsp.BookJingGenDetail jingGenDetail) {
        if (isFinishingActivity()) {
            return;
        }
        if (jingGenDetail == null) {
            showNetworkError();
            return;
        }
        hideTips();
        bookDetail = jingGenDetail;
        // The list is replaced rather than appended so a retry cannot duplicate entries, and the
        // view restarts at the first sentence.
        if (bookDetail.details != null && bookDetail.details.size() > 0) {
            //清空原来的数据，去重
            details.clear();
            details.addAll(bookDetail.details);
            totalCount = details.size();
            currentIndex = 0;
            showCurrentItem();
        }
    }

    /**
     * Checks connectivity first, then posts the resource id. Success requires an HTTP success, a
     * non-null body and code 200; every other outcome goes to onLoadFailed.
     */
    private void loadBookDetail() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", resourceId);
        WDMainHttp.getInstance().postBookJingGenDetail(params, new WDBaseCallback<BookJingGenDetailRsp>() {
            @Override
            public void onFailureResult(Call<BookJingGenDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBookJingGenDetail onFailure:", t);
                onLoadFailed(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookJingGenDetailRsp> call, Response<BookJingGenDetailRsp> response) {
                if (response.isSuccessful()) {
                    BookJingGenDetailRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onDetailLoaded(body.result);
                        } else {
                            onLoadFailed(body.code, body.codemsg);
                        }
                    } else {
                        onLoadFailed(response.code(), response.message());
                    }
                } else {
                    onLoadFailed(response.code(), response.message());
                }
            }
        });
    }

    /**
     * Renders details[currentIndex]: counters and progress bar, saved score or ready state,
     * recording limit, sentence text, translation line, navigation arrows and tip buttons, then
     * starts the sample audio.
     */
    private void showCurrentItem() {
        if (totalCount <= 0) {
            return;
        }

        // Clamped again here because callers may have moved the index past either end.
        if (currentIndex >= totalCount) {
            currentIndex = totalCount - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        currentDetail = details.get(currentIndex);

        mTvTotal.setText("/" + totalCount);
        mTvCurrent.setText("" + (currentIndex + 1));
        // Integer percent of entries reached; for example the third of seven gives 3 * 100 / 7 =
        // 42.
        mProHor.setProgress((currentIndex + 1) * 100 / totalCount);

        mScrollView.scrollTo(0, 0);

        //重置所有的状态
        mIvRecordBg.setPercentZore();
        mIvRecordBg.setVisibility(View.INVISIBLE);

        if (currentDetail != null) {
            // A scored entry restores its stored score and metrics with the same 70-point color
            // split that showScore uses; an unscored one hides the score area and shows the ready
            // icons.
            if (currentDetail.isReading) {
                mClResult.setVisibility(View.GONE);
                mTvScore.setText(currentDetail.score + "分");

                //根据评分显示不同的颜色
                if (currentDetail.score >= 70) {
                    mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_68E9BA));
                    mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_1);
                } else {
                    mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_FF9227));
                    mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_2);
                }
                mTvScoreTips.setText(currentDetail.scoreTips);
                mLLScoreTips.setVisibility(View.VISIBLE);
                mIvScoreTips.setVisibility(View.VISIBLE);

                mTvAccuracy.setText("正确率 " + currentDetail.accuracy + "%");
                mTvFluency.setText("流畅度  " + currentDetail.fluency + "%");
                mTvIntegrity.setText("完整度  " + currentDetail.integrity + "%");
                mIvRecord.setSelected(false);
                mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
                mImgMine.setImageResource(R.drawable.qz_read_mine_1);
                mTvMine.setTextColor(getResources().getColor(R.color.clr_text_h1));

            } else {
                //预备  状态
                mClResult.setVisibility(View.INVISIBLE);
                mTvScoreTips.setText("");
                mIvScoreTips.setVisibility(View.INVISIBLE);
                mLLScoreTips.setVisibility(View.INVISIBLE);
                mIvRecord.setSelected(false);
                mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
                mImgMine.setImageResource(R.drawable.qz_read_mine_0);
                mTvMine.setTextColor(getResources().getColor(R.color.clr_text_h2));
            }

            // For example du 6 gives 10 seconds and du 12 gives 12 * 1.5 = 18; the same value
            // drives both the countdown and the progress ring.
            if (currentDetail.audioSource.du < 10) {
                maxRecordTime = 10;
            } else {
                float du = Float.valueOf("" + currentDetail.audioSource.du);
                maxRecordTime = (int) (du * 1.5f);
            }

            // content1 holds the colored HTML built after evaluation; it is used once the entry
            // has a recording, and the plain text otherwise.
            if (details.get(currentIndex).isHasFileName && details.get(currentIndex).content1 != null) {
                //如果评测完成,显示有不同颜色的文字
                mTvYuan.setText(Html.fromHtml(details.get(currentIndex).content1));
            } else {
                mTvYuan.setText(currentDetail.content);
            }
            // Picks the evaluator language for the next take. For Chinese the translation line
            // keeps whichever tip was last selected; for English it shows contentTrans. Other
            // languages leave evalLanguage unchanged.
            if (language.equalsIgnoreCase("Chinese")) {
                evalLanguage = "zh_cn";
                if (mTvPinTips.isSelected()) {
                    mTvYuanYi.setText(currentDetail.getContentTransList("Pinyin"));
                } else if (mTvYingTips.isSelected()) {
                    mTvYuanYi.setText(currentDetail.getContentTransList("English"));
                }
            } else if (language.equalsIgnoreCase("English")) {
                evalLanguage = "en_us";
                mTvYuanYi.setText(currentDetail.contentTrans);
            }

            //设置播放
            startPlayAnim();
            // Every render starts the sample; when autoPlay is set, its completion starts
            // recording.
            playAudio(currentDetail.audioSource.url, false);
        }

        /**
         * 底部导航条显示
         */
        if (currentIndex == 0) {
            // The back arrow is disabled on the first entry, and the next arrow swaps to the
            // submit icon on the last.
            mImgLast.setImageResource(R.drawable.qz_resn_record_left);
            mImgLast.setClickable(false);
            mImgLast.setEnabled(false);
        } else {
            mImgLast.setImageResource(R.drawable.qz_resn_record_left_1);
            mImgLast.setClickable(true);
            mImgLast.setEnabled(true);
        }
        if (currentIndex == totalCount - 1) {
            //提交答案下一步
            mImgNext.setImageResource(R.drawable.qz_resn_record_right_1);
        } else {
            mImgNext.setImageResource(R.drawable.qz_resn_record_right);
        }

        // Chinese content gets the pinyin and English tips; any other language gets only the
        // single translation tip.
        if (language.equalsIgnoreCase("Chinese")) {
            mTvPinTips.setVisibility(View.VISIBLE);
            mTvYingTips.setVisibility(View.VISIBLE);
            mTvZhongTips.setVisibility(View.GONE);
        } else {
            mTvZhongTips.setVisibility(View.VISIBLE);
            mTvPinTips.setVisibility(View.GONE);
            mTvYingTips.setVisibility(View.GONE);
        }
    }


    /**
     * Refuses while the evaluator is still busy. Otherwise it collects every entry that has a
     * recording and uploads those files, or submits statistics straight away when none do.
     */
    private void uploadRecordings() {
        if (evaluator.isEvaluating()) {
            showToastByStr("音频正在生成，请稍后");
            return;
        }
        List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i) != null && details.get(i).isHasFileName) {
                // The upload name ends with the entry index after _audio_, as in
                // <millis>_<device>_audio_3; uploadAudioFiles splits on _audio_ to find entry 3
                // again, so this format and that split must change together.
                names.add(System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + "_audio" + "_" + i);
                files.add(new File(details.get(i).mFileName));
            }
        }
        if (files.size() > 0 && names.size() > 0) {
            uploadAudioFiles(files, names);
        } else {
            //没有录音文件，直接提交
            submitStatistics();
        }
    }

    /**
     * Needs a network. The blocking loading dialog shown here is dismissed by each failure path
     * below, and by postInterestLearn on every one of its outcomes.
     */
    private void uploadAudioFiles(final List<File> files, final List<String> names) {
        //上传录音
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_pl_wait)).show();
        // All files go up in one call; the callback reports either an error message or the list of
        // resulting URLs.
        WDCommonUtil.putMoreFileToQiniu(files, names, new WDCommonUtil.IUploadMoreFileToQiNiuCallback() {
            @Override
            public void updateQiNiuFailure(String errMsg) {
                showToastByStr("提交失败，请重新提交");
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void updateQiNiuSuccess(List<String> qiNiuUrlList) {
                // Every file must come back with a URL; a missing or shorter list aborts the whole
                // submit so the learner can press next again.
                if (qiNiuUrlList == null || qiNiuUrlList.size() != files.size()) {
                    WDProgressDialogLoading.dismissDialog();
                    showToastByStr("提交失败，请重新提交");
                    return;
                }
                // Each returned URL is matched to an upload name by substring. The index in that
                // name selects the entry, which receives a wav Audios item holding the URL and the
                // entry's duration.
                for (int i = 0; i < qiNiuUrlList.size(); i++) {
                    for (int j = 0; j < names.size(); j++) {
                        if (qiNiuUrlList.get(i).contains(names.get(j))) {
                            String substring = names.get(j);
                            String[] split = substring.split("_audio_");
                            BookJingGenDetailRsp.JingGenDetails pos = details.get(Integer.parseInt(split[1]));
                            if (pos.audioItems == null) {
                                pos.audioItems = new ArrayList<>();
                            }
                            BookJingGenDetailRsp.Audios audios = new BookJingGenDetailRsp.Audios();
                            audios.ft = "wav";
                            audios.url = qiNiuUrlList.get(i);
                            audios.du = String.valueOf(pos.duration);
                            pos.audioItems.add(audios);
                        }
                    }

                }
                submitStatistics();
            }
        });
    }

    /**
     * Aggregates over every entry: word totals, and sums of score, fluency, integrity, correct
     * words and duration. It also builds one audio item per entry that received upload URLs. The
     * averages divide by details.size(), so unscored entries are included.
     */
    private void submitStatistics() {
        List<BookJingGenDetailRsp.AudioItems> audioItemsList = new ArrayList<>();
        int totalWord = 0;
        float score = 0;
        float fluency = 0;
        float integrity = 0;
        int correctWord = 0;
        int duration = 0;
        for (BookJingGenDetailRsp.JingGenDetails gen : details) {
            if (language.equalsIgnoreCase("English")) {
                String[] split = gen.content.split("\n");
                for (String str : split) {
                    String[] newWord = str.split(" ");
                    totalWord = totalWord + newWord.length;
                }
            } else {
                totalWord = totalWord + gen.content.toCharArray().length;
            }

            score = score + gen.score;
            fluency = fluency + gen.fluency;
            integrity = integrity + gen.integrity;
            correctWord = correctWord + gen.correctWord;
            duration = duration + gen.duration;
            // Only entries given URLs in uploadAudioFiles produce an audio item, and only their
            // first uploaded audio is sent.
            if (gen.audioItems != null) {
                BookJingGenDetailRsp.AudioItems audioItems = new BookJingGenDetailRsp.AudioItems();
                if (gen.audioItems.size() > 0) {
                    audioItems.audio = gen.audioItems.get(0);
                }
                audioItems.originalText = gen.content;
                audioItems.translatedText = gen.contentTrans;
                audioItemsList.add(audioItems);
            }
        }

        // accuracy is the percentage of correct words. For English, 2 correct of 3 divides to
        // 0.667 at three decimals and then about 66.7 after multiplying by 100. Chinese computes
        // the float ratio first and rounds the percentage.
        int errorWord = totalWord - correctWord;
        double accuracy;
        if (language.equalsIgnoreCase("English")) {
            accuracy = WDCoinUtils.getDoubleAfterDivide(String.valueOf(correctWord), String.valueOf(totalWord), 3) * 100;
        } else {
            accuracy = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(((float) correctWord / (float) totalWord) * 100f), 1);
        }

        // Per-entry averages with one decimal; for example scores 80 and 90 over two entries give
        // 85.0.
        double finalScore = WDCoinUtils.getDoubleAfterDivide(String.valueOf(score), String.valueOf(details.size()), 1);
        double finalFluency = WDCoinUtils.getDoubleAfterDivide(String.valueOf(fluency), String.valueOf(details.size()), 1);
        double finalIntegrity = WDCoinUtils.getDoubleAfterDivide(String.valueOf(integrity), String.valueOf(details.size()), 1);

        // Both requests start here and complete independently. The progress submit marks
        // completion and posts the finish event, while the learning record opens the feedback
        // screen.
        submitStudyProgress(false);
        postInterestLearn(String.valueOf(finalScore), String.valueOf(accuracy), String.valueOf(finalFluency), String.valueOf(finalIntegrity),
                String.valueOf(totalWord), String.valueOf(correctWord), String.valueOf(errorWord), String.valueOf(duration), audioItemsList);
    }

    /**
     * Reports the seconds elapsed since onCreate for this book. It returns silently when offline,
     * and its outcome only reaches the log on failure.
     */
    private void postStudyStatistic() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        // Milliseconds since startTime divided by 1000 and truncated; 95,400 ms gives 95.
        int learnTime = (int) ((System.currentTimeMillis() - startTime) / 1000L);
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        params.put("learnTime", "" + learnTime);

        WDMainHttp.getInstance().postBookAddStudyStatistic(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postBookAddStudyStatistic onFailure:", t);
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                        }
                    }
                }
            }
        });
    }

    /**
     * The finish event is posted on OttoBus even when the activity is finishing; only the uploaded
     * flag and the toast depend on the activity still being alive.
     */
    private void notifyFinished(boolean isNext) {
        QuizSenceData quizSenceData = new QuizSenceData();
        quizSenceData.bookId = bookId;
        quizSenceData.sectionId = sectionId;
        quizSenceData.resourceType = "ITSL";
        quizSenceData.resourceId = resourceId;
        quizSenceData.pos = position;
        quizSenceData.textType = textType;
        quizSenceData.paragraphId = paraId;
        OttoBus.getInstance().post(quizSenceData);
        if (isFinishingActivity()) {
            return;
        }
        isUploaded = true;
        showToastByStr(getString(R.string.course_upload_tip));
    }


    /**
     * Starts one take: stops playback, resets the ring and the countdown, starts a fresh
     * countdown, then hands the current sentence text to the evaluator to record and score.
     */
    private void beginRecording() {
        //必须先停止正在播放的
        stopMedia();
        resetRecording();
        mIvRecordBg.setPercentZore();
        mIvRecordBg.setVisibility(View.VISIBLE);
        mIvRecord.setSelected(false);
        startCountdown();
        isRecording = true;
        startEvaluating(currentDetail.content);
    }

    /**
     * The ring receives maxRecordTime as its percent value, and the countdown runs for the same
     * number of seconds.
     */
    private void startCountdown() {
        resetRecording();
        mIvRecordBg.setmIsOpen(true);
        mIvRecordBg.setPercent(maxRecordTime);
        countdownTimer = new RecordCountdown(maxRecordTime);
        countdownTimer.start();
    }

    /**
     * Can be called repeatedly; it clears the recording flag, the play icon, any countdown and the
     * ring.
     */
    private void resetRecording() {
        isRecording = false;
        mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (mIvRecordBg != null) {
            mIvRecordBg.setPercentZore();
        }
    }

    /**
     * Countdown in seconds over WDTickTick. Ticks are ignored; at the end it resets the recording
     * state and stops the evaluator, so a take cannot run past maxRecordTime.
     */
    class RecordCountdown extends WDTickTick {

        public RecordCountdown(int seconds) {
            super(seconds);
        }

        @Override
        public void onTick(int tick) {

        }

        @Override
        public void onFinish() {
            resetRecording();
            stopEvaluator();
        }
    }

    /**
     * Builds the player once on the music stream and attaches the shared listeners; later calls
     * return at once.
     */
    private void initMedia() {
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) {
            errorListener = new ErrorListener(QuizJingTingActivity.this);
        }

        if (completionListener == null) {
            completionListener = new CompletionListener(QuizJingTingActivity.this);
        }

        if (preparedListener == null) {
            preparedListener = new PreparedListener();
        }

        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * Holds the activity weakly so a pending player callback does not keep a destroyed activity in
     * memory. Returning false tells MediaPlayer the error was not handled.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<QuizJingTingActivity> activityRef;

        public ErrorListener(QuizJingTingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The app-wide playing flag is cleared first, so it is reset even when the activity is
            // already gone.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return false;
            }
            QuizJingTingActivity activity = activityRef.get();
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
            // The icon reset is posted to the UI thread because it touches views.
            WDApplication.post2UIRunnable(() -> {
                activity.resetPlayAnim();
            });
            return false;
        }
    }

    /**
     * Holds the activity weakly, like ErrorListener, and hands the end of playback to
     * onPlayCompleted on the UI thread.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<QuizJingTingActivity> activityRef;

        public CompletionListener(QuizJingTingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return;
            }
            QuizJingTingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> {
                activity.onPlayCompleted();
            });
        }
    }

    /**
     * Starts playback once asynchronous preparation finishes and marks audio as playing app-wide;
     * it keeps no activity reference.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {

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
     * Confirm finishes the activity without submitting; cancel leaves everything as it is.
     */
    private void showExitDialog() {
        new WDCommonYesNoDialog.Builder(QuizJingTingActivity.this)
                .setMessage(getString(R.string.quiz_exit_tips_no_compelte))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setTitle(getString(R.string.wd_attention_tips))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setRightBtnShape(R.drawable.wd_shape_btn_20r)
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        finish();
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build().show();
    }

    /**
     * isFilePath selects local-file or URL preparation. Every caller passes false, so own
     * recordings in mFileName also go through startsWithURLAsync.
     */
    private void playAudio(String path, boolean isFilePath) {
        // An empty path shows a toast and plays nothing, so no completion follows and autoPlay
        // cannot start recording from this call.
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == null");
            return;
        }
        // An existing player is switched to speaker output; otherwise initMedia builds a new one.
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMedia();
        }

        try {
            if (mediaUtil != null) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isFilePath) {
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
     * Sets isPlaying and swaps in the animated drawable; the cast requires wd_anim_round_paly to
     * be an animation drawable.
     */
    private void startPlayAnim() {
        isPlaying = true;
        mImgPlay.setImageResource(R.drawable.wd_anim_round_paly);
        speakerAnim = (AnimationDrawable) mImgPlay.getDrawable();
        speakerAnim.start();
    }

    /**
     * The own-recording icon depends on whether the current entry has already been scored.
     */
    private void resetPlayAnim() {
        mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
        if (currentDetail != null && currentDetail.isReading) {
            mImgMine.setImageResource(R.drawable.qz_read_mine_1);
        } else {
            mImgMine.setImageResource(R.drawable.qz_read_mine_0);
        }
        if (speakerAnim != null) {
            speakerAnim.stop();
            speakerAnim = null;
        }
    }

    /**
     * The icons are reset before the player stops, so they are correct even if stopping throws.
     */
    private void stopMedia() {
        try {
            resetPlayAnim();
            if (mediaUtil != null) {
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Stops, then releases and clears the player, so a later playAudio would build a new one.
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
     * Records and scores contentText into a fresh wav path. Results arrive in the listener,
     * possibly after the learner has moved to another sentence.
     */
    private void startEvaluating(final String contentText) {
        if (evaluator != null) {
            //设置评测需要的参数
            recordFilePath = prepareEvaluator();
            /**
             * 加载动画
             */
            final WDProgressDialogLoading dialog = WDProgressDialogLoading.createDialog(this);
            int ret = evaluator.startEvaluating(contentText, null, new EvaluatorListener() {
                @Override
                public void onVolumeChanged(int i, byte[] bytes) {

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
                public void onResult(EvaluatorResult result, boolean isLast) {
                    WDL.e(WD_TAG, "evaluator result :" + isLast);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Every callback ends the take, but only the result marked isLast is parsed
                    // and stored.
                    resetRecording();
                    if (isFinishingActivity()) {
                        return;
                    }
                    if (isLast) {
                        // The take may end after navigation, so its entry is found again by
                        // sentence text. The last matching entry wins, and currentIndex is the
                        // fallback when no text matches.
                        int position = currentIndex;
                        for (int j = 0; j < details.size(); j++) {
                            if (TextUtils.equals(details.get(j).content, contentText)) {
                                position = j;
                            }
                        }
                        /**
                         * 评测结果处理
                         */
                        XFResult resultBean = new XmlResultParser().parse(result.getResultString());
                        if (resultBean.sentences != null) {

                            // English metrics come from word and sentence scores in
                            // fillSentenceResult, and the highlight uses the evaluator's own
                            // content text.
                            if (language.equalsIgnoreCase("English")) {
                                //英语评测
                                fillSentenceResult(position, recordFilePath, resultBean);

                                /**
                                 * 显示颜色
                                 */
                                highlightSentence(resultBean.content, resultBean.sentences, position);


                                // 显示评测结果
                                showScore(details.get(position).score, position);
                            } else {
                                // Chinese highlights first, because buildWordHighlights recounts
                                // correctWord, which fillResult then needs for error count and
                                // accuracy.
                                buildWordHighlights(contentText, resultBean.sentences, position);
                                fillResult(position, contentText, recordFilePath, resultBean);
                                //分数显示，设置背景色
                                showScore(details.get(position).score, position);
                            }
                        }
                    }
                }

                @Override
                public void onError(SpeechError error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    resetRecording();
                    if (isFinishingActivity()) {
                        return;
                    }
                    // showScore(-1, -1) returns at once and leaves the entry unchanged; only the
                    // toast reports the error.
                    showScore(-1, -1);
                    if (error != null) {
                        showErrorToast(error.getErrorDescription());
                    } else {
                        showErrorToast("evaluator over");
                    }
                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {

                }
            });

            // A non-zero return means the evaluator refused to start; the take is reset and the
            // code is shown.
            if (ret != 0) {
                showErrorToast("识别失败,错误码：" + ret);
                resetRecording();
                showScore(-1, -1);
            } else {
                WDL.i(WD_TAG, "识别成功：" + ret);
            }
        }
    }

    /**
     * Does nothing when there is no evaluator.
     */
    private void stopEvaluator() {
        if (evaluator != null) {
            evaluator.stopEvaluating();
        }
    }

    /**
     * Marks the entry as read and stores its score, tip text and recording path, then refreshes
     * the panel if that entry is on screen. A -1 in either argument means no result and changes
     * nothing.
     */
    private void showScore(float score, int index) {
        if (score == -1 || index == -1) {
            return;
        }
        mLLScoreTips.setVisibility(View.VISIBLE);
        mIvScoreTips.setVisibility(View.VISIBLE);
        mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_68E9BA));
        mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_1);

        // Tip bands: below 70 uses the orange style with the default text; 70 to 79 is Not bad!,
        // 80 to 89 Good job!, 90 up to below 101 Great!, and 101 or more an empty tip.
        String type = "You can do better!";
        if (score < 70) {
            mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_FF9227));
            mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_2);
            // Negative scores are stored as 0.
            if (score < 0) {
                score = 0;
            }
        } else {
            if (score < 80) {
                type = "Not bad!";
            } else if (score < 90) {
                type = "Good job!";
            } else if (score < 101) {
                type = "Great!";
            } else {
                type = "";
            }
        }

        // Low non-zero scores are lifted by 20 after the tip is chosen; for example 15 is stored
        // as 35, while 0 stays 0 and 20 stays 20.
        if (score > 0 && score < 20) {
            score = score + 20;
        }
        details.get(index).isReading = true;
        details.get(index).score = score;
        details.get(index).scoreTips = type;
        // Links the entry to recordFilePath, which holds the most recently started take.
        details.get(index).mFileName = recordFilePath;

        // The panel changes only while the scored entry is on screen; otherwise showCurrentItem
        // shows the stored values when the learner returns.
        if (index == currentIndex) {
            mClResult.setVisibility(View.GONE);
            mTvScore.setText(details.get(index).score + "分");
            mTvScoreTips.setText(details.get(index).scoreTips);
            mTvAccuracy.setText("正确率 " + details.get(index).accuracy + "%");
            mTvFluency.setText("流畅度  " + details.get(index).fluency + "%");
            mTvIntegrity.setText("完整度  " + details.get(index).integrity + "%");
            mIvRecord.setSelected(true);

            mIvRecordBg.setPercentZore();
            mIvRecordBg.setVisibility(View.INVISIBLE);

            mImgMine.setImageResource(R.drawable.qz_read_mine_1);
            mTvMine.setTextColor(getResources().getColor(R.color.clr_text_h1));
        }
    }

    private void onSubmitLearnFailed(String msg) {
        showErrorToast(TextUtils.isEmpty(msg) ? getString(R.string.wd_request_fail) : msg);
    }

    /**
     * Empty messages and finishing activities produce no toast.
     */
    private void showErrorToast(String msg) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        }
    }

    /**
     * The file name carries the current time to the second, so two takes started within the same
     * second share one path. The path is returned even when there is no evaluator.
     */
    private String prepareEvaluator() {
        String audioPath = WDFileContants.FilePathTmp + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + ".wav";
        // Sets up sentence-reading evaluation in evalLanguage with complete results, and has the
        // evaluator save its audio as wav at audioPath.
        if (evaluator != null) {
            evaluator.setParameter("plev", "0");
            //评测语言
            evaluator.setParameter("language", evalLanguage);
            evaluator.setParameter("category", "read_sentence");
            evaluator.setParameter("text_encoding", "utf-8");
            evaluator.setParameter("vad_bos", "10000");
            evaluator.setParameter("vad_eos", "10000");
            evaluator.setParameter("speech_timeout", "180000");
            evaluator.setParameter("result_level", "complete");
            evaluator.setParameter("audio_format", "wav");
            evaluator.setParameter("ise_audio_path", audioPath);
        }
        return audioPath;
    }

    /**
     * 评测填充数据
     *
     * @param position
     * @param path
     * @param result
     */
    private void fillResult(int position, String contentText, String path, XFResult result) {
        // Chinese scores are used at the evaluator's scale, each passed through
        // getDoubleTwoPlacesOfDecimals with scale 1.
        details.get(position).score = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(result.total_score), 1);
        details.get(position).fluency = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(result.fluency_score), 1);
        details.get(position).integrity = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(result.integrity_score), 1);
        // The total is the sentence's character count, while correctWord was set by
        // buildWordHighlights just before; for example 8 correct of 10 characters gives an
        // accuracy of 80.0.
        details.get(position).totalWord = contentText.toCharArray().length;
        details.get(position).errorWord = details.get(position).totalWord - details.get(position).correctWord;
        float acc = ((float) details.get(position).correctWord / (float) details.get(position).totalWord);
        details.get(position).accuracy = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(acc * 100), 1);
        // Integer arithmetic: beg_pos 0 and end_pos 350 give 3.
        details.get(position).duration = (result.end_pos - result.beg_pos) / 100;
        // isHasFileName marks the entry for upload and stops navigation from turning autoPlay back
        // on for it.
        details.get(position).isHasFileName = true;
        details.get(position).mFileName = path;
    }

    /**
     * 评测填充数据,英文
     *
     * @param position
     * @param path
     * @param result
     */
    private void fillSentenceResult(int position, String path, XFResult result) {
        // English scores from the evaluator are multiplied by 20 here; for example a total of 4.2
        // becomes 84.0.
        BookJingGenDetailRsp.JingGenDetails pos = details.get(position);

        // correctWord is recounted from zero on each take, so retakes do not accumulate.
        pos.correctWord = 0;
        // 正确率 ，总分基本都一样
        for (int i = 0; i < result.sentences.size(); i++) {
            for (int j = 0; j < result.sentences.get(i).words.size(); j++) {
                Word word = result.sentences.get(i).words.get(j);
                if (word.sylls != null) {
                    // A word with syllables counts as correct when dp_message is 0 and its score
                    // times 20 truncates to at least 50. For example 2.6 gives 52 and counts,
                    // while 2.4 gives 48 and does not.
                    int wordScore = (int) (word.total_score * 20.00);
                    if (word.dp_message == 0 && wordScore >= 50) {
                        details.get(position).correctWord++;
                    }
                }
            }
        }
        double score = WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(result.total_score * 20), 1);
        // Scores of 80 or less are raised by 20 percent: 3.5 gives 70.0 and then 84.0, and exactly
        // 80 becomes 96.0. Above 80, 4.2 gives 84.0 and is kept as is.
        if (score > 80) {
            details.get(position).score = (float) score;
        } else {
            double finalScore = WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf((score * 1.2f)), 1);
            details.get(position).score = (float) finalScore;
        }

        // Accuracy, fluency and integrity use the same times-20 scale without the raise, and
        // totalWord comes from the evaluator's word_count.
        details.get(position).accuracy = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(result.accuracy_score * 20), 1);
        details.get(position).fluency = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(result.fluency_score * 20), 1);
        details.get(position).integrity = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(result.integrity_score * 20), 1);
        details.get(position).totalWord = (int) result.word_count;
        details.get(position).errorWord = details.get(position).totalWord - details.get(position).correctWord;
        details.get(position).duration = (result.end_pos - result.beg_pos) / 100;
        details.get(position).isHasFileName = true;
        details.get(position).mFileName = path;
    }

    /**
     * 显示两个颜色
     */
    private void highlightSentence(String originalSentence, ArrayList<Sentence> sentences, int position) {
        // Rebuilds the English sentence as HTML: each original token matched by an evaluated word
        // becomes a font span. Correct words keep the default color and the rest get the error
        // color, using the same correctness rule as fillSentenceResult.
        StringBuilder result = new StringBuilder();
        if (position == -1) {
            return;
        }
        if (sentences != null && sentences.size() > 0) {
            // Tokens are split on single spaces, so punctuation stays attached; matching is
            // substring containment in the lowercased token.
            String[] original = originalSentence.split(" ");
            List<String> originalList = new ArrayList<>(Arrays.asList(original));
            for (int si = 0; si < sentences.size(); si++) {
                for (int wi = 0; wi < sentences.get(si).words.size(); wi++) {
                    Word word = sentences.get(si).words.get(wi);
                    if (TextUtils.isEmpty(word.content)) {
                        continue;
                    }
                    for (int oi = 0; oi < originalList.size(); oi++) {
                        String originalWordItem = originalList.get(oi);
                        // The first remaining token containing the word is used and then removed,
                        // so a repeated word matches its next occurrence; tokens that no word
                        // matches are left out of the result.
                        if (originalWordItem.toLowerCase().contains(word.content)) {
                            int wordScore = (int) (word.total_score * 20.00);
                            WDL.e("SQD", word.content + ":" + wordScore);
                            if (word.dp_message == 0 && wordScore >= 50) {
                                result.append("<font color='#2d3c5a'>");
                                result.append(originalList.get(oi));
                                result.append("</font>");
                                result.append(" ");
                            } else {
                                result.append("<font color='#F69A85'>");
                                result.append(originalList.get(oi));
                                result.append("</font>");
                                result.append(" ");
                            }
                            originalList.remove(oi);
                            break;
                        }
                    }
                }
            }
            //必须判断
            details.get(position).content1 = result.toString();
            // content1 is stored on the entry in every case so showCurrentItem can show it later;
            // the view is touched only when the entry is on screen.
            if (position == currentIndex) {
                mTvYuan.setText(Html.fromHtml(result.toString()));
            }
        }

    }


    /**
     * Chinese version: the sentence is split into single characters, and each evaluated word
     * consumes characters from the front. Unmatched characters before the match are emitted in the
     * default color. It also recounts correctWord, which fillResult needs.
     */
    private void buildWordHighlights(String originalSentence, ArrayList<Sentence> sentences, int position) {
        if (position == -1) {
            return;
        }
        if (sentences != null && sentences.size() > 0) {
            details.get(position).correctWord = 0;
            StringBuilder result = new StringBuilder();
            //先来句子拆分成单字符
            List<String> originalList = new ArrayList<>();
            char[] originalChars = originalSentence.toCharArray();
            for (char originalChar : originalChars) {
                originalList.add("" + originalChar);
            }

            for (int si = 0; si < sentences.size(); si++) {
                for (int wi = 0; wi < sentences.get(si).words.size(); wi++) {
                    Word word = sentences.get(si).words.get(wi);
                    // mark lets a word that matches nothing roll back the characters emitted while
                    // scanning for it; those characters stay in the list for later words.
                    int mark = result.length();
                    boolean matched = false;
                    for (int oi = 0; oi < originalList.size(); oi++) {
                        String originalWordItem = originalList.get(oi);
                        if (originalWordItem.toLowerCase().contains(word.content)) {
                            int syllsSize = word.sylls.size();
                            // Correctness comes from the last syllable's dp_message alone: 0
                            // counts the word as correct in the default color, and anything else
                            // uses the error color.
                            int wordScoreLimit = word.sylls.get(syllsSize - 1).dp_message;
                            if (wordScoreLimit == 0) {
                                details.get(position).correctWord++;
                                result.append("<font color='#2d3c5a'>");
                                result.append(word.content);
                                result.append("</font>");
                            } else {
                                result.append("<font color='#F69A85'>");
                                result.append(word.content);
                                result.append("</font>");
                            }
                            // Removing the match and clearing the already emitted characters
                            // before it outputs each character once. For example, 你好吗 with the
                            // word 好 emits 你 and then a colored 好, leaving [吗] for the trailing
                            // loop.
                            originalList.remove(oi);
                            if (oi > 0) {
                                originalList.subList(0, oi).clear();
                            }
                            matched = true;
                            break;
                        } else {
                            /**
                             * 没有匹配的颜色
                             */
                            result.append("<font color='#2d3c5a'>");
                            result.append(originalList.get(oi));
                            result.append("</font>");
                        }
                    }
                    if (!matched) {
                        result.setLength(mark);
                    }
                }
            }
            // Characters that no evaluated word reached are appended in the default color, so the
            // whole sentence still shows.
            if (originalList.size() > 0) {
                //句子评测完成,可能存在单词,信息没有返回的情况
                for (String str : originalList) {
                    result.append("<font color='#2d3c5a'>");
                    result.append(str);
                    result.append("</font>");
                }
            }

            //必须判断
            details.get(position).content1 = result.toString();
            if (position == currentIndex) {
                mTvYuan.setText(Html.fromHtml(result.toString()));
            }
        }
    }

    /**
     * Records the section as studied: success runs notifyFinished, and any failure or missing
     * network resets isUploaded. paragraphId is sent only when textType is P.
     */
    private void submitStudyProgress(final boolean isNext) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            isUploaded = false;
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        params.put("sectionId", sectionId);
        params.put("resourceType", "ITSL");
        params.put("resourceId", resourceId);
        params.put("type", textType);
        if ("P".equals(textType)) {
            params.put("paragraphId", paraId);
        }
        // Uses a plain Retrofit Callback rather than WDBaseCallback, so both the response and the
        // failure are handled here.
        WDMainHttp.getInstance().postUserBookSubmitStudyProgress(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            notifyFinished(isNext);
                        } else {
                            onSubmitFailed(body.code, body.codemsg);
                        }
                    } else {
                        onSubmitFailed(response.code(), response.message());
                    }
                } else {
                    onSubmitFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postCourseThreeFinish onFailure:", t);
                onSubmitFailed(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Sends the aggregated metrics with the audio items as a JSON string. On code 200 it opens the
     * feedback screen with the in-memory details and finishes this screen. The loading dialog is
     * dismissed on every path.
     */
    private void postInterestLearn(String score, String accuracy, String fluency, String integrity, String
            totalWord, String correctWord, String errorWord, String totalAudioDuration, List<BookJingGenDetailRsp.AudioItems> audioItemsList) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            WDProgressDialogLoading.dismissDialog();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        params.put("bookChapterSId", sectionId);
        // bookParagraphId is left out when no paragraph id was passed at launch.
        if (paraId != null) {
            params.put("bookParagraphId", paraId);
        }
        params.put("sceneId", resourceId);
        params.put("score", score);
        params.put("accuracy", accuracy);
        params.put("fluency", fluency);
        params.put("integrity", integrity);
        params.put("totalWord", totalWord);
        params.put("correctWord", correctWord);
        params.put("errorWord", errorWord);
        params.put("totalAudioDuration", totalAudioDuration);
        // Gson serializes the whole audio item list into one form field.
        Gson gson = new Gson();
        String json = gson.toJson(audioItemsList);
        params.put("audioItems", json);
        WDMainHttp.getInstance().postAddStudyInterestLearn(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                onSubmitLearnFailed("网络不佳");
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            showToastByStr("提交成功");
                            /**
                             * 跳转到听后反馈
                             */
                            QuizJingtingFeedbackActivity.start(QuizJingTingActivity.this, details, resourceId, bookId, sectionId, paraId, textType, language);

                            finish();
                        } else {
                            onSubmitLearnFailed(body.codemsg);
                        }
                    } else {
                        onSubmitLearnFailed(response.message());
                    }
                } else {
                    onSubmitLearnFailed(response.message());
                }
            }
        });
    }
}
