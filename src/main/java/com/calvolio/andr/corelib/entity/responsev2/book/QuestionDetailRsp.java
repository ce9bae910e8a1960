/*
 * Describes one question asked on a book paragraph. The result bundles three parts: the book as
 * BookDetailRsp.BookViewBean, the paragraph with its word-source position from
 * BookScanDetectionRsp, and the question with its asker and answers. Answers reuse
 * QuestionAnswerPageRsp.AnswersBean and user data uses SimpleViewVTOBean, so this response and the
 * answer page share shapes. Field names mirror keys in the sample JSON, but values such as number,
 * duration and answerCount are declared as String here. QuesContentBean has the text, audio and
 * images fields of the question-content object, while the question bean keeps quesContent as a
 * plain String.
 */
package com.calvolio.andr.corelib.entity.responsev2.book;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;

import java.io.Serializable;
import java.util.List;

/**
 * Question Detail
 */

public class QuestionDetailRsp extends WDBaseBeanJava {

    /**
     * status : success
     * result : {"bookVTO":{"id":"string","cnName":"string","name":"string","creator":"string","grade":"string","gradeName":"string","labelAvatars":"string","state":"string","version":"string","versionName":"string","categoryName":"string","sypnosis":"string","views":0,"shares":0,"collections":0,"comprehensive":0,"inheritID":"string","fatherID":"string","sort":0,"publish":0,"criticalThinking":0,"price":0,"discount":0,"size":0,"duration":0,"mediatype":0,"remark":"string","contributor":"string","imgUrl":"string","intro":"string","typeId":"string","category":"string","authorization":"string","dataState":"string","inheritName":"string","fatherName":"string","ageRangeId":"string","ageRangeName":"string","categoryRangeId":"string","categoryRangeName":"string","favor":true,"favorCount":0,"commentCount":0,"simpleViewVTO":{"userId":"string","userNickName":"string","userAvatar":"string"},"createdAtStamp":"string","streaming":0},"bookParagraphVTO":{"id":"string","chapterId":"string","number":0,"originalText":"string","originalFilterText":"string","originalTextWordNum":0,"audio":"string","correctionNumber":0,"updatedAtStamp":"string","createdAtStamp":"string","wordSourceVTO":{"id":"string","bookId":"string","paragraphId":"string","number":"string","startClientY":0,"endClientY":0,"wordContent":"string","correctionWord":"string","startClientX":0,"endClientX":0,"correctionWordId":"string"}},"duration":0,"isAnswer":true,"bookParagraphQuestionsVTO":{"id":"string","bookId":"string","orderId":"string","paragraphId":"string","userId":"string","type":"string","quesContent":"string","record":"string","simpleViewVTO":{"userId":"string","userNickName":"string","userAvatar":"string"},"createdAtStamp":0,"answers":[{"status":"string","userId":"string","questionId":"string","id":"string","answerContent":"string","favor":true,"favorCount":0,"userSimpleViewVTO":{"userId":"string","userNickName":"string","userAvatar":"string"},"createdAtStamp":0}],"answerCount":0}}
     */


    public ResultBean result;

    /**
     * Non-static inner Serializable class that gathers the book, paragraph and question parts with
     * duration and isAnswer.
     */
    public class ResultBean implements Serializable{
        /**
         * bookVTO : {"id":"string","cnName":"string","name":"string","creator":"string","grade":"string","gradeName":"string","labelAvatars":"string","state":"string","version":"string","versionName":"string","categoryName":"string","sypnosis":"string","views":0,"shares":0,"collections":0,"comprehensive":0,"inheritID":"string","fatherID":"string","sort":0,"publish":0,"criticalThinking":0,"price":0,"discount":0,"size":0,"duration":0,"mediatype":0,"remark":"string","contributor":"string","imgUrl":"string","intro":"string","typeId":"string","category":"string","authorization":"string","dataState":"string","inheritName":"string","fatherName":"string","ageRangeId":"string","ageRangeName":"string","categoryRangeId":"string","categoryRangeName":"string","favor":true,"favorCount":0,"commentCount":0,"simpleViewVTO":{"userId":"string","userNickName":"string","userAvatar":"string"},"createdAtStamp":"string","streaming":0}
         * bookParagraphVTO : {"id":"string","chapterId":"string","number":0,"originalText":"string","originalFilterText":"string","originalTextWordNum":0,"audio":"string","correctionNumber":0,"updatedAtStamp":"string","createdAtStamp":"string","wordSourceVTO":{"id":"string","bookId":"string","paragraphId":"string","number":"string","startClientY":0,"endClientY":0,"wordContent":"string","correctionWord":"string","startClientX":0,"endClientX":0,"correctionWordId":"string"}}
         * duration : 0
         * isAnswer : true
         * bookParagraphQuestionsVTO : {"id":"string","bookId":"string","orderId":"string","paragraphId":"string","userId":"string","type":"string","quesContent":"string","record":"string","simpleViewVTO":{"userId":"string","userNickName":"string","userAvatar":"string"},"createdAtStamp":0,"answers":[{"status":"string","userId":"string","questionId":"string","id":"string","answerContent":"string","favor":true,"favorCount":0,"userSimpleViewVTO":{"userId":"string","userNickName":"string","userAvatar":"string"},"createdAtStamp":0}],"answerCount":0}
         */

        public BookDetailRsp.BookViewBean bookVTO;
        /**
         * Paragraph the question is attached to; see BookParagraphVTOBean for its text and
         * position fields.
         */
        public BookParagraphVTOBean bookParagraphVTO;
        /**
         * Kept as a String, so callers needing a number must parse it and handle a null or empty
         * value.
         */
        public String duration;
        /**
         * Primitive boolean, so it reads false when the response leaves it unset.
         */
        public boolean isAnswer;
        public BookParagraphQuestionsVTOBean bookParagraphQuestionsVTO;

    }

    /**
     * Paragraph bean. Next to the sample's keys it also declares bookId, and it has no field for
     * the sample's audio key.
     */
    public class BookParagraphVTOBean implements Serializable {
        /**
         * id : string
         * chapterId : string
         * number : 0
         * originalText : string
         * originalFilterText : string
         * originalTextWordNum : 0
         * audio : string
         * correctionNumber : 0
         * updatedAtStamp : string
         * createdAtStamp : string
         * wordSourceVTO : {"id":"string","bookId":"string","paragraphId":"string","number":"string","startClientY":0,"endClientY":0,"wordContent":"string","correctionWord":"string","startClientX":0,"endClientX":0,"correctionWordId":"string"}
         */

        public String id;
        public String bookId;
        public String chapterId;
        /**
         * number and the counts below are Strings although the sample gives them as numbers;
         * arithmetic on them needs parsing first.
         */
        public String number;
        public String originalText;
        public String originalFilterText;
        public String originalTextWordNum;
        public String correctionNumber;
        /**
         * Both stamps are Strings here, unlike the long createdAtStamp of
         * BookParagraphQuestionsVTOBean.
         */
        public String updatedAtStamp;
        public String createdAtStamp;
        /**
         * Location of the source word on the page, using the scan-detection bean whose sample
         * fields give start and end client X and Y.
         */
        public BookScanDetectionRsp.WordSourceVTOBean wordSourceVTO;
    }

    /**
     * The question itself. quesContent is kept as a raw String, although the sample shows it as an
     * object with text, audio and images, which is the shape of QuesContentBean.
     */
    public class BookParagraphQuestionsVTOBean implements Serializable {
        /**
         * id : string
         * bookId : string
         * orderId : string
         * paragraphId : string
         * userId : string
         * type : string
         * quesContent : {"text":"string","audio":"string","images":["string"]}
         * record : string
         * simpleViewVTO : {"userId":"string","userNickName":"string","userAvatar":"string"}
         * createdAtStamp : 0
         * answers : [{"status":"string","userId":"string","questionId":"string","id":"string","answerContent":"string","favor":true,"favorCount":0,"userSimpleViewVTO":{"userId":"string","userNickName":"string","userAvatar":"string"},"createdAtStamp":0}]
         * answerCount : 0
         */

        public String id;
        public String bookId;
        public String orderId;
        public String paragraphId;
        public String userId;
        public String type;
        /**
         * Holds the content as text; to use its parts, the caller converts it to a
         * QuesContentBean.
         */
        public String quesContent;
        public String record;
        /**
         * Asker's id, nickname and avatar, the same bean used for answer authors.
         */
        public SimpleViewVTOBean simpleViewVTO;
        /**
         * long like AnswersBean.createdAtStamp, so values above 2147483647 fit.
         */
        public long createdAtStamp;
        /**
         * Count kept as a String and separate from answers.size(); nothing here reconciles the
         * two.
         */
        public String answerCount;
        /**
         * Answers embedded with the question, of the same type as the paged answer list.
         */
        public List<QuestionAnswerPageRsp.AnswersBean> answers;

    }

    /**
     * Static nested class mirroring the question-content object. Unlike the other beans here it
     * does not implement Serializable.
     */
    public static class QuesContentBean {
        /**
         * text : string
         * audio : string
         * images : ["string"]
         */

        public String text;
        public String audio;
        /**
         * Image entries from the sample's images array, kept as plain strings.
         */
        public List<String> images;

    }
}
