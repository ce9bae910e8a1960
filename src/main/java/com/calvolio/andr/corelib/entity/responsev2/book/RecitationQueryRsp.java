/*
 * Returns a page of recitation attempts. The result holds lastPage, totalItemsCount and the items,
 * each with scores, word counts, duration and recorded audio. RecitationQueryItem is static and is
 * embedded per item in BookRecitationDetailRsp.RecitationItemVTO.recitationItem.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class RecitationQueryRsp extends WDBaseBeanJava implements Serializable {
    /**
     * status : success
     * statusInfo :
     * result : {"items":[],"lastPage":true,"empty":true,"totalItemsCount":1}
     */

    public ResultBean result;

    /**
     * Implements Serializable, like RecitationQueryItem.
     */
    public class ResultBean implements Serializable {
        /**
         * items : []
         * lastPage : true
         * empty : true
         * totalItemsCount : 1
         */

        public List<RecitationQueryItem> items;
        /**
         * Primitive fields, so unset values read as false and 0.
         */
        public boolean lastPage;
        public int totalItemsCount;

    }
    /**
     * Static, so instances do not depend on an enclosing RecitationQueryRsp and can sit inside
     * another response's beans.
     */
    public static class RecitationQueryItem implements Serializable {
        /**
         * fluency : 罗
         * time : 滚滚嘟嘟
         * recitationDuration : 0
         * accuracy : 你
         * score : 4
         * integrity : 发电
         * totalWord : 7
         * correctWord : 7
         * errorWord : 7
         * isPlaying : false
         * mFileName :
         * isHasFileName : false
         * recitationAudios : [{"url":"string","name":"string","format":"string","fileSize":0,"duration":0,"time":0}]
         */

        public float fluency;
        public int time;
        public int recitationDuration;
        public float accuracy;
        public float integrity;
        public int totalWord;
        public int correctWord;
        public int errorWord;
        /**
         * isPlaying, mFileName and isHasFileName appear in the sample alongside the scores; the
         * two booleans start false.
         */
        public boolean isPlaying;
        public String mFileName;
        public boolean isHasFileName;
        /**
         * Recordings for this attempt, typed by the static RecitationAudios class.
         */
        public List<RecitationAudios> recitationAudios;
        public float score;
    }

    public static class RecitationAudios implements Serializable {
        public String url;
        public String ft;
        public String du;
        public String sz;
        public String t;
    }

}
