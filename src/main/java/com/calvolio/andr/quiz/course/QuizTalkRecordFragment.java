/*
 * Runs a dialogue reading exercise one line at a time: it plays a line's reference audio, records
 * the learner, scores the recording with the speech evaluator and marks up the line's text. Items
 * come in through the arguments from newInstance, and showItem draws the item at pos and starts
 * its audio. When playback ends, CompletionListener posts onPlayFinished, which starts recording
 * automatically once if the line belongs to the learner's own role. Recording runs a RecordTick
 * countdown alongside startEvaluating. The final evaluator result is turned into a score and
 * coloured HTML that showScore, markWords and markSentences write back into the shared dialogItems
 * list, so revisiting a line shows its stored result.
 */
package com.calvolio.andr.quiz.course;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookSceneDetailRsp;
import com.calvolio.andr.corelib.external.xunfei.Sentence;
import com.calvolio.andr.corelib.external.xunfei.Word;
import com.calvolio.andr.corelib.external.xunfei.XFResult;
import com.calvolio.andr.corelib.external.xunfei.XmlResultParser;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Course Content Fragment
 */
public class QuizTalkRecordFragment extends WDBaseFragment {
    /**
     * Index into dialogItems of the line on screen; showItem clamps it to the range 0 to itemCount
     * - 1 before reading it.
     */
    private int pos;
    /**
     * Size of dialogItems, set in onCreateView and 0 when no list was passed; every navigation
     * path returns early when it is 0 or less.
     */
    private int itemCount;
    /**
     * True when the current line's role name equals the learner's role name; it gates the record
     * and own-playback buttons and the automatic recording after playback.
     */
    private boolean canRecord;//本人录入

    //NestScrollView
    @BindView(R2.id.nsv)
    NestedScrollView mNsv;
    @BindView(R2.id.ll_play)
    LinearLayout mLlPlay;
    @BindView(R2.id.img_round)
    ImageView mImgPlay;
    @BindView(R2.id.tv_round)
    TextView mTvPlay;
    @BindView(R2.id.tv_yuan)
    TextView mTvYuan;
    @BindView(R2.id.tv_yuan_yi)
    TextView mTvYuanYi;
    @BindView(R2.id.iv_record_bg)
    WDCirclePercentView mIvRecordBg;
    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.ll_mine)
    LinearLayout mLlMine;
    @BindView(R2.id.img_mine)
    ImageView mImgMine;
    @BindView(R2.id.tv_mine)
    TextView mTvMine;
    @BindView(R2.id.tv_score_tips)
    TextView mTvScoreTips;
    @BindView(R2.id.ll_score_tips)
    LinearLayout mLLScoreTips;
    @BindView(R2.id.iv_score_tips)
    ImageView mIvScoreTips;
    @BindView(R2.id.tv_score)
    TextView mTvScore;
    @BindView(R2.id.img_last)
    ImageView mImgLast;
    @BindView(R2.id.img_next)
    ImageView mImgNext;
    @BindView(R2.id.tv_ying_tips)
    TextView mTvYingTips;
    @BindView(R2.id.tv_pin_tips)
    TextView mTvPinTips;
    @BindView(R2.id.rela_btn_re)
    RelativeLayout mRelaRecord;
    @BindView(R2.id.rela_bottom)
    RelativeLayout mRelaBottom;
    @BindView(R2.id.iv_record)
    ImageView mIvRecord;

    /**
     * Shared by both translation tips, so they toggle one visibility state and not one each.
     */
    private boolean showTrans;
    private String language;
    private AnimationDrawable playAnim;
    /**
     * Tracks whether reference audio is meant to be playing, so the play button can act as a stop
     * toggle; cleared in onPlayFinished.
     */
    private boolean playing;
    /**
     * Same toggle role as playing, but for replaying the learner's own recording.
     */
    private boolean minePlaying;
    private PlayErrorListener playErrorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    private WDMediaUtil mediaUtil;
    /**
     * Length passed to RecordTick and to the progress ring, derived in showItem from the line's
     * audio duration.
     */
    private int recordMillis;
    /**
     * Where the evaluator saves the current recording; showScore copies it into the item's
     * mFileName so the learner can replay it.
     */
    private String evalPath;
    /**
     * Language code handed to the evaluator; startEvaluating only proceeds for zh_cn or en_us.
     */
    private String evalLanguage;
    private RecordTick recordTick;
    /**
     * Set just before evaluation starts and cleared by stopRecordTick, so the record button knows
     * whether a tap means stop or start.
     */
    private boolean recording;
    // 语音评测对象
    private SpeechEvaluator evaluator;

    /**
     * Deserialized from the arguments; scoring results are written straight into these items and
     * stay for the life of the fragment.
     */
    private List<BookSceneDetailRsp.SceneDialogDetail> dialogItems;
    //当前位置的元素
    private BookSceneDetailRsp.SceneDialogDetail currentItem;
    //本人信息
    private BookSceneDetailRsp.DialogRoleInfo roleInfo;
    /**
     * Arms one automatic recording after the next playback finishes; cleared when that recording
     * starts or when the learner replays their own take, and set again on navigating to a line
     * with no recording yet.
     */
    private boolean recordPending = true;

    /**
     * Called from onViewCreated, after onCreateView has set itemCount and bound views, since
     * showItem needs both.
     */
    private void initView() {
        showItem();
    }

    /**
     * Lazily builds the player once; later calls return at once while mediaUtil exists, and
     * releaseMedia nulls it so the next playAudio builds a fresh one.
     */
    private void initMedia() {
        if (mediaUtil != null) {
            return;
        }
        // The listeners are created only once and reused if the player is rebuilt.
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (null == playErrorListener) {
            playErrorListener = new PlayErrorListener(QuizTalkRecordFragment.this);
        }
        if (null == completionListener) {
            completionListener = new CompletionListener(QuizTalkRecordFragment.this);
        }
        if (null == preparedListener) {
            preparedListener = new PreparedListener();
        }
        mediaUtil.setOnErrorListener(playErrorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * Shared end point for completed playback and for an empty audio path, reached via a posted
     * runnable on the UI thread.
     */
    private void onPlayFinished() {
        playing = false;
        minePlaying = false;
        resetPlayIcon();

        // Clearing the flag before startRecording means the next playback, including the learner
        // replaying a take, will not start another recording.
        if (recordPending && canRecord) {
            recordPending = false;
            startRecording();
        }
    }

    /**
     * The own-recording icon shows its active state only when the current line already has a
     * scored reading.
     */
    private void resetPlayIcon() {
        mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
        if (currentItem != null && currentItem.isReading) {
            mImgMine.setImageResource(R.drawable.qz_read_mine_1);
        } else {
            mImgMine.setImageResource(R.drawable.qz_read_mine_0);
        }

        // The animation is dropped after stopping so startPlayAnim always pulls a fresh drawable
        // from the image view.
        if (null != playAnim) {
            playAnim.stop();
            playAnim = null;
        }
    }

    /**
     * Builds the save path for the next recording and configures the evaluator for it, so it must
     * run before each startEvaluating call.
     */
    private String createEvalPath() {

        String evalType = ".wav";

        // 名称使用日期 + 评测类型
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        // The name is a timestamp to the second, so two recordings started within the same second
        // get the same path.
        String evalPath = WDFileContants.FilePathTmp + dateFormat.format(new Date()) + evalType;

        // With no evaluator the path is still returned but nothing is set; startEvaluating does
        // not reach here in that case anyway.
        if (evaluator != null) {
            evaluator.setParameter("language", evalLanguage);
            evaluator.setParameter("category", "read_sentence");
            evaluator.setParameter("text_encoding", "utf-8");
            // 前端点静音超时时间，单位ms
            evaluator.setParameter("vad_bos", "10000");
            // 后端点静音超时时间，单位ms
            evaluator.setParameter("vad_eos", "10000");
            // 评测最大音频输入时长，单位ms
            evaluator.setParameter("speech_timeout", "180000");
            // 评测结果等级
            evaluator.setParameter("result_level", "complete");

            // 以 wav 格式保存评测录音
            evaluator.setParameter("audio_format", "wav");
            // The evaluator writes the captured audio to this path, which later becomes the item's
            // playable recording.
            evaluator.setParameter("ise_audio_path", evalPath);
        }

        return evalPath;
    }

    //显示item
    private void showItem() {
        // With an empty list nothing is drawn and currentItem stays null.
        if (itemCount <= 0) {
            return;
        }
        // Clamping keeps dialogItems.get in range, e.g. pos 5 with itemCount 3 becomes 2, and -1
        // becomes 0.
        if (pos >= itemCount) {
            pos = itemCount - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        currentItem = dialogItems.get(pos);
        // The pinyin tip is only offered for Chinese; other languages show just the single
        // translation tip.
        if (language.equalsIgnoreCase("Chinese")) {//中文
            mTvYingTips.setVisibility(View.VISIBLE);
            mTvPinTips.setVisibility(View.VISIBLE);
        } else {//其他语言
            mTvYingTips.setVisibility(View.VISIBLE);
            mTvPinTips.setVisibility(View.GONE);
        }
        if (null != currentItem) {
            // If either role is missing, canRecord keeps whatever value the previous line gave it.
            if (null != currentItem.roleInfo && null != roleInfo) {
                // Names are compared with TextUtils.equals, so two null names also count as a
                // match.
                canRecord = TextUtils.equals(currentItem.roleInfo.name, roleInfo.name);//当前比较的是否是自己
                if (canRecord)
                    mIvRecord.setImageDrawable(getResources().getDrawable(R.drawable.qz_selector_record_select_22));
                else
                    mIvRecord.setImageDrawable(getResources().getDrawable(R.drawable.wd_audio_record_rere_touch_gray));
            }

            // Short clips get a floor of 10; longer ones get half again, e.g. du 20 gives 30 and
            // du 7 gives 10.
            if (currentItem.sceneDialogAudio.du < 10) {
                recordMillis = 10;
            } else {
                // The string round trip converts du to a float before scaling; the cast to int
                // truncates, e.g. 13 times 1.5 is 19.5 and becomes 19.
                recordMillis = (int) (Float.valueOf("" + currentItem.sceneDialogAudio.du) * 1.5f);
            }

            // A line read before shows its stored tip and colours again; the numeric score text is
            // set but kept invisible.
            if (currentItem.isReading) {
                mTvScore.setText(currentItem.score + "分");
                mTvScoreTips.setText(currentItem.scoreTips);

                mTvScore.setVisibility(View.INVISIBLE);
                mTvScoreTips.setVisibility(View.VISIBLE);
                mIvScoreTips.setVisibility(View.VISIBLE);
                mLLScoreTips.setVisibility(View.VISIBLE);
                mIvRecord.setSelected(false);
                mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
                mImgMine.setImageResource(R.drawable.qz_read_mine_1);
                mTvMine.setTextColor(getResources().getColor(R.color.clr_text_h1));

                // On a revisited line, a score of 70 or more gets the green tip and anything else
                // gets the orange tip.
                if (currentItem.score >= 70) {
                    mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_68E9BA));
                    mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_1);
                } else {
                    mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_FF9227));
                    mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_2);
                }
            } else {
                mIvRecord.setSelected(false);
                mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
                mImgMine.setImageResource(R.drawable.qz_read_mine_0);
                mTvMine.setTextColor(getResources().getColor(R.color.clr_text_h2));
                mTvScore.setText("");
                mTvScoreTips.setText("");
                mTvScore.setVisibility(View.INVISIBLE);
                mTvScoreTips.setVisibility(View.INVISIBLE);
                mIvScoreTips.setVisibility(View.INVISIBLE);
                mLLScoreTips.setVisibility(View.INVISIBLE);
            }


            // After scoring, content1 holds the coloured HTML built by markWords or markSentences;
            // before that the plain text is shown.
            if (currentItem.isHasFileName) {
                mTvYuan.setText(Html.fromHtml(currentItem.content1));
            } else {
                mTvYuan.setText(currentItem.content);
            }

            //显示翻译
            if (language.equalsIgnoreCase("Chinese")) {//中文
                // For Chinese, the translation text follows whichever tip is selected; with
                // neither selected the previous text is left in place.
                evalLanguage = "zh_cn";
                if (mTvPinTips.isSelected()) {
                    mTvYuanYi.setText(currentItem.getContentTransList("Pinyin"));
                } else if (mTvYingTips.isSelected()) {
                    mTvYuanYi.setText(currentItem.getContentTransList("English"));
                }
            } else if (language.equalsIgnoreCase("English")) {//英语
                // Any language other than Chinese or English leaves evalLanguage as it was, which
                // for a first item is the en_us set in onCreateView.
                evalLanguage = "en_us";
                mTvYuanYi.setText(currentItem.contentTrans);
            }


            // Avatar and name come from the line's own role, which may be the learner or another
            // speaker.
            if (currentItem.roleInfo != null) {
                WDCommonUtil.getUPic(getContext(), currentItem.roleInfo.avatar, mCivAvatar);
                mTvName.setText(currentItem.roleInfo.name);
            }

            // Every time a line is shown its reference audio plays, and its completion can trigger
            // automatic recording through onPlayFinished.
            startPlayAnim();
            playAudio(currentItem.sceneDialogAudio.url, false);
        }

        // These reset the recording controls for the new line, whatever state the previous line
        // left them in.
        mIvRecord.setEnabled(canRecord);
        mIvRecord.setClickable(canRecord);
        mIvRecord.setSelected(false);
        mIvRecordBg.setPercentZore();
        mIvRecordBg.setVisibility(View.INVISIBLE);

        //按钮显示
        if (pos == 0) {
            // Back is disabled on the first line; next stays clickable on the last line because
            // there it submits the whole result.
            mImgLast.setImageResource(R.drawable.qz_resn_record_left);
            mImgLast.setClickable(false);
            mImgLast.setEnabled(false);
        } else {
            mImgLast.setImageResource(R.drawable.qz_resn_record_left_1);
            mImgLast.setClickable(true);
            mImgLast.setEnabled(true);
        }

        if (pos == itemCount - 1) {
            mImgNext.setImageResource(R.drawable.qz_resn_record_right_1);
        } else {
            mImgNext.setImageResource(R.drawable.qz_resn_record_right);
        }
    }

    /**
     * The image resource is expected to be an AnimationDrawable, so the cast and start depend on
     * that drawable type.
     */
    private void startPlayAnim() {
        playing = true;
        mImgPlay.setImageResource(R.drawable.wd_anim_round_paly);
        playAnim = (AnimationDrawable) mImgPlay.getDrawable();
        playAnim.start();
    }

    /**
     * Stops playback and any earlier countdown first, so only one recording and one timer run at a
     * time.
     */
    private void startRecording() {
        stopPlayer();
        stopRecordTick();
        mIvRecordBg.setPercentZore();
        mIvRecordBg.setVisibility(View.VISIBLE);
        mIvRecord.setSelected(false);

        //开始录音
        startRecordTick();
        recording = true;
        // The current line's plain text is the reference the evaluator scores against, and is
        // later matched back to find which item the result belongs to.
        startEvaluating(currentItem.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the three arguments stored by newInstance under the same keys.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            language = getArguments().getString("arg_language");//语言
            roleInfo = (BookSceneDetailRsp.DialogRoleInfo) getArguments().getSerializable("arg_role_info");
            // The list is the serialized object from the arguments, so scores written to it later
            // live in this fragment's copy.
            dialogItems = (List<BookSceneDetailRsp.SceneDialogDetail>) getArguments().getSerializable("arg_content");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_fragment_talk_record, container, false);
        ButterKnife.bind(this, view);

        // The speech utility must be initialised with the app id before createEvaluator can return
        // an evaluator.
        SpeechUtility.createUtility(WDMainApp.getWDApp(), "appid=" + getString(R.string.xf_app_id));

        // 创建 SpeechEvaluator 对象
        evaluator = SpeechEvaluator.createEvaluator(getActivity(), null);

        // A null evaluator leaves recording unusable, since startEvaluating and stopEvaluating
        // both skip work when it is null.
        if (evaluator == null) {
            showToastByStr("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            WDL.e("Msc", " null");
        }

        // Computed here, before onViewCreated runs showItem, which returns early if this is 0.
        if (dialogItems != null) {
            itemCount = dialogItems.size();
        } else {
            itemCount = 0;
        }

        // Default evaluation language until showItem picks one from the exercise language.
        evalLanguage = "en_us";
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and evaluation before destroying the evaluator, then resets the icon
        // and releases the player last.
        super.onDestroy();
        stopRecordTick();
        stopEvaluating();
        if (null != evaluator) {
            evaluator.destroy();
            evaluator = null;
        }
        resetPlayIcon();
        releaseMedia();
    }

    @OnClick({R2.id.ll_play, R2.id.img_round, R2.id.tv_round, R2.id.img_mine, R2.id.tv_mine, R2.id.ll_mine, R2.id.iv_record,
            R2.id.img_last, R2.id.img_next, R2.id.tv_pin_tips, R2.id.tv_ying_tips})
    public void onViewClicked(View view) {
        // View ids are compared one by one with if/else rather than a switch.
        int id = view.getId();
        if (id == R.id.tv_pin_tips) {
            // showTrans starts false, so the first tap on either tip shows the translation and the
            // next tap hides it. Both tips flip this one shared flag.
            if (!showTrans) {
                showTrans = !showTrans;
                mTvYuanYi.setVisibility(View.VISIBLE);
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_main));
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                // Only Chinese sets pinyin here; the pin tip is hidden for other languages by
                // showItem.
                if (language.equalsIgnoreCase("Chinese")) {//中文
                    mTvYuanYi.setText(currentItem.getContentTransList("Pinyin"));
                    mTvPinTips.setSelected(true);
                    mTvYingTips.setSelected(false);
                }
            } else {
                showTrans = !showTrans;
                mTvYuanYi.setVisibility(View.GONE);
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            }
        } else if (id == R.id.tv_ying_tips) {
            if (!showTrans) {
                showTrans = !showTrans;
                mTvYuanYi.setVisibility(View.VISIBLE);
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_main));
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                if (language.equalsIgnoreCase("Chinese")) {//中文
                    mTvYuanYi.setText(currentItem.getContentTransList("English"));
                    mTvYingTips.setSelected(true);
                    mTvPinTips.setSelected(false);
                } else {//其他语言
                    mTvYuanYi.setText(currentItem.getContentTransList("Chinese"));
                    mTvYingTips.setSelected(true);
                    mTvPinTips.setSelected(false);
                }
            } else {
                showTrans = !showTrans;
                mTvYuanYi.setVisibility(View.GONE);
                mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
                mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            }

        } else if (id == R.id.ll_play || id == R.id.img_round || id == R.id.tv_round) {
            // Any running recording or playback is stopped first, then the flag decides whether
            // this tap was a stop or a replay.
            stopEvaluating();
            stopPlayer();
            stopRecordTick();
            if (playing) {
                playing = false;
            } else {
                startPlayAnim();
                playing = true;
                playAudio(currentItem.sceneDialogAudio.url, false);
            }

        } else if (id == R.id.img_mine || id == R.id.tv_mine || id == R.id.ll_mine) {
            // Own-recording playback is only for the learner's lines that already have a reading.
            if (!canRecord) {
                return;
            }
            if (currentItem.isReading) {
                stopEvaluating();
                stopPlayer();
                stopRecordTick();

                if (minePlaying) {
                    minePlaying = false;
                } else {
                    minePlaying = true;
                    // Replaying the learner's take must not start a new recording when it
                    // finishes.
                    recordPending = false;
                    // mFileName is filled by showScore with the evaluator's save path.
                    if (null != currentItem.mFileName) {
                        mImgMine.setImageResource(R.drawable.qz_read_mine_2);
                        playAudio(currentItem.mFileName, false);
                    }
                }
            }
        } else if (id == R.id.iv_record) {
            if (!canRecord) {
                return;
            }
            // A second tap while recording stops capture and hides the progress ring.
            if (recording) {
                stopEvaluating();
                stopPlayer();
                stopRecordTick();
                mIvRecordBg.setVisibility(View.INVISIBLE);
            } else {
                startRecording();
            }
        } else if (id == R.id.img_last) {
            // Moving back from the first line is a no-op; otherwise one step back with a clamp at
            // 0.
            if (itemCount > 0 && 0 != pos) {
                pos -= 1;
                if (pos < 0) {
                    pos = 0;
                }
                // A line with no saved reading re-arms automatic recording, so the learner is
                // prompted to record after its audio plays.
                if (!dialogItems.get(pos).isHasFileName) {
                    recordPending = true;
                }
                stopEvaluating();
                stopPlayer();
                stopRecordTick();
                showItem();
            }
        } else if (id == R.id.img_next) {
            // On the last line the tap hands off to the host activity's submitResult, if the host
            // is that activity type.
            if (itemCount <= 0) {
                return;
            }

            stopEvaluating();
            stopPlayer();
            stopRecordTick();

            if (pos == itemCount - 1) {
                if (getActivity() instanceof QuizSceneTalkActivity) {
                    ((QuizSceneTalkActivity) getActivity()).submitResult();
                }
            } else {
                // Advances one line; the clamp keeps pos at itemCount - 1 at most.
                pos += 1;
                if (pos >= itemCount - 1) {
                    pos = itemCount - 1;
                }
                // Same re-arm rule as going back: only lines without a saved reading record
                // automatically.
                if (!dialogItems.get(pos).isHasFileName) {
                    recordPending = true;
                }
                showItem();
                mIvRecord.setSelected(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Exceptions from the player are logged and swallowed so teardown continues.
     */
    private void releaseMedia() {
        try {
            stopPlayer();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Used before every new playback, recording or navigation, and errors are logged rather than
     * thrown.
     */
    private void stopPlayer() {
        try {
            if (mediaUtil != null) {
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Restarts the countdown from zero so a new recording never shares a timer with an old one.
     */
    private void startRecordTick() {
        stopRecordTick();
        mIvRecordBg.setmIsOpen(true);
        // The ring's maximum is the same length the timer counts down.
        mIvRecordBg.setPercent(recordMillis);

        recordTick = new RecordTick(recordMillis);
        recordTick.start();
    }

    /**
     * Also the place where recording is marked finished, used by the timer, the evaluator
     * callbacks and all stop paths.
     */
    private void stopRecordTick() {
        recording = false;
        mImgPlay.setImageResource(R.drawable.qz_read_sound_0);
        if (recordTick != null) {
            recordTick.cancel();
            recordTick = null;
        }
        if (mIvRecordBg != null) {
            mIvRecordBg.setPercentZore();
        }
    }

    /**
     * Safe to call when nothing is being evaluated; it only forwards to the evaluator when one
     * exists.
     */
    private void stopEvaluating() {
        if (null != evaluator) {
            evaluator.stopEvaluating();
        }
    }

    /**
     * timer
     */
    class RecordTick extends WDTickTick {
        /**
         * Counts down the given recordMillis value and ends the recording when it runs out.
         */
        public RecordTick(int time) {
            super(time);
        }

        @Override
        public void onTick(int i) {

        }

        @Override
        public void onFinish() {
            // Time is up: the countdown state is cleared and the evaluator is told to stop
            // listening.
            stopRecordTick();
            stopEvaluating();
        }
    }

    /**
     * Starts recording and scoring against the given reference text; the listener later writes the
     * score back into dialogItems.
     */
    private void startEvaluating(String mLastVoiceTextTrans) {
        // An unsupported language code is logged and nothing is recorded.
        if (!TextUtils.equals("zh_cn", evalLanguage) && !TextUtils.equals("en_us", evalLanguage)) {
            WDL.e("hdl", "mLanguage=" + evalLanguage);
            return;
        }

        if (null != evaluator) {
            // 生成用于语音评测的音频文件路径
            evalPath = createEvalPath();
            // The dialog is dismissed in both result and error callbacks if it is showing.
            final WDProgressDialogLoading loadingDialog = WDProgressDialogLoading.createDialog(getContext());
            // The returned state is 0 when the evaluation started; any other value is reported
            // below.
            int state = evaluator.startEvaluating(mLastVoiceTextTrans, null, new EvaluatorListener() {
                @Override
                public void onVolumeChanged(int i, byte[] bytes) {

                }

                @Override
                public void onBeginOfSpeech() {
                    WDL.i(WD_TAG, "evaluator begin");
                }

                @Override
                public void onEndOfSpeech() {
                    WDL.i(WD_TAG, "evaluator stoped");
                }

                @Override
                public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {

                    // Result callbacks may arrive in parts; only the final one (isLast) is parsed
                    // and scored.
                    WDL.i(WD_TAG, "evaluator result :" + isLast);

                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    stopRecordTick();
                    // Results arriving after the fragment detached are dropped before any view is
                    // touched.
                    if (!checkActivityAttached()) {
                        return;
                    }

                    if (isLast) {
                        // Finds the item whose content equals the evaluated text, taking the last
                        // match; if none matches, the current pos at callback time is used.
                        int wordIndex = pos;
                        for (int i = 0; i < dialogItems.size(); i++) {
                            if (TextUtils.equals(dialogItems.get(i).content, mLastVoiceTextTrans)) {
                                wordIndex = i;
                            }
                        }

                        // 解析评测结果
                        XmlResultParser xmlResultParser = new XmlResultParser();
                        // The XML result string is parsed into sentences and words with per-word
                        // scores and flags.
                        XFResult resultXfS = xmlResultParser.parse(evaluatorResult.getResultString());
                        // The total score is passed through with one as its second argument; the
                        // result is the basis for both language branches.
                        double totalScoreEn = WDCoinUtils.getDoubleTwoPlacesOfDecimals(String.valueOf(resultXfS.total_score), 1);
                        WDL.i(WD_TAG, "evaluator score=" + totalScoreEn);
                        // The correct-word count is rebuilt from scratch on every final result.
                        dialogItems.get(wordIndex).correctWord = 0;
                        int toot = 0;
                        if (null != resultXfS.sentences) {
                            // English scores are scaled by 20, e.g. a total of 4.2 becomes 84.
                            if (language.equalsIgnoreCase("English")) {
                                toot = (int) (totalScoreEn * 20);
                                for (int s = 0; s < resultXfS.sentences.size(); s++) {
                                    Sentence sentence = resultXfS.sentences.get(s);
                                    for (Word word : sentence.words) {
                                        if (null != word.sylls) {
                                            int score = (int) (word.total_score * 20);
                                            // A word counts as correct only if it has no
                                            // dp_message flag and a scaled score of 60 or more;
                                            // words without syllable data are skipped.
                                            boolean ifRed = (word.dp_message != 0 || score < 60);
                                            if (!ifRed) {
                                                dialogItems.get(wordIndex).correctWord++;
                                            }
                                        }
                                    }
                                }
                                markSentences(resultXfS.content, resultXfS.sentences, wordIndex);
                            } else {
                                // Chinese uses the total score as is, and marking is character
                                // based in markWords.
                                toot = (int) (totalScoreEn);
                                markWords(mLastVoiceTextTrans, resultXfS.sentences, wordIndex);
                            }
                        }
                        // If sentences is null, toot stays 0 and the line is still stored with a
                        // score of 0.
                        showScore(toot, wordIndex);
                    }
                }

                @Override
                public void onError(SpeechError error) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    stopRecordTick();

                    if (!checkActivityAttached()) {
                        return;
                    }

                    // -1 is the failure value that showScore ignores, so the item keeps its
                    // earlier score and recording.
                    showScore(-1, -1);
                    if (error != null) {
                        showMessage(error.getErrorDescription());
                    } else {
                        showMessage("evaluator over");
                    }
                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {

                }
            });


            // A non-zero start state means no callback will finish this run, so the countdown is
            // stopped here.
            if (state != 0) {
                showMessage("识别失败,错误码：" + state);
                stopRecordTick();
                showScore(-1, -1);
            } else {
                WDL.i(WD_TAG, "识别成功：" + 0);
            }
        }
    }

    /**
     * Stores a result on dialogItems[wordIndex] and, when that line is on screen, updates the
     * score views.
     */
    private void showScore(int score, int wordIndex) {
        if (score != -1 && wordIndex != -1) {
            mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_68E9BA));
            mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_1);
            String tips = "You can do better!";
            // Tips by score: under 70 gives You can do better! in orange, 70-79 Not bad!, 80-89
            // Good job!, 90-100 Great!, above 100 no tip; 70 and up stay green.
            if (score < 70) {
                mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_FF9227));
                mIvScoreTips.setImageResource(R.drawable.qz_icon_record_tips_2);
                if (score < 0) {
                    score = 0;
                }
            } else if (score < 80) {
                tips = "Not bad!";
            } else if (score < 90) {
                tips = "Good job!";
            } else if (score < 101) {
                tips = "Great!";
            } else {
                tips = "";
            }

            // Low non-zero scores are lifted by 20, e.g. 15 becomes 35; 0 stays 0.
            if (score > 0 && score < 20) {
                score += 20;
            }

            // Marks the line as read and points its playback at the new recording, which also
            // stops the back and next buttons from re-arming automatic recording for it.
            dialogItems.get(wordIndex).isReading = true;
            dialogItems.get(wordIndex).score = score;
            dialogItems.get(wordIndex).scoreTips = tips;
            dialogItems.get(wordIndex).mFileName = evalPath;
            dialogItems.get(wordIndex).isHasFileName = true;


            // If the learner moved to another line before the result came in, only the data is
            // updated.
            if (wordIndex == pos) {
                mTvScore.setVisibility(View.INVISIBLE);
                mTvScoreTips.setVisibility(View.VISIBLE);
                mIvScoreTips.setVisibility(View.VISIBLE);
                mLLScoreTips.setVisibility(View.VISIBLE);

                mTvScore.setText(dialogItems.get(wordIndex).score + "分");
                mTvScoreTips.setText(dialogItems.get(wordIndex).scoreTips);
                mIvRecord.setSelected(true);
                mIvRecordBg.setPercentZore();
                mIvRecordBg.setVisibility(View.INVISIBLE);
                mImgMine.setImageResource(R.drawable.qz_read_mine_1);
                mTvMine.setTextColor(getResources().getColor(R.color.clr_text_h1));
            }
        }
    }

    /**
     * Skips toasts once detached and ignores empty messages.
     */
    private void showMessage(String message) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!TextUtils.isEmpty(message))
            showToastByStr(message);
    }

    /**
     * Colours a Chinese line character by character: each evaluated word is matched to the first
     * remaining character containing it, with earlier characters added as normal text.
     */
    private void markWords(String words, ArrayList<Sentence> sentences, int wordIndex) {
        // The -1 failure index means there is no item to write into.
        if (wordIndex == -1) return;

        if (null != sentences && sentences.size() > 0) {
            dialogItems.get(wordIndex).correctWord = 0;
            StringBuilder stringBuilder = new StringBuilder();
            List<String> wordsTemp = new ArrayList<>();
            // Each character becomes its own entry, so matching works on single characters of the
            // reference text.
            char[] stemChars = words.toCharArray();
            for (Character ch : stemChars) {
                wordsTemp.add(String.valueOf(ch));
            }

            for (Sentence sentence : sentences) {
                for (Word word : sentence.words) {
                    for (int i = 0; i < wordsTemp.size(); i++) {
                        // Example: entries [A, B, C] and word B match at i 1, so A is added plain,
                        // then B coloured by its flag.
                        if (wordsTemp.get(i).toLowerCase().contains(word.content)) {
                            // A word is red when its last syllable carries a non-zero dp_message.
                            boolean ifRed = word.sylls.get(word.sylls.size() - 1).dp_message != 0;
                            for (int j = 0; j < i; j++) {
                                stringBuilder.append("<font color='#2d3c5a'>").append(wordsTemp.get(j)).append("</font>");
                            }
                            if (ifRed) {
                                stringBuilder.append("<font color='#F69A85'>").append(word.content).append("</font>");
                            } else {
                                dialogItems.get(wordIndex).correctWord++;
                                stringBuilder.append("<font color='#2d3c5a'>").append(word.content).append("</font>");
                            }
                            // Removing the match and then the first i entries drops the matched
                            // character and all before it, leaving [C] in the example.
                            wordsTemp.remove(i);
                            if (i > 0) {
                                wordsTemp.subList(0, i).clear();
                            }
                            break;
                        }
                    }
                }

            }
            // Characters never matched are added at the end in the normal colour, so the whole
            // line is still shown.
            if (wordsTemp.size() > 0) {
                for (String word : wordsTemp) {
                    stringBuilder.append("<font color='#2d3c5a'>").append(word).append("</font>");
                }
            }
            // Saved on the item so showItem can redraw the coloured text when the line is
            // revisited.
            dialogItems.get(wordIndex).content1 = stringBuilder.toString();
            if (wordIndex == pos) {
                mTvYuan.setText(Html.fromHtml(stringBuilder.toString()));
            }
        }
    }

    /**
     * Colours an English line word by word against the space-separated text returned in the
     * result, counting red words in redWord.
     */
    private void markSentences(String words, ArrayList<Sentence> sentences, int wordIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        if (null != sentences && sentences.size() > 0) {

            // Splitting on single spaces means punctuation stays attached to its word, and
            // matching uses contains on the lowercased token.
            String[] mSrcArray = words.split(" ");
            List<String> wordsTemp = new ArrayList<>(Arrays.asList(mSrcArray));
            // The red count is reset before counting this result's words.
            dialogItems.get(wordIndex).redWord = 0;

            for (int i = 0; i < sentences.size(); i++) {
                for (int j = 0; j < sentences.get(i).words.size(); j++) {
                    Word word = sentences.get(i).words.get(j);
                    if (!TextUtils.isEmpty(word.content)) {
                        for (int k = 0; k < wordsTemp.size(); k++) {
                            // Each evaluated word takes the first remaining token that contains
                            // it, so repeated words are consumed in order.
                            if (wordsTemp.get(k).toLowerCase().contains(word.content)) {
                                int wordScore = (int) (language.equalsIgnoreCase("English") ? word.total_score * 20 : word.total_score);
                                WDL.e("SQD", word.content + ":" + wordScore);
                                // Same rule as the correct-word count: flagged by dp_message or
                                // scaled below 60 means red.
                                boolean ifRed = word.dp_message != 0 || wordScore < 60;
                                if (!ifRed) {
                                    //非红色
                                    stringBuilder.append("<font color='#2d3c5a'>").append(wordsTemp.get(k)).append("</font>").append(" ");
                                } else {
                                    //红色
                                    dialogItems.get(wordIndex).redWord++;
                                    stringBuilder.append("<font color='#F69A85'>").append(wordsTemp.get(k)).append("</font>").append(" ");
                                }
                                // Tokens never matched are not removed and are not added to the
                                // output, so they do not appear in the marked text.
                                wordsTemp.remove(k);
                                break;
                            }
                        }
                    }
                }

            }
            // Stored for showItem, and shown at once only if that line is still on screen.
            dialogItems.get(wordIndex).content1 = stringBuilder.toString();
            if (wordIndex == pos) {
                mTvYuan.setText(Html.fromHtml(stringBuilder.toString()));
            }
        }
    }

    /**
     * 播放音频资源
     *
     * @param path 音频路径
     * @param mine 本地播放还是网络播放
     */
    private void playAudio(String path, boolean mine) {
        // An empty path shows a toast. No playback starts, so the finish handling is posted
        // directly.
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    onPlayFinished();
                }
            });
            return;
        }
        // An existing player is reused after setSpeaker; otherwise initMedia builds it with its
        // listeners.
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMedia();
        }
        try {
            if (mediaUtil != null) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                // Every caller in this file passes false, so playback always goes through
                // startsWithURLAsync.
                if (mine) mediaUtil.startsWithFPathAsync(path);
                else mediaUtil.startsWithURLAsync(path);
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * 新建QuizTalkRecordFragment实例
     */
    public static QuizTalkRecordFragment newInstance(String mLanguage, BookSceneDetailRsp.DialogRoleInfo roleInfo,
                                                     List<BookSceneDetailRsp.SceneDialogDetail> sceneDialogDetails) {
        // Keys here must match the ones onCreate reads back.
        QuizTalkRecordFragment fragment = new QuizTalkRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_language", mLanguage);
        args.putSerializable("arg_role_info", roleInfo);
        // The list is cast to Serializable so it fits in the Bundle; the cast fails if the list
        // type is not serializable.
        args.putSerializable("arg_content", (Serializable) sceneDialogDetails);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 播放开始监听
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        /**
         * Playback is prepared asynchronously, and starts only when the player reports it is
         * ready.
         */
        @Override
        public void onPrepared(MediaPlayer player) {
            try {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (player != null) {
                    player.start();
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * 播放结束监听
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        /**
         * Held weakly so a late callback does not keep a destroyed fragment alive.
         */
        WeakReference<QuizTalkRecordFragment> fragmentRef;

        public CompletionListener(QuizTalkRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Runs the fragment's finish handling on the UI thread, which may start automatic
         * recording.
         */
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (null == fragmentRef) {
                return;
            }
            final QuizTalkRecordFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }

            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    fragment.onPlayFinished();
                }
            });
        }
    }

    /**
     * 播放异常监听
     */
    static class PlayErrorListener implements MediaPlayer.OnErrorListener {
        /**
         * Also held weakly, and static so it keeps no implicit link to the fragment.
         */
        WeakReference<QuizTalkRecordFragment> fragmentRef;

        public PlayErrorListener(QuizTalkRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (null == fragmentRef) {
                return false;
            }
            final QuizTalkRecordFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return false;
            }

            // The player is reset after an error so it can accept a new source on the next
            // playAudio.
            if (fragment.mediaUtil != null) {
                try {
                    fragment.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }

            // Only the icons are restored here; onPlayFinished is not called from this listener.
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    fragment.resetPlayIcon();
                }
            });
            // Returning false tells MediaPlayer the error was not handled, which per its contract
            // is followed by a completion callback.
            return false;
        }
    }
}
