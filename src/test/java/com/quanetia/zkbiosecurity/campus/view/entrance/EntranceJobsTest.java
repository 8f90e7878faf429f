/*
 * Drives the Entrance tab's door list from the signed-in main screen against a server started for
 * each test: paging by pull-up and pull-down, keyword search, opening a door remotely, pinning
 * through a swipe-revealed row menu, and the per-door records screen with its paging, detail and
 * today filter. start keeps the tab's RecyclerView in doors, and door, swipeOpen and openRecords
 * act on positions in its current order. Results are checked on row text, dialogs, toasts and the
 * entrance records the server stores.
 */
package com.quanetia.zkbiosecurity.campus.view.entrance;

import static com.quanetia.zkbiosecurity.campus.AppTestSupport.text;
import static com.quanetia.zkbiosecurity.campus.view.me.Jobs.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.view.home.systemsetting.doormanagement.ReportDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The jobs of the Entrance tab from the app's start; the single-door screen that nothing creates stays unreached. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntranceJobsTest {
    private StubServer server;
    private MainActivity main;
    /**
     * Set in start after signIn, so every test begins on the Entrance tab.
     */
    private Entrance2Fragment entrance;
    private RecyclerView doors;

    @Before
    public void start() throws Exception {
        server = server();
        main = signIn();
        entrance = tab(main, R.id.entrance_ll, Entrance2Fragment.class);
        doors = entrance.getView().findViewById(R.id.entrance_rv);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Name text of the row at adapter position pos.
     */
    private String door(int pos) {
        return text(row(doors, pos), R.id.item_entrance2_name_txt);
    }

    @Test
    public void browseAndSearchDoors() throws Exception {
        View list = entrance.getView().findViewById(R.id.prl_entrance_rv);
        // The first page holds 19 doors, with the pinned one first and offering 取消置顶.
        assertEquals(19, doors.getAdapter().getItemCount());
        assertEquals("pinned first", "停车场入口", door(0));
        assertEquals("取消置顶", text(row(doors, 0), R.id.item_entrance2_top));
        shot(main, null, "j17_doors");
        // Scrolling to the last loaded row first puts the list at its end, so the upward drag from
        // y 400 to 100 loads the next page, two more doors.
        doors.scrollToPosition(18);
        settle();
        drag(main, list, 180, 400, 180, 100);
        assertEquals("pulled up for more", 21, doors.getAdapter().getItemCount());
        assertEquals("南门岗", door(20));
        EditText search = entrance.getView().findViewById(R.id.entrance_search_et);
        search.setText("研发");
        // The search runs on the IME search action, not on text change, and returns three matching
        // doors.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(3, doors.getAdapter().getItemCount());
        assertEquals("研发中心A区", door(0));
        shot(main, null, "j17_search");
        search.setText("");
        // With the box emptied, the downward drag refreshes to the first 19 doors.
        drag(main, list, 180, 100, 180, 400);
        assertEquals("pulled down to refresh", 19, doors.getAdapter().getItemCount());
    }

    @Test
    public void openDoorRemotely() throws Exception {
        assertEquals("1号楼大门", door(1));
        row(doors, 1).findViewById(R.id.item_entrance2_open_door_txt).performClick();
        Dialog tip = waitForDialog("开门成功");
        shot(main, tip, "j18_opened");
        // The newest stored record, the last in the list, names door D001 and the signed-in
        // person.
        org.json.JSONArray records = server.store().list("entrance", "records");
        org.json.JSONObject last = records.getJSONObject(records.length() - 1);
        assertEquals("D001", last.optString("doorId"));
        assertEquals("张伟", last.optString("personName"));
        // Row 1's records screen lists the remote opening first, typed 远程开门.
        openRecords(1);
        CheckReportActivity report = open(main, CheckReportActivity.class);
        View newest = row(report.findViewById(R.id.check_report_rv), 0);
        assertEquals("远程开门", text(newest, R.id.item_report_type_txt));
        assertEquals("100000001", text(newest, R.id.item_report_person_id_txt));
        shot(report, null, "j18_records");
    }

    @Test
    public void pinAndUnpin() throws Exception {
        assertEquals("2号楼大门", door(3));
        // Swiping left reveals the pin button; pinning row 3 moves it to the top and pushes the
        // door pinned before to position 1.
        swipeOpen(3);
        row(doors, 3).findViewById(R.id.item_entrance2_top).performClick();
        waitForToast("操作成功");
        settle();
        assertEquals("2号楼大门", door(0));
        assertEquals("停车场入口", door(1));
        assertEquals("取消置顶", text(row(doors, 0), R.id.item_entrance2_top));
        shot(main, null, "j19_pinned");
        // Unpinning returns the door to position 3, where its button reads 置顶 again.
        swipeOpen(0);
        row(doors, 0).findViewById(R.id.item_entrance2_top).performClick();
        settle();
        assertEquals("停车场入口", door(0));
        assertEquals("2号楼大门", door(3));
        assertEquals("置顶", text(row(doors, 3), R.id.item_entrance2_top));
    }

    @Test
    public void doorRecords() throws Exception {
        // Sixteen openings, each dialog dismissed so the next click reaches the list.
        for (int i = 0; i < 16; i++) {
            row(doors, 1).findViewById(R.id.item_entrance2_open_door_txt).performClick();
            waitForDialog("开门成功").dismiss();
        }
        openRecords(1);
        CheckReportActivity report = open(main, CheckReportActivity.class);
        RecyclerView rv = report.findViewById(R.id.check_report_rv);
        // The records page holds 19; pulling up adds one more, 20 in all, the oldest dated
        // 2019-03-03.
        assertEquals(19, rv.getAdapter().getItemCount());
        rv.scrollToPosition(18);
        settle();
        drag(report, report.findViewById(R.id.check_report_rlayout), 180, 400, 180, 100);
        assertEquals("page 2", 20, rv.getAdapter().getItemCount());
        View oldest = row(rv, 19);
        assertEquals("2019-03-03 08:55", text(oldest, R.id.item_report_time_txt));
        assertEquals("1号楼", text(oldest, R.id.item_report_area_txt));
        tapRow(rv, 19);
        Intent detail = started(report, ReportDetailActivity.class);
        assertEquals("T0001", detail.getStringExtra("transaction_id"));
        // Coming back from the detail reloads the list to its first page of 19.
        back(report);
        assertEquals("back from the detail", 19, rv.getAdapter().getItemCount());
        // The right icon opens a filter popup; confirming it as set leaves only the 16 openings
        // made today.
        report.findViewById(R.id.title_bar_right_iv).performClick();
        popup().getContentView().findViewById(R.id.pop_sure_tv).performClick();
        settle();
        assertEquals("today's opening only", 16, rv.getAdapter().getItemCount());
        shot(report, null, "j20_today");
    }

    @Test
    public void doorOperationRefused() throws Exception {
        // Door 0 is refused: the offline dialog shows and the stored record count stays as before.
        int before = server.store().list("entrance", "records").length();
        assertEquals("停车场入口", door(0));
        row(doors, 0).findViewById(R.id.item_entrance2_open_door_txt).performClick();
        Dialog tip = waitForDialog("设备离线，开门失败");
        shot(main, tip, "rule_door_refused");
        assertEquals(before, server.store().list("entrance", "records").length());
    }

    /** Swipes row pos left so its menu shows. */
    private void swipeOpen(int pos) {
        // Drags from 20 px inside the right edge to x 20 at mid height, a left swipe across nearly
        // the whole row.
        View row = row(doors, pos);
        drag(main, row, row.getWidth() - 20, row.getHeight() / 2f, 20, row.getHeight() / 2f);
    }

    /** Swipe row pos, then its "查看记录". */
    private void openRecords(int pos) {
        swipeOpen(pos);
        // The records item of the revealed menu starts CheckReportActivity, which callers then
        // open.
        row(doors, pos).findViewById(R.id.item_entrance2_check).performClick();
    }
}
