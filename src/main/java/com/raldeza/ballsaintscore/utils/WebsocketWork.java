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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import o.a.a.b.f;
import o.a.a.f.e.b.d;
import o.a.a.f.e.b.k_2;
import o.a.a.f.e.b.l_2;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import p.q.b.e;

import r.a0;
import r.b0;
import r.c0;
import r.d0;
import r.h0;
import r.m0;
import r.n0;
import r.s_2;

import t.a.a.m_2;

/**
 * Keeps a websocket connection open, sends heartbeats and posts the received
 * messages and match events on the event bus.
 */
public final class WebsocketWork extends Worker {
    public int retryCount;
    public a0 mClient;
    public m0 webSocket;

    public o.a.a.c.b heartbeatDisposable;


    public WebsocketWork(final Context context, final WorkerParameters workerParams) {
        super(context, workerParams);
        e.e(context, "context");
        e.e(workerParams, "parameters");
        t.a.a.c eventBus = t.a.a.c.b();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.b.containsKey(this);
        }
        if (!registered) {
            t.a.a.c.b().j(this);
        }
    }

    @Override
    public Result doWork() {


        a0.b okhttpBuilder = new a0.b();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Objects.requireNonNull(timeUnit, "unit == null");
        long intervalMillis = timeUnit.toMillis(20L);
        a0 client;
        if (intervalMillis > 2147483647L) {
            throw new IllegalArgumentException("interval too large.");
        } else if (intervalMillis != 0L) {
            okhttpBuilder.B = (int) intervalMillis;
            client = new a0(okhttpBuilder);
            e.d(client, "OkHttpClient.Builder().p…TimeUnit.SECONDS).build()");
            this.mClient = client;
            this.connectWebSocket();
            Result result = new Result.Success();
            e.d(result, "Result.success()");
            return result;
        } else {
            throw new IllegalArgumentException("interval too small.");
        }
    }

    public final void connectWebSocket() {
        String path = "ws://203.0.113.10:8080/ws";
        d0.a requestBuilder = new d0.a();
        requestBuilder.g(path);
        d0 request = requestBuilder.a();

        a0 client = this.mClient;

        n0 listener = new n0() {
            @Override
            public void e(m0 webSocket, h0 response) {
                e.e(webSocket, "webSocket");
                e.e(response, "response");
                retryCount = 0;
                WebsocketWork.this.webSocket = webSocket;
                String id = Globals.M_UUID;
                String idMessage = "ID:" + id;
                ((r.o0.o.c) webSocket).b(idMessage);
                // 创建心跳 Observable
                o.a.a.b.c heartbeat = o.a.a.b.c.h(30L, TimeUnit.SECONDS);
                // 清除未释放的旧任务
                if (heartbeatDisposable != null && heartbeatDisposable != null) {
                    heartbeatDisposable.c();
                    heartbeatDisposable = null;
                }

                // 订阅任务
                f scheduler = o.a.a.i.a.b_3;
                Objects.requireNonNull(heartbeat);
                Objects.requireNonNull(scheduler, "scheduler is null");
                o.a.a.f.e.b.p_2 s = new o.a.a.f.e.b.p_2(heartbeat, scheduler);
                heartbeatDisposable = s.j(o.a.a.a.a.b.a())
                        .k(new PingConsumer<>(WebsocketWork.this), o.a.a.f.b.a.e, o.a.a.f.b.a.c);
            }

            @Override
            public void d(m0 webSocket, String text) {
                e.e(webSocket, "webSocket");
                e.e(text, "text");
                com.orhanobut.logger.Logger.d(text);
                if (!TextUtils.isEmpty(text) && !e.a(text, "连接成功") && !e.a(text, "ok") && !e.a(text, "1")) {
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        String msgType = jsonObject.optString("msgType");
                        e.d(msgType, "msgType");
                        t.a.a.c.b().f(new WebsocketEvent(msgType, text));
                        if (e.a("SHORT_EVENTDATA", msgType)) {
                            String msg = (new JSONObject(text)).optString("msg");
                            if (TextUtils.isEmpty(msg)) {
                                return;
                            }

                            JSONObject jsonObject1 = new JSONObject(msg);
                            JSONObject redJo = jsonObject1.optJSONObject("red");
                            if (redJo != null) {
                                WebsocketWork.handleRedCardEvent(WebsocketWork.this, redJo);
                            }
                            JSONObject goalJo = jsonObject1.optJSONObject("goal");
                            if (goalJo != null) {
                                WebsocketWork.handleGoalEvent(WebsocketWork.this, goalJo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void b(m0 webSocket, int code, String reason) {
                e.e(webSocket, "webSocket");
                e.e(reason, "reason");
                t.a.a.c.b().f(new WebsocketEvent("onClosing", "连接正在关闭"));
            }

            @Override
            public void a(m0 webSocket, int code, String reason) {
                e.e(webSocket, "webSocket");
                e.e(reason, "reason");
                t.a.a.c.b().f(new WebsocketEvent("onClosed", "连接关闭"));
                m0 current = WebsocketWork.this.webSocket;
                if (current != null) {
                    current.a(1000, "断开");
                }
                WebsocketWork.this.webSocket = null;
            }

            @Override
            public void c(m0 webSocket, Throwable throwable, h0 response) {
                e.e(webSocket, "webSocket");
                e.e(throwable, "t");
                t.a.a.c.b().f(new WebsocketEvent("onFailure", "连接失败"));
                m0 current = WebsocketWork.this.webSocket;
                if (current != null) {
                    current.a(1000, "断开");
                }
                WebsocketWork.this.webSocket = null;

                //三十秒之后重连
                k_2 justSource = new k_2("");
                TimeUnit timeUnit = TimeUnit.SECONDS;
                f scheduler = o.a.a.i.a.a_3;
                Objects.requireNonNull(timeUnit, "unit is null");
                Objects.requireNonNull(scheduler, "scheduler is null");
                d delayed = new d(justSource, 30L, timeUnit, scheduler, false);
                ReconnectAction<Object> reconnect = new ReconnectAction<>(WebsocketWork.this);
                l_2 reconnectStream = new l_2(delayed, reconnect);
                reconnectStream.k(o.a.a.f.b.a.d, o.a.a.f.b.a.e, o.a.a.f.b.a.c);
            }

        };

        r.o0.o.c retry = new r.o0.o.c(request, listener, new Random(), client.F);

        a0.b builder = new a0.b(client);
        builder.g = new r.d(s_2.a);
        List protocols = r.o0.o.c.x;
        ArrayList list = new ArrayList(protocols);
        if (!list.contains(b0.H2_PRIOR_KNOWLEDGE) && !list.contains(b0.HTTP_1_1)) {
            throw new IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: " + list);
        } else if (list.contains(b0.H2_PRIOR_KNOWLEDGE) && list.size() > 1) {
            throw new IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: " + list);
        } else if (list.contains(b0.HTTP_1_0)) {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + list);
        } else if (list.contains((Object) null)) {
            throw new IllegalArgumentException("protocols must not contain null");
        } else {
            list.remove(b0.SPDY_3);
            builder.c_3 = Collections.unmodifiableList(list);
            a0 client1 = new a0(builder);
            d0 request1 = retry.a_3;
            Objects.requireNonNull(request1);
            d0.a upgradeBuilder = new d0.a(request1);
            upgradeBuilder.c("Upgrade", "websocket");
            upgradeBuilder.c("Connection", "Upgrade");
            upgradeBuilder.c("Sec-WebSocket-Key", retry.e_3);
            upgradeBuilder.c("Sec-WebSocket-Version", "13");
            d0 request2 = upgradeBuilder.a();
            Objects.requireNonNull(r.o0.c.a);
            c0 call = c0.e(client1, request2, true);
            retry.f = call;
            call.l(new r.o0.o.b(retry, request2));
        }
    }

    @Override
    public void onStopped() {
        disconnect();
    }

    public final void disconnect() {
        if (heartbeatDisposable != null && heartbeatDisposable != null) {
            heartbeatDisposable.c();
        }

        if (webSocket != null) {
            webSocket.a(1000, "断开");
            webSocket = null;
        }
    }

    @m_2(threadMode = ThreadMode.BACKGROUND)
    public final void stopWebsocket(WebsocketEvent event) {
        e.e(event, "event");
        if (e.a(event.getType(), "stop")) {
            disconnect();
            t.a.a.c.b().l(this);
        }

    }

    public static final void handleRedCardEvent(WebsocketWork work, final JSONObject jsonObject) {
        Iterator it = jsonObject.keys();
        if (it.hasNext()) {
            String matchId = (String) it.next();
            JSONArray items = jsonObject.optJSONArray(matchId);
            items.optString(0);
            String eventTime = items.optString(1);
            int homeAway = items.optInt(2);
            String homeScore = items.optString(3);
            String awayScore = items.optString(4);
            e.d(matchId, "matchId");
            e.d(eventTime, "eventTime");
            e.d(homeScore, "homeCount");
            e.d(awayScore, "awayCount");
            MatchInfoEvent event = new MatchInfoEvent(matchId, eventTime, 4, homeScore, awayScore, homeAway);
            t.a.a.c.b().f(event);
        }
    }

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
            e.d(matchId, "matchId");
            e.d(eventTime, "eventTime");
            e.d(homeScore, "homeCount");
            e.d(awayScore, "awayCount");
            MatchInfoEvent event = new MatchInfoEvent(matchId, eventTime, 1, homeScore, awayScore, homeAway);
            t.a.a.c.b().f(event);
        }
    }
}
