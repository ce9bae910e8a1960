/*
 * Answers VIP questions about the current user held by the WDApplication singleton: whether a
 * module's privilege flag is set, when membership ends as formatted text, and whether the user is
 * currently a VIP. Every method reads the user info afresh on each call, so results follow
 * whatever user is set at that moment.
 */
package com.calvolio.andr.corelib.utils;

import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * VipPermissionManager vip管理类
 *
 */
public class VipPermissionManager {
    /**
     * Module names for getTypePermission, compared ignoring case, each mapped to the same-named
     * flag on vipPrivilege.
     */
    public static final String TYPE_ETSL = "ETSL";
    public static final String TYPE_ITSL = "ITSL";
    public static final String TYPE_SD = "SD";
    public static final String TYPE_SE = "SE";
    public static final String TYPE_TEST = "TEST";
    public static final String TYPE_FWD = "FWD";
    public static final String TYPE_ASK = "ASK";
    public static final String TYPE_PUA = "PUA";

    public VipPermissionManager() {
    }

    //获取模块权限
    public static boolean getTypePermission(String type) {
        // Starts true, so a type matching none of the names is allowed once the privilege chain
        // exists; for example "XYZ" returns true.
        boolean result = true;
        // A missing user, vipExtra or vipPrivilege denies every type, unknown ones included.
        if (WDApplication.getInstance().getUserInfo() == null ||
                WDApplication.getInstance().getUserInfo().vipExtra == null ||
                WDApplication.getInstance().getUserInfo().vipExtra.vipPrivilege == null)
            return false;
        // type must not be null since it is the receiver of equalsIgnoreCase; "etsl" and "ETSL"
        // both match.
        if (type.equalsIgnoreCase(TYPE_ETSL)) {
            result = WDApplication.getInstance().getUserInfo().vipExtra.vipPrivilege.ETSL;
        } else if (type.equalsIgnoreCase(TYPE_ITSL)) {
            result = WDApplication.getInstance().getUserInfo().vipExtra.vipPrivilege.ITSL;
        } else if (type.equalsIgnoreCase(TYPE_SD)) {
            result = WDApplication.getInstance().getUserInfo().vipExtra.vipPrivilege.SD;
        } else if (type.equalsIgnoreCase(TYPE_SE)) {
            result = WDApplication.getInstance().getUserInfo().vipExtra.vipPrivilege.SE;
        } else if (type.equalsIgnoreCase(TYPE_TEST)) {
            result = WDApplication.getInstance().getUserInfo().vipExtra.vipPrivilege.TEST;
        } else if (type.equalsIgnoreCase(TYPE_FWD)) {
            result = WDApplication.getInstance().getUserInfo().vipExtra.vipPrivilege.FWD;
        } else if (type.equalsIgnoreCase(TYPE_ASK)) {
            result = WDApplication.getInstance().getUserInfo().vipExtra.vipPrivilege.ASK;
        } else if (type.equalsIgnoreCase(TYPE_PUA)) {
            result = WDApplication.getInstance().getUserInfo().vipExtra.vipPrivilege.PUA;
        }
        return result;
    }

    //到期时间
    public static String getVIPExpireTime(String format) {
        if (TextUtils.isEmpty(format)) {
            // A null or empty format falls back to year-month-day; SimpleDateFormat uses the
            // default locale and time zone.
            format = "yyyy-MM-dd";
        }
        if (WDApplication.getInstance().getUserInfo().vipMemberDetail.vipMember.validToStamp != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // validToStamp holds a decimal count of milliseconds since the epoch, parsed to build
            // the Date.
            String time = sdf.format(new Date(Long.parseLong(WDApplication.getInstance().getUserInfo().vipMemberDetail.vipMember.validToStamp)));
            return time;
        } else {
            return "";
        }
    }

    //是否VIP
    public static boolean isVIP() {
        if (WDApplication.getInstance().getUserInfo().vipMemberDetail == null) {
            return false;
        }
        if (WDApplication.getInstance().getUserInfo().vipMemberDetail.vipMember == null) {
            return false;
        }
        if (!WDApplication.getInstance().getUserInfo().vipMemberDetail.vipMember.vip) {
            return false;
        }
        // Expiry is exclusive: at the exact millisecond in validToStamp the user already counts as
        // non-VIP.
        if (System.currentTimeMillis() >= Long.parseLong(WDApplication.getInstance().getUserInfo().vipMemberDetail.vipMember.validToStamp)) {
            return false;
        }
        return true;
    }
}
