/*
 * Checks the league standings screen. One test opens the main activity, switches to the data page
 * and reads the drawn table rows for two league tabs. The other test drives the view model
 * directly to check per-league caching and the error result for an unknown league. A single stub
 * server is started for the whole class. firstRow waits on the main looper until the adapter has
 * data and the RecyclerView has laid out a child, since either can be true before the other.
 */
package app.football.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.DataListBean;
import com.raldeza.ballsaintscore.ui.MainActivity;
import com.raldeza.ballsaintscore.viewmodel.DataListFragmentViewMode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataListHomeFragmentTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first row of the page's table once it has loaded. */
    private static View firstRow(DataListFragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.list_data);
        TestSupport.awaitMain(() -> page.adapter.getData().size() > 0 && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void eachLeagueTabShowsItsTable() {
        // The protocol_is_init flag is committed synchronously before the activity is built, so
        // setup() already sees it set.
        RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", 0).edit()
                .putBoolean("protocol_is_init", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper finishes the fragment switch and its view creation before
        // sixthFragment and its views are read.
        activity.findViewById(R.id.rb_7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DataListHomeFragment home = (DataListHomeFragment) activity.sixthFragment;

        TabLayout tabs = home.requireView().findViewById(R.id.tab_layout_data);
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"英超", "西甲", "意甲", "德甲", "法甲"};
        for (int i = 0; i < 5; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());

        // 英超 (leagueType 1): 曼城 20-5-3, 62:24.
        View row = firstRow(home.fragmentCache.get("英超"));
        // The columns read as rank, team, played (20+5+3=28), won, drawn and lost, then goals
        // for/against joined by a slash, then points (20×3+5=65).
        assertEquals("1", text(row, R.id.textview_data_list_01));
        assertEquals("曼城", text(row, R.id.textview_data_list_02));
        assertEquals("28", text(row, R.id.textview_data_list_03));
        assertEquals("20", text(row, R.id.textview_data_list_04));
        assertEquals("5", text(row, R.id.textview_data_list_05));
        assertEquals("3", text(row, R.id.textview_data_list_06));
        assertEquals("62/24", text(row, R.id.textview_data_list_07));
        assertEquals("65", text(row, R.id.textview_data_list_08));

        // 意甲 is leagueType 2.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting a tab moves the ViewPager to the same index, and that page's fragment is
        // looked up in fragmentCache by its tab title.
        assertEquals(2, ((ViewPager) home.requireView().findViewById(R.id.viewpager_data_page_container)).getCurrentItem());
        assertEquals("国际米兰", text(firstRow(home.fragmentCache.get("意甲")), R.id.textview_data_list_02));
    }

    @Test
    public void aLoadedLeagueComesFromTheCacheAndAnUnknownOneIsAnError() {
        DataListFragmentViewMode vm = new DataListFragmentViewMode(RuntimeEnvironment.getApplication());
        vm.loadDataList("法甲", true);
        // awaitValue waits for the first asynchronous load to post a value.
        DataListBean first = TestSupport.awaitValue(vm.dataListLiveData);
        assertEquals(200, first.getCode());
        assertEquals("巴黎圣日耳曼", first.getData().get(0).getTeamName());

        vm.loadDataList("法甲", true);
        // assertSame proves that a second load of the same league reposts the cached object
        // instead of fetching a new one.
        assertSame(first, vm.dataListLiveData.getValue());

        // The value is read without waiting, so a league outside the five is answered at once with
        // code -1 and null data.
        vm.loadDataList("中超", true);
        DataListBean unknown = vm.dataListLiveData.getValue();
        assertEquals(-1, unknown.getCode());
        assertTrue(unknown.getData() == null);
    }
}
