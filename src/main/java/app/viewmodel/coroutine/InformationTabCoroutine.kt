/*
 * Fetches the information tab types and compares them with the cached list on the view model's
 * companion. Only when they differ in count, or in any name at the same position, are they saved
 * and posted to typeListLiveData. A null fetch returns with no change.
 */
package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.bean.InformationTypeBean
import com.raldeza.ballsaintscore.viewmodel.InformationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun InformationViewModel.informationTabCoroutine(

) {
    val typeList = model.getTypes() ?: return
    val localTypeList: List<InformationTypeBean>? = InformationViewModel.typeList
    // No cache yet, or any change in size, counts as changed.
    if (localTypeList == null || typeList.size != localTypeList.size) {
        model.saveTypes(getApplication(), typeList)
        typeListLiveData.value = typeList
    } else {
        // Same size: the first differing name triggers one save and post, then the loop stops.
        for (i in typeList.indices) {
            if (typeList[i].name != InformationViewModel.typeList!![i].name) {
                model.saveTypes(getApplication(), typeList)
                typeListLiveData.value = typeList
                break
            }
        }
    }
}

/** The same as a class, the form its callers build: `InformationTabCoroutine(vm, args…, null)`. */
class InformationTabCoroutine(private val vm: InformationViewModel, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.informationTabCoroutine()
}
