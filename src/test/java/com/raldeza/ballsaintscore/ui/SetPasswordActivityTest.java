/*
 * Tests the password screen in both modes set by the isSetPwd extra. Setting a first password
 * hides the old-password block; changing one shows it. Submit is enabled only when each field in
 * use holds six characters, and server or format errors appear as snackbars with the screen left
 * open. A success finishes the screen after a short delay and is checked by logging in with the
 * new password.
 */
package com.raldeza.ballsaintscore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
public class SetPasswordActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void aFirstPasswordIsSet() {
        MeAccounts.logInBySms("16612063001");
        SetPasswordActivity activity = open(true);
        // In set mode the old-password block is hidden and the title says set rather than change.
        assertEquals(View.GONE, activity.findViewById(R.id.view_modify_pwd).getVisibility());
        assertEquals("设置密码", text(activity, R.id.tv_title));

        // et_phone and et_phone_new hold the new password and its confirmation, despite their ids.
        type(activity, R.id.et_phone, "abc123");
        type(activity, R.id.et_phone_new, "abc12");
        // A five-character confirmation keeps submit disabled.
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
        type(activity, R.id.et_phone_new, "abc123");
        activity.findViewById(R.id.btn_submit).performClick();

        MeAccounts.awaitSnackbar("设置成功");
        // setPwd becomes 1 on currentUser, and the settings row later reads 修改密码.
        assertEquals(1, UserModel.currentUser.getSetPwd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());

        MeAccounts.restart(); // settings reads the user back from preferences
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("修改密码", text(settings, R.id.tv_pwd_title));
        // The test then logs in with the password it just set.
        MeAccounts.logIn("16612063001", "abc123");
    }

    @Test
    public void thePasswordIsChangedWithTheOldOne() {
        MeAccounts.register("16612063002", "abc123");
        SetPasswordActivity activity = open(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_modify_pwd).getVisibility());
        assertEquals("修改密码", text(activity, R.id.tv_title));

        type(activity, R.id.et_old, "abc123");
        type(activity, R.id.et_phone, "xyz789");
        type(activity, R.id.et_phone_new, "xyz789");
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        // The loading dialog shows this text while the change request runs.
        assertEquals("请稍后", activity.getLoadingDialog().loadingText);

        MeAccounts.awaitSnackbar("修改成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        MeAccounts.logIn("16612063002", "xyz789");
    }

    @Test
    public void errorsReachTheScreen() {
        MeAccounts.register("16612063003", "abc123");
        SetPasswordActivity activity = open(false);
        type(activity, R.id.et_old, "abc12");
        type(activity, R.id.et_phone, "xyz789");
        type(activity, R.id.et_phone_new, "xyz789");
        // Each field in use needs six characters, the old one too.
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());

        type(activity, R.id.et_old, "wrong1");
        activity.findViewById(R.id.btn_submit).performClick();
        // A six-character but wrong old password passes the length gate and is refused by the
        // server.
        MeAccounts.awaitSnackbar("原密码错误");

        type(activity, R.id.et_phone_new, "xyz788");
        activity.findViewById(R.id.btn_submit).performClick();
        // A mismatched confirmation is reported as a separate error.
        MeAccounts.awaitSnackbar("两次密码不一致");

        type(activity, R.id.et_phone, "123456");
        type(activity, R.id.et_phone_new, "123456");
        activity.findViewById(R.id.btn_submit).performClick();
        // An all-digit password gets the format error, and the screen stays open.
        MeAccounts.awaitSnackbar("密码格式有误");
        assertFalse(activity.isFinishing());
    }

    private static SetPasswordActivity open(boolean isSetPwd) {
        Intent intent = new Intent().putExtra("isSetPwd", isSetPwd);
        // The extra picks the mode: true for setting a first password, false for changing one.
        return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
    }

    private static void type(SetPasswordActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
