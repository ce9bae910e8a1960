/*
 * Holds one page of book questions. Each QuesItemBean links a book view, a paragraph view from
 * BookScanDetectionRsp and a question with its answers, and adds expand and answer flags. The page
 * carries an empty flag beside lastPage and totalItemsCount. Each answer names its author through
 * SimPlePersonView.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;

import java.io.Serializable;
import java.util.List;

/**
 * BookQuestionsListRsp
 */
public class BookQuestionsListRsp extends WDBaseBeanJava implements Serializable {
    public ResultBean result;

    public class ResultBean {
        public List<QuesItemBean> items;
        public boolean lastPage;
        public boolean empty;
        public int totalItemsCount;
    }

    public class QuesItemBean implements Serializable {
        public int duration;
        public boolean expand;
        /**
         * This boolean is separate from the answers list on the question, so it says nothing about
         * that list's size.
         */
        public boolean answer;
        public BookDetailRsp.BookViewBean bookVTO;
        public BookScanDetectionRsp.HitBookParagraphViewBean bookParagraphVTO;
        public BookParagraphQuestionVTO bookParagraphQuestionsVTO;
    }

    public class BookParagraphQuestionVTO implements Serializable {
        public String id;
        public String paragraphId;
        public String quesContent;
        /**
         * auditStatus is an int here, while VideoDetailRsp.VideoCourse keeps its audit status as a
         * string.
         */
        public int auditStatus;
        public long createdAtStamp;
        public String auditContent;
        public SimpleViewVTOBean simpleViewVTO;
        public List<AnswerBean> answers;
        /**
         * answerCount is a string, and nothing here keeps it equal to the size of answers.
         */
        public String answerCount;

    }

    public class AnswerBean implements Serializable {
        public String id;
        public String answerContent;
        public int status;
        public SimPlePersonView userSimpleViewVTO;
    }

    public class SimPlePersonView implements Serializable {
        public String userId;
        public String userNickName;
        public String userAvatar;
    }
}
