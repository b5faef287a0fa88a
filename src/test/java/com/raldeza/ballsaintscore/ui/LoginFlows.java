package com.raldeza.ballsaintscore.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.model.UserModel;

import org.robolectric.RuntimeEnvironment;

import app.common.SnackbarHelper;
import app.dialog.LoadingDialogFragment;
import app.network.ApiClient;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Steps shared by the login, register and find-password tests. */
final class LoginFlows {
    private LoginFlows() {
    }

    /** No saved user and no token, as after a fresh install. */
    static void loggedOut() {
        UserModel.Companion.clearUserData(RuntimeEnvironment.getApplication());
        UserModel.restoreDone = true;
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Whether the activity shows its loading dialog. */
    static boolean loading(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoadingDialogFragment);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the snackbar host (the last started activity) shows the text. */
    static void awaitSnackbar(String text) {
        awaitMain(() -> SnackbarHelper.currentActivity != null
                && shows(SnackbarHelper.currentActivity.getWindow().getDecorView(), text));
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Registers a member on the stand-in directly (setup for tests that need an existing account). */
    static void registered(String phone, String password) throws InterruptedException {
        TestSupport.server();
        UserInfo sent = (UserInfo) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> ApiClient.INSTANCE.apiService.sendSms(phone, "1", c));
        if (sent.getStatusCode() != 0) throw new AssertionError(sent.getMessage());
        String code = TestSupport.server().lastSmsCode(phone);
        UserInfo done = (UserInfo) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> ApiClient.INSTANCE.apiService.register(phone, password, code, "1", c));
        if (done.getStatusCode() != 0) throw new AssertionError(done.getMessage());
    }
}
