/*
 * Robolectric tests of BallListAdapter's match rows, which bind matches into a RecyclerView inside
 * a fully set-up activity and read the text, colours and visibility of the resulting
 * BallViewHolder. Before each test the whole day's list is fetched through ScoreViewModel from the
 * server that TestSupport.server() returns, and match(id) picks rows out of it. with() copies
 * match 1001 with a chosen status and tee time, and bind() makes one match the only row, so every
 * check reads position 0.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.FootBallListBean.BallListContent;
import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.adapter.BallItemProvider.BallViewHolder;
import app.viewmodel.coroutine.AllTypeCoroutine;
import app.viewmodel.coroutine.GetAllTypeErrorHandler;

/** The match rows: BallListAdapter hands each row to the provider for its status. */
@RunWith(RobolectricTestRunner.class)
public class BallListAdapterTest {
    private RecyclerView list;
    private BallListAdapter adapter;
    /**
     * Today's matches as the view model delivers them; match(id) and with() look rows up here.
     */
    private List<BallListContent> today;

    @BeforeClass
    public static void startServer() {
        // Run once for the class, before the first request any test makes.
        TestSupport.server();
    }

    @Before
    public void loadToday() {
        // The activity is fully set up so the RecyclerView gets measured and laid out, which
        // findViewHolderForAdapterPosition needs to return a holder.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new BallListAdapter();
        list.setAdapter(adapter);
        ScoreViewModel vm = new ScoreViewModel(RuntimeEnvironment.getApplication());
        HashMap<String, Object> params = new HashMap<>();
        // Page 0 with size 10000 asks for the whole day in one request.
        params.put("page", 0);
        params.put("size", 10000);
        vm.launchRequest(new AllTypeCoroutine(vm, params, null), new GetAllTypeErrorHandler(vm, null));
        // Blocks until ballListLiveData holds a value, so every test starts with the full list.
        today = TestSupport.awaitValue(vm.ballListLiveData);
    }

    @Test
    public void eachRowIsDrawnByTheProviderForItsStatus() {
        // Each row's bar in its league's colour.
        adapter.setList(java.util.Arrays.asList(match("1001"), match("1002")));
        // Lets the main looper run for 100 ms so the list lays out the new rows before their
        // holders are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Color.parseColor("#C30068"), barColour((BallViewHolder) list.findViewHolderForAdapterPosition(0)));
        assertEquals(Color.parseColor("#FF7000"), barColour((BallViewHolder) list.findViewHolderForAdapterPosition(1)));

        // 1001: first half. League, kick-off, teams, score, corners, cards and odds.
        BallListContent match = match("1001");
        BallViewHolder row = bind(match);
        // Row types seen in this test: 0 for the matches in play (1001, 1002), 1 for the match not
        // started (1004), 2 for the finished one (1005).
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals("英超", row.getEventName().getText().toString());
        assertEquals(Color.parseColor("#C30068"), row.getEventName().getCurrentTextColor());
        // matchTime is in seconds, hence the * 1000 before formatting it as HH:mm.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(match.getMatchTime() * 1000)), row.getStartTime().getText().toString());
        assertEquals("曼城", row.getHomeTeam().getText().toString());
        assertEquals("阿森纳", row.getAwayTeam().getText().toString());
        assertEquals(match.getHomeScore() + "-" + match.getAwayScore(), row.getScore().getText().toString());
        assertEquals("3-1", row.getCornerCount().getText().toString());
        assertEquals("1", row.getYellowLeft().getText().toString());
        assertEquals(View.VISIBLE, row.getYellowLeft().getVisibility());
        assertEquals(View.GONE, row.getYellowRight().getVisibility());
        assertEquals(match.getAsiaHomeEndOdds(), row.getAsiaHomeOdds().getText().toString());
        assertEquals(match.getAsiaTieEndOdds(), row.getAsiaTieOdds().getText().toString());
        assertEquals(match.getBsDishTieOdds(), row.getBsDishOdds().getText().toString());
        assertEquals(View.VISIBLE, row.minute.getVisibility());
        // The seed puts it at 30' when the stand-in starts; the clock runs on from there.
        int minute = Integer.parseInt(row.ballTime.getText().toString());
        // The minute keeps running from its starting value, so only a range is checked: one below
        // 30 allows for rounding, and 45 is the first-half limit.
        assertTrue(minute >= 29 && minute <= 45);

        // 1002: second half (62' at the start), with its half-time score and a red card.
        row = bind(match("1002"));
        assertEquals(0, adapter.getItemViewType(0));
        minute = Integer.parseInt(row.ballTime.getText().toString());
        // Same check for the second half: 61 allows for rounding below 62, and 90 is the upper
        // limit.
        assertTrue(minute >= 61 && minute <= 90);
        assertEquals("(1-1)", row.getHalfScore().getText().toString());
        assertEquals(String.valueOf(match("1002").getRedAwayCount()), row.getRedRight().getText().toString());

        // 1003: half time.
        row = bind(match("1003"));
        assertEquals("中", row.ballTime.getText().toString());
        assertEquals(View.GONE, row.minute.getVisibility());

        // 1004: not started: the odds row, no score or corners yet.
        row = bind(match("1004"));
        assertEquals(1, adapter.getItemViewType(0));
        // Before kick-off the score text is empty, a spacer takes its place and the corner count
        // is hidden.
        assertEquals("", row.getScore().getText().toString());
        assertEquals(View.VISIBLE, row.getScoreSpacer().getVisibility());
        assertEquals(View.GONE, row.getCornerCount().getVisibility());
        assertEquals("", row.ballTime.getText().toString());

        // 1005: finished.
        row = bind(match("1005"));
        assertEquals(2, adapter.getItemViewType(0));
        assertEquals("完", row.ballTime.getText().toString());
        assertEquals("(1-0)", row.getHalfScore().getText().toString());
        assertEquals(View.GONE, row.minute.getVisibility());
    }

    @Test
    public void theMinuteTheStatusLabelsClosedOddsAndLongNames() {
        // The current time in seconds, rounded down to a whole minute, so a tee time set N minutes
        // before it gives exactly N whole minutes, however far into the minute the test runs.
        long minuteStart = System.currentTimeMillis() / 1000 / 60 * 60;
        // Status 1 counts whole minutes from the tee time: 20 minutes ago gives 20, a tee time 5
        // minutes ahead still gives 1, and 50 minutes ago is capped as 45+.
        assertEquals("20", minuteOf(1, minuteStart - 20 * 60));
        assertEquals("20", minuteOf(1, (minuteStart - 20 * 60) * 1000)); // milliseconds too
        assertEquals("1", minuteOf(1, minuteStart + 300));
        assertEquals("45+", minuteOf(1, minuteStart - 50 * 60));
        // Status 3 counts on from 45: 10 minutes gives 55, and 50 minutes (45 + 50 = 95) shows
        // 90+; at 0 minutes it shows 46, not 45.
        assertEquals("46", minuteOf(3, minuteStart));
        assertEquals("55", minuteOf(3, minuteStart - 10 * 60));
        assertEquals("90+", minuteOf(3, minuteStart - 50 * 60));
        // Status 5 shows 90+10 for the same 50 minutes, and its remark line reads 加时中 even though
        // with() cleared the remarks.
        assertEquals("90+10", minuteOf(5, minuteStart - 50 * 60));
        assertEquals("加时中", bind(with(5, minuteStart)).getRemark().getText().toString());
        // Statuses 9 and 8 show fixed labels in the minute field; 8 shares 完 with the finished
        // match 1005.
        assertEquals("推迟", bind(with(9, 0)).ballTime.getText().toString());
        assertEquals("完", bind(with(8, 0)).ballTime.getText().toString());

        BallListContent closed = with(1, minuteStart);
        // A state of "1" closes that market: the middle cell reads 封 and the side prices are
        // hidden but keep their space (INVISIBLE, not GONE).
        closed.setAsiaPankouState("1");
        closed.setBsPankouState("1");
        // A six-character name is cut to its first five characters plus "...".
        closed.setHomeNameZh("曼彻斯特联队");
        BallViewHolder row = bind(closed);
        assertEquals("封", row.getAsiaTieOdds().getText().toString());
        assertEquals(View.INVISIBLE, row.getAsiaHomeOdds().getVisibility());
        assertEquals("封", row.getBsDishOdds().getText().toString());
        assertEquals(View.INVISIBLE, row.getBsAwayOdds().getVisibility());
        assertEquals("曼彻斯特联...", row.getHomeTeam().getText().toString());

        // A row reused for a match without a half-time score shows none.
        bind(match("1002"));
        BallListContent noHalfTime = with(3, minuteStart);
        // Both half-time scores are empty here; binding 1002 just before leaves "(1-1)" in the
        // half-score view, and this bind must clear it.
        noHalfTime.setHalfHomeSoce("");
        noHalfTime.setHalfAwaySoce("");
        assertEquals("", bind(noHalfTime).getHalfScore().getText().toString());
    }

    private static int barColour(BallViewHolder row) {
        // Reads the colour of the bar's GradientDrawable background from its colour state list.
        return ((GradientDrawable) row.getColorBar().getBackground()).getColor().getDefaultColor();
    }

    private BallListContent match(String id) {
        // Fails the test with the id when the list has no such match.
        for (BallListContent match : today) if (match.getId().equals(id)) return match;
        throw new AssertionError("no match " + id);
    }

    /** A copy of 1001 with this status and tee time. */
    private BallListContent with(int status, long teeTime) {
        Gson gson = new Gson();
        // A JSON round trip gives a separate object, so changing the copy leaves match 1001 in
        // today untouched.
        BallListContent copy = gson.fromJson(gson.toJson(match("1001")), BallListContent.class);
        copy.setMatchStatus(status);
        copy.setTeeTime(teeTime);
        // Remarks cleared so any remark shown comes from the status alone, as the 加时中 check needs.
        copy.setRemarks("");
        return copy;
    }

    private String minuteOf(int status, long teeTime) {
        return bind(with(status, teeTime)).ballTime.getText().toString();
    }

    private BallViewHolder bind(BallListContent match) {
        // Each call replaces the data with a one-item list, so the match always sits at position
        // 0.
        adapter.setList(Collections.singletonList(match));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (BallViewHolder) list.findViewHolderForAdapterPosition(0);
    }
}
