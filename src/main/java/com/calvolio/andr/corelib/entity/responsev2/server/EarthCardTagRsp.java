/*
 * Response body holding one set of matching counters, a minimum service level price, a list of
 * areas with a default area, and wanted levels. Each wanted level has a level number, a unit
 * price, a server level, service levels and a default flag.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.bean.WDFlagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class EarthCardTagRsp extends WDBaseBeanJava {
    public EarthCardTag result;

    public class EarthCardTag implements Serializable {
        public int retrieveMatching;
        public int retrieveMatchingFiveStep;
        public int retrieveMatchingBookQuestion;
        public int retrieveMatchingScene;
        public int directionalMatching;
        public int directionalMatchingFiveStep;
        public int directionalMatchingScene;
        public String minServiceLevelPrice;
        public List<WDFlagBean> area;
        public WDFlagBean defaultArea;
        public List<WantedLevels> wantedLevel;
    }

    public class WantedLevels implements Serializable {
        public int levelnum;
        /**
         * Prices are strings, not numbers, so they must be parsed before any arithmetic.
         */
        public String unitPrice;
        public WDFlagBean serverLevel;
        public String serviceLevels;
        public boolean defaulted;
    }
}
