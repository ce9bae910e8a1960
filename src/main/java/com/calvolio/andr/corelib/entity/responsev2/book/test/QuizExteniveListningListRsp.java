/*
 * Lists listening entries. result is a List, whereas the other responses shown wrap a single
 * ResultBean. Each entry pairs a QuizExteniveListningDetailRsp.ResultBean with book, resource,
 * content and parent identifiers and a BookDetailRsp.UserExtraBean. Detail parsing and user data
 * are therefore defined in those two other classes.
 */
package com.calvolio.andr.corelib.entity.responsev2.book.test;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;

import java.io.Serializable;
import java.util.List;

public class QuizExteniveListningListRsp extends WDBaseBeanJava implements Serializable {
    /**
     * result : [{"listningDetail":{"success":true,"material":[{"app":true,"book":true,"id":0,"type":"string","content":"string","url":"string"}],"content":"string","budle":"string","score":0,"kid":"string","listningId":"string","transcribe":"string","listner":"string","model":"string","scene":"string","id":"string","audio":"string","title":"string","subtitle":"string","engine1":"string","engine2":"string","score1":0,"score2":0,"totalSentence":0,"wrongWord":0,"engine3":"string","costTime":0,"resourceRate":0},"contentType":0,"bookId":"string","resourceId":"string","resourceType":"string","contentId":"string","parentId":"string","content":"string","userExtra":{"userId":"string","rate":0}}]
     */

    public List<ResultBean> result;

    /**
     * Non-static inner Serializable class; one element of the result array.
     */
    public class ResultBean implements Serializable {
        /**
         * listningDetail : {"success":true,"material":[{"app":true,"book":true,"id":0,"type":"string","content":"string","url":"string"}],"content":"string","budle":"string","score":0,"kid":"string","listningId":"string","transcribe":"string","listner":"string","model":"string","scene":"string","id":"string","audio":"string","title":"string","subtitle":"string","engine1":"string","engine2":"string","score1":0,"score2":0,"totalSentence":0,"wrongWord":0,"engine3":"string","costTime":0,"resourceRate":0}
         * contentType : 0
         * bookId : string
         * resourceId : string
         * resourceType : string
         * contentId : string
         * parentId : string
         * content : string
         * userExtra : {"userId":"string","rate":0}
         */

        public QuizExteniveListningDetailRsp.ResultBean listningDetail;
        /**
         * A String here although the sample shows the number 0; comparisons must be done on the
         * text form.
         */
        public String contentType;
        public String bookId;
        public String resourceId;
        public String resourceType;
        public String contentId;
        public String parentId;
        public String content;
        /**
         * User-specific extras, whose sample lists userId and a numeric rate.
         */
        public BookDetailRsp.UserExtraBean userExtra;


    }
}
