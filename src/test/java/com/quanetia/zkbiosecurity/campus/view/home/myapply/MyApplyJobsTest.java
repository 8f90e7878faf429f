package com.quanetia.zkbiosecurity.campus.view.home.myapply;

import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.DAY;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.await;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.file;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.list;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.open;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.openMyApply;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.openRow;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.shot;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.texts;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.row;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.tip;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.withdraw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.absent.AbsentActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.absent.AbsentDealActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.bus.BusActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.bus.BusDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.business.BusinessActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.business.BusinessDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.meetingroomsheet.MeetingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.meetingroomsheet.MeetingDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.outgoing.OutgoingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.outgoing.OutgoingDealActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.overtime.OvertimeActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.overtime.OvertimeDealActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet.RetroactiveDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet.RetroactiveSheetActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.room.RoomActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.room.RoomDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.shuttlebus.BusCancelActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.shuttlebus.ShuttleBusListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Each job of "my applications" from the app's start, on applications filed first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyApplyJobsTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Starts through AppTestSupport directly. Unlike HomeRun.startServer, this does not reset
        // the DatabaseManager singleton.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void trackLeave() throws Exception {
        fileLeave();
        AbsentActivity tabs = open(openMyApply(), R.id.my_absent_ll, AbsentActivity.class);
        RecyclerView waiting = list(tabs, R.id.absent_waiting_prv, 1);
        // A waiting row joins the type and hours, the range, and the first approver still to act.
        assertTrue(texts(waiting), texts(waiting).contains("年假8小时|" + DAY + " 09:00 至 " + DAY + " 18:00|等待李娜审批"));
        // The handled tab already holds a refused leave with its reason.
        assertTrue(texts(list(tabs, R.id.absent_done_prv, 2)).contains("李娜已驳回：项目上线当天，请改期"));
        AbsentDealActivity detail = openRow(tabs, waiting, "年假8小时", AbsentDealActivity.class);
        // await waits until the filed remark appears, so the screenshot and the text check see
        // loaded data.
        await(detail, "家中有事");
        shot(detail, "j1-leave-detail");
        String shown = texts(detail.getWindow().getDecorView());
        // Both approval steps are pending. The notifier 10000 filed in fileLeave shows as the
        // administrator group with one person.
        assertTrue(shown, shown.contains("李娜|待审批|") && shown.contains("王强|待审批|") && shown.contains("系统管理员(1人)"));
    }

    @Test
    public void trackOvertime() throws Exception {
        // Type O01 from 18:30 to 20:30 lists as 2 hours of workday overtime.
        file(server, "POST", "/api/v1/att/saveOvertime", "customerId", "10001", "businessType", "O01",
                "startTime", DAY + " 18:30", "endTime", DAY + " 20:30", "remark", "赶进度", "notifierPersIds", "");
        OvertimeActivity tabs = open(openMyApply(), R.id.my_overtime_ll, OvertimeActivity.class);
        RecyclerView waiting = list(tabs, R.id.overtime_waiting_prv, 1);
        assertTrue(texts(waiting), texts(waiting).contains("工作日加班2小时"));
        // The handled tab holds an overtime that was already approved.
        assertTrue(texts(list(tabs, R.id.overtime_done_prv, 1)).contains("王强已同意"));
        OvertimeDealActivity detail = openRow(tabs, waiting, "工作日加班2小时", OvertimeDealActivity.class);
        await(detail, "赶进度");
        shot(detail, "j2-overtime-detail");
        assertTrue(texts(detail.getWindow().getDecorView()).contains(DAY + " 18:30"));
    }

    @Test
    public void trackOutgoing() throws Exception {
        // 14:00 to 16:00 lists as a 2-hour outing.
        file(server, "POST", "/api/v1/att/saveAppOut", "customerId", "10001", "startTime", DAY + " 14:00",
                "endTime", DAY + " 16:00", "remark", "拜访客户", "notifierPersIds", "");
        OutgoingActivity tabs = open(openMyApply(), R.id.my_outgoing_ll, OutgoingActivity.class);
        // The outing tabs reuse the leave list's view ids.
        RecyclerView waiting = list(tabs, R.id.absent_waiting_prv, 1);
        assertTrue(texts(waiting), texts(waiting).contains("公出2小时|" + DAY + " 14:00 至 " + DAY + " 16:00|等待李娜审批"));
        OutgoingDealActivity detail = openRow(tabs, waiting, "公出2小时", OutgoingDealActivity.class);
        await(detail, "拜访客户");
        shot(detail, "j3-outgoing-detail");
    }

    @Test
    public void trackTripHandled() throws Exception {
        // 09:00 on DAY to 18:00 the next day lists as 16 hours, 2 days at 8 hours each.
        file(server, "POST", "/api/v1/att/saveAppTrip", "customerId", "10001", "startTime", DAY + " 09:00",
                "endTime", LocalDate.parse(DAY).plusDays(1) + " 18:00", "remark", "赴深圳参展", "notifierPersIds", "");
        BusinessActivity tabs = open(openMyApply(), R.id.my_business_ll, BusinessActivity.class);
        assertTrue(texts(list(tabs, R.id.absent_waiting_prv, 1)).contains("出差16小时"));
        RecyclerView done = list(tabs, R.id.absent_done_prv, 1);
        // Opens the handled 24-hour trip already in the store, not the one filed above, to check
        // the finished approval steps.
        BusinessDoneActivity detail = openRow(tabs, done, "出差24小时", BusinessDoneActivity.class);
        await(detail, "赴广州客户现场部署");
        shot(detail, "j4-trip-handled-detail");
        String shown = texts(detail.getWindow().getDecorView());
        // Each step row shows the approver, audit time, result and opinion in that order.
        assertTrue(shown, shown.contains("李娜|2025-09-15 17:20|已通过|同意|") && shown.contains("王强|2025-09-16 09:10|已通过|"));
    }

    @Test
    public void trackSignWithSearch() throws Exception {
        String day = LocalDate.now().minusDays(1).toString();
        file(server, "POST", "/api/v1/att/saveAppSign", "customerId", "10001", "signDate", day, "signTime", "09:00-",
                "remark", "早上门禁故障", "notifierPersIds", "10000");
        RetroactiveSheetActivity tabs = open(openMyApply(), R.id.my_retroactive_ll, RetroactiveSheetActivity.class);
        // The waiting tab holds 3 signs before the search.
        RecyclerView waiting = list(tabs, R.id.absent_waiting_prv, 3);
        EditText search = tabs.findViewById(R.id.retroactive_search_et);
        search.setText("门禁");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching "门禁" keeps only the row whose remark contains it: 3 rows become 1.
        AppTestSupport.idleUntil(() -> waiting.getAdapter().getItemCount() == 1);
        shot(tabs, "j5-sign-search");
        RetroactiveDetailActivity detail = openRow(tabs, waiting, "早上门禁故障", RetroactiveDetailActivity.class);
        // The notifier 10000 shows as the administrator group with one person.
        await(detail, "系统管理员(1人)");
        shot(detail, "j5-sign-detail");
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(day + " 09:00") && shown.contains("09:00") && shown.contains("18:00"));
    }

    @Test
    public void withdrawLeave() throws Exception {
        fileLeave();
        // The last attTasks entry is the leave just filed. Its taskId is the businessId of its
        // approvers' to-dos.
        String taskId = last(server.store().list("myapply", "attTasks")).getString("taskId");
        // Exactly one to-do exists before the withdrawal.
        assertEquals(1, todos(taskId).size());
        MyApplyActivity home = openMyApply();
        AbsentActivity tabs = open(home, R.id.my_absent_ll, AbsentActivity.class);
        AbsentDealActivity detail = openRow(tabs, list(tabs, R.id.absent_waiting_prv, 1), "年假8小时", AbsentDealActivity.class);
        await(detail, "家中有事");
        // withdraw enters the reason, confirms, and returns the tip shown.
        assertEquals("撤销成功", withdraw(detail, "行程取消"));
        assertTrue(detail.isFinishing());
        // The withdrawal removes the pending to-do from the store.
        assertTrue(todos(taskId).isEmpty());
        // Opens the section again from the same home screen so both lists load anew.
        tabs = open(home, R.id.my_absent_ll, AbsentActivity.class);
        RecyclerView done = list(tabs, R.id.absent_done_prv, 3);
        // The withdrawn leave has left the waiting tab.
        assertEquals(0, ((RecyclerView) tabs.findViewById(R.id.absent_waiting_prv)).getAdapter().getItemCount());
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.absent_vp)).setCurrentItem(1);
        AppTestSupport.idle(200);
        shot(tabs, "j6-withdrawn-in-handled");
        // The handled row shows the cancelled state and "本人已撤销" (withdrawn by the applicant) with
        // the reason.
        assertTrue(texts(done), texts(done).contains("年假8小时|已取消|" + DAY + " 09:00 至 " + DAY + " 18:00|本人已撤销：行程取消|"));
    }

    @Test
    public void trackMeeting() throws Exception {
        fileMeeting();
        MeetingActivity tabs = open(openMyApply(), R.id.my_meeting_ll, MeetingActivity.class);
        RecyclerView waiting = list(tabs, R.id.meeting_waiting_prv, 1);
        // A waiting meeting row shows the subject with the room in brackets, and the first
        // approver.
        assertTrue(texts(waiting), texts(waiting).contains("周例会(第一会议室)") && texts(waiting).contains("等待李娜审批"));
        assertTrue(texts(list(tabs, R.id.meeting_done_prv, 2)).contains("李娜已驳回：当天会议室已安排培训"));
        MeetingDetailActivity detail = openRow(tabs, waiting, "周例会", MeetingDetailActivity.class);
        // The attendee line is built from the two pins filed in fileMeeting.
        await(detail, "张伟、李娜");
        shot(detail, "j7-meeting-detail");
        assertTrue(texts(detail.getWindow().getDecorView()).contains(DAY + " 10:00"));
    }

    @Test
    public void cancelMeetingFreesTheSlot() throws Exception {
        fileMeeting();
        MyApplyActivity home = openMyApply();
        MeetingActivity tabs = open(home, R.id.my_meeting_ll, MeetingActivity.class);
        MeetingDetailActivity detail = openRow(tabs, list(tabs, R.id.meeting_waiting_prv, 1), "周例会", MeetingDetailActivity.class);
        await(detail, "张伟、李娜");
        assertEquals("撤销成功", withdraw(detail, "改线上开"));
        assertTrue(detail.isFinishing());
        tabs = open(home, R.id.my_meeting_ll, MeetingActivity.class);
        String done = texts(list(tabs, R.id.meeting_done_prv, 3));
        assertTrue(done, done.contains("周例会(第一会议室)") && done.contains("本人已撤销：改线上开"));
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.meting_vp)).setCurrentItem(1);
        AppTestSupport.idle(200);
        shot(tabs, "j8-meeting-cancelled");
        // Queries the rooms for DAY after the cancel. The first room's timeSlot is now empty, so
        // the cancelled 10:00 to 11:00 booking no longer holds it.
        JSONArray rooms = file(server, "POST", "/api/v1/oa/getMeetingRoomList", "appId", "A1001", "startTime", DAY,
                "pageNo", "1", "pageSize", "20").getJSONArray("data");
        assertEquals("", rooms.getJSONObject(0).getString("timeSlot"));
        // Files the same 10:00 to 11:00 booking again on the freed slot.
        fileMeeting();
    }

    @Test
    public void trackRoom() throws Exception {
        fileRoom();
        RoomActivity tabs = open(openMyApply(), R.id.my_room_ll, RoomActivity.class);
        RecyclerView waiting = list(tabs, R.id.approve_room_waiting_prv, 1);
        // DAY 12:00 to two days later at 12:00 lists as 2 days, and type RT02 shows as a double
        // room.
        assertTrue(texts(waiting), texts(waiting).contains("共2天（双人间）") && texts(waiting).contains("等待李娜审批"));
        RoomDetailActivity detail = openRow(tabs, waiting, "共2天", RoomDetailActivity.class);
        await(detail, "培训住宿");
        shot(detail, "j9-room-detail");
        // The check-in person is listed with the approve_todo status string.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("张伟-" + detail.getString(R.string.approve_todo)));
    }

    @Test
    public void cancelRoom() throws Exception {
        fileRoom();
        MyApplyActivity home = openMyApply();
        RoomActivity tabs = open(home, R.id.my_room_ll, RoomActivity.class);
        RoomDetailActivity detail = openRow(tabs, list(tabs, R.id.approve_room_waiting_prv, 1), "共2天", RoomDetailActivity.class);
        await(detail, "培训住宿");
        assertEquals("撤销成功", withdraw(detail, "培训取消"));
        tabs = open(home, R.id.my_room_ll, RoomActivity.class);
        RecyclerView done = list(tabs, R.id.approve_room_done_prv, 3);
        assertTrue(texts(done), row(done, "共2天（双人间）") != null);
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.room_vp)).setCurrentItem(1);
        AppTestSupport.idle(200);
        shot(tabs, "j10-room-cancelled");
        // A cancelled room application has applyStatus "3".
        assertEquals("3", record("roomApplies").getString("applyStatus"));
    }

    @Test
    public void trackCar() throws Exception {
        fileCar(DAY);
        BusActivity tabs = open(openMyApply(), R.id.my_car_ll, BusActivity.class);
        RecyclerView waiting = list(tabs, R.id.bus_waiting_prv, 1);
        assertTrue(texts(waiting), texts(waiting).contains("五座轿车（深圳市）") && texts(waiting).contains("等待李娜审批"));
        BusDetailActivity detail = openRow(tabs, waiting, "五座轿车（深圳市）", BusDetailActivity.class);
        await(detail, "接客户");
        shot(detail, "j11-car-detail");
        // No return button is shown while the car application waits for approval.
        assertEquals(View.GONE, detail.findViewById(R.id.commit_btn).getVisibility());
    }

    @Test
    public void cancelCar() throws Exception {
        fileCar(DAY);
        MyApplyActivity home = openMyApply();
        BusActivity tabs = open(home, R.id.my_car_ll, BusActivity.class);
        BusDetailActivity detail = openRow(tabs, list(tabs, R.id.bus_waiting_prv, 1), "五座轿车（深圳市）", BusDetailActivity.class);
        await(detail, "接客户");
        assertEquals("撤销成功", withdraw(detail, "客户自行前来"));
        tabs = open(home, R.id.my_car_ll, BusActivity.class);
        list(tabs, R.id.bus_done_prv, 3);
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.bus_vp)).setCurrentItem(1);
        AppTestSupport.idle(200);
        shot(tabs, "j12-car-cancelled");
        JSONObject car = record("carApplies");
        assertEquals("3", car.getString("applyStatus"));
        // A cancel sets both applyStatus and auditStatus to "3".
        assertEquals("3", car.getString("auditStatus"));
    }

    @Test
    public void returnCarAfterHandOver() throws Exception {
        // Uses yesterday's date, so the car trip has already ended when the return is made.
        fileCar(LocalDate.now().minusDays(1).toString());
        JSONObject car = record("carApplies");
        // Changes the stored record in place, so the app's next load sees it approved and
        // assigned.
        handOver(car);
        MyApplyActivity home = openMyApply();
        BusActivity tabs = open(home, R.id.my_car_ll, BusActivity.class);
        // Once approved, the car application is in the handled tab.
        BusDetailActivity detail = openRow(tabs, list(tabs, R.id.bus_done_prv, 3), "五座轿车（深圳市）", BusDetailActivity.class);
        // Waits for the assigned plate, which comes only from handOver.
        await(detail, "粤B·A1234");
        // The return button appears only after hand-over.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commit_btn).getVisibility());
        detail.findViewById(R.id.commit_btn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_return_kilo_et)).setText("42");
        dialog.findViewById(R.id.dialog_return_sure_tv).performClick();
        AppTestSupport.idleUntil(detail::isFinishing);
        assertEquals(detail.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        // car is the same object the store holds, so it shows the status "7" the return set.
        assertEquals("7", car.getString("applyStatus"));
        tabs = open(home, R.id.my_car_ll, BusActivity.class);
        detail = openRow(tabs, list(tabs, R.id.bus_done_prv, 3), "五座轿车（深圳市）", BusDetailActivity.class);
        await(detail, "还车公里数：42公里");
        shot(detail, "j13-car-returned");
        // After the return the button is hidden again, so a car cannot be returned twice.
        assertEquals(View.GONE, detail.findViewById(R.id.commit_btn).getVisibility());
    }

    @Test
    public void viewShuttleBookings() throws Exception {
        fileShuttle();
        ShuttleBusListActivity bookings = open(openMyApply(), R.id.my_bus_ll, ShuttleBusListActivity.class);
        RecyclerView rows = list(bookings, R.id.shuttle_bus_prv, 4);
        shot(bookings, "j14-shuttle-list");
        // The first row is the booking for DAY + 1 at 18:10, not the one for DAY.
        assertTrue(texts(rows), texts(rows).startsWith("科技园地铁站-园区南门|乘车时间|" + LocalDate.parse(DAY).plusDays(1) + " 18:10|"));
    }

    @Test
    public void cancelShuttleBookingFreesTheSeat() throws Exception {
        fileShuttle();
        ShuttleBusListActivity bookings = open(openMyApply(), R.id.my_bus_ll, ShuttleBusListActivity.class);
        list(bookings, R.id.shuttle_bus_prv, 4);
        // The cancel screen is opened from the title bar's right-hand action.
        BusCancelActivity cancel = open(bookings, R.id.title_bar_right_tv, BusCancelActivity.class);
        RecyclerView rows = list(cancel, R.id.bus_cancel_rv, 4);
        // Ticks only DAY's booking, found by its row text with the 18:10 time.
        row(rows, DAY + " 18:10").performClick();
        shot(cancel, "j15-shuttle-ticked");
        cancel.findViewById(R.id.title_bar_right_tv).performClick();
        assertEquals("取消成功", tip());
        assertTrue(cancel.isFinishing());
        // Reads run SB02 back from the server to see the seat count after the cancel.
        JSONObject run = file(server, "GET", "/api/v1/oa/getShuttleBusDetail", "appId", "A1001", "regularBusCode", "SB02")
                .getJSONObject("data");
        JSONArray days = run.getJSONArray("busDailyData");
        for (int i = 0; i < days.length(); i++) {
            // Only DAY's entry is checked, and its reservedCount must be "0". Other days are left
            // unchecked because expected stays null for them.
            String expected = days.getJSONObject(i).getString("reservationTime").equals(DAY) ? "0" : null;
            if (expected != null) {
                assertEquals(expected, days.getJSONObject(i).getString("reservedCount"));
            }
        }
    }

    private void fileLeave() throws Exception {
        // Type L01 from 09:00 to 18:00 lists as "年假8小时" (annual leave, 8 hours). Notifier 10000
        // and one photo URL on the server go with it.
        file(server, "POST", "/api/v1/att/saveAppLeave", "customerId", "10001", "businessType", "L01",
                "startTime", DAY + " 09:00", "endTime", DAY + " 18:00", "remark", "家中有事", "notifierPersIds", "10000",
                "photoUrlList", server.baseUrl() + "/upload/att/1.jpg");
    }

    private void fileMeeting() throws Exception {
        // Room MR01, DAY 10:00 to 11:00, with two attendee pins.
        file(server, "POST", "/api/v1/oa/meetingReservation", "appId", "A1001", "applyPin", "100000001",
                "meetingRoomId", "MR01", "startTime", DAY + " 10:00", "endTime", DAY + " 11:00", "subject", "周例会",
                "content", "本周进度", "remark", "", "pins", "100000001,100000002", "notifierPin", "");
    }

    private void fileRoom() throws Exception {
        // Type RT02 for two days from DAY 12:00, with one check-in person.
        file(server, "POST", "/api/v1/oa/applyRoom", "appId", "A1001", "customerId", "10001", "roomTypeCode", "RT02",
                "checkInTime", DAY + " 12:00", "checkOutTime", LocalDate.parse(DAY).plusDays(2) + " 12:00",
                "checkInPersonPins", "100000001", "notifierPins", "", "applyReason", "培训住宿", "remark", "");
    }

    private void fileCar(String day) throws Exception {
        // Type BT01 with destination "深圳市" (Shenzhen) lists as "五座轿车（深圳市）" (five-seat car,
        // Shenzhen). The day lets returnCarAfterHandOver move the trip into the past.
        file(server, "POST", "/api/v1/oa/addOaBusApply", "appId", "A1001", "customerId", "10001", "typeId", "BT01",
                "startTime", day + " 09:00", "endTime", day + " 23:00", "isNeedDriver", "true", "destination", "深圳市",
                "address", "宝安国际机场T3", "reason", "接客户", "approverPins", "", "notifierPins", "");
    }

    private void fileShuttle() throws Exception {
        // Books run SB02 on two days joined with a comma: DAY and the day after.
        file(server, "POST", "/api/v1/oa/addOaShuttleBus", "appId", "A1001", "customerId", "10001", "regularBusCode", "SB02",
                "reservationTime", DAY + "," + LocalDate.parse(DAY).plusDays(1));
    }

    /** What the approval side does at the last step of a car application: both pass, car B001 with a driver. */
    static void handOver(JSONObject car) throws Exception {
        // Marks every approval step passed (auditResult "0") and dates it at the apply time.
        JSONArray steps = car.getJSONArray("approvers");
        for (int i = 0; i < steps.length(); i++) {
            steps.getJSONObject(i).put("auditResult", "0").put("auditTime", car.getString("applyTime"));
        }
        // auditStatus "0" and applyStatus "1", together with a bus and driver, are what make the
        // detail screen offer the return button.
        car.put("auditStatus", "0").put("applyStatus", "1").put("busId", "B001").put("busNumber", "粤B·A1234")
                .put("driverId", "DR01").put("driverName", "陈师傅").put("driverTelephone", "13900000001");
    }

    /** The last record of a formapply list: the one filed in the test. */
    private JSONObject record(String key) throws Exception {
        // Relies on the filed record being appended last to the list.
        return last(server.store().list("formapply", key));
    }

    private static JSONObject last(JSONArray all) throws Exception {
        // On an empty array the index is -1, and getJSONObject throws a JSONException.
        return all.getJSONObject(all.length() - 1);
    }

    /** The approvers' to-dos of an application. */
    private java.util.List<JSONObject> todos(String businessId) throws Exception {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray msgs = server.store().list("start", "messages");
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject m = msgs.getJSONObject(i);
            if ("todoMsg".equals(m.optString("category")) && businessId.equals(m.optString("businessId"))) {
                out.add(m);
            }
        }
        return out;
    }
}
