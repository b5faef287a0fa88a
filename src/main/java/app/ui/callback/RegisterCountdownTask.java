/*
 * Timer task that lowers the register activity's countdown once per run, sends message 0 to its
 * handler, and stops itself at zero.
 */
package app.ui.callback;

import com.raldeza.ballsaintscore.ui.MeRegisterActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class RegisterCountdownTask extends TimerTask {

    public final MeRegisterActivity host;

    @Override
    public void run() {
        MeRegisterActivity activity = this.host;
        activity.countdown--;
        activity.handler.sendEmptyMessage(0);
        // At zero or below it cancels the host's timer and clears the field, so no further tick
        // runs. The handler has already received the final message by then.
        if (this.host.countdown <= 0) {
            Timer timer = this.host.timer;
            timer.cancel();
            this.host.timer = null;
        }

    }

    public RegisterCountdownTask(MeRegisterActivity host) {
        super();
        this.host = host;
    }
}
