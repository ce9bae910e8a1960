/*
 * Stores one system message for a logged-in user. It holds target, sender and receiver ids, three
 * long timestamps, content and extra text, two separate type strings, a read flag and a clanId.
 * All fields are private with plain accessors; the read flag uses getIsRead and setIsRead. No
 * logic ties fields together: for example, sendTime and receiveTime are never compared or ordered.
 */
package com.calvolio.andr.corelib.entity.db;

/**
 * 系统消息类
 */
public class GDSysMsgInfo {
    /**
     * A boxed Long that is null until setId or the full constructor assigns it.
     */
    private Long id;

    private String targetId;          //聊天对方ID

    private String loginUserId;       //登录用户ID

    private String sender;  //发送者Id

    private String receiver;  //接收者Id

    /**
     * sendTime, receiveTime and systemTime are longs that default to 0. No unit, and no order
     * between them, is enforced here.
     */
    private long sendTime;   //发送时间

    private long receiveTime;   //接受时间

    private long systemTime;   //当前系统时间

    private String msgContent;        //消息内容

    private String msgExtra;     //自定义消息

    /**
     * megType and messageType are distinct fields with separate accessors. Setting one leaves the
     * other unchanged.
     */
    private String megType;        //消息类型

    /**
     * Defaults to false under the no-argument constructor, so a new message reads as unread.
     */
    private boolean isRead;      //状态是否已读

    private String messageType;      //SystemNotifiyPN

    /**
     * Null unless set through setClanId or the full constructor.
     */
    private String clanId;

    public String getClanId() {
        return this.clanId;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public String getLoginUserId() {
        return this.loginUserId;
    }

    public String getMegType() {
        return this.megType;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public String getMsgExtra() {
        return this.msgExtra;
    }

    public long getReceiveTime() {
        return this.receiveTime;
    }

    public String getReceiver() {
        return this.receiver;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public String getSender() {
        return this.sender;
    }

    public long getSystemTime() {
        return this.systemTime;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setClanId(String clanId) {
        this.clanId = clanId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setMegType(String megType) {
        this.megType = megType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgExtra(String msgExtra) {
        this.msgExtra = msgExtra;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public GDSysMsgInfo() {
    }

    /**
     * Takes all 14 fields in declaration order. The three consecutive longs (sendTime,
     * receiveTime, systemTime) and the runs of Strings mean misordered arguments compile without
     * error. For example, passing receiveTime first stores it as sendTime.
     */
    public GDSysMsgInfo(Long id, String targetId, String loginUserId, String sender, String receiver, long sendTime, long receiveTime, long systemTime, String msgContent, String msgExtra, String megType, boolean isRead, String messageType, String clanId) {
        this.id = id;
        this.targetId = targetId;
        this.loginUserId = loginUserId;
        this.sender = sender;
        this.receiver = receiver;
        this.sendTime = sendTime;
        this.receiveTime = receiveTime;
        this.systemTime = systemTime;
        this.msgContent = msgContent;
        this.msgExtra = msgExtra;
        this.megType = megType;
        this.isRead = isRead;
        this.messageType = messageType;
        this.clanId = clanId;
    }
}
