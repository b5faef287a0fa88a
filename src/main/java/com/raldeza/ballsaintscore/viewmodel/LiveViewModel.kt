/*
 * Feeds a match screen's observers with three things: a ten-slot placeholder list, live data
 * fetched by liveDataCoroutine with LiveDataErrorHandler, and odds from model.getExponentData. For
 * odds, a caller-chosen type decides whether one response fills asia_list, bs_list or the whole
 * ExponentBean. The (code, message) callback clears that same target to null.
 */
package com.raldeza.ballsaintscore.viewmodel

import android.app.Application
import app.common.SingleLiveEvent
import com.raldeza.ballsaintscore.base.BaseViewModels
import com.raldeza.ballsaintscore.bean.ExponentBean
import com.raldeza.ballsaintscore.bean.LiveBeen
import com.raldeza.ballsaintscore.bean.MatchDetailInfoBean
import com.raldeza.ballsaintscore.model.LiveModel
import app.viewmodel.coroutine.LiveDataErrorHandler
import app.viewmodel.coroutine.liveDataCoroutine

class LiveViewModel(app: Application) : BaseViewModels<LiveModel>(app) {
    @JvmField val matchDetailsLiveData = SingleLiveEvent<List<MatchDetailInfoBean>>()
    @JvmField val placeholdersLiveData = SingleLiveEvent<List<String>>()

    @JvmField val asiaListLiveData = SingleLiveEvent<List<ExponentBean.AsiaListBean>>()
    @JvmField val bsListLiveData = SingleLiveEvent<List<ExponentBean.AsiaListBean>>()
    @JvmField val exponentLiveData = SingleLiveEvent<ExponentBean>()
    @JvmField val liveBeenLiveData = SingleLiveEvent<LiveBeen>()

    /**
     *  初始化数值
     */
    fun initPlaceholders() {
        // Ten empty strings form a fixed-size initial list.
        val platformPlaceholders = Array(10) {
            ""
        }.toList()
        placeholdersLiveData.value = platformPlaceholders
    }


    /**
     *  现场: the match's technical statistics, to liveBeenLiveData
     */
    fun getLiveData(matchId: Int, type: Int) = launchRequest({ liveDataCoroutine(matchId, type) }, LiveDataErrorHandler(this, null))

    /**
     *  加载赔率
     */
    fun loadExponentData(type: Int, matchId: String, oddType: Int) {
        launchRequest({
            val exponentBean = model.getExponentData(matchId, oddType)
            // type picks the single LiveData to update: 0 emits asia_list, 1 emits the whole bean
            // and 2 emits bs_list, while any other value updates nothing. A null bean gives null
            // for 0 and 2 through the safe call.
            when (type) {
                //亚盘
                0 -> {
                    asiaListLiveData.value = exponentBean?.asia_list
                }
                //完整指数数据
                1 -> {
                    exponentLiveData.value = exponentBean
                }
                //大小球
                2 -> {
                    bsListLiveData.value = exponentBean?.bs_list
                }
            }
        }, { _, _ ->
            when (type) {
                //亚盘
                0 -> {
                    asiaListLiveData.value = null
                }
                //完整指数数据
                1 -> {
                    exponentLiveData.value = null
                }
                //大小球
                2 -> {
                    bsListLiveData.value = null
                }
            }
        })
    }
}
