/*
 * Defines a custom RongCloud message content registered as "WD:TOCSystemMessage". It holds a
 * content string and optional extra, type and key strings. encode() turns it into UTF-8 JSON, and
 * the byte[] constructor reads such JSON back. writeToParcel and the Parcel constructor, reached
 * through CREATOR, carry the same four fields across Android Parcels in one fixed order. Callers
 * create it with obtain() or the String constructor and fill the optional fields through setters.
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

@MessageTag(value = "WD:TOCSystemMessage", flag = 0)
public class WDTOCSystemMsg extends MessageContent {

    /**
     * 内容
     */
    private String content;


    private String type;
    private String extra;
    /**
     * Handled like extra and type: it is serialized only when non-empty, and it is written last in
     * the Parcel.
     */
    private String key;

    public WDTOCSystemMsg(String content) {
        this.content = content;
    }
    /**
     * 注意 ： Parcelable 实现
     */
    public static final Parcelable.Creator<WDTOCSystemMsg> CREATOR = new Parcelable.Creator<WDTOCSystemMsg>() {

        @Override
        public WDTOCSystemMsg createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor below, which must read fields in writeToParcel's
            // order.
            return new WDTOCSystemMsg(source);
        }

        @Override
        public WDTOCSystemMsg[] newArray(int size) {
            return new WDTOCSystemMsg[size];
        }
    };

    /**
     * 创建消息
     */
    public static WDTOCSystemMsg obtain(String name) {
        WDTOCSystemMsg msg = new WDTOCSystemMsg();
        // The argument, though named name, is stored as content; the other three fields stay null.
        msg.setContent(name);
        return msg;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Content is put unconditionally, and a null value makes org.json drop the key rather
            // than write null.
            jsonObject.put("content", getContent());

            // TextUtils.isEmpty covers both null and "", so either value leaves the key out of the
            // JSON.
            if (!TextUtils.isEmpty(getExtra()))
                jsonObject.put("extra", getExtra());

            if (!TextUtils.isEmpty(getType()))
                jsonObject.put("type", getType());

            if (!TextUtils.isEmpty(getKey()))
                jsonObject.put("key", getKey());

        } catch (JSONException e) {
        }

        try {
            // For example, content "a" and key "k" encode as {"content":"a","key":"k"}. The catch
            // is unreachable because UTF-8 is always supported.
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
        // The fixed order is extra, content, type, key. Adding a field means appending it here and
        // in the Parcel constructor at the same position.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getKey());
    }

    /**
     * 注意：read
     */
    public WDTOCSystemMsg(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; a mismatch shifts every later value into
        // the wrong field.
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setKey(ParcelUtils.readFromParcel(in));
    }

    public WDTOCSystemMsg(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // A JSONException is swallowed, leaving fields unset; absent keys are skipped, so
            // decoded JSON without "key" leaves key null.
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
     * Used by obtain(); every field starts null.
     */
    protected WDTOCSystemMsg() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
