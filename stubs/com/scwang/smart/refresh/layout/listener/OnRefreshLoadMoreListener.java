// Stand-in for SmartRefreshLayout
// (com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener), with only the members
// this app calls.
package com.scwang.smart.refresh.layout.listener;

/** Both listeners in one type. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
