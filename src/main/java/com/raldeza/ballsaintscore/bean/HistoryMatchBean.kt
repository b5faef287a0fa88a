/*
 * Groups a list of RecentListBean, one RecentListBean and a nullable list.
 */
package com.raldeza.ballsaintscore.bean

data class HistoryMatchBean(
    var historyData: MutableList<RecentListBean>,
    var recentData: RecentListBean,
    var listBean: MutableList<RecentListBean>?
)
