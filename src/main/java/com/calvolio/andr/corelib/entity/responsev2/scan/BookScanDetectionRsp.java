/*
 * Response body for a book scan, with a hit flag, the matched book view and a list of hit results.
 * Each hit pairs a book view with a paragraph view, a mock image, a hit type and numbers.
 * Paragraph and chapter views carry resource lists that getResourceViewsByRspType searches by
 * resource type. The outer class also implements Serializable, and most nested beans are
 * non-static, so they need an enclosing instance.
 */
package com.calvolio.andr.corelib.entity.responsev2.scan;

import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterResourceDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;

import java.io.Serializable;
import java.util.List;

public class BookScanDetectionRsp extends WDBaseBeanJava implements Serializable {
    public ResultBean result;

    public class ResultBean implements Serializable {
        public boolean hasHit;
        /**
         * Top-level book view, kept apart from the book view held inside each hit result.
         */
        public BookDetailRsp.BookViewBean hitBookView;
        public List<HitRetsBean> hitRets;
    }

    public class HitRetsBean implements Serializable {
        public BookDetailRsp.BookViewBean hitBookView;
        public HitBookParagraphViewBean hitBookParagraphView;
        public String hitMockImage;
        public String scanHitType;
        public int scanHitBookCorrectionNumber;
        public int scanHitBookNumber;
        public boolean isCover;
    }

    public class HitBookParagraphViewBean implements Serializable {
        public String id;
        public String bookId;
        public String chapterId;
        public int number;
        public String originalText;
        public int originalTextWordNum;
        public int snWordSourceId;
        public int correctionNumber;
        public String sectionId;
        public long createdAtStamp;
        public long updatedAtStamp;
        public String originalFilterText;
        public WordSourceVTOBean wordSourceVTO;
        public List<ResourceViewsBean> resourceViews;
        public BookDetailRsp.UserExtraBean userExtra;

        /**
         * Returns the first resource view whose resourceType equals the argument, in list order,
         * or null when the list is null, empty or has no match. TextUtils.equals counts two nulls
         * as equal, so a null argument matches the first view with a null type. Example: with
         * types "a", "b", "a" and argument "a", index 0 is returned; with "c", null.
         */
        public ResourceViewsBean getResourceViewsByRspType(String resourcesStr) {
            // The null check keeps the loop from throwing when the list was never set.
            if (resourceViews != null && resourceViews.size() > 0) {
                for (ResourceViewsBean resourceViewsBean : resourceViews) {
                    // Reads resourceType from each element, so every element in the list must be
                    // non-null.
                    if (TextUtils.equals(resourcesStr, resourceViewsBean.resourceType)) {
                        return resourceViewsBean;
                    }
                }
            }
            return null;
        }
    }

    public class WordSourceVTOBean implements Serializable {
        public int id;
        public String content;
        /**
         * name and wordAmount are typed as Object, so callers must check the runtime type before
         * using them.
         */
        public Object name;
        public Object wordAmount;
        public int creator;
        public String createdAt;
        public String updatedAt;
        public long createdAtStamp;
        public long updatedAtStamp;
        public boolean status;
        public int type;
    }

    public class ResourceViewsBean implements Serializable {
        public String resource;
        public String resourceId;
        public String resourceType;
        public String bookParagraphId;
        public int bookChapterId;
        public int bookId;
    }

    /**
     * Chapter view with its own resource list, per-type statistics and user extra data.
     */
    public class ChapterViewBean implements Serializable {
        public String id;
        public String type;
        public String name;
        public String shortName;
        public List<ResourceViewsBean> resourceViews;
        public List<ResourceStatisticsViewsBean> resourceStatisticsViews;
        public BookDetailRsp.UserExtraBean userExtra;

        /**
         * Same search as the paragraph lookup, over this chapter's own resourceViews list: the
         * first match by TextUtils.equals wins, and a null list, an empty list or no match gives
         * null.
         */
        public ResourceViewsBean getResourceViewsByRspType(String rspType) {
            if (resourceViews != null && resourceViews.size() > 0) {
                for (ResourceViewsBean resourceViewsBean : resourceViews) {
                    if (TextUtils.equals(rspType, resourceViewsBean.resourceType)) {
                        return resourceViewsBean;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Static, unlike most nested beans here, so it can be built without a BookScanDetectionRsp
     * instance; its units reuse the chapter resource detail's Unit type.
     */
    public static class ResourceStatisticsViewsBean implements Serializable {
        public String resourceType;
        public int refResourceNum;
        public int refChildResourceNum;
        public boolean expand;
        public boolean needVip;

        public List<BookChapterResourceDetailRsp.Unit> unit;
    }
}
