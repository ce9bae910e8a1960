package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat line of a tutoring session. type is "WD_SERVICECHATMSG_TEXT" (content is the text) or
 * "WD_SERVICECHATMSG_IMAGE" (content is the image URL); extra is WDMsgExtraInfo JSON with the
 * order id. The session screens keep these in their own table, so flag 0: neither persisted nor
 * counted by the IM store.
 */
@MessageTag(value = "WD:ServiceChatMessage", flag = 0)
public class WDMyServiceChatMessage extends WDContentMessage {

    /**
     * 注意 ： Parcelable 实现
     */
    public static final Parcelable.Creator<WDMyServiceChatMessage> CREATOR = new Parcelable.Creator<WDMyServiceChatMessage>() {

        @Override
        public WDMyServiceChatMessage createFromParcel(Parcel source) {
            return new WDMyServiceChatMessage(source);
        }

        @Override
        public WDMyServiceChatMessage[] newArray(int size) {
            return new WDMyServiceChatMessage[size];
        }
    };

    /**
     * 创建消息
     */
    public static WDMyServiceChatMessage obtain(String content) {
        // The argument becomes content. extra and type stay null.
        WDMyServiceChatMessage msg = new WDMyServiceChatMessage();
        msg.setContent(content);
        return msg;
    }

    public WDMyServiceChatMessage(Parcel in) {
        super(in);
    }

    public WDMyServiceChatMessage(byte[] data) {
        super(data);
    }

    protected WDMyServiceChatMessage() {
    }
}
