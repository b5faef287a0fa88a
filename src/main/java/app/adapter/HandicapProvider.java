/*
 * Binds handicap rows from AsiaListBean items: the company name, then the opening home odds, init
 * name and away odds, then the same three live values. Each of the six values goes through
 * HtmlKt.fromHtml before it is set.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.ExponentBean;

import app.common.HtmlKt;

public final class HandicapProvider extends BaseQuickAdapter<ExponentBean.AsiaListBean, BaseViewHolder> {
    public HandicapProvider() {
        super(R.layout.item_handicap);
    }

    @Override
    public void convert(BaseViewHolder holder, ExponentBean.AsiaListBean item) {
        TextView tv_company = holder.getView(R.id.tv_company);
        TextView tv_chupan1 = holder.getView(R.id.tv_chupan1);
        TextView tv_chupan2 = holder.getView(R.id.tv_chupan2);
        TextView tv_chupan3 = holder.getView(R.id.tv_chupan3);
        TextView tv_jsp_1 = holder.getView(R.id.tv_jsp_1);
        TextView tv_jsp_2 = holder.getView(R.id.tv_jsp_2);
        TextView tv_jsp_3 = holder.getView(R.id.tv_jsp_3);

        // The company name is set as plain text, without the fromHtml step.
        tv_company.setText(item.getCompanyName());
        tv_chupan1.setText(HtmlKt.fromHtml(item.getHomeOdds()));
        // The middle columns show getInitName and getRealName rather than tie odds, unlike
        // AsiaOddsAdapter, which binds the same bean type.
        tv_chupan2.setText(HtmlKt.fromHtml(item.getInitName()));
        tv_chupan3.setText(HtmlKt.fromHtml(item.getAwayOdds()));

        tv_jsp_1.setText(HtmlKt.fromHtml(item.getRealHomeOdds()));
        tv_jsp_2.setText(HtmlKt.fromHtml(item.getRealName()));
        tv_jsp_3.setText(HtmlKt.fromHtml(item.getRealAwayOdds()));
    }


}
