/*
 * Supplies one row to a vlayout DelegateAdapter, laid out by a LinearLayoutHelper, and fills that
 * row with a nested RecyclerView of RecentListBean matches. The stored home team id and match list
 * are handed to the inner adapter only at bind time, so changing the fields takes effect on the
 * next bind.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.RecentListBean;

import java.util.List;

/**
 * Outer adapter with exactly one row. Each bind creates a new inner HistoryMatchAdapter from the
 * home team id and the match list.
 */
public final class HistoryAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    public String homeId;
    public List<RecentListBean> historyList;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    // A single row that hosts the nested history list
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * The empty view must be set before getEmptyLayout is read, because setEmptyView is what
     * creates that layout. Its text is then replaced, and the data is set last so an empty list
     * shows that text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder)holder;
        RecyclerView recyclerView = baseViewHolder.getView(R.id.list_history);
        HistoryMatchAdapter adapter = new HistoryMatchAdapter(homeId);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.view_list_empty);
        FrameLayout emptyViewGroup = adapter.getEmptyLayout();
        if (emptyViewGroup!=null){
            TextView emptyView = emptyViewGroup.findViewById(R.id.tv_empty_data);
            if (emptyView!=null) {
                emptyView.setText("暂无相关历史交锋");
            }
        }
        adapter.setNewInstance(historyList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_top, parent, false);
         return new BaseViewHolder(view);
    }

    public HistoryAdapter(String homeId, List<RecentListBean> historyList) {
        super();
        this.homeId = homeId;
        this.historyList = historyList;
    }
}
