/*
 * Parses "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" strings with shared static formats, compares them
 * with the current clock by Calendar year and day of year, and renders Chinese relative-time and
 * "updated" labels. It also produces Unix-second timestamps and plain date strings.
 * formatUpdateTime chains parseDate with isThisYear, isToday and isYesterday, and each of those
 * parses the same string again. formatRelativeTime runs its own year, month and day checks on a
 * full date-time.
 */
package com.telrivo.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * isToday and isYesterday subtract today's day of year from the parsed day's, so -1 means
     * yesterday there. formatRelativeTime subtracts the other way round, so DAY_OFFSET_NEXT (1)
     * marks yesterday.
     */
    private final static int DAY_OFFSET_PREVIOUS = -1;
    private final static int DAY_OFFSET_CURRENT = 0;
    private final static int DAY_OFFSET_NEXT = 1;

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd");
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * These formats embed literal text: 今天 means today, 昨天 means yesterday, and 年, 月 and 日 mark
     * year, month and day.
     */
    private static final SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    private static final SimpleDateFormat chineseMonthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");
    private static final SimpleDateFormat todayTimeFormat = new SimpleDateFormat("今天 HH:mm:ss");
    private static final SimpleDateFormat yesterdayTimeFormat = new SimpleDateFormat("昨天 HH:mm:ss");

    /**
     * The single-letter M and d give no zero padding, so month 3, day 5 renders as "3月5日更新".
     */
    private static final SimpleDateFormat updatedMonthDayFormat = new SimpleDateFormat("M月d日更新");
    private static final SimpleDateFormat updatedYearMonthDayFormat = new SimpleDateFormat("yyyy年M月d日更新");

    /**
     * Returns null for null, empty or unparseable input after printing the stack trace. Callers
     * must check for null.
     */
    public static Date parseDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            try {
                return DATE_FORMAT.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Date parseDateTime(String dateTime) {
        if (!TextUtils.isEmpty(dateTime)) {
            try {
                return DATE_TIME_FORMAT.parse(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only the date part is compared, because parseDate keeps no time of day. The result is true
     * only when both the year difference and the day difference are zero.
     */
    public static boolean isToday(String date) throws ParseException {
        Calendar thatDay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        Date todayDate = new Date(System.currentTimeMillis());
        today.setTime(todayDate);
        thatDay.setTime(parseDate(date));
        int days = thatDay.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        int year = today.get(Calendar.YEAR) - thatDay.get(Calendar.YEAR);
        return year == 0 && days == DAY_OFFSET_CURRENT;
    }

    public static boolean isThisYear(String date) throws ParseException {
        Calendar thatDay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        Date todayDate = new Date(System.currentTimeMillis());
        today.setTime(todayDate);
        thatDay.setTime(parseDate(date));
        int year = today.get(Calendar.YEAR) - thatDay.get(Calendar.YEAR);
        return year == 0;
    }

    /**
     * The year difference must be zero, so a date in the previous calendar year is never reported
     * as yesterday.
     */
    public static boolean isYesterday(String date) throws ParseException {
        Calendar thatDay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        Date todayDate = new Date(System.currentTimeMillis());
        today.setTime(todayDate);
        thatDay.setTime(parseDate(date));
        int days = thatDay.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        int year = today.get(Calendar.YEAR) - thatDay.get(Calendar.YEAR);
        return year == 0 && days == DAY_OFFSET_PREVIOUS;
    }

    /**
     * Whole seconds since the epoch, zero-padded to at least 10 digits; for example, 5000 ms gives
     * "0000000005".
     */
    public static String formatCurrentTimestamp() {
        long currentTime = System.currentTimeMillis();
        return String.format("%010d", currentTime / 1000);
    }

    /**
     * Integer division drops the milliseconds rather than rounding them.
     */
    public static long getCurrentUnixTime() {
        long time = System.currentTimeMillis();
        return time / 1000;
    }

    /**
     * Keeps the leading 10 characters, the yyyy-MM-dd part of a date-time string. Shorter strings
     * are returned unchanged.
     */
    public static String truncateToDate(String dateTime) {
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }

    /**
     * Takes seconds, not milliseconds. The multiplication is done in long arithmetic and the
     * result is formatted in the default time zone.
     */
    public static String formatUnixTime(long time) {
        Date date = new Date(1000 * time);
        return DATE_FORMAT.format(date);
    }

    /**
     * Returns a label such as "3月5日". Empty or unparseable input gives an empty string, not null.
     */
    public static String toMonthDay(String day) {
        if (!TextUtils.isEmpty(day)) {
            try {
                Date date = DATE_FORMAT.parse(day);
                SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
                return sdf.format(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static String formatCurrentTimestampCalendar() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        return String.format("%010d", currentTime / 1000);
    }

    /**
     * Within the same year and month: a difference of 0 days gives minutes ago (分钟前) when under 60
     * minutes, otherwise a 今天 time; a difference of 1 day gives a 昨天 time; any other difference
     * gives month-day-time. A different month gives month-day-time, and a different year gives the
     * full date-time. Because the month is checked first, yesterday in an earlier month falls into
     * the month-day branch.
     */
    public static String formatRelativeTime(String isoDateTime) {
        String ret;
        Calendar curTime = Calendar.getInstance();
        Calendar targetTime = Calendar.getInstance();

        Date date = new Date(System.currentTimeMillis());
        curTime.setTime(date);

        Date targetDate = parseDateTime(isoDateTime);
        if (targetDate == null) {
            return "";
        }
        targetTime.setTime(targetDate);

        int target_year, target_mon, target_day, target_hour, target_min, target_sec;

        target_year = targetTime.get(Calendar.YEAR);
        target_mon = targetTime.get(Calendar.MONTH);
        target_day = targetTime.get(Calendar.DAY_OF_MONTH);
        // This overwrites the day of month, so target_day holds the day of year that day_total is
        // compared against.
        target_day = targetTime.get(Calendar.DAY_OF_YEAR);
        target_hour = targetTime.get(Calendar.HOUR_OF_DAY);
        target_min = targetTime.get(Calendar.MINUTE);
        target_sec = targetTime.get(Calendar.SECOND);

        if (curTime.get(Calendar.YEAR) == target_year) {
            if (curTime.get(Calendar.MONTH) == target_mon) {

                int day_total = curTime.get(Calendar.DAY_OF_YEAR) - target_day;

                if (day_total == DAY_OFFSET_CURRENT) {
                    // less than 1hour display minutes
                    int hour_total = curTime.get(Calendar.HOUR_OF_DAY) - target_hour;
                    // Hours are folded into minutes. At 14:10, a target of 13:30 gives
                    // 10+60-30=40, so "40分钟前". A target of 12:50 gives 80, so the 今天 format is
                    // used.
                    int min_total = curTime.get(Calendar.MINUTE) + hour_total * 60 - target_min;

                    if (min_total < 60) {
                        ret = (min_total) + "分钟前";
                    } else {// more than 60 min display time
                        ret = todayTimeFormat.format(targetDate);
                    }
                } else if (day_total == DAY_OFFSET_NEXT) {// yesterday
                    ret = yesterdayTimeFormat.format(targetDate);
                } else {// other days display month day
                    ret = chineseMonthDayTimeFormat.format(targetDate);
                }

            } else {// display month/day time
                ret = chineseMonthDayTimeFormat.format(targetDate);
            }
        } else {// display year mon/day time
            ret = chineseDateTimeFormat.format(targetDate);
        }

        return ret;
    }


    /**
     * Returns "" for unparseable input. The year check runs first, then today (今日更新), then
     * yesterday (昨日更新), with formatted month-day or year-month-day labels otherwise.
     */
    public static String formatUpdateTime(String date) {
        Date dateTime = parseDate(date);
        if (dateTime == null) {
            return "";
        }
        String result;
        try {
            if (isThisYear(date)) {
                if (isToday(date)) {
                    result = "今日更新";
                } else if (isYesterday(date)) {
                    result = "昨日更新";
                } else {
                    result = updatedMonthDayFormat.format(dateTime);
                }
            } else {
                result = updatedYearMonthDayFormat.format(dateTime);
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Builds a fresh format on each call rather than using DATE_FORMAT.
     */
    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
