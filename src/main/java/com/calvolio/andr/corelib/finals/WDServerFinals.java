/*
 * Supplies the API base address and database name, each defaulted on first read according to
 * WDDebugConfig.ServerFinal_debug, and holds two version numbers. setWdJavaApiIp can replace the
 * address at any time. The getters fill only an empty value, so a non-empty address set before the
 * first read is kept.
 */
package com.calvolio.andr.corelib.finals;

import android.text.TextUtils;

public class WDServerFinals {

    /**
     * Java API Path
     */
    private static String WD_JAVA_API_IP;

    /**
     * App 升级
     */
    public static final short FORCE_UPDATE_VERSION = 3;
    public static final short CURRENT_INTERNAL_VERSION = 21;

    /**
     * Db Name
     */
    private static String WD_DB_NAME;

    /**
     * Java API IP
     */
    public static String getWDJavaApiIP() {
        // Both branches assign only when the field is null or empty, so passing null or "" to
        // setWdJavaApiIp brings back the default on the next call.
        if (WDDebugConfig.ServerFinal_debug) {
            if (TextUtils.isEmpty(WD_JAVA_API_IP)) {
                WD_JAVA_API_IP = "http://api1.vendor.example"; // Test Service
            }
        } else {
            if (TextUtils.isEmpty(WD_JAVA_API_IP)) {
                WD_JAVA_API_IP = "https://api.vendor.example"; // Real Service
            }
        }
        return WD_JAVA_API_IP;
    }

    /**
     * Java API IP 设置
     */
    public static void setWdJavaApiIp(String wdJavaApiIp) {
        WD_JAVA_API_IP = wdJavaApiIp;
    }

    /**
     * DB Name
     */
    public static String getWDDbName() {
        // The field is private and assigned only here, so once filled, the name stays fixed for
        // the life of the process.
        if (WDDebugConfig.ServerFinal_debug) {
            if (TextUtils.isEmpty(WD_DB_NAME)) {
                WD_DB_NAME = "scanjy_db_debug";
            }
        } else {
            if (TextUtils.isEmpty(WD_DB_NAME)) {
                WD_DB_NAME = "scanjy_db_release";
            }
        }
        return WD_DB_NAME;
    }

}
