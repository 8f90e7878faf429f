/*
 * Walks through each job on the Me tab under Robolectric, from signing in to the record the test
 * server keeps. Before every test, start() creates a new StubServer, signs in as zhangwei and
 * selects the Me tab. Each test then clicks real views and moves between activities with the
 * helpers brought in by the static import of Jobs. A test checks both the text on screen and the
 * server's store, which it reads through me(), store().list() and store().section(). stop() ends
 * the server after each test, so no stored change carries over to the next one.
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import static com.quanetia.zkbiosecurity.campus.AppTestSupport.text;
import static com.quanetia.zkbiosecurity.campus.view.me.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.view.login.LoginActivity;
import com.quanetia.zkbiosecurity.campus.view.me.balance.BalanceActivity;
import com.quanetia.zkbiosecurity.campus.view.me.balance.PaymentSuccessActivity;
import com.quanetia.zkbiosecurity.campus.view.me.myinformation.DocumentsDataActivity;
import com.quanetia.zkbiosecurity.campus.view.me.myinformation.MyInformationActivity;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;
import com.quanetia.zkbiosecurity.campus.wxapi.WXPayEntryActivity;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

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
import java.lang.reflect.Field;
import java.util.List;

/** The jobs of the Me tab, each from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeJobsTest {
    /**
     * Created again for every test in start() and stopped in stop(). Tests also write to its store
     * directly to set up data, for example the app version in aboutVersionAndPolicies, and read it
     * to see what the app sent.
     */
    private StubServer server;
    /**
     * The signed-in main screen with the Me tab already chosen. Most tests begin by clicking one
     * of its rows, and some come back to it with back(main) to check that the header was
     * refreshed.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = server();
        main = signIn();
        // The Me tab is selected here, so every test starts on MeFragment and can find the me_*
        // views through main.
        tab(main, R.id.me_ll, MeFragment.class);
    }

    @After
    public void stop() {
        // Runs after every test, whether it passed or failed, so each test starts with a new
        // server.
        server.stop();
    }

    /**
     * Looks the account up by login on every call. A waitFor lambda that calls me() therefore does
     * a new lookup on each poll.
     */
    private JSONObject me() {
        return server.store().accountByLogin("zhangwei");
    }

    @Test
    public void profileAndOrganisation() throws Exception {
        // The header comes from the account the server starts with: the name, the personal number
        // in brackets, the department, an empty permission line, the organisation and the balance
        // as ¥ with two decimals.
        assertEquals("张伟", text(main, R.id.me_name_tv));
        assertEquals("(100000001)", text(main, R.id.me_pin_tv));
        assertEquals("研发部", text(main, R.id.me_dept_name_tv));
        assertEquals("", text(main, R.id.me_permission_tv));
        assertEquals("智慧园区总部", text(main, R.id.tv_company_name));
        assertEquals("¥128.50", text(main, R.id.me_balance_tv));
        shot(main, null, "j1_me");
    }

    @Test
    public void switchOrganisation() throws Exception {
        main.findViewById(R.id.rl_company).performClick();
        ChangeCompanyActivity change = open(main, ChangeCompanyActivity.class);
        RecyclerView rv = change.findViewById(R.id.rv_company);
        // The list holds two organisations. Tapping row 1 opens a confirm dialog, and confirming
        // it makes the server store appId A1002 and closes the list.
        assertEquals(2, rv.getAdapter().getItemCount());
        tapRow(rv, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        shot(change, confirm, "j2_confirm");
        confirm.findViewById(R.id.dialog_logout_sure_tv).performClick();
        // The switch is done by a request, so the test polls until the list activity is finishing
        // before it reads the store.
        waitFor("switched", change::isFinishing);
        assertEquals("A1002", me().optString("appId"));
        // Back on main, the header has to show the second organisation's name, which proves the Me
        // tab reloads after the switch.
        back(main);
        assertEquals("智慧园区二期", text(main, R.id.tv_company_name));
        shot(main, null, "j2_me");
    }

    @Test
    public void editPersonalInformation() throws Exception {
        main.findViewById(R.id.me_my_information_ll).performClick();
        MyInformationActivity info = open(main, MyInformationActivity.class);
        assertEquals("身份证", text(info, R.id.my_information_documents_data_type_tv));
        type(info, R.id.my_information_name_et, "张小伟");
        type(info, R.id.my_information_email_et, "xiaowei@campus.example");
        info.findViewById(R.id.my_information_sex_ll).performClick();
        // Row 1 of the sex dialog's list gives 女, as the next assertion checks.
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.list_data), 1);
        assertEquals("女", text(info, R.id.my_information_sex_tv));

        info.findViewById(R.id.my_information_documents_data_ll).performClick();
        // The request is only peeked, not taken, so open() can still start DocumentsDataActivity.
        // result() needs this request to hand the documents screen's answer back to info.
        Intent docsRequest = shadowOf(info).peekNextStartedActivityForResult().intent;
        DocumentsDataActivity docs = open(info, DocumentsDataActivity.class);
        docs.findViewById(R.id.document_data_type_ll).performClick();
        // The document type is set through pick(), because it sits on a wheel popup rather than a
        // tappable list.
        pick(popup(), "护照");
        type(docs, R.id.document_data_number_et, "E12345678");
        shot(docs, null, "j3_documents");
        docs.findViewById(R.id.title_bar_right_tv).performClick();
        // Delivers what the documents screen returned for docsRequest to info. info then shows 护照
        // without reloading.
        result(info, docs, docsRequest);
        assertEquals("护照", text(info, R.id.my_information_documents_data_type_tv));
        shot(info, null, "j3_information");
        // A save is counted as done only when the 操作成功 toast appears and info finishes itself.
        info.findViewById(R.id.save_btn).performClick();
        waitForToast("操作成功");
        assertTrue(info.isFinishing());

        // Reading main and a reopened information screen shows the edits were stored, not only
        // displayed. The entry date 2019-03-01 was never edited and must still be there after the
        // save.
        back(main);
        assertEquals("张小伟", text(main, R.id.me_name_tv));
        main.findViewById(R.id.me_my_information_ll).performClick();
        MyInformationActivity again = open(main, MyInformationActivity.class);
        assertEquals("xiaowei@campus.example", text(again, R.id.my_information_email_et));
        assertEquals("女", text(again, R.id.my_information_sex_tv));
        assertEquals("护照", text(again, R.id.my_information_documents_data_type_tv));
        assertEquals("2019-03-01", text(again, R.id.my_information_entry_time_tv));
        // The certificate number is checked on the second stored profile in the me/profiles list.
        assertEquals("E12345678", server.store().list("me", "profiles").getJSONObject(1).optString("certNumber"));
        shot(again, null, "j3_again");
    }

    /** Turns the picker's wheel to item and confirms. */
    private static void pick(android.widget.PopupWindow popup, String item) throws Exception {
        // Reads the popup's private mItems list by reflection, so the index passed to the wheel
        // matches the popup's own item order. The field name has to stay the same as in the popup
        // class.
        Field f = popup.getClass().getDeclaredField("mItems");
        f.setAccessible(true);
        int at = ((List<?>) f.get(popup)).indexOf(item);
        // Fails with the item as the message when the popup does not offer it, instead of turning
        // the wheel to -1.
        assertTrue(item, at >= 0);
        ((WheelView) popup.getContentView().findViewById(R.id.pop_wheel_view_1)).setCurrentItem(at);
        popup.getContentView().findViewById(R.id.pop_sure_tv).performClick();
        settle();
    }

    @Test
    public void changeAvatar() throws Exception {
        main.findViewById(R.id.me_my_information_ll).performClick();
        MyInformationActivity info = open(main, MyInformationActivity.class);
        info.findViewById(R.id.my_information_head_iv).performClick();
        // Row 0 of the photo source dialog starts a pick with Crop.REQUEST_PICK. getNext… removes
        // it from the queue, so the later started() call sees the crop request.
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.list_data), 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        Intent pickRequest = pick.intent;

        // Writes a 300x200 solid red PNG to the cache dir, and its file Uri is returned as the
        // picked image.
        File photo = new File(info.getCacheDir(), "photo.png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 60, 60));
        try (OutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pick result makes info start the crop screen. That intent is run as a real
        // CropImageActivity so that its Done button actually crops.
        Intent cropRequest = started(info, CropImageActivity.class);
        CropImageActivity crop = show(CropImageActivity.class, cropRequest);
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitFor("cropped", crop::isFinishing);
        // After the crop result comes back to info, the upload is confirmed by waiting for a
        // non-empty avatarUrl on the stored account.
        result(info, crop, cropRequest);
        waitFor("avatar stored", () -> !me().optString("avatarUrl").isEmpty());
        shot(info, null, "j4_information");

        // The current drawable is kept before going back, so the wait below can tell the loaded
        // avatar apart from the placeholder.
        ImageView head = main.findViewById(R.id.me_header_iv);
        android.graphics.drawable.Drawable before = head.getDrawable();
        info.finish();
        back(main);
        // Picasso's own drawable replaces the placeholder once the stored avatar is loaded.
        waitFor("avatar shown", () -> head.getDrawable() != before
                && "PicassoDrawable".equals(head.getDrawable().getClass().getSimpleName()));
        shot(main, null, "j4_me");
    }

    @Test
    public void changeLoginPassword() throws Exception {
        main.findViewById(R.id.me_change_password_ll).performClick();
        // Peeked so that result() can later pass the password screen's answer to main.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        ChangePasswordActivity change = open(main, ChangePasswordActivity.class);
        type(change, R.id.change_password_old_et, "zw123456");
        type(change, R.id.change_password_new_et, "new654321");
        type(change, R.id.change_password_new_check_et, "new654321");
        change.findViewById(R.id.change_password_btn).performClick();
        Dialog ok = waitForDialog("操作成功");
        shot(change, ok, "j5_ok");
        ok.findViewById(R.id.positive).performClick();
        // Confirming the success dialog returns a result to main. main then finishes and saves the
        // login password as an empty string. The default "x" makes the check fail if the key is
        // missing.
        result(main, change, request);
        assertTrue(main.isFinishing());
        assertEquals("", SharedPreferenceUtils.get("login_password", "x"));

        LoginActivity login = open(main, LoginActivity.class);
        // Runs the main looper forward three seconds, so delayed work on the login screen happens
        // before its fields are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("zhangwei", text(login, R.id.login_username_et));
        ((android.widget.CheckBox) login.findViewById(R.id.login_checkbox)).setChecked(true);
        // The old password is now refused with the wrong-credentials toast, and only the new one
        // opens MainActivity again.
        type(login, R.id.login_password_et, "zw123456");
        login.findViewById(R.id.login_btn).performClick();
        waitForToast("用户名或密码错误");
        type(login, R.id.login_password_et, "new654321");
        login.findViewById(R.id.login_btn).performClick();
        MainActivity again = open(login, MainActivity.class);
        shot(again, null, "j5_signed_in");
    }

    @Test
    public void deviceAuthenticationPassword() throws Exception {
        main.findViewById(R.id.me_device_authentication_password_ll).performClick();
        DevicePasswordActivity device = open(main, DevicePasswordActivity.class);
        // The old-password box starts empty. After 2468 is saved, a reopened screen fills the box
        // with 2468.
        assertEquals("", text(device, R.id.device_password_old_et));
        type(device, R.id.device_password_old_et, "2468");
        device.findViewById(R.id.device_password_sure_btn).performClick();
        waitForToast("操作成功");
        assertTrue(device.isFinishing());
        back(main);
        main.findViewById(R.id.me_device_authentication_password_ll).performClick();
        DevicePasswordActivity again = open(main, DevicePasswordActivity.class);
        assertEquals("2468", text(again, R.id.device_password_old_et));
        shot(again, null, "j6_device_password");
    }

    @Test
    public void changeMobileWithSmsCode() throws Exception {
        main.findViewById(R.id.me_change_phone).performClick();
        ChangePhoneActivity phone = open(main, ChangePhoneActivity.class);
        type(phone, R.id.et_password, "zw123456");
        type(phone, R.id.et_phone, "13912345678");
        phone.findViewById(R.id.register_get_verification_code_tv).performClick();
        waitForToast("验证码已发送");
        // Asking for a code starts a countdown. Right after the code is sent, the button reads 59秒
        // once spaces are removed.
        assertEquals("59秒", text(phone, R.id.register_get_verification_code_tv).replace(" ", ""));
        // Types the code that the server recorded for this number, so no SMS has to be read.
        type(phone, R.id.register_verification_code_et, sentCode("13912345678"));
        shot(phone, null, "j7_change_phone");
        phone.findViewById(R.id.change_password_btn).performClick();
        waitForToast("手机号修改成功");
        assertTrue(phone.isFinishing());
        // A successful change updates both the account's mobile and the login_username kept in
        // preferences.
        assertEquals("13912345678", me().optString("mobile"));
        assertEquals("13912345678", SharedPreferenceUtils.get("login_username", ""));
    }

    @Test
    public void electronicCardQrCode() throws Exception {
        main.findViewById(R.id.me_electronic_card_ll).performClick();
        ElectronicCardActivity card = open(main, ElectronicCardActivity.class);
        assertEquals("张伟", text(card, R.id.electronic_card_name_tv));
        assertEquals("3100001", text(card, R.id.electronic_card_cardnos_tv));
        assertEquals("100000001", text(card, R.id.electronic_card_jobnos_tv));
        // Takes the bitmap shown in the QR ImageView, so the check covers what is on screen.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.electronic_card_qrcode_iv)).getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row, with a stride equal to the width, into one array of
        // width*height ints for RGBLuminanceSource. ZXing then has to decode the card number
        // 3100001.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        LuminanceSource src = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px);
        assertEquals("3100001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText());
        shot(card, null, "j8_card");
    }

    @Test
    public void balanceAndTopUp() throws Exception {
        main.findViewById(R.id.me_balance_ll).performClick();
        BalanceActivity balance = open(main, BalanceActivity.class);
        assertEquals("¥128.50", text(balance, R.id.balance_account_tv));
        shot(balance, null, "j9_balance");
        balance.findViewById(R.id.top_up_ll).performClick();
        // Chooses ¥100 and the WeChat method, then confirms.
        balance.findViewById(R.id.one_hundred_btn).performClick();
        balance.findViewById(R.id.layout_whet).performClick();
        balance.findViewById(R.id.ok_btn).performClick();
        // WeChat is not installed here: the app says so and no order is made.
        assertEquals("微信版本过低，不支持支付", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // No top-up order is stored when WeChat cannot pay.
        assertEquals(0, server.store().list("me", "topUpOrders").length());
        shot(balance, null, "j9_top_up");
        balance.findViewById(R.id.layout_alipay).performClick();
        balance.findViewById(R.id.ok_btn).performClick();
        // Choosing Alipay only shows the 敬请期待 toast.
        assertEquals("敬请期待", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // WeChat's answer for a paid order reaches the app's pay entry, which shows the success page.
        WXPayEntryActivity entry = show(WXPayEntryActivity.class, payResponse(0));
        // The entry activity finishes itself after handling the response. For errCode 0 it starts
        // PaymentSuccessActivity, which open() then runs.
        assertTrue(entry.isFinishing());
        PaymentSuccessActivity paid = open(entry, PaymentSuccessActivity.class);
        shot(paid, null, "j9_paid");
        // errCode -2 must start no screen of the app. Any intent it does start has to have a null
        // component, and a 支付失败 toast follows.
        WXPayEntryActivity failed = show(WXPayEntryActivity.class, payResponse(-2));
        for (Intent i = shadowOf(failed).getNextStartedActivity(); i != null; i = shadowOf(failed).getNextStartedActivity()) {
            assertNull(i.getComponent());
        }
        assertEquals("支付失败", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the stand-in SMS gateway sent for a new mobile. */
    private String sentCode(String phone) throws Exception {
        // Follows the path start → smsCodes → mobile → phone → code in the store. getJSONObject
        // throws JSONException when nothing was sent to that number.
        return server.store().section("start").getJSONObject("smsCodes").getJSONObject("mobile")
                .getJSONObject(phone).getString("code");
    }

    /** The Intent WeChat sends back to the app's pay entry with a pay response of errCode. */
    private Intent payResponse(int errCode) {
        // Writes the response into a Bundle with the SDK's own toBundle, so the entry activity
        // reads back the same fields.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "TU100000";
        Bundle b = new Bundle();
        resp.toBundle(b);
        // content, sdk and the package name are used both as extras and as inputs to the checksum.
        // Changing one of them alone makes the extras and the checksum disagree.
        String content = "weixin://sendresp?appid=wxcampusstub0001";
        int sdk = 0x27000D00;
        return new Intent(main, WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // the checksum the SDK checks, made by its own helper
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void notificationSwitchesKept() throws Exception {
        main.findViewById(R.id.me_message_notification_ll).performClick();
        MessagePushActivity push = open(main, MessagePushActivity.class);
        // Voice starts off. Tapping remind and voice turns them on, and reopening the screen must
        // show both still on and vibration still off.
        assertFalse(push.findViewById(R.id.message_voice).isSelected());
        push.findViewById(R.id.message_remind).performClick();
        push.findViewById(R.id.message_voice).performClick();
        push.finish();
        back(main);
        main.findViewById(R.id.me_message_notification_ll).performClick();
        MessagePushActivity again = open(main, MessagePushActivity.class);
        assertTrue(again.findViewById(R.id.message_remind).isSelected());
        assertTrue(again.findViewById(R.id.message_voice).isSelected());
        assertFalse(again.findViewById(R.id.message_vibration).isSelected());
        shot(again, null, "j10_switches");
    }

    @Test
    public void aboutVersionAndPolicies() throws Exception {
        // Sets the server's version to 2.2.0, above the app's V2.1.2, so the about screen offers
        // the new version.
        server.store().section("start").getJSONObject("version").put("appVersion", "2.2.0");
        main.findViewById(R.id.me_about_us_ll).performClick();
        AboutUsActivity about = open(main, AboutUsActivity.class);
        assertEquals("V2.1.2", text(about, R.id.about_us_version));
        assertEquals("新版本V2.2.0", text(about, R.id.tv_version_code));
        shot(about, null, "j11_about");
        about.findViewById(R.id.rl_check_version).performClick();
        // Confirming the update dialog opens the app's market page by package id.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_sure_tv).performClick();
        assertEquals("market://details?id=com.quanetia.zkbiosecurity.campus",
                String.valueOf(shadowOf(about).getNextStartedActivity().getData()));
        about.findViewById(R.id.tv_private).performClick();
        PrivateActivity policy = open(about, PrivateActivity.class);
        // Both links open PrivateActivity. The end of the loaded URL tells the privacy policy
        // (/policy/app) from the user agreement (/policy/info).
        assertTrue(shadowOf((WebView) policy.findViewById(R.id.wb_view)).getLastLoadedUrl().endsWith("/policy/app"));
        about.findViewById(R.id.tv_user).performClick();
        PrivateActivity agreement = open(about, PrivateActivity.class);
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.wb_view)).getLastLoadedUrl().endsWith("/policy/info"));
    }

    @Test
    public void logOut() throws Exception {
        // The token saved at sign-in is known to the server before logout and unknown after it, so
        // logout must end the session on the server too.
        String token = (String) SharedPreferenceUtils.get("access_token", "");
        assertNotNull(server.store().accountOfToken(token));
        main.findViewById(R.id.me_logout_ll).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        shot(main, confirm, "j12_confirm");
        confirm.findViewById(R.id.dialog_logout_sure_tv).performClick();
        Intent login = started(main, LoginActivity.class);
        // A default of true means a missing is_start extra fails the check. Only an explicit false
        // passes.
        assertFalse(login.getBooleanExtra("is_start", true));
        assertTrue(main.isFinishing());
        assertEquals("", SharedPreferenceUtils.get("login_password", "x"));
        assertNull(server.store().accountOfToken(token));
    }

    @Test
    public void changePasswordChecks() throws Exception {
        main.findViewById(R.id.me_change_password_ll).performClick();
        ChangePasswordActivity change = open(main, ChangePasswordActivity.class);
        // Each row holds old, new, repeat and the expected toast. The order checked is: old
        // missing, new missing, length 6 to 18 (both 5 and 19 characters are refused), repeat
        // missing, then repeat different.
        String[][] cases = {
                {"", "", "", "请输入旧密码"},
                {"zw123456", "", "", "请输入新密码"},
                {"zw123456", "12345", "12345", "密码长度为6至18位"},
                {"zw123456", "1234567890123456789", "", "密码长度为6至18位"},
                {"zw123456", "new654321", "", "请再次输入新密码"},
                {"zw123456", "new654321", "new654322", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            // All three boxes are retyped on each pass, so no value is left over from the case
            // before.
            type(change, R.id.change_password_old_et, c[0]);
            type(change, R.id.change_password_new_et, c[1]);
            type(change, R.id.change_password_new_check_et, c[2]);
            change.findViewById(R.id.change_password_btn).performClick();
            assertEquals(c[3], String.valueOf(ShadowToast.getTextOfLatestToast()));
        }
        // The new box is not retyped and still holds new654321 from the last case. The local
        // checks pass, so only the server can refuse the wrong old password.
        type(change, R.id.change_password_old_et, "wrong123");
        type(change, R.id.change_password_new_check_et, "new654321");
        change.findViewById(R.id.change_password_btn).performClick();
        shot(change, waitForDialog("原密码错误"), "rule_change_password_refused");
        // The stored password value is the same as before, so the refusal changed nothing.
        assertEquals("7bf33fcb8f26e7e7297f612952098d66", me().optString("password"));
    }

    @Test
    public void changePhoneChecks() throws Exception {
        main.findViewById(R.id.me_change_phone).performClick();
        ChangePhoneActivity phone = open(main, ChangePhoneActivity.class);
        android.view.View code = phone.findViewById(R.id.register_get_verification_code_tv);
        android.view.View finish = phone.findViewById(R.id.change_password_btn);
        code.performClick();
        // With both boxes empty, the code button first asks for a phone number.
        assertEquals(phone.getString(R.string.enter_phone_number), String.valueOf(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.et_phone, "1391234");
        code.performClick();
        // With a 7-digit phone but no password, the password check comes before the phone format
        // check.
        assertEquals("请输入密码", String.valueOf(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.et_password, "zw123");
        code.performClick();
        assertEquals("手机号码格式不正确", String.valueOf(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.et_phone, "13800000002");
        code.performClick();
        // 13800000002 passes the local checks, but the server reports that it is already in use.
        waitForToast("该手机号已被使用");
        finish.performClick();
        // The finish button checks the password length first. zw123 has only 5 characters.
        assertEquals("密码长度为6至18位", String.valueOf(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.et_password, "zw123456");
        finish.performClick();
        assertEquals("请输入验证码", String.valueOf(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.et_phone, "13912345678");
        code.performClick();
        waitForToast("验证码已发送");
        code.performClick();
        // A second tap while the countdown runs only shows the wait message.
        assertEquals(phone.getString(R.string.get_verification_wait), String.valueOf(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.register_verification_code_et, "654321");
        finish.performClick();
        waitForToast("验证码错误");
        // The code is now right but the login password is wrong. The server refuses, the screen
        // stays open and the mobile remains 13800000001.
        type(phone, R.id.et_password, "zw654321");
        type(phone, R.id.register_verification_code_et, sentCode("13912345678"));
        finish.performClick();
        waitForToast("登录密码错误");
        assertFalse(phone.isFinishing());
        assertEquals("13800000001", me().optString("mobile"));
    }
}
