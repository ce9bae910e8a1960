package com.calvolio.rongcloud.entity;

import java.io.Serializable;

/**
 * Extra JSON of a message sender's UserInfo. serviceLevel is "" when the user has none.
 */
public class WDMsgUserExtraInfo implements Serializable {
    /**
     * 服务等级
     */
    public String serviceLevel;
}
