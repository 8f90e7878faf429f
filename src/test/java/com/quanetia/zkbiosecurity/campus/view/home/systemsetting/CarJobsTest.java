/*
 * Robolectric tests of the car screens under system settings and car management, each against its
 * own stub server. Two tests extend a fixed car's authorisation by picking a fee scale, and a
 * space, on wheel popups, then check the end date on screen and the endTime written to the store's
 * carAuthorizations. The others filter the cars in the park by plate and day and open one car's
 * details, show the status of authorised cars, and search the entry and exit records by plate.
 * pickWheels serves every popup choice and expects the popup to be open already.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting;

import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.await;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.back;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.next;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.open;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.returnTo;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.search;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.shot;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.tap;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.text;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

/** Jobs 7, 8, 12 and 13: fixed-car extension, cars in the car park, authorised cars, entries and exits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarJobsTest {
    /**
     * Each test gets its own server from setUp; tearDown stops it.
     */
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
    public void expiredCarExtendedByFeeScaleOnAFreeSpace() throws Exception {
        Activity cars = openSettingsRow(R.id.system_setting_fixed_car_extension_ll);
        await(cars, "李娜");
        tap(cars.findViewById(R.id.fixed_car_extension_prv), "李娜");
        Activity extend = next(cars);
        extend.findViewById(R.id.fixed_car_pay_name_ll).performClick();
        // The second fee scale; the authorisation had run out, so the new end is counted from
        // today, three months on.
        pickWheels(1);
        String end = LocalDate.now().plusMonths(3).toString();
        // The end date and the fee follow from the picked scale alone.
        assertEquals(end, text(extend, R.id.extension_operation_abort_tv));
        assertEquals("850.00", text(extend, R.id.extension_operation_coast_et));
        extend.findViewById(R.id.extension_operation_car_number_tv2).performClick();
        // First wheel item 0 and second wheel item 1, which gives space B1-003.
        pickWheels(0, 1);
        assertEquals("B1-003", text(extend, R.id.extension_operation_car_number_tv2));
        shot(extend, "job07_extension");
        extend.findViewById(R.id.commit_btn).performClick();
        // Waits until the extend screen finishes, as it does after the commit.
        AppTestSupport.idleUntil(extend::isFinishing);
        back(cars);
        await(cars, "预警天数：");
        // Once the list reloads, no car shows as expired any more.
        assertFalse(texts(cars), texts(cars).contains("已过期"));
        shot(cars, "job07_fixed_cars");
        // The second authorisation in the store now ends at the last second of the new end date.
        assertEquals(end + " 23:59:59", server.store().list("settings", "carAuthorizations").getJSONObject(1).getString("endTime"));
    }

    @Test
    public void feeScalesExtendFromTheCurrentEndByDaysOrMonths() throws Exception {
        Activity cars = openSettingsRow(R.id.system_setting_fixed_car_extension_ll);
        await(cars, "张伟");
        tap(cars.findViewById(R.id.fixed_car_extension_prv), "张伟");
        Activity extend = next(cars);
        // The fee field cannot be edited here; the fee comes from the picked scale.
        assertFalse(extend.findViewById(R.id.extension_operation_coast_et).isEnabled());
        extend.findViewById(R.id.fixed_car_pay_name_ll).performClick();
        pickWheels(0);
        // The first scale extends the current end by a number of days.
        assertEquals("2031-01-30", text(extend, R.id.extension_operation_abort_tv));
        assertEquals("300.00", text(extend, R.id.extension_operation_coast_et));
        extend.findViewById(R.id.fixed_car_pay_name_ll).performClick();
        pickWheels(1);
        // Picking again replaces the first scale; the committed end is the date shown last.
        assertEquals("2031-03-31", text(extend, R.id.extension_operation_abort_tv));
        extend.findViewById(R.id.commit_btn).performClick();
        AppTestSupport.idleUntil(extend::isFinishing);
        assertEquals("2031-03-31 23:59:59", server.store().list("settings", "carAuthorizations").getJSONObject(0).getString("endTime"));
    }

    @Test
    public void carsInTheParkByPlateAndDay() throws Exception {
        // One second after midnight today, so the record falls on today for the day filter.
        String now = LocalDate.now() + " 00:00:01";
        // Added to the store before the screen opens, so the first load lists it; its check-out
        // time is empty.
        server.store().list("settings", "carRecords").put(new JSONObject().put("appId", "A1001").put("id", "C9")
                .put("carNumber", "粤B2T888").put("userName", "张伟").put("carTypeName", "临时车").put("parkingLotName", "地面停车场")
                .put("checkInTime", now).put("channelInName", "北门入口").put("checkOutTime", "").put("eventType", "临时车入场"));
        Activity park = openSettingsRow(R.id.system_setting_field_car_ll);
        await(park, "粤B88Q66");
        assertTrue(texts(park), texts(park).contains("粤A54321"));
        park.findViewById(R.id.field_car_et).performClick();
        Activity filter = next(park);
        ((EditText) filter.findViewById(R.id.view_report_et)).setText("B");
        filter.findViewById(R.id.field_car_search_today_tv).performClick();
        // Returns the filter's result to the park list, which reloads with plate "B" and today.
        returnTo(park, filter);
        await(park, "粤B2T888");
        // 粤B88Q66 contains B yet is gone, so the day filter applies as well as the plate.
        assertFalse(texts(park), texts(park).contains("粤B88Q66"));
        shot(park, "job08_cars_in_park");
        tap(park.findViewById(R.id.field_car_prv), "粤B2T888");
        Activity detail = next(park);
        assertTrue(texts(detail), texts(detail).contains("北门入口"));
        shot(detail, "job08_car_detail");
    }

    @Test
    public void authorisedCarsShowTheirStatus() throws Exception {
        Activity cars = open(SettingsScreens.openTile(R.string.car_management), R.id.car_management_car_ll);
        await(cars, "李娜(粤B67890)");
        // One text run holds name and plate, the expired label, the space and the end time.
        assertTrue(texts(cars), texts(cars).contains("李娜(粤B67890)|" + cars.getString(R.string.expired) + "|车位：|B1-002|截止时间：|2025-06-30 23:59"));
        shot(cars, "job12_authorised_cars");
    }

    @Test
    public void entriesAndExitsByPlate() throws Exception {
        Activity records = open(SettingsScreens.openTile(R.string.car_management), R.id.car_management_record_ll);
        await(records, "粤B88Q66");
        search(records, R.id.in_out_record_search_et, "B12");
        // Waits until a plate without B12 is gone, since the search result arrives after the
        // typing.
        AppTestSupport.idleUntil(() -> !texts(records).contains("粤B88Q66"));
        assertTrue(texts(records), texts(records).contains("粤B12345|南门入口|入场时间：|2025-05-12 08:41:09"));
        assertTrue(texts(records), texts(records).contains("粤B12345|南门出口|出场时间：|2025-05-12 18:20:31"));
        shot(records, "job13_entries");
    }

    private static Activity openSettingsRow(int row) {
        // Opens the system-settings tile, then the row with this id.
        return open(SettingsScreens.openTile(R.string.system_setting), row);
    }

    /** Turns the latest popup's wheels to the given items and taps its sure text. */
    private static void pickWheels(int... items) {
        // Idles first so the popup is open; index i in items turns wheel i, and there are only two
        // wheels, so more than two items overrun ids.
        AppTestSupport.idle(300);
        android.view.View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] ids = {R.id.pop_wheel_view_1, R.id.pop_wheel_view_2};
        for (int i = 0; i < items.length; i++) {
            ((WheelView) root.findViewById(ids[i])).setCurrentItem(items[i]);
        }
        root.findViewById(R.id.pop_sure_tv).performClick();
        // Idles so the screen applies the picked values before they are read.
        AppTestSupport.idle(300);
    }
}
