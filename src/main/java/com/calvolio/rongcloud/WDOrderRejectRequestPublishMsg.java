package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Published when a tutor turns an order request down. content is WDMsgContentOrderInfo JSON
 * naming the order. Flag 0 sets neither the persist bit nor the count bit.
 */
@MessageTag(value = "WD:OrderRejectRequestPublish", flag = 0)
public class WDOrderRejectRequestPublishMsg extends WDContentMessage {

    /**
     * 注意 ： Parcelable 实现
     */
    public static final Parcelable.Creator<WDOrderRejectRequestPublishMsg> CREATOR = new Parcelable.Creator<WDOrderRejectRequestPublishMsg>() {

        @Override
        public WDOrderRejectRequestPublishMsg createFromParcel(Parcel source) {
            return new WDOrderRejectRequestPublishMsg(source);
        }

        @Override
        public WDOrderRejectRequestPublishMsg[] newArray(int size) {
            return new WDOrderRejectRequestPublishMsg[size];
        }
    };

    /**
     * 创建消息
     */
    public static WDOrderRejectRequestPublishMsg obtain(String content) {
        // The argument becomes content. extra and type stay null.
        WDOrderRejectRequestPublishMsg msg = new WDOrderRejectRequestPublishMsg();
        msg.setContent(content);
        return msg;
    }

    public WDOrderRejectRequestPublishMsg(Parcel in) {
        super(in);
    }

    public WDOrderRejectRequestPublishMsg(byte[] data) {
        super(data);
    }

    protected WDOrderRejectRequestPublishMsg() {
    }
}
