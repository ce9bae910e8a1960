/*
 * Holds one chapter's detail, pairing the chapter view with its paragraph detail list, both typed
 * by nested classes of BookScanDetectionRsp.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;

import java.io.Serializable;
import java.util.List;

/**
 * 请求该Chapter下的所有内容resource v2
 */
public class BookChapterResourceChildDetailRsp extends WDBaseBeanJava implements Serializable {
    public ResultBean result;

    public class ResultBean {
        public BookScanDetectionRsp.ChapterViewBean chapterDetailView;
        /**
         * The paragraph list can be null or empty independently of chapterDetailView.
         */
        public List<BookScanDetectionRsp.HitBookParagraphViewBean> paragraphDetailViews;
    }
}
