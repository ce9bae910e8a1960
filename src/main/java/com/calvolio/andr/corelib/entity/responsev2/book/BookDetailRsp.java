/*
 * Models the book detail response. Its BookViewBean is reused by other responses for book lists
 * and questions, and its UserExtraBean is reused for chapter progress. BookViewBean gathers book
 * metadata with nested publisher, user progress, module configuration and statistics beans, plus
 * the section and chapter views from a scan hit. UserExtraBean is the only static nested type, so
 * it can be built without an enclosing response; every other nested type is an inner class.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;

import java.io.Serializable;
import java.util.List;

/**
 * BookDetailRsp
 */
public class BookDetailRsp extends WDBaseBeanJava implements Serializable {
    public ResultBean result;

    public class ResultBean implements Serializable {
        public BookViewBean bookView;
    }

    public class BookViewBean implements Serializable {
        public String id;
        public String name;
        public String subName;
        public String desc;
        public String cover;
        public String url;
        public String isbnNo;
        public String language;         //描述 CHN:中文，USA:英文，JPN:日文，KOR：韩文，SPA:西班牙文，HKG:繁体中文，RUS:俄文，GER:德文，FRA:法文，ITA:意大利文
        public boolean status;
        public String bookCategory;     //描述 PLAN:主力课程，MAJOR:精品课程
        public String author;
        public boolean isLearnNow;
        public long createdAtStamp;
        public PublisherViewBean publisherView; // 书籍所属的出版社信息
        public UserExtraBean userExtra;
        public ConfigViewBean configView;
        public StatisticsViewBean statisticsView;

        public boolean freeEnable;          // 是否开启免费使用
        public boolean providerEnable;      // 是否开启扫描解读
        public boolean empowerEnable;       // 是否开启指导点评
        public boolean  scanVersion;   // 是否是扫描版
        /**
         * StatisticsViewBean has its own scanningNum, and nothing here keeps the two fields equal.
         */
        public int scanningNum;   // 扫描中书籍数量
        public List<UserSimpleInfo> learnViews;   // 学习列表
        public BookScanDetectionRsp.ChapterViewBean hitSectionView;        // 扫描命中的小节信息
        public BookScanDetectionRsp.ChapterViewBean hitChapterView;        // 扫描命中的大章信息
        public int correctionPageNumber;    // 矫正页在印刷书页面得 第一页之前 几页

        /**
         * This is a string, while StatisticsViewBean.providerNum is an int, so parse it before
         * comparing the two.
         */
        public String onlineProviderNum;
        public int learnerCount;        // 学习人数
        public int parseStatus;         // 课程解析状态(0 :等待解析，1:暂不解析 2:解析完成)
        public int publisherId;         // 出版社Id
    }

    /**
     * 出版社信息
     */
    public class PublisherViewBean implements Serializable {
        public int id;
        public String name;
        public String minCover;// 出版社logo
        public int bookNum;
    }

    /**
     * A ratio can be computed from the two resource counts, for example 5 of 20 gives 0.25, but
     * only after checking that totalResourceCount is not zero. Nothing here ties that ratio to
     * learnPercent or learnProgress.
     */
    public static class UserExtraBean implements Serializable {
        public int learnTime;
        public double learnPercent;

        public int learnProgress;
        public int userAddPlanFlag;// 是否添加到了列表中 0:没有 1:有
        public int totalResourceCount;
        public int learnResourceCount;
        public int learnLimit;
    }

    public class StatisticsViewBean implements Serializable {
        public int providerNum;
        /**
         * sectionNum, chapterNum and parsePercent are strings, unlike the int counts below, so
         * arithmetic on them needs parsing first.
         */
        public String sectionNum;
        public String chapterNum;

        public String parsePercent;

        public int scanningNum;
        /**
         * There are six chapter-level counts, one per resource type, each matched by a
         * paragraph-level count below.
         */
        public int chapterExtensiveListeningNum;
        public int chapterTestNum;
        public int chapterIntensiveListeningNum;
        public int chapterSceneDialogNum;
        public int chapterSelfExpressionNum;
        public int chapterFunWordsNum;
        public int paragraphExtensiveListeningNum;
        public int paragraphTestNum;
        public int paragraphIntensiveListeningNum;
        public int paragraphSceneDialogNum;
        public int paragraphSelfExpressionNum;
        public int paragraphFunWordsNum;
        public List<LastProviderViewsBean>  lastProviderViews;
        public List<ResourceStatisticsViewsBean> resourceStatisticsViews;
    }

    public class LastProviderViewsBean implements Serializable{
        public String userAvatar;
        public String userId;
    }

    public class ResourceStatisticsViewsBean implements Serializable{
        public int resourceNum;
        public int chapterResourceNum;
        public int paragraphResourceNum;
        public boolean needVip;
        public String resourceType;//  ** (编码 K12 描述：K12, 编码 FUN_WORDS 描述：趣味单词, 编码 INTENSIVE_LISTENING 描述：精听, 编码 EXTENSIVE_LISTENING 描述：泛听, 编码 SCENE_DIALOG 描述：情景对话, 编码 SELF_EXPRESSION 描述：我想说, 编码 TEST 描述：测试)
    }

    public class ConfigViewBean implements Serializable {

        public boolean sceneDialogEnable;//情境对话
        public boolean testEnable;//章节测试
        public boolean intensiveListeningEnable;//精听训练
        public boolean extensiveListeningEnable;//泛听训练
        public boolean selfExpressionEnable;//我想说
        /**
         * Scene dialog and extensive listening each carry a total price, a section count and a
         * unit price. Self expression, intensive listening and test carry only a unit price.
         */
        public int sceneDialogTotalPrice;
        public int sceneDialogSectionNum;
        public int sceneDialogSectionUnitPrice;
        public int extensiveListeningTotalPrice;
        public int extensiveListeningSectionNum;
        public int extensiveListeningSectionUnitPrice;
        public int selfExpressionSectionUnitPrice;
        public int intensiveListeningSectionUnitPrice;
        public int testSectionUnitPrice;
        public boolean questionEnable;
        public int moduleUnlockType;// 1 按资源 2全书解锁
        public List<ResourcePricesBean> resourcePrices;
    }

    /**
     * price is a string here, unlike the int prices in ConfigViewBean, so match entries by
     * resourceType and parse price before use.
     */
    public class ResourcePricesBean implements Serializable{
        public String resourceType;
        public String price;
    }
}
