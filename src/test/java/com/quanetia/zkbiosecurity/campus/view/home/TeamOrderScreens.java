package com.quanetia.zkbiosecurity.campus.view.home;

import static com.quanetia.zkbiosecurity.campus.AppTestSupport.find;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.widget.wheelview.WheelView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Iterator;

/** Walks the team and meal-order screens as a person would, and talks to the stand-in as other jobs do. */
public final class TeamOrderScreens {
    private TeamOrderScreens() {
    }

    /** Signs in through the start screens and taps the Home tile labelled label. */
    public static Activity openTile(String user, String password, int label) {
        Activity main = AppTestSupport.signIn(user, password);
        RecyclerView grid = main.findViewById(R.id.home_menu_rv);
        View tile = find(grid, main.getString(label));
        assertNotNull("no Home tile " + main.getString(label), tile);
        while (tile.getParent() != grid) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        return next(main);
    }

    /** Starts the screen the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        AppTestSupport.idle(50);
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T a = Robolectric.buildActivity(cls, intent).setup().get();
            AppTestSupport.idle(200);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view with id, then the screen it starts. */
    public static <T extends Activity> T click(Activity from, int id) {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** The view with id in the nearest ancestor of text's view that holds one (e.g. a row's + button). */
    public static View near(View root, String text, int id) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** The list row (a RecyclerView child) showing text. */
    public static View row(View root, String text) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown texts under root, joined by "|". */
    public static String texts(View root) {
        return root.isShown() ? AppTestSupport.texts(root) : "";
    }

    /**
     * Turns the wheels of the latest date or month popup to day's year, month (and day), as a person
     * would, and taps its sure text. The year wheel starts at last year.
     */
    public static void pickWheels(LocalDate day, boolean withDay) {
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] ids = {R.id.pop_wheel_view_1, R.id.pop_wheel_view_2, R.id.pop_wheel_view_3};
        int[] items = {day.getYear() - LocalDate.now().getYear() + 1, day.getMonthValue() - 1, day.getDayOfMonth() - 1};
        for (int i = 0; i < (withDay ? 3 : 2); i++) {
            WheelView wheel = root.findViewById(ids[i]);
            wheel.setCurrentItem(items[i] == 0 ? 1 : 0);
            wheel.setCurrentItem(items[i]);
        }
        root.findViewById(R.id.pop_sure_tv).performClick();
        AppTestSupport.idle(200);
    }

    /** Pages the calendar to day's month with its arrows and taps day's cell. */
    public static void tapDay(CalendarView calendar, LocalDate day) {
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        for (int i = 0; i < 240; i++) {
            String title = ((TextView) header.getChildAt(1)).getText().toString();
            int shown = Integer.parseInt(title.substring(0, 4)) * 12 + Integer.parseInt(title.substring(5, title.length() - 1)) - 1;
            int want = day.getYear() * 12 + day.getMonthValue() - 1;
            if (shown == want) {
                break;
            }
            header.getChildAt(shown < want ? 2 : 0).performClick();
        }
        View grid = calendar.getChildAt(2);
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * grid.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.idle(200);
    }

    /** Signs user in at the stand-in over HTTP, as another device would; the token. */
    public static String token(StubServer server, String user, String password) throws Exception {
        JSONObject body = new JSONObject().put("phoneNumber", user).put("password", StringUtils.md5(password));
        return call(server, "", "POST", "/token/login", body).getJSONObject("data").getString("token");
    }

    /** One call to the stand-in: POST with params as the JSON body, GET with them in the query. */
    public static JSONObject call(StubServer server, String token, String method, String path, JSONObject params) throws Exception {
        StringBuilder url = new StringBuilder(server.baseUrl() + path + "?access_token=" + token);
        if ("GET".equals(method)) {
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                String k = it.next();
                url.append('&').append(k).append('=').append(java.net.URLEncoder.encode(params.getString(k), "UTF-8"));
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
