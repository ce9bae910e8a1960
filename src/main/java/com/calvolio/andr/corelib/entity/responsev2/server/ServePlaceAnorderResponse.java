/*
 * Response body for placing a serve order, with a waiting order count given as a string, the order
 * itself, the number of matched serve users and a valid time. OrderInfo is static, so other
 * responses such as the order context detail can reuse it without an enclosing instance.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;

public class ServePlaceAnorderResponse extends WDBaseBeanJava {
    public ServePlaceAnorder result;

    public class ServePlaceAnorder {
        public String waitOrderNum;
        public OrderInfo order;
        public int matchServeUserNum;
        public long validTime;
    }

    public static class OrderInfo implements Serializable {
        public String id;
        public String userId;
        public String serveUserId;
        public String type;
        public String resourceType;
        public String resource;
        public String amount;
        public String buType;
        public String status;
        public String mode;
        public int duration;
        public long createdAtStamp;
        public UserSimpleInfo userServeBriefViewVTO;
        public WDIdentify serveLanguage;
        public long serveUserRespAtStamp;
    }
}
