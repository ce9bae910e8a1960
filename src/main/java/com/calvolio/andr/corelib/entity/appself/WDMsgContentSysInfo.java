/*
 * Serializable payload of a system message: the text to display plus an optional list of coupon
 * entries, each with a type, an amount, a count and an end time.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;
import java.util.List;

/**
 * 消息系统通知
 */
public class WDMsgContentSysInfo implements Serializable{

    public String displayText;
    public List<CouponInfo> coupons;

    public class CouponInfo implements Serializable{
        public String couponType;
        public String amount;
        public int num;
        public long endTime;
    }


}
