// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent: the base of every message
// body. A body is stored and delivered as the bytes of encode() and read back through its class's
// public byte[] constructor; the class's @MessageTag gives its object name and flag.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private String extra;

    protected MessageContent() {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Puts the sender card under "user" and extra under "extra", for the built-in types' encode.
     */
    protected void putCommon(JSONObject json) throws JSONException {
        if (!TextUtils.isEmpty(getExtra())) {
            json.put("extra", getExtra());
        }
        if (userInfo != null) {
            JSONObject user = new JSONObject();
            user.put("id", userInfo.getUserId());
            user.put("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                user.put("portrait", userInfo.getPortraitUri().toString());
            }
            if (userInfo.getExtra() != null) {
                user.put("extra", userInfo.getExtra());
            }
            json.put("user", user);
        }
    }

    /**
     * Reads back what putCommon wrote.
     */
    protected void readCommon(JSONObject json) {
        if (json.has("extra")) {
            setExtra(json.optString("extra"));
        }
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            String portrait = user.optString("portrait", null);
            UserInfo info = new UserInfo(user.optString("id", null), user.optString("name", null),
                    portrait == null ? null : Uri.parse(portrait));
            info.setExtra(user.optString("extra", null));
            setUserInfo(info);
        }
    }
}
