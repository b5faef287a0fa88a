/*
 * Fragment bound to ScoreViewModel that inflates R.layout.fragment_mengliao and leaves every other
 * BaseFragment hook empty, so it shows only that static layout; onDestroyView just defers to the
 * base class.
 */
package app.football.ui;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel;

import app.base.BaseFragment;

public final class ScoreFragment extends BaseFragment<ScoreViewModel> {


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mengliao;
    }


    @Override
    public Class<ScoreViewModel> getViewModelClass() {
        return ScoreViewModel.class;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void clearResources() {

    }


}
