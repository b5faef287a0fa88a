/*
 * Tests ScoreHomeFragment through ScoreScreen, whose screen field OnScoreScreen finishes after
 * each test. The football and basketball title tabs swap the visible child fragment and recolour
 * the centre line, and the league filter dialog, fetched from FILTER, narrows a list page's
 * reload. The filter tests read back, by path, the requests the StubServer saw, both their last
 * parameters and their count. Each list page keeps its own dialog in getFilterDialogs, reused
 * within 120 seconds of getLastFilterTime and fetched again after that, and a dialog built without
 * data counts zero leagues and disables confirm.
 */
package app.football.ui;

import static app.football.ui.ScoreScreen.await;
import static app.football.ui.ScoreScreen.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.MatchFilterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.dialog.CategoryAdapter;
import app.dialog.FootballEventAdapter;
import app.dialog.MatchFilterDialog;
import app.ui.widget.SnackbarManager;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreHomeFragmentTest extends OnScoreScreen {
    /**
     * Path of the filter request, used both to read its last parameters and to count how many
     * times it was made.
     */
    private static final String FILTER = "/match-filter/f/match-filter.api";

    @Test
    public void theTitleTabsSwapFootballAndBasketball() {
        // Assigning the inherited screen field is what lets OnScoreScreen finish it after the
        // test.
        screen = ScoreScreen.start();
        ScoreHomeFragment score = screen.score;
        View root = score.requireView();
        TextView football = root.findViewById(R.id.tv_tab_football);
        TextView basketball = root.findViewById(R.id.tv_tab_basketball);
        // Football is the tab selected at the start, with the basketball page not visible.
        assertTrue(football.isSelected());
        assertFalse(score.basketballFragment.isVisible());

        basketball.performClick();
        await(() -> score.basketballFragment.isVisible());
        assertTrue(score.footballFragment.isHidden());
        assertTrue(basketball.isSelected());
        assertFalse(football.isSelected());
        // With basketball chosen, the title root is deselected and the centre line turns
        // color_FFAE25; choosing football below reverses both, with color_3B7CEC.
        assertFalse(root.findViewById(R.id.title_tab_root).isSelected());
        assertEquals(score.getResources().getColor(R.color.color_FFAE25),
                ((ColorDrawable) root.findViewById(R.id.line_center).getBackground()).getColor());

        football.performClick();
        await(() -> score.footballFragment.isVisible());
        assertTrue(score.basketballFragment.isHidden());
        assertTrue(football.isSelected() && !basketball.isSelected());
        assertTrue(root.findViewById(R.id.title_tab_root).isSelected());
        assertEquals(score.getResources().getColor(R.color.color_3B7CEC),
                ((ColorDrawable) root.findViewById(R.id.line_center).getBackground()).getColor());
    }

    @Test
    public void theFilterReloadsThePageWithTheChosenLeagues() {
        // Holding the server lets the test read back the parameters of the requests the page made.
        StubServer server = TestSupport.server();
        screen = ScoreScreen.start();
        BallListFragment all = screen.loadedList(0);

        MatchFilterDialog dialog = openFilter();
        Map<String, String> asked = server.lastParams(FILTER);
        // The filter request carries type 1, index 1 and today's date as yyyy-MM-dd under
        // dataTime.
        assertEquals("1", asked.get("type"));
        assertEquals("1", asked.get("index"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), asked.get("dataTime"));
        // 全部 first, then the areas of today's leagues; everything starts selected.
        CategoryAdapter areas = (CategoryAdapter) ((RecyclerView) dialog.findViewById(R.id.list_match_type)).getAdapter();
        // 全部 plus two areas; the three leagues all start selected, so the title and the select
        // info both count 3 and the checkbox offers 取消全选.
        assertEquals(Arrays.asList("全部", "欧洲", "亚洲"), names(areas));
        assertEquals("赛事筛选(3)", ((TextView) dialog.findViewById(R.id.tv_filter_title)).getText().toString());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_select_info)).getText().toString());
        assertEquals("取消全选", ((AppCompatCheckBox) dialog.findViewById(R.id.cb_all)).getText().toString());

        click(dialog.findViewById(R.id.list_match_type), 2); // 亚洲: its one league, 中超
        // Choosing 亚洲 narrows the league list to its one league, and both counters follow,
        // dropping to 1.
        FootballEventAdapter leagues = (FootballEventAdapter) ((RecyclerView) dialog.findViewById(R.id.list_match_team)).getAdapter();
        assertEquals(1, leagues.getData().size());
        assertEquals("中超", leagues.getData().get(0).getShortNameZh());
        assertEquals("赛事筛选(1)", ((TextView) dialog.findViewById(R.id.tv_filter_title)).getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_select_info)).getText().toString());

        // Confirming closes the dialog, and page 0 reloads with only rows whose matchEventId is
        // 60, 1003 among them.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        await(() -> all.mAdapter.getData().size() > 0 && all.mAdapter.getData().stream().allMatch(r -> r.getMatchEventId().equals("60")));
        assertTrue(ids(all.mAdapter.getData()).contains("1003"));
        // The reload request carries matchEventId 60 and categoryId 2.
        Map<String, String> reload = server.lastParams("/match/f/today-all.api");
        assertEquals("60", reload.get("matchEventId"));
        assertEquals("2", reload.get("categoryId"));
    }

    @Test
    public void eachPageKeepsItsOwnFilterForTwoMinutesAndNeedsALeague() {
        StubServer server = TestSupport.server();
        screen = ScoreScreen.start();
        BallListFragment all = screen.loadedList(0);
        MatchFilterDialog first = openFilter();
        // The close icon dismisses without applying, so page 0 keeps its full list, which is
        // checked later.
        first.findViewById(R.id.iv_filter_close).performClick();
        assertFalse(first.isShowing());

        screen.selectTab(1);
        BallListFragment running = screen.loadedList(1);
        // The count taken before opening on page 1 shows that this page's new dialog costs exactly
        // one more filter request.
        int asked = server.requests(FILTER);
        MatchFilterDialog dialog = openFilter();
        assertNotSame(first, dialog);
        assertEquals(asked + 1, server.requests(FILTER));

        // A league click toggles it and recounts; select-all follows.
        AppCompatCheckBox selectAll = dialog.findViewById(R.id.cb_all);
        TextView count = dialog.findViewById(R.id.tv_select_info);
        AppCompatButton confirm = dialog.findViewById(R.id.btn_confirm);
        // Deselecting 英超 leaves 2 of the 3 selected, unchecks select-all and switches its label to
        // 全选.
        clickLeague(dialog, "英超");
        assertEquals("2", count.getText().toString());
        assertFalse(selectAll.isChecked());
        assertEquals("全选", selectAll.getText().toString());
        // Select-all toggles: the first click selects all 3, the second selects none, which
        // disables confirm.
        selectAll.performClick();
        assertEquals("3", count.getText().toString());
        selectAll.performClick();
        assertEquals("0", count.getText().toString());
        assertFalse(confirm.isEnabled());

        // Nothing selected: a hint, and the dialog stays.
        SnackbarManager.getInstance().current = null;
        // SnackbarManager is a singleton; clearing its current and next snackbars means the hint
        // checked next is the one this click produces.
        SnackbarManager.getInstance().next = null;
        confirm.performClick();
        assertTrue(ScoreScreen.snackbarShows(screen.activity, "还没选择赛事哦！"));
        assertTrue(dialog.isShowing());

        // 西甲 only, sent to this page (1) and not to page 0.
        clickLeague(dialog, "西甲");
        confirm.performClick();
        await(() -> !running.mAdapter.getData().isEmpty()
                && running.mAdapter.getData().stream().allMatch(r -> r.getMatchEventId().equals("31")));
        // Page 1 reloads through today-running with 西甲's matchEventId 31, while page 0 still lists
        // all five of 1001 to 1005.
        assertEquals("31", server.lastParams("/match/f/today-running.api").get("matchEventId"));
        assertTrue(ids(all.mAdapter.getData()).containsAll(Arrays.asList("1001", "1002", "1003", "1004", "1005")));

        // Within 120 s the page's dialog comes back as it was; after that it is asked for again.
        screen.score.requireView().findViewById(R.id.iv_filter).performClick();
        // Reopening within the window shows the same dialog, and the request count does not move.
        assertSame(dialog, shownFilter());
        assertEquals(asked + 1, server.requests(FILTER));
        dialog.dismiss();
        // Moving the last filter time back 121 seconds, one past the 120-second window, forces a
        // new dialog and one more filter request.
        screen.score.setLastFilterTime(screen.score.getLastFilterTime() - 121);
        assertNotSame(dialog, openFilter());
        assertEquals(asked + 2, server.requests(FILTER));
    }

    @Test
    public void aFilterWithoutDataCountsNoLeagues() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Passing null as the first argument gives the dialog no data; it still builds, counting
        // zero leagues with confirm disabled.
        MatchFilterDialog dialog = new MatchFilterDialog(null, host, event -> { });
        assertEquals("赛事筛选(0)", ((TextView) dialog.findViewById(R.id.tv_filter_title)).getText().toString());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_select_info)).getText().toString());
        assertFalse(dialog.findViewById(R.id.btn_confirm).isEnabled());
    }

    /**
     * Clicks the filter icon and waits until one of the page dialogs is showing, then returns it.
     */
    private MatchFilterDialog openFilter() {
        screen.score.requireView().findViewById(R.id.iv_filter).performClick();
        await(() -> shownFilter() != null);
        return shownFilter();
    }

    /**
     * Returns whichever page's dialog is showing, or null if none is, which is what openFilter's
     * wait relies on.
     */
    private MatchFilterDialog shownFilter() {
        for (MatchFilterDialog d : screen.score.getFilterDialogs().values()) if (d.isShowing()) return d;
        return null;
    }

    /**
     * Waits for the position to be bound before clicking, because the dialog's lists lay out after
     * it opens.
     */
    private static void click(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Clicks every row whose short Chinese name matches; with unique names that is one click, and
     * a name that is not listed clicks nothing.
     */
    private static void clickLeague(MatchFilterDialog dialog, String name) {
        RecyclerView list = dialog.findViewById(R.id.list_match_team);
        FootballEventAdapter leagues = (FootballEventAdapter) list.getAdapter();
        for (int i = 0; i < leagues.getData().size(); i++) {
            if (leagues.getData().get(i).getShortNameZh().equals(name)) click(list, i);
        }
    }

    private static List<String> names(CategoryAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (MatchFilterBean.CategoryListBean c : adapter.getData()) names.add(c.getCategoryName());
        return names;
    }
}
