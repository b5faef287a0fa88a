package app.ui.callback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * convert is empty, so rows show the inflated layout unchanged.
 */
public final class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder holder, String item) {
    }

    /**
     * Instantiates a new List adapter.
     *
     * @param boxItems   the box items
     * @param layoutResId the layout res id
     * @param data        the data
     */
    public TextAdapter(List<String> boxItems, int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
}
