package adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    /**
     * Receives the adapter, the clicked child view and the item's position.
     */
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
