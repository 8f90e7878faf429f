package com.quanetia.zkbiosecurity.campus.view.home.myapprove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.MainActivity;
import com.quanetia.zkbiosecurity.campus.view.login.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

/**
 * Walks the app as a person would against the stand-in server: sign-in from the launcher, screens
 * opened by the intents the app starts (the one below paused, resumed when the top one finishes).
 */
final class Flow {
    final StubServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> intents = new ArrayDeque<>();

    Flow() throws Exception {
        server = AppTestSupport.startServer();
    }

    /** Signs in, then taps the home tab's "my approvals" tile. */
    MyApproveActivity signIn(String user, String password) {
        MainActivity main = signInMain(user, password);
        main.findViewById(R.id.home_ll).performClick();
        idle(300);
        RecyclerView menu = main.findViewById(R.id.home_menu_rv);
        return tap(row(menu, main.getString(R.string.my_approve)), MyApproveActivity.class);
    }

    /** Launcher, privacy consent, sign-in: the main screen. */
    MainActivity signInMain(String user, String password) {
        Intent launcher = AppTestSupport.launcherIntent();
        push(Robolectric.buildActivity(LoginActivity.class, launcher), launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        AppTestSupport.agreePrivacy();
        AppTestSupport.typeAndLogin(top(), user, password);
        return next(MainActivity.class);
    }

    /** Waits until the top screen starts an activity of class to, and shows it on top. */
    <T extends Activity> T next(Class<T> to) {
        Intent intent = AppTestSupport.awaitStart(top(), to);
        stack.peek().pause();
        push(Robolectric.buildActivity(to, intent), intent);
        return to.cast(top());
    }

    /** Taps the view and shows the activity of class to that it starts. */
    <T extends Activity> T tap(View v, Class<T> to) {
        v.performClick();
        return next(to);
    }

    /** Waits until the top screen finishes; hands its result back and resumes the one below. */
    Activity back() {
        idleUntil(() -> top().isFinishing());
        ActivityController<? extends Activity> done = stack.pop();
        Intent started = intents.pop();
        Activity child = done.get();
        done.pause().stop().destroy();
        shadowOf(top()).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        stack.peek().resume();
        idle(500);
        return top();
    }

    Activity top() {
        return stack.peek().get();
    }

    private void push(ActivityController<? extends Activity> c, Intent intent) {
        stack.push(c);
        intents.push(intent);
        c.setup();
        idle(800);
    }

    /** Row pos of a list, after the list's answer arrived. */
    static View row(RecyclerView list, int pos) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos && list.getChildCount() > pos);
        return list.getChildAt(pos);
    }

    /** The row of a list that shows text, once the list's answer arrived. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                found[0] = text(list.getChildAt(i)).contains(text) ? list.getChildAt(i) : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Types text into the search box boxId of the page that holds list, and searches. */
    static void search(View list, int boxId, String text) {
        View page = list;
        while (page.findViewById(boxId) == null) {
            page = (View) page.getParent();
        }
        EditText box = page.findViewById(boxId);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Picks item pos of the bottom choice dialog now showing. */
    static void choose(int pos) {
        idle(100);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.list_data);
        row(items, pos).performClick();
        idle(100);
    }

    /** The first view of the type in root's tree, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** All shown texts under v, joined by "|". */
    static String text(View v) {
        return AppTestSupport.texts(v);
    }

    /** Saves the top screen (or the dialog now showing) as target/myapprove/name.png. */
    void shot(String name) throws Exception {
        idle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bitmap));
        AppTestSupport.savePng(bitmap, "target/myapprove", name);
    }

    /**
     * Calls an endpoint as the account with login name user (POST: JSON body, GET: query) and returns
     * the answer, e.g. to file an application as the applicant.
     */
    JSONObject call(String user, String method, String path, String... kv) throws Exception {
        JSONObject body = new JSONObject();
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
            query.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return send(user, method, path + "?" + query, "GET".equals(method) ? null : body);
    }

    /** Posts a JSON body as the account with login name user. */
    JSONObject callJson(String user, String path, JSONObject body) throws Exception {
        return send(user, "POST", path + "?", body);
    }

    private JSONObject send(String user, String method, String pathAndQuery, JSONObject body) throws Exception {
        String token = server.store().issueToken(server.store().accountByLogin(user));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery.replace("?", "?access_token=" + token
                + (pathAndQuery.endsWith("?") ? "" : "&"))).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!answer.optBoolean("success")) {
            throw new AssertionError(pathAndQuery + ": " + answer);
        }
        return answer;
    }

    void stop() {
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        server.stop();
    }

    static void idleUntil(BooleanSupplier done) {
        AppTestSupport.idleUntil(done);
    }

    static void idle(long ms) {
        AppTestSupport.idle(ms);
    }
}
