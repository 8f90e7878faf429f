/*
 * Drives the real LoginActivity and MainActivity under Robolectric against a StubServer started
 * for each test. AppTestSupport opens the app, answers the privacy consent, types credentials and
 * idles the main looper; the tests then read views, toasts, dialogs and saved preferences. Some
 * tests edit the server's store before signing in, changing the version, the to-do list or an
 * account's menus, to bring up the update dialog, the badge overflow or a reduced set of tabs. The
 * cases run from first start through sign-in and its refusals to the tab layout and the
 * double-back exit.
 */
package com.quanetia.zkbiosecurity.campus.view;

import static com.quanetia.zkbiosecurity.campus.AppTestSupport.PASSWORD;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.util.CommonDialog;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.view.home.HomeFragment;
import com.quanetia.zkbiosecurity.campus.view.login.LoginActivity;
import com.quanetia.zkbiosecurity.campus.view.message.MessageFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start, sign-in and main screen through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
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
    public void firstStartShowsSplashThenConsentThenTheUpdate() throws Exception {
        // A server version of 9.0.0 makes an update dialog appear once consent is given.
        server.store().section("start").getJSONObject("version").put("appVersion", "9.0.0");
        LoginActivity login = AppTestSupport.openApp();
        // Until consent is given, the guide layer covers the login screen.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_guide_rl).getVisibility());
        AppTestSupport.agreePrivacy();
        assertEquals(Boolean.TRUE, SharedPreferenceUtils.get("isPrivate", false));
        assertEquals(View.GONE, login.findViewById(R.id.login_guide_rl).getVisibility());
        // Waits until the newest dialog is no longer the consent CommonDialog, then finds the
        // update dialog by its dialog_logout_sure_tv view.
        AppTestSupport.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof CommonDialog));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_sure_tv));
    }

    @Test
    public void disagreeingClosesTheApp() {
        LoginActivity login = AppTestSupport.openApp();
        // Tapping the negative button of the consent dialog finishes the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative_tv).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void secondStartSignsInWithTheSavedAccount() {
        AppTestSupport.signIn(USER, PASSWORD);
        // The saved password is the MD5 of the typed one, and it lets the next start sign in
        // without typing.
        assertEquals(StringUtils.md5(PASSWORD), SharedPreferenceUtils.get("login_password", ""));
        // Counts the consent dialogs shown so far. The second start must add none, because
        // isPrivate is already saved.
        int consents = consentDialogs();
        LoginActivity again = AppTestSupport.openApp();
        // The saved account signs in by itself; MainActivity starts and the login screen finishes.
        AppTestSupport.awaitStart(again, MainActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(consents, consentDialogs());
    }

    @Test
    public void seededAccountReachesTheMainScreen() {
        AppTestSupport.signIn("13800000002", "ln123456");
        // Sign-in saves the customer id, the login name and a non-empty token.
        assertEquals("10002", SharedPreferenceUtils.get("login_customer_id", ""));
        assertEquals("13800000002", SharedPreferenceUtils.get("login_username", ""));
        assertFalse(((String) SharedPreferenceUtils.get("access_token", "")).isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = AppTestSupport.openApp();
        AppTestSupport.agreePrivacy();
        AppTestSupport.typeAndLogin(login, USER, "wrong123");
        // The server's fail message reaches the user as a toast, and no token is saved.
        AppTestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SharedPreferenceUtils.get("access_token", ""));
    }

    @Test
    public void emptyFieldsAndShortPasswordsAreRefused() {
        LoginActivity login = AppTestSupport.openApp();
        AppTestSupport.agreePrivacy();
        // Each refusal happens locally and has its own toast: empty username, empty password, then
        // a five-character password. After 300 ms nothing has finished and no token is saved.
        AppTestSupport.typeAndLogin(login, "", PASSWORD);
        assertEquals(login.getString(R.string.input_username), ShadowToast.getTextOfLatestToast());
        AppTestSupport.typeAndLogin(login, USER, "");
        assertEquals(login.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        AppTestSupport.typeAndLogin(login, USER, "12345");
        assertEquals(login.getString(R.string.login_password_check), ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle(300);
        assertFalse(login.isFinishing());
        assertEquals("", SharedPreferenceUtils.get("access_token", ""));
    }

    @Test
    public void untickedConsentAsksAndAgreeTicksTheBox() {
        LoginActivity login = AppTestSupport.openApp();
        // This first agreement answers the start dialog but leaves the checkbox unticked, so the
        // login button asks for the tick.
        AppTestSupport.agreePrivacy();
        ((EditText) login.findViewById(R.id.login_username_et)).setText(USER);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.login_tick), ShadowToast.getTextOfLatestToast());
        // Agreeing in the dialog that the login button raised ticks the checkbox.
        AppTestSupport.agreePrivacy();
        assertTrue(((CheckBox) login.findViewById(R.id.login_checkbox)).isChecked());
    }

    @Test
    public void employeeSeesEveryTabHomeFirstAndTheTodoBadge() throws Exception {
        JSONArray messages = server.store().list("start", "messages");
        // Adds 120 status-0 to-dos for account 10001, a count above 99 that the badge shows as
        // "99+".
        for (int i = 0; i < 120; i++) {
            messages.put(new JSONObject().put("id", "T" + i).put("category", "todoMsg").put("receiverId", "10001")
                    .put("status", "0").put("title", "待办" + i).put("remindTime", "2025-05-01 10:00:00"));
        }
        MainActivity main = AppTestSupport.signIn(USER, PASSWORD);
        TextView badge = main.findViewById(R.id.message_menu_num_tv);
        AppTestSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("99+", badge.getText().toString());
        // This account sees all five tabs.
        for (int id : new int[]{R.id.rl_message, R.id.clock_ll, R.id.home_ll, R.id.entrance_ll, R.id.me_ll}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertTrue(shown(main, HomeFragment.class));
        // The message fragment is not created while home is shown; fragments are looked up by
        // their class name as tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()));
    }

    @Test
    public void withoutTheHomeMenuTheMessageTabComesFirst() throws Exception {
        // These menus have no home, clock or entrance entries, so only the message and profile
        // tabs remain and the message tab opens first.
        JSONArray menus = new JSONArray().put("app:message:manager").put("app:message:todoMsg").put("app:myuserInfo");
        server.store().accountByLogin("lina").put("appMenus", menus);
        MainActivity main = AppTestSupport.signIn("lina", "ln123456");
        assertEquals(View.GONE, main.findViewById(R.id.home_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.clock_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.entrance_ll).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_ll).getVisibility());
        assertTrue(shown(main, MessageFragment.class));
        TextView badge = main.findViewById(R.id.message_menu_num_tv);
        AppTestSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        // This account has one to-do, so the badge shows "1".
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void anAccountAwaitingActivationStaysOnHome() {
        // For an account awaiting activation, tapping the message tab leaves home on screen and
        // creates no message fragment.
        MainActivity main = AppTestSupport.signIn("zhaomin", "zm123456");
        main.findViewById(R.id.rl_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, HomeFragment.class));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = AppTestSupport.signIn(USER, PASSWORD);
        // The first back press shows the exit hint and keeps the screen open.
        pressBack(main);
        assertEquals(main.getString(R.string.app_exit_click_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2.1 s lets the two-second window pass, so the next press only shows the hint
        // again and the press right after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        pressBack(main);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private static void pressBack(MainActivity main) {
        // Sends a full down-and-up pair, then idles the looper so posted work and toasts have run
        // before the assertions.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        // Fragments are found by their class name used as tag, and only a visible one counts as
        // shown.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f != null && f.isVisible();
    }

    private static int consentDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only CommonDialog instances are counted; the update dialog is of another type.
            n += d instanceof CommonDialog ? 1 : 0;
        }
        return n;
    }
}
