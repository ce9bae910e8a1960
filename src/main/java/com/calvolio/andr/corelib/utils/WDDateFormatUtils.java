/*
 * Converts epoch-millisecond timestamps and date strings into display text, and does date
 * arithmetic, all in the device's default time zone and locale. Every method builds its own
 * SimpleDateFormat and Calendar on each call, so the only state shared between calls is the set of
 * pattern and duration constants. The relative-time labels ("just now", "yesterday", am/pm,
 * weekday names) come from localized strings read through the supplied Context. Countdown helpers
 * split a count of seconds into day, hour, minute and second fields, returned either as a
 * TimeCountInfo or as a padded string. Range helpers parse "yyyy-MM-dd" strings and step a
 * Calendar forward to list or count days and months.
 */
package com.calvolio.andr.corelib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.calvolio.andr.corelib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * DateFormatUtils
 */
@SuppressLint("SimpleDateFormat")
public class WDDateFormatUtils {
    private static final String TAG = "WDDateFormatUtils";
    /**
     * ONE_SECOND is a count of milliseconds, but ONE_MINUTE, ONE_HOUR, ONE_DAY and ONE_YEAT are
     * counts of seconds, so they must not be mixed without converting; ONE_YEAT is 365 × 86400
     * with no leap day.
     */
    public static final int ONE_SECOND = 1000;
    public static final int ONE_MINUTE = 60;
    public static final int ONE_HOUR = 3600;
    public static final int ONE_DAY = 86400;
    public static final int ONE_YEAT = 31536000;
    public static final String FORMAT_yyyy_MM_dd = "yyyy-MM-dd";
    /**
     * FORMAT_yyyy_MM_dd_point and FORMAT_yyyy_MM_dd_ hold the same pattern text, so either one
     * gives identical output.
     */
    public static final String FORMAT_yyyy_MM_dd_point = "yyyy/MM/dd";
    public static final String FORMAT_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_yyyy_MM_dd_HH_mm2 = "yyyy/MM/dd HH:mm";
    public static final String FORMAT_yyyy_MM_dd_HH_mm3 = "yyyy.MM.dd HH:mm";
    public static final String FORMAT_HH_mm_ss = "HH:mm:ss";
    public static final String FORMAT_HH_mm = "HH:mm";

    public static final String FORMAT_MM_dd = "MM-dd";
    public static final String FORMAT_yyyy_MM_dd_ = "yyyy/MM/dd";

    public static final String FORMAT_yyyy_MM_dd_HH = "yyyy-MM-dd HH";
    public static final String FORMAT_yyyy_MM = "yyyy-MM";
    public static final String FORMAT_yyyy_MM_dd_dot = "yyyy.MM.dd";

    /**
     * time
     * 
     * @param stamp
     * @return long
     */
    public static long getTimestampToMsec(long stamp) {
        // Returns its argument unchanged, so every stamp routed through it is used directly as
        // epoch milliseconds.
        return stamp;
    }

    /**
     * 时间格式化
     * 
     * @param format 格式（如FORMAT_yyyy_MM_dd）
     * @param stamp 时间戳
     * @return
     */
    public static String getCustomFormatDate(String format, long stamp) {
        // Stays null when the pattern is rejected or formatting throws; the exception is passed to
        // WDL.e and the caller receives null instead of an exception.
        String customTime = null;
        long time = getTimestampToMsec(stamp);
        try {
            // A new formatter is built per call because SimpleDateFormat keeps mutable state and
            // is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date curDate = new Date(time);
            customTime = sdf.format(curDate);
        } catch (Exception e) {
            WDL.e(TAG, "getCustomStyleDate: 时间转换异常", e);
        }
        return customTime;
    }

    /**
     * 中文
     * 
     * @param context
     * @param stamp
     * @return
     */
    public static String getFormatCurDateZh(Context context, long stamp) {
        long time = getTimestampToMsec(stamp);
        String result;
        // The system 12/24 setting can be absent, and then this is null; only the exact value "24"
        // selects the 24-hour branches, so any other value, null included, gives the 12-hour
        // output.
        String strTimeCycle = Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);
        Date referDate = new Date(time);
        Date currentDate = new Date();
        // 转换成calendar
        Calendar referCalendar = Calendar.getInstance();
        referCalendar.setTime(referDate);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);
        // The checks are chained so that bDay can be true only when year and month also match.
        boolean bYear = referCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR);
        boolean bMonth = bYear
                && referCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH);
        boolean bDay = bMonth
                && referCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar
                        .get(Calendar.DAY_OF_MONTH);
        // Three-way flag: 0 for the same calendar day, 1 for the previous day within the same
        // year, and -1 for anything else, future dates included.
        int isYesterDay = 0;
        if (!bDay) {
            // Comparing DAY_OF_YEAR works only inside one year, which is why bYear is required; a
            // reference on the last day of the previous year falls to -1 even when it is literally
            // yesterday. Example: today is day 45 and the reference is day 44, so 45 − 44 = 1 and
            // the flag becomes 1.
            if (bYear && currentCalendar.get(Calendar.DAY_OF_YEAR)
                    - referCalendar.get(Calendar.DAY_OF_YEAR) == 1) {
                // 昨天
                isYesterDay = 1;
            } else {
                isYesterDay = -1;
            }
        }
        if ("24".equals(strTimeCycle)) {
            if (isYesterDay == 0) {
                // Today, Return 23:52
                SimpleDateFormat format = new SimpleDateFormat(FORMAT_HH_mm);
                result = format.format(referDate);
            } else if (isYesterDay == 1) {
                // Yesterday 头部"昨天", Return 昨天16:52
                SimpleDateFormat format = new SimpleDateFormat(FORMAT_HH_mm);
                // This 24-hour branch joins label and time with no space, while the 12-hour
                // branches below insert spaces.
                result = context.getString(R.string.wd_yesterday) + format.format(referDate);

            } else {
                // It does not exist today or yesterday. Return 2016年01月11日
                // 18:52
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm");
                result = format.format(referDate);

            }
        } else {
            // AM_PM is 0 before noon and 1 after, and "hh" renders the 12-hour clock 01–12, so
            // 18:52 appears as "06:52" with the pm label.
            int isMerdiem = referCalendar.get(Calendar.AM_PM);
            if (isYesterDay == 0) {
                SimpleDateFormat format = new SimpleDateFormat(
                        "hh:mm");
                if (isMerdiem == 0) {
                    // 上午
                    result = context.getString(R.string.wd_am) + " " + format.format(referDate);
                } else {
                    // 下午
                    result = context.getString(R.string.wd_pm) + " " + format.format(referDate);
                }

            } else if (isYesterDay == 1) {
                SimpleDateFormat format = new SimpleDateFormat(
                        "hh:mm");
                if (isMerdiem == 0) {
                    // 昨天上午
                    result = context.getString(R.string.wd_yesterday)
                            + " " + context.getString(R.string.wd_am) + " " + format.format(referDate);

                } else {
                    // 昨天下午
                    result = context.getString(R.string.wd_yesterday)
                            + " " + context.getString(R.string.wd_pm) + " " + format.format(referDate);
                }
            } else {
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy年MM月dd日 hh:mm");
                // In the older-date case the am/pm label follows the full date and time, while for
                // today and yesterday it comes before the time.
                if (isMerdiem == 0) {
                    // 2016年01月11日 06:52 上午
                    result = format.format(referDate) + " " + context.getString(R.string.wd_am);
                } else {
                    // 2016年01月11日 06:52 下午
                    result = format.format(referDate) + " " + context.getString(R.string.wd_pm);
                }

            }
        }

        return result;
    }

    // 判断时间是否在今天
    private static boolean isSameDay(long time) {
        // floorDay changes the Calendar it receives, which is why a second getInstance is taken
        // for the end of the day. The bounds are strict, so midnight itself and the final
        // millisecond of the day do not count.
        Calendar calendar = floorDay(Calendar.getInstance());
        long theBeginOfDay = calendar.getTimeInMillis();

        calendar = ceilDay(Calendar.getInstance());

        long theEndOfDay = calendar.getTimeInMillis();
        return time > theBeginOfDay && time < theEndOfDay;
    }

    // 将小时数变为0
    private static Calendar floorDay(Calendar calendar) {
        // Changes the given Calendar in place and returns the same object, so callers can chain it
        // straight into getTimeInMillis.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    // 将小时至23
    private static Calendar ceilDay(Calendar calendar) {
        // Moves to the last millisecond of the same local day (23:59:59.999), the upper bound used
        // by isSameDay and isYesterday.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;

    }

    // 判断是否同一年
    private static boolean isSameYear(long time) {
        // Truncates now to midnight and then moves to January 1, which gives the start of the
        // current local year. Any time at or after that point, including times in later years,
        // counts as the same year.
        Calendar calendar = floorDay(Calendar.getInstance());
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long theBeginYear = calendar.getTimeInMillis();
        return time >= theBeginYear;
    }

    // 具体格式时间
    public static String getSpecificFormateDate(Context context, long secondStamp) {
        // The value is used as milliseconds, despite the parameter name. The windows are tested
        // from narrowest to widest and the first match returns, so each later branch relies on the
        // earlier ones having failed.
        long stamp = getTimestampToMsec(secondStamp);
        long currentStamp = System.currentTimeMillis();

        String result = null;
        boolean ret;
        // Every window test uses the absolute difference, so a stamp in the future gets the same
        // "ago" wording as one the same distance in the past.
        ret = inThreeMinute(currentStamp, stamp);
        if (ret) {
            result = context.getString(R.string.wd_just_now);
            return result;
        }
        ret = inOneHour(currentStamp, stamp);
        if (ret) {
            // Whole minutes, truncated; the smallest value here is 3 because anything under three
            // minutes already returned. Example: a 25-minute gap is 1,500,000 / 60,000 = 25.
            int generalTime = (int) (Math.abs(stamp - currentStamp) / 60000L);
            result = context.getString(R.string.wd_x_min_ago, generalTime + "");
            return result;
        }
        ret = inOneDay(currentStamp, stamp);
        if (ret) {
            // 一小时至24小时
            int generalTime = (int) (Math.abs(stamp - currentStamp) / 3600000L);
            if (generalTime > 1)
                result = context.getString(R.string.wd_x_hours_ago, "" + generalTime);
            else
                result = context.getString(R.string.wd_x_hour_ago, "" + generalTime);
            return result;
        }

        ret = inSevenDay(currentStamp, stamp);
        if (ret) {
            // 一天至7天内
            int generalTime = (int) (Math.abs(stamp - currentStamp) / 86400000L);

            if (generalTime > 1)
                result = context.getString(R.string.wd_x_days_ago, "" + generalTime);
            else
                result = context.getString(R.string.wd_x_day_ago, "" + generalTime);
            return result;
        }

        // Gaps of seven days or more fall back to an absolute date, without the year when the
        // stamp is in the current local year.
        boolean isSameYear = isSameYear(stamp);
        if (isSameYear) {
            // 今年
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            result = sdf.format(new Date(stamp));
            return result;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        result = sdf.format(new Date(stamp));

        return result;
    }

    // 英文
    public static String getFormatCurDateEn(Context context, long stamp) {
        // Uses the same day classification as getFormatCurDateZh but with month/day/two-digit-year
        // ordering and the am/pm label placed after the time.
        long time = getTimestampToMsec(stamp);
        String result;
        String strTimeCycle = Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);
        Date referDate = new Date(time);
        Date currentDate = new Date();
        // 转换成calendar
        Calendar referCalendar = Calendar.getInstance();
        referCalendar.setTime(referDate);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);
        boolean bYear = referCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR);
        boolean bMonth = bYear
                && referCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH);
        boolean bDay = bMonth
                && referCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar
                        .get(Calendar.DAY_OF_MONTH);
        int isYesterDay = 0;
        if (!bDay) {
            if (bYear && currentCalendar.get(Calendar.DAY_OF_YEAR)
                    - referCalendar.get(Calendar.DAY_OF_YEAR) == 1) {
                // 昨天
                isYesterDay = 1;
            } else {
                isYesterDay = -1;
            }
        }
        if ("24".equals(strTimeCycle)) {
            if (isYesterDay == 0) {
                // Today, Return 23:52
                SimpleDateFormat format = new SimpleDateFormat(FORMAT_HH_mm);
                result = format.format(referDate);
            } else if (isYesterDay == 1) {
                // Yesterday, Return "Yesterday 16:52"
                SimpleDateFormat format = new SimpleDateFormat(FORMAT_HH_mm);
                result = context.getString(R.string.wd_yesterday) + " " + format.format(referDate);
            } else {
                // It does not exist today or yesterday. Return 01/11/16 18:52
                SimpleDateFormat format = new SimpleDateFormat(
                        "MM/dd/yy HH:mm");
                // "yy" keeps only the last two digits of the year.
                result = format.format(referDate);

            }
        } else {
            // AM_PM is 0 in the morning and 1 in the afternoon, the same test as in the Chinese
            // variant.
            int isMerdiem = referCalendar.get(Calendar.AM_PM);
            if (isYesterDay == 0) {
                SimpleDateFormat format = new SimpleDateFormat(
                        "hh:mm");
                if (isMerdiem == 0) {
                    // 上午
                    result = format.format(referDate) + " " + context.getString(R.string.wd_am);
                } else {
                    // 下午
                    result = format.format(referDate) + " " + context.getString(R.string.wd_pm);
                }

            } else if (isYesterDay == 1) {
                SimpleDateFormat format = new SimpleDateFormat(
                        "hh:mm");
                if (isMerdiem == 0) {
                    // 昨天上午
                    result = context.getString(R.string.wd_yesterday) + " " + format.format(referDate)
                            + " " + context.getString(R.string.wd_am);
                } else {
                    // 昨天下午
                    result = context.getString(R.string.wd_yesterday) + " " + format.format(referDate)
                            + " " + context.getString(R.string.wd_pm);
                }
            } else {
                SimpleDateFormat format = new SimpleDateFormat(
                        "MM/dd/yy hh:mm");
                if (isMerdiem == 0) {
                    // 上午
                    result = format.format(referDate) + " " + context.getString(R.string.wd_am);
                } else {
                    // 下午
                    result = format.format(referDate) + " " + context.getString(R.string.wd_pm);
                }

            }
        }

        return result;
    }

    /**
     * The argument order does not matter because of the absolute difference; the bound is
     * exclusive, so exactly 180,000 ms is not "just now".
     */
    private static boolean inThreeMinute(long referTime, long currentTime) {
        return Math.abs(referTime - currentTime) < 3 * 60 * 1000L;
    }

    private static boolean inOneHour(long referTime, long currentTime) {
        return Math.abs(referTime - currentTime) < 60 * 60 * 1000L;
    }

    private static boolean inOneDay(long referTime, long currentTime) {
        // The test uses 86,400,000 ms of elapsed time, not calendar days, so "1 day" here is a
        // rolling 24 hours.
        return Math.abs(referTime - currentTime) < 24 * 60 * 60 * 1000L;
    }

    private static boolean inSevenDay(long referTime, long currentTime) {
        // Seven elapsed days, 604,800,000 ms, with an exclusive bound.
        return Math.abs(referTime - currentTime) < 7 * 24 * 60 * 60 * 1000L;
    }

    // 获取当月的总天数
    public static int getCurrentMonthDay() {

        // Day 1 is set first so that rolling DATE back by one wraps to the last day of the same
        // month; add would move into the previous month instead. Example: February in a leap year
        // goes from day 1 to day 29.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * 得到日
     *
     * @return
     */
    public static int getDay() {
        Calendar c = Calendar.getInstance();
        // Day of the month counted from 1.
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 得到月份
     *
     * @return
     */
    public static int getMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to return 1–12.
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * 得到某日期的月份
     *
     * @param date 日期
     * @param format 日期格式
     * @return
     * @throws ParseException
     */
    public static int getMonth(String date, String format) throws ParseException {
        Calendar c = Calendar.getInstance();
        // If either argument is empty the current month is returned; a string that does not match
        // the pattern throws ParseException to the caller.
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(format)) {
            c.setTime(new SimpleDateFormat(format).parse(date));
        }
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取日期的号数
     *
     * @param day
     * @return
     */
    public static String getDayOfMonth(String day) {
        // If parsing fails, the Calendar still holds the current time, so today's day number is
        // returned. The result is not padded, for example "5".
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 读取日期
     *
     * @return
     */
    public static DateYMD getDate(int nnd) {
        // nnd can be negative to go back in time, and Calendar.add carries across month and year
        // ends. Example: day 30 of a 31-day month plus 3 gives day 2, and the month moves forward
        // by one.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, nnd);
        Date after = c.getTime();
        // "MM" and "dd" pad to two digits, so DateYMD parts come out like "03" rather than "3".
        SimpleDateFormat sfy = new SimpleDateFormat("yyyy");
        SimpleDateFormat sfm = new SimpleDateFormat("MM");
        SimpleDateFormat sfd = new SimpleDateFormat("dd");
        DateYMD dateYMD = new DateYMD();
        dateYMD.year = sfy.format(after);
        dateYMD.mon = sfm.format(after);
        dateYMD.day = sfd.format(after);
        return dateYMD;
    }

    /**
     * 某日期的新日期
     *
     * @return
     */

    private static Date getDateFromStrDate(String date) {
        // Any parse failure gives the current time, so callers quietly fall back to today instead
        // of failing.
        try {
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
            return sfd.parse(date);
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * 某天之后
     *
     * @param nnd
     * @return
     */

    public static DateYMD getSpecialDateAfterDay(String date, int nnd) {
        // Null or empty input returns null, but a non-empty string that cannot be parsed is
        // treated as today by getDateFromStrDate.
        if (TextUtils.isEmpty(date))
            return null;
        Date selectDate = getDateFromStrDate(date);
        Calendar c = Calendar.getInstance();
        c.setTime(selectDate);
        c.add(Calendar.DATE, nnd);
        Date after = c.getTime();
        SimpleDateFormat sfy = new SimpleDateFormat("yyyy");
        SimpleDateFormat sfm = new SimpleDateFormat("MM");
        SimpleDateFormat sfd = new SimpleDateFormat("dd");
        DateYMD dateYMD = new DateYMD();
        dateYMD.year = sfy.format(after);
        dateYMD.mon = sfm.format(after);
        dateYMD.day = sfd.format(after);
        return dateYMD;
    }

    /**
     * 某年情况
     *
     * @param date
     * @return
     */
    public static DateYMD getSpecialDateYMD(String date) {
        if (TextUtils.isEmpty(date))
            return null;
        // An offset of 0 only splits the parsed date into padded year, month and day strings.
        return getSpecialDateAfterDay(date, 0);
    }

    /**
     * 指定月后日期
     *
     * @param mnd
     * @return
     */
    public static String getDateAfterMonthN(String date, int mnd, String format) {
        // There is no empty check, so a missing or bad date counts from today. Adding months
        // clamps the day to the end of the target month, so the 31st plus one month lands on the
        // last day of a shorter month.
        Date selectDate = getDateFromStrDate(date);
        Calendar c = Calendar.getInstance();
        c.setTime(selectDate);
        c.add(Calendar.MONTH, mnd);
        Date after = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(after);
    }

    /**
     * 天后日，格式yyyy-MM-dd
     *
     * @param nnd
     * @return
     */
    public static String getDateAfterN(int nnd) {
        // Same offset arithmetic as getDate, but returns a single "yyyy-MM-dd" string.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, nnd);
        Date after = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(after);
    }

    /**
     * 读取星期
     *
     * @return
     */
    public static int getWeek() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result is 0 for Sunday through
        // 6 for Saturday.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 获取这一月的第一天是星期几
     *
     * @return
     */
    public static int getIsWeekOfFirstByMonth() {
        // Gives the weekday of the first of the current month on the same 0 = Sunday scale, for
        // example to offset a month grid.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);// 设置日期为本月1日
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 获取某日期所在月的第一天是星期几
     *
     * @param date 日期
     * @param format 日期格式
     * @return
     * @throws ParseException
     */
    public static int getIsWeekOfFirstByMonth(String date, String format) throws ParseException {
        // Empty arguments use the current month; a parse failure throws ParseException.
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(format)) {
            c.setTime(new SimpleDateFormat(format).parse(date));
        }
        c.set(Calendar.DAY_OF_MONTH, 1);// 设置日期为该月1日
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 星期转化
     *
     * @param context
     * @param day
     * @return
     */
    public static String swithWeekName(Context context, int day) {
        // Expects Calendar's 1–7 scale (1 = Sunday), not the 0–6 values from getWeek, so those
        // need 1 added first; any other value returns an empty string.
        switch (day) {
            case 1:
                return context.getString(R.string.wd_sunday);
            case 2:
                return context.getString(R.string.wd_monday);
            case 3:
                return context.getString(R.string.wd_tuesday);
            case 4:
                return context.getString(R.string.wd_wednesday);
            case 5:
                return context.getString(R.string.wd_thursday);
            case 6:
                return context.getString(R.string.wd_friday);
            case 7:
                return context.getString(R.string.wd_saturday);
        }
        return "";
    }

    /**
     * 某天星期
     *
     * @param day
     * @return
     */
    public static int getWeekOfData(String day) {
        // A date that cannot be parsed leaves the Calendar at today; the result uses the 0 =
        // Sunday scale.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 年份
     *
     * @return
     */
    public static int getYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * 日历第一天,这里指的是所在周的星期日
     *
     * @param day
     * @return
     */

    public static String getFirstDayOfWeek(String day) {
        // Parse failures are ignored and today is used. Setting DAY_OF_WEEK to 1 picks the Sunday
        // of the Calendar's current week, and that week is set by the default locale's first day
        // of week.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(day));
        } catch (ParseException e) {
        }
        c.set(Calendar.DAY_OF_WEEK, 1);
        return sdf.format(c.getTime());
    }

    /**
     * 周期内日历
     *
     * @param day
     * @return
     */
    public static List<String> getSevenDayOfWeek(String day) {
        List<String> week = new ArrayList<>();
        // The date is parsed again on each pass so every iteration starts from the input date,
        // then DAY_OF_WEEK 1–7 gives Sunday to Saturday of that week; the list always holds seven
        // "yyyy-MM-dd" strings.
        for (int i = 0; i < 7; i++) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(sdf.parse(day));
            } catch (ParseException e) {
            }
            c.set(Calendar.DAY_OF_WEEK, i + 1);
            week.add(sdf.format(c.getTime()));
        }
        return week;
    }

    /**
     * 获取甘特月份
     *
     * @param min
     * @param max
     * @return
     * @throws ParseException
     */
    public static List<String> getMonthBetween(String min, String max)
            throws ParseException {
        // Returns one "yyyy-MM" entry per month from min to max, both included; a min later than
        // max gives an empty list, and bad input throws ParseException.
        ArrayList<String> result = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM");// 格式化为年月

        Calendar min1 = Calendar.getInstance();
        Calendar max1 = Calendar.getInstance();

        min1.setTime(sdf.parse(min));
        min1.set(min1.get(Calendar.YEAR), min1.get(Calendar.MONTH), 1);// 设置为当月第一天

        max1.setTime(sdf.parse(max));
        // Because before() is strict, ending on day 2 lets the loop include the max month's day-1
        // value. Example: months 01 to 03 of one year yield three entries.
        max1.set(max1.get(Calendar.YEAR), max1.get(Calendar.MONTH), 2);// 设置为当月第二天，使结束月份也包含在内

        Calendar curr = min1;
        while (curr.before(max1)) {
            result.add(sdf.format(curr.getTime()));
            curr.add(Calendar.MONTH, 1);
        }

        return result;
    }

    /**
     * 甘特月@某天字段
     *
     * @param day
     * @return
     */
    public static String getMonthDayByLng(int day) {
        // A Chinese UI gets the number followed by "日". Otherwise only 1, 2 and 3 get special
        // suffixes; every other number, 21 to 23 included, gets "th".
        if ("Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())) {
            return day + "日";
        } else {
            if (day == 1)
                return "1st";
            if (day == 2)
                return "2nd";
            if (day == 3)
                return "3rd";

        }
        return day + "th";
    }

    /**
     * 获取某日期所在月份的总天数
     *
     * @param format 格式（如FORMAT_yyyy_MM_dd）
     * @param date 某个日期(yyyy-MM-dd,null)
     * @return int
     */
    public static int getMonthDays(String date, String format) {
        // An empty or unparseable date measures the current month; parse errors go to WDL.e.
        Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(format)) {
            try {
                calendar.setTime(new SimpleDateFormat(format).parse(date));
            } catch (Exception e) {
                WDL.e(e.getMessage());
            }
        }

        // The same roll technique as getCurrentMonthDay gives the number of days in the chosen
        // month.
        calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        int maxDate = calendar.get(Calendar.DATE);

        return maxDate;
    }

    /**
     * 得到格式化日期
     *
     * @param oldFormate 源日期格式
     * @param oldDateStr 源日期
     * @param destDateFormate 目标格式，为空时使用yyyy-MM-dd
     * @return
     */
    public static String getFormat_yyMMdd(String oldFormate, String oldDateStr, String destDateFormate) {
        // Returns "" when parsing fails, and an empty destination pattern falls back to
        // FORMAT_yyyy_MM_dd.
        String newDateStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormate);
        Date date = null;
        try {
            date = sdf.parse(oldDateStr);
            if (TextUtils.isEmpty(destDateFormate)) {
                destDateFormate = FORMAT_yyyy_MM_dd;
            }
            newDateStr = new SimpleDateFormat(destDateFormate).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateStr;
    }

    /**
     * 得到格式化日期
     *
     * @param time 时间戳
     * @return
     */
    public static String getFormat_yyMMddHHmm(long time) {
        Date date = new Date(time);
        // "yy" gives a two-digit year, matching the "Other days" output of getChatTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * 获取聊天时间格式
     *
     * @param time 时间戳
     * @return
     */
    public static String getChatTime(Context context, long time) {
        // Whole calendar days, in the device's zone, from the message's date to today.
        long now = System.currentTimeMillis();
        long dayMs = 24L * 60 * 60 * 1000;
        TimeZone zone = TimeZone.getDefault();
        // Each instant is shifted by its own zone offset before dividing into days, so the
        // difference counts local midnights crossed rather than elapsed 24-hour spans. Example: a
        // message at 23:50 with now at 00:10 is only 20 minutes old, but the day numbers differ by
        // 1, so it shows as yesterday.
        long sub = Math.floorDiv(now + zone.getOffset(now), dayMs) - Math.floorDiv(time + zone.getOffset(time), dayMs);
        String msgTime = "";
        // Capping at 3 before the int cast keeps large gaps from overflowing; 3 or more days, and
        // negative values for future times, go to the default branch.
        switch ((int) Math.min(sub, 3)) {
            case 0:
                // Today, Return 今天 23:52
                msgTime = context.getString(R.string.wd_today) + " " + getTimeByFormat(time, FORMAT_HH_mm);
                break;
            case 1:
                // Yesterday 头部"昨天", Return 昨天 16:52 or 昨天 2:10.
                msgTime = context.getString(R.string.wd_yesterday) + " " + getTimeByFormat(time, FORMAT_HH_mm);
                break;
            case 2:
                // 头部"前天", Return 前天 16:52 or 前天 2:10.
                msgTime = context.getString(R.string.wd_beforeyesterday) + " " + getTimeByFormat(time, FORMAT_HH_mm);
                break;
            default:
                // Other days. Return 16-01-11 18:52
                msgTime = getFormat_yyMMddHHmm(time);
        }
        return msgTime;
    }

    /**
     * 时间格式化
     *
     * @param format 格式（如FORMAT_yyyy_MM_dd）
     * @param stamp 时间戳
     * @return 转换后的时间
     */
    public static String getTimeByFormat(long stamp, String format) {
        // An empty pattern falls back to FORMAT_yyyy_MM_dd.
        if (TextUtils.isEmpty(format)) {
            format = FORMAT_yyyy_MM_dd;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date curDate = new Date(stamp);
        return sdf.format(curDate);
    }

    /**
     * 返回格式化日期
     *
     * @param format 格式（如FORMAT_yyyy_MM_dd）
     * @return 格式化后的时间
     */
    public static String getSystemCurrentTime(String format) {
        // Formats the current moment in the default zone; an empty pattern falls back to
        // FORMAT_yyyy_MM_dd.
        if (TextUtils.isEmpty(format)) {
            format = FORMAT_yyyy_MM_dd;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(new Date());
    }

    /**
     * 得到GMT时间
     * <p/>
     * timezone GMT+08
     *
     * @return 8时区对应的时间
     */
    public static String getGMTTime() {
        Calendar calendar = Calendar.getInstance();
        // Setting the zone makes the fields read in GMT+8. The fields are joined without padding,
        // so single-digit months, hours, minutes and seconds appear as one digit.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY)
                + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
    }

    public static String getGMT08Date() {
        // Unlike getGMTTime, the output is zero-padded because it goes through a fixed pattern,
        // with the formatter's zone set to GMT+08.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return sdf.format(new Date());
    }

    /**
     * The varargs are optional and only the first pattern is used. A parse failure returns 0,
     * which looks the same as two dates on the same day.
     */
    public static int getGapCount(String startDate, String endDate, String... format) {
        String f = "yyyy-MM-dd";
        if (format != null && format.length > 0) {
            f = format[0];
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(f);

        Date sdate = null, edate = null;
        try {
            sdate = simpleDateFormat.parse(startDate);
            edate = simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        // Both dates are truncated to local midnight before subtracting, and rounding the
        // millisecond gap over 86,400,000 absorbs 23- or 25-hour days; the result is negative when
        // the end is before the start.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(sdate);

        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(edate);

        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);

        // 得到两个日期相差的天数
        int iDays = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));
        return iDays;
    }

    public static double getDaySpacing(String startDate, String endDate) {

        // Empty or unparseable input returns 0.
        if(TextUtils.isEmpty(startDate) ||TextUtils.isEmpty(endDate)){
            return 0;
        }
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date1 = null, date2 = null;
        try {
            date1 = df.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        try {
            date2 = df.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        GregorianCalendar d1 = new GregorianCalendar();
        GregorianCalendar d2 = new GregorianCalendar();
        d1.setTime(date1);
        d2.setTime(date2);
        // Dates parsed as "yyyy-MM-dd" are already at local midnight, so rounding dl / 86,400,000
        // gives whole days; the value is returned as a double even though it is whole.
        long dl = d2.getTimeInMillis() - d1.getTimeInMillis();
        // 相差的整天数
        return Math.round(dl / 86400000d);
    }

    public static long getMillsByStringDateTime(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return 0;
        }
        SimpleDateFormat sdf = null;
        // The pattern is chosen from the first separator found after position 0. Input with
        // neither '-' nor '/' returns 0, and input without a time part fails to parse, goes to
        // WDL.e and also returns 0.
        if (dateStr.indexOf("-") > 0)
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        else if (dateStr.indexOf("/") > 0)
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        else
            return 0;
        long ret = 0;
        try {
            ret = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            WDL.e(TAG, "getMillsByStringDateTime: ", e);
        }
        return ret;
    }

    /**
     * Time/minutes countdown --->>> String
     *
     * @param second
     * @return
     */
    public static TimeCountInfo showTimeCountDDHHMMSS(int second) {
        // Example: 93,784 s gives day 1, hour 2, minute 3 and second 4, so hourSSS is 26 and the
        // strings are "01", "02", "03", "04" and "26".
        int time = second;

        String dayStr, hourStr, minuteStr, secondStr, hourSSSStr;
        int day, hour, minute, hourSSS;
        day = time / (24 * 3600);
        hour = (time % (24 * 3600)) / 3600;
        minute = (time % 3600) / 60;
        // The parameter second is reused to hold only the seconds left after whole minutes.
        second = time % 60;
        hourSSS = day * 24 + hour;
        dayStr = "" + day;
        hourStr = "" + hour;
        minuteStr = "" + minute;
        secondStr = "" + second;
        hourSSSStr = "" + hourSSS;
        if (day < 10) {
            dayStr = "0" + day;
        }
        if (hour < 10) {
            hourStr = "0" + hour;
        }
        if (minute < 10) {
            minuteStr = "0" + minute;
        }
        if (second < 10) {
            secondStr = "0" + second;
        }
        if (hourSSS < 10) {
            hourSSSStr = "0" + hourSSS;
        }
        TimeCountInfo info = new TimeCountInfo();
        info.dayStr = dayStr;
        info.hourStr = hourStr;
        info.minuteStr = minuteStr;
        info.secondStr = secondStr;
        info.hourSSSStr = hourSSSStr;

        info.day = day;
        info.hour = hour;
        info.minute = minute;
        info.second = second;
        info.hourSSS = hourSSS;

        return info;
    }

    /**
     * Time/minutes countdown --->>> String
     *
     * @param time
     * @return
     */
    public static String showTimeCountMMSS(int time) {
        String timeCount = "";
        int minute, second;
        // Whole hours are dropped, so only the part under one hour is shown. Example: 3,725 s
        // becomes 125 s, which gives "02:05"; an exact multiple of 3600 gives "00:00".
        if (time % 3600 != 0) {
            minute = (time % 3600) / 60;
            second = time % 60;
        } else {
            minute = 0;
            second = 0;
        }
        // Each branch pads minute and second to two digits independently.
        if (minute >= 10 && second >= 10) {
            timeCount = minute + ":" + second;
        } else if (minute >= 10 && second < 10) {
            timeCount = minute + ":0" + second;
        } else if (minute < 10 && second >= 10) {
            timeCount = "0" + minute + ":" + second;
        } else if (minute < 10 && second < 10) {
            timeCount = "0" + minute + ":0" + second;
        } else {
            timeCount = minute + ":" + second;
        }
        return timeCount;
    }

    /**
     * Time/minutes countdown --->>> String
     *
     * @param time
     * @return
     */
    public static String showTimeCount(int time) {
        String timeCount = "";
        int hour, minute, second;
        // Hours are not capped at 24, so 100 hours renders as "100:00:00". Example: 3,725 s is 1 h
        // 2 m 5 s, which gives "01:02:05".
        if (time % 3600 != 0) {
            hour = time / 3600;
            minute = (time % 3600) / 60;
            second = time % 60;
        } else {
            hour = time / 3600;
            minute = 0;
            second = 0;
        }
        // The branches cover each mix of one- and two-digit fields; when all three are two digits
        // the final else joins them as they are.
        if (hour >= 10 && minute >= 10 && second < 10) {
            timeCount = hour + ":" + minute + ":0" + second;
        } else if (hour >= 10 && minute < 10 && second >= 10) {
            timeCount = hour + ":0" + minute + ":" + second;
        } else if (hour < 10 && minute >= 10 && second >= 10) {
            timeCount = "0" + hour + ":" + minute + ":" + second;
        } else if (hour >= 10 && minute < 10 && second < 10) {
            timeCount = hour + ":0" + minute + ":0" + second;
        } else if (hour < 10 && minute >= 10 && second < 10) {
            timeCount = "0" + hour + ":" + minute + ":0" + second;
        } else if (hour < 10 && minute < 10 && second >= 10) {
            timeCount = "0" + hour + ":0" + minute + ":" + second;
        } else if (hour < 10 && minute < 10 && second < 10) {
            timeCount = "0" + hour + ":0" + minute + ":0" + second;
        } else {
            timeCount = hour + ":" + minute + ":" + second;
        }
        return timeCount;
    }

    // Timezone array offset
    private static int[] splitTimeZone() {
        int[] offset = new int[]{0, 0};
        Locale locale = Locale.getDefault();

        Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT"), locale).getTime();
        // "Z" renders the default zone's current offset as a sign and four digits, such as
        // "+0530", and the result is [hours, minutes] with the sign only on hours: "+0530" gives
        // [5, 30] and "-0330" gives [-3, 30].
        String timezone = new SimpleDateFormat("Z", locale).format(date);
        if (!TextUtils.isEmpty(timezone)) {
            timezone = timezone.toLowerCase(locale);
            int add = timezone.indexOf("+");
            int sub = timezone.indexOf("-");
            if (add >= 0) {
                timezone = timezone.substring(add + 1);
                if (timezone.length() >= 2) {
                    offset[0] = Integer.parseInt(timezone.substring(0, 2));
                }
                if (timezone.length() >= 4) {
                    int index = timezone.indexOf(":");
                    if (index >= 0) {
                        // This branch handles an offset written with a colon, reading the minutes
                        // after it up to index 5.
                        offset[1] = Integer.parseInt(timezone.substring(index + 1, 5));
                    } else {
                        offset[1] = Integer.parseInt(timezone.substring(2, 4));
                    }
                }
            } else if (sub >= 0) {
                timezone = timezone.substring(sub + 1);
                if (timezone.length() >= 2) {
                    offset[0] = Integer.parseInt(timezone.substring(0, 2)) * -1;
                }
                if (timezone.length() >= 4) {
                    offset[1] = Integer.parseInt(timezone.substring(2, 4));
                }
            }
        }
        return offset;
    }

    // Timezone offset(second), e.g. +8: 28800
    public static long getTimeZoneWithSecond() {
        long timezone = 0;
        int[] array = splitTimeZone();

        // The minute part is added or subtracted to follow the hour's sign. Example: "+0530" gives
        // 5 × 3600 + 30 × 60 = 19,800, and "-0330" gives -3 × 3600 - 30 × 60 = -12,600.
        if (array[0] > 0) {
            timezone = (array[0] * 60 * 60) + (array[1] * 60);
        } else {
            timezone = (array[0] * 60 * 60) - (array[1] * 60);
        }

        return timezone;
    }

    // Timezone offset(ms)
    public static long getTimeZoneWithMillis() {
        // The multiplication is done on a long, so 28,800 s becomes 28,800,000 ms.
        return getTimeZoneWithSecond() * 1000;
    }

    /**
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean isShowMin5(long startTime, long endTime) {

        boolean isShow = false;
        long clong = endTime - startTime;
        // True once endTime is at least 300,000 ms after startTime; zero or negative gaps give
        // false.
        if (clong >= 5 * 60 * 1000l) {
            isShow = true;
        } else if (clong < 5 * 60 * 1000l) {

            isShow = false;
        }
        return isShow;
    }

    /**
     * 当前时间是否在今天
     *
     * @param timeStamp
     * @return
     */
    public static boolean isTodayByTimeStamp(long timeStamp) {
        boolean flag = false;
        SimpleDateFormat formate = new SimpleDateFormat(
                "yyyy-MM-dd");
        // Both instants are reduced to "yyyy-MM-dd" text in the default zone, so the check is for
        // the same local calendar day rather than a 24-hour window.
        String srcStartDate = formate.format(new Date());
        String srcEndDate = formate.format(new Date(timeStamp));
        if (TextUtils.equals(srcStartDate, srcEndDate))
            return true;
        return flag;
    }

    /**
     * 当前时间是否在今天
     *
     * @return
     */
    public static boolean isTodayByTimeStamp(String srcDate, String srcFormat) {
        if (TextUtils.isEmpty(srcDate) || TextUtils.isEmpty(srcFormat)) {
            return false;
        }

        // srcDate is compared as text with today's date formatted in srcFormat, so zero padding
        // and separators must match exactly; nothing is parsed.
        SimpleDateFormat formate = new SimpleDateFormat(srcFormat);
        String srcStartDate = formate.format(new Date());
        return TextUtils.equals(srcDate, srcStartDate);
    }

    /**
     * 前一天
     *
     * @param timeStamp
     * @return
     */
    private static boolean isYesterday(long timeStamp) {
        // The start is midnight today minus one day and the end is 23:59:59.999 today minus one
        // day; both bounds are strict.
        Calendar todayCal = floorDay(Calendar.getInstance());
        todayCal.add(Calendar.DATE, -1);
        long theBeginOfDay = todayCal.getTimeInMillis();

        todayCal = ceilDay(Calendar.getInstance());
        todayCal.add(Calendar.DATE, -1);
        long theEndOfDay = todayCal.getTimeInMillis();
        return timeStamp > theBeginOfDay && timeStamp < theEndOfDay;
    }

    /**
     * 获取零点时间
     *
     * @param calendar
     * @return
     */
    public static Calendar setZeroTimeCal(Calendar calendar) {
        // Changes the given Calendar in place to local midnight and returns the same object, the
        // same as floorDay.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    public static boolean isGreaterThanToday(String date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

        if (TextUtils.isEmpty(date))
            return false;
        Date curDate;
        Date srcDate;
        try {
            // Formatting and then parsing now drops the time of day, so the comparison is by date
            // only; today itself is not "after" today and gives false.
            curDate = fmt.parse(fmt.format(new Date()));
            srcDate = fmt.parse(date);
        } catch (Throwable e) {
            return false;
        }

        return srcDate != null && curDate != null && srcDate.after(curDate);
    }

    public static boolean isGreaterThanTime(String sourceStartDate, String sourceEndDate) {
        if (TextUtils.isEmpty(sourceStartDate) || TextUtils.isEmpty(sourceEndDate))
            return false;
        Date startDate;
        Date endDate;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            // Returns true only when the start date is strictly after the end date; equal dates
            // and any parse failure give false.
            startDate = fmt.parse(sourceStartDate);
            endDate = fmt.parse(sourceEndDate);
        } catch (Exception e) {
            return false;
        } catch (Throwable e) {
            return false;
        }

        return startDate != null && endDate != null && startDate.after(endDate);
    }

    public static boolean isLessThanTime(String sourceStartDate, String sourceEndDate) {
        if (TextUtils.isEmpty(sourceStartDate) || TextUtils.isEmpty(sourceEndDate))
            return false;
        Date startDate;
        Date endDate;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            // Returns true only when the start date is strictly before the end date; equal dates
            // and any parse failure give false.
            startDate = fmt.parse(sourceStartDate);
            endDate = fmt.parse(sourceEndDate);
        } catch (Exception e) {
            return false;
        } catch (Throwable e) {
            return false;
        }

        return startDate != null && endDate != null && startDate.before(endDate);
    }

    public static boolean isLessThanToday(String date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

        if (TextUtils.isEmpty(date))
            return false;
        Date curDate;
        Date srcDate;
        try {
            // now is truncated to midnight the same way as in isGreaterThanToday, so only dates
            // before today give true.
            curDate = fmt.parse(fmt.format(new Date()));
            srcDate = fmt.parse(date);
        } catch (Throwable e) {
            return false;
        }

        return srcDate != null && curDate != null && srcDate.before(curDate);
    }

    /**
     * Holds zero-padded text parts: year as "yyyy", mon as "01"–"12" counted from 1, and day as
     * "01"–"31".
     */
    public static class DateYMD {
        public String year;
        public String mon;
        public String day;
    }

    /**
     * Each value is held both as a padded string and as an int; hourSSS is the total number of
     * hours including whole days.
     */
    public static class TimeCountInfo {
        public String dayStr, hourStr, minuteStr, secondStr, hourSSSStr;
        public int day, hour, minute, second, hourSSS;
    }

    public static List<String> getAllDatesByStartAndEnd(String sDate, String eDate) {
        // Lists every "yyyy-MM-dd" day from start to end, both included; a start after the end
        // gives an empty list, and a parse failure is printed and returns the empty list.
        List<String> lDate = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date sD = sdf.parse(sDate);
            Date eD = sdf.parse(eDate);
            Calendar tempC = Calendar.getInstance();
            // tempC is reset from sD on each pass, so adding one day carries across month and year
            // ends. Example: from the 30th of a 31-day month to the 2nd of the next month gives
            // four entries.
            while (sD.getTime() <= eD.getTime()) {
                lDate.add(sdf.format(sD));
                tempC.setTime(sD);
                tempC.add(Calendar.DAY_OF_MONTH, 1);
                sD = tempC.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lDate;

    }
}
