/*
 * Stores an order message card. It holds content and extra text, a service code, a user id and a
 * target id, a send time, and two booleans for the expired and robbed states. The boolean
 * accessors use the getIs_ and setIs_ prefixes to match the field names. The all-fields
 * constructor copies each argument in declaration order.
 */
package com.calvolio.andr.corelib.entity.db;

/**
 * 订单消息卡片类
 */
public class GDOrderCardInfo {
    /**
     * A boxed Long that stays null until setId or the full constructor assigns it.
     */
    private Long id;

    private String content;
    private String extra;
    /**
     * Under the no-argument constructor both state flags start false, so a new card reads as
     * neither expired nor robbed.
     */
    private boolean is_expired;
    private boolean is_robbed;
    private String service_code;
    /**
     * A long that defaults to 0. This class fixes no unit or time base for it.
     */
    private long send_time;
    private String user_id;
    private String target_id;

    public String getContent() {
        return this.content;
    }

    public String getExtra() {
        return this.extra;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIs_expired() {
        return this.is_expired;
    }

    public boolean getIs_robbed() {
        return this.is_robbed;
    }

    public long getSend_time() {
        return this.send_time;
    }

    public String getService_code() {
        return this.service_code;
    }

    public String getTarget_id() {
        return this.target_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public void setIs_robbed(boolean is_robbed) {
        this.is_robbed = is_robbed;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public GDOrderCardInfo() {
    }

    /**
     * Parameters follow the field order. The two adjacent booleans and the runs of Strings mean
     * that swapped arguments, such as is_robbed for is_expired or user_id for target_id, compile
     * without error.
     */
    public GDOrderCardInfo(Long id, String content, String extra, boolean is_expired, boolean is_robbed, String service_code, long send_time, String user_id, String target_id) {
        this.id = id;
        this.content = content;
        this.extra = extra;
        this.is_expired = is_expired;
        this.is_robbed = is_robbed;
        this.service_code = service_code;
        this.send_time = send_time;
        this.user_id = user_id;
        this.target_id = target_id;
    }
}
