// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient, as a small working in-process
// message service (store in MessageStore). connect takes a token made by issueToken and makes its
// user the connected user. A message the app sends to a target is stored SEND in that
// conversation. A message delivered to a user (deliverMessage, the server side, used by the API
// stand-in) is stored RECEIVE, counted unread and handed to the receive listener while that user
// is connected, or kept until they connect. History, conversations and unread counts read the
// store. Bodies travel as encode() bytes and come back through the registered body classes.
// Every callback is delivered on the main looper.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final String TOKEN_PREFIX = "rcim.";
    private static final RongIMClient instance = new RongIMClient();
    private static Handler mainHandler;
    private static volatile boolean initialized;
    private static volatile String currentUserId;
    private static volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener onReceiveMessageListener;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * Must come before connect.
     */
    public static void init(Context context) {
        initialized = true;
    }

    /**
     * Makes an object name decode to this class. The class needs a @MessageTag and a public
     * byte[] constructor that reads back its encode().
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageStore.register(type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    // ---------------------------------------------------------------- server side

    /**
     * Server side: the token that connects as userId (the IM id, e.g. "N" + the app's user id).
     */
    public static String issueToken(String userId) {
        return TOKEN_PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(userId.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Server side: hands a message to user toUserId (the connected user when null), as the IM
     * server would. type and targetId name the conversation it lands in on that user's side
     * (for a private message, the sender). objectName and data are a body's @MessageTag value and
     * encode() bytes; a type the app has not registered is dropped on arrival.
     */
    public static void deliverMessage(String toUserId, Conversation.ConversationType type, String targetId,
                                      String senderUserId, String objectName, byte[] data) {
        String user = toUserId != null ? toUserId : currentUserId;
        if (user == null || type == null || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(objectName)) {
            Log.w(TAG, "deliverMessage: no user or conversation, dropped " + objectName);
            return;
        }
        final MessageStore.Incoming incoming = new MessageStore.Incoming(type, targetId, senderUserId, objectName, data, System.currentTimeMillis());
        MessageStore.hold(user, incoming);
        if (user.equals(currentUserId)) {
            post(() -> deliverHeld(user));
        }
    }

    /**
     * Server side: deliverMessage with a body object, sent as its object name and encode() bytes.
     */
    public static void deliverMessage(String toUserId, Conversation.ConversationType type, String targetId,
                                      String senderUserId, MessageContent content) {
        deliverMessage(toUserId, type, targetId, senderUserId, MessageStore.objectNameOf(content), content == null ? null : content.encode());
    }

    private static String userIdOfToken(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX)) {
            return null;
        }
        try {
            String userId = new String(Base64.getUrlDecoder().decode(token.substring(TOKEN_PREFIX.length())), StandardCharsets.UTF_8);
            return TextUtils.isEmpty(userId) ? null : userId;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Hands the connected user everything waiting for them, oldest first; left counts the rest.
     */
    private static void deliverHeld(String user) {
        if (!user.equals(currentUserId)) {
            return;
        }
        List<MessageStore.Incoming> list = MessageStore.takeHeld(user);
        for (int i = 0; i < list.size(); i++) {
            receive(user, list.get(i), list.size() - 1 - i);
        }
    }

    private static void receive(String user, MessageStore.Incoming incoming, int left) {
        MessageContent content = MessageStore.decode(incoming.objectName, incoming.data);
        if (content == null) {
            return;
        }
        Message message = new Message();
        message.setConversationType(incoming.type);
        message.setTargetId(incoming.targetId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(incoming.senderUserId);
        message.setObjectName(incoming.objectName);
        message.setSentTime(incoming.sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(new Message.ReceivedStatus(0));
        message.setContent(content);
        MessageStore.store(user, message, incoming.data);
        OnReceiveMessageListener listener = onReceiveMessageListener;
        if (listener != null) {
            listener.onReceived(message, left);
        }
    }

    // ---------------------------------------------------------------- connection

    /**
     * Connects as the token's user. A token not made by issueToken fails with TOKEN_INCORRECT.
     */
    public static void connect(String token, final ConnectCallback callback) {
        final String userId = userIdOfToken(token);
        if (!initialized || userId == null) {
            final ConnectionErrorCode code = initialized ? ConnectionErrorCode.TOKEN_INCORRECT : ConnectionErrorCode.CLIENT_NOT_INIT;
            post(() -> {
                if (callback != null) {
                    callback.onError(code);
                }
            });
            return;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        post(() -> {
            currentUserId = userId;
            changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) {
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(userId);
            }
            deliverHeld(userId);
        });
    }

    public void logout() {
        currentUserId = null;
        changeStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private static void changeStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        post(() -> {
            ConnectionStatusListener listener = connectionStatusListener;
            if (listener != null) {
                listener.onChanged(newStatus);
            }
        });
    }

    // ---------------------------------------------------------------- sending

    /**
     * pushContent and pushData are the text of an offline push; there is no push here.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(type, targetId, content, callback, null);
    }

    /**
     * Like sendMessage; the picture's "upload" makes its local uri the remote one, and fails when
     * the local file is missing.
     */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, SendImageMessageCallback callback) {
        send(type, targetId, content, null, callback);
    }

    private void send(Conversation.ConversationType type, String targetId, final MessageContent content,
                      final IRongCallback.ISendMessageCallback callback, final SendImageMessageCallback mediaCallback) {
        final String user = currentUserId;
        final Message message = new Message();
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(user);
        message.setObjectName(MessageStore.objectNameOf(content));
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setContent(content);

        ErrorCode error = null;
        if (user == null) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (type == null || TextUtils.isEmpty(targetId) || message.getObjectName() == null) {
            error = ErrorCode.PARAMETER_ERROR;
        }
        if (error != null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            final ErrorCode code = error;
            post(() -> {
                attached(message, callback, mediaCallback);
                failed(message, code, callback, mediaCallback);
            });
            return;
        }

        MessageStore.store(user, message, content.encode());
        post(() -> {
            attached(message, callback, mediaCallback);
            if (content instanceof MediaMessageContent && !upload(user, message, (MediaMessageContent) content)) {
                message.setSentStatus(Message.SentStatus.FAILED);
                MessageStore.setSentStatus(user, message.getMessageId(), Message.SentStatus.FAILED);
                failed(message, ErrorCode.PARAMETER_ERROR, callback, mediaCallback);
                return;
            }
            if (mediaCallback != null) {
                mediaCallback.onProgress(message, 100);
            }
            message.setSentStatus(Message.SentStatus.SENT);
            MessageStore.setSentStatus(user, message.getMessageId(), Message.SentStatus.SENT);
            if (callback != null) {
                callback.onSuccess(message);
            }
            if (mediaCallback != null) {
                mediaCallback.onSuccess(message);
            }
        });
    }

    /**
     * In one process a local file is already where the receiver can read it.
     */
    private static boolean upload(String user, Message message, MediaMessageContent media) {
        if (media.getRemoteUri() != null) {
            return true;
        }
        Uri local = media.getLocalPath();
        if (local == null || local.getPath() == null || !new File(local.getPath()).exists()) {
            return false;
        }
        media.setRemoteUri(local);
        MessageStore.setData(user, message.getMessageId(), media.encode());
        return true;
    }

    private static void attached(Message message, IRongCallback.ISendMessageCallback callback, SendImageMessageCallback mediaCallback) {
        if (callback != null) {
            callback.onAttached(message);
        }
        if (mediaCallback != null) {
            mediaCallback.onAttached(message);
        }
    }

    private static void failed(Message message, ErrorCode code, IRongCallback.ISendMessageCallback callback, SendImageMessageCallback mediaCallback) {
        if (callback != null) {
            callback.onError(message, code);
        }
        if (mediaCallback != null) {
            mediaCallback.onError(message, code);
        }
    }

    /**
     * Stores a received message locally, as if delivered, without telling the receive listener.
     * Only stored (persisted) types can be inserted.
     */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        String user = connectedUser(callback);
        if (user == null) {
            return;
        }
        String objectName = MessageStore.objectNameOf(content);
        if (type == null || TextUtils.isEmpty(targetId) || objectName == null || !MessageStore.isPersisted(objectName)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        Message message = new Message();
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setObjectName(objectName);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(receivedStatus != null ? receivedStatus : new Message.ReceivedStatus(0));
        message.setContent(content);
        MessageStore.store(user, message, content.encode());
        succeed(callback, message);
    }

    // ---------------------------------------------------------------- reading and changing the store

    /**
     * Messages older than oldestMessageId (-1: the newest), newest first, at most count.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        String user = connectedUser(callback);
        if (user != null) {
            succeed(callback, MessageStore.history(user, type, targetId, oldestMessageId, count));
        }
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        String user = connectedUser(callback);
        if (user != null) {
            succeed(callback, MessageStore.conversation(user, type, targetId));
        }
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        String user = connectedUser(callback);
        if (user != null) {
            succeed(callback, MessageStore.conversations(user, types));
        }
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        String user = connectedUser(callback);
        if (user != null) {
            succeed(callback, MessageStore.unread(user, types));
        }
    }

    /**
     * Only group messages can mention someone, and no body here carries mentions: always empty.
     */
    public void getUnreadMentionedMessages(Conversation.ConversationType type, String targetId, ResultCallback<List<Message>> callback) {
        String user = connectedUser(callback);
        if (user != null) {
            succeed(callback, new ArrayList<Message>());
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        String user = connectedUser(callback);
        if (user != null) {
            MessageStore.clearUnread(user, type, targetId);
            succeed(callback, true);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        String user = connectedUser(callback);
        if (user != null) {
            succeed(callback, MessageStore.clearMessages(user, type, targetId));
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        String user = connectedUser(callback);
        if (user != null) {
            succeed(callback, MessageStore.removeConversation(user, type, targetId));
        }
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        String user = connectedUser(callback);
        if (user != null) {
            succeed(callback, MessageStore.delete(user, messageIds));
        }
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, ResultCallback<Boolean> callback) {
        String user = connectedUser(callback);
        if (user != null) {
            succeed(callback, receivedStatus != null && MessageStore.setReceivedFlag(user, messageId, receivedStatus.getFlag()));
        }
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        String user = connectedUser(callback);
        if (user != null) {
            succeed(callback, MessageStore.notificationStatus(user, type, targetId));
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus notificationStatus,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        String user = connectedUser(callback);
        if (user == null) {
            return;
        }
        if (type == null || TextUtils.isEmpty(targetId) || notificationStatus == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        MessageStore.setNotificationStatus(user, type, targetId, notificationStatus);
        succeed(callback, notificationStatus);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        String user = connectedUser(callback);
        if (user == null) {
            return;
        }
        if (type == null || TextUtils.isEmpty(targetId)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        succeed(callback, MessageStore.setTop(user, type, targetId, isTop));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The store is opened by connect: without a connected user the call fails with NOT_CONNECTED.
     */
    private static String connectedUser(ResultCallback<?> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
        }
        return user;
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode code) {
        if (callback != null) {
            post(() -> callback.onError(code));
        }
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    // ---------------------------------------------------------------- callback types

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode connectionErrorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        /**
         * left: how many more messages of the same hand-over follow this one.
         */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        /**
         * The stand-in moves between UNCONNECTED, CONNECTING and CONNECTED; there is no second
         * client to be kicked by and no network to lose in one process.
         */
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    /**
     * TOKEN_INCORRECT (31020, the value WDRCContext checks): the token was not made by issueToken.
     * CLIENT_NOT_INIT: init was not called.
     */
    public enum ConnectionErrorCode {
        RC_CONNECT_TIMEOUT(1), TOKEN_INCORRECT(31020), CLIENT_NOT_INIT(3);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ErrorCode {
        NOT_CONNECTED(1, "not connected"),
        PARAMETER_ERROR(2, "parameter error");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
