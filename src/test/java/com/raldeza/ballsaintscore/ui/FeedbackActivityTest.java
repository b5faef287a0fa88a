/*
 * Drives the feedback form of the Robolectric-built activity while the server from TestSupport
 * answers its request. Text is entered with setText, which fires the form's listeners, so the
 * counters and the submit button update at once. A click then sends the form. One test waits for
 * the success snackbar, reads what the server recorded and checks that the form was cleared. The
 * other makes the server fail the request, waits for the loading dialog to close and checks that
 * the typed content is still there.
 */
package com.raldeza.ballsaintscore.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startServer() {
        // Called once for the class so the server object exists before any activity sends a
        // request; the returned value is not needed here.
        TestSupport.server();
    }

    @Test
    public void feedbackIsSentAndTheFormCleared() {
        MeAccounts.logOut();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        // The trailing space counts toward the counter (six characters plus the space gives
        // 7/300), but it is trimmed from the content the server receives.
        type(activity, R.id.et_contnet, "比分更新很快 ");
        type(activity, R.id.et_phone, "13812345678");
        assertEquals("7/300", text(activity, R.id.tv_content_count));
        assertEquals("11/30", text(activity, R.id.tv_phone_count));
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("正在提交", activity.getLoadingDialog().loadingText);

        MeAccounts.awaitSnackbar("提交成功");
        List<JsonObject> received = TestSupport.server().feedback();
        JsonObject last = received.get(received.size() - 1);
        assertEquals("比分更新很快", last.get("content").getAsString());
        assertEquals("13812345678", last.get("contact").getAsString());
        // After MeAccounts.logOut() the request carries userId 0.
        assertEquals(0, last.get("userId").getAsInt());
        assertEquals("", text(activity, R.id.et_contnet));
        assertEquals("0/300", text(activity, R.id.tv_content_count));
        assertEquals("0/30", text(activity, R.id.tv_phone_count));
        // Once the content is cleared after a successful send, the submit button is disabled
        // again.
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void aFailedSendKeepsTheForm() {
        MeAccounts.register("16612065002", "abc123");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        // Blank content leaves the button off.
        type(activity, R.id.et_phone, "13812345678");
        // Content of only spaces counts as blank, so the button stays disabled even though a phone
        // number is present.
        type(activity, R.id.et_contnet, "   ");
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
        type(activity, R.id.et_contnet, "比分");
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        // The next request to this path answers 500, so the click below takes the failure path.
        TestSupport.server().failNext("/api/feedback/add", 500);
        activity.findViewById(R.id.btn_submit).performClick();

        // The loading dialog going away marks the end of the failed request, and only then is the
        // kept content checked.
        awaitMain(() -> !LoginFlows.loading(activity));
        assertEquals("比分", text(activity, R.id.et_contnet));
    }

    /**
     * setText fires the activity's text listeners, which is why the counters and the button state
     * can be checked right after typing.
     */
    private static void type(FeedbackActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(FeedbackActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
