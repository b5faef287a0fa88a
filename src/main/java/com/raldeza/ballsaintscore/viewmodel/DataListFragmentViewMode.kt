/*
 * Looks up a league title's numeric type, then sends that type's ranking data through
 * dataListLiveData. The data comes from a per-title in-memory cache or from
 * model.apiService.getLeagueRanking. Every path posts one DataListBean, including an unknown title
 * and the (code, message) callback.
 */
package com.raldeza.ballsaintscore.viewmodel

import android.app.Application
import app.common.SingleLiveEvent
import com.raldeza.ballsaintscore.base.BaseViewModels
import com.raldeza.ballsaintscore.bean.DataListBean
import com.raldeza.ballsaintscore.model.DataListMode

// 类型 ： 1:英超  2意甲, 3西甲, 4=德甲, 10=法甲
class DataListFragmentViewMode(application: Application) : BaseViewModels<DataListMode>(application) {

    @JvmField var dataListLiveData = SingleLiveEvent<DataListBean>()

    var dataTitleMap: HashMap<String, Int> = hashMapOf(
        "英超" to 1, "意甲" to 2, "西甲" to 3, "德甲" to 4, "法甲" to 10
    )

    var dataListCache = HashMap<String, DataListBean>()

    fun loadDataList(title: String, useCache: Boolean) {
        // A title missing from dataTitleMap becomes -1, so the check below rejects it before any
        // cache lookup or request.
        val type = dataTitleMap[title] ?: -1
        if (type < 0) {
            dataListLiveData.value = DataListBean().apply {
                code = -1
                message = ""
            }
            return
        }

        // When useCache is false, a cached entry is ignored and the request below runs, replacing
        // the entry with the fresh result.
        dataListCache[title]?.let {
            if (useCache) {
                // 如果缓存存在，直接使用缓存数据
                dataListLiveData.value = it
                return
            }
        }

        launchRequest({
            val result = model.apiService.getLeagueRanking(type)
            dataListCache[title] = result!!  // 将请求结果存入缓存
            dataListLiveData.value = result  // 通过 LiveData 传递结果
        }, { code, message ->
            dataListLiveData.value = DataListBean().apply {
                this.code = code
                this.message = message
            }
        })
    }

}
