/*
 * Holds every resource under a chapter as a list of sections. Each section carries raw resource
 * links, Unit entries, per-type statistics views with their own Unit lists, and the user's
 * progress as BookDetailRsp.UserExtraBean. The expand flags on sections and statistics views start
 * false and hold local expansion state.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 获取本章节下的所有资源
 */
public class BookChapterResourceDetailRsp extends WDBaseBeanJava implements Serializable {

    public List<SimpleSectionBean> result;

    public class SimpleSectionBean implements Serializable {
        public String id;
        public String name;
        public String shortName;
        public String paragraphCount;
        public String type;

        public boolean expand;

        public List<ResourceView> resourceViews;
        public List<Unit> unit;
        public List<ResourceStatisticsView> resourceStatisticsViews;
        public BookDetailRsp.UserExtraBean userExtra;
    }

    public class ResourceView implements Serializable {
        public String id;
        public String bookId;
        public String bookChapterId;
        public String resourceId;
        public String resourceType;
    }

    public class ResourceStatisticsView implements Serializable {
        public String resourceType;     //FUN_WORDS:趣味单词    INTENSIVE_LISTENING：精听   EXTENSIVE_LISTENING：泛听   SCENE_DIALOG：情景对话    SELF_EXPRESSION：我想说      TEST:测试    SENTENCE:句子   WORD:单词  ...
        public int refResourceNum;
        public int refChildResourceNum;
        /**
         * These Unit lists sit inside each statistics view, apart from the section-level unit list
         * above.
         */
        public List<Unit> unit;

        public boolean expand;
    }

    /**
     * Unit is the only static nested type here, so it can be created without an enclosing
     * response. BookChapterResourceChildFullRsp also holds lists of it.
     */
    public static class Unit implements Serializable {
        public String paraId;
        public String resourceId;
        /**
         * These numeric codes do not follow the string codes in ResourceStatisticsView. For
         * example, 4 is intensive listening here, while extensive listening is 2.
         */
        public int type; //1:趣味单词    4:精听   2:泛听   3:情景对话  5:我想说   6:测试    7:句子   8:单词  ...
        public int learnLimit;
        public String name;
        public String textType;
    }
}
