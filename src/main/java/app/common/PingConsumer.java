/*
 * Sends a one-character text frame over the OkHttp socket currently held by a WebsocketWork on
 * every emission it receives, without reading the emitted value.
 */
package app.common;

import com.raldeza.ballsaintscore.utils.WebsocketWork;

import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.WebSocket;

public final class PingConsumer<T> implements Consumer<T> {
    public final WebsocketWork websocketWork;

    @Override  
	public void accept(T t) {
        WebSocket okHttpWebSocket = this.websocketWork.webSocket;
        // While no socket is held, the emission is dropped silently.
        if (okHttpWebSocket != null) {
            okHttpWebSocket.send("1");
        }
    }

    public PingConsumer(WebsocketWork websocketWork) {
        this.websocketWork = websocketWork;
    }
}
