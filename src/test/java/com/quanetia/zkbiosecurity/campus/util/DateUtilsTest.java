/*
 * Checks DateUtils helpers against fixed dates and against the current clock. The fixed-date cases
 * cover month stepping across a year boundary, leap-year day counts, weekday names from string
 * resources, reformatting between patterns with the input returned on failure, and extracting hour
 * and minute. The last test rebuilds today's, the three-day, the week and the month ranges with
 * Calendar in the default locale and compares them with DateUtils' strings.
 */
package com.quanetia.zkbiosecurity.campus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quanetia.zkbiosecurity.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** DateUtils' month stepping, weekday names, reformatting and day ranges. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void monthSteppingWrapsTheYear() throws ParseException {
        // January steps back to December of the previous year, and December steps forward to
        // January of the next.
        assertEquals("2023-12", DateUtils.getLastMonth("2024-01"));
        assertEquals("2024-01", DateUtils.getNextMonth("2023-12"));
        assertEquals("2024-06", DateUtils.getNextMonth("2024-05"));
    }

    @Test(expected = ParseException.class)
    public void monthSteppingRejectsTheDisplayForm() throws ParseException {
        // The display form with 月 does not match yyyy-MM, so a ParseException is thrown instead of
        // a fallback value.
        DateUtils.getLastMonth("2024月05");
    }

    @Test
    public void daysPerMonthFollowTheGregorianLeapRule() {
        // 2000 is divisible by 400, so its February has 29 days; 1900 is divisible by 100 but not
        // by 400, so it has 28.
        assertEquals(29, DateUtils.calculateNumberOfDaysPerMonth(2000, 2));
        assertEquals(28, DateUtils.calculateNumberOfDaysPerMonth(1900, 2));
        assertEquals(30, DateUtils.calculateNumberOfDaysPerMonth(2024, 4));
    }

    @Test
    public void weekNameFromTheLeadingDateOrEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the leading date is read: 2024-05-07 is a Tuesday and 2024-05-05 a Sunday. The
        // expected names come from string resources, so they are compared through getString.
        assertEquals(context.getString(R.string.tuesday), DateUtils.getWeek("2024-05-07 10:00:00"));
        assertEquals(context.getString(R.string.sunday), DateUtils.getWeek("2024-05-05 00:00:00"));
        // Unparseable text, a null String and a null Long all give "".
        assertEquals("", DateUtils.getWeek("2024月05月07日"));
        assertEquals("", DateUtils.getWeek((String) null));
        assertEquals("", DateUtils.getWeek((Long) null));
    }

    @Test
    public void reformatKeepsTheInputOnFailure() {
        // Parses with the first pattern and formats with the second; in the second case the
        // seconds are dropped.
        assertEquals("2024-05-07", DateUtils.getDateByFormart("2024年05月07日", "yyyy年MM月dd日", "yyyy-MM-dd"));
        assertEquals("2024-05-07 08:30",
                DateUtils.getDateByFormart("2024-05-07 08:30:15", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        // "07/05" does not match yyyy-MM-dd, so it comes back unchanged; a null input gives "".
        assertEquals("07/05", DateUtils.getDateByFormart("07/05", "yyyy-MM-dd", "yyyy"));
        assertEquals("", DateUtils.getDateByFormart(null, "yyyy-MM-dd", "yyyy"));
        // getHourMin needs a time part; a date on its own gives "".
        assertEquals("08:30", DateUtils.getHourMin("2024-05-07 08:30"));
        assertEquals("", DateUtils.getHourMin("2024-05-07"));
    }

    @Test
    public void dayRangesRunFromMidnightToTheLastSecond() throws ParseException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime());
        assertEquals(today + " 00:00:00", DateUtils.getToday(true));
        assertEquals(today + " 23:59:59", DateUtils.getToday(false));
        assertEquals(today + " 23:59:59", DateUtils.getThreeDay(false));
        // The three-day range starts two days back, so it covers today and the two days before,
        // from 00:00:00 to 23:59:59.
        c.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(day.format(c.getTime()) + " 00:00:00", DateUtils.getThreeDay(true));

        Calendar monday = Calendar.getInstance();
        // The week range starts on a Monday and ends six days later at 23:59:59.
        monday.setTime(day.parse(DateUtils.getCurrentWeek(true)));
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        monday.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(day.format(monday.getTime()) + " 23:59:59", DateUtils.getCurrentWeek(false));

        assertTrue(DateUtils.getCurrentMonth(true).endsWith("-01 00:00:00"));
        Calendar last = Calendar.getInstance();
        // getActualMaximum gives the real last day of the month, for example 29 for February 2024.
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(day.format(last.getTime()) + " 23:59:59", DateUtils.getCurrentMonth(false));
    }
}
