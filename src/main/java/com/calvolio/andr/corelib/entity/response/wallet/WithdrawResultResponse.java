package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * State of one withdrawal application.
 */
public class WithdrawResultResponse extends WDBaseBeanJava {
    public WithdrawResult result;

    public static class WithdrawResult {
        public String appliedAt;        //申请时间, display text
        public String withdrawStatus;   //APY, WVP, WDS, WVF, WDF
        public String remark;           //失败原因
    }
}
