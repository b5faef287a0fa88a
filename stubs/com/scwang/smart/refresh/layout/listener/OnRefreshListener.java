// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout.listener.OnRefreshListener),
// with only the members this app calls.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** Called when the layout enters the refreshing state. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
