package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Session event of a tutoring order. extra is the order id and type names the event, e.g.
 * "PO_SERVICE_END". Flag 0 sets neither the persist bit nor the count bit.
 */
@MessageTag(value = "WD:ServiceExtensionMessage", flag = 0)
public class WDMyServiceExtensionMessage extends WDContentMessage {

    /**
     * 注意 ： Parcelable 实现
     */
    public static final Parcelable.Creator<WDMyServiceExtensionMessage> CREATOR = new Parcelable.Creator<WDMyServiceExtensionMessage>() {

        @Override
        public WDMyServiceExtensionMessage createFromParcel(Parcel source) {
            return new WDMyServiceExtensionMessage(source);
        }

        @Override
        public WDMyServiceExtensionMessage[] newArray(int size) {
            return new WDMyServiceExtensionMessage[size];
        }
    };

    /**
     * 创建消息
     */
    public static WDMyServiceExtensionMessage obtain(String content) {
        // The argument becomes content. extra and type stay null.
        WDMyServiceExtensionMessage msg = new WDMyServiceExtensionMessage();
        msg.setContent(content);
        return msg;
    }

    public WDMyServiceExtensionMessage(Parcel in) {
        super(in);
    }

    public WDMyServiceExtensionMessage(byte[] data) {
        super(data);
    }

    protected WDMyServiceExtensionMessage() {
    }
}
