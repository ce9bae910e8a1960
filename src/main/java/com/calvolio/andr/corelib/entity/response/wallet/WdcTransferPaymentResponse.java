package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * A bill created by the server, to be paid through a payment channel.
 */
public class WdcTransferPaymentResponse extends WDBaseBeanJava {
    public WdcTransferPayment result;

    public static class WdcTransferPayment {
        public String billno;       //订单流水号
        public String title;        //订单名称
        public double fee;          //金额, in fee_type units
        public String fee_type;     //CNY or USD
    }
}
