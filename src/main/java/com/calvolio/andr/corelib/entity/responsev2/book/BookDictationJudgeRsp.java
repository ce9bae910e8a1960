/*
 * Holds the judged result of one dictation attempt, with scores, word counts and ratings all as
 * strings. dictationStudyInfo lists, per item, the correct answers beside the given answers and a
 * return code.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 默写判定
 */
public class BookDictationJudgeRsp extends WDBaseBeanJava implements Serializable {
    public BookDictationJudge result;

    public class BookDictationJudge implements Serializable {
        public String id;
        public String userId;
        public String sceneId;
        public String studyInfo;
        public String score;
        public String studyTime;
        public String totalWord;
        /**
         * correctWord and errorWord are strings here but ints in
         * BookDictationPageRsp.DictationPage, so code that handles both must convert between them.
         */
        public String correctWord;
        public String errorWord;
        public String integrity;
        public String accuracy;
        public String fluency;
        public List<StudyInfo> dictationStudyInfo;
    }

    public class StudyInfo implements Serializable {
        public List<String> correctAnswer;
        public List<String> answer;
        public String retCode;
    }
}
