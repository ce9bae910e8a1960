/*
 * Defines string codes for request outcome states, roles and identities, language names, device
 * language codes, gender, log categories, sources and levels, and platform keys. It also has two
 * stateless static helpers that map language codes. getLocLngCodeInfo turns a full English
 * language name such as "Japanese" into a fixed display string, and getPhoneLngCode turns a
 * two-letter device language code into a region code.
 */
package com.calvolio.andr.corelib.finals;

public class WDBaseDataFinals {
    //默认请求
    public static final String NETWORK_RESULT_START = "START";
    //请求正常返回处理
    public static final String NETWORK_RESULT_NORMAL = "NORMAL";
    //请求异常返回处理
    public static final String NETWORK_RESULT_ERROR = "ERROR";
    //请求正常无内容返回处理
    public static final String NETWORK_RESULT_EMPTY = "EMPTY";

    public static final String WD_CHATPAL_CODE = "ChatPal"; // 练友
    public static final String WD_TUTOR_CODE = "Tutor"; // 导师

    //身份标识
    public static final String WD_IDENTIFY_CREATOR = "Creator";
    public static final String WD_IDENTIFY_ADMIN = "Admin";

    public static final String WD_LNG_CODE_ZH = "Chinese";//汉语
    public static final String WD_LNG_CODE_EN = "English";//英语
    public static final String WD_LNG_CODE_JA = "Japanese";//日语
    public static final String WD_LNG_CODE_KO = "Korean";//韩语
    public static final String WD_LNG_CODE_SPA = "Spanish";//西班牙语
    public static final String WD_LNG_CODE_VIE = "Vietnamese";//越南语
    public static final String WD_LNG_CODE_RUS = "Russian";//俄语
    public static final String WD_LNG_CODE_FR = "French";//法语
    public static final String WD_LNG_CODE_GE = "German";//德语

    /**
     * Two-letter codes in the ISO 639-1 style that device locales use, unlike the full English
     * names above.
     */
    public static final String WD_PHONE_LNG_CODE_ZH = "zh";//手机 汉语
    public static final String WD_PHONE_LNG_CODE_EN = "en";//手机 英语
    public static final String WD_PHONE_LNG_CODE_JA = "ja";//手机 日语
    public static final String WD_PHONE_LNG_CODE_KO = "ko";//手机 韩语
    public static final String WD_PHONE_LNG_CODE_ES = "es";//手机 西班牙语
    public static final String WD_PHONE_LNG_CODE_VI = "vi";//手机 越南语
    public static final String WD_PHONE_LNG_CODE_RU = "ru";//手机 俄语
    public static final String WD_PHONE_LNG_CODE_FR = "fr";//手机 法语
    public static final String WD_PHONE_LNG_CODE_DE = "de";//手机 德语

    /**
     * These WD_LOC_ values equal the WD_LNG_CODE_ values above; for example, both ZH constants
     * hold "Chinese". So getLocLngCodeInfo accepts either set.
     */
    public static final String WD_LOC_LNG_CODE_ZHCN = "Chinese";//中文
    public static final String WD_LOC_LNG_CODE_EN = "English";//英语
    public static final String WD_LOC_LNG_CODE_JA = "Japanese";//日语
    public static final String WD_LOC_LNG_CODE_KO = "Korean";//韩语
    public static final String WD_LOC_LNG_CODE_SPA = "Spanish";//西班牙语
    public static final String WD_LOC_LNG_CODE_VIE = "Vietnamese";//越南语
    public static final String WD_LOC_LNG_CODE_RU = "Russian";//俄语
    public static final String WD_LOC_LNG_CODE_FR = "French";//法语
    public static final String WD_LOC_LNG_CODE_GE = "German";//德语


    public static final String WD_SEX_CODE_MEN = "Male"; // 男
    public static final String WD_SEX_CODE_WOMAN = "Female"; // 女
    public static final String WD_SEX_CODE_SECRET = "Secret"; // 保密

    /**
     * Every log category value starts with LOG_, while the level values below are lowercase words.
     */
    public static final String WD_LOG_TYPE_POP_CRASH = "LOG_POP_CRASH";
    public static final String WD_LOG_TYPE_AGORA_LOG = "LOG_AGORA_LOG";
    public static final String WD_LOG_TYPE_SERVICE_LOG = "LOG_SERVICE_LOG";
    public static final String WD_LOG_TYPE_RECEIVEBILL_LOG = "LOG_RECEIVEBILL_LOG";

    public static final String WD_LOG_FROM_MAIN_PAGE = "LOG_MAIN_PAGE";
    public static final String WD_LOG_FROM_SERVICE_PAGE = "LOG_SERVICE_PAGE";

    public static final String WD_LOG_LEVEL_ERROR = "error";
    public static final String WD_LOG_LEVEL_WARN = "warn";
    public static final String WD_LOG_LEVEL_INFO = "info";

    /**
     * Platform keys are all lowercase, so callers that compare with equals must pass lowercase
     * input.
     */
    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";
    public static final String WEIBO = "weibo";
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    public static final String GOOGLE = "google";
    public static final String HUAWEI = "huawei";

    /**
     * Matching ignores case, so "english", "ENGLISH" and "English" all return the same string. The
     * checks run in order and the first match wins; the nine names are distinct, so the order does
     * not change the result.
     */
    public static String getLocLngCodeInfo(String lngCode) {
        if (WD_LNG_CODE_EN.equalsIgnoreCase(lngCode)) {
            return "English";
        }
        if (WD_LNG_CODE_ZH.equalsIgnoreCase(lngCode)) {
            return "\u7b80\u4f53\u4e2d\u6587";//中文
        }
        if (WD_LNG_CODE_JA.equalsIgnoreCase(lngCode)) {
            return "\u65e5\u672c\u8a9e";//日语
        }
        if (WD_LNG_CODE_KO.equalsIgnoreCase(lngCode)) {
            return "\ud55c\uad6d\uc5b4";//韩语
        }
        if (WD_LNG_CODE_SPA.equalsIgnoreCase(lngCode)) {
            return "Espa\u00f1ol";//西班牙语
        }
        if (WD_LNG_CODE_VIE.equalsIgnoreCase(lngCode)) {
            return "Ti\u1ebfng Vi\u1ec7t";//越南语
        }
        if (WD_LNG_CODE_RUS.equalsIgnoreCase(lngCode)) {
            return "\u0440\u0443\u0441\u0441\u043a\u0438\u0439";//俄语
        }
        if (WD_LNG_CODE_FR.equalsIgnoreCase(lngCode)) {
            return "Fran\u00e7ais";//法语
        }
        if (WD_LNG_CODE_GE.equalsIgnoreCase(lngCode)) {
            return "Deutsch";//德语
        }
        //非以上语言返回本身
        return lngCode;
    }


    /**
     * Only "zh", in any case, maps to "CN". Input such as "en", null or anything else yields the
     * empty string, never null.
     */
    public static String getPhoneLngCode(String lngCode) {
        //中文返回 CN
        if (WD_PHONE_LNG_CODE_ZH.equalsIgnoreCase(lngCode)) {
            return "CN";
        }

        return "";
    }

}
