/*
 * List adapter for filter events. Each row shows getShortNameZh, marks the whole row selected from
 * the bean's flag, and paints the left image with the event's color string.
 */
package app.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.MatchFilterBean;

public final class FootballEventAdapter extends BaseQuickAdapter<MatchFilterBean.FootballEventTListBean, BaseViewHolder> {

    public FootballEventAdapter(int layoutRes) {
        super(layoutRes, null);
    }

    @Override
    public void convert(BaseViewHolder holder, MatchFilterBean.FootballEventTListBean item) {
        holder.setText(R.id.tv_content, item.getShortNameZh());
        ImageView imageView = (ImageView) holder.getView(R.id.iv_left);

        View itemView = holder.itemView;
        itemView.setSelected(item.getSelect());

        try {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for a string it can't read; the exception is caught, so the rest of the row still
            // binds and that image keeps whatever background it had.
            imageView.setBackgroundColor(Color.parseColor(item.getMatchColour()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }
}
