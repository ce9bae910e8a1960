// Stand-in for BeeCloud's bill (cn.beecloud.entity.BCBillOrder).
package cn.beecloud.entity;

public class BCBillOrder {
    private String billNum;
    private Integer totalFee;
    private String channel;
    private String subChannel;
    private Boolean payResult = false;
    private String tradeNum;
    private Boolean revertResult = false;
    private Long createdTime = 0L;
    private String optional;
    private Boolean refundResult = false;
    private String messageDetail;

    public String getBillNum() {
        return billNum;
    }

    /** In cents. */
    public Integer getTotalFee() {
        return totalFee;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public Boolean getPayResult() {
        return payResult;
    }

    /** The channel's trade number; only a paid bill has one. */
    public String getTradeNum() {
        return tradeNum;
    }

    public Boolean getRevertResult() {
        return revertResult;
    }

    /** Epoch milliseconds. */
    public Long getCreatedTime() {
        return createdTime;
    }

    public String getOptional() {
        return optional;
    }

    public Boolean getRefundResult() {
        return refundResult;
    }

    public String getMessageDetail() {
        return messageDetail;
    }
}
