/*
 * Checks the visitor invitation screens against a test server started before each test and stopped
 * after it. The tests cover creating an invitation, cancelling and re-inviting from the invitation
 * log, searching visit records, and refusal when the signed-in user lacks the right to invite.
 * Tests reach the screens through the visitors tile and SettingsScreens.open. Some first change
 * the server's store directly to set up a case, an expired invitation or a removed inviter, before
 * acting in the app. Rows are found by a visitor's name, and their texts are compared with status
 * strings from resources.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting;

import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.await;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.back;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.next;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.open;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.row;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.search;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.shot;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.tap;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.Store;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-11: invite a visitor, my invitations (cancel, invite again), visit records; the invitation right. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorJobsTest {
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
    public void invitedVisitorShowsInMyInvitations() throws Exception {
        Activity home = SettingsScreens.openTile(R.string.visitors_invited);
        Activity invite = open(home, R.id.invited_visitor_ll);
        type(invite, R.id.invited_visitor_name_et, "王五");
        type(invite, R.id.invited_visitor_phone_et, "13912345678");
        type(invite, R.id.invited_visitor_number_et, "2");
        type(invite, R.id.invited_visitor_reason_et, "送货");
        type(invite, R.id.invited_car_number_et, "粤B99888");
        shot(invite, "job09_invitation");
        // The submit button finishes the form and starts the result screen, which open then
        // builds.
        Activity done = open(invite, R.id.invited_visitor_btn);
        assertTrue(invite.isFinishing());
        shot(done, "job09_invited");
        // home was built by next, so back pauses and resumes it as if the result screen had closed
        // over it.
        back(home);
        Activity log = open(home, R.id.invited_log_ll);
        await(log, "王五");
        // Only the new visitor's row is checked, so the other seeded invitations in the log do not
        // affect the result.
        String row = texts(row(log.findViewById(R.id.invited_log_prv), "王五"));
        assertTrue(row, row.contains("13912345678") && row.contains("送货") && row.contains("粤B99888")
                && row.contains(log.getString(R.string.invite_invited)));
        shot(log, "job09_my_invitations");
    }

    @Test
    public void cancelAndInviteAgain() throws Exception {
        Activity log = open(SettingsScreens.openTile(R.string.visitors_invited), R.id.invited_log_ll);
        await(log, "赵磊");
        // Each row has its own operation button; here it asks for confirmation in a dialog before
        // cancelling.
        row(log.findViewById(R.id.invited_log_prv), "赵磊").findViewById(R.id.invited_log_operation_tv).performClick();
        SettingsScreens.tapInDialog("确定");
        // The row is found again on each pass, since the list may rebind its views when the status
        // changes.
        AppTestSupport.idleUntil(() -> texts(row(log.findViewById(R.id.invited_log_prv), "赵磊"))
                .contains(log.getString(R.string.invite_cancel_invited2)));
        shot(log, "job10_cancelled");
        // An expired invitation (status 1, audit 2) offers to invite again.
        Store.find(server.store().list("settings", "invitations"), "id", "I1").put("isVisited", "1").put("auditStatus", "2");
        search(log, R.id.invited_log_search_et, "陈静");
        // The search narrows the log to that visitor, whose operation button now offers to invite
        // again.
        row(log.findViewById(R.id.invited_log_prv), "陈静").findViewById(R.id.invited_log_operation_tv).performClick();
        // Waits until the latest dialog carries a sure button before taking the screenshot.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn) != null);
        shot(log, "job10_invited_again");
        // Searching again reloads the list; two rows then mean the visitor has the old invitation
        // and a new one with the invited status.
        search(log, R.id.invited_log_search_et, "陈静");
        AppTestSupport.idleUntil(() -> texts(log).contains(log.getString(R.string.invite_invited)));
        assertEquals(2, ((RecyclerView) log.findViewById(R.id.invited_log_prv)).getChildCount());
    }

    @Test
    public void visitRecordsAndAVisitorsDetails() throws Exception {
        Activity visits = open(SettingsScreens.openTile(R.string.visitors_invited), R.id.visiting_log_ll);
        await(visits, "周婷");
        // A search by plate should leave only matching visits, and waiting for another visitor to
        // disappear shows the filtered answer has arrived.
        search(visits, R.id.visiting_log_search_et, "粤B12345");
        AppTestSupport.idleUntil(() -> !texts(visits).contains("周婷"));
        shot(visits, "job11_visit_records");
        tap(visits.findViewById(R.id.visiting_log_prv), "陈静");
        Activity visitor = next(visits);
        assertTrue(texts(visitor), texts(visitor).contains("项目洽谈"));
        shot(visitor, "job11_visitor");
    }

    @Test
    public void invitingIsRefusedWithoutTheRight() throws Exception {
        // Removes the entry at index 1 of the store's inviter list before sign-in; the
        // expectations below treat this as taking the invitation right from the signed-in user.
        JSONArray inviters = server.store().list("settings", "inviterPins");
        inviters.remove(1);
        Activity home = SettingsScreens.openTile(R.string.visitors_invited);
        // Opening the tile alone already shows the refusal toast.
        assertEquals("您无邀约权限,请联系企业管理员", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.invited_visitor_ll).performClick();
        // Drains every Intent the click started; one with a component would start a screen of the
        // app, so none may have one.
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            assertNull(i.getComponent());
        }
        assertEquals(home.getString(R.string.str_invited_no_permission), ShadowToast.getTextOfLatestToast());

        Activity log = open(home, R.id.invited_log_ll);
        search(log, R.id.invited_log_search_et, "陈静");
        await(log, "陈静");
        // Counted before the click, so the wait below sees a new toast rather than the one with
        // the same text from opening the tile.
        int toasts = ShadowToast.shownToastCount();
        row(log.findViewById(R.id.invited_log_prv), "陈静").findViewById(R.id.invited_log_operation_tv).performClick();
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("您无邀约权限,请联系企业管理员", ShadowToast.getTextOfLatestToast());
        // The refused re-invite left the store's invitations at three entries.
        assertEquals(3, server.store().list("settings", "invitations").length());
    }

    /**
     * Sets the text straight into the field, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
