/*
 * Binds match rows that show a status label instead of a running minute, as view type 2 of the
 * match list. It runs the shared BallItemProvider binding first. It then hides the minute and ball
 * icon and writes a short label, chosen from the match status, into ballTime.
 */
package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.bean.FootBallListBean;

public final class BallStatusProvider extends BallItemProvider {
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public void convert(BaseViewHolder helper, FootBallListBean.BallListContent item) {
        super.convert(helper, item);
        BallItemProvider.BallViewHolder holder = (BallItemProvider.BallViewHolder) helper;
        // GONE, so the view also gives up its layout space.
        holder.minute.setVisibility(View.GONE);
        holder.ballIcon.setVisibility(View.GONE);
        // Statuses with no case here, such as 1, 3 or 5, leave ballTime untouched by this switch,
        // so it keeps whatever the base binding or a recycled row left in it.
        switch (item.getMatchStatus()) {
            case 0:
                holder.ballTime.setText("未");
                break;
            case 2:
                holder.ballTime.setText("中");
                break;
            case 4:
            case 10:
                holder.ballTime.setText("完");
                break;
            case 6:
                holder.ballTime.setText("完");
                break;
            case 7:
                holder.ballTime.setText("完");
                break;
            case 8:
                holder.ballTime.setText("完");
                break;
            case 9:
                holder.ballTime.setText("推迟");
                break;
            case 54:
                holder.ballTime.setText("完");
                break;
        }

    }

}
