/*
 * Holds a dictation exercise, where result carries an id and a DetailsBean with three lists of
 * DictationDetail items: totalBean, Word and Sentence. Each item holds correct answers, analysis,
 * a type, sort and media id, along with a list of Words entries, a single Sentence and an
 * inputWords string. Words, IndividualWord and Sentence are static nested types; the other three
 * are inner classes.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 默写详情
 */
public class BookDictationDetailRsp extends WDBaseBeanJava implements Serializable {
    public BookDictationDetail result;

    public class BookDictationDetail implements Serializable {
        public String id;
        public DetailsBean details;
    }

    public class DetailsBean implements Serializable {
        public List<DictationDetail> totalBean;
        public List<DictationDetail> Word;
        public List<DictationDetail> Sentence;
    }

    public class DictationDetail implements Serializable {
        public String id;
        public List<String> correctAnswer;
        /**
         * The record duration is a string, so parse it before timing use.
         */
        public String recordDu;
        public String analysis;
        public String type;
        public String sortNo;
        public String mediaId;
        public String dictationId;
        /**
         * words and sentence are separate fields, and nothing in this class decides which one is
         * filled.
         */
        public List<Words> words;
        public Sentence sentence;
        public String inputWords;
    }

    public static class Words  implements Serializable{
        public String individualWordId;
        public IndividualWord individualWord;
        public String image;
        public String explain;
    }

    public static class IndividualWord  implements Serializable{
        /** ID */
        public String id;
        /** 单词内容 */
        public String content;
        /** 创建类型，ADMIN：后台索引，USER：用户提交 */
        public String createType;
        /** 状态，0：正常，1：删除 */
        public String status;
        /** 美音音标 */
        public String usPhonetic;
        /** 美式发音 */
        public String usPronun;
        /** 英音音标 */
        public String ukPhonetic;
        /** 英式发音 */
        public String ukPronun;
        /** 创建时间 */
        public String createdAt;
        /** 创建时间戳秒回传 */
        public String createdAtStamp;
        /** 修改时间 */
        public String updatedAt;
        /** 修改时间戳秒回传 */
        public String updatedAtStamp;
        /** 中文翻译内容 */
        public String transContent;
    }

    public static class Sentence  implements Serializable{
        public String title;
        public String media;
        /**
         * These are plain strings, unlike DictationDetail.words, which holds Words objects.
         */
        public List<String> words;
        public String contentTrans;
    }
}
