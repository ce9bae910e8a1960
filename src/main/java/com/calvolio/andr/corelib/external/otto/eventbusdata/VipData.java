/*
 * Carries one purchase-success flag; the no-argument constructor leaves it false.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class VipData {
    public boolean buySucc;
    public VipData() {}

    public VipData(boolean succ) {
        this.buySucc = succ;
    }
}
