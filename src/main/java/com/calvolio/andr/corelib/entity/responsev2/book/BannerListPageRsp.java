/*
 * Holds one page of banners, where lastPage and totalItemsCount drive paging.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * BannerListPageRsp
 */
public class BannerListPageRsp extends WDBaseBeanJava implements Serializable {
    public ResultBean result;

    /**
     * ResultBean is an inner class that needs an enclosing response, while BannerViewBean is
     * static and can be built on its own.
     */
    public class ResultBean {
        public List<BannerViewBean> items;
        public boolean lastPage;
        public int totalItemsCount;
    }

    public static class BannerViewBean implements Serializable {
        public String id;
        public String cover;
        public String bannerAddress;
        public String resourceId;
        public String url;
        public String type;
        /**
         * sortNo is a string, so parse it before ordering, because "10" sorts before "9" as text.
         */
        public String sortNo;
        public String updateAt;
        public String createAt;
        public String status;
    }
}
