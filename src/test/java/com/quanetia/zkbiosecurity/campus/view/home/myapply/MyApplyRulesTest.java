/*
 * Checks, under Robolectric against a stub server, when the "my applications" detail screens show
 * the title-bar "more" icon for withdrawing or cancelling, and when the bus detail shows its
 * return-car button. Each test starts a fresh server and signs in first, then stops the server
 * afterwards. Tests file new applications through the server, fetch the stored record with last(),
 * and open a detail with show(), which passes the same extras a list would. Several tests then
 * call the server directly to confirm that it also refuses what the screen hides.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply;

import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.DAY;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.api;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.await;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.file;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.list;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.moreShown;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.row;
import static com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyTestSupport.withdraw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.absent.AbsentDealActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.absent.AbsentDoneActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.bus.BusDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.meetingroomsheet.MeetingDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet.RetroactiveDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.room.RoomDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.shuttlebus.BusCancelActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Which details offer withdrawing or cancelling, and the return-car button, as the screens and the server decide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyApplyRulesTest {
    /**
     * Replaced in every setUp; last() and the shuttle test read its store directly.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before signing in, and each test runs against its own fresh
        // instance and data.
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(AppTestSupport.USER, AppTestSupport.PASSWORD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void attendanceWithdrawByTypeAndStatus() {
        // moreShown only tests whether title_bar_right_iv is VISIBLE. With type "1", status "0"
        // shows it, status "2" hides it, and type "0" hides it even at status "0".
        assertTrue(moreShown(show(AbsentDoneActivity.class, "回老家探亲", "taskId", "20011", "type", "1", "status", "0")));
        assertFalse(moreShown(show(AbsentDoneActivity.class, "处理房屋过户", "taskId", "20012", "type", "1", "status", "2")));
        assertFalse(moreShown(show(AbsentDoneActivity.class, "回老家探亲", "taskId", "20011", "type", "0", "status", "0")));
        assertTrue(moreShown(show(RetroactiveDetailActivity.class, "设备故障", "taskId", "20003", "type", "2", "status", "0")));
        assertFalse(moreShown(show(RetroactiveDetailActivity.class, "设备故障", "taskId", "20003", "type", "2", "status", "3")));
        // With no status extra, a type "1" retroactive detail is still expected to show the icon.
        assertTrue(moreShown(show(RetroactiveDetailActivity.class, "忘记打卡", "taskId", "20001", "type", "1")));
        // A pending detail always offers it; the server refuses a refused application and the screen stays.
        AbsentDealActivity refused = show(AbsentDealActivity.class, "处理房屋过户", "taskId", "20012");
        // withdraw goes through the more menu, the cancel item, the remark and OK, then returns
        // the tip text after letting 2 s pass, so this is the server's refusal message.
        assertEquals("该申请已被驳回，不能撤销", withdraw(refused, "再试"));
        // Checked after the 2 s wait, so a refusal must leave the screen open rather than closing
        // it.
        assertFalse(refused.isFinishing());
    }

    @Test
    public void meetingCancelWhileNotOver() throws Exception {
        // DAY is three days ahead, so this booking cannot be over yet; the empty notifierPin is
        // sent as-is.
        file(server, "POST", "/api/v1/oa/meetingReservation", "appId", "A1001", "applyPin", "100000001",
                "meetingRoomId", "MR02", "startTime", DAY + " 15:00", "endTime", DAY + " 16:00", "subject", "复盘",
                "pins", "100000001", "notifierPin", "");
        // The booking just filed is taken to be the final element of the store's list.
        String id = last("meetingBookings").getString("id");
        assertTrue(moreShown(show(MeetingDetailActivity.class, "复盘", "id", id, "type", "1", "status", "0")));
        // Status "1" marks an existing meeting that is over: the icon is hidden and the direct
        // cancel call must fail too.
        MeetingDetailActivity over = show(MeetingDetailActivity.class, "季度项目评审", "id", "30001", "type", "1", "status", "1");
        assertFalse(moreShown(over));
        assertFalse(api(server, "GET", "/api/v1/oa/cancelMeetingReservation", "appId", "A1001", "id", "30001",
                "remark", "").getBoolean("success"));
    }

    @Test
    public void carCancelByStatusAndTime() throws Exception {
        // A new car application for DAY, three days out, is expected to stay cancellable.
        file(server, "POST", "/api/v1/oa/addOaBusApply", "appId", "A1001", "customerId", "10001", "typeId", "BT02",
                "startTime", DAY + " 09:00", "endTime", DAY + " 12:00", "isNeedDriver", "true", "destination", "深圳市", "address", "会展中心");
        String id = last("carApplies").getString("id");
        assertTrue(moreShown(show(BusDetailActivity.class, "会展中心", "id", id, "type", "1")));
        // Records 30021 and 30022 both sit in the handled tab (type "2"), and neither may be
        // cancelled there.
        assertFalse(moreShown(show(BusDetailActivity.class, "宝安国际机场T3", "id", "30021", "type", "2")));
        assertFalse(moreShown(show(BusDetailActivity.class, "南山区政府", "id", "30022", "type", "2")));
    }

    @Test
    public void roomCancelWhileSomeoneStaysOrPending() throws Exception {
        file(server, "POST", "/api/v1/oa/applyRoom", "appId", "A1001", "customerId", "10001", "roomTypeCode", "RT01",
                "checkInTime", DAY + " 12:00", "checkOutTime", LocalDate.parse(DAY).plusDays(1) + " 12:00",
                "checkInPersonPins", "100000001", "applyReason", "值班");
        JSONObject room = last("roomApplies");
        assertTrue(moreShown(show(RoomDetailActivity.class, "值班", "id", room.getString("id"), "type", "1")));
        // Edits the stored record in place, expecting the next detail to read the changed
        // statuses.
        room.put("applyStatus", "0").put("auditStatus", "0");
        assertFalse(moreShown(show(RoomDetailActivity.class, "值班", "id", room.getString("id"), "type", "2")));
        // Once the first listed guest is marked checked in, the icon is expected to come back in
        // the handled tab.
        room.getJSONArray("checkInPersons").getJSONObject(0).put("checkin", true).put("roomName", "1号楼101");
        assertTrue(moreShown(show(RoomDetailActivity.class, "1号楼101", "id", room.getString("id"), "type", "2")));
        // Record 30011 is a stay that offers no cancel.
        assertFalse(moreShown(show(RoomDetailActivity.class, "项目驻场期间住宿", "id", "30011", "type", "2")));
    }

    @Test
    public void returnCarOnlyOnAHandedOverCarInTheHandledTab() throws Exception {
        int commit = R.id.commit_btn;
        // Only record 30021 in the handled tab shows the button; the same record under type "1"
        // hides it, and so does record 30022.
        assertEquals(View.VISIBLE, show(BusDetailActivity.class, "宝安国际机场T3", "id", "30021", "type", "2").findViewById(commit).getVisibility());
        assertEquals(View.GONE, show(BusDetailActivity.class, "宝安国际机场T3", "id", "30021", "type", "1").findViewById(commit).getVisibility());
        assertEquals(View.GONE, show(BusDetailActivity.class, "南山区政府", "id", "30022", "type", "2").findViewById(commit).getVisibility());
        // An approved car before its start is not handed over yet ("1"), so it cannot be returned.
        file(server, "POST", "/api/v1/oa/addOaBusApply", "appId", "A1001", "customerId", "10001", "typeId", "BT01",
                "startTime", DAY + " 09:00", "endTime", DAY + " 12:00", "isNeedDriver", "true", "destination", "深圳市", "address", "蛇口码头");
        JSONObject car = last("carApplies");
        MyApplyJobsTest.handOver(car);
        assertEquals(View.GONE, show(BusDetailActivity.class, "蛇口码头", "id", car.getString("id"), "type", "2").findViewById(commit).getVisibility());
        // The server must refuse the return on its own account too, not only through the hidden
        // button.
        JSONObject answer = api(server, "POST", "/api/v1/oa/returnCar", "appId", "A1001", "applyId", car.getString("id"),
                "busId", "B001", "kilo", "10", "customerId", "10001");
        assertEquals("该车辆当前不能还车", answer.getString("msg"));
        // Record 30021 can be returned, so the empty kilo is what triggers this message.
        assertEquals("请输入正确的公里数", api(server, "POST", "/api/v1/oa/returnCar", "appId", "A1001", "applyId", "30021",
                "busId", "B001", "kilo", "", "customerId", "10001").getString("msg"));
    }

    @Test
    public void shuttleTicksOnlyBookingsNotCancelledOrGone() throws Exception {
        BusCancelActivity cancel = Robolectric.buildActivity(BusCancelActivity.class).setup().get();
        // Waits until the shuttle list has at least two rows.
        RecyclerView rows = list(cancel, R.id.bus_cancel_rv, 2);
        row(rows, "2025-12-15 18:10").performClick();
        // Once the second row is tapped, a toast with no_data_go_back is expected as the latest
        // one.
        row(rows, "2025-12-15 08:00").performClick();
        assertEquals(cancel.getString(R.string.no_data_go_back), ShadowToast.getTextOfLatestToast());
        // Submits the ticked rows, then waits 300 ms for the request to finish.
        cancel.findViewById(R.id.title_bar_right_tv).performClick();
        AppTestSupport.idle(300);
        // The first stored booking keeps status "0", so this submit cancelled nothing.
        assertEquals("0", server.store().list("formapply", "busBookings").getJSONObject(0).getString("status"));
        // Booking 30031 belongs to a departed run, so the server refuses it by date.
        assertEquals("2025-12-15的班次已发车，不能取消", api(server, "GET", "/api/v1/oa/cancelShuttleBusReservation",
                "appId", "A1001", "ids", "30031").getString("msg"));
    }

    /** Starts a detail with the extras its list builds and waits until it shows text. */
    private <T extends Activity> T show(Class<T> type, String text, String... extras) {
        Intent intent = new Intent();
        // Extras come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException at
        // extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() drives the activity through create, start and resume.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        // Blocks until text appears anywhere in the window, so the detail's data has loaded before
        // its icons are read.
        await(a, text);
        return a;
    }

    private JSONObject last(String key) throws Exception {
        JSONArray all = server.store().list("formapply", key);
        // On an empty list the index is -1, and getJSONObject throws instead of returning null.
        return all.getJSONObject(all.length() - 1);
    }
}
