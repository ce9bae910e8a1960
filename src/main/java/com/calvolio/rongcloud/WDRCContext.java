/*
 * Wraps the RongCloud IM client in a lazily created singleton. init sets up the SDK and registers
 * custom message types and listeners; connect uses the stored token or fetches one through
 * ChatTokenCallback; reconnect retries after a delay. Conversation calls rewrite targetId with a
 * prefix picked by conversation and user type, then forward to the client. Incoming messages go to
 * worker threads, where system messages are saved locally, unsupported types are deleted and page
 * listeners are told; sends also tell those listeners. Until init or getRongClient sets the
 * client, most wrappers do nothing.
 */
package com.calvolio.rongcloud;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static state (page listeners, the instance and the Application) is shared by every caller. The
 * client and the status and success listeners live on the instance returned by getInstance.
 */
public class WDRCContext {
    /**
     * Log tag, also used by ChatTokenCallback when a token request fails.
     */
    static final String TAG = "WDRCContext";
    /**
     * Listeners here are told about incoming messages from a worker thread and about outgoing ones
     * from the sending thread. clearListeners empties the list when the account is kicked offline.
     * MainActivity registers here.
     */
    public static ArrayList<MessageListener> pageListeners = new ArrayList<>();
    public static List<ReceiveListener> receiveListeners = null;
    /**
     * Set by ensureInstance on first use and not cleared anywhere in this class.
     */
    private static WDRCContext instance;
    /**
     * Captured from WDApplication.getApp() when the instance is first created. init, the voice and
     * picture push titles, the kicked-offline handler and the system-message store all read it.
     */
    private static Application application;
    /**
     * Only one StatusListener is kept; setConnectionStatusCallback replaces the previous one.
     */
    private StatusListener connectionStatusCallback;
    /**
     * Told about successful connects made through reconnect only; other connect calls report just
     * to the callback they pass in.
     */
    private ConnectSuccessListener connectSuccessListener;
    /**
     * Null until init or getRongClient assigns RongIMClient.getInstance(). While it is null, the
     * wrappers that check it skip their SDK call and never invoke their callback.
     */
    private RongIMClient rongClient;
    /**
     * 会话状态监听
     */
    RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus status) {
            // With no StatusListener set, the status change is dropped.
            if (getConnectionStatusCallback() != null)
                getConnectionStatusCallback().onConnectionStatusChanged(status);
        }
    };
    /**
     * 消息监听
     */
    RongIMClient.OnReceiveMessageListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(final Message message, final int left) {
            // First task: save system messages and delete unsupported ones. It has its own try
            // block, so a failure here is only logged and does not stop the listener task below.
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Saving comes before the deletion check. The two saved system types are
                        // also on deleteUnsupportedMessage's keep list, so they are stored locally
                        // and remain in the SDK.
                        saveSysMessage(message);
                        deleteUnsupportedMessage(message);
                    } catch (Exception e) {
                        WDL.e(TAG, "OnReceiveMessageListener Exception:", e);
                    }
                }
            });

            // Second task: tell every page listener about the message, passing left through
            // unchanged.
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        message.getContent();
                        if (WDRCContext.pageListeners != null && WDRCContext.pageListeners.size() > 0) {
                            // Loops over a copy, so a listener that adds or removes listeners
                            // during its callback does not change the list being iterated.
                            for (MessageListener messageListener : new ArrayList<>(WDRCContext.pageListeners)) {
                                messageListener.onMessageReceived(message, left);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        WDL.e(TAG, "OnReceiveMessageListener Exception:", e);
                    }
                }
            });
            return true;
        }
    };

    /**
     * Creates the instance on first use through ensureInstance, which repeats the null check while
     * holding the class lock.
     */
    public static WDRCContext getInstance() {
        if (instance == null)
            ensureInstance();

        return instance;
    }

    /**
     * Empties only pageListeners; the status and success listeners stay set. reconnect calls this
     * from the kicked-offline exit callback.
     */
    public static void clearListeners() {
        if (pageListeners != null) {
            pageListeners.clear();
        }
    }

    /**
     * Also captures the Application, so application stays null until the first getInstance call.
     */
    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new WDRCContext();
            application = WDApplication.getApp();
        }
    }

    /**
     * 获取会话通知状态。
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。根据不同的 conversationType，可能是用户 Id、讨论组 Id、群组 Id 或聊天室 Id。
     * @param callback         获取会话通知状态回调。
     */
    public void getConversationNotificationStatus(Conversation.ConversationType conversationType, String targetId, String type, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        // targetId is rewritten before the SDK call. GROUP ids get CCPX and CHATROOM ids get CCM,
        // unless the id is empty or already prefixed. PRIVATE ids get S, N or C to match type,
        // unless they already start with that letter. Example: GROUP 123 becomes CCPX123; PRIVATE
        // 42 with type N becomes N42, and N42 stays N42. Other conversation types, and any other
        // type value, leave the id as given. A null PRIVATE id with a matching type throws inside
        // the try, so the call is skipped and the callback never runs.
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(type) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(type) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(type) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }

            // With no client yet, the request is dropped and callback is not called.
            if (rongClient != null)
                rongClient.getConversationNotificationStatus(conversationType, targetId, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills rongClient on first use, so calling this also enables the wrappers that only check the
     * field.
     */
    public RongIMClient getRongClient() {
        if (rongClient == null)
            rongClient = RongIMClient.getInstance();
        return rongClient;
    }

    /**
     * isConnected, isConnecting and isKickedOffline all read getConnectionStatus. That reports
     * NETWORK_UNAVAILABLE when there is no client, so each check is false before the client is
     * set.
     */
    public boolean isConnected() {
        boolean isConnected = rongClient != null && getConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        return isConnected;
    }

    /**
     * reconnect uses this together with isConnected to avoid scheduling a connect while one is
     * already under way.
     */
    public boolean isConnecting() {
        boolean isConnecting = rongClient != null && getConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING;
        return isConnecting;
    }

    /**
     * reconnect uses this to send the user into the kicked-offline flow instead of connecting
     * again.
     */
    public boolean isKickedOffline() {
        boolean isKickedOffline = rongClient != null && getConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
        return isKickedOffline;
    }

    /**
     * Logs out through the SDK only when a client exists; page listeners are not cleared here.
     */
    public void logout() {
        if (rongClient != null) {
            WDL.e("SQD", "mRongIMClient.logout()");
            rongClient.logout();
        }
    }

    /**
     * Installs this instance's status and receive listeners as the SDK's static listeners. init
     * calls this in every process.
     */
    public void registerListeners() {
        RongIMClient.setConnectionStatusListener(connectionStatusListener);
        // 注册消息接收的监听器
        RongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);
    }

    /**
     * Must run before connect or the wrappers. It initialises the SDK with the Application
     * captured in ensureInstance, fetches the client and registers listeners. An exception is
     * logged, and the steps after the failing one do not run.
     */
    public void init(boolean isMainProcess) {
        try {
	        RongIMClient.init(application);
            // Fetched after RongIMClient.init, so the field holds the initialised client.
            rongClient = getRongClient();
            // Custom message classes are registered only in the main process, so the SDK can build
            // those content types when messages arrive there.
            if (isMainProcess) {
                RongIMClient.registerMessageType(WDSysUserFeedBackMsg.class);
                RongIMClient.registerMessageType(WDTONSystemMsg.class);
                RongIMClient.registerMessageType(WDOrderAcceptRequestPublishMsg.class);
                RongIMClient.registerMessageType(WDOrderRejectRequestPublishMsg.class);
                RongIMClient.registerMessageType(WDMyAgoraMessage.class);
                RongIMClient.registerMessageType(WDMyServiceChatMessage.class);
                RongIMClient.registerMessageType(WDMyServiceExtensionMessage.class);
                RongIMClient.registerMessageType(WDSCQuestionAnswerStu.class);
                RongIMClient.registerMessageType(WDPSAssistantSendBooks.class);
            }
            // Listeners are registered in every process, including those without the custom types.
            registerListeners();
        } catch (Exception e) {
            WDL.e(TAG, "initRC Exception:", e);
        }
    }

    /**
     * 重连
     */
    public void reconnect(final boolean reCall) {
	    // If the account was kicked offline and a token is stored, hand off to the app manager and
	    // stop. If already connected or connecting, stop. Otherwise connect two seconds later on
	    // the UI thread, passing reCall as the refresh flag used if a token has to be fetched.
	    WDCommonUtil.checkNetwork();
	    // All three conditions must hold. A kicked-offline state with no stored token falls
	    // through to the normal delayed connect, which then fetches a token.
	    if (WDRCContext.getInstance().isKickedOffline() && !TextUtils.isEmpty(WDPreferenceUtils.getRongCloudTokenFromShared())
	            && WDAppManager.getAppManager() != null) {
		    // The exit callback logs out of the SDK and empties the page listeners; any exception
		    // there is ignored.
		    WDAppManager.getAppManager().kickedOfflineByOtherClient(application, new WDAppManager.IAppExit() {
			    @Override
			    public void callBack() {
				    try {
					    WDRCContext.getInstance().logout();
					    WDRCContext.clearListeners();
				    } catch (Exception e) {

				    }
			    }
		    });
		    return;
	    }

	    // Prevents stacking a second connect while one is active or in progress.
	    if (WDRCContext.getInstance().isConnected() || WDRCContext.getInstance().isConnecting())
		    return;
        // The connect runs after 2000 ms and checks isConnected again, since the state may have
        // changed during the delay.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                if (!WDRCContext.getInstance().isConnected())
                    WDRCContext.getInstance().connect(new RongIMClient.ConnectCallback() {
                        @Override
                        public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                            WDL.i(TAG, "reConnect ConnectCallback onDatabaseOpened");
                            RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS.equals(databaseOpenStatus);
                        }

                        @Override
                        public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                            WDL.e(TAG, "reConnect ConnectCallback ConnectionErrorCode:" + connectionErrorCode.getValue() + ";");
                            // Error value 31020 and a connect timeout are handled the same way:
                            // the stored token is cleared and reconnect(true) is posted. connect
                            // then finds no token and fetches a new one with refresh set to true.
                            // Any other error code is only logged and ends the attempt.
                            if (connectionErrorCode.getValue() == 31020) {
                                WDPreferenceUtils.setRongCloudTokenFromShared("");
                                // Each retry waits 2 s before connecting, and
                                // ChatTokenResponseTask adds 1 s before ReconnectTask connects
                                // with this same callback. An error that keeps repeating therefore
                                // keeps cycling through this branch.
                                WDApplication.post2UIRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        reconnect(true);
                                    }
                                });
                            } else if (connectionErrorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONNECT_TIMEOUT)) {
                                WDPreferenceUtils.setRongCloudTokenFromShared("");
                                WDApplication.post2UIRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        reconnect(true);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(String userId) {
                            WDL.d(TAG, "reConnect ConnectCallback onSuccess");
                            // Only this path reports to the ConnectSuccessListener.
                            if (getConnectSuccessListener() != null) {
                                getConnectSuccessListener().onSuccess(userId);
                            }
                        }
                    }, reCall);
            }
        }, 2000);
    }

    /**
     * 删除会话
     */
    public void removeConversation(Conversation.ConversationType conversationType, String targetId, String type, RongIMClient.ResultCallback<Boolean> callback) {
        // Same id prefixing as getConversationNotificationStatus before removing the conversation.
        // deleteUnsupportedMessage passes an empty type for groups, which still get CCPX because
        // the group rule ignores type.
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(type) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(type) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(type) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }

            if (rongClient != null)
                rongClient.removeConversation(conversationType, targetId, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取未读消息的@消息列表
     */
    public void getUnreadMentionedMessages(Conversation.ConversationType conversationType, String targetId, String type, RongIMClient.ResultCallback<List<Message>> callback) {
        // Prefixes targetId in the same way, then asks the SDK for that conversation's unread
        // mentioned messages.
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(type) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(type) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(type) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }

            if (rongClient != null)
                rongClient.getUnreadMentionedMessages(conversationType, targetId, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息。(包括：文字消息和语音消息）
     *
     * @param targetId 会话 Id。
     * @param content  消息内容。
     */
    public void sendMessage(Conversation.ConversationType conversationType, String targetId, String type, MessageContent content, final IRongCallback.ISendMessageCallback callback) {
        // After prefixing, only TextMessage and VoiceMessage are passed to the SDK. Each gets push
        // content made of the sender name, a colon and either the text or the localized voice
        // label, with the class name as push data.
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(type) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(type) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(type) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }

            if (rongClient != null) {
                String usrStr = null;
                // The sender name comes from the user info attached to the content, when there is
                // any.
                if (content.getUserInfo() != null) {
                    usrStr = content.getUserInfo().getName();
                }
                if (content instanceof TextMessage) {
                    TextMessage testMsg = (TextMessage) content;
                    String title = usrStr + ":" + testMsg.getContent();
                    rongClient.sendMessage(conversationType, targetId, content, title, "TextMessage", callback);
                } else if (content instanceof VoiceMessage) {
                    String voiceTitle = usrStr + ":" + application.getString(R.string.wd_msg_sound);
                    rongClient.sendMessage(conversationType, targetId, content, voiceTitle, "VoiceMessage", callback);
                }
                // Page listeners are told once the send has started, not when the SDK confirms it,
                // with left fixed at 0. This happens for any content type once a client exists.
                if (pageListeners.size() > 0) {
                    for (MessageListener listener : new ArrayList<>(pageListeners)) {
                        listener.onMessageSent(content, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized serialises the choice between using the stored token and fetching a new one.
     * The results arrive later through callbacks, after the lock has been released.
     */
    public synchronized void connect(final RongIMClient.ConnectCallback callback, boolean isReConnect) {
        String rc_token_from_shared = WDPreferenceUtils.getRongCloudTokenFromShared();
        WDL.d(TAG, "rc_token:" + rc_token_from_shared);
        // A missing or empty token triggers a fetch; ChatTokenResponseTask then stores the new
        // token and, through ReconnectTask, calls back into connect.
        if (rc_token_from_shared != null && !TextUtils.isEmpty(rc_token_from_shared)) {
            connectWithToken(rc_token_from_shared, callback);
        } else {
            // Without logged-in user info nothing happens, and callback is never called.
            UserDetailResponse.UserDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                fetchChatToken(userInfo.userId, userInfo.userNickName, userInfo.userAvatar, isReConnect, callback);
            }
        }
    }

    public StatusListener getConnectionStatusCallback() {
        return connectionStatusCallback;
    }

    /**
     * Starts an SDK connect only when not already connected. Otherwise it reports onSuccess at
     * once with the fixed string 100.
     */
    private void connectWithToken(String token, RongIMClient.ConnectCallback callback) {
        try {
            if (!isConnected()) {
                RongIMClient.connect(token, callback);
            } else {
                if (callback != null) {
                    String loginUserId = "100";
                    callback.onSuccess(loginUserId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WDL.e(TAG, "connectRC Exception:", e);
        }
    }

    /**
     * Builds the token request. refresh carries isReconnect as true or false, userId is sent only
     * when non-empty, and channelPrefix is always N.
     */
    private synchronized void fetchChatToken(String userId, String userName, String portrait, boolean isReconnect, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(portrait)) {
            portrait = "";
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("refresh", String.valueOf(isReconnect));
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("channelPrefix", "N");

        // ChatTokenCallback keeps this context and callback, so ReconnectTask can later call
        // connect with the same callback once a token has been stored.
        WDMainHttp.getInstance().getChatToken(params, new ChatTokenCallback(WDRCContext.this, callback));
    }

    /**
     * Reports NETWORK_UNAVAILABLE instead of null when no client exists, so callers can compare
     * the status without a null check.
     */
    public RongIMClient.ConnectionStatusListener.ConnectionStatus getConnectionStatus() {
        if (rongClient != null) {
            return rongClient.getCurrentConnectionStatus();
        }
        return RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
    }

    /**
     * 根据会话类型，清除某会话的未读状态。
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。根据不同的 conversationType，可能是用户 Id、讨论组 Id、群组 Id 或聊天室 Id。
     * @param type             用户类型
     * @param callback         清除未读数回包回调。
     */
    public void clearUnreadStatus(Conversation.ConversationType conversationType, String targetId, String type, RongIMClient.ResultCallback<Boolean> callback) {
        // Prefixes as elsewhere, then clears the unread state through the SDK's
        // clearMessagesUnreadStatus.
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(type) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(type) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(type) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }

            if (rongClient != null)
                rongClient.clearMessagesUnreadStatus(conversationType, targetId, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as clearUnreadStatus, under the name the message list uses.
     */
    public void clearMessagesUnreadStatus(Conversation.ConversationType conversationType, String targetId, String type, RongIMClient.ResultCallback<Boolean> callback) {
        clearUnreadStatus(conversationType, targetId, type, callback);
    }

    /**
     * 向本地插入一条接收的消息，不发送到服务器。
     *
     * @param type           会话类型。
     * @param targetId       会话 Id。
     * @param senderId       发送者用户 Id。
     * @param userType       用户类型
     * @param receivedStatus 接收状态。
     * @param content        消息内容。
     * @param receivedTime   接收时间。
     */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId, String userType, Message.ReceivedStatus receivedStatus, MessageContent content, long receivedTime, RongIMClient.ResultCallback<Message> callback) {
        // Only PRIVATE conversations are prefixed here; group and chatroom ids pass through
        // unchanged, unlike in the other wrappers.
        try {
            if (type == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(userType) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(userType) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(userType) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
                // senderId gets the same letter as targetId, taken from userType. A null senderId
                // with a matching userType throws, and the insert is skipped.
                if ("S".equals(userType) && !senderId.startsWith("S")) {
                    senderId = "S" + senderId;
                } else if ("N".equals(userType) && !senderId.startsWith("N")) {
                    senderId = "N" + senderId;
                } else if ("C".equals(userType) && !senderId.startsWith("C")) {
                    senderId = "C" + senderId;
                }
            }
            // Requires a live connection as well as a client; otherwise nothing is inserted and
            // callback is not called.
            if (rongClient != null && isConnected()) {
                rongClient.insertIncomingMessage(type, targetId, senderId, receivedStatus, content, receivedTime, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ConnectSuccessListener getConnectSuccessListener() {
        return connectSuccessListener;
    }

    /**
     * Stores WDSysUserFeedBackMsg and WDTONSystemMsg content in the local system-message table.
     * Any other content, a null message or null content returns without saving.
     */
    private void saveSysMessage(Message message) {
        if (message == null) {
            return;
        }
        MessageContent content = message.getContent();
        if (content == null) {
            return;
        }
        String contentText;
        String extra;
        String megType;
        String messageType = null;
        // Feedback messages use getType as megType and are always saved as SYSFeedBack2N.
        if (content instanceof WDSysUserFeedBackMsg) {
            WDSysUserFeedBackMsg sysMessage = (WDSysUserFeedBackMsg) content;
            contentText = sysMessage.getContent();
            extra = sysMessage.getExtra();
            megType = sysMessage.getType();
            messageType = "SYSFeedBack2N";
        } else if (content instanceof WDTONSystemMsg) {
            WDTONSystemMsg sysMessage = (WDTONSystemMsg) content;
            contentText = sysMessage.getContent();
            extra = sysMessage.getExtra();
            megType = sysMessage.getKey();
            // Keys acn2n and vdc2n leave messageType null, so those messages are logged but not
            // saved. getSysMessageType gives these two keys their own sys_ types.
            if (!TextUtils.equals(megType, "acn2n") && !TextUtils.equals(megType, "vdc2n")) {
                messageType = "TONSystemMessage";
            }
        } else {
            return;
        }

        WDL.d(TAG, "saveSysMsg content=" + contentText + "     type=" + messageType);
        if (TextUtils.isEmpty(messageType)) {
            return;
        }
        // Each saved row is owned by and addressed to the current login user, starts unread and is
        // grouped under clan id sysid.
        GDSysMsgInfo gdSysMsgInfo = new GDSysMsgInfo();
        gdSysMsgInfo.setTargetId(message.getTargetId());
        gdSysMsgInfo.setLoginUserId(WDApplication.getInstance().getLoginUserId());
        gdSysMsgInfo.setSender(message.getSenderUserId());
        gdSysMsgInfo.setReceiver(WDApplication.getInstance().getLoginUserId());
        gdSysMsgInfo.setSendTime(message.getSentTime());
        gdSysMsgInfo.setReceiveTime(message.getReceivedTime());
        // systemTime records when this device stored the row, alongside the SDK's sent and
        // received times.
        gdSysMsgInfo.setSystemTime(System.currentTimeMillis());
        gdSysMsgInfo.setMsgContent(contentText);
        gdSysMsgInfo.setMsgExtra(extra);
        gdSysMsgInfo.setMegType(megType);
        gdSysMsgInfo.setIsRead(false);
        gdSysMsgInfo.setMessageType(messageType);
        gdSysMsgInfo.setClanId("sysid");

        // The store is reached through the Application captured when the instance was created.
        GDSysMsgInfoSvr.getInstance(application).saveGDClanMsgInfo(gdSysMsgInfo);
    }

    /**
     * 获取未读消息数
     * @param callback      未读消息数回调，会返回总未读消息数。
     * @param conversationTypes 会话类型数组。
     */
    public void getUnreadCount(RongIMClient.ResultCallback<Integer> callback, Conversation.ConversationType... conversationTypes) {
        // Needs a live connection; while disconnected, callback is not called.
        try {
            if (rongClient != null && isConnected())
                rongClient.getUnreadCount(callback, conversationTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除某一指定会话的全部消息
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。根据不同的 conversationType，可能是用户 Id、讨论组 Id、群组 Id 或聊天室 Id。
     * @param userType             用户Id类型
     * @param callback         清除消息回调。
     */
    public void clearMessages(Conversation.ConversationType conversationType, String targetId, String userType, RongIMClient.ResultCallback<Boolean> callback) {
        // Same prefixing as the other wrappers, then every message of the conversation is cleared
        // through the SDK.
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(userType) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(userType) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(userType) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }
            if (rongClient != null)
                rongClient.clearMessages(conversationType, targetId, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取历史消息
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。根据不同的 conversationType，可能是用户 Id、讨论组 Id、群组 Id 或聊天室 Id。
     * @param count            要获取的消息数量。
     * @param callback         获取消息回调。
     */
    public void getHistoryMessages(Conversation.ConversationType conversationType, String targetId, String userType, int dateTime, final int count, RongIMClient.ResultCallback<List<Message>> callback) {
        // Prefixes targetId, then passes dateTime and count to the SDK unchanged.
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(userType) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(userType) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(userType) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }

            if (rongClient != null)
                rongClient.getHistoryMessages(conversationType, targetId, dateTime, count, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定消息。
     *
     * @param messageIds 消息Id（消息Id，是数据库中该消息的唯一标识符）。
     * @param callback   删除消息回调。
     */
    public void deleteMessages(final int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
        // No targetId is involved, so nothing is prefixed. Unlike the other wrappers there is no
        // try block, so an SDK exception reaches the caller.
        if (rongClient != null)
            rongClient.deleteMessages(messageIds, callback);
    }

    /**
     * 发送图片消息，此方法为异步返回消息实体以及操作结果
     *
     * @param conversationType 会话类型。
     * @param targetId         会话 Id。
     * @param content          消息内容。
     * @param callback         发送图片消息回调。
     */
    public void sendImageMessage(Conversation.ConversationType conversationType, String targetId, String type, MessageContent content, final RongIMClient.SendImageMessageCallback callback) {
        // After prefixing, both ImageMessage and GIFMessage go through sendImageMessage. They use
        // the localized picture label as push content and ImageMessage as push data; other content
        // is not sent.
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(type) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(type) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(type) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }

            if (rongClient != null) {
                String usrStr = null;
                if (content.getUserInfo() != null) {
                    usrStr = content.getUserInfo().getName();
                }
                if (content instanceof ImageMessage || content instanceof GIFMessage) {
                    String imgTitle = usrStr + ":" + application.getString(R.string.wd_msg_picture);
                    rongClient.sendImageMessage(conversationType, targetId, content, imgTitle, "ImageMessage", callback);
                }
                // As in sendMessage, listeners hear of the content once a client exists, with left
                // 0, without waiting for the upload to finish.
                if (pageListeners.size() > 0) {
                    for (MessageListener listener : new ArrayList<>(pageListeners)) {
                        listener.onMessageSent(content, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送占位消息
     */
    public void sendPlaceholderMessage(Conversation.ConversationType conversationType, String targetId, String type, MessageContent content, final IRongCallback.ISendMessageCallback callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(type) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(type) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(type) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }

            if (rongClient != null) {
                // Any content type is sent with the fixed push strings shown, and listeners are
                // then told with left 0.
                rongClient.sendMessage(conversationType, targetId, content, "------AAAA-----", "------BBBB-----", callback);
                if (pageListeners.size() > 0) {
                    for (MessageListener listener : new ArrayList<>(pageListeners)) {
                        listener.onMessageSent(content, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置消息的接收状态。如消息已经读取，设置消息为已读状态
     *
     * @param messageId      消息 Id (消息Id，是数据库中该消息的唯一标识符）
     * @param receivedStatus 消息接收状态。
     * @param callback       设置消息接收状态回调。
     */
    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, RongIMClient.ResultCallback<Boolean> callback) {
        // Passes messageId and status straight to the SDK; nothing is prefixed because the id
        // identifies a message, not a conversation.
        try {
            if (rongClient != null)
                rongClient.setMessageReceivedStatus(messageId, receivedStatus, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置会话的消息通知状态
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。根据不同的 conversationType，可能是用户 Id、讨论组 Id、群组 Id 或聊天室 Id。
     * @param type             用户类型
     * @param notification     通知状态。
     * @param callback         通知状态设置回调。
     */
    public void setConversationNotificationStatus(Conversation.ConversationType conversationType, String targetId, String type, Conversation.ConversationNotificationStatus notification, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        // Prefixing as in getConversationNotificationStatus, then the notification status is set
        // for the prefixed id.
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(type) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(type) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(type) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }

            if (rongClient != null)
                rongClient.setConversationNotificationStatus(conversationType, targetId, notification, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置会话置顶状态。
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。根据不同的 conversationType，可能是用户 Id、讨论组 Id、群组 Id 或聊天室 Id。
     * @param userType             用户类型
     * @param isTop            置顶状态
     * @param callback         置顶状态设置回调。
     */
    public void setConversationToTop(Conversation.ConversationType conversationType, String targetId, String userType, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        // Same prefixing, then the conversation is pinned or unpinned according to isTop.
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCPX"))
                    targetId = "CCPX" + targetId;
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM"))
                    targetId = "CCM" + targetId;
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if ("S".equals(userType) && !targetId.startsWith("S")) {
                    targetId = "S" + targetId;
                } else if ("N".equals(userType) && !targetId.startsWith("N")) {
                    targetId = "N" + targetId;
                } else if ("C".equals(userType) && !targetId.startsWith("C")) {
                    targetId = "C" + targetId;
                }
            }

            if (rongClient != null)
                rongClient.setConversationToTop(conversationType, targetId, isTop, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops status forwarding.
     */
    public void setConnectionStatusCallback(final StatusListener connectionStatusCallback) {
        this.connectionStatusCallback = connectionStatusCallback;
    }

    /**
     * Replaces any earlier listener; passing null stops success reports from reconnect.
     */
    public void setConnectSuccessListener(ConnectSuccessListener listener) {
        this.connectSuccessListener = listener;
    }

    /**
     * 删除无法识别&不支持的消息
     */
    private void deleteUnsupportedMessage(final Message message) {
        // Deletes a received message whose content is not one of the kept classes. It then removes
        // the GROUP or PRIVATE conversation with that target id if no latest message is left.
        if (message == null) {
            return;
        }
        MessageContent content = message.getContent();
        if (content == null) {
            return;
        }
        // The keep list holds the SDK's text, voice, GIF and image messages plus every custom type
        // registered in init. Anything else falls through to deletion.
        if (content instanceof TextMessage
                || content instanceof VoiceMessage
                || content instanceof GIFMessage
                || content instanceof ImageMessage
                || content instanceof WDPSAssistantSendBooks
                //系统消息单独处理
                || content instanceof WDSysUserFeedBackMsg
                || content instanceof WDTONSystemMsg
                || content instanceof WDOrderAcceptRequestPublishMsg
                || content instanceof WDOrderRejectRequestPublishMsg
                || content instanceof WDMyAgoraMessage
                || content instanceof WDMyServiceChatMessage
                || content instanceof WDMyServiceExtensionMessage
                || content instanceof WDSCQuestionAnswerStu) {
            return;
        }
        // Deletes by the message's local id, and the result is only logged. The conversation
        // lookups below start at once, without waiting for this deletion to finish.
        WDRCContext.getInstance().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                WDL.i(TAG, "deleteMsg onSuccess:" + message.getObjectName());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                WDL.i(TAG, "deleteMsg onError:" + errorCode.getMessage());
            }
        });
        // 会话已没有最新消息时，删除该会话
        WDRCContext.getInstance().getRongClient().getConversation(Conversation.ConversationType.GROUP, message.getTargetId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // A GROUP conversation is removed only when its id is non-empty and it has no
                // latest message. The empty type passed to removeConversation is enough because
                // the group rule ignores type, but an id lacking CCPX would be prefixed there.
                if (conversation != null && conversation.getLatestMessage() == null && !TextUtils.isEmpty(conversation.getTargetId())) {
                    WDRCContext.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(), "", new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        //私聊的消息
        WDRCContext.getInstance().getRongClient().getConversation(Conversation.ConversationType.PRIVATE, message.getTargetId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null && conversation.getLatestMessage() == null && !TextUtils.isEmpty(conversation.getTargetId())) {
                    // The user type is read back from the id's first letter: N or C as found,
                    // anything else S. Example: N42 gives N and is kept as is; 42 gives S, so
                    // removeConversation turns it into S42.
                    String userType = "S";
                    if (conversation.getTargetId().startsWith("N")) {
                        userType = "N";
                    } else if (conversation.getTargetId().startsWith("C")) {
                        userType = "C";
                    }
                    WDRCContext.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(), userType, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 获取系统消息的类型
     */
    public String getSysMessageType(MessageContent messageContent) {
        // Returns an empty string for non-system content. Otherwise it returns sys, or sys_acn2n
        // or sys_vdc2n for TON messages with those keys, which are the two keys saveSysMessage
        // does not store.
        if (!(messageContent instanceof WDSysUserFeedBackMsg) && !(messageContent instanceof WDTONSystemMsg)) {
            return "";
        }
        String messageType = "sys";
        if (messageContent instanceof WDTONSystemMsg) {
            WDTONSystemMsg sysMessage = (WDTONSystemMsg) messageContent;
            if (TextUtils.equals(sysMessage.getKey(), "acn2n")) {
                messageType = "sys_acn2n";
            } else if (TextUtils.equals(sysMessage.getKey(), "vdc2n")) {
                messageType = "sys_vdc2n";
            }
        }
        return messageType;
    }

    /**
     * Receives each connection status change forwarded by connectionStatusListener.
     */
    public interface StatusListener {
        void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status);
    }

    /**
     * Called from reconnect's connect callback with the user id passed to onSuccess.
     */
    public interface ConnectSuccessListener {
        void onSuccess(String userId);
    }

    /**
     * The send wrappers call onMessageSent with left 0 right after the send starts.
     * onMessageReceived is called from a worker task for each incoming message.
     */
    public interface MessageListener {
        public void onMessageSent(MessageContent msgContext, int left);

        public void onMessageReceived(Message message, int left);
    }

    public interface ReceiveListener {
        public void onReceive2(Message message, int left);
    }

    /**
     * Receives push notification events. Each method only logs, and its return value is handed
     * back to the SDK.
     */
    public static class WDRCPushNotificationReceiver extends PushMessageReceiver {
        @Override
        public boolean onNotificationMessageArrived(final Context context, final PushType pushType, final PushNotificationMessage notification) {
            Log.i("ccer", "------------------onNotificationMessageArrived------------");

            // Reads the object name on a worker thread only to log it; exceptions there are
            // ignored.
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        String objectName = notification.getObjectName();
                        WDL.i("#onReceivePushMessage#", "2onReceived-onPushMessageArrive:" + objectName);
                    } catch (Exception e) {

                    }
                }
            });

            // false leaves the notification to the SDK's default display.
            return false;
        }

        @Override
        public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage notification) {
            //消息被点击
            WDL.e("hdl", "PushMessageReceiver onNotificationMessageClicked");
            Log.i("ccer", "------------------onNotificationMessageClicked------------");
            // true reports the click as handled here.
            return true;
        }

        @Override
        public void onThirdPartyPushState(PushType pushType, final String action, final long resultCode) {
            // Only logs; nothing else in this class reacts to the third-party push state.
            WDL.e("hdl:", "onThirdPartyPushState pushType=" + pushType.getName() + ";action=" + action + ";resultCode=" + resultCode);
            Log.i("ccer", "------------------onThirdPartyPushState------------");
        }
    }
}
