package com.quanetia.zkbiosecurity.campus.view.home.formapply;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.db.DatabaseManager;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.widget.DateAndTimePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app from its start against the stand-in server: sign-in, Home tab, a tile, the screens it opens. */
final class HomeRun {
    private static final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private HomeRun() {
    }

    /** The shared start (AppTestSupport) on a fresh phone: the database singleton would keep the last test's rows. */
    static StubServer startServer() throws Exception {
        Field db = DatabaseManager.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        requests.clear();
        controllers.clear();
        return AppTestSupport.startServer();
    }

    /** Launcher, privacy consent, sign-in as zhangwei, main screen on the Home tab. */
    static MainActivity signIn() {
        MainActivity main = AppTestSupport.signIn(AppTestSupport.USER, AppTestSupport.PASSWORD);
        main.findViewById(R.id.home_ll).performClick();
        idle(200);
        return main;
    }

    /** Taps the Home grid's tile labelled label and opens what it starts. */
    static <T extends Activity> T tile(MainActivity main, String label, Class<T> screen) {
        RecyclerView grid = main.findViewById(R.id.home_menu_rv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (label.contentEquals(((TextView) cell.findViewById(R.id.item_home_menu_tv)).getText())) {
                cell.performClick();
                return next(main, screen);
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Home → 表单申请 → the row rowId, opening screen. */
    static <T extends Activity> T form(int rowId, Class<T> screen) {
        FormApplyActivity forms = tile(signIn(), "表单申请", FormApplyActivity.class);
        forms.findViewById(rowId).performClick();
        return next(forms, screen);
    }

    /** Waits until from has started screen, then creates it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, AppTestSupport.awaitStart(from, screen));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the field, turns the date-time picker to time ("yyyy-MM-dd HH:mm") and confirms. */
    static void pickTime(Activity a, int field, String time) {
        a.findViewById(field).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DateAndTimePopWindow) p).setTime(time);
        // setTime turns the year wheel (from last year on) to this year or the last only; turning it resets the month.
        int year = Integer.parseInt(time.substring(0, 4)) - Calendar.getInstance().get(Calendar.YEAR) + 1;
        WheelView years = p.getContentView().findViewById(R.id.pop_wheel_view_1);
        if (years.getCurrentItem() != year) {
            years.setCurrentItem(year);
            ((WheelView) p.getContentView().findViewById(R.id.pop_wheel_view_2)).setCurrentItem(Integer.parseInt(time.substring(5, 7)) - 1);
            ((WheelView) p.getContentView().findViewById(R.id.pop_wheel_view_3)).setCurrentItem(Integer.parseInt(time.substring(8, 10)) - 1);
        }
        p.getContentView().findViewById(R.id.pop_sure_tv).performClick();
        idle(300);
    }

    /** Taps the field, turns the wheel popup to position and confirms. */
    static void pickWheel(Activity a, int field, int position) {
        a.findViewById(field).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) p.getContentView().findViewById(R.id.pop_wheel_view_1)).setCurrentItem(position);
        p.getContentView().findViewById(R.id.pop_sure_tv).performClick();
        idle(300);
    }

    /** Taps the button and waits until the screen closes or a toast or tip dialog shows; the toast or tip text. */
    static String submit(Activity a, int button) {
        int toasts = ShadowToast.shownToastCount();
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(button).performClick();
        String[] said = new String[1];
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != before && d != null && d.findViewById(R.id.dialog_tip_tv) != null) {
                said[0] = ((TextView) d.findViewById(R.id.dialog_tip_tv)).getText().toString();
            } else if (ShadowToast.shownToastCount() > toasts) {
                said[0] = ShadowToast.getTextOfLatestToast();
            }
            return said[0] != null;
        });
        return said[0];
    }

    /** The shown row of the list that holds a text equal to label (waiting for it to load). */
    static View row(Activity a, int list, String label) {
        View[] found = new View[1];
        until(() -> {
            RecyclerView rv = a.findViewById(list);
            for (int i = 0; i < rv.getChildCount() && found[0] == null; i++) {
                if (has(rv.getChildAt(i), label)) {
                    found[0] = rv.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean has(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the screen caller started for a result. */
    static <T extends Activity> T forResult(Activity caller, Class<T> screen) {
        ShadowActivity.IntentForResult r = shadowOf(caller).getNextStartedActivityForResult();
        if (r == null || !screen.getName().equals(r.intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + screen.getSimpleName());
        }
        T a = open(screen, r.intent);
        requests.put(a, r);
        return a;
    }

    /** The intent as the other side gets it: through a Parcel, extras copied. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, parcelled(intent)).setup();
        controllers.put(c.get(), c);
        idle(300);
        return c.get();
    }

    /** The screen comes to the front again (another closed over it). */
    static void resume(Activity a) {
        controllers.get(a).pause().resume();
        idle(300);
    }

    /** Hands the finished screen's result back to caller, as the system would. */
    static void back(Activity caller, Activity screen) {
        if (!screen.isFinishing()) {
            throw new AssertionError(screen.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(caller).receiveResult(requests.remove(screen).intent, shadowOf(screen).getResultCode(),
                parcelled(shadowOf(screen).getResultIntent()));
        resume(caller);
    }

    static void until(BooleanSupplier done) {
        AppTestSupport.idleUntil(done);
    }

    static void idle(long ms) {
        AppTestSupport.idle(ms);
    }

    /** Saves the activity's window as target/formapply/name.png. */
    static void shot(Activity a, String name) throws Exception {
        // Image loads deliver after a delay on the (fake) system clock: let it pass.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            idle(100);
        }
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(b));
        File dir = new File("target/formapply");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
