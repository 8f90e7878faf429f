/*
 * Drives the app's start in Robolectric against a local StubServer and records each screen. It
 * opens the launcher, captures the login screen and its consent dialog, agrees, and fills and
 * submits the login form. It then opens MainActivity and clicks each visible bottom tab. Every
 * capture goes through show, which idles the main looper, prints the visible texts and writes a
 * numbered PNG. The counter n orders files across the whole run, and the server is stopped in
 * finally whichever step fails.
 */
package com.quanetia.zkbiosecurity.campus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, run here in Robolectric against the stand-in server: the launcher, privacy
 * consent, sign-in with -Dcampus.user / -Dcampus.password, and the main screen with each of its
 * tabs. Prints each screen's texts and saves its picture under target/start/. Not part of the
 * test run; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * A relative path, so it resolves against the working directory; it is created at the start of
     * start().
     */
    private final File dir = new File("target/start");
    /**
     * Incremented before each save, so files are numbered from 1 in capture order, e.g.
     * 1-LoginActivity.png, then 2- followed by the dialog's class name.
     */
    private int n;

    @Test
    public void start() throws Exception {
        // System properties override the default account, so the walk can run with another login.
        String user = System.getProperty("campus.user", AppTestSupport.USER);
        String password = System.getProperty("campus.password", AppTestSupport.PASSWORD);
        // Must come before openApp, because startServer checks that Url already resolves to this
        // server's base URL.
        StubServer server = AppTestSupport.startServer();
        try {
            dir.mkdirs();
            System.out.println("stand-in server: " + server.baseUrl() + ", launcher: "
                    + AppTestSupport.launcherIntent().getComponent().getClassName());
            LoginActivity login = AppTestSupport.openApp();
            // Read right after openApp, while the consent dialog is still the latest dialog;
            // agreePrivacy then dismisses it.
            Dialog consent = ShadowDialog.getLatestDialog();
            show("LoginActivity", login.getWindow().getDecorView());
            show(consent.getClass().getSimpleName(), consent.getWindow().getDecorView());
            AppTestSupport.agreePrivacy();
            // Lets the dismissal settle before the form is filled.
            AppTestSupport.idle(500);
            ((EditText) login.findViewById(R.id.login_username_et)).setText(user);
            ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
            // The fields are filled before this capture so the picture shows the typed account;
            // typeAndLogin sets them again, ticks consent and submits.
            show("LoginActivity", login.getWindow().getDecorView());
            AppTestSupport.typeAndLogin(login, user, password);
            MainActivity main = AppTestSupport.openMain(AppTestSupport.awaitStart(login, MainActivity.class));
            // The pause gives the server's answers time to arrive, since idle keeps running the
            // looper for about that much wall time.
            AppTestSupport.idle(1500);
            show("MainActivity", main.getWindow().getDecorView());
            // Tabs in click order. A tab hidden for this account is skipped rather than clicked.
            int[] tabs = {R.id.rl_message, R.id.clock_ll, R.id.home_ll, R.id.entrance_ll, R.id.me_ll};
            for (int id : tabs) {
                View tab = main.findViewById(id);
                if (tab.getVisibility() == View.VISIBLE) {
                    tab.performClick();
                    AppTestSupport.idle(1500);
                    // Each capture is named after the tab's own label text, found through tabText,
                    // e.g. MainActivity- followed by that label.
                    show("MainActivity-" + ((TextView) ((ViewGroup) tab).findViewById(tabText(id))).getText(),
                            main.getWindow().getDecorView());
                }
            }
        } finally {
            server.stop();
        }
    }

    private static int tabText(int tab) {
        if (tab == R.id.rl_message) {
            return R.id.message_tv;
        }
        if (tab == R.id.clock_ll) {
            return R.id.clock_tv;
        }
        if (tab == R.id.home_ll) {
            return R.id.home_tv;
        }
        // Any id not matched above, me_ll included, maps to me_tv.
        return tab == R.id.entrance_ll ? R.id.entrance_tv : R.id.me_tv;
    }

    /** Prints the screen's shown texts and saves its picture as target/start/<n>-<name>.png. */
    private void show(String name, View root) throws Exception {
        // Flushes pending main-looper work so the texts and the drawing reflect the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Pre-increment makes the first file 1, not 0.
        File png = new File(dir, (++n) + "-" + name + ".png");
        System.out.println("== " + name + " (" + png + ")");
        for (String t : texts) {
            System.out.println("   " + t);
        }
        // The white fill sits behind areas the views leave transparent, which the PNG would
        // otherwise keep transparent.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree below it
        // is skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                // Password fields print one bullet per character, e.g. an 8-character password as
                // 8 bullets, so the console never shows the typed text.
                boolean secret = t.getTransformationMethod() instanceof PasswordTransformationMethod;
                out.add(secret ? t.getText().toString().replaceAll(".", "•") : t.getText().toString());
            } else if (t.getHint() != null && t.getHint().length() > 0) {
                // An empty field prints its hint in brackets, keeping it apart from typed text.
                out.add("[" + t.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
