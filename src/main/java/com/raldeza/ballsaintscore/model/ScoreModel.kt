/*
 * Wraps the match-list API calls, each returning the response data, or null when the response is
 * null. getMatchFilter also reshapes the filter: it groups events under each league tag with a
 * count, marks events selected, drops duplicate events, and puts an "all" entry first that holds
 * every remaining event.
 */
package com.raldeza.ballsaintscore.model

import com.raldeza.ballsaintscore.bean.FootBallListBean.BallListContent
import com.raldeza.ballsaintscore.bean.MatchFilterBean
import com.raldeza.ballsaintscore.bean.MatchFilterBean.CategoryListBean
import com.raldeza.ballsaintscore.bean.MatchFilterBean.FootballEventTListBean
import app.base.SettingsProvider

class ScoreModel : SettingsProvider() {

    /**
     * 根据type获取比赛列表
     */
    suspend fun getAllType(params: HashMap<String, Any>): List<BallListContent>? {
        var footListBean: List<BallListContent>? = null
        val baseBean =
            getApiService().getTodayMatches(params)
        if (baseBean != null) {
            // A non-null response with null data also gives null.
            footListBean = baseBean.data
        }
        return footListBean
    }

    /**
     * 获取历史比赛数据
     */
    suspend fun getMatchByMatchTime(params: HashMap<String, Any>): List<BallListContent>? {
        var footListBean: List<BallListContent>? = null
        val baseBean =
            getApiService().getResultMatches(params)
        if (baseBean != null) {
            footListBean = baseBean.data
        }
        return footListBean
    }

    suspend fun getMatchFilter(params: HashMap<String, Any>): MatchFilterBean? {
        val baseBean =
            getApiService().getMatchFilter(params)

        // Returns null when either the response or its data is null.
        val matchFilterBean: MatchFilterBean = baseBean?.data ?: return null
        matchFilterBean.totalCount = matchFilterBean.footballMatchTList.size
        //设置联赛对应的数量
        for (content in matchFilterBean.tagsList) {
            val footListBeen: MutableList<FootballEventTListBean> = ArrayList()
            for (event in matchFilterBean.footballMatchTList) {
                // content!! throws if the tag list holds a null entry.
                if (content!!.id == event.leagueCategoryId) {
                    footListBeen.add(event)
                }
                // The flag is set inside the tag loop, so with an empty tag list no event gets
                // marked.
                event.select = true // 设置为默认选中状态
            }
            // Example: tags A and B with events A, A, B give A a count of 2 and B a count of 1;
            // events whose category matches no tag join no group.
            content.count = footListBeen.size
            content.footballEventTList = footListBeen
        }
        val totalEvents: MutableList<FootballEventTListBean> = ArrayList()
        for (event in matchFilterBean.footballMatchTList) {
            // contains relies on the event's equals, so duplicates drop only under that equality,
            // keeping first-seen order; tag counts above were taken before this and still include
            // duplicates.
            if (!totalEvents.contains(event)) totalEvents.add(event)
        }
        matchFilterBean.totalCount = totalEvents.size
        matchFilterBean.footballMatchTList = totalEvents
        // The "all" entry carries the deduplicated list and its size, and index 0 puts it before
        // every league tag.
        matchFilterBean.tagsList
            ?.add(
                0, CategoryListBean(
                    "全部", "", totalEvents.size, totalEvents, true, true
                )
            )
        return matchFilterBean
    }

    /**
     * 获取未来赛程数据
     */
    suspend fun getMatchSchedule(params: HashMap<String, Any>): List<BallListContent>? {
        var footListBean: List<BallListContent>? = null
        val baseBean =
            getApiService().getNextMatches(params)
        if (baseBean != null) {
            footListBean = baseBean.data
        }
        return footListBean
    }


    /**
     * 获取正在进行中的比赛
     */
    suspend fun getRunMatchData(params: HashMap<String, Any>): List<BallListContent>? {
        var footListBean: List<BallListContent>? = null
        val baseBean =
            getApiService().getRunningMatches(params)
        if (baseBean != null) {
            footListBean = baseBean.data
        }
        return footListBean
    }
}
