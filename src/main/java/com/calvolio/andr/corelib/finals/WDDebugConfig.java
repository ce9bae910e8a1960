/*
 * Holds debug switches. ServerFinal_debug is a compile-time flag that WDServerFinals reads to pick
 * the server address and database name, and two more flags are derived from it. Log and toast
 * output each have a runtime switch, stored as a boolean preference and cached in a short: -1
 * means not yet read, 0 means off and 1 means on. A getter loads the preference once. A setter
 * writes the preference and resets the cache to -1, so the next get reads it again.
 */
package com.calvolio.andr.corelib.finals;

import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

public class WDDebugConfig {

    /**
     * True for debug
     */
    //正式版服务器地址 false
    //预发布版服务器地址 true
    public static final boolean ServerFinal_debug = false;
    /**
     * Log 打印日志(true 打印)
     */
    public static short Log_IsDebug = -1;

    /**
     * Fixed when compiled: with ServerFinal_debug false, both this flag and IS_OPEN_SENSORS are
     * true.
     */
    public static final boolean IS_UPDATE_LOG = !ServerFinal_debug;

    /**
     * 收集日志开关
     */
    public static final boolean IS_OPEN_SENSORS = !ServerFinal_debug;

    /**
     * Toast 显示提示(true 显示)
     */
    private static short Toast_IsDebug = -1;

    /**
     * 取得Log_IsDebug
     */
    public static boolean getLog_IsDebug() {
        try {
            // If the preference read throws, the cache stays -1 and the method returns false, so
            // the next call tries the read again.
            if (Log_IsDebug == -1) {
                if (!WDPreferenceUtils.getPrefBoolean("set_log_isdebug",
                        false)) {
                    Log_IsDebug = 0;
                } else {
                    Log_IsDebug = 1;
                }
            }

            // Any nonzero cache value counts as on, not only 1.
            if (Log_IsDebug != 0)
                return true;

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 取得Toast_IsDebug
     */
    public static boolean getToast_IsDebug() {
        try {
            if (Toast_IsDebug == -1) {
                if (!WDPreferenceUtils.getPrefBoolean("set_toast_isdebug",
                        false)) {
                    Toast_IsDebug = 0;
                } else {
                    Toast_IsDebug = 1;
                }
            }

            if (Toast_IsDebug != 0)
                return true;

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 设置Log_IsDebug
     */
    public static void setLog_IsDebug(boolean debug) {
        try {

            // The cache is reset before the write, so if the write throws, the next get still
            // reads whatever the preference holds.
            Log_IsDebug = -1;

            if (debug) {
                WDPreferenceUtils.setPrefBoolean("set_log_isdebug",
                        true);
            } else {
                WDPreferenceUtils.setPrefBoolean("set_log_isdebug",
                        false);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 设置Toast_IsDebug
     */
    public static void setToast_IsDebug(boolean debug) {
        try {
            // Reset first for the same reason as in setLog_IsDebug.
            Toast_IsDebug = -1;

            if (debug) {
                WDPreferenceUtils.setPrefBoolean("set_toast_isdebug",
                        true);
            } else {
                WDPreferenceUtils.setPrefBoolean("set_toast_isdebug",
                        false);
            }
        } catch (Exception e) {
        }
    }
}
