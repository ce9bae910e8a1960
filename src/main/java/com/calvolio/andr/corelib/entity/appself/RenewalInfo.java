package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

/**
 * Content of a renewal (extra service time) message sent to the peer over the call's data
 * stream.
 */
public class RenewalInfo implements Serializable {
    public int renewalSec;              //续时时长, seconds
    public double serviceMinWage;       //每分钟费用
    public int resourcePackageTimes;
}
