/*
 * Stores one do-not-disturb conversation record under a nullable Long id. The record links the
 * logged-in user to a chat target and a conversation type, with an int count. The full constructor
 * sets every field, including id. The no-argument constructor leaves id and the strings null and
 * count at zero.
 */
package com.calvolio.andr.corelib.entity.db;

/**
 * 会话免打扰类
 */
public class GDDoNotDisturbMsgInfo {
    /**
     * A boxed Long, so a record that has not yet been given an id holds null rather than 0.
     */
    private Long id;

    private String targetId;          //聊天对方ID

    private String loginUserId;       //登录用户ID

    private String type;   //会话种类

    private int count;

    public int getCount() {
        return this.count;
    }

    public Long getId() {
        return this.id;
    }

    public String getLoginUserId() {
        return this.loginUserId;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public String getType() {
        return this.type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GDDoNotDisturbMsgInfo() {
    }

    /**
     * The three String parameters are adjacent, so passing targetId, loginUserId and type in the
     * wrong order still compiles.
     */
    public GDDoNotDisturbMsgInfo(Long id, String targetId, String loginUserId, String type, int count) {
        this.id = id;
        this.targetId = targetId;
        this.loginUserId = loginUserId;
        this.type = type;
        this.count = count;
    }
}
