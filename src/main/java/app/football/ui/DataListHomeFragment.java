/*
 * Shows a tab strip over a ViewPager whose pages each hold a DataListFragment for one fixed title.
 * initView gives the pager an adapter built on the child fragment manager and binds the TabLayout
 * to it, so tab text comes from getPageTitle. Page fragments are built on first request and kept
 * in fragmentCache keyed by title, with the title passed in their arguments under "tag". View
 * lookups go through findView, whose id cache is emptied when the view is destroyed or resources
 * are cleared.
 */
package app.football.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.DataListFragmentViewMode;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DataListHomeFragment extends BaseFragment<DataListFragmentViewMode> {
    /**
     * Maps a view id to the result of findViewById on the current root view; it stays null until
     * the first findView call creates it.
     */
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being torn down, so the map is emptied; otherwise
        // findView would keep handing out those views after a new view is created.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
    /**
     * The order of this list fixes the page order, the page count and the tab labels; each entry
     * is also a key in fragmentCache, so two equal titles would share one page fragment.
     */
    public ArrayList<String> titleList;
    /**
     * Holds one page fragment per title so the pager gets the same instance each time it asks for
     * a position.
     */
    public HashMap<String, DataListFragment> fragmentCache;

    /**
     * Five titles are filled in here, so getCount reports five pages from construction on.
     */
    public DataListHomeFragment() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("英超");
        arrayList.add("西甲");
        arrayList.add("意甲");
        arrayList.add("德甲");
        arrayList.add("法甲");
        this.titleList = arrayList;
        this.fragmentCache = new HashMap<>();
    }

    @Override
    public void clearResources() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_list_home;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    public void initView() {
        // findView returns null when no view exists yet, and the null check then throws, so this
        // must run only after the layout is inflated.
        ViewPager viewPager = (ViewPager) findView(R.id.viewpager_data_page_container);
        Intrinsics.checkNotNullExpressionValue(viewPager, "viewpager_data_page_container");
        // The child fragment manager makes the page fragments children of this fragment rather
        // than of the activity.
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        viewPager.setAdapter(new DataListPagerAdapter(childFragmentManager));
        ((TabLayout) findView(R.id.tab_layout_data)).setupWithViewPager((ViewPager) findView(R.id.viewpager_data_page_container));
    }

    @Override
    public Class<DataListFragmentViewMode> getViewModelClass() {
        return DataListFragmentViewMode.class;
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Supplies pages and titles from the enclosing fragment's titleList and fragmentCache; it
     * holds no state of its own.
     */
    public final class DataListPagerAdapter extends FragmentPagerAdapter {
        public DataListPagerAdapter(FragmentManager fragmentManager) {
            // This is the mode where off-screen pages get setUserVisibleHint calls instead
            // of a capped lifecycle state.
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        /**
         * For position 2 the third title is looked up; on the first call no fragment is cached, so
         * a new DataListFragment with that title under "tag" is built and stored, and later calls
         * for position 2 return that same instance.
         */
        public Fragment getItem(int i) {
            DataListFragment dataListFragment = DataListHomeFragment.this.fragmentCache.get(DataListHomeFragment.this.titleList.get(i));
            if (dataListFragment != null) {
                return dataListFragment;
            }
            String title = DataListHomeFragment.this.titleList.get(i);
            Intrinsics.checkNotNullExpressionValue(title, "titleList[position]");
            Intrinsics.checkNotNullParameter(title, "tag");
            DataListFragment newFragment = new DataListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tag", title);
            newFragment.setArguments(bundle);
            // The fragment is stored under the same title key it was looked up by, so the next
            // request for this position hits the cache.
            DataListHomeFragment.this.fragmentCache.put(DataListHomeFragment.this.titleList.get(i), newFragment);
            return newFragment;
        }

        /**
         * Returns whatever the base adapter gives for the position, only adding a non-null check
         * on the container and the result.
         */
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            Intrinsics.checkNotNullParameter(viewGroup, "container");
            Object instantiateItem = super.instantiateItem(viewGroup, i);
            Intrinsics.checkNotNullExpressionValue(instantiateItem, "super.instantiateItem(container, position)");
            return instantiateItem;
        }

        /**
         * Page count equals the number of titles, so titleList and the tabs stay in step.
         */
        public int getCount() {
            return DataListHomeFragment.this.titleList.size();
        }

        @Nullable
        public CharSequence getPageTitle(int i) {
            // The tab text for position i is the same string used as the fragment's cache key and
            // "tag" argument.
            return DataListHomeFragment.this.titleList.get(i);
        }
    }

    /**
     * The first call creates the map; each id is then looked up in the map before the view tree. A
     * null from findViewById is stored too, but since get returns null for it, that id is searched
     * again on the next call. With no root view the call returns null and caches nothing.
     */
    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(i);
        this.viewCache.put(i, found);
        return found;
    }
}
