// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout.constant.RefreshState),
// with only the states this app's refresh layout uses.
package com.scwang.smart.refresh.layout.constant;

/** What the refresh layout is doing. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    Refreshing,
    Loading
}
