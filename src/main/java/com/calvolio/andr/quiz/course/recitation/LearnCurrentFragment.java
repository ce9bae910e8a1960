/*
 * Shows the result of one recitation: the score, the duration, counts of total, correct and wrong
 * words or characters, and a read-only list of the recited passages. Tapping the switch area plays
 * the recitation's audio clips one after another. playNextAudio starts a clip, and when it
 * finishes the completion listener posts back to the UI thread to reset the icon and start the
 * next clip. Playback runs through a lazily created WDMediaUtil. The app-wide WDAppConfigsInfo
 * playing flag is shared state: playAudio sets it, while stopMedia and the listeners clear it, and
 * the prepared listener only starts the player while it is still set.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookRecitationDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.RecitationQueryRsp;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.widget.WDRecycleViewDecoration;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.quiz.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LearnCurrentFragment extends WDBaseFragment {
    /**
     * Bundle keys used by newInstance to store the arguments and by onCreate to read them back.
     */
    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";
    private static final String PARAM_BOOK = "mBookLanguage";

    @BindView(R.id.tv_fraction)
    TextView mTvFraction;
    @BindView(R.id.ll_switch)
    LinearLayout mLLSwitch;
    @BindView(R.id.img_switch)
    ImageView mImgSwitch;
    @BindView(R.id.tv_seconds)
    TextView mTvSeconds;
    @BindView(R.id.tv_domestic_words)
    TextView mTvDomesticWords;
    @BindView(R.id.tv_correct_words)
    TextView mTvCorrectWords;
    @BindView(R.id.tv_wrong_words)
    TextView mTvWrongWords;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * These are set only from the arguments in onCreate, and initView dereferences all three
     * without null checks, so the fragment has to be created through newInstance.
     */
    private BookRecitationDetailRsp.BookRecitationDetail recitationDetail;
    private RecitationQueryRsp.RecitationQueryItem queryItem;
    private String bookLanguage;

    /**
     * This is the adapter's backing list. initView refills it in place so that the adapter's
     * reference stays valid.
     */
    private List<BookRecitationDetailRsp.RecitationItemVTO> items = new ArrayList<>();
    private ListSimpleAdapter<BookRecitationDetailRsp.RecitationItemVTO, String> adapter;
    private List<String> tmpPunctuation = new ArrayList<String>() {
        {
            add(",");
            add(".");
            add("!");
            add("?");
            add(";");
            add(":");
            add("\uff0c");
            add("\u3002");
            add("\u2026\u2026");
            add("\u201c");
        }
    };
    /**
     * Created on the first playAudio call and set back to null by releaseMedia, so the next
     * playback builds a new one.
     */
    private WDMediaUtil mediaUtil;
    private LearnCurrentFragment.PlaybackCompletionListener completionListener;
    private LearnCurrentFragment.PlaybackPreparedListener preparedListener;
    private LearnCurrentFragment.PlaybackErrorListener errorListener;

    /**
     * Position in audios of the next clip to try. It advances past every clip that is played or
     * skipped.
     */
    private int index = 0;
    /**
     * A copy of queryItem.recitationAudios, taken again on each tap.
     */
    private List<RecitationQueryRsp.RecitationAudios> audios = new ArrayList<>();

    public LearnCurrentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LearnCurrentFragment.
     */
    public static LearnCurrentFragment newInstance(BookRecitationDetailRsp.BookRecitationDetail recitationDetail, RecitationQueryRsp.RecitationQueryItem queryItem, String bookLanguage) {
        // Storing the data in the arguments Bundle rather than in fields lets it be restored when
        // the system recreates the fragment.
        LearnCurrentFragment fragment = new LearnCurrentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, recitationDetail);
        args.putSerializable(ARG_PARAM2, queryItem);
        args.putString(PARAM_BOOK, bookLanguage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recitationDetail = (BookRecitationDetailRsp.BookRecitationDetail) getArguments().getSerializable(ARG_PARAM1);
            queryItem = (RecitationQueryRsp.RecitationQueryItem) getArguments().getSerializable(ARG_PARAM2);
            bookLanguage = getArguments().getString(PARAM_BOOK);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quiz_learn_current, container, false);
        // Fills the @BindView fields before onViewCreated runs initView, which uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Appending "" turns the number into text, because setText(int) would read it as a
        // resource id. A duration of 42 is shown as 42''.
        mTvFraction.setText(queryItem.score + "");
        mTvSeconds.setText(queryItem.recitationDuration + "''");
        // bookLanguage must not be null. Any casing of "English" selects the _ci_ strings, and
        // every other value selects the _zi_ strings.
        if (bookLanguage.equalsIgnoreCase("English")) {
            mTvDomesticWords.setText(getString(R.string.qz_x_ci_recitation, queryItem.totalWord));
            mTvCorrectWords.setText(getString(R.string.qz_x_ci_correct, queryItem.correctWord));
            mTvWrongWords.setText(getString(R.string.qz_x_ci_wrong, queryItem.errorWord));
        } else {
            mTvDomesticWords.setText(getString(R.string.qz_x_zi_recitation, queryItem.totalWord));
            mTvCorrectWords.setText(getString(R.string.qz_x_zi_correct, queryItem.correctWord));
            mTvWrongWords.setText(getString(R.string.qz_x_zi_wrong, queryItem.errorWord));
        }
        // Clearing before adding keeps the list from holding duplicates if this runs again.
        items.clear();
        items.addAll(recitationDetail.recitationItemVTOList);

        WDContentLinearLayoutManager manager = new WDContentLinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        // Adds a white 16dp gap between rows in the vertical list.
        mRecyclerView.addItemDecoration(new WDRecycleViewDecoration(LinearLayoutManager.VERTICAL, getResources().getColor(R.color.white), ScreenUtils.dip2px(getContext(), 16)));

        adapter = new ListSimpleAdapter<BookRecitationDetailRsp.RecitationItemVTO, String>(getContext(), items, false, R.layout.item_scene_recitation) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, BookRecitationDetailRsp.RecitationItemVTO item, int position, int parentPosition) {
                ImageView mImgVoice = holder.getViewById(R.id.iv_record);
                TextView mTvHighlight = holder.getViewById(R.id.tv_content);
                TextView mTvContent = holder.getViewById(R.id.tv_content_trans);

                // The record icon is always hidden, because these rows are display only.
                mImgVoice.setVisibility(View.GONE);
                // content6 is used when it is non-empty, and otherwise the row falls back to
                // content. Both are rendered as HTML.
                if (!TextUtils.isEmpty(item.content6)) {
                    mTvHighlight.setText(Html.fromHtml(item.content6));
                } else {
                    mTvHighlight.setText(Html.fromHtml(item.content));
                }
                mTvHighlight.setTextColor(getResources().getColor(R.color.clr_f69a85));

                // The second text line is the English translation for English books and the Pinyin
                // line for all others.
                if (bookLanguage.equalsIgnoreCase("English")) {
                    mTvContent.setText(item.getContentTransList("English"));
                } else {
                    mTvContent.setText(item.getContentTransList("Pinyin"));
                }
            }

            // Left empty, so head items draw nothing.
            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int position, int parentPosition) {
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // resetPlayState(false) only restores the idle icon. releaseMedia then stops and frees the
        // player before the fragment goes away.
        resetPlayState(false);
        releaseMedia();
        super.onDestroy();
    }

    @OnClick({R.id.ll_switch})
    public void onViewClicked(View view) {
        if (R.id.ll_switch == view.getId()) {
            // Every tap starts again from the first clip, using a fresh copy of the audio list.
            index = 0;
            audios.clear();
            audios.addAll(queryItem.recitationAudios);
            playNextAudio();
        }
    }

    /**
     * Example with clips [a, b with an empty url, c]: with index 0, a plays and index becomes 1;
     * a's completion skips b, plays c and sets index to 3; c's completion finds nothing more to
     * play.
     */
    private void playNextAudio() {
        // Past the last audio nothing happens, so the icon stays at the idle drawable set by
        // resetPlayState. Audios without a url are skipped.
        while (index < audios.size() && TextUtils.isEmpty(audios.get(index).url)) {
            index++;
        }
        if (index < audios.size()) {
            mImgSwitch.setImageResource(R.drawable.qz_resn_feedback_2);
            playAudio(audios.get(index).url, false);
            index++;
        }
    }

    /**
     * 设置播放状态
     */
    public void resetPlayState(boolean isStop) {
        // mImgSwitch is checked for null because this can run when the view is not bound, such as
        // from onDestroy or a late callback.
        if (mImgSwitch != null)
            mImgSwitch.setImageResource(R.drawable.qz_resn_feedback_1);
        if (isStop) {
            stopMedia();
        }
    }

    /**
     * 播放音频
     */
    private void playAudio(String path, boolean isLocal) {
        // An empty path shows a toast and leaves the playing flag and the player unchanged.
        if (TextUtils.isEmpty(path)) {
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
                // The flag is set before the asynchronous start so that PlaybackPreparedListener
                // starts the player. If stopMedia clears the flag before preparation finishes, the
                // clip never starts.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isLocal) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    // Calls to playNextAudio always pass false, so clips are streamed from their
                    // URL.
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * 初始化音频
     */
    private void initMediaUtil() {
        // The early return stops a second player from being created while one exists.
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(3);
        // The listeners are created once and reused if the player is released and built again.
        if (errorListener == null) {
            errorListener = new LearnCurrentFragment.PlaybackErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new LearnCurrentFragment.PlaybackCompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new LearnCurrentFragment.PlaybackPreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * 停止音频
     */
    private void stopMedia() {
        try {
            // stops() is called only while the shared flag says audio is playing, and the flag is
            // cleared first.
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }

            // The idle icon is restored whether or not anything was stopped.
            if (mImgSwitch != null)
                mImgSwitch.setImageResource(R.drawable.qz_resn_feedback_1);
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * 释放音频
     */
    public void releaseMedia() {
        try {
            // The player is stopped before it is released. Setting the field to null makes the
            // next playAudio create a new one through initMediaUtil.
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
     * Listener
     */
    static class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

        WeakReference<LearnCurrentFragment> fragmentRef;

        public PlaybackCompletionListener(LearnCurrentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The flag is cleared even when the fragment is gone. As a result, the stopMedia call
            // inside resetPlayState(true) skips stops() and only resets the icon.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return;
            }

            final LearnCurrentFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;

            // The callback may not run on the UI thread, so the view updates and the next playback
            // are posted there. playNextAudio switches the icon back to the playing image if
            // another clip exists.
            WDApplication.post2UIRunnable(() -> {
                fragment.resetPlayState(true);
                fragment.playNextAudio();
            });
        }
    }

    static class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

        WeakReference<LearnCurrentFragment> fragmentRef;

        public PlaybackErrorListener(LearnCurrentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Clears the flag and resets the player. Returning false reports the error as unhandled,
         * which under MediaPlayer's contract leads to the completion callback.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return false;
            }

            final LearnCurrentFragment fragment = fragmentRef.get();
            if (fragment == null)
                return false;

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
     * Starts the prepared player only if the shared flag is still set. Otherwise, if it is somehow
     * playing, it stops and resets it.
     */
    static class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {

            if (mediaPlayer == null) {
                return;
            }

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
