/*
 * Holds the user's coupon list and works out each coupon's expiry state. expireState2 and
 * expireState3 use a clock shifted by the server offset in the application's user info, while
 * isExpire compares the device clock directly.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * user coupon response <br/>
 */

public class CouponResponse extends WDBaseBeanJava implements Serializable {

    public List<CouponInfo> result;

    public class CouponInfo implements Serializable {
        public long startTimeStamp;
        public long endTimeStamp;
        public String amount;
        public String type;
        public String id;
        public int status;
        public boolean flag;

        public String channel;
        public boolean isValidate;
        public boolean nearExpire;

        /**
         * 过期状态 0 : 即将过期 1 : 正常使用 -1 : 失效
         */
        public int expireState2() {
            //获取服务器时间
            long timeoffset = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
            // leftTimeOfSvr is scaled by 1000 and the L suffix makes the product long; for
            // example, now 10,000,000 ms with an offset of 2 gives curTime 9,998,000.
            long curTime = System.currentTimeMillis() - timeoffset;

            // The warning window is 259,200,000 ms (three days) before endTimeStamp, open at both
            // ends: with endTimeStamp 1,000,000,000, curTime 800,000,000 gives 0, 700,000,000
            // gives 1 and 1,000,000,000 gives -1.
            if (curTime < this.endTimeStamp
                    && curTime > (this.endTimeStamp - 3 * 24 * 60 * 60 * 1000L)
                    ) {
                return 0; // 即将过期
            } else if (curTime < this.endTimeStamp) {
                return 1; // 正常使用
            } else {
                return -1; // 失效
            }
        }

        /**
         * 过期状态 0 : 即将过期 1 : 正常使用 -1 : 失效
         */
        public int expireState3() {
            long timeoffset = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
            long curTime = System.currentTimeMillis() - timeoffset;

            // nearExpire is checked first, so a flagged coupon returns 0 even after curTime passes
            // endTimeStamp.
            if (nearExpire) {
                return 0; // 即将过期
            } else if (curTime < endTimeStamp) {
                return 1; // 正常使用
            } else {
                return -1; // 失效
            }
        }

        public boolean isExpire() {
            // Equality counts as expired, matching the -1 branches above.
            if (System.currentTimeMillis() >= endTimeStamp) {
                return true;
            }
            return false;
        }

    }

}
