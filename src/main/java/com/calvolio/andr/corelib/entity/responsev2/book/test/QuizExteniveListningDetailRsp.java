/*
 * Holds the detail of one listening item. The result holds four WDMediaBean audio views
 * (audioView, ukAudioView, usAudioView, providerAudioView), the text with its title and subtitle,
 * and translations both as strings and as a per-language list. QuizExteniveListningListRsp reuses
 * this ResultBean as each entry's listningDetail.
 */
package com.calvolio.andr.corelib.entity.responsev2.book.test;

import com.calvolio.andr.corelib.entity.bean.WDMediaBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class QuizExteniveListningDetailRsp extends WDBaseBeanJava implements Serializable {
    /**
     * result : [{"listning":{"success":true,"material":[{"app":true,"book":true,"id":0,"type":"string","content":"string","url":"string"}],"content":"string","budle":"string","score":0,"kid":0,"listningId":0,"transcribe":"string","listner":"string","model":"string","scene":"string","id":0,"audio":"string","title":"string","subtitle":"string","engine1":0,"engine2":0,"score1":0,"score2":0,"totalSentence":0,"wrongWord":0,"engine3":0,"costTime":0,"resourceRate":0}}]
     */

    public ResultBean result;

    /**
     * Non-static inner Serializable class; all its fields are references, so any that are not set
     * stay null.
     */
    public class ResultBean implements Serializable {
        /**
         * listning : {"success":true,"material":[{"app":true,"book":true,"id":0,"type":"string","content":"string","url":"string"}],"content":"string","budle":"string","score":0,"kid":0,"listningId":0,"transcribe":"string","listner":"string","model":"string","scene":"string","id":0,"audio":"string","title":"string","subtitle":"string","engine1":0,"engine2":0,"score1":0,"score2":0,"totalSentence":0,"wrongWord":0,"engine3":0,"costTime":0,"resourceRate":0}
         */

        public WDMediaBean audioView;
        public WDMediaBean ukAudioView;
        public WDMediaBean usAudioView;
        public WDMediaBean providerAudioView;

        public String id;
        public String title;
        public String subTitle;
        public String content;
        /**
         * contentTrans and transContent are two separate String fields, and neither one is derived
         * from contentTransList.
         */
        public String contentTrans;
        public String transContent;
        /**
         * Translations keyed by language, using this file's own ContentTransList class.
         */
        public List<ContentTransList> contentTransList;

    }

    /**
     * Declared separately from BookSceneDetailRsp.ContentTransList, with the same two fields. The
     * sample gives ENG_US or CHN as language values.
     */
    public class ContentTransList implements Serializable {
        /**
         * language : ENG_US|CHN
         * content : string
         */

        public String language;
        public String content;

    }
}
