/*
 * Serializable bean that mirrors the fields of a RongCloud message: content, conversation type,
 * direction, ids, sender, target, statuses, times and read-receipt info. It has only getters and
 * setters and no constructor that copies from a Message, so a caller must set each field one by
 * one. Any field not set keeps its default: null for objects, 0 for ints and 0L for longs. Nothing
 * here checks that the fields agree with each other, such as direction against sent or received
 * status.
 */
package com.calvolio.rongcloud.entity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;

import java.io.Serializable;

public class WDRCChatMsgInfo implements Serializable {
    /**
     * Holds the SDK content object itself, which can be any MessageContent subclass, including the
     * custom WD* message types.
     */
    private MessageContent content;
    private Conversation.ConversationType conversationType;
    private String extra;
    private Message.MessageDirection messageDirection;
    /**
     * An int, matching the SDK's local message id type; 0 is also the value when unset.
     */
    private int messageId;
    private String objectName;
    private ReadReceiptInfo readReceiptInfo;
    /**
     * This and the other three time fields are plain longs with no unit conversion, so they keep
     * whatever scale the caller passes.
     */
    private long readTime;
    private Message.ReceivedStatus receivedStatus;
    private long receivedTime;
    private String senderUserId;
    private Message.SentStatus sentStatus;
    private long sentTime;
    /**
     * Set together with conversationType, since the target id alone does not say which kind of
     * conversation it names.
     */
    private String targetId;
    /**
     * Read and written only through getUId/setUId; nothing else in the class uses it.
     */
    private String UId;

    public MessageContent getContent() {
        return content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getExtra() {
        return extra;
    }

    public Message.MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getObjectName() {
        return objectName;
    }

    public ReadReceiptInfo getReadReceiptInfo() {
        return readReceiptInfo;
    }

    public long getReadTime() {
        return readTime;
    }

    public Message.ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUId() {
        return UId;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessageDirection(Message.MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setReadReceiptInfo(ReadReceiptInfo readReceiptInfo) {
        this.readReceiptInfo = readReceiptInfo;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setReceivedStatus(Message.ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUId(String UId) {
        this.UId = UId;
    }
}
