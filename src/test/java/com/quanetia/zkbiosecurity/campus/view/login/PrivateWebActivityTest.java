/*
 * Checks that the two clickable spans in the sign-in screen's consent text each start
 * PrivateWebActivity, and that the WebView on each started screen loads its own page. The test
 * treats the first span as the user agreement and the second as the privacy policy. Each span
 * click is followed by open, which waits for the sign-in screen to start the web screen.
 * Robolectric's WebView shadow then reports the last URL the screen loaded.
 */
package com.quanetia.zkbiosecurity.campus.view.login;

import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.launch;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.open;
import static com.quanetia.zkbiosecurity.campus.view.login.AppStart.shot;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.me.PrivateWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The consent text's two links open the user agreement and the privacy policy pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h720dp")
public class PrivateWebActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void consentLinksLoadTheAgreementAndThePolicy() throws Exception {
        LoginActivity login = launch();
        shot(login, null, "j6_login_consent");
        TextView consent = login.findViewById(R.id.login_consent);
        // Collects every ClickableSpan across the whole consent text; exactly two are expected.
        ClickableSpan[] links = ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // Calls the span's onClick with the TextView itself, as a tap on the link would.
        links[0].onClick(consent);
        PrivateWebActivity agreement = open(login, PrivateWebActivity.class);
        assertEquals("https://policy.vendor.example/policy/app",
                shadowOf((WebView) agreement.findViewById(R.id.private_web_view)).getLastLoadedUrl());
        links[1].onClick(consent);
        // open takes the next activity the sign-in screen started, so this is a second web screen,
        // separate from the agreement one.
        PrivateWebActivity policy = open(login, PrivateWebActivity.class);
        assertEquals("https://policy.vendor.example/policy/info",
                shadowOf((WebView) policy.findViewById(R.id.private_web_view)).getLastLoadedUrl());
        // The policy page is drawn to an image for the record.
        shot(policy, null, "j6_privacy_policy");
    }
}
