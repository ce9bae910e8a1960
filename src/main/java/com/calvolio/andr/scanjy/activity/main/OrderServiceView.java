/*
 * Receives the presenter's order-load outcome: either a fallback built from the order's id, type
 * and state, or the loaded order context.
 */
package com.calvolio.andr.scanjy.activity.main;

import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;

/**
 * OrderService View
 */

public interface OrderServiceView extends WDBaseView<OrderServicePresenter> {

    void showOrderFallback(String orderId, int orderType, String orderState);

    void showOrderContext(ServeOrderContextDetailResponse.OrderContextDetail orderCxt);

}
