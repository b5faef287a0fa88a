package com.raldeza.ballsaintscore.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitValue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.model.UserModel;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.common.SnackbarHelper;
import app.viewmodel.coroutine.LoginByPhoneCoroutine;
import app.viewmodel.coroutine.LoginByPhoneErrorHandler;
import app.viewmodel.coroutine.RegisterErrorHandler;
import app.viewmodel.coroutine.UserRegisterCoroutine;

/** Accounts for the "me" screens' tests, made and logged in through the app's own view model. */
public final class MeAccounts {
    private MeAccounts() {
    }

    /** Registers phone with password against the stand-in, then logs in with it. */
    public static UserInfo register(String phone, String password) {
        UserViewModel vm = new UserViewModel(RuntimeEnvironment.getApplication());
        vm.sendSms(phone, "1");
        assertEquals(0, awaitValue(vm.smsResult).getData().getStatusCode());
        vm.launchRequest(new UserRegisterCoroutine(vm, phone, password, TestSupport.server().lastSmsCode(phone), null),
                new RegisterErrorHandler(vm, null));
        assertEquals(0, awaitValue(vm.refreshResult).getData().getStatusCode());
        return logIn(phone, password);
    }

    public static UserInfo logIn(String phone, String password) {
        UserViewModel vm = new UserViewModel(RuntimeEnvironment.getApplication());
        vm.loginByAccount(phone, password);
        assertEquals(0, awaitValue(vm.loginResult).getData().getStatusCode());
        return UserModel.currentUser;
    }

    /** Logs in by SMS code; an unknown phone gets an account without a password (setPwd 0). */
    public static UserInfo logInBySms(String phone) {
        UserViewModel vm = new UserViewModel(RuntimeEnvironment.getApplication());
        vm.sendSms(phone, "2");
        assertEquals(0, awaitValue(vm.smsResult).getData().getStatusCode());
        vm.launchRequest(new LoginByPhoneCoroutine(vm, phone, TestSupport.server().lastSmsCode(phone), null),
                new LoginByPhoneErrorHandler(vm, null));
        assertEquals(0, awaitValue(vm.loginResult).getData().getStatusCode());
        return UserModel.currentUser;
    }

    /** A restart: the user in memory is forgotten, and the next getUserInfo() reads it back from preferences. */
    public static void restart() {
        UserModel.currentUser = new UserInfo();
        UserModel.restoreDone = false;
    }

    public static void logOut() {
        UserModel.Companion.clearUserData(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits until the activity that hosts snackbars shows text (a snackbar slides in after the
     * one before it has slid out, so the clock is moved on too).
     */
    public static void awaitSnackbar(String text) {
        long end = System.currentTimeMillis() + 10_000;
        while (!shows(SnackbarHelper.currentActivity, text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no snackbar " + text);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static boolean shows(Activity activity, String text) {
        return activity != null && find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
