/*
 * Runs a private or group chat screen on the Rong IM client wrapper WDRCContext. It loads stored
 * history in pages, shows incoming messages for the open conversation, and sends text, voice,
 * images, GIFs and book cards. The rows live in msgList, which ChatMsgAdapter renders. SDK and
 * network callbacks add to that list or post numbered codes to MessageHandler, which refreshes,
 * scrolls, shows upload progress and shows translations. onCreate or onNewIntent derive the peer
 * ids from the intent, then initView wires the list and panels, and initRongUserInfo builds the
 * sender info and extra JSON before the first history load. Each send shows a row that
 * updateSentStatus later marks SENT or FAILED by message id.
 */
package com.calvolio.andr.chat;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.calvolio.andr.chat.fragment.ChatScanQuesFrgment;
import com.calvolio.andr.chat.iprovider.ChatChatIProvider;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDRecordSendFragment;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDDoNotDisturbMsgInfoSvr;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListRsp;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsOneRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants.ChatType;
import com.calvolio.andr.corelib.utils.SmileFaceUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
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
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.server.emoji.EmojiFragment;
import com.calvolio.rongcloud.WDPSAssistantSendBooks;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;
import com.calvolio.rongcloud.entity.WDMsgUserExtraInfo;
import com.calvolio.rongcloud.entity.WDPSAssistantSendBooksContent;
import com.calvolio.rongcloud.entity.WDRCChatMsgInfo;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the IM receive listener, adapter item callbacks, recorder and picker results, top
 * load-more, keyboard state and the provider's sender interface. Most entry points below are
 * therefore callbacks invoked by those collaborators rather than calls made inside this class.
 */
@Route(path = "/chat/msg")
public class ChatMsgActivity extends ChatBaseActivity implements WDRCContext.ReceiveListener,
        ChatMsgAdapter.ChatItemListener,
        WDRecordSendFragment.IRecordResult,
        WDBaseActivity.IGetImagePathListener,
        ChatRvLoadMoreTopAdapter.OnLoadMoreListener,
        WDSoftKeyBroadManager.SoftKeyboardStateListener,
        ChatChatIProvider.MsgSender {
    private static final String TAG = ChatMsgActivity.class.getSimpleName();
    @BindView(3327)
    TextView mToolbarName;
    @BindView(3155)
    RecyclerView mRv;
    @BindView(R2.id.img_msg_audio)
    ImageView mImgMsgAudio;
    @BindView(2916)
    EditText mEdtMsg;
    @BindView(R2.id.img_msg_face)
    ImageView mImgMsgFace;
    @BindView(R2.id.img_msg_send)
    ImageView mImgMsgSend;
    @BindView(3017)
    LinearLayout mLlAll;
    @BindView(2939)
    FrameLayout mFraRecordContainer;
    @BindView(R2.id.fra_face_container)
    FrameLayout mFraFaceContainer;
    @BindView(3157)
    RecyclerView mRvCwords;
    @BindView(3128)
    RelativeLayout mRelaCwords;
    @BindView(2974)
    ImageView mImgNative;
    @BindView(2976)
    ImageView mImgSecond;
    @BindView(2967)
    ImageView mImgLevel;
    @BindView(3278)
    TextView mTvCountry;
    @BindView(2870)
    WDCircleImageView mCivAvatar;
    @BindView(3316)
    TextView mTvSecondTips;
    @BindView(3326)
    TextView mTvOnLine;
    @BindView(3134)
    RelativeLayout mRelaServer;
    @BindView(3135)
    LinearLayout mRelaSpeaker;
    @BindView(2980)
    ImageView mImgSpeaker;
    @BindView(3317)
    TextView mTvSpeaker;
    @BindView(3020)
    LinearLayout mLlChatTool;
    @BindView(3129)
    RelativeLayout mRelaMsgEdt;
    /**
     * onCreate reads each of these seven extras again straight from the intent after injection. A
     * missing extra therefore leaves null, or true for extra_can_send, rather than the field
     * initializer.
     */
    @Autowired(name = "extra_userid")
    String userId;
    @Autowired(name = "extra_username")
    String userName;
    @Autowired(name = "extra_userhead")
    String userAvatar;
    @Autowired(name = "extra_can_send")
    boolean canSend = true;
    /**
     * channel is passed with every SDK call next to userId. It is also prefixed to unprefixed
     * private peer ids to form targetId, and initRongUserInfo maps "N", "C" and "S" to a platform
     * name.
     */
    @Autowired(name = "extra_is_ss")
    String channel = "";
    @Autowired(name = "extra_chat_type")
    String chatType = ChatType.PRIVATE.name();
    @Autowired(name = "extra_ques_content")
    String quesContent;
    private ChatMsgAdapter msgAdapter;
    private LinearLayoutManager layoutManager;
    private WDSoftKeyBroadManager softKeyboardManager;
    /**
     * The backing list handed to ChatMsgAdapter at construction, so it must be changed in place
     * rather than replaced. onDestroy sets it to null, which is why background callbacks check it
     * before adding.
     */
    private List<WDRCChatMsgInfo> msgList = new ArrayList<>();
    /**
     * Carries one fetched history page from the SDK callback in loadHistory to handler code 101,
     * which moves it into msgList and then drops it.
     */
    private List<Message> pendingHistory = null;
    /**
     * True while a history request is in flight. The delayed runnable in onLoadMore skips starting
     * another page while it is set.
     */
    private boolean loadingHistory;
    /**
     * Makes appendQuesMessage add the question row at most once per activity instance, even though
     * code 101 may call it again.
     */
    private boolean quesSent;
    /**
     * Starting point handed to the history query. It is -1 for the first page, then the id of the
     * last message kept from the previous batch.
     */
    private int lastMessageId = -1;
    /**
     * Page counter bumped by onLoadMore. Page 1 is the initial load from initRongUserInfo, and
     * handler code 101 treats page 1 differently from every later page.
     */
    private int pageIndex = 1;
    /**
     * Kind of the send in progress, as the code uses it: 1 text, 2 voice, 3 images, 6 GIF resend,
     * 7 book-card resend. sendMessage uses it to pick the path and to decide whether to empty the
     * edit box.
     */
    private int sendType;
    /**
     * Snapshot of the edit box taken when send is pressed. sendMessage nulls it in its finally
     * block.
     */
    private String inputText;
    private String recordPath;
    /**
     * targetId is the conversation id that incoming messages are matched against and that
     * notifications are keyed by. targetUserId is the peer's bare user id, used for profile,
     * greeting, report requests and the question row's sender.
     */
    private String targetId;
    private String targetUserId;
    private String loginUserId;
    /**
     * Starts as a copy of extraInfo. appendQuesMessage rewrites only this copy with the question
     * flag, so regular sends, which use extraInfo, are unaffected.
     */
    private String extraInfoJson;
    private boolean chatRejected = false;
    /**
     * Receives the numbered codes that SDK and network callbacks post. MessageHandler describes
     * what each code does.
     */
    public final MessageHandler handler = new MessageHandler(this);
    private List<String> faceNames;
    /**
     * Peer's service level from the user-detail response. handleChatWordsOne copies it into the
     * greeting's user extra.
     */
    private String serviceLevel;
    /**
     * Sender identity attached to every outgoing message. It is built once per initRongUserInfo
     * call from the logged-in user.
     */
    private UserInfo rcUserInfo;
    /**
     * Extra JSON attached to outgoing messages, holding the peer name and avatar, the group flag
     * and the platform. applyUserDetail later adds the service level and fresh name and avatar.
     */
    private String extraInfo;
    /**
     * Books from the study-plan request. A later empty response keeps the earlier selection.
     */
    private List<BookDetailRsp.BookViewBean> selectedBooks = new ArrayList<>();
    /**
     * Three worker threads shared by voice sends, text, voice and media resends, and book-card
     * resends. It is shut down in onDestroy.
     */
    private final ExecutorService sendExecutor = Executors.newFixedThreadPool(3);
    /**
     * True when the peer id equals "N" followed by the scan consultant id from the logged-in
     * user's info, compared ignoring case.
     */
    private boolean isScanConsultant = false;

    /**
     * One if/else chain on msg.what handles 101 for a history page, 100 for a received message, 1
     * for a refresh, 10 for upload progress, 110 for a scroll, and 300 to 303 for translation
     * spinner states. Callers post codes here instead of touching the list views from SDK or
     * network callback threads.
     */
    public static class MessageHandler extends WDWeakReferenceHandler<ChatMsgActivity> {

        public MessageHandler(ChatMsgActivity activity) {
            super(activity);
        }

        @Override
        protected void handleMessage(ChatMsgActivity parent, android.os.Message msg) {
            // Inserting each message at index 0 reverses the batch. For a batch [m1, m2, m3] the
            // list starts m3, m2, m1, so the batch's last element, whose id loadHistory kept as
            // lastMessageId, becomes the top row.
            if (msg.what == 101) {
                if (parent.pendingHistory != null) {
                    int size = parent.pendingHistory.size();
                    for (int i = 0; i < size; i++) {
                        Message chatMsg = parent.pendingHistory.get(i);
                        if (chatMsg != null) {
                            if (parent.msgList != null) {
                                parent.msgList.add(0, parent.toChatInfo(chatMsg));
                            }
                        }
                    }
                    parent.pendingHistory.clear();
                }
                // Also nulled by loadHistory before each request, so a page is moved into the list
                // once.
                parent.pendingHistory = null;
                // arg2 is 1 only for the first page. The question row is then appended after the
                // history and the list jumps to its end.
                if (msg.arg2 == 1) {
                    parent.appendQuesMessage();
                    parent.scrollToBottom();
                } else {
                    // arg1 is the batch size before trimming. For a full page it is 11 and 10 rows
                    // were inserted, so index 10 is the row that was on top before the load and it
                    // stays at the top. For a batch of 4, index 3 is the last inserted row.
                    final int position = msg.arg1;
                    if (position > 0) {
                        parent.mRv.post(new Runnable() {
                            @Override
                            public void run() {
                                parent.layoutManager.scrollToPositionWithOffset(position - 1, 0);
                            }
                        });
                    } else {
                        parent.mRv.post(new Runnable() {
                            @Override
                            public void run() {
                                parent.layoutManager.scrollToPositionWithOffset(1, 0);
                            }
                        });
                    }
                }
            } else if (msg.what == 100) {
                // Code 100 comes from appendReceivedMessage. arg1 is 1 when isNearBottom held, so
                // the list follows the new row. The conversation is marked read on every such
                // message.
                parent.msgAdapter.refresh();

                if (msg.arg1 == 1) {
                    parent.scrollToBottom();
                }

                parent.markAsRead();
            } else if (msg.what == 1) {
                // Plain refresh used by send paths and status updates. arg1 1 also scrolls to the
                // end.
                parent.msgAdapter.notifyDataSetChanged();

                if (msg.arg1 == 1) {
                    parent.scrollToBottom();
                }
            } else if (msg.what == 10) {
                // Upload progress: arg1 is the message id and arg2 the percent. Holders are keyed
                // by the id as a string. 100 still shows "100%", and only a value above 100 hides
                // the bar and drops the holder.
                int msgId = msg.arg1;
                if (parent.msgAdapter.uploadHolders.containsKey(String.valueOf(msgId))) {
                    int progress = msg.arg2;
                    ChatMsgAdapter.UploadHolder uploadHolder = parent.msgAdapter.uploadHolders.get(String.valueOf(msgId));
                    if (uploadHolder != null) {
                        if (progress <= 100) {
                            uploadHolder.progressText.setText(progress + "%");
                            uploadHolder.progressBar.setVisibility(View.VISIBLE);
                            uploadHolder.progressText.setVisibility(View.VISIBLE);
                        } else {
                            uploadHolder.progressBar.setProgress(0);
                            uploadHolder.progressBar.setVisibility(View.GONE);
                            uploadHolder.progressText.setVisibility(View.GONE);
                            parent.msgAdapter.uploadHolders.remove(String.valueOf(msgId));
                        }
                    }
                }
            } else if (msg.what == 110) {
                // Posted by onSoftKeyboardOpened so the newest rows stay visible above the
                // keyboard.
                parent.scrollToBottom();
            } else if (msg.what == 300) {
                if (parent.msgAdapter != null) {
                    // Codes 300 to 303 carry the row's loading ImageView in obj. 300 shows it, 301
                    // applies the translation from the bundle and hides it, 302 hides it after a
                    // failed request, and 303 hides it and shows the no-network toast.
                    ImageView loading = (ImageView) msg.obj;
                    loading.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 301) {
                if (parent.msgAdapter != null) {
                    ImageView loading = (ImageView) msg.obj;
                    parent.updateTranslation(msg.arg1, msg.getData().getInt("chatid", 0), msg.getData().getString("result"));
                    loading.setVisibility(View.GONE);
                }
            } else if (msg.what == 303) {
                if (parent.msgAdapter != null) {
                    ImageView loading = (ImageView) msg.obj;
                    loading.setVisibility(View.GONE);
                    parent.showToastByID(R.string.wd_network_not_tip);
                }
            } else if (msg.what == 302) {
                if (parent.msgAdapter != null) {
                    ImageView loading = (ImageView) msg.obj;
                    loading.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_msg);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // Injection runs first, and the lines below overwrite the injected fields from the same
        // intent.
        ARouter.getInstance().inject(this);
        loginUserId = WDApplication.getInstance().getLoginUserId();
        userId = getIntent().getStringExtra("extra_userid");
        userName = getIntent().getStringExtra("extra_username");
        userAvatar = getIntent().getStringExtra("extra_userhead");
        chatType = getIntent().getStringExtra("extra_chat_type");
        channel = getIntent().getStringExtra("extra_is_ss");
        canSend = getIntent().getBooleanExtra("extra_can_send", true);
        quesContent = getIntent().getStringExtra("extra_ques_content");
        // Example: with scan consultant id 77, a peer id "n77" matches "N77" because the
        // comparison ignores case.
        if (userId != null && userId.equalsIgnoreCase("N" + WDApplication.getInstance().getUserInfo().scanConsultant)) {
            isScanConsultant = true;
        }

        if (isScanConsultant) {
            WDPreferenceUtils.setPrefBoolean("wd_scan_consultant_click", true);
        }
        // Without a peer id nothing else is set up: no listener, adapter, keyboard manager or
        // history load. onDestroy's null checks cover the fields left unset.
        if (TextUtils.isEmpty(userId)) {
            mLlChatTool.setVisibility(View.INVISIBLE);
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }

        if (TextUtils.isEmpty(userAvatar)) {
            userAvatar = "";
        }

        if (isScanConsultant) {
            mToolbarName.setText(getString(R.string.wd_scan_consultant));
            WDPreferenceUtils.setPrefBoolean("wd_scan_consultant_click", true);
        } else {
            mToolbarName.setText(userName);
        }

        setOnlineStatus(-1);

        // Both ids start as userId and are adjusted by chat type. For a group, "CCPX9" keeps
        // targetId and gives targetUserId "9", while "9" keeps targetUserId and gives targetId
        // "CCPX9". For a private chat, a leading C, S or N is removed for targetUserId. Any other
        // id gets channel prefixed, so channel "S" and id "12" give targetId "S12". Other chat
        // types keep both as userId.
        targetUserId = targetId = userId;
        if (ChatType.GROUP.name().equalsIgnoreCase(chatType)) {
            WDAppConfigsInfo.getInstance().setRefrashMsgListGroup(true);
            if (userId.startsWith("CCPX")) {
                targetUserId = userId.replace("CCPX", "");
            } else {
                targetId = "CCPX" + userId;
            }
        } else if (ChatType.PRIVATE.name().equalsIgnoreCase(chatType)) {
            WDAppConfigsInfo.getInstance().setRefrashMsgListPri(true);
            if (userId.startsWith("C")) {
                targetUserId = userId.replace("C", "");
            } else if (userId.startsWith("S")) {
                targetUserId = userId.replace("S", "");
            } else if (userId.startsWith("N")) {
                targetUserId = userId.replace("N", "");
            } else {
                targetUserId = userId;
                targetId = channel + userId;
            }
        }
        // initView must run before initRongUserInfo. The history load started there is delivered
        // through the handler into msgAdapter and layoutManager, which initView creates.
        initView();
        initRongUserInfo();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate returned before initView, which leaves
        // softKeyboardManager null.
        super.onDestroy();
        try {
            if (softKeyboardManager != null) {
                softKeyboardManager.removeSoftKeyboardStateListener(this);
            }
            // Undoes the registration made in onResume.
            ChatChatIProvider.msgSender = null;
            if (msgAdapter != null) {
                msgAdapter.resetPlayback();
                msgAdapter.release();
            }
        } catch (Exception ex) {

        }
        // The listener list is a static field shared by every screen. Removing this activity stops
        // incoming messages from reaching a destroyed screen.
        List<WDRCContext.ReceiveListener> receiveListeners = WDRCContext.receiveListeners;
        if (receiveListeners != null && receiveListeners.contains(this)) {
            receiveListeners.remove(this);
        }
        // The picker listener is cleared only if it still points to this activity, so a newer
        // registration is left alone.
        IGetImagePathListener iGetImagePathListener = getIGetImagePathListener();
        if (iGetImagePathListener instanceof ChatMsgActivity) {
            setIGetImagePathListener(null);
        }
        // Nulling the list makes late SDK callbacks that check msgList != null skip their updates.
        if (msgList != null) {
            msgList.clear();
            msgList = null;
        }
        // Stops the three send threads once queued sends finish. No new send can be submitted from
        // this screen afterwards.
        ExecutorService executor = sendExecutor;
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /**
     * Handles a relaunch with a different peer in the same instance. The ids are derived on locals
     * first using the onCreate rules. An empty or unchanged peer id returns after only channel has
     * been updated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WDL.i(TAG, "onNewIntent: " + intent.getStringExtra("wd_push_value_msg"));
        // channel is assigned before the early returns, so it changes even when the peer stays the
        // same.
        channel = intent.getStringExtra("extra_is_ss");
        String intentUserId = intent.getStringExtra("extra_userid");
        if (TextUtils.isEmpty(intentUserId)) {
            return;
        }
        if (TextUtils.equals(intentUserId, userId)) {
            return;
        }
        // Locals shadow the fields so that nothing is overwritten until the new ids are complete.
        String targetUserId = intentUserId;
        String targetId = intentUserId;
        String intentChatType = intent.getStringExtra("extra_chat_type");
        if (ChatType.GROUP.name().equalsIgnoreCase(intentChatType)) {
            WDAppConfigsInfo.getInstance().setRefrashMsgListGroup(true);
            if (intentUserId.startsWith("CCPX")) {
                targetUserId = intentUserId.replace("CCPX", "");
            } else {
                targetId = "CCPX" + intentUserId;
            }
        } else if (ChatType.PRIVATE.name().equalsIgnoreCase(intentChatType)) {
            WDAppConfigsInfo.getInstance().setRefrashMsgListPri(true);
            if (intentUserId.startsWith("C")) {
                targetUserId = intentUserId.replace("C", "");
            } else if (intentUserId.startsWith("S")) {
                targetUserId = intentUserId.replace("S", "");
            } else if (intentUserId.startsWith("N")) {
                targetUserId = intentUserId.replace("N", "");
            } else {
                targetId = channel + intentUserId;
            }
        }
        this.loginUserId = WDApplication.getInstance().getLoginUserId();
        this.userId = intentUserId;
        this.targetUserId = targetUserId;
        this.targetId = targetId;
        this.userName = intent.getStringExtra("extra_username");
        this.userAvatar = intent.getStringExtra("extra_userhead");
        this.chatType = intent.getStringExtra("extra_chat_type");
        this.canSend = intent.getBooleanExtra("extra_can_send", true);
        // Unlike onCreate, the flag is assigned either way. It goes back to false when switching
        // to another peer, and the preference flag is not written here.
        isScanConsultant = userId.equalsIgnoreCase("N" + WDApplication.getInstance().getUserInfo().scanConsultant);
        if (TextUtils.isEmpty(userAvatar)) {
            userAvatar = "";
        }

        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }

        if (isScanConsultant) {
            mToolbarName.setText(getString(R.string.wd_scan_consultant));
        } else {
            mToolbarName.setText(userName);
        }
        setOnlineStatus(-1);
        // initView keeps the existing adapter and empties msgList. initRongUserInfo then rebuilds
        // the sender info and extras for the new peer and loads its first page.
        initView();
        initRongUserInfo();
        appManager.finishAllActivityTopTheClass(ChatMsgActivity.class);
        WDNotificationUtils.getInstance().clearAllNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice playback when the screen leaves the foreground.
        if (null != msgAdapter) {
            msgAdapter.resetPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears notifications and the counter for this conversation's targetId. It marks the chat
        // read once the adapter exists, then registers as the provider's sender, which onDestroy
        // clears.
        if (!TextUtils.isEmpty(this.targetId)) {
            WDNotificationUtils.getInstance().clearNotification(this.targetId);
            WDNotificationUtils.getInstance().resetNotificationCounter(this.targetId);
        }

        if (msgAdapter != null) {
            markAsRead();
        }
        WDL.d(TAG, "onResume");
        ChatChatIProvider.msgSender = this;
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Drops focus when the keyboard hides but keeps the field focusable in touch mode, so a
        // tap can focus it again.
        mEdtMsg.setFocusable(false);
        mEdtMsg.setFocusableInTouchMode(true);
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // The keyboard and the emoji panel are kept exclusive: opening the keyboard deselects the
        // face button, hides its panel and scrolls to the end via code 110.
        handler.sendEmptyMessage(110);
        if (mImgMsgFace.isSelected()) {
            mImgMsgFace.setSelected(false);
        }
        if (mFraFaceContainer.getVisibility() == View.VISIBLE) {
            mFraFaceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Called again from onNewIntent. The listener is added only if absent, and an existing adapter
     * is kept and emptied instead of replaced.
     */
    private void initView() {
        if (WDRCContext.receiveListeners == null) {
            WDRCContext.receiveListeners = new ArrayList<>();
        }
        if (!WDRCContext.receiveListeners.contains(this)) {
            WDRCContext.receiveListeners.add(this);
        }
        // set get image path listener
        setIGetImagePathListener(this);
        // init softKey board
        softKeyboardManager = new WDSoftKeyBroadManager(mLlAll);
        softKeyboardManager.addSoftKeyboardStateListener(this);

        mEdtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();
            }
        });

        // A new layout manager is set on each call. The adapter, once created, stays bound to
        // msgList for the activity's life.
        layoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(layoutManager);
        mRv.setHasFixedSize(false);
        mRv.setItemAnimator(new DefaultItemAnimator());
        if (null == msgAdapter) {
            msgAdapter = new ChatMsgAdapter(this, msgList, chatType);
            msgAdapter.setListener(this);
            mRv.setAdapter(msgAdapter);
            msgAdapter.setRecyclerView(mRv);
            msgAdapter.setLoadMoreListener(this);
        } else {
            msgList.clear();
            msgAdapter.notifyDataSetChanged();
            msgAdapter.setChatType(chatType);
        }

        // Returning false lets the RecyclerView still handle the touch, so the list scrolls while
        // the keyboard is being hidden.
        mRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WDKeyboardUtils.hideSoftInput(ChatMsgActivity.this);
                return false;
            }
        });

        initEmojiPanel();
        initRecordPanel();
        // canSend only toggles the input bar. INVISIBLE keeps its space in the layout.
        if (canSend) {
            mLlChatTool.setVisibility(View.VISIBLE);
        } else {
            mLlChatTool.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The voice panel that startRecord shows: it records up to 60 seconds of AAC and hands the
     * file back through iRecordResult.
     */
    private void initRecordPanel() {
        WDRecordSendFragment recordFragment = WDRecordSendFragment.newInstance(60, "aac");
        recordFragment.setIRecordResult(this);
        replaceFragment(R.id.fra_record_container, recordFragment);
    }

    private void initEmojiPanel() {
        // The fragment reports a position that is looked up in faceNames, a snapshot of the face
        // map's key set taken here. A position past its end is ignored.
        Set<String> faces = WDAppConfigsInfo.getInstance().getFaceMap().keySet();
        if (faceNames == null) {
            faceNames = new ArrayList<>();
        } else {
            faceNames.clear();
        }
        faceNames.addAll(faces);
        final EmojiFragment emojiFragment = EmojiFragment.newInstance(null);
        replaceFragment(R.id.fra_face_container, emojiFragment);
        emojiFragment.setOnEmojiSelectListener(new EmojiFragment.EmojiSelectListener() {
            @Override
            public void onFaceSelected(int postion) {
                if (faceNames.size() <= postion) return;
                // Example: text "hi", caret at 1 and face name "[ab]" give "h[ab]i" with the caret
                // at 5. The whole text is rebuilt through SmileFaceUtils before being set back.
                String ed = mEdtMsg.getText().toString();
                int index = mEdtMsg.getSelectionStart();
                StringBuilder builder = new StringBuilder(ed);
                builder.insert(index, faceNames.get(postion));
                CharSequence ss = SmileFaceUtils.getInstance().convertNormalStringToSpannableString(ChatMsgActivity.this.getApplicationContext(), builder.toString(), 0);
                mEdtMsg.setText(ss);
                mEdtMsg.setSelection(index + faceNames.get(postion).length());
            }

            @Override
            public void onDeleteClicked() {
                int end = mEdtMsg.getSelectionStart();
                String str = mEdtMsg.getText().toString();
                if (end > 0) {
                    // A "]" before the caret deletes the whole tag back to its "[". Example:
                    // "ab[xy]" with the caret at 6 becomes "ab". Otherwise one character goes.
                    String subStr = str.substring(end - 1, end);
                    if ("]".equals(subStr) && str.lastIndexOf("[", end - 1) >= 0) {
                        int index = str.lastIndexOf("[", end - 1);
                        mEdtMsg.getText().delete(index, end);
                    } else {
                        mEdtMsg.getText().delete(end - 1, end);
                    }
                }
            }
        });
    }

    private void markAsRead() {
        try {
            // Skipped unless the IM connection reports CONNECTED. Otherwise the unread state for
            // the peer's userId and channel is cleared on a new thread, and the result is only
            // logged.
            if (WDRCContext.getInstance().getConnectionStatus() != ConnectionStatus.CONNECTED) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Conversation.ConversationType ct;
                    if (ChatType.GROUP.name().equals(chatType)) {
                        ct = Conversation.ConversationType.GROUP;
                    } else {
                        ct = Conversation.ConversationType.PRIVATE;
                    }
                    WDRCContext.getInstance().clearUnreadStatus(ct, userId, channel, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean bool) {
                            WDL.d(WD_TAG, "clearMessagesUnreadStatus  onSuccess");
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            WDL.e(WD_TAG, "clearMessagesUnreadStatus  onError" + e.getValue());
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            WDL.e(TAG, "markAsReadDelayed: ", e);
        }
    }

    @OnClick({R2.id.img_toolbar_back, R2.id.img_toolbar_opt, R2.id.img_msg_audio, R2.id.img_msg_face, R2.id.img_msg_send, R2.id.img_msg_pic})
    public void onViewClicked(View view) {
        // Dispatches by view id. Audio, send and picture are refused with a toast while
        // chatRejected is set.
        int i = view.getId();
        if (i == R.id.img_toolbar_back) {
            finish();
        } else if (i == R.id.img_toolbar_opt) {
            showReportSheet();
        } else if (i == R.id.img_msg_audio) {
            if (chatRejected) {
                showToastByStr(getString(R.string.wd_chat_reject));
            } else {
                checkRecordPermission();
            }
        } else if (i == R.id.img_msg_face) {
            // The face button toggles the emoji panel. Opening it hides the keyboard and waits 100
            // ms on this thread before showing the panel.
            if (mImgMsgFace.isSelected()) {
                mImgMsgFace.setSelected(false);
                mFraFaceContainer.setVisibility(View.GONE);
            } else {
                mImgMsgFace.setSelected(true);
                WDKeyboardUtils.hideSoftInput(this);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {

                }
                mFraFaceContainer.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.img_msg_send) {
            if (chatRejected) {
                showToastByStr(getString(R.string.wd_chat_reject));
            } else {
                // An empty box does nothing here. sendMessage applies the trim and 500-character
                // checks.
                inputText = mEdtMsg.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    return;
                }
                sendType = 1;
                sendMessage("");
            }
        } else if (i == R.id.img_msg_pic) {
            if (chatRejected) {
                showToastByStr(getString(R.string.wd_chat_reject));
            } else {
                // Up to 9 pictures. Private chats allow only static images; other chat types also
                // allow GIFs, which sendImages recognises by file extension.
                showPhotoDialog(9, ChatType.PRIVATE.name().equals(chatType) ? CHOOSE_PIC_TYPE.STATIC_PIC_ONLY : CHOOSE_PIC_TYPE.BOTH);
            }
        }
    }

    // ***************************************** 各种效果和操作 ***********************************************

    @Override
    protected void startRecord() {
        // Toggles the voice panel the way the face button toggles the emoji panel. The emoji panel
        // is closed first so only one panel is open.
        super.startRecord();
        if (mImgMsgAudio.isSelected()) {
            mImgMsgAudio.setSelected(false);
            mFraRecordContainer.setVisibility(View.GONE);
        } else {
            if (mImgMsgFace.isSelected()) {
                mImgMsgFace.setSelected(false);
            }
            if (mFraFaceContainer.getVisibility() == View.VISIBLE) {
                mFraFaceContainer.setVisibility(View.GONE);
            }
            mImgMsgAudio.setSelected(true);
            WDKeyboardUtils.hideSoftInput(this);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {

            }
            mFraRecordContainer.setVisibility(View.VISIBLE);
        }
    }
    // **************** 录音发送和图片发送回调

    @Override
    public void iRecordResult(String filePath, int duration) {
        // An empty path sends nothing. The duration argument is not passed on: sendVoiceMessage
        // measures the file itself.
        if (!TextUtils.isEmpty(filePath)) {
            recordPath = filePath;
            sendType = 2;
            sendMessage(recordPath);
        }
    }

    @Override
    public void iRecordDelete() {
    }

    @Override
    public void getImagePathListener(String filePath) {
    }

    @Override
    public void getImagePathListener(List<String> uploadImages) {
        // Paths are joined with commas for sendMessage, and sendImages splits them again.
        // ["a.jpg", "b.gif"] becomes "a.jpg,b.gif" once the trailing comma is removed.
        if (uploadImages != null && uploadImages.size() > 0) {
            sendType = 3;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < uploadImages.size(); i++) {
                sb.append(uploadImages.get(i));
                sb.append(",");
            }
            String picPaths = sb.deleteCharAt(sb.length() - 1).toString();
            WDL.i(TAG, "picPaths:" + picPaths);
            sendMessage(picPaths);
        }
    }

    @Override
    public void onQuesClick(String url) {
        ChatScanQuesFrgment chatScanQuesFrgment = ChatScanQuesFrgment.newInstance(url);
        chatScanQuesFrgment.show(getSupportFragmentManager(), "content");
    }

    // ****************************** 长按操作回调 *****************************************

    @Override
    public void onTextMessageLongClick(final int position, final int chatId, final String content, final String trans, final boolean sender, final ImageView imgTip) {
        // The third item, translate, is offered only for received messages without a translation.
        // The click handler repeats the same test, so index 2 is checked only when that item
        // exists.
        String[] items = null;
        if (TextUtils.isEmpty(trans) && !sender) {
            items = new String[]{getString(R.string.wd_delete), getString(R.string.wd_copy), getString(R.string.wd_translate)};
        } else {
            items = new String[]{getString(R.string.wd_delete), getString(R.string.wd_copy)};
        }
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setItems(items, (dialog1, which) -> {
                    if (which == 0) {
                        deleteMessage(chatId, false);
                    } else if (1 == which) {
                        copyText(content);
                    }
                    if (TextUtils.isEmpty(trans) && !sender) {
                        if (2 == which) {
                            // Without network, code 303 hides the row's spinner and shows the
                            // toast. Otherwise code 300 shows the spinner before the request
                            // starts.
                            if (!WDCommonUtil.checkNetwork()) {
                                handler.obtainMessage(303, imgTip).sendToTarget();
                                return;
                            }
                            handler.obtainMessage(300, imgTip).sendToTarget();
                            translateText(imgTip, position, chatId, content);
                        }
                    }
                    dialog1.dismiss();
                }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onPicLongClick(final int position, final String path, WDRoundAngleImageView roundAngleImageView) {
        // Reads the shown bitmap's pixels into a ZXing luminance source and tries to decode a QR
        // code. Any decode exception leaves result null. The cast requires the view to hold a
        // BitmapDrawable.
        Drawable drawable = roundAngleImageView.getDrawable();
        Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // One int per pixel: a 1000 x 800 image needs 800,000 ints.
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(binaryBitmap);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        // No QR code, so only Delete is offered. It removes the row and, when a path is given, the
        // local file.
        if (result == null) {
            String[] items = new String[]{getString(R.string.wd_delete)};
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                    .setItems(items, (dialog1, which) -> {
                        if (which == 0) {
                            deleteMessage(position, false);
                            if (!TextUtils.isEmpty(path))
                                WDFileUtil.delFile(path);
                        }
                        dialog1.dismiss();
                    }).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        } else {
            // With a QR code, the second item parses the decoded text as a URL and scans its query
            // for ids.
            String[] items = new String[]{getString(R.string.wd_delete), getString(R.string.wd_identify_qr_code)};
            final Result finalResult = result;
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                    .setItems(items, (dialog1, which) -> {
                        if (which == 0) {
                            deleteMessage(position, false);
                            if (!TextUtils.isEmpty(path))
                                WDFileUtil.delFile(path);
                        } else if (1 == which) {
                            try {
                                URL url = new URL(finalResult.toString());
                                String query = url.getQuery();
                                String id = "";
                                String userid = "";
                                // Only queries with at least one "&" are scanned. Example:
                                // "courseId=7&userId=3" gives id "7" and userid "3". split("=")[1]
                                // takes the text between the first "=" and any second one.
                                if (!TextUtils.isEmpty(query) && query.contains("&")) {
                                    String[] querys = query.split("&");
                                    for (String str : querys) {
                                        if (str.contains("=") && (str.contains("tribeId") || str.contains("courseId=") || str.contains("aId=") || str.contains("postId=") || str.contains("campId=")))
                                            try {
                                                id = str.split("=")[1];
                                            } catch (Exception e) {

                                            }
                                        else if (str.contains("=") && str.contains("userId=")) {
                                            try {
                                                userid = str.split("=")[1];
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                    // no id found: the dialog stays open
                                    if (TextUtils.isEmpty(id)) {
                                        return;
                                    }
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                        }
                        dialog1.dismiss();
                    }).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onAudioLongClick(final int position, final String path, final boolean isPlayUseSpeaker) {
        String[] items = null;
        // The second item flips the speaker route to the opposite of the current one and resets
        // playback, so the next play uses the new route.
        if (isPlayUseSpeaker) {
            items = new String[]{getString(R.string.wd_delete), getString(R.string.wd_play_use_head)};
        } else {
            items = new String[]{getString(R.string.wd_delete), getString(R.string.wd_play_use_speaker)};
        }
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setItems(items, (dialog1, which) -> {
                    if (which == 0) {
                        deleteMessage(position, false);
                        if (!TextUtils.isEmpty(path)) {
                            WDFileUtil.delFile(path);
                        }
                    } else if (1 == which) {
                        msgAdapter.setSpeakerEnabled(!isPlayUseSpeaker);
                        msgAdapter.resetPlayback();
                    }
                    dialog1.dismiss();
                }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAvatarClick(String userId) {
    }

    @Override
    public void onAvatarLongClick(String userId, String str) {
    }

    @Override
    public void onImageClick(String url) {
        openImagePager(url);
    }

    @Override
    public void onResendClick(WDRCChatMsgInfo msgInfo) {
        confirmResend(msgInfo);
    }

    // ******************************** 发送消息 *************************************************

    private long sendMessage(String filePath) {
        // Returns -1 when the chat is rejected and 0 in every other case, including when nothing
        // was sent. Text must be non-blank and at most 500 characters after trimming. 501 trimmed
        // characters show the length toast and leave the text in the box.
        final RongIMClient rongIMClient;
        if (chatRejected) {
            showToastByStr(getString(R.string.wd_chat_reject));
            return -1;
        }
        rongIMClient = WDRCContext.getInstance().getRongClient();
        // With no IM client nothing is sent, and the edit box is left as it is.
        if (rongIMClient == null) {
            return 0;
        }

        if (sendType == 1) {
            if (TextUtils.isEmpty(inputText) || inputText.trim().length() == 0) {
                return 0;
            }
            if (inputText.trim().length() > 500) {
                showToastByStr(getString(R.string.wd_toast_max_text_length, String.valueOf(500)));
                return 0;
            }
            // Each kind keeps only the input it uses: text drops the path, and the other kinds
            // drop inputText.
            filePath = null;
        } else if (sendType == 2) {
            inputText = null;
        } else if (sendType == 3) {
            // 图片消息
            inputText = null;
        } else if (sendType == 6) {
            inputText = null;
        }

        try {
            WDRCContext.getInstance().getConnectionStatus();

            if (sendType == 1) {
                sendTextMessage(rongIMClient, inputText);
            } else if (sendType == 2) {
                sendVoiceMessage(filePath, rongIMClient);
            } else if (sendType == 3) {
                sendImages(filePath, rongIMClient);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs whether or not dispatch threw. A text send that passed the checks therefore
            // always empties the edit box.
            inputText = null;
            if (sendType == 1) {
                mEdtMsg.setText(null);
            }
        }
        return 0;
    }

    private void sendTextMessage(RongIMClient rongIMClient, String content) {
        // Adds a SENDING placeholder without a message id, then sends. The SDK callbacks call
        // updateSentStatus with the real id, which fills the first id-less SEND row from the end.
        // onError also asks for a reconnect when the network is up.
        TextMessage txtMsg = new TextMessage(content);
        txtMsg.setUserInfo(rcUserInfo);
        txtMsg.setExtra(extraInfo);

        final WDRCChatMsgInfo beSendingMsg = new WDRCChatMsgInfo();
        beSendingMsg.setContent(txtMsg);
        beSendingMsg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        beSendingMsg.setSentTime(System.currentTimeMillis());
        beSendingMsg.setSenderUserId(loginUserId);
        beSendingMsg.setSentStatus(Message.SentStatus.SENDING);
        // The placeholder is added on the calling thread without a refresh. It is drawn on the
        // next refresh, such as the code 1 that updateSentStatus posts.
        msgList.add(beSendingMsg);

        Conversation.ConversationType ct;
        if (ChatType.GROUP.name().equals(chatType)) {
            ct = Conversation.ConversationType.GROUP;
        } else {
            ct = Conversation.ConversationType.PRIVATE;
        }
        WDRCContext.getInstance().sendMessage(ct, userId, channel, txtMsg, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                if (message != null) {
                    updateSentStatus(message.getMessageId(), Message.SentStatus.SENT);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (message != null) {
                    updateSentStatus(message.getMessageId(), Message.SentStatus.FAILED);
                }
                if (e != null) {
                    WDL.e(TAG, "RongIMClient.ErrorCode = " + e.getMessage());
                }
                setRecordingState(true);
            }
        });
    }

    private void sendImages(String filePath, RongIMClient rongIMClient) {
        // Runs on the app's work thread and sends each path in order, 300 ms apart. No placeholder
        // is added. The row is added in onAttached from the SDK message, so it already has its id,
        // and code 1 refreshes and scrolls. A file whose message cannot be built is logged and
        // skipped while the rest still go out.
        String[] fileNames = null;
        if (TextUtils.isEmpty(filePath)) {
            fileNames = null;
        } else {
            fileNames = filePath.split(",");
        }

        if (fileNames == null) {
            return;
        }
        int len = fileNames.length;
        final String[] finalFileNames = fileNames;
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < len; i++) {
                        String fileName = finalFileNames[i];
                        MessageContent imageMessage;
                        try {
                            // GIFs are recognised only by a ".gif" or ".GIF" suffix. "x.Gif" takes
                            // the JPEG path.
                            if (fileName.endsWith(".gif") || fileName.endsWith(".GIF")) {
                                imageMessage = buildGifMessage(fileName, i);
                            } else {
                                imageMessage = buildImageMessage(fileName, i);
                            }
                        } catch (Exception e) {
                            imageMessage = null;
                        }
                        if (imageMessage == null) {
                            WDL.e(TAG, "sendImages skipped: " + fileName);
                            continue;
                        }
                        imageMessage.setUserInfo(rcUserInfo);
                        imageMessage.setExtra(extraInfo);
                        Conversation.ConversationType ct;
                        if (ChatType.GROUP.name().equals(chatType)) {
                            ct = Conversation.ConversationType.GROUP;
                        } else {
                            ct = Conversation.ConversationType.PRIVATE;
                        }
                        WDRCContext.getInstance().sendImageMessage(ct, userId, channel, imageMessage, new RongIMClient.SendImageMessageCallback() {

                            @Override
                            public void onAttached(Message message) {
                                if (message != null && msgList != null) {
                                    msgList.add(toChatInfo(message));
                                    handler.obtainMessage(1, 1, 0).sendToTarget();
                                }
                            }

                            @Override
                            public void onSuccess(Message message) {
                                int messageId = message.getMessageId();
                                updateSentStatus(messageId, Message.SentStatus.SENT);
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode e) {
                                int messageId = message.getMessageId();
                                updateSentStatus(messageId, Message.SentStatus.FAILED);
                                if (e != null) {
                                    WDL.e(TAG, "RongIMClient.ErrorCode = " + e.getMessage());
                                }
                                setRecordingState(true);
                            }

                            @Override
                            public void onProgress(Message message, int progress) {
                                // Progress goes out as code 10 with the message id and the
                                // percent.
                                handler.obtainMessage(10, message.getMessageId(), progress).sendToTarget();
                            }
                        });
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    private void sendVoiceMessage(final String filePath, RongIMClient rongIMClient) {
        // Measures the clip and sends it on sendExecutor. An empty path is logged and nothing is
        // sent.
        if (TextUtils.isEmpty(filePath)) {
            WDL.e(TAG, "sendVoiceChatMessage fileNames == null");
            return;
        }

        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {

                File f = new File(filePath);
                // Duration is in whole seconds by integer division, so a 4,600 ms clip gives 4.
                // When MediaPlayer cannot open the file, the default of 10 is used.
                int duration = 10;
                MediaPlayer mp = MediaPlayer.create(ChatMsgActivity.this, Uri.parse(filePath));
                if (mp != null) {
                    duration = mp.getDuration() / 1000;
                    mp.release();
                }
                VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.fromFile(f), duration);
                voiceMessage.setUserInfo(rcUserInfo);
                voiceMessage.setExtra(extraInfo);
                voiceMessage.setDuration(duration);

                final WDRCChatMsgInfo beSendingMsg = new WDRCChatMsgInfo();
                beSendingMsg.setContent(voiceMessage);
                beSendingMsg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
                beSendingMsg.setSentTime(System.currentTimeMillis());
                beSendingMsg.setSenderUserId(loginUserId);
                beSendingMsg.setSentStatus(Message.SentStatus.SENDING);
                // The placeholder is added through the handler, which then posts code 1 to refresh
                // and scroll.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msgList != null) {
                            msgList.add(beSendingMsg);
                            handler.obtainMessage(1, 1, 0).sendToTarget();
                        }
                    }
                });

                Conversation.ConversationType ct;
                if (ChatType.GROUP.name().equals(chatType)) {
                    ct = Conversation.ConversationType.GROUP;
                } else {
                    ct = Conversation.ConversationType.PRIVATE;
                }
                WDRCContext.getInstance().sendMessage(ct, userId, channel, voiceMessage, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        if (message != null) {
                            updateSentStatus(message.getMessageId(), Message.SentStatus.SENT);
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode e) {
                        if (message != null) {
                            updateSentStatus(message.getMessageId(), Message.SentStatus.FAILED);
                        }
                        if (e != null) {
                            WDL.e(TAG, "RongIMClient.ErrorCode = " + e.getMessage());
                        }
                        setRecordingState(true);
                    }
                });
            }
        });

    }

    private void sendBookCard(final WDPSAssistantSendBooks bookContent) {
        // Called only from resendMessage. The card goes out as a placeholder-type message and
        // always as PRIVATE, whatever chatType is. Errors are logged without a reconnect.
        bookContent.setUserInfo(rcUserInfo);
        bookContent.setExtra(extraInfo);

        final WDRCChatMsgInfo beSendingMsg = new WDRCChatMsgInfo();
        beSendingMsg.setContent(bookContent);
        beSendingMsg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        beSendingMsg.setSentTime(System.currentTimeMillis());
        beSendingMsg.setSenderUserId(loginUserId);
        beSendingMsg.setSentStatus(Message.SentStatus.SENDING);
        msgList.add(beSendingMsg);
        handler.obtainMessage(1, 1, 0).sendToTarget();

        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                WDRCContext.getInstance().sendPlaceholderMessage(Conversation.ConversationType.PRIVATE, userId, channel, bookContent, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        if (message != null) {
                            updateSentStatus(message.getMessageId(), Message.SentStatus.SENT);
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode e) {
                        if (message != null) {
                            updateSentStatus(message.getMessageId(), Message.SentStatus.FAILED);
                        }
                        if (e != null) {
                            WDL.e(TAG, "RongIMClient.ErrorCode = " + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes a full-quality JPEG copy and a thumbnail to temporary files and wraps both in an
     * ImageMessage. Returns null when the source file cannot be created or the copies not written.
     */
    private ImageMessage buildImageMessage(String filePath, int pos) {
        // The date pattern with dashes removed gives 12 digits, and pos is appended. Two pictures
        // sent in the same second as positions 0 and 1 therefore still get different names.
        final String f1 = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()).replace("-", "");

        // The source copy and the thumbnail share the name but live in separate tmp folders.
        File file = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "source/", f1 + pos);
        File thumb = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "thumb/", f1 + pos);
        if (file == null) {
            return null;
        }
        Bitmap bm = null;
        Bitmap thumbBm = null;
        FileOutputStream fos = null;
        FileOutputStream thumbfos = null;
        try {
            bm = WDFileUtil.getBitmap(filePath);
            file.createNewFile();
            fos = new FileOutputStream(file);
            // The full copy is written as JPEG at quality 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            // Maps the bitmap into a 300 x 300 box and keeps its aspect ratio. 1200 x 800 scales
            // by 0.25 to 300 x 200, and 200 x 100 scales up by 1.5 to 300 x 150.
            Matrix matrix = new Matrix();
            RectF rectF = new RectF(0, 0, bm.getWidth(), bm.getHeight());
            float scale = 300f;
            RectF result = new RectF(0, 0, scale, scale);
            matrix.setRectToRect(rectF, result, Matrix.ScaleToFit.CENTER);
            thumbBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

            thumb.createNewFile();
            thumbfos = new FileOutputStream(thumb);
            // The thumbnail is written as JPEG at quality 60.
            thumbBm.compress(Bitmap.CompressFormat.JPEG, 60, thumbfos);

        } catch (IOException e) {
            WDL.e(TAG, "buildImageMessage", e);
            return null;
        } finally {
            // Both streams are flushed and closed and both bitmaps recycled, even after an
            // IOException. The message is built from the file URIs only after that.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (thumbfos != null) {
                    thumbfos.flush();
                    thumbfos.close();
                }
                if (bm != null) {
                    bm.recycle();
                }
                if (thumbBm != null) {
                    thumbBm.recycle();
                }
            } catch (IOException e) {
            }
        }
        ImageMessage imageMessage = ImageMessage.obtain(Uri.fromFile(thumb), Uri.fromFile(file));
        return imageMessage;
    }

    private GIFMessage buildGifMessage(String filePath, int pos) {
        // GIFs are wrapped as a file URI and sent as-is, with no copy and no thumbnail.
        if (filePath.startsWith("file")) {
            filePath = "file://" + filePath;
        }
        Uri u = Uri.fromFile(new File(filePath));
        GIFMessage gifMessage = GIFMessage.obtain(u);
        return gifMessage;
    }

    private void confirmResend(final WDRCChatMsgInfo msgInfo) {
        // Refuses with a toast when the chat is rejected or the device is offline. Otherwise a
        // confirm dialog leads to resendMessage.
        if (chatRejected) {
            showToastByStr(getString(R.string.wd_chat_reject));
            return;
        }

        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.wd_chat_is_resend_msg))
                .setPositiveButton(getString(R.string.wd_confirm_dialog),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                resendMessage(msgInfo);
                            }
                        })
                .setNegativeButton(getString(R.string.wd_cancel_dialog),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    private void resendMessage(WDRCChatMsgInfo msgInfo) {
        // Deletes the failed row locally and from the store with silence set, so nothing refreshes
        // until the new send shows its own row. The original content object is reused and sent by
        // type. Text, voice and book cards get a new SENDING placeholder, while images and GIFs
        // get their row when the SDK attaches the message.
        if (WDRCContext.getInstance().getRongClient() == null) {
            return;
        }
        if (msgInfo == null) {
            return;
        }

        deleteMessage(msgInfo.getMessageId(), true);

        MessageContent msgContent = msgInfo.getContent();
        if (msgContent instanceof TextMessage) {
            TextMessage txtMsg = (TextMessage) msgContent;
            this.sendType = 1;
            sendTextContent(txtMsg);
        } else if (msgContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) msgContent;
            this.sendType = 2;
            sendVoice(voiceMessage);
        } else if (msgContent instanceof ImageMessage) {
            ImageMessage imgMessage = (ImageMessage) msgContent;
            this.sendType = 3;
            sendMedia(imgMessage);
        } else if (msgContent instanceof GIFMessage) {
            GIFMessage gifMessage = (GIFMessage) msgContent;
            this.sendType = 6;
            sendMedia(gifMessage);
        } else if (msgContent instanceof WDPSAssistantSendBooks) {
            WDPSAssistantSendBooks bookContent = (WDPSAssistantSendBooks) msgContent;
            this.sendType = 7;
            sendBookCard(bookContent);
        }
    }

    private void sendVoice(MessageContent voiceMessage) {
        // Resend path. It does not measure the file again and does not ask for a reconnect on
        // error.
        final VoiceMessage msgContent = (VoiceMessage) voiceMessage;

        msgContent.setUserInfo(rcUserInfo);
        msgContent.setExtra(extraInfo);

        final WDRCChatMsgInfo beSendingMsg = new WDRCChatMsgInfo();
        beSendingMsg.setContent(voiceMessage);
        beSendingMsg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        beSendingMsg.setSentTime(System.currentTimeMillis());
        beSendingMsg.setSenderUserId(loginUserId);
        beSendingMsg.setSentStatus(Message.SentStatus.SENDING);
        msgList.add(beSendingMsg);

        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Conversation.ConversationType ct;
                if (ChatType.GROUP.name().equals(chatType)) {
                    ct = Conversation.ConversationType.GROUP;
                } else {
                    ct = Conversation.ConversationType.PRIVATE;
                }
                WDRCContext.getInstance().sendMessage(ct, userId, channel, msgContent, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        if (message != null) {
                            updateSentStatus(message.getMessageId(), Message.SentStatus.SENT);
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode e) {
                        if (message != null) {
                            updateSentStatus(message.getMessageId(), Message.SentStatus.FAILED);
                        }
                        if (e != null) {
                            WDL.e(TAG, "RongIMClient.ErrorCode" + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void sendMedia(MediaMessageContent mediaMessageContent) {
        // Shared by image and GIF resends. Progress and status reach the list through codes 10 and
        // 1, as in sendImages.
        mediaMessageContent.setUserInfo(rcUserInfo);
        mediaMessageContent.setExtra(extraInfo);

        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Conversation.ConversationType ct;
                if (ChatType.GROUP.name().equals(chatType)) {
                    ct = Conversation.ConversationType.GROUP;
                } else {
                    ct = Conversation.ConversationType.PRIVATE;
                }
                WDRCContext.getInstance().sendImageMessage(ct, userId, channel, mediaMessageContent, new RongIMClient.SendImageMessageCallback() {

                    @Override
                    public void onAttached(Message message) {
                        if (message != null && msgList != null) {
                            msgList.add(toChatInfo(message));
                            handler.obtainMessage(1, 1, 0).sendToTarget();
                        }
                    }

                    @Override
                    public void onSuccess(Message message) {
                        int messageId = message.getMessageId();
                        updateSentStatus(messageId, Message.SentStatus.SENT);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode e) {
                        int messageId = message.getMessageId();
                        updateSentStatus(messageId, Message.SentStatus.FAILED);
                        if (e != null) {
                            WDL.e(TAG, "RongIMClient.ErrorCode = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onProgress(Message message, int progress) {
                        handler.obtainMessage(10, message.getMessageId(), progress).sendToTarget();
                    }
                });
            }
        });
    }

    private void sendTextContent(TextMessage outTxtMsg) {
        // Resend counterpart of sendTextMessage, sent on sendExecutor. The placeholder is added on
        // the calling thread before the task is queued.
        outTxtMsg.setUserInfo(rcUserInfo);
        outTxtMsg.setExtra(extraInfo);

        final WDRCChatMsgInfo beSendingMsg = new WDRCChatMsgInfo();
        beSendingMsg.setContent(outTxtMsg);
        beSendingMsg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        beSendingMsg.setSentTime(System.currentTimeMillis());
        beSendingMsg.setSenderUserId(loginUserId);
        beSendingMsg.setSentStatus(Message.SentStatus.SENDING);
        msgList.add(beSendingMsg);

        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Conversation.ConversationType ct;
                if (ChatType.GROUP.name().equals(chatType)) {
                    ct = Conversation.ConversationType.GROUP;
                } else {
                    ct = Conversation.ConversationType.PRIVATE;
                }
                WDRCContext.getInstance().sendMessage(ct, userId, channel, outTxtMsg, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        if (message != null) {
                            updateSentStatus(message.getMessageId(), Message.SentStatus.SENT);
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode e) {
                        if (message != null) {
                            updateSentStatus(message.getMessageId(), Message.SentStatus.FAILED);
                        }
                        if (e != null) {
                            WDL.e(TAG, "RongIMClient.ErrorCode = " + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void send(WDShareMsgInfo shareMsgInfo) {
    }

    @Override
    public void onReceive2(Message reMessage, int left) {
        // Each registered screen sees each message. This one keeps only those whose conversation
        // type matches chatType and whose target id matches targetId.
        String rcType = "";
        if (Conversation.ConversationType.PRIVATE == reMessage.getConversationType()) {
            rcType = ChatType.PRIVATE.name();
        } else if (Conversation.ConversationType.GROUP == reMessage.getConversationType()) {
            rcType = ChatType.GROUP.name();
        }

        // 判断是什么类型的消息
        if (TextUtils.isEmpty(rcType) || !rcType.equalsIgnoreCase(chatType)) {
            return;
        }

        // targetId is compared, not userId. For a private chat with channel "S" and peer "12",
        // only messages targeted at "S12" are shown, and the case of letters is ignored.
        if (false == reMessage.getTargetId().equalsIgnoreCase(targetId)) {
            return;
        }

        appendReceivedMessage(reMessage, left);
    }

    private void appendReceivedMessage(Message acceptMessage, int left) {
        // Adds the row on the calling thread. Code 100 then refreshes, marks the chat read, and
        // scrolls only if isNearBottom held.
        if (msgList != null) {
            msgList.add(toChatInfo(acceptMessage));
            android.os.Message message = handler.obtainMessage(100, 0);
            if (isNearBottom(msgList.size())) {
                message.arg1 = 1;
            }
            message.sendToTarget();
        }
    }

    private WDRCChatMsgInfo toChatInfo(Message chatMsg) {
        // Copies the Message fields this screen reads into the adapter's row type. It keeps the
        // SDK message id, which status updates, deletes and translations match on.
        WDRCChatMsgInfo msgInfo = new WDRCChatMsgInfo();
        msgInfo.setConversationType(chatMsg.getConversationType());
        msgInfo.setTargetId(chatMsg.getTargetId());
        msgInfo.setMessageId(chatMsg.getMessageId());
        msgInfo.setMessageDirection(chatMsg.getMessageDirection());
        msgInfo.setSenderUserId(chatMsg.getSenderUserId());
        msgInfo.setReceivedStatus(chatMsg.getReceivedStatus());
        msgInfo.setSentStatus(chatMsg.getSentStatus());
        msgInfo.setReceivedTime(chatMsg.getReceivedTime());
        msgInfo.setSentTime(chatMsg.getSentTime());
        msgInfo.setReadTime(chatMsg.getReadTime());
        msgInfo.setObjectName(chatMsg.getObjectName());
        msgInfo.setContent(chatMsg.getContent());
        msgInfo.setExtra(chatMsg.getExtra());
        msgInfo.setReadReceiptInfo(chatMsg.getReadReceiptInfo());
        msgInfo.setUId(chatMsg.getUId());
        return msgInfo;
    }

    // ************************ 其他操作 ***************************
    private void scrollToBottom() {
        // The size is captured now and the scroll is posted, so it runs after the pending layout.
        // With 12 rows it scrolls to index 11.
        final List<WDRCChatMsgInfo> msgInfos = msgList;
        if (msgInfos != null) {
            final int last = msgInfos.size();
            if (mRv != null) {
                if (msgAdapter != null) {
                    mRv.post(new Runnable() {
                        @Override
                        public void run() {
                            layoutManager.scrollToPositionWithOffset(last - 1, 0);
                        }
                    });
                }
            }
        }
    }

    private boolean isNearBottom(final int last) {
        // Near means the last visible row is within 4 of the end. With 20 rows, a last visible
        // index of 16 counts and 15 does not. appendReceivedMessage passes the size after adding
        // the new row.
        return last > 0 && layoutManager.findLastVisibleItemPosition() >= last - 4;
    }

    /**
     * 复制文本
     */
    private void copyText(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", content);
        cmb.setPrimaryClip(mClipData);
        showToastByID(R.string.wd_copy_ed);
    }

    private void deleteMessage(final int messageId, final boolean silence) {

        // Removes only the first row with the given id, then asks the store to delete that id. The
        // adapter is refreshed only on success and only when silence is false. An id with no row
        // in the list is still deleted from the store.
        for (Iterator<WDRCChatMsgInfo> iterator = msgList.iterator(); iterator.hasNext(); ) {
            WDRCChatMsgInfo chatMsg = iterator.next();
            if (chatMsg != null) {
                if (chatMsg.getMessageId() == messageId) {
                    iterator.remove();
                    break;
                }
            }
        }

        WDRCContext.getInstance().deleteMessages(new int[]{messageId}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (!silence) {
                    msgAdapter.refresh();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void updateSentStatus(int messageId, Message.SentStatus status) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        // Scans SEND rows from newest to oldest and updates the first whose id matches, or else
        // the first with id 0, which it gives the id. Example: rows [id 5, id 0] and a callback
        // for 9 give the id-0 placeholder id 9. A later callback for 5 passes over it and updates
        // the first row. Text rows also scroll to the end; other kinds only refresh.
        for (int i = msgList.size() - 1; i >= 0; i--) {
            WDRCChatMsgInfo chatMsg = msgList.get(i);
            if (chatMsg.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.SEND) {
                if (chatMsg.getMessageId() > 0 && chatMsg.getMessageId() == messageId) {
                    chatMsg.setSentStatus(status);
                    msgList.set(i, chatMsg);
                    if (chatMsg.getContent() instanceof TextMessage) {
                        handler.obtainMessage(1, 1, 0).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    break;
                } else if (chatMsg.getMessageId() == 0) {
                    chatMsg.setMessageId(messageId);
                    chatMsg.setSentStatus(status);
                    msgList.set(i, chatMsg);
                    if (chatMsg.getContent() instanceof TextMessage) {
                        handler.obtainMessage(1, 1, 0).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 1 在线，0 离线，其他隐藏。
     */
    private void setOnlineStatus(int onlineStatus) {
        if (onlineStatus == 1) {
            mTvOnLine.setVisibility(View.VISIBLE);
            mTvOnLine.setText(getString(R.string.wd_online));
            Drawable drawable = getResources().getDrawable(R.drawable.chat_online);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvOnLine.setCompoundDrawables(drawable, null, null, null);
            mTvOnLine.setTextColor(ContextCompat.getColor(this, R.color.clr_42DB2A));
        } else if (onlineStatus == 0) {
            mTvOnLine.setVisibility(View.VISIBLE);
            mTvOnLine.setText(getString(R.string.wd_offline));
            Drawable drawable = getResources().getDrawable(R.drawable.chat_offline);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvOnLine.setCompoundDrawables(drawable, null, null, null);
            mTvOnLine.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
        } else {
            mTvOnLine.setVisibility(View.GONE);
        }
    }

    private void openImagePager(String currentUrl) {
        // Builds the pager list from image rows that have both a remote and a thumbnail URI, each
        // as "remote,thumb". The tapped image is found by its remote URI, ignoring case. Example:
        // three such rows with the second tapped give urlKey 1 and three entries. A URL matching
        // none of them opens nothing.
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }

        if (msgList != null && msgList.size() > 0) {
            StringBuilder sb = new StringBuilder();

            int urlKey = -1;
            int tempKey = -1;

            for (int i = 0; i < msgList.size(); i++) {
                WDRCChatMsgInfo chatMsgInfo = msgList.get(i);
                MessageContent content = chatMsgInfo.getContent();
                if (content instanceof ImageMessage) {
                    ImageMessage imageContent = (ImageMessage) content;

                    if (imageContent.getRemoteUri() != null && imageContent.getThumUri() != null) {
                        tempKey++;

                        if (currentUrl.equalsIgnoreCase(String.valueOf(imageContent.getRemoteUri()))) {
                            urlKey = tempKey;
                        }
                        sb.append(String.valueOf(imageContent.getRemoteUri()))
                                .append(",").append(String.valueOf(imageContent.getThumUri()))
                                .append(";");
                    }
                }
            }

            if (urlKey < 0) {
                return;
            }

            if (sb.length() > 1) {
                // The trailing ";" is cut before splitting into one entry per image.
                String url = sb.substring(0, sb.length() - 1);
                String[] urls = url.split(";");
                Intent intent = new Intent(this, WDImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", urlKey);
                startActivity(intent);
            }
        }
    }

    private void hideServerPanel(int code, String error) {
        // Hides the peer profile panel unless the activity is finishing. code and error are not
        // shown to the user.
        if (isFinishingActivity()) {
            return;
        }
        mRelaServer.setVisibility(View.GONE);
    }

    private void initRongUserInfo() {
        // Builds rcUserInfo from the logged-in user with a JSON extra holding the service level,
        // or "" when unset. Each build step catches its own exceptions, so a failure leaves that
        // field unset while loading continues.
        try {
            UserDetailResponse.UserDetailInfo myUserInfo = WDApplication.getInstance().getUserInfo();
            rcUserInfo = new UserInfo(loginUserId, myUserInfo.userNickName, TextUtils.isEmpty(myUserInfo.userAvatar) ? null : Uri.parse(myUserInfo.userAvatar));
            WDMsgUserExtraInfo msgUserExtraInfo = new WDMsgUserExtraInfo();
            if (!TextUtils.isEmpty(myUserInfo.getServerLevel())) {
                msgUserExtraInfo.serviceLevel = myUserInfo.getServerLevel();
            } else {
                msgUserExtraInfo.serviceLevel = "";
            }
            rcUserInfo.setExtra(new Gson().toJson(msgUserExtraInfo));
        } catch (Exception ex) {
            WDL.e(TAG, "mRcUserInfo", ex);
        }

        try {
            WDMsgExtraInfo msgExtraInfo = new WDMsgExtraInfo();
            msgExtraInfo.setName(userName);
            msgExtraInfo.setAvatar(userAvatar);
            if (ChatType.GROUP.name().equals(chatType)) {
                msgExtraInfo.setMyConversationType(WDMsgExtraInfo.MSG_CONVERSATIONTYPE_ENUM.camp.name());
            }

            // The channel letter becomes the platform name in the extra. Any other channel,
            // including null, is only logged and leaves the platform unset.
            if ("N".equals(channel)) {
                msgExtraInfo.setPlatform("Scan");
            } else if ("C".equals(channel)) {
                msgExtraInfo.setPlatform("PopOn");
            } else if ("S".equals(channel)) {
                msgExtraInfo.setPlatform("Tutor");
            } else {
                WDL.e("hdl", "error mChannel=" + channel);
            }
            extraInfo = new Gson().toJson(msgExtraInfo);
            extraInfoJson = extraInfo;
        } catch (Exception ex) {
            WDL.e(TAG, "MsgExtraInfo", ex);
        }

        // The first page always uses index 1, which resets lastMessageId and makes handler code
        // 101 append the question row.
        if (ChatType.GROUP.name().equals(chatType)) {
            loadHistory(1, Conversation.ConversationType.GROUP);
        } else {
            loadHistory(1, Conversation.ConversationType.PRIVATE);
        }


        // Both panels start hidden; applyUserDetail may show the server panel later.
        mRelaCwords.setVisibility(View.GONE);
        mRelaServer.setVisibility(View.GONE);
        if (ChatType.PRIVATE.name().equalsIgnoreCase(chatType)) {
            loadUserDetail();
        }
        // On the work thread, reads this conversation's notification setting. When it is
        // do-not-disturb, the stored do-not-disturb records for this target and the logged-in user
        // are deleted. Chat types other than GROUP and PRIVATE skip the check.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    Conversation.ConversationType ct = null;
                    if (ChatType.GROUP.name().equals(chatType)) {
                        ct = Conversation.ConversationType.GROUP;
                    } else if (ChatType.PRIVATE.name().equals(chatType)) {
                        ct = Conversation.ConversationType.PRIVATE;
                    }
                    if (ct == null) {
                        return;
                    }
                    WDRCContext.getInstance().getConversationNotificationStatus(ct, targetId, channel, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            if (conversationNotificationStatus.getValue() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB.getValue()) {
                                GDDoNotDisturbMsgInfoSvr.getInstance(ChatMsgActivity.this).deleteGDDoNotDisturbMsgInfoByTargetId(loginUserId, targetId);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            WDL.e(TAG, "getConversationNotificationStatus errorCode = " + errorCode.getMessage());
                        }
                    });
                } catch (Exception ex) {
                }
            }
        });

        // For the scan consultant, study plans are fetched. onBooksLoaded then sends a book card,
        // or a greeting when there are no books and the chat is empty.
        if (isScanConsultant) {
            loadStudyPlans();
        }
    }

    private void appendQuesMessage() {
        // Adds the launch question as a local RECEIVE row from the peer with READ status. It goes
        // only into msgList and is never sent or stored. Code 101 calls it on the first page, so
        // it lands after the history rows.
        if (TextUtils.isEmpty(quesContent)) {
            return;
        }
        if (quesSent) {
            return;
        }
        quesSent = true;
        try {
            // The question flag is written into extraInfoJson only, leaving extraInfo for normal
            // outgoing messages unchanged.
            if (!TextUtils.isEmpty(extraInfoJson)) {
                WDMsgExtraInfo msgExtraInfo = new Gson().fromJson(extraInfoJson, WDMsgExtraInfo.class);
                msgExtraInfo.setQues(true);
                extraInfoJson = new Gson().toJson(msgExtraInfo);
            }
            TextMessage txtMsgContent = new TextMessage(quesContent);

            UserInfo userInfo = new UserInfo(targetUserId, userName, TextUtils.isEmpty(userAvatar) ? null : Uri.parse(userAvatar));
            txtMsgContent.setUserInfo(userInfo);
            txtMsgContent.setExtra(extraInfoJson);

            WDRCChatMsgInfo chatMsgInfo = new WDRCChatMsgInfo();
            chatMsgInfo.setContent(txtMsgContent);
            chatMsgInfo.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.RECEIVE);
            chatMsgInfo.setSentTime(System.currentTimeMillis());
            chatMsgInfo.setSenderUserId(targetUserId);
            chatMsgInfo.setSentStatus(io.rong.imlib.model.Message.SentStatus.READ);
            msgList.add(chatMsgInfo);
        } catch (Exception ex) {
        }
    }

    private void loadHistory(final int pagingIndex, Conversation.ConversationType ct) {
        // Requests 11 messages to show at most 10; the 11th only signals that older ones exist. If
        // 11 arrive, index 10 is removed, 10 stay and lastMessageId comes from index 9. If 6
        // arrive, all stay and it comes from index 5. The page goes to code 101 with arg1 as the
        // count before trimming and arg2 as 1 on the first page.
        loadingHistory = true;
        try {
            int pagingSize = 11;
            if (pagingIndex <= 1) {
                lastMessageId = -1;
            }
            // The reset of pendingHistory and the start of the request happen under the activity's
            // lock. The page is filled in later by the callback.
            synchronized (this) {
                pendingHistory = null;

                WDRCContext.getInstance().getHistoryMessages(ct, userId, channel, lastMessageId, pagingSize, new RongIMClient.ResultCallback<List<Message>>() {

                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages == null) {
                            loadingHistory = false;
                            return;
                        }
                        loadingHistory = false;
                        int len = messages == null ? 0 : messages.size();
                        if (msgAdapter != null) {
                            msgAdapter.setLoading(false);
                            msgAdapter.setLoadedHint(null);
                        }

                        // An empty page ends here without posting to the handler. A one-line
                        // greeting is requested unless the peer is the scan consultant or the
                        // official account id from the app configs.
                        if (len == 0) {
                            if (!("N" + WDApplication.getInstance().getUserInfo().scanConsultant).equalsIgnoreCase(userId)
                                    && !TextUtils.equals(WDApplication.getInstance().getConfigsInfo().popon_official_uid, targetUserId)) {
                                loadChatWordsOne();
                            }
                            return;
                        }
                        if (len > 10) {
                            //消息多于10条，就表示还有更多的消息
                            messages.remove(10);
                            pendingHistory = messages;
                            lastMessageId = pendingHistory.get(len - 2).getMessageId();
                        } else {
                            pendingHistory = messages;
                            lastMessageId = pendingHistory.get(len - 1).getMessageId();
                        }

                        android.os.Message message = handler.obtainMessage();
                        message.what = 101;
                        message.arg1 = len;
                        message.arg2 = pagingIndex <= 1 ? 1 : pagingIndex;
                        message.sendToTarget();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        loadingHistory = false;
                        WDL.e(TAG, "getHistoryMessages Error:" + e.getMessage());
                    }
                });
            }
        } catch (Exception ex) {
            WDL.e("UserchatIntial mAdapter", ex.getMessage());
        }
    }

    @Override
    public void onLoadMore() {
        // With fewer than 8 rows the list counts as fully loaded: the loading hint is cleared and
        // no request is made.
        if (msgList != null && msgList.size() < 8) {
            if (msgAdapter != null) {
                msgAdapter.setLoading(false);
                msgAdapter.setLoadedHint(null);
            }
            return;
        }
        //延迟100ms
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loadingHistory) {
                    pageIndex++;
                    if (ChatType.GROUP.name().equals(chatType)) {
                        loadHistory(pageIndex, Conversation.ConversationType.GROUP);
                    } else {
                        loadHistory(pageIndex, Conversation.ConversationType.PRIVATE);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onPlayStateChanged(boolean speakerEnabled, boolean isSpeaker1) {
        // isSpeaker1 picks the icon and label, and speakerEnabled shows or hides the bar.
        if (isSpeaker1) {
            mImgSpeaker.setImageResource(R.drawable.chat_speaker);
            mTvSpeaker.setText(getString(R.string.wd_play_use_speaker));
        } else {
            mImgSpeaker.setImageResource(R.drawable.chat_head);
            mTvSpeaker.setText(getString(R.string.wd_play_use_head));
        }
        if (speakerEnabled) {
            mRelaSpeaker.setVisibility(View.VISIBLE);
        } else {
            mRelaSpeaker.setVisibility(View.GONE);
        }
    }

    private void translateText(final ImageView loading, final int position, final int chatId, final String text) {
        // Sends the text with the user's native language as the target. On success each segment's
        // dst is joined with newlines, so "a" and "b" give "a\nb". Code 301 then carries the
        // position, the chatId and the text. Non-200, empty or failed responses post 302 so the
        // spinner is hidden.
        Map<String, String> translaterMaps = new HashMap<>();
        translaterMaps.put("query", text);
        translaterMaps.put("to", WDApplication.getInstance().getUserInfo().getNativeLng());

        WDMainHttp.getInstance().postTranslator(translaterMaps, new Callback<WDTranslateResponse>() {
            @Override
            public void onFailure(Call<WDTranslateResponse> call, Throwable t) {
                WDL.e(TAG, "getBaiduTrans onFailure:", t);
                handler.obtainMessage(302, loading).sendToTarget();
            }

            @Override
            public void onResponse(Call<WDTranslateResponse> call, Response<WDTranslateResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        WDTranslateResponse result = response.body();
                        if (result != null && result.code == 200 && result.result != null) {
                            List<WDTranslateResponse.TransInfo> trans_result = result.result.trans_result;
                            if (trans_result != null && trans_result.size() > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < trans_result.size(); i++) {
                                    sb.append(trans_result.get(i).dst);
                                    sb.append("\n");
                                }
                                String trans = sb.deleteCharAt(sb.length() - 1).toString();
                                android.os.Message message = handler.obtainMessage(301, loading);
                                message.arg1 = position;
                                Bundle data = new Bundle();
                                data.putInt("chatid", chatId);
                                data.putString("result", trans);
                                message.setData(data);
                                message.sendToTarget();
                            } else {
                                handler.obtainMessage(302, loading).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(302, loading).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(302, loading).sendToTarget();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The row is found by chatId; position, the adapter position given at long-press time, is used
     * only when chatId is 0. The translation is stored in the
     * row's extra JSON under trans, and only when the row already has an extra.
     */
    private void updateTranslation(int position, int chatId, String result) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }

        // A message id takes priority. If no row has it any more, position stays -1 and the update
        // is dropped.
        if (chatId > 0) {
            position = -1;
            for (int i = 0; i < msgList.size(); i++) {
                WDRCChatMsgInfo info = msgList.get(i);
                if (info != null && info.getMessageId() == chatId) {
                    position = i;
                    break;
                }
            }
        }

        if (position < 0) {
            return;
        }

        WDRCChatMsgInfo chatMsgInfo = msgList.get(position);
        if (chatMsgInfo != null) {
            MessageContent content = chatMsgInfo.getContent();
            if (content instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) content;
                if (!TextUtils.isEmpty(textMessage.getExtra())) {
                    try {
                        WDMsgExtraInfo msgExtraInfo = new Gson().fromJson(textMessage.getExtra(), WDMsgExtraInfo.class);
                        msgExtraInfo.setTrans(result);
                        textMessage.setExtra(new Gson().toJson(msgExtraInfo));
                    } catch (Exception ex) {
                    }
                }
                chatMsgInfo.setContent(textMessage);
                msgList.set(position, chatMsgInfo);
                // The whole list is refreshed, not just the changed row.
                msgAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadUserDetail() {
        // Skipped for an empty peer id or when the peer is the logged-in user. Without network the
        // server panel stays hidden. Success goes to applyUserDetail, and every other outcome goes
        // to hideServerPanel.
        if (TextUtils.isEmpty(targetUserId) || TextUtils.equals(targetUserId, WDApplication.getInstance().getLoginUserId())) {
            return;
        }
        if (!WDCommonUtil.checkNetwork()) {
            mRelaServer.setVisibility(View.GONE);
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("targetUserId", targetUserId);
        body.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postUserDetail(body, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse rs = response.body();
                    if (null == rs) {
                        hideServerPanel(response.code(), response.message());
                    } else {
                        if (rs.code != 200) {
                            hideServerPanel(rs.code, rs.codemsg);
                        } else {
                            applyUserDetail(rs.result);
                        }
                    }
                } else {
                    hideServerPanel(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                hideServerPanel(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    private void loadChatWordsOne() {
        // Asks the server for a single greeting text for this pair of users. A 200 result goes to
        // handleChatWordsOne, and every other outcome goes to onRequestError.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("userId", WDApplication.getInstance().getLoginUserId());
        body.put("targetUserId", targetUserId);
        WDMainHttp.getInstance().postOrUptOne(body, new Callback<ChatCWordsOneRsp>() {
            @Override
            public void onResponse(Call<ChatCWordsOneRsp> call, Response<ChatCWordsOneRsp> response) {
                if (response.isSuccessful()) {
                    ChatCWordsOneRsp rs = response.body();
                    if (null == rs) {
                        onRequestError(response.code(), response.message());
                    } else {
                        if (rs.code != 200) {
                            onRequestError(rs.code, rs.codemsg);
                        } else {
                            handleChatWordsOne(rs.result);
                        }
                    }
                } else {
                    onRequestError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ChatCWordsOneRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postOrUptOne onFailure:", t);
                onRequestError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void loadStudyPlans() {
        // Fetches the logged-in user's study plan books. A 200 result goes to onBooksLoaded.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postBookStudyPlanlist(body, new Callback<BookListRsp>() {
            @Override
            public void onResponse(Call<BookListRsp> call, Response<BookListRsp> response) {
                if (response.isSuccessful()) {
                    BookListRsp rs = response.body();
                    if (null == rs) {
                        onRequestError(response.code(), response.message());
                    } else {
                        if (rs.code != 200) {
                            onRequestFailure(rs.code, rs.codemsg);
                        } else {
                            onBooksLoaded(rs.result);
                        }
                    }
                } else {
                    onRequestError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<BookListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postOrUptOne onFailure:", t);
                onRequestError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void applyUserDetail(UserDetailResponse.UserDetailInfo info) {
        // Refreshes the peer's name and avatar in extraInfo, and so in later outgoing messages,
        // and in the toolbar. That happens only when extraInfo is non-empty.
        if (isFinishingActivity()) {
            return;
        }
        if (null == info) {
            return;
        }

        // The panel is hidden first. It is shown again below only for channel "S", a non-official
        // peer and a non-empty server level.
        mRelaServer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(info.getServerLevel())) {
            serviceLevel = info.getServerLevel();
        }

        try {
            if (!TextUtils.isEmpty(extraInfo)) {
                WDMsgExtraInfo msgExtraInfo = new Gson().fromJson(extraInfo, WDMsgExtraInfo.class);
                msgExtraInfo.setServiceLevel(serviceLevel);
                msgExtraInfo.setName(info.userNickName);
                userName = info.userNickName;
                if (isScanConsultant) {
                    mToolbarName.setText(getString(R.string.wd_scan_consultant));
                } else {
                    mToolbarName.setText(userName);
                }
                userAvatar = info.userAvatar;
                msgExtraInfo.setAvatar(info.userAvatar);
                extraInfo = new Gson().toJson(msgExtraInfo);
                extraInfoJson = extraInfo;
            }
        } catch (Exception ex) {
        }

        if (!TextUtils.isEmpty(info.getServerLevel())) {
            serviceLevel = info.getServerLevel();

            // The same peer opened with channel "C" or "N" never shows the profile panel.
            if (!"S".equalsIgnoreCase(channel)) {
                return;
            }

            if (info.isOfficial()) {
                return;
            }


            mRelaServer.setVisibility(View.VISIBLE);
            setOnlineStatus(info.enable ? 1 : 0);

            WDCommonUtil.getUPic(this, info.userAvatar, mCivAvatar);

            if (info.homeCountry != null) {
                mTvCountry.setText(getString(R.string.wd_from) + " " + info.homeCountry.display);
            }

            // The level icon stays INVISIBLE, keeping its space, unless the configs map the level
            // to a drawable id above 0.
            mImgLevel.setVisibility(View.INVISIBLE);
            WDAppConfigsInfo.LevelNewResources levelNewResources = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(info.getServerLevel());
            if (levelNewResources != null && levelNewResources.drawable > 0) {
                mImgLevel.setVisibility(View.VISIBLE);
                mImgLevel.setImageResource(levelNewResources.drawable);
            }

            if (!TextUtils.isEmpty(info.getNativeLng())) {
                int lngResId = WDAppConfigsInfo.getInstance().getLngMapByKey(info.getNativeLng());
                if (lngResId > 0) {
                    mImgNative.setImageResource(lngResId);
                }
            }

            // The second-language row is shown only when the peer has a server language.
            mTvSecondTips.setVisibility(View.GONE);
            mImgSecond.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(info.getServerLng())) {
                mTvSecondTips.setVisibility(View.VISIBLE);
                mImgSecond.setVisibility(View.VISIBLE);
                mTvSecondTips.setText(getString(R.string.wd_lng_server));

                int slngResId = WDAppConfigsInfo.getInstance().getLngMapByKey(info.getServerLng());
                if (slngResId > 0) {
                    mImgSecond.setImageResource(slngResId);
                }
            }
        }
    }

    private void onRequestError(int code, String error) {
        // Returns early when finishing; no error is shown either way.
        if (isFinishingActivity()) {
            return;
        }
    }

    private void onRequestFailure(int code, String error) {
        if (isFinishingActivity()) {
            return;
        }
    }

    public static void start2(Context context, String userId, String userName,
                              String userAvatar, String chatType, String isSS) {
        Intent intent = new Intent(context, ChatMsgActivity.class);
        intent.putExtra("extra_userid", userId);
        intent.putExtra("extra_username", userName);
        intent.putExtra("extra_userhead", userAvatar);
        intent.putExtra("extra_chat_type", chatType);
        intent.putExtra("extra_is_ss", isSS);
        context.startActivity(intent);
    }

    private void onBooksLoaded(List<BookDetailRsp.BookViewBean> books) {
        if (isFinishingActivity()) {
            return;
        }

        // A non-empty result replaces the selection, and an empty one keeps the previous books.
        // With books a card is sent. With none and an empty chat, a greeting text containing the
        // user's nickname is sent instead.
        if (books != null && !books.isEmpty()) {
            selectedBooks.clear();
            selectedBooks.addAll(books);
        }

        if (!selectedBooks.isEmpty()) {
            sendBooks();
        } else if (msgList.isEmpty()) {
            sendTextMessage(WDRCContext.getInstance().getRongClient(), getString(R.string.chat_to_counselor_sey_hi, WDApplication.getInstance().getUserInfo().userNickName));
        }
    }

    private void sendBooks() {
        if (selectedBooks.isEmpty()) {
            return;
        }

        // Each non-null book's id, name and cover go into one JSON list carried by a single card
        // message. The card is shown first as a SENDING placeholder.
        List<WDPSAssistantSendBooksContent> list = new ArrayList<>();
        for (BookDetailRsp.BookViewBean book : selectedBooks) {
            if (book != null) {
                WDPSAssistantSendBooksContent content = new WDPSAssistantSendBooksContent();
                content.bookId = book.id;
                content.bookName = book.name;
                content.bookCover = book.cover;

                list.add(content);
            }
        }

        WDPSAssistantSendBooks bookContent = new WDPSAssistantSendBooks(new Gson().toJson(list));
        bookContent.setUserInfo(rcUserInfo);
        bookContent.setExtra(extraInfo);

        final WDRCChatMsgInfo beSendingMsg = new WDRCChatMsgInfo();
        beSendingMsg.setContent(bookContent);
        beSendingMsg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        beSendingMsg.setSentTime(System.currentTimeMillis());
        beSendingMsg.setSenderUserId(loginUserId);
        beSendingMsg.setSentStatus(Message.SentStatus.SENDING);
        msgList.add(beSendingMsg);
        handler.obtainMessage(1, 1, 0).sendToTarget();

        Conversation.ConversationType ct = Conversation.ConversationType.PRIVATE;
        // Sent on the calling thread as PRIVATE. Unlike sendBookCard, onError also asks for a
        // reconnect.
        WDRCContext.getInstance().sendPlaceholderMessage(ct, userId, channel, bookContent, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                if (message != null) {
                    updateSentStatus(message.getMessageId(), Message.SentStatus.SENT);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (message != null) {
                    updateSentStatus(message.getMessageId(), Message.SentStatus.FAILED);
                }
                if (e != null) {
                    WDL.e(TAG, "RongIMClient.ErrorCode = " + e.getMessage());
                }
                setRecordingState(true);
            }
        });
    }

    private void setRecordingState(boolean isStop) {
        // Asks the IM wrapper to reconnect with isStop passed through, but only when the network
        // is up. First-time send error paths call it with true; the resend paths do not.
        if (WDCommonUtil.checkNetwork()) {
            WDRCContext.getInstance().reconnect(isStop);
        }
    }

    private void showReportSheet() {
        final WDSheetDialogFragment sheetDialogFragment = WDSheetDialogFragment.newInstance("");
        sheetDialogFragment.setCancelable(true);
        // The single sheet item opens the report route with the peer's bare id and type "3".
        sheetDialogFragment.addSheetItem(getString(R.string.wd_report), R.drawable.wd_menu_feedback, view -> ARouter.getInstance()
                .build("/po/report")
                .withString("key_id", targetUserId)
                .withString("type", "3")
                .navigation());
        sheetDialogFragment.showDialog(getSupportFragmentManager());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same order as Activity's default: the window gets the event first, then onTouchEvent.
        // onUserInteraction is not called for ACTION_DOWN.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    private void handleChatWordsOne(ChatCWordsOneRsp.ChatCWordsOne chatWordsOne) {
        // Acts only when the chat has no rows. The greeting is stored as an incoming text from the
        // peer and, once inserted, appended like a received message, which also marks the chat
        // read.
        if (isFinishingActivity()) {
            return;
        }
        if (chatWordsOne == null) {
            return;
        }
        if (TextUtils.isEmpty(chatWordsOne.content)) {
            return;
        }
        if (msgList == null || msgList.size() == 0) {
            Conversation.ConversationType ct = null;
            if (ChatType.GROUP.name().equals(chatType)) {
                ct = Conversation.ConversationType.GROUP;
            } else if (ChatType.PRIVATE.name().equals(chatType)) {
                ct = Conversation.ConversationType.PRIVATE;
            }

            final Conversation.ConversationType converstionType = ct;

            try {
                // The message's user info carries the peer's id, name, avatar and service level.
                // The extra carries the logged-in user's name, avatar and level.
                UserInfo temp = new UserInfo(userId, userName, TextUtils.isEmpty(userAvatar) ? null : Uri.parse(userAvatar));
                WDMsgUserExtraInfo msgUserExtraInfo = new WDMsgUserExtraInfo();
                if (!TextUtils.isEmpty(ChatMsgActivity.this.serviceLevel)) {
                    msgUserExtraInfo.serviceLevel = ChatMsgActivity.this.serviceLevel;
                } else {
                    msgUserExtraInfo.serviceLevel = "";
                }
                temp.setExtra(new Gson().toJson(msgUserExtraInfo));

                WDMsgExtraInfo msgExtraInfo = new WDMsgExtraInfo();
                msgExtraInfo.setName(WDApplication.getInstance().getUserInfo().userId);
                msgExtraInfo.setName(WDApplication.getInstance().getUserInfo().userNickName);
                msgExtraInfo.setAvatar(WDApplication.getInstance().getUserInfo().userAvatar);

                if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getServerLevel())) {
                    msgExtraInfo.setServiceLevel(WDApplication.getInstance().getUserInfo().getServerLevel());
                } else {
                    msgExtraInfo.setServiceLevel("");
                }
                String extra = new Gson().toJson(msgExtraInfo);

                TextMessage txtMessage = new TextMessage(chatWordsOne.content);
                txtMessage.setUserInfo(temp);
                txtMessage.setExtra(extra);
                Message.ReceivedStatus reStatus = new io.rong.imlib.model.Message.ReceivedStatus(1);
                // userId is passed as both target and sender, so the stored message belongs to
                // this conversation and appears to come from the peer.
                WDRCContext.getInstance().insertIncomingMessage(converstionType, userId, userId, channel, reStatus, txtMessage, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {

                    @Override
                    public void onSuccess(Message message) {
                        appendReceivedMessage(message, 1);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            } catch (Exception ex) {
                WDL.e(TAG, "ortherMsgUserInfo", ex);
            }
        }
    }
}
