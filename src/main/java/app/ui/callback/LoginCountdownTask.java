/*
 * Timer task for the phone login fragment that lowers countdownSeconds by one on each run and
 * sends message 0 to timerHandler. The task never stops itself.
 */
package app.ui.callback;

import com.raldeza.ballsaintscore.ui.MeLoginActivity;

import java.util.TimerTask;

public final class LoginCountdownTask extends TimerTask {

    public final MeLoginActivity.PhoneLoginFragment host;

    @Override
    public void run() {
        MeLoginActivity.PhoneLoginFragment fragment = this.host;
        fragment.countdownSeconds--;
        fragment.timerHandler.sendEmptyMessage(0);
    }

    public LoginCountdownTask(MeLoginActivity.PhoneLoginFragment host) {
        super();
        this.host = host;
    }
}
