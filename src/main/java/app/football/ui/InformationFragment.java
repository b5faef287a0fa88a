/*
 * Shows information categories as tabs over a ViewPager2, with one InformationListFragment per
 * category. onLazyInitView first reads a cached category list as JSON from shared preferences,
 * parses it with Gson into the static InformationViewModel.typeList and posts it to
 * typeListLiveData, then starts the request coroutine. Each list reaching the observer registered
 * in initListener replaces informationTypes, gives the pager a new adapter, reattaches the tab
 * mediator and adds one named tab per category. The adapter reads its page count from the
 * TabLayout's tab count and its pages from informationTypes by position, so both must agree.
 */
package app.football.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.base.BaseFragment;
import app.net.type.InformationTypeListToken;
import app.viewmodel.coroutine.FootballTabLogger;
import app.viewmodel.coroutine.InformationTabCoroutine;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.InformationTypeBean;
import com.raldeza.ballsaintscore.model.InformationModel;
import com.raldeza.ballsaintscore.viewmodel.InformationViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InformationFragment extends BaseFragment<InformationViewModel> {
    /**
     * Read by InformationPagerAdapter.createFragment; the observer sets it before creating the
     * adapter.
     */
    public List<InformationTypeBean> informationTypes;
    public HashMap viewCache;
    /**
     * Kept so the mediator built for one list can be detached before the next list is bound.
     */
    public TabLayoutMediator tabMediator;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        InformationViewModel viewModel = this.getViewModel();
        InformationModel informationModel = viewModel.getModel();
        Context context = viewModel.getApplication();
        Intrinsics.checkNotNullExpressionValue(context, "getApplication()");
        Objects.requireNonNull(informationModel);
        Intrinsics.checkNotNullParameter(context, "context");
        // Reads the saved list from the private "sp_file" preferences; a missing key gives null.
        String string = context.getSharedPreferences("sp_file", Context.MODE_PRIVATE).getString("sp_information_class", null);
        // The result goes into a static field, so it is shared by all instances; a missing string
        // sets it back to null.
        InformationViewModel.typeList = string != null ? (List) new Gson().fromJson(string, new InformationTypeListToken().getType()) : null;
        List<InformationTypeBean> list = InformationViewModel.typeList;
        if (list != null) {
            // The cached list is posted only when one was saved, so the tabs can appear before the
            // request started below returns.
            viewModel.typeListLiveData.setValue(list);
        }
        viewModel.launchRequest(new InformationTabCoroutine(viewModel, null), new FootballTabLogger(null));
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    final class InformationTypesObserver extends Lambda<Unit> implements Function1<List<InformationTypeBean>, Unit> {

        /**
         * For a list of three categories, the pager gets a fresh adapter, the mediator is
         * reattached with the empty configurator, and the loop adds three named tabs; since
         * getItemCount reads the tab count, the count the adapter reports rises as the tabs are
         * added.
         */
        public Unit invoke(List<InformationTypeBean> it) {
            Intrinsics.checkNotNullParameter(it, "it");
            InformationFragment.this.informationTypes = it;
            ViewPager2 vp_zx = (ViewPager2) InformationFragment.this.findView(R.id.vp_zx);
            Intrinsics.checkNotNullExpressionValue(vp_zx, "vp_zx");
            // A limit of 1 keeps one page on each side of the current one created.
            vp_zx.setOffscreenPageLimit(1);
            FragmentActivity requireActivity = InformationFragment.this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            // A new adapter is built on every list, tied to the activity rather than to this
            // fragment.
            InformationPagerAdapter adapter = InformationFragment.this.new InformationPagerAdapter(requireActivity);
            ViewPager2 vp_zx2 = (ViewPager2) InformationFragment.this.findView(R.id.vp_zx);
            Intrinsics.checkNotNullExpressionValue(vp_zx2, "vp_zx");
            vp_zx2.setAdapter(adapter);
            TabLayout tab_zx = (TabLayout) InformationFragment.this.findView(R.id.tab_zx);
            // This configurator sets no text, so the loop below adds the named tabs. The mediator of
            // the previous list lets go of the tabs and pager first.
            if (tabMediator != null) tabMediator.detach();
            tabMediator = new TabLayoutMediator(tab_zx, (ViewPager2) InformationFragment.this.findView(R.id.vp_zx), EmptyTabConfigurator.INSTANCE);
            tabMediator.attach();
            int count = it.size();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = ((TabLayout) InformationFragment.this.findView(R.id.tab_zx)).newTab();
                Intrinsics.checkNotNullExpressionValue(tab, "tab_zx.newTab()");
                String name = it.get(i).getName();
                tab.setText(name);
                TabLayout tabLayout = (TabLayout) InformationFragment.this.findView(R.id.tab_zx);
                // The second argument selects a tab only when the layout is empty, so only the
                // first tab added is selected.
                tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
            }
            return Unit.INSTANCE;
        }

        InformationTypesObserver() {
            super(1);
        }
    }

    public void initListener() {
        this.getViewModel().typeListLiveData.observeNonNull(this, new InformationTypesObserver());
    }

    public void initView() {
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
        return R.layout.fragment_information_content;
    }

    public Class<InformationViewModel> getViewModelClass() {
        return InformationViewModel.class;
    }

    public void initData() {
    }

    /**
     * Same id cache as the other fragments: the map is made on first use, cached non-null views
     * are returned directly, and with no root view nothing is stored and null comes back.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View root = this.getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        this.viewCache.put(id, found);
        return found;
    }

    /**
     * Builds one InformationListFragment per position from informationTypes and takes its page
     * count from the TabLayout.
     */
    public final class InformationPagerAdapter extends FragmentStateAdapter {
        /**
         * Position 0 yields a page for the first category; if informationTypes is null the check
         * throws, and a position past the end of the list throws from get.
         */
        public Fragment createFragment(int i) {
            List<InformationTypeBean> types = InformationFragment.this.informationTypes;
            InformationTypeBean informationTypeBean = types != null ? types.get(i) : null;
            Intrinsics.checkNotNull(informationTypeBean);
            return new InformationListFragment(informationTypeBean);
        }

        /**
         * The count follows the number of tabs in tab_zx, not the size of informationTypes.
         */
        public int getItemCount() {
            TabLayout tabLayout = (TabLayout) InformationFragment.this.findView(R.id.tab_zx);
            Intrinsics.checkNotNullExpressionValue(tabLayout, "tab_zx");
            return tabLayout.getTabCount();
        }

        /**
         * Built on the activity, so the pages live in the activity's fragment manager.
         */
        public InformationPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }
    }
}
