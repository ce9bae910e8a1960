/*
 * Declares what a view can ask of the order-service logic: start and stop a periodic heartbeat,
 * load an order's details, end a service and submit billing options.
 */
package com.calvolio.andr.scanjy.activity.main;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;

import java.util.Map;

/**
 * OrderService Presenter
 */

public interface OrderServicePresenter extends WDBasePresenter {

    void startHeartbeat();

    void loadOrderDetail(String orderId, int orderType, String orderState, String orderUserType);

    void endService(String serveOrderId, int waitTrCallTime, String orderUserType, boolean recomend);

    void submitBilling(Map<String, String> billingOptions);

    void stopHeartbeat();
}
