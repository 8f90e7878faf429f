/*
 * Drives the Clock tab from the signed-in main screen under Robolectric, against a server started
 * fresh for each test, with location and phone-state permissions, an enabled GPS provider and a
 * device id set first. The tests click the clock button, the attendance calendar, its monthly
 * report and the retroactive-card form, and check view text, toasts, dialogs and the punches the
 * server stores. A position reaches ClockFragment only through fix, which walks the AMap client's
 * objects by reflection to find its single listener and calls it. pageTo and tapDay steer the
 * calendar widget by its child layout, reading the header label and tapping computed cells.
 */
package com.quanetia.zkbiosecurity.campus.view.clock;

import static com.quanetia.zkbiosecurity.campus.AppTestSupport.text;
import static com.quanetia.zkbiosecurity.campus.view.me.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The jobs of the Clock tab from the app's start. The device has location and phone-state
 * permissions, GPS on and an IMEI; its position is handed to the AMap client's listener (see fix).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockJobsTest {
    /**
     * Started in start and stopped in stop for each test; punches and the range test read its
     * store.
     */
    private StubServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, GPS and the device id are all set on the shadows before signIn starts the
        // app, so its screens find them from their first check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // The server is started before signIn, which runs the app's sign-in against it.
        server = server();
        main = signIn();
    }

    @After
    public void stop() {
        // Stopped after every test, so each test works with its own server from server().
        server.stop();
    }

    @Test
    public void clockIn() throws Exception {
        ClockFragment clock = tab(main, R.id.clock_ll, ClockFragment.class);
        // This position is one the screen counts as arrived, which lets the click below punch
        // instead of being refused.
        fix(clock, 22.540200, 113.943300, "园区1号楼");
        assertEquals(main.getString(R.string.check_location_arrived), text(clock.getView(), R.id.clock_tv));
        clock.getView().findViewById(R.id.clock_rl).performClick();
        Dialog d = waitForDialog(main.getString(R.string.clock_success));
        // settle lets the list reload after the success dialog, so the count below sees today's
        // single punch.
        settle();
        RecyclerView rv = clock.getView().findViewById(R.id.clock_rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        // The screenshot includes the success dialog d on top of the activity.
        shot(main, d, "j13_clock");
    }

    @Test
    public void calendarAndDayDetail() throws Exception {
        ClockFragment clock = tab(main, R.id.clock_ll, ClockFragment.class);
        clock.getView().findViewById(R.id.clock_detail_img).performClick();
        AttendanceScheduleActivity cal = open(main, AttendanceScheduleActivity.class);
        shot(cal, null, "j14_now");
        // Checks below use May 2025; pageTo clicks the header arrows from whatever month is shown
        // first.
        pageTo(cal, 2025, 5);
        shot(cal, null, "j14_paged");
        tapDay(cal, 2025, 5, 6);
        // The heading shows date, weekday and shift name; 2025-05-06 is a Tuesday, the cell tapDay
        // computes at column 2, row 1.
        assertEquals("2025-05-06 星期二  正常班", text(cal, R.id.current_data_tv));
        View card = row(cal.findViewById(R.id.attendance_schedule_rv), 0);
        assertEquals("09:12", text(card, R.id.start_work_time_tv));
        assertEquals("18:05", text(card, R.id.end_work_time_tv));
        shot(cal, null, "j14_day6");
        tapDay(cal, 2025, 5, 9);
        card = row(cal.findViewById(R.id.attendance_schedule_rv), 0);
        // Day 9 has no start punch, shown as 缺卡, and an exception row whose status starts with 补签.
        assertEquals("缺卡", text(card, R.id.start_work_time_tv));
        RecyclerView ex = cal.findViewById(R.id.rv_attexception);
        assertTrue(text(row(ex, 0), R.id.tv_status_name).startsWith("补签"));
        shot(cal, null, "j14_day9");
        tapRow(ex, 0);
        // Tapping the exception row starts the retroactive approval detail, with the task id
        // passed as the taskId extra.
        Intent detail = started(cal, com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive.ApproveRetroactiveDetailActivity.class);
        assertEquals("20001", detail.getStringExtra("taskId"));
    }

    @Test
    public void monthlyReport() throws Exception {
        AttendanceScheduleActivity cal = calendar();
        pageTo(cal, 2025, 5);
        // The title bar's right icon opens the monthly report; the figures checked first are those
        // of May 2025, the month paged to.
        cal.findViewById(R.id.title_bar_right_iv).performClick();
        MonthlyReportActivity report = open(cal, MonthlyReportActivity.class);
        assertEquals("22", text(report, R.id.should_attendance_day_length_tv));
        assertEquals("1", text(report, R.id.late_time_number_tv));
        shot(report, null, "j15_may");
        // Last month goes to April 2025, for which should-attend days read 0.
        report.findViewById(R.id.last_month_tv).performClick();
        settle();
        assertEquals("2025年4月", text(report, R.id.current_year_month_tv));
        assertEquals("0", text(report, R.id.should_attendance_day_length_tv));
        report.findViewById(R.id.next_month_tv).performClick();
        settle();
        // A second next-month click is needed: the first only returns to May, the second reaches
        // June with 21 days.
        report.findViewById(R.id.next_month_tv).performClick();
        settle();
        assertEquals("2025年6月", text(report, R.id.current_year_month_tv));
        assertEquals("21", text(report, R.id.should_attendance_day_length_tv));
        shot(report, null, "j15_june");
    }

    @Test
    public void approvedTripDaysAreNotAbsent() throws Exception {
        AttendanceScheduleActivity cal = calendar();
        pageTo(cal, 2025, 9);
        tapDay(cal, 2025, 9, 23);
        // Day 23 of September 2025 shows an empty start time, not the 缺卡 that missing-punch days
        // show.
        assertEquals("", text(row(cal.findViewById(R.id.attendance_schedule_rv), 0), R.id.start_work_time_tv));
        shot(cal, null, "j15_trip_day");
        cal.findViewById(R.id.title_bar_right_iv).performClick();
        MonthlyReportActivity report = open(cal, MonthlyReportActivity.class);
        assertEquals("22", text(report, R.id.should_attendance_day_length_tv));
        assertEquals("19", text(report, R.id.absenteeism_day_length_tv));
        // 152 equals 19 × 8, matching the 19 absent days asserted above.
        assertEquals("152", text(report, R.id.absenteeism_hours_length_tv));
        shot(report, null, "j15_september");
    }

    @Test
    public void retroactiveCard() throws Exception {
        AttendanceScheduleActivity cal = calendar();
        // Picks the first weekday of last month by the real clock, so the day tested moves with
        // the run date: if the 1st is a Saturday, the loop steps twice to Monday the 3rd.
        java.util.Calendar d = java.util.Calendar.getInstance();
        d.add(java.util.Calendar.MONTH, -1);
        d.set(java.util.Calendar.DAY_OF_MONTH, 1);
        while (d.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY
                || d.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY) {
            d.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        // Calendar.MONTH counts from 0, hence the + 1 for pageTo and tapDay, which take 1-based
        // months.
        int y = d.get(java.util.Calendar.YEAR), m = d.get(java.util.Calendar.MONTH) + 1, day = d.get(java.util.Calendar.DAY_OF_MONTH);
        pageTo(cal, y, m);
        tapDay(cal, y, m, day);
        cal.findViewById(R.id.retroactive_tv).performClick();
        // The started request is peeked before open, so result can later answer that same request
        // on cal.
        Intent request = shadowOf(cal).peekNextStartedActivityForResult().intent;
        com.quanetia.zkbiosecurity.campus.view.clock.retroactive.RetroactiveActivity retro =
                open(cal, com.quanetia.zkbiosecurity.campus.view.clock.retroactive.RetroactiveActivity.class);
        // The form first shows 0 here and two rows in retroactive_rv; after one submission the
        // same field reads 2 on reopening.
        assertEquals("0", text(retro, R.id.retroactive_number_tv2));
        assertEquals(2, ((RecyclerView) retro.findViewById(R.id.retroactive_rv)).getAdapter().getItemCount());
        View times = row(retro.findViewById(R.id.retroactive_time_rv), 0);
        // Each status tap opens a popup; confirming it with pop_sure_tv without changing the
        // picker gives 18:00 for the end time, as asserted below.
        times.findViewById(R.id.item_start_work_time_status_tv).performClick();
        popup().getContentView().findViewById(R.id.pop_sure_tv).performClick();
        times.findViewById(R.id.item_end_work_time_status_tv).performClick();
        popup().getContentView().findViewById(R.id.pop_sure_tv).performClick();
        assertEquals("18:00", text(times, R.id.item_end_work_time_status_tv));
        type(retro, R.id.retroactive_instructions_et, "门禁故障未打卡");
        shot(retro, null, "j16_retroactive");
        // Submitting shows the 操作成功 toast, which is waited for before the result goes back.
        retro.findViewById(R.id.submit_btn).performClick();
        waitForToast("操作成功");
        // result returns retro's result to cal for the request peeked above, after which the
        // calendar shows a second exception row.
        result(cal, retro, request);
        RecyclerView ex = cal.findViewById(R.id.rv_attexception);
        assertEquals(2, ex.getAdapter().getItemCount());
        shot(cal, null, "j16_calendar");
        cal.findViewById(R.id.retroactive_tv).performClick();
        com.quanetia.zkbiosecurity.campus.view.clock.retroactive.RetroactiveActivity again =
                open(cal, com.quanetia.zkbiosecurity.campus.view.clock.retroactive.RetroactiveActivity.class);
        assertEquals("2", text(again, R.id.retroactive_number_tv2));
    }

    @Test
    public void clockInRangeCheck() throws Exception {
        ClockFragment clock = tab(main, R.id.clock_ll, ClockFragment.class);
        View button = clock.getView().findViewById(R.id.clock_rl);
        String refused = main.getString(R.string.sign_address);
        // Before any fix the click is refused with the sign_address toast.
        button.performClick();
        assertEquals("no position", refused, String.valueOf(ShadowToast.getTextOfLatestToast()));
        fix(clock, 22.545000, 113.950000, "科技园");
        assertEquals(main.getString(R.string.check_location_not_arrived), text(clock.getView(), R.id.clock_tv));
        button.performClick();
        assertEquals("far from both places", refused, String.valueOf(ShadowToast.getTextOfLatestToast()));
        // This point is outside both places' ranges: 156 m from the car park, whose range is 150
        // m.
        fix(clock, 22.540300, 113.946800, "停车场北");
        button.performClick();
        assertEquals("156 m from the 150 m car park", refused, String.valueOf(ShadowToast.getTextOfLatestToast()));
        // None of the refused clicks stored a punch dated today.
        assertEquals(0, punches());
        // Moved to a point within the car park's range, the label turns to arrived and the click
        // punches.
        fix(clock, 22.539800, 113.946800, "停车场");
        assertEquals(main.getString(R.string.check_location_arrived), text(clock.getView(), R.id.clock_tv));
        button.performClick();
        waitForDialog(main.getString(R.string.clock_success));
        assertEquals(1, punches());
        // Index 21 is read as the new punch, so this check rests on the stored list having the new
        // entry at that position; its attPlace is the aoi name passed to fix.
        assertEquals("停车场", server.store().list("clock", "punches").getJSONObject(21).optString("attPlace"));
    }

    /**
     * Counts stored clock punches whose date equals today's ISO date from LocalDate.now(), e.g.
     * 2025-05-06; an empty list gives 0, and today follows the JVM's default time zone.
     */
    private int punches() throws Exception {
        int n = 0;
        org.json.JSONArray all = server.store().list("clock", "punches");
        for (int i = 0; i < all.length(); i++) {
            n += all.getJSONObject(i).optString("date").equals(java.time.LocalDate.now().toString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void calendarMonthData() throws Exception {
        AttendanceScheduleActivity cal = calendar();
        View today = row(cal.findViewById(R.id.attendance_schedule_rv), 0);
        // Today's start cell depends on the real clock: after 18:00 it reads 缺卡, and up to 18:00
        // exactly it reads 未打卡, since isAfter is strict.
        boolean over = java.time.LocalTime.now().isAfter(java.time.LocalTime.of(18, 0));
        assertEquals("not clocked yet today", over ? "缺卡" : "未打卡", text(today, R.id.start_work_time_tv));
        pageTo(cal, 2025, 5);
        tapDay(cal, 2025, 5, 3);
        // 3 May 2025 is a Saturday, a rest day, so the punch card rl_card is hidden.
        assertEquals("Saturday: rest, no card", View.GONE, cal.findViewById(R.id.rl_card).getVisibility());
        tapDay(cal, 2025, 5, 13);
        View card = row(cal.findViewById(R.id.attendance_schedule_rv), 0);
        assertEquals("08:57", text(card, R.id.start_work_time_tv));
        // 13 May has a start punch at 08:57 and a pending application for the end, which still
        // counts as no punch.
        assertEquals("pending application is no punch", "缺卡", text(card, R.id.end_work_time_tv));
        tapDay(cal, 2025, 5, 14);
        card = row(cal.findViewById(R.id.attendance_schedule_rv), 0);
        assertEquals("缺卡", text(card, R.id.start_work_time_tv));
        assertEquals("缺卡", text(card, R.id.end_work_time_tv));
        tapDay(cal, 2025, 5, 30);
        assertEquals("2025-05-30 星期五  正常班", text(cal, R.id.current_data_tv));
        pageTo(cal, 2025, 4);
        assertEquals("2025年4月", text(cal, R.id.current_year_month_tv));
        // April 2025 lies before the schedule, so the detail layout shows with an empty list and
        // no shift rows.
        assertEquals("before the schedule: no shift", View.VISIBLE, cal.findViewById(R.id.attendance_schedule_detail_ll).getVisibility());
        assertEquals(0, ((RecyclerView) cal.findViewById(R.id.attendance_schedule_rv)).getAdapter().getItemCount());
        shot(cal, null, "rule_calendar_april");
    }

    /**
     * Opens the calendar from the Clock tab's detail icon, as calendarAndDayDetail does step by
     * step.
     */
    private AttendanceScheduleActivity calendar() {
        ClockFragment clock = tab(main, R.id.clock_ll, ClockFragment.class);
        clock.getView().findViewById(R.id.clock_detail_img).performClick();
        return open(main, AttendanceScheduleActivity.class);
    }

    /** Pages the calendar with its arrows to year-month. */
    static void pageTo(AttendanceScheduleActivity cal, int year, int month) {
        ViewGroup view = cal.findViewById(R.id.calendar_view);
        ViewGroup header = (ViewGroup) view.getChildAt(0);
        // The header's middle child holds the shown year-month; splitting on non-digits turns
        // 2025年4月 into 2025 and 4, while a label opening with a non-digit would give an empty
        // first piece and make parseInt throw.
        String[] shown = ((android.widget.TextView) header.getChildAt(1)).getText().toString().split("\\D+");
        // Counts months as year × 12 + month; from 2025-4 to 2025-6 steps is 2, so the right arrow
        // (child 2) is clicked twice, and a negative count clicks the left arrow (child 0)
        // instead.
        int steps = (year * 12 + month) - (Integer.parseInt(shown[0]) * 12 + Integer.parseInt(shown[1]));
        for (int i = 0; i < Math.abs(steps); i++) {
            header.getChildAt(steps < 0 ? 0 : 2).performClick();
            // waitBarGone runs after every click, so each page is settled before the next arrow
            // click.
            waitBarGone();
        }
    }

    /** Taps a day of the month the calendar shows. */
    static void tapDay(AttendanceScheduleActivity cal, int year, int month, int day) {
        // Child 2 of calendar_view is the day grid, taken as 7 columns by 6 rows with Sunday
        // first.
        View grid = ((ViewGroup) cal.findViewById(R.id.calendar_view)).getChildAt(2);
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear drops the current time fields, and month - 1 matches Calendar's 0-based months.
        c.clear();
        c.set(year, month - 1, 1);
        // Cell index is the weekday offset of the 1st plus day - 1: 1 May 2025 is a Thursday
        // (DAY_OF_WEEK 5, offset 4), so day 6 is cell 9, column 2 and row 1.
        int cell = c.get(java.util.Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Taps the centre of that cell: x at (column + 0.5) sevenths of the width, y at (row +
        // 0.5) sixths of the height.
        tap(cal, grid, (cell % 7 + 0.5f) * grid.getWidth() / 7, (cell / 7 + 0.5f) * grid.getHeight() / 6);
    }

    /**
     * The device stand-in. The AMap client cannot get a fix under Robolectric (its locating thread
     * fails to look up the app's package), so the listener registered on the client is found by
     * reflection and handed an AMapLocation at lat/lng, as the client would.
     */
    static void fix(ClockFragment clock, double lat, double lng, String aoi) throws Exception {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Error code 0 is set so the listener takes the fix as a successful location.
        l.setErrorCode(0);
        // The range test finds this aoi name stored as the punch's attPlace.
        l.setAoiName(aoi);
        List<AMapLocationListener> found = new ArrayList<>();
        // The walk starts at the fragment's mlocationClient and goes at most four links deep, with
        // an identity map so cycles end.
        find(clock.mlocationClient, 4, found, new IdentityHashMap<>());
        // Exactly one listener must be reachable; none or several fail the test instead of picking
        // one.
        assertEquals(1, found.size());
        found.get(0).onLocationChanged(l);
        // idle lets the work the listener started run, so callers assert on the updated label.
        idle();
    }

    /** Walks the AMap SDK's own objects from o for registered listeners. */
    private static void find(Object o, int depth, List<AMapLocationListener> out, Map<Object, Boolean> seen) throws Exception {
        // Stops on null, past the depth limit or on an object already visited; IdentityHashMap.put
        // returns non-null for a repeat, so objects are told apart by identity, not equals.
        if (o == null || depth < 0 || seen.put(o, true) != null) {
            return;
        }
        if (o instanceof AMapLocationListener) {
            // contains uses equals, so a listener reached twice is added once.
            if (!out.contains(o)) {
                out.add((AMapLocationListener) o);
            }
        } else if (o instanceof Iterable) {
            // Collections are walked element by element, each one level deeper; a Map is not
            // Iterable, so it is only looked into if its class is in the packages below.
            for (Object x : (Iterable<?>) o) {
                find(x, depth - 1, out, seen);
            }
        } else {
            // Only classes in com.amap or com.loc packages are opened, walking up superclasses
            // while they match; the first class outside them ends the walk for that object.
            for (Class<?> c = o.getClass(); c != null && c.getName().matches("com\\.(amap|loc)\\..*"); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Primitive and static fields are skipped; every other field is made
                    // accessible and followed one level deeper.
                    if (!f.getType().isPrimitive() && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        find(f.get(o), depth - 1, out, seen);
                    }
                }
            }
        }
    }
}
