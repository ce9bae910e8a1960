package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Published when a tutor turns an order request down. content is WDMsgContentOrderInfo JSON
 * naming the order. Flag 0 sets neither the persist bit nor the count bit.
 */
@MessageTag(value = "WD:OrderRejectRequestPublish", flag = 0)
public class WDOrderRejectRequestPublishMsg extends MessageContent {

    /**
     * 内容
     */
    private String content;

    private String extra;

    private String type;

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

    /**
     * Serializes to UTF-8 JSON. content is always put. extra and type are left out when null or empty,
     * so decoding gives null for them, never "".
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", getContent());

            if (!TextUtils.isEmpty(getExtra())) {
                jsonObject.put("extra", getExtra());
            }

            if (!TextUtils.isEmpty(getType())) {
                jsonObject.put("type", getType());
            }
        } catch (JSONException e) {
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 注意：write
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order extra, content, type must match the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getType());
    }

    /**
     * 注意：read
     */
    public WDOrderRejectRequestPublishMsg(Parcel in) {
        // Same order as writeToParcel: extra, content, type.
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
    }

    /**
     * Reads back what encode wrote. Absent keys leave fields null, and malformed input leaves them
     * unset without throwing.
     */
    public WDOrderRejectRequestPublishMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("content")) {
                setContent(jsonObject.getString("content"));
            }

            if (jsonObject.has("extra")) {
                setExtra(jsonObject.getString("extra"));
            }

            if (jsonObject.has("type")) {
                setType(jsonObject.getString("type"));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Used by obtain. All fields start null.
     */
    protected WDOrderRejectRequestPublishMsg() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
