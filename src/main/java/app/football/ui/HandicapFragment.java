/*
 * Fragment that lists odds rows for one match in a RecyclerView, with a loading state and a
 * three-label header. initView creates the loader over the root constraint layout. initData
 * requests the data from LiveViewModel, sets up the HandicapProvider adapter, hides the list and
 * shows the loader. initListener observes two result lists, both handled by AsiaListObserver: the
 * header follows whether the list is empty, the loader is reset, and the list is shown with the
 * new rows. Tapping a row's company name opens ExponentDetailActivity with that row.
 */
package app.football.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HandicapProvider;
import app.base.BaseFragment;
import app.ui.widget.LoadingStateView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.ExponentBean;
import com.raldeza.ballsaintscore.bean.FootBallListBean;
import com.raldeza.ballsaintscore.ui.ExponentDetailActivity;
import com.raldeza.ballsaintscore.viewmodel.LiveViewModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HandicapFragment extends BaseFragment<LiveViewModel> implements View.OnClickListener, OnItemChildClickListener {

    /**
     * Created in initData; both observers replace its rows, so whichever list is delivered last is
     * the one shown.
     */
    public HandicapProvider adapter;

    /**
     * Stays null if initView has no context; each use checks for null, so then the loading state
     * is not shown.
     */
    public LoadingStateView loader;

    public HashMap viewCache;

    public int category;

    /**
     * Without it, or without an id, no request is made and the list stays hidden behind the loader
     * until some result arrives.
     */
    public FootBallListBean.BallListContent matchContent;

    public int tabIndex;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed hierarchy so that a new view is looked up fresh.
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void initData() {
        FootBallListBean.BallListContent content = this.matchContent;
        if (content != null) {
            String id = content.getId();
            if (id != null) {
                this.getViewModel().loadExponentData(this.category, id, this.tabIndex);
            }
        }

        this.adapter = new HandicapProvider();
        RecyclerView list = (RecyclerView)this.getCachedView(R.id.list_handicap);

        list.setAdapter(adapter);

        adapter.setOnItemChildClickListener(this);
        // A company's name opens that row's odds detail.
        adapter.addChildClickViewIds(R.id.tv_company);
        // The adapter shows this layout in place of rows whenever the list it holds is empty.
        adapter.setEmptyView(R.layout.view_list_empty);
        list = (RecyclerView)this.getCachedView(R.id.list_handicap);
        // The list stays hidden until the first result reaches AsiaListObserver, which makes it
        // visible again.
        list.setVisibility(View.GONE);
        LoadingStateView loadingState = this.loader;
        if (loadingState != null) {
            loadingState.show();
        }

    }

    /**
     * category and tabIndex are only stored here and passed unchanged to loadExponentData in
     * initData.
     */
    public HandicapFragment(int category, FootBallListBean.BallListContent matchContent, int tabIndex) {
        this.category = category;
        this.matchContent = matchContent;
        this.tabIndex = tabIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_handicap;
    }

    @Override
    public void initListener() {
        // Modes 0 and 1 follow the same path, so both results drive the one adapter and header.
        this.getViewModel().asiaListLiveData.observeEvent(this, new HandicapFragment.AsiaListObserver(0, this));
        this.getViewModel().bsListLiveData.observeEvent(this, new HandicapFragment.AsiaListObserver(1, this));
    }

    @Override
    public Class<LiveViewModel> getViewModelClass() {
        return LiveViewModel.class;
    }

    @Override
    public void initView() {
        Context context = this.getContext();
        if (context != null) {
            ConstraintLayout layout = (ConstraintLayout)this.getCachedView(R.id.constraint_layout_handicap);
            // The loader is attached to the constraint layout; it can only be built when the
            // fragment has a context.
            this.loader = LoadingStateView.create(context, layout);
        }

    }

    public void setHeaderVisible(boolean visible) {
        // The three header labels always share one state.
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Each header view comes from the cache and is used without a null check, so the
        // fragment's view must exist when this runs.
        View targetView = this.getCachedView(R.id.tv_chupan);
        targetView.setVisibility(visibility);
        targetView = this.getCachedView(R.id.tv_company);
        targetView.setVisibility(visibility);
        targetView = this.getCachedView(R.id.tv_jishipan);
        targetView.setVisibility(visibility);
    }

    @Override
    public void clearResources() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The adapter parameter hides the field; its items must be AsiaListBean, and the tapped
        // row is passed under the key "result".
        bundle.putSerializable("result", (ExponentBean.AsiaListBean) adapter.getItem(position));
        this.navigateToActivity(ExponentDetailActivity.class, bundle);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returns null while the fragment has no view. Otherwise the first lookup of an id is kept
     * until the map is cleared, and an id that finds nothing is searched again on the next call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cache = (View)viewCache.get(id);
        if (cache == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            cache = root.findViewById(id);
            viewCache.put(id, cache);

        }
        return cache;
    }

    /**
     * Result observer shared by both lists: mode selects the branch, and owner is the fragment
     * whose views it updates.
     */
    public static final class AsiaListObserver extends Lambda<Unit> implements Function1<List<ExponentBean.AsiaListBean>, Unit> {

        @Override
        public final Unit invoke(List<ExponentBean.AsiaListBean> value) {
            Unit unit = Unit.INSTANCE;
            // A failed request posts null, which shows as an empty list.
            List list = value != null ? value : new ArrayList();
            LoadingStateView loadingState;
            RecyclerView listView;

            BaseQuickAdapter adapt;
            // The two branches do the same work; a mode other than 0 or 1 throws a
            // NullPointerException through throw null.
            switch (this.mode) {
                case 0:
                    // An empty result hides the header labels, leaving only the adapter's empty
                    // view.
                    if (list.size() == 0) {
                        ((HandicapFragment)this.owner).setHeaderVisible(false);
                    } else {
                        ((HandicapFragment)this.owner).setHeaderVisible(true);
                    }

                    // Resetting the loader ends the loading state that initData started.
                    loadingState = ((HandicapFragment)this.owner).loader;
                    if (loadingState != null) {
                        loadingState.reset();
                    }

                    listView = (RecyclerView)((HandicapFragment)this.owner).getCachedView(R.id.list_handicap);
                    listView.setVisibility(View.VISIBLE);
                    adapt = ((HandicapFragment)this.owner).adapter;
                    // setList replaces the adapter's rows instead of adding to them.
                    adapt.setList(list);
                    return unit;
                case 1:
                    if (list.size() == 0) {
                        ((HandicapFragment)this.owner).setHeaderVisible(false);
                    } else {
                        ((HandicapFragment)this.owner).setHeaderVisible(true);
                    }

                    loadingState = ((HandicapFragment)this.owner).loader;
                    if (loadingState != null) {
                        loadingState.reset();
                    }

                    listView = (RecyclerView)((HandicapFragment)this.owner).getCachedView(R.id.list_handicap);
                    listView.setVisibility(View.VISIBLE);
                    adapt = ((HandicapFragment)this.owner).adapter;
                    adapt.setList(list);
                    return unit;
                default:
                    throw null;
            }
        }

        /**
         * owner is stored as Object and cast to HandicapFragment on each call, so any other owner
         * fails with a ClassCastException once a result arrives.
         */
        public AsiaListObserver(int mode, Object owner) {
            super(1);
            this.mode = mode;
            this.owner = owner;
        }

        public final int mode;

        public final Object owner;
    }
}
