package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Call signal sent beside a voice call. content is the call JSON, extra the order id and type the
 * signal, e.g. "WDCALLTYPE_BRECALL". Flag 0 sets neither the persist bit nor the count bit, so it
 * only reaches the receive listener.
 */
@MessageTag(value = "WD:AgoraCallMessage", flag = 0)
public class WDMyAgoraMessage extends WDContentMessage {

    /**
     * 注意 ： Parcelable 实现
     */
    public static final Parcelable.Creator<WDMyAgoraMessage> CREATOR = new Parcelable.Creator<WDMyAgoraMessage>() {

        @Override
        public WDMyAgoraMessage createFromParcel(Parcel source) {
            return new WDMyAgoraMessage(source);
        }

        @Override
        public WDMyAgoraMessage[] newArray(int size) {
            return new WDMyAgoraMessage[size];
        }
    };

    /**
     * 创建消息
     */
    public static WDMyAgoraMessage obtain(String content) {
        // The argument becomes content. extra and type stay null.
        WDMyAgoraMessage msg = new WDMyAgoraMessage();
        msg.setContent(content);
        return msg;
    }

    public WDMyAgoraMessage(Parcel in) {
        super(in);
    }

    public WDMyAgoraMessage(byte[] data) {
        super(data);
    }

    protected WDMyAgoraMessage() {
    }
}
