/*
 * Draws one comparison row per MatchDetailInfoBean: a name, left and right texts, and two progress
 * bars for the two sides.
 */
package app.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.MatchDetailInfoBean;

import java.util.List;

public final class MatchInfoAdapter extends  BaseQuickAdapter<MatchDetailInfoBean,BaseViewHolder>{

    @Override
    public void convert(BaseViewHolder holder, MatchDetailInfoBean item) {
        holder.setText(R.id.tv_info_name,item.getInfoName());
        holder.setText(R.id.tv_ballcount_left,item.getLeftText());
        holder.setText(R.id.tv_ballcount_right,item.getRightText());
        ProgressBar pbLeft = holder.getView(R.id.pb_left);
        ProgressBar pbRight = holder.getView(R.id.pb_right);
        // Both bars share the sum as their maximum, so each shows its side's share. For example,
        // left 3 and right 1 give a maximum of 4, filling the left bar three quarters and the
        // right bar one quarter.
        pbLeft.setMax(item.getLeftProcess()+item.getRightProcess());
        pbRight.setMax(item.getLeftProcess()+item.getRightProcess());
        pbLeft.setProgress(item.getLeftProcess());
        pbRight.setProgress(item.getRightProcess());
    }

    public MatchInfoAdapter(List<MatchDetailInfoBean> datas) {
        super(R.layout.item_match_info, datas);
    }
}
