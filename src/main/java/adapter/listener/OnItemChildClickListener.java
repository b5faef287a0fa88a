package adapter.listener;

import android.view.View;

import adapter.BallListAdapter;

public interface OnItemChildClickListener {
    /**
     * Receives the adapter, the clicked child view and the item's position.
     */
    void onItemChildClick(BallListAdapter<?, ?> adapter, View view, int position);
}
