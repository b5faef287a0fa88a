/*
 * Fragment that shows the basketball layout backed by ScoreViewModel. Its only behavior is to
 * observe the view model's tab list with a shared observer that ignores every value. The other
 * lifecycle hooks are empty or only call up to the superclass.
 */
package app.football.ui;

import android.os.Bundle;

import app.base.BaseFragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BasketballFragment extends BaseFragment<ScoreViewModel> {

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // The tab list stays observed, but the observer discards whatever list it receives.
        this.getViewModel().tabsLiveData.observeNonNull(this, BasketballFragment.StringListObserver.INSTANCE);
    }

    @Override
    public void clearResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_basketball;
    }

    @Override
    public void onLazyInitView(Bundle arguments) {
        // The arguments bundle is ignored.
    }

    /**
     * Kotlin function object that takes the tab list and returns Unit; super(1) gives its arity of
     * one argument, and because it holds no state one shared INSTANCE serves every registration.
     */
    public static final class StringListObserver extends Lambda<Unit> implements Function1<List<String>, Unit> {

        @Override
        public Unit invoke(List<String> value) {
            return Unit.INSTANCE;
        }

        public static final BasketballFragment.StringListObserver INSTANCE = new BasketballFragment.StringListObserver();

        public StringListObserver() {
            super(1);
        }
    }

    @Override
    public Class<ScoreViewModel> getViewModelClass() {
        return ScoreViewModel.class;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
