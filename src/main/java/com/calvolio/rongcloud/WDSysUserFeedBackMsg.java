/*
 * Defines a custom RongCloud message content registered as "WD:UserFeedBackResponsePublish". It
 * carries a content string plus optional extra and type strings. encode() and the byte[]
 * constructor convert it to and from UTF-8 JSON. writeToParcel and the Parcel constructor, reached
 * through CREATOR, move it across Android Parcels, so those two must agree on field order. Callers
 * build it with obtain(content) or the String constructor, then set extra and type separately.
 */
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
 * Flag 0 sets none of the MessageTag persist or count bits.
 */
@MessageTag(value = "WD:UserFeedBackResponsePublish", flag = 0)
public class WDSysUserFeedBackMsg extends MessageContent {

    /**
     * 消息内容
     */
    private String content;

    /**
     * Optional, like type: encode() writes it only when non-empty, so an empty string comes back
     * as null after a JSON round trip.
     */
    private String extra;

    private String type;
    /**
     * 必须要加
     */
    public static final Parcelable.Creator<WDSysUserFeedBackMsg> CREATOR = new Parcelable.Creator<WDSysUserFeedBackMsg>() {
        @Override
        public WDSysUserFeedBackMsg createFromParcel(Parcel source) {
            return new WDSysUserFeedBackMsg(source);
        }

        @Override
        public WDSysUserFeedBackMsg[] newArray(int size) {
            return new WDSysUserFeedBackMsg[size];
        }
    };

    /**
     * 创建消息
     */
    public static WDSysUserFeedBackMsg obtain(String content) {
        //实例化时将消息内容传递
        WDSysUserFeedBackMsg wdSysTextMsg = new WDSysUserFeedBackMsg();
        // Only content is set here; extra and type stay null and are left out of encode() until
        // their setters run.
        wdSysTextMsg.setContent(content);
        return wdSysTextMsg;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // This put has no check: with Android's org.json a null value removes the key, so a
            // null content gives JSON without "content".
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
            // UTF-8 is a required charset, so the catch and the null return are not reached. For
            // example, content "hi" with type "1" gives the bytes of {"content":"hi","type":"1"}.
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

    public WDSysUserFeedBackMsg(String content) {
        this.content = content;
    }

    /**
     * 序列化时使用，将对象序列化，参数的顺序要和读出的顺序一致
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is extra, content, type, and the Parcel constructor reads in the same order;
        // changing one side alone would swap field values.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getType());
    }

    /**
     * 反序列化时使用
     */
    public WDSysUserFeedBackMsg(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
    }

    /**
     * 反序列化时使用
     */
    public WDSysUserFeedBackMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // Malformed JSON is caught silently and leaves every field null, and any missing key
            // also leaves its field null.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("content")) {
                // getString converts non-string values, so a numeric 5 arrives as "5".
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

    protected WDSysUserFeedBackMsg() {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
