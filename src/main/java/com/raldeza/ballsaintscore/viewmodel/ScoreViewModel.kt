/*
 * Holds the score screen's match rows and turns pushed odds messages into per-row updates.
 * loadMatchFilter requests filter data and falls back to an empty MatchFilterBean in its (code,
 * message) callback. applyOddsUpdate parses a message, writes asia or bs odds into the matching
 * BallListContent in ballListCache and emits one WebsocketUpdate per changed row index. Rows must
 * already be in ballListCache to be found, and entries with unknown ids change nothing.
 */
package com.raldeza.ballsaintscore.viewmodel

import android.app.Application
import app.common.SingleLiveEvent
import com.raldeza.ballsaintscore.base.BaseViewModels
import com.raldeza.ballsaintscore.bean.CalendarBean
import com.raldeza.ballsaintscore.bean.FootBallListBean.BallListContent
import com.raldeza.ballsaintscore.bean.MatchFilterBean
import com.raldeza.ballsaintscore.bean.WebsocketUpdate
import com.raldeza.ballsaintscore.model.ScoreModel
import org.json.JSONArray
import org.json.JSONObject

class ScoreViewModel(application: Application) : BaseViewModels<ScoreModel>(application) {
    @JvmField val tabsLiveData = SingleLiveEvent<List<String>>()
    @JvmField val ballListLiveData = SingleLiveEvent<List<BallListContent>>()
    @JvmField var websocketLiveData = SingleLiveEvent<WebsocketUpdate>()
    @JvmField val filterLiveData = SingleLiveEvent<MatchFilterBean>()
    @JvmField val calendarLiveData = SingleLiveEvent<List<CalendarBean>>()
    @JvmField val flagLiveData = SingleLiveEvent<Boolean>()
    @JvmField val finishedLiveData = SingleLiveEvent<Void?>()

    /**
     * applyOddsUpdate edits these rows in place, and the WebsocketUpdate index refers to positions
     * in this list.
     */
    @JvmField val ballListCache = mutableListOf<BallListContent>()
    @JvmField val scheduleGroups = mutableMapOf<String, List<BallListContent>?>()
    @JvmField val resultGroups = mutableMapOf<String, List<BallListContent>?>()


    // 初始化 Tab 数据
    fun initTabs() {
        tabsLiveData.value = listOf("全部", "进行中", "赛程", "赛果")
    }


    fun loadMatchFilter(index: Int, dataTime: String) {
        val params = HashMap<String, Any>()
        params["type"] = "1"
        params["index"] = index
        params["dataTime"] = dataTime
        launchRequest({
            val matchFilterBean = model.getMatchFilter(params)
            filterLiveData.value = matchFilterBean
        }, { code, message ->
            val matchFilterBean = MatchFilterBean(ArrayList(), ArrayList(), 0)
            filterLiveData.value = matchFilterBean
        })
    }


    /**
     * 处理赔率更新
     */
    fun applyOddsUpdate(result: String) {
        // The msg field holds a JSON array encoded as a string, so it is parsed a second time.
        val message = JSONObject(result).optString("msg")

        val jsonArray = JSONArray(message)
        // Maps a row index in ballListCache to an update kind; keying by index means a row hit
        // several times in one message yields one emission.
        val hashMapIndex = HashMap<Int, String>()

        for (i in 0 until jsonArray.length()) {
            // Each entry is positional: 0 is the match id, 1 is asia or bs, 3 is homePl, 4 is
            // pankou, 5 is awayPl, 6 is matchState, and 7 and 8 are the home and away states;
            // element 2 is not read.
            val optJSONArray = jsonArray.optJSONArray(i)
            //比赛ID
            val matchId = optJSONArray.optString(0)
            // 投注类型 asia 亚盘  bs 大小球
            val flag = optJSONArray.optString(1)
            val homePl = optJSONArray.optString(3)
            val pankou = optJSONArray.optString(4)
            val awayPl = optJSONArray.optString(5)
            val matchState = optJSONArray.optString(6)
            val homeState = optJSONArray.optInt(7)
            val awayState = optJSONArray.optInt(8)

            // Flags other than asia and bs fall through and change nothing.
            if ("asia" == flag) {
                // 查找缓存中第一个对应的 BallListContent 并更新其亚盘数据
                for (index in ballListCache.indices) {
                    val content = ballListCache[index]
                    if (content.id == matchId) {
                        content.asiaHomeEndOdds = homePl
                        content.asiaAwayEndOdds = awayPl
                        content.asiaTieEndOdds = pankou
                        content.asiaHomeState = homeState
                        content.asiaAwayState = awayState
                        content.asiaPankouState = matchState

                        // Any second hit on the same row, such as an asia entry and a bs entry for
                        // index 3, turns the kind into odds, so one update covers both.
                        if (hashMapIndex.containsKey(index)) {
                            hashMapIndex[index] = "odds"
                        } else {
                            hashMapIndex[index] = "asia"
                        }
                        // Stops at the first row with this id, so later rows sharing the id keep
                        // their old odds.
                        break
                    }
                }

            } else if ("bs" == flag) {
                // 查找缓存中第一个对应的 BallListContent 并更新其大小球数据
                for (index in ballListCache.indices) {
                    val content = ballListCache[index]
                    if (content.id == matchId) {
                        content.bsHomeEndOdds = homePl
                        content.bsAwayEndOdds = awayPl
                        content.bsDishTieOdds = pankou
                        content.bsHomeState = homeState
                        content.bsAwayState = awayState
                        content.bsPankouState = matchState

                        if (hashMapIndex.containsKey(index)) {
                            hashMapIndex[index] = "odds"
                        } else {
                            hashMapIndex[index] = "bs"
                        }

                        break
                    }
                }
            }
        }
        // Follows HashMap order, not message order, and sets one WebsocketUpdate per changed row.
        hashMapIndex.entries.forEach {
            websocketLiveData.value = WebsocketUpdate(it.key, it.value)
        }
    }
}
