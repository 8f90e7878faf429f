/*
 * Tests the retroactive sign-in approval screens in Robolectric. setUp files one sign-in request
 * dated two days back and opens the approver's retroactive tab screen, which both tests share
 * through the tabs field. The search helper types into the tab screen's box, fires the search
 * action and waits for exactly one row. The pending test decides through the UI and checks the
 * stored task. The handled test opens a request the store already holds as passed.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.Store;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive.ApproveRetroactiveActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive.ApproveRetroactiveDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Jobs 9–10: lina searches, decides and reviews retroactive sign-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApproveRetroactiveTest {
    private Flow flow;
    private ApproveRetroactiveActivity tabs;

    @Before
    public void setUp() throws Exception {
        flow = new Flow();
        // The sign date is computed at run time as today minus two days.
        flow.call("zhangwei", "POST", "/api/v1/att/saveAppSign", "customerId", "10001", "signDate",
                LocalDate.now().minusDays(2).toString(), "signTime", "09:00-", "remark", "地铁延误", "notifierPersIds", "");
        // The tab screen is opened once here, and both tests and the search helper use it.
        tabs = flow.tap(flow.signIn("lina", "ln123456").findViewById(R.id.my_approve_retroactive_ll), ApproveRetroactiveActivity.class);
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    /**
     * Searches the shared box and returns the given list once it holds exactly one row. A query
     * that matches zero rows or several never meets this wait condition.
     */
    private RecyclerView search(int list, String text) {
        EditText box = tabs.findViewById(R.id.approve_retroactive_search_et);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = tabs.findViewById(list);
        Flow.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        return rows;
    }

    /** Job 9: the search finds the new request; refusing it with a remark moves it to the handled tab. */
    @Test
    public void searchesAndRefusesAPendingSignIn() throws Exception {
        RecyclerView waiting = tabs.findViewById(R.id.approve_retroactive_waiting_prv);
        // Two requests wait before the search: the one filed in setUp and one more already in the
        // store.
        Flow.idleUntil(() -> waiting.getAdapter().getItemCount() == 2);
        search(R.id.approve_retroactive_waiting_prv, "地铁");
        ApproveRetroactiveDetailActivity detail = flow.tap(Flow.row(waiting, 0), ApproveRetroactiveDetailActivity.class);
        Flow.idleUntil(() -> detail.findViewById(R.id.commit_btn).isEnabled());
        // Tapping the result text opens the chooser, and option index 1 is the refusal that yields
        // auditStatus 2 below.
        detail.findViewById(R.id.retroactive_detail_result_tv).performClick();
        Flow.choose(1);
        ((EditText) detail.findViewById(R.id.approve_remark_et)).setText("当天有打卡记录");
        flow.shot("job9-retroactive-detail");
        detail.findViewById(R.id.commit_btn).performClick();
        flow.back();
        assertEquals(detail.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        // The refused request must leave the waiting list.
        Flow.idleUntil(() -> waiting.getAdapter().getItemCount() == 0);
        JSONObject t = Store.find(flow.server.store().list("myapply", "attTasks"), "remark", "地铁延误");
        assertEquals("2", t.optString("auditStatus"));
        // The first approver entry of the stored task keeps the remark typed here.
        assertEquals("当天有打卡记录", t.getJSONArray("approvers").getJSONObject(0).optString("remark"));
    }

    /** Job 10: the handled tab's search finds a request lina passed; its detail is read-only. */
    @Test
    public void searchesAndOpensAHandledSignIn() throws Exception {
        ((ViewPager) tabs.findViewById(R.id.approve_retroactive_vp)).setCurrentItem(1);
        // Page 1 is the handled tab, and the search must narrow its list to one row.
        RecyclerView done = search(R.id.approve_retroactive_done_prv, "设备");
        String row = Flow.text(Flow.row(done, 0));
        // The row shows the reason text and the passed string.
        assertTrue(row, row.contains("设备故障") && row.contains(tabs.getString(R.string.approvepass)));
        flow.shot("job10-retroactive-handled-list");
        ApproveRetroactiveDetailActivity detail = flow.tap(Flow.row(done, 0), ApproveRetroactiveDetailActivity.class);
        Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains("设备故障"));
        // Read-only detail: commit is gone, the approve section is hidden and the stored sign time
        // 18:10 is displayed.
        assertEquals(View.GONE, detail.findViewById(R.id.commit_btn).getVisibility());
        assertFalse(detail.findViewById(R.id.retroactive_detail_approve_ll).isShown());
        assertTrue(Flow.text(detail.getWindow().getDecorView()).contains("18:10"));
    }
}
