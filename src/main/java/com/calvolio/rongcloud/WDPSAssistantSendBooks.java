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
 * Book card of the study assistant chat. content is a JSON array of WDPSAssistantSendBooksContent
 * (bookId, bookName, bookCover); extra is WDMsgExtraInfo JSON with the sender's name and avatar.
 * Shown in the chat like text, so it is persisted and counted.
 */
@MessageTag(value = "WD:PSAssistantSendBooks", flag = MessageTag.ISCOUNTED)
public class WDPSAssistantSendBooks extends MessageContent {

    /**
     * 内容
     */
    private String content;

    private String extra;

    /**
     * 注意 ： Parcelable 实现
     */
    public static final Parcelable.Creator<WDPSAssistantSendBooks> CREATOR = new Parcelable.Creator<WDPSAssistantSendBooks>() {

        @Override
        public WDPSAssistantSendBooks createFromParcel(Parcel source) {
            return new WDPSAssistantSendBooks(source);
        }

        @Override
        public WDPSAssistantSendBooks[] newArray(int size) {
            return new WDPSAssistantSendBooks[size];
        }
    };

    /**
     * Serializes to UTF-8 JSON. content is always put. extra is left out when null or empty,
     * so decoding gives null for it, never "".
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", getContent());

            if (!TextUtils.isEmpty(getExtra())) {
                jsonObject.put("extra", getExtra());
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

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public WDPSAssistantSendBooks(String content) {
        this.content = content;
    }

    /**
     * 注意：write
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order extra, content must match the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
    }

    /**
     * 注意：read
     */
    public WDPSAssistantSendBooks(Parcel in) {
        // Same order as writeToParcel: extra, content.
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
    }

    /**
     * Reads back what encode wrote. Absent keys leave fields null, and malformed input leaves them
     * unset without throwing.
     */
    public WDPSAssistantSendBooks(byte[] data) {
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
        } catch (JSONException e) {
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
