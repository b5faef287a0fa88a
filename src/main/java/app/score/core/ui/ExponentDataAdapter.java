package app.score.core.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;

import java.util.List;

/**
 * Data column of the odds detail pages (Asian and European): one row of odds per company.
 */
public final class ExponentDataAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ExponentDataAdapter(List<String> companies, int layoutResId, List<String> data) {
        // The companies are shown by the company column beside this one, row for row.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_detail_data, item);
    }
}
