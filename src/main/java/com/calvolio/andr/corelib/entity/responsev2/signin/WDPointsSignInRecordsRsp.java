/*
 * Holds one page of points sign-in records: result gives the total count, a lastPage flag and the
 * items, and each record pairs a TaskType with a VIP bonus flag, a time stamp and a points amount.
 */
package com.calvolio.andr.corelib.entity.responsev2.signin;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class WDPointsSignInRecordsRsp extends WDBaseBeanJava {
    public ResultBean result;

    public static class ResultBean {
        public int totalItemsCount;
        public boolean lastPage;
        public List<SignInRecords> items;
    }

    public static class SignInRecords {
        public TaskType taskType;
        public boolean vipBonus;
        public long recordTimeStamp;
        /**
         * A float, so fractional point amounts are kept.
         */
        public float pointsAmount;
    }

    public static class TaskType {
        public String id;
        public String name;
        public String display;
        public String extra;
    }
}
