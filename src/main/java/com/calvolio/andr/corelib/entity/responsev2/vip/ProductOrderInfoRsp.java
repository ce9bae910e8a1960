/*
 * Holds the decoded response for a single product order, where result pairs the order itself with
 * its shipping details, and the shipping details carry a list of tracking entries.
 * ProductOrderInfo is also the item type of the paged order list response, so a field change here
 * changes both responses. Every value except the image and tracking lists is kept as a String.
 */
package com.calvolio.andr.corelib.entity.responsev2.vip;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class ProductOrderInfoRsp extends WDBaseBeanJava {
    public ResultBean result;

    public static class ResultBean {
        public ProductOrderInfo order;
        public ExpressInfo express;
    }

    public static class ExpressInfo {
        public String expTextName;
        public String expressOrder;
        public String expSpellName;
        public String logo;

        public String status;
        public String retCode;
        public String msg;

        public List<ExpressTrack> data;
    }

    public static class ExpressTrack {
        public String time;
        public String context;
    }

    public static class ProductOrderInfo {
        public String userId;
        public String productId;
        public String productType;
        public String productName;
        public List<String> productImage;
        public String useCoin;

        public String orderId;
        public String createdAt;
        public String status;

        public String expressOrder;
        public String receiver;
        public String receiveLocation;
        public String receiveAddress;
        public String receiveMobile;

        /**
         * createdAtStamp is kept as its own string next to createdAt; nothing here converts one
         * into the other.
         */
        public String createdAtStamp;
    }

    public static class ReceiveLocation {
        public String name;
        public String id;
    }
}
