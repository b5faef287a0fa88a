package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.viewmodel.UserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun UserViewModel.checkPhoneCoroutine(
        phone: String
) {
    // Posts the wrapped result whatever code the server returns.
    infoLiveData.value = BaseBean(model.apiService.validatePhone(
            phone))
}

/** The same as a class, the form its callers build: `CheckPhoneCoroutine(vm, args…, null)`. */
class CheckPhoneCoroutine(private val vm: UserViewModel, private val phone: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.checkPhoneCoroutine(phone)
}
