package app.adapter;

import android.content.Intent;
import android.view.View;

import com.raldeza.ballsaintscore.bean.InformationListBean;
import com.raldeza.ballsaintscore.ui.InformationDetailActivity;

/**
 * Any tap opens the detail screen for the bound news item. The tapped position is not used.
 */
public final class InformationItemClickListener implements g.a.a.a.a.l.a {
    public final  InformationAdapter adapter;
    public final InformationListBean.CotentBean bean;

    @Override
    public void i(g.a.a.a.a.a<?,?> baseAdapter, View view, int position){
        Intent intent = new Intent(adapter.g(),InformationDetailActivity.class);
        // The id goes under the key "id", and the receiving screen has to read the same key.
        intent.putExtra("id",bean.getId());
        view.getContext().startActivity(intent);
    }
    public InformationItemClickListener(InformationAdapter adapter, InformationListBean.CotentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }
}
