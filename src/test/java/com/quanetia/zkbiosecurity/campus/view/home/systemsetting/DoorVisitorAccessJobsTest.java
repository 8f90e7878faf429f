/*
 * Drives the settings screens end to end against a test server, checking three things: remote door
 * commands and the events they leave, visitor access groups and their members, and adding an
 * elevator level as a group. Each test signs in and taps the settings tile through
 * SettingsScreens.openTile. It then walks screens with open and next, which build each newly
 * started screen. await and idleUntil run the main looper until the expected text or dialog shows,
 * and shot saves the screen at each milestone. Assertions pass the joined screen texts as the
 * message, so a failure prints what was on screen.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting;

import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.await;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.back;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.dialogText;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.next;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.open;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.search;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.shot;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.tap;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.tapInDialog;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.tapInPopup;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Jobs 3-6 of the settings area: door commands and events, visitor access groups and levels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoorVisitorAccessJobsTest {
    /**
     * Set in setUp and stopped in tearDown, so the server started for a test is the one stopped
     * after it.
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
    public void remoteDoorCommandsShowInTheDoorsEvents() throws Exception {
        Activity settings = SettingsScreens.openTile(R.string.system_setting);
        Activity doors = open(settings, R.id.system_setting_door_management_ll);
        // The door list fills from the server's answer, so the row must show before tap can find
        // it.
        await(doors, "1号楼大门");
        tap(doors.findViewById(R.id.door_management_prv), "1号楼大门");
        Activity door = next(doors);
        door.findViewById(R.id.door_operation_open_ll).performClick();
        // Opening asks for a duration in a dialog, and the five-second choice sends the command.
        tapInDialog(door.getString(R.string.five_second));
        // Each command waits for its result dialog before the next click, so the commands do not
        // overlap.
        AppTestSupport.idleUntil(() -> dialogText().contains("开门成功"));
        door.findViewById(R.id.door_operation_cancel_alarm_ll).performClick();
        AppTestSupport.idleUntil(() -> dialogText().contains("取消报警成功"));
        door.findViewById(R.id.door_operation_close_ll).performClick();
        AppTestSupport.idleUntil(() -> dialogText().contains("关门成功"));
        shot(door, "job03_door_closed");

        Activity report = open(door, R.id.door_operation_form_ll);
        await(report, "远程关门");
        // texts joins shown texts with "|", so a label followed by "|" must end one shown text
        // rather than sit inside a longer one.
        assertTrue(texts(report), texts(report).contains("远程关门|") && texts(report).contains("取消报警|") && texts(report).contains("远程开门|"));
        shot(report, "job04_door_events");
        tap(report.findViewById(R.id.view_report_prv), "远程关门");
        Activity detail = next(report);
        // Awaiting the controller name confirms the detail has loaded before the person's name is
        // checked.
        await(detail, "1号楼门禁控制器");
        assertTrue(texts(detail), texts(detail).contains("张伟"));
        shot(detail, "job04_event_detail");
    }

    @Test
    public void visitorGroupsListTheirMembersBySearch() throws Exception {
        Activity settings = SettingsScreens.openTile(R.string.system_setting);
        Activity groups = open(settings, R.id.system_setting_visitor_access_ll);
        await(groups, "园区通用权限");
        // The joined texts fix the order of both rows: each group's name, kind and member count,
        // with the first row's ">" mark between the two groups.
        assertTrue(texts(groups), texts(groups).contains("园区通用权限|门禁权限|3人|>|1号楼电梯1-5层|梯控权限|1人"));
        shot(groups, "job05_visitor_groups");
        tap(groups.findViewById(R.id.visitors_access_rv), "园区通用权限");
        Activity members = next(groups);
        await(members, "周婷");
        search(members, R.id.search_et, "刘");
        // Waits for the other member to drop out, which shows the filtered answer has replaced the
        // full list; checking only for the match could pass on the unfiltered list.
        AppTestSupport.idleUntil(() -> !texts(members).contains("周婷"));
        assertTrue(texts(members), texts(members).contains("刘洋|(V00002)|卡号：|5200002"));
        shot(members, "job05_group_members");
    }

    @Test
    public void addedElevatorLevelBecomesAVisitorGroup() throws Exception {
        Activity settings = SettingsScreens.openTile(R.string.system_setting);
        Activity groups = open(settings, R.id.system_setting_visitor_access_ll);
        await(groups, "园区通用权限");
        ((TitleBar) groups.findViewById(R.id.visitors_access_tb)).getRightView().performClick();
        // The title bar's right button opens a popup menu, and this entry opens the screen for
        // adding an elevator level.
        tapInPopup("添加梯控权限");
        Activity add = next(groups);
        await(add, "1号楼电梯6-10层");
        tap(add.findViewById(R.id.add_entrance_access_rv), "1号楼电梯6-10层");
        ((TitleBar) add.findViewById(R.id.add_entrance_access_tb)).getRightView().performClick();
        AppTestSupport.idleUntil(() -> dialogText().contains("添加成功"));
        shot(add, "job06_level_added");
        // The add screen is checked for closing only after the paused main-looper clock moves on a
        // second, since idleUntil alone does not move it that far here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(add.isFinishing());
        // groups was built by next, so back can pause and resume it as if the add screen had
        // closed over it; the new level should then show with 0 members.
        back(groups);
        await(groups, "1号楼电梯6-10层");
        assertTrue(texts(groups), texts(groups).contains("1号楼电梯6-10层|梯控权限|0人"));
        shot(groups, "job06_visitor_groups");
    }
}
