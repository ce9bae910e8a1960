/*
 * Holds the coin wallet balance response, with the coin totals as strings, boolean flags and a
 * remaining withdrawal count.
 */
package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * WdcBalanceResponse
 */
public class WdcBalanceResponse extends WDBaseBeanJava {
    public WdcBalance result;

    public static class WdcBalance {
        public String userId;           //用户的vtID
        /**
         * The coin amounts are strings, so any arithmetic must parse them and handle null or
         * non-numeric text.
         */
        public String vcurrencyTotal;   //总金币
        public String vcurrencyCharging;//充值金币
        public String vcurrencyEarning; //赚取金币
        public boolean haspwd;        //  是否有密码
        public boolean withdraw;       //是否可以提现
        public boolean popcoinsChangeProportionNotify;//popcoins兑换比例有变动时弹窗提示

        public int withdrawTimesLeave;// 可提现次数
    }
}
