/*
 * Shows a listening resource: it loads the resource's text, translation and audio views from the
 * server, renders the texts in two collapsible HTML panes, and plays the audio through
 * QzMusicPlayService. Once the detail arrives, bindDetail starts and binds the service, and the
 * connection gives it this activity as PlayerCallback plus a Handler that carries position updates
 * to the seek bar and time labels. The player callbacks set playState, which the play button
 * reads, and each completed playback submits study progress. Only a successful submit lets back
 * navigation skip the exit confirmation, and leaving stops and unbinds the service, then reports
 * elapsed study time.
 */
package com.calvolio.andr.quiz.course;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.bean.WDMediaBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.test.QuizExteniveListningDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 泛听熏译
 */
@Deprecated
public class QuizFantingActivity extends QuizBaseActivity implements QzMusicPlayService.PlayerCallback {
    /**
     * Becomes true only after a submit returns code 200 and goes back to false on a failed submit;
     * onBackPressed reads it to decide whether to ask before leaving.
     */
    private boolean submitted;//是否提交
    private String audioUrl;
    private int audioDuration;
    /**
     * Player state set by the callbacks: 0 is idle or completed (the initial value), 1 follows
     * onStartPlay, 2 follows onPrepared2 and 3 follows pause; togglePlayback branches on it.
     */
    private int playState;
    /**
     * Position of the chosen entry in the language sheet, not the audio type, because the sheet
     * skips missing audio views; it is passed to setSelect to mark that entry.
     */
    private int langIndex;
    /**
     * speed 1.0 and speedIndex 2 agree, since index 2 of speedLabels is the "1.0" label, so the
     * speed sheet first opens with normal speed marked.
     */
    private float speed = 1.0f;
    private int speedIndex = 2;
    private String bookId;
    private String sectionId;
    private String resourceId;
    private String paragraphId;
    /**
     * Set at the end of onCreate; reportStudyTime counts whole seconds from this moment.
     */
    private long startTime;

    /**
     * Last bound result; the language sheet and setLanguage read its audio views, and the sheet is
     * never shown while it is null.
     */
    private QuizExteniveListningDetailRsp.ResultBean detail;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;


    @BindView(R2.id.seekbar)
    SeekBar mSeekBar;
    @BindView(R2.id.img_play)
    ImageView mImgPlay;
    @BindView(R2.id.tv_original)
    YHRichEditor mTvOriginal;

    @BindView(R2.id.ll_not_network)
    LinearLayout mLLNotNetwork;
    @BindView(R2.id.tv_trans)
    YHRichEditor mTvTrans;
    @BindView(R2.id.tv_original_hide)
    TextView mTvOriginalHide;
    @BindView(R2.id.v_line_original)
    View mVOriginalLine;
    @BindView(R2.id.rela_trans)
    RelativeLayout mRelaTrans;
    @BindView(R2.id.tv_trans_hide)
    TextView mTvTransHide;
    @BindView(R2.id.v_line_trans)
    View mVTransLine;
    @BindView(R2.id.tv_pro_time)
    TextView mTvProTime;
    @BindView(R2.id.tv_total_time)
    TextView mTvTotalTime;
    @BindView(R2.id.fra_speed)
    RelativeLayout mFraSpeed;
    @BindView(R2.id.tv_voice_speed)
    TextView mTvVoiceSpeed;
    @BindView(R2.id.fra_lang)
    RelativeLayout mFraLang;
    @BindView(R2.id.tv_lang)
    TextView mTvLang;
    @BindView(R2.id.rela_bottom)
    RelativeLayout mRelaBottom;
    @BindView(R2.id.pro_bar)
    ProgressBar mProBar;
    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;

    /**
     * Six labels whose indices line up with the six sheet items that showSpeedDialog adds in the
     * same order.
     */
    private List<String> speedLabels = new ArrayList<>();
    private boolean hasDetail;
    private String textType;

    /**
     * Created during field initialisation on the main thread, so its messages are handled there
     * and may touch views; the service gets it on connect.
     */
    private Handler progressHandler = new ProgressHandler<QuizFantingActivity>(this);

    class ProgressHandler<T> extends Handler {
        WeakReference<T> mReference;

        public ProgressHandler(T reference) {
            mReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // Both values are in milliseconds, as the division by 1000 below shows; the seek bar
            // takes them raw, so the progress that seekTo later sends back is in the same units.
            int duration = bundle.getInt("duration");
            int currentPosition = bundle.getInt("currentPosition");

            // The view checks let a late message from the service arrive without failing.
            if (mSeekBar != null) {
                mSeekBar.setMax(duration);
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(currentPosition);
            }
            if (mTvProTime != null) {
                // For example, a currentPosition of 65400 becomes 65 whole seconds before
                // formatting; the remainder is dropped.
                mTvProTime.setText(WDDateFormatUtils.showTimeCountMMSS(currentPosition / 1000));
            }
            if (mTvTotalTime != null) {
                mTvTotalTime.setText(WDDateFormatUtils.showTimeCountMMSS(duration / 1000));
            }
        }
    }

    /**
     * Set in startPlayService and cleared on disconnect or in onDestroy; onDestroy unbinds only
     * when it is still set.
     */
    private PlaybackServiceConnection connection;
    /**
     * Null until the service connects; every control that drives playback checks it and does
     * nothing before then.
     */
    public QzMusicPlayService.PlayerBinder playbackController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_fanying_activity);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        mToolbar.setTitle(getString(R.string.qz_fantingxiyi));
        setSupportActionBar(mToolbar);
        // The extras feed the detail request (resId), the progress submit (bookId, sectionId,
        // resId, textType, paraId) and the study-time report (bookId).
        resourceId = getIntent().getStringExtra("resId");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paragraphId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        studyStartTime = System.currentTimeMillis();
        studyTracking = true;
        targetId = resourceId;
        type = "ETSL";

        // Both text panes start collapsed with their toggles unselected; onViewClicked flips each
        // toggle together with its line and editor.
        mTvOriginalHide.setSelected(false);
        mVOriginalLine.setVisibility(View.GONE);
        mTvOriginal.setVisibility(View.GONE);

        mTvTransHide.setSelected(false);
        mVTransLine.setVisibility(View.GONE);
        mTvTrans.setVisibility(View.GONE);

        // Loading state: the tips frame shows the spinner until bindDetail hides it or an error
        // swaps in the no-network layout.
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);

        speedLabels.add(getString(R.string.course_bei_x, "0.5"));
        speedLabels.add(getString(R.string.course_bei_x, "0.75"));
        speedLabels.add(getString(R.string.course_bei_x, "1.0"));
        speedLabels.add(getString(R.string.course_bei_x, "1.25"));
        speedLabels.add(getString(R.string.course_bei_x, "1.5"));
        speedLabels.add(getString(R.string.course_bei_x, "2.0"));

        // Only the release of the thumb matters; dragging does not seek, so the service gets one
        // seek per gesture.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // The speed control is hidden on API levels below 23, leaving speed at its 1.0 default
        // there.
        if (Build.VERSION.SDK_INT < 23) {
            mFraSpeed.setVisibility(View.GONE);
        }
        mFraLang.setVisibility(View.VISIBLE);
        // Both editors are display-only; their content comes only through setHtml in bindDetail.
        mTvOriginal.setInputEnabled(false);
        // When the editor reports an SSL error, a yes/no dialog is shown unless the activity is
        // already finishing, since a dialog cannot be shown on a finishing activity.
        mTvOriginal.setIShowDialog(new YHRichEditor.IShowDialog() {
            @Override
            public void showDialog(final SslErrorHandler handler) {
                if (isFinishingActivity()) {
                    return;
                }
                WDProDialog4YesNo dialog4YesNo = new WDProDialog4YesNo.Builder(QuizFantingActivity.this).setMessage(getString(R.string.wd_ssh_tips))
                        .setOkStr(getString(R.string.wd_confirm_goon)).setCancelStr(getString(R.string.wd_cancel_dialog))
                        .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                handler.cancel();
                            }

                            @Override
                            public void doCancle() {
                                handler.cancel();
                            }
                        }).build();
                dialog4YesNo.show();
            }
        });
        mTvOriginal.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_btn_gray));
        mTvTrans.setInputEnabled(false);
        // Same handling as the original pane, but the strings are read from the corelib resources
        // through the application object.
        mTvTrans.setIShowDialog(new YHRichEditor.IShowDialog() {
            @Override
            public void showDialog(final SslErrorHandler handler) {
                if (isFinishingActivity()) {
                    return;
                }
                WDProDialog4YesNo dialog4YesNo = new WDProDialog4YesNo.Builder(QuizFantingActivity.this).setMessage(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips))
                        .setOkStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon)).setCancelStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog))
                        .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                handler.cancel();
                            }

                            @Override
                            public void doCancle() {
                                handler.cancel();
                            }
                        }).build();
                dialog4YesNo.show();
            }
        });
        mTvTrans.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_btn_gray));

        // Taken before the request, so time spent loading also counts as study time.
        startTime = System.currentTimeMillis();
        loadData();
    }

    /**
     * Shared by the first load and the retry button.
     */
    private void loadData() {
        loadDetail();
    }

    @Override
    public void onStartPlay() {
        // Marks a started but not yet prepared player; togglePlayback ignores taps in this state.
        playState = 1;
    }

    /**
     * Posts the user id, book id and elapsed whole seconds as learnTime; it is skipped entirely
     * when there is no network, and its response is only read, never acted on.
     */
    private void reportStudyTime() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        // For example, 90500 ms since startTime gives a learnTime of 90.
        int learnTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("bookId", bookId);
        map.put("learnTime", learnTime + "");

        WDMainHttp.getInstance().postBookAddStudyStatistic(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBookAddStudyStatistic onFailure:", t);
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (null != bean) {
                        int code = bean.code;
                    }
                }
            }
        });
    }

    /**
     * Fetches the resource detail by id and user; only a successful HTTP response with code 200
     * and a non-null result reaches bindDetail, and every other outcome ends in the error view.
     */
    private void loadDetail() {
        // Offline, the request is not sent; a toast and the no-network view with its retry button
        // are shown instead.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            showNoNetworkView(getString(R.string.wd_empty_not_network));
            stopRefresh("");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", resourceId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postExtensiveListeningDetail(map, new WDBaseCallback<QuizExteniveListningDetailRsp>() {
            @Override
            public void onFailureResult(Call<QuizExteniveListningDetailRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postC2courseSevenStepDetail onFailure:", t);
                showLoadError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<QuizExteniveListningDetailRsp> call, Response<QuizExteniveListningDetailRsp> response) {
                if (response.isSuccessful()) {
                    QuizExteniveListningDetailRsp resp = response.body();
                    if (null != resp) {
                        int code = resp.code;
                        String codeMsg = resp.codemsg;

                        if (code == 200) {
                            QuizExteniveListningDetailRsp.ResultBean detail = resp.result;
                            // A 200 response without a result still counts as a failure, but shows
                            // only the no-network view with no toast.
                            if (null == detail) {
                                hasDetail = false;
                                showNoNetworkView("result == null");
                                return;
                            } else {
                                bindDetail(detail);
                            }
                        } else {
                            // Server-side code and message are shown when the body says the call
                            // failed.
                            showLoadError(code, codeMsg);
                        }
                    } else {
                        // An empty body or non-2xx response falls back to the HTTP status code and
                        // message.
                        showLoadError(response.code(), response.message());
                    }
                } else {
                    showLoadError(response.code(), response.message());
                }
            }
        });
    }

    /**
     * Swaps the spinner for the retry layout inside the tips frame; the retry button in
     * onViewClicked reverses this and reloads.
     */
    private void showNoNetworkView(String errorStr) {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
    }

    private void stopRefresh(String errorStr) {

    }

    /**
     * Called when playback completes; it records progress for this resource and, on success,
     * announces it on OttoBus and marks the screen as submitted.
     */
    private void submitProgress() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("bookId", bookId);
        map.put("sectionId", sectionId);
        map.put("resourceType", "ETSL");
        map.put("resourceId", resourceId);
        map.put("type", textType);
        // The paragraph id is sent only for paragraph-type text ("P"); other types send only the
        // section-level fields.
        if ("P".equals(textType)) {
            map.put("paragraphId", paragraphId);
        }

        WDMainHttp.getInstance().postUserBookSubmitStudyProgress(map, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                // The loading dialog is dismissed in both callbacks, so it closes on every
                // outcome.
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                onSubmitFailed(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava resp = response.body();
                    if (null != resp) {
                        int code = resp.code;
                        String codeMsg = resp.codemsg;

                        if (code == 200) {
                            // The event is posted before the finishing check, so subscribers learn
                            // of the progress even if this activity is already closing.
                            QuizSenceData data = new QuizSenceData();
                            data.bookId = bookId;
                            data.sectionId = sectionId;
                            data.resourceType = "ETSL";
                            data.resourceId = resourceId;
                            data.textType = textType;
                            data.paragraphId = paragraphId;
                            OttoBus.getInstance().post(data);

                            if (isFinishingActivity()) {
                                return;
                            }
                            // From here on, back navigation leaves without the exit dialog.
                            submitted = true;
                            showToastByStr(getString(R.string.course_upload_tip));
                        } else {
                            onSubmitFailed(code, codeMsg);
                        }
                    } else {
                        onSubmitFailed(response.code(), response.message());
                    }
                } else {
                    onSubmitFailed(response.code(), response.message());
                }
            }
        });
    }

    @Override
    public void pause() {
        // Unselecting the play image shows the paused state; togglePlayback will resume with
        // play().
        playState = 3;
        mImgPlay.setSelected(false);
    }

    @Override
    public void onPrepared2() {
        // Prepared means playing for the button: the image is selected and the next tap pauses.
        playState = 2;
        mImgPlay.setSelected(true);
    }

    @Override
    public void onError2() {
    }

    @Override
    public void complete() {
        // Back to 0, so the next play tap restarts from the start through restartPlay, and each
        // full listen submits progress again.
        playState = 0;
        mImgPlay.setSelected(false);
        submitProgress();
    }

    /**
     * 失败
     *
     * @param code
     * @param message
     */
    private void onSubmitFailed(int code, String message) {
        // Ignored once finishing; otherwise submitted is cleared so back asks for confirmation
        // again.
        if (isFinishingActivity()) {
            return;
        }
        submitted = false;

    }

    /**
     * Shows the failure as a toast and the no-network view, skipping both when the activity is
     * finishing.
     */
    private void showLoadError(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        stopRefresh("");
        // An empty or null message falls back to the generic request-failed string for both the
        // toast and the view.
        if (!TextUtils.isEmpty(message)) {
            showToastByStr(message);
            showNoNetworkView(message);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
            showNoNetworkView(getString(R.string.wd_request_fail));
        }

    }

    /**
     * Stores the detail, hides the loading frame, fills the HTML panes, then sets up the default
     * audio and starts the playback service; it does nothing once the activity is finishing.
     */
    private void bindDetail(QuizExteniveListningDetailRsp.ResultBean detail) {
        if (isFinishingActivity()) {
            return;
        }

        this.detail = detail;
        mFraTips.setVisibility(View.GONE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.GONE);

        stopRefresh("");

        if (null != this.detail) {
            String content = this.detail.content;
            // Newlines become <br/> because the editors render HTML, where raw line breaks would
            // collapse into spaces.
            content = content.replaceAll("\n", "<br/>");
            mTvOriginal.setHtml(content);
            // The translation block stays hidden when the translation is null or empty.
            if (TextUtils.isEmpty(this.detail.contentTrans)) {
                mRelaTrans.setVisibility(View.GONE);
            } else {
                String contenttrans = this.detail.contentTrans;
                contenttrans = contenttrans.replaceAll("\n", "<br/>");
                mRelaTrans.setVisibility(View.VISIBLE);
                mTvTrans.setHtml(contenttrans);
            }

            // Without a default audio view the method stops here, so the service is never started
            // and the play controls stay inert.
            if (null == this.detail.audioView) return;

            // The default label matches langIndex 0, which is the sheet position of the default
            // entry whenever audioView exists.
            mTvLang.setText(getString(R.string.course_default));
            audioUrl = this.detail.audioView.url;
            audioDuration = this.detail.audioView.du;

            mTvProTime.setText("00:00");
            // du goes to the formatter unchanged, while the handler divides its millisecond values
            // by 1000 first.
            mTvTotalTime.setText(WDDateFormatUtils.showTimeCountMMSS(audioDuration));

            // Each successful load starts and binds the service again and replaces connection with
            // a new one.
            startPlayService();
        } else {
            mRelaTrans.setVisibility(View.GONE);
        }
    }

    private void startPlayService() {
        Intent service = new Intent(this, QzMusicPlayService.class);

        connection = new PlaybackServiceConnection();
        // Starting before binding gives the service a started state of its own, so onDestroy has
        // to stop it as well as unbind for it to end.
        startService(service);
        bindService(service, connection, BIND_AUTO_CREATE);
    }

    /**
     * Wires the bound service to this activity: callbacks and progress handler on connect, both
     * removed on disconnect.
     */
    private class PlaybackServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            playbackController = (QzMusicPlayService.PlayerBinder) service;
            playbackController.setCallback(QuizFantingActivity.this);
            playbackController.setHandler(progressHandler);
            // Uses the audioUrl current at connect time, which bindDetail set to the default audio
            // just before starting the service.
            playbackController.setDataSource(audioUrl);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The service is told to drop its references to this activity before the fields are
            // cleared.
            if (null != playbackController) {
                playbackController.setHandler(null);
                playbackController.setCallback(null);
            }
            connection = null;
            playbackController = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is reached through its static instance, and stopSelf ends the started state
        // that startService created; unbinding then ends the binding, so the service goes too.
        if (null != QzMusicPlayService.getInstance()) {
            QzMusicPlayService.getInstance().stopSelf();
        }
        if (null != connection) {
            unbindService(connection);
        }
        playbackController = null;
        connection = null;


        // Runs after unbinding, so the reported time spans from onCreate to destruction whatever
        // the playback state.
        reportStudyTime();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button goes through onBackPressed, so the same exit confirmation
            // applies there too.
            case android.R.id.home:
                onBackPressed();
                SensorsDataAutoTrackHelper.trackMenuItem(QuizFantingActivity.this, item);
                return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(QuizFantingActivity.this, item);
        return result;
    }

    /**
     * Dispatches all bound clicks by view id: the two pane toggles, play, speed, language, the two
     * skip buttons and retry.
     */
    @OnClick({R2.id.tv_original_hide, R2.id.tv_trans_hide, R2.id.img_play
            , R2.id.fra_speed, R2.id.img_5_left, R2.id.img_5_right, R2.id.tv_connect, R2.id.fra_lang})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.tv_original_hide) {
            // The selected state is the source of truth: selected shows the pane and labels the
            // toggle "hide", unselected hides it and labels it "show".
            mTvOriginalHide.setSelected(!mTvOriginalHide.isSelected());
            if (mTvOriginalHide.isSelected()) {
                mVOriginalLine.setVisibility(View.VISIBLE);
                mTvOriginal.setVisibility(View.VISIBLE);
                mTvOriginalHide.setText(R.string.wd_hide);
            } else {
                mVOriginalLine.setVisibility(View.GONE);
                mTvOriginal.setVisibility(View.GONE);
                mTvOriginalHide.setText(R.string.wd_show);
            }

        } else if (id == R.id.tv_trans_hide) {
            mTvTransHide.setSelected(!mTvTransHide.isSelected());
            if (mTvTransHide.isSelected()) {
                mVTransLine.setVisibility(View.VISIBLE);
                mTvTrans.setVisibility(View.VISIBLE);
                mTvTransHide.setText(getString(R.string.wd_hide));
            } else {
                mVTransLine.setVisibility(View.GONE);
                mTvTrans.setVisibility(View.GONE);
                mTvTransHide.setText(getString(R.string.wd_show));
            }

        } else if (id == R.id.img_play) {
            togglePlayback();

        } else if (id == R.id.fra_speed) {
            showSpeedDialog();

        } else if (id == R.id.fra_lang) {
            showLanguageDialog();

        } else if (id == R.id.img_5_left) {
            // The skip buttons move by -5 and +5 through the binder and do nothing before the
            // service connects.
            if (null != playbackController)
                playbackController.seekRelative(-5);

        } else if (id == R.id.img_5_right) {
            if (null != playbackController)
                playbackController.seekRelative(5);

        } else if (id == R.id.tv_connect) {
            // Retry restores the loading state before reloading, reversing showNoNetworkView.
            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.VISIBLE);
            mLLNotNetwork.setVisibility(View.GONE);
            loadData();

        }
    }

    @Override
    public void onBackPressed() {
        // Until a progress submit has succeeded, leaving needs confirmation through
        // showExitDialog.
        if (submitted) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * 确定退出
     */
    private void showExitDialog() {
        // Confirm finishes the activity directly, bypassing onBackPressed and its submitted check;
        // cancel leaves the screen as it was.
        WDCommonYesNoDialog dialog = new WDCommonYesNoDialog.Builder(QuizFantingActivity.this)
                .setMessage(getString(R.string.quiz_exit_tips_no_compelte))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setTitle(getString(R.string.wd_attention_tips))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setRightBtnShape(R.drawable.wd_shape_btn_20r)
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // 退出
                        finish();
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build();
        dialog.show();
    }

    private void seekTo(int progress) {
        // The progress comes from the seek bar, whose max is the duration the handler last
        // received.
        if (null != playbackController)
            playbackController.seekTo(progress);
    }

    private void togglePlayback() {
        // For example, from state 2 a tap calls pause2 and the pause callback moves to 3; another
        // tap calls play, and onPrepared2 would set 2 again; in state 1 taps are ignored.
        if (playState == 0) {
            startPlayback();
        } else if (playState == 2) {
            if (null != playbackController)
                playbackController.pause2();
        } else if (playState == 3) {
            if (null != playbackController)
                playbackController.play();
        }
    }

    private void showSpeedDialog() {
        // The sheet opens with the current speedIndex marked, and each item passes its own speed
        // value.
        WDSheetDialogFragment dialog = WDSheetDialogFragment.newInstance("");
        dialog.setCancelable(true);
        dialog.setShowSelect(true);
        dialog.setSelect(speedIndex);
        // The lambda receives the tapped index, so tapping the third item calls setSpeed(2, 1.0f).
        dialog.addSheetItem(speedLabels.get(0), R.drawable.wd_menu_icon_speed, idx -> setSpeed(idx, 0.5f));
        dialog.addSheetItem(speedLabels.get(1), R.drawable.wd_menu_icon_speed, idx -> setSpeed(idx, 0.75f));
        dialog.addSheetItem(speedLabels.get(2), R.drawable.wd_menu_icon_speed, idx -> setSpeed(idx, 1.f));
        dialog.addSheetItem(speedLabels.get(3), R.drawable.wd_menu_icon_speed, idx -> setSpeed(idx, 1.25f));
        dialog.addSheetItem(speedLabels.get(4), R.drawable.wd_menu_icon_speed, idx -> setSpeed(idx, 1.5f));
        dialog.addSheetItem(speedLabels.get(5), R.drawable.wd_menu_icon_speed, idx -> setSpeed(idx, 2.f));
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Stores the index for the next sheet and the speed for the label, then forwards the speed to
     * a connected service; before connection only the label changes.
     */
    private void setSpeed(int idx, float speed) {
        this.speedIndex = idx;
        this.speed = speed;
        // Float concatenation gives labels such as "x0.75", "x1.0" and "x2.0".
        mTvVoiceSpeed.setText("x" + speed);
        if (null != playbackController)
            playbackController.setSpeed(this.speed);
    }

    /**
     * Lists only the audio views the detail actually has, in a fixed order: default, US, UK,
     * provider.
     */
    private void showLanguageDialog() {
        WDSheetDialogFragment dialog = WDSheetDialogFragment.newInstance("");
        dialog.setCancelable(true);
        dialog.setShowSelect(true);
        dialog.setSelect(langIndex);

        // Nothing is shown until a detail has been bound.
        if (null == detail) return;
        // Sheet positions depend on which views exist: with no US audio, the UK entry sits at
        // index 1 but still passes type 2.
        if (null != detail.audioView) {
            dialog.addSheetItem(getString(R.string.course_default), R.drawable.qz_lang_default, idx -> setLanguage(idx, 0));
        }
        if (null != detail.usAudioView) {
            dialog.addSheetItem(getString(R.string.course_mei_pronounce), R.drawable.qz_lang_meishi, idx -> setLanguage(idx, 1));
        }
        if (null != detail.ukAudioView) {
            dialog.addSheetItem(getString(R.string.course_ying_pronounce), R.drawable.qz_lang_yingshi, idx -> setLanguage(idx, 2));
        }
        if (null != detail.providerAudioView) {
            dialog.addSheetItem(getString(R.string.course_server_record), R.drawable.qz_lang_server, idx -> setLanguage(idx, 3));
        }
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Maps the type to its audio view, switches the source and restarts playback; idx is kept only
     * to mark the entry next time.
     */
    private void setLanguage(int idx, int type) {
        this.langIndex = idx;
        WDMediaBean p = null;
        if (type == 0) {
            mTvLang.setText(getString(R.string.course_default));
            p = detail.audioView;
        } else if (1 == type) {
            mTvLang.setText(getString(R.string.course_mei_pronounce));
            p = detail.usAudioView;
        } else if (2 == type) {
            mTvLang.setText(getString(R.string.course_ying_pronounce));
            p = detail.ukAudioView;
        } else if (3 == type) {
            mTvLang.setText(getString(R.string.course_server_record));
            p = detail.providerAudioView;
        }
        // The sheet offers only non-null views, so this check guards against a type outside 0 to
        // 3.
        if (null == p) return;
        audioUrl = p.url;
        audioDuration = p.du;
        mTvProTime.setText("00:00");
        mTvTotalTime.setText(WDDateFormatUtils.showTimeCountMMSS(audioDuration));
        if (null != playbackController)
            playbackController.setDataSource(audioUrl);
        // Switching language always restarts from the start; before connection the new URL is only
        // stored and is used when the service connects.
        startPlayback();
    }

    private void startPlayback() {
        // restartPlay is sent only to a connected service; before connection the tap has no
        // effect.
        if (null != playbackController)
            playbackController.restartPlay();
    }
}
