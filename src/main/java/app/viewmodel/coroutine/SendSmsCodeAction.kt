/*
 * Asks the API service to send an SMS code to the given phone number, shows a snackbar on failure,
 * and posts the outcome to firstBooleanResult. The class runs the same call as a suspend lambda
 * over CoroutineScope, and its completion argument is unused.
 */
package app.viewmodel.coroutine

import android.text.TextUtils
import app.common.SnackbarHelper
import com.raldeza.ballsaintscore.viewmodel.SetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun SetViewModel.sendSmsCodeAction(phone: String) {
    val helper = SnackbarHelper.instance
    val bean = model.getApiService().sendSmsCode(phone)
    // Any response code other than 200 counts as a failure.
    if (bean.code != 200) {
        val message = bean.message
        if (!TextUtils.isEmpty(message)) {
            helper.showSnackbar(message!!)
        } else {
            helper.showSnackbar("发送失败")
        }
    }
    // Posted on both paths, so observers learn of failures as well as successes.
    firstBooleanResult.setValue(bean.code == 200)
}

/** The same as a class, the form its callers build: `SendSmsCodeAction(vm, args…, null)`. */
class SendSmsCodeAction(private val vm: SetViewModel, private val phone: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.sendSmsCodeAction(phone)
}
