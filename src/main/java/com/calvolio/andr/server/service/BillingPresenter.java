/*
 * Declares the billing presenter contract on the shared MVP base: submitting billing requests,
 * creating and querying payments by order and channel, loading billing info and applying coupons
 * to an order.
 */
package com.calvolio.andr.server.service;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.entity.request.BillingRequest;

public interface BillingPresenter extends WDBasePresenter {

    void submitBillingRequest(BillingRequest request);

    void createPayment(String orderId, int amount, String payChannel);

    void queryPayment(String orderId, String payChannel, boolean webPageApi);

    void loadBillingInfo();

    void applyCoupon(String couponCode, String orderId);
}
