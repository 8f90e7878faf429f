/*
 * Drives ten Home-tab form-application flows end to end under Robolectric, each against a fresh
 * stub server started in setUp and stopped in tearDown. Each test opens a form through HomeRun
 * helpers and fills it as a user would, by tapping rows, turning wheels, setting time pickers and
 * returning results from child screens. It then takes a named screenshot and submits. Finally it
 * reads the newest record the server stored, through last() or server.store(), and compares chosen
 * fields joined into one string, so a single failure message shows every mismatched value at once.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.db.DatabaseManager;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.general.EmployeesListActivity;
import com.quanetia.zkbiosecurity.campus.view.home.VacationBalanceActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.businessapply.BusinessApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply.CarApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply.CarDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply.ChooseCityActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.leaveapply.LeaveApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.AddMeetingPersonActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.CreateGroupNameActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.MeetingRoomApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.MettingPersonActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.MettingRoomActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.SetUpParticipantsActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply.SignInOutSettingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.outgoingapply.OutgoingApplyActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.ArrayList;

/** Jobs 1-10 of the Home tab's form applications, each from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FormApplyJobsTest {
    /**
     * Both date constants are taken once, when the class loads, and feed the pickers as well as
     * the expected strings, so inputs and expectations agree on the same day and year.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final int YEAR = LocalDate.now().getYear();
    /**
     * Replaced in every setUp; last() and the direct store reads only make sense against the
     * server instance that the screens of the running test talked to.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test means each store list starts from its seed contents, so the newest
        // record read after a submit is the one this test's submit added.
        server = HomeRun.startServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so no server is left running into the next
        // test's setUp.
        server.stop();
    }

    /**
     * Seeds one approved 8-hour leave of business type L01 in this year, then opens the balance
     * tile. The expected row reads total 40, approved 8, used 8 and remaining 32, the remainder
     * being 40 minus the seeded 8 hours. Picking wheel entry 1 then switches to a type whose
     * remaining balance is expected to be 16.
     */
    @Test
    public void vacationBalance() throws Exception {
        // An annual leave of this year, already approved and taken.
        JSONObject taken = new JSONObject().put("taskId", "T1").put("kind", "leave").put("customerId", "10001")
                .put("auditStatus", "0").put("businessType", "L01").put("timeLong", "8")
                .put("startTime", YEAR + "-01-01 09:00:00").put("endTime", YEAR + "-01-01 18:00:00");
        // The record has to be in the store before sign-in so the balance screen's first request
        // already finds it.
        server.store().list("myapply", "attTasks").put(taken);
        VacationBalanceActivity a = HomeRun.tile(HomeRun.signIn(), "假期余额", VacationBalanceActivity.class);
        // The figures load asynchronously; asserting before the total is filled would compare
        // against blank text.
        HomeRun.until(() -> HomeRun.text(a, R.id.tv_total).length() > 0);
        HomeRun.shot(a, "1-vacation-balance");
        assertEquals("年假结余 40 8 8 32", HomeRun.text(a, R.id.tv_vacation_title) + " " + HomeRun.text(a, R.id.tv_total) + " "
                + HomeRun.text(a, R.id.tv_approved_day) + " " + HomeRun.text(a, R.id.tv_use_day) + " " + HomeRun.text(a, R.id.tv_less_day));
        HomeRun.pickWheel(a, R.id.tv_vacation_title, 1);
        // Waiting on the total rather than the title makes sure the reloaded numbers, not just the
        // new label, are on screen before asserting.
        HomeRun.until(() -> HomeRun.text(a, R.id.tv_total).equals("16"));
        assertEquals("调休结余 16", HomeRun.text(a, R.id.tv_vacation_title) + " " + HomeRun.text(a, R.id.tv_less_day));
    }


    @Test
    public void leaveWithPhoto() throws Exception {
        LeaveApplyActivity a = HomeRun.form(R.id.form_apply_leave_ll, LeaveApplyActivity.class);
        // Three independent loads must finish before the form is usable: the balance text, the
        // approver block, and the notifier list holding more than one item.
        HomeRun.until(() -> HomeRun.text(a, R.id.tv_leave_context).contains("剩余") && a.findViewById(R.id.approver_ll).isShown()
                && ((RecyclerView) a.findViewById(R.id.leave_notifier_rv)).getAdapter().getItemCount() > 1);
        // With no leave in the seed for this user, all 40 remain: total 40, approved 0, used 0,
        // remaining 40.
        assertEquals("总计：40, 已批：0, 已用：0, 剩余：40", HomeRun.text(a, R.id.tv_leave_context));
        assertEquals("8小时", HomeRun.text(a, R.id.leave_apply_hours_tv));
        RecyclerView grid = a.findViewById(R.id.leave_apply_rv_images);
        // The first child of the image grid holds the add button; tapping it opens a chooser
        // dialog whose first row starts the picker screen for a result.
        grid.getChildAt(0).findViewById(R.id.iv_add).performClick();
        HomeRun.idle(100);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list_data)).getChildAt(0).performClick();
        // Grabs the pending picker intent so receiveResult below can answer it exactly as the
        // picker screen would.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(a.getCacheDir(), "sick-note.png");
        // A small solid-colour PNG written into the cache dir gives the form a real file path to
        // upload.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF2E7D32);
        try (OutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The chosen path travels as a string list under the select_result extra, with RESULT_OK.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ((EditText) a.findViewById(R.id.leave_apply_note_et)).setText("家中有事");
        HomeRun.shot(a, "2-leave-apply");
        assertEquals("操作成功", HomeRun.submit(a, R.id.commit_btn));
        // A successful submit closes the form.
        assertTrue(a.isFinishing());
        JSONObject t = last("myapply", "attTasks");
        assertEquals("leave L01 8 家中有事 10000", t.getString("kind") + " " + t.getString("businessType") + " "
                + t.getString("timeLong") + " " + t.getString("remark") + " " + t.getJSONArray("notifiers").getString(0));
        // The stored photo URL ends in .jpg even though a PNG was picked, so only the suffix is
        // checked.
        assertTrue(t.getString("photoUrlList").endsWith(".jpg"));
        assertEquals("10002", t.getJSONArray("approvers").getJSONObject(0).getString("customerId"));
        JSONObject todo = last("start", "messages");
        assertEquals("todoMsg 10002 " + t.getString("taskId"), todo.getString("category") + " " + todo.getString("receiverId")
                + " " + todo.getString("businessId"));
    }

    /**
     * Picks entry 1 of the type wheel and a 19:00 to 21:30 span. Those 150 minutes show as 2 hours
     * 30 minutes and are stored as timeLong 2.5, with the start time gaining seconds, 19:00:00.
     */
    @Test
    public void overtime() throws Exception {
        OvertimeApplyActivity a = HomeRun.form(R.id.form_apply_overtime_ll, OvertimeApplyActivity.class);
        // Waiting for the approver block keeps the pickers from being used before the form's data
        // has arrived.
        HomeRun.until(() -> a.findViewById(R.id.approver_ll).isShown());
        HomeRun.pickWheel(a, R.id.overtime_apply_type_tv, 1);
        HomeRun.pickTime(a, R.id.overtime_apply_start_time_tv, TODAY + " 19:00");
        HomeRun.pickTime(a, R.id.overtime_apply_over_time_tv, TODAY + " 21:30");
        ((EditText) a.findViewById(R.id.overtime_apply_note_et)).setText("版本上线");
        HomeRun.shot(a, "3-overtime-apply");
        assertEquals("2小时30分钟", HomeRun.text(a, R.id.overtime_apply_hours_tv));
        assertEquals("操作成功", HomeRun.submit(a, R.id.commit_btn));
        JSONObject t = last("myapply", "attTasks");
        assertEquals("overtime O02 2.5 " + TODAY + " 19:00:00", t.getString("kind") + " " + t.getString("businessType") + " "
                + t.getString("timeLong") + " " + t.getString("startTime"));
    }

    /**
     * Adds a second person to the cc list through the employee picker and expects the trip to
     * store both notifiers, the default one first.
     */
    @Test
    public void businessTripWithCc() throws Exception {
        BusinessApplyActivity a = HomeRun.form(R.id.form_apply_business_ll, BusinessApplyActivity.class);
        // Finding this row both waits for and proves the default cc entry is listed before one
        // more is added.
        HomeRun.row(a, R.id.leave_notifier_rv, "系统管理员");
        RecyclerView cc = a.findViewById(R.id.leave_notifier_rv);
        // The last child of the cc list is the add entry, which sits after every chosen person.
        cc.getChildAt(cc.getChildCount() - 1).findViewById(R.id.item_approver_icon_img).performClick();
        EmployeesListActivity pick = HomeRun.forResult(a, EmployeesListActivity.class);
        HomeRun.row(pick, R.id.employees_list_prv, "赵敏").findViewById(R.id.item_employees_list_add_tv).performClick();
        pick.findViewById(R.id.title_bar_right_tv).performClick();
        // Hands the picker's result back to the form and resumes it, so the form sees the new cc
        // person.
        HomeRun.back(a, pick);
        HomeRun.pickTime(a, R.id.leave_apply_start_time_tv, TODAY + " 13:00");
        // With the start moved to 13:00, the hours field must settle on 5 hours before the note is
        // typed and the form submitted.
        HomeRun.until(() -> HomeRun.text(a, R.id.leave_apply_hours_tv).equals("5小时"));
        ((EditText) a.findViewById(R.id.leave_apply_note_et)).setText("拜访客户");
        HomeRun.shot(a, "4-business-apply");
        assertEquals("操作成功", HomeRun.submit(a, R.id.commit_btn));
        JSONObject t = last("myapply", "attTasks");
        // The stored notifiers keep list order: the default 10000, then the added 10004.
        assertEquals("trip 5 [\"10000\",\"10004\"]", t.getString("kind") + " " + t.getString("timeLong") + " " + t.getJSONArray("notifiers"));
    }

    /**
     * Touches no picker: the form is expected to prefill today 09:00 to 18:00 and 8 hours, and
     * those values go to the server unchanged, with seconds appended.
     */
    @Test
    public void outgoingDefaultsToTodaysWorkTimes() throws Exception {
        OutgoingApplyActivity a = HomeRun.form(R.id.form_apply_outgoing_ll, OutgoingApplyActivity.class);
        HomeRun.until(() -> HomeRun.text(a, R.id.leave_apply_hours_tv).equals("8小时") && a.findViewById(R.id.approver_ll).isShown());
        assertEquals(TODAY + " 09:00", HomeRun.text(a, R.id.leave_apply_start_time_tv));
        assertEquals(TODAY + " 18:00", HomeRun.text(a, R.id.leave_apply_over_time_tv));
        ((EditText) a.findViewById(R.id.leave_apply_note_et)).setText("税务局办事");
        HomeRun.shot(a, "5-outgoing-apply");
        assertEquals("操作成功", HomeRun.submit(a, R.id.commit_btn));
        JSONObject t = last("myapply", "attTasks");
        assertEquals("out " + TODAY + " 09:00:00 " + TODAY + " 18:00:00 8", t.getString("kind") + " " + t.getString("startTime")
                + " " + t.getString("endTime") + " " + t.getString("timeLong"));
    }

    /**
     * Books a room from 14:00 to 15:30 with sign-in enabled from 13:50 to 14:10. It builds a new
     * named group of two people through the add and name screens, sets the remind wheel to entry
     * 4, and checks the stored booking's room, subject, remind, sign-in flag, sign-in time and
     * participant ids.
     */
    @Test
    public void meetingRoomWithNewGroup() throws Exception {
        MeetingRoomApplyActivity a = HomeRun.form(R.id.form_apply_metting_room_ll, MeetingRoomApplyActivity.class);
        HomeRun.until(() -> a.findViewById(R.id.approver_ll).isShown());
        HomeRun.pickTime(a, R.id.meeting_room_start_time_tv, TODAY + " 14:00");
        HomeRun.pickTime(a, R.id.meeting_room_over_time_tv, TODAY + " 15:30");
        a.findViewById(R.id.metting_room_ll).performClick();
        MettingRoomActivity rooms = HomeRun.forResult(a, MettingRoomActivity.class);
        HomeRun.row(rooms, R.id.meeting_room_rv, "第二会议室").performClick();
        HomeRun.back(a, rooms);
        a.findViewById(R.id.meeting_room_sign_settings_tv).performClick();
        SignInOutSettingActivity sign = HomeRun.forResult(a, SignInOutSettingActivity.class);
        // Sign-in has to be switched on before its time rows are set; otherwise the stored
        // isCheckIn would not be true.
        sign.findViewById(R.id.sign_in_img).performClick();
        HomeRun.pickTime(sign, R.id.sign_in_start_ll, TODAY + " 13:50");
        HomeRun.pickTime(sign, R.id.sign_in_latest_ll, TODAY + " 14:10");
        sign.findViewById(R.id.commit_btn).performClick();
        HomeRun.back(a, sign);
        a.findViewById(R.id.meeting_room_person_tv).performClick();
        MettingPersonActivity groups = HomeRun.forResult(a, MettingPersonActivity.class);
        groups.findViewById(R.id.meeting_person_add_ll).performClick();
        AddMeetingPersonActivity add = HomeRun.next(groups, AddMeetingPersonActivity.class);
        HomeRun.row(add, R.id.add_meeting_person_prv, "张伟").findViewById(R.id.item_employees_list_add_tv).performClick();
        HomeRun.row(add, R.id.add_meeting_person_prv, "王强").findViewById(R.id.item_employees_list_add_tv).performClick();
        add.findViewById(R.id.title_bar_right_tv).performClick();
        // Confirming this dialog leads to the naming screen; declining it, as the next test does,
        // keeps the people as a one-off group instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        CreateGroupNameActivity name = HomeRun.forResult(add, CreateGroupNameActivity.class);
        ((EditText) name.findViewById(R.id.create_group_name_et)).setText("项目组");
        name.findViewById(R.id.title_bar_right_tv).performClick();
        HomeRun.back(add, name);
        // Once the name screen returns, the add screen finishes itself without further taps.
        assertTrue(add.isFinishing());
        // The group list only shows the new group after it resumes, which is when it reloads its
        // rows.
        HomeRun.resume(groups);
        // The row joins the member names and adds the count, here two people.
        assertEquals("张伟，王强(2人)", HomeRun.text(groups, R.id.item_group_person_name_tv));
        HomeRun.shot(groups, "7-meeting-groups");
        groups.findViewById(R.id.title_bar_right_tv).performClick();
        HomeRun.back(a, groups);
        HomeRun.pickWheel(a, R.id.meeting_room_remind_tv, 4);
        ((EditText) a.findViewById(R.id.meeting_room_name_et)).setText("周例会");
        ((EditText) a.findViewById(R.id.meeting_room_content_et)).setText("本周进度");
        HomeRun.shot(a, "6-meeting-room-apply");
        // The form reports two chosen people, which matches the two participant ids asserted from
        // the stored booking.
        assertEquals("已选择2人", HomeRun.text(a, R.id.meeting_room_person_tv));
        assertEquals("操作成功", HomeRun.submit(a, R.id.commit_btn));
        JSONObject m = last("formapply", "meetingBookings");
        assertEquals("MR02 周例会 5 true " + TODAY + " 13:50:00 [\"10001\",\"10003\"]", m.getString("meetingRoomId") + " "
                + m.getString("subject") + " " + m.getString("remind") + " " + m.getBoolean("isCheckIn") + " "
                + m.getString("signInTime") + " " + m.getJSONArray("participants"));
    }

    /**
     * Declines naming, so the chosen person becomes the one-time row. It adds a second person
     * through that row's edit screen, then deletes both members by long-press and confirm, and
     * expects the group list to end up empty.
     */
    @Test
    public void meetingGroupsKeptOnThePhone() throws Exception {
        MeetingRoomApplyActivity a = HomeRun.form(R.id.form_apply_metting_room_ll, MeetingRoomApplyActivity.class);
        a.findViewById(R.id.meeting_room_person_tv).performClick();
        MettingPersonActivity groups = HomeRun.forResult(a, MettingPersonActivity.class);
        groups.findViewById(R.id.meeting_person_add_ll).performClick();
        AddMeetingPersonActivity add = HomeRun.next(groups, AddMeetingPersonActivity.class);
        HomeRun.row(add, R.id.add_meeting_person_prv, "李娜").findViewById(R.id.item_employees_list_add_tv).performClick();
        add.findViewById(R.id.title_bar_right_tv).performClick();
        // Declining finishes the add screen directly, with no naming screen in between.
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        assertTrue(add.isFinishing());
        HomeRun.resume(groups);
        HomeRun.row(groups, R.id.meeting_person_prv, "未分组（仅本次）").findViewById(R.id.item_group_edit_iv).performClick();
        SetUpParticipantsActivity members = HomeRun.next(groups, SetUpParticipantsActivity.class);
        members.findViewById(R.id.participants_add_ll).performClick();
        AddMeetingPersonActivity more = HomeRun.next(members, AddMeetingPersonActivity.class);
        HomeRun.row(more, R.id.add_meeting_person_prv, "王强").findViewById(R.id.item_employees_list_add_tv).performClick();
        more.findViewById(R.id.title_bar_right_tv).performClick();
        // Adding from the members screen returns without asking about a group name.
        assertTrue(more.isFinishing());
        HomeRun.resume(groups);
        assertEquals("李娜，王强(2人)", HomeRun.text(groups, R.id.item_group_person_name_tv));
        HomeRun.row(groups, R.id.meeting_person_prv, "未分组（仅本次）").findViewById(R.id.item_group_edit_iv).performClick();
        SetUpParticipantsActivity edit = HomeRun.next(groups, SetUpParticipantsActivity.class);
        HomeRun.shot(edit, "7-meeting-group-members");
        for (String who : new String[]{"李娜", "王强"}) {
            HomeRun.row(edit, R.id.participants_rv, who).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            // Idling after each deletion lets the list rebind before the next row is looked up by
            // name.
            HomeRun.idle(200);
        }
        assertEquals(0, ((RecyclerView) edit.findViewById(R.id.participants_rv)).getAdapter().getItemCount());
        // The members screen is closed by finish() because no commit step is used, and groups is
        // resumed to reload its rows.
        edit.finish();
        HomeRun.resume(groups);
        // With both members removed, the one-time row itself is gone, so the list holds no rows.
        assertEquals(0, ((RecyclerView) groups.findViewById(R.id.meeting_person_prv)).getAdapter().getItemCount());
    }

    /**
     * Stays from tomorrow 18:00 to three days from now 09:00, which the form counts as 2 days. It
     * picks a room type and two people through nested result screens, and checks the stored type,
     * check-in time (with seconds added), person count and reason.
     */
    @Test
    public void dormRoom() throws Exception {
        RoomApplyActivity a = HomeRun.form(R.id.form_apply_room_ll, RoomApplyActivity.class);
        HomeRun.until(() -> a.findViewById(R.id.approver_ll).isShown());
        String in = LocalDate.now().plusDays(1) + " 18:00";
        String out = LocalDate.now().plusDays(3) + " 09:00";
        HomeRun.pickTime(a, R.id.room_apply_start_time_tv, in);
        HomeRun.pickTime(a, R.id.room_apply_over_time_tv, out);
        a.findViewById(R.id.room_apply_type_ll).performClick();
        RoomTypeListActivity types = HomeRun.forResult(a, RoomTypeListActivity.class);
        HomeRun.row(types, R.id.car_detail_rv, "双人间").performClick();
        HomeRun.back(a, types);
        a.findViewById(R.id.room_apply_persons_tv).performClick();
        SelectPersonActivity persons = HomeRun.forResult(a, SelectPersonActivity.class);
        persons.findViewById(R.id.select_person_add_ll).performClick();
        // The people list is opened for a result from the selection screen, not from the form, so
        // its result goes back to persons first.
        RoomPersonListActivity people = HomeRun.forResult(persons, RoomPersonListActivity.class);
        HomeRun.row(people, R.id.employees_list_prv, "张伟").findViewById(R.id.item_employees_list_add_tv).performClick();
        HomeRun.row(people, R.id.employees_list_prv, "王强").findViewById(R.id.item_employees_list_add_tv).performClick();
        people.findViewById(R.id.title_bar_right_tv).performClick();
        HomeRun.back(persons, people);
        // Finding this row confirms the chosen people reached the selection screen before it is
        // confirmed back to the form.
        HomeRun.row(persons, R.id.select_person_rv, "王强");
        persons.findViewById(R.id.title_bar_right_tv).performClick();
        HomeRun.back(a, persons);
        ((EditText) a.findViewById(R.id.room_apply_reason_et)).setText("出差培训");
        ((EditText) a.findViewById(R.id.room_apply_note_et)).setText("需要安静房间");
        HomeRun.shot(a, "8-dorm-apply");
        assertEquals("2天", HomeRun.text(a, R.id.room_apply_days_tv));
        assertEquals("操作成功", HomeRun.submit(a, R.id.commit_btn));
        JSONObject r = last("formapply", "roomApplies");
        assertEquals("RT02 " + in + ":00 2 出差培训", r.getString("roomTypeCode") + " " + r.getString("checkInTime") + " "
                + r.getJSONArray("checkInPersons").length() + " " + r.getString("applyReason"));
    }

    /**
     * Picks a city by search, a vehicle type and a cc person, then checks the stored destination,
     * type, driver fields, notifiers and both approver ids, and that the city was saved locally.
     */
    @Test
    public void carWithCc() throws Exception {
        CarApplyActivity a = HomeRun.form(R.id.form_apply_car_ll, CarApplyActivity.class);
        // Finding this approver row doubles as a wait until the approver list has loaded.
        HomeRun.row(a, R.id.car_apply_rv, "王强");
        a.findViewById(R.id.car_city_ll).performClick();
        ChooseCityActivity city = HomeRun.forResult(a, ChooseCityActivity.class);
        EditText search = city.findViewById(R.id.city_search_et);
        search.setText("深圳");
        // The search only runs on the keyboard's search action, so setting the text alone would
        // not filter the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeRun.row(city, R.id.choose_city_rv, "深圳市").performClick();
        HomeRun.back(a, city);
        ((EditText) a.findViewById(R.id.car_apply_address_et)).setText("南山区科技园");
        String day = LocalDate.now().plusDays(1).toString();
        HomeRun.pickTime(a, R.id.car_apply_start_time_tv, day + " 09:00");
        HomeRun.pickTime(a, R.id.car_apply_over_time_tv, day + " 17:00");
        a.findViewById(R.id.car_apply_type_tv).performClick();
        CarDetailActivity types = HomeRun.forResult(a, CarDetailActivity.class);
        HomeRun.row(types, R.id.car_detail_rv, "七座商务车").performClick();
        HomeRun.back(a, types);
        ((EditText) a.findViewById(R.id.car_apply_note_et)).setText("接送客户");
        RecyclerView cc = a.findViewById(R.id.car_notifier_rv);
        // Here the cc list has no people yet, so its first child is the add entry.
        cc.getChildAt(0).findViewById(R.id.item_approver_icon_img).performClick();
        EmployeesListActivity pick = HomeRun.forResult(a, EmployeesListActivity.class);
        HomeRun.row(pick, R.id.employees_list_prv, "赵敏").findViewById(R.id.item_employees_list_add_tv).performClick();
        pick.findViewById(R.id.title_bar_right_tv).performClick();
        HomeRun.back(a, pick);
        HomeRun.shot(a, "9-car-apply");
        assertEquals("操作成功", HomeRun.submit(a, R.id.commit_btn));
        JSONObject r = last("formapply", "carApplies");
        assertEquals("深圳市 BT02 false 张伟 13800000001 [\"10004\"] 10002,10003", r.getString("destination") + " " + r.getString("typeId")
                + " " + r.getBoolean("isNeedDriver") + " " + r.getString("driverName") + " " + r.getString("driverTelephone") + " "
                + r.getJSONArray("notifiers") + " " + r.getJSONArray("approvers").getJSONObject(0).getString("customerId") + ","
                + r.getJSONArray("approvers").getJSONObject(1).getString("customerId"));
        // Choosing a city also records it in the local database's used-city list, read back here.
        assertEquals("深圳市", DatabaseManager.getInstance(a).getAllUsedCity().get(0).getName());
    }

    /**
     * Picks a run by search and books it for tomorrow and the day after. Each picked day yields
     * its own booking record, so the two newest records carry the two dates in pick order.
     */
    @Test
    public void shuttleBusSeats() throws Exception {
        ShuttleBusApplyActivity a = HomeRun.form(R.id.form_apply_bus_ll, ShuttleBusApplyActivity.class);
        // The tip text is filled once the form's data arrives, which is the cue that the shift row
        // is usable.
        HomeRun.until(() -> HomeRun.text(a, R.id.bus_apply_tip_txt).length() > 0);
        a.findViewById(R.id.bus_apply_shift_txt).performClick();
        ShuttleBusActivityTest runs = HomeRun.forResult(a, ShuttleBusActivityTest.class);
        EditText search = runs.findViewById(R.id.shuttle_bus_search);
        search.setText("地铁");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The extra idle lets the filtered list settle; the search text is expected to leave
        // exactly two runs.
        HomeRun.idle(500);
        assertEquals(2, ((RecyclerView) runs.findViewById(R.id.shuttle_bus_prv)).getAdapter().getItemCount());
        HomeRun.row(runs, R.id.shuttle_bus_prv, "科技园地铁站-园区南门").performClick();
        HomeRun.back(a, runs);
        String day1 = LocalDate.now().plusDays(1).toString();
        String day2 = LocalDate.now().plusDays(2).toString();
        HomeRun.row(a, R.id.bus_apply_appointment_rv, day1).performClick();
        HomeRun.row(a, R.id.bus_apply_appointment_rv, day2).performClick();
        HomeRun.shot(a, "10-shuttle-bus-apply");
        assertEquals("18:10:00(科技园地铁站-园区南门)", HomeRun.text(a, R.id.bus_apply_shift_txt));
        assertEquals("操作成功", HomeRun.submit(a, R.id.bus_apply_commit_btn));
        JSONArray b = server.store().list("formapply", "busBookings");
        // Two bookings were added, so the second-newest record belongs to the first picked day and
        // the newest to the second.
        JSONObject first = b.getJSONObject(b.length() - 2);
        assertEquals("SB02 " + day1 + " " + day2, first.getString("regularBusCode") + " " + first.getString("reservationTime")
                + " " + last("formapply", "busBookings").getString("reservationTime"));
    }

    /** The newest record of a seed list. */
    private JSONObject last(String section, String key) throws Exception {
        // Reads the named list from the server's store; an empty list would make index -1 below
        // throw a JSONException.
        JSONArray a = server.store().list(section, key);
        return a.getJSONObject(a.length() - 1);
    }
}
