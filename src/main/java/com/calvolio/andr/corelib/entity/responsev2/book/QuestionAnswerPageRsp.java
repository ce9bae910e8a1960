/*
 * Carries one page of answers to a question. The result gives the paging flags lastPage and empty,
 * a totalItemsCount, and the answer list. AnswersBean is also the element type of the answers
 * embedded in QuestionDetailRsp, so both responses share the same answer shape.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * Question Answer
 */

public class QuestionAnswerPageRsp extends WDBaseBeanJava {
    /**
     * result : [{"answerContent":"This is answer"}]
     */

    public ResultBean result;

    public class ResultBean implements Serializable {

        /**
         * items : [{"status":"string","userId":"string","questionId":"string","id":"string","answerContent":"string","favor":true,"favorCount":0,"userSimpleViewVTO":{"userId":"string","userNickName":"string","userAvatar":"string"},"createdAtStamp":0}]
         * lastPage : true
         * empty : true
         * totalItemsCount : 1
         */

        public boolean lastPage;
        /**
         * totalItemsCount is an int and both flags are primitive booleans, so unset values read as
         * 0 and false.
         */
        public int totalItemsCount;
        public boolean empty;
        /**
         * Answers on this page, each carrying its author's id, nickname and avatar in a
         * SimpleViewVTOBean.
         */
        public List<AnswersBean> items;

    }

    public class AnswersBean implements Serializable {
        /**
         * status : string
         * userId : string
         * questionId : string
         * id : string
         * answerContent : string
         * favor : true
         * favorCount : 0
         * userSimpleViewVTO : {"userId":"string","userNickName":"string","userAvatar":"string"}
         * createdAtStamp : 0
         */

        public String status;
        public String userId;
        public String questionId;
        public String id;
        public String answerContent;
        /**
         * favor and favorCount are kept as separate values; nothing here keeps the count in step
         * with the flag.
         */
        public boolean favor;
        public int favorCount;
        public SimpleViewVTOBean userSimpleViewVTO;
        /**
         * Declared long, so it holds values past the int limit of 2147483647, such as epoch
         * timestamps in milliseconds.
         */
        public long createdAtStamp;

    }
}
