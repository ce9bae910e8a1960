package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * Answer to cancelling a service order before it was taken.
 */
public class ServeCancelOrderResponse extends WDBaseBeanJava {
    public ServeCancelOrder result;

    public static class ServeCancelOrder {
        public boolean cancelRet;   //是否已取消
    }
}
