package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class InterestLearnQueryRsp extends WDBaseBeanJava implements Serializable {
    /**
     * status : success
     * statusInfo :
     * result : {"items":[],"lastPage":true,"empty":true,"totalItemsCount":1}
     */

    public ResultBean result;

    /**
     * Like FunWordsQueryRsp.ResultBean, this class implements Serializable.
     */
    public class ResultBean implements Serializable {
        /**
         * items : []
         * lastPage : true
         * empty : true
         * totalItemsCount : 1
         */

        public List<InterestLearnQueryItem> items;
        public boolean lastPage;
        /**
         * Total across all pages, not items.size() of this page.
         */
        public int totalItemsCount;

    }
    /**
     * Implements Serializable. The documented errorWordList has no field here.
     */
    public class InterestLearnQueryItem implements Serializable {
        /**
         * id : string
         * time : string
         * studyTime : string
         * model : string
         * studyInfo : string
         * sceneId : string
         * relateId : string
         * userId : string
         * totalWord : 0
         * correctWord : 0
         * errorWord : 0
         * score : 0
         * fluency : 0
         * accuracy : 0
         * integrity : 0
         * errorWordList : [{"alikeAverageRate":0,"wordTotalLevel":0,"wordProportion":0,"content":"string","wordHighOrLow":"string"}]
         */

        public String id;
        public String time;
        public String studyTime;
        public String model;
        public String studyInfo;
        public String sceneId;
        public String relateId;
        public String userId;
        public int totalWord;
        public int correctWord;
        public int errorWord;
        public float score;
        public float fluency;
        public float accuracy;
        public float integrity;
        /**
         * Not a documented key. It reads false unless set after parsing.
         */
        public boolean isPlaying;
        /**
         * Not in the documented sample, so it is null when the key is absent.
         */
        public List<WordItem> listeningItems;

    }

    /**
     * Serializable, as is its audio field's type.
     */
    public static class WordItem implements Serializable {
        public String originalText;
        public String translatedText;
        public Audios audio;
    }

    /**
     * Same fields as FunWordsQueryRsp.Audios but a distinct type.
     */
    public static class Audios implements Serializable{
        public String url;
        public String du;
        public String ft;
        public String t;
        public String sz;
    }

}
