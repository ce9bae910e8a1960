package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * Banners shown on the top-up page; each opens its url in a web page.
 */
public class WdcBannerRechargeRsp extends WDBaseBeanJava {
    public List<WdcBannerRecharge> result;

    public static class WdcBannerRecharge {
        public String url;
    }
}
