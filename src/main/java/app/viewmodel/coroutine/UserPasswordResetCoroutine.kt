package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.viewmodel.UserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Arguments go in as user, code, password, and the result is published on logoutResult.
 */
suspend fun UserViewModel.userPasswordResetCoroutine(
    user: String,
    code: String,
    password: String
) {
    logoutResult.setData(BaseBean(model.getApiService().updatePasswordByPhone(user, code, password)))
}

/** The same as a class, the form its callers build: `UserPasswordResetCoroutine(vm, args…, null)`. */
class UserPasswordResetCoroutine(private val vm: UserViewModel, private val user: String, private val code: String, private val password: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.userPasswordResetCoroutine(user, code, password)
}
