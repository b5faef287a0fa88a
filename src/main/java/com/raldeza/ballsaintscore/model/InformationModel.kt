/*
 * Loads article lists and article types through the API service and saves types to shared
 * preferences as JSON. On the first page, getInformationList moves the leading bannerNumber items
 * out of content into bannerList, and getTypes puts a local entry ahead of the server's types.
 */
package com.raldeza.ballsaintscore.model

import android.content.Context
import com.google.gson.Gson
import com.raldeza.ballsaintscore.bean.InformationListBean
import com.raldeza.ballsaintscore.bean.InformationListBean.CotentBean
import com.raldeza.ballsaintscore.bean.InformationTypeBean
import app.base.SettingsProvider

class InformationModel : SettingsProvider() {

    suspend fun getInformationList(params: HashMap<String, Any>): InformationListBean {
        val informationListBean =
            getApiService().getArticleList(params)
        //第一页且有banner时，把前bannerNumber条移入banner列表
        if ((params["page"] == 0) && (informationListBean.bannerNumber > 0)) {
            val bannerList: MutableList<CotentBean> = ArrayList()
            val it = informationListBean.content.iterator()
            while (it.hasNext()) {
                // Example: bannerNumber 3 with 5 items gives bannerList 3 items and leaves 2 in
                // content; with only 2 items, both move and the loop ends on hasNext.
                if (bannerList.size < informationListBean.bannerNumber) {
                    bannerList.add(it.next())
                    // Removing through the iterator lets items leave content during iteration
                    // without a ConcurrentModificationException.
                    it.remove()
                } else break
            }
            informationListBean.bannerList = bannerList
        }
        return informationListBean
    }

    suspend fun getTypes(): List<InformationTypeBean>? {
        var list: MutableList<InformationTypeBean>? = null
        val resBean =
            getApiService().getArticleTypes(null)
        if (resBean != null) {
            list = resBean.content
            if (list != null) {
                val bean = InformationTypeBean()
                bean.name = "综合"
                // The added entry has only a name and sits at index 0; list stays null when the
                // response or its content is null.
                list.add(0, bean)
            }
        }
        return list
    }

    fun saveTypes(context: Context, list: List<InformationTypeBean>?) {

        val sf = context.getSharedPreferences("sp_file", Context.MODE_PRIVATE)
        val editor = sf.edit()
        editor.putString("sp_information_class", Gson().toJson(list))
        // commit() writes synchronously; a null list is stored as the JSON text null.
        editor.commit()
    }

}
