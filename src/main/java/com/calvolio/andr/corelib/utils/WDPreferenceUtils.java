/*
 * Wraps Android SharedPreferences for the app. It offers typed get/set pairs on the default
 * preference file, two tokens kept under their own keys or file, and the user profile and
 * configuration stored as JSON strings in separate named files. Every call reaches the preferences
 * through WDApplication.getApp(), so the application object must exist before any method runs.
 * Writes use apply(): the in-memory value changes at once and the disk write happens later. The
 * two JSON getters parse with Gson and also hand the result to WDApplication.getInstance(), while
 * jsonToMap turns a JSON string into nested maps of strings.
 */
package com.calvolio.andr.corelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDSystemConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WDPreferenceUtils {

    /**
     * True for a key of any stored type, including one written by a different typed setter than
     * the getter a caller later uses.
     */
    public static boolean hasKey(String key) {
        return PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp()).contains(key);
    }

    public static void setPrefBoolean(String key, boolean val) {
        PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp()).edit()
                .putBoolean(key, val).apply();
    }

    /**
     * The default is returned only when the key is absent; a key stored with another type makes
     * the platform getter throw ClassCastException instead.
     */
    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp())
                .getBoolean(key, defaultValue);
    }

    public static void setPrefInt(String key, int val) {
        PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp()).edit().putInt(key, val)
                .apply();
    }

    public static int getPrefInt(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp()).getInt(key,
                defaultValue);
    }

    public static void setPrefLong(String key, long val) {
        PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp()).edit()
                .putLong(key, val).apply();
    }

    public static long getPrefLong(String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp()).getLong(key,
                defaultValue);
    }

    public static void setPrefFloat(String key, float val) {
        PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp()).edit()
                .putFloat(key, val).apply();
    }

    public static float getPrefFloat(String key, float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp()).getFloat(key,
                defaultValue);
    }

    public static void setPrefString(String key, String val) {
        PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp()).edit()
                .putString(key, val).apply();
    }

    public static String getPrefString(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp()).getString(key,
                defaultValue);
    }

    /**
     * description：获取token
     */
    public static String getRongCloudTokenFromShared() {
        // The token has a file to itself, so its setter can wipe the file with clear() without
        // touching the default preferences; MODE_MULTI_PROCESS asks the platform to reload the
        // file when another process may have written it. Returns null when no token is stored.
        SharedPreferences sharereferences = WDApplication.getApp().getSharedPreferences("rongcloudtoken",
                Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);// mult multi process
        return sharereferences.getString("rongcloudtoken", null);
    }

    /**
     * description：设置Token
     */
    public static void setRongCloudTokenFromShared(String token) {
        SharedPreferences sharereferences = WDApplication.getApp().getSharedPreferences("rongcloudtoken",
                Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);// mult multi process
        SharedPreferences.Editor editor = sharereferences.edit();
        // A non-empty token replaces whatever the file held, leaving only this key; null or empty
        // input leaves the file empty, so the getter above then returns null.
        if (!TextUtils.isEmpty(token)) {
            editor.clear().apply();
            editor.putString("rongcloudtoken", token).apply();//直接存储数据
        } else {
            editor.clear().apply();
        }
    }

    /**
     * description：获取过期时间
     */
    public static long getQiNiuTokenExpiredFromShared() {
        SharedPreferences sharereferences = PreferenceManager
                .getDefaultSharedPreferences(WDApplication.getApp());
        // Absolute time in epoch milliseconds, written by setQiNiuTokenFromShared; 0 means nothing
        // stored or a cleared token.
        long qiniuExpired = sharereferences.getLong("qiniu_token_expired", 0);
        return qiniuExpired;
    }

    /**
     * description：获取七牛token
     */
    public static String getQiNiuTokenFromShared() {
        SharedPreferences sharereferences = PreferenceManager
                .getDefaultSharedPreferences(WDApplication.getApp());
        // Returns "" rather than null when no token is stored.
        return sharereferences.getString("qiniu_token", "");
    }

    /**
     * description:用户基本信息
     */
    public static WDUserBasicDetailInfo getUserInfoFromShared() {
        // The profile is one JSON string in its own file; when it is null or empty the method
        // returns null and leaves the application object untouched.
        SharedPreferences sharereferences = WDApplication.getApp().getSharedPreferences("wd_shared_userinfo",
                Activity.MODE_PRIVATE);
        String userJson = sharereferences.getString("wd_user_info", null);
        if (!TextUtils.isEmpty(userJson)) {
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here; a
            // successful parse is cached on the application instance before being returned.
            WDUserBasicDetailInfo userInfo = gson.fromJson(userJson, WDUserBasicDetailInfo.class);
            WDApplication.getInstance().setUserInfo(userInfo);
            return userInfo;
        }
        return null;
    }

    /**
     * description：设置用户基本信息
     */
    public static void setUserInfoFromShared(String userInfo) {
        SharedPreferences sharereferences = WDApplication.getApp().getSharedPreferences("wd_shared_userinfo",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharereferences.edit();
        // Clearing first leaves only the new JSON in the file; empty input leaves the file empty,
        // so getUserInfoFromShared then returns null.
        if (!TextUtils.isEmpty(userInfo)) {
            editor.clear().apply();
            editor.putString("wd_user_info", userInfo).apply();
        } else {
            editor.clear().apply();
        }
    }

    /**
     * description：获取配置信息
     */
    public static WDSystemConfigsInfo getConfigsInfoFromShared() {
        SharedPreferences sharereferences = WDApplication.getApp().getSharedPreferences("shared_configsinfo",
                Activity.MODE_PRIVATE);
        String configsJson = sharereferences.getString("configs_info", null);
        // Same pattern as the profile getter: parse with Gson, cache on the application instance,
        // return null when nothing is stored.
        if (!TextUtils.isEmpty(configsJson)) {
            Gson gson = new Gson();
            WDSystemConfigsInfo userInfo = gson.fromJson(configsJson, WDSystemConfigsInfo.class);
            WDApplication.getInstance().setConfigsInfo(userInfo);
            return userInfo;
        }
        return null;
    }

    /**
     * description：设置七牛Token 及过期时间
     */
    public static void setQiNiuTokenFromShared(String token) {
        SharedPreferences sharereferences = PreferenceManager.getDefaultSharedPreferences(WDApplication.getApp());
        if (!TextUtils.isEmpty(token)) {
            // Expiry is stored as an absolute time, now plus a fixed offset of 1471228928 ms,
            // under its own key next to the token. Example: now = 1,000,000 ms gives
            // 1,472,228,928.
            long expiredTime = System.currentTimeMillis() + 1471228928L;
            sharereferences.edit().putString("qiniu_token", token).apply();
            sharereferences.edit().putLong("qiniu_token_expired", expiredTime).apply();
        } else {
            // Clearing writes "" and 0, the same values the getters return for absent keys, so a
            // cleared token reads exactly like one never set.
            sharereferences.edit().putString("qiniu_token", "").apply();
            sharereferences.edit().putLong("qiniu_token_expired", 0).apply();
        }
    }

    /**
     * description：设置配置信息
     */
    public static void setConfigsInfoFromShared(String configs) {
        SharedPreferences sharereferences = WDApplication.getApp().getSharedPreferences("shared_configsinfo",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharereferences.edit();
        // Clear-then-put keeps the configuration file to a single key; empty input empties it, and
        // getConfigsInfoFromShared then returns null.
        if (!TextUtils.isEmpty(configs)) {
            editor.clear().apply();
            editor.putString("configs_info", configs).apply();
        } else {
            editor.clear().apply();
        }
    }

    /**
     * 清除所有设置
     *
     * @param context
     * @param file    SharedPreferences
     */
    public static void clearPreference(Context context, SharedPreferences file) {
        // Removes every key of the given file in one apply().
        SharedPreferences.Editor editor = file.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 描述：将json字符串转换为map.
     *
     * @param json json格式的字符串
     * @return the java.util.Map<java.lang.String, java.lang.Object> 返回类型
     */
    public static Map<String, Object> jsonToMap(String json) {
        // 1.首先去掉首尾空格，防止不必要的字符出现
        String fixJson = json.trim();
        // 2.判断字符串的格式，用hashMap来存储数据
        Map<String, Object> map = new HashMap<String, Object>();
        // The first non-blank character picks the branch: '[' yields a map keyed by array index as
        // a string, '{' a map keyed by field name, anything else logs and returns an empty map.
        // Example: {"a":1,"b":[true,{"c":"x"}]} becomes {a="1", b={"0"="true", "1"={c="x"}}}. A
        // null json throws at trim(); an empty or all-blank string makes charAt(0) throw
        // StringIndexOutOfBoundsException, which this catch does not cover.
        try {
            if (fixJson.charAt(0) == '[') {
                // 2.1如果是对对象数组格式[{key:vlaue,key:value},{key:value,key:vlaue}],转为对象集合
                JSONArray array = new JSONArray(fixJson);
                for (int i = 0; i < array.length(); i++) {
                    // Nested arrays and objects recurse through their string form; each scalar is
                    // stored as a string, so numbers and booleans lose their type.
                    Object mapTemp = array.get(i);
                    // 2.3判断对象数组的格式
                    if (mapTemp instanceof JSONArray || mapTemp instanceof JSONObject) {
                        // i为数组的下标，放到字符串中作为对象类型标识符,进行递归
                        map.put(i + "", jsonToMap(mapTemp.toString().trim()));
                    } else {
                        // 2.4普通数据
                        map.put(i + "", array.getString(i));
                    }
                }
            } else if (fixJson.charAt(0) == '{') {
                // 2.2如果是对象格式{key:vlaue,key:value},转为普通map
                JSONObject obj = new JSONObject(fixJson);
                // 2.3遍历key
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object mapTemp = obj.get(key);
                    if (mapTemp instanceof JSONArray || mapTemp instanceof JSONObject) {
                        // 2.4值为对象格式，递归调用
                        map.put(key, jsonToMap(mapTemp.toString().trim()));
                    } else {
                        // Uses toString(), so a JSON null is stored as the string "null".
                        map.put(key, mapTemp.toString().trim());
                    }
                }
            } else {
                Log.e("异常", "json2Map: 字符串格式错误");
            }
        } catch (JSONException e) {
            Log.e("异常", "json2Map: ", e);
            // Any parse failure returns null rather than a partial map, so callers must handle
            // null as well as an empty map.
            return null;
        }
        return map;
    }
}
