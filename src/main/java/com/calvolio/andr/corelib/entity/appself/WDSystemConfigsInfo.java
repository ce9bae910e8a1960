/*
 * Holds system configuration values, all stored as strings. Fields with an initializer keep that
 * default until they are overwritten, and the remaining fields start as null, so code reading them
 * must handle null. Numeric-looking values such as the timeout and heartbeat settings are kept as
 * text, so any numeric use needs parsing and must cope with a value that is not a number.
 */
package com.calvolio.andr.corelib.entity.appself;

public class WDSystemConfigsInfo {
    public String popon_isbn_wish_notice;
    public String popon_official_uid;

    public String android_auto_check_for_update = "";
    public String n_android_latest_version = "";
    public String android_need_third_login = "1";
    public String enable_ping = "";
    public String n_min_compatible_version_android = "3";
    public String service_exception_time_out = "30";
    public String service_heartbeet_frequency = "3";
    public String service_miss_heartbeet_as_exception = "6";
    public String html_qrcode_commom_url = "";
    public String user_account_destory_contact = "";
    public String popon_vip_buy_notify;
    public String otp_dynamic_code;
    //扫码
    public String scan_book_guide_desc_text;
    public String scan_book_guide_desc_url;
    public String scan_parent_pay_url;
    public String scan_invite_activity_url;
    public String popon_android_loading_page_en_ad;
    public String popon_android_loading_page_zh_ad;

    //PopCoin积分商城
    //PopCoin入口开关
    public String scan_points_mall_switch;
    //PopCoin商城URL地址
    public String scan_points_mall_url;
    //PopCoin积分规则URL地址
    public String popcoin_instructions_url;


}
