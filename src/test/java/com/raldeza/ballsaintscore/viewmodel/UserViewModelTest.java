/*
 * Runs UserViewModel's sign-up and password-login flow against StubServer. It requests an SMS code
 * for a new phone, registers with the code the server issued, then logs in and checks the
 * signed-in user. Each step waits for its LiveData with awaitValue before the next one starts,
 * because registering needs the code from sendSms and logging in needs the account that
 * registering created.
 */
package com.raldeza.ballsaintscore.viewmodel;

import static com.raldeza.ballsaintscore.TestSupport.awaitValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import org.robolectric.RuntimeEnvironment;

import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.model.UserModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.viewmodel.coroutine.RegisterErrorHandler;
import app.viewmodel.coroutine.UserRegisterCoroutine;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserViewModelTest {

    @BeforeClass
    public static void server() {
        // Before App.onCreate, whose websocket work may be the first to read the setting.
        TestSupport.server();
    }

    @Test
    public void registersThenLogsInWithThePassword() {
        StubServer server = TestSupport.server();
        UserViewModel vm = new UserViewModel(RuntimeEnvironment.getApplication());
        String phone = "13912345678";

        // Type "1" asks for a register code, which StubServer refuses for a phone it already
        // knows; users live in its memory, so repeating this on the same server instance fails.
        vm.sendSms(phone, "1");
        assertEquals(0, awaitValue(vm.smsResult).getData().getStatusCode());
        // lastSmsCode reads the code the server issued; that code works only once, because useCode
        // removes it.
        vm.launchRequest(new UserRegisterCoroutine(vm, phone, "abc123", server.lastSmsCode(phone), null),
                new RegisterErrorHandler(vm, null));
        assertEquals(0, awaitValue(vm.refreshResult).getData().getStatusCode());

        vm.loginByAccount(phone, "abc123");
        BaseBean<UserInfo> login = awaitValue(vm.loginResult);
        assertEquals(0, login.getData().getStatusCode());
        assertNotNull(UserModel.currentUser.getToken());
        // StubServer masks "phone" as 139*****678 and sends the full number only as "account", so
        // this checks that the unmasked value reached currentUser.
        assertEquals(phone, UserModel.currentUser.getRealPhone());
    }
}
