// Stand-in for ShareSDK's stored platform account (cn.sharesdk.framework.PlatformDb).
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the account only in memory, unlike ShareSDK's, which stores it on the device, so a restart
 * forgets it.
 */
public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String unionId;

    void putAccount(String userId, String userName, String userIcon, String unionId) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.unionId = unionId;
    }

    void removeAccount() {
        putAccount(null, null, null, null);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /** The account as JSON: userID, nickname, icon and, where the platform has one, unionid. */
    public String exportData() {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userId);
            json.put("nickname", userName);
            json.put("icon", userIcon);
            if (unionId != null) {
                json.put("unionid", unionId);
            }
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
