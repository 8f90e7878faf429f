/*
 * Drives the forgotten-password screen under Robolectric against a StubServer started for each
 * test, using AppStart to open screens and to wait for toasts and tips. One test resets the
 * password with the SMS code the server stored, then checks at the sign-in form that the old
 * password is refused and the new one signs in. The other test walks the screen's own checks in
 * order and then the server's refusals. tapCode and finish set the fields directly and clear the
 * toast record before each tap, so a wait matches only a toast shown after that tap.
 */
package com.quanetia.zkbiosecurity.campus.view.login;

import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.launch;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.open;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.shot;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.smsCode;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.typeAndLogin;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.text;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.waitFor;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.waitForTip;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Resetting a forgotten password with an SMS code, and the checks the screen makes first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h720dp")
public class ForgetActivityTest {
    /**
     * An account the server knows: the reset below succeeds for it, and afterwards it signs in
     * with the new password.
     */
    private static final String PHONE = "13800000003";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server and stops it in tearDown, so a code or password change
        // stored in one test is not seen by the next.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneSignsIn() throws Exception {
        LoginActivity login = launch();
        login.findViewById(R.id.login_forget_tv).performClick();
        ForgetActivity forget = open(login, ForgetActivity.class);
        type(forget, R.id.forget_password_phone_et, PHONE);
        forget.findViewById(R.id.forget_password_verification_timer_tv).performClick();
        // The toast only confirms the request; the code itself is read from the server's store at
        // the next step but one.
        waitForToast("验证码已发送");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds of looper time after the toast must leave the countdown reading exactly
        // 57 seconds, which pins how fast it ticks.
        assertEquals("57秒", text(forget, R.id.forget_password_verification_timer_tv));
        type(forget, R.id.forget_password_verification_et, smsCode(server, "reset", PHONE));
        type(forget, R.id.forget_password_password_et, "wq654321");
        type(forget, R.id.forget_password_password_check_et, "wq654321");
        forget.findViewById(R.id.forget_finish_btn).performClick();
        Dialog tip = waitForTip("密码重置成功");
        shot(forget, tip, "j5_password_reset");
        // One more second after the success tip is enough for the screen to finish itself without
        // any further tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, forget.isFinishing());

        // The sign-in form is still there underneath; the old password now gets the
        // wrong-credentials toast.
        typeAndLogin(login, PHONE, "wq123456");
        waitForToast("用户名或密码错误");
        typeAndLogin(login, PHONE, "wq654321");
        // open waits for the sign-in form to start the main screen, which happens only when the
        // new password is accepted.
        open(login, MainActivity.class);
    }

    /** The screen's own checks come before any call; the server refuses an unknown phone and a wrong code. */
    @Test
    public void checksBeforeTheServerAndTheServersRefusals() throws Exception {
        LoginActivity login = launch();
        login.findViewById(R.id.login_forget_tv).performClick();
        ForgetActivity f = open(login, ForgetActivity.class);
        // Empty phone, then a seven-digit one: both are refused by the screen before any request.
        tapCode(f, "", "请输入手机号码");
        tapCode(f, "1380000", "手机号码格式不正确");
        type(f, R.id.forget_password_phone_et, "13912345678");
        f.findViewById(R.id.forget_password_verification_timer_tv).performClick();
        // A well-formed but unknown number does reach the server, and the refusal comes back as a
        // tip, not a toast.
        waitForTip("该手机号未注册");

        // Each call fills one more field, so the toast shows the first failing check; "abc12" has
        // five characters and so fails the 6 to 18 length rule.
        finish(f, "", "", "", "", "请输入手机号码");
        finish(f, PHONE, "", "", "", "请输入验证码");
        finish(f, PHONE, "123456", "", "", "请输入密码");
        finish(f, PHONE, "123456", "abc123", "", "请再次输入密码");
        finish(f, PHONE, "123456", "abc123", "abc124", "两次输入的密码不一致");
        finish(f, PHONE, "123456", "abc12", "abc12", "密码长度为6至18位");
        // No code is stored yet: neither the local refusals nor the unknown number left one
        // behind.
        assertNull(server.store().section("start").optJSONObject("smsCodes"));

        tapCode(f, PHONE, "验证码已发送");
        // A second tap while the countdown runs gets the wait message instead of a new code.
        tapCode(f, PHONE, "验证码已发送，请稍候");
        String code = smsCode(server, "reset", PHONE);
        // Picks a code certain to differ from the stored one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // A null toast skips the toast wait, because this refusal comes from the server as a tip.
        finish(f, PHONE, wrong, "abc123", "abc123", null);
        waitForTip("验证码错误");
        assertFalse(f.isFinishing());
    }

    /**
     * Clearing the toast record first stops the wait from matching an earlier toast with the same
     * text, such as the two sent-code toasts in a row.
     */
    private static void tapCode(ForgetActivity f, String phone, String toast) {
        type(f, R.id.forget_password_phone_et, phone);
        ShadowToast.reset();
        f.findViewById(R.id.forget_password_verification_timer_tv).performClick();
        waitForToast(toast);
    }

    /**
     * Sets all four fields on every call, so a step never inherits a value left by the step
     * before.
     */
    private static void finish(ForgetActivity f, String phone, String code, String pw, String pw2, String toast) {
        type(f, R.id.forget_password_phone_et, phone);
        type(f, R.id.forget_password_verification_et, code);
        type(f, R.id.forget_password_password_et, pw);
        type(f, R.id.forget_password_password_check_et, pw2);
        ShadowToast.reset();
        f.findViewById(R.id.forget_finish_btn).performClick();
        if (toast != null) {
            waitForToast(toast);
        }
    }

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    private static void type(ForgetActivity f, int id, String text) {
        ((EditText) f.findViewById(id)).setText(text);
    }
}
