/*
 * Wraps a short book description: a result holding the book's view bean from BookDetailRsp and its
 * chapter list typed by BookScanDetectionRsp. Both element types are declared in other responses,
 * so changes there reshape this response too.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable response whose only own field is result.
 */
public class BookSimpleDetailRsp extends WDBaseBeanJava implements Serializable {

    /**
     * result : {"bookView":{"id":"29","state":"1","name":"英语章节一","cnName":"","imgUrl":"","grade":"grade1","gradeName":"","labelAvatars":"","version":"PEP","versionName":"人教版小学英语PEP","categroy":"小学系列","categroyName":"","ageRangeId":"","ageRangeName":"","categroyRangeId":"","categroyRangeName":"","sypnosis":"","introduce":"","audio":"","views":"","shares":"","collections":"","comprehensive":"","inheritID":"","fatherID":"","publish":"","price":"","size":"","duration":"","mediatype":"","remark":"","contributor":"","authorization":"","dataState":"","inheritName":"","fatherName":""},"chapterViews":[]}
     */

    public ResultBean result;


    /**
     * Non-static inner Serializable class; the sample shows chapterViews as an empty array, so
     * this list can arrive with no chapters.
     */
    public class ResultBean implements Serializable {
        /**
         * bookView : {"id":"29","state":"1","name":"英语章节一","cnName":"","imgUrl":"","grade":"grade1","gradeName":"","labelAvatars":"","version":"PEP","versionName":"人教版小学英语PEP","categroy":"小学系列","categroyName":"","ageRangeId":"","ageRangeName":"","categroyRangeId":"","categroyRangeName":"","sypnosis":"","introduce":"","audio":"","views":"","shares":"","collections":"","comprehensive":"","inheritID":"","fatherID":"","publish":"","price":"","size":"","duration":"","mediatype":"","remark":"","contributor":"","authorization":"","dataState":"","inheritName":"","fatherName":""}
         * chapterViews : []
         */

        public BookDetailRsp.BookViewBean bookView;
        /**
         * Chapter entries reuse the scan-detection chapter bean rather than a type of their own.
         */
        public List<BookScanDetectionRsp.ChapterViewBean> chapterViews;
    }
}
