/*
 * Runnable that finishes the given MeFindPasswordActivity, so the close can be handed to anything
 * that runs a Runnable.
 */
package app.ui.callback;

import com.raldeza.ballsaintscore.ui.MeFindPasswordActivity;

public final class ActivityCloseRunnable implements Runnable {

    @Override
    public final void run() {
        this.host.finish();
    }

    public ActivityCloseRunnable(MeFindPasswordActivity host) {
        this.host = host;
    }

    public final MeFindPasswordActivity host;
}
