/*
 * Mutable holder for one billing record: a user and order pair, an integer reason, two durations,
 * two flags, a sections string and an occurrence time. Each field is read and written through its
 * own getter and setter with no checks or conversion. Nothing is set by construction, so strings
 * start null, numbers at 0 and flags at false until a caller assigns them.
 */
package com.calvolio.andr.corelib.entity.request;

public class BillingRequest {
    private String userId;
    private String orderId;
    private String orderType;
    private int reason;
    private int exDuration;
    private boolean isOtherEx;
    private boolean isClick;
    private String sections;
    /**
     * A long, unlike the two int durations, so values past the int limit of about 2.1 billion are
     * kept intact; no unit is fixed here.
     */
    private long occurredTime;
    private int serviceDuration;

    public int getExDuration() {
        return exDuration;
    }

    public long getOccurredTime() {
        return occurredTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getReason() {
        return reason;
    }

    public String getSections() {
        return sections;
    }

    public int getServiceDuration() {
        return serviceDuration;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The boolean fields are named isClick and isOtherEx, but the accessors drop the prefix
     * (isClick()/setClick), so bean-style tools see properties named click and otherEx.
     */
    public boolean isClick() {
        return isClick;
    }

    public boolean isOtherEx() {
        return isOtherEx;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setExDuration(int exDuration) {
        this.exDuration = exDuration;
    }

    public void setOccurredTime(long occurredTime) {
        this.occurredTime = occurredTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOtherEx(boolean otherEx) {
        isOtherEx = otherEx;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public void setServiceDuration(int serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
