/*
 * Opens the detail screen for one news item when any cover in its nested list is tapped.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raldeza.ballsaintscore.bean.InformationListBean;
import com.raldeza.ballsaintscore.ui.InformationDetailActivity;

public final class InformationItemClickListener implements OnItemClickListener {
    public final  InformationAdapter adapter;
    public final InformationListBean.CotentBean bean;

    @Override
    public void onItemClick(BaseQuickAdapter<?,?> baseAdapter, View view, int position){
        Intent intent = new Intent(adapter.getContext(),InformationDetailActivity.class);
        intent.putExtra("id",bean.getId());
        view.getContext().startActivity(intent);
    }
    public InformationItemClickListener(InformationAdapter adapter, InformationListBean.CotentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }
}
