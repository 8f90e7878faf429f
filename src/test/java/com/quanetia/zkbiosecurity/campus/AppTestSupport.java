package com.quanetia.zkbiosecurity.campus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.base.BaseApplication;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.util.CommonDialog;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.view.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server for the app and walks the start screens as a person would. */
public final class AppTestSupport {
    public static final String USER = "zhangwei";
    public static final String PASSWORD = "zw123456";

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server and points the app at it. Url reads campus.baseUrl once per
     * Robolectric sandbox, so every start reuses the port the property already names.
     */
    public static StubServer startServer() throws IOException {
        String base = System.getProperty("campus.baseUrl", "");
        int port = base.startsWith("http://127.0.0.1:") ? URI.create(base).getPort() : 0;
        StubServer server = StubServer.start(port);
        System.setProperty("campus.baseUrl", server.baseUrl());
        if (!Url.getUrl("").equals(server.baseUrl())) {
            server.stop();
            throw new IllegalStateException("Url was read before campus.baseUrl was set: " + Url.getUrl(""));
        }
        BaseApplication.setIsFirst(false);
        return server;
    }

    /** The manifest's launcher, resolved through the package manager. */
    public static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return main.setClassName(app, found.get(0).activityInfo.name);
    }

    /** Starts the launcher and lets its 3 s splash pass. */
    public static LoginActivity openApp() {
        Intent launcher = launcherIntent();
        LoginActivity login = (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return login;
    }

    /** Taps "agree" on the privacy consent dialog. */
    public static void agreePrivacy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof CommonDialog) || !dialog.isShowing()) {
            throw new AssertionError("no privacy consent dialog: " + dialog);
        }
        dialog.findViewById(R.id.common_dialog_positive_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the account, ticks the consent box and taps login. */
    public static void typeAndLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_username_et)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        CheckBox consent = login.findViewById(R.id.login_checkbox);
        if (!consent.isChecked()) {
            consent.performClick();
        }
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Opens the app, agrees, signs in and shows the main screen. */
    public static MainActivity signIn(String user, String password) {
        LoginActivity login = openApp();
        agreePrivacy();
        typeAndLogin(login, user, password);
        return openMain(awaitStart(login, MainActivity.class));
    }

    public static MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Idles until from starts an activity of class to (permission requests pass by); a toast shown
     * meanwhile is reported.
     */
    public static Intent awaitStart(Activity from, Class<? extends Activity> to) {
        int toasts = ShadowToast.shownToastCount();
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null && found[0] == null;
                 next = shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && to.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            if (found[0] == null && ShadowToast.shownToastCount() > toasts) {
                throw new AssertionError("toast instead of " + to.getSimpleName() + ": " + ShadowToast.getTextOfLatestToast());
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Idles the main looper until done, for at most 10 s, so the server's answers arrive. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle(10);
        }
    }

    /** Idles the main looper for about ms of wall time. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The first shown TextView under root whose text is exactly text; null if none. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The text of id's TextView. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews under v, joined by "|". */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Draws the screen, and the dialog when given, into target/screens/name.png. */
    public static void shot(Activity a, Dialog dialog, String name) throws IOException {
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        savePng(bitmap, "target/screens", name);
    }

    /** Saves bitmap as dir/name.png. */
    public static void savePng(Bitmap bitmap, String dir, String name) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
