/*
 * Holds user-profile length limits, intent-extra keys for location pickers, identity-verification
 * type codes, a coupon key, account logoff values, a five-minute span, and keys for the entries on
 * the mine page.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class UserConstants {
    public static final String BROAD_USER_APPLY_PROVIDER = "cn.calvolio.andr.popon.user.apply.provider";

    public static final int USER_NAME_MAX_LG = 32;
    public static final int USER_SCHOOL_MAX_LG = 40;
    public static final int USER_OCCUPATION_MAX_LG = 40;

    public static final int USER_SIGNATURE_MAX_LG = 60;

    /**
     * The location extras come in code and name pairs for city, state and country.
     */
    public static final String EXTRA_CITY_CODE = "extra_city_code";
    public static final String EXTRA_CITY_NAME = "extra_city_name";
    public static final String EXTRA_STATE_CODE = "extra_state_code";
    public static final String EXTRA_STATE_NAME = "extra_state_name";
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static final String EXTRA_COUNTRY_NAME = "extra_country_name";

    /**
     * Verification types are numeric strings "1" to "6", so they are compared as text, and PHONE
     * is "1", not 0.
     */
    public static final String AUTHTYPE_PHONE = "1";
    public static final String AUTHTYPE_ID = "2";
    public static final String AUTHTYPE_PASSPORT = "3";
    public static final String AUTHTYPE_DRIVING_LICENSE = "4";
    public static final String AUTHTYPE_DIPLOMA = "5";
    public static final String AUTHTYPE_TEACHING = "6";

    public static final String COUPON_SERVICE_QUESTION = "ServiceQuestion";

    public static final String USER_LOGOFF_PHONE_NUM = "+86-00000000000";
    public static final int USER_LOGOFF_DAY = 5;

    /**
     * Kept as a long so that an expression such as FIVE_MINUTE_MILLIS * n is evaluated in long
     * arithmetic and cannot overflow int.
     */
    public static final long FIVE_MINUTE_MILLIS = 300000;//5*60*1000

    // 我的页面入口信息标识
    public static final String MINE_ORDER = "mine_order";
    public static final String MINE_POPCOIN = "mine_popcoin";
    public static final String MINE_COUPON = "mine_coupon";
    public static final String MINE_MSG = "mine_msg";
    public static final String MINE_FEEDBACK = "mine_feedback";
    public static final String MINE_SYS_SET = "mine_sys_set";

}
