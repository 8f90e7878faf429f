/*
 * Tests the StubServer's SMS code rules over raw HTTP: request a code for a phone, then spend it
 * on the password reset endpoint. LoginMessageHandler.smsCode reads the code stored under a
 * purpose and a phone, so the test knows the random code without any SMS being sent. One test
 * checks the rules in order: an unregistered phone is refused, a code is bound to its phone, a
 * resend replaces the old code, expiry is forced by editing the store, and a code is used up by
 * its first successful reset.
 */
package com.quanetia.zkbiosecurity.campus.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The stand-in SMS gateway's rule: a random code per phone and purpose, used once, refused when wrong or stale. */
public class SmsCodeRuleTest {
    private static final String PHONE = "13800000002";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void codesAreCheckedPerPhoneAndUsedOnce() throws Exception {
        // A phone with no account gets the not-registered message.
        assertEquals("该手机号未注册", post("/token/sendMsg/valid", "{\"phone\":\"13912345678\"}").getString("msg"));
        assertTrue(post("/token/sendMsg/valid", "{\"phone\":\"" + PHONE + "\"}").getBoolean("success"));
        // The valid endpoint stores a six-digit code under the reset purpose only; the register
        // purpose stays empty for this phone.
        String first = LoginMessageHandler.smsCode(server.store(), "reset", PHONE);
        assertTrue(first.matches("\\d{6}"));
        assertNull(LoginMessageHandler.smsCode(server.store(), "register", PHONE));
        // The right code sent with another phone counts as stale, not wrong, because that phone
        // has no code.
        assertEquals("验证码已失效，请重新获取", reset("13800000003", first).getString("msg"));

        post("/token/sendMsg/valid", "{\"phone\":\"" + PHONE + "\"}");
        String second = LoginMessageHandler.smsCode(server.store(), "reset", PHONE);
        // Two random codes can be the same, so the wrong-code check runs only when the second
        // differs from the first.
        if (!second.equals(first)) {
            assertEquals("验证码错误", reset(PHONE, first).getString("msg"));
        }
        // Moves the stored expiry one millisecond into the past, so the next reset sees the code
        // as stale without waiting.
        server.store().section("start").getJSONObject("smsCodes").getJSONObject("reset").getJSONObject(PHONE)
                .put("expires", System.currentTimeMillis() - 1);
        assertEquals("验证码已失效，请重新获取", reset(PHONE, second).getString("msg"));

        post("/token/sendMsg/valid", "{\"phone\":\"" + PHONE + "\"}");
        String third = LoginMessageHandler.smsCode(server.store(), "reset", PHONE);
        JSONObject ok = reset(PHONE, third);
        assertTrue(ok.getBoolean("success"));
        // The server stores newPassword exactly as sent, so a plain marker string is enough to
        // check it.
        assertEquals("new-hash", server.store().accountByLogin(PHONE).getString("password"));
        // A code that has just worked is refused as stale when used again.
        assertEquals("验证码已失效，请重新获取", reset(PHONE, third).getString("msg"));
    }

    private JSONObject reset(String phone, String code) throws Exception {
        JSONObject a = post("/token/login/resetPassword", new JSONObject().put("phone", phone)
                .put("newPassword", "new-hash").put("verificationCode", code).toString());
        // Every reply keeps ret and success in step: "ok" with true, "fail" with false.
        assertEquals(a.getBoolean("success") ? "ok" : "fail", a.getString("ret"));
        return a;
    }

    /**
     * Sets no Content-Type and reads getInputStream directly; that call throws on an error status,
     * so this helper only works for replies with status 200.
     */
    private JSONObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
