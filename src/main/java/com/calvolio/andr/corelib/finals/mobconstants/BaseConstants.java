/*
 * Collects app-wide limits (lengths, counts, a time value) and one dotted permission string as
 * public static final constants. Because they are compile-time constants, their values are inlined
 * into callers, which need recompiling after a change.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class BaseConstants {

    public static final String WD_RECIEVER_PERMISSION = "com.calvolio.andr.scanjy.wdbroadcastreceiver";

    public static final int MAX_VER_CODE_TIME = 60;

    public static final int EMAIL_MIN_LG = 5;
    public static final int EMAIL_MAX_LG = 60;

    public static final int PWD_MIN_LG = 8;
    public static final int PWD_MAX_LG = 32;

    //反馈最大文本长度
    public static final int FEEDBACK_MAX_TEXT_LG = 300;
    //反馈最大图片数量
    public static final int FEEDBACK_MAX_PIC = 3;

    //举报最大文本长度
    public static final int REPORT_MAX_TEXT_LG = 600;

}
