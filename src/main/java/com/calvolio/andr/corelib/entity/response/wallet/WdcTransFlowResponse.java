package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * One page of the wallet's coin flow.
 */
public class WdcTransFlowResponse extends WDBaseBeanJava {
    public WdcTransFlowPage result;

    public static class WdcTransFlowPage {
        public List<WdcTransFlow> items;
        public boolean lastPage;
        public int totalItemsCount;
    }

    public static class WdcTransFlow {
        public String description;
        public long updatedAt;      //ms
        public String transmode;    //RMP, W2R, SVE, SVP, CSE, CSP, COP, CPE...
        public String vcurrency;    //signed amount, e.g. "+10"
        public boolean canClick;
        public String orderid;
    }
}
