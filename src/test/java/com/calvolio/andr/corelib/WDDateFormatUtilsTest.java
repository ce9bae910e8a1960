/*
 * Checks the date helpers under Robolectric against fixed numbers or against strings built with
 * SimpleDateFormat. Several tests change the JVM's default time zone, and restoreZone runs after
 * every test to put back the zone captured in the field. day builds yyyy-MM-dd strings in the
 * current default zone for today shifted by whole days, and the comparison tests depend on it.
 */
package com.calvolio.andr.corelib;

import android.content.Context;

import com.calvolio.andr.corelib.utils.WDDateFormatUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The date rules the jobs rest on: the daily login check, the countdowns of calls, recordings and
 * offers, chat time labels, and the time zone sent with every request.
 */
@RunWith(RobolectricTestRunner.class)
public class WDDateFormatUtilsTest {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    /**
     * Read when the test instance is created, before any test body changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, a zone set by one test would carry into whichever test runs next.
        TimeZone.setDefault(zone);
    }

    @Test
    public void daysCompareWithTodayStrictly() {
        // The app posts the daily login check when the stored day is before today.
        String today = day(0);
        assertTrue(WDDateFormatUtils.isLessThanToday(day(-1)));
        // The comparison is strict, so today gives false, and empty or unparseable input gives
        // false rather than throwing.
        assertFalse(WDDateFormatUtils.isLessThanToday(today));
        assertFalse(WDDateFormatUtils.isLessThanToday(day(1)));
        assertFalse(WDDateFormatUtils.isLessThanToday(""));
        assertFalse(WDDateFormatUtils.isLessThanToday("not a day"));
        assertTrue(WDDateFormatUtils.isGreaterThanToday(day(1)));
        assertFalse(WDDateFormatUtils.isGreaterThanToday(today));
        // A null argument yields today's date in the same yyyy-MM-dd form that day produces.
        assertEquals(today, WDDateFormatUtils.getSystemCurrentTime(null));
    }

    @Test
    public void countdownsPadEachPart() {
        assertEquals("00:00:00", WDDateFormatUtils.showTimeCount(0));
        assertEquals("02:00:00", WDDateFormatUtils.showTimeCount(7200));
        // 3725 s is 1 h, 2 min and 5 s, and each part is padded to two digits.
        assertEquals("01:02:05", WDDateFormatUtils.showTimeCount(3725));
        assertEquals("10:10:10", WDDateFormatUtils.showTimeCount(36610));
        // Hours are not capped at two digits: 360009 s is 100 h, 0 min and 9 s.
        assertEquals("100:00:09", WDDateFormatUtils.showTimeCount(360009));
        // Minutes and seconds only: the hours drop out.
        assertEquals("02:05", WDDateFormatUtils.showTimeCountMMSS(3725));
        // Under a minute still shows its minutes: 59 s becomes 00:59.
        assertEquals("00:59", WDDateFormatUtils.showTimeCountMMSS(59));
        // 90061 s is 86400 + 3600 + 60 + 1, so the day, hour, minute and second parts are each 01.
        WDDateFormatUtils.TimeCountInfo info = WDDateFormatUtils.showTimeCountDDHHMMSS(90061);
        assertEquals("01 01 01 01 25", info.dayStr + " " + info.hourStr + " " + info.minuteStr
                + " " + info.secondStr + " " + info.hourSSSStr);
    }

    @Test
    public void stampsFormatInTheDeviceZone() {
        // A fixed offset with no daylight saving keeps the expected strings the same on every run.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        long stamp = 1700000000000L; // 2023-11-14 22:13:20 UTC
        // 22:13 UTC plus eight hours crosses midnight, which moves the date to the 15th.
        assertEquals("2023-11-15 06:13", WDDateFormatUtils.getCustomFormatDate(
                WDDateFormatUtils.FORMAT_yyyy_MM_dd_HH_mm, stamp));
        assertEquals("2023-11", WDDateFormatUtils.getTimeByFormat(stamp, "yyyy-MM"));
        // An empty pattern falls back to the date-only yyyy-MM-dd form.
        assertEquals("2023-11-15", WDDateFormatUtils.getTimeByFormat(stamp, ""));
        // The letter q is not a valid pattern letter, so the call returns null instead of
        // throwing.
        assertNull(WDDateFormatUtils.getCustomFormatDate("bad pattern q", stamp));
    }

    @Test
    public void chatTimeNamesTodayAndDatesOlderDays() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        assertEquals("Today " + new SimpleDateFormat("HH:mm").format(new Date(now)),
                WDDateFormatUtils.getChatTime(context, now));
        // Forty days back can never be today, so the year-month-day form is expected.
        long old = now - 40 * DAY;
        assertEquals(new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date(old)),
                WDDateFormatUtils.getChatTime(context, old));
        // The same day of an earlier month is not today.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("yy-MM-dd HH:mm").format(lastMonth.getTime()),
                WDDateFormatUtils.getChatTime(context, lastMonth.getTimeInMillis()));
    }

    @Test
    public void zoneOffsetInSecondsKeepsItsSign() {
        // Kolkata is +05:30, and 5.5 × 3600 = 19800, which shows that half hours are kept.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals(19800, WDDateFormatUtils.getTimeZoneWithSecond());
        TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
        // St John's is behind UTC and has daylight saving, so the expected negative offset is read
        // at run time, for example -3:30 giving -12600.
        long expected = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        assertEquals(expected, WDDateFormatUtils.getTimeZoneWithSecond());
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals(0, WDDateFormatUtils.getTimeZoneWithSecond());
    }

    private static String day(int offset) {
        // offset * DAY is int times long, so the product is a long and cannot overflow.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * DAY));
    }
}
