/*
 * Each test here opens one application form the way a user would and taps submit after each
 * change. It asserts the toast or tip text that comes back, which pins the order in which the form
 * checks its fields. When the order matters, records are first put into the server's store through
 * add, so the refusal that follows can only come from those records. HomeRun does the navigation,
 * time picking, result hand-back and waiting. Times are built from TODAY, TOMORROW and YEAR, so
 * the dates checked follow the day the suite runs.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.db.DatabaseManager;
import com.quanetia.zkbiosecurity.campus.model.PersonData;
import com.quanetia.zkbiosecurity.campus.model.PersonGroupData;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.businessapply.BusinessApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply.CarApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply.CarDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply.ChooseCityActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.leaveapply.LeaveApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.MeetingRoomApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.MettingPersonActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.MettingRoomActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.overtimeapply.OvertimeApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply.RoomApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply.RoomPersonListActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply.RoomTypeListActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply.SelectPersonActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.shuttlebusapply.ShuttleBusActivityTest;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.shuttlebusapply.ShuttleBusApplyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

/** The forms' submit checks, in the order the code makes them, and the server's refusals they show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FormApplyRulesTest {
    /**
     * An ISO date such as "yyyy-MM-dd". Adding " HH:mm" gives the format pickTime takes, e.g.
     * TODAY + " 10:00".
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    /**
     * Builds ranges in January and across New Year. pickTime turns the year wheel itself when
     * setTime alone cannot reach the year, for example YEAR + 1.
     */
    private static final int YEAR = LocalDate.now().getYear();
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // HomeRun.startServer also drops the DatabaseManager singleton and the pending-result
        // maps. Without that, the group and person the meeting test writes locally would still be
        // there in later tests.
        server = HomeRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Appends record to the store list under section and key, before the screen that reads it is
     * opened or submitted. It returns the same object so a caller can keep it.
     */
    private JSONObject add(String section, String key, JSONObject record) {
        server.store().list(section, key).put(record);
        return record;
    }

    @Test
    public void leaveNeedsApproversAnOrderedRangeAndBalanceWithinOneYear() throws Exception {
        // Account 10001 is the signed-in user. Removing approverIds makes the form load with no
        // approvers, and the removed array is kept so it can be put back.
        JSONObject me = server.store().accountById("10001");
        JSONArray approvers = (JSONArray) me.remove("approverIds");
        LeaveApplyActivity a = HomeRun.form(R.id.form_apply_leave_ll, LeaveApplyActivity.class);
        // Waits for the balance text ("剩余", remaining) and the default 8-hour duration. A submit
        // made earlier could race the form's own loads.
        HomeRun.until(() -> HomeRun.text(a, R.id.tv_leave_context).contains("剩余") && HomeRun.text(a, R.id.leave_apply_hours_tv).equals("8小时"));
        assertFalse(a.findViewById(R.id.approver_ll).isShown());
        // With no approvers this refusal comes before any time check.
        assertEquals("没有审批人，无法提交", HomeRun.submit(a, R.id.commit_btn));
        me.put("approverIds", approvers);
        // Moving the start to 10:00 lowers the shown duration from 8 to 7 hours.
        HomeRun.pickTime(a, R.id.leave_apply_start_time_tv, TODAY + " 10:00");
        HomeRun.until(() -> a.findViewById(R.id.approver_ll).isShown() && HomeRun.text(a, R.id.leave_apply_hours_tv).equals("7小时"));
        // An end before the start shows 0 hours, yet the refusal is about the order, not the
        // length.
        HomeRun.pickTime(a, R.id.leave_apply_over_time_tv, TODAY + " 09:00");
        HomeRun.until(() -> HomeRun.text(a, R.id.leave_apply_hours_tv).equals("0小时"));
        assertEquals("结束时间必须晚于开始时间，请重新选择", HomeRun.submit(a, R.id.commit_btn));
        // Jan 5 09:00 to Jan 12 18:00 spans 8 days at 8 hours each, 64 hours, which is more than
        // the balance allows.
        HomeRun.pickTime(a, R.id.leave_apply_start_time_tv, YEAR + "-01-05 09:00");
        HomeRun.pickTime(a, R.id.leave_apply_over_time_tv, YEAR + "-01-12 18:00");
        HomeRun.until(() -> HomeRun.text(a, R.id.leave_apply_hours_tv).equals("64小时"));
        assertEquals("假期余额不足", HomeRun.submit(a, R.id.commit_btn));
        // Dec 31 to Jan 1 of the next year is 2 days, 16 hours. Here the refusal is the rule that
        // a leave must stay within one year.
        HomeRun.pickTime(a, R.id.leave_apply_start_time_tv, YEAR + "-12-31 09:00");
        HomeRun.pickTime(a, R.id.leave_apply_over_time_tv, (YEAR + 1) + "-01-01 18:00");
        HomeRun.until(() -> HomeRun.text(a, R.id.leave_apply_hours_tv).equals("16小时"));
        assertEquals("请假不能跨年", HomeRun.submit(a, R.id.commit_btn));
    }

    @Test
    public void leaveOverlappingAnotherApplicationShowsTheServersRefusal() throws Exception {
        // An outing task for the same user today, 09:00 to 12:00. The refusal text below quotes
        // these times without seconds.
        add("myapply", "attTasks", new JSONObject().put("taskId", "T1").put("kind", "out").put("customerId", "10001")
                .put("auditStatus", "1").put("businessTypeName", "公出").put("timeLong", "3")
                .put("startTime", TODAY + " 09:00:00").put("endTime", TODAY + " 12:00:00"));
        LeaveApplyActivity a = HomeRun.form(R.id.form_apply_leave_ll, LeaveApplyActivity.class);
        // The leave form's default range overlaps that task, so no time is picked before
        // submitting.
        HomeRun.until(() -> HomeRun.text(a, R.id.tv_leave_context).contains("剩余") && a.findViewById(R.id.approver_ll).isShown());
        assertEquals("该时间段已有公出申请（" + TODAY + " 09:00至" + TODAY + " 12:00）", HomeRun.submit(a, R.id.commit_btn));
        // A server refusal leaves the form open so the user can change it.
        assertFalse(a.isFinishing());
    }

    @Test
    public void overtimeNeedsStartEndRemarkThenAnOrderedRange() {
        OvertimeApplyActivity a = HomeRun.form(R.id.form_apply_overtime_ll, OvertimeApplyActivity.class);
        HomeRun.until(() -> a.findViewById(R.id.approver_ll).isShown());
        // Overtime checks start, then end, then remark. Whether the end comes before the start is
        // checked only after all three are present.
        assertEquals("请选择开始时间", HomeRun.submit(a, R.id.commit_btn));
        HomeRun.pickTime(a, R.id.overtime_apply_start_time_tv, TODAY + " 19:00");
        assertEquals("请选择结束时间", HomeRun.submit(a, R.id.commit_btn));
        // 18:30 is before the 19:00 start, but the next submit still asks for the remark first.
        HomeRun.pickTime(a, R.id.overtime_apply_over_time_tv, TODAY + " 18:30");
        assertEquals("请输入备注", HomeRun.submit(a, R.id.commit_btn));
        ((EditText) a.findViewById(R.id.overtime_apply_note_et)).setText("上线");
        assertEquals("结束时间必须晚于开始时间，请重新选择", HomeRun.submit(a, R.id.commit_btn));
    }

    @Test
    public void tripNeedsARemarkAndWorkingHours() {
        BusinessApplyActivity a = HomeRun.form(R.id.form_apply_business_ll, BusinessApplyActivity.class);
        HomeRun.until(() -> a.findViewById(R.id.approver_ll).isShown() && HomeRun.text(a, R.id.leave_apply_hours_tv).equals("8小时"));
        // With the default times in place, the trip form asks for the remark first.
        assertEquals("请输入备注", HomeRun.submit(a, R.id.commit_btn));
        ((EditText) a.findViewById(R.id.leave_apply_note_et)).setText("夜间装机");
        // The end is set before the start. 19:00 to 21:00 is an ordered range, yet the form counts
        // it as 0 hours, so the refusal is about the duration.
        HomeRun.pickTime(a, R.id.leave_apply_over_time_tv, TODAY + " 21:00");
        HomeRun.pickTime(a, R.id.leave_apply_start_time_tv, TODAY + " 19:00");
        HomeRun.until(() -> HomeRun.text(a, R.id.leave_apply_hours_tv).equals("0小时"));
        assertEquals("时长必须大于0，请重新选择时间", HomeRun.submit(a, R.id.commit_btn));
    }

    @Test
    public void meetingRoomShowsItsBookedSlotAndRefusesAClash() throws Exception {
        // Room MR02 is booked today 14:00 to 15:00.
        add("formapply", "meetingBookings", new JSONObject().put("id", "M1").put("meetingRoomId", "MR02").put("state", "0")
                .put("startTime", TODAY + " 14:00:00").put("endTime", TODAY + " 15:00:00"));
        MeetingRoomApplyActivity a = HomeRun.form(R.id.form_apply_metting_room_ll, MeetingRoomApplyActivity.class);
        HomeRun.until(() -> a.findViewById(R.id.approver_ll).isShown());
        // The room is the first thing the meeting form checks.
        assertEquals("请选择会议室", HomeRun.submit(a, R.id.commit_btn));
        // 14:30 to 15:30 overlaps the 14:00 to 15:00 booking by half an hour.
        HomeRun.pickTime(a, R.id.meeting_room_start_time_tv, TODAY + " 14:30");
        HomeRun.pickTime(a, R.id.meeting_room_over_time_tv, TODAY + " 15:30");
        a.findViewById(R.id.metting_room_ll).performClick();
        MettingRoomActivity rooms = HomeRun.forResult(a, MettingRoomActivity.class);
        // row waits until the room list shows the booked slot as "占用 14:00-15:00" (occupied). That
        // proves the list reads the bookings for the picked day.
        HomeRun.row(rooms, R.id.meeting_room_rv, "占用 14:00-15:00");
        HomeRun.shot(rooms, "6-meeting-rooms-booked");
        HomeRun.row(rooms, R.id.meeting_room_rv, "第二会议室").performClick();
        // Hands the picker's result back and resumes the form, as the system would.
        HomeRun.back(a, rooms);
        // After the room come the meeting name and then the persons.
        assertEquals("请输入会议名称", HomeRun.submit(a, R.id.commit_btn));
        ((EditText) a.findViewById(R.id.meeting_room_name_et)).setText("评审会");
        assertEquals("请选择人员", HomeRun.submit(a, R.id.commit_btn));
        // The person picker reads groups and persons from the local database. The group is marked
        // as selected, and the picker is then confirmed without ticking anything.
        PersonGroupData group = new PersonGroupData();
        group.setGroupId("7");
        group.setName("评审组");
        group.setSelect(true);
        PersonData li = new PersonData();
        li.setGroupId("7");
        li.setCustomerId("10002");
        li.setName("李娜");
        li.setPin("100000002");
        // Uses the fresh DatabaseManager instance, because startServer cleared the old one.
        DatabaseManager.getInstance(a).addPersonGroupData(group);
        DatabaseManager.getInstance(a).addPersonData(li);
        a.findViewById(R.id.meeting_room_person_tv).performClick();
        MettingPersonActivity groups = HomeRun.forResult(a, MettingPersonActivity.class);
        groups.findViewById(R.id.title_bar_right_tv).performClick();
        HomeRun.back(a, groups);
        // The clash refusal quotes the booked slot, not the slot that was asked for.
        assertEquals("该会议室在" + TODAY + " 14:00至" + TODAY + " 15:00已被预约", HomeRun.submit(a, R.id.commit_btn));
    }

    @Test
    public void dormNeedsPersonsTextsAndTimesThenATypeWithFreeBeds() {
        RoomApplyActivity a = HomeRun.form(R.id.form_apply_room_ll, RoomApplyActivity.class);
        HomeRun.until(() -> a.findViewById(R.id.approver_ll).isShown());
        // The dorm form checks in this order: persons, reason, content, start, end, then room
        // type. Free beds are checked last.
        assertEquals("请选择入住人员", HomeRun.submit(a, R.id.commit_btn));
        a.findViewById(R.id.room_apply_persons_tv).performClick();
        SelectPersonActivity persons = HomeRun.forResult(a, SelectPersonActivity.class);
        // The picker is two levels deep: the inner list is confirmed and handed back first, then
        // the outer one, each to its own caller.
        persons.findViewById(R.id.select_person_add_ll).performClick();
        RoomPersonListActivity people = HomeRun.forResult(persons, RoomPersonListActivity.class);
        // Three persons are added. The single-room type has only 2 free beds, which gives "剩余2个"
        // (2 remaining) in the refusal.
        for (String who : new String[]{"张伟", "李娜", "王强"}) {
            HomeRun.row(people, R.id.employees_list_prv, who).findViewById(R.id.item_employees_list_add_tv).performClick();
        }
        people.findViewById(R.id.title_bar_right_tv).performClick();
        HomeRun.back(persons, people);
        persons.findViewById(R.id.title_bar_right_tv).performClick();
        HomeRun.back(a, persons);
        assertEquals("请输入申请事由", HomeRun.submit(a, R.id.commit_btn));
        ((EditText) a.findViewById(R.id.room_apply_reason_et)).setText("培训");
        assertEquals("请输入申请内容", HomeRun.submit(a, R.id.commit_btn));
        ((EditText) a.findViewById(R.id.room_apply_note_et)).setText("三人同行");
        assertEquals("请选择开始时间", HomeRun.submit(a, R.id.commit_btn));
        HomeRun.pickTime(a, R.id.room_apply_start_time_tv, TOMORROW + " 18:00");
        assertEquals("请选择结束时间", HomeRun.submit(a, R.id.commit_btn));
        // The stay runs from tomorrow 18:00 to the day after tomorrow 09:00.
        HomeRun.pickTime(a, R.id.room_apply_over_time_tv, LocalDate.now().plusDays(2) + " 09:00");
        assertEquals("请选择房间类型", HomeRun.submit(a, R.id.commit_btn));
        a.findViewById(R.id.room_apply_type_ll).performClick();
        RoomTypeListActivity types = HomeRun.forResult(a, RoomTypeListActivity.class);
        // The type list uses the view id car_detail_rv.
        HomeRun.row(types, R.id.car_detail_rv, "单人间").performClick();
        HomeRun.back(a, types);
        assertEquals("单人间空余床位不足（剩余2个）", HomeRun.submit(a, R.id.commit_btn));
    }

    @Test
    public void carNeedsCityAndAValidDriverPhoneThenAFreeCar() throws Exception {
        // A car application of type BT02 for tomorrow, 08:00 to 12:00.
        add("formapply", "carApplies", new JSONObject().put("id", "C1").put("typeId", "BT02").put("applyStatus", "0")
                .put("startTime", TOMORROW + " 08:00:00").put("endTime", TOMORROW + " 12:00:00"));
        CarApplyActivity a = HomeRun.form(R.id.form_apply_car_ll, CarApplyActivity.class);
        // Waits until the car form's list has loaded before the first submit.
        HomeRun.row(a, R.id.car_apply_rv, "王强");
        assertEquals("请选择目的地城市", HomeRun.submit(a, R.id.commit_btn));
        a.findViewById(R.id.car_city_ll).performClick();
        ChooseCityActivity city = HomeRun.forResult(a, ChooseCityActivity.class);
        EditText search = city.findViewById(R.id.city_search_et);
        // A pinyin search started with the IME search action lists "广州市" (Guangzhou).
        search.setText("guangzhou");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeRun.row(city, R.id.choose_city_rv, "广州市").performClick();
        HomeRun.back(a, city);
        assertEquals("请输入目的地地址", HomeRun.submit(a, R.id.commit_btn));
        ((EditText) a.findViewById(R.id.car_apply_address_et)).setText("天河区");
        // 10:00 to 16:00 tomorrow overlaps the stored 08:00 to 12:00 application.
        HomeRun.pickTime(a, R.id.car_apply_start_time_tv, TOMORROW + " 10:00");
        HomeRun.pickTime(a, R.id.car_apply_over_time_tv, TOMORROW + " 16:00");
        a.findViewById(R.id.car_apply_type_tv).performClick();
        CarDetailActivity types = HomeRun.forResult(a, CarDetailActivity.class);
        HomeRun.row(types, R.id.car_detail_rv, "七座商务车").performClick();
        HomeRun.back(a, types);
        ((EditText) a.findViewById(R.id.car_apply_note_et)).setText("送货");
        ((EditText) a.findViewById(R.id.car_contact_info_et)).setText("1380000");
        // A 7-digit number is refused. The phone rule is checked before car availability.
        assertEquals("请输入有效的手机号码", HomeRun.submit(a, R.id.commit_btn));
        ((EditText) a.findViewById(R.id.car_contact_info_et)).setText("13900000009");
        // With an 11-digit number the submit reaches the availability check, which names the
        // chosen type.
        assertEquals("七座商务车在该时间段已无空闲车辆", HomeRun.submit(a, R.id.commit_btn));
    }

    /** On the shuttle form: searches the runs for route's end, picks the run and taps the day cell. */
    private static void runAndDay(ShuttleBusApplyActivity a, String route, String day) {
        // Opens the run list for a result from the shift field.
        a.findViewById(R.id.bus_apply_shift_txt).performClick();
        ShuttleBusActivityTest runs = HomeRun.forResult(a, ShuttleBusActivityTest.class);
        EditText search = runs.findViewById(R.id.shuttle_bus_search);
        // Searches by the part after the first '-', so "科技园地铁站-园区南门" becomes "园区南门". A route with
        // no '-' gives indexOf -1, plus 1 is 0, so the whole route is searched.
        search.setText(route.substring(route.indexOf('-') + 1));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeRun.row(runs, R.id.shuttle_bus_prv, route).performClick();
        HomeRun.back(a, runs);
        // Picks the day cell whose text equals day, after the form has resumed with the chosen
        // run.
        HomeRun.row(a, R.id.bus_apply_appointment_rv, day).performClick();
    }

    @Test
    public void shuttleRefusesWithinTheLimitAndAFullRun() throws Exception {
        // The shuttle settings object stays in the store, so later puts on bus change what the
        // server returns. 100000 minutes is about 69 days, which puts tomorrow's run inside the
        // limit.
        JSONObject bus = server.store().section("formapply").getJSONObject("shuttleBus").put("limitTime", "100000");
        // Goes through HomeRun.tile rather than HomeRun.form, because the same form list must open
        // the shuttle form twice.
        FormApplyActivity forms = HomeRun.tile(HomeRun.signIn(), "表单申请", FormApplyActivity.class);
        forms.findViewById(R.id.form_apply_bus_ll).performClick();
        ShuttleBusApplyActivity a = HomeRun.next(forms, ShuttleBusApplyActivity.class);
        // The tip text is loaded from the server, so the test waits for it before choosing
        // anything.
        HomeRun.until(() -> HomeRun.text(a, R.id.bus_apply_tip_txt).length() > 0);
        runAndDay(a, "科技园地铁站-园区南门", TOMORROW);
        assertEquals("开车前100000分钟不能预约", HomeRun.submit(a, R.id.bus_apply_commit_btn));
        // Closes the first form so the second one loads the changed limit.
        a.finish();
        // A 30-minute limit leaves tomorrow's run outside it.
        bus.put("limitTime", "30");
        forms.findViewById(R.id.form_apply_bus_ll).performClick();
        ShuttleBusApplyActivity b = HomeRun.next(forms, ShuttleBusApplyActivity.class);
        HomeRun.until(() -> HomeRun.text(b, R.id.bus_apply_tip_txt).length() > 0);
        runAndDay(b, "科技园地铁站-园区南门", TOMORROW);
        // Another run: its one seat goes to someone else before this submit.
        runAndDay(b, "园区南门-市民中心", TOMORROW);
        // Customer 10003 books run SB03 tomorrow only after the form has shown its days. Only the
        // check made at submit can see this booking.
        add("formapply", "busBookings", new JSONObject().put("id", "B1").put("customerId", "10003").put("regularBusCode", "SB03")
                .put("reservationTime", TOMORROW).put("status", "0"));
        // The refusal names the day that is short of seats.
        assertEquals(TOMORROW + "班次座位不足", HomeRun.submit(b, R.id.bus_apply_commit_btn));
    }
}
