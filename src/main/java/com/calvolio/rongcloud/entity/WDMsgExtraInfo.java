/*
 * Plain bean of message extra data: profile text, image URIs, an order id, a question flag and
 * text, role and scene strings, and several long timestamps. Each field has a matching getter and
 * setter and no validation, so values are stored exactly as given. Unset fields keep Java
 * defaults: null strings, 0 numbers and false for the flag. The nested enum lists conversation
 * categories, which are compared against the String conversationType field.
 */
package com.calvolio.rongcloud.entity;

public class WDMsgExtraInfo {
    private String avatar;
    private String cover;
    /**
     * This field and the other three *Stamp fields are longs defaulting to 0, so a 0 can mean
     * either a real value or one that was never set.
     */
    private long endingAtStamp;
    private String imageThumbUri;
    private int messageId;
    private int msgState;
    private String name;
    private long openingAtStamp;
    private String orderId;
    private String platform;
    /**
     * Read through isQues() and written through setQues(boolean), so property-based tools see the
     * name "ques".
     */
    private boolean isQues;
    private String question;
    private String roleId;
    private String sceneType;
    private String serviceLevel;
    private long signupEndingAtStamp;
    private long signupOpeningAtStamp;
    private String trans;
    /**
     * Its accessors are getMyConversationType/setMyConversationType, so property names derived
     * from accessors differ from the field name.
     */
    private String conversationType;

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public long getEndingAtStamp() {
        return endingAtStamp;
    }

    public String getImageThumbUri() {
        return imageThumbUri;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getMsgState() {
        return msgState;
    }

    /**
     * Returns the raw string; to match the enum, compare with a constant's name(), e.g.
     * camp.name() is "camp".
     */
    public String getMyConversationType() {
        return conversationType;
    }

    public String getName() {
        return name;
    }

    public long getOpeningAtStamp() {
        return openingAtStamp;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getQuestion() {
        return question;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public long getSignupEndingAtStamp() {
        return signupEndingAtStamp;
    }

    public long getSignupOpeningAtStamp() {
        return signupOpeningAtStamp;
    }

    public String getTrans() {
        return trans;
    }

    public boolean isQues() {
        return isQues;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEndingAtStamp(long endingAtStamp) {
        this.endingAtStamp = endingAtStamp;
    }

    public void setImageThumbUri(String imageThumbUri) {
        this.imageThumbUri = imageThumbUri;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setMyConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpeningAtStamp(long openingAtStamp) {
        this.openingAtStamp = openingAtStamp;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setQues(boolean ques) {
        isQues = ques;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public void setSignupEndingAtStamp(long signupEndingAtStamp) {
        this.signupEndingAtStamp = signupEndingAtStamp;
    }

    public void setSignupOpeningAtStamp(long signupOpeningAtStamp) {
        this.signupOpeningAtStamp = signupOpeningAtStamp;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    /**
     * Enum constant names are lowercase so that name() equals the stored string value directly.
     */
    public enum MSG_CONVERSATIONTYPE_ENUM {  //会话分类type

        camp,     //camp

    }
}
