package com.quanetia.zkbiosecurity.campus.view.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/** Screen steps on top of AppTestSupport: opening screens, results, rows, pulls, tips, screenshots. */
public final class AppStart {
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private AppStart() {
    }



    /** The launcher screen past its splash and the agreed privacy consent: the sign-in form. */
    public static LoginActivity launch() {
        LoginActivity login = AppTestSupport.openApp();
        AppTestSupport.agreePrivacy();
        return login;
    }


    /** Waits for from to start cls, then runs that screen with the Intent it was given. */
    public static <T extends Activity> T open(final Activity from, Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, AppTestSupport.awaitStart(from, cls)).setup();
        CONTROLLERS.put(c.get(), c);
        idle();
        return c.get();
    }

    /** Waits for from to start an Intent with action (an outside app, e.g. a picture picker). */
    public static Intent started(final Activity from, final String action) {
        final Intent[] next = new Intent[1];
        waitFor(action, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && action.equals(next[0].getAction()));
        return next[0];
    }

    /** The user comes back to a screen opened by open: it pauses and resumes. */
    public static void comeBack(Activity screen) {
        CONTROLLERS.get(screen).pause().resume();
        idle();
    }

    /** Back on from, which started finished for a result: the result arrives, then from resumes. */
    public static void deliver(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        result(from, finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The answer to from's request (an Intent equal to the one it started), as Android gives it. */
    public static void result(Activity from, Intent request, int code, Intent data) {
        ActivityController<?> c = CONTROLLERS.get(from);
        if (c != null) {
            c.pause();
        }
        shadowOf(from).receiveResult(request, code, data);
        if (c != null) {
            c.resume();
        }
        idle();
    }

    /** The row view at position of a list, laid out. */
    public static View row(RecyclerView rv, int position) {
        idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    /** Runs the main looper (and the answers the server posts to it) until done holds; 10 s at most. */
    public static void waitFor(String what, BooleanSupplier done) {
        try {
            AppTestSupport.idleUntil(done);
        } catch (AssertionError e) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /**
     * A finger drags the list of a PullToRefreshLayout down (refresh) or up (load more); waits until
     * the screen reports the answer on the bar.
     */
    public static void pull(ViewGroup layout, boolean up) {
        // The bar of the pull before hides after a pause; a new pull starts only then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rv = (RecyclerView) layout.getChildAt(layout.getChildCount() - 1);
        rv.scrollBy(0, up ? 1000000 : -1000000);
        idle();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        float step = (up ? -40 : 40) * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 8 * step, 0));
        final TextView label = (TextView) ((ViewGroup) layout.getChildAt(up ? 1 : 0)).getChildAt(2);
        final String done = layout.getResources().getString(up ? R.string.widget_load_succeed : R.string.widget_refresh_succeed);
        waitFor("pull answered", () -> done.equals(label.getText().toString()));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with text shows. */
    public static void waitForToast(final String text) {
        waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits until a tip dialog (AlertDialogView's) shows text; returns it. */
    public static Dialog waitForTip(final String text) {
        waitFor("tip " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View tv = d == null ? null : d.findViewById(R.id.dialog_tip_tv);
            return d != null && d.isShowing() && tv != null && text.equals(((TextView) tv).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The SMS code the stand-in gateway last sent to phone for purpose ("reset", "register"). */
    public static String smsCode(StubServer server, String purpose, String phone) throws Exception {
        return server.store().section("start").getJSONObject("smsCodes").getJSONObject(purpose)
                .getJSONObject(phone).getString("code");
    }

    /** Draws the screen, and the dialog when given, into target/screens/name.png. */
    public static void shot(Activity a, Dialog dialog, String name) throws Exception {
        idle();
        AppTestSupport.shot(a, dialog, name);
    }
}
