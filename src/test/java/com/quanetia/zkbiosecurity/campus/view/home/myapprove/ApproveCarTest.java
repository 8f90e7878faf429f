/*
 * Exercises the approver's car-application screens in Robolectric. setUp files two car
 * applications for DAY, and each test hands out a car and driver over HTTP, drives the picker
 * screens, or both, before checking the result. fileCar, handOut and busList are shared helpers.
 * fileCar returns the stored application by its reason, which later Store.find calls rely on to
 * tell applications apart. Each test reads its outcome from the server store's carApplies list
 * after acting in the UI.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.CalendarView;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.Store;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus.ApproveBusActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus.ApproveBusDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus.BusListActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus.DriverDetailActivity;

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

/** Jobs 15–17: lina, the only approver of zhangwei's car applications and a car manager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApproveCarTest {
    /**
     * Computed once at class load as tomorrow's date. Requests, calendar scrolling and row lookups
     * all share one day even if the run crosses midnight.
     */
    static final LocalDate DAY = LocalDate.now().plusDays(1);
    private Flow flow;

    @Before
    public void setUp() throws Exception {
        flow = new Flow();
        // Two applications on DAY with overlapping hours, told apart by reason. The second starts
        // at 09:00, which confirmsAReturn uses to find its row.
        fileCar(flow, "送文件", "10:00", "12:00");
        fileCar(flow, "接客户", "09:00", "17:00");
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    /** zhangwei applies for a five-seat car with a driver, lina his only approver. */
    static JSONObject fileCar(Flow flow, String reason, String from, String to) throws Exception {
        // Posts as the applicant with a driver requested and a single approver pin. Start and end
        // join DAY, a space and the given time, so "10:00" yields DAY followed by " 10:00".
        flow.call("zhangwei", "POST", "/api/v1/oa/addOaBusApply", "appId", "A1001", "customerId", "10001", "typeId", "BT01",
                "startTime", DAY + " " + from, "endTime", DAY + " " + to, "destination", "机场", "address", "宝安机场",
                "reason", reason, "isNeedDriver", "true", "approverPins", "100000002", "notifierPins", "100000000");
        // Reasons differ across every fileCar call in this class, so the lookup by reason matches
        // one record.
        return Store.find(flow.server.store().list("formapply", "carApplies"), "reason", reason);
    }

    /** lina hands out car and driver for the application by HTTP, as the app would. */
    static void handOut(Flow flow, JSONObject car, String busId, String driverId) throws Exception {
        // Approves with applyStatus 1 and the given bus and driver ids, sending taskId and the
        // remark empty.
        flow.call("lina", "POST", "/api/v1/oa/approveAddBus", "appId", "A1001", "applyId", car.optString("id"),
                "applyStatus", "1", "customerId", "10002", "applyRemark", "", "busId", busId, "driverId", driverId, "taskId", "");
    }

    /** Opens the bus list of the detail's car type on DAY. */
    static BusListActivity busList(Flow flow, ApproveBusDetailActivity detail) {
        BusListActivity buses = flow.tap(detail.findViewById(R.id.approve_bus_detail_which_ll), BusListActivity.class);
        ((CalendarView) buses.findViewById(R.id.calendar_view)).scrollToCalendar(DAY.getYear(), DAY.getMonthValue(), DAY.getDayOfMonth());
        return buses;
    }

    /** Job 15: at the last step lina picks the free car on the day's view and a driver, then approves. */
    @Test
    public void approvesWithCarAndDriver() throws Exception {
        // Handing out a car for the first application over HTTP leaves the other application as
        // the one the UI decides. The final asserts check that other application.
        handOut(flow, Store.find(flow.server.store().list("formapply", "carApplies"), "reason", "送文件"), "B001", "DR01");
        ApproveBusActivity tabs = flow.tap(flow.signIn("lina", "ln123456").findViewById(R.id.my_approve_car_ll), ApproveBusActivity.class);
        ApproveBusDetailActivity detail = flow.tap(Flow.row(tabs.findViewById(R.id.approve_bus_waiting_prv), 0), ApproveBusDetailActivity.class);
        Flow.idleUntil(() -> detail.findViewById(R.id.approve_bus_detail_driver_name_ll).isShown());
        BusListActivity buses = busList(flow, detail);
        RecyclerView list = buses.findViewById(R.id.car_detail_rv);
        // The day view must list the 10:00 booking handed out above before the rows are compared.
        Flow.idleUntil(() -> Flow.text(list).contains("10:00"));
        // Rows bound again read as before.
        String rows = Flow.text(list);
        // Forces every row to bind again, then compares against the first pass, which checks that
        // binding gives the same text each time.
        list.getAdapter().notifyDataSetChanged();
        Flow.idle(300);
        assertEquals(rows, Flow.text(list));
        flow.shot("job15-car-day-view");
        // Picks bus row 1, which the asserts below expect to be B002.
        Flow.row(list, 1).performClick();
        flow.back();
        DriverDetailActivity drivers = flow.tap(detail.findViewById(R.id.approve_bus_detail_driver_name_ll), DriverDetailActivity.class);
        // Picks driver row 1, and the stored driverName below must match that driver.
        Flow.row(drivers.findViewById(R.id.car_detail_rv), 1).performClick();
        flow.back();
        ((EditText) detail.findViewById(R.id.approve_remark_et)).setText("注意安全");
        flow.shot("job15-car-detail");
        detail.findViewById(R.id.commit_btn).performClick();
        flow.back();
        assertEquals(detail.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        // The decision lands on the second application: status 1, bus B002 and the chosen driver's
        // name.
        JSONObject car = Store.find(flow.server.store().list("formapply", "carApplies"), "reason", "接客户");
        assertEquals("1", car.optString("applyStatus"));
        assertEquals("B002", car.optString("busId"));
        assertEquals("刘师傅", car.optString("driverName"));
    }

    /** Job 16: the handled tab's search finds the car lina handed out; its detail shows car and driver. */
    @Test
    public void reviewsAHandledCar() throws Exception {
        handOut(flow, Store.find(flow.server.store().list("formapply", "carApplies"), "reason", "接客户"), "B002", "DR02");
        // A third application is filed and refused over HTTP with applyStatus 2 and a remark. The
        // handled tab then holds more than the one row the search must narrow to.
        fileCar(flow, "开会", "13:00", "14:00");
        flow.call("lina", "POST", "/api/v1/oa/approveAddBus", "appId", "A1001", "applyId", Store.find(flow.server.store()
                .list("formapply", "carApplies"), "reason", "开会").optString("id"), "applyStatus", "2", "customerId", "10002",
                "applyRemark", "改乘班车", "busId", "", "taskId", "");
        ApproveBusActivity tabs = flow.tap(flow.signIn("lina", "ln123456").findViewById(R.id.my_approve_car_ll), ApproveBusActivity.class);
        RecyclerView done = tabs.findViewById(R.id.approve_bus_done_prv);
        ((ViewPager) tabs.findViewById(R.id.approve_bus_vp)).setCurrentItem(1);
        // Requires a row with the applicant's display name before the search runs.
        Flow.row(done, "张伟");
        Flow.search(done, R.id.et_bus_search, "接客户");
        // The search text matches only the handed-out application's reason, so exactly one row
        // remains.
        Flow.idleUntil(() -> done.getAdapter().getItemCount() == 1);
        ApproveBusDetailActivity detail = flow.tap(Flow.row(done, 0), ApproveBusDetailActivity.class);
        // Waits for the assigned car's plate text, showing the detail has loaded the hand-out.
        Flow.idleUntil(() -> Flow.text(detail.getWindow().getDecorView()).contains("粤B·A5678"));
        assertTrue(Flow.text(detail.getWindow().getDecorView()).contains("刘师傅"));
        assertEquals(View.GONE, detail.findViewById(R.id.commit_btn).getVisibility());
        flow.shot("job16-car-handled-detail");
    }

    /** Job 17: after zhangwei reports the return, lina as car manager confirms it with the kilometres. */
    @Test
    public void confirmsAReturn() throws Exception {
        JSONObject car = Store.find(flow.server.store().list("formapply", "carApplies"), "reason", "接客户");
        handOut(flow, car, "B002", "DR02");
        // Sets the application as if the return were already reported: status 7, return flag, 36
        // km, the returner's name and a return time on DAY.
        car.put("applyStatus", "7").put("returnCar", true).put("returnKilo", "36").put("returnPersonName", "张伟")
                .put("returnCarTime", DAY + " 17:05:00");
        ApproveBusActivity tabs = flow.tap(flow.signIn("lina", "ln123456").findViewById(R.id.my_approve_car_ll), ApproveBusActivity.class);
        // Finds the row by DAY plus 09:00, the start time of this application.
        ApproveBusDetailActivity detail = flow.tap(Flow.row(tabs.findViewById(R.id.approve_bus_waiting_prv), DAY + " 09:00"), ApproveBusDetailActivity.class);
        Flow.idleUntil(() -> detail.findViewById(R.id.approver_bus_return_ll).isShown());
        // At this stage the commit button carries the return-confirm label instead of an approve
        // label.
        assertEquals(detail.getString(R.string.car_apply_return_confirm), ((android.widget.Button) detail.findViewById(R.id.commit_btn)).getText().toString());
        detail.findViewById(R.id.commit_btn).performClick();
        Flow.idle(200);
        // The dialog's kilometre field must be prefilled with the reported 36 before the test
        // changes it to 38.
        EditText kilo = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_return_kilo_et);
        assertEquals("36", kilo.getText().toString());
        kilo.setText("38");
        flow.shot("job17-car-return-dialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        flow.back();
        // After confirming, status is 6, the kilometres read 38 and the confirming manager is
        // recorded under busManagerItem.
        assertEquals("6", car.optString("applyStatus"));
        assertEquals("38", car.optString("returnKilo"));
        assertEquals("李娜", car.getJSONObject("busManagerItem").optString("name"));
    }
}
