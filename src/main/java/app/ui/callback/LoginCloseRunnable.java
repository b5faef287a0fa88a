/*
 * Runnable that finishes the given MeLoginActivity, so the close can be passed along as a task.
 */
package app.ui.callback;

import com.raldeza.ballsaintscore.ui.MeLoginActivity;

public final class LoginCloseRunnable implements Runnable {

    @Override
    public final void run() {
        this.host.finish();
    }

    public LoginCloseRunnable(MeLoginActivity host) {
        this.host = host;
    }

    public final MeLoginActivity host;
}
