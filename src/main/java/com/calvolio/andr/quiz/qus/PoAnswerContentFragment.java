/*
 * Pages a question's answers from the server into a recycled list, lets the user like an answer,
 * and plays an answer's voice clip. The base list class requests pages through apiMethod, which
 * calls loadPage, and receives the results back through postOnSuccess or postOnFailure. Each row
 * parses its answerContent JSON into text, an optional audio clip and images. Playback uses one
 * shared media helper: tapping a row's audio block copies that row's icon, animation and duration
 * views into shared fields, and the timer and listener callbacks then update those views.
 * playPosition tells a fresh asynchronous start (0) apart from a resume after a pause, and
 * onDestroy releases the media.
 */
package com.calvolio.andr.quiz.qus;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDICustomClickListener;
import com.calvolio.andr.corelib.common.WDImageMaxXUrlAdapter;
import com.calvolio.andr.corelib.entity.appself.QuizAnswerBean;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.QuestionAnswerPageRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTimer;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.ExpendTextView;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the answers to a question and plays their audio.
 * Use the {@link PoAnswerContentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PoAnswerContentFragment extends ListSimpleFragment<QuestionAnswerPageRsp.AnswersBean, String> {

    /**
     * Created once in initMediaPlayer and reused if the media helper is rebuilt after
     * releaseMedia; each listener wraps this fragment in a WeakReference.
     */
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;

    /**
     * These belong to the row whose audio block was tapped last. The audio click handler reassigns
     * them, and pause, reset, the timer and the prepared callback write to them. They are null
     * until the first tap.
     */
    private ImageView playIcon;
    private ImageView animIcon;
    private TextView durationText;
    // 暂停时的播放位置，默认为0
    private int playPosition = 0;
    /**
     * Taken from animIcon when playback starts, and set to null whenever it is stopped, so a later
     * stop step is skipped.
     */
    private AnimationDrawable animDrawable;

    /**
     * Created lazily by initMediaPlayer on the first play and set to null by releaseMedia.
     */
    private WDMediaUtil mediaUtil;
    /**
     * Timer for the playing clip; AudioTickTimer.onFinish sets this field back to null.
     */
    private AudioTickTimer tickTimer;
    /**
     * The tapped row's audio.du, passed to each new AudioTickTimer.
     */
    private int audioDuration;
    /**
     * The showPos of the row that owns the shared views, or -1 before any audio tap. It is used to
     * detect a switch to another row and as an index into mList.
     */
    private int playingIndex = -1;

    /**
     * Bundle keys under which newInstance stores questionId and orderBy.
     */
    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";

    /**
     * Both are sent with every page request; they stay null if no arguments were set.
     */
    private String questionId;
    private String orderBy;

    public PoAnswerContentFragment() {
        // Required empty public constructor
    }

    /**
     * Updates durationText while a clip plays. onFinish stops the animation, then cancels and
     * clears the outer tickTimer field, so the next resumeTimer builds a new timer.
     */
    class AudioTickTimer extends WDTickTimer {

        public AudioTickTimer(int i) {
            super(i);
        }

        @Override
        public void onFinish() {
            if (animDrawable != null) {
                animDrawable.stop();
                animDrawable = null;
            }
            if (tickTimer != null) {
                tickTimer.cancel();
                tickTimer = null;
            }
        }

        /**
         * Writes the second value supplied by the base timer into the current row's duration view;
         * for example, 7 is shown as 7".
         */
        @Override
        public void onTick(int second) {
            durationText.setText(second + "\"");
        }
    }

    /**
     * Hook the base list class calls for each page; it delegates to loadPage.
     */
    @Override
    protected void apiMethod(int pageIndex) {
        loadPage(pageIndex);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_answer_content;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param questionId Question id.
     * @param orderBy Order of the answers.
     * @return A new instance of fragment PoAnswerContentFragment.
     */
    public static PoAnswerContentFragment newInstance(String questionId, String orderBy) {
        // Arguments survive fragment recreation, so onCreate reads the values back from them.
        PoAnswerContentFragment fragment = new PoAnswerContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, questionId);
        args.putString(ARG_PARAM2, orderBy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionId = getArguments().getString(ARG_PARAM1);
            orderBy = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMedia();
    }

    /**
     * Sets the placeholder image and tip the base adapter shows for an empty list; this is skipped
     * if the base class has no adapter yet.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_defuat);
            mAdapter.setmEmptyTips(getString(R.string.wd_empty_common_tip));
        }
    }

    /**
     * Returns at once if a helper exists. Listeners left from an earlier helper are reused rather
     * than recreated.
     */
    private void initMediaPlayer() {
        if (null != mediaUtil) {
            return;
        }

        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);

        if (null == errorListener) {
            errorListener = new ErrorListener(PoAnswerContentFragment.this);
        }

        if (null == completionListener) {
            completionListener = new CompletionListener(PoAnswerContentFragment.this);
        }

        if (null == preparedListener) {
            preparedListener = new PreparedListener(PoAnswerContentFragment.this);
        }

        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * Resumes the existing timer only after a pause, when playPosition > 0; otherwise it starts a
     * new timer for audioDuration. On the prepared path playPosition is 0, so a fresh start always
     * gets a new timer.
     */
    private void resumeTimer() {
        if (tickTimer != null && playPosition > 0) {
            tickTimer.resume();
        } else {
            tickTimer = new AudioTickTimer(audioDuration);
            tickTimer.start();
        }
    }

    /**
     * Only stops the helper and logs any exception; callers reset icons, the timer and the
     * animation themselves.
     */
    public void stopMedia() {
        try {
            if (mediaUtil != null)
                mediaUtil.stops();
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Saves the playback position in playPosition, so the next playAudio takes the resume branch
     * instead of reloading the source. Exceptions from the helper, views or timer are logged, not
     * thrown.
     */
    public void pauseMedia() {
        try {
            if (mediaUtil != null) {
                mediaUtil.pauses();
                playIcon.setImageResource(R.drawable.qz_audio_play_white_side);
                // 暂停时，记录当前播放位置
                playPosition = mediaUtil.getCurrentPosition();
                tickTimer.pause();
                // 关闭动画
                if (animDrawable != null) {
                    animDrawable.stop();
                    animDrawable = null;
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "psusesMedia Exception: ", e);
        }
    }

    /**
     * Returns to idle. Clearing playPosition makes the next play reload from the source, and a
     * fresh animation drawable replaces the old one. The timer is left alone; the callers finish
     * it.
     */
    public void resetMedia() {
        try {
            if (mediaUtil != null) {
                mediaUtil.reset();
                playIcon.setImageResource(R.drawable.qz_audio_play_white_side);
                // 重置播放位置
                playPosition = 0;
                animIcon.setImageDrawable(getResources().getDrawable(R.drawable.wd_anim_audio_play_white));
                // 关闭动画
                if (animDrawable != null) {
                    animDrawable.stop();
                    animDrawable = null;
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "resetMedia Exception: ", e);
        }
    }

    /**
     * Binds one answer row. showPos is the index the favor and audio callbacks use to look up this
     * answer in mList.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, QuestionAnswerPageRsp.AnswersBean dataBean, int pos, int showPos) {
        if (dataBean == null) {
            return;
        }

        WDCircleImageView tv_user_img = holder.getViewById(R.id.tv_user_img);
        TextView tv_user_name = holder.getViewById(R.id.tv_user_name);
        TextView tv_time = holder.getViewById(R.id.tv_time);
        TextView tv_favor_count = holder.getViewById(R.id.tv_favor_count);
        LinearLayout ll_favor = holder.getViewById(R.id.ll_favor);
        ImageView iv_favor = holder.getViewById(R.id.iv_favor);
        ExpendTextView tv_expend = holder.getViewById(R.id.tv_expend);
        RecyclerView recycler = holder.getViewById(R.id.recycler);
        RelativeLayout rela_audio_tips = holder.getViewById(R.id.rela_audio_tips);
        ImageView iv_audio_play = holder.getViewById(R.id.iv_audio_play);
        ImageView iv_audio_anim = holder.getViewById(R.id.iv_audio_anim);
        TextView tv_audio_time = holder.getViewById(R.id.tv_audio_time);

        // The avatar, the name and the chat link are set only when author data is present.
        if (dataBean.userSimpleViewVTO != null) {
            WDCommonUtil.getUPic(getContext(), dataBean.userSimpleViewVTO.userAvatar, tv_user_img);
            tv_user_name.setText(dataBean.userSimpleViewVTO.userNickName);

            tv_user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Opens the private chat route with the answer author's id, nickname and
                    // avatar.
                    ARouter.getInstance().build("/chat/msg")
                            .withString("extra_userid", dataBean.userSimpleViewVTO.userId)
                            .withString("extra_username", dataBean.userSimpleViewVTO.userNickName)
                            .withString("extra_userhead", dataBean.userSimpleViewVTO.userAvatar)
                            .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                            .withString("extra_is_ss", "S")
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        tv_time.setText(WDDateFormatUtils.getCustomFormatDate("yyyy-MM-dd HH:mm:ss", dataBean.createdAtStamp));
        tv_favor_count.setText(String.valueOf(dataBean.favorCount));

        if (dataBean.favor) {
            iv_favor.setImageResource(R.drawable.po_heart_select);
        } else {
            iv_favor.setImageResource(R.drawable.po_heart_default);
        }

        // answerContent holds JSON; it is parsed on every bind into the answer's text, audio and
        // image list.
        Gson gson = new Gson();
        QuizAnswerBean quizAnswer = gson.fromJson(dataBean.answerContent, QuizAnswerBean.class);

        tv_expend.setText(quizAnswer.text);

        // The audio block is shown only for a positive duration; du = 0 hides it.
        if (quizAnswer.audio != null && quizAnswer.audio.du > 0) {
            rela_audio_tips.setVisibility(View.VISIBLE);
            tv_audio_time.setText(quizAnswer.audio.du + "\"");
        } else {
            rela_audio_tips.setVisibility(View.GONE);
        }

        // Each row with images gets its own three-column grid and adapter.
        if (quizAnswer.images != null && quizAnswer.images.size() > 0) {
            recycler.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            recycler.setHasFixedSize(true);
            recycler.setLayoutManager(layoutManager);
            recycler.setItemAnimator(new DefaultItemAnimator());
            recycler.setNestedScrollingEnabled(false);
            WDImageMaxXUrlAdapter adapter = new WDImageMaxXUrlAdapter(getContext(), quizAnswer.images);
            recycler.setAdapter(adapter);

            adapter.setListener(new WDICustomClickListener() {

                @Override
                public void onMyClickListener(int position, String... mImgUrls) {
                    // The gallery receives the whole image list plus the tapped index.
                    Intent intent = new Intent(getActivity(), WDGalleryViewActivity.class);
                    intent.putExtra("extra_index", position);
                    intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) quizAnswer.images);
                    startActivity(intent);
                }
            });
        } else {
            recycler.setVisibility(View.GONE);
        }

        // Requests the opposite of the current favor state. The list changes only after the server
        // confirms, in toggleFavor.
        ll_favor.setOnClickListener(v -> {
            toggleFavor(dataBean.id, !dataBean.favor, showPos);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // A tap on the same row toggles pause and resume. A tap on a different row first returns
        // the old row to idle.
        rela_audio_tips.setOnClickListener(v -> {
            if (null == quizAnswer.audio) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // When switching rows, the shared fields still point at the previous row's views. They
            // are reset to idle here, and that row's duration text is restored by re-parsing its
            // JSON from mList.
            if (playingIndex != showPos && playingIndex != -1) {
                playIcon.setImageResource(R.drawable.qz_audio_play_white_side);
                animIcon.setImageResource(R.drawable.wd_anim_audio_play_white);
                Gson gson1 = new Gson();
                QuizAnswerBean quizAnswer1 = gson1.fromJson(mList.get(playingIndex).answerContent, QuizAnswerBean.class);
                durationText.setText(quizAnswer1.audio.du + "\"");
                // Cleared so the new row starts from its own URL instead of resuming at the old
                // row's position.
                playPosition = 0;
                // The old clip is stopped only if it is actually playing; a paused old clip is not
                // stopped here.
                if (mediaUtil != null && mediaUtil.isPlaying()) {
                    stopMedia();
                    if (tickTimer != null) {
                        tickTimer.onFinish();
                    }
                    if (animDrawable != null) {
                        animDrawable.stop();
                        animDrawable = null;
                    }
                }
            }

            // From here on, the shared fields target this row, so later ticks and listener
            // callbacks update it.
            playIcon = iv_audio_play;
            animIcon = iv_audio_anim;
            durationText = tv_audio_time;
            playingIndex = showPos;
            audioDuration = quizAnswer.audio.du;

            // While playing, the tap pauses when the position is within the duration, otherwise it
            // resets. When not playing (first tap, after a pause, after completion), playAudio
            // runs and resumes if playPosition > 0. Example: the first tap plays; a second tap
            // pauses and stores, say, 4200 in playPosition; a third tap resumes from there.
            if (mediaUtil != null && mediaUtil.isPlaying()) {
                if (mediaUtil.getCurrentPosition() <= mediaUtil.getDuration()) {
                    pauseMedia();
                } else {
                    resetMedia();
                }
            } else {
                playAudio(quizAnswer.audio.url, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * With no network, this shows a toast and returns without calling postOnSuccess or
     * postOnFailure.
     */
    private void loadPage(int pageIndex) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> qusParam = new HashMap<>();
        qusParam.put("pn", String.valueOf(pageIndex));
        // The page size is fixed at 10; pn is the page index from the base class.
        qusParam.put("ps", "10");
        qusParam.put("userId", WDApplication.getInstance().getLoginUserId());
        qusParam.put("questionId", questionId);
        qusParam.put("orderBy", orderBy);

        WDMainHttp.getInstance().postQuestionAnswerPage(qusParam, new Callback<QuestionAnswerPageRsp>() {
            @Override
            public void onResponse(Call<QuestionAnswerPageRsp> call, Response<QuestionAnswerPageRsp> response) {
                if (response.isSuccessful()) {
                    QuestionAnswerPageRsp baseBean = response.body();
                    if (null != baseBean) {
                        // Only code 200 with a non-null result counts as success. A body with
                        // another code or a null result reports the body's code and message; a
                        // failed HTTP call or an empty body reports the HTTP status.
                        if (baseBean.code == 200) {
                            QuestionAnswerPageRsp.ResultBean result = baseBean.result;
                            if (null != result) {
                                postOnSuccess(result.totalItemsCount, result.lastPage, result.items);
                                return;
                            }
                        }
                        postOnFailure(baseBean.code, baseBean.codemsg);
                        return;
                    }
                }

                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<QuestionAnswerPageRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // -1 marks a transport failure. The message is read only while the fragment is
                // added, since getString needs an attached fragment.
                postOnFailure(-1, isAdded() ? getString(R.string.wd_network_onfailure) : null);
            }
        });
    }

    /**
     * Returns silently with no network; otherwise a loading dialog stays up until a callback
     * closes it.
     */
    private void toggleFavor(String contentId, boolean isLike, int showPosition) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        WDProgressDialogLoading.createDialog(getContext()).show();
        Map<String, String> resoureParam = new HashMap<>();
        resoureParam.put("userId", WDApplication.getInstance().getLoginUserId());
        resoureParam.put("contentId", contentId);
        // The flag is sent as the string "true" or "false".
        resoureParam.put("favor", isLike + "");

        WDMainHttp.getInstance().postQuestionFavor(resoureParam, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (null != baseBean) {
                        if (baseBean.code == 200) {
                            // Mirrors the server change locally, and the count never drops below
                            // 0. Example: favor false with count 3 becomes favor true with count
                            // 4; unliking at count 0 keeps 0. Flipping favor matches isLike,
                            // because isLike was computed as !favor at tap time.
                            int favorCount = mList.get(showPosition).favorCount;
                            if (isLike) {
                                mList.get(showPosition).favorCount = favorCount + 1;
                            } else {
                                if (favorCount > 0) {
                                    mList.get(showPosition).favorCount = favorCount - 1;
                                }
                            }

                            boolean favor = mList.get(showPosition).favor;
                            mList.get(showPosition).favor = !favor;
                            // Rebinds only this row to refresh the heart and the count.
                            mAdapter.notifyItemChanged(showPosition);
                        } else {
                            showFavorError(baseBean.code, baseBean.codemsg);
                        }
                        return;
                    }
                }

                showFavorError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postQuestionFavor onFailure:", t);
                showFavorError(-1, isAdded() ? getString(R.string.wd_network_onfailure) : null);
            }
        });
    }

    /**
     * Closes the loading dialog opened by toggleFavor on every non-success path.
     */
    private void showFavorError(int code, String codemsg) {
        WDProgressDialogLoading.dismissDialog();
    }

    /**
     * isSdcard selects a file path or a URL; row taps pass false. An existing helper is switched
     * to speaker output; a missing one is created with its listeners.
     */
    public void playAudio(String url, boolean isSdcard) {
        if (TextUtils.isEmpty(url)) {
            showToastByStr("path == null");
            return;
        }

        if (null != mediaUtil) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }

        try {
            if (mediaUtil != null) {
                // playPosition 0 means nothing is paused: the source loads asynchronously, the
                // global playing flag is set, and the UI updates later in
                // PreparedListener.onPrepared. A positive value means resume: playback starts
                // immediately and the UI updates here.
                if (playPosition <= 0) {
                    WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                    if (isSdcard) {
                        mediaUtil.startsWithFPathAsync(url);
                    } else {
                        mediaUtil.startsWithURLAsync(url);
                    }
                } else {
                    mediaUtil.starts();
                    resumeTimer();
                    playIcon.setImageResource(R.drawable.qz_audio_playing_white_side);
                    animIcon.setImageDrawable(getResources().getDrawable(R.drawable.wd_anim_audio_play_white));
                    animDrawable = (AnimationDrawable) animIcon.getDrawable();
                    animDrawable.start();
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * Called from onDestroy. After this, the next playAudio creates a new helper. The global
     * playing flag is cleared only when a helper existed.
     */
    public void releaseMedia() {
        try {
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            }

            if (tickTimer != null) {
                tickTimer.onFinish();
            }
            if (animDrawable != null) {
                animDrawable.stop();
                animDrawable = null;
            }

        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * The listeners are static and hold a WeakReference, so the helper holding them does not keep
     * a destroyed fragment reachable; each returns early once the fragment has been collected.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<PoAnswerContentFragment> fragmentRef;

        public ErrorListener(PoAnswerContentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Clears the global flag and returns the row to idle through resetMedia. Returning false
         * tells MediaPlayer the error was not handled.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (null == fragmentRef) {
                return false;
            }

            final PoAnswerContentFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return false;
            }

            try {
                fragment.resetMedia();
            } catch (Exception e) {
                WDL.e(WD_TAG, "onError reset Exception: ", e);
            }

            return false;
        }
    }

    /**
     * At the end of a clip, this clears the global flag, resets the views and the position, and
     * finishes the timer so that it is cancelled and cleared.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {

        WeakReference<PoAnswerContentFragment> fragmentRef;

        public CompletionListener(PoAnswerContentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (null == fragmentRef) {
                return;
            }

            final PoAnswerContentFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }

            fragment.resetMedia();
            if (fragment.tickTimer != null) {
                fragment.tickTimer.onFinish();
            }
        }
    }

    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        WeakReference<PoAnswerContentFragment> fragmentRef;

        public PreparedListener(PoAnswerContentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Starts playback once the asynchronous source is ready. The UI steps are posted through
         * post2UIRunnable, and resumeTimer there sees playPosition 0 and creates a new timer.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                if (null == fragmentRef) {
                    return;
                }
                final PoAnswerContentFragment fragment = fragmentRef.get();
                if (null == fragment) {
                    return;
                }

                if (mp != null) {
                    fragment.mediaUtil.starts();
                    WDApplication.post2UIRunnable(() -> {
                        fragment.resumeTimer();
                        fragment.playIcon.setImageResource(R.drawable.qz_audio_playing_white_side);
                        fragment.animIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wd_anim_audio_play_white));
                        fragment.animDrawable = (AnimationDrawable) fragment.animIcon.getDrawable();
                        fragment.animDrawable.start();
                    });
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }
}
