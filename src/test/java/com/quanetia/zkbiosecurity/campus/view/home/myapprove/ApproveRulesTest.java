/*
 * Drives the approval screens under Robolectric against a local server and checks the rules behind
 * each decision: the order of the approval chain, the remark a refusal needs, a car clash at the
 * last step, and what an already decided request shows. Each test files its application over HTTP
 * as the applicant with Flow.call, then signs an approver in and acts on screen. The checks read
 * both the server store's records and the answers that endpoints give the applicant. Records
 * fetched before a step are read again after it and are expected to reflect that step.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.Store;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent.ApproveAbsentWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus.ApproveBusActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus.ApproveBusDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus.BusListActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus.DriverDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting.ApproveMeetingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting.ApproveMeetingWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.message.todomessage.ToDoMessageActivity;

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

/** The rules the decisions rest on: the chain, a refusal's remark, a clash at the last step, status and controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApproveRulesTest {
    /**
     * Made fresh for every test, so no screens or store records carry over from one test to the
     * next.
     */
    private Flow flow;

    /**
     * Starts a new server and an empty screen stack before each test.
     */
    @Before
    public void setUp() throws Exception {
        flow = new Flow();
    }

    /**
     * Destroys every screen still on Flow's stack, then stops the server.
     */
    @After
    public void tearDown() {
        flow.stop();
    }

    /**
     * Files a leave as customer 10001 with type L02, then looks the task up in the store by its
     * remark, so no other attTask may share that remark.
     */
    private JSONObject fileLeave() throws Exception {
        flow.call("zhangwei", "POST", "/api/v1/att/saveAppLeave", "customerId", "10001", "businessType", "L02",
                "startTime", "2027-01-11 09:00", "endTime", "2027-01-11 18:00", "remark", "家中有事", "notifierPersIds", "");
        return Store.find(flow.server.store().list("myapply", "attTasks"), "remark", "家中有事");
    }

    /**
     * Finds a to-do for this receiver and business id among the store's messages; null means that
     * person has no such to-do.
     */
    private JSONObject todo(String receiverId, String businessId) {
        JSONArray msgs = flow.server.store().list("start", "messages");
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject m = msgs.optJSONObject(i);
            // The category, receiver and business id must all match, so another person's to-do for
            // the same task is not returned.
            if ("todoMsg".equals(m.optString("category")) && receiverId.equals(m.optString("receiverId"))
                    && businessId.equals(m.optString("businessId"))) {
                return m;
            }
        }
        return null;
    }

    /** lina's approval hands the to-do on to wangqiang; his, opened from the message tab, passes the request. */
    @Test
    public void approvalMovesAlongTheChainThroughTheTodoList() throws Exception {
        JSONObject leave = fileLeave();
        String taskId = leave.optString("taskId");
        // The first approver (customer 10002) approves over the API, not on screen, so only the
        // second step goes through the UI.
        flow.call("lina", "POST", "/api/v1/att/auditTask", "customerId", "10002", "taskId", taskId, "result", "true", "remark", "");
        assertNull(todo("10002", taskId));
        // "1" is what the checks expect while a step is still open; further down the same record
        // is expected to read "0" once the second approver passes it.
        assertEquals("1", leave.optString("auditStatus"));
        MainActivity main = flow.signInMain("wangqiang", "wq123456");
        main.findViewById(R.id.rl_message).performClick();
        Flow.idleUntil(() -> main.findViewById(R.id.message_rv) != null);
        // The second approver reaches the request through the message tab's pending row, not
        // through the my-approvals tile.
        ToDoMessageActivity todos = flow.tap(Flow.row(main.findViewById(R.id.message_rv), main.getString(R.string.pending_messages)),
                ToDoMessageActivity.class);
        RecyclerView list = todos.findViewById(R.id.todo_messages_prv);
        android.view.View row = Flow.row(list, "请假");
        // Counted before approving, so that a drop of exactly one on return shows the to-do row
        // left the list.
        int before = list.getAdapter().getItemCount();
        ApproveAbsentWaitingActivity detail = flow.tap(row, ApproveAbsentWaitingActivity.class);
        Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains("家中有事"));
        // Commits without touching the choice control, and the checks below expect this to pass
        // the request.
        detail.findViewById(R.id.commit_btn).performClick();
        // Waits for the detail screen to finish, hands its result to the to-do list and resumes
        // that list.
        flow.back();
        Flow.idleUntil(() -> list.getAdapter().getItemCount() == before - 1);
        assertEquals("0", leave.optString("auditStatus"));
        // Index 1 is the second step of the approvers array.
        assertEquals("0", leave.getJSONArray("approvers").getJSONObject(1).optString("auditResult"));
        assertNull(todo("10003", taskId));
        // The applicant's detail answer must report the same second-step result that the store
        // holds.
        JSONArray seen = flow.call("zhangwei", "POST", "/api/v1/att/getApplyDetailInfo", "appId", "A1001", "taskId", taskId)
                .getJSONObject("data").getJSONArray("approvePersons");
        assertEquals("0", seen.getJSONObject(1).optString("auditResult"));
    }

    /** A refusal without a remark is refused and the screen stays; with one it is recorded. */
    @Test
    public void refusalNeedsARemarkAndRecordsIt() throws Exception {
        // Files a meeting reservation with a subject no other booking uses, so the lookup by
        // subject finds this one.
        flow.call("zhangwei", "POST", "/api/v1/oa/meetingReservation", "appId", "A1001", "applyPin", "100000001",
                "meetingRoomId", "MR01", "subject", "方案评审", "startTime", "2027-03-01 10:00", "endTime", "2027-03-01 11:00",
                "pins", "100000001,100000002", "notifierPin", "", "remark", "");
        JSONObject meeting = Store.find(flow.server.store().list("formapply", "meetingBookings"), "subject", "方案评审");
        ApproveMeetingActivity tabs = flow.tap(flow.signIn("lina", "ln123456").findViewById(R.id.my_approve_meeting_ll),
                ApproveMeetingActivity.class);
        // Row 0 is expected to be the only waiting meeting.
        ApproveMeetingWaitingActivity detail = flow.tap(Flow.row(tabs.findViewById(R.id.approve_meeting_waiting_prv), 0),
                ApproveMeetingWaitingActivity.class);
        Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains("方案评审"));
        // Opens the bottom choice dialog, and item 1 is the refusal.
        detail.findViewById(R.id.approve_meeting_approve_ll).performClick();
        Flow.choose(1);
        // The remark box is still empty here, so the app must show a prompt and keep the screen
        // open.
        detail.findViewById(R.id.commit_btn).performClick();
        Flow.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && Flow.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("驳回时请填写审批意见"));
        flow.shot("rule-refusal-without-remark");
        // The screen stays open and the booking keeps state "0".
        assertFalse(detail.isFinishing());
        assertEquals("0", meeting.optString("state"));
        // Dismissed so that it does not stand in front of the screen for the second commit.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) detail.findViewById(R.id.approve_remark_et)).setText("与年会冲突");
        detail.findViewById(R.id.commit_btn).performClick();
        flow.back();
        // After a refusal that has a remark, the booking's state changes from "0" to "2".
        assertEquals("2", meeting.optString("state"));
        // Step 0 of the applicant's view holds both the refusal result and the remark typed on
        // screen.
        JSONObject step = flow.call("zhangwei", "GET", "/api/v1/oa/getMeetingReservationInfo", "appId", "A1001", "id",
                meeting.optString("id")).getJSONObject("data").getJSONArray("approvePersons").getJSONObject(0);
        assertEquals("2", step.optString("auditResult"));
        assertEquals("与年会冲突", step.optString("remark"));
    }

    /** At the last step a car already out at that time is refused; the application stays pending. */
    @Test
    public void aCarAlreadyOutIsRefusedAtTheLastStep() throws Exception {
        // A first request from 10:00 to 12:00 is handed out with bus B001 and driver DR01, which
        // puts that car out.
        ApproveCarTest.handOut(flow, ApproveCarTest.fileCar(flow, "送文件", "10:00", "12:00"), "B001", "DR01");
        // A second request from 09:00 to 17:00 overlaps the first by two hours.
        JSONObject car = ApproveCarTest.fileCar(flow, "接客户", "09:00", "17:00");
        ApproveBusActivity tabs = flow.tap(flow.signIn("lina", "ln123456").findViewById(R.id.my_approve_car_ll), ApproveBusActivity.class);
        // Picks the second request by its 09:00 start, not the request already handed out.
        ApproveBusDetailActivity detail = flow.tap(Flow.row(tabs.findViewById(R.id.approve_bus_waiting_prv),
                ApproveCarTest.DAY + " 09:00"), ApproveBusDetailActivity.class);
        // The driver row becomes visible only once the detail has loaded.
        Flow.idleUntil(() -> detail.findViewById(R.id.approve_bus_detail_driver_name_ll).isShown());
        BusListActivity buses = ApproveCarTest.busList(flow, detail);
        // Chooses the same car that already serves the first request.
        Flow.row(buses.findViewById(R.id.car_detail_rv), "粤B·A1234").performClick();
        flow.back();
        DriverDetailActivity drivers = flow.tap(detail.findViewById(R.id.approve_bus_detail_driver_name_ll), DriverDetailActivity.class);
        Flow.row(drivers.findViewById(R.id.car_detail_rv), "刘师傅").performClick();
        flow.back();
        // Committing at the last step must meet the clash, and a dialog naming the plate is
        // expected.
        detail.findViewById(R.id.commit_btn).performClick();
        Flow.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && Flow.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("粤B·A1234在"));
        flow.shot("rule-car-clash");
        assertFalse(detail.isFinishing());
        // The refused commit leaves the status at "0" and assigns no bus.
        assertEquals("0", car.optString("applyStatus"));
        assertEquals("", car.optString("busId"));
    }

    /** A request already decided opens without the decision controls, e.g. from a stale to-do. */
    @Test
    public void aDecidedRequestOffersNoDecision() throws Exception {
        String taskId = fileLeave().optString("taskId");
        // The first approver refuses over the API and gives a remark, which the detail screen
        // shows below.
        flow.call("lina", "POST", "/api/v1/att/auditTask", "customerId", "10002", "taskId", taskId, "result", "false", "remark", "人手不足");
        MyApproveActivity home = flow.signIn("lina", "ln123456");
        // Opens the detail straight from an intent carrying task_id, as a stale to-do would.
        home.startActivity(new Intent(home, ApproveAbsentWaitingActivity.class).putExtra("task_id", taskId));
        ApproveAbsentWaitingActivity detail = flow.next(ApproveAbsentWaitingActivity.class);
        // Waiting for the remark shows that the detail's data has arrived before the controls are
        // checked.
        Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains("人手不足"));
        assertFalse(detail.findViewById(R.id.commit_btn).isShown());
        // The commit button and the choice row are both hidden, and the refusal label is shown.
        assertFalse(detail.findViewById(R.id.approve_absent_waiting_is_approve_ll).isShown());
        assertTrue(Flow.text(detail.getWindow().getDecorView()).contains(detail.getString(R.string.approverefuse)));
    }
}
