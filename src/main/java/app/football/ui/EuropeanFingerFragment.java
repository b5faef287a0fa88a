/*
 * Shows exponent data for one match as two stacked lists in one RecyclerView. initView builds a
 * DelegateAdapter holding an EuropeanTopAdapter followed by an AsiaOddsAdapter, plus a loading
 * view over the layout. initData shows the loading view and asks the LiveViewModel to load data
 * for the category, match id and index given at construction. The observer registered in
 * initListener puts the max, min and average rows into the top adapter and the list rows into the
 * bottom one, or turns the loading view to its empty state when both come out empty.
 */
package app.football.ui;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AsiaOddsAdapter;
import app.adapter.EuropeanTopAdapter;
import app.base.BaseFragment;
import app.ui.widget.LoadingStateView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.ExponentBean;
import com.raldeza.ballsaintscore.bean.FootBallListBean;
import com.raldeza.ballsaintscore.viewmodel.LiveViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EuropeanFingerFragment extends BaseFragment<LiveViewModel> implements View.OnClickListener, OnItemClickListener {
    /**
     * Passed unchanged to loadExponentData; ExponentFragment builds this page with category 1.
     */
    public int category;
    /**
     * Supplies the match id for the request; with a null content or a null id no request is made.
     */
    public FootBallListBean.BallListContent content;
    public AsiaOddsAdapter bottomAdapter;
    /**
     * Created in initView only when a context is available, so every use checks it for null.
     */
    public LoadingStateView loadingView;
    public EuropeanTopAdapter topAdapter;
    public HashMap viewCache;
    /**
     * Passed unchanged as the last argument of loadExponentData.
     */
    public int index;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Turns each value from exponentLiveData into adapter contents and decides between showing
     * rows and showing the empty state.
     */
    final class ExponentChangeObserver extends Lambda<Unit> implements Function1<ExponentBean, Unit> {

        public Unit invoke(ExponentBean bean) {
            // A failed request posts null, which shows as an empty result.
            // topAdapter and bottomAdapter are only set in initView, so a value that arrives
            // before then throws on the assignments below.
            EuropeanTopAdapter topAdapter = EuropeanFingerFragment.this.topAdapter;
            // Rows are added in the order max, min, average, each only when present, and each bean
            // gets its display name set first; a bean with only an average yields a one-row list.
            ArrayList<ExponentBean.EuavgBean> list = new ArrayList<>();
            if (bean != null && bean.getEu_max() != null) {
                bean.getEu_max().setName("最高值");
                list.add(bean.getEu_max());
            }
            if (bean != null && bean.getEu_min() != null) {
                bean.getEu_min().setName("最低值");
                list.add(bean.getEu_min());
            }
            if (bean != null && bean.getEu_avg() != null) {
                bean.getEu_avg().setName("平均值");
                list.add(bean.getEu_avg());
            }
            topAdapter.euavgList = list;
            AsiaOddsAdapter asiaAdapter = EuropeanFingerFragment.this.bottomAdapter;
            List<ExponentBean.AsiaListBean> eu_list = bean != null ? bean.getEu_list() : new ArrayList<>();
            asiaAdapter.asiaList = eu_list;
            // The empty state is chosen only when both the summary rows and the list rows are
            // empty; one non-empty side is enough to show the lists.
            if (EuropeanFingerFragment.this.topAdapter.euavgList.isEmpty() && EuropeanFingerFragment.this.bottomAdapter.asiaList.isEmpty()) {
                LoadingStateView loading = EuropeanFingerFragment.this.loadingView;
                if (loading != null) {
                    loading.reset();
                    loading.hideAll();
                    // The loading view is made visible with only its empty view showing.
                    loading.setVisibility(View.VISIBLE);
                    loading.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                LoadingStateView loading = EuropeanFingerFragment.this.loadingView;
                if (loading != null) {
                    loading.reset();
                }
                // Both adapters were given new lists above, so both are told to redraw.
                EuropeanFingerFragment.this.topAdapter.notifyDataSetChanged();
                EuropeanFingerFragment.this.bottomAdapter.notifyDataSetChanged();
            }
            return Unit.INSTANCE;
        }

        ExponentChangeObserver() {
            // The arity 1 matches Function1, the single ExponentBean argument.
            super(1);
        }
    }

    public void initListener() {
        // The observer is bound to this fragment as lifecycle owner.
        this.getViewModel().exponentLiveData.observeEvent(this, new ExponentChangeObserver());
    }

    public EuropeanFingerFragment(int category, FootBallListBean.BallListContent content, int index) {
        this.category = category;
        this.content = content;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void clearResources() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only the arguments are checked for null; a click on an item does nothing else.
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(view, "view");
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_european_finger;
    }

    @Override
    public Class<LiveViewModel> getViewModelClass() {
        return LiveViewModel.class;
    }

    @Override
    public void initData() {
        // Shows the loading view only if initView has already created it.
        LoadingStateView loading = this.loadingView;
        if (loading != null) {
            loading.show();
        }
        FootBallListBean.BallListContent content = this.content;
        if (content != null) {
            String id = content.getId();
            if (id == null) {
            } else {
                // The request runs only with a non-null match id; otherwise the method ends with
                // the loading view left as set above.
                this.getViewModel().loadExponentData(category, id, index);
                return;
            }
        }
    }

    @Override
    public void initView() {
        // Without a context no loading view is created and loadingView keeps its previous value.
        Context it = this.getContext();
        if (it != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            ConstraintLayout constraintLayout = (ConstraintLayout) this.findView(R.id.constraint_layout_european);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "constraint_layout_european");
            this.loadingView = LoadingStateView.create(it, constraintLayout);
        }
        // VirtualLayoutManager lets the DelegateAdapter lay out several sub-adapters in one list;
        // rows of the first adapter added appear before rows of the second.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(requireContext());
        RecyclerView recyclerView = (RecyclerView) this.findView(R.id.list_european);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "list_european");
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        // Both adapters start with empty lists; the observer later replaces those lists.
        topAdapter = new EuropeanTopAdapter(new ArrayList<>());
        bottomAdapter = new AsiaOddsAdapter(new ArrayList<>());
        delegateAdapter.addAdapter(topAdapter);
        delegateAdapter.addAdapter(bottomAdapter);
        RecyclerView recyclerView2 = (RecyclerView) this.findView(R.id.list_european);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "list_european");
        recyclerView2.setAdapter(delegateAdapter);
    }

    /**
     * Same id cache as the other fragments: the map is made on first use, a cached non-null view
     * is returned directly, and with no root view the result is null and nothing is stored.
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
}
