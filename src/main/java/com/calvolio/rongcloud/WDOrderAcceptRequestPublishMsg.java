package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Published when a tutor accepts an order request. content is WDMsgContentOrderInfo JSON naming
 * the order. Flag 0 sets neither the persist bit nor the count bit.
 */
@MessageTag(value = "WD:OrderAcceptRequestPublish", flag = 0)
public class WDOrderAcceptRequestPublishMsg extends WDContentMessage {

    /**
     * 注意 ： Parcelable 实现
     */
    public static final Parcelable.Creator<WDOrderAcceptRequestPublishMsg> CREATOR = new Parcelable.Creator<WDOrderAcceptRequestPublishMsg>() {

        @Override
        public WDOrderAcceptRequestPublishMsg createFromParcel(Parcel source) {
            return new WDOrderAcceptRequestPublishMsg(source);
        }

        @Override
        public WDOrderAcceptRequestPublishMsg[] newArray(int size) {
            return new WDOrderAcceptRequestPublishMsg[size];
        }
    };

    /**
     * 创建消息
     */
    public static WDOrderAcceptRequestPublishMsg obtain(String content) {
        // The argument becomes content. extra and type stay null.
        WDOrderAcceptRequestPublishMsg msg = new WDOrderAcceptRequestPublishMsg();
        msg.setContent(content);
        return msg;
    }

    public WDOrderAcceptRequestPublishMsg(Parcel in) {
        super(in);
    }

    public WDOrderAcceptRequestPublishMsg(byte[] data) {
        super(data);
    }

    protected WDOrderAcceptRequestPublishMsg() {
    }
}
