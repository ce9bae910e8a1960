/*
 * Response body for one order, with user and serve user ids, type, resource, amounts, settlement
 * data, status, timestamps and durations. It also holds the linked paragraph question, the serve
 * language, the serve user's brief view, an evaluation, recording info and a list of chat records.
 * OrderDetail and ServerChatList don't implement Serializable, while the remark and recording
 * beans do, and every nested class is non-static.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.QuestionDetailRsp;

import java.io.Serializable;
import java.util.List;

public class OrderDetailResponse extends WDBaseBeanJava {
    public OrderDetail result;

    public class OrderDetail {
        public String id;
        public String userId;
        public String serveUserId;
        public String type;
        public String resourceType;
        public String resource;
        /**
         * Amounts are strings, so they must be parsed before any arithmetic or comparison.
         */
        public String amount;
        public String settlementAmount;
        public String settlementPayAmount;
        public int settlementDuration;
        public int settlementErrDuration;
        public String settlementStatus;
        public long settlementTimeStamp;
        public String buType;
        public String status;
        public String mode;
        public long createdAtStamp;
        public long effectiveAtTimeStamp;
        public long effectiveEndTimeStamp;
        public int duration;
        public int dayNum;
        public QuestionDetailRsp.ResultBean bookParagraphQuestionContent;
        public WDIdentify serveLanguage;
        public UserSimpleInfo userServeBriefViewVTO;
        /**
         * One ServerRemark, whose serviceStars is a float while the two star counts below are
         * ints.
         */
        public ServerRemark serveOrderEvaluatesVTO;
        public AgoraRecord agoraRecordVTO;
        public List<ServerChatList> servRecordRes;
        public int serveEvalStars;
        public int userEvalStars;
    }

    public class ServerChatList {
        public String userId;
        public String content;
        public String type;
        public String avatar;
    }

    public class ServerRemark implements Serializable {
        public String id;
        public String orderId;
        public String comment;
        public String audioInfo;
        public String fromUserId;
        public String toUserId;
        public String audioComment;
        public float serviceStars;
        public String type;
    }

    public class AgoraRecord implements Serializable {
        public String orderId;
        /**
         * Duration is a string here, unlike the int durations in OrderDetail.
         */
        public String duration;
        public String mediaUrl;
        public boolean recordingStatus;
    }
}
