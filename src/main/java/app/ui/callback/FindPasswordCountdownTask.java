/*
 * Timer task that lowers the host's countdown by one on each run and sends message 0 to its
 * handler. It never cancels itself.
 */
package app.ui.callback;

import com.raldeza.ballsaintscore.ui.MeFindPasswordActivity;

import java.util.TimerTask;

public final class FindPasswordCountdownTask extends TimerTask {

    public final MeFindPasswordActivity host;

    @Override
    public void run() {
        host.countdown--;
        host.handler
            .sendEmptyMessage(0);
    }

    public FindPasswordCountdownTask(MeFindPasswordActivity host) {
        super();
        this.host = host;
    }
}
