/*
 * Models a quiz. The result has id, creator, language and groups of questions. Each group
 * (QuestionDetailsBean) has num, type and a list of QuestionsBean. Each question holds its text
 * and translation, an optional audio source, a list of options, the answer, its detail, an
 * analysis and a submit flag. Every nested class is a non-static inner class implementing
 * Serializable, so each instance carries a reference to its enclosing QuizTestDetailRsp.
 */
package com.calvolio.andr.corelib.entity.responsev2.book.test;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * QuizTestDetailRsp
 */
public class QuizTestDetailRsp extends WDBaseBeanJava implements Serializable {

    /**
     * result : {"id":"string","creator":"string","language":"string","questionDetails":[{"questions":[{"id":0,"questionTypeId":0,"question":"string","questionTrans":"string","optionType":0,"sortByRandom":true,"mediaId":0,"audioSource":{"id":0,"name":"string","format":"string","url":"string","fileSize":0,"duration":0},"optionDetails":[{"option":"string","rightOption":true,"content":"string","isSelect":false}],"answer":"string","answerDetail":"string","isSubmit":false,"analysis":"string"}],"num":0,"type":0}]}
     */

    public ResultBean result;

    /**
     * Quiz header plus its grouped questions.
     */
    public class ResultBean implements Serializable {
        /**
         * id : string
         * creator : string
         * language : string
         * questionDetails : [{"questions":[{"id":0,"questionTypeId":0,"question":"string","questionTrans":"string","optionType":0,"sortByRandom":true,"mediaId":0,"audioSource":{"id":0,"name":"string","format":"string","url":"string","fileSize":0,"duration":0},"optionDetails":[{"option":"string","rightOption":true,"content":"string","isSelect":false}],"answer":"string","answerDetail":"string","isSubmit":false,"analysis":"string"}],"num":0,"type":0}]
         */

        public String id;
        public String creator;
        public String language;
        /**
         * Groups arrive in server order and are kept that way.
         */
        public List<QuestionDetailsBean> questionDetails;

    }

    /**
     * One group of questions; num and type are ints, so they read 0 when unset.
     */
    public class QuestionDetailsBean implements Serializable {
        /**
         * questions : [{"id":0,"questionTypeId":0,"question":"string","questionTrans":"string","optionType":0,"sortByRandom":true,"mediaId":0,"audioSource":{"id":0,"name":"string","format":"string","url":"string","fileSize":0,"duration":0},"optionDetails":[{"option":"string","rightOption":true,"content":"string","isSelect":false}],"answer":"string","answerDetail":"string","isSubmit":false,"analysis":"string"}]
         * num : 0
         * type : 0
         */

        public int num;
        public int type;
        public List<QuestionsBean> questions;

    }

    /**
     * A single question; all primitive fields default to 0 or false when the response omits them.
     */
    public class QuestionsBean implements Serializable {
        /**
         * id : 0
         * questionTypeId : 0
         * question : string
         * questionTrans : string
         * optionType : 0
         * sortByRandom : true
         * mediaId : 0
         * audioSource : {"id":0,"name":"string","format":"string","url":"string","fileSize":0,"duration":0}
         * optionDetails : [{"option":"string","rightOption":true,"content":"string","isSelect":false}]
         * answer : string
         * answerDetail : string
         * isSubmit : false
         * analysis : string
         */

        public int id;
        public int questionTypeId;
        public String question;
        public String questionTrans;
        public int optionType;
        public boolean sortByRandom;
        /**
         * mediaId is an int while the audio itself is the separate audioSource bean below.
         */
        public int mediaId;
        /**
         * Audio for the question, with the id, name and url fields of AudioSourceBean.
         */
        public AudioSourceBean audioSource;
        public String answer;
        public String answerDetail;
        /**
         * Primitive boolean, so a question starts not submitted until this flag is set.
         */
        public boolean isSubmit;
        public String analysis;
        /**
         * Options are kept in arrival order; sortByRandom above is only a stored flag, and nothing
         * here shuffles the list.
         */
        public List<OptionDetailsBean> optionDetails;

    }

    /**
     * Unlike the audio beans in the other responses, which use Strings, this one declares sz and
     * du as ints.
     */
    public class AudioSourceBean implements Serializable {
        public int id;
        public String name;
        public String ft;
        public String url;
        public int sz;
        public int du;

    }

    /**
     * One option of a question. rightOption and isSelect are separate primitive flags, both false
     * until set.
     */
    public class OptionDetailsBean implements Serializable {
        /**
         * option : string
         * rightOption : true
         * content : string
         * isSelect : false
         */

        public String option;
        /**
         * Set from the response; more than one option can carry it, as nothing here limits it to
         * one.
         */
        public boolean rightOption;
        public String content;
        /**
         * Kept on the option itself, so selection state travels with the bean when it is
         * serialized.
         */
        public boolean isSelect;

    }
}
