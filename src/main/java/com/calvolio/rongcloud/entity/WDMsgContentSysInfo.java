/*
 * Serializable holder for a display text and a list of coupons, each with amount, type, end time
 * and count.
 */
package com.calvolio.rongcloud.entity;

import java.io.Serializable;
import java.util.List;

public class WDMsgContentSysInfo implements Serializable {
    public String displayText;

    public List<CouponInfo> coupons;

    /**
     * A non-static inner class, so serializing an instance also serializes its enclosing object.
     */
    public class CouponInfo implements Serializable {
        public String amount;
        public String couponType;
        public long endTime;
        public int num;
    }
}
