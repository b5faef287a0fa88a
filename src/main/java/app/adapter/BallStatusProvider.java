package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.bean.FootBallListBean;

public final class BallStatusProvider extends BallItemProvider {
    @Override
    public int getItemViewType() {
        return 2;
    }

    /**
     * Clears minute and icon on every bind so a recycled holder never shows them. Statuses not
     * listed below leave ballTime's text as it was.
     */
    @Override
    public void convert(BaseViewHolder helper, FootBallListBean.BallListContent o) {
        FootBallListBean.BallListContent item = (FootBallListBean.BallListContent) o;
        super.convert(helper, item);
        BallItemProvider.BallViewHolder holder = (BallItemProvider.BallViewHolder) helper;
        TextView tvBallTime = holder.minute;
        // 8 is View.GONE, so the view also gives up its layout space.
        tvBallTime.setVisibility(8);
        ImageView ivView = holder.ballIcon;
        ivView.setVisibility(8);
        String string;
        switch (item.getMatchStatus()) {
            case 0:
                TextView tvBallTime2 = holder.ballTime;
                string = "未";
                tvBallTime2.setText(string);
                break;
            case 2:
                TextView tvBallTime3 = holder.ballTime;
                string = "中";
                tvBallTime3.setText(string);
                break;
            // Statuses 4, 10, 6, 7, 8 and 54 all show the same "完" label.
            case 4:
            case 10:
                TextView tvBallTime4 = holder.ballTime;
                string = "完";
                tvBallTime4.setText(string);
                break;
            case 6:
                TextView tvBallTime5 = holder.ballTime;
                string = "完";
                tvBallTime5.setText(string);
                break;
            case 7:
                TextView tvBallTime6 = holder.ballTime;
                string = "完";
                tvBallTime6.setText(string);
                break;
            case 8:
                TextView tvBallTime7 = holder.ballTime;
                string = "完";
                tvBallTime7.setText(string);
                break;
            // Status 9 is the only code given the two-character label "推迟".
            case 9:
                TextView tvBallTime8 = holder.ballTime;
                string = "推迟";
                tvBallTime8.setText(string);
                break;
            case 54:
                TextView tvBallTime9 = holder.ballTime;
                string = "完";
                tvBallTime9.setText(string);
                break;
        }

    }

}
