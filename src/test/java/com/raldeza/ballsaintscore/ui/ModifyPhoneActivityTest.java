/*
 * Tests the phone-change screen: the masked current number, a get-code button enabled only for an
 * 11-digit new number, the resend countdown, and submission. Submission uses the code the server
 * recorded for that number. Refusals from the server show up as snackbars and leave the screen
 * open; the countdown keeps the button disabled until a minute has passed.
 */
package com.raldeza.ballsaintscore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.model.UserModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void aCodeForTheNewPhoneReplacesTheOld() {
        MeAccounts.register("16612064001", "abc123");
        ModifyPhoneActivity activity = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        TextView getCode = activity.findViewById(R.id.btn_get_code);
        // The current number is masked as its first three and last three digits with five
        // asterisks between them.
        assertEquals("166*****001", text(activity, R.id.et_phone));

        type(activity, R.id.et_phone_new, "1661206401");
        // Ten digits keep the button disabled; the eleventh enables it.
        assertFalse(getCode.isEnabled());
        type(activity, R.id.et_phone_new, "16612064011");
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        MeAccounts.awaitSnackbar("已发送");
        // One second into the countdown the button is disabled and its label has become a resend
        // counter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().startsWith("重发("));

        // The code is read from the server's record of the last SMS sent to the new number.
        type(activity, R.id.et_code, TestSupport.server().lastSmsCode("16612064011"));
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        MeAccounts.awaitSnackbar("修改成功");
        // getPhone keeps the masked form and getRealPhone the full number.
        assertEquals("166*****011", UserModel.currentUser.getPhone());
        assertEquals("16612064011", UserModel.currentUser.getRealPhone());
        // The screen finishes after a short delay once the change succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());

        MeAccounts.restart(); // settings reads the user back from preferences
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("166*****011", text(settings, R.id.tv_phone_status));
    }

    @Test
    public void refusalsLeaveTheButtonsAndTheCountdownEnds() {
        MeAccounts.register("16612064002", "abc123");
        ModifyPhoneActivity activity = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        TextView getCode = activity.findViewById(R.id.btn_get_code);

        type(activity, R.id.et_phone_new, "13800138000");
        getCode.performClick();
        // The server reports this number as taken, and the button stays enabled for another try.
        MeAccounts.awaitSnackbar("该手机号已被使用");
        assertTrue(getCode.isEnabled());

        type(activity, R.id.et_phone_new, "16612064012");
        getCode.performClick();
        MeAccounts.awaitSnackbar("已发送");
        // Whichever code the server sent, the test picks one that cannot match it.
        type(activity, R.id.et_code, "000000".equals(TestSupport.server().lastSmsCode("16612064012")) ? "111111" : "000000");
        activity.findViewById(R.id.btn_submit).performClick();
        MeAccounts.awaitSnackbar("验证码错误");
        assertFalse(activity.isFinishing());

        // Typing while it counts does not free the button; the end of the minute does.
        type(activity, R.id.et_phone_new, "16612064013");
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        // After 60 seconds the countdown ends and the button's first label returns.
        assertEquals("获取验证码", getCode.getText().toString());

        // Logged out meanwhile: submit asks for a login and the loading dialog goes.
        UserModel.Companion.clearUserData(activity);
        activity.findViewById(R.id.btn_submit).performClick();
        MeAccounts.awaitSnackbar("请先登录");
        // The login prompt also dismisses the loading dialog that submit opened.
        assertFalse(LoginFlows.loading(activity));
    }

    private static void type(ModifyPhoneActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
