package app.score.core.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;

import java.util.List;

/**
 * Company column of the odds detail pages (Asian and European): one company name per row.
 */
public final class ExponentCompanyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /** The companies, one per row, in the same order as the rows. */
    public final List<String> companies;

    public ExponentCompanyAdapter(List<String> companies, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.companies = companies;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_detail_company, companies.get(holder.getLayoutPosition()));
    }
}
