/*
 * Holds a book's chapter directory, where result lists top-level chapters and each chapter carries
 * its childViews sub-entries. Both levels share one field set: page range, paragraph count, sort,
 * status, timestamps and paired ref/refChild values per resource type. Nearly all of these are
 * strings, so numeric use needs parsing. ChildViews lacks the language field and adds a selection
 * flag of its own.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍章节 / 目录 v2
 */
public class BookChapterDerectoryRsp extends WDBaseBeanJava implements Serializable {
    public List<ResultBean> result;

    public class ResultBean {
        public String id;
        public String name;
        public String shortName;
        public String bookId;
        public String parentId;
        public String language;
        /**
         * Page numbers are strings, so compare them only after parsing, because "9" sorts after
         * "12" as text.
         */
        public String startPage;
        public String endPage;
        public String paragraphCount;
        public String type;
        /**
         * sort is a string as well, so ordering by it needs a numeric parse to keep "10" after
         * "2".
         */
        public String sort;
        public boolean status;
        public String childNum;
        public String createdAtStamp;
        public String updatedAtStamp;
        /**
         * The ref* fields and their refChild* counterparts come in pairs per resource type, and
         * all of them are strings.
         */
        public String refFunWords;
        public String refIntensiveListening;
        public String refExtensiveListening;
        public String refSceneDialog;
        public String refSelfExpression;
        public String refTest;
        public String refDocumentCount;
        public String chlidTestChapterNum;
        public String refChildTest;
        public String refChildIntensiveListening;
        public String refChildExtensiveListening;
        public String refChildSceneDialog;
        public String refChildSelfExpression;
        public String refChildFunWords;
        public String chlidSceneDialogChapterNum;
        public String chlidSelfExpressionChapterNum;
        public String chlidExtensiveListeningChapterNum;
        public String chlidIntensiveListeningChapterNum;
        /**
         * The list may be null, and a for-each over a null list throws NullPointerException, so
         * check it before iterating.
         */
        public List<ChildViews> childViews;
    }

    public class ChildViews implements Serializable {
        public String id;
        public String name;
        public String shortName;
        public String bookId;
        public String parentId;
        public String startPage;
        public String endPage;
        public String paragraphCount;
        public String type;
        public String sort;
        public boolean status;
        public String childNum;
        public String createdAtStamp;
        public String updatedAtStamp;
        public String refFunWords;
        public String refIntensiveListening;
        public String refExtensiveListening;
        public String refSceneDialog;
        public String refSelfExpression;
        public String refTest;
        public String refDocumentCount;
        public String chlidTestChapterNum;
        public String refChildTest;
        public String refChildIntensiveListening;
        public String refChildExtensiveListening;
        public String refChildSceneDialog;
        public String refChildSelfExpression;
        public String refChildFunWords;
        public String chlidSceneDialogChapterNum;
        public String chlidSelfExpressionChapterNum;
        public String chlidExtensiveListeningChapterNum;
        public String chlidIntensiveListeningChapterNum;

        /**
         * isSelect has no counterpart in ResultBean and starts false on each new instance.
         */
        public boolean isSelect;
    }
}
