/*
 * Tests the football container fragment: its four tabs over a ViewPager2 and the goal and red-card
 * banners it shows for events pushed through the stub server's socket. It also checks that the
 * banner timer is disposed when the screen closes and that EventBus registration is tied to
 * fragment views. Recorder is registered on the default EventBus to count MatchInfoEvent posts and
 * to catch SubscriberExceptionEvent, which EventBus posts when a subscriber throws. The banner
 * tests swap RxJava's computation scheduler for a TestScheduler, so the banner timer only ticks
 * when a test advances it. Each socket test posts a "stop" WebsocketEvent in finally, so a failed
 * assert does not leave the connection open.
 */
package app.football.ui;

import static app.football.ui.ScoreScreen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.FootBallListBean.BallListContent;
import com.raldeza.ballsaintscore.bean.MatchInfoEvent;
import com.raldeza.ballsaintscore.bean.WebsocketEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backend.StubServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class FootBallFragmentTest extends OnScoreScreen {
    /**
     * JUnit creates a new test instance per test, so each test gets an empty Recorder.
     */
    private final Recorder recorder = new Recorder();

    public static class Recorder {
        /**
         * CopyOnWriteArrayList lets subscribers add on the main or posting thread while the test
         * thread reads the size inside await.
         */
        public final List<Object> events = new CopyOnWriteArrayList<>();

        /**
         * MAIN delivery puts these events on the main looper, in step with the fragment's own
         * banner updates.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(MatchInfoEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            events.add(event);
        }
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void fourTabsOverThePager() {
        screen = ScoreScreen.start();
        View root = screen.score.footballFragment.requireView();
        TabLayout tabs = root.findViewById(R.id.tab_football);
        ViewPager2 pager = root.findViewById(R.id.vp_footBall);
        assertEquals(4, tabs.getTabCount());
        String[] names = {"全部", "进行中", "赛程", "赛果"};
        for (int i = 0; i < 4; i++) assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(screen.page(0) instanceof BallListFragment);
        // Page 0 must be a child of the football fragment, so the pager's pages live in its child
        // fragment manager.
        assertSame(screen.score.footballFragment, screen.page(0).getParentFragment());

        // Selecting each tab in turn must move the pager to the same index.
        for (int i = 1; i < 4; i++) {
            screen.selectTab(i);
            assertEquals(i, pager.getCurrentItem());
        }
        assertTrue(screen.page(1) instanceof BallListFragment);
        assertTrue(screen.page(2) instanceof BallScheduleListFragment);
        assertTrue(screen.page(3) instanceof BallScheduleListFragment);
    }

    @Test
    public void goalsAndRedCardsShowUpToThreeBannersNewestOnTop() {
        // The scheduler handler is installed before the screen starts, so the banner timer created
        // later runs on the test clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        StubServer server = TestSupport.server();
        screen = ScoreScreen.start();
        List<BallListContent> today = screen.loadedList(0).mAdapter.getData();
        BallListContent first = today.get(ScoreScreen.indexOf(today, "1001"));
        LinearLayout banners = screen.score.footballFragment.requireView().findViewById(R.id.ll_event_root);
        // The banner area stays GONE until the first event arrives.
        assertEquals(View.GONE, banners.getVisibility());
        EventBus.getDefault().register(recorder);
        ScoreScreen.connectSocket();
        try {
            // With true, the goal is shown on the left side with the home score and the right
            // event text is hidden. The red card below, sent with false, uses the right side.
            Map<String, Object> goal = server.goal("1001", true);
            await(() -> banners.getChildCount() == 1);
            View oldest = banners.getChildAt(0);
            assertEquals(View.VISIBLE, banners.getVisibility());
            assertEquals("英超", text(oldest, R.id.tv_match_name));
            assertEquals(first.getHomeNameZh(), text(oldest, R.id.tv_team_left));
            assertEquals("进球", text(oldest, R.id.tv_event_left));
            assertEquals(View.GONE, oldest.findViewById(R.id.tv_event_right).getVisibility());
            assertEquals(String.valueOf(goal.get("homeScore")), text(oldest, R.id.tv_team_left_grades));

            Map<String, Object> red = server.red("1002", false);
            await(() -> banners.getChildCount() == 2);
            // New banners are inserted at index 0, so the red card now sits above the first goal.
            View card = banners.getChildAt(0);
            assertEquals("西甲", text(card, R.id.tv_match_name));
            assertEquals("红牌", text(card, R.id.tv_event_right));
            assertEquals(String.valueOf(red.get("redAwayCount")), text(card, R.id.tv_punish_right));

            // Two more events make four; waiting on the recorder is needed because the child count
            // sticks at three. With a limit of three the oldest goal is dropped, the newest (away
            // goal for 1001) is on top, and the red card has moved to index 2.
            server.goal("1002", true);
            server.goal("1001", false);
            await(() -> recorder.events.size() == 4);
            assertEquals(3, banners.getChildCount());
            assertEquals(-1, banners.indexOfChild(oldest));
            assertEquals("英超", text(banners.getChildAt(0), R.id.tv_match_name));
            assertEquals("进球", text(banners.getChildAt(0), R.id.tv_event_right));
            assertSame(card, banners.getChildAt(2));

            // A tap sends a banner away.
            View top = banners.getChildAt(0);
            top.performClick();
            // Waiting for the parent to become null allows the removal to happen after the click,
            // for example at the end of an animation.
            await(() -> top.getParent() == null);
            assertEquals(2, banners.getChildCount());

            // The rest leave once they have been shown for 30 s.
            for (int i = 0; i < banners.getChildCount(); i++) {
                // Each tag is set to a time 30 000 ms ago, so the age check treats every remaining
                // banner as expired without waiting real time.
                banners.getChildAt(i).setTag(System.currentTimeMillis() - 30_000);
            }
            // Each round advances the test clock by one 1200 ms tick and runs the main looper for
            // a second, for at most ten rounds, stopping once the area is hidden.
            for (int i = 0; i < 10 && banners.getVisibility() == View.VISIBLE; i++) {
                clock.advanceTimeBy(1200, TimeUnit.MILLISECONDS);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(0, banners.getChildCount());
            assertEquals(View.GONE, banners.getVisibility());

            // None over the schedule and result pages.
            screen.selectTab(2);
            server.goal("1001", true);
            await(() -> recorder.events.size() == 5);
            assertEquals(0, banners.getChildCount());
            assertFalse(recorder.events.stream().anyMatch(e -> e instanceof SubscriberExceptionEvent));
        } finally {
            EventBus.getDefault().post(new WebsocketEvent("stop", ""));
        }
    }

    @Test
    public void aBannerLeftOnScreenStopsItsTimerWithTheScreen() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // errors collects any throwable RxJava routes to its global handler, including one from a
        // timer tick after the screen is gone.
        RxJavaPlugins.setErrorHandler(errors::add);
        StubServer server = TestSupport.server();
        screen = ScoreScreen.start();
        screen.loadedList(0);
        LinearLayout banners = screen.score.footballFragment.requireView().findViewById(R.id.ll_event_root);
        ScoreScreen.connectSocket();
        try {
            server.goal("1001", true);
            await(() -> banners.getChildCount() == 1);
        } finally {
            EventBus.getDefault().post(new WebsocketEvent("stop", ""));
        }
        screen.finish();
        screen = null;
        // One tick past finish must run without sending anything to the error handler, so the
        // timer ended with the screen.
        clock.advanceTimeBy(1200, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void theListsHearPushesOnlyWhileTheirViewsExist() {
        screen = ScoreScreen.start();
        // After a normal start, the football fragment and page 0 are already registered on
        // EventBus.
        assertTrue(EventBus.getDefault().isRegistered(screen.score.footballFragment));
        assertTrue(EventBus.getDefault().isRegistered(screen.page(0)));
        EventBus.getDefault().register(recorder);

        FootBallFragment football = new FootBallFragment();
        BallListFragment list = new BallListFragment(0);
        BallScheduleListFragment schedule = new BallScheduleListFragment(2);
        FragmentManager fm = screen.activity.getSupportFragmentManager();
        // Capping each fragment at CREATED stops it before onCreateView, so no view exists and
        // none of them registers.
        fm.beginTransaction()
                .add(R.id.frameLayout, football).setMaxLifecycle(football, Lifecycle.State.CREATED)
                .add(R.id.frameLayout, list).setMaxLifecycle(list, Lifecycle.State.CREATED)
                .add(R.id.frameLayout, schedule).setMaxLifecycle(schedule, Lifecycle.State.CREATED)
                .commitNow();
        assertNull(list.getView());
        assertFalse(EventBus.getDefault().isRegistered(football));
        assertFalse(EventBus.getDefault().isRegistered(list));
        assertFalse(EventBus.getDefault().isRegistered(schedule));
        // A match event and a realtime socket message are posted to fragments without views; no
        // subscriber may throw on them.
        EventBus.getDefault().post(new MatchInfoEvent("1001", "30", 1, "1", "0", 1));
        EventBus.getDefault().post(new WebsocketEvent("SHORT_REALTIMEDATA",
                "{\"msgType\":\"SHORT_REALTIMEDATA\",\"msg\":\"[[\\\"1001\\\",\\\"bs\\\",\\\"1\\\",\\\"0.90\\\",\\\"2.5\\\",\\\"0.95\\\",\\\"0\\\",0,0,\\\"\\\"]]\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.events.stream().anyMatch(e -> e instanceof SubscriberExceptionEvent));

        // With their views they listen, and stop again when the views go.
        fm.beginTransaction().setMaxLifecycle(list, Lifecycle.State.RESUMED).setMaxLifecycle(schedule, Lifecycle.State.RESUMED).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(list));
        assertTrue(EventBus.getDefault().isRegistered(schedule));
        fm.beginTransaction().remove(list).remove(schedule).remove(football).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(list));
        assertFalse(EventBus.getDefault().isRegistered(schedule));
    }

    /**
     * Reads the text of the TextView with the given id inside a banner.
     */
    private static String text(View banner, int id) {
        return ((TextView) banner.findViewById(id)).getText().toString();
    }
}
