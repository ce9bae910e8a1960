package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * Coin income and expenses of one month.
 */
public class WdcMonthlyResponse extends WDBaseBeanJava {
    public WdcMonthly result;

    public static class WdcMonthly {
        public String monthDate;            //月份, yyyy-MM
        public String monthIncomeCoins;     //本月收入, decimal string
        public String monthExpensesCoins;   //本月支出, decimal string
    }
}
