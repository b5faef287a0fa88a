/*
 * An about screen: during setup it reads the installed app's version name and, if that name is
 * non-empty, writes it into tv_version. Pressing iv_back finishes the activity, and each view is
 * looked up once per id and then served from a cache.
 */
package com.raldeza.ballsaintscore.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseViewModelActivity;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

import java.util.HashMap;

/**
 * 关于我们
 */
public final class AboutUsActivity extends BaseViewModelActivity<SetViewModel> implements View.OnClickListener {

    /**
     * Maps a view id to its view. findCachedView creates it on first use, so it stays null until
     * the first lookup.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public Class<SetViewModel> getViewModelClass() {
        return SetViewModel.class;
    }

    @Override
    public void initData() {
        try {
            PackageManager manager = getPackageManager();
            // getPackageInfo declares the checked NameNotFoundException; the catch passes it
            // through sneakyThrow, which rethrows it unchanged.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

            String versionName = info != null ? info.versionName : null;

            // A versionName of "1.2.0" is shown as "v1.2.0版"; a null or empty name leaves
            // tv_version untouched.
            if (!TextUtils.isEmpty(versionName)) {
                TextView tvVersion = (TextView) findCachedView(R.id.tv_version);
                tvVersion.setText("v" + versionName + "版");
            }

        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initListener() {
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(this);
    }

    @Override
    public void initObserver() {

    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, so that click is ignored.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 按 id 缓存查找到的 View
     */
    public View findCachedView(int id) {
        // Keys are the boxed int ids. If findViewById returns null, null is stored, so get keeps
        // returning null and the lookup is retried on every call until the view exists.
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

    /**
     * 不声明受检异常，原样抛出
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception gets past the
        // compiler. The method never returns; callers write throw sneakyThrow(...) so the compiler
        // knows the statement ends there.
        throw (T) thrown;
    }
}
