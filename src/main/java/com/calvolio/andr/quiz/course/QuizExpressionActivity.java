/*
 * Runs an expression-practice screen that loads a list of items by id, counts down, then walks the
 * learner through each item: auto-play its model audio, count down to a recording, and hand the
 * recording to a fragment. Control runs from the detail request through PhaseTimer phases and the
 * media listeners into QzExpressionRecordFrgment callbacks, which move between items and report
 * saved recordings. The activity fields current, currentIndex, timer and mediaUtil, plus the
 * app-wide playing flag in WDAppConfigsInfo, are shared by the timer, the listeners and the click
 * handlers. When every item has its first recording, progress is submitted and an Otto event is
 * posted; only after that success does back leave without a confirm dialog.
 */
package com.calvolio.andr.quiz.course;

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
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookExpressionDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 表达练习：倒计时后逐条试听并录音，全部录音完成后提交学习进度
 */

public class QuizExpressionActivity extends QuizBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLLNotNetwork;
    @BindView(R2.id.tv_connect)
    TextView mTvConnect;

    @BindView(R2.id.cv_content_tips)
    CardView mCVContentTips;
    @BindView(R2.id.tv_content_tips)
    TextView mTvContentTips;
    @BindView(R2.id.img_content_tips_close)
    ImageView mImgContentTipsClose;

    @BindView(R2.id.rela_time)
    RelativeLayout mRelaTime;
    @BindView(R2.id.tv_time)
    TextView mTvTime;

    @BindView(R2.id.tv_current)
    TextView mTvCurrent;
    @BindView(R2.id.tv_total)
    TextView mTvTotal;
    @BindView(R2.id.pro_hor)
    ProgressBar mProHor;

    @BindView(R2.id.rela_topic)
    RelativeLayout mRelaTopic;
    @BindView(R2.id.tv_topic_hide)
    TextView mTvTopicHide;
    @BindView(R2.id.v_line_topic)
    View mVLineTopic;
    @BindView(R2.id.tv_topic_no)
    TextView mTvTopicNo;
    @BindView(R2.id.tv_topic_content)
    TextView mTvTopicContent;

    @BindView(R2.id.rela_voive_top)
    RelativeLayout mRelaVoiveTop;
    @BindView(R2.id.img_audio_load)
    WDCirclePercentView mImgAudioLoad;
    @BindView(R2.id.img_audio_play)
    ImageView mImgAudioPlay;
    @BindView(R2.id.rl_audio)
    RelativeLayout mRlAudio;
    @BindView(R2.id.tv_auto_countdown)
    TextView mTvAutoCountdown;

    @BindView(R2.id.tv_original_tips)
    TextView mTvOriginalTips;
    @BindView(R2.id.tv_original)
    TextView mTvOriginal;

    @BindView(R2.id.tv_tick)
    TextView mTvTick;
    @BindView(R2.id.tv_tick_tip)
    TextView mTvTickTip;
    @BindView(R2.id.rl_tick)
    RelativeLayout mRlTick;

    @BindView(R2.id.v_line_record)
    View mVLineRecord;
    @BindView(R2.id.fra_record)
    FrameLayout mFraRecord;

    @BindView(R2.id.pro_bar)
    ProgressBar mProBar;

    private BookExpressionDetailRsp.BookExpressionDetail bookDetail;
    QzExpressionRecordFrgment recordFragment;
    private List<BookExpressionDetailRsp.ExpressionDetail> expressionList = new ArrayList<>();
    private int total;
    private int currentIndex = 0;
    private boolean finished;
    private String pos;
    private String expressionId;
    private String bookId;
    private String sectionId;
    private String textType;
    private String paragraphId;
    private boolean listenPending = true;
    private BookExpressionDetailRsp.ExpressionDetail current;
    private long startTime;
    private PhaseTimer timer;

    private WDMediaUtil mediaUtil;
    private String audioUrl = "";
    private int audioDuration = 0;
    private AnimationDrawable audioAnim;
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    private int recordedCount = 0;

    /**
     * Static helper used by the retry button's anonymous listener to put the screen back into its
     * loading state before reloading.
     */
    static void resetLoading(QuizExpressionActivity activity) {
        activity.showLoading();
    }

    /**
     * Same as launch but also passes pos, which is later copied into the QuizSenceData event
     * posted after a successful submit; launch leaves it null.
     */
    public static void launchWithPos(Activity activity, String pos, String expressionId, String bookId, String sectionId, String paragraphId, String textType) {
        Intent intent = new Intent(activity, QuizExpressionActivity.class);
        intent.putExtra("extra_pos", pos);
        intent.putExtra("extra_id", expressionId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paragraphId);
        intent.putExtra("textType", textType);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, String expressionId, String bookId, String sectionId, String paragraphId, String textType) {
        Intent intent = new Intent(activity, QuizExpressionActivity.class);
        intent.putExtra("extra_id", expressionId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paragraphId);
        intent.putExtra("textType", textType);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // finished turns true only in onSubmitDone and goes back to false on any submit failure,
        // so until progress is saved the user must confirm leaving.
        if (finished) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_expression);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        mToolbar.setTitle(getString(R.string.quiz_expression));
        setSupportActionBar(mToolbar);
        pos = getIntent().getStringExtra("extra_pos");
        expressionId = getIntent().getStringExtra("extra_id");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paragraphId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        // startTime is the base for the learnTime seconds sent by postStudyStatistic when the
        // activity is destroyed.
        startTime = System.currentTimeMillis();

        // These are fields inherited from QuizBaseActivity; this screen tags its study session
        // with the expression id and the type "SD".
        studyStartTime = System.currentTimeMillis();
        studyTracking = true;
        targetId = expressionId;
        type = "SD";

        // Data is not loaded here; loading starts from the startRecord override below, after the
        // base class's record-permission check.
        showLoading();
        checkRecordPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: stop the play animation, stop and release the player, cancel any phase
        // timer so no onFinish fires after destroy, then report study time.
        resetPlayButton();
        releaseMedia();
        cancelTimer();
        postStudyStatistic();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick({R2.id.rl_audio, R2.id.tv_topic_hide})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_audio) {//audio
            // Taps on the audio button are ignored during the auto-play countdown (mode 2), since
            // that timer will start playback itself.
            if (timer != null && timer.mode == 2) return;
            if (current == null) return;

            // Acts as a toggle: if anything is playing, by the global flag or the item's own flag,
            // stop it; otherwise replay the current item's model audio from its URL.
            if (WDAppConfigsInfo.getInstance().isPlayingAudio() || current.isPlaying) {
                stopAudio();
                resetPlayButton();
            } else if (!TextUtils.isEmpty(audioUrl)) {
                playAudio(audioUrl, false);
            }
        } else if (viewId == R.id.tv_topic_hide) {//topic hide
            // The topic cannot be shown or hidden while the item is flagged as playing, which
            // includes its auto-play countdown because showExpression sets isPlaying before that
            // timer runs.
            if (current.isPlaying) return;

            // Selected means the topic is hidden and the label offers "show"; each tap flips the
            // selection, label text and the visibility of the topic text and its divider.
            if (mTvTopicHide.isSelected()) {
                mTvTopicHide.setSelected(false);
                mTvTopicHide.setText(getString(R.string.wd_hide));
                mTvTopicContent.setVisibility(View.VISIBLE);
                mVLineTopic.setVisibility(View.VISIBLE);
            } else {
                mTvTopicHide.setSelected(true);
                mTvTopicHide.setText(getString(R.string.wd_show));
                mTvTopicContent.setVisibility(View.GONE);
                mVLineTopic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nulls the field after cancelling so the mode check in onViewClicked and later calls see no
     * active timer.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void startRecord() {
        // Overrides the base-class hook so the detail request only starts once the base class has
        // run its recording setup.
        super.startRecord();
        loadData();
    }

    private void loadData() {
        requestExpressionDetail();
    }

    private void postStudyStatistic() {
        // Study time is silently dropped when there is no network; nothing is retried.
        if (!WDCommonUtil.checkNetwork()) return;

        // Elapsed milliseconds are truncated to whole seconds, e.g. 95400 ms since onCreate gives
        // a learnTime of "95".
        int studyDuration = (int) ((System.currentTimeMillis() - startTime) / 1000);

        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        param.put("bookId", bookId);
        param.put("learnTime", "" + studyDuration);
        WDMainHttp.getInstance().postBookAddStudyStatistic(param, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postBookAddStudyStatistic onFailure:", t);
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava salerAppBaseBean = response.body();
                    if (salerAppBaseBean != null) {
                        int code = salerAppBaseBean.code;
                    }
                }
            }
        });
    }

    private void requestExpressionDetail() {
        // Without a network the request is not sent; a toast plus the error panel with its retry
        // button are shown instead.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            showNetworkError();
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("id", expressionId);

        WDMainHttp.getInstance().postBookExpressionDetail(param, new WDBaseCallback<BookExpressionDetailRsp>() {
            @Override
            public void onFailureResult(Call<BookExpressionDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBookExpressionDetail onFailure:", t);
                showDetailError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookExpressionDetailRsp> call, Response<BookExpressionDetailRsp> response) {
                if (response.isSuccessful()) {
                    BookExpressionDetailRsp baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.code;
                        // A body code of 200 counts as success; any other body code shows the
                        // server's codemsg, while a missing body or non-2xx HTTP status falls
                        // through to the HTTP code and message.
                        if (code == 200) {
                            displayDetail(baseBean.result);
                        } else {
                            showDetailError(code, baseBean.codemsg);
                        }
                        return;
                    }
                }

                showDetailError(response.code(), response.message());
            }
        });
    }

    private void displayDetail(BookExpressionDetailRsp.BookExpressionDetail detail) {
        // The callback can arrive after the user has left; isFinishingActivity guards against
        // touching views then.
        if (isFinishingActivity()) return;

        if (detail == null) {
            showNetworkError();
            return;
        }

        hideTips();
        bookDetail = detail;
        currentIndex = 0;
        // With a null or empty details list the tips panel is hidden but no countdown starts, so
        // the screen shows no items.
        if (bookDetail.details != null && bookDetail.details.size() > 0) {
            expressionList.addAll(detail.details);
            total = expressionList.size();
            mTvTotal.setText("/" + total);

            mRelaTime.setVisibility(View.VISIBLE);
            // The empty listener makes the countdown overlay clickable so taps on it are consumed
            // and do not reach the views underneath while it is shown.
            mRelaTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Mode 1 is the opening countdown; its onFinish reveals the record fragment and shows
            // the first item.
            startPhaseTimer(3, 1);
        }
    }

    private void showNetworkError() {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
        // The retry button shows the loading panel again and re-issues the detail request.
        mTvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetLoading(QuizExpressionActivity.this);
                loadData();
            }
        });
    }

    private void hideTips() {
        mFraTips.setVisibility(View.GONE);
    }

    private void showDetailError(int code, String message) {
        if (isFinishingActivity()) return;

        showNetworkError();

        // An empty server message falls back to a generic request-failed string.
        if (TextUtils.isEmpty(message)) {
            showToastByStr(getString(R.string.wd_request_fail));
        } else {
            showToastByStr(message);
        }
    }

    private void showSubmitError(int code, String message) {
        if (isFinishingActivity()) return;

        // Resetting finished keeps the back-press confirmation in place after a failed submit.
        finished = false;
        showToastByStr(message);
    }

    private void showLoading() {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);

        // As with the countdown overlay, the empty listener lets the tips panel swallow taps while
        // loading or showing an error.
        mFraTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showExitDialog() {
        WDCommonYesNoDialog dialog = new WDCommonYesNoDialog.Builder(this)
                .setMessage(getString(R.string.quiz_exit_tips_no_compelte))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setTitle(getString(R.string.wd_attention_tips))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setRightBtnShape(R.drawable.wd_shape_btn_20r)
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    // Confirming closes the screen without submitting anything; cancel just
                    // dismisses the dialog.
                    @Override
                    public void doConfirm() {
                        finish();
                    }

                    @Override
                    public void doCancle() {
                    }
                })
                .build();
        dialog.show();
    }

    private void showRecordFragment() {
        mFraRecord.setVisibility(View.VISIBLE);
        mVLineRecord.setVisibility(View.VISIBLE);
        // The fragment is created once with the full item list; later calls only re-show its
        // container.
        if (recordFragment == null) {
            recordFragment = QzExpressionRecordFrgment.newInstance(expressionList);
            recordFragment.setCallback(new QzExpressionRecordFrgment.ExpressionRecordCallback() {
                @Override
                public void onPlayStop() {
                    cancelTimer();
                    stopAudio();
                    resetPlayButton();
                    mRlTick.setVisibility(View.GONE);
                    mTvAutoCountdown.setVisibility(View.GONE);
                    mImgAudioPlay.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPositionChanged(int position) {
                    currentIndex = position;
                    showExpression();
                }

                @Override
                public void onRecordSaved(String orgUrl, int orgDur) {
                    // Whether this is the item's first recording is read before myVoice is
                    // overwritten, so re-recording an item does not count twice.
                    boolean firstRecord = TextUtils.isEmpty(current.myVoice);
                    current.myVoice = orgUrl;
                    current.myVoiceDur = orgDur;
                    expressionList.get(currentIndex).myVoice = orgUrl;
                    expressionList.get(currentIndex).myVoiceDur = orgDur;
                    // Once the learner has recorded, the example text for the item is revealed
                    // under its heading.
                    if (!TextUtils.isEmpty(current.myVoice) && !TextUtils.isEmpty(current.expressionExample)) {
                        mTvOriginalTips.setVisibility(View.VISIBLE);
                        mTvOriginal.setVisibility(View.VISIBLE);
                        mTvOriginal.setText(Html.fromHtml(current.expressionExample));
                    }

                    if (firstRecord) recordedCount++;
                    // Submission fires when the count of first recordings reaches the list size,
                    // e.g. 3 items need 3 first recordings; re-recording the same item leaves the
                    // count at 2. After a failed submit the count stays at the list size, so any
                    // later saved recording triggers another attempt.
                    if (recordedCount == expressionList.size() && !finished) {
                        submitProgress(false);//最后一个录音完成
                    }
                }
            });
            replaceFragment(R.id.fra_record, recordFragment);
        }
    }

    private void showExpression() {
        // With no items there is nothing to show; otherwise the index is clamped into 0..total-1,
        // e.g. index 7 with 5 items becomes 4.
        if (total <= 0) return;
        if (currentIndex > total - 1) {
            currentIndex = total - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        mTvCurrent.setText("" + (currentIndex + 1));
        // Progress is the 1-based position as an integer percentage, e.g. third of 5 items gives 3
        // * 100 / 5 = 60.
        mProHor.setProgress((currentIndex + 1) * 100 / total);
        // Any running timer and audio from the previous item are stopped before current is
        // switched, so their callbacks do not act on the new item.
        cancelTimer();
        stopAudio();
        resetPlayButton();
        current = expressionList.get(currentIndex);
        // Reset per item so that the first playback completion of this item, and only that one,
        // can start the recording countdown.
        listenPending = true;

        //模块是否显示
        mCVContentTips.setVisibility(View.GONE);
        // Every optional panel starts hidden, and the code below turns back on only those the item
        // has data for.
        mTvTopicHide.setVisibility(View.GONE);
        mTvTopicNo.setVisibility(View.GONE);
        mRelaVoiveTop.setVisibility(View.GONE);
        mTvOriginalTips.setVisibility(View.GONE);
        mTvOriginal.setVisibility(View.GONE);
        mRlTick.setVisibility(View.GONE);

        if (TextUtils.isEmpty(current.topic)) {
            mTvTopicNo.setVisibility(View.VISIBLE);
        } else {
            // A non-empty topic starts hidden behind a "show" toggle; an empty topic shows the
            // no-topic label instead.
            mTvTopicHide.setVisibility(View.VISIBLE);
            mTvTopicHide.setSelected(true);
            mTvTopicHide.setText(getString(R.string.wd_show));
            mTvTopicContent.setVisibility(View.GONE);
            mVLineTopic.setVisibility(View.GONE);
            mTvTopicContent.setText(Html.fromHtml(current.topic));
        }

        if (current.audioSource != null) {
            this.audioUrl = current.audioSource.url;
            this.audioDuration = current.audioSource.du;

            if (!TextUtils.isEmpty(audioUrl)) {
                mRelaVoiveTop.setVisibility(View.VISIBLE);

                // An item already heard gets the play button and an enabled record control
                // straight away.
                if (current.hasListen) {//已听
                    mTvAutoCountdown.setVisibility(View.GONE);
                    mImgAudioPlay.setVisibility(View.VISIBLE);
                    if (recordFragment != null) recordFragment.setCenterEnabled(true);
                } else {
                    mTvAutoCountdown.setVisibility(View.VISIBLE);
                    mImgAudioPlay.setVisibility(View.GONE);
                    // For an unheard item the record control stays disabled until its audio
                    // completes once, and a mode 2 countdown then starts playback automatically.
                    if (recordFragment != null) recordFragment.setCenterEnabled(false);

                    startPhaseTimer(3, 2);
                    current.isPlaying = true;
                }
            } else {
                mRelaVoiveTop.setVisibility(View.GONE);
            }
        }

        // The example text appears only for items that already have the learner's recording, e.g.
        // when returning to a recorded item.
        if (!TextUtils.isEmpty(current.myVoice) && !TextUtils.isEmpty(current.expressionExample)) {
            mTvOriginalTips.setVisibility(View.VISIBLE);
            mTvOriginal.setVisibility(View.VISIBLE);
            mTvOriginal.setText(Html.fromHtml(current.expressionExample));
        }
    }

    private void startPhaseTimer(int duration, int mode) {
        // Only one phase timer exists at a time; starting a new one cancels the previous one
        // first.
        cancelTimer();

        timer = new PhaseTimer(duration, mode);
        timer.start();
    }

    class PhaseTimer extends WDTickTick {
        /**
         * Mode picks which countdown view onTick writes to and what onFinish does.
         */
        int mode = 1;//1开始倒计时 2自动播放倒计时 3录音倒计时

        public PhaseTimer(int duration, int mode) {
            super(duration);
            this.mode = mode;
        }

        @Override
        public void onTick(int sec) {
            if (mode == 1) {
                mTvTime.setText("" + (sec));
            } else if (mode == 2) {
                mTvAutoCountdown.setText("" + (sec));
            } else if (mode == 3) {
                mTvTick.setText(sec + "s");
            }
        }

        @Override
        public void onFinish() {
            // Clears the timer field first so the handlers below, which may start a new timer, see
            // no active timer.
            cancelTimer();
            if (mode == 1) {
                // End of the opening countdown: hides the overlay, attaches the record fragment
                // and shows item 0.
                currentIndex = 0;
                mRelaTime.setVisibility(View.GONE);

                showRecordFragment();
                showExpression();
            } else if (mode == 2) {
                // End of the auto-play countdown: swaps the countdown number for the play button
                // and starts the item's audio from its URL.
                mTvAutoCountdown.setVisibility(View.GONE);
                mImgAudioPlay.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(audioUrl)) return;
                playAudio(audioUrl, false);
            } else if (mode == 3) {
                // End of the pre-record countdown: asks the fragment to start recording for the
                // current item.
                mRlTick.setVisibility(View.GONE);
                if (recordFragment != null) recordFragment.requestRecord();
            }
        }
    }

    private void submitProgress(final boolean needCheck) {
        // Without a network nothing is sent and finished stays false, so a later saved recording
        // will try again.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            finished = false;
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        param.put("bookId", bookId);
        param.put("sectionId", sectionId);
        param.put("resourceType", "SE");
        param.put("resourceId", expressionId);
        param.put("type", textType);
        // paragraphId is sent only for the text type "P"; other types omit it.
        if ("P".equals(textType)) {
            param.put("paragraphId", paragraphId);
        }
        WDMainHttp.getInstance().postUserBookSubmitStudyProgress(param, new Callback<WDBaseBeanJava>() {
            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postCourseThreeFinish onFailure:", t);
                showSubmitError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava salerAppBaseBean = response.body();
                    if (salerAppBaseBean != null) {
                        int code = salerAppBaseBean.code;
                        if (code == 200) {
                            // needCheck is passed straight through to onSubmitDone.
                            onSubmitDone(needCheck);
                        } else {
                            showSubmitError(code, salerAppBaseBean.codemsg);
                        }
                        return;
                    }
                }

                showSubmitError(response.code(), response.message());
            }
        });
    }

    private void onSubmitDone(boolean needCheck) {
        // The event carries the book, section, resource and text identifiers so subscribers on the
        // Otto bus can update their own progress.
        QuizSenceData data = new QuizSenceData();
        data.bookId = bookId;
        data.pos = pos;
        data.sectionId = sectionId;
        data.resourceType = "SE";
        data.resourceId = expressionId;
        data.textType = textType;
        data.paragraphId = paragraphId;
        OttoBus.getInstance().post(data);

        // The event is posted before this check, so it still goes out if the activity is already
        // finishing; only the UI updates are skipped.
        if (isFinishingActivity()) return;

        finished = true;
        showToastByStr(getString(R.string.course_upload_tip));
    }

    public void showContentTips(boolean show, String tips) {
        // Returns early if the views are not bound; a show request with empty text is ignored, and
        // the close icon hides the card.
        if (mCVContentTips == null) return;

        if (show) {
            if (TextUtils.isEmpty(tips)) return;

            mCVContentTips.setVisibility(View.VISIBLE);
            mTvContentTips.setText(tips);
            mImgContentTipsClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCVContentTips.setVisibility(View.GONE);
                }
            });
        } else {
            mCVContentTips.setVisibility(View.GONE);
        }
    }

    public void releaseMedia() {
        // Stops playback, then releases the player and nulls it so the next playAudio builds a
        // fresh one; failures are logged, not thrown.
        try {
            stopAudio();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    public void resetPlayButton() {
        // Stops and drops the play animation, restores the static play icon, and zeroes and hides
        // the progress ring; the null checks cover calls made after the views are unbound.
        if (audioAnim != null) {
            audioAnim.stop();
            audioAnim = null;
        }
        if (mImgAudioPlay != null) {
            mImgAudioPlay.setImageResource(R.drawable.wd_audio_anim_main_oval_start_2);
        }
        if (mImgAudioLoad != null) {
            mImgAudioLoad.setPercentZore();
            mImgAudioLoad.setVisibility(View.INVISIBLE);
        }
    }

    public void stopAudio() {
        try {
            // The player is stopped only when something is flagged as playing; otherwise only the
            // item's flag is cleared. Both flags are cleared before stops() so listeners see
            // playback as ended.
            if (mediaUtil != null && (WDAppConfigsInfo.getInstance().isPlayingAudio() || current.isPlaying)) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                current.isPlaying = false;
                mediaUtil.stops();
            } else if (current != null) {
                current.isPlaying = false;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    private void initMediaPlayer() {
        // Builds the player once; the listeners are created on first use and reused for every
        // later player.
        if (mediaUtil != null) return;

        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) errorListener = new ErrorListener(this);
        if (completionListener == null) completionListener = new CompletionListener(this);
        if (preparedListener == null) preparedListener = new PreparedListener();
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    public void playAudio(String path, boolean isFPath) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
        } else {
            // An existing player only has its output set to the speaker; a missing one is built
            // with its listeners attached.
            if (mediaUtil != null) {
                mediaUtil.setSpeaker();
            } else {
                initMediaPlayer();
            }

            try {
                if (mediaUtil != null) {
                    // The global flag is set before the async start, because PreparedListener
                    // starts playback only while this flag is still true.
                    WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                    // isFPath picks the local-file path start over the URL start; both are async,
                    // so playback actually begins in onPrepared.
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
    }

    class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<QuizExpressionActivity> activityRef;

        public ErrorListener(QuizExpressionActivity wrSimpleWeb) {
            activityRef = new WeakReference<QuizExpressionActivity>(wrSimpleWeb);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Clears both playing flags, resets the player if the activity is still reachable, and
            // restores the play button on the UI thread.
            current.isPlaying = false;
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) return false;
            QuizExpressionActivity activity = activityRef.get();
            if (activity == null) return false;
            if (activity.mediaUtil != null) {
                try {
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            WDApplication.post2UIRunnable(() -> activity.resetPlayButton());
            return false;
        }
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<QuizExpressionActivity> activityRef;

        public CompletionListener(QuizExpressionActivity wrSimpleWeb) {
            activityRef = new WeakReference<QuizExpressionActivity>(wrSimpleWeb);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Only the first completion after an item is shown unlocks the record control and, if
            // the item has no recording yet, starts the mode 3 countdown; manual replays skip
            // this.
            if (listenPending) {
                if (recordFragment != null) recordFragment.setCenterEnabled(true);
                if (TextUtils.isEmpty(current.myVoice)) {//未录音 开始录音倒计时
                    mRlTick.setVisibility(View.VISIBLE);
                    // The countdown length comes from the item's beforeRecordDu, read from
                    // bookDetail.details at the same index as expressionList, which was filled
                    // from that list.
                    startPhaseTimer(bookDetail.details.get(currentIndex).beforeRecordDu, 3);
                }
            }
            listenPending = false;

            // Marking the item as heard means a return to it skips the auto-play countdown.
            current.isPlaying = false;
            current.hasListen = true;
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) return;
            QuizExpressionActivity activity = activityRef.get();
            if (activity == null) return;

            // The button reset is posted to the UI thread because the completion callback reaches
            // the view through the activity's weak reference.
            WDApplication.post2UIRunnable(() -> activity.resetPlayButton());
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                try {
                    // If stopAudio cleared the global flag while the audio was still preparing,
                    // playback does not start; a player found already playing is stopped and reset
                    // instead.
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mediaPlayer.start();
                        current.isPlaying = true;

                        // Starts the playing animation and shows the progress ring, passing it the
                        // item's audio duration value.
                        mImgAudioPlay.setImageResource(R.drawable.wd_anim_audio_play_main_oval);
                        audioAnim = (AnimationDrawable) mImgAudioPlay.getDrawable();
                        audioAnim.start();
                        mImgAudioLoad.setVisibility(View.VISIBLE);
                        mImgAudioLoad.setmIsOpen(true);
                        mImgAudioLoad.setPercent(audioDuration);
                    } else if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                } catch (Exception e) {
                    WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }
}
