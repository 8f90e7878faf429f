/*
 * Tests the approver's meeting-room and visitor screens in Robolectric. setUp files two meeting
 * reservations as the applicant, signs the approver in and keeps the home activity in a field that
 * each test starts from. Meeting tests search, decide or review reservations and read the outcome
 * from the store's meetingBookings list. Visitor tests work on reservations already in the store
 * under ids V3001 and V3002 and check auditStatus after each decision.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.Store;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.FormApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting.ApproveMeetingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting.ApproveMeetingDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting.ApproveMeetingWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvevisitor.ApproveVisitorActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvevisitor.ApproveVisitorDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 11–14: meeting-room reservations zhangwei filed and the seeded visitor reservations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApproveMeetingVisitorTest {
    private Flow flow;
    private MyApproveActivity home;

    @Before
    public void setUp() throws Exception {
        flow = new Flow();
        // Each row gives room id, subject and day. The agenda content is the subject plus a
        // suffix, which the detail wait in job 11 looks for.
        String[][] meetings = {{"MR01", "方案评审", "2027-03-01"}, {"MR02", "周例会", "2027-03-02"}};
        for (String[] m : meetings) {
            // Both reservations share participants, notifier and remark, so only room, subject and
            // day tell them apart.
            flow.call("zhangwei", "POST", "/api/v1/oa/meetingReservation", "appId", "A1001", "applyPin", "100000001",
                    "meetingRoomId", m[0], "subject", m[1], "content", m[1] + "议程", "startTime", m[2] + " 10:00",
                    "endTime", m[2] + " 11:00", "pins", "100000001,100000002", "notifierPin", "100000000", "remark", "需要投影");
        }
        // Signing in once here means every test begins on the same home activity.
        home = flow.signIn("lina", "ln123456");
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    private static JSONObject meeting(Flow flow, String subject) {
        // Subjects are distinct across setUp, so the lookup by subject matches one reservation.
        return Store.find(flow.server.store().list("formapply", "meetingBookings"), "subject", subject);
    }

    private static void search(EditText box, String text) {
        // Sets the text, then sends IME_ACTION_SEARCH through onEditorAction, the same path a
        // keyboard's search key takes.
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Job 11: the search finds one reservation; lina passes it on to the next approver with a remark. */
    @Test
    public void searchesAndApprovesAMeeting() throws Exception {
        ApproveMeetingActivity tabs = flow.tap(home.findViewById(R.id.my_approve_meeting_ll), ApproveMeetingActivity.class);
        RecyclerView waiting = tabs.findViewById(R.id.approve_meeting_waiting_prv);
        // Both reservations filed in setUp must be listed before searching.
        Flow.idleUntil(() -> waiting.getAdapter().getItemCount() == 2);
        Flow.search(waiting, R.id.et_meeting_search, "评审");
        // The search text matches one subject only, so one row remains.
        Flow.idleUntil(() -> waiting.getAdapter().getItemCount() == 1);
        ApproveMeetingWaitingActivity detail = flow.tap(Flow.row(waiting, 0), ApproveMeetingWaitingActivity.class);
        Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains("方案评审议程"));
        ((EditText) detail.findViewById(R.id.approve_remark_et)).setText("同意，注意准时");
        flow.shot("job11-meeting-waiting-detail");
        detail.findViewById(R.id.commit_btn).performClick();
        flow.back();
        // The decided reservation must leave the waiting list.
        Flow.idleUntil(() -> waiting.getAdapter().getItemCount() == 0);
        JSONObject m = meeting(flow, "方案评审");
        // Approval passes it on rather than completing it: state stays 0, the first approver's
        // auditResult is 0 and the second's is 1.
        assertEquals("0", m.optString("state"));
        assertEquals("0", m.getJSONArray("approvers").getJSONObject(0).optString("auditResult"));
        assertEquals("1", m.getJSONArray("approvers").getJSONObject(1).optString("auditResult"));
        ((ViewPager) tabs.findViewById(R.id.approve_meeting_vp)).setCurrentItem(1);
        String row = Flow.text(Flow.row(tabs.findViewById(R.id.approve_meeting_done_prv), "方案评审"));
        // While state is still 0 the handled row shows the wait-permission string.
        assertTrue(row, row.contains(tabs.getString(R.string.wait_permission)));
    }

    /** Job 12: a reservation lina refused shows refused in the handled tab and its detail. */
    @Test
    public void reviewsARefusedMeeting() throws Exception {
        // Refuses the second reservation through the approver endpoint with action 2, a GET that
        // carries the remark as a parameter.
        flow.call("lina", "GET", "/api/v1/oa/meetingApprover", "appId", "A1001", "id", meeting(flow, "周例会").optString("id"),
                "taskId", "", "action", "2", "customerId", "10002", "remark", "会议室另有安排");
        ApproveMeetingActivity tabs = flow.tap(home.findViewById(R.id.my_approve_meeting_ll), ApproveMeetingActivity.class);
        ((ViewPager) tabs.findViewById(R.id.approve_meeting_vp)).setCurrentItem(1);
        RecyclerView done = tabs.findViewById(R.id.approve_meeting_done_prv);
        String row = Flow.text(Flow.row(done, "周例会"));
        // The handled row must show both the subject and the refusal string.
        assertTrue(row, row.contains("周例会") && row.contains(tabs.getString(R.string.approverefuse)));
        ApproveMeetingDoneActivity detail = flow.tap(Flow.row(done, "周例会"), ApproveMeetingDoneActivity.class);
        // The detail is ready once the refusal remark appears.
        Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains("会议室另有安排"));
        flow.shot("job12-meeting-handled-detail");
    }

    /** Job 13: approving a visitor found by name offers to file an application; refusing one closes on its own. */
    @Test
    public void searchesAndApprovesAVisitor() throws Exception {
        ApproveVisitorActivity tabs = flow.tap(home.findViewById(R.id.my_approve_visitor_ll), ApproveVisitorActivity.class);
        RecyclerView waiting = tabs.findViewById(R.id.approve_visitor_waiting_prv);
        // Two visitor reservations wait before the search.
        Flow.idleUntil(() -> waiting.getAdapter().getItemCount() == 2);
        search(tabs.findViewById(R.id.approve_visitor_search_et), "周杰");
        // The name query leaves one row, which must show that name.
        Flow.idleUntil(() -> waiting.getAdapter().getItemCount() == 1);
        assertTrue(Flow.text(Flow.row(waiting, 0)).contains("周杰"));
        ApproveVisitorDetailActivity detail = flow.tap(Flow.row(waiting, 0), ApproveVisitorDetailActivity.class);
        Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains("商务洽谈"));
        flow.shot("job13-visitor-detail");
        detail.findViewById(R.id.commit_btn).performClick();
        // Approving opens a dialog. The test waits until the latest dialog exists and is showing
        // before pressing it.
        Flow.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        flow.shot("job13-visitor-approved");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Confirming starts the application form. shadowOf reads the next started intent without
        // launching that activity.
        assertEquals(FormApplyActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        flow.back();
        Flow.idleUntil(() -> waiting.getAdapter().getItemCount() == 0);
        // Reservation V3001 is stored with auditStatus 1 after approval.
        assertEquals("1", Store.find(flow.server.store().list("approve", "visitorReservations"), "id", "V3001").optString("auditStatus"));
        search(tabs.findViewById(R.id.approve_visitor_search_et), "孙丽");
        // The second visitor is searched by name and opened from the row holding that name.
        ApproveVisitorDetailActivity refuse = flow.tap(Flow.row(waiting, "孙丽"), ApproveVisitorDetailActivity.class);
        // An enabled commit button marks the detail as loaded.
        Flow.idleUntil(() -> refuse.findViewById(R.id.commit_btn).isEnabled());
        refuse.findViewById(R.id.approve_visitor_detail_is_approve_ll).performClick();
        // Option index 1 of the decision chooser is the refusal, matching auditStatus 2 below.
        Flow.choose(1);
        ((EditText) refuse.findViewById(R.id.approve_remark_et)).setText("当天不在公司");
        refuse.findViewById(R.id.commit_btn).performClick();
        flow.back();
        // Reservation V3002 is stored with auditStatus 2 after refusal.
        assertEquals("2", Store.find(flow.server.store().list("approve", "visitorReservations"), "id", "V3002").optString("auditStatus"));
    }

    /** Job 14: the handled tab lists the seeded passed reservation; its detail is read-only. */
    @Test
    public void reviewsAHandledVisitor() throws Exception {
        ApproveVisitorActivity tabs = flow.tap(home.findViewById(R.id.my_approve_visitor_ll), ApproveVisitorActivity.class);
        ((ViewPager) tabs.findViewById(R.id.approve_visitor_vp)).setCurrentItem(1);
        RecyclerView done = tabs.findViewById(R.id.approve_visitor_done_prv);
        String row = Flow.text(Flow.row(done, "吴磊"));
        // The handled row must show the visitor's name and the passed string.
        assertTrue(row, row.contains("吴磊") && row.contains(tabs.getString(R.string.approvepass)));
        flow.shot("job14-visitor-handled-list");
        ApproveVisitorDetailActivity detail = flow.tap(Flow.row(done, "吴磊"), ApproveVisitorDetailActivity.class);
        Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains("参观园区"));
        // Read-only detail: the commit button is not shown once the content has loaded.
        assertTrue(!detail.findViewById(R.id.commit_btn).isShown());
    }
}
