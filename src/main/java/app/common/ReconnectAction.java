/*
 * A function that ignores its input. For each item it raises the retry counter shared through a
 * WebsocketWork, logs that count, and starts a new connection attempt.
 */
package app.common;

import com.raldeza.ballsaintscore.utils.WebsocketWork;

import io.reactivex.rxjava3.functions.Function;
import kotlin.Unit;

public final class ReconnectAction<T> implements Function {
    public final WebsocketWork websocketWork;

    @Override
    public Object apply(Object obj) {
        this.websocketWork.retryCount++;
        String text = "websocket正在进行第" + this.websocketWork.retryCount + "次重连";
        com.orhanobut.logger.Logger.d(text);
        // The counter is raised before the connection attempt, so the first retry logs 1.
        this.websocketWork.connectWebSocket();
        return Unit.INSTANCE;
    }

    public ReconnectAction(WebsocketWork websocketWork) {
        this.websocketWork = websocketWork;
    }
}
