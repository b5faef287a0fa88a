/*
 * Exercises the login screen's two tabs, each a fragment inside a ViewPager, found by fragment
 * class through page. The phone tab sends a code, keeps counting across a lifecycle round trip,
 * refuses a wrong code and then logs in. The account tab first checks tab restyling, password
 * masking and button enabling, then logs in with a registered password. Links on both tabs must
 * start the find-password, register and agreement screens, and a register result of 8 closes
 * login. The last test opens a gated page through LoginHelper, which goes through login first and
 * then opens the page with the caller's extras.
 */
package com.raldeza.ballsaintscore.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static com.raldeza.ballsaintscore.ui.LoginFlows.awaitSnackbar;
import static com.raldeza.ballsaintscore.ui.LoginFlows.text;
import static com.raldeza.ballsaintscore.ui.LoginFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import app.common.Globals;
import app.common.LoginHelper;

@RunWith(RobolectricTestRunner.class)
public class MeLoginActivityTest {

    /**
     * Runs once before any test in the class; the returned value is dropped, so the call is made
     * only for its effect.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Each test begins by calling LoginFlows.loggedOut, and any account a test needs is registered
     * inside that test.
     */
    @Before
    public void setUp() {
        LoginFlows.loggedOut();
    }

    /**
     * Returns the view of the first attached fragment that is an instance of kind. Fragments exist
     * only after setup, and a missing page fails the test rather than returning null.
     */
    static View page(MeLoginActivity activity, Class<? extends Fragment> kind) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    @Test
    public void phoneTabSendsCodeCountsDownAndLogsIn() {
        String phone = "13700000101";
        ActivityController<MeLoginActivity> screen = Robolectric.buildActivity(MeLoginActivity.class).setup();
        MeLoginActivity activity = screen.get();
        View tab = page(activity, MeLoginActivity.PhoneLoginFragment.class);

        type(tab, R.id.edit_text_phone, phone);
        tab.findViewById(R.id.text_view_me_login_send_sms).performClick();
        // Waits until the label has switched to the countdown form before reading its exact value.
        awaitMain(() -> text(tab, R.id.text_view_me_login_send_sms).startsWith("重发("));
        // The first tick counts once: 60 -> 59.
        assertEquals("重发(59)s", text(tab, R.id.text_view_me_login_send_sms));
        // Away (reading the SMS) and back: the countdown carries on.
        screen.pause().stop().restart().resume();
        awaitMain(() -> text(tab, R.id.text_view_me_login_send_sms).equals("重发(58)s"));
        // The server records the code it sent for this phone; assertNotNull confirms the send
        // reached it.
        String code = TestSupport.server().lastSmsCode(phone);
        assertNotNull(code);

        ((CheckBox) tab.findViewById(R.id.check_box_private_protocol)).setChecked(true);
        // Picks a code sure to differ from the real one: a real 000000 gives 111111, and anything
        // else gives 000000.
        type(tab, R.id.edit_text_msg_code, code.equals("000000") ? "111111" : "000000");
        tab.findViewById(R.id.button_me_login).performClick();
        awaitSnackbar("验证码错误");
        // A wrong code shows the server's message and leaves the screen open.
        assertFalse(activity.isFinishing());

        type(tab, R.id.edit_text_msg_code, code);
        tab.findViewById(R.id.button_me_login).performClick();
        // With the right code the activity finishes with RESULT_OK, and the current user then
        // holds a token and the device id from Globals.M_UUID.
        awaitMain(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertNotNull(UserModel.currentUser.getToken());
        assertEquals(Globals.M_UUID, UserModel.currentUser.getDeviceId());
        // Moves the main looper clock 600 ms before the success snackbar is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        awaitSnackbar("登录成功");
    }

    @Test
    public void accountTabLogsInWithThePassword() throws Exception {
        String phone = "13700000102";
        // Registers first so the password login has an account to match.
        LoginFlows.registered(phone, "abc123");
        MeLoginActivity activity = Robolectric.buildActivity(MeLoginActivity.class).setup().get();
        View tab = page(activity, MeLoginActivity.AccountLoginFragment.class);
        TextView phoneTab = activity.findViewById(R.id.text_view_me_login_select_phone);
        TextView accountTab = activity.findViewById(R.id.text_view_me_login_select_account);

        // A tap moves the pager and restyles the tabs; a swipe (page change) restyles them back.
        accountTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The selected tab's text is #3B7CEC and its underline view is visible; the other
        // underline is INVISIBLE, not GONE.
        assertEquals(Color.parseColor("#3B7CEC"), accountTab.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_me_login_select_account).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_me_login_select_phone).getVisibility());
        ((ViewPager) activity.findViewById(R.id.viewpager_me_login)).setCurrentItem(0);
        // Setting page 0 straight on the pager, with no tab tap, must also restyle the tabs: phone
        // back to #3B7CEC, account back to #3D4C63.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#3B7CEC"), phoneTab.getCurrentTextColor());
        assertEquals(Color.parseColor("#3D4C63"), accountTab.getCurrentTextColor());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_me_login_select_account).getVisibility());

        // The eye toggles the masking.
        EditText password = tab.findViewById(R.id.edit_text_password);
        // The field starts masked; each tap on the status layout flips the transformation method,
        // so two taps restore it.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tab.findViewById(R.id.linear_layout_password_status).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tab.findViewById(R.id.linear_layout_password_status).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Either field may be filled last.
        type(tab, R.id.edit_text_password, "abc123");
        // With only the password typed the button stays disabled, and typing the account
        // afterwards enables it, so the check reacts to changes in either field.
        assertFalse(tab.findViewById(R.id.button_me_login).isEnabled());
        type(tab, R.id.edit_text_account, phone);
        assertTrue(tab.findViewById(R.id.button_me_login).isEnabled());
        ((CheckBox) tab.findViewById(R.id.check_box_private_protocol)).setChecked(true);
        tab.findViewById(R.id.button_me_login).performClick();
        awaitSnackbar("登录成功");
        // Finishing is checked only after the clock has moved 600 ms past the snackbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getRealPhone matching the typed account ties the logged-in user to the registered phone.
        assertEquals(phone, UserModel.currentUser.getRealPhone());
    }

    @Test
    public void linksOpenFindPasswordRegisterAndTheAgreements() {
        // Both tabs carry the same links, so the loop runs the same checks on each.
        MeLoginActivity activity = Robolectric.buildActivity(MeLoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        for (Class<? extends Fragment> kind : Arrays.asList(MeLoginActivity.PhoneLoginFragment.class,
                MeLoginActivity.AccountLoginFragment.class)) {
            View tab = page(activity, kind);
            tab.findViewById(R.id.text_view_me_find_password).performClick();
            // Find-password opens with a plain start, while register is started for a result; that
            // is what lets the result-8 case below close login.
            assertEquals(MeFindPasswordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            tab.findViewById(R.id.button_me_register).performClick();
            assertEquals(MeRegisterActivity.class.getName(),
                    shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
            tab.findViewById(R.id.text_view_contract).performClick();
            // The contract link is checked by its page extra of 1, and the privacy link must open
            // PrivateProtocol with page 2. The default of 0 makes a missing extra fail either
            // check.
            assertEquals(1, shadow.getNextStartedActivity().getIntExtra("page", 0));
            tab.findViewById(R.id.text_view_private_protocol).performClick();
            Intent second = shadow.getNextStartedActivity();
            assertEquals(PrivateProtocol.class.getName(), second.getComponent().getClassName());
            assertEquals(2, second.getIntExtra("page", 0));
        }

        // Back from the register screen with result 8 and register_status closes the login screen.
        View tab = page(activity, MeLoginActivity.PhoneLoginFragment.class);
        tab.findViewById(R.id.button_me_register).performClick();
        Intent register = shadow.getNextStartedActivityForResult().intent;
        // Hands back result 8 with register_status true, the pair MeRegisterActivityTest expects
        // after a good registration, and login must finish in turn.
        shadow.receiveResult(register, 8, new Intent().putExtra("register_status", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gatedPageOpensAfterLoginOrDirectlyWithAToken() throws Exception {
        String phone = "13700000103";
        LoginFlows.registered(phone, "abc123");
        // SetActivity only hosts the calls; args carries from=test so the test can see it arrive
        // on the opened page.
        SetActivity host = Robolectric.buildActivity(SetActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(host);
        Bundle args = new Bundle();
        args.putString("from", "test");

        // With no user logged in, launchWithLogin starts login for a result instead of the page,
        // and the request code must be above 255.
        LoginHelper.instance.launchWithLogin(host, args, SetPasswordActivity.class);
        ShadowActivity.IntentForResult toLogin = shadow.getNextStartedActivityForResult();
        assertEquals(MeLoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertTrue(toLogin.requestCode > 255);

        // Login is built from the very intent the host started, so it sees whatever
        // launchWithLogin put there.
        MeLoginActivity login = Robolectric.buildActivity(MeLoginActivity.class, toLogin.intent).setup().get();
        View tab = page(login, MeLoginActivity.AccountLoginFragment.class);
        type(tab, R.id.edit_text_account, phone);
        type(tab, R.id.edit_text_password, "abc123");
        ((CheckBox) tab.findViewById(R.id.check_box_private_protocol)).setChecked(true);
        tab.findViewById(R.id.button_me_login).performClick();
        awaitMain(login::isFinishing);

        // Feeds login's own result code and intent back to the host, as the system would, under
        // the request the host started. The host then has to open SetPasswordActivity with the
        // original from extra.
        shadow.receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("test", opened.getStringExtra("from"));

        // Logged in now: the page opens at once.
        LoginHelper.instance.launchWithLogin(host, args, SetPasswordActivity.class);
        // With a user now logged in, the same call starts the page straight away, with no login in
        // between.
        Intent direct = shadow.getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("test", direct.getStringExtra("from"));
    }
}
