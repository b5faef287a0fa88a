/*
 * Sends a registration request with user, password and code through the API service and publishes
 * the response on refreshResult, wrapped in a BaseBean. The class carries the same arguments for
 * coroutine-block callers.
 */
package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.viewmodel.UserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun UserViewModel.userRegisterCoroutine(
    user: String,
    password: String,
    code: String
) {
    // The fourth register argument is fixed to "1" on every call. Any exception from the request
    // propagates and leaves refreshResult unchanged.
    refreshResult.setData(BaseBean(model.getApiService().register(user, password, code, "1")))
}

/** The same as a class, the form its callers build: `UserRegisterCoroutine(vm, args…, null)`. */
class UserRegisterCoroutine(private val vm: UserViewModel, private val user: String, private val password: String, private val code: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.userRegisterCoroutine(user, password, code)
}
