package com.quanetia.zkbiosecurity.campus.view.home.myapply;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;

/** Walks from the app's start to "my applications", drives its screens, and files applications through the stand-in server. */
final class MyApplyTestSupport {
    static final String DAY = LocalDate.now().plusDays(3).toString();

    private MyApplyTestSupport() {
    }

    /** Signs in as zhangwei, opens the home tab and taps the "my applications" tile. */
    static MyApplyActivity openMyApply() {
        MainActivity main = AppTestSupport.signIn(AppTestSupport.USER, AppTestSupport.PASSWORD);
        main.findViewById(R.id.home_ll).performClick();
        RecyclerView menu = main.findViewById(R.id.home_menu_rv);
        AppTestSupport.idleUntil(() -> row(menu, main.getString(R.string.my_apply)) != null);
        row(menu, main.getString(R.string.my_apply)).performClick();
        return start(main, MyApplyActivity.class);
    }

    /** Taps the view with id on from and shows the activity it starts. */
    static <T extends Activity> T open(Activity from, int id, Class<T> to) {
        from.findViewById(id).performClick();
        return start(from, to);
    }

    static <T extends Activity> T start(Activity from, Class<T> to) {
        T next = Robolectric.buildActivity(to, AppTestSupport.awaitStart(from, to)).setup().get();
        AppTestSupport.idle(300);
        return next;
    }

    /** The list with id once it shows at least min rows. */
    static RecyclerView list(Activity a, int id, int min) {
        RecyclerView rv = a.findViewById(id);
        AppTestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= min);
        AppTestSupport.idle(100);
        return rv;
    }

    /** The first row whose texts contain text; null if none. */
    static View row(RecyclerView rv, String text) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row showing text and shows the detail it starts. */
    static <T extends Activity> T openRow(Activity from, RecyclerView rv, String text, Class<T> to) {
        View row = row(rv, text);
        assertNotNull("no row with " + text + " in " + texts(rv), row);
        row.performClick();
        return start(from, to);
    }

    /** The texts of the visible TextViews under v, joined by "|". */
    static String texts(View v) {
        return AppTestSupport.texts(v);
    }

    /** Waits until the activity's texts contain text. */
    static void await(Activity a, String text) {
        AppTestSupport.idleUntil(() -> texts(a.getWindow().getDecorView()).contains(text));
    }

    static boolean moreShown(Activity a) {
        return a.findViewById(R.id.title_bar_right_iv).getVisibility() == View.VISIBLE;
    }

    /** Title-bar "more" → the one item → remark → OK; returns the tip shown, after the screen's 2 s. */
    static String withdraw(Activity a, String remark) {
        a.findViewById(R.id.title_bar_right_iv).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("no cancel menu", menu != null && menu.isShowing());
        RecyclerView items = menu.findViewById(R.id.list_data);
        row(items, a.getString(R.string.cancel2)).performClick();
        AppTestSupport.idle(50);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edt)).setText(remark);
        edit.findViewById(R.id.sure_btn).performClick();
        return tip();
    }

    /** Waits for a tip dialog and returns its text, letting 2 s pass after it. */
    static String tip() {
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_tv) != null);
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_tv)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return text;
    }

    /** Saves the activity's window, 2000 px tall so long details fit, as target/myapply/name.png. */
    static void shot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 2000);
        Bitmap bmp = Bitmap.createBitmap(720, 2000, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        AppTestSupport.savePng(bmp, "target/myapply", name);
    }

    /** Calls the stand-in server as zhangwei, as the form screens do; returns the answer. */
    static JSONObject api(StubServer server, String method, String path, String... kv) throws Exception {
        String token = call(server, "POST", "/token/login", new JSONObject().put("phoneNumber", AppTestSupport.USER)
                .put("password", md5(AppTestSupport.PASSWORD))).getJSONObject("data").getString("token");
        JSONObject body = new JSONObject();
        StringBuilder query = new StringBuilder("?access_token=" + token);
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
            query.append('&').append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return call(server, method, path + ("GET".equals(method) ? query : "?access_token=" + token), body);
    }

    /** Like api, failing unless the server answers success. */
    static JSONObject file(StubServer server, String method, String path, String... kv) throws Exception {
        JSONObject answer = api(server, method, path, kv);
        assertTrue(path + ": " + answer, answer.getBoolean("success"));
        return answer;
    }

    private static JSONObject call(StubServer server, String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
