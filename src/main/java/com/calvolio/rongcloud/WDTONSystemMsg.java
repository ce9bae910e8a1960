/*
 * Defines a custom RongCloud message content registered as "WD:TONSystemMessage", with a content
 * string and optional extra, type and key strings. The class has the same layout as the TOC system
 * message and differs only in the tag. JSON encoding runs through encode() and the byte[]
 * constructor using UTF-8. Parcel transfer runs through writeToParcel and the Parcel constructor
 * behind CREATOR, in the order extra, content, type, key. Instances come from obtain() or the
 * String constructor, with setters filling the rest.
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

@MessageTag(value = "WD:TONSystemMessage", flag = 0)
public class WDTONSystemMsg extends MessageContent {

    /**
     * 内容
     */
    private String content;


    private String type;
    private String extra;
    /**
     * Optional; it takes part in JSON only when non-empty and is the last value in the Parcel.
     */
    private String key;

    public WDTONSystemMsg(String content) {
        this.content = content;
    }
    /**
     * 注意 ： Parcelable 实现
     */
    public static final Parcelable.Creator<WDTONSystemMsg> CREATOR = new Parcelable.Creator<WDTONSystemMsg>() {

        @Override
        public WDTONSystemMsg createFromParcel(Parcel source) {
            // The Parcel constructor it calls relies on the order writeToParcel uses.
            return new WDTONSystemMsg(source);
        }

        @Override
        public WDTONSystemMsg[] newArray(int size) {
            return new WDTONSystemMsg[size];
        }
    };

    /**
     * 创建消息
     */
    public static WDTONSystemMsg obtain(String name) {
        WDTONSystemMsg msg = new WDTONSystemMsg();
        // The single argument becomes content; extra, type and key remain null, so encode() omits
        // them.
        msg.setContent(name);
        return msg;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If content is null, org.json's put removes the key, so the output has no "content"
            // entry.
            jsonObject.put("content", getContent());

            // The empty check skips both null and "", so an empty extra decodes back as null.
            if (!TextUtils.isEmpty(getExtra()))
                jsonObject.put("extra", getExtra());

            if (!TextUtils.isEmpty(getType()))
                jsonObject.put("type", getType());

            if (!TextUtils.isEmpty(getKey()))
                jsonObject.put("key", getKey());

        } catch (JSONException e) {
        }

        try {
            // UTF-8 support is guaranteed, so null is never returned here. For example, content
            // "x" with type "2" yields {"content":"x","type":"2"}.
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

    public String getKey() {
        return key;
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

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 注意：write
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor field for field. A new
        // field goes at the end on both sides.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getKey());
    }

    /**
     * 注意：read
     */
    public WDTONSystemMsg(Parcel in) {
        // Reads extra, content, type, key in the order written; reordering would place values into
        // the wrong fields.
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setKey(ParcelUtils.readFromParcel(in));
    }

    public WDTONSystemMsg(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // Invalid JSON is caught and ignored, leaving fields null. Non-string JSON values are
            // converted by getString, e.g. true becomes "true".
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("content"))
                setContent(jsonObject.getString("content"));

            if (jsonObject.has("extra"))
                setExtra(jsonObject.getString("extra"));

            if (jsonObject.has("type"))
                setType(jsonObject.getString("type"));

            if (jsonObject.has("key"))
                setKey(jsonObject.getString("key"));
        } catch (JSONException e) {
        }
    }

    /**
     * No-argument constructor used by obtain(); all fields start null.
     */
    protected WDTONSystemMsg() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
