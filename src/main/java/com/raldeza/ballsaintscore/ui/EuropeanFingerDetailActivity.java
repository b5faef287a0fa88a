/*
 * A screen with two lists, list_company and list_ball_data, both filled from LiveViewModel
 * placeholder data. initData asks the view model to build the placeholders. The observer set up in
 * initObserver attaches a new ExponentCompanyAdapter and a new ExponentDataAdapter each time
 * placeholdersLiveData delivers a value. The back icon finishes the activity, and views are cached
 * per id.
 */
package com.raldeza.ballsaintscore.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseViewModelActivity;
import app.score.core.ui.ExponentCompanyAdapter;
import app.score.core.ui.ExponentDataAdapter;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.LiveViewModel;

import java.util.HashMap;

import kotlin.Unit;

/**
 * 欧赔指数公司额表页面
 */
public final class EuropeanFingerDetailActivity extends BaseViewModelActivity<LiveViewModel> implements View.OnClickListener {

    /**
     * Id-to-view cache used by findCachedView; it is created lazily on the first lookup.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_european_detail;
    }

    @Override
    public Class<LiveViewModel> getViewModelClass() {
        return LiveViewModel.class;
    }

    @Override
    public void initData() {
        getViewModel().initPlaceholders();
    }

    @Override
    public void initListener() {
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(this);
    }

    @Override
    public void initObserver() {
        // Each delivery builds fresh adapters that replace any earlier ones. The delivered value
        // goes in as both the first and the third constructor argument, and the data rows use
        // item_european_detail_data.
        getViewModel().placeholdersLiveData.observeNonNull(this, it -> {
            RecyclerView listCompany = (RecyclerView) findCachedView(R.id.list_company);

            listCompany.setAdapter(new ExponentCompanyAdapter(it, R.layout.item_exponent_detail_company, it));

            RecyclerView listBallData = (RecyclerView) findCachedView(R.id.list_ball_data);

            listBallData.setAdapter(new ExponentDataAdapter(it, R.layout.item_european_detail_data, it));
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onClick(View v) {
        // A null view yields a null id, so the click is ignored.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 按 id 缓存查找到的 View
     */
    public View findCachedView(int id) {
        // A view that is not found is cached as null and looked up again on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
