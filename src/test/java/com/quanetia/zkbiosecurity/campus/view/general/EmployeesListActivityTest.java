/*
 * Tests the notifier picker reached from the leave application form, with a server started for
 * each test and the user signed in before LeaveApplyActivity is built. openPicker waits for the
 * form's notifier grid, clicks its last cell's icon and opens the EmployeesListActivity so
 * started; rows waits until the picker's list holds an exact count, then idles. One test toggles
 * choices, hands them back to the form and checks the returned list and the grid; the other adds
 * 25 accounts to check paging and the two ways a search is sent.
 */
package com.quanetia.zkbiosecurity.campus.view.general;

import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.deliver;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.open;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.pull;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.row;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.shot;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.signIn;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.text;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.leaveapply.LeaveApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.login.AppStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Picking the people to notify of a leave application, with paging and search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h720dp")
public class EmployeesListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picksNotifiersForALeaveApplication() throws Exception {
        signIn("zhangwei", "zw123456");
        LeaveApplyActivity leave = Robolectric.buildActivity(LeaveApplyActivity.class).setup().get();
        EmployeesListActivity picker = openPicker(leave);
        // Five people are listed before any accounts are added.
        RecyclerView rv = rows(picker, 5);
        assertEquals("李娜", text(row(rv, 2), R.id.item_employees_list_name_tv));
        assertEquals("研发部", text(row(rv, 2), R.id.item_employees_list_position_tv));
        row(rv, 2).findViewById(R.id.item_employees_list_add_tv).performClick();
        row(rv, 3).findViewById(R.id.item_employees_list_add_tv).performClick();
        // A second tap on row 3 takes it back out, so of the two rows tapped only row 2 stays
        // chosen, shown as 删除.
        row(rv, 3).findViewById(R.id.item_employees_list_add_tv).performClick();
        assertEquals("删除", text(row(rv, 2), R.id.item_employees_list_add_tv));
        shot(picker, null, "j14_notifier_picker");

        picker.findViewById(R.id.title_bar_right_tv).performClick();
        // The title bar's right text finishes the picker; deliver hands its result to the form.
        deliver(leave, picker);
        // The result extra holds the chosen list as a serializable, cast unchecked; it has two
        // entries, customer ids 10000 and 10002, in that order.
        List<NotifierData> chosen = (List<NotifierData>) shadowResult(picker);
        assertEquals(2, chosen.size());
        assertEquals("10000", chosen.get(0).getCustomerId());
        assertEquals("10002", chosen.get(1).getCustomerId());
        // Opened again, the picker shows who is already chosen.
        picker = openPicker(leave);
        rv = rows(picker, 5);
        assertEquals("删除", text(row(rv, 2), R.id.item_employees_list_add_tv));
        assertEquals("添加", text(row(rv, 3), R.id.item_employees_list_add_tv));
        // The second picker is closed without a result, leaving the form's grid as the first one
        // set it.
        picker.finish();
        RecyclerView grid = leave.findViewById(R.id.leave_notifier_rv);
        assertEquals("李娜", text(row(grid, 1), R.id.item_approver_name_tv));
        // Scrolls the grid into view so the screenshot shows it.
        grid.getParent().requestChildFocus(grid, grid);
        grid.requestRectangleOnScreen(new android.graphics.Rect(0, 0, grid.getWidth(), grid.getHeight()), true);
        shot(leave, null, "j14_leave_form_notifiers");
    }

    /** 19 a page, the next appended on pull-up; Enter searches name or pin from page 1. */
    @Test
    public void pagesAndSearches() throws Exception {
        // Adds 25 accounts in one department: customerId 30 to 324 and pin 300000010 to 300000034,
        // e.g. i = 3 gives 33 and 300000013.
        for (int i = 0; i < 25; i++) {
            server.store().accounts().put(new JSONObject().put("customerId", "3" + i).put("pin", "3000000" + (10 + i))
                    .put("name", "员工" + i).put("companyId", "C1001").put("appId", "A1001").put("deptName", "生产部"));
        }
        signIn("zhangwei", "zw123456");
        LeaveApplyActivity leave = Robolectric.buildActivity(LeaveApplyActivity.class).setup().get();
        EmployeesListActivity picker = openPicker(leave);
        // Page one holds 19; pulling up brings all 30, the 5 rows the first test sees plus the 25
        // added, and a second pull adds none.
        rows(picker, 19);
        ViewGroup ptrl = picker.findViewById(R.id.employees_list_ptrl);
        pull(ptrl, true);
        rows(picker, 30);
        pull(ptrl, true);
        rows(picker, 30);

        EditText box = picker.findViewById(R.id.inform_person_et);
        // 员工1 matches 员工1 and 员工10 to 员工19, eleven names.
        box.setText("员工1");
        // Enter is sent as key down, then key up.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView rv = rows(picker, 11);
        assertEquals("员工1", text(row(rv, 0), R.id.item_employees_list_name_tv));
        box.setText("100000004");
        // Only a key down is sent here, and the pin search still narrows the list to one row.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        rows(picker, 1);
        assertEquals("赵敏", text(row(rv, 0), R.id.item_employees_list_name_tv));
        // The soft keyboard's search key sends its action with no key event.
        box.setText("员工1");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(picker, 11);
    }

    private static EmployeesListActivity openPicker(LeaveApplyActivity leave) {
        final RecyclerView grid = leave.findViewById(R.id.leave_notifier_rv);
        // Waits until the form's notifier grid has at least one cell; the last cell's icon is then
        // clicked to start the picker.
        waitFor("notifier grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.item_approver_icon_img).performClick();
        return open(leave, EmployeesListActivity.class);
    }

    private static Object shadowResult(Activity picker) {
        // Reads NOTIFIER_DATA from the intent the picker set as its result.
        return org.robolectric.Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("NOTIFIER_DATA");
    }

    private static RecyclerView rows(Activity screen, final int count) {
        final RecyclerView rv = screen.findViewById(R.id.employees_list_prv);
        // Waits for the exact count, then idles so the rows are laid out before row() reads them.
        waitFor(count + " rows", () -> rv.getAdapter().getItemCount() == count);
        AppStart.idle();
        return rv;
    }
}
