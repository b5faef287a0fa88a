/*
 * Drives the register screen: a phone is sent a code, the send label counts down while disabled,
 * and fill enters phone, two passwords and code before the action button is tapped. A good
 * registration ends the screen with result 8 and register_status true, leaving a logged-in user
 * with that phone. Form errors must show without any code having been sent. A forced backend
 * failure and a wrong code must each show a message, close loading and keep the screen open.
 */
package com.raldeza.ballsaintscore.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static com.raldeza.ballsaintscore.ui.LoginFlows.awaitSnackbar;
import static com.raldeza.ballsaintscore.ui.LoginFlows.loading;
import static com.raldeza.ballsaintscore.ui.LoginFlows.text;
import static com.raldeza.ballsaintscore.ui.LoginFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.model.UserModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MeRegisterActivityTest {

    /**
     * Runs once before any test in the class; the returned value is dropped, so only the call's
     * effect matters.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Each test begins by calling LoginFlows.loggedOut.
     */
    @Before
    public void setUp() {
        LoginFlows.loggedOut();
    }

    /** Fills the form for a phone that was just sent a code. */
    static void fill(View root, String phone, String first, String second, String code) {
        // Retypes the phone each time, so one call fills the whole form.
        type(root, R.id.edit_text_register_phone, phone);
        type(root, R.id.edit_text_register_password_first, first);
        type(root, R.id.edit_text_register_password_second, second);
        type(root, R.id.edit_text_register_password_code, code);
    }

    @Test
    public void registersThenLogsInAndReturnsResult8() {
        String phone = "13700000201";
        ActivityController<MeRegisterActivity> screen = Robolectric.buildActivity(MeRegisterActivity.class).setup();
        MeRegisterActivity activity = screen.get();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.edit_text_register_phone, phone);
        root.findViewById(R.id.text_view_register_send_sms).performClick();
        // 已发送 confirms the send; the label then shows 59 and the send view is disabled while
        // counting.
        awaitSnackbar("已发送");
        awaitMain(() -> text(root, R.id.text_view_register_send_sms).equals("重发(59)s"));
        assertFalse(root.findViewById(R.id.text_view_register_send_sms).isEnabled());
        // Away (reading the SMS) and back: the countdown carries on.
        screen.pause().stop().restart().resume();
        // Reaching 58 after the lifecycle round trip shows the count was kept.
        awaitMain(() -> text(root, R.id.text_view_register_send_sms).equals("重发(58)s"));

        fill(root, phone, "abc123", "abc123", TestSupport.server().lastSmsCode(phone));
        // All four fields filled enable the action button.
        assertTrue(root.findViewById(R.id.button_register_action).isEnabled());
        root.findViewById(R.id.button_register_action).performClick();
        awaitMain(activity::isFinishing);
        // Result 8 with register_status true is the pair that closes the login screen in
        // MeLoginActivityTest.
        assertEquals(8, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("register_status", false));
        awaitSnackbar("注册成功");
        // Registering also logs in: the current user has a token and the typed phone.
        assertNotNull(UserModel.currentUser.getToken());
        assertEquals(phone, UserModel.currentUser.getRealPhone());
    }

    @Test
    public void formChecksStopBadInputBeforeAnyRequest() {
        MeRegisterActivity activity = Robolectric.buildActivity(MeRegisterActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Each row holds first password, second password, code and message: empty, mismatched,
        // letters only (abcdefg), and a code containing a letter.
        String[][] cases = {
                {"", "", "123456", "请填写密码"},
                {"abc123", "abc124", "123456", "两次密码不同"},
                {"abcdefg", "abcdefg", "123456", "密码格式错误"},
                {"abc123", "abc123", "12345a", "验证码错误"},
        };
        for (String[] c : cases) {
            fill(root, "13700000202", c[0], c[1], c[2]);
            root.findViewById(R.id.button_register_action).performClick();
            awaitSnackbar(c[3]);
            // Each rejected form must leave loading off.
            assertFalse(c[3], loading(activity));
        }
        // No code was recorded for this phone, since the test never taps send; the checks above
        // ran without one.
        assertNull(TestSupport.server().lastSmsCode("13700000202"));
    }

    @Test
    public void serverAndNetworkErrorsReachTheScreen() {
        String phone = "13700000203";
        MeRegisterActivity activity = Robolectric.buildActivity(MeRegisterActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.edit_text_register_phone, phone);
        root.findViewById(R.id.text_view_register_send_sms).performClick();
        awaitSnackbar("已发送");
        String code = TestSupport.server().lastSmsCode(phone);

        // The backend fails: the error handler's result closes the loading and is shown.
        TestSupport.server().failNext("/api/members/registerMember", 500);
        // The real code is used, so only the forced 500 on registerMember makes this attempt fail.
        fill(root, phone, "abc123", "abc123", code);
        root.findViewById(R.id.button_register_action).performClick();
        awaitSnackbar("Decode Errorforced failure");
        assertFalse(loading(activity));

        // The backend refuses (wrong code): its message is shown.
        fill(root, phone, "abc123", "abc123", code.equals("000000") ? "111111" : "000000");
        // Sends a code other than the real one, 000000 or else 111111 when the real code is
        // 000000, and the backend's refusal is shown.
        root.findViewById(R.id.button_register_action).performClick();
        awaitSnackbar("验证码错误");
        assertFalse(loading(activity));
        // Neither failure closes the screen.
        assertFalse(activity.isFinishing());
    }
}
