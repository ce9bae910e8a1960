/*
 * Holds only compile-time String constants shared across the app: slash-separated path strings
 * grouped by their first segment, one custom-scheme URI, dialog type keys, service tier labels,
 * two locale tags and two policy page addresses. There are no methods or state; callers read the
 * values directly. Because they are static final Strings, the compiler copies each value into the
 * code that uses it, so after changing a value every module that reads it must be rebuilt.
 */
package com.calvolio.andr.corelib.finals;

public class MyBaseDataFinals {

    /**
     * Unlike the path strings below, this value carries a scheme prefix instead of starting with a
     * slash.
     */
    public static final String H5_POCHECKINACTION = "popon://poCheckInAction";//PO活动签到打卡

    /**
     * Each path value is distinct; keep new ones distinct too, since two constants sharing a value
     * cannot be told apart by whatever receives the string.
     */
    public static final String AR_PO_MAIN = "/po/main";
    public static final String AR_PO_MAIN_ATY_IPRO = "/po/mainatyipro";
    public static final String AR_PO_PHONE = "/po/phone";
    public static final String AR_PO_THIRD = "/po/third";
    public static final String AR_PO_TOPUP = "/po/topup";
    public static final String AR_PO_QR = "/po/qr";
    public static final String AR_PO_WALLET_WITHDWAW = "/po/wallet_withdraw";
    public static final String AR_PO_REPORT="/po/report";
    public static final String AR_PO_MSG_DY="/po/msg_dy";
    public static final String AR_PO_MSGSYS="/po/msgsys";
    public static final String AR_PO_FULLVIDEO="/po/fullvideo";
    //payment
    public static final String AR_PO_PAYMENT="/po/payment";
    //share
    public static final String AR_PO_SHARE = "/po/share";

    // ar accsplash
    public static final String AR_PO_ACCSPLASH = "/po/accsplash";
    public static final String AR_PO_USER_EDIT = "/po/useredit";
    public static final String AR_PO_USER_WEBVIEW = "/po/userwebview";
    public static final String AR_PO_WALLET = "/po/wallet";
    public static final String AR_PO_SETTING_ACC_BIND = "/po/account_bind";

    public static final String AR_USER_PERSONAL = "/user/personal";
    public static final String AR_USER_MEMBER = "/user/member";
    public static final String AR_USER_CLASS_SELECT = "/user/classselect";
    public static final String AR_USER_REALNAME = "/user/realname";
    public static final String AR_USER_FEEDBACK = "/user/feedback";
    public static final String AR_USER_LOGIN = "/user/login";
    public static final String AR_USER_LOGINV2 = "/user/loginv2";

    public static final String AR_QUIZ_BOOK_SENCE_SIM = "/quiz/bsencesim";
    /**
     * The Ar_ prefix differs in case from the AR_ constants, but the values follow the same /quiz/
     * path form.
     */
    public static final String Ar_QUIZ_BOOK_DETAIL = "/quiz/bookdetail";
    public static final String Ar_QUIZ_SCAN_IDENTIFY_CONTENT = "/quiz/scan/identify/content";
    /**
     * Not a path: a plain key string placed among the /quiz/ paths.
     */
    public static final String IN_MAIN_TYPE22 = "in_main_type22";
    public static final String AR_QUIZ_QUIZ_POST = "/quiz/quizpost";

    public static final String AR_SERVER_MATCH_BOOK = "/server/matchbook";

    //chat
    public static final String AR_CHAT_IPRO = "/chat/ipro";
    public static final String AR_CHAT_MSG = "/chat/msg";

    //对话框类型
    public static final String TYPE_COMMON = "type_common";
    public static final String TYPE_PRIVITE = "type_privite";
    public static final String TYPE_GOLD_SHOP = "type_gold_shop";
    public static final String TYPE_COMMODITY_DETAIL = "type_commodity_detail";
    public static final String TYPE_POPCOIN = "type_popcoin";

    /**
     * The numbers 1 to 4 live only in the constant names. Sorting the values alphabetically gives
     * Free, Junior, Premium, Senior, which puts tier 4 before tier 3, so code that needs tier
     * order must use the constants.
     */
    public static final String SERVE_LEVEL_NEW_1 = "Free";
    public static final String SERVE_LEVEL_NEW_2 = "Junior";
    public static final String SERVE_LEVEL_NEW_3 = "Senior";
    public static final String SERVE_LEVEL_NEW_4 = "Premium";

    /**
     * Lowercase tags joined by an underscore, such as zh_cn, not the hyphenated zh-CN form.
     */
    public static final String XF_EVALUATOR_ZH = "zh_cn";
    public static final String XF_EVALUATOR_EN = "en_us";

    //PO官方微电
    public static final String WD_PONON_OFFICIAL = "110";

    //隐私协议
    public static final String PRIVATE_POLICY_ZH_URL = "https://docs.vendor.example/zh/scan/policy/zh_terms_and_policy.html";
    public static final String PRIVATE_POLICY_THIRD_LIST_ZH_URL = "https://www.vendor.example/policy/scan/sdk_zh.html";

}
