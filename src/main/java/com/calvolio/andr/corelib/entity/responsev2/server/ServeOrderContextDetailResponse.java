/*
 * Response body holding an order's context: the OrderInfo type from ServePlaceAnorderResponse,
 * views of the user and the serve user, and renewal data with a duration, a flag and a per-minute
 * amount.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;

public class ServeOrderContextDetailResponse extends WDBaseBeanJava {
    public OrderContextDetail result;

    public class OrderContextDetail implements Serializable {
        public ServePlaceAnorderResponse.OrderInfo order;
        public UserSimpleInfo userView;
        public UserSimpleInfo serveUserView;
        public ServeOrderContextDetailResponse.RenewalInfo renewal;
    }

    public class RenewalInfo implements Serializable {
        public int renewalDuration;
        public boolean canRenewal;
        public String renewalPerMinuteAmount;
    }
}
