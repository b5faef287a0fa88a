/*
 * List adapter for filter categories: each row's tv_content shows the category name with its event
 * count in brackets, and the row's selected state follows the bean's select flag.
 */
package app.dialog;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.MatchFilterBean;

public final class CategoryAdapter extends BaseQuickAdapter<MatchFilterBean.CategoryListBean, BaseViewHolder> {

    public CategoryAdapter(int layoutRes) {
        super(layoutRes, null);
    }

    @Override
    public void convert(BaseViewHolder holder, MatchFilterBean.CategoryListBean item) {
        TextView categoryNameView = (TextView) holder.getView(R.id.tv_content);
        categoryNameView.setSelected(item.getSelect());
        // For example, a category named Cup with count 12 shows "Cup(12)".
        categoryNameView.setText(item.getCategoryName() + "(" + item.getCount() + ")");
    }
}
