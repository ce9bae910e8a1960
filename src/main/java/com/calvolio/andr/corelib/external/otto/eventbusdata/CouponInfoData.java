/*
 * Holds two public strings, data and type, filled directly or through the two-argument
 * constructor, alongside two named string constants.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class CouponInfoData {
    public static final String DELETE_EXPIRED_COUPON = "delete_expired_coupon";
    public static final String DELETE_USED_COUPON = "delete_used_coupon";

    public String data;
    public String type;


    public CouponInfoData() {
    }

    /**
     * Both arguments are Strings, so swapping them compiles silently; data comes first, type
     * second.
     */
    public CouponInfoData(String data, String type) {
        this.data = data;
        this.type = type;
    }
}
