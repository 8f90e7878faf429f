/*
 * Drives Robolectric UI tests of the approver's attendance screens for four request kinds, with
 * each loop reading one row of the KINDS table per kind. setUp files one request of each kind as
 * the applicant through Flow.call. Each test then signs in as the approver, opens the kind's tab
 * screen from the my-approvals home and works the pending or handled list. It checks both the
 * rendered text and the server record found through Store.find. tearDown stops the Flow after
 * every test, and setUp builds a new one before the next.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.Store;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent.ApproveAbsentActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent.ApproveAbsentDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent.ApproveAbsentWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness.ApproveBusinessActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness.ApproveBusinessDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness.ApproveBusinessWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing.ApproveOutgoingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing.ApproveOutgoingDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing.ApproveOutgoingWaitingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime.ApproveOvertimeActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime.ApproveOvertimeDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime.ApproveOvertimeWaitingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1–8: lina decides and reviews leave, overtime, going-out and trip requests zhangwei filed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApproveAttendanceTest {
    /** kind, save path, day, my-approvals row, tab screen, pending detail, handled detail, list ids, decision row. */
    private static final Object[][] KINDS = {
            {"leave", "/api/v1/att/saveAppLeave", "2027-01-11", R.id.my_approve_absent_ll, ApproveAbsentActivity.class,
                    ApproveAbsentWaitingActivity.class, ApproveAbsentDoneActivity.class, R.id.approve_absent_waiting_prv,
                    R.id.approve_absent_done_prv, R.id.approve_absent_waiting_is_approve_ll},
            {"overtime", "/api/v1/att/saveOvertime", "2027-01-12", R.id.my_approve_overtime_ll, ApproveOvertimeActivity.class,
                    ApproveOvertimeWaitingActivity.class, ApproveOvertimeDoneActivity.class, R.id.approve_meeting_waiting_prv,
                    R.id.approve_meeting_done_prv, R.id.approve_overtime_waiting_is_approve_ll},
            {"out", "/api/v1/att/saveAppOut", "2027-01-13", R.id.my_approve_outgoing_ll, ApproveOutgoingActivity.class,
                    ApproveOutgoingWaitingActivity.class, ApproveOutgoingDoneActivity.class, R.id.approve_absent_waiting_prv,
                    R.id.approve_absent_done_prv, R.id.approve_outgoing_waiting_is_approve_ll},
            {"trip", "/api/v1/att/saveAppTrip", "2027-01-14", R.id.my_approve_business_ll, ApproveBusinessActivity.class,
                    ApproveBusinessWaitingActivity.class, ApproveBusinessDoneActivity.class, R.id.approve_absent_waiting_prv,
                    R.id.approve_absent_done_prv, R.id.approve_business_waiting_is_approve_ll}};

    /**
     * Built in setUp and stopped in tearDown, so each test works on its own Flow instance.
     */
    private Flow flow;

    @Before
    public void setUp() throws Exception {
        flow = new Flow();
        for (Object[] k : KINDS) {
            // Only leave files with business type L02, and the other three kinds file with O01.
            // Every request runs 09:00 to 12:00 on its kind's day. Its remark is the kind name
            // plus a fixed suffix, and the Store.find lookups and detail-text waits below match on
            // that text. Changing the remark format breaks them.
            flow.call("zhangwei", "POST", (String) k[1], "customerId", "10001", "businessType", "leave".equals(k[0]) ? "L02" : "O01",
                    "startTime", k[2] + " 09:00", "endTime", k[2] + " 12:00", "remark", k[0] + "事由", "notifierPersIds", "10000");
        }
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test whether it passed or failed, so a failing test still
        // stops its flow.
        flow.stop();
    }

    /** Jobs 1, 3, 5, 7: leave and trip approved as the dialog defaults, overtime and going-out refused with a remark. */
    @Test
    public void decidesEachKindFromTheWaitingTab() throws Exception {
        MyApproveActivity home = flow.signIn("lina", "ln123456");
        for (Object[] k : KINDS) {
            // Overtime and going-out are the refused kinds. The audit status asserted further down
            // is 2 for them and 1 for leave and trip.
            boolean refuse = "overtime".equals(k[0]) || "out".equals(k[0]);
            // Column 3 is the home row to tap and column 4 the tab activity expected to open. The
            // unchecked cast relies on column 4 holding an Activity class.
            Activity tabs = flow.tap(home.findViewById((Integer) k[3]), (Class<? extends Activity>) k[4]);
            RecyclerView waiting = tabs.findViewById((Integer) k[7]);
            // The first waiting row must carry the applicant's display name before it is opened.
            assertTrue(Flow.text(Flow.row(waiting, 0)).contains("张伟"));
            Activity detail = flow.tap(Flow.row(waiting, 0), (Class<? extends Activity>) k[5]);
            // Waits until the detail has loaded this request, recognised by its remark text,
            // before any control is touched.
            Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains(k[0] + "事由"));
            if (refuse) {
                // Refusing goes through the kind's decision row, column 9, which opens a chooser.
                // Option index 1 is the choice that leads to audit status 2 in the store check
                // below.
                detail.findViewById((Integer) k[9]).performClick();
                Flow.choose(1);
                ((EditText) detail.findViewById(R.id.approve_remark_et)).setText("时间不合适");
            }
            if ("leave".equals(k[0])) {
                flow.shot("job1-leave-waiting-detail");
            }
            detail.findViewById(R.id.commit_btn).performClick();
            flow.back();
            // ShadowToast keeps the text of the latest toast shown, so the success message can be
            // read after going back.
            assertEquals(detail.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
            Flow.idle(500);
            // After a half-second idle the waiting list must be empty, proving the decided request
            // left the pending tab.
            assertEquals(0, waiting.getAdapter().getItemCount());
            // Page 1 of the pager is the handled tab, whose list id sits in column 8.
            Flow.find(tabs.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
            RecyclerView done = tabs.findViewById((Integer) k[8]);
            // The handled row is located by the text of the kind's day rather than by position.
            String row = Flow.text(Flow.row(done, (String) k[2]));
            // An approved request shows the wait-permission string, not a passed one, while a
            // refused request shows the refusal string.
            assertTrue(row, row.contains(tabs.getString(refuse ? R.string.approverefuse : R.string.wait_permission)));
            if ("overtime".equals(k[0])) {
                flow.shot("job3-overtime-handled-list");
            }
            // Cross-checks the stored task: auditStatus is 1 after approval and 2 after refusal.
            JSONObject t = Store.find(flow.server.store().list("myapply", "attTasks"), "remark", k[0] + "事由");
            assertEquals(refuse ? "2" : "1", t.optString("auditStatus"));
            // Finishing the tab screen and going back returns to the home activity, so the next
            // kind starts from the same home rows.
            tabs.finish();
            flow.back();
        }
    }


    /** Jobs 2, 4, 6, 8: a request lina decided opens read-only from the handled tab with her opinion. */
    @Test
    public void reviewsEachKindFromTheHandledTab() throws Exception {
        // Decides every kind through the audit endpoint before any screen opens, so each handled
        // tab already holds its request. Each remark is the kind name plus a suffix that the
        // detail wait looks for.
        for (Object[] k : KINDS) {
            JSONObject t = Store.find(flow.server.store().list("myapply", "attTasks"), "remark", k[0] + "事由");
            flow.call("lina", "POST", "/api/v1/att/auditTask", "customerId", "10002", "taskId", t.optString("taskId"),
                    "result", "true", "remark", k[0] + "已核实");
        }
        MyApproveActivity home = flow.signIn("lina", "ln123456");
        for (Object[] k : KINDS) {
            Activity tabs = flow.tap(home.findViewById((Integer) k[3]), (Class<? extends Activity>) k[4]);
            Flow.find(tabs.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
            // Column 6 is the handled-detail activity, a different class from the pending detail
            // in column 5 used by the first test.
            Activity detail = flow.tap(Flow.row(tabs.findViewById((Integer) k[8]), (String) k[2]), (Class<? extends Activity>) k[6]);
            Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains(k[0] + "已核实"));
            String shown = Flow.text(detail.getWindow().getDecorView());
            // The detail must show the applicant's name, the original remark and a further display
            // name that no step in this test writes.
            assertTrue(shown, shown.contains("张伟") && shown.contains(k[0] + "事由") && shown.contains("王强"));
            // Read-only check: it passes if the commit button is absent from the layout, or
            // present but not shown.
            assertTrue(detail.findViewById(R.id.commit_btn) == null || !detail.findViewById(R.id.commit_btn).isShown());
            if ("trip".equals(k[0])) {
                flow.shot("job8-trip-handled-detail");
            }
            // Both the detail and the tab screen are finished and backed out of, so each iteration
            // opens from the home screen.
            detail.finish();
            flow.back();
            tabs.finish();
            flow.back();
        }
    }
}
