/*
 * Shows a scene's past practice rounds as a list and plays back the recorded audio of a round's
 * words one clip after another. requestPage fetches rounds from the server and hands them on
 * through postOnSuccess or postOnFailure, and adapterItemView binds each row and its play icon. A
 * click on the icon fills audioList from that row's word items, then playNextAudio and playAudio
 * start one clip on the shared WDMediaUtil. When a clip completes, PlayerCompletionListener posts
 * back to the UI thread to start the next one until the list runs out. The app-wide playing flag
 * in WDAppConfigsInfo ties stopping, preparing and completion together, and onDestroy stops and
 * releases the player.
 */
package com.calvolio.andr.quiz.course.interestlearn;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.FunWordsQueryRsp;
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

public class InterestLearnRecordFragment extends ListSimpleFragment<FunWordsQueryRsp.FunWordsQueryItem, String> {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Read from the arguments in onCreate and sent with every page request; it stays null when the
     * fragment was built without arguments.
     */
    private String sceneId;

    /**
     * Created lazily by initMediaUtil on the first playback and set back to null by destroyMedia;
     * the completion callback checks it for null to tell whether the fragment has been torn down.
     */
    private WDMediaUtil mediaUtil;

    /**
     * Icon of the row now playing. Its tag is compared with a clicked icon's tag to tell a repeat
     * click from a click on another icon, and resetPlayState and playNextAudio swap its image.
     */
    private ImageView playingView;

    private PlayerErrorListener errorListener;

    private PlayerCompletionListener completionListener;

    private PlayerPreparedListener preparedListener;

    /**
     * Adapter position of the playing row, or -1 before the first click; used to clear and set the
     * isPlaying flag on that row's item in mList.
     */
    private int playingPosition = -1;

    /**
     * True while the current icon is idle, so a click on it starts playback; false while clips are
     * being played, so a click on it stops them.
     */
    boolean readyToPlay = true;

    /**
     * Next index into audioList that playNextAudio will try; both are reset and refilled on every
     * icon click.
     */
    private int audioIndex = 0;
    private List<FunWordsQueryRsp.Audios> audioList = new ArrayList<>();

    public InterestLearnRecordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sceneId  Parameter 1.
     * @return A new instance of fragment InterestLearnRecordFragment.
     */
    public static InterestLearnRecordFragment newInstance(String sceneId) {
        InterestLearnRecordFragment fragment = new InterestLearnRecordFragment();
        // Putting sceneId in the arguments Bundle lets it survive the fragment being recreated by
        // the system; onCreate reads it back.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sceneId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void apiMethod(int page) {
        requestPage(page);
    }

    @Override
    protected int headLayoutId() {
        return R.layout.quiz_item_interest_learn_record;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.quiz_item_interest_learn_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sceneId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void onDestroy() {
        // The icon is reset without a separate stop because destroyMedia stops and releases the
        // player next. Once mediaUtil is null, a completion runnable still queued on the UI thread
        // returns without playing anything.
        resetPlayState(false);
        destroyMedia();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDefaultLoad = false;
        mIsLoading = true;
    }

    @Override
    protected void adapterHeadView(SuperRecyclerHolder viewHolder, String item, int position, int layout) {
        super.adapterHeadView(viewHolder, item, position, layout);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, FunWordsQueryRsp.FunWordsQueryItem item, int position, int layout) {
        TextView tvNum = holder.getViewById(R.id.tv_num);
        TextView tvWord = holder.getViewById(R.id.tv_word);
        TextView tvCorrect = holder.getViewById(R.id.tv_correct);
        TextView tvImproved = holder.getViewById(R.id.tv_improved);
        TextView tvRecord = holder.getViewById(R.id.tv_record);
        ImageView imgRecord = holder.getViewById(R.id.img_record);

        imgRecord.setVisibility(View.VISIBLE);
        tvRecord.setVisibility(View.INVISIBLE);

        // Each count uses the same qz_x_word format string; for example a totalWord of 12 fills
        // that string with 12.
        tvNum.setText(String.valueOf(item.time));
        tvWord.setText(getString(R.string.qz_x_word, item.totalWord));
        tvCorrect.setText(getString(R.string.qz_x_word, item.correctWord));
        tvImproved.setText(getString(R.string.qz_x_word, item.errorWord));

        // Only a row with at least one word item gets the active play image and takes clicks; a
        // null or empty list shows the disabled image.
        if (item.wordItems != null && item.wordItems.size() > 0) {
            imgRecord.setImageResource(R.drawable.qz_feedback_play_0);
            imgRecord.setEnabled(true);
            imgRecord.setClickable(true);
        } else {
            imgRecord.setImageResource(R.drawable.qz_feedback_play_2);
            imgRecord.setEnabled(false);
            imgRecord.setClickable(false);
        }

        // A nonzero count gets its own highlight color and zero falls back to the default text
        // color; errorWord below follows the same rule.
        if (item.correctWord > 0) {
            tvCorrect.setTextColor(getResources().getColor(R.color.clr_35D18A));
        } else {
            tvCorrect.setTextColor(getResources().getColor(R.color.clr_text_h1));
        }

        if (item.errorWord > 0) {
            tvImproved.setTextColor(getResources().getColor(R.color.clr_FF5F5F));
        } else {
            tvImproved.setTextColor(getResources().getColor(R.color.clr_text_h1));
        }

        imgRecord.setOnClickListener(v -> {
            // A row with null wordItems has nothing to play; the click is still reported to the
            // analytics helper before returning.
            if (item.wordItems == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The shared queue is rebuilt from this row on each click, replacing whatever clips
            // the previous row had queued.
            audioIndex = 0;
            audioList.clear();
            for (FunWordsQueryRsp.WordItem wordItem : item.wordItems) {
                audioList.add(wordItem.audio);
            }

            // playingTag is "-100" until an icon has played; after that it is the tag text stored
            // on the last playing icon.
            String playingTag = playingView != null ? String.valueOf(playingView.getTag()) : "-100";
            imgRecord.setTag("" + layout);
            String positionStr = String.valueOf(imgRecord.getTag());
            // Same tag as the playing icon toggles it: readyToPlay true starts the queue from
            // index 0, false stops the player and restores the idle image.
            if (TextUtils.equals(positionStr, playingTag)) {
                if (readyToPlay) {
                    readyToPlay = !readyToPlay;
                    imgRecord.setImageResource(R.drawable.qz_feedback_play_1);
                    playNextAudio();
                } else {
                    resetPlayState(true);
                }

            } else {
                // A different icon: the old row's isPlaying flag is cleared, with the position
                // checked against mList's size so a stale index cannot throw, then playback is
                // stopped before this icon takes over.
                if (playingPosition >= 0 && mList.size() > playingPosition) {
                    mList.get(playingPosition).isPlaying = false;
                }
                resetPlayState(true);

                readyToPlay = !true;
                // getAdapterPosition can return -1 when the holder is not bound to a position,
                // which is why both mList updates check playingPosition >= 0.
                playingPosition = holder.getAdapterPosition();
                playingView = imgRecord;
                playingView.setTag(imgRecord.getTag());

                playingView.setImageResource(R.drawable.qz_feedback_play_1);
                playNextAudio();

                if (playingPosition >= 0 && mList.size() > playingPosition) {
                    mList.get(playingPosition).isPlaying = true;
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Plays audioList[audioIndex] and advances. Past the end it does nothing, which ends the
     * chain. With 3 items, calls play indexes 0, 1 and 2, and the fourth call is a no-op. Audios
     * without a url are skipped.
     */
    private void playNextAudio() {
        while (audioIndex < audioList.size() && TextUtils.isEmpty(audioList.get(audioIndex).url)) {
            audioIndex++;
        }
        if (audioIndex < audioList.size()) {
            // readyToPlay is set false here too, because the completion listener calls
            // resetPlayState first; if no clip remains, that reset stands and the icon ends idle.
            readyToPlay = false;
            playingView.setImageResource(R.drawable.qz_feedback_play_1);
            playAudio(audioList.get(audioIndex).url, false);
            // Advanced after starting, so the next call from the completion listener moves on to
            // the following clip.
            audioIndex += 1;
        }
    }

    /**
     * Without a network the list reports it through networkError.
     */
    private void requestPage(int pageNo) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("sceneId", sceneId);
        // ps is fixed at "500" and pn carries the requested pageNo.
        map.put("ps", "500");
        map.put("pn", String.valueOf(pageNo));

        WDMainHttp.getInstance().postFunWordsQuery(map, new WDBaseCallback<FunWordsQueryRsp>() {
            @Override
            public void onFailureResult(Call<FunWordsQueryRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseFragment.WD_TAG, "postBookRecitationDetail onFailure:", t);
                // A call that fails without a response is reported with code -1.
                postOnFailure(-1, "onFailure");
            }

            @Override
            public void onResponseResult(Call<FunWordsQueryRsp> call, Response<FunWordsQueryRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                // A 2xx response with a body and code 200 succeeds; a body with any other code
                // fails with the server's code and message; a non-2xx status or a missing body
                // fails with the HTTP status code and message.
                if (response.isSuccessful()) {
                    FunWordsQueryRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200 && rsp.result == null) {
                            // No result means an empty list, so the empty state is shown.
                            postOnSuccess(0, true, null);
                        } else if (rsp.code == 200) {
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }
        });
    }

    /**
     * Returns at once if the player exists. The listeners are built once and reused, and the two
     * that need the fragment hold it only through a WeakReference, so the player does not keep a
     * destroyed fragment reachable.
     */
    private void initMediaUtil() {
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) {
            errorListener = new PlayerErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new PlayerCompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new PlayerPreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * isFpath picks a local file path over a URL; the only caller in this fragment passes false.
     */
    private void playAudio(String path, boolean isFpath) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        // An existing player only gets setSpeaker; a missing one is built, which also registers
        // the three listeners.
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaUtil();
        }

        try {
            if (mediaUtil != null) {
                // The global flag is raised before the async start because PlayerPreparedListener
                // only calls start while it is set.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isFpath) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            // On failure the flag is cleared and the icon reset without a stop call, since nothing
            // started.
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            resetPlayState(false);
        }
    }

    /**
     * Puts readyToPlay and the current icon back to idle. With stopPlay true it also calls
     * stopMedia, which stops only while the global flag says audio is playing.
     */
    public void resetPlayState(boolean stopPlay) {
        readyToPlay = true;
        if (stopPlay) {
            stopMedia();
        }
        if (playingView != null) {
            playingView.setImageResource(R.drawable.qz_feedback_play_0);
        }
    }

    /**
     * Stops first, then releases and drops mediaUtil; exceptions are logged so teardown carries
     * on.
     */
    public void destroyMedia() {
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

    private void stopMedia() {
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                // The flag is cleared before stops, so a prepare still in flight sees it false and
                // does not start the clip.
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Clears the global flag, then posts the next step to the UI thread because it changes views
     * and fragment state.
     */
    static class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<InterestLearnRecordFragment> fragmentRef;

        public PlayerCompletionListener(InterestLearnRecordFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return;
            }

            final InterestLearnRecordFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // With clips A and B: after A, resetPlayState finds the flag already cleared so
            // nothing is stopped, and playNextAudio starts B; after B, audioIndex 2 equals the
            // size, so nothing starts and the icon stays idle.
            WDApplication.post2UIRunnable(() -> {
                if (fragment.mediaUtil == null) {
                    return;
                }
                fragment.resetPlayState(true);
                fragment.playNextAudio();
            });
        }
    }

    /**
     * Clears the global flag and resets the player; the row icon and readyToPlay are left as they
     * are. Returning false tells MediaPlayer the error was not handled here.
     */
    static class PlayerErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<InterestLearnRecordFragment> fragmentRef;

        public PlayerErrorListener(InterestLearnRecordFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return false;
            }

            final InterestLearnRecordFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }

            if (fragment.mediaUtil != null) {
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
     * Starts the prepared clip only if the global flag is still set; if stopMedia cleared it
     * meanwhile, a player that is already playing is stopped and reset instead.
     */
    static class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mediaPlayer.start();
                    } else {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }
                    }
                } catch (Exception e) {
                    WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }
}
