/*
 * Holds a chapter's content as one block per resource type. Each block carries learning
 * statistics, the chapter and paragraph views from BookScanDetectionRsp and the Unit entries from
 * BookChapterResourceDetailRsp.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;

import java.io.Serializable;
import java.util.List;

/**
 * 请求该Chapter下的所有内容resource v2
 */
public class BookChapterResourceChildFullRsp extends WDBaseBeanJava implements Serializable {
    public List<ResultBean> result;

    public class ResultBean {
        public String resourceType;
        public LearnStatistics learnStatistics;
        public BookScanDetectionRsp.ChapterViewBean chapterDetailView;
        public List<BookScanDetectionRsp.HitBookParagraphViewBean> paragraphDetailViews;
        public List<BookChapterResourceDetailRsp.Unit> unit;
    }

    /**
     * The learned and total counts are strings. A progress ratio therefore needs parsing and a
     * zero-total check; for example, "3" of "12" gives 0.25.
     */
    public class LearnStatistics {
        public String learnResourceCount;
        public String totalResourceCount;
        public String learnerCount;
        public boolean needVip;
    }
}
