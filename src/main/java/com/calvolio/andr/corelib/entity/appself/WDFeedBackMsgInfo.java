package com.calvolio.andr.corelib.entity.appself;

/**
 * msgContent of a feedback-reply system message (type SYSFeedBack2N), stored as JSON.
 */
public class WDFeedBackMsgInfo {
    public String content;      //回复内容
}
