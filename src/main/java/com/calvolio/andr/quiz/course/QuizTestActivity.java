/*
 * Runs one quiz test: it fetches the test named by the resId extra, flattens the returned question
 * groups into mQuestions and shows them one at a time. It handles single choice (type 1), multiple
 * choice (type 2) and fill-in (type 4), where fill-in is spelled from letter tiles when optionType
 * is 0 or picked from word tiles when it is 1. showCurrentQuestion resets the views and then calls
 * showQuestionContent, prepareOptions and playQuestionAudio. The confirm button works in two taps:
 * the first submits and checkAnswer marks the result, and the second moves on or, on the last
 * question, finishes. Bracketed parts of the question text become "#$" placeholders kept in
 * mBlanks and redrawn by refreshContentSpans after each fill. Study progress is posted when the
 * last question is submitted, and the study time is reported from onDestroy.
 */
package com.calvolio.andr.quiz.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.test.QuizTestDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 测试题页面
 */
public class QuizTestActivity extends QuizBaseActivity {

    // 顶栏
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    // 标题和题号
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    /**
     * Shows the 1-based number of the current question, i.e. mCurrentIndex + 1.
     */
    @BindView(R2.id.tv_current)
    TextView mTvCurrent;
    /**
     * Shows "/" followed by the question count, set once in handleResult.
     */
    @BindView(R2.id.tv_total)
    TextView mTvTotal;
    @BindView(R2.id.tv_type)
    TextView mTvQusType;
    /**
     * Filled with the percentage of questions reached so far; see showCurrentQuestion for the
     * arithmetic.
     */
    @BindView(R2.id.pro_hor)
    ProgressBar mProHor;
    @BindView(R2.id.rela_progress)
    RelativeLayout mRelaProgress;

    // 内容
    @BindView(R2.id.tv_content)
    TextView mTvContent; // 正文内容
    @BindView(R2.id.cv_good_job)
    CardView mCardGoodJob; // "Good Job!"弹框
    @BindView(R2.id.edt)
    EditText mEdt; // 输入框

    // 音频播放相关
    @BindView(R2.id.rl_audio)
    RelativeLayout mRlAudio;
    @BindView(R2.id.rel_voice_top)
    RelativeLayout mRelaVoiceTop;
    @BindView(R2.id.img_audio_play)
    ImageView mImgAudioPlay;
    @BindView(R2.id.tv_voice_top_tips)
    TextView mTvVoiceTopTips;
    @BindView(R2.id.img_audio_load)
    WDCirclePercentView mImgAudioLoad;
    /**
     * Created on the first playAudio call through initMediaUtil and reused for every later
     * question; releaseMedia releases it and sets it back to null.
     */
    private WDMediaUtil mMediaUtil;
    /**
     * The three player listeners are created once in initMediaUtil and attached to every player it
     * builds; the error and completion listeners hold this activity only through a WeakReference.
     */
    private AudioErrorListener mErrorListener;
    private AudioCompletionListener mCompletionListener;
    private AudioPreparedListener mPreparedListener;
    /**
     * Non-null only while the play animation started in onPrepared is running; resetAudioUi stops
     * it and clears it.
     */
    private AnimationDrawable mAudioAnim;
    /**
     * Audio of the current question, replaced in showCurrentQuestion; its url is played and its du
     * value feeds the circular progress view.
     */
    private QuizTestDetailRsp.AudioSourceBean mAudioSource;
    // 音频播放相关-end

    // 选择题
    @BindView(R2.id.rv_select)
    WDNoScrollRecyclerView mRvSelect;
    /**
     * Built once and bound to the mOptions list object, so later questions reuse it through
     * notifyDataSetChanged; this only works because prepareOptions clears and refills that same
     * list instead of assigning a new one.
     */
    private ListSimpleAdapter<QuizTestDetailRsp.OptionDetailsBean, String> mChoiceAdapter;
    /**
     * Options of the current question, shared by mChoiceAdapter and mAnswerAdapter; for letter
     * questions these are the letter tiles, and isSelect marks a tile already used.
     */
    private List<QuizTestDetailRsp.OptionDetailsBean> mOptions = new ArrayList<>();

    // 填空题
    @BindView(R2.id.fra_bottom)
    FrameLayout mFraBottom; // 选项的容器
    @BindView(R2.id.rv_answer)
    RecyclerView mRvAnswer; // 要填入的选项
    /**
     * Also bound to mOptions, so it shows whatever prepareOptions last put into that list.
     */
    private ListSimpleAdapter<QuizTestDetailRsp.OptionDetailsBean, String> mAnswerAdapter;

    // 拼字母题-拼写
    @BindView(R2.id.fra_letter_input)
    FrameLayout mFraLetterInput;
    @BindView(R2.id.recycler_letters)
    RecyclerView mRecyclerLetters;
    /**
     * Bound to mLetters, the answer slots of a letter-spelling question.
     */
    private ListSimpleAdapter<LetterItem, String> mLetterAdapter;

    // 提交按钮栏
    @BindView(R2.id.rel_right)
    RelativeLayout mRelaRight;
    @BindView(R2.id.tv_right)
    TextView mTvRight;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;

    // 原文/译文处理
    @BindView(R2.id.rel_original)
    RelativeLayout mRelaOriginal;
    @BindView(R2.id.rel_trans)
    RelativeLayout mRelaTrans;
    @BindView(R2.id.tv_ori)
    TextView mTvOriginal;
    @BindView(R2.id.tv_trans)
    TextView mTvTrans;

    // 网络加载，数据加载
    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.pro_bar)
    ProgressBar mProBar;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLLNotNetwork;

    /**
     * mSectionId, mParaId and mTextType come from the start extras and are only passed on to the
     * progress request and the posted event.
     */
    private String mSectionId; // 章节Id
    private String mParaId; // 段落Id
    /**
     * The value "P" adds paragraphId to the progress request.
     */
    private String mTextType; // 正文种类
    /**
     * Filled by handleResult, which appends the questions of each group in the order the server
     * returns them.
     */
    private List<QuizTestDetailRsp.QuestionsBean> mQuestions = new ArrayList<>(); // 试题列表
    /**
     * One slot per entry of the question's JSON answer array; a slot is filled by tapping a letter
     * tile.
     */
    private List<LetterItem> mLetters = new ArrayList<>(); // 拼字母题用的字母列表
    /**
     * The four option backgrounds are built once in onCreate and picked per row in the choice
     * adapter by selection and submit state.
     */
    private GradientDrawable mBgNormal;
    private GradientDrawable mBgSelected;
    private GradientDrawable mBgWrong;
    private GradientDrawable mBgRight;

    /**
     * Zero-based index into mQuestions; it is advanced only by the continue tap in onViewClicked.
     */
    private int mCurrentIndex = 0; // 当前索引号
    /**
     * Stays 0 until handleResult runs, and the click handlers and showCurrentQuestion do nothing
     * while it is 0.
     */
    private int mTotal; // 总数量
    private QuizTestDetailRsp.QuestionsBean mCurrentQuestion; // 当前题目
    /**
     * Set when a question is submitted, so the following tap knows whether to finish or advance.
     */
    private boolean mIsLastQuestion; // 是否是最后一道题目
    /**
     * LinkedHashMap keeps the blanks in the order they appear in the text, so every "first free
     * blank" loop fills them from left to right; keys are equal when their placeholders are equal.
     */
    private Map<BlankKey, BlankState> mBlanks = new LinkedHashMap<>();

    /**
     * True once the progress request has succeeded; the Complete tap repeats the request while it
     * is false.
     */
    private boolean isUploaded; // 是否已上传学习进度

    // 右上角的“重做”
    MenuItem mResetItem;

    // 答对的提示效果
    private ScaleAnimation mGoodJobAnim;

    /**
     * When true, Back opens the exit confirmation instead of closing at once.
     */
    private boolean mShowExitDialog;

    // 记录开始学习的时间戳
    private long mStartTime;

    // 记录资源ID
    private String mResId;
    /**
     * Forwarded unchanged into QuizSenceData; the start overload without pos leaves it null.
     */
    private String mPos;
    private String mBookId;

    /**
     * The views must be bound before the toolbar and the other views are touched, and loadData
     * starts the request before the input watcher is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化界面
        setContentView(R.layout.quiz_activity_test);

        // ButterKnife初始化
        ButterKnife.bind(this);

        // 初始化顶栏
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // The title is cleared here because showCurrentQuestion puts the question type into it
        // once data has arrived.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        //接受intent数据
        mPos = getIntent().getStringExtra("pos");
        // getStringExtra gives null for any extra the caller did not put, and these values then go
        // into the request maps as null.
        mResId = getIntent().getStringExtra("resId");
        mBookId = getIntent().getStringExtra("bookId");
        mSectionId = getIntent().getStringExtra("sectionId");
        mParaId = getIntent().getStringExtra("paraId");
        mTextType = getIntent().getStringExtra("textType");

        // 初始化选项的背景色
        mBgNormal = WDCommonUtil.getShapeBackgroud("#F6F9FC", "#F6F9FC", 14.0F);
        // Each background is a filled shape with a 14 corner radius whose fill and border use the
        // same color.
        mBgSelected = WDCommonUtil.getShapeBackgroud("#44C8D7", "#44C8D7", 14.0F);
        mBgWrong = WDCommonUtil.getShapeBackgroud("#FA6E4C", "#FA6E4C", 14.0F);
        mBgRight = WDCommonUtil.getShapeBackgroud("#68E9BA", "#68E9BA", 14.0F);

        // The tips overlay stays visible with its spinner until handleResult hides it, or until
        // showNetworkError swaps the spinner for the retry layout.
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);

        // 记录开始时间
        mStartTime = System.currentTimeMillis();

        // 设置基类需要的学习数据
        studyStartTime = System.currentTimeMillis();
        // studyStartTime, studyTracking, targetId and type are fields of QuizBaseActivity; this
        // class only sets them here.
        studyTracking = true;
        targetId = mResId;
        // type is set to the same "TEST" value that is sent as resourceType in the progress
        // request and the posted event.
        type = "TEST";

        // 加载初始数据
        loadData();

        // 初始化填空内容的输入框
        mEdt.addTextChangedListener(new TextWatcher() {
            // The EditText feeds the next free blank with a typed word; the other two callbacks
            // are left empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // trim also strips the Enter newline, so typing "am" then Enter gives "am\n",
                    // which is checked for the newline and stored as "am".
                    String text = s.toString().trim();
                    // Clearing the field below calls this watcher again with empty text, and this
                    // early return makes that second call do nothing. A word goes in only once
                    // the Enter key ends it, not at each letter typed.
                    if (TextUtils.isEmpty(text) || s.toString().indexOf('\n') < 0) return;
                    // Stops at the first blank whose current value is still a placeholder, which
                    // is the leftmost unfilled one given the map order.
                    for (BlankKey blank : mBlanks.keySet()) {
                        BlankState state = mBlanks.get(blank);
                        if (state.current.contains("#$")) {
                            state.current = text;
                            break;
                        }
                    }
                    // Draws the new word in place of its placeholder and rebuilds the underline
                    // spans.
                    refreshContentSpans();
                    // 判断是否还有空未填
                    String contentStr = mTvContent.getText().toString();
                    // The rendered text still holds "#$" while any blank is unfilled, so submit
                    // stays disabled until every blank has a value.
                    boolean blankIsEmpty = contentStr.contains("#$");
                    setConfirmEnabled(!blankIsEmpty);
                    mTvConfirm.setText(getString(R.string.wd_submit));

                    // 清除input
                    mEdt.setText("");
                    // The keyboard is closed only once the last blank is filled, so the user can
                    // keep typing words until then.
                    if (!blankIsEmpty) { // 如果填空结束，隐藏键盘
                        hideInputForce(QuizTestActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Back键监听，需要时弹出退出确认框
     */
    @Override
    public void onBackPressed() {
        // Both exits go through this method, including the toolbar home button, which calls
        // onBackPressed.
        if (mShowExitDialog) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.calvolio.andr.corelib.R.menu.menu_text, menu);
        // mResetItem stays null until this runs, which is why showQuestionContent and checkAnswer
        // check it for null before changing its visibility.
        if (menu != null) {
            mResetItem = menu.findItem(R.id.action_text);
            SpannableString ss = new SpannableString(getString(R.string.wd_reset));
            // The title is wrapped in a SpannableString so it can carry its own text color through
            // a ForegroundColorSpan.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(QuizTestActivity.this, R.color.clr_text_h1)), 0, ss.length(), 0);
            mResetItem.setTitle(ss);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Audio UI is reset and the player released before the duration report, so no callback
        // keeps playing after the screen is gone.
        super.onDestroy();

        resetAudioUi();
        releaseMedia();

        // 上报学习时长
        reportStudyStatistic();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch calls trackMenuItem before it returns, so every menu tap is recorded once.
        int id = item.getItemId();

        // 返回键
        if (id == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        // 重做
        if (id == R.id.action_text) {
            // Reset only acts on an unsubmitted fill-in question; in every other case the tap is
            // only tracked.
            if (mCurrentQuestion == null || mCurrentQuestion.questionTypeId != 4 || mCurrentQuestion.isSubmit) { // 不是填空题或已提交
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            }
            // 重置文字
            mTvContent.setText(parseBlanks(mCurrentQuestion.question));
            // parseBlanks has rebuilt mBlanks with every current value back to its placeholder, so
            // this redraw shows all blanks empty again.
            refreshContentSpans();

            // 重置内容（清零）
            if (mOptions != null && mOptions.size() > 0) {
                // Marks every tile unused again so that each one can be picked a second time.
                for (QuizTestDetailRsp.OptionDetailsBean item2 : mOptions) {
                    item2.isSelect = false;
                }
                // Redraws the tiles and makes the option area visible again.
                setupAnswerList();
            }
            // Clears every letter slot and its tile link; the adapter is null when the question
            // has never used letters.
            if (mLetterAdapter != null) {
                for (int i = 0; i < mLetters.size(); i++) {
                    mLetters.get(i).text = null;
                    mLetters.get(i).position = -1;
                }
                mLetterAdapter.notifyDataSetChanged();
            }
            // 重置提交状态
            setConfirmEnabled(false);
            // With the blanks emptied, submit is disabled and its label is put back to the submit
            // text.
            mTvConfirm.setText(getString(R.string.wd_submit));

            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    /**
     * One handler serves the retry link, the submit/continue button and the audio bar, told apart
     * by view id.
     */
    @OnClick({R2.id.tv_connect, R2.id.tv_confirm, R2.id.rl_audio})
    public void onViewClicked(View view) {
        // Retry shows the spinner again and repeats the whole load.
        if (view.getId() == R.id.tv_connect) { // 显示刷新题目布局
            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.VISIBLE);
            mLLNotNetwork.setVisibility(View.GONE);
            // 重新加载数据
            loadData();
        } else if (view.getId() == R.id.tv_confirm) { // 提交/继续
            // Taps before the data has arrived are ignored.
            if (mTotal <= 0) return;
            // Audio is stopped and its UI reset before either submitting or moving on, so the next
            // question's audio does not overlap this one.
            stopAudio(); // 停止播放
            resetAudioUi(); // 复位ui，和动画
            // The same button works in two phases: an unsubmitted question is checked, and a
            // submitted one moves to the next question or finishes.
            if (mCurrentQuestion.isSubmit) {  // 如果已经提交
                if (mIsLastQuestion) {
                    // 上传当前的学习进度
                    if (!isUploaded) submitStudyProgress();
                    // finish runs right after submitStudyProgress starts its request, without
                    // waiting for the response.
                    finish();
                    return;
                }
                // Advancing needs no bounds check, because the last question takes the finish
                // branch above.
                mCurrentIndex += 1;
                showCurrentQuestion();
            } else {
                // isSubmit is set before checkAnswer because the adapters and refreshContentSpans
                // choose their submitted styling from this flag.
                mCurrentQuestion.isSubmit = true;
                checkAnswer();
                // With 5 questions, index 4 gives 4 == 5 - 1, so the fifth question is the last.
                mIsLastQuestion = mCurrentIndex == mTotal - 1;
                // The button stays enabled after submitting because its next tap is the continue
                // or complete step.
                setConfirmEnabled(true);
                if (mIsLastQuestion) {
                    // 上传当前的学习进度
                    submitStudyProgress();
                    // Progress is uploaded as soon as the last answer is submitted; if that fails,
                    // isUploaded stays false and the Complete tap tries again.
                    mTvConfirm.setText(getString(R.string.wd_complete));
                } else {
                    mTvConfirm.setText(getString(R.string.wd_confirm_goon));
                }
            }
        } else if (view.getId() == R.id.rl_audio) { // 播放音频
            // The audio bar toggles: it stops and resets while the global flag says audio is
            // playing, and otherwise replays the question audio.
            if (mTotal <= 0) return;
            // 判断播放语音
            if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                // 停止播放
                stopAudio();
                // 复位动画
                resetAudioUi();
            } else {
                // 开始播放
                if (mAudioSource != null) {
                    playAudio(mAudioSource.url, false);
                }
            }
        }

    }

    private void onRequestFailed(int code, String errMsg) {
        // Callbacks can arrive after the activity has begun finishing, and nothing is shown then.
        if (isFinishingActivity()) return;
        stopRefresh("");
        // An empty server message falls back to the generic request-failed text.
        if (!TextUtils.isEmpty(errMsg)) {
            showToastByStr(errMsg);
            showNetworkError(errMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
            showNetworkError(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Keeps the overlay visible but swaps the spinner for the retry layout, whose tv_connect link
     * calls loadData again.
     */
    private void showNetworkError(String errMsg) {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
    }

    /**
     * 重置按钮的可点击性
     */
    public void setConfirmEnabled(boolean isEnable) {
        // Selected and enabled state are set together, so the button's look and its clickability
        // follow the same flag.
        mTvConfirm.setSelected(isEnable);
        mTvConfirm.setEnabled(isEnable);
    }

    private void loadData() {
        // 加载测试数据
        loadTestDetail();
    }

    // 加载测试详情
    private void loadTestDetail() {
        // Without a network a toast and the retry view are shown and no request is made.
        if (!WDCommonUtil.checkNetwork()) {
            // Without a network a toast and the retry layout are shown, and no request is made.
            showToastByID(R.string.wd_network_not_tip);
            showNetworkError(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The test is fetched by the resource id passed to start.
        params.put("id", mResId);

        WDMainHttp.getInstance().postSnContentTestDetail(params, new WDBaseCallback<QuizTestDetailRsp>() {
            @Override
            public void onFailureResult(Call<QuizTestDetailRsp> call, Throwable t) {
                // The shared loading dialog is dismissed on both success and failure.
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                onRequestFailed(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(
                    Call<QuizTestDetailRsp> call, Response<QuizTestDetailRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                // Success needs both an HTTP success and a body code of 200; any other body code
                // shows that body's codemsg.
                if (response.isSuccessful()) {
                    QuizTestDetailRsp res = response.body();
                    if (res != null) {
                        int errcode = res.code;
                        if (errcode == 200) {
                            // 下载成功，处理题目
                            handleResult(res.result);
                        } else {
                            // 下载失败
                            String errMsg = res.codemsg;
                            onRequestFailed(errcode, errMsg);
                        }
                        // Returning here stops a parsed body from also falling through to the
                        // generic HTTP failure below.
                        return;
                    }
                }
                // Reached on an HTTP error or an empty body, and then uses the HTTP status
                // message.
                onRequestFailed(response.code(), response.message());
            }
        });
    }


    // 提交学习进度
    private void submitStudyProgress() {
        // Without a network only a toast is shown, and isUploaded stays false, so the Complete tap
        // can try again.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The user id comes from the application's login state; the book, section and resource ids
        // come from the start extras.
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", mBookId);
        params.put("sectionId", mSectionId);
        params.put("resourceType", "TEST");
        params.put("resourceId", mResId);
        params.put("type", mTextType);
        // paragraphId is sent only when the text type is "P".
        if ("P".equals(mTextType))
            params.put("paragraphId", mParaId);

        WDMainHttp.getInstance().postUserBookSubmitStudyProgress(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                onSubmitFailed(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(
                    Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava res = response.body();
                    if (res != null) {
                        int errcode = res.code;
                        if (errcode == 200) {
                            // Only a body code of 200 counts as uploaded and leads to the event
                            // and the toast.
                            uploadSenceData();
                        } else {
                            String errMsg = res.codemsg;
                            onSubmitFailed(errcode, errMsg);
                        }
                        return;
                    }
                }
                onSubmitFailed(response.code(), response.message());
            }
        });
    }

    /**
     * Posts QuizSenceData on OttoBus carrying the same ids as the progress request plus pos, so
     * subscribers can tell which resource was completed.
     */
    private void uploadSenceData() {
        // 通知学习进度已提交
        QuizSenceData senceData = new QuizSenceData();
        senceData.bookId = mBookId;
        senceData.sectionId = mSectionId;
        senceData.resourceType = "TEST";
        senceData.resourceId = mResId;
        senceData.pos = mPos;
        senceData.textType = mTextType;
        senceData.paragraphId = mParaId;
        OttoBus.getInstance().post(senceData);
        // The event is posted before this check, so subscribers receive it even when the activity
        // is already finishing; only the flag and the toast are skipped then.
        if (isFinishingActivity()) return;
        isUploaded = true;
        showToastByStr(getString(R.string.course_upload_tip));
    }

    private void onSubmitFailed(int code, String errMsg) {
        if (isFinishingActivity()) return;
        // Clearing the flag makes the Complete tap in onViewClicked send the progress again.
        isUploaded = false;
    }

    private void stopRefresh(String tipStr) {
    }

    /**
     * 上报学习时长
     */
    private void reportStudyStatistic() {
        // Without a network the duration is not reported at all.
        if (!WDCommonUtil.checkNetwork()) return;
        // Whole seconds since onCreate, truncated: 125400 ms gives 125.
        int studyTime = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", mBookId);
        params.put("learnTime", "" + studyTime);

        WDMainHttp.getInstance().postBookAddStudyStatistic(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postBookAddStudyStatistic onFailure:", t);
            }

            @Override
            public void onResponseResult(
                    Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava res = response.body();
                    if (res != null) {
                        int errcode = res.code;
                    }
                }
            }
        });
    }

    /**
     * Plays the given path from a file when isLocal is true, or from a URL when it is false; an
     * empty path shows a toast and plays nothing.
     */
    public void playAudio(final String path, final boolean isLocal) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        // An existing player only has setSpeaker applied; otherwise a new one is created with all
        // three listeners.
        if (mMediaUtil != null) mMediaUtil.setSpeaker();
        else initMediaUtil();

        try {
            if (mMediaUtil != null) {
                // 设置正在播放
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isLocal) mMediaUtil.startsWithFPathAsync(path);
                else mMediaUtil.startsWithURLAsync(path);
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * Does nothing when a player already exists, so the listeners are attached only to a new
     * player, which plays on the music stream.
     */
    private void initMediaUtil() {
        if (mMediaUtil != null) return;
        mMediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (mErrorListener == null) {
            mErrorListener = new AudioErrorListener(this);
        }
        if (mCompletionListener == null) {
            mCompletionListener = new AudioCompletionListener(this);
        }
        if (mPreparedListener == null) {
            mPreparedListener = new AudioPreparedListener();
        }
        mMediaUtil.setOnErrorListener(mErrorListener);
        mMediaUtil.setOnCompletionListener(mCompletionListener);
        mMediaUtil.setOnPreparedListener(mPreparedListener);
    }

    /**
     * An inner class rather than a static one, because it touches the activity's views and
     * mAudioSource directly.
     */
    class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp == null) return;
            try {
                // If stopAudio cleared the flag while the source was still preparing, the prepared
                // player is stopped instead of started.
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    mp.start();
                    // 开始动画
                    mImgAudioPlay.setImageResource(R.drawable.wd_anim_audio_play_main_oval);
                    // The cast relies on the resource set just above being an animation drawable;
                    // mAudioAnim then marks the animation as running.
                    mAudioAnim = (AnimationDrawable) mImgAudioPlay.getDrawable();
                    mAudioAnim.start();
                    // 显示进度
                    mImgAudioLoad.setVisibility(View.VISIBLE);
                    mImgAudioLoad.setmIsOpen(true);
                    // The progress view gets the source's du value only when an audio source is
                    // present.
                    if (mAudioSource != null)
                        mImgAudioLoad.setPercent(mAudioSource.du);
                } else {
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * Static and holding the activity only through a WeakReference, so the player does not keep a
     * destroyed activity in memory.
     */
    static class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<QuizTestActivity> activityRef;

        public AudioCompletionListener(QuizTestActivity activity) {
            activityRef = new WeakReference<QuizTestActivity>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The global flag is cleared before the reference check, so it is reset even when the
            // activity is already gone.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) return;
            final QuizTestActivity audioAc = activityRef.get();
            if (audioAc == null) return;

            // The UI reset is posted to the UI thread through WDApplication rather than run in the
            // callback directly.
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    audioAc.resetAudioUi();
                }
            });
        }
    }

    /**
     * Also static with a WeakReference; on a playback error it clears the flag, resets the player
     * and resets the UI.
     */
    static class AudioErrorListener
            implements MediaPlayer.OnErrorListener {
        WeakReference<QuizTestActivity> activityRef;

        public AudioErrorListener(QuizTestActivity activity) {
            activityRef = new WeakReference<QuizTestActivity>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // reset all config info
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (activityRef == null) return false;
            final QuizTestActivity audioAc = activityRef.get();
            if (audioAc == null) return false;

            // Resetting the player puts it back into a state where the next playAudio can start it
            // again; any exception is only logged.
            if (audioAc.mMediaUtil != null) {
                try {
                    audioAc.mMediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }

            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    audioAc.resetAudioUi();
                }
            });
            // Returns false in every case; the error itself is handled by the steps above.
            return false;
        }
    }

    /**
     * 复位音频UI及其动画等
     */
    public void resetAudioUi() {
        // 是否处于播放的动画状态
        if (mAudioAnim != null) {
            // Stopping and clearing the animation drawable is what tells later code that nothing
            // is animating.
            mAudioAnim.stop();
            mAudioAnim = null;
        }
        // The views are checked for null because this also runs from onDestroy and from posted
        // runnables.
        if (mImgAudioPlay != null) {
            mImgAudioPlay.setImageResource(R.drawable.wd_audio_anim_main_oval_start_2);
        }

        if (mImgAudioLoad != null) {
            // Zeroes the circular progress and hides it, leaving space for it in the layout.
            mImgAudioLoad.setPercentZore();
            mImgAudioLoad.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 停止播放音频，但不复位UI
     */
    public void stopAudio() {
        try {
            // Does nothing when no player exists or the flag says nothing is playing; the UI is
            // left as it is.
            if (mMediaUtil == null || !WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                return;
            }
            // 设置现在未播放
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            mMediaUtil.stops();
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    public void releaseMedia() {
        try {
            // Stops first, then releases and drops the player, so the next playAudio would build a
            // new one through initMediaUtil.
            stopAudio();
            if (mMediaUtil != null) {
                mMediaUtil.release();
                mMediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * 处理考试页面
     */
    private void handleResult(QuizTestDetailRsp.ResultBean result) {
        // A response arriving after the activity has begun finishing is ignored.
        if (isFinishingActivity()) {
            return;
        }

        // 准备题目
        if (result == null || result.questionDetails == null || result.questionDetails.size() == 0)
            return;

        mFraTips.setVisibility(View.GONE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.GONE);

        // Groups with a null or empty question list add nothing; the order of the other questions
        // is kept.
        for (QuizTestDetailRsp.QuestionDetailsBean item : result.questionDetails) {
            if (item.questions != null && item.questions.size() > 0) {
                for (QuizTestDetailRsp.QuestionsBean question : item.questions) {
                    mQuestions.add(question);
                }
            }
        }

        // 初始化总的题目数
        mTotal = mQuestions.size();
        // The counter reads as current over total, e.g. "3" beside "/5".
        mTvTotal.setText("/" + mTotal);

        // 显示初始的题目
        showCurrentQuestion();
    }

    /**
     * 展示当前题目
     */
    private void showCurrentQuestion() {
        if (mTotal <= 0) return;
        // 初始化页码
        mTvCurrent.setText(mCurrentIndex + 1 + "");
        // Integer percent of questions reached: index 1 of 4 gives 100 * 2 / 4 = 50.
        if (mTotal != 0)
            mProHor.setProgress(100 * (mCurrentIndex + 1) / mTotal);

        // 获取当前题目
        mCurrentQuestion = mQuestions.get(mCurrentIndex);
        // The flag is cleared each time a question is shown, so the adapters draw it in the
        // unsubmitted state.
        mCurrentQuestion.isSubmit = false; // 是否提交
        // 获取音频数据
        mAudioSource = mCurrentQuestion.audioSource;

        // 隐藏所有相关view
        mRelaVoiceTop.setVisibility(View.GONE); // 音频播放区域
        mTvQusType.setVisibility(View.GONE); // 题型TextView
        mTvContent.setVisibility(View.GONE); // 题目内容
        mTvTitle.setVisibility(View.GONE); // 题目译文
        mRvSelect.setVisibility(View.GONE); // 选择题区域
        mRelaRight.setVisibility(View.GONE); // 提示"正确答案"
        mRelaOriginal.setVisibility(View.GONE); // 原文
        mRelaTrans.setVisibility(View.GONE); // 解析
        mFraBottom.setVisibility(View.GONE); // 填空题的选项区域
        mFraLetterInput.setVisibility(View.GONE); // 拼单词题的"拼字母"区域

        // 在顶栏显示题型
        mToolbar.setTitle(getTypeTitle(mCurrentQuestion));
        // 重置提交按钮的文字
        setConfirmEnabled(false);
        // Submit starts disabled and is enabled by the first selection or, for blanks, by the last
        // blank being filled.
        mTvConfirm.setText(getString(R.string.wd_submit));

        // 显示问题和题干
        showQuestionContent();

        // 准备选项数据
        prepareOptions();

        // 播放语音
        playQuestionAudio();
    }


    private void playQuestionAudio() {
        // Questions without an audio URL keep the audio bar hidden and play nothing.
        if (mAudioSource == null || TextUtils.isEmpty(mAudioSource.url)) return;
        mRelaVoiceTop.setVisibility(View.VISIBLE); // 显示“单词听音”栏
        playAudio(mAudioSource.url, false); // 开始自动播放音频
    }

    /**
     * 这是题目-CONTENT
     */
    private void showQuestionContent() {
        // Only types 1, 2 and 4 show content; any other type leaves the text hidden and the reset
        // item as it was.
        switch (mCurrentQuestion.questionTypeId) {
            case 1: // 单选
            case 2: // 多选
                if (!TextUtils.isEmpty(mCurrentQuestion.question)) {
                    mTvContent.setVisibility(View.VISIBLE); // 显示内容栏
                    // parseBlanks also rebuilds mBlanks for this question, and refreshContentSpans
                    // then draws the underline spans.
                    mTvContent.setText(parseBlanks(mCurrentQuestion.question)); // 显示问题
                    refreshContentSpans();
                }
                if (!TextUtils.isEmpty(mCurrentQuestion.questionTrans)) {
                    mTvTitle.setVisibility(View.VISIBLE); // 显示小标题栏
                    mTvTitle.setText(mCurrentQuestion.questionTrans); // 显示小标题
                }
                // Reset is hidden for choice questions; onOptionsItemSelected also ignores it
                // unless the question is type 4.
                if (mResetItem != null) mResetItem.setVisible(false); // 重置文字只有填空题需要
                break;
            case 4: // 填空题
                if (!TextUtils.isEmpty(mCurrentQuestion.question)) {
                    mTvContent.setVisibility(View.VISIBLE); // 显示内容栏
                    mTvContent.setText(parseBlanks(mCurrentQuestion.question)); // 显示问题
                    refreshContentSpans();
                }
                if (!TextUtils.isEmpty(mCurrentQuestion.questionTrans)) {
                    mTvTitle.setVisibility(View.VISIBLE); // 显示小标题栏
                    mTvTitle.setText(mCurrentQuestion.questionTrans); // 显示小标题
                }
                if (mResetItem != null) mResetItem.setVisible(true); // 重置文字只有填空题需要
                break;
        }
    }

    /**
     * 类型
     */
    private String getTypeTitle(QuizTestDetailRsp.QuestionsBean item) {
        // Types other than 1, 2 and 4, and fill-in questions with any other optionType, give an
        // empty title.
        if (1 == item.questionTypeId) {
            return getString(R.string.qz_single_choose_qz);
        } else if (2 == item.questionTypeId) {
            return getString(R.string.qz_mul_choose_qz);
        } else if (4 == item.questionTypeId) {
            if (item.optionType == 0) { // 拼字母
                return getString(R.string.qz_spell_blank_qz);
            } else if (1 == item.optionType) { // 选词填空
                return getString(R.string.qz_choose_word_blank);
            }
        }
        return "";
    }

    /**
     * 准备选项数据
     */
    private void prepareOptions() {
        // The list is cleared in place because the adapters built earlier hold this list object.
        if (mOptions != null) {
            mOptions.clear();
        } else {
            mOptions = new ArrayList<>();
        }
        // A question without optionDetails gets no option list, and its option area stays hidden.
        if (mCurrentQuestion.optionDetails != null) {
            mOptions.addAll(mCurrentQuestion.optionDetails);
            switch (mCurrentQuestion.questionTypeId) {
                case 1:// 单选
                case 2: // 多选
                    setupChoiceList();
                    return;
                case 4: // 填空
                    // 随机排序
                    if (mCurrentQuestion.sortByRandom) {
                        // Only fill-in tiles are shuffled; choice options keep their order from
                        // the server.
                        Collections.shuffle(mOptions);
                    }

                    switch (mCurrentQuestion.optionType) {
                        case 0: // 拼字母(0)
                            mFraLetterInput.setVisibility(View.VISIBLE); // 显示拼字母区域
                            // 添加准备数据
                            mLetters.clear();
                            // The JSON answer array gives one slot per entry: ["c","a","t"] makes
                            // three empty slots, each expecting one entry.
                            List<String> answers = new Gson().fromJson(mCurrentQuestion.answer, new TypeToken<List<String>>() {
                            }.getType());
                            for (int i = 0; i < answers.size(); i++) {
                                LetterItem item = new LetterItem();
                                item.answer = answers.get(i);
                                mLetters.add(item);
                            }
                            setupLetterList();
                            // Letter questions also use the answer list, which here shows the
                            // letter tiles to tap.
                            setupAnswerList();
                            break;
                        case 1:  // 选词(1)
                            setupAnswerList();
                    }
                    return;
            }
        }

    }

    /**
     * 提交后显示对错
     */
    private void checkAnswer() {
        // The option area is hidden and the reset item removed, so the answer cannot be changed
        // after submission.
        mFraBottom.setVisibility(View.GONE);
        if (mResetItem != null) mResetItem.setVisible(false);
        int questionTypeId = mCurrentQuestion.questionTypeId;
        if (questionTypeId == 1 || questionTypeId == 2) { // 选择题
            // Redraws the choice rows now that isSubmit is true, so right and wrong colors appear.
            setupChoiceList();
            if (isChoiceRight()) {
                showGoodJob();
            }
        } else if (questionTypeId == 4) { // 填空题
            if (mCurrentQuestion.optionType == 0 && mLetterAdapter != null) {
                mLetterAdapter.notifyDataSetChanged();
            }
            // Letter questions compare each slot with its answer; word questions compare each
            // blank with its answer.
            boolean isRight = mCurrentQuestion.optionType == 0 ? isLettersRight() : isBlanksRight();
            if (isRight) {
                showGoodJob();
            } else {
                // 显示正确答案和解析
                mRelaRight.setVisibility(View.VISIBLE);
                mTvRight.setText(mCurrentQuestion.answerDetail);
                if (!TextUtils.isEmpty(mCurrentQuestion.analysis)) {
                    mRelaTrans.setVisibility(View.VISIBLE);
                    mTvTrans.setText(mCurrentQuestion.analysis);
                }
            }
            if (1 == mCurrentQuestion.optionType) {
                // Redraws the blanks so each underline takes its right or wrong color.
                refreshContentSpans();
            }
        }
    }

    /**
     * 答对时显示"Good Job!"动画
     */
    private void showGoodJob() {
        // The card is shown first and hidden again when the animation ends.
        mCardGoodJob.setVisibility(View.VISIBLE);
        if (mGoodJobAnim == null) {
            // Built once and reused: it scales from half to full size around the card's center;
            // duration, interpolator and listener are set again on each call.
            mGoodJobAnim = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        }
        mGoodJobAnim.setDuration(800L);
        mGoodJobAnim.setInterpolator(new OvershootInterpolator());
        mGoodJobAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCardGoodJob.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mCardGoodJob.startAnimation(mGoodJobAnim);
    }

    /**
     * 退出确认框
     */
    private void showExitDialog() {
        // Confirm finishes the activity and cancel does nothing, so the user stays on the current
        // question.
        new WDCommonYesNoDialog.Builder(this)
                .setMessage(getString(R.string.course_exit_tips_no_compelte))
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
     * 选择题：每个选项的选中状态都与正确性一致
     */
    private boolean isChoiceRight() {
        // Every option must match: with A right and selected and B wrong but selected, B fails and
        // the answer is wrong; an empty list counts as right.
        for (int i = 0; i < mOptions.size(); i++) {
            if (mOptions.get(i).isSelect != mOptions.get(i).rightOption) {
                return false;
            }
        }
        return true;
    }

    /**
     * 选词填空：每个空都填对
     */
    private boolean isBlanksRight() {
        // A blank whose answer stayed null, because parseBlanks found a count mismatch, never
        // equals its current text, so the question counts as wrong.
        for (BlankKey blank : mBlanks.keySet()) {
            BlankState state = mBlanks.get(blank);
            if (state != null && !TextUtils.equals(state.current, state.answer)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 拼字母：每个字母都正确
     */
    private boolean isLettersRight() {
        // Any empty slot or wrong letter makes the answer wrong; TextUtils.equals treats two nulls
        // as equal.
        for (int i = 0; i < mLetters.size(); i++) {
            if (!TextUtils.equals(mLetters.get(i).text, mLetters.get(i).answer)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the adapter and its layout manager on the first call, and later calls only refresh
     * the rows.
     */
    private void setupChoiceList() {
        mRvSelect.setVisibility(View.VISIBLE);
        // 适配器
        if (mChoiceAdapter != null) {
            mChoiceAdapter.notifyDataSetChanged();
        } else {
            mChoiceAdapter = new ListSimpleAdapter<QuizTestDetailRsp.OptionDetailsBean, String>(this, mOptions, false, R.layout.quiz_item_choice_qus) {
                @Override
                public void convertItem(SuperRecyclerHolder holder, final QuizTestDetailRsp.OptionDetailsBean item, final int position, int viewType) {
                    LinearLayout itemView = holder.getViewById(R.id.ll_item);
                    final TextView tvChoice = holder.getViewById(R.id.tv_choice);
                    final TextView tvContent = holder.getViewById(R.id.tv_content);

                    // 重置背景
                    itemView.setBackground(mBgNormal);
                    // Every bind first resets text, colors and backgrounds, because a recycled row
                    // can still carry the styling of another option.
                    tvContent.setText(item.content);
                    tvContent.setTextColor(ContextCompat.getColor(QuizTestActivity.this, R.color.clr_text_h1));
                    tvChoice.setText(item.option);
                    tvChoice.setBackgroundResource(R.drawable.wd_shape_white_30r);
                    tvChoice.setTextColor(ContextCompat.getColor(QuizTestActivity.this, R.color.clr_text_h1));
                    // 处理不同的状态（提交&未提交）
                    if (mCurrentQuestion.isSubmit) { // 已提交
                        // After submit each right option is green with the correct icon whether or
                        // not it was picked; a wrong one is marked only when it was picked.
                        if (item.rightOption) { // 当前item正确
                            boolean isRight = item.isSelect;
                            itemView.setBackground(mBgRight);
                            tvChoice.setText("");
                            tvChoice.setBackgroundResource(R.drawable.quiz_icon_correct);
                            tvContent.setTextColor(ContextCompat.getColor(QuizTestActivity.this, R.color.white));
                        } else { // item不正确
                            if (item.isSelect) {
                                itemView.setBackground(mBgWrong);
                                tvChoice.setText("");
                                tvChoice.setBackgroundResource(R.drawable.quiz_icon_error);
                                tvContent.setTextColor(ContextCompat.getColor(QuizTestActivity.this, R.color.white));
                            }
                        }
                    } else { // 未提交
                        // Before submit only the selected rows are highlighted.
                        if (item.isSelect) {
                            itemView.setBackground(mBgSelected);
                            tvChoice.setTextColor(ContextCompat.getColor(QuizTestActivity.this, R.color.clr_main));
                            tvContent.setTextColor(ContextCompat.getColor(QuizTestActivity.this, R.color.white));
                        }
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Taps after submission are only tracked and change nothing.
                            if (mCurrentQuestion.isSubmit) { // 已提交
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Multiple choice toggles the tapped option, and submit is enabled
                            // while at least one option is selected.
                            if (mCurrentQuestion.questionTypeId == 2) { // 多选
                                item.isSelect = !item.isSelect;
                                mChoiceAdapter.notifyDataSetChanged();
                                // 遍历看看是否还有选择
                                boolean hasSelected = false;
                                for (QuizTestDetailRsp.OptionDetailsBean option : mOptions) {
                                    if (option.isSelect) {
                                        hasSelected = true;
                                        break;
                                    }
                                }
                                setConfirmEnabled(hasSelected);
                                mTvConfirm.setText(getString(R.string.wd_submit));
                            } else { // 单选
                                // Single choice ignores a repeat tap on the chosen option, and
                                // otherwise moves the selection to the tapped one.
                                if (item.isSelect) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return; // 避免重复点击同一项item
                                }
                                for (QuizTestDetailRsp.OptionDetailsBean option : mOptions) {
                                    option.isSelect = false;
                                }
                                item.isSelect = true;
                                mChoiceAdapter.notifyDataSetChanged();
                                setConfirmEnabled(true);
                                mTvConfirm.setText(getString(R.string.wd_submit));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int position, int viewType) {
                }
            };
            // The layout manager, animator and adapter are attached only when the adapter is first
            // created.
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mRvSelect.setLayoutManager(manager);
            mRvSelect.setHasFixedSize(true);
            mRvSelect.setItemAnimator(new DefaultItemAnimator());
            mRvSelect.setAdapter(mChoiceAdapter);
        }
    }


    private void setupAnswerList() {
        mFraBottom.setVisibility(View.VISIBLE);
        // 适配器
        if (mAnswerAdapter != null) {
            mAnswerAdapter.notifyDataSetChanged();
        } else {
            // Two rows laid out horizontally, so the tiles scroll sideways.
            final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            mRvAnswer.setHasFixedSize(true);
            mRvAnswer.setItemAnimator(new DefaultItemAnimator());
            mRvAnswer.setLayoutManager(manager);
            mAnswerAdapter = new ListSimpleAdapter<QuizTestDetailRsp.OptionDetailsBean, String>(this, mOptions, false, R.layout.quiz_item_empty_answer) {
                @Override
                public void convertItem(SuperRecyclerHolder holder, final QuizTestDetailRsp.OptionDetailsBean item, int viewType, final int position) {
                    final TextView tv = holder.getViewById(R.id.tv_content);
                    tv.setText(item.content);
                    // 重置后，恢复item状态
                    tv.setBackgroundResource(R.drawable.wd_shape_gray_10r);
                    tv.setTextColor(ContextCompat.getColor(QuizTestActivity.this, R.color.clr_text_h1));
                    // Letter tiles use 19sp text and word tiles 15sp.
                    if (mCurrentQuestion.optionType == 0) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    } else {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    }
                    // A tile already used is drawn in the highlighted style.
                    if (item.isSelect) {
                        tv.setBackgroundResource(R.drawable.wd_shape_main_lignt_10r);
                        tv.setTextColor(ContextCompat.getColor(QuizTestActivity.this, R.color.clr_main));
                    }
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Letter tiles can be toggled; this branch has no submit check,
                            // because checkAnswer hides the tile area after submit.
                            if (mCurrentQuestion.optionType == 0) { // 拼字母可以取消选择的选项
                                if (item.isSelect) {
                                    for (int i = 0; i < mLetters.size(); i++) {
                                        // Unpicking empties the slot that recorded this tile's
                                        // position in mOptions.
                                        if (mLetters.get(i).position == position) {
                                            mLetters.get(i).text = null;
                                            mLetterAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                } else {
                                    // Picking places the letter into the leftmost empty slot and
                                    // records which tile filled it.
                                    for (int i = 0; i < mLetters.size(); i++) {
                                        if (TextUtils.isEmpty(mLetters.get(i).text)) {
                                            mLetters.get(i).text = item.content;
                                            mLetters.get(i).position = position;
                                            mLetterAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                // The tile's own state is flipped after the slots are updated, and
                                // only its row is redrawn.
                                item.isSelect = !item.isSelect;
                                mAnswerAdapter.notifyItemChanged(position);

                                // 是否可以点击"确定"按钮
                                boolean enable = true;
                                // Submit is enabled only when every slot holds a letter: with
                                // three slots and two filled it stays disabled.
                                if (mCurrentQuestion.optionType == 0) {
                                    for (int i = 0; i < mLetters.size(); i++) {
                                        if (TextUtils.isEmpty(mLetters.get(i).text)) {
                                            enable = false;
                                            break;
                                        }
                                    }
                                }
                                setConfirmEnabled(enable);
                            } else { // 非拼字母的填空题
                                if (mCurrentQuestion.isSubmit) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                // A word already placed cannot be placed again or taken back,
                                // except through the Reset menu.
                                if (item.isSelect) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                // 如果不包含填空block,也不处理
                                String contentStr = mTvContent.getText().toString();
                                // When every blank is already filled, a further tile tap does
                                // nothing.
                                if (!contentStr.contains("#$")) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                item.isSelect = true;
                                mAnswerAdapter.notifyItemChanged(position);
                                // The word goes into the leftmost blank that still shows its
                                // placeholder.
                                for (BlankKey blank : mBlanks.keySet()) {
                                    BlankState state = mBlanks.get(blank);
                                    if (state.current.contains("#$")) { // 空闲位置
                                        state.current = item.content;
                                        break;
                                    }
                                }
                                refreshContentSpans();

                                // 判断是否还有空未填
                                String contentStr1 = mTvContent.getText().toString();
                                // Submit is enabled once no placeholder is left in the text.
                                setConfirmEnabled(!contentStr1.contains("#$"));
                                // 重置提交按钮
                                mTvConfirm.setText(getString(R.string.wd_submit));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int position, int viewType) {
                }
            };
            mRvAnswer.setAdapter(mAnswerAdapter);
        }
    }

    /**
     * Creates the slot adapter on the first call, and later calls only refresh it.
     */
    private void setupLetterList() {
        mFraBottom.setVisibility(View.VISIBLE);
        // 适配器
        if (mLetterAdapter != null) {
            mLetterAdapter.notifyDataSetChanged();
        } else {
            final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerLetters.setHasFixedSize(true);
            mRecyclerLetters.setItemAnimator(new DefaultItemAnimator());
            mRecyclerLetters.setLayoutManager(manager);
            mLetterAdapter = new ListSimpleAdapter<LetterItem, String>(this, mLetters, false, R.layout.item_test_letter_input) {
                @Override
                public void convertItem(SuperRecyclerHolder holder, final LetterItem item, final int position, int viewType) {
                    // All views are hidden first, because a recycled row can keep the state of
                    // another slot.
                    if (item == null) return;
                    final TextView tv = holder.getViewById(R.id.tv_letter);
                    final View line = holder.getViewById(R.id.line);
                    tv.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    tv.setTextColor(ContextCompat.getColor(QuizTestActivity.this, R.color.clr_text_h1));
                    // After submit each slot shows its letter, and a letter that differs from the
                    // answer is drawn in a warning color.
                    if (mCurrentQuestion.isSubmit) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(item.text);
                        if (!TextUtils.equals(item.text, item.answer)) {
                            tv.setTextColor(Color.parseColor("#FFFF5F5F"));
                        }
                    } else {
                        // Before submit an empty slot shows only its line, and a filled slot shows
                        // its letter.
                        if (TextUtils.isEmpty(item.text)) {
                            line.setVisibility(View.VISIBLE);
                        } else {
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(item.text);
                        }
                    }
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int position, int viewType) {
                }
            };
            mRecyclerLetters.setAdapter(mLetterAdapter);
        }
    }

    /**
     * 把正文中括号里的内容替换为占位符，并记录对应答案
     */
    private String parseBlanks(String content) {
        // Replaces each bracketed part of the text with "#$" plus a number counting from 10, and
        // records a blank for it whose answer comes from the JSON answer array.
        if (mBlanks != null && mBlanks.size() > 0) {
            mBlanks.clear();
        }

        if (TextUtils.isEmpty(content)) return "";
        // The non-greedy pattern matches each pair of brackets separately: "I (am) a (boy)."
        // yields "(am)" and "(boy)", not one match spanning both.
        String patternStr = "\\(.*?\\)";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(content);
        // Numbers from 10 keep each placeholder two digits long for up to ninety blanks, so none
        // is a prefix of another: the example becomes "I #$10 a #$11.".
        int k = 10;
        while (matcher.find()) {
            BlankKey key = new BlankKey();
            BlankState state = new BlankState();
            String tmp = "#$" + k;
            // The matcher keeps scanning the original string while content is rewritten. Only the
            // first remaining occurrence of the bracketed text, which is this match, is swapped.
            content = content.replaceFirst(Pattern.quote(matcher.group(0)), Matcher.quoteReplacement(tmp));
            // index is the blank's zero-based order, 0 for "#$10" and 1 for "#$11", and it picks
            // the entry from the answer array.
            key.index = k - 10;
            key.placeholder = tmp;
            // A blank starts with its own placeholder as its value; the "#$" in that value is what
            // marks it as unfilled.
            state.current = tmp;
            k++;
            mBlanks.put(key, state);
        }

        List<String> answers = new Gson().fromJson(mCurrentQuestion.answer, new TypeToken<List<String>>() {
        }.getType());
        if (answers != null) {
            if (mBlanks != null && mBlanks.size() > 0) {
                // Answers are assigned only when the array has exactly one entry per blank;
                // otherwise every answer stays null.
                if (answers.size() == mBlanks.size()) {
                    for (BlankKey key : mBlanks.keySet()) {
                        BlankState state = mBlanks.get(key);
                        if (answers.size() > key.index) {
                            state.answer = answers.get(key.index);
                        }
                    }
                }
            }
        }

        return content;
    }

    /**
     * First substitutes each blank's current value for its placeholder and records where it
     * starts, then underlines that range with colors from the blank's state.
     */
    private void refreshContentSpans() {
        String str = mTvContent.getText().toString();
        for (BlankKey blank : mBlanks.keySet()) {
            BlankState state = mBlanks.get(blank);
            // A filled blank no longer has its placeholder in the text and keeps its earlier
            // position; blanks are filled from left to right, so that text does not move.
            if (str.contains(blank.placeholder)) {
                state.position = str.indexOf(blank.placeholder);
                str = str.replace(blank.placeholder, state.current);
            }
        }
        mTvContent.setText(str);
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        for (BlankKey blank : mBlanks.keySet()) {
            BlankState state = mBlanks.get(blank);
            if (state != null) {
                // 获取当前和答案的字符串
                String current = state.current;
                String answer = state.answer;
                int position = state.position;
                // A negative position is skipped, so no span is set for that blank.
                if (position < 0) continue;
                int underline = 0;
                int textColor = 0;
                // After submit the underline and the text share one color, depending on whether
                // the value equals the answer.
                if (mCurrentQuestion.isSubmit) {
                    if (TextUtils.equals(current, answer)) {
                        underline = textColor = getResources().getColor(R.color.clr_tips_green);
                    } else {
                        underline = textColor = getResources().getColor(R.color.clr_FF866B);
                    }
                } else {
                    // An unfilled blank gets its own text color so the placeholder characters
                    // stand apart from a filled word.
                    if (current.contains("#$")) {
                        textColor = getResources().getColor(R.color.clr_white_bg);
                    } else {
                        textColor = getResources().getColor(R.color.clr_text_h1);
                    }
                    underline = getResources().getColor(R.color.clr_text_h1);
                }
                LineUnderlineSpan underlineSpan = new LineUnderlineSpan();
                underlineSpan.setColors(underline, textColor);
                // The span covers exactly the current value, e.g. 2 to 4 for "am" at position 2.
                ssb.setSpan(underlineSpan, position, position + current.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A transparent highlight together with LinkMovementMethod keeps taps on the text from
        // showing a colored highlight.
        mTvContent.setHighlightColor(Color.TRANSPARENT);
        mTvContent.setText(ssb);
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * current is the placeholder until filled and then the chosen word; answer comes from the JSON
     * array; position is where current starts in the displayed text.
     */
    public class BlankState {
        public String current;
        public String answer;
        public int position;
    }

    /**
     * 文章里填空位置的标识，以占位符区分
     */
    public class BlankKey {
        public String placeholder; // 占位字符使用 "#$" + id( >= 10 );
        public int index; // 使用索引号 from 0

        /**
         * Two keys are equal only when they have the same placeholder; a key without a placeholder
         * equals only itself.
         */
        @Override
        public boolean equals(Object obj) { // 保证唯一性
            if (this == obj) return true;
            if (obj == null || BlankKey.class != obj.getClass())
                return false;
            BlankKey that = (BlankKey) obj;
            if (this.placeholder != null) {
                return this.placeholder.equals(that.placeholder);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the placeholder so that it agrees with equals.
            return placeholder.hashCode();
        }
    }

    /**
     * text is the letter placed in this slot, answer the expected entry, and position the index in
     * mOptions of the tile that filled it, or -1 when none has.
     */
    private class LetterItem {
        private String text;
        private String answer;
        private int position = -1;
    }

    /**
     * Opens the test with every extra, including pos, which is passed on in the posted progress
     * event.
     */
    public static void start(Activity activity, String pos, String resId, String bookId, String sectionId, String paraId, String textType) {
        Intent intent = new Intent(activity, QuizTestActivity.class);
        intent.putExtra("pos", pos);
        intent.putExtra("resId", resId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        activity.startActivity(intent);
    }

    /**
     * Same as the other overload without pos, so mPos and the event's pos are null.
     */
    public static void start(Activity activity, String resId, String bookId, String sectionId, String paraId, String textType) {
        Intent intent = new Intent(activity, QuizTestActivity.class);
        intent.putExtra("resId", resId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        activity.startActivity(intent);
    }
}
