package com.calvolio.andr.corelib.entity.response.match;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * Billing of an ended service: the final price and the billed duration.
 */
public class ServiceEndResponse extends WDBaseBeanJava {
    public ServiceEnd result;

    public static class ServiceEnd {
        public String price;        //实际费用
        public int duration;        //实际时长
    }
}
