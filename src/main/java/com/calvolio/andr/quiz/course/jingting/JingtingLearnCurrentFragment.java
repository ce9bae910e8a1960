/*
 * Shows the results of a listening exercise and lets the user replay each sentence's audio. It
 * takes a list of sentence details and a book language from its arguments, totals words (English)
 * or characters (other languages) into three counters, and binds each sentence to a row with a
 * play button. Tapping a play button copies that row's clips into the shared audioList and
 * audioIndex and plays them one after another through a single media helper that is created on
 * first use. The completion listener starts each following clip. The fields stopped,
 * playingPosition and playingView record the active row, and onDestroy stops and releases the
 * player.
 */
package com.calvolio.andr.quiz.course.jingting;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookJingGenDetailRsp;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.widget.WDRecycleViewDecoration;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JingtingLearnCurrentFragment extends WDBaseFragment {

    @BindView(R2.id.tv_correctWord)
    TextView mTvCorrectWord;
    @BindView(R2.id.tv_errorWord)
    TextView mTvErrorWord;
    @BindView(R2.id.tv_totalWord)
    TextView mTvTotalWord;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;


    private ListSimpleAdapter<BookJingGenDetailRsp.JingGenDetails, String> adapter;

    /**
     * Replaced in onCreate by the list from the arguments; row taps set and clear isPlaying on its
     * entries.
     */
    private List<BookJingGenDetailRsp.JingGenDetails> details = new ArrayList<>();
    /**
     * Adapter position of the active row, or -1 before any row has been started.
     */
    private int playingPosition = -1;
    /**
     * True when no clip sequence is running; a tap on the active row reads it to choose between
     * starting and stopping.
     */
    boolean stopped = true;

    private WDMediaUtil mediaUtil;
    private MediaCompletionListener completionListener;
    private MediaPreparedListener preparedListener;
    private MediaErrorListener errorListener;
    /**
     * Play button of the active row; its tag holds that row's position as a string, which is how a
     * tap recognises the active row.
     */
    private ImageView playingView;
    /**
     * Index of the next clip in audioList; playNextAudio moves it forward after starting each
     * clip.
     */
    private int audioIndex = 0;
    private List<BookJingGenDetailRsp.Audios> audioList = new ArrayList<>();
    private String bookLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the values that newInstance stored under mList and mBookLanguage.
            details = (List<BookJingGenDetailRsp.JingGenDetails>) getArguments().getSerializable("mList");
            bookLanguage = getArguments().getString("mBookLanguage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jingting_learn_current,
                container, false);

        // Sets the annotated view fields, which initView relies on when onViewCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroy() {
        // Passes false because destroyMedia calls stopMedia itself before releasing the player.
        resetPlayState(false);
        destroyMedia();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Starts the clip at audioIndex and then advances the index; once the index reaches the list
     * size it does nothing, which ends the sequence. Example: with three clips, calls start clips
     * 0, 1 and 2, and a fourth call does nothing. Assumes playingView is set.
     */
    private void playNextAudio() {
        if (audioIndex < audioList.size()) {
            playingView.setImageResource(R.drawable.qz_feedback_play_1);
            startPlayback(audioList.get(audioIndex).url, false);
            audioIndex++;
        }
    }

    /**
     * Creates the helper on the music stream and attaches the listeners; it returns early while a
     * helper exists, and the listener objects are kept and reused after destroyMedia clears the
     * helper.
     */
    private void initMedia() {
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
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

    private void initView() {
        if (bookLanguage.equalsIgnoreCase("English")) {
            int totalWordCount = 0;
            int correctWordCount = 0;
            for (BookJingGenDetailRsp.JingGenDetails details :
                    details) {
                String[] array = details.content.split("\n");
                for (String ar : array) {
                    totalWordCount += ar.split(" ").length;
                }
                correctWordCount += details.correctWord;
            }
            mTvTotalWord.setText(getString(R.string.qz_x_ci, totalWordCount));
            mTvCorrectWord.setText(getString(R.string.qz_x_ci, correctWordCount));
            // The error count is derived rather than stored: 3 words with 2 correct shows 1.
            mTvErrorWord.setText(getString(R.string.qz_x_ci, totalWordCount - correctWordCount));
        } else {
            int totalWordCount = 0;
            int correctWordCount = 0;
            for (BookJingGenDetailRsp.JingGenDetails details :
                    details) {
                // Every char counts, spaces and punctuation included.
                char[] array = details.content.toCharArray();
                totalWordCount += array.length;
                correctWordCount += details.correctWord;
            }
            mTvTotalWord.setText(getString(R.string.qz_x_zi, totalWordCount));
            mTvCorrectWord.setText(getString(R.string.qz_x_zi, correctWordCount));
            mTvErrorWord.setText(getString(R.string.qz_x_zi, totalWordCount - correctWordCount));
        }
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds a 16dp white divider between the vertical rows.
        mRecyclerView.addItemDecoration(new WDRecycleViewDecoration(LinearLayoutManager.VERTICAL, getResources().getColor(R.color.white), ScreenUtils.dip2px(getContext(), 16)));
        adapter = new ListSimpleAdapter<BookJingGenDetailRsp.JingGenDetails, String>(getContext(), details, false, R.layout.item_scene_jintting) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, BookJingGenDetailRsp.JingGenDetails item, int section, int position) {
                ImageView img_audio_play = holder.getViewById(R.id.img_audio_play);
                TextView tv_num = holder.getViewById(R.id.tv_num);
                TextView tv_content = holder.getViewById(R.id.tv_content);
                TextView tv_content_trans = holder.getViewById(R.id.tv_content_trans);
                tv_num.setText((position + 1) + "");
                // Shows content1 as HTML when present; otherwise the plain content is wrapped in a
                // single font colour.
                if (!TextUtils.isEmpty(item.content1)) {
                    tv_content.setText(Html.fromHtml(item.content1));
                } else {
                    tv_content.setText(Html.fromHtml("<font color='#F69A85'>" + item.content + "</font>"));
                }

                // English books show the Chinese translation; other books show pinyin.
                if (bookLanguage.equalsIgnoreCase("English")) {
                    tv_content_trans.setText(item.getContentTransList("Chinese"));
                } else {
                    tv_content_trans.setText(item.getContentTransList("Pinyin"));
                }

                // Rows without an audio file get the disabled icon and do not accept clicks.
                if (item.isHasFileName) {
                    img_audio_play.setImageResource(R.drawable.qz_feedback_play_0);
                    img_audio_play.setClickable(true);
                    img_audio_play.setEnabled(true);
                } else {
                    img_audio_play.setImageResource(R.drawable.qz_feedback_play_2);
                    img_audio_play.setClickable(false);
                    img_audio_play.setEnabled(false);
                }
                img_audio_play.setOnClickListener(v -> {
                    // Rows with no audio items only record the click.
                    if (item.audioItems == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Loads this row's clips into the shared queue from the start before deciding
                    // whether to play.
                    audioIndex = 0;
                    audioList.clear();
                    audioList.addAll(item.audioItems);
                    // Tags the button with its bind-time position; when no row has played yet the
                    // comparison uses "-100", which never equals a position, so the tap takes the
                    // new-row branch.
                    img_audio_play.setTag(position + "");
                    if (TextUtils.equals(String.valueOf(img_audio_play.getTag()), playingView != null ? String.valueOf(playingView.getTag()) : "-100")) {
                        //点击当前项：停止时开始播放，播放中则停止
                        if (stopped) {
                            stopped = !stopped;
                            img_audio_play.setImageResource(R.drawable.qz_feedback_play_1);
                            playNextAudio();
                        } else {
                            resetPlayState(true);
                        }
                    } else {
                        // Clears isPlaying on the previously active row if its index is still
                        // inside the list.
                        if (playingPosition >= 0 && details.size() > playingPosition) {
                            details.get(playingPosition).isPlaying = false;
                        }
                        // Must run before the new row is stored, because it resets the old
                        // playingView's icon and sets stopped to true, which the next line then
                        // overrides.
                        resetPlayState(true);
                        stopped = false;
                        // Uses the holder's current adapter position, while the tag keeps the
                        // position given at bind time.
                        playingPosition = holder.getAdapterPosition();
                        playingView = img_audio_play;
                        playingView.setTag(img_audio_play.getTag());
                        playingView.setImageResource(R.drawable.qz_feedback_play_1);
                        playNextAudio();
                        if (playingPosition >= 0 && details.size() > playingPosition) {
                            details.get(playingPosition).isPlaying = true;
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int section, int position) {

            }
        };

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The list is cast to Serializable, so a List implementation that is not serializable fails
     * here with ClassCastException.
     */
    public static JingtingLearnCurrentFragment newInstance(List<BookJingGenDetailRsp.JingGenDetails> details, String bookLanguage) {
        JingtingLearnCurrentFragment fragment = new JingtingLearnCurrentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mList", (Serializable) details);
        bundle.putString("mBookLanguage", bookLanguage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stops only while the app-wide playing flag is set. The flag is cleared first so that
     * MediaPreparedListener will not start a clip that is still loading. Exceptions from the
     * helper are logged, not thrown.
     */
    private void stopMedia() {
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "stopMedia Exception: ", ex);
        }
    }

    /**
     * An empty path shows a toast and plays nothing. An existing helper is switched to speaker
     * output; otherwise one is created. The global flag is set before the asynchronous start so
     * that MediaPreparedListener starts the clip once it is ready. islocal picks a file path over
     * a URL.
     */
    private void startPlayback(String path, boolean islocal) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }

        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMedia();
        }

        try {
            if (mediaUtil != null) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (islocal) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", ex);
        }
    }

    /**
     * Marks playback as stopped and restores the active row's idle icon; with bStop it also stops
     * the player. playingView and playingPosition stay unchanged.
     */
    public void resetPlayState(boolean bStop) {
        stopped = true;
        if (bStop) {
            stopMedia();
        }
        if (playingView != null) {
            playingView.setImageResource(R.drawable.qz_feedback_play_0);
        }
    }

    /**
     * Nulls the released helper; a pending completion callback then returns early, and the next
     * playback makes initMedia build a new helper.
     */
    public void destroyMedia() {
        try {
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", ex);
        }
    }

    /**
     * Starts the prepared player only if the global flag is still set, so a stop requested during
     * loading takes effect; otherwise a player that is playing is stopped and reset.
     */
    static class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mps) {
            if (mps != null) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mps.start();
                    } else {
                        if (mps.isPlaying()) {
                            mps.stop();
                            mps.reset();
                        }
                    }
                } catch (Exception ex) {
                    WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", ex);
                }
            }
        }
    }

    /**
     * Holds the fragment weakly so a pending callback does not keep a destroyed fragment alive.
     */
    static class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<JingtingLearnCurrentFragment> fragmentRef;

        public MediaCompletionListener(JingtingLearnCurrentFragment obj) {
            fragmentRef = new WeakReference<>(obj);
        }

        @Override
        public void onCompletion(MediaPlayer mps) {
            // Clears the flag on the callback's thread, then posts the rest to the UI thread
            // because it changes views.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            JingtingLearnCurrentFragment fragment = fragmentRef == null ? null : fragmentRef.get();
            if (fragment == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> {
                // A released helper means the fragment was destroyed, so nothing more is played.
                if (fragment.mediaUtil == null) {
                    return;
                }
                fragment.resetPlayState(true);
                // stopped becomes true only after every clip has been started. Example: with 2
                // clips, after the first ends audioIndex is 1, so stopped is false and clip 1
                // plays; after the second ends the index is 2, stopped is true and playNextAudio
                // does nothing.
                fragment.stopped = fragment.audioIndex >= fragment.audioList.size();
                fragment.playNextAudio();
            });

        }
    }

    /**
     * Clears the flag and resets the helper so it can take a new source; returning false tells
     * MediaPlayer the error was not handled.
     */
    static class MediaErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<JingtingLearnCurrentFragment> fragmentRef;

        public MediaErrorListener(JingtingLearnCurrentFragment obj) {
            fragmentRef = new WeakReference<>(obj);
        }

        @Override
        public boolean onError(MediaPlayer mps, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            JingtingLearnCurrentFragment fragment = fragmentRef == null ? null : fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            if (fragment.mediaUtil != null) {
                try {
                    fragment.mediaUtil.reset();
                } catch (Exception ex) {
                    WDL.e(WD_TAG, "onError reset Exception: ", ex);
                }
            }
            return false;
        }
    }

}
