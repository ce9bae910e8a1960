package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

/**
 * Envelope of a renewal message: the order, the message type and the renewal itself. Sent as
 * JSON.
 */
public class RenewalSendInfo implements Serializable {
    public String orderId;
    public String type;
    public RenewalInfo content;
}
