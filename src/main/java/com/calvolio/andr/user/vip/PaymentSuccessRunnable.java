/*
 * Runs after a payment result click: it posts VipData(true) on the Otto bus, reloads the user
 * detail through the handler's activity, and records the success event with the handler's card
 * type.
 */
package com.calvolio.andr.user.vip;

import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VipData;

class PaymentSuccessRunnable implements Runnable {
    final PaymentResultHandler handler;

    PaymentSuccessRunnable(PaymentResultHandler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public void run()
    {
        OttoBus.getInstance().post(new VipData(true));
        handler.activity.loadUserDetail();
        handler.activity.trackEvent("PNVIPPaySuccess", handler.paymentType);
    }
}
