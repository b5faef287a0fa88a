/*
 * Drives the websocket worker started by ScoreScreen.connectSocket against StubServer and checks
 * what reaches the EventBus. Recorder collects every WebsocketEvent and MatchInfoEvent. Each test
 * triggers pushes through StubServer's Java methods, then uses awaitMain to wait until the
 * recorder or the server reaches the expected state, and then asserts. Before each test, RxJava's
 * computation scheduler is swapped for a TestScheduler, so timed work such as heartbeats and the
 * retry after a failure fires only when the test advances that clock. Each test ends by posting a
 * "stop" WebsocketEvent, which the first test shows closes the socket and unregisters the worker.
 */
package com.raldeza.ballsaintscore.utils;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.MatchInfoEvent;
import com.raldeza.ballsaintscore.bean.WebsocketEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.common.Globals;
import app.football.ui.ScoreScreen;
import backend.StubServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** The websocket worker against the stand-in's /ws, its timers on a test clock. */
@RunWith(RobolectricTestRunner.class)
public class WebsocketWorkTest {
    private final TestScheduler clock = new TestScheduler();
    private final Recorder recorder = new Recorder();

    public static class Recorder {
        /**
         * Copy-on-write lists, because EventBus's default POSTING mode calls subscribers on
         * whatever thread posts while the test thread reads and streams these lists.
         */
        public final List<WebsocketEvent> messages = new CopyOnWriteArrayList<>();
        public final List<MatchInfoEvent> matchEvents = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(WebsocketEvent event) {
            messages.add(event);
        }

        @Subscribe
        public void on(MatchInfoEvent event) {
            matchEvents.add(event);
        }

        boolean has(String type) {
            return messages.stream().anyMatch(m -> m.getType().equals(type));
        }
    }

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void listen() {
        // The handler only affects later calls to Schedulers.computation(), so it must be
        // installed before the test creates the worker.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        EventBus.getDefault().register(recorder);
    }

    @After
    public void stop() {
        // Posted while the recorder is still registered, so the recorder records it too; JUnit
        // builds a new test instance, and so a new Recorder, for every test.
        EventBus.getDefault().post(new WebsocketEvent("stop", ""));
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void announcesTheDevicePassesPushesOnBeatsAndStopsWhenAsked() throws InterruptedException {
        StubServer server = TestSupport.server();
        WebsocketWork work = ScoreScreen.connectSocket(); // "ID:" + the device UUID reached the stand-in

        // goal raises match 1001's home score and pushes SHORT_EVENTDATA to every open socket; the
        // returned list row supplies the expected scores.
        Map<String, Object> goal = server.goal("1001", true);
        server.red("1002", false);
        awaitMain(() -> recorder.matchEvents.size() == 2);
        // Two pushes give exactly two WebsocketEvents, one per SHORT_EVENTDATA frame, alongside
        // their two MatchInfoEvents.
        assertEquals(2, recorder.messages.size());
        assertEquals("SHORT_EVENTDATA", recorder.messages.get(0).getType());
        // The content is the raw frame text; StubServer's Gson writes compact JSON without spaces,
        // which this substring relies on.
        assertTrue(recorder.messages.get(0).getContent().contains("\"msgType\":\"SHORT_EVENTDATA\""));
        MatchInfoEvent scored = recorder.matchEvents.get(0), sentOff = recorder.matchEvents.get(1);
        // eventTime is copied from the received event, so every other field is compared: eventType
        // 1 for a goal, teamType 1 for home, and the scores as the row's strings.
        assertEquals(new MatchInfoEvent("1001", scored.getEventTime(), 1, String.valueOf(goal.get("homeScore")),
                String.valueOf(goal.get("awayScore")), 1), scored);
        assertEquals("1002", sentOff.getMatchID());
        // A red card arrives as eventType 4, and the away side, which pushEvent sends as 2,
        // arrives as teamType 2.
        assertEquals(4, sentOff.getEventType());
        assertEquals(2, sentOff.getTeamType());

        // Half time (status 2) pushes ALLMATCHSTATE and the new over/under odds push
        // SHORT_REALTIMEDATA, which brings the WebsocketEvents to four.
        server.setStatus("1003", 2);
        server.odds("1004", "bs", 0.95, 2.75, 0.9, false);
        awaitMain(() -> recorder.has("ALLMATCHSTATE") && recorder.has("SHORT_REALTIMEDATA"));

        // A heartbeat every 30 s; the stand-in's "1" back (like its "连接成功") is not passed on.
        Thread.sleep(300); // the heartbeat timer is subscribed on an io thread
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        // StubServer counts heartbeats only for a socket that has already sent its "ID:" line, so
        // this also confirms the device id was Globals.M_UUID.
        awaitMain(() -> server.heartbeats(Globals.M_UUID) == 1);
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        // A second tick 30 s later gives a second beat, so the timer repeats rather than firing
        // once.
        awaitMain(() -> server.heartbeats(Globals.M_UUID) == 2);
        assertEquals(4, recorder.messages.size());

        EventBus.getDefault().post(new WebsocketEvent("stop", ""));
        // StubServer forgets a device once its socket closes or fails, so this waits for the close
        // to complete.
        awaitMain(() -> !server.connected(Globals.M_UUID));
        assertFalse(EventBus.getDefault().isRegistered(work));
    }

    @Test
    public void reconnectsThirtySecondsAfterAFailure() throws InterruptedException {
        StubServer server = TestSupport.server();
        WebsocketWork work = ScoreScreen.connectSocket();
        // Cancelling the worker's own socket makes it fail; the worker reports this as an
        // "onFailure" WebsocketEvent and StubServer drops the session.
        work.webSocket.cancel();
        awaitMain(() -> recorder.has("onFailure") && !server.connected(Globals.M_UUID));
        Thread.sleep(300); // the retry is scheduled on the failing socket's thread

        // 29 s is one second short of the retry delay; the sleep gives an early reconnect, if any,
        // time to reach the server before the check.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertFalse(server.connected(Globals.M_UUID));
        // The thirtieth second fires the retry; the new socket counts as connected only after it
        // sends the "ID:" line again.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        awaitMain(() -> server.connected(Globals.M_UUID));
    }
}
