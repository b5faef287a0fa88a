/*
 * Shared stateless Runnable that shows one fixed message through SnackbarHelper's single instance.
 */
package app.ui.callback;

import app.common.SnackbarHelper;

public final class LoginSuccessToast implements Runnable {

    @Override
    public final void run() {
        SnackbarHelper.instance.showSnackbar("登录成功");
    }

    public static final LoginSuccessToast INSTANCE = new LoginSuccessToast();
}
