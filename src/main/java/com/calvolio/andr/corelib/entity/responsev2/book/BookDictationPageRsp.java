/*
 * Holds one page of past dictation results, with lastPage and totalItemsCount for paging. Each
 * DictationPage has the fields of BookDictationJudgeRsp.BookDictationJudge except fluency. Here
 * score, integrity, accuracy and the correct and error counts are numeric, while totalWord stays a
 * string.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍课程  默写的列表
 */
public class BookDictationPageRsp extends WDBaseBeanJava implements Serializable {
    public ResultBean result;

    public class ResultBean implements Serializable {
        public List<DictationPage> items;
        public boolean lastPage;
        public int totalItemsCount;
    }

    public class DictationPage implements Serializable {
        public String id;
        public String userId;
        public String sceneId;
        public String studyInfo;
        public float score;
        public String studyTime;
        public String totalWord;
        public int correctWord;
        public int errorWord;
        public float integrity;
        public float accuracy;
        public List<StudyInfo> dictationStudyInfo;
    }

    /**
     * This has the same fields as BookDictationJudgeRsp.StudyInfo but is a distinct type, so
     * values must be copied field by field, not cast, between the two.
     */
    public class StudyInfo implements Serializable {
        public List<String> correctAnswer;
        public List<String> answer;
        public String retCode;
    }
}
