package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.model.UserModel
import com.raldeza.ballsaintscore.viewmodel.SetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun SetViewModel.logOutCoroutine() {
    // The flag is cleared before the logout call, so it stays false even if logOut throws.
    UserModel.restoreDone = false
    model.getApiService().logOut(getUserInfo().id)
    voidResult.setData(null)
}

/** The same as a class, the form its callers build: `LogOutCoroutine(vm, args…, null)`. */
class LogOutCoroutine(private val vm: SetViewModel, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.logOutCoroutine()
}
