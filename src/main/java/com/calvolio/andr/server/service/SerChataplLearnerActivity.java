/*
 * Runs the learner's side of a timed text-chat service with a tutor: a countdown session, a
 * RongCloud message list, translation, emoji and image sending, follow, top-up and renewal, and
 * billing when the session ends. Outgoing messages are saved locally as sending and get their
 * local id written into a JSON extra; when the send callbacks call updateSentStatus, they are
 * matched back by that id, while incoming ones arrive in onReceive2. messageList is shared with
 * ChatAdapter, and every list refresh, scroll and translation spinner change goes through
 * ChatHandler. Timer hooks from the base activity drive renewal, the exception banner and the
 * timeout paths, which end in submitBilling; the presenter answers through the BillingView
 * methods, which lead to the remark screen or exitService. onCreate binds views, builds the
 * translate bar and only then loads order data, and later steps depend on that order.
 */
package com.calvolio.andr.server.service;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.OrderCrashInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.BillingRequest;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.mm.WDMMPullDownView;
import com.calvolio.andr.corelib.mm.WDOnListViewBottomListener;
import com.calvolio.andr.corelib.mm.WDOnListViewTopListener;
import com.calvolio.andr.corelib.mm.WDOnRefreshAdapterDataListener;
import com.calvolio.andr.corelib.utils.SmileFaceUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSoftKeyBroadManager;
import com.calvolio.andr.corelib.utils.WDWeakReferenceHandler;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.imagepager.WDImagePagerActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerServiceBaseV2Activity;
import com.calvolio.andr.server.emoji.EmojiFragment;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;
import com.calvolio.rongcloud.WDMyAgoraMessage;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDMyServiceExtensionMessage;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SerChataplLearnerActivity extends ServerServiceBaseV2Activity implements ChatAdapter.ChatItemListener, WDBaseActivity.IGetImagePathListener,
        BillingView, WDSoftKeyBroadManager.SoftKeyboardStateListener,
        TransLanguagePopup.TransLanguageListener, TransFragment.TransSendListener, YHRichEditor.IShowDialog {
    /**
     * Tag for the WDL log lines written by this screen and its RongCloud and translator callbacks.
     */
    static final String logTag = SerChataplLearnerActivity.class.getSimpleName();

    /**
     * Holds the editor text only while a send is in progress; the send branch and resetInputPanel
     * set it back to null afterwards.
     */
    private String inputText;
    /**
     * Created in initOrderData over messageList, so the ChatHandler cases that call
     * chatAdapter.refresh depend on initOrderData having run first.
     */
    private ChatAdapter chatAdapter;

    /**
     * Backing list for ChatAdapter: every send, receive and status path changes it and then asks
     * chatHandler to refresh. onDestroy clears and nulls it, which is why several readers check it
     * for null before use.
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * Pushed into mChatPullDownView by scrollListener on every scroll event, as the flag for
     * whether pulling at the top may refresh.
     */
    private boolean allowTopRefresh = false;
    /**
     * Handler holding this activity weakly; network callbacks, dialogs and send paths post to it
     * so that list refreshes, scrolling and spinner changes happen in its handleMessage rather
     * than inside the callback.
     */
    public final ChatHandler chatHandler = new ChatHandler(this);

    @BindView(3046)
    ListView mLvChat;
    @BindView(2945)
    FrameLayout mFraContainer;
    @BindView(2951)
    FrameLayout mFraTransContainer;
    @BindView(2948)
    LinearLayout mFraMoreContainer;
    @BindView(2947)
    FrameLayout mFraFaceContainer;
    @BindView(2950)
    FrameLayout mFraTopContent;

    // 星级服务水平
    @BindView(2981)
    ImageView mImgLevel;
    // 母语
    @BindView(2987)
    ImageView mImgNative;
    // 第二语言
    @BindView(2991)
    ImageView mImgSecond;
    @BindView(3028)
    LinearLayout mLlChatTool;
    /**
     * Exception banner: updateExceptionTick shows it with a hint and a countdown, while onCallTick
     * (when no exception timer exists), onCallAgainSuccess and resetExceptionState hide it.
     */
    @BindView(3031)
    LinearLayout mLlEx;
    @BindView(3349)
    TextView mTvExHint;
    @BindView(3348)
    TextView mTvExDown;
    @BindView(3167)
    RelativeLayout mRelaScan;
    @BindView(3154)
    RelativeLayout mRelaCourse;
    @BindView(3155)
    RelativeLayout mRelaCourseRetract;
    @BindView(3115)
    ProgressBar mPbCourse;
    @BindView(3372)
    TextView mTvNetworkCourse;
    @BindView(3144)
    RelativeLayout mRelaAll;
    /**
     * Inflated in initView and added as the first list row, which shifts every message one list
     * position down; scrollToLatest relies on that offset when it selects position
     * messageList.size().
     */
    private View headerView;

    /**
     * Created in initOrderData as ServiceEndPresenterImpl; its results come back through the
     * BillingView methods of this class (showLoading, showError, showPaymentStatus and the rest).
     */
    private BillingPresenter presenter;
    /**
     * Target language for the translate-send button; onFromClick swaps it with fromLang between
     * sessionId and channelKey.
     */
    private String toLang;
    private String fromLang;
    @BindView(3410)
    TextView mTvScanText;
    @BindView(3411)
    TextView mTvScanTextMore;
    @BindView(3393)
    TextView mTvRecordTips;

    //　扫描点读
    private String courseResId;
    /**
     * Order and peer details read from extra_tutor_info in initOrderData; it is also written to
     * preferences as JSON, carries the renewal settings, and receives the real reward and duration
     * before being handed to RemarkServiceNewActivity.
     */
    private WDTutorInfo tutorInfo;

    /**
     * Language picker anchored under mLlTransFrom; its languages are reset every time the
     * direction flips.
     */
    private TransLanguagePopup translatePopup;
    /**
     * Hosted in the translation panel: tv_trans_send hands it the editor text, and it calls back
     * into onFromClick and onSend.
     */
    private TransFragment transFragment;

    /**
     * Renewal length copied from tutorInfo.renewal just before each createPayment call, in both
     * TopUpReceiver and onCallTick.
     */
    private int renewalDuration;

    /**
     * The user's native language, the default source of the translate bar; channelKey holds the
     * other language.
     */
    private String sessionId;

    /**
     * True while translation runs from sessionId to channelKey; onFromClick flips it and reassigns
     * fromLang and toLang to match.
     */
    private boolean isDefaultDirection = true;

    @BindView(3174)
    RelativeLayout mRelaTopicRetract;
    @BindView(3175)
    RelativeLayout mRelaTopicTips;
    @BindView(3041)
    LinearLayout mLLTopTopic;
    @BindView(3197)
    RecyclerView mRvTopic;
    @BindView(3428)
    TextView mTvTopicTips;
    @BindView(3426)
    TextView mTvTopicExpand;
    @BindView(3430)
    TextView mTvTrans;
    @BindView(2997)
    ImageView mImgUnfold;
    @BindView(3042)
    LinearLayout mLlTransFrom;
    @BindView(3432)
    TextView mTvTransFrom;
    @BindView(3435)
    TextView mTvTransSend;
    @BindView(3436)
    TextView mTvTransTo;
    @BindView(3470)
    YHRichEditor mYh;

    // 输入框
    @BindView(2985)
    ImageView mImgMsgMore;
    @BindView(2984)
    ImageView mImgMsgFace;
    @BindView(2986)
    ImageView mImgMsgSend;
    @BindView(2924)
    EditText mEdtChatMsg;
    @BindView(2857)
    WDMMPullDownView mChatPullDownView;

    // 会话对象信息布局
    @BindView(2870)
    WDCircleImageView mCivAvatar;
    @BindView(2993)
    ImageView mImgSex;
    @BindView(3369)
    TextView mTvName;
    @BindView(3419)
    TextView mTvTime;
    @BindView(3413)
    TextView mTvSecondTips;
    //　关注按钮
    @BindView(3352)
    TextView mTvFollow;
    @BindView(3385)
    TextView mTvPopcoinTips;
    @BindView(3400)
    TextView mTvRenewalTop;

    @BindView(3403)
    TextView mTvResTitle;

    /**
     * Watches the root layout for keyboard changes and calls onSoftKeyboardOpened and
     * onSoftKeyboardClosed; onDestroy removes the listener again.
     */
    private WDSoftKeyBroadManager softKeyBoardManager;
    /**
     * Emoji codes in the iteration order of the face map's key set; an index reported by
     * EmojiFragment is taken to mean the key at that position in this list.
     */
    private List<String> faceKeys;
    /**
     * Non-null only while registered; releaseResources unregisters and nulls it, so the unregister
     * happens once even when release runs twice.
     */
    private TopUpReceiver topUpReceiver;

    public SerChataplLearnerActivity() {
        Executors.newFixedThreadPool(3);
    }

    /**
     * Views must be bound before initView, and initView must run before initOrderData: initView
     * fills sessionId and channelKey and builds the translate bar, then initOrderData fills the
     * bound header views and creates the presenter, timer and adapter. The top-up receiver is
     * registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_ser_learner);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
        initOrderData();
        registerTopUpReceiver();
    }

    @Override
    public void setPresenter(BillingPresenter presenter) {
    }

    @Override
    protected void onServiceExtensionSent(String orderIdSent) {
    }

    /**
     * Keyboard and bitmap cleanup sit inside a catch-all, so a failure there cannot stop the list
     * teardown and releaseResources that follow.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            softKeyBoardManager.removeSoftKeyboardStateListener(this);
            hideInputForce(this);
            if (chatAdapter != null) {
                chatAdapter.recycleBitmaps();
            }
        } catch (Exception e) {
        }

        // After clearing and nulling the list, later callbacks that check messageList for null
        // stop early instead of working on a finished screen.
        if (messageList != null) {
            messageList.clear();
            messageList = null;
        }
        // The shared image-path listener is cleared only while it still points at this activity,
        // which leaves another screen's registration untouched.
        if (getIGetImagePathListener() instanceof SerChataplLearnerActivity) {
            setIGetImagePathListener(null);
        }

        // releaseResources skips anything leaveCall or a timeout path already released, because
        // each release nulls its field.
        releaseResources();
    }

    /**
     * Clears the system notifications and unread counter for the peer whenever the screen comes
     * back; skipped while targetUserId is still empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(targetUserId)) {
            WDNotificationUtils.getInstance().clearNotification(targetUserId);
            WDNotificationUtils.getInstance().resetNotificationCounter(targetUserId);
        }
    }

    /**
     * A multi-image pick is handed to ImageKeyGenerator on a worker thread instead of being
     * processed here.
     */
    @Override
    public void getImagePathListener(List<String> imagesPathList) {
        WDApplication.post2WorkRunnable(new ImageKeyGenerator(this, imagesPathList));
    }

    /**
     * Builds an upload name from the current milliseconds and the device id, for example 1700 and
     * d1 give "1700_d1". The CDN path is the fixed prefix plus that name, the same name becomes
     * the upload key in uploadImage, and position 0 is used for the thumbnail file names.
     */
    @Override
    public void getImagePathListener(String imagePath) {
        long time = System.currentTimeMillis();

        String phoneId = WDCommonUtil.getPhoneDeviceId();
        String fileName = String.valueOf(time) + "_" + phoneId;

        String cdnPath = "https://images.example/" + fileName;

        sendImageMessage(imagePath, cdnPath, fileName, 0);
    }

    /**
     * Every exit path, early return or not, calls SensorsDataAutoTrackHelper.trackViewOnClick
     * exactly once; a new branch with an early return should keep that.
     */
    @OnClick({2974, 2990, 3424, 2985, 3381, 3430, 2997, 3042, 3435, 2986, 3398, 3399, 3400, 3426, 3427, 3155, 3372,
            2984})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int vId = view.getId();
        //关闭
        if (vId == R.id.img_close) {
            // When isNotFastDoubleClick returns false for a tap that follows the last one too
            // quickly, the action is skipped but the click is still tracked.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            showEndConfirm();
            //重呼
        } else if (vId == R.id.img_recall || vId == R.id.tv_toolbar_recall) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            showCallAgainDialog();

            // 更多
        } else if (vId == R.id.img_msg_more) {
            // 防止快速点击
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The more button toggles: selected means its panel is open, so a second tap collapses
            // all panels. Opening it deselects the emoji button, because switchPanel leaves only
            // one panel visible.
            if (mImgMsgMore.isSelected()) {
                mImgMsgMore.setSelected(false);
                switchPanel(null);
            } else {
                mImgMsgFace.setSelected(false);
                switchPanel(mFraMoreContainer);
                mImgMsgMore.setSelected(true);
                WDKeyboardUtils.hideSoftInput(this);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }
            }

            // 图片
        } else if (vId == R.id.tv_pic) {
            // 防止快速点击
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Passes 9 as the pick limit; picked paths come back through one of the
            // getImagePathListener methods.
            choosePhoto(9);

            // 翻译
        } else if (vId == R.id.tv_trans) {
            // 防止快速点击
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            showTransPanel();

            // 恢复输入栏
        } else if (vId == R.id.img_unfold) {
            // 防止快速点击
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            resetInputPanel();

            // 语言选择
        } else if (vId == R.id.ll_trans_from) {
            // 防止快速点击
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The popup exists once initTranslatePopup has run from initView.
            if (translatePopup != null) {
                translatePopup.showBelow(mLlTransFrom);
            }
            // 文本翻译
        } else if (vId == R.id.tv_trans_send) {
            // Empty or whitespace-only input is ignored; otherwise the trimmed text is translated
            // from fromLang to toLang and the keyboard is hidden. Unlike the send branch, the
            // editor keeps its text.
            if (TextUtils.isEmpty(mEdtChatMsg.getText().toString().trim())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (transFragment != null) {
                transFragment.translate(fromLang, mEdtChatMsg.getText().toString().trim(), toLang);
                hideInputForce(this);
            }

            // 发消息
        } else if (vId == R.id.img_msg_send) {
            if (TextUtils.isEmpty(mEdtChatMsg.getText().toString().trim())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            inputText = mEdtChatMsg.getText().toString();
            // Without a RongCloud client nothing is sent and the editor keeps its text.
            if (WDRCContext.getInstance().getRongClient() != null) {
                if (TextUtils.isEmpty(inputText) || inputText.trim().length() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The limit applies to trimmed text: 501 trimmed characters shows the limit toast
                // and leaves the text in place for editing, while 500 is sent.
                int maxLen = 500;
                if (inputText.trim().length() > maxLen) {
                    showToastByStr(getString(R.string.wd_toast_max_text_length, String.valueOf(maxLen)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The finally block clears the editor even when sendChatMessage throws, and the
                // exception itself is dropped.
                try {
                    sendChatMessage(inputText, "WD_SERVICECHATMSG_TEXT", true);
                } catch (Exception e) {
                } finally {
                    inputText = null;
                    mEdtChatMsg.setText(null);
                }
            }

            //　取消续时
        } else if (vId == R.id.tv_renew_cancel) {

            //　确定续时
        } else if (vId == R.id.tv_renew_confirm) {

        } else if (vId == R.id.tv_renewal_top) {

            // 点读话题
        } else if (vId == R.id.tv_topic_expand) {
            // Without a course resource the topic list is expanded; with one, the course area
            // opens instead. Each retract button below reverses its own case and brings the expand
            // text back.
            if (TextUtils.isEmpty(courseResId)) {
                mRvTopic.setVisibility(View.VISIBLE);
                mTvTopicExpand.setVisibility(View.GONE);
                mRelaTopicRetract.setVisibility(View.VISIBLE);
            } else {
                mRelaCourse.setVisibility(View.VISIBLE);
                mRelaCourseRetract.setVisibility(View.VISIBLE);
                mTvTopicExpand.setVisibility(View.GONE);
            }

        } else if (vId == R.id.tv_topic_retract) {
            mRvTopic.setVisibility(View.GONE);
            mRelaTopicRetract.setVisibility(View.GONE);
            mTvTopicExpand.setVisibility(View.VISIBLE);
            // 扫描点读课程收起按钮点击
        } else if (vId == R.id.rela_course_retract) {
            mRelaCourse.setVisibility(View.GONE);
            mRelaCourseRetract.setVisibility(View.GONE);
            mTvTopicExpand.setVisibility(View.VISIBLE);
            // 网络课程失败重新加载
        } else if (vId == R.id.tv_network_course) {
            // Shows the spinner again and hides the retry text before the course is requested a
            // second time.
            mPbCourse.setVisibility(View.VISIBLE);
            mTvNetworkCourse.setVisibility(View.GONE);
            // 重新加载
            loadCourse(tutorInfo.courseResId);

            // 表情
        } else if (vId == R.id.img_msg_face) {
            // 防止快速点击
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Mirrors the more button: a selected emoji button closes the panels, otherwise it
            // deselects the more button, opens the face panel and hides the keyboard.
            if (mImgMsgFace.isSelected()) {
                mImgMsgFace.setSelected(false);
                switchPanel(null);
            } else {
                mImgMsgMore.setSelected(false);
                switchPanel(mFraFaceContainer);
                mImgMsgFace.setSelected(true);
                WDKeyboardUtils.hideSoftInput(this);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the call-ended toast and leaves through exitService; ignored once the activity is
     * finishing.
     */
    @Override
    public void showBillingDetail(BillingRequest request) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.server_call_ended_history);
        exitService();
    }

    /**
     * Failure path for a billing submit: any open confirm or network dialog is dismissed so that
     * only one dialog shows. The new dialog's OK button resubmits the same request object, as
     * often as the user confirms.
     */
    @Override
    public void showBillingRequest(final BillingRequest request) {
        if (isFinishingActivity()) {
            return;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
        // 网络异常时提示并重新提交计费
        networkDialog = new WDProDialog4Yes.Builder(this).setMessage(getString(R.string.wd_network_not_tip))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (presenter != null) {
                            presenter.submitBillingRequest(request);
                        }
                    }
                }).build();
        networkDialog.show();
    }

    /**
     * Sends PO_SERVICE_END with the order id to the peer and stores the real reward and duration
     * in tutorInfo for the remark screen. It then opens RemarkServiceNewActivity and exits, either
     * straight away or after the user confirms an end-tips dialog that cannot be dismissed by
     * touching outside.
     */
    @Override
    public void showPaymentResult(String rewardReal, int durationReal, boolean showEndTips) {
        sendServiceExtensionMessage(targetUserId, orderId, orderId, "PO_SERVICE_END");
        if (tutorInfo != null) {
            tutorInfo.reward_real = rewardReal;
            tutorInfo.duration_real = durationReal;
        }
        if (showEndTips) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            networkDialog = new WDProDialog4Yes.Builder(this).setMessage(getString(R.string.server_end_page_tips))
                    .setCancelTouchOut(false).setOkStr(getString(R.string.wd_confirm_dialog))
                    .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            RemarkServiceNewActivity.start(SerChataplLearnerActivity.this, tutorInfo);
                            exitService();
                        }
                    }).build();
            networkDialog.show();
        } else {
            RemarkServiceNewActivity.start(this, tutorInfo);
            exitService();
        }
    }

    /**
     * op is the action just performed: canTribeFollow turns false after "follow" and canFollow
     * false after "add", and any other op such as "cancel_follow" or "remove" makes following
     * possible again. The button then shows follow (main colour, white text) or followed (grey,
     * dark text), the same styles initOrderData uses.
     */
    @Override
    public void showPaymentStatus(String op, String merchantId, boolean isMerchant) {
        if (isFinishingActivity()) {
            return;
        }
        if (isMerchant) {
            tutorInfo.canTribeFollow = "follow".equals(op) ? false : true;
            if (tutorInfo.canTribeFollow) {
                mTvFollow.setText(getString(R.string.wd_follow_act));
                mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_20r);
                mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                mTvFollow.setText(getString(R.string.wd_followed_act));
                mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            }
        } else {
            tutorInfo.canFollow = "add".equals(op) ? false : true;
            if (tutorInfo.canFollow) {
                mTvFollow.setText(getString(R.string.wd_follow_act));
                mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_20r);
                mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                mTvFollow.setText(getString(R.string.wd_followed_act));
                mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            }
        }
    }

    /**
     * Extends the session by appendTime: it reports the extension to the peer, adds it to
     * serviceTime, resets the timer total and records a new section. Example: a 600 s total with
     * 300 appended gives serviceTime 900, a timer reset to 900 and sectionList [600, 300], later
     * billed as "600,300".
     */
    @Override
    public void showLoading(int appendTime) {
        if (isFinishingActivity()) {
            return;
        }

        sendRenewalMessage(appendTime, 0.00, MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_REPORT_V2.name(), 0);

        serviceTime += appendTime;
        if (callTimer != null) {
            callTimer.resetTotalSecond(serviceTime);
        }
        sectionList.add(appendTime);
    }

    /**
     * Only code 327 triggers anything here, the top-up dialog; every other error code is ignored.
     */
    @Override
    public void showError(int errorCode, String errorMsg) {
        if (isFinishingActivity()) {
            return;
        }

        // 余额不足，提示充值
        if (errorCode == 327) {
            showTopUpDialog();
        }
    }

    /**
     * Shows the generic network tip when the presenter reports no data.
     */
    @Override
    public void showEmpty() {
        showToastByStr(getString(R.string.wd_network_not_tip));
    }

    /**
     * The translate item is offered only for text messages that are not yet translated, so which
     * == 1 can mean translate only in that case, and which == 0 always copies. The spinner
     * ImageView travels through chatHandler messages so that showing and hiding it happens in the
     * handler.
     */
    @Override
    public void onMessageLongClick(int position, int chatId, String text, String imgUrl, boolean isTranslate, ImageView progressBar) {
        String[] items = new String[]{getString(R.string.wd_copy)};
        if (TextUtils.isEmpty(imgUrl) && !isTranslate) {
            items = new String[]{getString(R.string.wd_copy), getString(R.string.wd_translate)};
        }
        Dialog dialog = new android.app.AlertDialog.Builder(this).setItems(items, (dia, which) -> {
            if (which == 0) {
                // 复制
                copyToClipboard(text);
            }
            if (TextUtils.isEmpty(imgUrl) && !isTranslate && 1 == which) {
                // Without network no request is made; the spinner is hidden and the network toast
                // appears.
                if (!WDCommonUtil.checkNetwork()) {
                    chatHandler.obtainMessage(ChatHandler.PROGRESS_BAR_STATUS_HIDE_ERR_NET, progressBar).sendToTarget();
                    SensorsDataAutoTrackHelper.trackDialog(dia, which);
                    return;
                }
                // 翻译
                chatHandler.obtainMessage(ChatHandler.PROGRESS_BAR_STATUS_VISIBLE, progressBar).sendToTarget();
                requestTranslation(progressBar, position, chatId, text);
            }

            dia.dismiss();

            SensorsDataAutoTrackHelper.trackDialog(dia, which);

        }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResendClick(Message message, int position) {
        confirmResend(message, position);
    }

    @Override
    public void onImageClick(String url) {
        openImageViewer(url);
    }

    /**
     * Opening the keyboard collapses every panel and clears both toggle states, so the next tap on
     * more or emoji opens its panel instead of closing it.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        switchPanel(null);
        if (mImgMsgMore.isSelected()) {
            mImgMsgMore.setSelected(false);
        }
        if (mImgMsgFace.isSelected()) {
            mImgMsgFace.setSelected(false);
        }
    }

    /**
     * In translate mode, marked by mLlTransFrom being visible, the translation panel comes back
     * once the keyboard closes; in normal mode no panel reopens.
     */
    @Override
    public void onSoftKeyboardClosed() {
        if (mLlTransFrom.getVisibility() == View.VISIBLE) {
            switchPanel(mFraTransContainer);
        }
    }

    /**
     * Ignored while finishing; otherwise asks about the SSL error with confirm and cancel buttons
     * built from corelib strings.
     */
    @Override
    public void showDialog(final SslErrorHandler handler) {
        if (isFinishingActivity()) {
            return;
        }
        new WDProDialog4YesNo.Builder(this).setMessage(WDApplication.getApp()
                .getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips)).setOkStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon)).setCancelStr(WDApplication
                .getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                handler.cancel();
            }

            @Override
            public void doCancle() {
                handler.cancel();
            }
        }).build().show();
    }

    /**
     * Wires the keyboard watcher to the root layout, adds the list header and scroll handling,
     * configures the pull-down view, and loads the two user languages before the translate bar is
     * built.
     */
    private void initView() {
        softKeyBoardManager = new WDSoftKeyBroadManager(mRelaAll);
        softKeyBoardManager.addSoftKeyboardStateListener(this);

        headerView = getLayoutInflater().inflate(R.layout.wd_chat_list_header, null);
        mLvChat.addHeaderView(headerView);

        mLvChat.setOnScrollListener(scrollListener);
        // TRANSCRIPT_MODE_NORMAL lets the list follow new rows only while the user is already at
        // the end; the posted setSelection runs after the first layout pass.
        mLvChat.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mLvChat.setKeepScreenOn(true);
        mLvChat.post(new Runnable() {
            @Override
            public void run() {
                mLvChat.setSelection(mLvChat.getCount());
            }
        });

        mChatPullDownView.setTopViewInitialize(true);
        mChatPullDownView.setIsCloseTopAllowRefersh(false);
        mChatPullDownView.setHasbottomViewWithoutscroll(false);
        mChatPullDownView.setOnRefreshAdapterDataListener(refreshListener);
        mChatPullDownView.setOnListViewTopListener(topListener);
        mChatPullDownView.setOnListViewBottomListener(bottomListener);

        // These two must be set before initTranslateBar, which copies them into fromLang and
        // toLang.
        sessionId = WDApplication.getInstance().getUserInfo().getNativeLng();
        channelKey = WDApplication.getInstance().getUserInfo().getOtherLng();

        initTranslateBar();
    }

    /**
     * Maps English language names, ignoring case, to short label strings; an unknown or null name
     * leaves the TextView's previous text unchanged.
     */
    private void setLanguageLabel(String lang, TextView textView) {
        if ("Chinese".equalsIgnoreCase(lang)) {
            textView.setText(getString(R.string.ch));
        } else if ("English".equalsIgnoreCase(lang)) {
            textView.setText(getString(R.string.en));
        } else if ("Japanese".equalsIgnoreCase(lang)) {
            textView.setText(getString(R.string.jp));
        } else if ("Korean".equalsIgnoreCase(lang)) {
            textView.setText(getString(R.string.ko));
        } else if ("Spanish".equalsIgnoreCase(lang)) {
            textView.setText(getString(R.string.sp));
        } else if ("Russian".equalsIgnoreCase(lang)) {
            textView.setText(getString(R.string.ru));
        } else if ("Vietnamese".equalsIgnoreCase(lang)) {
            textView.setText(getString(R.string.vi));
        } else if ("French".equalsIgnoreCase(lang)) {
            textView.setText(getString(R.string.fr));
        } else if ("German".equalsIgnoreCase(lang)) {
            textView.setText(getString(R.string.de));
        }
    }

    /**
     * Picks the end-confirmation wording: the exception wording while an exception timer runs, a
     * quiz wording with two extra strings for orders with a bookId, and the plain wording
     * otherwise.
     */
    private void showEndConfirm() {
        if (exceptionTimer != null) {
            showConfirmDialog(getString(R.string.server_end_sure_tips_ex), new String[0]);
        } else {
            if (!TextUtils.isEmpty(tutorInfo.bookId)) {
                showConfirmDialog(getString(R.string.server_end_sure_quiz_tips),
                        new String[]{getString(R.string.server_remark_goto), getString(R.string.server_goon_quiz)});
            } else {
                showConfirmDialog(getString(R.string.server_end_sure_tips), new String[0]);
            }
        }
    }

    /**
     * Called when the peer's PO_SERVICE_END arrives: leaves the Agora channel, releases timers,
     * dialogs and the receiver, releases call resources, then submits billing as neither a click
     * nor another exception. Billing still reads serviceTime and serviceDuration, which
     * releaseResources does not touch.
     */
    private void leaveCall() {
        showToastByID(R.string.service_left_the_call);

        AgoraCallClient.quiteChannel();
        releaseResources();
        releaseCallResources();
        submitBilling(false, false);
    }

    /**
     * Enters translate mode: the translation panel opens, the direction and translate-send
     * controls appear, and the send, more and emoji buttons hide until resetInputPanel brings them
     * back.
     */
    private void showTransPanel() {
        switchPanel(mFraTransContainer);
        mImgUnfold.setVisibility(View.VISIBLE);
        mLlTransFrom.setVisibility(View.VISIBLE);
        mTvTransSend.setVisibility(View.VISIBLE);
        mImgMsgSend.setVisibility(View.GONE);
        mImgMsgMore.setVisibility(View.GONE);
        mImgMsgFace.setVisibility(View.GONE);

        mImgMsgMore.setSelected(false);
        mImgMsgFace.setSelected(false);
    }

    /**
     * Leaves translate mode and discards any typed text, restoring the normal send, more and emoji
     * buttons with both toggles cleared.
     */
    private void resetInputPanel() {
        hideInputForce(this);
        mEdtChatMsg.setText(null);
        inputText = null;
        switchPanel(null);
        mImgUnfold.setVisibility(View.GONE);
        mLlTransFrom.setVisibility(View.GONE);
        mTvTransSend.setVisibility(View.GONE);
        mImgMsgSend.setVisibility(View.VISIBLE);
        mImgMsgMore.setVisibility(View.VISIBLE);
        mImgMsgFace.setVisibility(View.VISIBLE);

        mImgMsgMore.setSelected(false);
        mImgMsgFace.setSelected(false);
    }

    /**
     * Leaves at most one of the three bottom panels visible. All three are hidden first, so the
     * panel passed in is GONE at the check and becomes visible together with the shared container;
     * passing null, or a view that was INVISIBLE, collapses the container.
     */
    private void switchPanel(View panel) {
        if (mFraTransContainer.getVisibility() == View.VISIBLE) {
            mFraTransContainer.setVisibility(View.GONE);
        }
        if (mFraMoreContainer.getVisibility() == View.VISIBLE) {
            mFraMoreContainer.setVisibility(View.GONE);
        }
        if (mFraFaceContainer.getVisibility() == View.VISIBLE) {
            mFraFaceContainer.setVisibility(View.GONE);
        }
        if (panel != null && panel.getVisibility() == View.GONE) {
            mFraContainer.setVisibility(View.VISIBLE);
            panel.setVisibility(View.VISIBLE);
        } else {
            mFraContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each resource is nulled after release, so a second call, for example leaveCall followed by
     * onDestroy, skips what is already gone; unregisterReceiver would otherwise be called again
     * for a receiver that is no longer registered.
     */
    private void releaseResources() {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        if (exceptionTimer != null) {
            exceptionTimer.cancel();
            exceptionTimer = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (networkDialog != null) {
            networkDialog.dismiss();
            networkDialog = null;
        }
        if (topUpReceiver != null) {
            unregisterReceiver(topUpReceiver);
            topUpReceiver = null;
        }
    }

    /**
     * Clears the two preference keys that initOrderData writes and reads for restoring an
     * interrupted order, finishes any WDImagePagerActivity the app manager tracks, then finishes
     * this screen.
     */
    private void exitService() {
        WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
        WDPreferenceUtils.setPrefString("wd_service_other_info", "");

        appManager.finishActivity(WDImagePagerActivity.class);
        finish();
    }

    /**
     * Reads the launch extras, copies tutor data into the base-class order fields, fills the
     * header and follow button, restores or starts the timer, sets up the topic area, adapter and
     * emoji panel, and finally asks the presenter for billing info.
     */
    private void initOrderData() {
        String nativeLan = WDApplication.getInstance().getUserInfo().getNativeLng();
        sessionId = nativeLan;
        presenter = new ServiceEndPresenterImpl(this, this);
        setIGetImagePathListener(this);
        channelName = getIntent().getStringExtra("extra_order_type");
        tutorInfo = (WDTutorInfo) getIntent().getSerializableExtra("extra_tutor_info");
        ServeOrderContextDetailResponse.OrderContextDetail orderDetailInfo = (ServeOrderContextDetailResponse.OrderContextDetail) getIntent()
                .getSerializableExtra("extra_orderdetail_info");

        if (tutorInfo != null) {
            // Base-class fields are reused for tutor data: serviceSessionId carries the peer's
            // nickname and orderType its avatar URL, which is why both feed the header,
            // ChatAdapter and the automatic reply message.
            orderId = tutorInfo.targetId;
            targetUserId = tutorInfo.userId;
            serviceSessionId = tutorInfo.userNickName;
            orderType = tutorInfo.userAvatar;
            serviceCode = tutorInfo.buType;
            userType = MatchConstants.OrderUserType.Student.getValue();
            courseResId = tutorInfo.courseResId;
            // sectionList starts with the booked duration, and showLoading appends each extension
            // after it.
            serviceTime = tutorInfo.duration;
            // 初始化服务时长
            sectionList.add(serviceTime);

            // 初始化服务课堂信息
            mTvName.setText(serviceSessionId);
            WDCommonUtil.getUPic(this, orderType, mCivAvatar);

            //　关注
            mTvFollow.setVisibility(View.VISIBLE);
            // An empty tribeId means the button targets the user (canFollow, with add and remove);
            // otherwise it targets the tribe (canTribeFollow, with follow and cancel_follow).
            if (TextUtils.isEmpty(tutorInfo.tribeId)) {
                if (tutorInfo.canFollow) {
                    mTvFollow.setText(getString(R.string.wd_follow_act));
                    mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_20r);
                    mTvFollow.setTextColor(ContextCompat.getColor(SerChataplLearnerActivity.this, R.color.white));
                } else {
                    mTvFollow.setText(getString(R.string.wd_followed_act));
                    mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    mTvFollow.setTextColor(ContextCompat.getColor(SerChataplLearnerActivity.this, R.color.clr_text_h1));
                }
            } else {
                if (tutorInfo.canTribeFollow) {
                    mTvFollow.setText(getString(R.string.wd_follow_act));
                    mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_20r);
                    mTvFollow.setTextColor(ContextCompat.getColor(SerChataplLearnerActivity.this, R.color.white));
                } else {
                    mTvFollow.setText(getString(R.string.wd_followed_act));
                    mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    mTvFollow.setTextColor(ContextCompat.getColor(SerChataplLearnerActivity.this, R.color.clr_text_h1));
                }
            }

            // A click requests the opposite of the current state; the flags and the button change
            // only when showPaymentStatus reports the result.
            mTvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (TextUtils.isEmpty(tutorInfo.tribeId)) {
                        if (tutorInfo.canFollow) {
                            //关注
                            presenter.queryPayment(targetUserId, "add", false);
                        } else {
                            //取消关注
                            presenter.queryPayment(targetUserId, "remove", false);
                        }
                    } else {
                        if (tutorInfo.canTribeFollow) {
                            //关注
                            presenter.queryPayment(tutorInfo.tribeId, "follow", true);
                        } else {
                            //取消关注
                            presenter.queryPayment(tutorInfo.tribeId, "cancel_follow", true);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // The sex icon stays hidden unless sexCode is Male or Female, compared ignoring case.
            mImgSex.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tutorInfo.sexCode)) {
                if ("Male".equalsIgnoreCase(tutorInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_male);
                } else if ("Female".equalsIgnoreCase(tutorInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_female);
                }
            }

            // The level badge shows only when the config maps the level id to a drawable id above
            // zero; likewise each language flag keeps its layout image when the lookup returns
            // zero or less.
            mImgLevel.setVisibility(View.GONE);
            if (tutorInfo.serviceLevelDefined != null) {
                WDAppConfigsInfo.LevelNewResources levelNewResources = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(tutorInfo.serviceLevelDefined.id);
                if (levelNewResources != null && levelNewResources.drawable > 0) {
                    mImgLevel.setVisibility(View.VISIBLE);
                    mImgLevel.setImageResource(levelNewResources.drawable);
                }
            }
            if (tutorInfo.nativeLanguage != null) {
                int lngBig = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.nativeLanguage);
                if (lngBig > 0) {
                    mImgNative.setImageResource(lngBig);
                }
            }

            // 服务母语和第二语言
            mTvSecondTips.setText(getString(R.string.wd_lng_server));
            if (!TextUtils.isEmpty(tutorInfo.serviceLan)) {
                int lngBig = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.serviceLan);
                if (lngBig > 0) {
                    mImgSecond.setImageResource(lngBig);
                }
            }
        }

        Gson gson = new Gson();
        // tutorInfo is saved as JSON under wd_service_other_info, and exitService clears that key.
        WDPreferenceUtils.setPrefString("wd_service_other_info", gson.toJson(tutorInfo));

        // 从OrderCrashInfo恢复订单
        if (orderDetailInfo != null) {
            try {
                // wd_service_time_to_again holds an OrderCrashInfo JSON snapshot; it is used only
                // when the intent also carried extra_orderdetail_info, to restore the time, the
                // sections and the timer.
                String timeString = WDPreferenceUtils.getPrefString("wd_service_time_to_again", "");
                if (!TextUtils.isEmpty(timeString)) {
                    OrderCrashInfo orderInfo = gson.fromJson(timeString, OrderCrashInfo.class);
                    if (orderInfo != null) {
                        serviceTime = orderInfo.getServiceTime();
                        String sections = orderInfo.getSections();
                        if (!TextUtils.isEmpty(sections)) {
                            if (sectionList != null) {
                                sectionList.clear();
                            }
                            // Sections are stored comma-separated, so "600,300" becomes [600,
                            // 300]; a non-numeric item throws into the catch below and leaves the
                            // list partly rebuilt.
                            String[] section = sections.split(",");
                            if (section != null && section.length > 0) {
                                for (int i = 0; i < section.length; i++) {
                                    sectionList.add(Integer.valueOf(section[i]));
                                }
                            }
                        }

                        // Remaining seconds equal the saved duration minus the wall-clock time
                        // since the snapshot. Example: a 600 s duration with the snapshot taken
                        // 120000 ms ago gives (600000 - 120000) / 1000 = 480.
                        long time = (orderInfo.getServiceDuration() * 1000L
                                - (System.currentTimeMillis() - orderInfo.getCurrentTimeMillis())) / 1000L;
                        String timer = String.valueOf(time);
                        showToastByStrForTest(timer);

                        callTimer = new CallTimer(serviceTime);
                        // resetLeftSecond receives serviceTime minus that remainder, 120 for
                        // serviceTime 600 and 480 left.
                        callTimer.resetLeftSecond(serviceTime - Integer.valueOf(timer));
                        callTimer.startTotal();

                        // Two seconds after the restore, requestQuitCall runs on the UI thread.
                        WDApplication.post2UIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestQuitCall();
                            }
                        }, 2000);
                    }
                }
            } catch (Exception e) {
                WDL.e(logTag, "orderDetailInfo Exception:", e);
            }
            // The resumed toast shows even when the restore failed or no snapshot existed.
            showToastByID(R.string.server_be_resumed);
        } else {
            // submitBilling reports serviceTime minus serviceDuration, so setting them equal here
            // makes the billed duration start at zero.
            serviceDuration = serviceTime;
            callTimer = new CallTimer(serviceTime);
            callTimer.resetLeftSecond(0);
            callTimer.startTotal();
        }

        // 设置是否显示扫描点读课题
        mLLTopTopic.setVisibility(View.GONE);
        mRelaScan.setVisibility(View.GONE);
        mRelaCourse.setVisibility(View.GONE);
        mRelaCourseRetract.setVisibility(View.GONE);
        // Orders with a bookId show the scan area and, when isRecord is 1, the record hint; other
        // orders show the topic header.
        if (tutorInfo != null && !TextUtils.isEmpty(tutorInfo.bookId)) {
            // 扫描点读
            if (!TextUtils.isEmpty(tutorInfo.scanText)) {
                mRelaScan.setVisibility(View.VISIBLE);
                mTvScanText.setText(tutorInfo.scanText);
                mTvScanTextMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The full scan text opens in a cancelable dialog fragment.
                        DialogFragment dialogXText = SerQuesTextFrgment.newInstance(tutorInfo.scanText);
                        dialogXText.setCancelable(true);
                        dialogXText.show(getSupportFragmentManager(), "dialog");

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // 录音点读
            if (tutorInfo.isRecord == 1) {
                mTvRecordTips.setVisibility(View.VISIBLE);
            }

        } else {
            mLLTopTopic.setVisibility(View.VISIBLE);
            mTvTopicTips.setText(getString(R.string.server_topic_tips));
            setupTopicPanel();
        }

        // The adapter is built over messageList and needs targetUserId and orderType, which the
        // tutorInfo block above filled in.
        chatAdapter = new ChatAdapter(this, targetUserId, orderType, messageList, false);
        chatAdapter.setListener(this);
        mLvChat.setAdapter(chatAdapter);

        // 扫描点读带问题时，先发出问题，再插入一条对方的回复提示
        if (tutorInfo != null && !TextUtils.isEmpty(tutorInfo.bookId) && !TextUtils.isEmpty(tutorInfo.qusText)) {
            // For an order with a bookId and a question, two seconds later the question is stored
            // as the learner's own message without network delivery (isSendMessage false). A reply
            // from the peer, built locally and flagged with setQues(true), is then appended and
            // saved as received.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    sendChatMessage(tutorInfo.qusText, "WD_SERVICECHATMSG_TEXT", false);

                    WDMyServiceChatMessage serviceMsg = WDMyServiceChatMessage.obtain(getString(R.string.server_happy_to_answering, serviceSessionId));
                    serviceMsg.setUserInfo(new UserInfo(targetUserId, serviceSessionId, TextUtils.isEmpty(orderType) ?
                            null : Uri.parse(orderType)));

                    WDMsgExtraInfo extraInfo = new WDMsgExtraInfo();
                    extraInfo.setOrderId(orderId);
                    extraInfo.setQues(true);
                    serviceMsg.setExtra(new Gson().toJson(extraInfo));
                    serviceMsg.setType("WD_SERVICECHATMSG_TEXT");

                    Message msg = new Message();
                    msg.setMessageDirection(Message.MessageDirection.RECEIVE);
                    msg.setSentTime(System.currentTimeMillis());
                    msg.setSenderUserId(targetUserId);
                    msg.setContent(serviceMsg);
                    appendMessage(msg, 0);
                    saveReceivedChatMessage(msg);
                }
            }, 2000);
        }

        initEmojiPanel();
        // Billing info is requested last, once the timer, adapter and emoji panel exist.
        presenter.loadBillingInfo();
    }

    /**
     * Shows the emoji toggle, rebuilds faceKeys from the face config, and installs EmojiFragment
     * in the face panel with listeners that edit mEdtChatMsg at the cursor.
     */
    private void initEmojiPanel() {
        mImgMsgFace.setVisibility(View.VISIBLE);

        Set<String> faceKeySet = WDAppConfigsInfo.getInstance().getFaceMap().keySet();
        if (faceKeys == null) {
            faceKeys = new ArrayList<>();
        } else {
            faceKeys.clear();
        }
        faceKeys.addAll(faceKeySet);

        EmojiFragment emojiFragment = EmojiFragment.newInstance(null);
        replaceFragment(R.id.fra_face_container, emojiFragment);
        emojiFragment.setOnEmojiSelectListener(new EmojiFragment.EmojiSelectListener() {

            // Inserts the chosen key at the cursor, converts the whole text through
            // SmileFaceUtils, and moves the cursor past the insert. Example: text "ab", cursor 1
            // and key "[x]" give "a[x]b" with the cursor at 4. An index beyond faceKeys is
            // ignored.
            @Override
            public void onFaceSelected(int index) {
                if (faceKeys.size() > index) {
                    String orgText = mEdtChatMsg.getText().toString();
                    int cursor = mEdtChatMsg.getSelectionStart();
                    StringBuilder chBuilder = new StringBuilder(orgText);
                    chBuilder.insert(cursor, faceKeys.get(index));

                    CharSequence ch = SmileFaceUtils.getInstance().
                            convertNormalStringToSpannableString(getApplicationContext(), chBuilder.toString(), 0);

                    mEdtChatMsg.setText(ch);
                    mEdtChatMsg.setSelection(cursor + faceKeys.get(index).length());
                }
            }

            // Deletes one emoji code or one character before the cursor; with the cursor at 0
            // nothing is removed.
            @Override
            public void onDeleteClicked() {
                int cursor = mEdtChatMsg.getSelectionStart();
                String text = mEdtChatMsg.getText().toString();
                if (cursor > 0) {
                    // 表情以"[...]"表示，整体删除
                    if ("]".equals(text.substring(cursor - 1, cursor)) && text.lastIndexOf("[", cursor - 1) >= 0) {
                        int start = text.lastIndexOf("[", cursor - 1);
                        mEdtChatMsg.getText().delete(start, cursor);
                    } else {
                        mEdtChatMsg.getText().delete(cursor - 1, cursor);
                    }
                }
            }
        });

    }

    /**
     * Registers only once; only broadcasters holding the given permission can reach the receiver,
     * and the null scheduler delivers onReceive on the main thread.
     */
    private void registerTopUpReceiver() {
        if (topUpReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("intent_server_topup");
            topUpReceiver = new TopUpReceiver();
            registerReceiver(topUpReceiver, filter, "com.calvolio.andr.scanjy.wdbroadcastreceiver", null);
        }
    }

    /**
     * Reacts to intent_server_topup with data 1: it closes the top-up dialog and, if at least 6
     * seconds remain and the order allows renewal with a positive length, requests the same
     * renewal payment that onCallTick requests at 60.
     */
    class TopUpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics hook runs before any early return, so it also records broadcasts that
            // are ignored below.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (isFinishingActivity()) {
                return;
            }
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("intent_server_topup".equals(action) && 1 == intent.getIntExtra("data", -1)) {
                if (topUpDialog != null && topUpDialog.isShowing()) {
                    topUpDialog.dismiss();
                }

                // Below 6 remaining, a toast says the time left is too short and no renewal is
                // requested.
                if (serviceDuration < 6) {
                    showToastByStr(getString(R.string.server_remain_time_too_sort));
                    return;
                }

                if (tutorInfo.renewal != null && tutorInfo.renewal.canRenewal) {
                    renewalDuration = tutorInfo.renewal.renewalDuration;
                    if (renewalDuration > 0) {
                        presenter.createPayment(orderId, renewalDuration, "0");
                    }
                }
            }
        }
    }

    /**
     * Starts in the default direction, from the native to the other language, labels both ends,
     * builds the popup and installs TransFragment in the translation panel.
     */
    private void initTranslateBar() {
        fromLang = sessionId;
        toLang = channelKey;
        setLanguageLabel(fromLang, mTvTransFrom);
        setLanguageLabel(toLang, mTvTransTo);

        initTranslatePopup();

        transFragment = TransFragment.newInstance("");
        transFragment.setListener(this);
        replaceFragment(R.id.fra_trans_container, transFragment);
    }

    /**
     * setLanguages takes the target first and the source second, the same order onFromClick uses.
     */
    private void initTranslatePopup() {
        translatePopup = new TransLanguagePopup(this, this);
        translatePopup.setLanguages(toLang, fromLang);
    }

    /**
     * Flips the translation direction. Example: native Chinese and other English start as Chinese
     * to English; one click gives English to Chinese and a second click restores it. Both labels
     * and the popup follow, and an open popup is closed.
     */
    @Override
    public void onFromClick() {
        isDefaultDirection = !isDefaultDirection;
        if (isDefaultDirection) {
            fromLang = sessionId;
            toLang = channelKey;
        } else {
            fromLang = channelKey;
            toLang = sessionId;
        }

        setLanguageLabel(fromLang, mTvTransFrom);
        setLanguageLabel(toLang, mTvTransTo);

        if (translatePopup != null) {
            translatePopup.setLanguages(toLang, fromLang);
            if (translatePopup.isShowing()) {
                translatePopup.dismiss();
            }
        }
    }

    /**
     * Translated text from TransFragment goes out as an ordinary chat text after the 500-character
     * check on trimmed text; empty text passes the check, and send errors are dropped.
     */
    @Override
    public void onSend(String text) {
        int sendModeMaxLength = 500;
        if (!TextUtils.isEmpty(text) && text.trim().length() > sendModeMaxLength) {
            showToastByStr(getString(R.string.wd_toast_max_text_length, String.valueOf(sendModeMaxLength)));
            return;
        }

        try {
            sendChatMessage(text, "WD_SERVICECHATMSG_TEXT", true);
        } catch (Exception e) {
        }
    }

    /**
     * The exceptionTimer check has to come before releaseResources, which nulls it. When a timer
     * was running, unsent messages are gathered on a worker thread and applyCoupon runs back on
     * the UI thread, skipped while isPaused is set as onReceive2 does on PO_SERVICE_END.
     */
    @Override
    protected void onExceptionTimeout() {
        super.onExceptionTimeout();
        if (exceptionTimer != null) {
            releaseResources();
            if (!isPaused) {
                WDApplication.post2WorkRunnable(() -> {
                    try {
                        String orderMsgId = loadUnsentMessagesJson(targetUserId, orderId);
                        WDApplication.post2UIRunnable(() -> {
                            presenter.applyCoupon(orderId, orderMsgId);
                        });
                    } catch (Exception e) {
                        WDL.e(e.getMessage());
                    }
                });
            }
            // Billing is submitted at once as another exception, so it may reach the presenter
            // before the queued applyCoupon call does.
            submitBilling(false, true);

        } else {
            WDL.e(logTag, "T_A timeCountExOnFinish mTimeCountEx == null");
            exitService();
        }
    }

    /**
     * Same flow as onExceptionTimeout for the main call timer, except that applyCoupon is queued
     * whatever isPaused says, worker errors are dropped, and billing is not flagged as another
     * exception.
     */
    @Override
    protected void onCallTimeout() {
        super.onCallTimeout();
        if (callTimer != null) {
            releaseResources();
            WDApplication.post2WorkRunnable(() -> {
                try {
                    String orderMsgId = loadUnsentMessagesJson(targetUserId, orderId);
                    WDApplication.post2UIRunnable(() -> presenter.applyCoupon(orderId, orderMsgId));
                } catch (Exception e) {
                }

            });
            submitBilling(false, false);
        } else {
            WDL.e(logTag, "T_A timeCountOnFinish mTimeCount == null");
            exitService();
        }
    }

    /**
     * Runs on each timer tick: shows the formatted time, hides the exception bar when no exception
     * timer exists, and makes two checks on serviceDuration.
     */
    @Override
    protected void onCallTick(int seconds) {
        super.onCallTick(seconds);
        String showTime = WDDateFormatUtils.showTimeCount(seconds);
        mTvTime.setText(showTime);

        if (exceptionTimer == null) {
            mLlEx.setVisibility(View.GONE);
        }

        // 最后一分钟续时的判断
        if (60 == serviceDuration) {
            // Reached only on the tick where serviceDuration is exactly 60; a tick that skips that
            // value skips the renewal request.
            if (tutorInfo.renewal != null && tutorInfo.renewal.canRenewal) {
                renewalDuration = tutorInfo.renewal.renewalDuration;
                if (renewalDuration > 0) {
                    presenter.createPayment(orderId, renewalDuration, "0");
                }
            }
        }

        // 剩余10秒时关闭充值弹窗
        if (10 == serviceDuration) {
            // Likewise the top-up dialog is closed only when serviceDuration equals 10 on a tick.
            if (topUpDialog != null && topUpDialog.isShowing()) {
                topUpDialog.dismiss();
            }
        }
    }

    /**
     * Hint priority is lost network first, then reconnecting, then the generic wait text; the
     * countdown shows the seconds left.
     */
    @Override
    protected void updateExceptionTick(int seconds) {
        super.updateExceptionTick(seconds);
        mLlEx.setVisibility(View.VISIBLE);
        if (isNetworkLost) {
            mTvExHint.setText(getString(R.string.wd_network_not_tip));
        } else if (isReconnecting) {
            mTvExHint.setText(getString(R.string.server_connection_error));
        } else {
            mTvExHint.setText(getString(R.string.server_notnetwork_please_wait));
        }
        mTvExDown.setText("" + seconds);
    }

    /**
     * User-confirmed end: leaves the Agora channel, releases everything, queues applyCoupon unless
     * isPaused is set, and submits billing with isClick true.
     */
    @Override
    protected void onConfirmCallback() {
        super.onConfirmCallback();
        AgoraCallClient.quiteChannel();
        releaseResources();
        releaseCallResources();

        if (!isPaused) {
            WDApplication.post2WorkRunnable(() -> {
                String orderMsgId = loadUnsentMessagesJson(targetUserId, orderId);
                WDApplication.post2UIRunnable(() -> {
                    presenter.applyCoupon(orderId, orderMsgId);
                });
            });
        }
        submitBilling(true, false);
    }

    /**
     * A successful call-again hides the exception bar.
     */
    @Override
    protected void onCallAgainSuccess() {
        super.onCallAgainSuccess();
        mLlEx.setVisibility(View.GONE);
    }

    /**
     * The base reset runs on the calling thread, while the bar is hidden through a UI-thread post
     * because Android views may only be changed there.
     */
    @Override
    protected void resetExceptionState() {
        super.resetExceptionState();
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                mLlEx.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the billing request from shared timer state: billed and exception durations, the
     * exception reason and elapsed time, the channel name, and all duration sections.
     */
    private void submitBilling(boolean isClick, boolean isOtherEx) {
        BillingRequest request = new BillingRequest();
        // Example: serviceTime 900 and serviceDuration 120 bill 780 seconds.
        request.setServiceDuration(serviceTime - serviceDuration);
        request.setOrderId(orderId);
        request.setUserId(WDApplication.getInstance().getLoginUserId());
        request.setReason(exceptionState);
        // The exception timer counts down from the network or the heartbeat timeout, and
        // exceptionTick holds the seconds it had left.
        int exTotalSeconds = exceptionState == 4 ? networkTimeoutSec : exceptionTimeoutSec;
        // Example: a 30-second timeout with 12 seconds left on the exception timer gives
        // exDuration 18.
        int exLeftSeconds = exceptionTick;
        request.setExDuration(exTotalSeconds - exLeftSeconds);
        request.setOccurredTime(exceptionElapsedSec);
        request.setOrderType(channelName);
        // Sections are joined with commas and the trailing comma removed, so [600, 300] becomes
        // "600,300"; an empty list leaves sections unset.
        if (sectionList != null && sectionList.size() > 0) {
            StringBuffer sections = new StringBuffer();
            for (int i = 0; i < sectionList.size(); i++) {
                sections.append("" + String.valueOf(sectionList.get(i)));
                sections.append(",");
            }
            request.setSections(sections.deleteCharAt(sections.length() - 1).toString());
        }
        request.setClick(isClick);
        request.setOtherEx(isOtherEx);
        if (presenter != null) {
            presenter.submitBillingRequest(request);
        }
    }

    /**
     * Captures the count now and selects it after layout; with the header at position 0, position
     * n is the nth message, the newest one.
     */
    private void scrollToLatest() {
        final int count;
        if (messageList != null && mLvChat != null) {
            count = messageList.size();
            mLvChat.post(new Runnable() {
                public void run() {
                    mLvChat.setSelection(count);
                }
            });
        }
    }

    /**
     * Adds the message and asks chatHandler to refresh; arg1 becomes 1, which also scrolls, only
     * when the user is already near the bottom, so reading older messages is not interrupted.
     */
    private void appendMessage(Message msg, int queueType) {
        messageList.add(msg);
        android.os.Message message = chatHandler.obtainMessage(ChatHandler.REFRESH_CHAT_MESSAGES, 0);
        if (isNearBottom(messageList.size())) {
            message.arg1 = 1;
        }
        message.sendToTarget();
    }

    /**
     * True when the last visible list position is no more than four short of the message count.
     * Example: 20 messages with last visible position 16 gives 16 >= 16, true, while 15 gives
     * false; zero messages always gives false.
     */
    private boolean isNearBottom(int messageTotal) {
        return (messageTotal > 0 && mLvChat.getLastVisiblePosition() >= messageTotal - 4);
    }

    /**
     * Collects every image message URL in list order and finds the tapped one's index among images
     * only. Example: images A, B, C with B tapped give index 1 and "A;B;C;", trimmed to "A;B;C"
     * before splitting. A repeated URL takes its later index, and an empty or unknown URL opens
     * nothing.
     */
    private void openImageViewer(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (messageList != null && messageList.size() > 0) {
            StringBuilder urls = new StringBuilder();
            int index = -1;
            int imageCount = -1;
            for (int i = 0; i < messageList.size(); i++) {
                MessageContent content = messageList.get(i).getContent();
                if (content instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage chatMessage = (WDMyServiceChatMessage) content;
                    if (TextUtils.equals("WD_SERVICECHATMSG_IMAGE", chatMessage.getType())) {
                        imageCount++;
                        if (url.equals(chatMessage.getContent())) {
                            index = imageCount;
                        }
                        urls.append(chatMessage.getContent());
                        urls.append(";");
                    }
                }
            }
            if (index < 0) {
                return;
            }
            if (urls.length() > 1) {
                String[] imageUrls = urls.substring(0, urls.length() - 1).split(";");
                Intent intent = new Intent(this, WDImagePagerActivity.class);
                intent.putExtra("image_urls", imageUrls);
                intent.putExtra("image_index", index);
                startActivity(intent);
            }
        }
    }

    /**
     * Mirrors allowTopRefresh into the pull-down view on each scroll; when scrolling stops and the
     * child it looks up sits flush with the top, the pull-down view's top scroll starts.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (mChatPullDownView != null) {
                mChatPullDownView.setIsCloseTopAllowRefersh(allowTopRefresh);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    View itemView = mLvChat.getChildAt(mLvChat.getFirstVisiblePosition());
                    if (itemView != null && itemView.getTop() == 0) {
                        mChatPullDownView.startTopScroll();
                    }

                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                default:
                    break;
            }
        }
    };

    private WDOnRefreshAdapterDataListener refreshListener = new WDOnRefreshAdapterDataListener() {

        @Override
        public void refreshData() {
        }
    };

    /**
     * Reports the bottom when there is no adapter or list yet; otherwise the last adapter row,
     * header included in the count, must be visible and the last child must end within the list's
     * height.
     */
    private WDOnListViewBottomListener bottomListener = new WDOnListViewBottomListener() {

        @Override
        public boolean getIsListViewToBottom() {
            if (chatAdapter == null) {
                return true;
            }
            if (mLvChat == null) {
                return true;
            }

            View child = mLvChat.getChildAt(mLvChat.getChildCount() - 1);
            if (child == null) {
                return (mLvChat.getLastVisiblePosition() == mLvChat.getAdapter().getCount() - 1);
            } else {
                return (child.getBottom() <= mLvChat.getHeight() && mLvChat.getLastVisiblePosition() == mLvChat.getAdapter().getCount() - 1);
            }
        }
    };

    /**
     * Reports the top only when the looked-up child exists and its top edge is at 0.
     */
    private WDOnListViewTopListener topListener = new WDOnListViewTopListener() {

        @Override
        public boolean getIsListViewToTop() {
            View firstVisibleItemView = mLvChat.getChildAt(mLvChat.getFirstVisiblePosition());
            if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * SEND_TAKEN_PICTURE refreshes and scrolls and is used for any local send or status change;
     * REFRESH_CHAT_MESSAGES scrolls only when arg1 is 1. The PROGRESS_BAR_STATUS codes carry the
     * translation spinner ImageView in obj.
     */
    public static class ChatHandler extends WDWeakReferenceHandler<SerChataplLearnerActivity> {
        static final short SEND_TAKEN_PICTURE = 1;
        static final short REFRESH_CHAT_MESSAGES = 10;
        static final short SCROLL_TO_LATEST = 200;
        static final short PROGRESS_BAR_STATUS_VISIBLE = 300;
        static final short PROGRESS_BAR_STATUS_HIDE = 301;
        static final short PROGRESS_BAR_STATUS_HIDE_ERR = 302;
        static final short PROGRESS_BAR_STATUS_HIDE_ERR_NET = 303;

        public ChatHandler(SerChataplLearnerActivity activity) {
            super(activity);
        }

        @Override
        protected void handleMessage(SerChataplLearnerActivity activity, android.os.Message msg) {
            switch (msg.what) {
                case SCROLL_TO_LATEST: {
                    activity.scrollToLatest();
                    break;
                }
                case SEND_TAKEN_PICTURE: {
                    activity.chatAdapter.refresh();
                    activity.scrollToLatest();
                    break;
                }
                case REFRESH_CHAT_MESSAGES: {
                    activity.chatAdapter.refresh();
                    if (msg.arg1 == 1) {
                        activity.scrollToLatest();
                    }
                    break;
                }
                case PROGRESS_BAR_STATUS_VISIBLE: {
                    if (activity.chatAdapter != null) {
                        ImageView progressBar = (ImageView) msg.obj;
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case PROGRESS_BAR_STATUS_HIDE: {
                    if (activity.chatAdapter != null) {
                        ImageView progressBar = (ImageView) msg.obj;
                        // arg1 is the message position and the bundle holds chatid and result, as
                        // filled by requestTranslation; the translation is applied before the
                        // spinner hides.
                        activity.applyTranslation(msg.arg1, msg.getData().getInt("chatid", 0),
                                msg.getData().getString("result"));
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                }
                case PROGRESS_BAR_STATUS_HIDE_ERR: {
                    if (activity.chatAdapter != null) {
                        ImageView progressBar = (ImageView) msg.obj;
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                }
                case PROGRESS_BAR_STATUS_HIDE_ERR_NET: {
                    if (activity.chatAdapter != null) {
                        ImageView progressBar = (ImageView) msg.obj;
                        progressBar.setVisibility(View.GONE);
                        activity.showToastByID(R.string.wd_network_not_tip);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Routes incoming messages: text and image chat messages join the list and other chat types
     * are dropped. A call-again signal whose extra is this order id leads to requestQuitCall
     * unless isClosing, and PO_SERVICE_END for this order leads to leaveCall.
     */
    @Override
    public void onReceive2(final Message message, int left) {
        super.onReceive2(message, left);

        if (message.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage chatMessage = (WDMyServiceChatMessage) message.getContent();
            if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(chatMessage.getType())) {
                appendMessage(message, left);
            } else if ("WD_SERVICECHATMSG_IMAGE".equalsIgnoreCase(chatMessage.getType())) {
                appendMessage(message, left);
            }
        } else if (message.getContent() instanceof WDMyAgoraMessage) {
            WDMyAgoraMessage agoraMessage = (WDMyAgoraMessage) message.getContent();
            String type = agoraMessage.getType();
            String extra = agoraMessage.getExtra();
            if ("WDCALLTYPE_BRECALL".equals(type)) {
                // The order id check keeps signals meant for other orders of the same peer from
                // affecting this session.
                if (!isClosing && !TextUtils.isEmpty(extra) && extra.equals(orderId)) {
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            requestQuitCall();
                        }
                    });
                }
            }
        } else if (message.getContent() instanceof WDMyServiceExtensionMessage) {
            WDMyServiceExtensionMessage extensionMessage = (WDMyServiceExtensionMessage) message.getContent();
            String type = extensionMessage.getType();
            String extra = extensionMessage.getExtra();
            if ("PO_SERVICE_END".equalsIgnoreCase(type)) {
                if (TextUtils.equals(extra, orderId)) {
                    // isPaused is set before leaveCall is posted; onExceptionTimeout and
                    // onConfirmCallback check it before queuing applyCoupon.
                    isPaused = true;
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            leaveCall();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends a prebuilt message to the peer and reports the outcome through updateSentStatus, which
     * changes an entry only if a sent copy with the same id in its extra is already in
     * messageList.
     */
    void sendServiceMessage(WDMyServiceChatMessage sysMsg) {
        WDRCContext.getInstance().sendPlaceholderMessage(Conversation.ConversationType.PRIVATE, targetUserId, "S", sysMsg, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                if (message != null) {
                    updateSentStatus(message, Message.SentStatus.SENT);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (message != null) {
                    updateSentStatus(message, Message.SentStatus.FAILED);
                }
                if (errorCode != null) {
                    WDL.e(logTag, "RongIMClient.ErrorCode = " + errorCode.getMessage());
                }
            }
        });
    }

    /**
     * Builds a chat message tagged with the order id. With isSendMessage true it is saved as state
     * 0 (sending), its local id goes into the JSON extra, and it is sent through RongCloud, whose
     * callbacks find it again in updateSentStatus. With false it is only saved as state 1 and
     * shown as sent.
     */
    private void sendChatMessage(String text, String chatType, boolean isSendMessage) {
        WDMyServiceChatMessage chatMessage = WDMyServiceChatMessage.obtain(text);
        chatMessage.setUserInfo(rongUserInfo);
        WDMsgExtraInfo extraInfo = new WDMsgExtraInfo();
        extraInfo.setOrderId(orderId);
        chatMessage.setExtra(new Gson().toJson(extraInfo));
        chatMessage.setType(chatType);

        Message msg = new Message();
        msg.setMessageDirection(Message.MessageDirection.SEND);
        msg.setSentTime(System.currentTimeMillis());
        msg.setSenderUserId(loginUserId);
        msg.setSentStatus(Message.SentStatus.SENDING);

        int msgId = 0;
        if (isSendMessage) {
            // saveSentChatMessage takes the state (0 sending, 1 sent, 2 failed, as in
            // updateSentStatus) and -100L for a new record, whereas updateSentStatus passes the
            // stored message id.
            msgId = saveSentChatMessage(msg, 0, -100L);
        } else {
            if (!TextUtils.isEmpty(chatMessage.getExtra())) {
                WDMsgExtraInfo chat_info = new Gson().fromJson(chatMessage.getExtra(), WDMsgExtraInfo.class);
                chat_info.setMessageId(msgId);
                chatMessage.setExtra(new Gson().toJson(chat_info));
            }
            msg.setContent(chatMessage);
            msgId = saveSentChatMessage(msg, 1, -100L);
        }

        WDL.i(logTag, "msgid = " + msgId);

        // The id returned by the save is placed in the extra before sending, so the message handed
        // back to the send callbacks can be matched to this list entry.
        msg.setMessageId(msgId);
        if (isSendMessage) {
            if (!TextUtils.isEmpty(chatMessage.getExtra())) {
                WDMsgExtraInfo chat_info = new Gson().fromJson(chatMessage.getExtra(), WDMsgExtraInfo.class);
                chat_info.setMessageId(msgId);
                chatMessage.setExtra(new Gson().toJson(chat_info));
            }
            msg.setContent(chatMessage);
        } else {
            msg.setSentStatus(Message.SentStatus.SENT);
        }
        messageList.add(msg);
        // SEND_TAKEN_PICTURE refreshes the adapter and scrolls to the newest message.
        chatHandler.sendEmptyMessage(ChatHandler.SEND_TAKEN_PICTURE);

        if (isSendMessage) {
            // The callbacks only update the status; a failure leaves the message in the list with
            // state 2 so that it can be resent.
            WDRCContext.getInstance().sendPlaceholderMessage(Conversation.ConversationType.PRIVATE, targetUserId, "S", chatMessage, new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                    if (message != null) {
                        WDL.i(logTag, "message.getMessageId()=" + message.getMessageId());
                        updateSentStatus(message, Message.SentStatus.SENT);
                    }
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    if (message != null) {
                        updateSentStatus(message, Message.SentStatus.FAILED);
                    }
                    if (errorCode != null) {
                        WDL.e(logTag, "RongIMClient.ErrorCode = " + errorCode.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Writes a full copy and a thumbnail, then records a SENDING image message whose content is
     * the CDN path and whose extra holds the order id, state 0, the thumbnail path and the local
     * id. It shows the message and only then starts the upload, with imgUrl as the file name.
     */
    void sendImageMessage(String path, String serverPath, String imgUrl, int position) {
        //生成缩略图
        String imgThumbUrl = saveThumbnail(path, position);
        WDMyServiceChatMessage chatMessage = WDMyServiceChatMessage.obtain(serverPath);
        chatMessage.setUserInfo(rongUserInfo);
        WDMsgExtraInfo extraInfo = new WDMsgExtraInfo();
        extraInfo.setOrderId(orderId);
        extraInfo.setMsgState(0);
        extraInfo.setImageThumbUri(imgThumbUrl);
        chatMessage.setExtra(new Gson().toJson(extraInfo));
        chatMessage.setType("WD_SERVICECHATMSG_IMAGE");

        Message msg = new Message();
        msg.setMessageDirection(Message.MessageDirection.SEND);
        msg.setSentTime(System.currentTimeMillis());
        msg.setSenderUserId(loginUserId);
        msg.setSentStatus(Message.SentStatus.SENDING);
        int msgId = saveSentChatMessage(msg, 0, -100L);
        msg.setMessageId(msgId);

        if (!TextUtils.isEmpty(chatMessage.getExtra())) {
            WDMsgExtraInfo chat_info = new Gson().fromJson(chatMessage.getExtra(), WDMsgExtraInfo.class);
            chat_info.setMessageId(msgId);
            chatMessage.setExtra(new Gson().toJson(chat_info));
        }

        msg.setContent(chatMessage);
        messageList.add(msg);
        chatHandler.sendEmptyMessage(ChatHandler.SEND_TAKEN_PICTURE);

        uploadImage(path, imgUrl, chatMessage);
    }

    /**
     * Checks the network before asking; without it only the network toast appears. Confirming
     * passes the message and position on to onMessageShown.
     */
    private void confirmResend(final Message message, final int position) {
        boolean networkAvailable = WDCommonUtil.checkNetwork();
        if (!networkAvailable) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        new AlertDialog.Builder(this).setMessage(getString(R.string.wd_chat_is_resend_msg)).setPositiveButton(getString(R.string.wd_confirm_dialog), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onMessageShown(message, position);

                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setNegativeButton(getString(R.string.wd_cancel_dialog), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    /**
     * Copies the text as plain clip data and confirms with a toast.
     */
    private void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", text));
        showToastByID(R.string.wd_copy_ed);
    }

    /**
     * Posts the text to the translator with the user's native language as the target. A successful
     * body with code 200 and at least one segment is joined line by line, so "Hi" and "there"
     * become "Hi\nthere" once the trailing newline is removed. The result, position and chat id go
     * to chatHandler as PROGRESS_BAR_STATUS_HIDE.
     */
    private void requestTranslation(ImageView progressBar, int position, int chatId, String body) {
        Map<String, String> params = new HashMap<>();
        params.put("query", body);
        params.put("to", WDApplication.getInstance().getUserInfo().getNativeLng());
        WDMainHttp.getInstance().postTranslator(params, new Callback<WDTranslateResponse>() {
            @Override
            public void onResponse(Call<WDTranslateResponse> call, Response<WDTranslateResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        WDTranslateResponse overallResponse = response.body();
                        if (overallResponse != null) {
                            if (overallResponse.code == 200 && overallResponse.result != null) {
                                List<WDTranslateResponse.TransInfo> transInfos = overallResponse.result.trans_result;
                                if (transInfos != null && transInfos.size() > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < transInfos.size(); i++) {
                                        sb.append(transInfos.get(i).dst);
                                        sb.append("\n");
                                    }
                                    sb.deleteCharAt(sb.length() - 1);
                                    android.os.Message message = chatHandler.obtainMessage(ChatHandler.PROGRESS_BAR_STATUS_HIDE, progressBar);
                                    message.arg1 = position;
                                    Bundle data = new Bundle();
                                    data.putInt("chatid", chatId);
                                    data.putString("result", sb.toString());
                                    message.setData(data);
                                    message.sendToTarget();
                                    return;
                                }
                            }
                        }
                    }
                    // Any other response, an empty result or a failed call sends
                    // PROGRESS_BAR_STATUS_HIDE_ERR, which only hides the spinner.
                    chatHandler.obtainMessage(ChatHandler.PROGRESS_BAR_STATUS_HIDE_ERR, progressBar).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WDTranslateResponse> call, Throwable t) {
                WDL.e(logTag, "onFailure: getBaiduTrans", t);
                chatHandler.obtainMessage(ChatHandler.PROGRESS_BAR_STATUS_HIDE_ERR, progressBar).sendToTarget();
            }
        });
    }

    /**
     * Stores the translation in the JSON extra of the message at the given position and redraws
     * the list. A message without chat content is left alone, and a chat message without extra is
     * redrawn without a translation.
     */
    private void applyTranslation(int position, int chatId, String result) {
        if (messageList == null || messageList.size() == 0 || position < 0) {
            return;
        }

        Message msg = messageList.get(position);
        if (msg == null) {
            return;
        }

        MessageContent messageContent = msg.getContent();
        if (messageContent instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage chatMessage = (WDMyServiceChatMessage) messageContent;

            if (!TextUtils.isEmpty(chatMessage.getExtra())) {
                WDMsgExtraInfo chat_info = new Gson().fromJson(chatMessage.getExtra(), WDMsgExtraInfo.class);
                chat_info.setTrans(result);
                chatMessage.setExtra(new Gson().toJson(chat_info));
            }

            msg.setContent(messageContent);
            messageList.set(position, msg);

            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Searches the sent chat messages from the newest for the one whose extra carries the same
     * local id. It maps SENT to 1, FAILED to 2 and anything else to 0, saves that state under the
     * message's id, refreshes, and stops at the first match.
     */
    void updateSentStatus(Message msg, Message.SentStatus status) {
        if (messageList != null && messageList.size() != 0) {
            // Stays -1 when the callback message has no readable chat extra, so only a list entry
            // stored with id -1 could then match.
            int msgId = -1;
            if (msg.getContent() instanceof WDMyServiceChatMessage) {
                WDMyServiceChatMessage chatMessage = (WDMyServiceChatMessage) msg.getContent();
                if (!TextUtils.isEmpty(chatMessage.getExtra())) {
                    WDMsgExtraInfo chat_info = new Gson().fromJson(chatMessage.getExtra(), WDMsgExtraInfo.class);
                    if (chat_info != null) {
                        msgId = chat_info.getMessageId();
                        WDL.i(logTag, "updateMessageSentStatus messageId=" + msgId);
                    }
                }
            }

            for (int i = messageList.size() - 1; i >= 0; i--) {
                Message chatMsg = messageList.get(i);

                if (!(chatMsg.getContent() instanceof WDMyServiceChatMessage)) {
                    continue;
                }

                if (chatMsg.getMessageDirection() != Message.MessageDirection.SEND) {
                    continue;
                }

                WDMyServiceChatMessage chatMessage = (WDMyServiceChatMessage) chatMsg.getContent();
                if (!TextUtils.isEmpty(chatMessage.getExtra())) {
                    WDMsgExtraInfo chat_info = new Gson().fromJson(chatMessage.getExtra(), WDMsgExtraInfo.class);
                    if (chat_info != null && chat_info.getMessageId() == msgId) {
                        // 0: 发送中, 1: 已发送, 2: 发送失败
                        int tag = 0;
                        if (Message.SentStatus.SENT == status) {
                            tag = 1;
                        } else if (Message.SentStatus.FAILED == status) {
                            tag = 2;
                        }
                        chat_info.setMsgState(tag);
                        chatMessage.setExtra(new Gson().toJson(chat_info));
                        WDL.i(logTag, "updateMessageSentStatus chat_info.getMessageId()=" + chatMsg.getMessageId());
                        saveSentChatMessage(chatMsg, tag, chatMsg.getMessageId());
                        chatMsg.setContent(chatMessage);
                        messageList.set(i, chatMsg);
                        chatHandler.sendEmptyMessage(ChatHandler.SEND_TAKEN_PICTURE);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Names both files from the current time, formatted with dashes and then stripped of them,
     * followed by the position, so two images saved in the same second differ only by position. It
     * returns the thumbnail path, or null when the source file could not be created.
     */
    private String saveThumbnail(String path, int position) {
        String baseDir = "";
        String thumbDir = "";

        String formatString = "yy-MM-dd-HH-mm-ss";
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
        formatString = format.format(new Date());
        formatString = formatString.replace("-", "");

        baseDir = WDFileContants.FilePathTmp + "source/";
        thumbDir = WDFileContants.FilePathTmp + "thumb/";
        File mFile = WDFileUtil.makeFile(baseDir, formatString + position);
        File mThumbFile = WDFileUtil.makeFile(thumbDir, formatString + position);

        if (mFile == null) {
            return null;
        }

        Bitmap bit = null;
        Bitmap thumbnailBit = null;
        FileOutputStream fileout = null;
        FileOutputStream thumbnailFileout = null;

        try {
            bit = WDFileUtil.getBitmap(path);
            mFile.createNewFile();
            fileout = new FileOutputStream(mFile);
            bit.compress(Bitmap.CompressFormat.JPEG, 100, fileout);

            // 按比例缩放到300x300以内
            Matrix matrix = new Matrix();
            RectF bitmapRect = new RectF(0, 0, bit.getWidth(), bit.getHeight());
            RectF targetRect = new RectF(0, 0, 300, 300);
            // Scales to fit within 300x300 keeping the aspect ratio; example: 1200x800 scales by
            // min(300/1200, 300/800) = 0.25 to 300x200.
            matrix.setRectToRect(bitmapRect, targetRect, Matrix.ScaleToFit.CENTER);
            thumbnailBit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);

            mThumbFile.createNewFile();
            thumbnailFileout = new FileOutputStream(mThumbFile);
            // The full copy is JPEG quality 100 and the thumbnail quality 60.
            thumbnailBit.compress(Bitmap.CompressFormat.JPEG, 60, thumbnailFileout);

        } catch (IOException e) {
        } finally {
            // Streams are flushed and closed and both bitmaps recycled even after an IOException,
            // which is dropped; the thumbnail path is returned whether or not writing succeeded.
            try {
                if (fileout != null) {
                    fileout.flush();
                    fileout.close();
                }
                if (thumbnailFileout != null) {
                    thumbnailFileout.flush();
                    thumbnailFileout.close();
                }
                if (bit != null) {
                    bit.recycle();
                }
                if (thumbnailBit != null) {
                    thumbnailBit.recycle();
                }
            } catch (IOException e) {
            }
        }

        Uri uri = Uri.fromFile(mThumbFile);
        return uri.getPath();
    }

    /**
     * Does nothing when the source file is missing; otherwise requests an upload token and lets
     * QiNiuTokenCallback, which holds the file, name and message, carry the upload on.
     */
    private void uploadImage(String path, String fileName, WDMyServiceChatMessage chatMessage) {
        File file = WDFileUtil.getFile(path);
        if (file == null || !file.exists()) {
            return;
        }
        QiNiuTokenCallback qiNiuTokenCallback = new QiNiuTokenCallback(this, file, fileName, chatMessage);
        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(qiNiuTokenCallback);
    }

    /**
     * Shows the server's message text as-is unless the activity is finishing.
     */
    @Override
    public void showFailure(int errorCode, String errorMsg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(errorMsg);
    }

    /**
     * Kept in a field so TopUpReceiver and onCallTick can close it; each showTopUpDialog call
     * replaces the reference.
     */
    WDProDialog4YesNo topUpDialog;

    /**
     * Confirm records the PNQuServiceTopUpClick event and opens the /po/topup route with
     * extra_is_server true; cancel only closes the dialog.
     */
    private void showTopUpDialog() {
        topUpDialog = new WDProDialog4YesNo.Builder(this).setMessage(getString(R.string.wd_tips_balance_topup)).setOkStr(getString(R.string.wd_wallet_topup))
                .setCancelStr(getString(R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        setSensorDataOne("PNQuServiceTopUpClick");
                        ARouter.getInstance().build("/po/topup").withBoolean("extra_is_server", true).navigation();
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build();
        topUpDialog.show();
    }

    private void setupTopicPanel() {
    }

    private void onMessageShown(Message message, int position) {
    }

    private void loadCourse(String courseResId) {
    }

    // AspectJ 织入的埋点切点：setSensorDataOne(String click)
    private static JoinPoint.StaticPart trackJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Runs once when the class loads and describes the execution of the private
     * setSensorDataOne(String click) returning void; each call then turns it into a full
     * JoinPoint.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SerChataplLearnerActivity.java", SerChataplLearnerActivity.class);
        trackJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.server.service.SerChataplLearnerActivity", "java.lang.String", "click", "", "void"), 2189);
    }

    /**
     * Wraps the call in a JoinPoint carrying this activity and the click name and hands it to
     * AspectUtils, so the event reporting lives in that aspect. Any Throwable is rethrown
     * unchanged.
     */
    private void setSensorDataOne(String click) {
        try {
            JoinPoint joinPoint = Factory.makeJP(trackJoinPoint, this, this, click);
            AspectUtils.aspectOf().onSerChataplLearnerActivityOne(joinPoint);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Generic rethrow: T is inferred as RuntimeException at the call, so checked exceptions pass
     * through unwrapped; the RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
