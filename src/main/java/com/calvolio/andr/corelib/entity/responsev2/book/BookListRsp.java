/*
 * Holds an unpaged list of books, with BookDetailRsp.BookViewBean items placed directly in result.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * BookList rsp --
 */
public class BookListRsp extends WDBaseBeanJava implements Serializable {
    public List<BookDetailRsp.BookViewBean> result;
}
