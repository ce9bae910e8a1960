/*
 * Paged search answer; code and message come from WDBaseBeanJava, the page itself from result.
 */
package com.calvolio.andr.corelib.entity.responsev2;

import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * One page of a tutor search.
 */
public class QualityServerRsp extends WDBaseBeanJava {
    public QualityServerPage result;

    public static class QualityServerPage {
        public List<UserSimpleInfo> items;
        /**
         * True on the final page, so no further page needs asking for.
         */
        public boolean lastPage;
        public int totalItemsCount;
    }
}
