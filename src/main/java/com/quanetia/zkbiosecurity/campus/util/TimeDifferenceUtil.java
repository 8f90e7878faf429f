/*
 * Time helpers that parse date strings in a few fixed patterns, turn millisecond or second spans
 * into Chinese unit text (天, 小时, 分钟, 秒), cut timestamps down to prefixes, and check leave periods.
 * Most minute-precision work goes through the shared DATE_FORMAT via getTimeMillis, which returns
 * 0 instead of throwing on bad input, so callers such as getTimeExpend, getTimeString and
 * getTimeDiff compute with that 0. The other parsers build their own SimpleDateFormat and return
 * null or an empty result when parsing fails. getTimeDiff reports a rejected range through
 * ToastUtil before returning false.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.content.Context;

import com.quanetia.zkbiosecurity.campus.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeDifferenceUtil {
    /**
     * Shared "yyyy-MM-dd HH:mm" pattern used by getTimeMillis and getTimeString, so seconds in the
     * input are not accepted.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Index order matters: convertSeconds2Str uses indexes 0 to 3, while convertMinute2Str shifts
     * by one and never uses index 0.
     */
    private static final String[] UNIT_DESC = {"天", "小时", "分钟", "秒"};

    // 获取时间差
    public static String getTimeExpend(String startDate, String endDate) {
        // Missing input returns "", a non-positive span returns "0", and otherwise whole hours
        // come first with minutes added only when nonzero.
        String timeExpend = "";
        if (StringUtils.checkNull(startDate) || StringUtils.checkNull(endDate)) {
            return timeExpend;
        }
        // An unparseable date counts as 0 here, so a bad endDate with a valid start gives a
        // negative span and "0".
        long diffMillis = getTimeMillis(endDate) - getTimeMillis(startDate);
        if (diffMillis <= 0) {
            return "0";
        }
        long mHour = diffMillis / (1000 * 60 * 60);
        // Example: 08:00 to 10:30 is 9,000,000 ms, giving 2 hours and a 1,800,000 ms remainder,
        // which is 30 minutes, so the result is "2小时30分钟".
        long mMinute = (diffMillis - mHour * (1000 * 60 * 60)) / (1000 * 60);
        if (mMinute == 0) {
            timeExpend = mHour + "小时";
        } else {
            timeExpend = mHour + "小时" + mMinute + "分钟";
        }
        return timeExpend;
    }

    public static String getTimeString(String date, String timeZone) {
        String dateString = "";
        long millis = getTimeMillis(date);
        // timeZone must be "H:mm" style with a colon; without one, index 1 does not exist and the
        // call throws.
        String[] timeZoneStr = timeZone.split(":");
        long mHour = Long.parseLong(timeZoneStr[0]);
        long mMinute = Long.parseLong(timeZoneStr[1]);
        long rdValue = mHour * 60 * 60 * 1000 + mMinute * 60 * 1000;
        // The offset is subtracted, so "10:00" with "08:00" formats as 02:00 on the same day.
        Date dateStart = new Date(millis - rdValue);
        dateString = DATE_FORMAT.format(dateStart);
        return dateString;
    }

    public static long getTimeMillis(String date) {
        // Stays 0 when parsing fails, which callers then compute with as if it were a real time.
        long diffMillis = 0;
        try {
            Date dateStart = DATE_FORMAT.parse(date);
            diffMillis = dateStart.getTime();

        } catch (ParseException e) {
        }
        return diffMillis;
    }

    public static String convertMinute2Str(long second) {
        StringBuilder stringBuilder = new StringBuilder();
        // Despite the names, these are hours mod 24, minutes mod 60 and seconds mod 60; whole days
        // are dropped.
        long days = TimeUnit.SECONDS.toHours(second) % 24;
        long hours = TimeUnit.SECONDS.toMinutes(second) % 60;
        long minutes = TimeUnit.SECONDS.toSeconds(second) % 60;

        long[] times = new long[]{days, hours, minutes};
        for (int i = 0; i < times.length; i++) {
            long time = times[i];
            if (time > 0) {
                // Each value is labelled one unit down, so 3725 seconds gives 1小时2分钟5秒 and zero
                // parts are skipped; 0 input gives "".
                stringBuilder.append(time).append(UNIT_DESC[i + 1]);
            }
        }
        return stringBuilder.toString();
    }

    public static String convertSeconds2Str(long second) {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second, so "1天1小时1分钟1秒"; zero
        // parts are left out.
        long days = TimeUnit.SECONDS.toDays(second);
        long hours = TimeUnit.SECONDS.toHours(second) % 24;
        long minutes = TimeUnit.SECONDS.toMinutes(second) % 60;
        long seconds = TimeUnit.SECONDS.toSeconds(second) % 60;
        long[] times = new long[]{days, hours, minutes, seconds};
        for (int i = 0; i < times.length; i++) {
            long time = times[i];
            if (time > 0) {
                stringBuilder.append(time).append(UNIT_DESC[i]);
            }
        }
        return stringBuilder.toString();
    }

    public static String changeTime(String str) {
        String busdate;
        try {
            // Keeps the "yyyy-MM-dd HH:mm" prefix; a shorter string throws, is caught and comes
            // back unchanged, and null comes back as null.
            busdate = str.substring(0, 16);
        } catch (Exception e) {
            busdate = str;
        }
        return busdate;
    }

    public static String changeTimeDay(String str) {
        String busdate;
        try {
            // Keeps the "yyyy-MM-dd" prefix, with the same fallback for short or null input.
            busdate = str.substring(0, 10);
        } catch (Exception e) {
            busdate = str;
        }
        return busdate;
    }

    public static String getWeek(String yyymmdd) {
        String week = "";
        // 1.创建日期格式化对象 并传入指定日期格式
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // 2.创建Calendar对象
        Calendar c = Calendar.getInstance();
        try {
            // 3.将字符串转为时间日期对象
            Date date = df.parse(yyymmdd);
            // 4.把日期对象存入Calendar对象中
            c.setTime(date);
        } catch (ParseException e) {
            // On failure the Calendar still holds the current moment, so today's weekday is
            // returned.
            e.printStackTrace();
        }
        // Calendar numbers Sunday as 1 through Saturday as 7.
        int day = c.get(Calendar.DAY_OF_WEEK);
        if (day == 1) {
            week += "星期日";
        }

        if (day == 2) {
            week += "星期一";
        }

        if (day == 3) {
            week += "星期二";
        }

        if (day == 4) {
            week += "星期三";
        }

        if (day == 5) {
            week += "星期四";
        }

        if (day == 6) {
            week += "星期五";
        }

        if (day == 7) {
            week += "星期六";
        }
        return week;
    }

    public static Long getLongTime(String time) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }    //字符串转时间
        if (d == null) {
            // Null signals a parse failure; a good date gives its midnight in the default time
            // zone, in milliseconds.
            return null;
        }
        long pTime = d.getTime();   //毫秒数
        return pTime;
    }

    public static Long getLongTimeToAllTime(String time) {
        DateFormat sdf = null;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (d == null) {
            // Same as getLongTime but needs seconds in the input.
            return null;
        }
        long pTime = d.getTime();
        return pTime;
    }

    public static String getTimeChange(String time) {
        String day = null;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date date = (Date) sdf.parse(time);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
            day = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null when the input does not match "yyyy-MM-dd".
        return day;
    }
    public static boolean getTimeDiff(Context context ,String startTime, String endTime,String leaveType) {
        // Positive means start is later than end; the equal-string check runs first so identical
        // input gets its own message.
        long diffMillis = getTimeMillis(startTime) - getTimeMillis(endTime);
        if(startTime.equals(endTime) ){
            ToastUtil.showShort(context.getString(R.string.reselect_time1));
            return false;
        }
        if (diffMillis< 0){
            ToastUtil.showShort(context.getString(R.string.reselect_time));
            return false;
        }else if (diffMillis == 0){
            ToastUtil.showShort(context.getString(R.string.reselect_time3));
            return false;
        } else if(diffMillis > 0 && Double.parseDouble(leaveType) <= 0){
            ToastUtil.showShort(context.getString(R.string.reselect_time3));
            return false;
        }
        return true;
    }

    /**
     * 返回值的单位为天
     * @param startTime
     * @param endTime
     * @return 两个日期之间的天数
     */
    public static int getDay(String startTime, String endTime ) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        int day = 0;
        try {
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            long diff = startDate.getTime() - endDate.getTime();
            // Any positive part of a day rounds up: 25 hours gives 1 plus 1 for the remainder, so
            // 2. A negative diff truncates toward zero with no increment, so -25 hours gives -1.
            // Parse failure leaves 0.
            if(diff > 0 && diff < 1000 * 60 * 60 * 24){
                day = 1;
            } else {
                day = (int) (diff / (1000 * 60 * 60 * 24));
                if(diff % (1000 * 60 * 60 * 24) > 0){
                    day++;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

}
