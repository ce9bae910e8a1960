package com.calvolio.andr.corelib.entity.appself;

/**
 * msgContent of a push notice stored as a system message (type jpush_message), as JSON.
 */
public class WDJPushDataInfo {
    public String content;
}
