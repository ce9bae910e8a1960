/*
 * Holds one page of books, with each item a BookDetailRsp.BookViewBean and totalItemsCount and
 * lastPage for paging.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * BookList rsp --正页
 */
public class BookListPageRsp extends WDBaseBeanJava implements Serializable {
    public ResultBean result;

    public class ResultBean {
        public List<BookDetailRsp.BookViewBean> items;
        public int totalItemsCount;
        public boolean lastPage;
    }
}
