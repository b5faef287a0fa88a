/*
 * Fetches odds for a match key and type, returning data only when the response code is 200;
 * otherwise it shows any server message in a snackbar and returns null.
 */
package com.raldeza.ballsaintscore.model

import com.raldeza.ballsaintscore.bean.ExponentBean
import app.base.SettingsProvider
import app.common.SnackbarHelper

class LiveModel : SettingsProvider() {

    suspend fun getExponentData(matchKey: String, type: Int): ExponentBean? {
        var data: ExponentBean? = null
        val baseBean =
            getApiService().getMatchOdds(matchKey, type)
        if (baseBean != null) {
            if (baseBean.code == 200) {
                data = baseBean.data
            } else {
                val msg = baseBean.msg
                if (msg != null) {
                    SnackbarHelper.instance.showSnackbar(msg)
                }
            }
        }
        return data
    }
}
