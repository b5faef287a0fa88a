/*
 * Runs as a WorkManager job that opens one OkHttp websocket and turns its traffic into EventBus
 * posts. doWork builds the client and starts the connection. After that the listener callbacks run
 * on their own and share the fields for the live socket, the heartbeat subscription and the
 * delayed reconnect. Every JSON text frame is posted as a WebsocketEvent, and SHORT_EVENTDATA
 * frames are also split into MatchInfoEvent posts by the two static handlers. A STOP
 * WebsocketEvent on the bus, or the worker being stopped, goes through disconnect, which cancels
 * both subscriptions and closes the socket.
 */
package com.raldeza.ballsaintscore.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.raldeza.ballsaintscore.bean.MatchInfoEvent;
import com.raldeza.ballsaintscore.bean.WebsocketEvent;

import app.common.Globals;
import app.common.ReconnectAction;
import app.common.PingConsumer;
import app.network.ApiClient;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps a websocket connection open, sends heartbeats and posts the received
 * messages and match events on the event bus.
 */
public final class WebsocketWork extends Worker {
    /**
     * Reset to 0 in onOpen; no other line in this class reads or changes it.
     */
    public int retryCount;
    /**
     * Built in doWork and read by connectWebSocket, so doWork must run first or newWebSocket is
     * called on a null client.
     */
    public OkHttpClient mClient;
    /**
     * Null until onOpen stores the opened socket, and set back to null in onClosed, onFailure and
     * disconnect.
     */
    public WebSocket webSocket;

    /**
     * Subscription to the 30-second tick; replaced on each open and disposed on close and in
     * disconnect.
     */
    public Disposable heartbeatDisposable;
    /**
     * Pending 30-second reconnect scheduled by onFailure; disconnect disposes it so the delayed
     * ReconnectAction does not run after a stop.
     */
    public Disposable reconnectDisposable;


    /**
     * Registers on the bus as soon as the worker is built, guarded by isRegistered so the same
     * object is not registered twice; from then on stopWebsocket receives every WebsocketEvent.
     */
    public WebsocketWork(final Context context, final WorkerParameters workerParams) {
        super(context, workerParams);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(workerParams, "parameters");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns success as soon as the connection is requested: newWebSocket is asynchronous, so the
     * socket lives on after this returns, and the result says nothing about whether it opened.
     */
    @Override
    public Result doWork() {


        // pingInterval makes OkHttp send websocket ping frames every 20 seconds, independent of
        // the 30-second heartbeat set up in onOpen.
        this.mClient = new OkHttpClient.Builder().pingInterval(20L, TimeUnit.SECONDS).build();
        this.connectWebSocket();
        return Result.success();
    }

    public final void connectWebSocket() {
        String path = "wss://203.0.113.10:8080/ws";
        // With ballsaint.server set (the stand-in server), the socket goes to its host and port.
        if (ApiClient.SERVER != null) path = HttpUrl.get(ApiClient.SERVER).resolve("/ws").toString().replaceFirst("^http", "ws");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(path);
        Request request = requestBuilder.build();

        OkHttpClient client = this.mClient;

        // OkHttp calls these back on its own threads, not the main thread; they reach the worker's
        // fields through WebsocketWork.this.
        WebSocketListener listener = new WebSocketListener() {
            // Runs once per successful handshake; the first heartbeat tick comes 30 seconds after
            // open, and because of observeOn each tick reaches PingConsumer on the Android main
            // thread.
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(response, "response");
                // A successful open clears the counter and records the socket, and the first frame
                // sent is the device id with the ID: prefix.
                retryCount = 0;
                WebsocketWork.this.webSocket = webSocket;
                String id = Globals.M_UUID;
                String idMessage = "ID:" + id;
                webSocket.send(idMessage);
                // 创建心跳 Observable
                Observable<Long> heartbeat = Observable.interval(30L, TimeUnit.SECONDS);
                // 清除未释放的旧任务
                if (heartbeatDisposable != null) {
                    // A reopen would otherwise leave the previous interval running alongside the
                    // new one and double the ticks.
                    heartbeatDisposable.dispose();
                    heartbeatDisposable = null;
                }

                // 订阅任务
                heartbeatDisposable = heartbeat.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PingConsumer<>(WebsocketWork.this));
            }

            // Every frame is logged; empty text and the three fixed literal replies stop there.
            // Any other text must parse as a JSON object, otherwise the JSONException is caught
            // and printed and nothing is posted.
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(text, "text");
                com.orhanobut.logger.Logger.d(text);
                if (!TextUtils.isEmpty(text) && !Intrinsics.areEqual(text, "连接成功") && !Intrinsics.areEqual(text, "ok") && !Intrinsics.areEqual(text, "1")) {
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        String msgType = jsonObject.optString("msgType");
                        Intrinsics.checkNotNullExpressionValue(msgType, "msgType");
                        // Posted before the type check, so subscribers see SHORT_EVENTDATA frames
                        // as well; a missing msgType gives an empty string.
                        EventBus.getDefault().post(new WebsocketEvent(msgType, text));
                        if (Intrinsics.areEqual("SHORT_EVENTDATA", msgType)) {
                            // The frame is parsed a second time to read msg, and that value is
                            // itself parsed as JSON, so msg may arrive as JSON text inside a
                            // string; an empty or absent msg ends handling after the
                            // WebsocketEvent post.
                            String msg = (new JSONObject(text)).optString("msg");
                            if (TextUtils.isEmpty(msg)) {
                                return;
                            }

                            JSONObject msgObject = new JSONObject(msg);
                            // A frame may carry red, goal, both or neither; each object present
                            // yields its own MatchInfoEvent, red first.
                            JSONObject redJo = msgObject.optJSONObject("red");
                            if (redJo != null) {
                                WebsocketWork.handleRedCardEvent(WebsocketWork.this, redJo);
                            }
                            JSONObject goalJo = msgObject.optJSONObject("goal");
                            if (goalJo != null) {
                                WebsocketWork.handleGoalEvent(WebsocketWork.this, goalJo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only reports the closing handshake on the bus; the socket field and the heartbeat
            // are left for onClosed.
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(reason, "reason");
                EventBus.getDefault().post(new WebsocketEvent(WebsocketEvent.ONCLOSING, "连接正在关闭"));
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(reason, "reason");
                EventBus.getDefault().post(new WebsocketEvent(WebsocketEvent.ONCLOSED, "连接关闭"));
                // Left non-null after disposal; disposing it again in onOpen or disconnect has no
                // further effect, since RxJava disposal is idempotent.
                if (heartbeatDisposable != null) {
                    heartbeatDisposable.dispose();
                }
                // The stored socket is normally the one that just closed, and OkHttp ignores close
                // on an already closed socket by returning false.
                WebSocket current = WebsocketWork.this.webSocket;
                if (current != null) {
                    current.close(1000, "断开");
                }
                WebsocketWork.this.webSocket = null;
            }

            // Drops the stored socket, then schedules a single ReconnectAction 30 seconds later.
            @Override
            public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(throwable, "t");
                EventBus.getDefault().post(new WebsocketEvent(WebsocketEvent.ONFAILURE, "连接失败"));
                WebSocket current = WebsocketWork.this.webSocket;
                if (current != null) {
                    current.close(1000, "断开");
                }
                WebsocketWork.this.webSocket = null;

                //三十秒之后重连
                Observable<String> justSource = Observable.just("");
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // delay emits the single empty string after 30 seconds on RxJava's computation
                // scheduler, where map applies ReconnectAction built with this worker.
                Observable<String> delayed = justSource.delay(30L, timeUnit);
                ReconnectAction<Object> reconnect = new ReconnectAction<>(WebsocketWork.this);
                Observable reconnectStream = delayed.map(reconnect);
                // Stored so that disconnect can cancel it before the 30 seconds run out.
                reconnectDisposable = reconnectStream.subscribe();
            }

        };

        // Returns at once; results arrive only through the listener, and the returned socket is
        // not kept here until onOpen stores it.
        client.newWebSocket(request, listener);
    }

    /**
     * WorkManager calls this when the work is cancelled or stopped; tearing down and unregistering
     * keeps the bus from holding on to this worker.
     */
    @Override
    public void onStopped() {
        disconnect();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Can run more than once: disposing twice has no further effect, and the socket is nulled
     * after its close with the normal-closure code 1000, so a second call skips the close.
     */
    public final void disconnect() {
        if (heartbeatDisposable != null) {
            heartbeatDisposable.dispose();
        }
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
        }

        if (webSocket != null) {
            webSocket.close(1000, "断开");
            webSocket = null;
        }
    }

    /**
     * Receives every WebsocketEvent, including the ones this worker posts about its own socket,
     * and only the STOP type acts. BACKGROUND mode runs it off the main thread, on the posting
     * thread if that is already a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void stopWebsocket(WebsocketEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (Intrinsics.areEqual(event.getType(), WebsocketEvent.STOP)) {
            disconnect();
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Uses only the first key the iterator yields as the match id and reads a five-element array
     * under it, with index 0 read and discarded. E.g. {"123":[0,"45",2,"1","0"]} posts
     * MatchInfoEvent("123","45",4,"1","0",2). An empty object posts nothing, and the work argument
     * is not used.
     */
    public static final void handleRedCardEvent(WebsocketWork work, final JSONObject jsonObject) {
        Iterator it = jsonObject.keys();
        if (it.hasNext()) {
            String matchId = (String) it.next();
            JSONArray items = jsonObject.optJSONArray(matchId);
            items.optString(0);
            String eventTime = items.optString(1);
            // optInt also parses numeric strings and yields 0 for a missing or non-numeric entry.
            int homeAway = items.optInt(2);
            String homeScore = items.optString(3);
            String awayScore = items.optString(4);
            Intrinsics.checkNotNullExpressionValue(matchId, "matchId");
            Intrinsics.checkNotNullExpressionValue(eventTime, "eventTime");
            Intrinsics.checkNotNullExpressionValue(homeScore, "homeCount");
            Intrinsics.checkNotNullExpressionValue(awayScore, "awayCount");
            MatchInfoEvent event = new MatchInfoEvent(matchId, eventTime, 4, homeScore, awayScore, homeAway);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Parses the same way as handleRedCardEvent; the only difference is the type code 1, passed
     * where the red-card path passes 4.
     */
    public static final void handleGoalEvent(WebsocketWork work, final JSONObject jsonObject) {
        Iterator it = jsonObject.keys();
        if (it.hasNext()) {
            String matchId = (String) it.next();
            JSONArray items = jsonObject.optJSONArray(matchId);
            items.optString(0);
            String eventTime = items.optString(1);
            int homeAway = items.optInt(2);
            String homeScore = items.optString(3);
            String awayScore = items.optString(4);
            Intrinsics.checkNotNullExpressionValue(matchId, "matchId");
            Intrinsics.checkNotNullExpressionValue(eventTime, "eventTime");
            Intrinsics.checkNotNullExpressionValue(homeScore, "homeCount");
            Intrinsics.checkNotNullExpressionValue(awayScore, "awayCount");
            MatchInfoEvent event = new MatchInfoEvent(matchId, eventTime, 1, homeScore, awayScore, homeAway);
            EventBus.getDefault().post(event);
        }
    }
}
