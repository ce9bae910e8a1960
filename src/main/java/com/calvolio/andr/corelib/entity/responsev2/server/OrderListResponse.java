/*
 * Paged answer whose items reuse OrderDetailResponse.OrderDetail, so the list and the detail share
 * one item shape.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * One page of the user's service orders.
 */
public class OrderListResponse extends WDBaseBeanJava {
    public OrdersList result;

    public static class OrdersList {
        public List<OrderDetailResponse.OrderDetail> items;
        public boolean lastPage;
        public int totalItemsCount;
    }
}
