package com.calvolio.rongcloud.entity;

import java.io.Serializable;

/**
 * Content JSON of the order accept and reject messages. id is the order id and may be null.
 */
public class WDMsgContentOrderInfo implements Serializable {
    /**
     * 订单id
     */
    public String id;
}
