/*
 * Supplies one vlayout section holding a single static header row inflated from
 * item_history_bottom_title; it holds no data, so binding does nothing.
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

public final class HistoryTitleAdapter extends DelegateAdapter.Adapter {

    @Override
    public int getItemCount() {
        // Fixed at one: the section is always exactly the one header row.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_bottom_title, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * Left empty because the header's content comes entirely from its layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

}
