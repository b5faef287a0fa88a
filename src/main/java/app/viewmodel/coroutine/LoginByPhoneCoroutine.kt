/*
 * Logs in with phone and code. On statusCode 0 it records the phone on the current user and saves
 * that user. It then posts the wrapped response on loginResult whatever the status.
 */
package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.model.UserModel
import com.raldeza.ballsaintscore.viewmodel.UserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun UserViewModel.loginByPhoneCoroutine(
        phone: String,
        code: String
) {
    val userBaseBean = model.loginByPhone(phone, code)
    // Only 0 counts as success here; other codes skip saving but still reach loginResult.
    if (userBaseBean.statusCode == 0) {
        UserModel.currentUser.realPhone = phone
        UserModel.saveUser(getApplication())
    }
    loginResult.value = BaseBean(userBaseBean)
}

/** The same as a class, the form its callers build: `LoginByPhoneCoroutine(vm, args…, null)`. */
class LoginByPhoneCoroutine(private val vm: UserViewModel, private val phone: String, private val code: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.loginByPhoneCoroutine(phone, code)
}
