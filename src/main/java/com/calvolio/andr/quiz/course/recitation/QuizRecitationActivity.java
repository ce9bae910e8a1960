/*
 * Shows one recitation passage as a list of sentence rows. The learner can play each row's audio,
 * show a translation or pinyin line, pick how much of the original stays visible, and then open
 * the recording screen with the prepared items. onCreate reads the intent extras, builds the
 * RecyclerView adapter over the shared items list and requests the detail. showDetail then
 * precomputes three HTML colourings of every row (content1 to content3) with buildHtml; orange
 * words in them mark what blankKeyword later blanks. Playback goes through one lazily created
 * WDMediaUtil whose listeners coordinate through the app-wide isPlayingAudio flag, while
 * playingPosition, playingView and audioIdle track which row's icon shows the playing state.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookRecitationDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDHtml;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.widget.WDRecycleViewDecoration;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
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
 * onCreate sets the inherited targetId and type fields. The int field type declared below hides
 * the inherited type, which is why onCreate writes super.type.
 */
public class QuizRecitationActivity extends QuizBaseActivity {

    // 网络不稳定
    @BindView(R2.id.pro_bar)
    ProgressBar mProBar;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLLNotNetwork;

    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.iv_back)
    ImageView mIvBack;
    @BindView(R2.id.ll_original_sound)
    LinearLayout mLlOriginalSound;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.iv_original_sound)
    ImageView mIvOriginalSound;
    @BindView(R2.id.tv_original_sound)
    TextView mTvOriginalSound;
    @BindView(R2.id.tv_ying_tips)
    TextView mTvYingTips;
    @BindView(R2.id.tv_pin_tips)
    TextView mTvPinTips;
    @BindView(R2.id.tv_mind_map)
    TextView mTvMindMap;
    @BindView(R2.id.tv_record)
    TextView mTvRecord;
    @BindView(R2.id.tv_show_type)
    TextView mTvShowType;
    /**
     * Read from the extras in onCreate. It stays null when the activity was opened through the
     * start overload without a position.
     */
    private String position;
    private String recitationId;
    private String bookId;
    private String sectionId;
    private String paraId;
    private String textType;
    /**
     * Set only by showDetail from the parsed mindImg JSON, so it stays null when that JSON is
     * empty.
     */
    private String mindMapUrl;
    /**
     * Passed to the recording screen. showDetail copies its item references into items, so edits
     * made through items are visible here as well.
     */
    private BookRecitationDetailRsp.BookRecitationDetail detail;
    /**
     * Created lazily by initMediaPlayer and set back to null by releaseMedia, so the next
     * playAudio builds a fresh one.
     */
    private WDMediaUtil mediaUtil;
    /**
     * These listener objects outlive releaseMedia and are attached again to each new WDMediaUtil.
     */
    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private ListSimpleAdapter<BookRecitationDetailRsp.RecitationItemVTO, String> adapter;
    private String bookLanguage;
    /**
     * Whether each row's translation line is visible. Both tip buttons toggle it, and transMode
     * picks its language.
     */
    private boolean showTranslation;
    /**
     * Detail type from the server: 0 hides the per-row audio icons, and 1 hides the original-sound
     * button.
     */
    private int type;
    /**
     * The row icon last used for playback; resetAudioState puts it back to the idle image.
     */
    private ImageView playingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_recitation);
        ButterKnife.bind(this);
        position = getIntent().getStringExtra("mPos");
        recitationId = getIntent().getStringExtra("mRecitationId");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paraId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        bookLanguage = getIntent().getStringExtra("mBookLanguage");
        // The tips frame with its spinner stays up until showDetail or showFailure replaces it.
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);
        // Start of the timed session; the record button sends the milliseconds elapsed since this
        // point.
        startTime = System.currentTimeMillis();
        targetId = recitationId; super.type = "RESN";
        // initView has to run before the request so that the adapter exists when showDetail calls
        // notifyDataSetChanged.
        initView();
        loadDetail();
    }

    /**
     * isPunctuation matches tokens against these marks exactly, while buildHtml searches for them
     * inside tokens. The double-brace initializer makes this an anonymous ArrayList subclass
     * filled at construction, and the ellipsis entry is two characters long.
     */
    List<String> punctuations = new ArrayList<String>() {
        {
            add(",");
            add(".");
            add("!");
            add("?");
            add(";");
            add(":");
            add("，");
            add("。");
            add("……");
            add("“");
        }
    };

    /**
     * Selects the key passed to getContentTransList: 0 English, 1 Chinese, 2 Pinyin.
     */
    private int transMode = 0;
    /**
     * Index of the sheet option (0 no original, 1 first word, 2 random) that is preselected when
     * the sheet opens.
     */
    private int showMode = 1;
    private long startTime = 0;
    /**
     * Backing list for the adapter. showDetail refills it, and the click handlers change its
     * entries in place.
     */
    private List<BookRecitationDetailRsp.RecitationItemVTO> items = new ArrayList<>();

    private void initView() {
        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new WDRecycleViewDecoration(1
                , getResources().getColor(R.color.white)
                , ScreenUtils.dip2px(this, 16)));

        // Binds each RecitationItemVTO in items into item_scene_recitation; convertHead is empty,
        // so String head entries draw nothing.
        adapter = new ListSimpleAdapter<BookRecitationDetailRsp.RecitationItemVTO, String>(QuizRecitationActivity.this, items, false, R.layout.item_scene_recitation) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, BookRecitationDetailRsp.RecitationItemVTO entity, int size, int pos) {
                ImageView viewById = holder.getViewById(R.id.iv_record);
                TextView tvContent = holder.getViewById(R.id.tv_content);
                TextView tvContentTrans = holder.getViewById(R.id.tv_content_trans);

                // This icon is the row's audio button and is hidden for type 0 details.
                if (type == 0) {
                    viewById.setVisibility(View.GONE);
                } else {
                    viewById.setVisibility(View.VISIBLE);
                }

                // With isShowContent false the plain content is shown. With true, the precomputed
                // colouring chosen in the sheet is shown through showType 1, 2 or 3.
                if (!entity.isShowContent) {
                    tvContent.setText(WDHtml.fromHtml(entity.content));
                } else {
                    if (entity.showType == 1) {
                        tvContent.setText(WDHtml.fromHtml(entity.content1));
                    } else if (entity.showType == 2) {
                        tvContent.setText(WDHtml.fromHtml(entity.content2));
                    } else if (entity.showType == 3) {
                        tvContent.setText(WDHtml.fromHtml(entity.content3));
                    }
                }
                tvContentTrans.setVisibility(showTranslation ? View.VISIBLE : View.GONE);

                // The translation text is set even while the line is hidden, so toggling
                // visibility only needs a rebind.
                if (transMode == 0) {
                    tvContentTrans.setText(entity.getContentTransList("English"));
                } else if (transMode == 1) {
                    tvContentTrans.setText(entity.getContentTransList("Chinese"));
                } else if (transMode == 2) {
                    tvContentTrans.setText(entity.getContentTransList("Pinyin"));
                }
                // The tag holds the bind position as a string; playingView copies it when this row
                // becomes current.
                if (!TextUtils.isEmpty(entity.audio)) {
                    viewById.setTag(pos + "");
                    // audio holds JSON, and only its url is used for playback.
                    String url = new Gson().fromJson(entity.audio, BookRecitationDetailRsp.AudioBean.class).url;
                    viewById.setOnClickListener(v -> {
                        // The row that played last is found by its adapter position, not by the
                        // view's tag, since a recycled view carries another row's tag.
                        if (playingView != null && holder.getAdapterPosition() == playingPosition) {
                            // Same row again: if audio is idle (stopped or finished) this press
                            // plays the clip again, otherwise it stops it.
                            if (audioIdle) {
                                audioIdle = !audioIdle;
                                viewById.setImageResource(R.drawable.qz_audio_resn_2);
                                playAudio(url, false);
                            } else {
                                viewById.setImageResource(R.drawable.qz_audio_resn_1);
                                resetAudioState(true);
                            }
                        } else {
                            // Different row: clear the old row's isPlaying, stop any audio and
                            // reset the icons, then make this row current. The bounds checks skip
                            // the flag when the position is -1, as it is before any play or when
                            // getAdapterPosition reports no position.
                            if (playingPosition >= 0 && items.size() > playingPosition) {
                                items.get(playingPosition).isPlaying = false;
                            }
                            resetAudioState(true);
                            audioIdle = false;
                            playingPosition = holder.getAdapterPosition();
                            playingView = viewById;
                            playingView.setTag(viewById.getTag());
                            viewById.setImageResource(R.drawable.qz_audio_resn_2);
                            playAudio(url, false);
                            if (playingPosition >= 0 && items.size() > playingPosition) {
                                items.get(playingPosition).isPlaying = true;
                            }
                        }
                    });
                }
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String entity, int size, int pos) {

            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Stays -1 until a row is played; after that it is the adapter position of the current row.
     */
    private int playingPosition = -1;
    /**
     * True when no row audio is active as far as the row buttons know. resetAudioState sets it and
     * a row press clears it.
     */
    boolean audioIdle = true;

    @OnClick({R2.id.iv_back, R2.id.ll_original_sound, R2.id.tv_ying_tips, R2.id.tv_pin_tips, R2.id.tv_mind_map
            , R2.id.tv_record, R2.id.tv_show_type})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.ll_original_sound) {
            // Plays only the first item's audio; that item's isPlaying flag, while audio is still
            // playing, decides whether this press starts or stops it.
            if (items.size() > 0) {
                if (!TextUtils.isEmpty(items.get(0).audio)) {
                    // Both checks are needed because isPlaying stays true after the clip ends. The
                    // global flag, cleared on completion or by stopMedia, tells whether audio is
                    // really running.
                    if (items.get(0).isPlaying && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        items.get(0).isPlaying = false;
                        mLlOriginalSound.setBackgroundResource(R.drawable.wd_shape_gray_solid_trans_8r);
                        mIvOriginalSound.setImageResource(R.drawable.qz_audio_resn_1);
                        mTvOriginalSound.setTextColor(getResources().getColor(R.color.clr_text_h1));
                        stopMedia();
                    } else {
                        String url = new Gson().fromJson(items.get(0).audio, BookRecitationDetailRsp.AudioBean.class).url;
                        // Stops whatever row clip may be running before the first item's clip
                        // loads.
                        stopMedia();
                        playAudio(url, false);
                        items.get(0).isPlaying = true;
                        mLlOriginalSound.setBackgroundResource(R.drawable.wd_shape_gray_solid_trans_8r);
                        mIvOriginalSound.setImageResource(R.drawable.qz_audio_resn_2);
                        mTvOriginalSound.setTextColor(getResources().getColor(R.color.clr_main));
                    }
                }
            }
        } else if (view.getId() == R.id.tv_pin_tips) {
            // 拼音提示
            if (!showTranslation) {
                // Shows pinyin. A press while any translation is visible goes to the else branch
                // and only hides it, even when the English line was on.
                showTranslation = true;
                transMode = 2;
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_main));
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            } else {
                // Hiding keeps transMode as it was; both buttons go back to the plain colour.
                showTranslation = false;
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            }
            // Rebinding every row applies the new visibility and mode.
            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.tv_ying_tips) {
            // 英文提示
            if (!showTranslation) {
                showTranslation = true;
                // A Chinese book shows the Chinese list and any other book the English one; both
                // cases highlight the same button.
                if (bookLanguage.equalsIgnoreCase("Chinese")) {
                    transMode = 1;
                    mTvYingTips.setTextColor(getResources().getColor(R.color.clr_main));
                    mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                } else {
                    transMode = 0;
                    mTvYingTips.setTextColor(getResources().getColor(R.color.clr_main));
                    mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                }
            } else {
                showTranslation = false;
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            }
            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.tv_mind_map) {
            // 思维导图
            resetAudioState(false);
            // The UI is reset without stopping because releaseMedia stops and frees the player
            // before the mind map opens. showDetail disables this button when no URL was found.
            releaseMedia();
            QuizMindMapActivity.start(this, mindMapUrl);
        } else if (view.getId() == R.id.tv_record) {
            // 背诵
            for (BookRecitationDetailRsp.RecitationItemVTO entity : items) {
                // content4 blanks and content5 underlines the orange words of the colouring chosen
                // now. Any other showType, such as 4 from an earlier press, falls back to
                // content2.
                if (entity.showType == 1) {
                    entity.content4 = blankKeyword(entity.content1);
                    entity.content5 = underlineKeyword(entity.content1);
                } else if (entity.showType == 2) {
                    entity.content4 = blankKeyword(entity.content2);
                    entity.content5 = underlineKeyword(entity.content2);
                } else if (entity.showType == 3) {
                    entity.content4 = blankKeyword(entity.content3);
                    entity.content5 = underlineKeyword(entity.content3);
                } else {
                    entity.content4 = blankKeyword(entity.content2);
                    entity.content5 = underlineKeyword(entity.content2);
                }
                // Rows return to plain content, and showType 4 marks them as prepared, so the list
                // looks plain if the user comes back.
                entity.isShowContent = false;
                entity.showType = 4;
            }
            setSensorDataOne("PNReciteStartClick");
            resetAudioState(false);
            releaseMedia();
            // Counts from onCreate, not from the last return to this screen.
            long delSeconds = System.currentTimeMillis() - startTime;
            // detail holds the same item objects, so the content4 and content5 just set travel
            // with it.
            QuizReciteRecordActivity.start(this, detail, position, bookId, sectionId, paraId, textType, bookLanguage, delSeconds);
        } else if (view.getId() == R.id.tv_show_type) {
            // 原文显示方式
            showShowTypeSheet();
        }
    }

    /**
     * Turns a buildHtml result into a fill-in version: each orange token's text becomes five
     * underscores, and every orange colour left becomes dark. Lines are split on <br/>, and tokens
     * on the "> " that buildHtml leaves between a closing </font> and the next tag. split drops
     * that ">", and the next step restores it.
     */
    private String blankKeyword(String word) {
        String[] lines = word.split("<br/>");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String[] split = lines[i].split("> ");
            StringBuilder line = new StringBuilder();
            for (int j = 0; j < split.length; j++) {
                String s = split[j];
                // A piece produced by split never contains "> ", so this branch always runs and
                // turns the cut "</font" back into "</font>".
                if (!s.contains("> ")) {
                    s = s + ">";
                }
                if (s.contains("<font color='#FF6B18'>")) {
                    int s1 = s.indexOf("<font color='#FF6B18'>");
                    // 22 is the length of "<font color='#FF6B18'>", counted from where that tag
                    // starts in the piece. For "<font color='#FF6B18'>Hi</font><font
                    // color='#2D3C5A'>,</font" this cuts "Hi" and turns ">Hi<" into ">_____<",
                    // which keeps the comma.
                    s = s.replace(">" + s.substring(s1 + 22, s.indexOf("</font>", s1)) + "<", ">_____<");
                }
                // The underscores still sit inside the orange tag; recolouring makes them dark
                // like the surrounding text.
                s = s.replace("#FF6B18", "#2D3C5A");
                line.append(s).append(" ");
            }
            // split drops the trailing empty piece, so each line again ends with tokens, spaces
            // and one <br/>, as in buildHtml.
            sb.append(line).append("<br/>");
        }
        return sb.toString();
    }

    /**
     * Keeps the words but swaps the orange tag for an underlined colour, which gives the marked
     * version stored in content5.
     */
    private String underlineKeyword(String word) {
        return word.replace("<font color='#FF6B18'>", "<font color='#44C8D7' style='text-decoration:underline'>");
    }

    /**
     * Each option makes every row show one precomputed colouring and stores its index in showMode
     * for the next preselection. With no items, only showMode changes.
     */
    private void showShowTypeSheet() {
        WDSheetDialogFragment dialogFragment = WDSheetDialogFragment.newInstance("");
        dialogFragment.setTitle("请选择背诵过程中原文展示形式", 17, true);
        dialogFragment.setCancelable(true);
        dialogFragment.setShowSelect(true);
        dialogFragment.setSelect(showMode);
        // Option 0 uses content1, where buildHtml type 1 made every word orange, so blanking later
        // hides the whole text.
        dialogFragment.addSheetItem("不展示原文", 0, object -> {
            showMode = 0;
            if (items.size() > 0) {
                for (BookRecitationDetailRsp.RecitationItemVTO item : items) {
                    item.isShowContent = true;
                    item.showType = 1;
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Option 1 uses content2 from type 2, where the first word of each sentence stays dark.
        dialogFragment.addSheetItem("展示首个单词", 0, object -> {
            showMode = 1;
            if (items.size() > 0) {
                for (BookRecitationDetailRsp.RecitationItemVTO item : items) {
                    item.isShowContent = true;
                    item.showType = 2;
                }
                adapter.notifyDataSetChanged();
            }
        });
        // content3 is rebuilt here, so each pick of this option draws a new random set.
        dialogFragment.addSheetItem("随机展示", 0, object -> {
            showMode = 2;
            if (items.size() > 0) {
                for (BookRecitationDetailRsp.RecitationItemVTO item : items) {
                    item.isShowContent = true;
                    item.showType = 3;
                    item.content3 = buildHtml(item.content, 3);
                }
                adapter.notifyDataSetChanged();
            }
        });
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    // 由 AspectUtils 切面拦截上报埋点
    private void setSensorDataOne(String str) {

    }


    private void loadDetail() {
        requestDetail();
    }

    /**
     * Does nothing while a player exists. Otherwise it creates one on the music stream and
     * attaches the listeners, creating each listener only the first time.
     */
    private void initMediaPlayer() {
        if (mediaUtil != null) {
            return;
        }

        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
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
     * Marks row audio idle and puts the current row icon and the original-sound button back to
     * their idle look; stop also halts the player. It leaves the items' isPlaying flags and the
     * original-sound background untouched.
     */
    public void resetAudioState(boolean stop) {
        audioIdle = true;
        if (stop) {
            stopMedia();
        }
        if (playingView != null) {
            playingView.setImageResource(R.drawable.qz_audio_resn_1);
        }
        mIvOriginalSound.setImageResource(R.drawable.qz_audio_resn_1);
        mTvOriginalSound.setTextColor(getResources().getColor(R.color.clr_text_h1));
    }

    /**
     * Static, holding only a WeakReference, so a pending player callback does not keep the
     * activity reachable.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {

        WeakReference<QuizRecitationActivity> activityRef;

        public ErrorListener(QuizRecitationActivity mediaUsActivity) {

            activityRef = new WeakReference<>(mediaUsActivity);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Cleared first, so a load that finishes later does not start and stopMedia skips this
            // player.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return false;
            }
            QuizRecitationActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            if (activity.mediaUtil != null) {
                // 播放发生错误，重置音频文件路径，使其可以重新装载音频文件
                try {
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "onError reset Exception: ", e);
                }
            }
            // Returning false reports the error as unhandled, and under the MediaPlayer contract
            // the player then calls its completion listener.
            return false;
        }
    }

    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<QuizRecitationActivity> activityRef;

        public CompletionListener(QuizRecitationActivity mediaUsActivity) {
            activityRef = new WeakReference<>(mediaUsActivity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Cleared before the activity lookup, so the flag resets even when the activity is
            // already gone.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (activityRef == null) {
                return;
            }
            final QuizRecitationActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 音频播放结束时执行
            WDApplication.post2UIRunnable(() -> activity.resetAudioState(true));
        }
    }

    /**
     * Holds no activity reference. When asynchronous loading finishes, the clip starts only if
     * isPlayingAudio is still true; a stop pressed during loading cleared it, so the clip stays
     * silent.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mediaPlayer.start();
                    } else {
                        // With the flag cleared, a player that is already running is stopped and
                        // reset.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();//停止播放
                            mediaPlayer.reset();//重置多媒体
                        }
                    }
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }

    /**
     * isFilePath chooses local-path or URL loading, and every call in this class passes a URL. An
     * existing player only gets setSpeaker, and a missing one is created. The flag is set before
     * the asynchronous start so PreparedListener starts the clip when loading ends.
     */
    private void playAudio(String path, boolean isFilePath) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }
        try {
            if (mediaUtil != null) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                // 通过异步的方式装载媒体资源
                if (isFilePath) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * Acts only while the global flag says audio is playing, and clears it before stops().
     * Repeated calls therefore do nothing, and a load still in progress will not start.
     */
    private void stopMedia() {
        try {
            // 停止播放
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Stops, releases and forgets the player, so the next playAudio goes through initMediaPlayer
     * again.
     */
    private void releaseMedia() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // false because releaseMedia right after stops the player itself.
        resetAudioState(false);
        releaseMedia();
    }

    /**
     * Whole-token match against punctuations. buildHtml uses it only for Chinese, where every
     * token is a single character.
     */
    private boolean isPunctuation(String word) {
        for (String punctuation : punctuations) {
            if (word.equals(punctuation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps each token in a font tag: orange #FF6B18 marks a keyword that blankKeyword later
     * blanks, and dark #2D3C5A marks text that stays shown. type 0 makes everything dark, 1
     * everything orange, 2 leaves sentence starts dark and 3 picks at random. Lines split on \n
     * end with <br/>, and each token is followed by a space.
     */
    private String buildHtml(String word, int type) {
        String[] lines = word.split("\n");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            List<String> words = new ArrayList<>();
            // English splits on spaces; any other language, Chinese included, splits into single
            // characters.
            if (bookLanguage.equalsIgnoreCase("English")) {
                String[] split = line.split(" ");
                for (String s : split) {
                    words.add(s);
                }
            } else {
                char[] chars = line.toCharArray();
                for (char c : chars) {
                    words.add(String.valueOf(c));
                }
            }
            StringBuilder lineSb = new StringBuilder();
            for (int j = 0; j < words.size(); j++) {
                String word1 = words.get(j);
                String html;
                // Chinese punctuation characters are always dark and skip the colour rules below.
                if (bookLanguage.equalsIgnoreCase("Chinese") && isPunctuation(word1)) {
                    // 如果是汉语并且是标点符号
                    html = "<font color='#2D3C5A'>" + word1 + "</font>";
                } else {
                    // 计算词块颜色
                    String color = "#FF6B18";
                    if (type == 0) {
                        // 全清
                        color = "#2D3C5A";
                    } else if (type == 1) {
                        // 全留
                        color = "#FF6B18";
                    } else if (type == 2) {
                        // 留首个
                        if (i == 0) {
                            // 第一行
                            if (j == 0) {
                                // 第一行首个
                                if (words.get(0).contains(".") || words.get(0).contains("!") || words.get(0).contains("?") || words.get(0).contains(";")) {
                                    // The very first token is dark unless it contains one of the
                                    // ASCII marks . ! ? ; itself, which makes it orange;
                                    // full-width marks are not checked here.
                                    color = "#FF6B18";
                                } else {
                                    color = "#2D3C5A";
                                }
                            } else {
                                // 前一个单词有没有标点
                                if (words.get(j - 1).contains(".") || words.get(j - 1).contains("!") || words.get(j - 1).contains("?") || words.get(j - 1).contains(";") || words.get(j - 1).contains("。") || words.get(j - 1).contains("！") || words.get(j - 1).contains("？") || words.get(j - 1).contains("；")) {
                                    color = "#2D3C5A";
                                } else {
                                    color = "#FF6B18";
                                }
                            }
                        } else {
                            // 第二行以及后面
                            if (j == 0) {
                                // 第二行首个
                                // 前一行有没有标点
                                if (lines[i - 1].contains(".") || lines[i - 1].contains("!") || lines[i - 1].contains("?") || lines[i - 1].contains(";") || lines[i - 1].contains("。") || lines[i - 1].contains("！") || lines[i - 1].contains("？") || lines[i - 1].contains("；")) {
                                    // A line's first token is dark when the previous line contains
                                    // a sentence mark anywhere, not only at its end.
                                    color = "#2D3C5A";
                                } else {
                                    color = "#FF6B18";
                                }

                            } else {
                                // 前一个单词有没有标点
                                if (words.get(j - 1).contains(".") || words.get(j - 1).contains("!") || words.get(j - 1).contains("?") || words.get(j - 1).contains(";") || words.get(j - 1).contains("。") || words.get(j - 1).contains("！") || words.get(j - 1).contains("？") || words.get(j - 1).contains("；")) {
                                    color = "#2D3C5A";
                                } else {
                                    color = "#FF6B18";
                                }
                            }
                        }
                        //保证一行至少有一个
                        if (words.size() == 1) {
                            // A one-token line is always orange, overriding the rules above.
                            color = "#FF6B18";
                        }
                    } else if (type == 3) {
                        // 随机
                        int random = (int) ((Math.random() * 2) + 1);
                        // (int)(Math.random()*2+1) is 1 or 2 with about equal chance; 2 gives dark
                        // and 1 gives orange.
                        if (random >= 2) {
                            color = "#2D3C5A";
                        } else {
                            color = "#FF6B18";
                        }
                    } else {
                        color = "#2D3C5A";
                    }
                    html = "<font color='" + color + "'>" + word1 + "</font>";
                    // For these types, a listed mark inside a token is split out and drawn dark
                    // while the text around it keeps the token colour; am. becomes orange am
                    // followed by a dark period.
                    if (type == 1 || type == 2 || type == 3) {
                        // 如果包含标点符号，将标点符号变成黑色
                        for (String punctuation : punctuations) {
                            if (word1.contains(punctuation)) {
                                int index = word1.indexOf(punctuation);
                                String before = word1.substring(0, index);
                                String after = word1.substring(index + punctuation.length());
                                html = (before.isEmpty() ? "" : "<font color='" + color + "'>" + before + "</font>")
                                        + "<font color='#2D3C5A'>" + punctuation + "</font>"
                                        + (after.isEmpty() ? "" : "<font color='" + color + "'>" + after + "</font>");
                            }
                        }
                    }
                }
                lineSb.append(html);
                lineSb.append(" ");
            }
            // Every line, the last one included, ends with <br/>, which blankKeyword later splits
            // on.
            sb.append(lineSb).append("<br/>");
        }
        return sb.toString();
    }


    /**
     * Leaves mPos unset, so position arrives as null at the recording screen.
     */
    public static void start(Activity activity, String recitationId, String bookId, String sectionId, String paraId, String textType, String bookLanguage) {
        Intent intent = new Intent(activity, QuizRecitationActivity.class);
        intent.putExtra("mRecitationId", recitationId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("mBookLanguage", bookLanguage);
        activity.startActivity(intent);
    }

    /**
     * Same as the overload above, plus the mPos extra.
     */
    public static void start(Activity activity, String position, String recitationId, String bookId, String sectionId, String paraId, String textType, String bookLanguage) {
        Intent intent = new Intent(activity, QuizRecitationActivity.class);
        intent.putExtra("mPos", position);
        intent.putExtra("mRecitationId", recitationId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("mBookLanguage", bookLanguage);
        activity.startActivity(intent);
    }

    private void requestDetail() {
        // With no network this shows the no-network panel with a toast.
        if (!WDCommonUtil.checkNetwork()) {
            showFailure(-1, getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The recitation id from the intent is the only request parameter.
        params.put("recitationId", recitationId);
        // 获取背诵详情
        WDMainHttp.getInstance().postBookRecitationDetail(params, new WDBaseCallback<BookRecitationDetailRsp>() {
            @Override
            public void onFailureResult(Call<BookRecitationDetailRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBookRecitationDetail onFailure:", t);
                // A transport failure shows the no-network panel with the literal toast text
                // onFailure.
                showFailure(-1, "onFailure");
            }

            @Override
            public void onResponseResult(Call<BookRecitationDetailRsp> call, Response<BookRecitationDetailRsp> response) {
                // On HTTP success with a body, code 200 shows the detail and any other code shows
                // the server message. An empty body or an HTTP error falls through to the HTTP
                // code and message.
                if (response.isSuccessful()) {
                    BookRecitationDetailRsp body = response.body();
                    WDL.e("sqd", new Gson().toJson(body));
                    if (body != null) {
                        if (body.code == 200) {
                            showDetail(body.result);
                        } else {
                            showFailure(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                showFailure(response.code(), response.message());
            }
        });
    }

    private void showDetail(BookRecitationDetailRsp.BookRecitationDetail detail) {
        // Skips all view work when isFinishingActivity reports true, since the response can arrive
        // after the screen was left.
        if (isFinishingActivity()) {
            return;
        }
        mFraTips.setVisibility(View.GONE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.GONE);

        type = detail.type;
        if (type == 1) {
            // INVISIBLE hides the button but keeps its space in the layout.
            mLlOriginalSound.setVisibility(View.INVISIBLE);
        } else {
            mLlOriginalSound.setVisibility(View.VISIBLE);
            // With no items or no audio on the first item the button is greyed out. It stays
            // clickable, but onClick then does nothing because it checks for that audio.
            if (detail.recitationItemVTOList.size() <= 0 || TextUtils.isEmpty(detail.recitationItemVTOList.get(0).audio)) {
                mLlOriginalSound.setBackgroundResource(R.drawable.wd_shape_gray_solid_trans_8r);
                mIvOriginalSound.setImageResource(R.drawable.qz_audio_resn_3);
                mTvOriginalSound.setTextColor(getResources().getColor(R.color.clr_D0D5DD));
            }
        }
        // The mind map button is disabled when mindImg is empty or its parsed url is empty.
        if (TextUtils.isEmpty(detail.mindImg)) {
            Drawable drawable = getResources().getDrawable(R.drawable.qz_resn_mind_map_2);
            mTvMindMap.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            mTvMindMap.setClickable(false);
            mTvMindMap.setEnabled(false);
        } else {
            BookRecitationDetailRsp.MindMapBean bean = new Gson().fromJson(detail.mindImg, BookRecitationDetailRsp.MindMapBean.class);
            mindMapUrl = bean.url;
            if (TextUtils.isEmpty(mindMapUrl)) {
                Drawable drawable = getResources().getDrawable(R.drawable.qz_resn_mind_map_2);
                mTvMindMap.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mTvMindMap.setClickable(false);
                mTvMindMap.setEnabled(false);
            }
        }

        // All three colourings are computed once here; afterwards the sheet only regenerates
        // content3.
        for (BookRecitationDetailRsp.RecitationItemVTO entity : detail.recitationItemVTOList) {
            entity.content1 = buildHtml(entity.content, 1);
            entity.content2 = buildHtml(entity.content, 2);
            entity.content3 = buildHtml(entity.content, 3);
        }
        // Cleared and refilled rather than replaced, keeping the list object that was handed to
        // the adapter in initView.
        items.clear();
        items.addAll(detail.recitationItemVTOList);
        adapter.notifyDataSetChanged();
        // Stored last; before a successful load the record button passes a null detail.
        this.detail = detail;
    }

    /**
     * code is not used. Only the message decides the toast, which falls back to wd_request_fail
     * when the message is empty, and the tips frame swaps its spinner for the no-network panel.
     */
    private void showFailure(int code, String codeMsg) {
        if (isFinishingActivity()) {
            return;
        }
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }
}
