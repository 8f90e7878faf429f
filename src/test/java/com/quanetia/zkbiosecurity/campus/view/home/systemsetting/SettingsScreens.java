package com.quanetia.zkbiosecurity.campus.view.home.systemsetting;

import static com.quanetia.zkbiosecurity.campus.AppTestSupport.find;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;

/** Walks the settings, visitor, car, device and bus screens as a person would. */
public final class SettingsScreens {
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private SettingsScreens() {
    }

    /** Signs the seeded employee in through the start screens and taps the Home tile labelled label. */
    public static Activity openTile(int label) {
        Activity main = AppTestSupport.signIn(AppTestSupport.USER, AppTestSupport.PASSWORD);
        RecyclerView grid = main.findViewById(R.id.home_menu_rv);
        tap(grid, main.getString(label));
        return next(main);
    }

    /** Starts the screen from started last, as the system would, and lets its first answers arrive. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        AppTestSupport.idle(50);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(c.get(), c);
            AppTestSupport.idle(300);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings a screen started by next back to the front, as when the one over it closes. */
    public static void back(Activity a) {
        CONTROLLERS.get(a).pause().resume();
        AppTestSupport.idle(300);
    }

    /** Clicks the view with id, then starts the screen it opens. */
    public static <T extends Activity> T open(Activity from, int id) {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** Hands callee's result back to caller, which started it for a result, once callee finished. */
    public static void returnTo(Activity caller, Activity callee) {
        AppTestSupport.idleUntil(callee::isFinishing);
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppTestSupport.idle(300);
    }

    /** The row of list showing text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** Taps the shown text under root: the nearest clickable view holding it. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" in " + texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppTestSupport.idle(300);
    }

    /** Taps text in the latest popup window. */
    public static void tapInPopup(String text) {
        AppTestSupport.idle(100);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    /** Sends the search key from the text box with id, after typing text into it. */
    public static void search(Activity a, int id, String text) {
        EditText box = a.findViewById(id);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle(300);
    }

    /** Taps text in the latest dialog. */
    public static void tapInDialog(String text) {
        AppTestSupport.idle(100);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The shown texts of a screen, joined by "|". */
    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static String texts(View root) {
        return root.isShown() ? AppTestSupport.texts(root) : "";
    }

    /** The texts of the dialogs that show. */
    public static String dialogText() {
        StringBuilder b = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                b.append(texts(d.getWindow().getDecorView()));
            }
        }
        return b.toString();
    }

    /** Idles until the screen shows text. */
    public static void await(Activity a, String text) {
        AppTestSupport.idleUntil(() -> texts(a).contains(text));
    }

    /**
     * Lets pictures load: Picasso's dispatcher batches on a delay of the paused clock, so the clock
     * is moved on about a second (which also closes tip dialogs).
     */
    public static void loadPictures() {
        for (int i = 0; i < 5; i++) {
            AppTestSupport.idle(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** Saves the screen, and the last dialog that shows over it, as target/screens/name.png. */
    public static void shot(Activity a, String name) throws Exception {
        Dialog over = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            over = d.isShowing() ? d : over;
        }
        AppTestSupport.shot(a, over, name);
    }
}
