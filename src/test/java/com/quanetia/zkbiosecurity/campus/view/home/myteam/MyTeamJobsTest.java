/*
 * Checks the team screens a manager reaches from the my-team tile: one day's attendance by status,
 * each member's punches with a day report, and the month screens for trips, outgoing, overtime,
 * retroactive sign-ins and leave. setUp keeps only one seeded day of team punches and moves it to
 * the most recent past Tuesday. Tests add punches straight into the store and file applications
 * over HTTP as applicant 10001. They then open the tile, pick dates on the wheels, and compare the
 * texts shown on screen, which all helpers read as one string joined by "|". Month tests place
 * their application on the first work day of the current month.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam;

import static com.quanetia.zkbiosecurity.campus.view.home.TeamOrderScreens.call;
import static com.quanetia.zkbiosecurity.campus.view.home.TeamOrderScreens.click;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.shot;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.text;
import static com.quanetia.zkbiosecurity.campus.view.home.TeamOrderScreens.texts;
import static com.quanetia.zkbiosecurity.campus.view.home.TeamOrderScreens.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.home.TeamOrderScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** My team from the app's start, signed in as the manager 李娜, over her team's punches and applications. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class MyTeamJobsTest {
    /**
     * Started again for each test in setUp.
     */
    private StubServer server;
    /** A past Tuesday: a work day. */
    private LocalDate day;

    /**
     * Gives every test a new store and the same seeded team day.
     */
    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Starts from yesterday and steps back until it reaches a Tuesday. On a Tuesday this lands
        // seven days back; on a Wednesday it lands one day back.
        day = LocalDate.now().minusDays(1);
        while (day.getDayOfWeek() != DayOfWeek.TUESDAY) {
            day = day.minusDays(1);
        }
        // The seeded history of Tuesday 2026-12-15, moved to the test day.
        JSONArray history = server.store().list("team", "punches");
        // Only punches from the seeded date are kept, with the date rewritten in place, so the
        // team's punch list holds nothing else.
        JSONArray kept = new JSONArray();
        for (int i = 0; i < history.length(); i++) {
            if ("2026-12-15".equals(history.getJSONObject(i).getString("date"))) {
                kept.put(history.getJSONObject(i).put("date", day.toString()));
            }
        }
        server.store().section("team").put("punches", kept);
    }

    /**
     * Stops the server started in setUp.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /** A punch clocked by a team member on the test day. */
    private void punch(String customerId, String... times) throws Exception {
        // Adds one clock punch per time for this customer on the current value of day, so tests
        // that move day must do it before calling this.
        for (String t : times) {
            server.store().list("clock", "punches").put(new JSONObject().put("customerId", customerId)
                    .put("date", day.toString()).put("time", t).put("attPlace", "园区1号楼").put("mark", ""));
        }
    }

    /** 张伟 applies as the form screens do. */
    private JSONObject apply(String path, String start, String end, String type) throws Exception {
        // Always files as customer 10001 with a fixed remark. Only the times and business type
        // change.
        JSONObject p = new JSONObject().put("customerId", "10001").put("startTime", start).put("endTime", end)
                .put("notifierPersIds", "").put("remark", "客户现场支持").put("businessType", type);
        JSONObject r = call(server, token(server, "zhangwei", "zw123456"), "POST", path, p);
        // The whole answer is the failure message, so a refused application shows why.
        assertTrue(r.toString(), r.getBoolean("success"));
        return r;
    }

    /**
     * Signs the manager in and opens the my-team tile.
     */
    private Activity openTeam() {
        return TeamOrderScreens.openTile("lina", "ln123456", R.string.my_team);
    }

    @Test
    public void dayAttendanceByStatusAndWhoIsLate() throws Exception {
        // A full-day leave of type L02 on the test day.
        apply("/api/v1/att/saveAppLeave", day + " 09:00:00", day + " 18:00:00", "L02");
        Activity attendance = click(openTeam(), R.id.team_attendance_ll);
        attendance.findViewById(R.id.team_attendance_date_tv).performClick();
        TeamOrderScreens.pickWheels(day, true);
        shot(attendance, null, "j1_team_status");
        // 张伟 on leave; 李娜 late, 刘洋 early, 陈静 one card only.
        assertEquals("4/4", text(attendance, R.id.should_actual));
        assertShows(attendance, "|迟到|1人|早退|1人|缺卡|1人|请假|1人|");
        // Expected hidden on this day, when every member falls under some other status.
        assertEquals(View.GONE, attendance.findViewById(R.id.normal_lv).getVisibility());
        Activity late = click(attendance, R.id.late_lv);
        shot(late, null, "j1_late_detail");
        // The header is built from the ISO date. Characters 5 to 7 give the month and 8 onward the
        // day, with leading zeros kept, so month 03 and day 09 read 03月09日.
        assertShows(late, day.getYear() + "年" + day.toString().substring(5, 7) + "月" + day.toString().substring(8)
                + "日|迟到|1|人|", "|李娜|100000002|部门经理|正常班|");
    }

    @Test
    public void membersPunchesAndOneMembersDayReport() throws Exception {
        // A punch at 18:02 for customer 10102 joins that member's seeded card, and the row at
        // index 3 below is expected to show both times.
        punch("10102", "18:02:00");
        Activity attendance = click(openTeam(), R.id.team_attendance_ll);
        attendance.findViewById(R.id.team_attendance_date_tv).performClick();
        TeamOrderScreens.pickWheels(day, true);
        ((TabLayout) attendance.findViewById(R.id.team_attendance_tl)).getTabAt(1).select();
        AppTestSupport.idle(200);
        RecyclerView list = attendance.findViewById(R.id.team_employee_pelv);
        shot(attendance, null, "j2_team_employees");
        // Rows are checked by position, so the list's order is part of what is tested.
        assertEquals("刘洋|100000101|早退|测试工程师|正常班|08:50|17:30|", texts(list.getChildAt(2)));
        assertEquals("陈静|100000102|正常|产品经理|正常班|08:58|18:02|", texts(list.getChildAt(3)));
        list.getChildAt(2).performClick();
        // Tapping row 2 opens that member's day report.
        Activity report = TeamOrderScreens.next(attendance);
        shot(report, null, "j2_day_report");
        // The expected values agree with each other: 8 should minus 7.5 actual leaves 0.5 absent.
        assertEquals("8", text(report, R.id.item_team_employee_should_tv));
        assertEquals("7.5", text(report, R.id.item_team_employee_actual_tv));
        assertEquals("0.5", text(report, R.id.item_team_employee_absent_tv));
        // Each card time is followed by an ideographic space.
        assertEquals("08:50　17:30　", text(report, R.id.item_team_employee_card_record_tv));
    }

    /** The first work day of this month, and the last application stored. */
    private LocalDate workDay() {
        // Skips Saturday (6) and Sunday (7). A month that starts on a Saturday gives the Monday,
        // the 3rd.
        LocalDate d = LocalDate.now().withDayOfMonth(1);
        while (d.getDayOfWeek().getValue() > 5) {
            d = d.plusDays(1);
        }
        return d;
    }

    /**
     * Takes the last stored attTask, so the test must file its application just before calling
     * this. An empty list throws.
     */
    private String lastTaskId() throws Exception {
        JSONArray tasks = server.store().list("myapply", "attTasks");
        return tasks.getJSONObject(tasks.length() - 1).getString("taskId");
    }

    /** Opens a month screen from its MyTeam row, shoots it, checks it shows each of parts and taps its first row. */
    private Activity monthScreen(int row, int list, String png, String... parts) throws Exception {
        // Opens the month screen from the given row of the team page.
        Activity screen = click(openTeam(), row);
        shot(screen, null, png);
        assertShows(screen, parts);
        ((RecyclerView) screen.findViewById(list)).getChildAt(0).performClick();
        return screen;
    }

    /**
     * Joins every text on the screen and checks that each part occurs in it. A failure prints the
     * whole text.
     */
    private static void assertShows(Activity screen, String... parts) {
        String all = texts(screen.getWindow().getDecorView());
        for (String part : parts) {
            assertTrue(all, all.contains(part));
        }
    }

    @Test
    public void teamTripsOfTheMonth() throws Exception {
        // A trip is filed with an empty business type.
        apply("/api/v1/att/saveAppTrip", workDay() + " 09:00:00", workDay() + " 18:00:00", "");
        Activity screen = monthScreen(R.id.team_business_ll, R.id.team_business_prv, "j3_team_trips",
                "团队人数|4人|出差人数|1人|总时长|8小时|", "|出差8小时|" + workDay() + " 09:00 至 " + workDay() + " 18:00|");
        // The tap on the first row must start a screen whose task_id is the trip just filed.
        assertEquals(lastTaskId(), shadowOf(screen).getNextStartedActivity().getStringExtra("task_id"));
    }

    @Test
    public void teamOutgoingOfTheMonth() throws Exception {
        apply("/api/v1/att/saveAppOut", workDay() + " 14:00:00", workDay() + " 16:00:00", "");
        // A 14:00 to 16:00 outing is expected to show as 2 hours.
        Activity screen = monthScreen(R.id.team_outgoing_ll, R.id.team_business_prv, "j4_team_out",
                "外出人数|1人|总时长|2小时|", "|外出2小时|" + workDay() + " 14:00 至 " + workDay() + " 16:00|");
        assertEquals(lastTaskId(), shadowOf(screen).getNextStartedActivity().getStringExtra("task_id"));
    }

    @Test
    public void teamOvertimeApplicationsAndHoursPerPerson() throws Exception {
        apply("/api/v1/att/saveOvertime", workDay() + " 18:00:00", workDay() + " 20:30:00", "O01");
        // The 18:00 to 20:30 overtime is expected to show as 2.5 hours.
        Activity screen = monthScreen(R.id.team_overtime_ll, R.id.team_overtime_prv, "j5_team_overtime",
                "加班人数|1人|加班时长|2.5小时|", "|工作日加班2.5小时|" + workDay() + " 18:00 至 " + workDay() + " 20:30|");
        // This screen passes the task under the extra key taskId, not task_id as the trip and
        // outgoing screens do.
        assertEquals(lastTaskId(), shadowOf(screen).getNextStartedActivity().getStringExtra("taskId"));
        ((TabLayout) screen.findViewById(R.id.team_overtime_tl)).getTabAt(1).select();
        AppTestSupport.idle(200);
        shot(screen, null, "j5_team_overtime_hours");
        assertShows(screen, "|张伟|工作日加班|次数 |1|时长 |2.5|");
    }

    @Test
    public void retroactiveSignInsAndOnePersonsMonths() throws Exception {
        // The first Tuesday of last month, so the sign-in falls in a month the wheels must move
        // back to.
        LocalDate d = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        while (d.getDayOfWeek() != DayOfWeek.TUESDAY) {
            d = d.plusDays(1);
        }
        // Reassigned before the punch, because punch dates its records with this field.
        day = d;
        // The applicant's clock-out at 18:05 on that Tuesday is expected as the off-duty sign time
        // below.
        punch("10001", "18:05:00");
        JSONObject p = new JSONObject().put("customerId", "10001").put("signDate", d.toString()).put("signTime", "09:00-")
                .put("notifierPersIds", "").put("remark", "忘记打卡");
        // A retroactive sign-in for the morning, filed over the API as the applicant.
        assertTrue(call(server, token(server, "zhangwei", "zw123456"), "POST", "/api/v1/att/saveAppSign", p).getBoolean("success"));
        Activity screen = click(openTeam(), R.id.team_retroactive_ll);
        screen.findViewById(R.id.team_retroactive_date_tv).performClick();
        // Picks the month of d on the wheels.
        TeamOrderScreens.pickWheels(d, false);
        shot(screen, null, "j6_team_retroactive");
        assertShows(screen, "补签人数|1人|补签次数|1次|", "|张伟|100000001|1次|");
        ((RecyclerView) screen.findViewById(R.id.team_retroactive_prv)).getChildAt(0).performClick();
        // The detail opened from the first member's row.
        Activity detail = TeamOrderScreens.next(screen);
        shot(detail, null, "j6_retroactive_detail");
        assertShows(detail, "补签次数：|1|", "|" + d + "|星期二|正常班|上下班时间|上班|09:00|补签时间|09:00|下班|18:00|补签时间|18:05|备注：|忘记打卡|");
        // The next month has no sign-ins, so the count is expected to fall to 0.
        detail.findViewById(R.id.retroactive_detail_next_month_tv).performClick();
        AppTestSupport.idle(300);
        assertShows(detail, "补签次数：|0|");
    }

    @Test
    public void teamLeaveOfTheMonth() throws Exception {
        // A full-day leave of type L01 on the first work day of this month.
        apply("/api/v1/att/saveAppLeave", workDay() + " 09:00:00", workDay() + " 18:00:00", "L01");
        Activity screen = monthScreen(R.id.team_vacation_ll, R.id.team_vacation_prv, "j7_team_leave",
                "请假人数|1人|请假时长|8小时|", "|年假8小时|" + workDay() + " 09:00:00 至 " + workDay() + " 18:00:00|");
        // The leave screen also uses the extra key taskId.
        assertEquals(lastTaskId(), shadowOf(screen).getNextStartedActivity().getStringExtra("taskId"));
    }
}
