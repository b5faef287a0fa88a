/*
 * Fetches history data for a match and its home and away ids through the API service, returning
 * the response's data, or null when the response is null.
 */
package com.raldeza.ballsaintscore.model

import com.raldeza.ballsaintscore.bean.RecentListBean
import app.base.SettingsProvider

class HistoryMatchModel : SettingsProvider() {

    suspend fun getRecent(matchId: String, homeId: String, awayId: String): RecentListBean? {
        val baseBean =
            getApiService().getHistoryData(matchId, homeId, awayId)
        return baseBean?.data

    }
}
