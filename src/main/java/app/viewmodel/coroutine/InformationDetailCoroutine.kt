/*
 * Fetches one information detail record by id through the view model's API service and publishes
 * it on detailLiveData, wrapped in a BaseBean. The class carries the id for callers that build a
 * coroutine block.
 */
package app.viewmodel.coroutine

import app.common.Globals
import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.viewmodel.InformationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun InformationViewModel.informationDetailCoroutine(id: Long) {
    // Publishing happens only after the suspending request returns; if the request throws, the
    // exception propagates and detailLiveData is not updated.
    detailLiveData.setData(BaseBean(model.getApiService().getInformationDetail(id, null, Globals.M_UUID)))
}

/** The same as a class, the form its callers build: `InformationDetailCoroutine(vm, args…, null)`. */
class InformationDetailCoroutine(private val vm: InformationViewModel, private val id: Long, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.informationDetailCoroutine(id)
}
