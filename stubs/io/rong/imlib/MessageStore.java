// Part of the RongCloud IMLib stand-in (see RongIMClient): the in-process message service's
// store. Each user has their own conversations; a conversation keeps its messages as object name
// plus the bytes of MessageContent.encode(), and every read decodes them through the registered
// body classes. Messages for a user who is not connected wait here until they connect.
package io.rong.imlib;

import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Messages, conversations and waiting deliveries live only in these static in-memory maps and are
 * lost when the process ends, unlike RongCloud IMLib, which keeps each user's messages and
 * conversations in a local database on the device.
 */
final class MessageStore {
    private static final String TAG = "RongIMClient";
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    /**
     * user id -> conversation key -> conversation
     */
    private static final Map<String, Map<String, Conv>> users = new HashMap<>();
    /**
     * user id -> messages waiting for that user to connect
     */
    private static final Map<String, List<Incoming>> held = new HashMap<>();
    private static int lastMessageId = 0;

    static {
        register(TextMessage.class);
        register(VoiceMessage.class);
        register(ImageMessage.class);
        register(GIFMessage.class);
    }

    private MessageStore() {
    }

    /**
     * A message on its way to a user, as the server hands it over.
     */
    static final class Incoming {
        final Conversation.ConversationType type;
        final String targetId;
        final String senderUserId;
        final String objectName;
        final byte[] data;
        final long sentTime;

        Incoming(Conversation.ConversationType type, String targetId, String senderUserId, String objectName, byte[] data, long sentTime) {
            this.type = type;
            this.targetId = targetId;
            this.senderUserId = senderUserId;
            this.objectName = objectName;
            this.data = data;
            this.sentTime = sentTime;
        }
    }

    private static final class Record {
        int id;
        String uid;
        Message.MessageDirection direction;
        String senderUserId;
        String objectName;
        byte[] data;
        int tagFlag;
        long sentTime;
        long receivedTime;
        Message.SentStatus sentStatus;
        int receivedFlag;
    }

    private static final class Conv {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Record> records = new ArrayList<>();
        boolean top;
        Conversation.ConversationNotificationStatus notification = Conversation.ConversationNotificationStatus.NOTIFY;

        Conv(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        boolean counts(Record r) {
            return r.direction == Message.MessageDirection.RECEIVE && (r.tagFlag & 2) != 0 && (r.receivedFlag & 1) == 0;
        }

        int unread() {
            int n = 0;
            for (Record r : records) {
                if (counts(r)) {
                    n++;
                }
            }
            return n;
        }
    }

    // ---------------------------------------------------------------- body types

    static synchronized void register(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        types.put(tag.value(), type);
    }

    /**
     * Object name of the body's class, or null when the class has no @MessageTag.
     */
    static String objectNameOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    static int flagOf(String objectName) {
        Class<? extends MessageContent> type;
        synchronized (MessageStore.class) {
            type = types.get(objectName);
        }
        MessageTag tag = type == null ? null : type.getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    static boolean isPersisted(String objectName) {
        return (flagOf(objectName) & MessageTag.ISPERSISTED) != 0;
    }

    /**
     * Builds the body through its class's byte[] constructor; null for a type nobody registered.
     */
    static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (MessageStore.class) {
            type = types.get(objectName);
        }
        if (type == null || data == null) {
            Log.w(TAG, "no registered body type for " + objectName);
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (Exception e) {
            Log.w(TAG, "cannot decode " + objectName, e);
            return null;
        }
    }

    // ---------------------------------------------------------------- messages

    /**
     * Stores the message in its conversation when its type is persisted, and gives it its id and
     * UId. A type that is not persisted is left with id 0.
     */
    static synchronized void store(String user, Message message, byte[] data) {
        int flag = flagOf(message.getObjectName());
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        Conv c = conv(user, message.getConversationType(), message.getTargetId(), true);
        if (c == null) {
            return;
        }
        Record r = new Record();
        r.id = ++lastMessageId;
        r.uid = UUID.randomUUID().toString();
        r.direction = message.getMessageDirection();
        r.senderUserId = message.getSenderUserId();
        r.objectName = message.getObjectName();
        r.data = data;
        r.tagFlag = flag;
        r.sentTime = message.getSentTime();
        r.receivedTime = message.getReceivedTime();
        r.sentStatus = message.getSentStatus();
        r.receivedFlag = message.getReceivedStatus() == null ? 0 : message.getReceivedStatus().getFlag();
        c.records.add(r);
        message.setMessageId(r.id);
        message.setUId(r.uid);
    }

    static synchronized void setSentStatus(String user, int messageId, Message.SentStatus status) {
        Record r = find(user, messageId);
        if (r != null) {
            r.sentStatus = status;
        }
    }

    static synchronized void setData(String user, int messageId, byte[] data) {
        Record r = find(user, messageId);
        if (r != null) {
            r.data = data;
        }
    }

    static synchronized boolean setReceivedFlag(String user, int messageId, int flag) {
        Record r = find(user, messageId);
        if (r == null) {
            return false;
        }
        r.receivedFlag = flag;
        return true;
    }

    static synchronized boolean delete(String user, int[] messageIds) {
        boolean any = false;
        if (messageIds == null) {
            return false;
        }
        for (Conv c : convs(user).values()) {
            for (Iterator<Record> it = c.records.iterator(); it.hasNext(); ) {
                Record r = it.next();
                for (int id : messageIds) {
                    if (r.id == id) {
                        it.remove();
                        any = true;
                        break;
                    }
                }
            }
        }
        return any;
    }

    /**
     * Messages older than oldestMessageId (all when it is 0 or less), newest first, at most count.
     */
    static synchronized List<Message> history(String user, Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> out = new ArrayList<>();
        Conv c = conv(user, type, targetId, false);
        if (c == null) {
            return out;
        }
        for (int i = c.records.size() - 1; i >= 0 && out.size() < count; i--) {
            Record r = c.records.get(i);
            if (oldestMessageId > 0 && r.id >= oldestMessageId) {
                continue;
            }
            out.add(toMessage(c, r));
        }
        return out;
    }

    // ---------------------------------------------------------------- conversations

    static synchronized Conversation conversation(String user, Conversation.ConversationType type, String targetId) {
        Conv c = conv(user, type, targetId, false);
        return c == null ? null : toConversation(c);
    }

    /**
     * Conversations of the given types (all when none are given), newest activity first.
     */
    static synchronized List<Conversation> conversations(String user, Conversation.ConversationType... types) {
        List<Conversation> out = new ArrayList<>();
        for (Conv c : convs(user).values()) {
            if (ofType(c, types)) {
                out.add(toConversation(c));
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return out;
    }

    static synchronized int unread(String user, Conversation.ConversationType... types) {
        int n = 0;
        for (Conv c : convs(user).values()) {
            if (ofType(c, types)) {
                n += c.unread();
            }
        }
        return n;
    }

    static synchronized void clearUnread(String user, Conversation.ConversationType type, String targetId) {
        Conv c = conv(user, type, targetId, false);
        if (c != null) {
            for (Record r : c.records) {
                if (r.direction == Message.MessageDirection.RECEIVE) {
                    r.receivedFlag |= 1;
                }
            }
        }
    }

    /**
     * Empties the conversation; it stays in the list with no latest message.
     */
    static synchronized boolean clearMessages(String user, Conversation.ConversationType type, String targetId) {
        Conv c = conv(user, type, targetId, false);
        if (c == null) {
            return false;
        }
        c.records.clear();
        return true;
    }

    /**
     * Drops the conversation with its messages.
     */
    static synchronized boolean removeConversation(String user, Conversation.ConversationType type, String targetId) {
        return convs(user).remove(key(type, targetId)) != null;
    }

    static synchronized boolean setTop(String user, Conversation.ConversationType type, String targetId, boolean top) {
        conv(user, type, targetId, true).top = top;
        return true;
    }

    static synchronized Conversation.ConversationNotificationStatus notificationStatus(String user, Conversation.ConversationType type, String targetId) {
        Conv c = conv(user, type, targetId, false);
        return c == null ? Conversation.ConversationNotificationStatus.NOTIFY : c.notification;
    }

    static synchronized void setNotificationStatus(String user, Conversation.ConversationType type, String targetId,
                                                   Conversation.ConversationNotificationStatus status) {
        conv(user, type, targetId, true).notification = status;
    }

    // ---------------------------------------------------------------- waiting messages

    static synchronized void hold(String user, Incoming incoming) {
        List<Incoming> list = held.get(user);
        if (list == null) {
            list = new ArrayList<>();
            held.put(user, list);
        }
        list.add(incoming);
    }

    static synchronized List<Incoming> takeHeld(String user) {
        List<Incoming> list = held.remove(user);
        return list == null ? new ArrayList<Incoming>() : list;
    }

    // ---------------------------------------------------------------- helpers

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static Map<String, Conv> convs(String user) {
        Map<String, Conv> map = users.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            users.put(user, map);
        }
        return map;
    }

    private static Conv conv(String user, Conversation.ConversationType type, String targetId, boolean create) {
        if (type == null || TextUtils.isEmpty(targetId)) {
            return null;
        }
        Map<String, Conv> map = convs(user);
        Conv c = map.get(key(type, targetId));
        if (c == null && create) {
            c = new Conv(type, targetId);
            map.put(key(type, targetId), c);
        }
        return c;
    }

    private static Record find(String user, int messageId) {
        for (Conv c : convs(user).values()) {
            for (Record r : c.records) {
                if (r.id == messageId) {
                    return r;
                }
            }
        }
        return null;
    }

    private static boolean ofType(Conv c, Conversation.ConversationType... types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (Conversation.ConversationType t : types) {
            if (t == c.type) {
                return true;
            }
        }
        return false;
    }

    private static Message toMessage(Conv c, Record r) {
        Message m = new Message();
        m.setConversationType(c.type);
        m.setTargetId(c.targetId);
        m.setMessageId(r.id);
        m.setUId(r.uid);
        m.setMessageDirection(r.direction);
        m.setSenderUserId(r.senderUserId);
        m.setObjectName(r.objectName);
        m.setSentTime(r.sentTime);
        m.setReceivedTime(r.receivedTime);
        m.setSentStatus(r.sentStatus);
        m.setReceivedStatus(new Message.ReceivedStatus(r.receivedFlag));
        m.setContent(decode(r.objectName, r.data));
        return m;
    }

    private static Conversation toConversation(Conv c) {
        Conversation conversation = new Conversation();
        conversation.setConversationType(c.type);
        conversation.setTargetId(c.targetId);
        conversation.setTop(c.top);
        conversation.setUnreadMessageCount(c.unread());
        if (!c.records.isEmpty()) {
            Record latest = c.records.get(c.records.size() - 1);
            MessageContent content = decode(latest.objectName, latest.data);
            conversation.setLatestMessage(content);
            conversation.setSenderUserId(latest.senderUserId);
            if (content != null && content.getUserInfo() != null) {
                conversation.setSenderUserName(content.getUserInfo().getName());
            }
            conversation.setSentTime(latest.sentTime);
        }
        return conversation;
    }
}
