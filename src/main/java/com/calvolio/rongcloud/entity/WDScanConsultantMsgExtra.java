/*
 * Serializable holder with a single public displayText string.
 */
package com.calvolio.rongcloud.entity;

import java.io.Serializable;

public class WDScanConsultantMsgExtra implements Serializable{
    /**
     * 内容
     */
    public String displayText;
}
