package com.calvolio.andr.corelib.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version name and code of the installed app.
 */
public class WDAppInfo {

    private WDAppInfo() {
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * versionName from the manifest, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    /**
     * versionCode from the manifest, or 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
