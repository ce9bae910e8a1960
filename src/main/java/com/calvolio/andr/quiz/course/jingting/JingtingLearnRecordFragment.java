/*
 * Loads a scene's learning records from the server page by page and shows them in a list, where
 * each row has word counts and a button that plays that row's listening clips one after another.
 * The base list calls apiMethod, which hands the request to loadPage, and the server reply goes
 * back through postOnSuccess or postOnFailure. A tap on a row's button fills audioList and calls
 * playNextAudio, and playAudio creates the media player the first time it is needed. When a clip
 * finishes, the completion listener advances to the next clip, and the prepared listener starts a
 * clip only while the global playing flag is still set. The fields isIdle, playingPosition,
 * playingImage, audioList and audioIndex are shared by the row binding, the click handler and the
 * listeners, and onDestroy stops and releases the player.
 */
package com.calvolio.andr.quiz.course.jingting;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.InterestLearnQueryRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the learning records of a scene and plays back their listening audio.
 * Use the {@link JingtingLearnRecordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JingtingLearnRecordFragment extends ListSimpleFragment<InterestLearnQueryRsp.InterestLearnQueryItem, String> {
    /**
     * Argument keys used by newInstance and onCreate: param1 carries the scene id and param2 the
     * language.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * sceneId is sent with every page request, and language chooses which word-count string each
     * row uses.
     */
    private String sceneId;
    private String language;

    /**
     * Created lazily by initMediaUtil and set back to null by releaseMedia, so the next playAudio
     * builds a new one.
     */
    private WDMediaUtil mediaUtil;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private PreparedListener preparedListener;
    /**
     * Adapter position of the row whose clips were last started, or -1 before any tap;
     * resetPlayState leaves it unchanged.
     */
    private int playingPosition = -1;
    /**
     * Play button of the playing row, so its icon can be switched back; because row views are
     * recycled, adapterItemView re-points or clears it.
     */
    private ImageView playingImage;
    /**
     * True while no clip sequence is running; each tap, completion and stop updates it.
     */
    boolean isIdle = true;

    /**
     * Audio of the row that was tapped last, rebuilt on every tap; audioIndex is the next entry
     * playNextAudio will start.
     */
    private List<InterestLearnQueryRsp.Audios> audioList = new ArrayList<>();
    private int audioIndex = 0;

    public JingtingLearnRecordFragment() {
        // Required empty public constructor
    }

    /**
     * If there are no arguments, sceneId and language stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sceneId = getArguments().getString(ARG_PARAM1);
            language = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * resetPlayState(false) only restores the icon and the idle flag, and releaseMedia then does
     * the stopping and releasing.
     */
    @Override
    public void onDestroy() {
        resetPlayState(false);
        releaseMedia();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDefaultLoad = false;
        mIsLoading = true;
    }

    /**
     * The values go into the arguments bundle rather than fields, so onCreate can read them again
     * when the fragment is recreated.
     */
    public static JingtingLearnRecordFragment newInstance(String sceneId, String language) {
        JingtingLearnRecordFragment fragment = new JingtingLearnRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sceneId);
        args.putString(ARG_PARAM2, language);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int headLayoutId() {
        return R.layout.quiz_item_learn_record_head;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.fragment_jingting_learn_record;
    }

    /**
     * The base list calls this with the page it wants, and the result comes back through
     * loadPage's callback.
     */
    @Override
    protected void apiMethod(int currentPage) {
        loadPage(currentPage);
    }

    /**
     * The header reuses the row's time and total-word views as fixed column titles.
     */
    @Override
    protected void adapterHeadView(SuperRecyclerHolder baseHolder, String data, int position, int viewType) {
        super.adapterHeadView(baseHolder, data, position, viewType);
        TextView tvTime = baseHolder.getViewById(R.id.tv_time);
        TextView tvTotalWord = baseHolder.getViewById(R.id.tv_total_word);
        tvTime.setText("序号");
        tvTotalWord.setText("跟读");
    }

    /**
     * Binds one record to a row and sets the play button's look and its tap handling from the
     * shared playback state.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder baseHolder, final InterestLearnQueryRsp.InterestLearnQueryItem data, int position, final int viewType) {
        TextView tvTime = baseHolder.getViewById(R.id.tv_time);
        TextView tvTotalWord = baseHolder.getViewById(R.id.tv_total_word);
        TextView tvCorrectWord = baseHolder.getViewById(R.id.tv_correct_word);
        TextView tvErrorWord = baseHolder.getViewById(R.id.tv_error_word);
        final ImageView imgSwitch = baseHolder.getViewById(R.id.img_switch);

        LinearLayout llSwitch = baseHolder.getViewById(R.id.ll_switch);
        llSwitch.setVisibility(View.INVISIBLE);
        imgSwitch.setVisibility(View.VISIBLE);

        tvTime.setText(String.valueOf(data.time));

        // English rows use the qz_x_word format and every other language uses qz_x_word_zi, each
        // filled with the raw count.
        if (language.equalsIgnoreCase("English")) {
            tvTotalWord.setText(getString(R.string.qz_x_word, data.totalWord));
            tvCorrectWord.setText(getString(R.string.qz_x_word, data.correctWord));
            tvErrorWord.setText(getString(R.string.qz_x_word, data.errorWord));
        } else {
            tvTotalWord.setText(getString(R.string.qz_x_word_zi, data.totalWord));
            tvCorrectWord.setText(getString(R.string.qz_x_word_zi, data.correctWord));
            tvErrorWord.setText(getString(R.string.qz_x_word_zi, data.errorWord));
        }

        final List<InterestLearnQueryRsp.WordItem> listeningItems = data.listeningItems;
        // Rebinding a recycled view can move the playing button to another row, so this keeps
        // playingImage on the right view. For example, if row 3 is playing and its view is reused
        // for row 10, playingImage becomes null, and a later reset does not change row 10's icon.
        boolean isPlayingRow = !isIdle && baseHolder.getAdapterPosition() == playingPosition;
        if (isPlayingRow) {
            playingImage = imgSwitch;
        } else if (playingImage == imgSwitch) {
            playingImage = null;
        }
        // Rows with no listening items get the disabled icon and cannot be tapped.
        if (listeningItems != null && listeningItems.size() > 0) {
            imgSwitch.setImageResource(isPlayingRow ? R.drawable.qz_feedback_play_1 : R.drawable.qz_feedback_play_0);
            imgSwitch.setEnabled(true);
            imgSwitch.setClickable(true);
        } else {
            imgSwitch.setImageResource(R.drawable.qz_feedback_play_2);
            imgSwitch.setEnabled(false);
            imgSwitch.setClickable(false);
        }

        // A positive count gets its highlight colour and a zero count gets the default text
        // colour; the error count below follows the same rule.
        if (data.correctWord > 0) {
            tvCorrectWord.setTextColor(getResources().getColor(R.color.clr_35D18A));
        } else {
            tvCorrectWord.setTextColor(getResources().getColor(R.color.clr_text_h1));
        }

        if (data.errorWord > 0) {
            tvErrorWord.setTextColor(getResources().getColor(R.color.clr_FF5F5F));
        } else {
            tvErrorWord.setTextColor(getResources().getColor(R.color.clr_text_h1));
        }

        imgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listening items there is nothing to queue, so only the click tracking
                // runs.
                if (data.listeningItems == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The playlist always restarts from this row's first clip, even when the tap only
                // stops playback.
                audioIndex = 0;
                audioList.clear();
                for (InterestLearnQueryRsp.WordItem item : data.listeningItems) {
                    audioList.add(item.audio);
                }

                // The tag is the row's adapter position as text. When nothing has played yet, "-100" is
                // compared instead, so the first tap takes the switch-row branch.
                imgSwitch.setTag("" + baseHolder.getAdapterPosition());
                String imageTag = String.valueOf(imgSwitch.getTag());
                String imageTagHis = "-100";
                String imagePlayTag = null;
                if (playingImage != null) {
                    imagePlayTag = String.valueOf(playingPosition);
                    imageTagHis = imagePlayTag;
                }

                // Tapping the playing row toggles it: when idle it starts again from the first
                // clip, and otherwise it stops the player and restores the icon.
                if (TextUtils.equals(imageTag, imageTagHis)) {
                    if (isIdle) {
                        isIdle = !isIdle;
                        imgSwitch.setImageResource(R.drawable.qz_feedback_play_1);
                        playNextAudio();
                    } else {
                        resetPlayState(true);
                    }
                } else {
                    // Tapping another row first clears the old item's flag and stops its audio.
                    // For example, with row 2 playing, a tap on row 5 resets row 2's icon, sets
                    // playingPosition to 5, shows row 5 as playing and starts its first clip.
                    if (playingPosition >= 0 && mList.size() > playingPosition) {
                        mList.get(playingPosition).isPlaying = false;
                    }
                    resetPlayState(true);

                    isIdle = false;
                    playingPosition = baseHolder.getAdapterPosition();
                    playingImage = imgSwitch;
                    playingImage.setTag(imgSwitch.getTag());
                    playingImage.setImageResource(R.drawable.qz_feedback_play_1);
                    playNextAudio();

                    if (playingPosition >= 0 && mList.size() > playingPosition) {
                        mList.get(playingPosition).isPlaying = true;
                    }
                }

                // The tap is tracked on every path that does not return early.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Without a network only a toast is shown, and neither success nor failure is posted to the
     * base list.
     */
    private void loadPage(int currentPage) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        // The page size is fixed at 500 and pn is the page number the base list asked for.
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("sceneId", sceneId);
        map.put("ps", "500");
        map.put("pn", String.valueOf(currentPage));
        WDMainHttp.getInstance().postInterestLearnQuery(map, new WDBaseCallback<InterestLearnQueryRsp>() {
            @Override
            public void onResponseResult(Call<InterestLearnQueryRsp> call, Response<InterestLearnQueryRsp> response) {
                // The loading dialog is dismissed on every success and failure path.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    InterestLearnQueryRsp countQueryRsp = response.body();
                    if (countQueryRsp != null) {
                        // The code checked here comes from the response body, apart from the HTTP
                        // status; a body code other than 200 is reported with the body's message.
                        if (countQueryRsp.code == 200 && countQueryRsp.result == null) {
                            // No result means an empty list, so the empty state is shown.
                            postOnSuccess(0, true, null);
                        } else if (countQueryRsp.code == 200) { // 正常业务结果
                            postOnSuccess(countQueryRsp.result.totalItemsCount, countQueryRsp.result.lastPage, countQueryRsp.result.items);
                        } else {
                            postOnFailure(countQueryRsp.code, countQueryRsp.codemsg);
                        }
                        // Returning here stops the HTTP-status failure below from being posted a
                        // second time for the same reply.
                        return;
                    }
                }
                // Reached when the HTTP call failed or the body is null, so the HTTP code and
                // message are reported.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<InterestLearnQueryRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBookRecitationDetail onFailure:", t);
                // A transport failure is reported with code -1.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    /**
     * Runs its body only while no player exists; the three listeners are built once and reused
     * when a player is created again after release.
     */
    private void initMediaUtil() {
        if (mediaUtil != null) return;
        mediaUtil = new WDMediaUtil(3);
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
     * An empty url shows a toast and starts nothing, so no completion callback arrives to move to
     * the next clip.
     */
    private void playAudio(String path, boolean isFilePath) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        // setSpeaker is called only on a player that already exists, not on the first creation
        // path.
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaUtil();
        }

        try {
            if (mediaUtil != null) {
                // The global flag is set before the async start because PreparedListener reads it
                // to decide whether the prepared clip may play.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isFilePath) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            WDL.e(WDBaseFragment.WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * Holds the fragment weakly so the player does not keep it alive. The next step runs on the UI
     * thread: resetPlayState then playNextAudio. After the last clip, for example the third of
     * three, audioIndex equals the list size, so nothing starts and the row stays idle with the
     * play icon.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<JingtingLearnRecordFragment> wrFragment;

        public CompletionListener(JingtingLearnRecordFragment fragment) {
            wrFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (wrFragment == null) return;
            final JingtingLearnRecordFragment fragment = wrFragment.get();
            if (fragment == null) return;
            WDApplication.post2UIRunnable(() -> {
                fragment.resetPlayState(true);
                fragment.playNextAudio();
            });
        }
    }

    /**
     * Clears the playing flag and resets the player so a later clip can be started; the fragment's
     * icon and idle state are left unchanged.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<JingtingLearnRecordFragment> wrFragment;

        public ErrorListener(JingtingLearnRecordFragment fragment) {
            wrFragment = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (wrFragment == null) return false;
            final JingtingLearnRecordFragment fragment = wrFragment.get();
            if (fragment == null) return false;
            if (fragment.mediaUtil != null) {
                try {
                    fragment.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WDBaseFragment.WD_TAG, "onError reset Exception: ", e);
                }
            }
            return false;
        }
    }

    /**
     * If a stop cleared the flag while the clip was still preparing, the clip is not started, and
     * it is stopped and reset if it is already playing.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != null) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mp.start();
                    } else {
                        if (mp.isPlaying()) {
                            mp.stop();
                            mp.reset();
                        }
                    }
                } catch (Exception e) {
                    WDL.e(WDBaseFragment.WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }

    /**
     * Does nothing unless the playing flag is set. It clears the flag before stopping, so a clip
     * that is still preparing will not start.
     */
    private void stopMedia() {
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WDBaseFragment.WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Marks playback idle and restores the icon, but keeps playingPosition, audioList and
     * audioIndex.
     */
    public void resetPlayState(boolean isStopPlayer) {
        isIdle = true;
        if (isStopPlayer) {
            stopMedia();
        }
        if (playingImage != null) {
            playingImage.setImageResource(R.drawable.qz_feedback_play_0);
        }
    }

    /**
     * Setting mediaUtil to null lets playAudio build a fresh player through initMediaUtil.
     */
    public void releaseMedia() {
        try {
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WDBaseFragment.WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * audioIndex is increased after the request, so it counts the clips started; once it reaches
     * the list size, calls do nothing.
     */
    private void playNextAudio() {
        if (audioIndex < audioList.size()) {
            isIdle = false;
            if (playingImage != null) {
                playingImage.setImageResource(R.drawable.qz_feedback_play_1);
            }
            playAudio(audioList.get(audioIndex).url, false);
            audioIndex++;
        }
    }
}
