package app.football.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DataListProvider;
import app.base.BaseFragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.DataListFragmentViewMode;

import kotlin.Unit;

/**
 * One league table page of DataListHomeFragment. Its "tag" argument is the league title, and the
 * table loads the first time the page is visible.
 */
public final class DataListFragment extends BaseFragment<DataListFragmentViewMode> {

    /**
     * Made once: BaseFragment keeps the root view across view re-creation, and the rows already
     * shown stay in this adapter.
     */
    public final DataListProvider adapter = new DataListProvider();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_list;
    }

    @Override
    public Class<DataListFragmentViewMode> getViewModelClass() {
        return DataListFragmentViewMode.class;
    }

    @Override
    public void initView() {
        RecyclerView list = requireView().findViewById(R.id.list_data);
        list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.view_list_empty);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // A failed request posts a bean with an error code and no rows, which empties the table.
        getViewModel().dataListLiveData.observeNonNull(getViewLifecycleOwner(), bean -> {
            adapter.setList(bean.getCode() == 200 ? bean.getData() : null);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        getViewModel().loadDataList(requireArguments().getString("tag", ""), true);
    }
}
