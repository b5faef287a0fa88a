/*
 * Hosts three child pages in the fra_exponent container and switches between them with three text
 * tabs. initData builds the pages, two HandicapFragments and one EuropeanFingerFragment, all given
 * a tag derived from index, and loads them together. initView wires the three TextViews to onClick
 * and marks the first tab selected. Each click marks its tab through updateTabSelection, shows the
 * chosen page while hiding currentFragment, and then records the chosen page as currentFragment.
 */
package app.football.ui;

import android.view.View;
import android.widget.TextView;

import app.base.BaseFragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.FootBallListBean;
import com.raldeza.ballsaintscore.viewmodel.LiveViewModel;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import me.yokeyword.fragmentation.SupportFragment;

public final class ExponentFragment extends BaseFragment<LiveViewModel> implements View.OnClickListener {
    public FootBallListBean.BallListContent content;
    /**
     * Mapped to the tag that initData passes to every child page.
     */
    public int index;
    public HandicapFragment rqFragment;
    public HandicapFragment dxqFragment;
    public EuropeanFingerFragment europeanFragment;
    /**
     * The page onClick hides when another tab is chosen; each handled click sets it to the page
     * just shown.
     */
    public SupportFragment currentFragment;
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public ExponentFragment(FootBallListBean.BallListContent content, int index) {
        this.content = content;
        this.index = index;
        this.currentFragment = this.rqFragment;
    }

    /**
     * Tab numbers 1, 2 and 3 select tv_rq, tv_ouzhi and tv_dxq. For 2, tv_rq is cleared, tv_ouzhi
     * set, and after the switch tv_dxq is cleared, leaving exactly one selected tab.
     */
    public final void updateTabSelection(int category) {
        switch (category) {
            case 1:
                TextView tv_rq = (TextView) findView(R.id.tv_rq);
                Intrinsics.checkNotNullExpressionValue(tv_rq, "tv_rq");
                tv_rq.setSelected(true);
                TextView tv_ouzhi = (TextView) findView(R.id.tv_ouzhi);
                Intrinsics.checkNotNullExpressionValue(tv_ouzhi, "tv_ouzhi");
                tv_ouzhi.setSelected(false);
                break;
            case 2:
                TextView tv_rq2 = (TextView) findView(R.id.tv_rq);
                Intrinsics.checkNotNullExpressionValue(tv_rq2, "tv_rq");
                tv_rq2.setSelected(false);
                TextView tv_ouzhi2 = (TextView) findView(R.id.tv_ouzhi);
                Intrinsics.checkNotNullExpressionValue(tv_ouzhi2, "tv_ouzhi");
                tv_ouzhi2.setSelected(true);
                break;
            case 3:
                TextView tv_rq3 = (TextView) findView(R.id.tv_rq);
                Intrinsics.checkNotNullExpressionValue(tv_rq3, "tv_rq");
                tv_rq3.setSelected(false);
                TextView tv_ouzhi3 = (TextView) findView(R.id.tv_ouzhi);
                Intrinsics.checkNotNullExpressionValue(tv_ouzhi3, "tv_ouzhi");
                tv_ouzhi3.setSelected(false);
                TextView tv_dxq = (TextView) findView(R.id.tv_dxq);
                Intrinsics.checkNotNullExpressionValue(tv_dxq, "tv_dxq");
                tv_dxq.setSelected(true);
                // Returning here keeps the shared tv_dxq clearing after the switch from undoing
                // the selection just made.
                return;
            default:
                // Any other number returns before touching tv_dxq, so all three tabs keep their
                // current state.
                return;
        }
        // Reached only from tab numbers 1 and 2, which both need tv_dxq cleared.
        TextView tv_dxq2 = (TextView) findView(R.id.tv_dxq);
        Intrinsics.checkNotNullExpressionValue(tv_dxq2, "tv_dxq");
        tv_dxq2.setSelected(false);
    }

    @Override
    public void clearResources() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which fails every test below and ends the click with no
        // change.
        Integer id = view != null ? view.getId() : null;
        BaseFragment fragment;
        // tv_rq maps to tab 1, tv_ouzhi to tab 2 and tv_dxq to tab 3; any other id returns before
        // currentFragment is touched.
        if (id == null || id != R.id.tv_rq) {
            if (id == null || id != R.id.tv_ouzhi) {
                if (id != null && id == R.id.tv_dxq) {
                    updateTabSelection(3);
                    showHideFragment(this.dxqFragment, this.currentFragment);
                    fragment = this.dxqFragment;
                } else {
                    return;
                }
            } else {
                updateTabSelection(2);
                showHideFragment(this.europeanFragment, this.currentFragment);
                fragment = this.europeanFragment;
            }
        } else {
            updateTabSelection(1);
            showHideFragment(this.rqFragment, this.currentFragment);
            fragment = this.rqFragment;
        }
        // Recording the shown page means the next click hides this one.
        this.currentFragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exponent;
    }

    @Override
    public Class<LiveViewModel> getViewModelClass() {
        return LiveViewModel.class;
    }

    @Override
    public void initData() {

        // index 0 or 1 gives tag 1, 2 gives 2, 3 gives 3, and any other value leaves tag 0; for
        // example index 1 yields tag 1.
        int tag = 0;
        switch (index) {
            case 0:
            case 1:
                tag = 1;
                break;
            case 2:
                tag = 2;
                break;
            case 3:
                tag = 3;
                break;
        }
        // Page categories are 0 for tv_rq, 1 for tv_ouzhi and 2 for tv_dxq, the same order in which
        // the pages are loaded below; page 0 is shown first.
        this.rqFragment = new HandicapFragment(0, content, tag);
        this.europeanFragment = new EuropeanFingerFragment(1, content, tag);
        this.dxqFragment = new HandicapFragment(2, content, tag);
        // The three pages are added to the fra_exponent container together, in the same order as
        // the tabs.
        loadMultipleRootFragment(R.id.fra_exponent, 0, this.rqFragment, this.europeanFragment, this.dxqFragment);
    }

    @Override
    public void initView() {
        // The views are used without a null check, so this must run once the layout exists.
        TextView tv_rq = (TextView) findView(R.id.tv_rq);
        tv_rq.setOnClickListener(this);
        TextView tv_ouzhi = (TextView) findView(R.id.tv_ouzhi);
        tv_ouzhi.setOnClickListener(this);
        TextView tv_dxq = (TextView) findView(R.id.tv_dxq);
        tv_dxq.setOnClickListener(this);
        // Marks tv_rq to match the first page, which is shown first.
        updateTabSelection(1);
    }

    @Override
    public void initListener() {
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
}
