/*
 * Holds the question just created for a book paragraph, echoing its ids, the user and the question
 * text.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;

/**
 * 书籍课程  解读-提问
 */
public class BookBookCreateQusRsp extends WDBaseBeanJava implements Serializable {
    public ResultBean result;

    public class ResultBean {
        public String id;
        public String bookId;
        public String paragraphId;
        public String userId;
        public String quesContent;
    }
}
