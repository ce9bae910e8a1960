package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * Paged response. The documented "empty" key has no field here.
 */
public class FunWordsQueryRsp extends WDBaseBeanJava implements Serializable {
    /**
     * status : success
     * statusInfo :
     * result : {"items":[],"lastPage":true,"empty":true,"totalItemsCount":1}
     */

    public ResultBean result;

    public class ResultBean implements Serializable {
        /**
         * items : []
         * lastPage : true
         * empty : true
         * totalItemsCount : 1
         */

        public List<FunWordsQueryItem> items;
        /**
         * Marks the final page, so paging stops when this is true.
         */
        public boolean lastPage;
        /**
         * Total across all pages, not items.size() of this page.
         */
        public int totalItemsCount;

    }
    /**
     * time, studyTime and totalAudioDuration are Strings although the sample sends numbers. Parse
     * them before any arithmetic.
     */
    public class FunWordsQueryItem implements Serializable {
        /**
         "id": "string",
         "time": 0,
         "studyTime": 0,
         "model": "string",
         "studyInfo": "string",
         "totalAudioDuration": 0,
         "sceneId": "string",
         "relateId": "string",
         "userId": "string",
         "totalWord": 0,
         "correctWord": 0,
         "errorWord": 0,
         "score": 0,
         "fluency": 0,
         "accuracy": 0,
         "integrity": 0,
         "accuracyScorePercent": "string",
         "pronunScorePercent": "string",
         "errorPercent": "string",
         "accurate": true,
         "wordItems": [
         {
         "word": "string",
         "audio": {
         "url": "string",
         "name": "string",
         "format": "string",
         "fileSize": 0,
         "duration": 0,
         "time": 0
         },
         "englishPronun": "string",
         "translatedText": "string",
         "usPronun": "string"
         }
         ]
         */

        public String id;
        public String time;
        public String studyTime;
        public String model;
        public String studyInfo;
        public String totalAudioDuration;
        public String sceneId;
        public String relateId;
        public String userId;
        /**
         * Counts are primitives and read as 0 when absent.
         */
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

        public List<WordItem> wordItems;
    }

    /**
     * Only word and audio are kept from each wordItems entry. englishPronun, translatedText and
     * usPronun are dropped.
     */
    public static class WordItem implements Serializable {
        public String word;
        public Audios audio;
        public boolean isPlaying;
    }

    /**
     * A separate type from InterestLearnQueryRsp.Audios with the same fields. The two are not
     * assignable to each other.
     */
    public static class Audios implements Serializable {
        public String url;
        public String du;
        public String ft;
        public String t;
        public String sz;
    }

}
