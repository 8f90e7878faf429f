/*
 * Checks the StubServer's access rules with plain HttpURLConnection posts. API paths need an
 * access_token query parameter naming a token the server issued; /token/... paths such as the
 * version check and sign-in answer without one. Sign-in takes the phone number and the MD5 hex of
 * the password and returns a token that then opens the API, while a wrong password gets status 200
 * with a fail envelope. The post helper returns the status and, for 200 only, the parsed JSON
 * body.
 */
package com.quanetia.zkbiosecurity.campus.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The stand-in server's token rule and sign-in. */
public class StubServerTokenTest {
    private static final String COUNT = "/api/v1/msg/statisticalMsgCount";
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
    public void apiNeedsAKnownToken() throws Exception {
        // A missing parameter, an empty value and an unknown value all get 401.
        assertEquals(401, post(COUNT, "{}").code);
        assertEquals(401, post(COUNT + "?access_token=", "{}").code);
        assertEquals(401, post(COUNT + "?access_token=nope", "{}").code);
        // The version check answers without any token.
        Answer version = post("/token/version/checkUpdate", "{\"code\":\"GARDEN\"}");
        assertEquals(200, version.code);
        assertEquals("2.1.2", version.json.getJSONObject("data").getString("appVersion"));
    }

    @Test
    public void loginGivesATokenThatWorks() throws Exception {
        // The password is sent as its MD5 hex digest, computed by md5 below.
        Answer login = post("/token/login", "{\"phoneNumber\":\"13800000002\",\"password\":\"" + md5("ln123456") + "\"}");
        assertTrue(login.json.getBoolean("success"));
        JSONObject d = login.json.getJSONObject("data");
        assertEquals("10002", d.getString("customerId"));
        assertEquals("李娜", d.getString("personName"));
        String token = d.getString("token");

        // With the new token the count succeeds; account 10002 has one to-do message.
        Answer count = post(COUNT + "?access_token=" + token, "{\"appId\":\"A1001\",\"customerId\":\"10002\"}");
        assertEquals(200, count.code);
        assertEquals("ok", count.json.getString("ret"));
        assertEquals("1", count.json.getJSONObject("data").getJSONObject("todoMsg").getString("count"));
        // The first access_token counts.
        assertEquals(200, post(COUNT + "?access_token=" + token + "&access_token=x", "{}").code);
        // With the order swapped, the unknown first value decides, so the request gets 401.
        assertEquals(401, post(COUNT + "?access_token=x&access_token=" + token, "{}").code);
    }

    @Test
    public void wrongPasswordFailsWithAMessage() throws Exception {
        Answer a = post("/token/login", "{\"phoneNumber\":\"13800000002\",\"password\":\"" + md5("wrong1") + "\"}");
        // A wrong password is not an HTTP error. It gets status 200, success false, ret "fail", a
        // non-empty message and no token.
        assertEquals(200, a.code);
        assertFalse(a.json.getBoolean("success"));
        assertEquals("fail", a.json.getString("ret"));
        assertFalse(a.json.getString("msg").isEmpty());
        assertFalse(a.json.has("token"));
    }

    /**
     * Holds the status and, for 200 replies only, the parsed body; for other statuses json stays
     * null.
     */
    private static class Answer {
        int code;
        JSONObject json;
    }

    private Answer post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        Answer a = new Answer();
        // The status is read first because getInputStream throws on 4xx, so the body is read only
        // for 200.
        a.code = c.getResponseCode();
        if (a.code == 200) {
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                a.json = new JSONObject(buf.toString(StandardCharsets.UTF_8));
            }
        }
        // Frees the connection before the next call.
        c.disconnect();
        return a;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the number positive and %032x pads leading zeros, so a digest that starts
        // with byte 0x0a still gives 32 characters.
        return String.format("%032x", new BigInteger(1, d));
    }
}
