package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.viewmodel.UserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Arguments go in as phone, password, code, and the result is published on logoutResult.
 */
suspend fun UserViewModel.userPasswordResetCoroutine(
    phone: String,
    password: String,
    code: String
) {
    logoutResult.setData(BaseBean(model.getApiService().updatePasswordByPhone(phone, password, code)))
}

/** The same as a class, the form its callers build: `UserPasswordResetCoroutine(vm, args…, null)`. */
class UserPasswordResetCoroutine(private val vm: UserViewModel, private val phone: String, private val password: String, private val code: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.userPasswordResetCoroutine(phone, password, code)
}
