/*
 * Shows the results of a word quiz round. It counts correct and wrong words from the list passed
 * in through newInstance, and lists each word with its score and a play button in a RecyclerView.
 * Tapping a play icon plays that word's recording through a WDMediaUtil, which is created on first
 * use. Tapping the same row again stops it, and tapping another row stops the old playback before
 * starting the new one. Playback state is shared through the global WDAppConfigsInfo playing flag:
 * playAudio sets it, the prepared listener checks it before starting, and stopMedia, completion
 * and error clear it. onDestroy stops and releases the player.
 */
package com.calvolio.andr.quiz.course.interestlearn;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import com.calvolio.andr.corelib.entity.responsev2.book.BookFunWordDetailRsp;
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

public class InterestLearnCurrentFragment extends WDBaseFragment {


    @BindView(R2.id.tv_totalWord)
    TextView mTvTotalWord;
    @BindView(R2.id.tv_correctWord)
    TextView mTvCorrectWord;
    @BindView(R2.id.tv_errorWord)
    TextView mTvErrorWord;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Set only from the "mList" argument in onCreate; initView reads it and the adapter shows it
     * directly.
     */
    private List<BookFunWordDetailRsp.FunWordDetail> wordList;

    private ListSimpleAdapter<BookFunWordDetailRsp.FunWordDetail, String> adapter;

    private WDMediaUtil mediaUtil;
    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    /**
     * Icon of the row started most recently. Its tag holds that row's position as a string, which
     * the click handler compares to detect a second tap on the same row.
     */
    private ImageView lastPlayIcon;

    /**
     * Adapter position of the row started most recently, or -1 before any start. It is used to
     * move the isPlaying flag from the old row to the new one.
     */
    private int playingPosition = -1;

    /**
     * True when no playback started from this screen is in progress. The click handler sets it
     * false on start, and resetPlayState sets it back to true.
     */
    boolean idle = true;
    /**
     * Position captured when the tapped row was bound; it indexes playList to pick the file to
     * play.
     */
    private int clickedPosition = 0;
    /**
     * Copy of wordList, refilled on every click before it is indexed.
     */
    private List<BookFunWordDetailRsp.FunWordDetail> playList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of the list that newInstance stored under the same key.
            wordList = (List<BookFunWordDetailRsp.FunWordDetail>) getArguments().getSerializable("mList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.quiz_item_interest_learn_current_head, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Passing false here only resets idle and the icon; releaseMedia below does the stopping
        // and freeing.
        resetPlayState(false);
        releaseMedia();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Total counts every entry, including null ones, while correct and error skip nulls. For
        // example, 5 entries with one null and 3 marked true give total 5, correct 3 and error 1.
        int total = wordList.size();
        int correct = 0;
        int error = 0;
        for (int i = 0; i < wordList.size(); i++) {
            if (wordList.get(i) != null) {
                if (wordList.get(i).isTrue) {
                    correct++;
                } else {
                    error++;
                }
            }
        }
        mTvTotalWord.setText(total + "词");
        mTvCorrectWord.setText(correct + "词");
        mTvErrorWord.setText(error + "词");

        WDContentLinearLayoutManager manager = new WDContentLinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        // Vertical list with 16dp white gaps between rows.
        WDRecycleViewDecoration dividerDecoration = new WDRecycleViewDecoration(LinearLayoutManager.VERTICAL,
                getResources().getColor(R.color.white),
                ScreenUtils.dip2px(getContext(), 16.0F));
        mRecyclerView.addItemDecoration(dividerDecoration);

        adapter = new ListSimpleAdapter<BookFunWordDetailRsp.FunWordDetail, String>(getContext(), wordList, false, R.layout.quiz_item_interest_learn_current) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, BookFunWordDetailRsp.FunWordDetail item, int type, int position) {
                ImageView imgPlayAudio = holder.getViewById(R.id.img_audio_play);
                TextView tvNum = holder.getViewById(R.id.tv_num);
                TextView tvWords = holder.getViewById(R.id.tv_words);
                TextView tvScore = holder.getViewById(R.id.tv_score);
                // Row numbers are shown 1-based.
                tvNum.setText(String.valueOf(position + 1));
                // Null entries get blank text, a disabled icon and no click listener, so a
                // recycled holder keeps nothing from the item it showed before.
                if (item == null) {
                    tvWords.setText("");
                    tvScore.setText("");
                    imgPlayAudio.setImageResource(R.drawable.qz_feedback_play_2);
                    imgPlayAudio.setClickable(false);
                    imgPlayAudio.setEnabled(false);
                    imgPlayAudio.setOnClickListener(null);
                    return;
                }
                tvWords.setText(item.individualWord.content);
                tvScore.setText(item.score + "分");
                // Words marked true use the normal text color; all others are shown in red.
                if (item.isTrue) {
                    tvWords.setTextColor(InterestLearnCurrentFragment.this.getResources().getColor(R.color.clr_text_h1));
                } else {
                    tvWords.setTextColor(InterestLearnCurrentFragment.this.getResources().getColor(R.color.clr_tips_red));
                }
                // play icon is only active when the word has a recording
                if (item.isHasFileName) {
                    imgPlayAudio.setImageResource(R.drawable.qz_feedback_play_0);
                    imgPlayAudio.setClickable(true);
                    imgPlayAudio.setEnabled(true);
                } else {
                    imgPlayAudio.setImageResource(R.drawable.qz_feedback_play_2);
                    imgPlayAudio.setClickable(false);
                    imgPlayAudio.setEnabled(false);
                }

                // UI listener
                imgPlayAudio.setOnClickListener(v -> {
                    // Whether the icon is enabled depends on isHasFileName, but the handler only
                    // checks mFileName; a null name just records the click.
                    if (item.mFileName == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // Holds the position from bind time, whereas playingPosition below takes
                    // holder.getAdapterPosition(), so the two can differ if the list changed after
                    // binding.
                    clickedPosition = position;
                    playList.clear();
                    playList.addAll(wordList);
                    // "-100" is not a position tag, so the first tap never counts as a repeat.
                    String lastTag = lastPlayIcon == null ? "-100" : String.valueOf(lastPlayIcon.getTag());
                    // The tag is set before the comparison, so a match means this same row was the
                    // last one started.
                    imgPlayAudio.setTag(position + "");
                    // A second tap on the same row toggles: it starts playback if idle, otherwise
                    // it stops playback and restores the icon.
                    if (TextUtils.equals(String.valueOf(imgPlayAudio.getTag()), lastTag)) {
                        if (idle) {
                            idle = !idle;
                            imgPlayAudio.setImageResource(R.drawable.qz_feedback_play_1);
                            playAudio(playList.get(clickedPosition).mFileName, false);
                        } else {
                            resetPlayState(true);
                        }
                    } else {
                        // Switching rows: the old row's isPlaying flag is cleared, with a bounds
                        // check so a stale position cannot go out of range.
                        if (playingPosition >= 0 && wordList.size() > playingPosition) {
                            wordList.get(playingPosition).isPlaying = false;
                        }

                        // Stops current playback and resets the old lastPlayIcon to its idle
                        // image; this must run before lastPlayIcon is reassigned below.
                        resetPlayState(true);

                        idle = false;
                        playingPosition = holder.getAdapterPosition();
                        lastPlayIcon = imgPlayAudio;
                        lastPlayIcon.setTag(imgPlayAudio.getTag());
                        lastPlayIcon.setImageResource(R.drawable.qz_feedback_play_1);
                        playAudio(playList.get(clickedPosition).mFileName, false);

                        if (playingPosition >= 0 && wordList.size() > playingPosition) {
                            wordList.get(playingPosition).isPlaying = true;
                        }
                    }
                    // Every path through the handler ends by recording the click.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int position, int type) {
            }
        };

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Listeners survive releaseMedia, which nulls only mediaUtil, so a later playAudio builds a
     * new helper and attaches the same listener objects.
     */
    private void initMedia() {
        // create the media helper and its listeners once
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) {
            errorListener = new ErrorListener(InterestLearnCurrentFragment.this);
        }
        if (completionListener == null) {
            completionListener = new CompletionListener(InterestLearnCurrentFragment.this);
        }
        if (preparedListener == null) {
            preparedListener = new PreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    public static InterestLearnCurrentFragment newInstance(List<BookFunWordDetailRsp.FunWordDetail> list) {
        InterestLearnCurrentFragment fragment = new InterestLearnCurrentFragment();
        Bundle args = new Bundle();
        args.putSerializable("mList", (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty path shows a toast and plays nothing. An existing helper is switched to speaker
     * output, while a missing one is created by initMedia without that call. Playback starts
     * asynchronously, and the actual start happens in PreparedListener.
     */
    private void playAudio(String audioPath, boolean isLocalFile) {
        if (TextUtils.isEmpty(audioPath)) {
            showToastByStr("path == nulll");
            return;
        } else {
            if (mediaUtil != null) {
                mediaUtil.setSpeaker();
            } else {
                initMedia();
            }
        }

        try {
            if (mediaUtil == null) {
                return;
            }
            // The flag must be set before the async start, because PreparedListener starts the
            // player only while it is true.
            WDAppConfigsInfo.getInstance().setPlayingAudio(true);
            if (isLocalFile) {
                mediaUtil.startsWithFPathAsync(audioPath);
            } else {
                mediaUtil.startsWithURLAsync(audioPath);
            }

        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            // On failure the flag is cleared and the icon reset, without calling stopMedia.
            resetPlayState(false);
        }
    }

    /**
     * With true it also stops the player; with false it only resets idle and the last icon.
     */
    public void resetPlayState(boolean isSpeaker) {
        idle = true;
        if (isSpeaker) {
            stopMedia();
        }
        if (lastPlayIcon != null) {
            lastPlayIcon.setImageResource(R.drawable.qz_feedback_play_0);
        }
    }

    /**
     * stops() is called only while the global flag is set. Clearing the flag first also makes a
     * prepare that is still pending stop instead of start.
     */
    private void stopMedia() {
        try {
            if (mediaUtil == null) {
                return;
            }
            if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Nulling mediaUtil makes the next playAudio create a fresh helper through initMedia.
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

    /**
     * Keeps no fragment reference. When preparation finishes it starts the player only if the
     * global flag is still set. If playback was cancelled in the meantime, it stops and resets a
     * player that is already playing.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer player) {
            try {
                if (player == null) {
                    return;
                }
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    player.start();
                } else {
                    if (player.isPlaying()) {
                        player.stop();
                        player.reset();
                    }
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * Holds the fragment weakly so the player does not keep it alive. It clears the global flag on
     * every path, and resets the UI only if the fragment still exists.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<InterestLearnCurrentFragment> fragmentRef;

        public CompletionListener(InterestLearnCurrentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return;
            }
            InterestLearnCurrentFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // View changes run through WDApplication.post2UIRunnable, and resetPlayState(true)
            // also calls stopMedia, which does nothing now that the flag is already cleared.
            WDApplication.post2UIRunnable(() -> {
                fragment.resetPlayState(true);
                fragment.lastPlayIcon.setImageResource(R.drawable.qz_feedback_play_0);
            });
        }
    }

    /**
     * Clears the global flag and resets the helper so a later playAudio can reuse it. It returns
     * false on every path, which MediaPlayer treats as an unhandled error.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<InterestLearnCurrentFragment> fragmentRef;

        public ErrorListener(InterestLearnCurrentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return false;
            }
            InterestLearnCurrentFragment fragment = fragmentRef.get();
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

}
