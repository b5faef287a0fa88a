/*
 * Exercises the news list pages under Robolectric. openNews starts MainActivity, opens the news
 * tab and waits for its five category tabs, and currentPage picks the resumed
 * InformationListFragment as the page on screen. awaitRows and settle move the paused main
 * looper's clock forward so delayed work, such as swapping out the skeleton, can run, and row
 * scrolls a position into view before returning its item view. The tests check which article ids
 * each tab lists, the banner and the row layouts chosen by cover count, paging, load-more and
 * refresh, the go-top button, the empty and offline views, a page restored after recreation, and
 * that rows, the banner and covers each open InformationDetailActivity with the article's id.
 */
package app.football.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.InformationListBean;
import com.raldeza.ballsaintscore.bean.InformationTypeBean;
import com.raldeza.ballsaintscore.ui.InformationDetailActivity;
import com.raldeza.ballsaintscore.ui.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.InformationAdapter;
import app.ui.widget.NetErrorView;

@RunWith(RobolectricTestRunner.class)
public class InformationListFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** MainActivity on the news tab, its categories loaded. */
    private static MainActivity openNews() {
        // protocol_is_init is set in private_protocol before MainActivity is built, as in every
        // MainActivity test here.
        RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", Context.MODE_PRIVATE)
                .edit().putBoolean("protocol_is_init", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_4 shows the news fragment; waiting for five tabs means the fetched categories are in
        // place before a page is looked up.
        activity.findViewById(R.id.rb_4).performClick();
        TabLayout tabs = activity.thirdFragment.requireView().findViewById(R.id.tab_zx);
        awaitMain(() -> tabs.getTabCount() == 5);
        return activity;
    }

    /** The page on screen: the one resumed InformationListFragment. */
    private static InformationListFragment currentPage(MainActivity activity) {
        // Other pages can exist as fragments at the same time, so isResumed is what picks the one
        // on screen; finding none fails the test at once.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InformationListFragment && f.isResumed()) return (InformationListFragment) f;
        }
        throw new AssertionError("no news page on screen");
    }

    private static RecyclerView list(Fragment page) {
        return page.requireView().findViewById(R.id.list_information);
    }

    /** Waits for the rows, moving the clock on so the skeleton (hidden 600 ms after the data) goes. */
    private static InformationAdapter awaitRows(Fragment page) {
        // Each poll moves the clock 100 ms. Until the delayed swap runs, the list's adapter is not
        // an InformationAdapter, and an InformationAdapter with no data also keeps the wait going.
        awaitMain(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list(page).getAdapter() instanceof InformationAdapter
                    && !((InformationAdapter) list(page).getAdapter()).getData().isEmpty();
        });
        return (InformationAdapter) list(page).getAdapter();
    }

    /** Lets any further reply arrive. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms of looper clock plus 20 ms of real sleep give 2 s of clock and
        // about 400 ms of wall time, so replies from background threads can land and anything they
        // post can run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static List<Long> ids(InformationAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (InformationListBean.CotentBean bean : adapter.getData()) ids.add(bean.getId());
        return ids;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list scrolls there first and idling the looper runs the layout pass; a position still
        // unbound throws a NullPointerException on itemView.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void zongheShowsTheFirstTwoInTheBannerAndEveryOtherArticleOnceInTheLayoutForItsCovers() throws Exception {
        MainActivity activity = openNews();
        InformationListFragment page = currentPage(activity);
        InformationAdapter adapter = awaitRows(page);
        settle();

        // 综合 lists every category, newest first; page 0's first two go to the banner.
        assertEquals(Arrays.asList(503L, 504L, 505L, 506L, 507L, 601L, 602L, 603L, 604L, 605L, 606L, 607L, 608L), ids(adapter));
        // Two banner items and one header: the banner sits in the adapter's header at position 0,
        // which is why the first listed article, 503, is at row position 1.
        Banner<?, ?> banner = page.requireView().findViewById(R.id.banner);
        assertEquals(2, banner.getRealCount());
        assertEquals(1, adapter.getHeaderLayoutCount());
        RecyclerView list = list(page);
        View oneCover = row(list, 1); // 503
        assertEquals("中超第12轮：海港主场对阵泰山", ((TextView) oneCover.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("BallSaintScore 3 小时前", ((TextView) oneCover.findViewById(R.id.tv_news_time)).getText().toString());
        assertEquals("95", ((TextView) oneCover.findViewById(R.id.tv_news_look)).getText().toString());
        // The layout follows the cover count: one cover uses iv_zx, two covers a nested
        // list_style1 with one item per cover, three covers (502 below) a three-image layout, and
        // 505, without covers, is again a one-picture row with iv_zx.
        assertNotNull(oneCover.findViewById(R.id.iv_zx));
        RecyclerView twoCovers = row(list, 2).findViewById(R.id.list_style1); // 504
        assertEquals(2, twoCovers.getAdapter().getItemCount());
        assertNotNull(row(list, 3).findViewById(R.id.iv_zx)); // 505, no cover

        // A category tab (西甲) lists only that category, with no banner: 502 has three covers.
        TabLayout tabs = activity.thirdFragment.requireView().findViewById(R.id.tab_zx);
        // Selecting a tab resumes another page; waiting until currentPage differs keeps the test
        // from reading the 综合 page before the switch.
        tabs.getTabAt(2).select();
        awaitMain(() -> currentPage(activity) != page);
        InformationListFragment spain = currentPage(activity);
        InformationAdapter spainRows = awaitRows(spain);
        // 西甲 lists only 502 and 505, and with no banner the header count is 0, so its first
        // article sits at position 0.
        assertEquals(Arrays.asList(502L, 505L), ids(spainRows));
        assertEquals(0, spainRows.getHeaderLayoutCount());
        assertNotNull(row(list(spain), 0).findViewById(R.id.image_view_item_style3_03));
    }

    @Test
    public void rowsAndBannerPagesWithoutCoversShowNoPicture() throws Exception {
        MainActivity activity = openNews();
        InformationListFragment page = currentPage(activity);
        InformationAdapter adapter = awaitRows(page);
        settle();
        RecyclerView list = list(page);
        // 505 is found by id; its covers list is empty.
        InformationListBean.CotentBean noCover = adapter.getData().get(ids(adapter).indexOf(505L));

        // A banner page for an article with an empty covers list shows its title.
        page.getViewModel().bannerLiveData.setValue(new ArrayList<>(Arrays.asList(noCover)));
        // Setting bannerLiveData directly replaces the banner with a single coverless page; 500 ms
        // of clock lets the banner bind it before the title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("马竞两球完胜塞维利亚", ((TextView) page.requireView().findViewById(R.id.tv_banner_title)).getText().toString());

        // A one-cover row (503) reused for an article without one drops the earlier picture.
        row(list, 1);
        // Painting the picture red and then binding 505 into the same holder shows whether convert
        // clears the previous article's image; a null drawable afterwards shows it does.
        BaseViewHolder reused = (BaseViewHolder) list.findViewHolderForAdapterPosition(1);
        ImageView picture = reused.getView(R.id.iv_zx);
        picture.setImageDrawable(new ColorDrawable(Color.RED));
        adapter.convert(reused, noCover);
        assertNull(picture.getDrawable());

        // An article that comes without a covers list is a one-picture row.
        adapter.addData(new Gson().fromJson("{\"id\":509,\"title\":\"无图\",\"createTime\":0}", InformationListBean.CotentBean.class));
        // This JSON has no covers key at all, unlike 505's empty list. The header holds position
        // 0, so with n articles the new one, at data index n-1, sits at adapter position n, which
        // is getData().size().
        assertNotNull(row(list, adapter.getData().size()).findViewById(R.id.iv_zx));
    }

    @Test
    public void aRestoredPageListsItsOwnCategory() {
        // The category is handed to the page through its constructor; this test expects category
        // id 2 to list 502 and 505.
        InformationTypeBean spain = new InformationTypeBean();
        spain.setId("2");
        spain.setName("西甲");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InformationListFragment(spain), "page").commitNow();
        // recreate destroys the activity and the fragment manager rebuilds the page itself, so
        // getting 502 and 505 afterwards shows the category survives recreation.
        host.recreate();
        // Looked up by tag, because the instance added before recreate is gone.
        Fragment restored = host.get().getSupportFragmentManager().findFragmentByTag("page");
        assertEquals(Arrays.asList(502L, 505L), ids(awaitRows(restored)));
    }

    @Test
    public void aCategoryShowsTheSkeletonThenPagesOnLoadMoreGoesBackToTopAndRefreshesFromPageZero() {
        MainActivity activity = openNews();
        TabLayout tabs = activity.thirdFragment.requireView().findViewById(R.id.tab_zx);
        tabs.getTabAt(4).select(); // 意甲: 16 articles
        awaitMain(() -> currentPage(activity).getViewModel().informationListLiveData.getValue() != null);
        InformationListFragment page = currentPage(activity);
        RecyclerView list = list(page);
        assertFalse(list.getAdapter() instanceof InformationAdapter); // the skeleton, until 600 ms after the data
        InformationAdapter adapter = awaitRows(page);
        // The first page holds 15 of the 16 articles, leaving one for load-more to fetch.
        assertEquals(15, adapter.getData().size());

        // Scrolling to the end loads page 1; with all 16 shown, load-more is off.
        SmartRefreshLayout refresh = page.requireView().findViewById(R.id.refresh);
        // Scrolling far past the end starts load-more at once, before any reply has arrived.
        list.scrollBy(0, 100_000);
        assertTrue(refresh.isLoading());
        awaitMain(() -> adapter.getData().size() == 16);
        assertEquals(616L, adapter.getData().get(15).getId());
        // The first visible row is recorded once the extra page lands and compared again after a
        // second of clock, so the delayed end of loading must not move the list.
        int readerAt = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(readerAt > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the delayed hide runs
        assertEquals(readerAt, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertFalse(refresh.isLoading());
        // Moving up and back to the end gives load-more a fresh chance to start; it stays off, so
        // no further page is requested.
        list.scrollBy(0, -10);
        list.scrollBy(0, 100_000);
        assertFalse(refresh.isLoading());

        // Past row 15 the go-top button shows; it scrolls back to the top and hides again.
        View goTop = page.requireView().findViewById(R.id.iv_go_top);
        assertEquals(View.VISIBLE, goTop.getVisibility());
        goTop.performClick();
        // Three seconds of clock lets the scroll back to the top finish and the button's hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, goTop.getVisibility());

        // Pull to refresh: page 0 again, replacing the rows.
        refresh.autoRefresh();
        // Refresh replaces rather than appends: the count drops from 16 back to the first page's
        // 15.
        awaitMain(() -> adapter.getData().size() == 15);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void anEmptyListShowsTheOfflineViewWithoutANetworkAndTheEmptyViewWithOne() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept for restoring later; setting null makes the device look
        // offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Category 99 is one for which the test expects no articles at all.
        InformationTypeBean empty = new InformationTypeBean();
        empty.setId("99");
        empty.setName("空");
        InformationListFragment page = new InformationListFragment(empty);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        awaitMain(() -> page.getViewModel().informationListLiveData.getValue() != null);
        // A second of clock lets the delayed swap install the adapter with its empty layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        InformationAdapter adapter = (InformationAdapter) list(page).getAdapter();
        // Offline, the empty layout's first child is a NetErrorView.
        assertTrue(adapter.getEmptyLayout().getChildAt(0) instanceof NetErrorView);

        // With the network restored, a refresh leaves the same adapter showing the plain empty
        // view, tv_empty_data, instead.
        shadowOf(cm).setActiveNetworkInfo(online);
        SmartRefreshLayout refresh = page.requireView().findViewById(R.id.refresh);
        refresh.autoRefresh();
        awaitMain(() -> !refresh.isRefreshing());
        assertNotNull(adapter.getEmptyLayout().findViewById(R.id.tv_empty_data));
    }

    @Test
    public void aRowTheBannerAndACoverEachOpenTheirArticle() {
        MainActivity activity = openNews();
        InformationListFragment page = currentPage(activity);
        awaitRows(page);
        RecyclerView list = list(page);

        // Position 1 is the first article, 503, because the header holds position 0.
        row(list, 1).performClick();
        assertEquals(503L, openedArticle(activity));

        // The banner's first page is 501; the title's parent view is what takes the click.
        TextView bannerTitle = page.requireView().findViewById(R.id.tv_banner_title);
        assertEquals("曼城主场迎战阿森纳，争冠关键战打响", bannerTitle.getText().toString());
        ((View) bannerTitle.getParent()).performClick();
        assertEquals(501L, openedArticle(activity));

        RecyclerView covers = row(list, 2).findViewById(R.id.list_style1); // 504's two covers
        // Clicking the second of 504's nested covers opens the row's article, 504.
        covers.getChildAt(1).performClick();
        assertEquals(504L, openedArticle(activity));
    }

    /**
     * getNextStartedActivity pops the oldest unread launch, so successive calls see successive
     * clicks; a missing id extra gives -1 and fails the comparison, and no launch at all fails on
     * getComponent.
     */
    private static long openedArticle(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getLongExtra("id", -1);
    }
}
