/*
 * Declares the billing screen's view contract, tied to BillingPresenter through WDBaseView's type
 * argument: loading, empty, error and failure states keyed by request type, plus billing details,
 * payment results and payment status.
 */
package com.calvolio.andr.server.service;

import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.request.BillingRequest;

public interface BillingView extends WDBaseView<BillingPresenter> {

    void showBillingRequest(BillingRequest request);

    void showLoading(int reqType);

    void showEmpty();

    void showError(int reqType, String exception);

    void showFailure(int reqType, String exception);

    void showBillingDetail(BillingRequest request);

    void showPaymentResult(String orderId, int amount, boolean isSuccess);

    void showPaymentStatus(String payType, String statusCode, boolean isSuccess);

}
