/*
 * Sends a new password for the current user to the API and posts the outcome to
 * secondBooleanResult, showing the server message or a fixed fallback text when the response code
 * isn't 200. The class is a suspend-lambda wrapper around the same call.
 */
package app.viewmodel.coroutine

import android.text.TextUtils
import app.common.SnackbarHelper
import com.raldeza.ballsaintscore.viewmodel.SetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun SetViewModel.setPwdAction(pwd: String) {
    val helper = SnackbarHelper.instance
    val bean = model.getApiService()
        .setPwd(userInfo.id, pwd)
    if (bean.code != 200) {
        val message = bean.message
        if (!TextUtils.isEmpty(message)) {
            helper.showSnackbar(message!!)
        } else {
            helper.showSnackbar("修改失败")
        }
    }
    // updatePhoneAction posts to this same result, so an observer can't tell the two actions apart
    // by the result alone.
    secondBooleanResult.setValue(bean.code == 200)
}

/** The same as a class, the form its callers build: `SetPwdAction(vm, args…, null)`. */
class SetPwdAction(private val vm: SetViewModel, private val pwd: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.setPwdAction(pwd)
}
