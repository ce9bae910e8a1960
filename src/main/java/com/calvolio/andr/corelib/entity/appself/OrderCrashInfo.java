/*
 * Mutable record of one order's details: order id, service code, user id and type, a long
 * timestamp, two integer service values and a sections string, each reached through its own getter
 * and setter. Nothing is validated or derived, so each field holds exactly what was last set, and
 * unset fields stay null or zero.
 */
package com.calvolio.andr.corelib.entity.appself;

public class OrderCrashInfo {

    /**
     * Kept as a long, so millisecond counts beyond the int range fit.
     */
    private long currentTimeMillis;
    private String orderid;
    private String servicecode;
    /**
     * serviceTime and serviceDuration are plain ints with no unit fixed here, so writers and
     * readers must agree on one.
     */
    private int serviceTime;
    private String userType;
    private String userid;
    private int serviceDuration;
    private String sections;


    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getSections() {
        return sections;
    }

    public int getServiceDuration() {
        return serviceDuration;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public String getServicecode() {
        return servicecode;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserid() {
        return userid;
    }


    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public void setServiceDuration(int serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setServicecode(String servicecode) {
        this.servicecode = servicecode;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
