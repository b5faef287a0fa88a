/*
 * Tests the match detail screen as opened from a score list row: the header with its running
 * clock, and the tab pages for stats, chat, odds and history. Each test fetches a row from the
 * server's today list with row(), may change fields on that copy to reach other cases, and opens
 * the activity with the row as the "result" extra. Every opened controller is kept in opened, so
 * @After destroys any still alive and stops its per-second clock. Pages are reached by clicking a
 * tab and looking up the fragment by its "f" plus position tag. Data arrives asynchronously, so
 * assertions wait with awaitMain.
 */
package com.raldeza.ballsaintscore.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.bean.ExponentBean;
import com.raldeza.ballsaintscore.bean.FootBallListBean;
import com.raldeza.ballsaintscore.bean.MatchDetailInfoBean;
import com.raldeza.ballsaintscore.model.UserModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.adapter.AsiaOddsAdapter;
import app.adapter.EuropeanInnerAdapter;
import app.adapter.HandicapProvider;
import app.football.ui.ExponentFragment;
import app.football.ui.MatchStatsFragment;
import app.network.ApiClient;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** MatchDetailActivity opened from a list row of the stand-in server (extras result, page_position). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class MatchDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        // Called once so the server exists before row() and the activities send requests.
        TestSupport.server();
    }

    /** A row of the server's today list, as the score list holds it. */
    @SuppressWarnings("unchecked")
    private static FootBallListBean.BallListContent row(String id) throws Exception {
        // Only page 0 of the today list is requested, so a looked-up id must be on that page or
        // row() throws.
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("page", 0);
        // runBlocking calls the suspend API method from plain Java and waits for its result; the
        // cast restores the generic type the call loses.
        BaseBean<List<FootBallListBean.BallListContent>> bean = (BaseBean<List<FootBallListBean.BallListContent>>) BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, cont) -> ApiClient.INSTANCE.apiService.getTodayMatches(fields, cont));
        for (FootBallListBean.BallListContent content : bean.getData()) {
            if (content.getId().equals(id)) return content;
        }
        // An id missing from the list fails the test here rather than with a null later.
        throw new AssertionError("no row " + id);
    }

    /**
     * Holds every controller built by open(), so closeScreens() can destroy those a test left
     * running.
     */
    private final List<ActivityController<MatchDetailActivity>> opened = new ArrayList<>();

    /** Closes the screens left open, which stops their clocks. */
    @After
    public void closeScreens() {
        for (ActivityController<MatchDetailActivity> controller : opened) {
            // Controllers a test already took through destroy are skipped.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    private ActivityController<MatchDetailActivity> open(FootBallListBean.BallListContent content) {
        // Each screen gets the row as the "result" extra and page position 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                .putExtra("result", content).putExtra("page_position", 0);
        ActivityController<MatchDetailActivity> controller = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup();
        opened.add(controller);
        // Idling runs the work the activity posted during setup before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(MatchDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Selects a page with a click on its tab and returns the page's fragment. */
    private static Fragment page(MatchDetailActivity activity, int position) {
        TabLayout tabs = activity.findViewById(R.id.tab_match);
        // Clicking the tab's view uses the same selection path as a tap. Idling 500 ms of looper
        // time lets the pager switch and attach the page's fragment.
        tabs.getTabAt(position).view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, which equals
        // the position here.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        assertNotNull(fragment);
        return fragment;
    }

    /**
     * Collects the texts depth first, parent before children, so the list follows the layout order
     * of the row.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /**
     * The placeholder logos are GradientDrawables filled with a team colour, so matching that
     * colour tells the home placeholder from the away one.
     */
    private static boolean showsLogo(ImageView view, int colorId) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor().getDefaultColor() == color(colorId);
    }

    @Test
    public void header_showsTheMatchAndRunsTheClockUntilTheScreenCloses() throws Exception {
        FootBallListBean.BallListContent content = row("1002"); // 西甲 皇马 2-1 巴萨, second half, minute 62, half time 1-1
        ActivityController<MatchDetailActivity> controller = open(content);
        MatchDetailActivity activity = controller.get();

        assertEquals("西甲", text(activity, R.id.tv_match_name));
        // matchTime is in seconds, so it is multiplied by 1000 before being formatted in the local
        // time zone.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(content.getMatchTime() * 1000L)), text(activity, R.id.tv_start_time));
        assertEquals("皇马", text(activity, R.id.tv_left_name));
        assertEquals("巴萨", text(activity, R.id.tv_right_name));
        assertEquals(content.getHomeScore(), text(activity, R.id.tv_left_ball));
        assertEquals(content.getAwayScore(), text(activity, R.id.tv_right_ball));
        // The half-time score appears in parentheses.
        assertEquals("(1-1)", text(activity, R.id.tv_last_ball));
        // The logos cannot be fetched here: both fall back to the bundled placeholders.
        awaitMain(() -> showsLogo(activity.findViewById(R.id.iv_left_icon), R.color.detail_team_icon_home)
                && showsLogo(activity.findViewById(R.id.iv_right_icon), R.color.detail_team_icon_away));
        awaitMain(() -> !text(activity, R.id.tv_match_time).isEmpty());
        int minute = Integer.parseInt(text(activity, R.id.tv_match_time));
        // Second half: 45 plus the whole minutes since the half began; the ticks may have crossed a minute since.
        long halfMinutes = (System.currentTimeMillis() / 60_000 * 60 - content.getTeeTime()) / 60;
        assertTrue("minute " + minute, minute == 45 + halfMinutes || minute == 44 + halfMinutes);
        // The pointer beside the minute shows while the match clock runs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_match_time_pointer).getVisibility());

        // The clock ticks every second while the screen is open and stops with it.
        TextView clock = activity.findViewById(R.id.tv_match_time);
        // Overwriting the minute and waiting for new text proves that a tick rewrote it.
        clock.setText("x");
        awaitMain(() -> !clock.getText().toString().equals("x"));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        clock.setText("x");
        // Sleeping 1.3 s spans more than one tick, so the text staying "x" shows that destroy
        // stopped the clock.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x", clock.getText().toString());
    }

    @Test
    public void clock_followsTheMatchStatus() throws Exception {
        FootBallListBean.BallListContent halfTime = row("1003"); // status 2
        MatchDetailActivity activity = open(halfTime).get();
        // Status 2 shows the half-time text instead of a minute, and the pointer is hidden.
        awaitMain(() -> text(activity, R.id.tv_match_time).equals("中"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_match_time_pointer).getVisibility());

        // A match not yet started leaves the clock text empty.
        assertEquals("", text(open(row("1004")).get(), R.id.tv_match_time)); // not started
        assertEquals("完", text(open(row("1005")).get(), R.id.tv_match_time)); // finished
        // row() parses a fresh response on each call, so changing this copy's status to 9 leaves
        // the finished case above untouched.
        FootBallListBean.BallListContent postponed = row("1005");
        postponed.setMatchStatus(9);
        assertEquals("推迟", text(open(postponed).get(), R.id.tv_match_time));

        // First half past 45 minutes, second half past 90.
        FootBallListBean.BallListContent firstHalf = row("1001");
        // Moving teeTime 20 minutes earlier makes the first half run past 45 minutes, which the
        // clock shows as "45+".
        firstHalf.setTeeTime(firstHalf.getTeeTime() - 20 * 60);
        MatchDetailActivity first = open(firstHalf).get();
        awaitMain(() -> text(first, R.id.tv_match_time).equals("45+"));
        FootBallListBean.BallListContent secondHalf = row("1002");
        // Moving this second half 40 minutes earlier takes minute 62 to about 102, past 90, which
        // shows as "90+".
        secondHalf.setTeeTime(secondHalf.getTeeTime() - 40 * 60);
        MatchDetailActivity second = open(secondHalf).get();
        awaitMain(() -> text(second, R.id.tv_match_time).equals("90+"));
    }

    @Test
    public void statsTab_fillsTheNineBarsFromTheServer() throws Exception {
        FootBallListBean.BallListContent content = row("1001"); // 曼城 v 阿森纳
        MatchDetailActivity activity = open(content).get();
        MatchStatsFragment stats = (MatchStatsFragment) page(activity, 0);
        // The first row holds "0" until data is applied (as in the unknown-match test), so its
        // turning "58%" marks that the server data has arrived.
        awaitMain(() -> "58%".equals(stats.detailList.get(0).getLeftText()));
        List<String> rows = new ArrayList<>();
        for (MatchDetailInfoBean bean : stats.detailList) {
            rows.add(bean.getInfoName() + " " + bean.getLeftText() + ":" + bean.getRightText());
        }
        // The red card row comes from the list row passed in, so its expected numbers are read
        // from content.
        assertEquals(Arrays.asList("控球率 58%:42%", "射门 7:3", "射正 4:1", "射偏 3:2", "进攻 48:35", "危险进攻 25:14",
                "角球 3:1", "黄牌 1:0", "红牌 " + content.getRedHomeCount() + ":" + content.getRedAwayCount()), rows);
        // Idling lets the RecyclerView bind and lay out its rows before the first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        View first = ((RecyclerView) stats.requireView().findViewById(R.id.list_match_info)).getChildAt(0);
        // Each row reads left value, name, right value.
        assertEquals(Arrays.asList("58%", "控球率", "42%"), texts(first, new ArrayList<>()));
        ProgressBar home = first.findViewById(R.id.pb_left);
        // The bar runs from 0 to 100, and the 58% home share sets its progress to 58.
        assertEquals(100, home.getMax());
        assertEquals(58, home.getProgress());
    }

    @Test
    public void chatTab_loadsTheMatchChatAndAsksForLoginFromThePage() throws Exception {
        // Clearing user data leaves no logged-in user, so the chat address carries no user name.
        UserModel.Companion.clearUserData(RuntimeEnvironment.getApplication());
        ActivityController<MatchDetailActivity> controller = open(row("1001"));
        MatchDetailActivity activity = controller.get();
        WebView web = page(activity, 1).requireView().findViewById(R.id.web_view_detail_chat);
        // The chat address carries the match id and platform 2.
        assertEquals("https://chat.example/#/chat?matchId=1001&platform=2", shadowOf(web).getLastLoadedUrl());

        // The page's js login request opens the login screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://{\"type\":\"login\"}"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeLoginActivity.class.getName(), next.getComponent().getClassName());
        // Malformed, empty or typeless messages are taken and ignored.
        for (String url : new String[]{"js://{", "js://", "js://{\"kind\":1}"}) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        }
        // None of the malformed messages started another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Logged in (the seed user), the address names the user once the page is back.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new UserModel().loginByAccount("13800138000", "123456", cont));
        try {
            // Pausing and resuming makes the page reload with the logged-in user's name,
            // URL-encoded, and isLogin=true.
            controller.pause().resume();
            assertEquals("https://chat.example/#/chat?matchId=1001&platform=2&uname=" + Uri.encode("老球迷") + "&isLogin=true", shadowOf(web).getLastLoadedUrl());
        } finally {
            // Clearing the user in finally keeps the login from carrying into other tests.
            UserModel.Companion.clearUserData(activity);
        }
    }

    @Test
    public void exponentTab_switchesAsianEuropeanAndOverUnderOdds() throws Exception {
        MatchDetailActivity activity = open(row("1001")).get(); // asia 0.95 / 0.5 / 0.90, bs 0.90 / 2.5 / 0.95
        ExponentFragment exponent = (ExponentFragment) page(activity, 2);
        // Four rows mean all four companies' odds have arrived.
        awaitMain(() -> exponent.rqFragment.adapter.getData().size() == 4);
        ExponentBean.AsiaListBean macau = exponent.rqFragment.adapter.getData().get(0);
        // The fields read are the company name, home odds, the handicap line and away odds.
        assertEquals(Arrays.asList("澳门", "0.95", "0.5", "0.90"), Arrays.asList(macau.getCompanyName(), macau.getHomeOdds(), macau.getInitName(), macau.getAwayOdds()));
        // The Asian odds tab is the one selected on open.
        assertTrue(exponent.requireView().findViewById(R.id.tv_rq).isSelected());

        exponent.requireView().findViewById(R.id.tv_ouzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to European odds shows that fragment and hides the Asian one.
        assertTrue(exponent.europeanFragment.isVisible() && !exponent.rqFragment.isVisible());
        List<String> summary = new ArrayList<>();
        for (ExponentBean.EuavgBean bean : exponent.europeanFragment.topAdapter.euavgList) summary.add(bean.getName());
        // The top list holds the highest, lowest and average rows, in that order.
        assertEquals(Arrays.asList("最高值", "最低值", "平均值"), summary);
        // Home odds of the four companies run 1.85 to 2.00.
        assertEquals("2.00", exponent.europeanFragment.topAdapter.euavgList.get(0).getHome_init());
        assertEquals("1.85", exponent.europeanFragment.topAdapter.euavgList.get(1).getHome_init());
        // The bottom list holds one row per company.
        assertEquals(4, exponent.europeanFragment.bottomAdapter.asiaList.size());
        assertEquals("3.60", exponent.europeanFragment.bottomAdapter.asiaList.get(0).getTieOdds());

        exponent.requireView().findViewById(R.id.tv_dxq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Over/under shows its own fragment, hides the European one and marks its tab selected.
        assertTrue(exponent.dxqFragment.isVisible() && !exponent.europeanFragment.isVisible());
        assertTrue(exponent.requireView().findViewById(R.id.tv_dxq).isSelected());
        awaitMain(() -> exponent.dxqFragment.adapter.getData().size() == 4);
        // This is the first company's over/under line.
        assertEquals("2.5", exponent.dxqFragment.adapter.getData().get(0).getInitName());
    }

    @Test
    public void oddsRows_aReusedRowShowsNoValueTheNewCompanyLacks() {
        // Builds both odds adapters outside any activity, each with one full row and one row that
        // has only a name.
        Gson gson = new Gson();
        // The FrameLayout serves only as the parent for inflating a row.
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.Adapter<?>[] adapters = {
                new EuropeanInnerAdapter(Arrays.asList(gson.fromJson("{\"name\":\"最高值\",\"home_init\":\"2.00\",\"tie_init\":\"3.60\",\"away_init\":\"4.10\",\"home_real\":\"1.95\",\"tie_real\":\"3.50\",\"away_real\":\"4.20\"}", ExponentBean.EuavgBean.class),
                        gson.fromJson("{\"name\":\"最低值\"}", ExponentBean.EuavgBean.class))),
                new AsiaOddsAdapter(Arrays.asList(gson.fromJson("{\"companyName\":\"澳门\",\"homeOdds\":\"1.95\",\"tieOdds\":\"3.40\",\"awayOdds\":\"4.00\",\"realHomeOdds\":\"1.90\",\"realTieOdds\":\"3.50\",\"realAwayOdds\":\"4.10\"}", ExponentBean.AsiaListBean.class),
                        gson.fromJson("{\"companyName\":\"Bet365\"}", ExponentBean.AsiaListBean.class)))};
        for (RecyclerView.Adapter<?> adapter : adapters) {
            // The raw cast lets one loop create and bind holders for both adapter types.
            @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
            RecyclerView.ViewHolder row = rows.onCreateViewHolder(parent, 0);
            // Binding the same holder to position 0 and then to position 1 imitates a recycled
            // row. All six odds views must be empty afterwards, so a bind has to clear the values
            // the second row lacks instead of keeping the first row's.
            rows.onBindViewHolder(row, 0);
            rows.onBindViewHolder(row, 1);
            for (int id : new int[]{R.id.tv_chupan_1, R.id.tv_chupan_2, R.id.tv_chupan_3, R.id.tv_jipan_1, R.id.tv_jipan_2, R.id.tv_jipan_3}) {
                assertEquals("", ((TextView) row.itemView.findViewById(id)).getText().toString());
            }
        }
    }

    @Test
    public void handicapCompany_opensTheOddsDetail() throws Exception {
        MatchDetailActivity activity = open(row("1001")).get();
        ExponentFragment exponent = (ExponentFragment) page(activity, 2);
        RecyclerView list = exponent.rqFragment.requireView().findViewById(R.id.list_handicap);
        // Waits until all four company rows are laid out.
        awaitMain(() -> list.getChildCount() == 4);
        // The company name is the row's click target. BRVAH 3.0.14's own click dispatch needs
        // RecyclerView 1.2 (getBindingAdapterPosition) and the build has 1.1.0, so the test hands
        // the click on to the registered listener as BRVAH does.
        HandicapProvider adapter = exponent.rqFragment.adapter;
        assertTrue(adapter.getChildClickViewIds().contains(R.id.tv_company));
        // Row 1 is Bet365, and its company view is passed as the clicked child.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, list.getChildAt(1).findViewById(R.id.tv_company), 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExponentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The chosen company reaches the detail screen as the serializable "result" extra.
        ExponentBean.AsiaListBean company = (ExponentBean.AsiaListBean) next.getSerializableExtra("result");
        assertEquals("Bet365", company.getCompanyName());
        // Building the detail screen from the captured intent checks that the extra is enough to
        // open it; idling lets its posted work run before the list is counted.
        ExponentDetailActivity detail = Robolectric.buildActivity(ExponentDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, ((RecyclerView) detail.findViewById(R.id.list_company)).getAdapter().getItemCount());
    }

    @Test
    public void historyTab_showsHeadToHeadThenEachTeamsRecentMatches() throws Exception {
        MatchDetailActivity activity = open(row("1001")).get(); // 曼城 (101) v 阿森纳 (102)
        View history = page(activity, 3).requireView();
        RecyclerView list = history.findViewById(R.id.list_history_match);
        // The adapter is set once data arrives. The four children are head to head, the
        // recent-matches header, then the home and away teams' recent lists.
        awaitMain(() -> list.getAdapter() != null && list.getChildCount() == 4);
        // With data present, the empty view stays gone.
        assertEquals(View.GONE, history.findViewById(R.id.include_history_empty).getVisibility());

        // Head to head, newest first: 阿森纳 1-3 曼城 30 days ago, a win for 曼城 against a -0.25 line.
        RecyclerView meetings = list.getChildAt(0).findViewById(R.id.list_history);
        // The first row's texts are date, league, home team, home score, dash, away score,
        // half-time score, away team, result and handicap result.
        assertEquals(2, meetings.getAdapter().getItemCount());
        assertEquals(Arrays.asList(LocalDate.now().minusDays(30).toString(), "英超", "阿森纳", "1", "-", "3", "(1-1)", "曼城", "胜", "赢"),
                texts(meetings.getChildAt(0), new ArrayList<>()));
        assertEquals("近期战绩", texts(list.getChildAt(1), new ArrayList<>()).get(0));
        // Recent matches of each team, seen from that team: 曼城 3-1 切尔西 yesterday; 阿森纳 2-2 切尔西 (0.5 line lost).
        RecyclerView home = list.getChildAt(2).findViewById(R.id.list_history);
        // The third child belongs to the home team, found by its name in the header.
        assertTrue(texts(list.getChildAt(2), new ArrayList<>()).contains("曼城"));
        assertEquals(3, home.getAdapter().getItemCount());
        List<String> homeRow = texts(home.getChildAt(0), new ArrayList<>());
        // These indices pick the same fields as in the head-to-head row: the score at 3 to 5, the
        // result at 8 and the handicap result at 9.
        assertEquals(Arrays.asList("3", "-", "1", "胜", "赢"), Arrays.asList(homeRow.get(3), homeRow.get(4), homeRow.get(5), homeRow.get(8), homeRow.get(9)));
        RecyclerView away = list.getChildAt(3).findViewById(R.id.list_history);
        assertEquals(3, away.getAdapter().getItemCount());
        List<String> awayRow = texts(away.getChildAt(0), new ArrayList<>());
        // Here index 2 is the home team, and 3 and 5 are the two scores; a 2-2 draw against a lost
        // 0.5 line reads as a draw and a loss.
        assertEquals(Arrays.asList("阿森纳", "2", "2", "平", "输"), Arrays.asList(awayRow.get(2), awayRow.get(3), awayRow.get(5), awayRow.get(8), awayRow.get(9)));
    }

    @Test
    public void unknownMatch_leavesStatsAtZeroAndShowsEmptyOddsAndHistory() throws Exception {
        FootBallListBean.BallListContent unknown = row("1001");
        // Id 9999 and team ids 999 and 998 match nothing on the server, so the detail requests
        // find no data.
        unknown.setId("9999");
        unknown.setHomeId("999");
        unknown.setAwayId(998L);
        MatchDetailActivity activity = open(unknown).get();

        MatchStatsFragment stats = (MatchStatsFragment) page(activity, 0);
        awaitMain(() -> stats.getViewModel().liveBeenLiveData.getValue() != null);
        // The stats response comes back with code 400, and the bars keep their initial "0".
        assertEquals(400, stats.getViewModel().liveBeenLiveData.getValue().getCode());
        assertEquals("0", stats.detailList.get(0).getLeftText());

        // No odds: the failed request posts null, and each odds page shows its empty state.
        ExponentFragment exponent = (ExponentFragment) page(activity, 2);
        View rqList = exponent.rqFragment.requireView().findViewById(R.id.list_handicap);
        // The Asian list turning visible marks that the null result has been handled.
        awaitMain(() -> rqList.getVisibility() == View.VISIBLE);
        // The loader and the company column header are both hidden, and no rows are loaded.
        assertEquals(View.GONE, exponent.rqFragment.loader.getVisibility());
        assertEquals(View.GONE, exponent.rqFragment.requireView().findViewById(R.id.tv_company).getVisibility());
        assertTrue(exponent.rqFragment.adapter.getData().isEmpty());
        // The European page shows its own empty view and hides its loading view.
        awaitMain(() -> exponent.europeanFragment.loadingView.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, exponent.europeanFragment.loadingView.loadingView.getVisibility());
        // Over/under reaches the same end state as the Asian page.
        awaitMain(() -> exponent.dxqFragment.requireView().findViewById(R.id.list_handicap).getVisibility() == View.VISIBLE);

        View history = page(activity, 3).requireView();
        // The history page shows its empty layout.
        awaitMain(() -> history.findViewById(R.id.include_history_empty).getVisibility() == View.VISIBLE);
        // None of these failures closes the screen.
        assertFalse(activity.isFinishing());
    }
}
