/*
 * Tests the last step of a room application, where the last approver assigns rooms, reviews
 * handled applications and checks occupants out. setUp files a double-room application for two
 * persons, passes its first approval step over HTTP and keeps the stored record in room. tabs()
 * signs in as the last approver and opens the room tab screen. house() performs the assignment
 * over HTTP for tests that only need it done. Each test ends by checking fields of room or a
 * server response.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.Store;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom.ApproveRoomActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom.ApproveRoomDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom.AssignRoomActivity;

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

/**
 * Jobs 18–20: zhangwei applies for a double room for himself and admin; lina passes the first step and
 * wangqiang, the last approver, houses them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApproveRoomTest {
    private Flow flow;
    /**
     * The stored application record, which the tests find again by its reason and assert on at the
     * end.
     */
    private JSONObject room;

    @Before
    public void setUp() throws Exception {
        flow = new Flow();
        // Two check-in persons are given as pins. The entry at index 1 of checkInPersons is
        // asserted later.
        flow.call("zhangwei", "POST", "/api/v1/oa/applyRoom", "appId", "A1001", "customerId", "10001", "roomTypeCode", "RT02",
                "checkInTime", "2027-02-01 14:00", "checkOutTime", "2027-02-05 12:00", "checkInPersonPins", "100000001,100000000",
                "applyReason", "出差培训", "remark", "靠近电梯", "notifierPins", "");
        room = Store.find(flow.server.store().list("formapply", "roomApplies"), "applyReason", "出差培训");
        // The first approval is sent as a JSON body through callJson with status 1 and the
        // application's id.
        flow.callJson("lina", "/api/v1/oa/approveRoom", new JSONObject().put("appId", "A1001").put("customerId", "10002")
                .put("status", "1").put("applyId", room.optString("id")).put("taskId", "").put("applyRemark", "同意"));
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    private ApproveRoomActivity tabs() {
        // Signs in as the last approver on every call, so each test that uses it starts a fresh
        // home activity.
        return flow.tap(flow.signIn("wangqiang", "wq123456").findViewById(R.id.my_approve_room_ll), ApproveRoomActivity.class);
    }

    /** wangqiang houses both in room R102 by HTTP, as the app would. */
    private void house() throws Exception {
        // Both persons receive the same room code, so one room takes two occupants. Each
        // assignment entry pairs a personPin with a roomCode.
        JSONObject body = new JSONObject().put("appId", "A1001").put("customerId", "10003").put("status", "1")
                .put("applyId", room.optString("id")).put("taskId", "").put("applyRemark", "").put("assignmentItemList",
                        new JSONArray().put(new JSONObject().put("personPin", "100000001").put("roomCode", "R103"))
                                .put(new JSONObject().put("personPin", "100000000").put("roomCode", "R103")));
        flow.callJson("wangqiang", "/api/v1/oa/approveRoom", body);
    }

    /** Job 18: at the last step wangqiang assigns both persons to one room and approves. */
    @Test
    public void approvesAssigningARoom() throws Exception {
        ApproveRoomActivity tabs = tabs();
        ApproveRoomDetailActivity detail = flow.tap(Flow.row(tabs.findViewById(R.id.approve_room_waiting_prv), 0),
                ApproveRoomDetailActivity.class);
        // Waits until the room-choice row is shown before tapping it.
        Flow.idleUntil(() -> detail.findViewById(R.id.approve_room_detail_which_ll).isShown());
        AssignRoomActivity assign = flow.tap(detail.findViewById(R.id.approve_room_detail_which_ll), AssignRoomActivity.class);
        // Picks the room by its label, then selects both rows in the person dialog and confirms.
        Flow.row(assign.findViewById(R.id.assign_room_rv), "1号楼103").performClick();
        Flow.idle(200);
        RecyclerView persons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_room_rv);
        Flow.row(persons, 0).performClick();
        Flow.row(persons, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        Flow.idle(200);
        flow.shot("job18-assign-room");
        assign.findViewById(R.id.commit_btn).performClick();
        flow.back();
        // After the assignment is committed and the test returns, the detail's room label reads as
        // assigned.
        assertEquals("已分配", ((android.widget.TextView) detail.findViewById(R.id.approve_room_detail_which_tv)).getText().toString());
        detail.findViewById(R.id.commit_btn).performClick();
        flow.back();
        assertEquals(detail.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        // The last approval leaves applyStatus 5, and the person at index 1 holds room R103.
        assertEquals("5", room.optString("applyStatus"));
        assertEquals("R103", room.getJSONArray("checkInPersons").getJSONObject(1).optString("roomCode"));
    }

    /** Job 19: the handled tab's search finds the application with its rooms, not yet checked out. */
    @Test
    public void reviewsAHousedApplication() throws Exception {
        house();
        ApproveRoomActivity tabs = tabs();
        RecyclerView done = tabs.findViewById(R.id.approve_room_done_prv);
        ((ViewPager) tabs.findViewById(R.id.approve_room_vp)).setCurrentItem(1);
        // The search text matches the application's reason, leaving its row at index 0.
        Flow.search(done, R.id.et_room_search, "培训");
        String row = Flow.text(Flow.row(done, 0));
        // The row shows the not-returned string, since nobody has checked out yet.
        assertTrue(row, row.contains(tabs.getString(R.string.room_return_n)));
        flow.shot("job19-room-handled-list");
        ApproveRoomDetailActivity detail = flow.tap(Flow.row(done, 0), ApproveRoomDetailActivity.class);
        // The detail is ready once it lists a person with the assigned room.
        Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains("张伟-1号楼103"));
        assertEquals(View.GONE, detail.findViewById(R.id.commit_btn).getVisibility());
    }

    /** Job 20: checking out both occupants frees the beds; the checkout entry then disappears. */
    @Test
    public void checksOccupantsOut() throws Exception {
        house();
        ApproveRoomActivity tabs = tabs();
        ((ViewPager) tabs.findViewById(R.id.approve_room_vp)).setCurrentItem(1);
        // The handled row is found by its check-in date.
        ApproveRoomDetailActivity detail = flow.tap(Flow.row(tabs.findViewById(R.id.approve_room_done_prv), "2027-02-01"),
                ApproveRoomDetailActivity.class);
        // The title bar's right text is the checkout entry, and the test waits for it to be shown
        // before clicking.
        View checkout = detail.findViewById(R.id.title_bar_right_tv);
        Flow.idleUntil(checkout::isShown);
        checkout.performClick();
        Flow.idle(200);
        android.app.Dialog list = ShadowDialog.getLatestDialog();
        flow.shot("job20-checkout-dialog");
        // Checks out one occupant per pass from row 0. Each click opens a confirm dialog, and
        // confirming shrinks the list by one, so with two occupants the waits are for 1 and then
        // 0.
        for (int left = 2; left > 0; left--) {
            Flow.row(list.findViewById(R.id.dialog_choose_room_rv), 0).findViewById(R.id.item_dialog_choose_room_button_tv).performClick();
            Flow.idle(200);
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            // Copied into an effectively final local because the lambda cannot capture left, which
            // the loop changes.
            int remaining = left - 1;
            Flow.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.dialog_choose_room_rv)).getAdapter().getItemCount() == remaining);
        }
        // With nobody left, the dialog closes and the checkout entry disappears.
        assertFalse(list.isShowing());
        assertFalse(checkout.isShown());
        assertEquals("true", String.valueOf(room.optBoolean("allCheckout")));
        // Queries the room list and reads the occupancy text of the first room returned, expected
        // as 0/4 after checkout.
        assertEquals("0/4", flow.call("wangqiang", "GET", "/api/v1/oa/getAllRoom", "appId", "A1001", "roomStrucCode", "S01",
                "roomSpecCode", "RT04", "inRoomGender", "2", "filter", "").getJSONArray("data").getJSONObject(0).optString("roomStatus"));
    }
}
