/*
 * Holds string keys for stored preferences and settings. The value, not the constant name, is the
 * key that is written and read, so changing a value loses access to data saved under the old one.
 */
package com.calvolio.andr.corelib.utils;

public class WDPreferenceConstants {
    public static final String WD_SHARED_USERINFO = "wd_shared_userinfo";
    public static final String WD_USER_INFO = "wd_user_info";
    public static final String WD_RONGCLOUD_TOKEN = "rongcloudtoken";
    public static final String WD_FIRST_OPEN_APP = "wd_first_open_app";// 第一次打开app
    public static final String WD_FIRST_OPEN_GUIDE = "wd_first_open_guide";// 第一次打开指导
    public static final String WD_OPENTYPE = "wd_opentype";
    public static final String WD_OPENID = "wd_openid";// 第三方登陆的openid
    public static final String WD_LOGIN_ACC = "login_acc";// 登陆的账号

    /**
     * WDNotificationUtils reads this key and the next two through WDPreferenceUtils.getPrefBoolean
     * by their literal strings, with true as the default, so a value changed here must also change
     * there. For this key, true means sound is on.
     */
    public static final String WD_ISSILENCE = "issilence";
    /**
     * When true, the notification code sets a 100 ms vibration; when false, it sets an all-zero
     * pattern and on Android O and later disables channel vibration.
     */
    public static final String WD_ISVIBRATION = "isvibration";
    /**
     * When true, notifications below Android O blink the LED magenta.
     */
    public static final String WD_LEDNOTIFY = "led";
    public static final String WD_SET_TOAST_ISDEBUG = "set_toast_isdebug";
    public static final String WD_SET_LOG_ISDEBUG = "set_log_isdebug";
    public static final String WD_QINIU_TOKEN = "qiniu_token";
    public static final String WD_QINIU_TOKEN_EXPIRED = "qiniu_token_expired";
    public static final String WD_PHONE_DEVICE_ID = "phonedeviceid";
    public static final String WD_SHARED_CONFIGSINFO = "shared_configsinfo";
    public static final String WD_CONFIGS_INFO = "configs_info";
    public static final String WD_IS_SPEAKER = "is_speaker";
    public static final String WD_SCAN_CONSULTANT_CLICK = "wd_scan_consultant_click";
    public static final String WD_REGISTER_COUPON = "wd_register_coupon";
    public static final String WD_REGISTER_COUPON_MSG = "wd_register_coupon_msg";
    public static final String WD_PRIVACY = "wd_privacy";
    public static final String IS_FIFST_OPENINSTALL = "is_first_OpenInstall";
    public static final String OPENINSTALL_BIZPAY = "openinstall_bizpay";
    public static final String WD_PRIVACY_PER = "wd_privacy_per";

    //============================service======================================
    public static final String SERVICE_TIME_TO_AGAIN = "wd_service_time_to_again";

    //電話國家
    public static final String WD_LOGIN_PHONE_CITY_CODE = "login_phone_city_code";
    public static final String WD_UNREAD_QA_MESSAGE_NUMBER = "wd_unread_qa_message_number";
    public static final String SERVICE_OTHER_INFO = "wd_service_other_info";
    // 遮罩引导第一步
    public static final String WD_MASK_GUIDE_STEP_ONE = "wd_mask_guide_step_one";
    public static final String WD_MASK_GUIDE_STEP_TWO = "wd_mask_guide_step_two";
    // 今日累计学习时长
    public static final String WD_TODAY_STUDY_TIME = "wd_today_study_time";

    // 存在本地的限定于只用一次的 数据
    public static final String USER_LOGIN_VALIDATES = "user_login_validates";
    // 搜索的历史标签
    public static final String SEARCH_HISTORY_LABEL = "wd_search_history_label";

}
