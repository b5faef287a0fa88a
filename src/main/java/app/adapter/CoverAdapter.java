/*
 * Fills a nested list with one image per cover of a news item, reusing the owning
 * InformationAdapter's image loading.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.InformationListBean;

import java.util.List;

public final class CoverAdapter  extends BaseQuickAdapter<InformationListBean.CoversBean,BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder holder, InformationListBean.CoversBean item) {
        ImageView imageView  = holder.getView(R.id.iv_style2);
        // Goes through the parent adapter so every nested cover shares the one ImageLoader that
        // adapter builds and keeps.
        infoAdapter.loadImage(imageView,item.getCoverNrl());
    }

    public final InformationAdapter infoAdapter;

    public CoverAdapter(InformationAdapter infoAdapter, InformationListBean.CotentBean item, int layout, List<InformationListBean.CoversBean> data)  {
        super(layout, data);
        this.infoAdapter = infoAdapter;
    }
}
