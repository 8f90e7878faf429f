/*
 * Drives HttpRequestUtil from real Robolectric activities and checks the JSON it hands to the
 * callback in three failure cases: a token the server rejects, a body that is not JSON, and a port
 * where nothing listens. setUp starts a StubServer before every test and tearDown stops it. Each
 * request's callback stores its JSON in the answer field, and the test then idles the main looper
 * until that field is set. The 401 cases also check what happens to the screen: the saved password
 * is cleared, LoginActivity is started and the current activity finishes.
 */
package com.quanetia.zkbiosecurity.campus.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.view.ComingSoonActivity;
import com.quanetia.zkbiosecurity.campus.view.login.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** HttpRequestUtil's answers for a 401, a page that is not JSON and a failed connection. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilTest {
    /**
     * Message count path. The first test joins it to the server base with Url.getUrl; the last two
     * tests add it to an explicit host, port and /BiosecurityApp prefix.
     */
    private static final String COUNT = "/api/v1/msg/statisticalMsgCount";
    private StubServer server;
    /**
     * Set by each request's callback. idleUntil polls it until it is not null, so it must start as
     * null; JUnit builds a new instance for every test, which ensures that.
     */
    private JSONObject answer;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unknownTokenSignsOutToTheLoginScreen() throws Exception {
        // The StubServer answers an unknown token with 401 (see StubServerTokenTest), so the count
        // request fails this way.
        SharedPreferenceUtils.save("access_token", "nope");
        // With a saved password the 401 signs the user out. In the next test no password is saved
        // and the 401 is dropped.
        SharedPreferenceUtils.save("login_password", "zw123456");
        Activity screen = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        // Empty params; the lambda keeps whatever JSON reaches the callback.
        HttpRequestUtil.getInstance(screen).onHttpPost(Url.getUrl(COUNT), new HashMap<String, String>(), json -> answer = json);
        AppTestSupport.idleUntil(() -> answer != null);
        assertEquals("登录失效,请重新登录", answer.getString("msg"));
        assertFalse(answer.getBoolean("success"));
        // The password is overwritten with "" rather than removed; a removed key would return the
        // default "x".
        assertEquals("", SharedPreferenceUtils.get("login_password", "x"));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is opened with is_start set to false.
        assertFalse(login.getBooleanExtra("is_start", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onTheLoginScreenWithoutAPasswordA401IsDropped() {
        SharedPreferenceUtils.save("access_token", "nope");
        // On LoginActivity with is_start false and no saved password, the 401 is swallowed: the
        // callback never runs and the screen stays open.
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("is_start", false)).setup().get();
        HttpRequestUtil.getInstance(login).onHttpGet(Url.getUrl("/api/v1/msg/getTodoMsg"), null, json -> answer = json);
        // A fixed wait instead of idleUntil, because here success means that no answer ever
        // arrives.
        AppTestSupport.idle(1000);
        assertNull(answer);
        assertFalse(login.isFinishing());
    }

    @Test
    public void anAnswerThatIsNotJsonBecomesAFailure() throws Exception {
        // A bare JDK HttpServer on an ephemeral port (0). It answers every path with status 200
        // and an HTML body, so the failure comes from parsing the body, not from the status code.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            byte[] body = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        page.start();
        try {
            Activity screen = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
            // Built by hand so the request goes to this local page and not to the StubServer.
            String url = "http://127.0.0.1:" + page.getAddress().getPort() + "/BiosecurityApp" + COUNT;
            HttpRequestUtil.getInstance(screen).onHttpGet(url, new HashMap<String, String>(), json -> answer = json);
            AppTestSupport.idleUntil(() -> answer != null);
        } finally {
            // Stopped in finally so the port is released even if idleUntil fails.
            page.stop(0);
        }
        // A body that cannot be parsed yields ret "", a generic retry message and success false.
        assertEquals("", answer.getString("ret"));
        assertEquals("请求失败，请稍后重试", answer.getString("msg"));
        assertFalse(answer.getBoolean("success"));
    }

    @Test
    public void aClosedPortIsANetworkError() throws Exception {
        int port;
        // Gets a free port from the OS and closes it so that nothing listens there. It tries again
        // while the port's digits contain 401; for example, port 44015 would be skipped.
        do {
            // The code takes any error text holding "401" for a 401, a port number included.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        } while (String.valueOf(port).contains("401"));
        Activity screen = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        String url = "http://127.0.0.1:" + port + "/BiosecurityApp" + COUNT;
        // Uses the JSON-body post; the connection is refused because the port was released above.
        HttpRequestUtil.getInstance(screen).onHttpPostJson(url, new JSONObject(), json -> answer = json);
        AppTestSupport.idleUntil(() -> answer != null);
        // A refused connection yields ret 1000 and the network-unavailable message, and unlike a
        // 401 it does not finish the screen.
        assertEquals("1000", answer.getString("ret"));
        assertEquals("当前网络不可用，请检查你的网络设置", answer.getString("msg"));
        assertFalse(screen.isFinishing());
    }
}
