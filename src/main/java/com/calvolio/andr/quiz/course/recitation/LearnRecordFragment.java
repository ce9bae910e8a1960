/*
 * Shows a paged list of recitation attempts for one recitation id, with word counts and a duration
 * for each attempt, and plays an attempt's audio clips one after another when its switch is
 * tapped. loadPage fetches the list through the shared HTTP client and hands the results to the
 * base list through postOnSuccess or postOnFailure. A tap fills audioList, resets playIndex and
 * calls playNextAudio, which starts a clip through playAudio. The completion listener then resets
 * the icon and calls playNextAudio again, so clips chain until the list runs out. A global playing
 * flag in WDAppConfigsInfo is set before each start and cleared on stop, completion and error, and
 * both the prepared and stop paths check it.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.media.AudioManager;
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
import com.calvolio.andr.corelib.entity.responsev2.book.RecitationQueryRsp;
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

public class LearnRecordFragment extends ListSimpleFragment<RecitationQueryRsp.RecitationQueryItem, String> {
    private String recitationId;
    private WDMediaUtil mediaUtil;
    /**
     * Adapter position of the attempt whose audio was last started, or -1 before any. It is used
     * to clear and set that item's isPlaying flag.
     */
    private int playingPosition = -1;
    /**
     * Switch icon of the item now playing. Its tag is compared on each tap, and resetPlayState and
     * playNextAudio change its image.
     */
    private ImageView playingIcon;
    /**
     * True when nothing is playing for the current icon. A tap on the matching icon starts
     * playback when this is true and stops it when it is false.
     */
    boolean isIdle = true;
    private RecordErrorListener errorListener;
    private RecordCompletionListener completionListener;
    private RecordPreparedListener preparedListener;
    /**
     * Index into audioList of the next clip to try, reset to 0 on every tap of an item that has
     * clips.
     */
    private int playIndex = 0;

    /**
     * Creates the media helper once and wires the three listeners, returning at once if a helper
     * already exists. The error and completion listeners hold this fragment weakly, so a pending
     * callback does not keep a destroyed fragment alive. After releaseMedia sets mediaUtil to
     * null, the next call builds a new helper but reuses the existing listeners.
     */
    private void initMediaUtil() {
        if (null != mediaUtil) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);

        if (null == errorListener) {
            errorListener = new RecordErrorListener(this);
        }

        if (null == completionListener) {
            completionListener = new RecordCompletionListener(this);
        }

        if (null == preparedListener) {
            preparedListener = new RecordPreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * Clips of the attempt last tapped, replaced on every tap of an item that has audio.
     */
    private List<RecitationQueryRsp.RecitationAudios> audioList = new ArrayList<RecitationQueryRsp.RecitationAudios>();

    /**
     * Plays the clip at playIndex and then advances the index. Once every clip has been used, the
     * call does nothing and the icon keeps the state resetPlayState left it in. With 3 clips,
     * calls one to three play indexes 0 to 2 and a fourth call is a no-op. Expects playingIcon to
     * be set. Clips without a url are skipped.
     */
    private void playNextAudio() {
        while (playIndex < audioList.size() && TextUtils.isEmpty(audioList.get(playIndex).url)) {
            playIndex++;
        }
        if (playIndex < audioList.size()) {
            isIdle = false;
            playingIcon.setImageResource(R.drawable.qz_resn_feedback_2);
            playAudio(audioList.get(playIndex).url, false);
            playIndex++;
        }
    }

    /**
     * Stops only when the shared playing flag is set, and clears the flag first. If nothing is
     * playing, the helper is left untouched. Exceptions are logged, not thrown.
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
     * The id is stored under arg_param1 and read back in onCreate, so it is kept when the system
     * re-creates the fragment from its arguments.
     */
    public static LearnRecordFragment newInstance(String recitationId) {
        LearnRecordFragment fragment = new LearnRecordFragment();
        Bundle args = new Bundle();
        args.putString("arg_param1", recitationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.quiz_item_learn_record;
    }

    @Override
    protected int headLayoutId() {
        return R.layout.quiz_item_learn_record_head;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recitationId = getArguments().getString("arg_param1");
        }
    }

    @Override
    public void onDestroy() {
        // Passes false because releaseMedia stops the media itself before releasing it.
        resetPlayState(false);
        releaseMedia();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDefaultLoad = false;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, final RecitationQueryRsp.RecitationQueryItem model, final int position, int viewType) {
        TextView tvTime = holder.getViewById(R.id.tv_time);
        TextView tvTotalWord = holder.getViewById(R.id.tv_total_word);
        TextView tvCorrectWord = holder.getViewById(R.id.tv_correct_word);
        TextView tvErrorWord = holder.getViewById(R.id.tv_error_word);
        LinearLayout llSwitch = holder.getViewById(R.id.ll_switch);
        ImageView imgSwitch = holder.getViewById(R.id.img_switch);
        TextView tvSeconds = holder.getViewById(R.id.tv_seconds);

        tvTime.setText(String.valueOf(model.time));
        tvTotalWord.setText(getString(R.string.qz_x_word, model.totalWord));
        tvCorrectWord.setText(getString(R.string.qz_x_word, model.correctWord));
        tvErrorWord.setText(getString(R.string.qz_x_word, model.errorWord));
        // Prints the duration followed by two apostrophes, so a duration of 12 shows as 12''.
        tvSeconds.setText(model.recitationDuration + "''");
        // A count is green or red only when it is positive, and otherwise takes the default text
        // colour. Both branches set a colour because a recycled holder keeps the previous item's
        // colour.
        if (model.correctWord > 0) {
            tvCorrectWord.setTextColor(getResources().getColor(R.color.clr_35D18A));
        } else {
            tvCorrectWord.setTextColor(getResources().getColor(R.color.clr_text_h1));
        }
        if (model.errorWord > 0) {
            tvErrorWord.setTextColor(getResources().getColor(R.color.clr_FF5F5F));
        } else {
            tvErrorWord.setTextColor(getResources().getColor(R.color.clr_text_h1));
        }

        llSwitch.setOnClickListener(v -> {
            // An item with no clips only records the click for analytics.
            if (model.recitationAudios == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The clip list and index are reset before the branch below, so even a tap that stops
            // playback replaces audioList.
            playIndex = 0;
            audioList.clear();
            audioList.addAll(model.recitationAudios);
            // When no icon has played yet, "-100" is compared instead. A null tag on the playing
            // icon becomes "null".
            String playingTag = String.valueOf(playingIcon != null ? playingIcon.getTag() : "-100");
            // The tag compared below is this item's viewType as a string.
            imgSwitch.setTag("" + viewType);
            if (TextUtils.equals(String.valueOf(imgSwitch.getTag()), playingTag)) {
                //点击的是同一个item上的语音
                if (isIdle) {
                    //当前空闲
                    isIdle = false;
                    // Matching icon and idle: playback restarts from the first clip.
                    imgSwitch.setImageResource(R.drawable.qz_resn_feedback_2);
                    playNextAudio();

                } else {
                    //当前正在播放状态
                    resetPlayState(true);
                }
            } else {
                //点击的不是同一个item上的语音
                if (playingPosition >= 0 && mList.size() > playingPosition) {
                    // Guarded because the stored position may be -1, or past the end after the
                    // list changed.
                    mList.get(playingPosition).isPlaying = false;
                  }
                //停止播放
                resetPlayState(true);
                // resetPlayState has just set isIdle to true and reset the old icon, so the
                // fragment is marked busy again before the new item starts.
                isIdle = false;
                // Stored so the next tap on a different item can clear this item's isPlaying flag.
                playingPosition = holder.getAdapterPosition();
                playingIcon = imgSwitch;
                playingIcon.setTag(imgSwitch.getTag());
                playingIcon.setImageResource(R.drawable.qz_resn_feedback_2);
                playNextAudio();

                if (playingPosition >= 0 && mList.size() > playingPosition) {
                    mList.get(playingPosition).isPlaying = true;
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void apiMethod(int page) {
        loadPage(page);
    }

    @Override
    protected void adapterHeadView(SuperRecyclerHolder holder, String item, int position, int viewType) {
        super.adapterHeadView(holder, item, position, viewType);

    }

    /**
     * With no network the list reports it through networkError.
     */
    private void loadPage(final int pn) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("recitationId", recitationId);
        // Asks for up to 500 attempts per page.
        params.put("ps", "500");
        params.put("pn", String.valueOf(pn));

        WDMainHttp.getInstance().postRecitationQuery(params, new WDBaseCallback<RecitationQueryRsp>() {
            @Override
            public void onFailureResult(Call<RecitationQueryRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBookRecitationDetail onFailure:", t);
                // Transport failures are reported with code -1.
                postOnFailure(-1, "onFailure");
            }

            @Override
            public void onResponseResult(Call<RecitationQueryRsp> call, Response<RecitationQueryRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    final RecitationQueryRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200 && rsp.result == null) {
                            // No result means an empty list, so the empty state is shown.
                            postOnSuccess(0, true, null);
                        } else if (rsp.code == 200) {
                            // Passes the server's item count and last-page flag along with the
                            // items.
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            // A non-200 code in the body is reported with the server's own
                            // message.
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                // Reached on an HTTP error or an empty body, and reports the HTTP status and
                // reason.
                postOnFailure(response.code(), response.message());
            }
        });
    }

    /**
     * An empty url shows a toast and does nothing. An existing helper is switched to the speaker,
     * and a missing one is created first. The shared flag is set before the async start so that
     * onPrepared starts playback. If a stop clears the flag while the clip is preparing, the clip
     * does not start. isFilePath chooses between a file path and a url, and playNextAudio always
     * passes a url.
     */
    private void playAudio(String url, boolean isFilePath) {
        if (TextUtils.isEmpty(url)) {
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
                if (isFilePath) {
                    mediaUtil.startsWithFPathAsync(url);
                } else {
                    //async 回调播放
                    mediaUtil.startsWithURLAsync(url);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * Starts the player once it is prepared, but only if the shared flag is still set. If a stop
     * came in during preparation, a player that is already running is stopped and reset instead.
     * No fragment reference is needed, so it holds none.
     */
    static class RecordPreparedListener implements MediaPlayer.OnPreparedListener {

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
                    WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }

    /**
     * At the end of each clip, clears the shared flag and, if the fragment is still reachable,
     * posts to the UI thread a reset of the icon followed by playNextAudio, which chains the next
     * clip. The flag is already false, so the reset's stopMedia does not call stops. With 3 clips
     * this runs three times. The third time, the icon is left idle because playNextAudio finds no
     * clip at index 3.
     */
    static class RecordCompletionListener implements MediaPlayer.OnCompletionListener {

        WeakReference<LearnRecordFragment> fragmentRef;

        public RecordCompletionListener(LearnRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return;
            }
            LearnRecordFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> {
                fragment.resetPlayState(true);
                fragment.playNextAudio();
            });
        }
    }

    /**
     * Clears the shared flag and resets the helper so it can take a new source. Returning false
     * tells MediaPlayer the error was not handled.
     */
    static class RecordErrorListener implements MediaPlayer.OnErrorListener {

        WeakReference<LearnRecordFragment> fragmentRef;

        public RecordErrorListener(LearnRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return false;
            }
            LearnRecordFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            if (null != fragment.mediaUtil) {
                try {
                    fragment.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            return false;
        }
    }

    /**
     * Marks the fragment idle and restores the playing icon's idle image, calling stopMedia only
     * when asked. playingIcon and playingPosition are kept for the next tap's comparison.
     */
    public void resetPlayState(boolean stopMedia) {
        isIdle = true;
        if (stopMedia) {
            stopMedia();
        }
        if (playingIcon != null) {
            playingIcon.setImageResource(R.drawable.qz_resn_feedback_1);
        }
    }

    /**
     * Stops, releases and drops the helper. A later playAudio creates a new one through
     * initMediaUtil.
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
}
