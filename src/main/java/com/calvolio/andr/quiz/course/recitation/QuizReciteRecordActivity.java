/*
 * Drives a recitation recording one text item at a time through the speech evaluator, then submits
 * the combined result. Each final evaluator result is parsed into per-item scores and colored
 * HTML. moveToNextItem then advances currentIndex and starts the next item, and after the last
 * item it opens a submit dialog. Confirming that dialog uploads the recorded wav files, attaches
 * the returned URLs to their items, sums the items into recitationSummary, posts it, and opens the
 * feedback screen. recitationItems, currentIndex and the single speechEvaluator are shared by all
 * these callbacks, and every evaluator call first checks that the evaluator is not null.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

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
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookRecitationDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.RecitationQueryRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.xunfei.Sentence;
import com.calvolio.andr.corelib.external.xunfei.Word;
import com.calvolio.andr.corelib.external.xunfei.XFResult;
import com.calvolio.andr.corelib.external.xunfei.XmlResultParser;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDHtml;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.SoundWaveView;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDRecycleViewDecoration;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QuizReciteRecordActivity extends QuizBaseActivity {

    @BindView(R2.id.tv_recitation_tips)
    TextView mTvRecitationTips;
    @BindView(R2.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.wave)
    SoundWaveView mWave;
    @BindView(R2.id.iv_back)
    ImageView mIvBack;
    @BindView(R2.id.iv_right)
    ImageView mIvRight;
    @BindView(R2.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R2.id.fl_select)
    FrameLayout mFlSelect;
    /**
     * Index of the item recorded before the current one. moveToNextItem sets it just before
     * currentIndex advances, and it is -1 until then.
     */
    private int lastIndex = -1;
    /**
     * Index of the item being recorded. The evaluator callbacks read it when a result arrives, not
     * when the session starts, so results are stored on whatever item is current at that moment.
     */
    private int currentIndex = 0;
    /**
     * Fixed once per activity instance, so every wav written during this screen's life goes into
     * the same timestamp-named subfolder under the temp path.
     */
    private String audioDirName = System.currentTimeMillis() + "/";
    private long startTimeMillis;
    /**
     * Milliseconds of study passed in through the "time" extra. postStudyStatistic adds it to the
     * first report and then zeroes it, so it is counted only once.
     */
    private long priorStudyTime;
    private BookRecitationDetailRsp.BookRecitationDetail recitationDetail;

    private ListSimpleAdapter<BookRecitationDetailRsp.RecitationItemVTO, String> itemAdapter;
    private WDCommonYesNoDialog confirmDialog;
    private boolean canExit;
    private SpeechEvaluator speechEvaluator;
    private String languageCode;
    private String bookLanguage;
    private String textType;
    private String position, bookId, sectionId, paraId;
    /**
     * Replaced with a fresh object by loadData before each submit, so a retried submit never adds
     * the item results twice. On success it is handed to the feedback screen.
     */
    public RecitationQueryRsp.RecitationQueryItem recitationSummary = new RecitationQueryRsp.RecitationQueryItem();
    /**
     * The adapter renders this same list, so any change to an item's fields needs a
     * notifyItemChanged for that row to be redrawn.
     */
    private List<BookRecitationDetailRsp.RecitationItemVTO> recitationItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_recite_record);
        ButterKnife.bind(this);
        // Each extra is read under the same key that start() writes. Renaming a key on only one
        // side makes the value arrive as null, or 0 for the time.
        recitationDetail = (BookRecitationDetailRsp.BookRecitationDetail) getIntent().getSerializableExtra("mBean");
        position = getIntent().getStringExtra("mPos");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paraId = getIntent().getStringExtra("paraId");
        bookLanguage = getIntent().getStringExtra("mBookLanguage");
        textType = getIntent().getStringExtra("textType");
        priorStudyTime = getIntent().getLongExtra("time", 0);
        startTimeMillis = System.currentTimeMillis();
        targetId = recitationDetail.id;
        type = "RESN";
        if (recitationDetail != null) {
            // A detail of type 0 hides the selection frame.
            if (recitationDetail.type == 0) {
                mFlSelect.setVisibility(View.GONE);
            }
            recitationItems.addAll(recitationDetail.recitationItemVTOList);
            if (recitationItems.size() > 0) {
                // The first item starts selected. With a single item, the right arrow shows the
                // last-item image right away.
                recitationItems.get(0).isSelectRecording = true;
                lastIndex = -1;
                currentIndex = 0;
                if (currentIndex == recitationItems.size() - 1) {
                    mIvRight.setImageResource(R.drawable.qz_resn_record_right_1);
                } else {
                    mIvRight.setImageResource(R.drawable.qz_resn_record_right);
                }
            }
        }
        // Only Chinese and English map to an evaluator language. Any other value leaves
        // languageCode null, and buildAudioFilePath then passes that null as the language
        // parameter.
        if (bookLanguage.equalsIgnoreCase("Chinese")) {
            languageCode = "zh_cn";
        } else if (bookLanguage.equalsIgnoreCase("English")) {
            languageCode = "en_us";
        }
        initView();
        // The utility is created with the app id from resources before the evaluator is created.
        // If creation still yields null, a toast is shown, and every later evaluator call is
        // skipped by its null check.
        SpeechUtility.createUtility(WDMainApp.getWDApp(), "appid=" + getString(R.string.xf_app_id));
        speechEvaluator = SpeechEvaluator.createEvaluator(this, null);
        if (speechEvaluator == null) {
            showToastByStr("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            WDL.e("Msc", " null");
        }
        // The permission check comes from the base class. Recording itself starts in the
        // startRecord override, which evaluates the current item.
        checkRecordPermission();
    }


    private void initView() {

        WDContentLinearLayoutManager manager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new WDRecycleViewDecoration(1, getResources().getColor(R.color.white), ScreenUtils.dip2px(this, 16)));
        // Rows use a shared item layout. In this screen the record icon and the translation view
        // are always hidden.
        itemAdapter = new ListSimpleAdapter<BookRecitationDetailRsp.RecitationItemVTO, String>(this, recitationItems, false, R.layout.item_scene_recitation) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String object, int position, int type) {

            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, BookRecitationDetailRsp.RecitationItemVTO item, int position, int type) {
                ImageView ivRecord = holder.getViewById(R.id.iv_record);
                TextView tvContentTrans = holder.getViewById(R.id.tv_content_trans);
                TextView tvContent = holder.getViewById(R.id.tv_content);
                LinearLayout llItem = holder.getViewById(R.id.ll_item);
                ivRecord.setVisibility(View.GONE);
                tvContentTrans.setVisibility(View.GONE);
                // The selected item gets the highlighted background and every other item the gray
                // one. moveToNextItem keeps exactly one item flagged once recording has begun.
                if (item.isSelectRecording) {
                    llItem.setBackgroundResource(R.drawable.wd_shape_main2_14p_10r);
                } else {
                    llItem.setBackgroundResource(R.drawable.wd_shape_gray_10r);
                }
                // showType 4 shows content4 and showType 5 shows content5, and the tips button
                // flips between them. Any other value leaves the text view as it was.
                if (item.showType == 4) {
                    tvContent.setText(WDHtml.fromHtml(item.content4));
                } else if (item.showType == 5) {
                    tvContent.setText(WDHtml.fromHtml(item.content5));
                }
            }
        };
        mRecyclerView.setAdapter(itemAdapter);
    }

    /**
     * Adds up every item that has a result, for example scores 80 and 90 giving a summed score of
     * 170. Items without a recitationItem add nothing. The audio list is created at the first item
     * with a result, and each item's uploaded audios are appended in item order.
     */
    private void loadData() {
        recitationSummary = new RecitationQueryRsp.RecitationQueryItem();
        int len = recitationItems.size();
        for (int i = 0; i < len; i++) {
            if (recitationItems.get(i).recitationItem != null) {
                recitationSummary.score += recitationItems.get(i).recitationItem.score;
                recitationSummary.accuracy += recitationItems.get(i).recitationItem.accuracy;
                recitationSummary.fluency += recitationItems.get(i).recitationItem.fluency;
                recitationSummary.integrity += recitationItems.get(i).recitationItem.integrity;
                recitationSummary.totalWord += recitationItems.get(i).recitationItem.totalWord;
                recitationSummary.correctWord += recitationItems.get(i).recitationItem.correctWord;
                recitationSummary.errorWord += recitationItems.get(i).recitationItem.errorWord;
                recitationSummary.recitationDuration += recitationItems.get(i).recitationItem.recitationDuration;
                if (recitationSummary.recitationAudios == null) {
                    recitationSummary.recitationAudios = new ArrayList<>();
                }
                if (recitationItems.get(i).recitationItem.recitationAudios != null) {
                    recitationSummary.recitationAudios.addAll(recitationItems.get(i).recitationItem.recitationAudios);
                }
            }
        }
        submitRecitation();
    }

    /**
     * Confirming only finishes the activity. Nothing recorded so far is uploaded or submitted.
     */
    private void showExitConfirm() {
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
                }).build()
                .show();
    }

    /**
     * On the last item it stops recording and asks whether to submit, in mode 1. Otherwise it
     * moves the selection to the next item, refreshes both rows, updates the arrow image and
     * starts evaluating the new item.
     */
    private void moveToNextItem() {

        if (currentIndex >= recitationItems.size() - 1) {

            stopRecordingAnimation();

            showTipDialog("录制完成，确定提交背诵吗？", 1);

        } else {
            stopRecordingAnimation();
            lastIndex = currentIndex;
            currentIndex++;
            if (lastIndex >= 0 && recitationItems.size() > lastIndex) {
                recitationItems.get(currentIndex).isSelectRecording = true;
                recitationItems.get(lastIndex).isSelectRecording = false;
                // The finished item returns to showType 4, so a row toggled to content5 shows
                // content4 again once it is no longer current.
                recitationItems.get(lastIndex).showType = 4;
                itemAdapter.notifyItemChanged(lastIndex);
                itemAdapter.notifyItemChanged(currentIndex);
            }
            // The arrow switches to its last-item image when the new current item is the final
            // one.
            if (currentIndex == recitationItems.size() - 1) {
                mIvRight.setImageResource(R.drawable.qz_resn_record_right_1);
            } else {
                mIvRight.setImageResource(R.drawable.qz_resn_record_right);
            }
            startEvaluation(recitationItems.get(currentIndex).content);
        }
    }

    /**
     * Stops the wave animation and the evaluator together, so the UI never keeps animating after
     * the session ends.
     */
    private void stopRecordingAnimation() {
        mWave.stopAnimation();
        stopEvaluator();
    }

    private void stopEvaluator() {
        if (speechEvaluator != null) {
            speechEvaluator.stopEvaluating();
        }
    }

    @Override
    public void onBackPressed() {
        // While canExit is false, back goes through the exit confirmation instead of closing
        // directly.
        if (!canExit) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }

    }

    @OnClick({R2.id.iv_back, R2.id.tv_recitation_tips, R2.id.iv_right, R2.id.wave})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_recitation_tips) {
            // The tip toggle applies only when the current index is in range and that item is the
            // selected one.
            if (recitationItems.size() > 0 && currentIndex < recitationItems.size() && recitationItems.get(currentIndex).isSelectRecording) {
                if (recitationItems.get(currentIndex).showType == 4) {
                    recitationItems.get(currentIndex).showType = 5;
                } else {
                    recitationItems.get(currentIndex).showType = 4;
                }
                itemAdapter.notifyItemChanged(currentIndex);
            }
        } else if (view.getId() == R.id.iv_right) {
            // While an evaluation is running, the arrow only stops it and shows a wait dialog. The
            // final result then arrives in onResult, which closes the dialog and advances. When
            // nothing is running, it advances at once and the current item keeps no new result.
            if (speechEvaluator != null && speechEvaluator.isEvaluating()) {
                stopRecordingAnimation();
                WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_pl_wait)).show();
            } else {
                moveToNextItem();
            }
        } else if (view.getId() == R.id.wave) {
            // The wave view behaves exactly like the right arrow.
            if (speechEvaluator != null && speechEvaluator.isEvaluating()) {
                stopRecordingAnimation();
                WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_pl_wait)).show();
            } else {
                moveToNextItem();
            }
        }
        // Reports the click to the analytics helper after every branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The evaluator is stopped before it is destroyed.
        stopRecordingAnimation();
        if (speechEvaluator != null) {
            speechEvaluator.destroy();
        }
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        // Base-class hook that begins the first recording at currentIndex, which is 0 after
        // onCreate.
        startEvaluation(recitationItems.get(currentIndex).content);
    }

    @Override
    protected void startRecordFailed() {
        super.startRecordFailed();
    }


    private void startEvaluation(String contents) {
        // Any running session is stopped first, so only one evaluation is active and the wave
        // animation restarts cleanly.
        stopRecordingAnimation();
        mWave.startAnimation();
        evaluateSentence(contents);
    }

    private void evaluateSentence(final String text) {
        if (speechEvaluator != null) {
            // Must run before startEvaluating, because buildAudioFilePath also applies every
            // evaluator parameter, including where this recording is written.
            final String audioPath = buildAudioFilePath();
            int ret = speechEvaluator.startEvaluating(text, null, new EvaluatorListener() {
                @Override
                public void onResult(EvaluatorResult result, boolean isLast) {
                    WDL.e("sqd", "evaluator result :" + result.getResultString());
                    WDProgressDialogLoading.dismissDialog();
                    // Only the last result chunk is parsed. Earlier chunks only close the wait
                    // dialog.
                    if (isLast) {

                        XmlResultParser resultParser = new XmlResultParser();
                        XFResult xr = resultParser.parse(result.getResultString());

                        if (xr.sentences != null) {
                            // For English, the score and the markup are built separately from the
                            // evaluator's own content text. Other languages pass the item's text
                            // to buildWordMarkup, which builds both.
                            if (bookLanguage.equalsIgnoreCase("English")) {
                                fillItemFromResult(audioPath, xr);
                                buildContentHtml(xr.content, xr.sentences, currentIndex);
                            } else {
                                buildWordMarkup(text, audioPath, xr, xr.sentences, currentIndex);
                            }
                        }
                        // Advances even when the result has no sentences. In that case the item
                        // keeps whatever recitationItem it had before, or none.
                        moveToNextItem();
                    }
                }

                @Override
                public void onError(SpeechError error) {
                    WDL.e("sqd", "SpeechError:" + error.getErrorDescription());
                    stopRecordingAnimation();
                    WDProgressDialogLoading.dismissDialog();

                    if (error != null) {
                        // Errors open a mode 0 dialog, whose buttons only close it. The item stays
                        // current.
                        showTipDialog(error.getErrorDescription(), 0);
                    } else {
                        showTipDialog("录制异常,请重新录制", 0);
                    }
                }

                @Override
                public void onBeginOfSpeech() {
                    WDL.e("sqd", "evaluator begin");
                }

                @Override
                public void onEndOfSpeech() {
                    WDL.e("sqd", "evaluator stoped");
                }

                @Override
                public void onVolumeChanged(int volume, byte[] data) {

                }

                @Override
                public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                }
            });

            // A nonzero return means the session did not start, so a mode 0 dialog is shown and
            // the wave is stopped.
            if (ret != 0) {
                showTipDialog("录制异常,请重新录制", 0);
                stopRecordingAnimation();
            } else {
                WDL.i(WDBaseActivity.WD_TAG, "识别成功：" + ret);
            }
        }
    }


    private void submitRecitation() {
        // When offline, it shows a toast and closes the wait dialog opened by uploadAudioFiles,
        // and nothing is posted.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            WDProgressDialogLoading.dismissDialog();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("recitationId", recitationDetail.id);
        // Score, fluency and integrity are averaged over all items, and items without a result
        // count as zero. For example, 80 and 90 with a third unrecorded item give 170 / 3 ≈ 56.67,
        // which is then passed through WDCoinUtils.
        recitationSummary.score /= recitationItems.size();
        recitationSummary.score = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(recitationSummary.score), 1);
        // Accuracy is recomputed from the summed word counts instead of being averaged. The cast
        // applies to correctWord before the division, so 45 of 50 gives 0.9 × 100 = 90 rather than
        // the integer result 0.
        recitationSummary.accuracy = (float) recitationSummary.correctWord / recitationSummary.totalWord * 100;
        recitationSummary.accuracy = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(recitationSummary.accuracy), 1);
        recitationSummary.fluency /= recitationItems.size();
        recitationSummary.fluency = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(recitationSummary.fluency), 1);
        recitationSummary.integrity /= recitationItems.size();
        recitationSummary.integrity = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(recitationSummary.integrity), 1);
        params.put("score", String.valueOf(recitationSummary.score));
        params.put("accuracy", String.valueOf(recitationSummary.accuracy));
        params.put("fluency", String.valueOf(recitationSummary.fluency));
        params.put("integrity", String.valueOf(recitationSummary.integrity));
        params.put("totalWord", String.valueOf(recitationSummary.totalWord));
        params.put("correctWord", String.valueOf(recitationSummary.correctWord));
        params.put("errorWord", String.valueOf(recitationSummary.errorWord));
        params.put("recitationDuration", String.valueOf(recitationSummary.recitationDuration));
        Gson gson = new Gson();
        // The audio list is sent as a JSON string. If no item had a result the list is still null,
        // and Gson writes the text "null".
        params.put("recitationAudios", gson.toJson(recitationSummary.recitationAudios));
        params.put("bookId", bookId);
        params.put("bookChapterSId", sectionId);
        params.put("bookParagraphId", paraId);
        params.put("model", "1");
        WDMainHttp.getInstance().postAddStudyRecitation(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // The wait dialog from uploadAudioFiles is closed on every response path.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava tWDBaseBeanJava = response.body();
                    if (tWDBaseBeanJava != null) {
                        // Only a body code of 200 counts as success. The feedback screen then
                        // opens with the summary, the open QuizRecitationActivity is finished
                        // through the app manager, and this screen finishes. Any other outcome
                        // shows a toast and leaves the screen open.
                        if (tWDBaseBeanJava.code == 200) {
                            showToastByStr("提交成功");
                            QuizRecitationFeedbackActivity.start(QuizReciteRecordActivity.this, recitationDetail, recitationSummary, position, bookId, sectionId, paraId, textType, bookLanguage);
                            WDAppManager.getAppManager().finishActivity(QuizRecitationActivity.class);
                            QuizReciteRecordActivity.this.finish();
                        } else {
                            showRequestError(tWDBaseBeanJava.code, tWDBaseBeanJava.codemsg);
                        }
                    } else {
                        showRequestError(response.code(), response.message());
                    }
                } else {
                    showRequestError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable e) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBookRecitationDetail onFailure:", e);
                showRequestError(-1, "onFailure");
            }
        });

    }

    /**
     * Reports study seconds for the book not yet reported and ignores the reply. When offline, nothing is
     * sent.
     */
    private void postStudyStatistic() {
        // Returns before any timing math, so time not yet reported stays measured from the old
        // start for the next call.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        long endTimeMillis = System.currentTimeMillis();
        // Example: start 10,000, now 15,750 and prior 2,000 give a duration of 7,750 ms and a
        // learnTime of 7 s.
        long duration = endTimeMillis - startTimeMillis + priorStudyTime;
        int learnTime = (int) (duration / 1000);
        // Moves the start back by the unreported 750 ms, to 15,000 in the example, so leftover
        // fractions of a second carry into the next report.
        startTimeMillis = endTimeMillis - (duration % 1000);
        priorStudyTime = 0;

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        params.put("learnTime", learnTime + "");

        WDMainHttp.getInstance().postBookAddStudyStatistic(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable e) {

            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {

            }
        });
    }


    private void uploadRecordedAudios() {
        // Refuses while an evaluation is still running.
        if (speechEvaluator != null && speechEvaluator.isEvaluating()) {
            showToastByStr("音频正在生成，请稍后");
            return;
        }
        ArrayList<File> files = new ArrayList<>();
        List<String> fileNames = new ArrayList<>();
        int len = recitationItems.size();
        for (int i = 0; i < len; i++) {
            // Only items whose result recorded a file path are uploaded, so skipped items
            // contribute no audio.
            if (recitationItems.get(i).recitationItem != null && recitationItems.get(i).recitationItem.isHasFileName) {
                // Clears earlier URLs so that a retry after a failed upload attaches each item's
                // audio only once.
                recitationItems.get(i).recitationItem.recitationAudios = null;
                // The item index is placed after "_audio_" so the upload callback can map each
                // returned URL back to its item. The timestamp and device id make names differ
                // between submits.
                fileNames.add(System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + "_audio_" + i);
                File file = new File(recitationItems.get(i).recitationItem.mFileName);
                files.add(file);
            }
        }
        uploadAudioFiles(files, fileNames);
    }

    private String buildAudioFilePath() {
        // The wav name comes from the current time in seconds and sits inside the per-session
        // audioDirName folder.
        String folder = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        String audioPath = WDFileContants.FilePathTmp + audioDirName + folder + ".wav";
        // The full parameter set is applied again for every recording, including ise_audio_path,
        // so each session writes to the path just built.
        if (speechEvaluator != null) {
            speechEvaluator.setParameter("plev", "0");
            speechEvaluator.setParameter("language", languageCode);
            speechEvaluator.setParameter("category", "read_sentence");
            speechEvaluator.setParameter("text_encoding", "utf-8");
            speechEvaluator.setParameter("vad_bos", "10000");
            speechEvaluator.setParameter("vad_eos", "10000");
            speechEvaluator.setParameter("speech_timeout", "180000");
            speechEvaluator.setParameter("result_level", "complete");
            speechEvaluator.setParameter("audio_format", "wav");
            speechEvaluator.setParameter("ise_audio_path", audioPath);
        }
        return audioPath;
    }

    private void showRequestError(int code, String msg) {
        // No toast is shown once the activity is finishing. An empty msg falls back to the generic
        // request-failure text.
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Mode 1 is the submit prompt, where confirm submits and cancel records the current item
     * again. Mode 0 is a plain error notice, where both buttons just close the dialog.
     */
    private void showTipDialog(String tip, final int mode) {

        // Any dialog still showing is closed first, so at most one tip dialog is open.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new WDCommonYesNoDialog.Builder(this)
                .setTitle((this).getString(R.string.wd_attention_tips))
                .setMessage(tip)
                .setCancelStr(getString(R.string.qz_continue_recite))
                .setOkStr(getString(R.string.qz_submit_recite))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Confirm starts the upload, which on success leads to loadData and
                        // submitRecitation, and sends the study-time report independently of it.
                        if (mode == 1) {
                            uploadRecordedAudios();
                            postStudyStatistic();
                        }
                    }

                    @Override
                    public void doCancle() {
                        if (mode == 1) {
                            // Zeroes the stored result of the item to be recorded again and drops
                            // its file path.
                            if (recitationItems.get(currentIndex).recitationItem != null) {
                                recitationItems.get(currentIndex).recitationItem.correctWord = 0;
                                recitationItems.get(currentIndex).recitationItem.errorWord = 0;
                                recitationItems.get(currentIndex).recitationItem.totalWord = 0;
                                recitationItems.get(currentIndex).recitationItem.recitationDuration = 0;
                                recitationItems.get(currentIndex).recitationItem.score = 0;
                                recitationItems.get(currentIndex).recitationItem.accuracy = 0;
                                recitationItems.get(currentIndex).recitationItem.fluency = 0;
                                recitationItems.get(currentIndex).recitationItem.integrity = 0;
                                recitationItems.get(currentIndex).recitationItem.mFileName = null;
                                recitationItems.get(currentIndex).recitationItem.isHasFileName = false;
                            }
                            // Steps back one so that moveToNextItem advances again to the same
                            // item and restarts its evaluation. For example, at index 2 of 3 it
                            // goes to 1, and moveToNextItem sets lastIndex 1 and currentIndex 2,
                            // then evaluates item 2 again. At index 0 it evaluates directly.
                            if (currentIndex > 0) {
                                currentIndex--;
                                moveToNextItem();
                            } else {
                                startEvaluation(recitationItems.get(currentIndex).content);
                            }
                        }
                    }
                }).build();
        // The dialog is built but not shown when the activity is finishing.
        if (isFinishingActivity()) {
            return;
        }
        confirmDialog.show();
    }

    /**
     * Packs the extras under the keys onCreate reads. priorTime becomes priorStudyTime for the
     * first study-time report.
     */
    public static void start(Activity activity, BookRecitationDetailRsp.BookRecitationDetail bean, String position, String bookId, String sectionId, String paraId, String textType, String bookLanguage, long priorTime) {
        Intent intent = new Intent(activity, QuizReciteRecordActivity.class);
        intent.putExtra("mBean", bean);
        intent.putExtra("mPos", position);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("mBookLanguage", bookLanguage);
        intent.putExtra("textType", textType);
        intent.putExtra("time", priorTime);
        activity.startActivity(intent);
    }

    private void uploadAudioFiles(final List<File> files, final List<String> fileNames) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // This wait dialog stays open through the upload and the submit, and is closed by
        // submitRecitation or by a failure path here.
        WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_pl_wait)).show();
        WDCommonUtil.putMoreFileToQiniu(files, fileNames, new WDCommonUtil.IUploadMoreFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(List<String> qiNiuUrls) {
                // Requires exactly one URL per file. A count mismatch is treated as a failure and
                // offers the submit dialog again.
                if (qiNiuUrls != null && qiNiuUrls.size() == files.size()) {
                    for (int j = 0; j < qiNiuUrls.size(); j++) {
                        for (int i = 0; i < fileNames.size(); i++) {
                            // A URL belongs to a file when it contains that file's name. The index
                            // after "_audio_" selects the item, so "123_dev_audio_2" attaches the
                            // URL to item 2.
                            if (qiNiuUrls.get(j).contains(fileNames.get(i))) {
                                String[] props = fileNames.get(i).split("_audio_");
                                RecitationQueryRsp.RecitationQueryItem item = recitationItems.get(Integer.parseInt(props[1])).recitationItem;
                                if (item.recitationAudios == null) {
                                    item.recitationAudios = new ArrayList<>();
                                }
                                RecitationQueryRsp.RecitationAudios audio = new RecitationQueryRsp.RecitationAudios();
                                audio.ft = "wav";
                                audio.url = qiNiuUrls.get(j);
                                // du carries the item's recitationDuration as text, and ft is
                                // always "wav".
                                audio.du = String.valueOf(item.recitationDuration);
                                item.recitationAudios.add(audio);
                            }
                        }
                    }
                    // All URLs are attached before loadData sums the items, so the summary
                    // includes every uploaded audio.
                    loadData();
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    showTipDialog("提交失败，确定提交背诵吗？", 1);
                }
            }

            @Override
            public void updateQiNiuFailure(String error) {
                showTipDialog("提交失败，确定提交背诵吗？", 1);
                WDProgressDialogLoading.dismissDialog();
            }
        });

    }


    /**
     * Replaces the current item's result with one built from the evaluator's English scores. A
     * word counts as correct when it has syllables and its dp_message is 0.
     */
    private void fillItemFromResult(String audioPath, XFResult xr) {
        recitationItems.get(currentIndex).recitationItem = new RecitationQueryRsp.RecitationQueryItem();
        RecitationQueryRsp.RecitationQueryItem item = recitationItems.get(currentIndex).recitationItem;
        item.correctWord = 0;
        for (int j = 0; j < xr.sentences.size(); j++) {
            for (Word word : xr.sentences.get(j).words) {
                if (word.sylls != null) {
                    if (word.dp_message == 0) {
                        item.correctWord++;
                    }
                }
            }
        }
        // Each evaluator score is multiplied by 20 before rounding, so a total_score of 4.2
        // becomes 84.
        item.score = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(xr.total_score * 20), 1);
        item.accuracy = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(xr.accuracy_score * 20), 1);
        item.fluency = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(xr.fluency_score * 20), 1);
        item.integrity = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(xr.integrity_score * 20), 1);
        // totalWord comes from the evaluator's word_count, and errorWord is the remainder, for
        // example 10 words with 7 correct giving 3 errors.
        item.totalWord = (int) xr.word_count;
        item.errorWord = item.totalWord - item.correctWord;
        // Duration is the span between the end and begin positions divided by 100, so 1500 and 200
        // give 13.
        item.recitationDuration = (xr.end_pos - xr.beg_pos) / 100;
        item.isHasFileName = true;
        item.mFileName = audioPath;
    }

    /**
     * Builds the English markup into content6 by splitting the text on single spaces and coloring
     * each matched token by its word's dp_message. Returns early for index -1, and leaves content6
     * unchanged when there are no sentences.
     */
    private void buildContentHtml(String content, ArrayList<Sentence> sentences, int index) {

        if (index == -1) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (sentences != null && sentences.size() > 0) {

            String[] words = content.split(" ");
            List<String> wordList = new ArrayList<>(Arrays.asList(words));
            int sentLen = sentences.size();
            for (int j = 0; j < sentLen; j++) {
                int wordLen = sentences.get(j).words.size();
                for (int k = 0; k < wordLen; k++) {
                    Word word = sentences.get(j).words.get(k);
                    if (!TextUtils.isEmpty(word.content)) {
                        for (int n = 0; n < wordList.size(); n++) {
                            // The lowercased token is tested for containing the evaluator word, so
                            // "hello" matches "Hello," and a short word such as "a" also matches
                            // "Cat".
                            if (wordList.get(n).toLowerCase().contains(word.content)) {
                                if (word.dp_message == 0) {
                                    sb.append("<font color='#2d3c5a'>");
                                    sb.append(wordList.get(n)).append("</font>").append(" ");
                                } else {
                                    sb.append("<font color='#F69A85'>");
                                    sb.append(wordList.get(n)).append("</font>").append(" ");
                                }
                                // A matched token is removed so it is used at most once. Tokens
                                // never matched are left out of the markup entirely.
                                wordList.remove(n);
                                break;
                            }
                        }
                    }
                }
            }
            recitationItems.get(index).content6 = sb.toString();
        }
    }

    /**
     * Builds per-character markup for non-English text and counts correct words, then fills the
     * remaining score fields. Returns early for index -1, and does nothing when there are no
     * sentences.
     */
    private void buildWordMarkup(String content, String audioPath, XFResult xr, ArrayList<Sentence> sentences, int index) {
        if (index == -1) {
            return;
        }
        if (sentences != null && sentences.size() > 0) {
            if (recitationItems.get(index).recitationItem == null) {
                recitationItems.get(index).recitationItem = new RecitationQueryRsp.RecitationQueryItem();
            }
            RecitationQueryRsp.RecitationQueryItem item = recitationItems.get(index).recitationItem;
            item.correctWord = 0;
            StringBuilder sb = new StringBuilder();
            List<String> characters = new ArrayList<>();
            char[] chars = content.toCharArray();
            for (char single : chars) {
                characters.add(String.valueOf(single));
            }
            for (Sentence sentence : sentences) {
                for (Word word : sentence.words) {

                    // Finds the first remaining character that contains the word and emits the
                    // characters before it in the normal color. For example, for "ab,c" with words
                    // a, b and c, the comma is emitted just before c.
                    for (int i = 0; i < characters.size(); i++) {
                        if (characters.get(i).toLowerCase().contains(word.content)) {
                            for (int p = 0; p < i; p++) {
                                sb.append("<font color='#2d3c5a'>").append(characters.get(p)).append("</font>");
                            }
                            // Correctness is taken from the dp_message of the word's last
                            // syllable.
                            if (word.sylls.get(word.sylls.size() - 1).dp_message == 0) {
                                item.correctWord++;
                                sb.append("<font color='#2d3c5a'>").append(word.content).append("</font>");
                            } else {
                                sb.append("<font color='#F69A85'>").append(word.content).append("</font>");
                            }
                            // Removes the matched character and every skipped character before it,
                            // so later words search only the text after this match.
                            characters.remove(i);
                            if (i > 0) {
                                characters.subList(0, i).clear();
                            }
                            break;
                        }
                    }
                }
            }
            // Characters left after the last match, such as trailing punctuation, are appended in
            // the normal color.
            if (characters.size() > 0) {
                for (String s : characters) {
                    sb.append("<font color='#2d3c5a'>").append(s).append("</font>");
                }
            }

            recitationItems.get(index).content6 = sb.toString();
            fillScoreFields(content, audioPath, xr, item);
        }
    }

    /**
     * Scores are rounded without the ×20 scaling used for English. totalWord counts every
     * character of the text, punctuation included.
     */
    private void fillScoreFields(String content, String audioPath, XFResult xr, RecitationQueryRsp.RecitationQueryItem item) {
        item.score = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(xr.total_score), 1);

        item.fluency = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(xr.fluency_score), 1);
        item.integrity = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(xr.integrity_score), 1);
        item.totalWord = content.toCharArray().length;
        item.errorWord = item.totalWord - item.correctWord;
        // Accuracy here is a fraction, so 4 correct of 5 characters gives 0.8. submitRecitation
        // later recomputes accuracy from the word counts, so this value does not reach the
        // submitted summary.
        item.accuracy = (float) WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf((float) item.correctWord / item.totalWord), 1);
        item.recitationDuration = (xr.end_pos - xr.beg_pos) / 100;
        item.isHasFileName = true;
        item.mFileName = audioPath;
    }

}
