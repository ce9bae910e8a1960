package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Tells the student a posted question was answered. content is QAMessageContentRsp JSON
 * (questionId, displayText); the app counts unread answers itself, so flag 0 sets neither the
 * persist bit nor the count bit.
 */
@MessageTag(value = "WD:SCQuestionAnswerStu", flag = 0)
public class WDSCQuestionAnswerStu extends WDContentMessage {

    /**
     * 注意 ： Parcelable 实现
     */
    public static final Parcelable.Creator<WDSCQuestionAnswerStu> CREATOR = new Parcelable.Creator<WDSCQuestionAnswerStu>() {

        @Override
        public WDSCQuestionAnswerStu createFromParcel(Parcel source) {
            return new WDSCQuestionAnswerStu(source);
        }

        @Override
        public WDSCQuestionAnswerStu[] newArray(int size) {
            return new WDSCQuestionAnswerStu[size];
        }
    };

    /**
     * 创建消息
     */
    public static WDSCQuestionAnswerStu obtain(String content) {
        // The argument becomes content. extra and type stay null.
        WDSCQuestionAnswerStu msg = new WDSCQuestionAnswerStu();
        msg.setContent(content);
        return msg;
    }

    public WDSCQuestionAnswerStu(Parcel in) {
        super(in);
    }

    public WDSCQuestionAnswerStu(byte[] data) {
        super(data);
    }

    protected WDSCQuestionAnswerStu() {
    }
}
