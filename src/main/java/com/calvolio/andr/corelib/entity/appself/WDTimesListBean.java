/*
 * Pairs a times label with a selection flag that starts out false.
 */
package com.calvolio.andr.corelib.entity.appself;

public class WDTimesListBean {
    public String times;
    public boolean isSelect;

    public WDTimesListBean(String times) {
        this.times = times;
    }
}
