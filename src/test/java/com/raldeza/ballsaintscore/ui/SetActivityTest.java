/*
 * Tests the settings screen: the cache size label and clearing it through a confirm dialog, the
 * phone and password rows that send logged-out users to login, and logout. Logout clears the user,
 * opens login, and makes the old token unusable for updates. The dialog helper clicks a row, idles
 * the looper, checks the dialog text, then presses a button.
 */
package com.raldeza.ballsaintscore.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static com.raldeza.ballsaintscore.TestSupport.awaitValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.model.UserModel;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void cacheSizeIsShownAndClearedOnConfirm() throws IOException {
        MeAccounts.logOut();
        // External storage is marked mounted so getExternalCacheDir gives a directory and its
        // files count toward the total.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File external = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // Both caches are emptied first, so only the two files written below are counted.
        FileUtils.deleteFolder(cache);
        FileUtils.deleteFolder(external);
        File inCache = write(new File(cache, "pages/a.bin"), 3 * 1024);
        File inExternal = write(new File(external, "b.bin"), 2 * 1024 + 100);
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        // 3072 bytes plus 2148 bytes make 5220, which the label shows as 5KB.
        assertEquals("5KB", text(activity, R.id.tv_cache));

        // Cancel leaves the caches alone.
        dialogButton(activity, R.id.con_cache, "确定要清除缓存吗？", R.id.btn_cancel);
        assertTrue(inCache.exists());
        assertEquals("5KB", text(activity, R.id.tv_cache));

        dialogButton(activity, R.id.con_cache, "确定要清除缓存吗？", R.id.btn_confirm);
        MeAccounts.awaitSnackbar("清除完毕");
        assertFalse(inCache.exists());
        assertFalse(inExternal.exists());
        // Once both caches are cleared, the label reads 0B.
        assertEquals("0B", text(activity, R.id.tv_cache));
    }

    @Test
    public void phoneAndPasswordRowsGoThroughTheLoginGate() {
        MeAccounts.logOut();
        SetActivity loggedOut = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Logged out, the logout button is disabled, the phone shows as unbound, and both rows
        // open the login screen.
        assertFalse(loggedOut.findViewById(R.id.btn_logout).isEnabled());
        assertEquals("未绑定", text(loggedOut, R.id.tv_phone_status));
        assertEquals(MeLoginActivity.class.getName(), clickOpens(loggedOut, R.id.con_phone).getComponent().getClassName());
        assertEquals(MeLoginActivity.class.getName(), clickOpens(loggedOut, R.id.con_pwd).getComponent().getClassName());

        // An SMS login has no password yet, so the row reads 设置密码 and opens the editor with
        // isSetPwd true.
        MeAccounts.logInBySms("16612062002");
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.btn_logout).isEnabled());
        assertEquals("166*****002", text(activity, R.id.tv_phone_status));
        assertEquals("设置密码", text(activity, R.id.tv_pwd_title));
        assertEquals(ModifyPhoneActivity.class.getName(), clickOpens(activity, R.id.con_phone).getComponent().getClassName());
        Intent pwd = clickOpens(activity, R.id.con_pwd);
        assertEquals(SetPasswordActivity.class.getName(), pwd.getComponent().getClassName());
        assertTrue(pwd.getBooleanExtra("isSetPwd", false));
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        UserInfo user = MeAccounts.register("16612062003", "abc123");
        int id = user.getId();
        String token = user.getToken();
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();

        dialogButton(activity, R.id.btn_logout, "确定要退出登录吗？", R.id.btn_confirm);
        // The loading dialog shows this text while logout runs.
        assertEquals("正在退出", activity.getLoadingDialog().loadingText);

        awaitMain(activity::isFinishing);
        assertNull(UserModel.currentUser.getToken());
        assertEquals(MeLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MeAccounts.awaitSnackbar("已退出");
        // The stand-in dropped the token: it no longer authorises a change.
        UserViewModel vm = new UserViewModel(RuntimeEnvironment.getApplication());
        vm.updateUserInfo(id, "x", "", "", "", null, token, String.valueOf(id));
        // An update with the token saved before logout is refused with the login-expired message.
        assertEquals("登录失效", awaitValue(vm.updateResult).getData().getMessage());
    }

    private static void dialogButton(SetActivity activity, int row, String content, int button) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout confirmation is found under the same "clearCache" tag as the cache dialog.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("clearCache").requireView();
        assertEquals(content, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent clickOpens(SetActivity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is filled with zero bytes; only its length matters to the size label.
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static String text(SetActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
