/*
 * Robolectric tests of the device-management and shuttle-bus screens, each against its own stub
 * server. One test switches power sub-devices of an area on and checks both the grid and the
 * store's subDevices list; another checks that video preview opens a placeholder screen. The bus
 * test first books a seat over plain HTTP with post: login returns the token, appId and customerId
 * that the booking call needs. It then picks tomorrow on the date wheels and checks the run's
 * booked seats.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting;

import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.await;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.dialogText;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.open;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.shot;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.GridView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.view.ComingSoonActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** Jobs 14-16: power sub-devices by area, video preview, the day's shuttle-bus runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceBusJobsTest {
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
    public void switchesOfAnAreaTurnOnAndStayOn() throws Exception {
        Activity devices = SettingsScreens.openTile(R.string.device_management);
        Activity power = open(devices, R.id.source_control_ll);
        await(power, "会议室空调");
        // The box names the first area and the grid lists that area's switches alone.
        assertEquals("1号楼", ((TextView) power.findViewById(R.id.power_control_search_et)).getText().toString());
        assertFalse(texts(power).contains("车道照明"));
        power.findViewById(R.id.power_control_search_et).performClick();
        AppTestSupport.idle(300);
        View areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // 1号楼 is the last entry of the area list; tapping sure without turning the wheel keeps it.
        assertTrue(texts(areas), texts(areas).endsWith("|1号楼|"));
        areas.findViewById(R.id.pop_sure_tv).performClick();
        await(power, "会议室空调");
        switchOf(power, "会议室空调").performClick();
        // Switching on shows a dialog; the switch turns selected only after that.
        AppTestSupport.idleUntil(() -> dialogText().contains("已打开"));
        AppTestSupport.idleUntil(() -> switchOf(power, "会议室空调").isSelected());
        switchOf(power, "走廊照明").performClick();
        // Read right after the click, before any idling, this switch is not selected.
        assertFalse(switchOf(power, "走廊照明").isSelected());
        shot(power, "job14_power_switches");
        // The second sub-device in the store now has status 1.
        assertEquals(1, server.store().list("settings", "subDevices").getJSONObject(1).getInt("status"));
    }

    @Test
    public void videoPreviewOpensComingSoon() throws Exception {
        Activity devices = SettingsScreens.openTile(R.string.device_management);
        Activity soon = open(devices, R.id.preview_video_ll);
        assertTrue(soon instanceof ComingSoonActivity);
        shot(soon, "job15_coming_soon");
    }

    @Test
    public void runsOfADayCountTheSeatsBooked() throws Exception {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        JSONObject booked = book("lina", "ln123456", "SB01", tomorrow);
        assertTrue(booked.toString(), booked.getBoolean("success"));
        Activity bus = SettingsScreens.openTile(R.string.bus_data);
        await(bus, "园区南门-科技园地铁站");
        ((TitleBar) bus.findViewById(R.id.title_bar)).getRightView().performClick();
        AppTestSupport.idle(300);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The year wheel starts one item before the current year, so tomorrow in this year is
        // index 1; month and day wheels are zero-based.
        int[] items = {tomorrow.getYear() - LocalDate.now().getYear() + 1, tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth() - 1};
        int[] ids = {R.id.pop_wheel_view_1, R.id.pop_wheel_view_2, R.id.pop_wheel_view_3};
        for (int i = 0; i < 3; i++) {
            WheelView wheel = pop.findViewById(ids[i]);
            // Moves each wheel to another item first, 1 if the target is 0 and 0 otherwise, so the
            // next call always changes its position.
            wheel.setCurrentItem(items[i] == 0 ? 1 : 0);
            wheel.setCurrentItem(items[i]);
        }
        pop.findViewById(R.id.pop_sure_tv).performClick();
        String day = tomorrow.toString();
        AppTestSupport.idleUntil(() -> texts(bus).contains(day + " 08:00"));
        shot(bus, "job16_bus_runs");
        // The run shows one seat booked out of 40.
        assertTrue(texts(bus), texts(bus).contains("园区南门-科技园地铁站|" + day + " 08:00|已预约：|1|座位数：|40"));
    }

    /** The switch of the grid item named name. */
    private static View switchOf(Activity power, String name) {
        // Searches only the grid's child views, the items it has laid out, and returns the switch
        // of the first one holding name.
        GridView grid = power.findViewById(R.id.power_control_prv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppTestSupport.find(grid.getChildAt(i), name) != null) {
                return grid.getChildAt(i).findViewById(R.id.item_power_switch_tv);
            }
        }
        // Fails with the grid's text when no item holds the name.
        throw new AssertionError("no switch " + name + " in " + texts(grid));
    }

    /** Books a seat as user would from the shuttle-bus booking job. */
    private JSONObject book(String user, String password, String run, LocalDate day) throws Exception {
        // Login sends the password as its md5 and an empty token.
        JSONObject login = post("", "/token/login", new JSONObject().put("phoneNumber", user).put("password", StringUtils.md5(password)));
        JSONObject d = login.getJSONObject("data");
        return post(d.getString("token"), "/api/v1/oa/addOaShuttleBus", new JSONObject().put("appId", d.getString("appId"))
                .put("customerId", d.getString("customerId")).put("regularBusCode", run).put("reservationTime", day.toString()));
    }

    private JSONObject post(String token, String path, JSONObject body) throws Exception {
        // The token goes as the access_token query parameter; for the login call it is empty.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + "?access_token=" + token).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The body is written and the stream closed before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so only a successful reply is parsed as
        // JSON.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
