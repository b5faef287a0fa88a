package app.viewmodel.coroutine

import app.common.Globals
import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.viewmodel.InformationViewModel

/**
 * Wraps the detail result in BaseBean, passing the global UUID and null for the second argument.
 */
suspend fun InformationViewModel.informationDetailCoroutine(id: Long) {
    detailLiveData.setData(BaseBean(model.getAppSettings().getInformationDetail(id, null, Globals.M_UUID)))
}
