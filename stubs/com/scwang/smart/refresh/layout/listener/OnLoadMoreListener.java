// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout.listener.OnLoadMoreListener),
// with only the members this app calls.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** Called when the layout enters the loading-more state. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
