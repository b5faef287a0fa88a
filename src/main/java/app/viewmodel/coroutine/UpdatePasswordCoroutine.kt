/*
 * Asks the server to change the user's password from oldPwd to newPwd and posts success, meaning
 * code 200, to secondBooleanResult. A failure also shows the server's message in a snackbar, or a
 * fixed fallback when it is empty.
 */
package app.viewmodel.coroutine

import android.text.TextUtils
import app.common.SnackbarHelper
import com.raldeza.ballsaintscore.viewmodel.SetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun SetViewModel.updatePasswordCoroutine(
        oldPwd: String,
        newPwd: String
){
    // Uses the id from this view model's userInfo.
    val baseBean = model.apiService.updatePassword(userInfo.id,oldPwd,newPwd)
    if (baseBean.code != 200) {
        val message = if (!TextUtils.isEmpty(baseBean.message)) baseBean.message else "修改失败"
        SnackbarHelper.instance.showSnackbar(message!!)
    }
    // Set on failure too, so observers get false rather than no update.
    secondBooleanResult.value = baseBean.code == 200
}

/** The same as a class, the form its callers build: `UpdatePasswordCoroutine(vm, args…, null)`. */
class UpdatePasswordCoroutine(private val vm: SetViewModel, private val oldPwd: String, private val newPwd: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.updatePasswordCoroutine(oldPwd, newPwd)
}
