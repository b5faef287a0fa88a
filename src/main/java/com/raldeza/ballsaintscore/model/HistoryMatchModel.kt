package com.raldeza.ballsaintscore.model

import com.raldeza.ballsaintscore.bean.RecentListBean
import app.base.SettingsProvider

class HistoryMatchModel : SettingsProvider() {

    suspend fun getRecent(home: String, away: String, matchKey: String): RecentListBean? {
        val baseBean =
            getApiService().getHistoryData(home, away, matchKey)
        // Yields null when no bean or no data comes back.
        return baseBean?.data as RecentListBean?

    }
}
