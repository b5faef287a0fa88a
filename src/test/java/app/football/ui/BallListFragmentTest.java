/*
 * Robolectric tests of BallListFragment, the score lists on pages 0 and 1 of the football pager,
 * run against the StubServer from TestSupport.server(), which records each request's parameters
 * and count, and through which the tests trigger goals, cards, odds and status changes.
 * ScoreScreen starts the screen and provides await, row lookup and ids. recordPayloads turns the
 * adapter's partial refreshes into "position:payload" strings, so the push and ticker tests can
 * wait for a given row to change. Those two tests route RxJava's computation scheduler to a
 * TestScheduler, so their 10-second timers fire only when the test moves that clock.
 */
package app.football.ui;

import static app.football.ui.ScoreScreen.await;
import static app.football.ui.ScoreScreen.ids;
import static app.football.ui.ScoreScreen.indexOf;
import static app.football.ui.ScoreScreen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.FilterEvent;
import com.raldeza.ballsaintscore.bean.FootBallListBean.BallListContent;
import com.raldeza.ballsaintscore.bean.WebsocketEvent;
import com.raldeza.ballsaintscore.ui.MatchDetailActivity;
import com.raldeza.ballsaintscore.utils.WebsocketWork;
import com.raldeza.ballsaintscore.widget.KokScoreTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.adapter.BallItemProvider.BallViewHolder;
import app.common.Globals;
import app.ui.widget.NetErrorView;
import backend.StubServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** Pages 0 (全部) and 1 (进行中) of the football pager; the screen is tall enough for all of today's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BallListFragmentTest extends OnScoreScreen {
    /**
     * Paths of the two list requests, used to read the recorded parameters and request counts.
     */
    private static final String ALL = "/match/f/today-all.api", RUNNING = "/match/f/today-running.api";
    /**
     * The match statuses page 1 may hold: every row it shows must have one of them.
     */
    private static final Set<Integer> LIVE = new HashSet<>(Arrays.asList(1, 2, 3, 5, 11, 51, 52, 53));

    @Test
    public void page0ShowsTodaysMatchesAndARowOpensItsDetail() {
        StubServer server = TestSupport.server();
        screen = ScoreScreen.start();
        BallListFragment all = (BallListFragment) screen.page(0);
        RecyclerView list = all.requireView().findViewById(R.id.list_ball);
        // Placeholder rows while the list loads.
        assertNotSame(all.mAdapter, list.getAdapter());
        assertEquals(10, list.getAdapter().getItemCount());

        // The real adapter is back once SkeletonScreen.hide() has run and the data has arrived.
        await(() -> list.getAdapter() == all.mAdapter && all.mAdapter.getData().size() > 0);
        assertTrue(ids(all.mAdapter.getData()).containsAll(Arrays.asList("1001", "1002", "1003", "1004", "1005")));
        Map<String, String> asked = server.lastParams(ALL);
        // Parameters are recorded as strings, so page and size compare as "0" and "10000".
        assertEquals(Globals.M_UUID, asked.get("deviceId"));
        assertEquals("0", asked.get("page"));
        assertEquals("10000", asked.get("size"));

        // A click opens MatchDetailActivity with the match as the serializable "result" extra and
        // the page index as page_position.
        row(list, all.mAdapter.getData(), "1002").itemView.performClick();
        Intent detail = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", ((BallListContent) detail.getSerializableExtra("result")).getId());
        assertEquals(0, detail.getIntExtra("page_position", -1));
    }

    @Test
    public void page1ShowsTheRunningMatchesAndRefreshes() {
        StubServer server = TestSupport.server();
        screen = ScoreScreen.start();
        screen.loadedList(0);
        screen.selectTab(1);
        BallListFragment running = screen.loadedList(1);
        assertTrue(ids(running.mAdapter.getData()).containsAll(Arrays.asList("1001", "1002", "1003")));
        for (BallListContent match : running.mAdapter.getData()) assertTrue(LIVE.contains(match.getMatchStatus()));
        assertEquals(Globals.M_UUID, server.lastParams(RUNNING).get("deviceId"));

        int asked = server.requests(RUNNING);
        SmartRefreshLayout refresh = running.requireView().findViewById(R.id.refresh);
        // autoRefresh returns true when it starts a refresh; exactly one more RUNNING request must
        // follow once it ends.
        assertTrue(refresh.autoRefresh());
        await(() -> !refresh.isRefreshing());
        assertEquals(asked + 1, server.requests(RUNNING));

        RecyclerView list = running.requireView().findViewById(R.id.list_ball);
        row(list, running.mAdapter.getData(), "1001").itemView.performClick();
        Intent detail = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("1001", ((BallListContent) detail.getSerializableExtra("result")).getId());
        assertEquals(1, detail.getIntExtra("page_position", -1));
    }

    @Test
    public void restoredPagesKeepTheirPosition() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Both fragments are added by tag to a plain activity, so after recreate() the restored
        // instances can be found and checked to have kept their constructor position.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new BallListFragment(1), "running")
                .add(android.R.id.content, new BallScheduleListFragment(3), "results").commitNow();
        host.recreate();
        FragmentManager fm = host.get().getSupportFragmentManager();
        BallListFragment running = (BallListFragment) fm.findFragmentByTag("running");
        await(() -> running.getView() != null && running.mAdapter.getData().size() > 0);
        // Only live matches after the restore, which shows the page still behaves as position 1.
        for (BallListContent match : running.mAdapter.getData()) assertTrue(LIVE.contains(match.getMatchStatus()));
        RecyclerView dates = fm.findFragmentByTag("results").requireView().findViewById(R.id.list_date);
        // The results page's date list has 7 entries.
        assertEquals(7, dates.getAdapter().getItemCount());
        host.pause().stop().destroy();
    }

    @Test
    public void anEmptyListSaysSoOrShowsTheOfflineViewAndALongOneGetsTheFooterAndGoTop() {
        screen = ScoreScreen.start();
        BallListFragment all = screen.loadedList(0);
        List<BallListContent> today = new ArrayList<>(all.mAdapter.getData());

        // 英超 is in 欧洲, so 英超 within 亚洲 has no match.
        EventBus.getDefault().post(new FilterEvent(1, 0, "36", "2"));
        await(() -> all.mAdapter.getData().isEmpty());
        // With no rows left, the empty layout shows the no-data text.
        assertEquals("暂无相关比分", ((TextView) all.mAdapter.getEmptyLayout().findViewById(R.id.tv_empty_data)).getText().toString());

        // With no active network, the next refresh shows a NetErrorView in the empty layout
        // instead.
        shadowOf((ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SmartRefreshLayout refresh = all.requireView().findViewById(R.id.refresh);
        refresh.autoRefresh();
        await(() -> !refresh.isRefreshing());
        assertTrue(all.mAdapter.getEmptyLayout().getChildAt(0) instanceof NetErrorView);

        List<BallListContent> many = new ArrayList<>();
        while (many.size() < 30) many.addAll(today);
        all.getViewModel().ballListLiveData.setValue(many);
        assertTrue(all.mAdapter.hasFooterLayout());
        RecyclerView list = all.requireView().findViewById(R.id.list_ball);
        View goTop = all.requireView().findViewById(R.id.iv_go_top);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the placeholder rows go
        // The go-top button is hidden at the top, appears after scrolling to row 25, and hides
        // again once a click has scrolled the list back up.
        assertEquals(View.GONE, goTop.getVisibility());
        list.scrollToPosition(25);
        await(() -> goTop.getVisibility() == View.VISIBLE);
        goTop.performClick();
        await(() -> goTop.getVisibility() == View.GONE);
    }

    @Test
    public void pushesUpdateTheRowsInPlace() throws InterruptedException {
        TestScheduler clock = new TestScheduler();
        // From here every computation-scheduler timer runs on this TestScheduler, so the name
        // highlight's 10 seconds pass only when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        StubServer server = TestSupport.server();
        screen = ScoreScreen.start();
        BallListFragment all = screen.loadedList(0);
        RecyclerView list = all.requireView().findViewById(R.id.list_ball);
        List<String> changes = recordPayloads(all.mAdapter);
        // Connected after the list has loaded, so the pushes change rows already on screen.
        WebsocketWork socket = ScoreScreen.connectSocket();
        BallListContent first = all.mAdapter.getData().get(indexOf(all.mAdapter.getData(), "1001"));
        // The original Asian odds, kept so the finally block can send them back.
        String[] asia = {first.getAsiaHomeEndOdds(), first.getAsiaTieEndOdds(), first.getAsiaAwayEndOdds()};
        try {
            // A goal: the score, and the scorer's name lit for 10 s.
            int at = indexOf(all.mAdapter.getData(), "1001");
            Map<String, Object> goal = server.goal("1001", true);
            // Waits for the partial refresh with payload homeScore at 1001's position before
            // reading the bound text.
            await(() -> changes.contains(at + ":homeScore"));
            BallViewHolder scorer = row(list, all.mAdapter.getData(), "1001");
            assertEquals(goal.get("homeScore") + "-" + goal.get("awayScore"), scorer.getScore().getText().toString());
            KokScoreTextView home = (KokScoreTextView) scorer.getHomeTeam();
            // The scorer's name colour while getHomeNameLight() is true.
            assertEquals(Color.parseColor("#bd842e"), home.getCurrentTextColor());
            assertTrue(first.getHomeNameLight());
            Thread.sleep(300); // the name's timer is subscribed on an io thread
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            // After 10 seconds on the test clock the name returns to its normal colour and the
            // flag is cleared.
            await(() -> home.getCurrentTextColor() == Color.parseColor("#273142"));
            assertFalse(first.getHomeNameLight());

            // A red card for the away side.
            int second = indexOf(all.mAdapter.getData(), "1002");
            Map<String, Object> red = server.red("1002", false);
            await(() -> changes.contains(second + ":redAwayCount"));
            assertEquals(String.valueOf(red.get("redAwayCount")), row(list, all.mAdapter.getData(), "1002").getRedRight().getText().toString());

            // New Asian odds: the risen price red, the fallen one green; unchanged ones grey again.
            double homeOdds = Double.parseDouble(asia[0]) + 0.1, awayOdds = Double.parseDouble(asia[2]) - 0.1;
            double line = Double.parseDouble(asia[1]);
            server.odds("1001", "asia", homeOdds, line, awayOdds, false);
            await(() -> changes.contains(at + ":asia"));
            // Prices are printed with two decimals.
            assertEquals(String.format(Locale.ROOT, "%.2f", homeOdds), scorer.getAsiaHomeOdds().getText().toString());
            assertEquals(Color.parseColor("#F14545"), scorer.getAsiaHomeOdds().getCurrentTextColor());
            assertEquals(Color.parseColor("#00D04C"), scorer.getAsiaAwayOdds().getCurrentTextColor());
            changes.clear();
            // The same odds again: nothing moved, so the price turns grey.
            server.odds("1001", "asia", homeOdds, line, awayOdds, false);
            await(() -> changes.contains(at + ":asia"));
            assertEquals(Color.parseColor("#FF838383"), scorer.getAsiaHomeOdds().getCurrentTextColor());
            changes.clear();
            // The last argument closes the market: 封 in the middle cell and the side price hidden.
            server.odds("1001", "asia", homeOdds, line, awayOdds, true);
            await(() -> changes.contains(at + ":asia"));
            assertEquals("封", scorer.getAsiaTieOdds().getText().toString());
            assertEquals(View.INVISIBLE, scorer.getAsiaHomeOdds().getVisibility());

            // Half time over for 1003: its row changes status; the end of a match reloads the list.
            int third = indexOf(all.mAdapter.getData(), "1003");
            // A change to status 3 comes as a partial refresh of that row only.
            server.setStatus("1003", 3);
            await(() -> changes.contains(third + ":matchStatus"));
            assertEquals(3, all.mAdapter.getData().get(third).getMatchStatus());
            int asked = server.requests(ALL);
            // Status 4 makes the fragment reload the whole list instead, seen as one more ALL
            // request.
            server.setStatus("1003", 4);
            await(() -> server.requests(ALL) > asked && all.mAdapter.getData().get(indexOf(all.mAdapter.getData(), "1003")).getMatchStatus() == 4);
            // So does a match going live that the list does not hold yet.
            assertFalse(ids(all.mAdapter.getData()).contains("1006"));
            // A status change for a match the list does not hold also reloads it, which brings
            // 1006 in.
            server.setStatus("1006", 1);
            await(() -> ids(all.mAdapter.getData()).contains("1006"));
        } finally {
            // Sends the original odds back, sets 1003 and 1006 to statuses 2 and 0 and stops the
            // websocket, even when an assertion above failed.
            server.odds("1001", "asia", Double.parseDouble(asia[0]), Double.parseDouble(asia[1]), Double.parseDouble(asia[2]), false);
            server.setStatus("1003", 2);
            server.setStatus("1006", 0);
            EventBus.getDefault().post(new WebsocketEvent("stop", ""));
        }
    }

    @Test
    public void oneTenSecondTickerRefreshesTheRunningMatches() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        screen = ScoreScreen.start();
        BallListFragment all = screen.loadedList(0);
        List<String> changes = recordPayloads(all.mAdapter);
        List<String> expected = new ArrayList<>();
        // One matchStatus payload is expected for each row with status 1 or 3, in list order.
        for (int i = 0; i < all.mAdapter.getData().size(); i++) {
            int status = all.mAdapter.getData().get(i).getMatchStatus();
            if (status == 1 || status == 3) expected.add(i + ":matchStatus");
        }
        // At least two such rows, so a single tick is seen to reach several rows.
        assertTrue(expected.size() >= 2);

        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        await(() -> changes.size() >= expected.size());
        // The lists must be equal: each running row refreshed once and no other row touched.
        assertEquals(expected, changes);

        // A reload starts the next ticker in place of the last one.
        SmartRefreshLayout refresh = all.requireView().findViewById(R.id.refresh);
        refresh.autoRefresh();
        await(() -> !refresh.isRefreshing());
        // Payloads caused by the reload are dropped before the next tick.
        changes.clear();
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        await(() -> changes.size() >= expected.size());
        // Runs anything still queued, so a second ticker left over from the reload would add
        // payloads and fail the check below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(expected, changes);
    }

    /** The partial refreshes the adapter is told of, as "position:payload". */
    static List<String> recordPayloads(RecyclerView.Adapter<?> adapter) {
        List<String> changes = Collections.synchronizedList(new ArrayList<>());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Full changes carry no payload and are skipped, so only partial refreshes are
                // recorded.
                if (payload != null) changes.add(positionStart + ":" + payload);
            }
        });
        return changes;
    }
}
