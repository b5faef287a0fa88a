/*
 * Tests the news tab's category handling under Robolectric. The first test starts MainActivity
 * with a category list already saved in shared preferences, opens the news tab and records each
 * list InformationViewModel publishes. It expects the saved names first and then the five in
 * SERVER, and then checks the saved JSON, the tab labels, the pager's page count and that
 * selecting a tab shows that category's articles. The second test drives the category fetch
 * coroutine directly through runBlocking, setting the static typeList, to check that an identical
 * list is neither published nor saved while a reordered one is both.
 */
package app.football.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.InformationTypeBean;
import com.raldeza.ballsaintscore.ui.MainActivity;
import com.raldeza.ballsaintscore.viewmodel.InformationViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.viewmodel.coroutine.InformationTabCoroutineKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {
    /**
     * The names, in order, expected in the tab strip and in the second published list; the second
     * test's reordered typeList differs from these only in its last two entries.
     */
    private static final List<String> SERVER = Arrays.asList("综合", "英超", "西甲", "中超", "意甲");

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * All saved state the tests inspect lives in the sp_file preferences, where the category list
     * is kept under sp_information_class as JSON text.
     */
    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_file", Context.MODE_PRIVATE);
    }

    @Test
    public void showsTheStoredCategoriesThenTheServersOneTabAndPageEachAndSavesThem() {
        RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", Context.MODE_PRIVATE)
                .edit().putBoolean("protocol_is_init", true).commit();
        // Seeds a two-entry saved list, 综合 and 旧分类, so the first publication comes from storage
        // and is told apart from the five fetched names that follow.
        stored().edit().putString("sp_information_class", "[{\"id\":\"\",\"name\":\"综合\"},{\"id\":\"9\",\"name\":\"旧分类\"}]").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InformationFragment news = (InformationFragment) activity.thirdFragment;
        List<List<String>> published = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every publication is recorded, reduced to
        // its names, in the order it happened.
        news.getViewModel().typeListLiveData.observeForever(list -> published.add(names(list)));

        // rb_4 brings up the news fragment; the wait ends after two publications, the saved list
        // and the fetched one.
        activity.findViewById(R.id.rb_4).performClick();
        awaitMain(() -> published.size() == 2);

        assertEquals(Arrays.asList(Arrays.asList("综合", "旧分类"), SERVER), published);
        // The stored JSON now names 意甲, which the seeded list lacked, so the fetched list has
        // replaced the saved one.
        assertTrue(stored().getString("sp_information_class", "").contains("\"name\":\"意甲\""));
        TabLayout tabs = news.requireView().findViewById(R.id.tab_zx);
        List<String> tabNames = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) tabNames.add(tabs.getTabAt(i).getText().toString());
        assertEquals(SERVER, tabNames);
        ViewPager2 pager = news.requireView().findViewById(R.id.vp_zx);
        // One pager page per category: five names give five pages.
        assertEquals(5, pager.getAdapter().getItemCount());
        tabs.getTabAt(3).select(); // 中超's page lists that category
        // Each poll of shownTitles moves the clock 100 ms, so the rows become readable about six
        // polls after the page's data land; the wait also needs page 3 to be current.
        awaitMain(() -> pager.getCurrentItem() == 3 && shownTitles(pager).contains("泰山与国安握手言和"));
    }

    @Test
    public void theServersCategoriesAreSavedAndPublishedOnlyWhenTheNamesDiffer() throws Exception {
        // A fresh view model starts with no published value, so a null value after the fetch means
        // nothing was published.
        InformationViewModel vm = new InformationViewModel(RuntimeEnvironment.getApplication());
        // typeList is static and is set to exactly the five names, in the same order, that the
        // second part shows the fetch publishing, so this fetch finds no difference to act on.
        InformationViewModel.typeList = types("综合", "英超", "西甲", "中超", "意甲");
        fetchCategories(vm);
        assertNull(vm.typeListLiveData.getValue());
        assertNull(stored().getString("sp_information_class", null));

        InformationViewModel.typeList = types("综合", "英超", "西甲", "意甲", "中超"); // same count, other order
        fetchCategories(vm);
        // Swapping only the last two names keeps the count at five, yet the fetch now publishes
        // its own list and saves it, so order alone counts as a difference.
        assertEquals(SERVER, names(vm.typeListLiveData.getValue()));
        assertTrue(stored().getString("sp_information_class", "").contains("\"name\":\"中超\""));
    }

    /**
     * runBlocking runs the Kotlin suspend function to completion on the test thread; the lambda
     * hands over the continuation, which is how Java calls a suspend function.
     */
    private static void fetchCategories(InformationViewModel vm) throws InterruptedException {
        BuildersKt.<Unit>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> InformationTabCoroutineKt.informationTabCoroutine(vm, cont));
    }

    /**
     * Only the name is set on each bean; the id stays unset.
     */
    private static List<InformationTypeBean> types(String... names) {
        List<InformationTypeBean> list = new ArrayList<>();
        for (String name : names) {
            InformationTypeBean type = new InformationTypeBean();
            type.setName(name);
            list.add(type);
        }
        return list;
    }

    private static List<String> names(List<InformationTypeBean> list) {
        List<String> names = new ArrayList<>();
        for (InformationTypeBean type : list) names.add(type.getName());
        return names;
    }

    /** The row titles on screen, once the clock has moved on (the skeleton hides 600 ms after the data). */
    private static List<String> shownTitles(View v) {
        // Advances the paused main looper's clock by 100 ms, running whatever falls due, before
        // reading; repeated calls from a polling wait add up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return titles(v);
    }

    /**
     * Depth-first walk, parent before children, collecting the text of every TextView whose id is
     * tv_news_title, so titles come back in layout order.
     */
    private static List<String> titles(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getId() == R.id.tv_news_title) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(titles(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
