/*
 * Formats, parses and shifts dates held as strings, creating a fresh non-lenient SimpleDateFormat
 * in the default locale for each call. The range helpers produce start-of-day or end-of-day stamps
 * for a chosen period, and warnDay supplies the base date for dateAddFormat and checkOption.
 * Weekday names come from string resources through BaseApplication.
 */
package com.quanetia.zkbiosecurity.campus.util;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。只有 getLastMonth / getNextMonth 抛出 ParseException，其余方法自行处理解析失败。
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_MINUTE = "yyyy-MM-dd HH:mm";

    private static final int[] WEEK_NAMES = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    /**
     * A new instance per call avoids sharing SimpleDateFormat, which is not thread-safe.
     * Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
     * over.
     */
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setLenient(false);
        return sdf;
    }

    private static String format(Calendar c, String pattern) {
        return format(pattern).format(c.getTime());
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getDate() {
        return format(Calendar.getInstance(), DAY);
    }

    /**
     * 本月，yyyy-MM
     */
    public static String getMonth() {
        return format(Calendar.getInstance(), MONTH);
    }

    public static String getLastMonth(String yyyyMM) throws ParseException {
        return addMonth(yyyyMM, -1);
    }

    public static String getNextMonth(String yyyyMM) throws ParseException {
        return addMonth(yyyyMM, 1);
    }

    /**
     * parse reads only a leading yyyy-MM, so longer strings are accepted. Calendar.add carries
     * into the year, so a January input with -1 gives December of the year before.
     */
    private static String addMonth(String yyyyMM, int months) throws ParseException {
        if (yyyyMM == null) {
            // A null input becomes a ParseException at offset 0, keeping the declared exception
            // the only way this fails.
            throw new ParseException("null", 0);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(format(MONTH).parse(yyyyMM));
        c.add(Calendar.MONTH, months);
        return format(c, MONTH);
    }

    /**
     * 取开头的 yyyy-MM-dd 求星期几；无法解析时返回 ""。
     */
    public static String getWeek(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        try {
            Calendar c = Calendar.getInstance();
            // parse stops after the leading date, so values that also carry a time are accepted.
            c.setTime(format(DAY).parse(dateTime));
            return weekName(c);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String getWeek(Long millis) {
        if (millis == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return weekName(c);
    }

    private static String weekName(Calendar c) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // WEEK_NAMES, which starts with Sunday.
        return BaseApplication.getInstance().getString(WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    /**
     * 按 fromPattern 解析后以 toPattern 输出；失败时原样返回（null 返回 ""）。
     */
    public static String getDateByFormart(String value, String fromPattern, String toPattern) {
        if (value == null) {
            return "";
        }
        try {
            // An IllegalArgumentException comes from an invalid pattern and is also answered by
            // returning the input unchanged.
            return format(toPattern).format(format(fromPattern).parse(value));
        } catch (ParseException e) {
            return value;
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * yyyy-MM-dd HH:mm(:ss) 中的日期，按设备语言显示；失败时返回原值。
     */
    public static String getDateI18n(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        try {
            Date date = format(DAY).parse(dateTime);
            return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    public static String getDateI18nByFormat(long millis, String pattern) {
        // This formatter is built directly and is lenient by default, and an invalid pattern
        // throws IllegalArgumentException to the caller.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * yyyy-MM-dd HH:mm... 中的 HH:mm，长度不够时返回 ""。
     */
    public static String getHourMin(String dateTime) {
        if (dateTime == null || dateTime.length() < 16) {
            return "";
        }
        // Characters 11 to 15 hold HH:mm in the yyyy-MM-dd HH:mm layout. The layout itself is not
        // checked, so any string of 16 or more characters yields whatever sits there.
        return dateTime.substring(11, 16);
    }

    /**
     * 某年某月（1-12）的天数
     */
    public static int calculateNumberOfDaysPerMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear resets the time fields so the result depends only on year and month. For example,
        // month 2 of a leap year gives 29 and month 4 gives 30.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * yyyy-MM-dd HH:mm 是否早于现在；无法解析时 false。
     */
    public static boolean isDateBeforeCurrent(String dateTime) {
        try {
            return format(DAY_MINUTE).parse(dateTime).getTime() < System.currentTimeMillis();
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isDateBefore(String a, String b) {
        try {
            SimpleDateFormat sdf = format(DAY_MINUTE);
            // Equal times, or a side that fails to parse, give false.
            return sdf.parse(a).before(sdf.parse(b));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * 从 from 到 to 两天（含）组成的时间范围：isStart 取 from 的 00:00:00，否则取 to 的 23:59:59。
     */
    private static String range(Calendar from, Calendar to, boolean isStart) {
        String day = isStart ? format(from, DAY) : format(to, DAY);
        return day + (isStart ? " 00:00:00" : " 23:59:59");
    }

    public static String getToday(boolean isStart) {
        Calendar c = Calendar.getInstance();
        return range(c, c, isStart);
    }

    public static String getYesterday(boolean isStart) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return range(c, c, isStart);
    }

    /**
     * 前天到今天
     */
    public static String getThreeDay(boolean isStart) {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -2);
        return range(from, Calendar.getInstance(), isStart);
    }

    /**
     * 本周一到本周日
     */
    public static String getCurrentWeek(boolean isStart) {
        Calendar from = Calendar.getInstance();
        // Converts DAY_OF_WEEK into days since Monday: Monday (2) gives 0, Saturday (7) gives 5
        // and Sunday (1) gives 6. from lands on this week's Monday, and to lands six days later on
        // Sunday.
        int offset = (from.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        from.add(Calendar.DAY_OF_MONTH, -offset);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_MONTH, 6);
        return range(from, to, isStart);
    }

    /**
     * 本月 1 日到月末
     */
    public static String getCurrentMonth(boolean isStart) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DAY_OF_MONTH, 1);
        Calendar to = Calendar.getInstance();
        // getActualMaximum picks 28, 29, 30 or 31 for the current month, so to falls on its last
        // day.
        to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
        return range(from, to, isStart);
    }

    /**
     * 今天 + 剩余天数 warnDays（空或非数字按 0）
     */
    private static Calendar warnDay(String warnDays) {
        Calendar c = Calendar.getInstance();
        int warn = 0;
        try {
            // Surrounding spaces are trimmed first, so " 5 " counts as 5; negative values move the
            // date backwards.
            warn = Integer.parseInt(warnDays == null ? "" : warnDays.trim());
        } catch (NumberFormatException e) {
            warn = 0;
        }
        c.add(Calendar.DAY_OF_MONTH, warn);
        return c;
    }

    /**
     * 今天 + warnDays + days，yyyy-MM-dd
     */
    public static String dateAddFormat(int days, String warnDays) {
        Calendar c = warnDay(warnDays);
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(c, DAY);
    }

    /**
     * (今天 + warnDays) 往后（"next"）或往前推 months 个月，yyyy-MM-dd
     */
    public static String checkOption(String option, int months, String warnDays) {
        Calendar c = warnDay(warnDays);
        // Any option other than exactly "next", null included, subtracts months. Calendar clamps
        // the day, so a 31st moved into a 30-day month becomes the 30th.
        c.add(Calendar.MONTH, "next".equals(option) ? months : -months);
        return format(c, DAY);
    }
}
