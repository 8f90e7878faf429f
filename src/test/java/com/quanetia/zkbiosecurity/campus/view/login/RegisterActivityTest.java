/*
 * Exercises RegisterActivity under Robolectric against a StubServer started for each test: a new
 * sign-up, the activation of a pre-created account, and the order of the screen's checks. Pictures
 * for the company QR code and the head photo are made in code, written to the cache directory, and
 * handed back as results to the picker intents the screens start. headPhoto chains the chooser
 * dialog, the picker, the crop screen and the result back to RegisterActivity. After each flow the
 * test reads the server's store to check the saved account and the stored SMS codes, then signs in
 * to see which tabs the main screen shows.
 */
package com.quanetia.zkbiosecurity.campus.view.login;

import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.deliver;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.launch;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.open;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.result;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.row;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.shot;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.smsCode;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.started;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.typeAndLogin;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.text;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.waitFor;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.waitForToast;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.widget.zxing.android.CaptureActivity;
import com.soundcloud.android.crop.CropImageActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** Sign-up and activation on RegisterActivity, and the checks it makes before any call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h720dp")
public class RegisterActivityTest {
    /**
     * The text encoded into the QR code; the server resolves it to a company, whose name the
     * screen then shows.
     */
    private static final String COMPANY_QR = "https://campus-cloud.example/register?appId=A1001";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A separate server per test keeps accounts, codes and photos from leaking between the
        // three flows.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sign-up: company QR from a picked picture, cropped head photo, SMS code; the new account signs in. */
    @Test
    public void registerANewEmployeeWhoThenSignsIn() throws Exception {
        LoginActivity login = launch();
        login.findViewById(R.id.login_register_tv).performClick();
        RegisterActivity reg = open(login, RegisterActivity.class);
        reg.findViewById(R.id.register_scan_photo_iv).performClick();
        // started waits for the scan tap to launch a content picker; result then returns a PNG of
        // the QR code as that picker's answer.
        result(reg, started(reg, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, picture(reg, qr(COMPANY_QR), "qr.png"));
        // The company name shows only once the QR code has been read and the server has answered.
        waitFor("company", () -> text(reg, R.id.register_company_name_tv).equals("启明园区科技有限公司"));
        headPhoto(reg);

        type(reg, R.id.register_employees_number_et, "123456789");
        type(reg, R.id.register_name_et, "孙丽");
        type(reg, R.id.register_phone_et, "13900000009");
        reg.findViewById(R.id.register_get_verification_code_tv).performClick();
        waitForToast("验证码已发送");
        // The code is taken from what the server stored for this number under the register
        // purpose.
        type(reg, R.id.register_verification_code_et, smsCode(server, "register", "13900000009"));
        type(reg, R.id.register_email_et, "sunli@campus.example");
        type(reg, R.id.register_password_et, "sl123456");
        type(reg, R.id.register_password_check_et, "sl123456");
        ((CheckBox) reg.findViewById(R.id.register_checkbox)).setChecked(true);
        reg.findViewById(R.id.register_btn).performClick();
        // The sign-up is done once the latest dialog has a go-to-login button.
        waitFor("register result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.go_login) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        shot(reg, done, "j3_registered");
        done.findViewById(R.id.go_login).performClick();
        // The go-to-login button closes the sign-up screen, leaving the sign-in form underneath.
        assertEquals(true, reg.isFinishing());

        JSONObject a = server.store().accountByLogin("13900000009");
        assertEquals("123456789", a.getString("pin"));
        // The company id in the store comes from the scanned QR code, not from anything typed.
        assertEquals("C1001", a.getString("companyId"));
        // Strips the server's base URL from the avatar URL to get the key of the stored photo,
        // which must exist.
        assertEquals(true, server.store().photo(a.getString("avatarUrl").substring(server.baseUrl().length())) != null);
        typeAndLogin(login, "13900000009", "sl123456");
        MainActivity main = open(login, MainActivity.class);
        // A newly registered account sees the message area on the main screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_message).getVisibility());
    }

    /** Activation: a pre-created account completes itself from the Home tab; afterwards it has the normal tabs. */
    @Test
    public void activateAPreCreatedAccount() throws Exception {
        MainActivity main = signIn("13800000004", "zm123456");
        main.findViewById(R.id.message_ll).performClick();
        AppStart.idle();
        // Before activation the message tab holds no message list.
        assertEquals(null, main.findViewById(R.id.message_rv));
        main.findViewById(R.id.home_activation_txt).performClick();
        RegisterActivity reg = open(main, RegisterActivity.class);
        assertEquals("13800000004", text(reg, R.id.register_phone_et));
        // The phone comes prefilled and the code row is hidden, so activation needs no SMS code.
        assertEquals(View.GONE, reg.findViewById(R.id.ll_verification_code).getVisibility());

        reg.findViewById(R.id.register_scan_iv).performClick();
        final CaptureActivity capture = open(reg, CaptureActivity.class);
        capture.findViewById(R.id.capture_album_btn).performClick();
        result(capture, started(capture, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, picture(capture, qr(COMPANY_QR), "qr.png"));
        // The capture screen reads the code from the picked picture and finishes on its own.
        waitFor("code read", capture::isFinishing);
        // Hands the finished capture screen's result back to RegisterActivity, which then resumes.
        deliver(reg, capture);
        waitFor("company", () -> text(reg, R.id.register_company_name_tv).equals("启明园区科技有限公司"));
        headPhoto(reg);
        type(reg, R.id.register_employees_number_et, "100000004");
        type(reg, R.id.register_name_et, "赵敏");
        reg.findViewById(R.id.register_btn).performClick();
        final JSONObject a = server.store().accountByLogin("13800000004");
        // Reads the stored account itself: activation is done when its person type reads "0".
        waitFor("activated", () -> "0".equals(a.optString("personType")));
        AppStart.idle();
        shot(reg, ShadowDialog.getLatestDialog(), "j4_activated");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = open(reg, LoginActivity.class);
        // The default of true makes the test fail if the extra is missing rather than set to
        // false.
        assertEquals(false, login.getIntent().getBooleanExtra("is_start", true));
        assertEquals("13800000004", text(login, R.id.login_username_et));
        typeAndLogin(login, "13800000004", "zm123456");
        main = open(login, MainActivity.class);
        main.findViewById(R.id.message_ll).performClick();
        AppStart.idle();
        // After activation and a fresh sign-in, the same tab now shows the message list.
        assertEquals(true, main.findViewById(R.id.message_rv).isShown());
        shot(main, null, "j4_normal_tabs");
    }

    /** registerCheck's order; the SMS code needs the company's appId first; the server refuses a wrong code. */
    @Test
    public void checksInOrderAndTheCodeNeedsTheCompany() throws Exception {
        LoginActivity login = launch();
        login.findViewById(R.id.login_register_tv).performClick();
        RegisterActivity reg = open(login, RegisterActivity.class);
        // With no company scanned, the register button is refused before any other field is
        // checked.
        register(reg, "请先扫码获取公司信息");
        type(reg, R.id.register_phone_et, "13900000009");
        tap(reg, R.id.register_get_verification_code_tv, "请先扫码获取公司信息");
        // The code request was refused locally, so nothing was stored.
        assertEquals(null, server.store().section("start").optJSONObject("smsCodes"));
        reg.findViewById(R.id.register_scan_photo_iv).performClick();
        result(reg, started(reg, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK,
                picture(reg, qr("https://campus-cloud.example/other"), "qr.png"));
        // A QR code that is not the company link is refused, and the company name stays empty.
        waitForToast("二维码无效");
        reg.findViewById(R.id.register_scan_photo_iv).performClick();
        result(reg, started(reg, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, picture(reg, qr(COMPANY_QR), "qr.png"));
        waitFor("company", () -> text(reg, R.id.register_company_name_tv).equals("启明园区科技有限公司"));
        // With a company but no head photo, the photo is the next thing asked for.
        register(reg, "请选择头像");
        headPhoto(reg);

        // Clears the phone typed earlier, so the phone check fails in its own place in the table
        // below.
        type(reg, R.id.register_phone_et, "");
        // Each row sets one field and taps register, expecting the toast of the first check that
        // still fails. For example, once a nine-digit number is set the name is asked for, and
        // clearing the bad email goes back to asking for the password, so the email may be left
        // empty. The pair "sl123" and "sl123457" gives the mismatch toast before the length toast,
        // so mismatch is checked first.
        String[][] steps = {
                {"register_employees_number_et", "", "请输入工号"},
                {"register_employees_number_et", "12345678", "工号必须为9位"},
                {"register_employees_number_et", "1234567a9", "工号只能为数字"},
                {"register_employees_number_et", "012345678", "工号不能以0开头"},
                {"register_employees_number_et", "912345678", "工号不能以8或9开头"},
                {"register_employees_number_et", "123456789", "请输入姓名"},
                {"register_name_et", "孙丽#", "姓名不能包含特殊字符"},
                {"register_name_et", "孙丽", "请输入手机号码"},
                {"register_phone_et", "1390000000", "请输入有效的手机号码"},
                {"register_phone_et", "13900000009", "请输入验证码"},
                {"register_verification_code_et", "123456", "请输入密码"},
                {"register_email_et", "sunli@", "邮箱格式不正确"},
                {"register_email_et", "", "请输入密码"},
                {"register_password_et", "sl123456", "请再次输入密码"},
                {"register_password_check_et", "sl123457", "两次输入的密码不一致"},
                {"register_password_et", "sl123", "两次输入的密码不一致"},
                {"register_password_check_et", "sl123", "密码长度为6至18位"},
                {"register_password_et", "sl123456", "两次输入的密码不一致"},
                {"register_password_check_et", "sl123456", "请先阅读并勾选同意用户协议和隐私政策"}};
        for (String[] step : steps) {
            // Turns the field name in the row into its view id at run time.
            type(reg, reg.getResources().getIdentifier(step[0], "id", reg.getPackageName()), step[1]);
            register(reg, step[2]);
        }
        // The agreement prompt comes with a dialog; its positive button ticks the box.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive_tv).performClick();
        assertEquals(true, ((CheckBox) reg.findViewById(R.id.register_checkbox)).isChecked());

        tap(reg, R.id.register_get_verification_code_tv, "验证码已发送");
        // A second tap within the countdown gets the wait message, and no new code is sent.
        tap(reg, R.id.register_get_verification_code_tv, "验证码已发送，请稍候");
        String code = smsCode(server, "register", "13900000009");
        // Picks a code certain to differ from the stored one.
        type(reg, R.id.register_verification_code_et, code.equals("123456") ? "654321" : "123456");
        reg.findViewById(R.id.register_btn).performClick();
        AppStart.waitForTip("验证码错误");
        // A wrong code leaves no account for the number in the store.
        assertEquals(null, server.store().accountByLogin("13900000009"));
    }

    private static void register(RegisterActivity reg, String toast) {
        tap(reg, R.id.register_btn, toast);
    }

    /**
     * Clearing the toast record first matters when two steps in a row expect the same text, as
     * with the two mismatch steps in the table.
     */
    private static void tap(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitForToast(toast);
    }

    /**
     * Drives the whole head-photo path and returns once the cropped image is shown on the sign-up
     * screen.
     */
    private void headPhoto(RegisterActivity reg) throws Exception {
        reg.findViewById(R.id.register_head_ll).performClick();
        AppStart.idle();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_data);
        // The first row of the chooser starts a content picker, which gets the generated photo as
        // its answer.
        row(choices, 0).performClick();
        result(reg, started(reg, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, picture(reg, photo(), "photo.jpg"));
        // Returning the picture makes the sign-up screen start the crop screen.
        final CropImageActivity crop = open(reg, CropImageActivity.class);
        // Done does nothing until the crop frame is up (set in the background); the user taps again.
        waitFor("crop saved", () -> {
            crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return crop.isFinishing();
        });
        // Passes the crop screen's result back to the sign-up screen, which then resumes.
        deliver(reg, crop);
        waitFor("head shown", () -> reg.findViewById(R.id.register_head_iv).getVisibility() == View.VISIBLE);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A picture file handed back the way a picker does: a file Uri as the result's data. */
    private static Intent picture(Activity a, Bitmap b, String name) throws Exception {
        // Writes into the app's own cache directory, so the file Uri can be read by the screen
        // under test.
        File f = new File(a.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            // The extension picks the format: ".png" gives PNG, anything else JPEG; the quality of
            // 90 affects only JPEG.
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    private static Bitmap qr(String text) throws Exception {
        // Encodes into a 300 by 300 module matrix, the same size as the bitmap, so each cell maps
        // to one pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // A set cell becomes a black pixel and a clear one a white pixel.
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    private static Bitmap photo() {
        // A plain 400 by 300 picture for the crop screen to work on.
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(120, 170, 220));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(240, 200, 160));
        // A circle of radius 90 at the centre, (200, 150), so the picture is not a single flat
        // colour.
        c.drawCircle(200, 150, 90, p);
        return b;
    }
}
