/*
 * Builds the query for one page of articles and runs it through the model. The single response
 * then goes to two observers: the full list and its bannerList. The (code, message) callback only
 * emits null on finishedLiveData and leaves the list and banner LiveData untouched.
 */
package com.raldeza.ballsaintscore.viewmodel

import android.app.Application
import app.common.SingleLiveEvent
import com.raldeza.ballsaintscore.base.BaseViewModels
import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.bean.InformationDetailBean
import com.raldeza.ballsaintscore.bean.InformationListBean
import com.raldeza.ballsaintscore.bean.InformationTypeBean
import com.raldeza.ballsaintscore.model.InformationModel

class InformationViewModel(app: Application) : BaseViewModels<InformationModel>(app) {

    companion object {
        /**
         * Because it sits in the companion object, one value is shared by every
         * InformationViewModel instance.
         */
        @JvmField var typeList: List<InformationTypeBean>? = null
    }
    @JvmField val typeListLiveData = SingleLiveEvent<List<InformationTypeBean>>()
    @JvmField val detailLiveData = SingleLiveEvent<BaseBean<InformationDetailBean>>()
    @JvmField val finishedLiveData = SingleLiveEvent<Void?>()
    @JvmField val informationListLiveData = SingleLiveEvent<InformationListBean>()
    @JvmField val bannerLiveData = SingleLiveEvent<List<InformationListBean.CotentBean>>()

    /**
     *   articleCatsgoryId 分类的ID
     *   isOffHot 为 1 的时候不传 articleCatsgoryId
     */
    fun loadInformationList(page: Int, isOffHot: Int, articleCatsgoryId: String) {
        val hashMap = HashMap<String, Any>()
        // The page size is fixed at 15, and page is passed through unchanged.
        hashMap["size"] = 15
        hashMap["clientSide"] = 1
        hashMap["page"] = page
        hashMap["isOffHot"] = isOffHot
        // For example, isOffHot 1 sends only size, clientSide, page and isOffHot, while any other
        // value also sends articleCatsgoryId.
        if (1 != isOffHot) {
            hashMap["articleCatsgoryId"] = articleCatsgoryId
        }
        launchRequest({
            val informationListBean = model.getInformationList(hashMap)
            informationListLiveData.value = informationListBean
            bannerLiveData.value = informationListBean.bannerList
        }, { code, s ->
            finishedLiveData.value = null
        })
    }
}
