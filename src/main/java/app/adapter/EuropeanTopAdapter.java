/*
 * Supplies one vlayout section made of a single row that hosts a nested RecyclerView, into which
 * the European odds list is handed through EuropeanInnerAdapter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.ExponentBean;

import java.util.List;

public final class EuropeanTopAdapter extends DelegateAdapter.Adapter {

    public List<ExponentBean.EuavgBean> euavgList;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Always one row: the nested list does the per-item work, so this count does not depend on
        // euavgList.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_top_european, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind makes a fresh EuropeanInnerAdapter around the same list, so the nested list
        // is rebuilt whenever this row is rebound.
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        ((RecyclerView) (baseHolder.getView(R.id.list_european_1))).setAdapter(new EuropeanInnerAdapter(euavgList));
    }

    public EuropeanTopAdapter(List<ExponentBean.EuavgBean> euavgList) {
        super();
        this.euavgList = euavgList;
    }
}
