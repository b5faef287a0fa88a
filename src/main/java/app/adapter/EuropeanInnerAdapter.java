/*
 * Supplies the rows of the nested list inside the European section: one row per EuavgBean, showing
 * its name and its opening (tv_chupan_*) and live (tv_jipan_*) home, tie and away values.
 * EuropeanTopAdapter creates it on each bind of its single row and passes its own list, so both
 * read the same list object.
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

public final class EuropeanInnerAdapter extends DelegateAdapter.Adapter {

    public List<ExponentBean.EuavgBean> euavgList;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Counts the list at call time; a null list throws here, so the owner must pass a non-null
        // one.
        return euavgList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_top_european_inner, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        // The position comes from the RecyclerView and indexes the list directly, so the list must
        // not shrink without the adapter being notified.
        ExponentBean.EuavgBean item = euavgList.get(position);
        ((TextView) (baseHolder.getView(R.id.tv_zgz))).setText(item.getName());

        // Same null rule as AsiaOddsAdapter: a null value clears the view's text.
        baseHolder.setText(R.id.tv_chupan_1, item.getHome_init());
        baseHolder.setText(R.id.tv_chupan_2, item.getTie_init());
        baseHolder.setText(R.id.tv_chupan_3, item.getAway_init());

        baseHolder.setText(R.id.tv_jipan_1, item.getHome_real());

        baseHolder.setText(R.id.tv_jipan_2, item.getTie_real());

        baseHolder.setText(R.id.tv_jipan_3, item.getAway_real());
    }
    public EuropeanInnerAdapter(List<ExponentBean.EuavgBean> euavgList) {
        super();
        this.euavgList = euavgList;
    }
}
