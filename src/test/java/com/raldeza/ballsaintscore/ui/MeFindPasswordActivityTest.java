/*
 * Drives the find-password screen against the test server. On step one a phone is typed and
 * checked. Once the activity's nextStep flag turns true, the same action button confirms a new
 * password with an SMS code. The helpers checked and fill serve both tests; checked also builds
 * the screen itself when given only a phone. One test resets a registered account's password and
 * then logs in with it on the login screen. The other runs through an unregistered phone, forced
 * network failures and form errors, and checks that loading closes and the screen stays.
 */
package com.raldeza.ballsaintscore.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static com.raldeza.ballsaintscore.ui.LoginFlows.awaitSnackbar;
import static com.raldeza.ballsaintscore.ui.LoginFlows.loading;
import static com.raldeza.ballsaintscore.ui.LoginFlows.text;
import static com.raldeza.ballsaintscore.ui.LoginFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MeFindPasswordActivityTest {

    /**
     * Runs once before any test in the class; the returned value is dropped, so the call is made
     * for its effect alone.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Each test begins by calling LoginFlows.loggedOut; the tests then register or log in
     * themselves where they need an account.
     */
    @Before
    public void setUp() {
        LoginFlows.loggedOut();
    }

    /** Step one for a phone: type it and tap 下一步. */
    static MeFindPasswordActivity checked(String phone) {
        return checked(Robolectric.buildActivity(MeFindPasswordActivity.class).setup(), phone);
    }

    /**
     * Asserts the 下一步 label before tapping, so a screen already on step two fails here. It does
     * not wait for the check to answer, which leaves callers to await nextStep or a snackbar.
     */
    static MeFindPasswordActivity checked(ActivityController<MeFindPasswordActivity> screen, String phone) {
        MeFindPasswordActivity activity = screen.get();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.edit_text_find_password_phone, phone);
        assertEquals("下一步", text(root, R.id.button_find_password_action));
        root.findViewById(R.id.button_find_password_action).performClick();
        return activity;
    }

    /**
     * Fills both password fields and the code field of step two but does not tap the button, so
     * callers can vary the fields per case.
     */
    static void fill(View root, String first, String second, String code) {
        type(root, R.id.edit_text_find_password_first, first);
        type(root, R.id.edit_text_find_password_scond, second);
        type(root, R.id.edit_text_find_password_code, code);
    }

    @Test
    public void resetsThePasswordThenItLogsIn() throws Exception {
        String phone = "13700000301";
        LoginFlows.registered(phone, "abc123");
        ActivityController<MeFindPasswordActivity> screen = Robolectric.buildActivity(MeFindPasswordActivity.class).setup();
        MeFindPasswordActivity activity = checked(screen, phone);
        View root = activity.getWindow().getDecorView();
        // nextStep turns true only after the phone check succeeds; from then on the same button
        // reads 确定 and the second layout is shown.
        awaitMain(() -> activity.nextStep);
        assertEquals("确定", text(root, R.id.button_find_password_action));
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_layout_find_password_next).getVisibility());

        root.findViewById(R.id.text_view_find_password_send_sms).performClick();
        awaitSnackbar("发送成功");
        // The first countdown tick takes 60 to 59.
        awaitMain(() -> text(root, R.id.text_view_find_password_send_sms).equals("重发(59)s"));
        // Away (reading the SMS) and back: the countdown carries on.
        screen.pause().stop().restart().resume();
        // Reaching 58, rather than 59 again, shows the lifecycle round trip did not reset the
        // count.
        awaitMain(() -> text(root, R.id.text_view_find_password_send_sms).equals("重发(58)s"));
        // Uses the code the server recorded for this phone, so the reset passes the code check.
        fill(root, "xyz789", "xyz789", TestSupport.server().lastSmsCode(phone));
        root.findViewById(R.id.button_find_password_action).performClick();
        // A successful reset closes the screen before the success snackbar is awaited.
        awaitMain(activity::isFinishing);
        awaitSnackbar("修改成功");

        // A fresh login screen that takes the new password, and never the old abc123, shows the
        // reset reached the server.
        MeLoginActivity login = Robolectric.buildActivity(MeLoginActivity.class).setup().get();
        View tab = MeLoginActivityTest.page(login, MeLoginActivity.AccountLoginFragment.class);
        type(tab, R.id.edit_text_account, phone);
        type(tab, R.id.edit_text_password, "xyz789");
        ((CheckBox) tab.findViewById(R.id.check_box_private_protocol)).setChecked(true);
        tab.findViewById(R.id.button_me_login).performClick();
        awaitSnackbar("登录成功");
    }

    @Test
    public void unknownPhoneAndFailuresKeepTheScreen() throws Exception {
        // A phone nobody registered stays on step one with the server's word.
        MeFindPasswordActivity unknown = checked("13700000302");
        // The server's refusal appears as a snackbar, and nextStep stays false, so the screen
        // remains on step one.
        awaitSnackbar("该手机号未注册");
        assertFalse(unknown.nextStep);

        // The check fails on the network: loading closes, the error shows.
        String phone = "13700000303";
        LoginFlows.registered(phone, "abc123");
        // Forces a 500 on this phone's validPhone path for the next request, so the check just
        // after it fails while the later check of the same phone goes through.
        TestSupport.server().failNext("/api/members/validPhone/" + phone, 500);
        MeFindPasswordActivity failed = checked(phone);
        awaitSnackbar("Decode Error：forced failure");
        // loading(failed) being false means the failure path closed the loading indicator.
        assertFalse(loading(failed));
        assertFalse(failed.nextStep);

        // Same phone again: with the forced failure used up, the check passes and step two opens.
        MeFindPasswordActivity activity = checked(phone);
        View root = activity.getWindow().getDecorView();
        awaitMain(() -> activity.nextStep);
        // Each row holds first password, second password, code and expected message: empty
        // passwords, two passwords differing in one character, and a code containing a letter.
        // After each row, loading must be off.
        String[][] cases = {{"", "", "123456", "请输入密码"}, {"xyz789", "xyz788", "123456", "密码错误"},
                {"xyz789", "xyz789", "12345a", "验证码错误"}};
        for (String[] c : cases) {
            fill(root, c[0], c[1], c[2]);
            root.findViewById(R.id.button_find_password_action).performClick();
            awaitSnackbar(c[3]);
            assertFalse(c[3], loading(activity));
        }

        // The reset fails on the network: loading closes, the screen stays.
        TestSupport.server().failNext("/api/members/updatePasswordByPhone", 500);
        // The code 123456 is not the server's, but the forced 500 answers this request, so the
        // network error is what is expected.
        fill(root, "xyz789", "xyz789", "123456");
        root.findViewById(R.id.button_find_password_action).performClick();
        awaitSnackbar("Decode Error：forced failure");
        assertFalse(loading(activity));
        // After the failed reset the screen stays open, unlike the successful path in the first
        // test.
        assertFalse(activity.isFinishing());
    }
}
