package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * WDUserChargeConfigsRsp
 */
public class WDUserChargeConfigsRsp extends WDBaseBeanJava {

    public List<ChargeConfigs> result;

    /**
     * Static, so it can be created and serialized without an enclosing WDUserChargeConfigsRsp.
     */
    public static class ChargeConfigs implements Serializable {
        public String id;               //  充值套餐id
        public String vt;               //   充值用户vtid
        public String channel;          //    充值渠道
        /**
         * Amounts, rate and fees are strings. Any arithmetic on them needs parsing, and a blank or
         * non-numeric value has to be handled by the caller.
         */
        public String amount;           //    充值金币
        public String cnyRate;          //    CNY汇率
        public String fee;              //    手续费
        public String feeAmount;        //    包含手续费金额
        /**
         * type and status hold numeric codes as strings, so compare them with strings such as "1",
         * not with ints.
         */
        public String type;             //    类型(1、最受欢迎 2、优惠 3、新人)
        public String reward_text;      //   赠送的提示
        public String status;           //     状态(0、待支付 1、支付完成)
        public String rewardDesc;       //充值成功后的赠送说明

        public boolean activity;        //充值是否有活动 {true: 有活动, false: 没活动}

        public boolean isSelect;       //此项是否选中

        public RechargeVipActivityBean rechargeVipActivity;     //用户购买VIP信息

        /**
         * 活动信息
         */
        public RechargeActivityBean rechargeActivity;
    }

    public static class RechargeVipActivityBean implements Serializable {
        public String endAt;        //购买vip结束时间
        public String startAt;      //购买vip开始时间
        public long restTime;      //购买vip剩余天数
        public String validTo;      //服务有效期
    }

    public static class RechargeActivityBean implements Serializable {
        public String type;             //充值对应的礼包活动类型:createUser=注册 paySuccess=充值优惠 vipPaySuccess=vip充值优惠
        public String raId;             //充值对应的活动ID
        public String racId;            //充值对应的活动配置ID
        public String name;            //充值对应的活动名称
        public String feeAmount;        //读取活动时，如果礼包活动对应的充值方式是优惠金额，则feeAmount 存储 优惠金额
        public String activityType;     //礼包活动对应的充值方式:PERCENT=全额百分比 PART=部分 FIXED=全额固定金额
        public String vaildFrom;
        public String validTo;
    }

}
