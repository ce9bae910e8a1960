/*
 * Plays a book's extensive-listening items one at a time, showing each item's text in rich editors
 * next to a bound audio playback service. loadData fetches the item list, showItemList picks the
 * starting item by the launch resourceId, loadDetail fetches that item's detail, and showDetail
 * renders the text, fills the audio variants and binds QzMusicPlayService. The service reports
 * state through the PlayerCallback methods and progress through ProgressHandler, which keep
 * playState and playPercent current; play, seek, speed and audio-type changes go back through
 * playerBinder. Moving through the list changes currentIndex and re-enters loadCurrentItem, which
 * reuses a cached detail when one exists. Study progress and study time are posted to the server
 * when an item completes and again in onDestroy.
 */
package com.calvolio.andr.quiz.course;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.bean.WDMediaBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.test.QuizExteniveListningDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.test.QuizExteniveListningListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Quiz Fanting
 */
public class QuizFantingV2Activity extends QuizBaseActivity implements QzMusicPlayService.PlayerCallback {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.img_audio_type)
    ImageView mImgAudioType;
    @BindView(R2.id.img_audio_playtype)
    ImageView mImgAudioPlayType;
    @BindView(R2.id.tv_audio_speed)
    TextView mTvAudioSpeed;
    @BindView(R2.id.tv_pin_tips)
    TextView mTvPinTips;
    @BindView(R2.id.tv_zhong_tips)
    TextView mTvZhongTips;
    @BindView(R2.id.tv_ying_tips)
    TextView mTvYingTips;
    @BindView(R2.id.yh_trans)
    YHRichEditor mYhTrans;
    @BindView(R2.id.yh_original)
    YHRichEditor mYhOriginal;
    /**
     * Overlay that covers the content while loading or after an error. It holds mProBar for the
     * loading state and mLLNotNetwork for the error state, and showDetail hides it.
     */
    @BindView(R2.id.fl_tips)
    FrameLayout mFraTips;

    @BindView(R2.id.pro_bar)
    ProgressBar mProBar;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLLNotNetwork;
    /**
     * Only passed on into QuizSenceData after a finished upload. It is null when the activity was
     * opened through the start overload without pos.
     */
    private String pos;
    private String bookId;
    private String sectionId;
    private String paraId;
    private String resourceId;
    private String language;
    private String textType;
    /**
     * Detail of the item now shown, set in showDetail. loadAudioSource and showTranslation read
     * it, so they depend on a detail having arrived first.
     */
    private QuizExteniveListningDetailRsp.ResultBean detail;
    /**
     * Position in mList of the current item. playNext and playPrevious keep it between 0 and
     * mList.size()-1, and it is shared with the service through setIndex and setCurrentIndex.
     */
    private int currentIndex;
    /**
     * Non-null while a binding exists. bindPlayService uses it to bind only once, and
     * onServiceDisconnected clears it so that a later showDetail binds again.
     */
    private PlaybackServiceConnection serviceConnection;
    /**
     * 0 before any callback, 1 after onStartPlay, 2 once prepared and playing, 3 when paused.
     * togglePlay branches on these values.
     */
    private int playState;
    /**
     * Set true after a successful progress upload, as long as the activity is not finishing.
     */
    private boolean progressSubmitted;
    /**
     * Start point for the whole seconds that reportStudyTime sends as learnTime.
     */
    private long startTimeMillis;
    /**
     * Last playback percentage computed by ProgressHandler, from 0 to 100, where any value above
     * 98 is rounded up to 100.
     */
    private int playPercent;
    @BindView(R2.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R2.id.tv_pro_time)
    TextView mTvProTime;
    @BindView(R2.id.tv_total_time)
    TextView mTvTotalTime;
    @BindView(R2.id.img_play)
    ImageView mImgPlay;
    /**
     * URL currently handed to the player. loadAudioSource compares the selected variant against it
     * so that the same URL is not loaded twice.
     */
    private String mediaUrl;
    public QzMusicPlayService.PlayerBinder playerBinder;
    private int playMode;//播放模式，列表循环、随机播放、单曲循环
    /**
     * Created together with the activity on the main thread and handed to the service in
     * onServiceConnected. It receives the progress messages.
     */
    private Handler progressHandler = new ProgressHandler(this);
    /**
     * Selected audio variant and key into audioViews: 0 audioView, 1 usAudioView, 2 ukAudioView, 3
     * providerAudioView.
     */
    private int audioTypeIndex;
    /**
     * Duration taken from the selected media bean. It is shown as the total time until the first
     * progress message replaces it.
     */
    private int mediaDuration;
    /**
     * Maps speedIndex 0 to 5 onto playback rates; onCreate fills it.
     */
    private Map<Integer, Float> speedMap = new HashMap<>();
    /**
     * Starts at 2, the 1x entry of speedMap.
     */
    private int speedIndex = 2;
    private boolean detailLoaded;
    @BindView(R2.id.img_shang)
    ImageView mImgShang;
    @BindView(R2.id.img_xia)
    ImageView mImgXia;
    /**
     * Audio variants of the current detail, keyed 0 to 3. Entries can be null, and switchAudioType
     * skips the null keys.
     */
    private Map<Integer, WDMediaBean> audioViews = new HashMap<>();
    /**
     * Items of the book returned by loadList. Each entry caches its fetched detail in
     * listningDetail and the user's progress in userExtra.
     */
    private List<QuizExteniveListningListRsp.ResultBean> mList = new ArrayList<>();

    /**
     * activity start
     */
    public static void start(Activity activity, String pos, String resourceId, String bookId, String sectionId, String paraId, String textType, String language) {
        // Passes pos, which comes back in the QuizSenceData event after a finished upload.
        // resourceId travels under the key "resId", which onCreate reads.
        Intent intent = new Intent(activity, QuizFantingV2Activity.class);
        intent.putExtra("resId", resourceId);
        intent.putExtra("pos", pos);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("language", language);
        activity.startActivity(intent);
    }

    /**
     * activity start
     */
    public static void start(Activity activity, String resourceId, String bookId, String sectionId, String paraId, String textType, String language) {
        // Same as the other start but without pos, so pos stays null in the launched activity.
        Intent intent = new Intent(activity, QuizFantingV2Activity.class);
        intent.putExtra("resId", resourceId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("language", language);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qz_activity_fanying_v2);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.qz_fantingxiyi));
        setSupportActionBar(mToolbar);

        // Launch parameters. resourceId selects the first item, and loadCurrentItem later
        // overwrites these ids as the user moves through the list.
        pos = getIntent().getStringExtra("pos");
        resourceId = getIntent().getStringExtra("resId");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paraId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        language = getIntent().getStringExtra("language");
        studyStartTime = System.currentTimeMillis();
        studyTracking = true;
        //学习时间统计上报参数
        targetId = resourceId; // 当前正在学习的resourceId
        type = "ETSL"; // 当前正在学习的资源模块标签

        // Starts with the overlay and spinner visible, so the content cannot be used until
        // showDetail hides them.
        mYhOriginal.setVisibility(View.VISIBLE);
        mYhTrans.setVisibility(View.GONE);
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);
        mFraTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不让穿透点击
            }
        });
        // Rates for switchSpeed. Index 2 is 1x, matching the initial speedIndex, so the first tap
        // gives 1.25x, and a tap at index 5 wraps around to 0.5x.
        speedMap.put(0, 0.5f);
        speedMap.put(1, 0.75f);
        speedMap.put(2, 1f);
        speedMap.put(3, 1.25f);
        speedMap.put(4, 1.5f);
        speedMap.put(5, 2f);

        // Seeks only when the user releases the thumb. ProgressHandler's own setProgress calls
        // cause no seeking, because onProgressChanged does nothing.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(seekBar.getProgress());
            }
        });

        // The speed control is hidden on releases before Android 6.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mTvAudioSpeed.setVisibility(View.INVISIBLE);
        }

        // Both editors are read-only displays. When the web content reports an SSL error, a
        // confirm dialog appears unless the activity is finishing.
        mYhOriginal.setInputEnabled(false);
        mYhOriginal.setIShowDialog(new YHRichEditor.IShowDialog() {
            @Override
            public void showDialog(final SslErrorHandler handler) {
                if (isFinishingActivity()) {
                    return;
                }
                // Either button calls cancel on the handler, so the load that hit the certificate
                // error does not go on.
                new WDProDialog4YesNo.Builder(QuizFantingV2Activity.this).setMessage(getString(R.string.wd_ssh_tips)).setOkStr(getString(R.string.wd_confirm_goon)).setCancelStr(getString(R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                        handler.cancel();
                    }

                    @Override
                    public void doConfirm() {
                        handler.cancel();
                    }
                }).build().show();
            }
        });
        mYhOriginal.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mYhTrans.setInputEnabled(false);
        mYhTrans.setIShowDialog(new YHRichEditor.IShowDialog() {
            @Override
            public void showDialog(final SslErrorHandler handler) {
                if (isFinishingActivity()) {
                    return;
                }
                // Same dialog as for mYhOriginal, with its texts taken from the corelib resources
                // through the application object.
                new WDProDialog4YesNo.Builder(QuizFantingV2Activity.this).setMessage(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips)).setOkStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon)).setCancelStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                        handler.cancel();
                    }

                    @Override
                    public void doConfirm() {
                        handler.cancel();
                    }
                }).build().show();
            }
        });
        mYhTrans.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // Taken after setup and just before the first request; reportStudyTime measures from here.
        startTimeMillis = System.currentTimeMillis();
        loadData();
    }

    /**
     * Runs the whole chain from the list step, which leads on to the detail of resourceId. It is
     * used at startup and by the retry button.
     */
    private void loadData() {
        loadList();
    }

    /**
     * Handles the service's progress messages on the main thread, where it was created. Each
     * message updates the seek bar, the two time labels and playPercent.
     */
    class ProgressHandler<T> extends Handler {
        public ProgressHandler(T activity) {
            WeakReference<T> weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // Both values are handled as milliseconds. The labels divide by 1000 to format MM:SS,
            // while the seek bar keeps the raw values, so seekTo sends the same unit back.
            int duration = bundle.getInt("duration");
            int currentPosition = bundle.getInt("currentPosition");
            if (mSeekBar != null) {
                mSeekBar.setMax(duration);
                mSeekBar.setProgress(currentPosition);
            }
            // Integer percentage: 45000 of 60000 gives 75, and 59500 of 60000 gives 99, which the
            // next step raises to 100. A nearly finished item therefore passes the above-98 check
            // in submitProgress.
            playPercent = currentPosition * 100 / duration;
            if (playPercent > 98) {
                playPercent = 100;
            }
            if (mTvProTime != null) {
                mTvProTime.setText(WDDateFormatUtils.showTimeCountMMSS(currentPosition / 1000));
            }
            if (mTvTotalTime != null) {
                mTvTotalTime.setText(WDDateFormatUtils.showTimeCountMMSS(duration / 1000));
            }
        }
    }

    @Override
    public void onStartPlay() {
        playState = 1;
    }

    /**
     * State 2 is treated as playing: the play button shows its selected look, and togglePlay will
     * pause.
     */
    @Override
    public void onPrepared2() {
        playState = 2;
        mImgPlay.setSelected(true);
    }

    /**
     * Paused: the button is deselected, and togglePlay resumes from state 3.
     */
    @Override
    public void pause() {
        playState = 3;
        mImgPlay.setSelected(false);
    }

    /**
     * Runs when an item finishes. Progress is sent only if more than 1 percent was played and the
     * item has no recorded percent yet. Mode 2 restarts the same item if the button still shows
     * playing; modes 0 and 1 move on through playNext.
     */
    @Override
    public void complete() {
        if (playPercent > 1 && mList.get(currentIndex).userExtra.learnPercent == 0f) {
            submitProgress(currentIndex, playPercent);
        }
        if (playMode == 2) {
            if (mImgPlay.isSelected()) {
                stopPlayback();
            }
        } else {
            playNext();
        }
    }

    @Override
    public void onError2() {

    }

    /**
     * Mode 1 picks any index, possibly the current one. Other modes step forward and wrap: with 5
     * items, index 4 becomes 5 and then 0. mList must be non-empty, since nextInt needs a positive
     * bound and loadCurrentItem reads the entry.
     */
    private void playNext() {
        if (playMode == 1) {
            Random random = new Random();
            currentIndex = random.nextInt(mList.size());
        } else {
            currentIndex++;
        }
        if (currentIndex >= mList.size()) {
            currentIndex = 0;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        WDL.e("hdl", "xia mIndex=" + currentIndex);
        loadCurrentItem();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        // The service is both started and bound in bindPlayService, so it is stopped and unbound
        // here. After that, study time and the last playPercent are reported.
        super.onDestroy();
        if (QzMusicPlayService.getInstance() != null) {
            QzMusicPlayService.getInstance().stopSelf();
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        playerBinder = null;
        serviceConnection = null;
        reportStudyTime(); //上传总的学习时间
        submitProgress(0, playPercent);
    }

    @OnClick({R2.id.img_play, R2.id.img_5_left, R2.id.tv_zhong_tips, R2.id.tv_pin_tips, R2.id.tv_ying_tips, R2.id.img_audio_type, R2.id.img_audio_playtype, R2.id.tv_audio_speed, R2.id.img_5_right, R2.id.img_audio_list, R2.id.tv_connect, R2.id.img_shang, R2.id.img_xia})
    public void onViewClicked(View view) {
        // Handles every bound click. The three text tabs switch between the original text and a
        // translation; the other views drive playback, navigation and retry.
        int i = view.getId();
        // Original tab: shows the content that showDetail set in mYhOriginal.
        if (i == R.id.tv_zhong_tips) {
            mTvZhongTips.setTextColor(getResources().getColor(R.color.clr_main));
            mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            mYhOriginal.setVisibility(View.VISIBLE);
            mYhTrans.setVisibility(View.GONE);

        } else if (i == R.id.tv_pin_tips) {
            // Pinyin is read from contentTransList. The tab is only visible when language is
            // neither empty nor English.
            mTvZhongTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            mTvPinTips.setTextColor(getResources().getColor(R.color.clr_main));
            mTvYingTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            showTranslation("Pinyin");

        } else if (i == R.id.tv_ying_tips) {
            mTvZhongTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            mTvPinTips.setTextColor(getResources().getColor(R.color.clr_text_h2));
            mTvYingTips.setTextColor(getResources().getColor(R.color.clr_main));
            // For Chinese material the English text is in contentTransList. For any other
            // language, mYhTrans already holds contentTrans from showDetail.
            if ("Chinese".equalsIgnoreCase(language)) {
                showTranslation("English");
            } else {
                mYhOriginal.setVisibility(View.GONE);
                mYhTrans.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.img_play) {
            togglePlay();
        } else if (i == R.id.img_audio_list) {
            // The list dialog gets the current list and index. Choosing an item reloads it through
            // loadCurrentItem, which reuses a cached detail.
            final QzFantingListFragment qzFantingListFragment = QzFantingListFragment.newInstance(mList, currentIndex, bookId);
            qzFantingListFragment.setListener(new QzFantingListFragment.OnResultSelectListener() {
                @Override
                public void onResultSelect(int position, QuizExteniveListningListRsp.ResultBean item) {
                    currentIndex = position;
                    WDL.e("hdl", "select mIndex=" + currentIndex);
                    loadCurrentItem();
                }
            });
            qzFantingListFragment.setCancelable(true);
            qzFantingListFragment.show(getSupportFragmentManager(), "dialog");
        } else if (i == R.id.img_audio_playtype) {
            switchPlayMode();
        } else if (i == R.id.img_audio_type) {
            // With no US, UK or provider audio there is nothing to switch to, so the default audio
            // stays.
            if (audioViews.get(1) == null && audioViews.get(2) == null && audioViews.get(3) == null) {
                return;
            }
            switchAudioType();
        } else if (i == R.id.tv_audio_speed) {
            switchSpeed();
        } else if (i == R.id.img_5_left) {
            // Jumps 15 back or forward relative to the current position. Without a bound player
            // the tap is ignored.
            if (playerBinder != null) {
                playerBinder.seekRelative(-15);
            }
        } else if (i == R.id.img_5_right) {
            if (playerBinder != null) {
                playerBinder.seekRelative(15);
            }
        } else if (i == R.id.tv_connect) {
            // Retry from the error overlay: returns to the loading state and starts again from the
            // list request.
            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.VISIBLE);
            mLLNotNetwork.setVisibility(View.GONE);
            loadData();
        } else if (i == R.id.img_shang) {
            playPrevious();
        } else if (i == R.id.img_xia) {
            playNext();
        }
    }

    /**
     * Random mode works as in playNext. Otherwise it steps back without wrapping: at index 0 the
     * result -1 is clamped back to 0.
     */
    private void playPrevious() {
        if (playMode == 1) {
            Random random = new Random();
            currentIndex = random.nextInt(mList.size());
        } else {
            currentIndex--;
        }
        if (currentIndex >= mList.size()) {
            currentIndex = 0;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        WDL.e("hdl", "shang mIndex=" + currentIndex);
        loadCurrentItem();
    }

    /**
     * Cycles through speedMap from 0 to 5 and shows the rate, for example as 1.25x. Without a
     * bound player, only the label changes.
     */
    private void switchSpeed() {
        speedIndex++;
        if (speedIndex > 5) {
            speedIndex = 0;
        }
        float speed = speedMap.get(speedIndex);
        mTvAudioSpeed.setText(speed + "x");
        if (playerBinder != null) {
            playerBinder.setSpeed(speed);
        }

    }

    /**
     * Moves to the next variant that exists in audioViews, recursing past null keys; going past 3
     * wraps to 0, which ends the recursion. From 0, with keys 1 and 2 null and key 3 set, it tries
     * 1, then 2, then loads 3. The true argument makes loadAudioSource show a toast.
     */
    private void switchAudioType() {
        audioTypeIndex++;
        if (audioTypeIndex > 3) {
            audioTypeIndex = 0;
            loadAudioSource(true);
            return;
        }
        WDMediaBean audioView = audioViews.get(audioTypeIndex);
        if (audioView == null) {
            switchAudioType();
        } else {
            loadAudioSource(true);
        }
    }

    /**
     * Cycles playMode from 0 to 2 and updates the icon and toast. complete, playNext and
     * playPrevious read the new value the next time the item changes.
     */
    private void switchPlayMode() {
        playMode++;
        if (playMode > 2) {
            playMode = 0;
        }
        if (playMode == 0) {
            mImgAudioPlayType.setImageResource(R.drawable.qz_audio_playtype_1);
            showToastByStr("列表循环");
        } else if (1 == playMode) {
            mImgAudioPlayType.setImageResource(R.drawable.qz_audio_playtype_2);
            showToastByStr("随机播放");
        } else if (2 == playMode) {
            mImgAudioPlayType.setImageResource(R.drawable.qz_audio_playtype_3);
            showToastByStr("单曲循环");
        }
    }

    /**
     * State 0, with nothing reported yet, starts playback through restartPlay; 2 pauses and 3
     * resumes. State 1, between start and prepare, ignores taps, and so does every state while no
     * player is bound.
     */
    private void togglePlay() {
        if (playState == 0) {
            stopPlayback();
        } else if (playState == 2) {
            if (playerBinder != null) {
                playerBinder.pause2();
            }
        } else if (playState == 3) {
            if (playerBinder != null) {
                playerBinder.play();
            }
        }
    }

    private void loadCurrentItem() {
        // The previous button is enabled only when an earlier item exists.
        if (currentIndex > 0) {
            mImgShang.setImageResource(R.drawable.qz_audio_shang);
            mImgShang.setEnabled(true);
        } else {
            mImgShang.setImageResource(R.drawable.qz_audio_shang_un);
            mImgShang.setEnabled(false);
        }
        // Copies the item's ids into the fields that submitProgress sends. For contentType P
        // (paragraph), parentId is the section and contentId the paragraph; otherwise contentId is
        // the section and paraId keeps its old value.
        QuizExteniveListningListRsp.ResultBean resultBean = mList.get(currentIndex);
        resourceId = resultBean.resourceId;
        textType = resultBean.contentType;
        if ("P".equalsIgnoreCase(textType)) { //段落
            sectionId = resultBean.parentId;
            paraId = resultBean.contentId;
        } else {
            sectionId = resultBean.contentId;
        }
        // A detail cached by showDetail skips the network request.
        if (resultBean.listningDetail == null) {
            loadDetail();
        } else {
            showDetail(resultBean.listningDetail);
        }
    }

    private void seekTo(int progress) {
        if (playerBinder != null) {
            playerBinder.seekTo(progress);
        }
    }

    private void loadDetail() {
        // Fetches the detail of resourceId. When offline, it shows the error overlay and sends no
        // request.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            showNetworkError(getString(R.string.wd_empty_not_network));
            stopRefresh("");
            return;
        }
        // The dialog may still be open from loadList, so a new one is only created when none is
        // showing.
        if (!WDProgressDialogLoading.isShow()) {
            WDProgressDialogLoading.createDialog(this).show();
        }
        Map<String, String> param = new HashMap<>();
        param.put("id", resourceId);
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postExtensiveListeningDetail(param, new WDBaseCallback<QuizExteniveListningDetailRsp>() {
            @Override
            public void onResponseResult(Call<QuizExteniveListningDetailRsp> call, Response<QuizExteniveListningDetailRsp> response) {
                // Code 200 with a result goes to showDetail, and any other server code shows
                // codemsg. An unsuccessful HTTP response or an empty body falls through to the
                // HTTP code and message.
                if (response.isSuccessful()) {
                    QuizExteniveListningDetailRsp baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.code;
                        if (code == 200) {
                            QuizExteniveListningDetailRsp.ResultBean result = baseBean.result;
                            if (result != null) {
                                showDetail(result);
                            } else {
                                detailLoaded = false;
                                showNetworkError("result == null");
                            }
                        } else {
                            showRequestError(code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<QuizExteniveListningDetailRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postC2courseSevenStepDetail onFailure:", t);
                // Transport failures use code -1 with the generic failure text.
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    private void reportStudyTime() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        // Sends whole seconds since startTimeMillis: 125400 ms gives 125. When offline nothing is
        // sent, and the reply is not acted on.
        int id = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("bookId", bookId);
        map.put("learnTime", id + ""); //需要统计的时间

        WDMainHttp.getInstance().postBookAddStudyStatistic(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBookAddStudyStatistic onFailure:", t);
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.code;
                    }

                }
            }
        });
    }

    private void loadList() {
        // Requests every ETSL item of bookId for the logged-in user. A list result continues in
        // showItemList, and errors end in showRequestError.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            showNetworkError(getString(R.string.wd_empty_not_network));
            stopRefresh("");
            return;
        }
        // Shown without checking; showDetail or showRequestError dismisses it later.
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> param = new HashMap<>();
        param.put("bookId", bookId);
        param.put("resourceType", "ETSL");
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postExtensiveListeningList(param, new WDBaseCallback<QuizExteniveListningListRsp>() {
            @Override
            public void onResponseResult(Call<QuizExteniveListningListRsp> call, Response<QuizExteniveListningListRsp> response) {
                if (response.isSuccessful()) {
                    QuizExteniveListningListRsp baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.code;
                        if (code == 200) {
                            List<QuizExteniveListningListRsp.ResultBean> result = baseBean.result;
                            if (result != null) {
                                showItemList(result);
                            } else {
                                detailLoaded = false;
                                showNetworkError("result == null");
                            }
                        } else {
                            showRequestError(code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<QuizExteniveListningListRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postExtensiveListeningList onFailure:", t);
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * 显示请求错误信息
     *
     * @param code
     * @param message
     */
    private void showRequestError(int code, String message) {
        // Dismissed before the finishing check so the dialog goes away even when the activity is
        // closing. An empty message falls back to the generic failure text for both the toast and
        // the overlay.
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) {
            return;
        }
        stopRefresh("");

        if (!TextUtils.isEmpty(message)) {
            showToastByStr(message);
            showNetworkError(message);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
            showNetworkError(getString(R.string.wd_request_fail));
        }
    }

    /**
     * 显示错误信息
     *
     * @param message
     */
    private void showNetworkError(String message) {
        // The message argument is not displayed here. The overlay switches to the no-network
        // layout, whose tv_connect button calls loadData again.
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
        //显示错误页面
    }


    /**
     * 显示item列表
     *
     */
    private void showItemList(List<QuizExteniveListningListRsp.ResultBean> mData) {
        // Closes the dialog and stops if the activity is finishing, since no detail step would
        // follow to dismiss it.
        if (isFinishingActivity()) {
            WDProgressDialogLoading.dismissDialog();
            return;
        }
        mList.clear();
        mList.addAll(mData);
        // Selects the entry that matches the launch resourceId. If none matches, currentIndex
        // keeps its value, which is 0 on the first load.
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(resourceId, mList.get(i).resourceId)) {
                currentIndex = i;
                break;
            }
        }
        if (currentIndex == 0) {
            mImgShang.setImageResource(R.drawable.qz_audio_shang_un);
            mImgShang.setEnabled(false);
        }
        // Loads the detail for resourceId, which is still the launch id rather than one read from
        // mList.
        loadDetail();
    }

    /**
     * 显示详情
     *
     */
    private void showDetail(QuizExteniveListningDetailRsp.ResultBean data) {
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) {
            return;
        }
        detail = data;

        // Caches the detail on its list entry so that loadCurrentItem can skip the request next
        // time.
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(resourceId, mList.get(i).resourceId)) {
                mList.get(i).listningDetail = detail;
                break;
            }
        }

        // Hides the overlay and resets the screen to the original-text view.
        mFraTips.setVisibility(View.GONE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.GONE);
        stopRefresh("");
        mYhOriginal.setVisibility(View.VISIBLE);
        mYhTrans.setVisibility(View.GONE);

        if (detail != null) {
            String content = detail.content;
            // Newlines become <br/> because the editor renders HTML, where plain newlines would
            // collapse into spaces.
            content = content.replaceAll("\n", "<br/>");
            mYhOriginal.setHtml(content);

            mTvZhongTips.setSelected(true);
            // Rebuilt for each item. A missing variant is stored as null so that switchAudioType
            // can skip it.
            audioViews.clear();
            audioViews.put(0, detail.audioView);
            audioViews.put(1, detail.usAudioView);
            audioViews.put(2, detail.ukAudioView);
            audioViews.put(3, detail.providerAudioView);
            // Binds only on the first call. The connection arrives asynchronously, so
            // onServiceConnected runs after loadAudioSource has set mediaUrl and hands that URL to
            // the player.
            bindPlayService();
            loadAudioSource();
        } else {
            mYhTrans.setVisibility(View.GONE);
        }
        // An empty or English language gives two tabs: the original and a translation from
        // contentTrans. Any other language adds the pinyin tab and takes its translations from
        // contentTransList.
        if (TextUtils.isEmpty(language) || language.equalsIgnoreCase("English")) {
            mTvZhongTips.setVisibility(View.VISIBLE);
            mTvPinTips.setVisibility(View.GONE);
            mTvYingTips.setVisibility(View.VISIBLE);

            mTvZhongTips.setText(getString(R.string.qz_original));
            mTvYingTips.setText(getString(R.string.qz_translation));

            String content = detail.content;
            content = content.replaceAll("\n", "<br/>");
            mYhOriginal.setHtml(content);

            // Without contentTrans, the translation editor stays hidden and gets no new text.
            if (TextUtils.isEmpty(detail.contentTrans)) {
                mYhTrans.setVisibility(View.GONE);
            } else {
                String contentTrans = detail.contentTrans;
                contentTrans = contentTrans.replaceAll("\n", "<br/>");
                mYhTrans.setHtml(contentTrans);
            }
        } else {
            mTvZhongTips.setVisibility(View.VISIBLE);
            mTvPinTips.setVisibility(View.VISIBLE);
            mTvYingTips.setVisibility(View.VISIBLE);
        }

        // A running service gets the new list and index directly. Before the first connection,
        // onServiceConnected passes them instead.
        if (QzMusicPlayService.getInstance() != null) {
            QzMusicPlayService.getInstance().setPlaylist(mList);
            QzMusicPlayService.getInstance().setCurrentIndex(currentIndex);
        }
    }

    private void showTranslation(String lang) {
        // Searches contentTransList for lang, ignoring case, and shows that text instead of the
        // original. With no match the visible view does not change; with several matches the last
        // one wins.
        List<QuizExteniveListningDetailRsp.ContentTransList> contentTransList = detail.contentTransList;
        for (QuizExteniveListningDetailRsp.ContentTransList trans : contentTransList) {
            if (lang.equalsIgnoreCase(trans.language)) {
                mYhOriginal.setVisibility(View.GONE);
                mYhTrans.setVisibility(View.VISIBLE);
                String content = trans.content;
                content = content.replaceAll("\n", "<br/>");
                mYhTrans.setHtml(content);
            }
        }
    }

    /**
     * 上传进度
     *
     * @param index          progress position
     * @param learningPercent progress
     */
    private void submitProgress(final int index, final int learningPercent) {
        // When offline the upload is skipped and a toast is shown.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The ids come from the current item's fields as set by loadCurrentItem. paragraphId is
        // only added for type P.
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("bookId", bookId);
        map.put("sectionId", sectionId);
        map.put("resourceType", "ETSL");
        map.put("resourceId", resourceId);
        map.put("type", textType);
        if ("P".equals(textType)) {
            map.put("paragraphId", paraId);
        }
        map.put("learnPercent", learningPercent + "");

        WDMainHttp.getInstance().postUserBookSubmitStudyProgress(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showUploadError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.code;
                        if (code == 200) {
                            // Only a percent above 98, in practice 100 after ProgressHandler's
                            // rounding, marks the entry at index as finished and posts the
                            // QuizSenceData event.
                            if (mList != null && index > -1 && index < mList.size() && learningPercent > 98) {
                                mList.get(index).userExtra.learnProgress = 1;
                                mList.get(index).userExtra.learnPercent = 100;

                                //发送消息，刷新状态
                                QuizSenceData quizSenceData = new QuizSenceData();
                                quizSenceData.bookId = bookId;
                                quizSenceData.sectionId = sectionId;
                                quizSenceData.resourceType = "ETSL";
                                quizSenceData.resourceId = resourceId;
                                quizSenceData.pos = pos;
                                quizSenceData.textType = textType;
                                quizSenceData.paragraphId = paraId;
                                OttoBus.getInstance().post(quizSenceData);
                            }
                            // The finishing check comes after the list update and the event, so
                            // those still happen when the call starts from onDestroy. Only the
                            // flag and the toast are skipped.
                            if (isFinishingActivity()) {
                                return;
                            }
                            progressSubmitted = true;
                            showToastByStr(getString(R.string.course_upload_tip));
                        } else {
                            showUploadError(code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                showUploadError(response.code(), response.message());
            }
        });
    }

    /**
     * 显示获取相关数据错误信息
     *
     * @param code    code
     * @param message msg
     */
    private void showUploadError(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
    }

    private void stopRefresh(String msgTip) {

    }

    private void loadAudioSource(boolean... isToast) {
        // Selects the media bean for audioTypeIndex. When that variant is null it falls back to
        // audioView and resets the index to 0, so the index matches what plays. Any argument, as
        // passed by switchAudioType, shows a toast naming the variant.
        WDMediaBean audio = null;
        if (audioTypeIndex == 0) {
            mImgAudioType.setImageResource(R.drawable.qz_audio_type_1);
            audio = detail.audioView;
        } else if (1 == audioTypeIndex) {
            mImgAudioType.setImageResource(R.drawable.qz_audio_type_2);
            audio = detail.usAudioView;
        } else if (2 == audioTypeIndex) {
            mImgAudioType.setImageResource(R.drawable.qz_audio_type_3);
            audio = detail.ukAudioView;
        } else if (3 == audioTypeIndex) {
            mImgAudioType.setImageResource(R.drawable.qz_audio_type_4);
            audio = detail.providerAudioView;
        }
        if (audio == null) {
            audioTypeIndex = 0;
            mImgAudioType.setImageResource(R.drawable.qz_audio_type_1);
            audio = detail.audioView;
        }
        if (isToast != null && isToast.length > 0) {
            if (audioTypeIndex == 0) {
                showToastByStr("默认音频");
            } else if (1 == audioTypeIndex) {
                showToastByStr("美音音频");
            } else if (2 == audioTypeIndex) {
                showToastByStr("英音音频");
            } else if (3 == audioTypeIndex) {
                showToastByStr("服务者录音");
            }
        }
        // Work happens only when the URL changes: the labels reset, a bound player gets the new
        // source, and a player that shows playing restarts on it. Reopening an item whose URL
        // matches the one already loaded leaves playback alone.
        if (!TextUtils.equals(mediaUrl, audio.url)) {
            mediaUrl = audio.url;
            mediaDuration = audio.du;
            mTvProTime.setText("00:00");
            // du goes straight to the MM:SS formatter, which ProgressHandler feeds with seconds.
            mTvTotalTime.setText(WDDateFormatUtils.showTimeCountMMSS(mediaDuration));
            if (playerBinder != null) {
                playerBinder.setDataSource(mediaUrl);
            }
            WDL.e("hdl", "mMediaUrl=" + mediaUrl);
            if (mImgPlay.isSelected()) {
                stopPlayback();
            }
        }

    }


    private void stopPlayback() {
        // Calls restartPlay on the binder. togglePlay, complete and loadAudioSource use it to
        // start or restart playback.
        if (playerBinder != null) {
            playerBinder.restartPlay();
        }
    }

    private class PlaybackServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers this activity for state callbacks and progressHandler for progress. It
            // then hands over the source, list and index that were chosen before the connection
            // arrived.
            playerBinder = (QzMusicPlayService.PlayerBinder) service;
            playerBinder.setCallback(QuizFantingV2Activity.this);
            playerBinder.setHandler(progressHandler);
            playerBinder.setDataSource(mediaUrl);
            playerBinder.setPlaylist(mList);
            playerBinder.setIndex(currentIndex);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches the activity from the binder and clears the connection, so the next
            // showDetail binds anew.
            if (playerBinder != null) {
                playerBinder.setHandler((Handler) null);
                playerBinder.setCallback((QzMusicPlayService.PlayerCallback) null);
            }
            serviceConnection = null;
            playerBinder = null;
        }
    }

    private void bindPlayService() {
        // The service is started as well as bound, which keeps it running apart from the binding;
        // this is why onDestroy both stops and unbinds it. Later calls do nothing while
        // serviceConnection is set.
        if (serviceConnection == null) {
            Intent intent = new Intent(this, QzMusicPlayService.class);
            serviceConnection = new PlaybackServiceConnection();
            startService(intent);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        WDL.e("hdl", "service = " + (QzMusicPlayService.getInstance() == null));
    }
}
