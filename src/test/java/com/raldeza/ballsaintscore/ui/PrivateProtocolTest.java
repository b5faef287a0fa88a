/*
 * Tests that PrivateProtocol loads a page into its WebView based on the int "page" extra. Page 2
 * gives the privacy policy and page 1 the user agreement; the button finishes the screen.
 */
package com.raldeza.ballsaintscore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivateProtocolTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static PrivateProtocol open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateProtocol.class).putExtra("page", page);
        // setup() runs the lifecycle through resume, so the page has already been requested when
        // this returns.
        return Robolectric.buildActivity(PrivateProtocol.class, intent).setup().get();
    }

    private static String loaded(PrivateProtocol activity) {
        // Robolectric's WebView renders nothing, so the test checks the last URL the shadow
        // recorded.
        return shadowOf((WebView) activity.findViewById(R.id.webview_private_protocol)).getLastLoadedUrl();
    }

    @Test
    public void pageTwoIsThePrivacyPolicyAndOtherPagesTheAgreement() {
        PrivateProtocol privacy = open(2);
        assertEquals("https://docs.example/private.html", loaded(privacy));
        assertEquals("https://docs.example/user-agreement.html", loaded(open(1)));

        privacy.findViewById(R.id.button_private_protocol).performClick();
        assertTrue(privacy.isFinishing());
    }
}
