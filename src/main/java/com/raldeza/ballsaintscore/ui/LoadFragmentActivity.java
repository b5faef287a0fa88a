/*
 * Hosts a ShareFragment inside fl_load_content beneath a back button. initListener wires iv_back
 * to finish and adds the fragment only when the container is empty, so a recreated activity keeps
 * the fragment it already has. Every onResume then calls that fragment's initData.
 */
package com.raldeza.ballsaintscore.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseViewModelActivity;
import app.football.ui.ShareFragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;

import java.util.HashMap;

public final class LoadFragmentActivity extends BaseViewModelActivity<UserViewModel> {

    /**
     * Id-to-view cache used by findCachedView; it is created lazily on the first lookup.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_load_fragment;
    }

    @Override
    public Class<UserViewModel> getViewModelClass() {
        return UserViewModel.class;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(v -> {
            finish();
        });

        // A ShareFragment is added into fl_load_content unless a recreated activity got its old one
        // back. commit() schedules the change rather than applying it at once.
        FragmentManager manager = getSupportFragmentManager();
        // The transaction is begun unconditionally but only committed when the container holds no
        // fragment yet.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        if (manager.findFragmentById(R.id.fl_load_content) == null) {
            fragmentTransaction.add(R.id.fl_load_content, new ShareFragment());
            fragmentTransaction.commit();
        }
    }

    public boolean needsLoading() {
        return false;
    }

    @Override
    public void initObserver() {

    }

    @Override
    public void onResume() {
        // Expects fl_load_content to hold a ShareFragment by now, added by the transaction in
        // initListener. An empty container makes this call throw NullPointerException, and a
        // fragment of another type makes it throw ClassCastException.
        super.onResume();
        ((ShareFragment) getSupportFragmentManager().findFragmentById(R.id.fl_load_content)).initData();
    }

    /**
     * 按 id 缓存查找到的 View
     */
    private View findCachedView(int id) {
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
