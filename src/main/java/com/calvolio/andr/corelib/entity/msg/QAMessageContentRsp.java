/*
 * Holds a question id and the text shown for it; the constructor sets both, and the fields are
 * public as well as reachable through the getters and setters.
 */
package com.calvolio.andr.corelib.entity.msg;

public class QAMessageContentRsp {
    public String questionId;
    public String displayText;

    public QAMessageContentRsp(String questionId, String displayText) {
        this.questionId = questionId;
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
