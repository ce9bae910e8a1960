/*
 * Shows one scene dialogue: it fetches the scene by id, fills the cover image, the role list and a
 * chat-style RecyclerView, and lets the user tap a bubble to play its audio through one shared
 * WDMediaUtil player. A header row toggles a translation line under every bubble. The bottom
 * button checks the record permission; startRecord then opens a role picker, and the chosen role
 * opens a recording fragment over the page. Back press asks for confirmation until progress has
 * been submitted. When the activity is destroyed, it stops playback, releases the player and posts
 * the time spent.
 */
package com.calvolio.andr.quiz.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.bean.WDMediaBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookSceneDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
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
 * 情景对话
 */

public class QuizSceneTalkActivity extends QuizBaseActivity {
    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call, so no view may
     * be touched before it.
     */
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R2.id.rv)
    RecyclerView mRv;
    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.pro_bar)
    ProgressBar mProBar;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLLNotNetwork;
    @BindView(R2.id.tv_connect)
    TextView mTvConnect;
    /**
     * Set only by launchWithPos; after launch it stays null and is forwarded as such in the bus
     * event.
     */
    private String pos;
    /**
     * Scene id used for the detail request, as the base-class target id and as resourceId when
     * progress is submitted.
     */
    private String sceneId;
    private String bookId;
    private String sectionId;
    private String paraId;
    /**
     * When this equals "P", the progress request also carries paragraphId.
     */
    private String textType;
    /**
     * Compared with "Chinese" ignoring case: Chinese shows pinyin or English translations, any
     * other value shows the Chinese translation.
     */
    private String language;
    /**
     * Set in onCreate; postStudyStatistic turns the elapsed time into whole seconds.
     */
    private long startTime;

    // 是否显示翻译行
    private boolean showElement;
    /**
     * 1 selects the "Pinyin" translation and any other value selects "English" (only used when
     * language is Chinese); it starts at 0, so English is the default.
     */
    private int transType;

    /**
     * Created lazily by initMediaUtil and set back to null by releaseMedia; all bubbles share this
     * one player.
     */
    private WDMediaUtil mediaUtil;
    /**
     * Listener instances are kept in fields so a player rebuilt after releaseMedia gets the same
     * listeners attached again.
     */
    private MediaErrorListener errorListener;
    private MediaCompletionListener completionListener;
    private MediaPreparedListener preparedListener;

    /**
     * Becomes true only after a progress submission succeeds; while false, back press shows the
     * exit dialog instead of leaving.
     */
    private boolean finished;

    private BookSceneDetailRsp.BookSceneDetail sceneDetail;
    /**
     * Filled from the scene's dialogRole and handed to the role picker; cleared on every bind.
     */
    private List<BookSceneDetailRsp.DialogRoleInfo> roles = new ArrayList<>();

    // 显示在左边的角色
    private BookSceneDetailRsp.DialogRoleInfo defaultRole;
    /**
     * dialogList backs the adapter and carries the isPlaying flags; dialogItems holds the same
     * item objects and is used for scoring and passed to the record fragment and result screen.
     */
    private List<BookSceneDetailRsp.SceneDialogDetail> dialogItems = new ArrayList<>();
    private List<BookSceneDetailRsp.SceneDialogDetail> dialogList = new ArrayList<>();
    // 评分
    private Map<String, Integer> scoreMap;

    private ListSimpleAdapter<BookSceneDetailRsp.SceneDialogDetail, String> adapter;
    //音频是否可以被播放
    private boolean canPlay = true;
    /**
     * Adapter position of the bubble last started, or -1 before any playback.
     */
    private int playingPos = -1;
    /**
     * Voice icon of the bubble last tapped; its tag is compared with the next tapped icon to
     * detect a repeat tap.
     */
    private View selectedView;
    /**
     * Stopped and cleared on every playback reset.
     */
    private AnimationDrawable selectedAnimation;
    /**
     * Role picked in the role picker; passed on to the result screen.
     */
    private BookSceneDetailRsp.DialogRoleInfo currentRole;

    /**
     * Same as launch but also sets extra_pos; the extra keys must match those read in
     * parseIntentExtras.
     */
    public static void launchWithPos(Activity context, String pos, String id, String bookId, String sectionId, String paraId, String textType, String language) {
        Intent intent = new Intent(context, QuizSceneTalkActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_pos", pos);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("language", language);
        context.startActivity(intent);
    }

    /**
     * Starts the screen without extra_pos, so pos stays null.
     */
    public static void launch(Activity context, String id, String bookId, String sectionId, String paraId, String textType, String language) {
        Intent intent = new Intent(context, QuizSceneTalkActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("language", language);
        context.startActivity(intent);
    }

    //用弱引用持有Activity
    static class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
        /**
         * Weak reference so a pending player callback does not keep a destroyed activity in
         * memory; once it is cleared, the callback only resets the global playing flag.
         */
        WeakReference<QuizSceneTalkActivity> activityRef;

        public MediaCompletionListener(QuizSceneTalkActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The global playing flag is cleared first, even when the activity is already gone.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return;
            }
            QuizSceneTalkActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Posted to the UI thread because stopPlayback changes view selection state.
            WDApplication.post2UIRunnable(activity::stopPlayback);
        }
    }

    /**
     * On a player error, clears the global playing flag, resets the player and posts stopPlayback.
     * Returning false means a MediaPlayer that receives this listener directly will also call its
     * completion listener.
     */
    static class MediaErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<QuizSceneTalkActivity> activityRef;

        public MediaErrorListener(QuizSceneTalkActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return false;
            }
            QuizSceneTalkActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            if (activity.mediaUtil != null) {
                // reset is guarded because it can throw when the player is in an unexpected state;
                // the UI reset below still runs.
                try {
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "onError reset Exception: ", e);
                }
            }
            WDApplication.post2UIRunnable(activity::stopPlayback);
            return false;
        }
    }

    /**
     * Starts playback once the asynchronous prepare started by playAudio completes; if the player
     * is already playing, it stops and resets it instead of starting it again.
     */
    static class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != null) {
                try {
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    } else {
                        mp.start();
                    }
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }

    /**
     * Order matters: bind views before using the toolbar, and parse extras before sceneId is
     * copied into targetId; "SE" and the study fields are handed to the base class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_scene_talk);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(this.getString(R.string.quiz_scene_talk));
        setSupportActionBar(mToolbar);
        parseIntentExtras();
        startTime = System.currentTimeMillis();
        studyStartTime = System.currentTimeMillis();
        studyTracking = true;
        targetId = sceneId;
        type = "SE";
        showLoading();
        loadData();
    }

    /**
     * Playback is stopped and the player released before the study time is posted, so no audio
     * outlives the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
        releaseMedia();
        postStudyStatistic();
    }


    /**
     * Single entry point for loading, shared by onCreate and the retry button.
     */
    private void loadData() {
        requestSceneDetail();
    }

    /**
     * The toolbar home button goes through onBackPressed so the exit dialog applies there too;
     * both branches report the click to the tracking helper.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    /**
     * Leaves directly only after a successful submission; otherwise asks first.
     */
    @Override
    public void onBackPressed() {
        if (finished) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * Only checks the permission here; the role picker opens from startRecord.
     */
    @OnClick(R2.id.tv_btm_change)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_btm_change) {
            checkRecordPermission();

        }
    }

    /**
     * Runs the base recording start, then asks which role the user will speak.
     */
    @Override
    protected void startRecord() {
        super.startRecord();
        showRoleSelect();
    }

    /**
     * Release MP
     */
    public void releaseMedia() {
        try {
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }

        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "destroyMedia Exception: ", e);
        }
    }


    /**
     * Averages scoreMap (when present) and then adds every item score before dividing by the item
     * count. Example without scoreMap and scores 90 and 70: 160 / 2 = 80. With scoreMap {80, 60}:
     * 140 / 2 = 70, then 70 + 90 + 70 = 230, and 230 / 2 = 115. dialogItems must hold at least one
     * item, because the sum is divided by its size.
     */
    public void submitResult() {
        int totalSize = 0;
        if (scoreMap != null && scoreMap.size() > 0) {
            for (String key : scoreMap.keySet()) {
                totalSize += scoreMap.get(key);
            }
            totalSize = totalSize / scoreMap.size();
        }
        for (BookSceneDetailRsp.SceneDialogDetail detail : dialogItems) {
            totalSize += detail.score;
        }
        totalSize = totalSize / dialogItems.size();
        // Submission is asynchronous and finish runs right after it, so the response usually
        // arrives while the activity is finishing; the bus event is still posted then.
        submitProgress(false);
        QuizTalkResultActivity.start(this, totalSize, dialogItems, currentRole, sceneId, bookId, sectionId, paraId, textType,
                "SD", language);
        finish();
    }

    //停止播放
    public void stopPlayback() {
        resetPlayState(true);
    }

    /**
     * Try to stop MP
     */
    public void stopMedia() {
        if (mediaUtil != null) {
            try {
                mediaUtil.stops();
            } catch (Exception e) {
                WDL.e(WDBaseActivity.WD_TAG, "stopMedia Exception: ", e);
            }

        }
    }

    /**
     * The overlay covers the content, and its empty click listener stops taps from reaching the
     * list underneath.
     */
    private void showLoading() {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);
        // 消耗点击事件
        mFraTips.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Does nothing if a player already exists. Each listener is created at most once and attached
     * to every new player.
     */
    private void initMediaUtil() {
        if (mediaUtil != null) {
            return;
        }
        // 音频播放
        mediaUtil = new WDMediaUtil(3);
        if (errorListener == null) {
            errorListener = new MediaErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new MediaCompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new MediaPreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * Static helper used by the retry listener to switch the overlay back to the spinner.
     */
    static void showLoadingState(QuizSceneTalkActivity activity) {
        activity.showLoading();
    }

    /**
     * Swaps the spinner for the offline panel; its connect button shows the spinner again and
     * repeats the request.
     */
    private void showNetworkError() {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
        mTvConnect.setOnClickListener(view -> {
            showLoadingState(QuizSceneTalkActivity.this);
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void hideTips() {
        mFraTips.setVisibility(View.GONE);
    }

    /**
     * Skipped when offline. Example: 95400 ms on screen gives learnTime "95". The server reply is
     * only checked and then ignored.
     */
    private void postStudyStatistic() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        Map<String, String> requestValue = new HashMap<>();
        String userId = WDApplication.getInstance().getLoginUserId();
        requestValue.put("userId", userId);
        requestValue.put("bookId", bookId);
        requestValue.put("learnTime", "" + duration);
        WDMainHttp.getInstance().postBookAddStudyStatistic(requestValue, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBookAddStudyStatistic onFailure:", t);
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDBaseBeanJava sInfo = null;
                if (!response.isSuccessful() || (sInfo = response.body()) == null || sInfo.code != 200) {
                    return;
                }
            }
        });
    }

    /**
     * When offline, shows a toast and the offline panel without sending a request. A body with
     * code 200 is bound; a body with another code reports that code and codemsg; an unsuccessful
     * HTTP reply or an empty body reports the HTTP code and message.
     */
    private void requestSceneDetail() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            showNetworkError();
            return;
        }
        Map<String, String> requestValue = new HashMap<>();
        requestValue.put("id", sceneId);
        WDMainHttp.getInstance().postBookSceneDialogDetail(requestValue, new WDBaseCallback<BookSceneDetailRsp>() {
            @Override
            public void onFailureResult(Call<BookSceneDetailRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBookSceneDialogDetail onFailure:", t);
                onRequestFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookSceneDetailRsp> call, Response<BookSceneDetailRsp> response) {
                if (response.isSuccessful()) {
                    BookSceneDetailRsp result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            bindSceneDetail(result.result);
                        } else {
                            onRequestFailure(result.code, result.codemsg);
                        }
                        return;
                    }
                }
                onRequestFailure(response.code(), response.message());
            }
        });
    }

    /**
     * The first call builds the adapter (head layout plus item layout) and attaches it to the
     * RecyclerView; later calls only notifyDataSetChanged, which is how the translation toggles
     * and rebinds refresh the rows.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new ListSimpleAdapter<BookSceneDetailRsp.SceneDialogDetail, String>(this, dialogList, null, false,
                    R.layout.qz_item_role_text_voice_head, R.layout.qz_item_role_text_voice) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
                    TextView tvDesc = holder.getViewById(R.id.tv_desc);
                    TextView tvPinTips = holder.getViewById(R.id.tv_pin_tips);
                    TextView tvYingTips = holder.getViewById(R.id.tv_ying_tips);
                    if (sceneDetail != null) {
                        tvDesc.setText(sceneDetail.introduction);
                    }
                    if (language.equalsIgnoreCase("Chinese")) {
                        tvPinTips.setVisibility(View.VISIBLE);
                        tvYingTips.setVisibility(View.VISIBLE);
                    } else {
                        tvPinTips.setVisibility(View.GONE);
                    }
                    // Both tips share the one showElement toggle. Example: tap pinyin and the
                    // pinyin line shows; tapping English next flips showElement to false and hides
                    // the line instead of switching to English.
                    tvPinTips.setOnClickListener(view -> {
                        transType = 1;
                        showElement = !showElement;
                        if (showElement) {
                            tvPinTips.setTextColor(getResources().getColor(R.color.clr_main));
                            tvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h1));
                        } else {
                            tvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h1));
                            tvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h1));
                        }
                        setupAdapter();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    tvYingTips.setOnClickListener(view -> {
                        transType = 2;
                        showElement = !showElement;
                        if (showElement) {
                            tvYingTips.setTextColor(getResources().getColor(R.color.clr_main));
                            tvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h1));
                        } else {
                            tvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h1));
                            tvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h1));
                        }
                        setupAdapter();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, BookSceneDetailRsp.SceneDialogDetail item, int viewType, int position) {
                    RelativeLayout relaLeft = holder.getViewById(R.id.rela_left);
                    WDCircleImageView civLeft = holder.getViewById(R.id.civ_left);
                    ImageView imgLeftVoice = holder.getViewById(R.id.img_left_voice);
                    TextView tvLeftContent = holder.getViewById(R.id.tv_left_content);
                    View vLineLeftEle = holder.getViewById(R.id.v_line_left_ele);
                    TextView tvLeftContentEle = holder.getViewById(R.id.tv_left_content_ele);

                    RelativeLayout relaRight = holder.getViewById(R.id.rela_right);
                    WDCircleImageView civRight = holder.getViewById(R.id.civ_right);
                    ImageView imgRightVoice = holder.getViewById(R.id.img_right_voice);
                    TextView tvRightContent = holder.getViewById(R.id.tv_right_content);
                    View vLineRightEle = holder.getViewById(R.id.v_line_right_ele);
                    TextView tvRightContentEle = holder.getViewById(R.id.tv_right_content_ele);

                    relaLeft.setVisibility(View.GONE);
                    relaRight.setVisibility(View.GONE);
                    vLineLeftEle.setVisibility(View.GONE);
                    tvLeftContentEle.setVisibility(View.GONE);
                    vLineRightEle.setVisibility(View.GONE);
                    tvRightContentEle.setVisibility(View.GONE);
                    if (showElement) {
                        vLineLeftEle.setVisibility(View.VISIBLE);
                        tvLeftContentEle.setVisibility(View.VISIBLE);
                        vLineRightEle.setVisibility(View.VISIBLE);
                        tvRightContentEle.setVisibility(View.VISIBLE);
                    } else {
                        vLineLeftEle.setVisibility(View.GONE);
                        tvLeftContentEle.setVisibility(View.GONE);
                        vLineRightEle.setVisibility(View.GONE);
                        tvRightContentEle.setVisibility(View.GONE);
                    }
                    // Rows whose role name equals defaultRole's go on the left, all others on the
                    // right; with no defaultRole every row goes right.
                    BookSceneDetailRsp.DialogRoleInfo roleInfo = item.roleInfo;
                    if (defaultRole != null && TextUtils.equals(defaultRole.name, roleInfo.name)) {
                        relaLeft.setVisibility(View.VISIBLE);
                        WDCommonUtil.getUPic(QuizSceneTalkActivity.this, roleInfo.avatar, civLeft);
                        tvLeftContent.setText(item.content);
                    } else {
                        relaRight.setVisibility(View.VISIBLE);
                        WDCommonUtil.getUPic(QuizSceneTalkActivity.this, roleInfo.avatar, civRight);
                        tvRightContent.setText(item.content);
                    }

                    // The same translation text goes to both sides; only the visible side shows
                    // it.
                    if (language.equalsIgnoreCase("Chinese")) {
                        tvLeftContentEle.setText(item.getContentTransList(transType == 1 ? "Pinyin" : "English"));
                        tvRightContentEle.setText(item.getContentTransList(transType == 1 ? "Pinyin" : "English"));
                    } else {
                        tvLeftContentEle.setText(item.getContentTransList("Chinese"));
                        tvRightContentEle.setText(item.getContentTransList("Chinese"));
                    }

                    // Tags mark the bubble as row plus side, for example "3l" for row 3 left, so
                    // playAudioItem can tell a repeat tap. Rows without audio clear their tags and
                    // listeners so recycled views do not play old audio.
                    WDMediaBean sceneDialogAudio = item.sceneDialogAudio;
                    if (sceneDialogAudio != null) {
                        String audioUrl = sceneDialogAudio.url;
                        int duration = sceneDialogAudio.du;
                        imgLeftVoice.setTag(position + "l");
                        imgRightVoice.setTag(position + "r");
                        imgLeftVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                if (TextUtils.isEmpty(audioUrl)) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    return;
                                }
                                playAudioItem(audioUrl, holder, imgLeftVoice);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                        imgRightVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                if (TextUtils.isEmpty(audioUrl)) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    return;
                                }
                                playAudioItem(audioUrl, holder, imgRightVoice);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    } else {
                        imgLeftVoice.setTag(null);
                        imgRightVoice.setTag(null);
                        imgLeftVoice.setOnClickListener(null);
                        imgRightVoice.setOnClickListener(null);
                    }
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRv.setLayoutManager(layoutManager);
            mRv.setHasFixedSize(true);
            mRv.setItemAnimator(new DefaultItemAnimator());
            mRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores results that arrive while the activity is finishing, and shows the offline panel for
     * a null detail. Both lists are cleared and refilled with the same items. defaultRole changes
     * only when roles are present, so an empty role list keeps the previous one.
     */
    private void bindSceneDetail(BookSceneDetailRsp.BookSceneDetail detail) {
        if (isFinishingActivity()) {
            return;
        }
        if (detail == null) {
            showNetworkError();
            return;
        }
        hideTips();
        this.sceneDetail = detail;
        // Topic cover
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mImgCover, sceneDetail.cover));

        // 设置角色
        if (roles != null) {
            roles.clear();
        }
        if (sceneDetail.dialogRole != null && sceneDetail.dialogRole.size() > 0) {
            roles.addAll(sceneDetail.dialogRole);
            defaultRole = roles.get(0);
        }

        if (dialogList != null) {
            dialogList.clear();
        }
        if (dialogItems != null) {
            dialogItems.clear();
        }
        //音频集合
        if (sceneDetail.sceneDialogItems != null && sceneDetail.sceneDialogItems.size() > 0) {
            dialogList.addAll(sceneDetail.sceneDialogItems);
            dialogItems.addAll(sceneDetail.sceneDialogItems);
        }
        setupAdapter();
    }


    /**
     * 播放音频
     *
     * @param url    音频地址
     * @param holder 所在的item
     * @param view   点击的控件
     */
    private void playAudioItem(String url, SuperRecyclerHolder holder, View view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //点击同一个控件
        String tag = String.valueOf(view.getTag());
        // "-100" stands for nothing selected, so the first tap always takes the different-bubble
        // branch.
        String selectedTag = selectedView != null ? String.valueOf(selectedView.getTag()) : "-100";
        if (TextUtils.equals(tag, selectedTag)) {
            if (canPlay) {
                //开始播放
                canPlay = false;
                view.setSelected(true);
                playAudio(url, false);
            } else {
                //停止播放
                resetPlayState(true);
            }
        } else {
            //停止之前播放的item
            if (playingPos >= 0 && dialogList.size() > playingPos) {
                dialogList.get(playingPos).isPlaying = false;
            }
            resetPlayState(true);
            canPlay = false;
            playingPos = holder.getAdapterPosition();
            selectedView = view;
            selectedView.setTag(view.getTag());
            selectedView.setSelected(true);
            playAudio(url, false);
            if (playingPos >= 0 && dialogList.size() > playingPos) {
                dialogList.get(playingPos).isPlaying = true;
            }
        }
    }


    /**
     * 播放音频
     *
     * @param audioPath  路径，本地/服务器
     * @param isLoacalFile 是否是本地文件播放
     */
    public void playAudio(String audioPath, boolean isLoacalFile) {
        if (TextUtils.isEmpty(audioPath)) {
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
                if (isLoacalFile) {
                    mediaUtil.startsWithFPathAsync(audioPath);
                } else {
                    mediaUtil.startsWithURLAsync(audioPath);
                }
            }
        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * 重置音频播放
     *
     * @param recycle 是否停止当前播放
     */
    public void resetPlayState(boolean recycle) {
        canPlay = true;
        if (recycle) {
            stopMedia();
        }

        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        if (selectedAnimation != null) {
            selectedAnimation.stop();
            selectedAnimation = null;
        }
    }

    /**
     * 角色选择
     */
    private void showRoleSelect() {
        QuizRoleSelectFragment quizRoleSelectFragment = QuizRoleSelectFragment.newInstance("", roles);
        quizRoleSelectFragment.setCancelable(true);
        quizRoleSelectFragment.setOnRoleConfirmListener(new QuizRoleSelectFragment.OnRoleConfirmListener() {
            @Override
            public void onRoleConfirmed(BookSceneDetailRsp.DialogRoleInfo roleInfo) {
                stopPlayback();
                releaseMedia();
                mFraContainer.setVisibility(View.VISIBLE);
                // 消耗点击事件
                mFraContainer.setOnClickListener(v -> {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                currentRole = roleInfo;
                QuizTalkRecordFragment quizTalkRecordFragment = QuizTalkRecordFragment.newInstance(language, roleInfo, dialogItems);
                replaceFragment(R.id.fra_container, quizTalkRecordFragment);
            }


        });
        quizRoleSelectFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Ignored while finishing; otherwise shows the offline panel with the server message, or a
     * generic failure text when it is empty.
     */
    private void onRequestFailure(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        showNetworkError();
        if (!TextUtils.isEmpty(message)) {
            showToastByStr(message);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Posts the update event to the bus even when the activity is finishing; the flag and the
     * toast only apply while it is still open.
     */
    private void submitProgressSuccessFlag(boolean showResult) {
        QuizSenceData event = new QuizSenceData();
        event.bookId = bookId;
        event.sectionId = sectionId;
        event.resourceType = "SD";
        event.pos = pos;
        event.resourceId = sceneId;
        event.textType = textType;
        event.paragraphId = paraId;
        OttoBus.getInstance().post(event);
        if(isFinishingActivity()) {
            return;
        }
        finished = true;
        showToastByStr(getString(R.string.course_upload_tip));
    }

    /**
     * Keeps finished false so back press still asks before leaving.
     */
    private void onSubmitFailure(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        finished = false;

    }

    /**
     * When offline, shows a toast and leaves finished false without sending anything. The reply
     * handling mirrors requestSceneDetail: code 200 counts as success, and any other code or HTTP
     * failure counts as a submit failure.
     */
    private void submitProgress(boolean showResult) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            finished = false;
            return;
        }
        Map<String, String> requestValue = new HashMap<>();
        String userId = WDApplication.getInstance().getLoginUserId();
        requestValue.put("userId", userId);
        requestValue.put("bookId", bookId);
        requestValue.put("sectionId", sectionId);
        requestValue.put("resourceType", "SD");
        requestValue.put("resourceId", sceneId);
        requestValue.put("type", textType);
        if ("P".equals(textType)) {
            requestValue.put("paragraphId", paraId);
        }
        WDMainHttp.getInstance().postUserBookSubmitStudyProgress(requestValue, new Callback<WDBaseBeanJava>() {
            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCourseThreeFinish onFailure:", t);
                onSubmitFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            submitProgressSuccessFlag(showResult);
                        } else {
                            onSubmitFailure(result.code, result.codemsg);
                        }
                        return;
                    }
                }
                onSubmitFailure(response.code(), response.message());
            }
        });
    }


    /**
     * Keys match those written by launch and launchWithPos; a missing extra leaves its field null.
     */
    private void parseIntentExtras() {
        pos = getIntent().getStringExtra("extra_pos");
        sceneId = getIntent().getStringExtra("extra_id");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paraId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        language = getIntent().getStringExtra("language");
    }

    /**
     * Confirm leaves without submitting progress; cancel keeps the user on the screen.
     */
    private void showExitDialog() {
        WDCommonYesNoDialog dialogWarn = new WDCommonYesNoDialog.Builder(this)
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
                })
                .build();
        dialogWarn.show();
    }

}
