/*
 * Runs the TestACC and TestATT console mains against a StubServer and checks what they print.
 * setUp gives the mains the server address through the campus.test.baseUrl system property and
 * maps the token they send to account 10001. run redirects System.out to a buffer, calls main,
 * restores the real stream and pulls the JSON answer out of the printed text. tearDown restores
 * System.out, clears the property and stops the server, so state does not leak into other tests.
 */
package com.quanetia.zkbiosecurity.campus.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanetia.zkbiosecurity.campus.test.acc.TestACC;
import com.quanetia.zkbiosecurity.campus.test.att.TestATT;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** The console harnesses' mains against the stand-in server. */
public class HarnessTest {
    private StubServer server;
    private PrintStream savedOut;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("campus.test.baseUrl", server.baseUrl() + "/");
        // The mains send this placeholder token; let it stand for the seed's employee.
        server.store().putToken("YOUR_ACCESS_TOKEN", server.store().accountById("10001"));
        // Kept so that run and tearDown can put the real stdout back.
        savedOut = System.out;
    }

    @After
    public void tearDown() {
        System.setOut(savedOut);
        System.clearProperty("campus.test.baseUrl");
        server.stop();
    }

    @Test
    public void accPrintsTheDoorRecordsOfThatDay() throws Exception {
        JSONObject answer = run(() -> TestACC.main(new String[0]), "/api/v1/acc/getDoorRecord");
        JSONArray rows = answer.getJSONArray("data");
        // Four door records are expected, all dated 2019-03-04, and the first row's time is
        // checked exactly.
        assertEquals(4, rows.length());
        for (int i = 0; i < rows.length(); i++) {
            assertTrue(rows.getJSONObject(i).getString("eventTime").startsWith("2019-03-04"));
        }
        assertEquals("2019-03-04 18:10:09", rows.getJSONObject(0).getString("eventTime"));
    }

    @Test
    public void attPrintsThePendingSignList() throws Exception {
        JSONObject answer = run(() -> TestATT.main(new String[0]), "/api/v1/att/getNoApprovalSign");
        // The account has no unapproved sign records, so an empty data array is expected.
        assertEquals(0, answer.getJSONArray("data").length());
    }

    /** Runs main, checks the printed "path:[params][answer]" line and returns the answer. */
    private JSONObject run(Runnable main, String path) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, so everything main printed is in buf when it returns; UTF-8 matches the
        // decoding below.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        main.run();
        // Restored before the assertions so that failure output goes to the real console.
        System.setOut(savedOut);
        String line = buf.toString(StandardCharsets.UTF_8.name()).trim();
        assertTrue(line, line.startsWith(path + ":["));
        // The answer is the text between the first "][" and the last character; for example,
        // "p:[{}][{"ret":"ok"}]" yields {"ret":"ok"}.
        String answer = line.substring(line.indexOf("][") + 2, line.length() - 1);
        JSONObject json = new JSONObject(answer);
        // The whole answer is the assertion message, so a failure shows what the server returned.
        assertEquals(answer, "ok", json.getString("ret"));
        assertTrue(json.getBoolean("success"));
        return json;
    }
}
