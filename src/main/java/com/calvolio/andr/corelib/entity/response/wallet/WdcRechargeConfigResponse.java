package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * Top-up choices: coin amount, price, and an optional running recharge activity.
 */
public class WdcRechargeConfigResponse extends WDBaseBeanJava {
    public List<RechargeConfigInfo> result;

    public static class RechargeConfigInfo {
        public String amount;       //充值金币, decimal string
        public String fee;          //价格(元), decimal string
        public boolean activity;    //是否有充值活动
        public RechargeActivity rechargeActivity;
        public boolean flag;        //界面选中状态, local only

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }

    public static class RechargeActivity {
        public String raId;
        public String racId;
        public String image;
        public String reward_text;
        public String rewardDesc;
        public long endTimestamp;   //结束时间, ms
    }
}
