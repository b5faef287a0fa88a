/*
 * Supplies one vlayout section that lists odds rows, one per entry of asiaList, each showing a
 * company name with opening (tv_chupan_*) and live (tv_jipan_*) home, tie and away values. The
 * section's LinearLayoutHelper stacks the rows in a single column. The list passed to the
 * constructor is read directly on every count and bind.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.ExponentBean;

import java.util.List;

public final class AsiaOddsAdapter extends DelegateAdapter.Adapter {
    public List<ExponentBean.AsiaListBean> asiaList;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The row count follows the list as it is at call time, so the list must not be null, and
        // the owner must notify the adapter after changing it.
        return asiaList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_european, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        ExponentBean.AsiaListBean item = asiaList.get(position);
        ((TextView) (baseHolder.getView(R.id.tv_zgz))).setText(item.getCompanyName());
        // Each odds value is set as it is. A null clears the TextView, so a recycled row never
        // keeps the previous row's value.
        baseHolder.setText(R.id.tv_chupan_1, item.getHomeOdds());
        baseHolder.setText(R.id.tv_chupan_2, item.getTieOdds());
        baseHolder.setText(R.id.tv_chupan_3, item.getAwayOdds());

        baseHolder.setText(R.id.tv_jipan_1, item.getRealHomeOdds());

        baseHolder.setText(R.id.tv_jipan_2, item.getRealTieOdds());

        baseHolder.setText(R.id.tv_jipan_3, item.getRealAwayOdds());
    }

    public AsiaOddsAdapter(List<ExponentBean.AsiaListBean> asiaList) {
        super();
        // The list is kept by reference, not copied, so later changes to it show up once the
        // adapter is notified.
        this.asiaList = asiaList;
    }
}
