/*
 * One page of product orders, whose items reuse ProductOrderInfoRsp.ProductOrderInfo, while
 * lastPage and totalItemsCount place the page in the full list.
 */
package com.calvolio.andr.corelib.entity.responsev2.vip;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class ProductOrderPageRsp extends WDBaseBeanJava {
    public ResultBean result;

    public static class ResultBean {
        public List<ProductOrderInfoRsp.ProductOrderInfo> items;
        public boolean lastPage;
        public int totalItemsCount;
    }
}
