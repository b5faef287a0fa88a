/*
 * Drives the schedule page (tab 2) and the result page (tab 3) of the score screen under
 * Robolectric against a stub server. The tests check the seven-day date strip, the parameters sent
 * for the chosen day and the match rows shown. Each test starts the screen and switches tab, then
 * takes the adapters of the page's date and match RecyclerViews. It waits until both adapters are
 * filled before asserting, because the data loads asynchronously. The assertDay and click helpers
 * scroll an item into place and wait for its view holder, because RecyclerView only binds holders
 * for positions it has laid out.
 */
package app.football.ui;

import static app.football.ui.ScoreScreen.await;
import static app.football.ui.ScoreScreen.ids;
import static app.football.ui.ScoreScreen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.FootBallListBean.BallListContent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.adapter.BallListAdapter;
import app.adapter.CalendarDateAdapter;
import app.common.Globals;
import backend.StubServer;

/** Pages 2 (赛程) and 3 (赛果): a seven-day strip over the chosen day's matches. */
@RunWith(RobolectricTestRunner.class)
public class BallScheduleListFragmentTest extends OnScoreScreen {
    /**
     * NEXT and RESULT are the paths whose request counts and last parameters are read back from
     * the stub server. WEEK is indexed by ISO day-of-week minus one, so Monday (1) maps to index 0
     * and Sunday (7) to index 6.
     */
    private static final String NEXT = "/match/f/next-match.api", RESULT = "/match/f/result-match.api";
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @Test
    public void page2ListsTheNextSevenDaysAndTheMatchesOfTheChosenDay() {
        StubServer server = TestSupport.server();
        screen = ScoreScreen.start();
        screen.selectTab(2);
        BallScheduleListFragment next = (BallScheduleListFragment) screen.page(2);
        RecyclerView dates = next.requireView().findViewById(R.id.list_date);
        RecyclerView list = next.requireView().findViewById(R.id.list_ball);
        CalendarDateAdapter days = (CalendarDateAdapter) dates.getAdapter();
        BallListAdapter rows = (BallListAdapter) list.getAdapter();
        // Both conditions are needed: the strip can hold seven days before the first day's rows
        // arrive, and asserting in between would race the load.
        await(() -> days.getData().size() == 7 && !rows.getData().isEmpty());

        // The schedule strip starts at tomorrow, not today: position 0 is tomorrow and selected by
        // default, and position 6 is tomorrow plus six days.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        assertDay(dates, 0, tomorrow, true);
        assertDay(dates, 6, tomorrow.plusDays(6), false);
        assertEquals(Arrays.asList("1006", "1007"), ids(rows.getData()));
        Map<String, String> asked = server.lastParams(NEXT);
        // dateTime is compared with LocalDate.toString, so the request must carry the ISO
        // yyyy-MM-dd form of the selected day.
        assertEquals(tomorrow.toString(), asked.get("dateTime"));
        assertEquals(Globals.M_UUID, asked.get("deviceId"));

        // The count taken here lets later asserts tell a fetch from a cached answer. Clicking day
        // 1 adds one request, going back to day 0 adds none, and the pull-to-refresh adds a
        // second.
        int requests = server.requests(NEXT);
        click(dates, 1);
        await(() -> ids(rows.getData()).equals(Collections.singletonList("1008")));
        assertDay(dates, 1, tomorrow.plusDays(1), true);
        assertDay(dates, 0, tomorrow, false);
        assertEquals(tomorrow.plusDays(1).toString(), server.lastParams(NEXT).get("dateTime"));

        // Back to a day already seen: from the cache.
        click(dates, 0);
        await(() -> ids(rows.getData()).equals(Arrays.asList("1006", "1007")));
        assertEquals(requests + 1, server.requests(NEXT));

        SmartRefreshLayout refresh = next.requireView().findViewById(R.id.refresh);
        // autoRefresh fires the refresh listener as a user pull would. The count must still rise
        // although day 0 is cached, so a refresh always goes to the server.
        refresh.autoRefresh();
        await(() -> !refresh.isRefreshing());
        assertEquals(requests + 2, server.requests(NEXT));

        // Tapping row 1007 must start the detail screen with that row's bean as the serializable
        // "result" extra and this page's index, 2, as "page_position".
        row(list, rows.getData(), "1007").itemView.performClick();
        Intent detail = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("1007", ((BallListContent) detail.getSerializableExtra("result")).getId());
        assertEquals(2, detail.getIntExtra("page_position", -1));
    }

    @Test
    public void page3ListsTheResultsOfTheWeekUpToYesterday() {
        StubServer server = TestSupport.server();
        screen = ScoreScreen.start();
        screen.selectTab(3);
        BallScheduleListFragment results = (BallScheduleListFragment) screen.page(3);
        RecyclerView dates = results.requireView().findViewById(R.id.list_date);
        CalendarDateAdapter days = (CalendarDateAdapter) dates.getAdapter();
        BallListAdapter rows = (BallListAdapter) ((RecyclerView) results.requireView().findViewById(R.id.list_ball)).getAdapter();
        await(() -> days.getData().size() == 7 && !rows.getData().isEmpty());

        // The result strip runs backwards: position 6 is yesterday and selected by default, and
        // position 0 is yesterday minus six days.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        assertDay(dates, 6, yesterday, true);
        assertDay(dates, 0, yesterday.minusDays(6), false);
        assertEquals(Arrays.asList("1011", "1010"), ids(rows.getData()));
        Map<String, String> asked = server.lastParams(RESULT);
        assertEquals(yesterday.toString(), asked.get("dateTime"));
        // page 0 with size 10000 asks for the whole day in a single page.
        assertEquals("0", asked.get("page"));
        assertEquals("10000", asked.get("size"));

        click(dates, 5);
        await(() -> ids(rows.getData()).equals(Collections.singletonList("1012")));
        // Choosing day 5 must also clear the selection flag of the default day 6.
        assertFalse(days.getData().get(6).getSelect());

        // The no-more footer goes under a day of more than seven matches only.
        List<BallListContent> eight = new ArrayList<>();
        while (eight.size() < 8) eight.add(rows.getData().get(0));
        // Setting the LiveData directly bypasses the server, so the footer rule can be checked
        // with exact counts: eight copies of one row add the footer, and two rows remove it.
        results.getViewModel().ballListLiveData.setValue(eight);
        assertTrue(rows.hasFooterLayout());
        results.getViewModel().ballListLiveData.setValue(eight.subList(0, 2));
        assertFalse(rows.hasFooterLayout());
    }

    /**
     * Checks one strip item: tv_date shows MM-dd, tv_week shows the weekday from WEEK, and the
     * selected state must agree across both TextViews and the adapter's bean.
     */
    private static void assertDay(RecyclerView dates, int position, LocalDate day, boolean selected) {
        dates.scrollToPosition(position);
        await(() -> dates.findViewHolderForAdapterPosition(position) != null);
        android.view.View item = dates.findViewHolderForAdapterPosition(position).itemView;
        TextView date = item.findViewById(R.id.tv_date);
        TextView week = item.findViewById(R.id.tv_week);
        assertEquals(day.format(DateTimeFormatter.ofPattern("MM-dd")), date.getText().toString());
        assertEquals(WEEK[day.getDayOfWeek().getValue() - 1], week.getText().toString());
        assertEquals(selected, date.isSelected());
        assertEquals(selected, week.isSelected());
        assertEquals(selected, ((CalendarDateAdapter) dates.getAdapter()).getData().get(position).getSelect());
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a position that is
     * not laid out. performClick then runs the item's click handling as a tap would.
     */
    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
