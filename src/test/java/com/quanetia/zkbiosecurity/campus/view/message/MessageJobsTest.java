/*
 * Tests the message centre and the lists it opens, driving the real screens against the test
 * server under Robolectric. setUp() starts a new server for each test. messageTab() signs in as
 * the given user and selects the message tab, list() taps a centre row and returns the activity
 * that row opened, and rows() waits until a list shows an exact number of rows. search() goes
 * through MessageSearchActivity and hands its result back to the list. Assertions check row text,
 * unread marks and the server's store, such as a message's status or a task's auditStatus, after
 * taps.
 */
package com.quanetia.zkbiosecurity.campus.view.message;

import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.comeBack;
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
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.Store;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet.RetroactiveDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive.ApproveRetroactiveDetailActivity;
import com.quanetia.zkbiosecurity.campus.view.login.AppStart;
import com.quanetia.zkbiosecurity.campus.view.login.LoginActivity;
import com.quanetia.zkbiosecurity.campus.view.message.alarmremind.AlarmRemindActivity;
import com.quanetia.zkbiosecurity.campus.view.message.messageremind.MessageRemindActivity;
import com.quanetia.zkbiosecurity.campus.view.message.notificationmessage.NotificationMessageActivity;
import com.quanetia.zkbiosecurity.campus.view.message.todomessage.ToDoMessageActivity;
import com.quanetia.zkbiosecurity.campus.view.message.vistendency.VisTendencyActivity;
import com.quanetia.zkbiosecurity.campus.view.message.vistendency.VisTendencyDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The message tab and its five lists, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h720dp")
public class MessageJobsTest {
    /**
     * Created in setUp() and stopped in tearDown() for each test. Tests read and add records
     * through server.store().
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

    /** One row per category of the login's menus, with the server's unread counts. */
    @Test
    public void messageCentreShowsCountsPerCategory() throws Exception {
        MainActivity main = messageTab("zhangwei", "zw123456");
        final RecyclerView rv = main.findViewById(R.id.message_rv);
        // Seven rows for zhangwei. The wait also requires row 1's count view to be visible, so the
        // assertions never read rows before their counts are shown.
        waitFor("counts", () -> rv.getAdapter().getItemCount() == 7
                && row(rv, 1).findViewById(R.id.item_message_count_tv).getVisibility() == View.VISIBLE);
        shot(main, null, "j8_message_centre");
        assertEquals("待办消息", text(row(rv, 0), R.id.item_message_title_tv));
        // The to-do row (0) hides its count view, while rows 1 and 3 show the server's unread
        // numbers 1 and 2.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.item_message_count_tv).getVisibility());
        assertEquals("1", text(row(rv, 1), R.id.item_message_count_tv));
        assertEquals("2", text(row(rv, 3), R.id.item_message_count_tv));
        assertEquals("2025-05-14 07:12", text(row(rv, 3), R.id.item_message_date_tv));
        assertEquals("系统消息", text(row(rv, 6), R.id.item_message_title_tv));
    }

    /** The approver's to-do list, narrowed on the search screen, opens the approval screen. */
    @Test
    public void todoListFiltersAndOpensTheApproval() throws Exception {
        // lina is the approver, and her to-do list starts with zhangwei's one application.
        ToDoMessageActivity todo = list(messageTab("lina", "ln123456"), 0, ToDoMessageActivity.class);
        RecyclerView rv = rows(todo, R.id.todo_messages_prv, 1);
        assertEquals("张伟(100000001)", text(row(rv, 0), R.id.item_todo_message_name_tv));
        assertEquals("2025-05-12 09:30", text(row(rv, 0), R.id.item_todo_message_date_tv));

        // The 请假 category with no text leaves no rows. 补签 with the text 忘记打卡 brings the row back,
        // and the box shows both joined by 、.
        search(todo, R.id.todo_message_search_et, "请假", "");
        rows(todo, R.id.todo_messages_prv, 0);
        search(todo, R.id.todo_message_search_et, "补签", "忘记打卡");
        assertEquals("补签、忘记打卡", text(todo, R.id.todo_message_search_et));
        rows(todo, R.id.todo_messages_prv, 1);
        shot(todo, null, "j9_todo_filtered");

        row(rv, 0).performClick();
        ApproveRetroactiveDetailActivity approve = open(todo, ApproveRetroactiveDetailActivity.class);
        // The approval screen receives taskId 20001 and type 0 as string extras.
        assertEquals("20001", approve.getIntent().getStringExtra("taskId"));
        assertEquals("0", approve.getIntent().getStringExtra("type"));
    }

    /** A notification opens the user's application; back on the list its unread mark is gone. */
    @Test
    public void notificationIsMarkedReadAfterOpening() throws Exception {
        NotificationMessageActivity notes = list(messageTab("zhangwei", "zw123456"), 1, NotificationMessageActivity.class);
        RecyclerView rv = rows(notes, R.id.notification_message_prv, 1);
        assertEquals("申请人：张伟(100000001)", text(row(rv, 0), R.id.item_notification_message_name_tv));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.item_notification_message_status_iv).getVisibility());

        row(rv, 0).performClick();
        RetroactiveDetailActivity detail = open(notes, RetroactiveDetailActivity.class);
        assertEquals("20003", detail.getIntent().getStringExtra("taskId"));
        // The store's message M0003 is the one that was opened. The test waits for its status to
        // become 2 before checking the list.
        final JSONObject m = Store.find(server.store().list("start", "messages"), "id", "M0003");
        waitFor("read on the server", () -> "2".equals(m.optString("status")));
        detail.finish();
        comeBack(notes);
        // After coming back, the list must hide the unread icon on row 0, which shows the list
        // reloads its read state.
        waitFor("mark gone", () -> row(rv, 0).findViewById(R.id.item_notification_message_status_iv).getVisibility() == View.GONE);
        shot(notes, null, "j10_notification_read");
    }

    /** lina refuses zhangwei's sign-in; its result reaches his notifications and opens the application. */
    @Test
    public void refusalReachesTheApplicantsNotifications() throws Exception {
        ToDoMessageActivity todo = list(messageTab("lina", "ln123456"), 0, ToDoMessageActivity.class);
        row(rows(todo, R.id.todo_messages_prv, 1), 0).performClick();
        ApproveRetroactiveDetailActivity approve = open(todo, ApproveRetroactiveDetailActivity.class);
        // Waits for the commit button to be enabled, which happens once the detail has loaded,
        // before choosing a result.
        waitFor("detail", () -> approve.findViewById(R.id.commit_btn).isEnabled());
        approve.findViewById(R.id.retroactive_detail_result_tv).performClick();
        AppStart.idle();
        // Row 1 of the result dialog is the refusal. The store then shows auditStatus 2 on task
        // 20001.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.list_data), 1).performClick();
        ((EditText) approve.findViewById(R.id.approve_remark_et)).setText("当天有打卡记录");
        approve.findViewById(R.id.commit_btn).performClick();
        final JSONObject task = Store.find(server.store().list("myapply", "attTasks"), "taskId", "20001");
        waitFor("refused", () -> "2".equals(task.optString("auditStatus")));

        LoginActivity login = AppTestSupport.openApp(); // consent was given at lina's sign-in
        AppTestSupport.typeAndLogin(login, "zhangwei", "zw123456");
        MainActivity main = AppTestSupport.openMain(AppTestSupport.awaitStart(login, MainActivity.class));
        main.findViewById(R.id.message_ll).performClick();
        AppStart.idle();
        final RecyclerView centre = main.findViewById(R.id.message_rv);
        // zhangwei's notification count is now 2, one more than the 1 seen in
        // messageCentreShowsCountsPerCategory. His list has two rows, with the result of the
        // refusal first.
        waitFor("count", () -> centre.getAdapter().getItemCount() == 7 && "2".equals(text(row(centre, 1), R.id.item_message_count_tv)));
        NotificationMessageActivity notes = list(main, 1, NotificationMessageActivity.class);
        RecyclerView rv = rows(notes, R.id.notification_message_prv, 2);
        assertEquals("补签审批结果", text(row(rv, 0), R.id.item_notification_message_title_tv));
        assertEquals("审批结果：已驳回", text(row(rv, 0), R.id.item_notification_message_2_tv));
        shot(notes, null, "j10_refusal_notified");
        row(rv, 0).performClick();
        assertEquals("20001", open(notes, RetroactiveDetailActivity.class).getIntent().getStringExtra("taskId"));
    }

    /** The alarms, newest first, narrowed to one alarm kind. */
    @Test
    public void alarmListShowsAndFiltersByKind() throws Exception {
        AlarmRemindActivity alarms = list(messageTab("zhangwei", "zw123456"), 3, AlarmRemindActivity.class);
        // Three alarms, newest first. Only the unread ones show the status icon: row 0 shows it
        // and row 2 does not.
        RecyclerView rv = rows(alarms, R.id.alarm_remind_prv, 3);
        assertEquals("强行开门", text(row(rv, 0), R.id.item_alarm_title_tv));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.item_alarm_status_iv).getVisibility());
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.item_alarm_status_iv).getVisibility());
        shot(alarms, null, "j11_alarms");

        // Filtering by the 门开超时 kind leaves one alarm, at 1号楼侧门.
        search(alarms, R.id.alarm_remind_search_et, "门开超时", "");
        rows(alarms, R.id.alarm_remind_prv, 1);
        assertEquals("1号楼侧门", text(row(rv, 0), R.id.item_alarm_remind_1_tv));
    }

    /** The reminders, newest first. */
    @Test
    public void reminderListShowsNewestFirst() throws Exception {
        MessageRemindActivity reminders = list(messageTab("zhangwei", "zw123456"), 4, MessageRemindActivity.class);
        // Three reminders. The newest, 会议邀请, comes first and the birthday greeting is last.
        RecyclerView rv = rows(reminders, R.id.message_remind_prv, 3);
        assertEquals("会议邀请", text(row(rv, 0), R.id.item_message_remind_title_tv));
        assertEquals("祝您生日快乐！", text(row(rv, 2), R.id.item_message_remind_content_tv));
        shot(reminders, null, "j12_reminders");
    }

    /** A visitor's arrival opens its detail; the message is then read. */
    @Test
    public void visitorActivityOpensTheVisitDetail() throws Exception {
        VisTendencyActivity visits = list(messageTab("zhangwei", "zw123456"), 2, VisTendencyActivity.class);
        RecyclerView rv = rows(visits, R.id.vistendency_prv, 2);
        assertEquals("陈明", text(row(rv, 0), R.id.item_vistendency_name_tv));
        shot(visits, null, "j13_visitor_activity");

        row(rv, 0).performClick();
        final VisTendencyDetailActivity detail = open(visits, VisTendencyDetailActivity.class);
        // The detail receives the visit's id as BUSINESS_ID, and its name field fills in once
        // loaded.
        assertEquals("VT001", detail.getIntent().getStringExtra("BUSINESS_ID"));
        waitFor("detail", () -> text(detail, R.id.vistendency_detail_name).contains("陈明"));
        shot(detail, null, "j13_visit_detail");
        detail.finish();
        comeBack(visits);
        waitFor("mark gone", () -> row(rv, 0).findViewById(R.id.item_vistendency_status_iv).getVisibility() == View.GONE);
    }

    /** Pull up appends the next page of 19; a filter and its clearing start again at page 1. */
    @Test
    public void todoPagingAndFilter() throws Exception {
        // Adds 25 to-do messages for receiver 10002. Even i gives AttLeave (13 messages) and odd i
        // gives AttOut (12). Remind times run from 10:00 to 10:24, so 审批24 is the newest.
        for (int i = 0; i < 25; i++) {
            JSONObject m = new JSONObject().put("id", "T" + (100 + i)).put("category", "todoMsg")
                    .put("receiverId", "10002").put("businessId", "9" + i).put("status", "0")
                    .put("businessCode", i % 2 == 0 ? "AttLeave" : "AttOut").put("title", "审批" + i)
                    .put("remindTime", String.format("2025-06-01 10:%02d:00", i));
            server.store().list("start", "messages").put(m);
        }
        ToDoMessageActivity todo = list(messageTab("lina", "ln123456"), 0, ToDoMessageActivity.class);
        ViewGroup ptrl = todo.findViewById(R.id.todo_messages_ptrl);
        // The first page shows 19 rows, with the newest added message on top.
        RecyclerView rv = rows(todo, R.id.todo_messages_prv, 19);
        assertEquals("审批24", text(row(rv, 0), R.id.item_todo_message_title_tv));
        pull(ptrl, true);
        // One pull-up loads the rest: the 25 added messages plus the one there before, 26 in all.
        // Another pull-up adds nothing.
        rows(todo, R.id.todo_messages_prv, 26);
        pull(ptrl, true);
        rows(todo, R.id.todo_messages_prv, 26);

        search(todo, R.id.todo_message_search_et, "请假", "");
        // The leave filter matches the 13 even-numbered messages. That is fewer than a page, so
        // pulling up adds none.
        rows(todo, R.id.todo_messages_prv, 13);
        pull(ptrl, true);
        rows(todo, R.id.todo_messages_prv, 13);
        // Clearing the filter empties the box and goes back to the first 19 rows. A pull with
        // false still leaves 19.
        todo.findViewById(R.id.iv_clear_serch).performClick();
        rows(todo, R.id.todo_messages_prv, 19);
        assertEquals("", text(todo, R.id.todo_message_search_et));
        pull(ptrl, false);
        rows(todo, R.id.todo_messages_prv, 19);
    }

    private static MainActivity messageTab(String user, String password) {
        // Signs in as the given user and selects the message tab. The idle lets the tab's first
        // load run.
        MainActivity main = signIn(user, password);
        main.findViewById(R.id.message_ll).performClick();
        AppStart.idle();
        return main;
    }

    /** Taps the message centre's row and runs the list it opens. */
    private static <T extends Activity> T list(MainActivity main, int position, Class<T> cls) {
        final RecyclerView rv = main.findViewById(R.id.message_rv);
        // Waits until the centre has more rows than position, so row() never goes past the
        // adapter's end.
        waitFor("message rows", () -> rv.getAdapter().getItemCount() > position);
        row(rv, position).performClick();
        return open(main, cls);
    }

    private static RecyclerView rows(Activity screen, int listId, final int count) {
        final RecyclerView rv = screen.findViewById(listId);
        // Polls until the adapter holds exactly count rows. On a timeout it rethrows with the
        // count actually shown, so a failure names both numbers. Idling afterwards lets row views
        // be laid out before row() reads them.
        try {
            waitFor(count + " rows", () -> rv.getAdapter().getItemCount() == count);
        } catch (AssertionError e) {
            throw new AssertionError(count + " rows expected, shown " + rv.getAdapter().getItemCount());
        }
        AppStart.idle();
        return rv;
    }

    /** On the list's search screen: picks the category labelled label ("" = all), types text, confirms. */
    private static void search(Activity list, int boxId, String label, String text) {
        list.findViewById(boxId).performClick();
        MessageSearchActivity s = open(list, MessageSearchActivity.class);
        RadioGroup group = s.findViewById(R.id.message_search_type_rg);
        // Clicks every radio button whose text equals label. A label that matches no button leaves
        // the group as it was.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            if (b.getText().toString().equals(label)) {
                b.performClick();
            }
        }
        ((EditText) s.findViewById(R.id.message_search_et)).setText(text);
        s.findViewById(R.id.message_search_sure_tv).performClick();
        // Hands the search screen's result back to the list, which then reloads with the chosen
        // category and text.
        deliver(list, s);
    }
}
