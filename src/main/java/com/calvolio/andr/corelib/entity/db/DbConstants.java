package com.calvolio.andr.corelib.entity.db;

/**
 * 常量类
 */
public class DbConstants {
    /**
     * 好友验证消息
     */
    public static final String TON_SYSTEMMESSAGE = "TONSystemMessage";
    /**
     * 意见反馈，在线客服消息
     */
    public static final String WD_SYS_FEDD_BACK_MSG = "SYSFeedBack2N";
    /**
     * 极光推送消息
     */
    public static final String JPUSH_MESSAGE = "jpush_message";
}
