/*
 * Picks the app's display locale from the language name saved in the user info, falling back to
 * the system locale, and applies it to resources. attachBaseContext (API 24 and above) returns a
 * new context built with that locale, while setConfiguration updates a context's existing
 * resources in place; both use getLngLocale.
 */
package com.calvolio.andr.corelib.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;

import java.util.Locale;

/**
 * 语言转换
 */

public class WDMultiLngUtil {

    /**
     * Below API 24 the context is returned unchanged, so setConfiguration is the path for those
     * versions.
     */
    public static Context attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createConfigurationResources(context);
        } else {
            return context;
        }
    }

    @TargetApi(24)
    private static Context createConfigurationResources(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLngLocale();
        configuration.setLocale(locale);
        // Setting the one-entry locale list as well as the single locale keeps both locale views
        // of the configuration the same.
        configuration.setLocales(new LocaleList(locale));

        // The original context's resources are left as they were; only the returned context
        // carries the new locale.
        return context.createConfigurationContext(configuration);
    }

    /**
     * Names match without regard to case, so "german" gives German; a non-empty unknown name gives
     * English, and an empty or null name uses the system locale.
     */
    public static Locale getLngLocale() {
        WDUserBasicDetailInfo mUserInfo = WDApplication.getInstance().getUserInfo();
        WDL.d("MultiLngUtil", "splash current Language=" + mUserInfo.currentLanguage);
        if (!TextUtils.isEmpty(mUserInfo.currentLanguage)) {
            if ("Chinese".equalsIgnoreCase(mUserInfo.currentLanguage)) {
                return Locale.SIMPLIFIED_CHINESE;
            } else if ("Japanese".equalsIgnoreCase(mUserInfo.currentLanguage)) {
                return Locale.JAPANESE;
            } else if ("Korean".equalsIgnoreCase(mUserInfo.currentLanguage)) {
                return Locale.KOREAN;
            } else if ("Spanish".equalsIgnoreCase(mUserInfo.currentLanguage)) {
                return WDApplication.getInstance().getLocaleES();
            } else if ("Vietnamese".equalsIgnoreCase(mUserInfo.currentLanguage)) {
                return WDApplication.getInstance().getLocaleVI();
            } else if ("Russian".equalsIgnoreCase(mUserInfo.currentLanguage)) {
                return WDApplication.getInstance().getLocaleRU();
            } else if ("French".equalsIgnoreCase(mUserInfo.currentLanguage)) {
                return Locale.FRENCH;
            } else if ("German".equalsIgnoreCase(mUserInfo.currentLanguage)) {
                return Locale.GERMAN;
            } else {
                return Locale.ENGLISH;
            }
        } else {
            return getSysLocale();
        }
    }

    private static Locale getSysLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            // Takes the user's first preferred system locale, or English when the list is empty.
            locale = LocaleList.getDefault().size() > 0 ? LocaleList.getDefault().get(0) : Locale.ENGLISH;
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * 设置应用的语言
     *
     * @param context
     */
    public static void setConfiguration(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();// 获得设置对象
        Locale targetLocale = getLngLocale();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(targetLocale);
        } else {
            config.locale = targetLocale;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        // Changes the configuration of these resources directly, rather than building a new
        // context.
        resources.updateConfiguration(config, dm);
    }
}
