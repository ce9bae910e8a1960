package com.calvolio.rongcloud;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body the app's own message types share: content, extra and type, sent as UTF-8 JSON. Each
 * subclass adds its @MessageTag, its CREATOR and obtain, and the Parcel and byte[] constructors
 * that RongCloud calls.
 */
public abstract class WDContentMessage extends MessageContent {

    /**
     * 内容
     */
    private String content;

    private String extra;

    private String type;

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
    protected WDContentMessage(Parcel in) {
        // Same order as writeToParcel: extra, content, type.
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
    }

    /**
     * Reads back what encode wrote. Absent keys leave fields null, and malformed input leaves them
     * unset without throwing.
     */
    protected WDContentMessage(byte[] data) {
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
     * Used by the subclasses' obtain. All fields start null.
     */
    protected WDContentMessage() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
