/*
 * One page of products as decoded from a response, with result holding the items, a lastPage flag
 * and a total count. Both nested classes are inner classes, so each instance belongs to an
 * enclosing ProductPageRsp.
 */
package com.calvolio.andr.corelib.entity.responsev2.vip;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class ProductPageRsp extends WDBaseBeanJava {

    public ProductPage result;

    public class ProductPage {
        public List<ProductDetail> items;
        public boolean lastPage;
        public int totalItemsCount;
    }

    public class ProductDetail {
        public String type;
        public String platType;
        public List<String> image;
        public String coin;
        public String discountCoin;

        public String id;
        public String name;
        public int stock;
    }
}
